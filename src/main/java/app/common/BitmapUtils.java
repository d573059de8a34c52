/*
 * Decodes images from assets, raw and drawable resources, files, byte arrays and Base64 strings,
 * and turns bitmaps into drawables, JPEG or PNG bytes, and reshaped copies such as a circle, a
 * mirrored reflection or a top-left crop. Most decoders build their own BitmapFactory.Options,
 * usually asking for RGB_565 pixels. On an OutOfMemoryError they run the garbage collector and try
 * once more, and most failures are printed and become a null result rather than an exception.
 * calculateSampleSize reads the bounds that a decode with inJustDecodeBounds has filled in, and
 * decodeBase64Sampled calls it between its two decode passes. No state is kept between calls.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.util.common.CallByRef;
import com.util.common.PageUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	/**
	 * Produces a square bitmap whose side is the source's shorter side, holding a shadowed circle
	 * with the scaled source drawn inside it. With 1 dp equal to 1 px, a 300x200 source gives a
	 * 200x200 output with radius 100 and inner circle radius 97, and the source is scaled to
	 * 280x180 and drawn at (5,5). Each side of the source must exceed 20 dp in pixels, or
	 * createScaledBitmap gets a size of zero or less and throws.
	 */
	public static Bitmap roundBitmap(Context context, Bitmap bitmap) {
		PageUtil.dpToPx(context, 10.0F);
		int border = PageUtil.dpToPx(context, 3.0F);
		int offset = PageUtil.dpToPx(context, 5.0F);
		int shrink = PageUtil.dpToPx(context, 20.0F);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output;
		if (width > height)
			output = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
		else
			output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// The division is done on ints before the conversion to float, so an odd side of 201 gives
		// radius 100.
		float radius = width > height ? height / 2 : width / 2;
		// Clears the new bitmap to fully transparent, so the corners outside the circle stay
		// empty.
		canvas.drawARGB(0, 0, 0, 0);
		Paint ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(-1);
		ringPaint.setShadowLayer(15.0F, 5.0F, 5.0F, -16777216);
		Paint imagePaint = new Paint();
		imagePaint.setAntiAlias(true);
		imagePaint.setColor(-12434878);
		// Both circles must be drawn before the transfer mode is set below, because SRC_IN keeps
		// the bitmap's pixels only where these circles have already left opaque pixels.
		canvas.drawCircle(radius, radius, radius, ringPaint);
		canvas.drawCircle(radius, radius, radius - border, imagePaint);
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The bitmap is scaled to the full source size less 20 dp per side, not to the output
		// square, so on a non-square source the part beyond the square falls off the canvas edge.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width - shrink, height - shrink, false);
		float left = offset + 0;
		float top = offset + 0;
		canvas.drawBitmap(scaled, left, top, imagePaint);
		return output;
	}

	/**
	 * Stretches the bitmap to exactly targetWidth x targetHeight, scaling each axis on its own,
	 * but only when neither target is smaller than the current size; otherwise the input is
	 * returned untouched. For example, 100x50 to 200x200 scales x by 2 and y by 4, while 100x50 to
	 * 80x200 returns the original.
	 */
	public static Bitmap scaleUp(Bitmap bitmap, int targetWidth, int targetHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if ((targetWidth >= width) && (targetHeight >= height)) {
			Matrix matrix = new Matrix();
			matrix.postScale((float) targetWidth / width, (float) targetHeight / height);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
		}
		return bitmap;
	}

	/**
	 * Decodes an asset as RGB_565, which uses two bytes per pixel and drops alpha, and gives the
	 * decoder a 512 KiB scratch buffer. It returns null when the asset cannot be opened or
	 * decoded, or when memory runs out twice, and the stream is closed in every case.
	 */
	public static Bitmap loadAssetBitmap(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inTempStorage = new byte[524288];
		Bitmap bitmap = null;
		InputStream stream = null;
		try {
			stream = context.getAssets().open(path);
			bitmap = BitmapFactory.decodeStream(stream, null, options);
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				bitmap = BitmapFactory.decodeStream(stream, null, options);
			} catch (OutOfMemoryError | Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Passing the Resources lets the drawable take the screen density into account when it is
	 * drawn.
	 */
	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Returns the original with a vertically flipped copy of its lower half below it, separated by
	 * a 4 px band and faded by a gradient. For an 80x100 source, half is 50, the output is 80x150,
	 * the band covers rows 100 to 104 and the reflection is drawn from row 104 down.
	 */
	public static Bitmap createReflection(Bitmap bitmap) {
		int gap = 4;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// A y scale of -1 mirrors the rows, so the bottom row of the source becomes the top row of
		// the reflection.
		matrix.preScale(1.0F, -1.0F);
		int half = height / 2;
		Bitmap reflection = Bitmap.createBitmap(bitmap, 0, half, width, half, matrix, false);
		Bitmap result = Bitmap.createBitmap(width, half + height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
		Paint gapPaint = new Paint();
		float gapBottom = height + gap;
		float top = height;
		float right = width;
		// The band is filled with a default Paint, which is opaque black.
		canvas.drawRect(0.0F, top, right, gapBottom, gapPaint);
		canvas.drawBitmap(reflection, 0.0F, gapBottom, null);
		Paint gradientPaint = new Paint();
		LinearGradient gradient = new LinearGradient(0.0F, bitmap.getHeight(), 0.0F, result.getHeight() + gap,
				1895825407, 16777215, Shader.TileMode.CLAMP);
		gradientPaint.setShader(gradient);
		// DST_IN keeps what is already drawn and multiplies its alpha by the gradient's alpha, so
		// the band and the reflection fade downward from the original's bottom edge, while the
		// original above the rectangle is left untouched.
		gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0.0F, top, right, result.getHeight() + gap, gradientPaint);
		return result;
	}

	/**
	 * Decodes a file path with the same RGB_565 options as the asset loader. decodeFile returns
	 * null for a missing or undecodable file rather than throwing, so the result can be a drawable
	 * that holds no bitmap; null itself comes back only after an exception or two
	 * OutOfMemoryErrors.
	 */
	public static Drawable loadFileDrawable(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inTempStorage = new byte[524288];
		Drawable drawable = null;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				drawable = new BitmapDrawable(context.getResources(), bitmap);
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Cuts out the top-left width x height region. A width or height of zero returns the input
	 * unchanged, and a region larger than the source makes createBitmap throw, which gives null.
	 * After two OutOfMemoryErrors the original bitmap is returned.
	 */
	public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
		if ((width != 0) && (height != 0)) {
			try {
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
			} catch (OutOfMemoryError e) {
				try {
					System.gc();
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
					System.gc();
				}
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * Decodes with default options, so the pixels keep ARGB_8888 depth. Only OutOfMemoryError is
	 * caught on the first try, so a null array reaches the caller as a NullPointerException, while
	 * undecodable bytes give null from BitmapFactory.
	 */
	public static Bitmap decodeBytes(byte[] data) {
		try {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (OutOfMemoryError | Exception e1) {
				e1.printStackTrace();
				System.gc();
				return null;
			}
		}
	}

	/**
	 * Decodes a raw resource stream with the RGB_565 options. The stream is opened outside the
	 * try, so an unknown id throws Resources.NotFoundException to the caller instead of returning
	 * null.
	 */
	public static Bitmap loadRawBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inTempStorage = new byte[524288];
		InputStream stream = context.getResources().openRawResource(resId);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(stream, null, options);
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				bitmap = BitmapFactory.decodeStream(stream, null, options);
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Decodes a Base64 string into a bitmap, where flag 0 is Base64.DEFAULT. The first pass, with
	 * inJustDecodeBounds set, only fills outWidth and outHeight; the second pass, with the flag
	 * cleared, allocates the pixels. Malformed Base64 makes Base64.decode throw
	 * IllegalArgumentException, which gives null.
	 */
	public static Bitmap decodeBase64(String encoded) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// This scratch buffer is 1 MiB, twice the size the other decoders use.
		options.inTempStorage = new byte[1048576];
		byte[] data = null;
		try {
			data = Base64.decode(encoded, 0);
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (OutOfMemoryError e) {
			// retried below after a garbage collection
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Reached only after an OutOfMemoryError. If that error came while decoding the Base64,
		// data is still null, and the resulting NullPointerException is caught below, which gives
		// null.
		try {
			System.gc();
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (OutOfMemoryError | Exception e) {
			e.printStackTrace();
			System.gc();
			return null;
		}
	}

	/**
	 * Uses the same two passes as decodeBase64, but the bounds from the first pass feed
	 * calculateSampleSize, so the decoder skips pixels. A 2000x1000 image requested at 200x200
	 * decodes with sample size 4 and comes out 500x250.
	 */
	public static Bitmap decodeBase64Sampled(String encoded, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inTempStorage = new byte[1048576];
		byte[] data = null;
		try {
			data = Base64.decode(encoded, 0);
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// This must follow the bounds pass, because calculateSampleSize reads outWidth and
			// outHeight from these same options.
			options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			return bitmap;
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				return bitmap;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Decodes the bytes as RGB_565. The result is null when decoding fails, when data is null, or
	 * when memory runs out twice.
	 */
	public static Bitmap decodeByteArray(byte[] data, int width, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inTempStorage = new byte[524288];
		try {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			return bitmap;
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				Bitmap retried = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				bitmap = retried;
				return bitmap;
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * An inSampleSize of 2 takes every second pixel in each direction, so a 400x400 image yields
	 * 200x200. decodeResource also scales the result for the screen density.
	 */
	public static Bitmap loadResourceSampled(Context context, int inSampleSize, int resId) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inTempStorage = new byte[524288];
		options.inSampleSize = inSampleSize;
		try {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
			return bitmap;
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				Bitmap retried = BitmapFactory.decodeResource(context.getResources(), resId);
				bitmap = retried;
				return bitmap;
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Decodes a resource in the caller's pixel config and as a mutable bitmap, so the result can
	 * back a Canvas and be drawn on.
	 */
	public static Bitmap loadResourceWithConfig(Context context, int resId, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inPreferredConfig = config;
		options.inTempStorage = new byte[524288];
		options.inMutable = true;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Works like loadResourceWithConfig but with RGB_565 and an immutable result, and returns null
	 * when both attempts fail.
	 */
	public static Bitmap loadResource(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inTempStorage = new byte[524288];
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The drawable must be of type GlideBitmapDrawable. Any other type throws ClassCastException, which
	 * is not caught. bitmapRef is set before compressing, so the caller holds the bitmap even if
	 * compression fails. After an OutOfMemoryError the result is whatever bytes were written,
	 * possibly none.
	 */
	public static byte[] drawableToJpegRef(Drawable drawable, int quality, CallByRef<Bitmap> bitmapRef) {
		// Only a null drawable gives null; every other path that returns gives an array, which is
		// empty when compression wrote nothing.
		if (drawable == null) {
			return null;
		}
		byte[] data = new byte[0];
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			Bitmap bitmap = ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) drawable).getBitmap();
			bitmapRef.set(bitmap);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			data = stream.toByteArray();
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				data = stream.toByteArray();
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
				System.gc();
			} catch (Exception e1) {
				e1.printStackTrace();
				System.gc();
			}
		}
		return data;
	}

	/**
	 * Compresses the bitmap of a Glide bitmap drawable to JPEG at the given quality, from 0 to
	 * 100. The cast is unchecked, so any other drawable type throws ClassCastException to the
	 * caller. A null drawable gives null, and an OutOfMemoryError gives the bytes written so far.
	 */
	public static byte[] drawableToJpeg(Drawable drawable, int quality) {
		if (drawable == null) {
			return null;
		}
		byte[] data = new byte[0];
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, quality, stream);
			data = stream.toByteArray();
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				data = stream.toByteArray();
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
				System.gc();
			} catch (Exception e1) {
				e1.printStackTrace();
				System.gc();
			}
		}
		return data;
	}

	/**
	 * PNG is lossless, so Bitmap.compress ignores the quality argument here; a null bitmap gives
	 * null.
	 */
	public static byte[] bitmapToPngQuality(Bitmap bitmap, int quality) {
		if (bitmap != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
			return stream.toByteArray();
		}
		return null;
	}

	/**
	 * Same as bitmapToPngQuality with a fixed quality of 80, which PNG compression also ignores.
	 */
	public static byte[] bitmapToPng(Bitmap bitmap) {
		if (bitmap != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
			return stream.toByteArray();
		}
		return null;
	}

	/**
	 * Decodes an asset as loadAssetBitmap does and wraps it in a drawable, which holds no bitmap
	 * if decodeStream returns null. The method returns null only after an exception or two
	 * OutOfMemoryErrors, and the stream is closed in every case.
	 */
	public static Drawable loadAssetDrawable(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inTempStorage = new byte[524288];
		InputStream stream = null;
		Drawable drawable = null;
		try {
			stream = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		} catch (OutOfMemoryError e) {
			new StringBuilder().append(e).append("").toString();
			try {
				System.gc();
				Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
				drawable = new BitmapDrawable(context.getResources(), bitmap);
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
				new StringBuilder().append(e).append("").toString();
			} catch (Exception e1) {
				e1.printStackTrace();
				new StringBuilder().append(e).append("").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			new StringBuilder().append(e).append("").toString();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
					new StringBuilder().append(e).append("").toString();
				}
			}
		}
		return drawable;
	}

	/**
	 * Works out how many source pixels to merge into each output pixel, using the bounds that a
	 * decode with inJustDecodeBounds has stored in options. The size doubles while both
	 * half-sides, divided by the current size, still exceed the request. For 4000x4000 at 100x100,
	 * the halves of 2000 keep doubling the size to 32 (2000/32 = 62), and the cap then lowers it
	 * to 4. An image no larger than the request gets 1.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int sampleSize = 1;
		if ((height > reqHeight) || (width > reqWidth)) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / sampleSize > reqHeight) && (halfWidth / sampleSize > reqWidth))
				sampleSize *= 2;
		}
		// power of two, capped at 4
		if (sampleSize > 4)
			sampleSize = 4;
		return sampleSize;
	}

	/**
	 * The view's drawable must be a BitmapDrawable: any other type throws ClassCastException, and
	 * a missing drawable throws NullPointerException.
	 */
	public static Bitmap getImageViewBitmap(ImageView imageView) {
		return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
	}

	/**
	 * makeMeasureSpec(0, 0) means UNSPECIFIED with no size, so the view measures to its own
	 * preferred size and is laid out at that size before the drawing cache is built. The returned
	 * bitmap belongs to that cache.
	 */
	public static Bitmap getViewBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
}
