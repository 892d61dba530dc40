package com.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.a.a.a.y;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the obfuscated request library's queue (Volley-style RequestQueue): runs each
 * request on a background thread and delivers its reply or error on the main thread.
 */
public class r {
    private final ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "request-queue");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public r(Context context) {
    }

    /** add */
    public y a(final y request) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                Object result = null;
                z error = null;
                try {
                    result = request.execute();
                } catch (z e) {
                    error = e;
                } catch (Exception e) {
                    error = new z(e);
                }
                final Object reply = result;
                final z failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            request.deliverError(failure);
                        } else {
                            request.deliver(reply);
                        }
                    }
                });
            }
        });
        return request;
    }
}
