// Stand-in for the volley-plus library's RequestQueue: requests run on worker threads, and their listeners
// on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Two daemon threads, where Volley's default queue has four network threads; every failure,
     * parse errors included, arrives as a plain VolleyError, never a subclass such as
     * TimeoutError.
     */
    private final ExecutorService workers = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "volley-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    public <T> Request<T> add(final Request<T> request) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T response = request.perform();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.deliverResponse(response);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.deliverError(new VolleyError(e));
                        }
                    });
                }
            }
        });
        return request;
    }
}
