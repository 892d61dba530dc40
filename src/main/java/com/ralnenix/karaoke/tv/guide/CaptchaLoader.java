/*
 * Background thread that fetches one captcha image. It makes a fresh random key, stores it on the
 * fragment, requests the image for that key, and hands the bytes to the UI thread through
 * CaptchaBitmapUpdater. The same key is later sent with the login, so the typed code goes out
 * paired with the key of the latest load. refreshCaptcha calls cancel() to stop a superseded
 * download, and run() also calls it in finally to release the connection.
 */
package com.ralnenix.karaoke.tv.guide;

import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.ServerHost;

final class CaptchaLoader extends Thread {
    private HttpClient httpClient;
    final LoginFragment fragment;
    /**
     * Set by cancel(). It is checked only before posting, so a cancelled load may still write
     * captchaImageBytes but never updates the view.
     */
    private boolean cancelled = false;

    CaptchaLoader(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public final void cancel() {
        cancelled = true;
        if (httpClient != null) {
            try {
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void run() {
        ApiJson params = new ApiJson();
        fragment.captchaKey = UUID.randomUUID().toString();
        params.putObject("key", fragment.captchaKey);
        // When no local server is configured, a fixed host is used instead.
        String host = ServerHost.localServer() != null ? ServerHost.localServer() : "http://203.0.113.10";
        String url = host + "/tian/user/verifyCode.action" + params.toString();
        try {
            try {
                httpClient = new DefaultHttpClient();
                HttpGet request = new HttpGet(url);
                HttpResponse response = httpClient.execute(request);
                if (response.getStatusLine().getStatusCode() == 200) {
                    fragment.captchaImageBytes = EntityUtils.toByteArray(response.getEntity());
                    if (!cancelled && fragment.captchaImageView != null) {
                        // The post goes through the page's content view so the bitmap work runs on
                        // the UI thread.
                        fragment.pageView.getContentView().post(new CaptchaBitmapUpdater(this));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            cancel();
        }
    }
}
