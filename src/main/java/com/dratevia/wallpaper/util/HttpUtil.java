/*
 * Performs blocking HTTP GET and POST requests through HttpURLConnection and returns the response
 * body as a String. get and post both go through request. request opens a connection with
 * openConnection, which sets 30-second connect and read timeouts, no caching and an optional HTTP
 * proxy. It then writes any POST body, reads the whole response into memory and closes everything
 * in its finally block. I/O failures come back as null rather than as exceptions.
 */
package com.dratevia.wallpaper.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;

public class HttpUtil {

    /**
     * Both timeouts are in milliseconds, so 30 * 1000 is 30 seconds.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 30 * 1000;
    private static final int DEFAULT_READ_TIMEOUT = 30 * 1000;

    private static final String GET_METHOD = "GET";
    private static final String POST_METHOD = "POST";

    public static String get(String url) {
        return request(GET_METHOD, url, null);
    }

    public static String post(String url, byte[] bytes) {
        return request(POST_METHOD, url, bytes);
    }

    /**
     * Returns the body of 2xx responses and also the error body for any other status, so a
     * non-null result does not mean success. Null comes from an IOException, which includes a
     * malformed URL, or from a response with no stream.
     */
    private static String request(String method, String url, byte[] bytes) {
        HttpURLConnection connection = null;
        InputStream in = null;
        ByteArrayOutputStream buf = null;
        String result = null;
        try {
            connection = HttpUtil.openConnection(url);

            if (connection == null) {
                return null;
            }

            connection.setRequestMethod(method);
            // Only POST takes this branch. It opens the output stream even when bytes is null or
            // empty, and then an empty body is sent. This must come before getResponseCode,
            // because that call sends the request.
            if (!GET_METHOD.equals(method) && POST_METHOD.equals(method)) {
                connection.setDoOutput(true);
                // Get the output stream for POST data.
                OutputStream outputStream = connection.getOutputStream();
                if (bytes != null && bytes.length > 0) {
                    outputStream.write(bytes);
                    outputStream.flush();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            // The first getResponseCode call sends the request if needed; the second returns the
            // stored code.
            if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
                in = connection.getInputStream();
            } else {
                in = connection.getErrorStream();
            }

            if (in == null) {
                return null;
            }
            buf = new ByteArrayOutputStream();
            byte buffer[] = new byte[1024];
            int len = 0;
            // Reads 1024-byte chunks into memory until read returns -1 (or 0).
            while ((len = in.read(buffer)) > 0) {
                buf.write(buffer, 0, len);
            }
            buf.flush();
            byte[] data = buf.toByteArray();
            // Decodes with the platform default charset.
            result = new String(data);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            if (buf != null) {
                try {
                    buf.close();
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    public static HttpURLConnection openConnection(String url) throws IOException {
        return openConnectionWithTimeouts(url, null, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    public static HttpURLConnection openConnectionViaProxy(String url, String proxy)
            throws IOException {
        return openConnectionWithTimeouts(url, proxy, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    /**
     * A proxy such as "host:8080" is parsed as an http URI to get its host and port; a null proxy
     * connects directly. The cast assumes an http or https URL. The connection is returned
     * unconnected, so callers can still set the method and other options.
     */
    public static HttpURLConnection openConnectionWithTimeouts(String url, String proxy, int connectTimeoutInMillis, int readTimeOutInMillis)
            throws IOException {
        URL apiUrl = new URL(url);
        // A proxy is given as host:port and spoken to over HTTP.
        URI proxyAddress = proxy == null ? null : URI.create("http://" + proxy);
        HttpURLConnection connection = (HttpURLConnection) (proxyAddress == null ? apiUrl.openConnection()
                : apiUrl.openConnection(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(proxyAddress.getHost(), proxyAddress.getPort()))));
        connection.setConnectTimeout(connectTimeoutInMillis);
        connection.setReadTimeout(readTimeOutInMillis);
        connection.setDoInput(true);
        connection.setUseCaches(false);

        return connection;
    }
}
