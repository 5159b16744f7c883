package com.galrodex.dodsdk.webapi;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends the SDK's form requests. The fields go in their order, repeats kept, as
 * application/x-www-form-urlencoded UTF-8, and a null value as an empty string.
 */
public class DodHttpConnection {
    // Connect and read each time out after 3000 ms, as in WebApiImpl.sendJsonPost.
    private static final int TIMEOUT_MS = 3000;

    /**
     * POSTs the fields to url and returns the reply body of a 200 answer, or "" for any other
     * status. MalformedURLException, SocketTimeoutException and other I/O errors are thrown.
     */
    public static String connect(String url, List<Pair<String, String>> fields) throws IOException {
        byte[] body = encode(fields).getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        connection.setFixedLengthStreamingMode(body.length);
        try {
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body);
            outputStream.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "";
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = inputStream.read(buffer)) != -1; )
                reply.write(buffer, 0, n);
            inputStream.close();
            return reply.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** The GET form of the same request: url?name=value&..., encoded as connect encodes it. */
    public static URL getHttpUrl(String url, List<Pair<String, String>> fields) throws MalformedURLException {
        return new URL(url + "?" + encode(fields));
    }

    private static String encode(List<Pair<String, String>> fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (Pair<String, String> field : fields) {
                if (form.length() > 0)
                    form.append('&');
                form.append(URLEncoder.encode(field.first, "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.second == null ? "" : field.second, "UTF-8"));
            }
            return form.toString();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 is always supported", e);
        }
    }
}
