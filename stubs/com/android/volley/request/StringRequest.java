// Stand-in for the volley-plus library's StringRequest: the body as UTF-8 text.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringRequest extends Request<String> {

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected String parse(InputStream body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = body.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        // Always UTF-8, whereas Volley's StringRequest takes the charset from Content-Type,
        // defaulting to ISO-8859-1.
        return out.toString("UTF-8");
    }
}
