package app.common;

import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import androidx.appcompat.app.AlertDialog;

import com.galdador.oner.R;
import com.galdador.oner.api.Api;
import com.galdador.oner.enums.ConnStatus;
import com.util.common.model.ConnRst;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Network Request Class
 */
public class HttpRequests {

    /**
     * The synchronized wrappers assign a fresh ConnRst to result before submitting work. Their
     * worker Callables read it here, so the request fills the same object the waiting thread later
     * returns.
     */
    public static ConnRst getResult(){
        return result;
    }

    /**
     * Sends inputData as a UTF-8 POST body and then reads the response into connRst, which is also
     * the return value. Network failures never throw: they become a status value plus the
     * exception message. With boolReadBytes set, the body is stored as bytes. Otherwise the body
     * is stored as text.
     */
    public static ConnRst doPostHttp(final Context context, ConnRst connRst, String protocol, String inputData, Boolean boolReadBytes) {
        String strHttp = protocol + "&" + inputData;
        String strLog = "http: " + AppUtils.urlDecode(inputData);
        URL url = null;
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            url = new URL(protocol);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            // getOutputStream opens the connection, so the timeouts, the method and doOutput must
            // all be set before this point.
            OutputStream outputStream = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(inputData);
            writer.flush();
            writer.close();
            outputStream.close();
            // The connection is already open after getOutputStream, and HttpURLConnection ignores
            // connect on an open connection.
            urlConnection.connect();
            connRst.setResponseCode(urlConnection.getResponseCode());
            // Statuses below 400 are read from the normal stream and 400 or above from the error
            // stream. A 404, for example, reads the server's error body instead of throwing from
            // getInputStream.
            if (connRst.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST)
                inputStream = urlConnection.getInputStream();
            else if (connRst.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                // getErrorStream can return null when there is no error body. That null only ever
                // reaches readString, which turns it into "", because the bytes branch substitutes
                // an image for error statuses.
                inputStream = urlConnection.getErrorStream();
            }
            if (boolReadBytes) {
                if (connRst.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                    connRst.setInputStream(readBytes(inputStream));
                } else {
                    // In byte mode an error status stores the image_loading drawable, encoded as a
                    // PNG at quality 100, instead of the error body. A caller expecting image
                    // bytes therefore still gets a decodable image.
                    connRst.setInputStream(BitmapUtils.bitmapToPngQuality(BitmapUtils.loadResource(context, R.drawable.image_loading), 100));
                }
            } else {
                connRst.setStrInputStream(readString(inputStream));
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            // SocketTimeoutException is a subclass of IOException, so it must be caught first to
            // get the Timeout code rather than NoValidResponseCode.
            connRst.setResponseCode(ConnStatus.Timeout.getVal());
            connRst.setStrInputStream(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            connRst.setResponseCode(ConnStatus.NoValidResponseCode.getVal());
            connRst.setStrInputStream(e.getMessage());
        } finally {
            // Runs whether reading succeeded or failed. The body has already been copied into
            // connRst, so nothing afterwards needs the open connection.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return connRst;
    }

    public static ConnRst doPostHttps(final Context context, ConnRst connRst, String protocol, String inputData, Boolean boolReadBytes) {
        // All hosts, including the app's own servers, use the default hostname check
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        if (!Api.useProduction) {
            String strHttp = protocol + "&" + inputData;
        }
        if (!Api.useProduction) {
            String strLog = "http: " + AppUtils.urlDecode(inputData);
        }
        URL url = null;
        InputStream inputStream = null;
        HttpsURLConnection urlConnection = null;
        try {
            url = new URL(protocol);
            urlConnection = (HttpsURLConnection) url.openConnection();
            // The verifier must be set before the connection opens at getOutputStream to apply to
            // this request.
            urlConnection.setHostnameVerifier(hostnameVerifier);
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            OutputStream outputStream = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(inputData);
            writer.flush();
            writer.close();
            outputStream.close();
            urlConnection.connect();
            connRst.setResponseCode(urlConnection.getResponseCode());
            if (connRst.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST)
                inputStream = urlConnection.getInputStream();
            else if (connRst.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                inputStream = urlConnection.getErrorStream();
            }
            if (boolReadBytes) {
                if (connRst.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                    connRst.setInputStream(readBytes(inputStream));
                } else {
                    connRst.setInputStream(BitmapUtils.bitmapToPngQuality(BitmapUtils.loadResource(context, R.drawable.image_loading), 100));
                }
            } else {
                connRst.setStrInputStream(readString(inputStream));
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            connRst.setResponseCode(ConnStatus.Timeout.getVal());
            connRst.setStrInputStream(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            connRst.setResponseCode(ConnStatus.NoValidResponseCode.getVal());
            connRst.setStrInputStream(e.getMessage());
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return connRst;
    }

    /**
     * Passes straight through to doPostHttps. Keep it so the Callables in the wrappers have a
     * single name per scheme.
     */
    public static ConnRst postHttps(final Context context, ConnRst connRst, String protocol, String inputData, Boolean boolReadBytes) {
        return doPostHttps(context, connRst, protocol, inputData, boolReadBytes);
    }


    public static ConnRst postHttp(final Context context, ConnRst connRst, String protocol, String inputData, Boolean boolReadBytes) {

        return doPostHttp(context, connRst, protocol, inputData, boolReadBytes);
    }


    public static ConnRst getHttp(final Context context, ConnRst connRst, String protocol, Boolean boolReadBytes) {

        return doGetHttp(context, connRst, protocol, boolReadBytes);
    }

    public static ConnRst getHttps(final Context context, ConnRst connRst, String protocol, Boolean boolReadBytes) {
        return doGetHttps(context, connRst, protocol, boolReadBytes);
    }

    /**
     * The class-level lock lets only one synchronized wrapper run at a time. This keeps result
     * from being swapped by another wrapper between its reset here and the return. The wait is
     * bounded by timeoutSeconds, 10 by default. The connection itself is bounded by connectTimeout
     * and readTimeout.
     */
    public static synchronized ConnRst post(final Context context, final String url, final String data) {
        ExecutorService exec = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
        result = new ConnRst();

        Callable<ConnRst> call = new Callable<ConnRst>() {
            @Override
            public ConnRst call() throws Exception {
                if (url.contains("https://")) {
                    // getResult runs on the worker thread after result was assigned above, so the
                    // do* method fills that object in place. On success task.get returns the same
                    // instance.
                    return postHttps(context, getResult(), url, data, false);
                } else {
                    return postHttp(context, getResult(), url, data, false);
                }
            }
        };
        Future<ConnRst> task = exec.submit(call);
        try {
            // IOExceptions are already converted to codes inside the do* methods.
            // ExecutionException therefore carries only unchecked errors escaping the Callable. On
            // any wait failure, the catch blocks write the code into the result object created
            // above.
            result = task.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Cancellation.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (ExecutionException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Execution.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (InterruptedException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Interrupted.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (TimeoutException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Timeout.getVal());
            result.setStrInputStream(e.getMessage());
        } finally {
            // Each call owns its pool. shutdownNow releases the pool's thread and interrupts the
            // worker if it is still running after a timeout.
            exec.shutdownNow();
        }
        return result;
    }

    /**
     * Temporarily replaces the static connect and read timeouts (milliseconds) and the wait
     * (seconds), runs the same flow as post, then restores the previous values. For example,
     * (3000, 5000, 8) waits up to 8 s for a worker whose connection must open within 3000 ms.
     * Because the fields are static, unsynchronized callers of the do* methods or openStream also
     * see the temporary values during this call.
     */
    public static synchronized ConnRst postWithTimeouts(final Context context, final String url, final String data, int conn, int read, int timeoutSeconds) {
        int prevConnectTimeout = connectTimeout;
        int prevReadTimeout = readTimeout;
        int prevTimeoutSeconds = HttpRequests.timeoutSeconds;
        connectTimeout = conn;
        readTimeout = read;
        // The parameter shadows the field, hence the class qualifier. The task.get below uses the
        // parameter, which holds the same value.
        HttpRequests.timeoutSeconds = timeoutSeconds;
        ExecutorService exec = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
        result = new ConnRst();

        Callable<ConnRst> call = new Callable<ConnRst>() {
            @Override
            public ConnRst call() throws Exception {
                if (url.contains("https://")) {
                    return postHttps(context, getResult(), url, data, false);
                } else {
                    return postHttp(context, getResult(), url, data, false);
                }
            }
        };
        Future<ConnRst> task = exec.submit(call);
        try {
            result = task.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Cancellation.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (ExecutionException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Execution.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (InterruptedException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Interrupted.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (TimeoutException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Timeout.getVal());
            result.setStrInputStream(e.getMessage());
        } finally {
            exec.shutdownNow();
            // Restoring in finally means the old timeouts come back even when the wait fails or an
            // unchecked exception escapes.
            connectTimeout = prevConnectTimeout;
            readTimeout = prevReadTimeout;
            HttpRequests.timeoutSeconds = prevTimeoutSeconds;
        }
        return result;
    }

    /**
     * Copies the whole stream in chunks of up to 1024 bytes until read returns -1, then closes the
     * input. A 2500-byte body, for instance, may arrive as 1024 + 1024 + 452. inputStream must not
     * be null. toByteArray still works after ByteArrayOutputStream.close, which has no effect.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        inputStream.close();
        byteBuffer.flush();
        byteBuffer.close();
        return byteBuffer.toByteArray();
    }

    /**
     * Same as post but in byte mode. A successful body lands in the byte field, and a status of
     * 400 or above yields the placeholder PNG.
     */
    public static synchronized ConnRst postBytes(final Context context, final String url, final String data) {
        ExecutorService exec = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
        result = new ConnRst();

        Callable<ConnRst> call = new Callable<ConnRst>() {
            @Override
            public ConnRst call() throws Exception {
                if (url.contains("https://")) {
                    return postHttps(context, getResult(), url, data, true);
                } else {
                    return postHttp(context, getResult(), url, data, true);
                }
            }
        };
        Future<ConnRst> task = exec.submit(call);
        try {
            result = task.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Cancellation.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (ExecutionException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Execution.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (InterruptedException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Interrupted.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (TimeoutException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Timeout.getVal());
            result.setStrInputStream(e.getMessage());
        } finally {
            exec.shutdownNow();
        }
        return result;
    }

    /**
     * Runs openStream on a worker thread and waits up to timeoutSeconds. Unlike the ConnRst
     * wrappers, wait failures propagate to the caller. An exception thrown inside openStream
     * arrives wrapped in ExecutionException. The returned stream, null for statuses of 400 or
     * above, must be closed by the caller.
     */
    public static InputStream fetchStream(final String url) throws InterruptedException, ExecutionException, TimeoutException {
        ExecutorService exec = Executors.newCachedThreadPool(Executors.defaultThreadFactory());

        Callable<InputStream> call = new Callable<InputStream>() {
            @Override
            public InputStream call() throws Exception {
                return openStream(url);
            }
        };
        Future<InputStream> task = exec.submit(call);
        try {
            InputStream result = task.get(timeoutSeconds, TimeUnit.SECONDS);
            return result;
        } finally {
            exec.shutdownNow();
        }

    }

    /**
     * A GET that sends JSON Content-Type and Accept headers and a zh-tw Accept-Language.
     * doGetHttps sends none of these. Status handling, byte mode and error mapping match
     * doPostHttp.
     */
    public static ConnRst doGetHttp(final Context context, ConnRst connRst, String protocol, Boolean boolReadBytes) {
        URL url = null;
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            url = new URL(protocol);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            urlConnection.setRequestProperty ("Accept-Language", "zh-tw");
            urlConnection.setRequestProperty("Accept","application/json");
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            connRst.setResponseCode(responseCode);
            if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST)
                inputStream = urlConnection.getInputStream();
            else if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                inputStream = urlConnection.getErrorStream();
            }
            if (boolReadBytes) {
                if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                    connRst.setInputStream(readBytes(inputStream));
                } else {
                    connRst.setInputStream(BitmapUtils.bitmapToPngQuality(BitmapUtils.loadResource(context, R.drawable.image_loading), 100));
                }
            } else {
                connRst.setStrInputStream(readString(inputStream));
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            connRst.setResponseCode(ConnStatus.Timeout.getVal());
            connRst.setStrInputStream(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            connRst.setResponseCode(ConnStatus.NoValidResponseCode.getVal());
            connRst.setStrInputStream(e.getMessage());
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return connRst;
    }

    /**
     * A GET over HttpsURLConnection with the delegating hostname verifier and no custom request
     * headers. Otherwise it behaves like doGetHttp, and protocol must be an https URL for the
     * cast.
     */
    public static ConnRst doGetHttps(final Context context, ConnRst connRst, String protocol, Boolean boolReadBytes) {
        // All hosts, including the app's own servers, use the default hostname check
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        URL url = null;
        InputStream inputStream = null;
        HttpsURLConnection urlConnection = null;

        try {
            url = new URL(protocol);
            urlConnection = (HttpsURLConnection) url.openConnection();
             // Set before connect so the verifier applies to this handshake.
             urlConnection.setHostnameVerifier(hostnameVerifier);
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            connRst.setResponseCode(responseCode);
            if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST)
                inputStream = urlConnection.getInputStream();
            else if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                inputStream = urlConnection.getErrorStream();
            }
            if (boolReadBytes) {
                if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                    connRst.setInputStream(readBytes(inputStream));
                } else {
                    connRst.setInputStream(BitmapUtils.bitmapToPngQuality(BitmapUtils.loadResource(context, R.drawable.image_loading), 100));
                }
            } else {
                connRst.setStrInputStream(readString(inputStream));
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            connRst.setResponseCode(ConnStatus.Timeout.getVal());
            connRst.setStrInputStream(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            connRst.setResponseCode(ConnStatus.NoValidResponseCode.getVal());
            connRst.setStrInputStream(e.getMessage());
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return connRst;
    }

    /**
     * Text-mode GET wrapper. It is locked, reset and bounded by timeoutSeconds exactly like post.
     */
    public static synchronized ConnRst get(final Context context, final String url) {
        ExecutorService exec = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
        result = new ConnRst();

        Callable<ConnRst> call = new Callable<ConnRst>() {
            @Override
            public ConnRst call() throws Exception {
                if (url.contains("https://")) {
                    return getHttps(context, getResult(), url, false);
                } else {
                    return getHttp(context, getResult(), url, false);
                }
            }
        };
        Future<ConnRst> task = exec.submit(call);
        try {
            result = task.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Cancellation.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (ExecutionException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Execution.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (InterruptedException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Interrupted.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (TimeoutException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Timeout.getVal());
            result.setStrInputStream(e.getMessage());
        } finally {
            exec.shutdownNow();
        }
        return result;
    }

    /**
     * Byte-mode GET that waits t seconds instead of timeoutSeconds, while the connection still
     * uses the static millisecond timeouts. With t = 3 and the default readTimeout of 10000, the
     * caller gets the Timeout code after 3 s even though the socket would keep waiting up to 10 s.
     */
    public static synchronized ConnRst getBytesTimed(final Context context, final String url, int t) {
        ExecutorService exec = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
        result = new ConnRst();

        Callable<ConnRst> call = new Callable<ConnRst>() {
            @Override
            public ConnRst call() throws Exception {
                if (url.contains("https://")) {
                    return getHttps(context, getResult(), url, true);
                } else {
                    return getHttp(context, getResult(), url, true);
                }
            }
        };
        Future<ConnRst> task = exec.submit(call);
        try {
            result = task.get(t, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Cancellation.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (ExecutionException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Execution.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (InterruptedException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Interrupted.getVal());
            result.setStrInputStream(e.getMessage());
        } catch (TimeoutException e) {
            e.printStackTrace();
            result.setResponseCode(ConnStatus.Timeout.getVal());
            result.setStrInputStream(e.getMessage());
        } finally {
            exec.shutdownNow();
        }
        return result;
    }

    /**
     * Applied to each new connection when it is opened, so a change affects every later request
     * from any method.
     */
    public static int connectTimeout = 10000; // milliseconds
    public static int readTimeout = 10000;    // milliseconds
    /**
     * Seconds the wrappers and fetchStream wait on their Future before giving up.
     */
    public static int timeoutSeconds = 10;
    /**
     * Shared by all synchronized wrappers. Each call replaces it before submitting work, and it is
     * readable from any thread through getResult.
     */
    public static ConnRst result;


    /**
     * Joins the body's lines with no separator, because readLine strips line terminators and
     * nothing is added back. "a\nb\n" therefore becomes "ab". The bytes are decoded with the
     * platform default charset. A null stream yields "".
     */
    public static String readString(InputStream inputStream) throws IOException {
        if (inputStream == null)
            return "";
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        while ((line = in.readLine()) != null) {
            buffer.append(line);
        }
        inputStream.close();
        in.close();
        return buffer.toString();
    }

    /**
     * Builds a message from the primary SSL error, adding the relevant date or certificate name
     * for the first four error types. It then shows a dialog whose confirm button calls
     * handler.proceed and whose cancel button calls handler.cancel. The context must be able to
     * host an AlertDialog.
     */
    public static void handleSslError(Context c, final SslErrorHandler handler, SslError error) {
        SslCertificate cert = error.getCertificate();
        StringBuffer message = new StringBuffer();
        // Formats the certificate validity dates shown for the not-yet-valid and expired cases.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Context context = c;
        message.append("The site's certification is NOT valid. Connection was disconnected.\n\n");
        message.append("Error:\n");
        int type = error.getPrimaryError();
        switch (type) {
            case SslError.SSL_NOTYETVALID:
                message.append(context.getString(R.string.ssl_notyetvalid))
                        .append(sdf.format(cert.getValidNotBeforeDate()));
                break;
            case SslError.SSL_EXPIRED:
                message.append(context.getString(R.string.ssl_expired))
                        .append(sdf.format(cert.getValidNotAfterDate()));
                break;
            case SslError.SSL_IDMISMATCH:
                message.append(context.getString(R.string.ssl_idmismatch))
                        .append(cert.getIssuedTo().getCName());
                break;
            case SslError.SSL_UNTRUSTED:
                message.append(context.getString(R.string.ssl_untrusted))
                        .append(cert.getIssuedBy().getDName());
                break;
            case SslError.SSL_DATE_INVALID:
                message.append(context.getString(R.string.ssl_date_invalid));
                break;
            case SslError.SSL_INVALID:
                message.append(context.getString(R.string.ssl_invalid));
                break;
            default:
                message.append(context.getString(R.string.ssl_cert_invalid));
                break;
        }
        // Appended after every branch, including the default, so every error type ends with the
        // same prompt text.
        message.append(context.getString(R.string.ssl_skip));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message.toString());
        builder.setPositiveButton(
                R.string.confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        handler.proceed();
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        handler.cancel();
                    }
                });
        // Any exception from show is discarded. In that case neither button can be pressed, so the
        // handler receives neither proceed nor cancel.
        final AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Same as fetchStream but waits the caller-given timeout in seconds instead of the static
     * timeoutSeconds.
     */
    public static InputStream fetchStreamTimed(final String url, int timeout) throws InterruptedException, ExecutionException, TimeoutException {
        ExecutorService exec = Executors.newCachedThreadPool(Executors.defaultThreadFactory());

        Callable<InputStream> call = new Callable<InputStream>() {
            @Override
            public InputStream call() throws Exception {
                return openStream(url);
            }
        };
        Future<InputStream> task = exec.submit(call);
        try {
            InputStream result = task.get(timeout, TimeUnit.SECONDS);
            return result;
        } finally {
            exec.shutdownNow();
        }
    }

    /**
     * Plain GET with no custom headers and no hostname verifier. The cast to HttpURLConnection
     * works for both http and https URLs. It returns the open body stream only for statuses below
     * 400 and null otherwise. The connection is left open so the caller can read that stream.
     */
    public static InputStream openStream(String url) throws Exception, ConnectTimeoutException, SocketTimeoutException {
        InputStream inputStream = null;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.connect();
        int responseCode = connection.getResponseCode();
        if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) inputStream = connection.getInputStream();
        return inputStream;
    }

}
