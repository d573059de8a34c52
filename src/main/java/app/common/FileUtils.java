/*
 * Static helpers for Android file work: listing, reading, writing, copying and deleting files and
 * folders, AES decryption of stored files and byte arrays, temporary files exposed as descriptors,
 * asset extraction and a two-hour cache expiry. Most methods build a java.io.File from a path
 * string and absorb I/O errors, returning an empty string, zero, false, null or an empty array
 * instead of throwing. Only writeBytesToFile, writeFile, copyFile, copyStream, readStreamAsString
 * and readLineAt declare checked exceptions. Listing goes through listSortedFiles, which
 * hasFileWithName, findFileByBaseName and deleteFolder reuse, and copyAssetsDir relies on
 * hasFileWithName to skip assets. The only shared state is the synchronized list of temp-file
 * streams kept open by the two descriptor methods.
 */
package app.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.galdador.oner.api.Api;
import com.ndk.util.AES;
import com.util.common.CallByRef;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.base.util.log.Logger;

public class FileUtils
{
	/**
	 * Orders files by plain String.compareTo on their names, which is case-sensitive and character
	 * by character, so "B.txt" sorts before "a.txt" and "file10" before "file2".
	 */
	public static class FileNameComparator implements Comparator<File>
	{
		@Override
		public int compare( File lhs, File rhs )
		{
			return lhs.getName().compareTo( rhs.getName() );
		}
	}

	/**
	 * Returns the direct children sorted by name. listFiles gives null when the path is not a
	 * readable directory, and that case returns an empty list, so callers can loop without a null
	 * check.
	 */
	public static List<File> listSortedFiles( String selectedPath )
	{
		List<File> files = new ArrayList<File>();

		File file = new File( selectedPath );
		File[] dirFiles = file.listFiles();

		if ( dirFiles == null ) return files;

		files.addAll( Arrays.asList( dirFiles ) );
		Collections.sort( files, new FileNameComparator() );

		return files;
	}

	/**
	 * Returns 0 both for a missing file and for an empty one, and -1 only when a File call throws,
	 * so callers cannot tell an absent file from a zero-length one.
	 */
	public static long getFileSize( String path )
	{
		try
		{
			File file = new File( path );
			if ( ! file.exists() ) return 0;
			return file.length();
		}
		catch ( Exception e )
		{
			return -1;
		}
	}

	public static String getFileNameFromUri( String uri )
	{
		if ( uri == null ) return "";
		return Uri.parse( uri ).getLastPathSegment();
	}

	/**
	 * Reports true when nothing exists at the path, so callers see success both for a real
	 * deletion and for a file that was never there; false comes only from File.delete failing, for
	 * example on a non-empty directory.
	 */
	public static boolean deleteFile( String url )
	{
		File file = new File( url );

		if ( file.exists() )
		{
			boolean res = file.delete();

			return res;
		}

		return true;
	}

	public static boolean fileExists( String path )
	{
		return new File( path ).exists();
	}

	/**
	 * Sizes the buffer from available(), reads once and decodes as UTF-8; an asset that cannot be
	 * opened or read logs the stack trace and gives an empty string.
	 */
	public static String readAssetAsString( Context context, String filePath )
	{
		try
		{
			InputStream is = context.getAssets().open( filePath );

			int size = is.available();

			byte[] buffer = new byte[ size ];
			is.read( buffer );
			is.close();

			String text = new String( buffer, "UTF-8" );

			return text;

		}
		catch ( IOException ex )
		{
			ex.printStackTrace();
		}

		return "";
	}

	/**
	 * Hands the stream to readStreamAsString, which drops line breaks and closes the stream
	 * itself; the finally block closes it again. Any IOException, including a missing file, gives
	 * an empty string.
	 */
	public static String readFileAsString( String filePath )
	{
		File file = new File( filePath );

		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream( file );

			int size = fis.available();

			String str = readStreamAsString( fis );

			return str;
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		finally
		{
			if ( fis != null )
			{
				try
				{
					fis.close();
				}
				catch ( IOException e )
				{
					e.printStackTrace();
				}
			}
		}

		return "";
	}

	/**
	 * Same reading path as readFileAsString, but the file is resolved as a child of folderPath, so
	 * ("/data/x", "a.txt") reads /data/x/a.txt.
	 */
	public static String readFileText( String folderPath, String fileName )
	{
		File file = new File( folderPath, fileName );

		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream( file );

			int size = fis.available();

			String str = readStreamAsString( fis );

			return str;
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		finally
		{
			if ( fis != null )
			{
				try
				{
					fis.close();
				}
				catch ( IOException e )
				{
					e.printStackTrace();
				}
			}
		}

		return "";
	}

	/**
	 * checks if external storage is available for read and write
	 * */
	public static boolean isExternalStorageWritable()
	{
		String state = Environment.getExternalStorageState();

		// Only the fully mounted state counts; read-only, removed or shared media all give false.
		if ( Environment.MEDIA_MOUNTED.equals( state ) )
		{
			return true;
		}

		return false;
	}

	/**
	 * Deletes only the direct children without checking results; a subdirectory that still holds
	 * files fails File.delete and stays. A path that is not a directory returns at once.
	 */
	public static void clearDirectory( String path )
	{
		File file = new File( path );

		File[] list = file.listFiles();
		if ( list == null ) return;

		for ( File f : list )
		{
			f.delete();
		}
	}

	/**
	 * Writes data to a file named fname inside the given directory. An existing file is left
	 * untouched and the call returns quietly, so this never overwrites. Stream errors reach the
	 * caller.
	 */
	public static void writeBytesToFile( File file, String fname, byte[] data ) throws Exception
	{
		file = new File( file, fname );

		if ( file.exists() ) return;

		FileOutputStream fos = new FileOutputStream( file.getPath() );
		fos.write( data );
		fos.close();
	}

	/**
	 * Streams a whole file through an AES/CBC/PKCS5Padding decrypting CipherInputStream into an
	 * in-memory byte array. Any Exception, including a missing file or bad key material, logs the
	 * trace and returns an empty array, never null.
	 */
	public static byte[] decryptFileToBytes( Context context, String filePath )
	{
		try
		{
			AES aes = new AES();

			// The IV is the first 16 characters of AppUtils.sha1Hex over aes.getIv1() and the key
			// the first 32 over aes.getKey1(), both as UTF-8 bytes; decryptBytes derives them the
			// same way, so both methods read the same data.
			String iv1 = AppUtils.sha1Hex( aes.getIv1() ).substring( 0, 16 );
			IvParameterSpec iv = new IvParameterSpec( iv1.getBytes( "UTF-8" ) );

			String key1 = AppUtils.sha1Hex( aes.getKey1() ).substring( 0, 32 );
			SecretKeySpec keySpec = new SecretKeySpec( key1.getBytes("UTF-8"), "AES" );

			Cipher cipher = Cipher.getInstance( "AES/CBC/PKCS5Padding" );
			cipher.init( Cipher.DECRYPT_MODE, keySpec, iv );

			File file = new File( filePath );
			FileInputStream is = new FileInputStream( file );

			ByteArrayOutputStream baoStream = new ByteArrayOutputStream();

			CipherInputStream cipherStream = new CipherInputStream( is, cipher );

			byte[] buffer;

			// Allocation is retried once after System.gc(). A second OutOfMemoryError is an Error,
			// not an Exception, so the outer catch does not take it and it leaves this method.
			try
			{
				buffer = new byte[ 512 ];
			}
			catch ( OutOfMemoryError e )
			{
				System.gc();

				buffer = new byte[ 512 ];
			}

			int noOfBytes = 0;

			// The loop ends only on -1. When the stream ends, the cipher finishes and strips the
			// padding from the last block.
			while ( ( noOfBytes = cipherStream.read( buffer ) ) != -1 )
			{
				baoStream.write( buffer, 0, noOfBytes );
			}

			cipherStream.close();
			is.close();

			return baoStream.toByteArray();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return new byte[0];
	}

	/**
	 * Reads the whole file into an array sized by available() in one read call. An IOException, or
	 * an OutOfMemoryError on the retry, logs the trace and returns null, where decryptFileToBytes
	 * returns an empty array.
	 */
	public static byte[] readFileBytes( Context context, String filePath )
	{
		try
		{
			File file 			= new File( filePath);
			InputStream is 		= new FileInputStream( file );
			byte[] byteArray 	= null;

			int fileLength = is.available();

			// As in decryptFileToBytes, allocation is retried once after System.gc(); here a
			// second OutOfMemoryError is caught below.
			try
			{
				byteArray = new byte[ fileLength ];
			}
			catch ( OutOfMemoryError e )
			{
				System.gc();
				byteArray = new byte[ fileLength ];
			}

			is.read( byteArray );

			is.close();

			return byteArray;
		}
		catch ( OutOfMemoryError | IOException e )
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Creates the full directory chain when it is missing and writes through writeBytesToFile, so
	 * an existing file is kept. A mkdirs failure and every write exception end silently.
	 */
	public static void writeFileSafely( String path, String fname, byte[] data )
	{
		try
		{
			File filedir = new File( path );

			if ( ! filedir.exists() && ! filedir.mkdirs() )
			{
				// could not create the directory
				return;
			}
			else
			{
				writeBytesToFile( filedir, fname, data );
			}
		}
		catch ( Exception ex )
		{
			// write failures are ignored
		}
	}

	/**
	 * Writes only when external storage is mounted, whatever volume path is on. mkdir creates just
	 * the last path component, so if a parent is missing the directory stays absent and the write
	 * then fails silently.
	 */
	public static void writeFileIfStorageAvailable( String path, String fname, byte[] data )
	{
		if ( ! isExternalStorageWritable() ) return;


		try
		{
			File filedir = new File( path);
			filedir.mkdir();

			writeBytesToFile( filedir, fname, data );
		}
		catch ( Exception ex )
		{
			// write failures are ignored
		}
	}

	/**
	 * Same directory handling as writeFileSafely, but a directory that cannot be created is only
	 * logged through Logger.debug and the method returns normally. Exceptions from
	 * writeBytesToFile reach the caller.
	 */
	public static void writeFile( String path, String fname, byte[] data ) throws Exception
	{
		File filedir = new File( path );

		if ( ! filedir.exists() && ! filedir.mkdirs() )
		{
			Logger.debug( "could not create dir ", path );
		}
		else
		{
			writeBytesToFile( filedir, fname, data );
		}
	}

	/**
	 * Creates the full directory chain if needed; a failure is logged, not thrown, so callers such
	 * as copyAssetsDir carry on and meet the error when they open files.
	 */
	public static void createDirectory( String path )
	{
		File dir = new File( path );

		if ( ! dir.exists() )
		{
			if ( ! dir.mkdirs() )
			{
				Logger.debug( "could not create dir ", path );
			}
		}
	}

	/**
	 * Requires mounted external storage, creates only the last directory level with mkdir, then
	 * appends or overwrites through writeTextToFile according to newLine.
	 */
	public static void writeTextToDir( String path, String fname, String data, boolean newLine, boolean base64UTF16 )
	{
		if ( ! isExternalStorageWritable() ) return;

		try
		{
			File filedir = new File( path );
			filedir.mkdir();


			writeTextToFile( filedir, fname, data, newLine, base64UTF16 );
		}
		catch ( Exception ex )
		{
			// write failures are ignored
		}
	}

	/**
	 * Writes data as UTF-8 and logs it at debug level first. When newLine is true the file is
	 * opened for appending, so repeated calls add one line each; when false each call replaces the
	 * file. With base64UTF16 the text is turned into Java "UTF-16" bytes, which start with the
	 * byte-order mark (so "A" becomes FE FF 00 41), and those bytes go through
	 * Base64Utils.encodeBase64.
	 */
	public static void writeTextToFile( File file, String fname, String data, boolean newLine, boolean base64UTF16 )
	{
		Logger.debug( data, "" );

		try
		{
			file = new File( file, fname );

			if ( base64UTF16 )
			{
				byte[] b64 	= Base64Utils.encodeBase64( data.getBytes( "UTF-16" ), "UTF-8" );
				data 		= new String( b64, "UTF-8" );
			}

			// the flag opens the file in append mode
			OutputStreamWriter osw = new OutputStreamWriter( new FileOutputStream( file, newLine ), "UTF-8" );

			BufferedWriter bw = new BufferedWriter( osw );

			bw.write( data );
			// The system line separator follows the data in both modes, not only when appending.
			bw.newLine();

			// Close the stream
			bw.close();
		}
		catch ( Exception e )
		{
			Logger.newBuilder( "Error: " ).append( e.getMessage() ).toString();
		}
	}

	/**
	 * Copies src to dst in 1 KB chunks, truncating an existing dst; the loop stops on a read of 0
	 * or -1. The nested finally blocks close the output and then the input even when a read or
	 * write throws, and the exception still reaches the caller.
	 */
	public static void copyFile( File src, File dst ) throws IOException
	{
		InputStream in = new FileInputStream( src );

		try
		{
			OutputStream out = new FileOutputStream( dst );

			try
			{
				byte[] buffer = new byte[ 1024 ];
				int len;

				while ( ( len = in.read( buffer ) ) > 0 )
				{
					out.write( buffer, 0, len );
				}
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Holds the streams behind handed-out descriptors so they stay reachable and open after the
	 * creating method returns; the synchronized wrapper keeps concurrent add calls consistent.
	 */
	private static final List<FileInputStream> openTempStreams = Collections.synchronizedList( new ArrayList<FileInputStream>() );

	/**
	 * Writes content to a new file in the activity's cache directory, reopens it for reading and
	 * returns that stream's descriptor, for APIs that take a FileDescriptor rather than bytes.
	 * deleteOnExit acts only on a normal VM exit. An IOException returns null.
	 */
	public static FileDescriptor createTempFileDescriptor( Activity activity, byte[] content )
	{
		try
		{
			File tempFile = File.createTempFile( "tmp", null, activity.getCacheDir() );
			tempFile.deleteOnExit();

			FileOutputStream fos = new FileOutputStream( tempFile );
			fos.write( content );
			fos.close();

			FileInputStream fis = new FileInputStream( tempFile );
			openTempStreams.add( fis );
			return fis.getFD();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same steps as createTempFileDescriptor, but returns the File and passes the descriptor out
	 * through callbackFd, so the caller gets both the path and an open descriptor. callbackFd.set
	 * is not called when an IOException occurs, and null is returned.
	 */
	public static File createTempFileWithDescriptor( Activity activity, byte[] content, CallByRef<FileDescriptor> callbackFd )
	{
		try
		{
			File tempFile = File.createTempFile( "tmp", null, activity.getCacheDir() );
			tempFile.deleteOnExit();

			FileOutputStream fos = new FileOutputStream( tempFile );
			fos.write( content );
			fos.close();

			FileInputStream fis = new FileInputStream( tempFile );
			openTempStreams.add( fis );
			FileDescriptor fd = fis.getFD();

			callbackFd.set( fd );

			return tempFile;
		}
		catch ( IOException e )
		{
			e.printStackTrace();
			return null;
		}
	}

	// deletes files last modified more than two hours ago
	public static void deleteExpiredFiles( String path )
	{
		File filedir = new File( path );

		File[] list = filedir.listFiles();
		if ( list == null ) return;

		for ( File f : list )
		{
			Long lastMod = f.lastModified();

			// The limit is 2 * 60 * 60 * 1000 = 7,200,000 ms, so a file last changed at 10:00 is
			// deleted by any call after 12:00. lastModified gives 0 for a file that has gone,
			// which counts as expired. Only direct children are checked, and a non-empty
			// subdirectory fails to delete.
			if ( lastMod + 2 * 60 * 60 * 1000 < System.currentTimeMillis() )
			{
				f.delete();
			}
		}
	}

	// returns the file name, without its extension if removeExtension is set
	public static String getFileName( File file, boolean removeExtension )
	{
		String name = file.getName();

		// removeExtension strips only the part after the last dot, so "a.tar.gz" gives "a.tar".
		return removeExtension ? removeExtension( name ) : name;
	}

	// removeExtension( "abc0.xml" ) returns "abc0"
	@TargetApi( Build.VERSION_CODES.GINGERBREAD )
	public static String removeExtension( String s )
	{
		if ( s == null ) return "";

		if ( s.isEmpty() ) return "";

		// Remove the extension.
		int extensionIndex = s.lastIndexOf( "." );
		// A name with no dot comes back whole. A leading-dot name such as ".nomedia" has its dot
		// at index 0 and becomes the empty string.
		if ( extensionIndex == -1 )
			return s;

		return s.substring( 0, extensionIndex );
	}

	// getExtension("abc0.xml") returns ".xml"
	@TargetApi( Build.VERSION_CODES.GINGERBREAD )
	public static String getExtension( String s )
	{
		if ( s == null ) return "";

		if ( s.isEmpty() ) return "";

		int index = s.lastIndexOf( "." );
		// Without a dot the whole input comes back, so getExtension("readme") returns "readme",
		// not "". findFileByBaseName compares these values, so two dotless names with the same
		// text count as having the same extension.
		if ( index == -1 )
			return s;

		// The result keeps the dot: "a.tar.gz" gives ".gz".
		return s.substring( index, s.length() );
	}

	public static void installApk( Context context, String filePath )
	{
		File apkFile = new File( filePath );
		Intent promptInstall = new Intent( Intent.ACTION_VIEW );
		promptInstall.setDataAndType( Uri.fromFile( apkFile ), "application/vnd.android.package-archive" );
		promptInstall.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		context.startActivity( promptInstall );
	}

	/**
	 * Builds the cache directory plus "/" + path + "/", with a trailing slash, under the internal
	 * cache when Api.useInternalCache is set and under the external cache otherwise; "img" gives
	 * cacheDir + "/img/".
	 */
	public static String getCacheDirPath( Context context, String path )
	{
        if ( Api.useInternalCache )
        {
            long freeSpace  = context.getCacheDir().getFreeSpace();
            long totalSpace = context.getCacheDir().getTotalSpace();
            long usableSpace= context.getCacheDir().getUsableSpace();

            path = context.getCacheDir() + "/" + path + "/";
        }
        else
        {
            path = context.getExternalCacheDir() + "/" + path + "/";
        }
		return path;
	}

	/**
	 * Copies the stream into the file at path, creating or truncating it, in 1 KB chunks until a
	 * read returns 0 or -1, and closes both streams on success. A null stream or any IOException
	 * gives false.
	 */
	public static boolean writeStreamToFile( InputStream data, String path )
	{
		boolean success = false;

		if ( data== null ) return success;

		try
		{
			File file = new File( path );
			FileOutputStream out = new FileOutputStream( file );

			byte[] buffer = new byte[ 1024 ];
			int readBytes = 0;

			while ( ( readBytes = data.read( buffer ) ) > 0 )
			{
				out.write( buffer, 0, readBytes );
			}

			out.flush();
			out.close();

			data.close();

			success = true;
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * Joins every line without its terminator, using the platform default charset, so "a\nb\n"
	 * becomes "ab"; a null stream gives an empty string. The given stream is closed here, so
	 * callers cannot reuse it.
	 */
	public static String readStreamAsString( InputStream is ) throws IOException
	{
		if ( is == null ) return "";

		BufferedReader br = new BufferedReader( new InputStreamReader( is ) );
		StringBuffer resultStringBuilder = new StringBuffer();

		String line;

		while ( ( line = br.readLine() ) != null )
		{
			resultStringBuilder.append( line );

		}

		is.close();
		br.close();

		return resultStringBuilder.toString();
	}

	/**
	 * Reads lines until lineIndex of them have been read and returns the last one, so the index
	 * counts from 1: with lines "x", "y", "z", index 2 gives "y". Index 0 or 1 gives the first
	 * line; an index past the end, or an empty stream, gives null because the loop exits on
	 * readLine's null. The stream is closed.
	 */
	public static String readLineAt( InputStream is, int lineIndex ) throws IOException
	{
		if ( is == null ) return "";

		BufferedReader br = new BufferedReader( new InputStreamReader( is ) );

		String line;

		int i = 0;

		while ( ( line = br.readLine() ) != null )
		{
			if ( ++i >= lineIndex ) break;
		}

		is.close();
		br.close();

		return line;
	}

	/**
	 * Delegates to readLineAt with the same 1-based index. A missing or unreadable file gives an
	 * empty string, while an index past the end gives null from readLineAt.
	 */
	public static String readFileLineAt( String filePath, int lineIndex )
	{
		File file = new File( filePath );

		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream( file );

			int size = fis.available();

			String str = readLineAt( fis, lineIndex );

			return str;
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		finally
		{
			if ( fis != null )
			{
				try
				{
					fis.close();
				}
				catch ( IOException e )
				{
					e.printStackTrace();
				}
			}
		}

		return "";
	}

	/**
	 * This method copies the files of an assets folder to the destination.
	 * It checks whether the file (or a file with the same base name) exists already or not
	 * if not then it copies the asset file to the destination.
	 *
	 * @param _context
	 *            The application context
	 * @param assetsFolderName
	 *            the folder name in the asset folder
	 * @param extractionPath
	 *            The absolute path of the location where the asset files should be copied
	 */
	public static void copyAssetsDir( Context _context, String assetsFolderName, String extractionPath )
	{
		// Nothing is copied unless external storage is mounted, even when extractionPath is in
		// internal storage.
		if ( ! isExternalStorageWritable() ) return;

		createDirectory( extractionPath );

		AssetManager assetManager = _context.getAssets();
		String[] fileArray = null;

		try
		{
			fileArray = assetManager.list( assetsFolderName );
		}
		catch ( IOException ex )
		{
			// treated like an empty folder below
		}

		if ( fileArray == null ) return;

		for ( String fileName : fileArray )
		{
			File file = new File( Logger.join( extractionPath,"/", fileName )) ;

			// An asset is skipped when its exact file exists, or when hasFileWithName finds any
			// file with the same base name, so "data.json" is not extracted if "data.bin" is
			// already there.
			if ( ! file.exists() )
			{
				if ( hasFileWithName( extractionPath, fileName ) ) continue;
			}
			else continue;

			InputStream inputStream = null;
			OutputStream outputStream = null;

			try
			{
				inputStream = assetManager.open( assetsFolderName + "/" + fileName );
				outputStream = new FileOutputStream( file );

				// copyStream does not close either stream; the finally block below closes both.
				copyStream( inputStream, outputStream );
			}
			catch ( IOException e )
			{
				// Deleting the partial file keeps the next run from skipping this asset as already
				// present.
				file.delete();
				// failed to copy this asset file, go on with the next one
			}
			finally
			{
				if ( inputStream != null )
				{
					try
					{
						inputStream.close();
					}
					catch ( IOException e )
					{
						//do nothing
					}
				}

				if ( outputStream != null )
				{
					try
					{
						outputStream.close();
					}
					catch ( IOException e )
					{
						//do nothing
					}
				}
			}
		}
	}

	/**
	 * This functions copies all file or proc stream to the destination
	 *
	 * @param input
	 *            The proc or file InputStream to copy
	 * @param output
	 *            The copy destination stream
	 * @throws IOException
	 *             This exception should be handled by the caller
	 */
	public static void copyStream( InputStream input, OutputStream output ) throws IOException
	{
		// Loops until -1, so a 0-byte read simply continues; neither stream is flushed or closed
		// here.
		byte[] buffer = new byte[ 1024 ];
		int read;

		while ( ( read = input.read( buffer ) ) != -1 )
		{
			output.write( buffer, 0, read );
		}
	}

	/**
	 * Compares base names only: with "report.pdf" in the folder, both "report.txt" and "report"
	 * give true. A missing folder lists as empty and gives false.
	 */
	public static boolean hasFileWithName( String folderPath, String name )
	{
		List<File> files = listSortedFiles( folderPath );

		name = removeExtension( name );

		for ( File file : files )
		{
			String fname = file.getName();
			fname = removeExtension( fname );

			if ( name.equals( fname ) ) return true;
		}

		return false;
	}

	/**
	 * Result of findFileByBaseName; found stays false and fileName stays "" when no match is
	 * returned.
	 */
	public static class FileSearchResult
	{
		public boolean found = false;
		public String fileName = "";
	}

	/**
	 * Returns the first file, in sorted name order, that shares the argument's base name but has a
	 * different extension. With "a.jpg" and "a.png" present, asking for "a.jpg" returns "a.png",
	 * and asking for "a" returns "a.jpg". A folder holding only the exact name gives found false.
	 */
	public static FileSearchResult findFileByBaseName( String folderPath, String fileNameWithoutExt )
	{
		FileSearchResult result = new FileSearchResult();

		List<File> files = listSortedFiles( folderPath );

		// The argument is kept as given so its extension can be compared after the base name is
		// stripped.
		String in = fileNameWithoutExt;

		fileNameWithoutExt = removeExtension( fileNameWithoutExt );

		for ( File file : files )
		{
			String fname = file.getName();
			String fnameWithoutExt = removeExtension( fname );

			if ( ! fileNameWithoutExt.equals( fnameWithoutExt ) ) continue;

			String fnameExt = getExtension( fname );
			String inExt = getExtension( in );

			if ( inExt.equals( fnameExt ) ) continue;

			result.found = true;
			result.fileName = fname;

			return result;
		}

		return result;
	}

	/**
	 * Runs copyAssetsDir on a new thread and returns at once, giving the caller no signal when
	 * extraction ends.
	 */
	public static void copyAssetsInBackground( final Context context, final String folderName, final String path )
	{
		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				copyAssetsDir( context, folderName, path );
			}
		} ).start();
	}

	// backup and save database to the app's private files folder, which other apps cannot read
	public static void backupDatabase( Context ctx, String dbName )
	{
		try
		{
			File sd = ctx.getFilesDir();
			File data = Environment.getDataDirectory();

			if ( sd.canWrite() )
			{
				String appPackageName = ctx.getPackageName();

				// File collapses the doubled slashes, so the source becomes
				// /data/data/<package>/databases/<dbName> under the data directory.
				String currentDBPath = "//data//" + appPackageName + "//databases//" + dbName;
				// The backup goes to a fixed name in the app's files folder and replaces the
				// previous one on each call.
				String backupDBPath = "backupname.db";
				File currentDB = new File( data, currentDBPath );
				File backupDB = new File( sd, backupDBPath );

				// A missing database is skipped silently. Otherwise transferFrom copies src.size()
				// bytes into the backup, which FileOutputStream has just truncated, starting at
				// position 0.
				if ( currentDB.exists() )
				{
					FileChannel src = new FileInputStream( currentDB ).getChannel();
					FileChannel dst = new FileOutputStream( backupDB ).getChannel();
					dst.transferFrom( src, 0, src.size() );
					src.close();
					dst.close();
				}
			}
		}
		catch ( Exception e )
		{
			Logger.error( e, "" );
		}
	}

	/**
	 * Reads the version name from an APK file on disk without installing it; a file the package
	 * manager cannot parse gives an empty string.
	 */
	public static String getApkVersionName( Context context, String filePath )
	{
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageArchiveInfo( filePath, 0 );

		if ( pi != null )
		{
			String apkVersionName = pi.versionName;
			return apkVersionName;
		}

		return "";
	}

	public static File saveBitmapToTempJpg( Activity activity, Bitmap bitmap, String photoIdIn, String timestampIn, CallByRef<Uri> ucrefFileUri )
	{
		photoIdIn.isEmpty();
		timestampIn.isEmpty();

		Uri outUri = Uri.parse( "" );

		File tmpFile = null;

		try
		{
			File cacheDir = new File( activity.getCacheDir(), "oner_tmp" );

			if ( ! cacheDir.exists() ) cacheDir.mkdirs();

			tmpFile = new File( cacheDir.getPath() + File.separator + "oner" + ".jpg" );

			FileOutputStream fos = new FileOutputStream( tmpFile );

			bitmap.compress( Bitmap.CompressFormat.JPEG, 100, fos );

			fos.close();
		}
		catch ( IOException e )
		{
			// unable to create temporary file and store bitmap
		}

		if ( tmpFile == null )
		{
			ucrefFileUri.set( outUri );
		}

		outUri = Uri.fromFile( tmpFile );
		ucrefFileUri.set( outUri );

		return tmpFile;
	}

	public static String getJpgFileName( String photoId, String timestamp )
	{
		// Upper-cases the id and appends the timestamp unchanged: ("ab12", "123") gives
		// "AB12123.jpg".
		return photoId.toUpperCase() + timestamp + ".jpg";
	}

	public static String getMp3FileName( String photoId, String timestamp )
	{
		// Same naming as getJpgFileName, ending in ".mp3".
		return photoId.toUpperCase() + timestamp + ".mp3";
	}

	public static String getPdfFileName( String photoId, String timestamp )
	{
		// Same naming as getJpgFileName, ending in ".pdf".
		return photoId.toUpperCase() + timestamp + ".pdf";
	}

	/**
	 * Decrypts a whole in-memory array in one doFinal call, with the same key and IV derivation as
	 * decryptFileToBytes. Any failure, such as bad padding, is logged and an empty array is
	 * returned.
	 */
	public static byte[] decryptBytes( byte[] data )
	{
		byte[] content = new byte[0];

		try
		{
			AES aes = new AES();

			IvParameterSpec iv = new IvParameterSpec( AppUtils.sha1Hex( aes.getIv1() ).substring( 0, 16 ).getBytes( "UTF-8" ) );
			SecretKeySpec keySpec = new SecretKeySpec( AppUtils.sha1Hex( aes.getKey1() ).substring( 0, 32 ).getBytes( "UTF-8" ), "AES" );

			Cipher cipher = Cipher.getInstance( "AES/CBC/PKCS5Padding" );
			cipher.init( Cipher.DECRYPT_MODE, keySpec, iv );

			content = cipher.doFinal( data );
		}
		catch ( Exception e )
		{
			Logger.error( e, "" );
		}

		return content;
	}

	/**
	 * Reads an asset line by line and joins the lines without separators, as readStreamAsString
	 * does; an open or read failure logs the trace and gives an empty string.
	 */
	public static String readAssetLines( Context context, String assetName )
	{
		String result = "";

		try
		{
			InputStream is = context.getAssets().open( assetName );

			if ( is != null )
			{
				Reader reader = new InputStreamReader( is );
				BufferedReader bufReader = new BufferedReader( reader );

				StringBuilder sb = new StringBuilder();
				String str;

				while ( ( str = bufReader.readLine() ) != null )
				{
					sb.append( str );
				}

				result = sb.toString();
			}

		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Deletes each direct child through deleteFile and leaves the folder itself in place. An empty
	 * or missing folder gives false; otherwise the result is deleteFile's result for the last
	 * child in name order.
	 */
	public static boolean deleteFolder( String path )
	{
		List<File> files = listSortedFiles( path );

		boolean result = false;

		for ( File file : files )
		{
			result = deleteFile( file.getPath() );
		}

		return result;
	}

	/**
	 * Children are deleted before their directory so that File.delete finds it empty. The result
	 * is only the delete of path itself, so a child that fails leaves the directory non-empty and
	 * the result false; a missing path also gives false.
	 */
	public static boolean deleteRecursively( String path )
	{
		File f = new File( path );

		if ( f.isDirectory() )
		{
			File[] files = f.listFiles();

			if ( files != null )
			{
				for ( File c : files )
				{
					deleteRecursively( c.getPath() );
				}
			}
		}

		return f.delete();
	}

	/**
	 * Accepts names ending in the suffix, case-sensitively: with ".jpg", "a.jpg" passes and
	 * "a.JPG" does not. The public suffix field is read on each accept call, so changing it
	 * affects later filtering.
	 */
	public static class SuffixFileFilter implements FilenameFilter
	{
		public String suffix;

		public SuffixFileFilter( String fileExt )
		{
			this.suffix = fileExt;
		}

		@Override
		public boolean accept( File dir, String name )
		{
			return name.endsWith( suffix );
		}
	}

	// a file expires two hours after its last modification
	public static boolean isCacheExpired( String filePath, boolean deleteIfExpired )
	{
		File file = new File( filePath );
		Long lastMod = file.lastModified();

		// lastModified is 0 for a missing file, so a path that does not exist counts as expired,
		// and the delete attempt just returns false.
		boolean isExpired = lastMod + 2 * 60 * 60 * 1000 < System.currentTimeMillis();

		if ( isExpired && deleteIfExpired ) file.delete();

		return isExpired;
	}
}
