/*
 * Sends HTTP requests and returns the response body as text. requestWithRetry builds the URL from
 * ServerHost.localServer() or a fixed default host and calls postRequest up to four times. It
 * stops at the first non-empty body, or after one attempt when alternate is false. postRequest
 * connects directly or through the system proxy depending on isWifi, and reads the body as UTF-8.
 * It returns null for any failure or empty body.
 */
package com.ralnenix.kalaok.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * HTTP请求器
 */

public final class HttpRequester {

    /**
     * Flipped after each failed attempt when alternate is true. It is static, so its value carries
     * over between calls and callers.
     */
    private static boolean retryToggle = false;

    /**
     * 核心请求方法 —— POST
     */
    private static String postRequest(Context context, String urlString) {
        String returnString = null;

        if (AppConfig.debug) Logger.log("request:  " + urlString);

        if (URLUtil.isHttpUrl(urlString)) {
            try {
                URL url = new URL(urlString);
                HttpURLConnection httpConnection;

                String proxyHost = Proxy.getDefaultHost();

                if (isWifi(context)) {
                    // The lock is created and acquired only once, on the first Wi-Fi request, and
                    // kept in AppConfig.wifiLock. Later requests find it non-null and skip this
                    // block.
                    if (AppConfig.wifiLock == null) {
                        try {
                            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            if (wifiManager != null) {
                                AppConfig.wifiLock = wifiManager.createWifiLock("WifiService");
                                AppConfig.wifiLock.setReferenceCounted(true);
                                if (!AppConfig.wifiLock.isHeld()) {
                                    AppConfig.wifiLock.acquire();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    httpConnection = (HttpURLConnection) url.openConnection();
                } else {
                    if (proxyHost != null) {
                        java.net.Proxy proxy = new java.net.Proxy(
                                java.net.Proxy.Type.HTTP,
                                new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
                        //http请求连接采用代理方式
                        httpConnection = (HttpURLConnection) url.openConnection(proxy);
                    } else {
                        //http请求连接采用非代理方式
                        httpConnection = (HttpURLConnection) url.openConnection();
                    }
                }

                httpConnection.setRequestProperty("Accept", "*/*");
                httpConnection.setRequestProperty("Accept-Language", "zh-cn");
                httpConnection.setRequestProperty("Accept-Encoding", "");
                // Connect and read each wait up to 30 seconds, so one attempt can block for about
                // a minute. The method must therefore run off the Android main thread.
                httpConnection.setConnectTimeout(30000);
                httpConnection.setAllowUserInteraction(false);
                httpConnection.setRequestMethod("POST");
                httpConnection.setDoInput(true);
                httpConnection.setDoOutput(true);
                httpConnection.setReadTimeout(30000);

                httpConnection.connect();

                int lengthOfFile = httpConnection.getContentLength();

                if (AppConfig.debug) {
                    Logger.log("getContentLength()=" + lengthOfFile);
                }

                BufferedReader br = new BufferedReader(new InputStreamReader(httpConnection.getInputStream(), "utf-8"));

                StringBuffer tempSb = new StringBuffer();
                String line;

                // readLine strips line breaks, so a multi-line body comes back as one line.
                while ((line = br.readLine()) != null) {
                    tempSb.append(line);
                }

                if (AppConfig.debug) {
                    Logger.log("returnSize=" + tempSb.length());
                }

                // An empty body yields null, the same as a failure; requestWithRetry tests for
                // exactly this.
                if (tempSb.length() > 0) {
                    returnString = tempSb.toString();
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (AppConfig.debug) {
                    Logger.log("dataException:" + e.getMessage());
                }
            }

            if (AppConfig.debug) {
                Logger.log("return   " + returnString);
            }
        }

        return returnString;
    }

    /**
     * 带重试机制的请求，最多请求4次
     * 结果为空且允许重试时切换标志后继续请求
     */
    public static String requestWithRetry(Context context, String path, boolean alternate) {
        String result = null;
        String host = ServerHost.localServer() != null ? ServerHost.localServer() : "http://sns.ktvservice.example";

        // Example: with alternate true and every attempt empty, postRequest runs four times and
        // retryToggle flips four times before null is returned.
        for (int retry = 0; retry < 4; retry++) {
            String url;
            if (retryToggle) {
                url = host + path;
            } else {
                url = host + path;
            }

            result = postRequest(context, url);

            if (!TextUtils.isEmpty(result) || !alternate) {
                break;
            }
            retryToggle = !retryToggle;
        }
        return result;
    }

    /**
     * Returns true only when the Wi-Fi network reports CONNECTED. A null NetworkInfo, as on a
     * device without Wi-Fi, counts as false.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo wifiInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
            if (AppConfig.debug) Logger.log("isWifi=true");
            return true;
        }
        if (AppConfig.debug) Logger.log("isWifi=false");
        return false;
    }
}
