// Stand-in for the volley-plus library's Request (not served by any registry): the members the app calls,
// doing real HTTP over HttpURLConnection.
package com.android.volley;

import com.android.volley.error.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;
    private Map<String, String> params;

    protected Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** This queue keeps no response cache, so every request reaches the network whatever is set here. */
    public Request<T> setShouldCache(boolean shouldCache) {
        return this;
    }

    /** Form parameters, sent url-encoded in the body of a POST. */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /** Reads the body of a successful response; runs on the queue's worker thread. */
    protected abstract T parse(InputStream body) throws IOException;

    T perform() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each request gets one attempt under these limits, whereas Volley's requests follow a
        // RetryPolicy whose default timeout is 2.5 s.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        try {
            if (method == Method.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                StringBuilder form = new StringBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                }
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // Volley's network layer fails any status outside 200 to 299 and keeps the response
            // body in its error; here only 400 and above fail, and the error carries just this
            // message.
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                return parse(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
