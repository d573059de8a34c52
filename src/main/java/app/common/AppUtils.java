/*
 * Static helpers shared across the app: case-insensitive search and match positions, timestamp and
 * transaction strings, connectivity checks, file name and URL splitting, duration and number
 * formatting, a weighted checksum, SHA-1 hex, Base64, MAC lookup and stream reading. The methods
 * keep no mutable state between calls. The time constants and the weight table are their only
 * shared data: formatDuration divides by the millisecond constants and weightedChecksum cycles
 * through CHECK_WEIGHTS. Some methods build on others: isNetworkAvailable delegates to
 * isNetworkConnected, isEven to isDivisible, and getTxNo combines getDayTimeStamp with the device
 * id and service id.
 */
package app.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.util.sys.SysPrefer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppUtils {

    public static final long FIVE_MINUTES_MILLIS = 1000L * 60L * 5L;
    /**
     * formatDuration splits a duration with DAY_MILLIS and HOUR_MILLIS, so changing them changes
     * its output.
     */
    public static final long HOUR_MILLIS = 1000L * 60L * 60L;
    public static final long DAY_MILLIS = 1000L * 60L * 60L * 24L;
    /**
     * Chunk size used by readAllBytes for each read call.
     */
    public static final int BUFFER_SIZE = 4096;
    public static final String SAFE_CHARS = "@#&=*+-_.,:!?()/~'%";

    /**
     * Tries every start offset, from the last possible one down to 0, with a case-insensitive
     * regionMatches. An empty dest therefore always matches, and a dest longer than source starts
     * the loop below 0 and returns false. Example: source "Hello" and dest "LL" try offset 3
     * ("lo"), then match at offset 2.
     */
    public static boolean containsIgnoreCase(String source, String dest) {
        if (source == null || dest == null) {
            return false;
        }
        int sourceLength = dest.length();
        if (sourceLength == 0) {
            return true;
        }
        for (int i = source.length() - sourceLength; i >= 0; i--) {
            if (source.regionMatches(true, i, dest, 0, sourceLength)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Day of month, hour, minute, second and millisecond with no separators, giving 11 digits.
     * Year and month are left out, so the same value can come back a month later.
     */
    public static String getDayTimeStamp() {
        Date ts = new java.util.Date();
        SimpleDateFormat sdf = new SimpleDateFormat("ddHHmmssSSS");
        String tempStr = sdf.format(ts);
        return tempStr;
    }

    public static String getCurrentTimeString() {
        Date ts = new java.util.Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.TAIWAN);
        String tempStr = sdf.format(ts);
        return tempStr;
    }

    /**
     * Builds "txno=<day timestamp>_<last six chars of device id>&sxz=<service id>". The substring
     * needs a device id of at least six characters. Two calls on one device within the same
     * millisecond give the same txno.
     */
    public static String getTxNo(Context context) {
        String txnoPrefix = "txno=";
        String devId = DeviceInfo.getDeviceId(context);
        String txno = txnoPrefix + getDayTimeStamp() + "_" + devId.substring(devId.length() - 6) + "&sxz="
            + SysPrefer.getServiceId(context);
        return txno;
    }

    /**
     * Falls back to an empty string when the package lookup throws.
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        //GET VERSION_NAME
        String versionName = "";
        try {
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
          ex.printStackTrace();
        }
        return versionName;
    }

    /**
     * From Android Q on, it inspects the active network's capabilities and counts only cellular,
     * Wi-Fi or Ethernet transports; no active network or any other transport gives false. Older
     * versions use NetworkInfo, where a CONNECTING state also counts as connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
          return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true;
                }
            }
            return false;
        } else {
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            if (activeInfo == null) {
                return false;
            }
            return activeInfo.getState() == NetworkInfo.State.CONNECTED
                || activeInfo.getState() == NetworkInfo.State.CONNECTING;
        }
  }

  public static boolean isNetworkAvailable(Context context) {
    return isNetworkConnected(context);
  }

  // True when host is domain itself or one of its subdomains.
  public static boolean isValidSubDomainOrEqualDomain(String host, String domain) {
    if (host == null) {
      return false;
    }
    String h = host.toLowerCase(Locale.ROOT);
    return h.equals(domain) || h.endsWith("." + domain);
  }

  /**
   * Returns the last decoded path segment from Uri, without query or fragment. A null url gives an
   * empty string, but a URL with no path segments gives null.
   */
  public static  String getUrlFileName(String url) {
    if (url == null) {
      return "";
    }
    Uri uri = Uri.parse(url);
    String lastSegment = uri.getLastPathSegment();
    return lastSegment;
  }

  /**
   * Matches the whole string as one or more signed decimals run together. "-1.5" and "+3" pass,
   * and so does "1-2", because the group repeats. "1." and ".5" fail, and a null str throws.
   */
  public static boolean isNumeric(String str) {
    Pattern pattern = Pattern.compile("((-|\\+)?[0-9]+(\\.[0-9]+)?)+");
    java.util.regex.Matcher isNum = pattern.matcher(str);
    return isNum.matches();
  }

  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  public static String getNameWithoutExtension(String fileName) {
      if (fileName == null) {
        return "";
      }
      if (fileName.isEmpty()) {
        return "";
      }
      int dotPos = fileName.lastIndexOf(".");
      if (dotPos == -1) {
        return fileName;
      }
      return fileName.substring(0, dotPos);
  }

  /**
   * Null and empty strings come back unchanged.
   */
  public static String removeLastChar(String str) {
    if (str == null || str.length() == 0) {
      return str;
    }
    return str.substring(0, str.length() - 1);
  }

  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  public static String getFileExtension(String fileName) {
      if (fileName == null) {
        return "";
      }
      if (fileName.isEmpty()) {
        return "";
      }
      int pos = fileName.lastIndexOf(".");
      if (pos == -1) {
        return fileName;
      }
      return fileName.substring(pos, fileName.length());
  }

  /**
   * Doubles each single quote for use inside a quoted SQL literal, so it's becomes it''s. Null
   * gives an empty string.
   */
  public static String escapeSql(String sql) {
    if (sql == null) {
      return "";
    }
    return sql.replaceAll("'", "''");
  }

  /**
   * Replaces only these fixed uppercase codes, case-sensitively and in this order. Lowercase forms
   * such as "%2f" and any other escapes stay as they are, and a null str throws.
   */
  public static String urlDecode(String str) {
    String result = str.replace("%25", "%")
        .replace("%3A", ":")
        .replace("%2F", "/")
        .replace("%3D", "=")
        .replace("%2B", "+")
        .replace("%20", " ")
        .replace("%33", "#")
        .replace("%3F", "?");
    return result;
  }

  /**
   * True for object arrays and every primitive array type. Null gives false, because instanceof is
   * false for null.
   */
  public static boolean isArray(Object object) {
    return object instanceof byte[] || object instanceof Object[]
        || object instanceof boolean[] || object instanceof short[]
        || object instanceof char[] || object instanceof int[]
        || object instanceof long[] || object instanceof float[]
        || object instanceof double[];
  }

  /**
   * Splits milliseconds into days, hours, minutes, seconds and the remaining milliseconds,
   * labelled with Chinese units. Example: 90061001 leaves 3661001 after one day, which gives 1
   * hour, then 1 minute, 1 second and 1 ms.
   */
  public static String formatDuration(long duration) {
    final long day = duration / DAY_MILLIS;
    final long hour = duration % DAY_MILLIS / HOUR_MILLIS;
    final long min = duration % HOUR_MILLIS / 60000L;
    final long sec = duration % 60000L / 1000;
    final long ms = duration - DAY_MILLIS * day - HOUR_MILLIS * hour - 60000L * min - 1000 * sec;
    return "" + day + "日 " +hour+ "時 " + min + "分 " + sec + "秒 " + ms + "毫秒";
  }

  /**
   * The second argument is the divisor, and zero throws ArithmeticException.
   */
  public static boolean isDivisible(int input, int dividend) {
    return input % dividend == 0;
  }

  /**
   * Also correct for negatives, because -3 % 2 is -1, not 0.
   */
  public static boolean isEven(int input) {
    return isDivisible(input, 2);
  }

  /**
   * Ten weights applied in turn by weightedChecksum. Changing any value or the count changes every
   * checksum.
   */
  public static int[] CHECK_WEIGHTS = {8, 5, 3, 15, 13, 10, 19, 52, 37, 13 };
  /**
   * Multiplies each UTF-8 byte, taken as a signed value, by the weight at its position modulo 10,
   * sums the products and keeps the low 16 bits. Example: "AB" gives 65*8 + 66*5 = 850. Bytes
   * above 0x7F count as negative, but the mask still leaves a result in 0..65535.
   */
  public static int weightedChecksum(String input) {
    String UTF8 = "UTF-8";
    int checksum = 0;
    byte[] manBytes;
    int sum32 = 0;
    try {
        manBytes = input.getBytes(UTF8);
        String tempStr = "" + new String(manBytes);
        int len = manBytes.length;
        // 賦權檢驗法(Weighted Checksum)
        for (int idx = 0; idx < len; idx ++) {
            byte b = manBytes[idx];
            tempStr = String.format("%02X ", b);
            tempStr = String.format("%d ", b);
            tempStr = "";
            // checksum serves as the weight index here, wrapping back to 0 after 9.
            checksum = checksum % 10;
            sum32 += b * CHECK_WEIGHTS[checksum];
            tempStr += String.format("%d ", sum32);
            checksum ++;
        }
        sum32 &= 0xFFFF;
    } catch (UnsupportedEncodingException ex) {
        ex.printStackTrace();
    }
    return sum32;
  }

  /**
   * Any decode failure, such as invalid Base64, returns an empty array rather than null.
   */
  public static byte[] decodeBase64(String message) {
    byte[] decrypted = new byte[0];
    try {
      decrypted = Base64.decode(message, Base64.DEFAULT);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return decrypted;
  }

  /**
   * Returns case-sensitive, non-overlapping start positions; after each hit the search resumes
   * past the match. "aaaa" searched for "aa" gives [0, 2]. The break stops once the next start
   * would run past the end. An empty searchFor gives an empty list.
   */
  public static List<Integer> indexesOf(String sentence, String searchFor) {
    List<Integer> ret = new ArrayList<Integer>();
    if (TextUtils.isEmpty(searchFor)) {
      return ret;
    }
    int pos = 0;
    while((pos = sentence.indexOf(searchFor, pos)) != -1) {
      ret.add(pos);
      pos += searchFor.length();
      if (pos > sentence.length() - 1) {
        break;
      }
    }
    return ret;
  }

  // Like indexesOf, but ignoring case.
  public static List<Integer> matchIndexes(String sentence, String searchFor) {
    List<Integer> ret = new ArrayList<Integer>();
    if (TextUtils.isEmpty(searchFor)) {
      return ret;
    }
    // The loop's pos++ plus the jump of length - 1 moves past each hit, so matches never overlap.
    // "AaAa" searched for "aa" gives [0, 2].
    for (int pos = 0; pos + searchFor.length() <= sentence.length(); pos++) {
      if (sentence.regionMatches(true, pos, searchFor, 0, searchFor.length())) {
        ret.add(pos);
        pos += searchFor.length() - 1;
      }
    }
    return ret;
  }

  // Uppercase hex of the SHA-1 digest; returns the input unchanged on failure
  public static String sha1Hex(String input) {
    try {
      byte[] inputBytes = input.getBytes("UTF-8");
      byte[] digest = MessageDigest.getInstance("SHA-1").digest(inputBytes);
      String hex = "";
      for (byte b : digest) {
        // Masking with 0xff turns the signed byte into 0..255, and the zero pad keeps two digits
        // per byte, so a SHA-1 digest gives 40 characters.
        String hexByte = Integer.toHexString(b & 0xff).toUpperCase();
        if (hexByte.length() == 1) {
          hexByte = "0" + hexByte;
        }
        hex = hex + hexByte;
      }
      return hex;
    } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
      return input;
    }
  }

  // Breaks the text into lines of the given width
  public static String wrapLines(int width, String text) {
    String result = "";
    // Each pass appends the first width characters plus a newline and drops them; the final piece
    // gets no newline. Width 3 with "abcdefg" gives "abc\ndef\ng". Width must be at least 1.
    for (; text.length() > width; text = text.substring(width)) {
      result = result + text.substring(0, width) + "\n";
    }
    return result + text.substring(0);
  }

  public static List<Integer> collectHtmlIndexes(String sentence, String searchFor) {
    ArrayList<Integer> ret = new ArrayList<Integer>();
    if (TextUtils.isEmpty(searchFor)) {
      return ret;
    }
    for (org.jsoup.nodes.Element ele : org.jsoup.Jsoup.parse(sentence).body().select("*")) {
        String tag = ele.text() + " <<";
        String text = ele.toString() + " <<";
        for (org.jsoup.nodes.TextNode tn : ele.textNodes()) {
            String parentTag = tn.parent().nodeName() + " <<";
            String textNodeText = tn.toString() + " <<";
        }
    }
    return ret;
  }

  /**
   * Returns a read-only live view. get casts each element on access, so a wrong TCastTo shows up
   * as ClassCastException only where the caller uses the element, and later changes to list show
   * through. add, set and remove throw UnsupportedOperationException from AbstractList.
   */
  public static <TCastTo, TCastFrom> List<TCastTo> wrapAsList(final List<TCastFrom> list) {
    return new AbstractList<TCastTo>() {
      @Override
      public TCastTo get(int i) {
        return (TCastTo)list.get(i);
      }

      @Override
      public int size() {
        return list.size();
      }
    };
  }

  /**
   * A null handler is ignored. Otherwise the bundle becomes the message data, and the message is
   * delivered after delayMs.
   */
  public static void sendDelayedMessage(Handler handler, int what, Bundle bundle, long delayMs) {
    if (handler == null) {
      return;
    }
    Message msg = new Message();
    msg.what = what;
    msg.setData(bundle);
    handler.sendMessageDelayed(msg, delayMs);
  }

  /**
   * Zero-pads to at least width characters: width 4 with 7 gives "0007", and with -7 gives "-007".
   * Longer numbers are never cut.
   */
  public static String padNumber(int width, int data) {
    String fmtStr = "%0" + width + "d";
    String formatted =
        String.format(Locale.getDefault(), fmtStr, data);
    return formatted;
  }

  /**
   * NO_WRAP keeps the output on one line. A null message throws, because only
   * UnsupportedEncodingException is caught.
   */
  public static String encodeBase64(String message) {
    String encodedStr = "";
    try {
      // *** Get bytes of the string for UTF-8 encoding ***
      byte[] messageBytes = message.getBytes("UTF-8");
      encodedStr = Base64.encodeToString(messageBytes, Base64.NO_WRAP);
    }
    catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
    };
    return encodedStr;
  }

  /**
   * Tries the interface named eth1, then wlan0, and formats its hardware address as
   * colon-separated uppercase hex pairs with the trailing colon removed. Gives an empty string
   * when neither interface exists, it has no address, or a SocketException occurs.
   */
  public static String getMacAddress(Context context) {
    StringBuffer result = new StringBuffer();
    try {
        NetworkInterface nic = NetworkInterface.getByName("eth1");
        if (nic == null) {
            nic = NetworkInterface.getByName("wlan0");
        }
        if (nic == null) {
            return "";
        }
        byte[] macBytes = nic.getHardwareAddress();
        if (macBytes == null) {
            return "";
        }
        for (byte b : macBytes) {
            result.append(String.format("%02X:", b));
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
    } catch (SocketException ex) {
      ex.printStackTrace();
    }
    return result.toString();
  }

  /**
   * Copies 4096-byte chunks until read returns -1 and returns everything collected. I/O errors
   * propagate, and the stream is left open for the caller.
   */
  public static byte[] readAllBytes(InputStream inputStream) throws IOException {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      byte[] chunk = new byte[BUFFER_SIZE];
      while (true) {
          int totalBytesRead = inputStream.read(chunk);
          if (-1 == totalBytesRead) {
              break;
          }
          byteArrayOutputStream.write(chunk, 0, totalBytesRead);
      }
      return byteArrayOutputStream.toByteArray();
  }

}
