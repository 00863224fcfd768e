// Stand-in for the volley-plus library's DownloadRequest: saves the body to the given path and hands that
// path to the listener.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadRequest extends Request<String> {

    private final String path;

    public DownloadRequest(String url, String path, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
        this.path = path;
    }

    @Override
    protected String parse(InputStream body) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = body.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
        return path;
    }
}
