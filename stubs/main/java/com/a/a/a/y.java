package com.a.a.a;

import com.a.a.t;
import com.a.a.u;
import com.a.a.w;
import com.a.a.z;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the obfuscated request library's string request (Volley-style StringRequest):
 * an HTTP GET (method 0) or form POST (method 1) whose body is handed to the listener as text.
 * It is run by the queue com.a.a.r.
 */
public class y {
    private final int method;
    private final String url;
    private final u listener;
    private final t errorListener;
    private Map params;
    private w retryPolicy;
    private boolean shouldCache = true;
    private Object tag;
    private volatile boolean canceled;

    public y(int method, String url, u listener, t errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** Form parameters sent as the body of a POST. */
    public void a(Map params) {
        this.params = params;
    }

    /** setRetryPolicy */
    public void a(w policy) {
        this.retryPolicy = policy;
    }

    /** setShouldCache(false): the reply is never taken from a cache. */
    public void n() {
        this.shouldCache = false;
    }

    /** setTag */
    public void a(Object tag) {
        this.tag = tag;
    }

    /** getTag */
    public Object b() {
        return tag;
    }

    /** cancel: no listener is called for this request any more. */
    public void g() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Turns the reply body into what the listener gets (here the UTF-8 text). */
    protected Object parse(byte[] body) throws Exception {
        return new String(body, "UTF-8");
    }

    /** Runs the request on the queue's thread and parses its reply. */
    public Object execute() throws Exception {
        return parse(perform());
    }

    /** Repeats the request as the retry policy allows. */
    private byte[] perform() throws z {
        int retries = 0;
        while (true) {
            try {
                return fetch(retryPolicy == null ? 10000 : retryPolicy.a());
            } catch (IOException e) {
                z error = new z(e);
                if (canceled || retryPolicy == null || retries >= retryPolicy.b()) {
                    throw error;
                }
                retries++;
                retryPolicy.a(error);
            }
        }
    }

    private byte[] fetch(int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(shouldCache);
            if (method == 1) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(formBody().getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private String formBody() throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return body.toString();
    }

    /** On the main thread. */
    public void deliver(Object response) {
        if (!canceled && listener != null) {
            listener.a(response);
        }
    }

    /** On the main thread. */
    public void deliverError(z error) {
        if (!canceled && errorListener != null) {
            errorListener.a(error);
        }
    }
}
