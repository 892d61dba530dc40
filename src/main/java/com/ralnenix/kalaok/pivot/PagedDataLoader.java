/*
 * Loads JSON pages from a server path through a shared request queue and reports each outcome to
 * the inherited callback. onInit starts a fresh load with the callback's getParams query, and the
 * reply replaces the accumulated list. onRelease asks for the next page with getHeaders, and the
 * reply is appended to the same list. Both build the request in createRequest with a JSON tag
 * naming the load type, which a(Object) parses back from the current request to choose between
 * replacing and appending. Only one request is tracked at a time, and g is called on the previous
 * one before a new one is started.
 */
package com.ralnenix.kalaok.pivot;

import android.content.Context;
import android.text.TextUtils;

import com.a.a.a.y;
import com.a.a.r;
import com.a.a.t;
import com.a.a.u;
import com.a.a.z;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.kalaok.util.ServerHost;

import java.util.ArrayList;
import java.util.Map;

public class PagedDataLoader extends ActivityController implements t, u {
    /**
     * Obtained from DisplayUtils for the context in the constructor; createRequest adds every
     * request it builds to this queue.
     */
    protected r requestQueue;
    /**
     * Most recent request; both reply handlers read their tag from it, so it has to be the request
     * whose reply is being handled.
     */
    protected y request;
    /**
     * Entries gathered from the itemKey array: cleared on a "load" reply, extended on a "loadmore"
     * reply, and handed whole to the callback each time.
     */
    public ArrayList items = new ArrayList();
    private Context context;
    private String url;
    /**
     * Name of the array to collect from each reply; when it is empty the whole reply object goes
     * to the callback instead.
     */
    private String itemKey = "";
    private Map params;
    /**
     * Expected to be 0 or 1; createRequest resets any other value to 0, and params is attached
     * only for 1.
     */
    private int method = 0;
    /**
     * While false, onInit resets the callback before each fresh load.
     */
    boolean cacheEnabled = false;

    public PagedDataLoader(Context context) {
        this(context, (String)null);
    }

    public PagedDataLoader(Context context, String url) {
        this(context, url, (String)null);
    }

    public PagedDataLoader(Context context, String url, String itemKey) {
        this.context = context;
        this.requestQueue = DisplayUtils.getRequestQueue(context);
        this.url = url;
        this.itemKey = itemKey;
    }

    /**
     * The URL is the string ServerHost.resolveServerUrl gives for the path, then the path, then
     * the query's string form. The request gets the given listeners, a PagedRetryPolicy and the
     * tag, is queued, and is returned so the caller can keep it.
     */
    private y createRequest(ApiJson query, String path, String tag, u listener, t errorListener) {
        String fullUrl = ServerHost.resolveServerUrl(path) + path + query.toString();
        if (DebugConfig.enabled) {
            try {
                Logger.i("before json: " + query.toJsonString());
                Logger.i(fullUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Normalizes method, e.g. 5 becomes 0, so only the two handled kinds of request are built.
        if (this.method != 0 && this.method != 1) {
            this.method = 0;
        }

        y newRequest = new y(this.method, fullUrl, listener, errorListener);
        if (this.method == 1) {
            newRequest.a(this.params);
        }

        newRequest.a(new PagedRetryPolicy(this));
        newRequest.n();
        // the tag carries the load type, read back when the response arrives
        newRequest.a((Object)tag);
        this.requestQueue.a(newRequest);
        return newRequest;
    }

    @Override
    public final void onInit() {
        super.onInit();
        // Without network the "network unavailable" message is reported with an empty tag and no
        // request is made.
        if (!DisplayUtils.isNetworkAvailable(this.context)) {
            if (this.callback != null) {
                this.callback.putString("您的网络暂时不可用，请连接网络后重试", "");
            }

        } else {
            if (!this.cacheEnabled) {
                this.callback.reset();
            }

            // An empty url is reported as a server parameter error instead of building a request.
            if (TextUtils.isEmpty(this.url)) {
                this.callback.putString("server 参数错误", "");
            } else {
                if (this.request != null) {
                    this.request.g();
                }

                // Both keys are "load", so the reply to this request clears items before
                // appending.
                ApiJson tagJson = new ApiJson((byte)0);
                tagJson.putObject("loadtype", "load");
                tagJson.putObject("tag", "load");
                this.request = this.createRequest(this.callback.getParams(), this.url, tagJson.toJsonString(), this, this);
            }
        }
    }

    @Override
    public final void a(z error) {
        // Parses the current request's b() value as JSON and reports the network-error message
        // under its "tag".
        String tag = new ApiJson(this.request.b().toString()).getString("tag");
        this.callback.putString("网络连接错误，请稍后重试", tag);
    }

    @Override
    public final void a(Object response) {
        String body = (String)response;
        // Replies are dropped when no request is tracked.
        if (this.request != null) {
            if (DebugConfig.enabled) {
                Logger.d("response = " + body);
            }

            ApiJson json = new ApiJson(body.toString());
            ApiJson tagJson = new ApiJson(this.request.b().toString());
            String tag = tagJson.getString("tag");
            String loadType = tagJson.getString("loadtype");

            try {
                String message;
                // A result of 0 is treated as an error reply: its "msg", or "text" when msg is
                // absent, goes to the callback as a string.
                if (json.getInt("result") == 0) {
                    if (json.hasKey("msg")) {
                        message = json.getString("msg");
                    } else {
                        message = json.getString("text");
                    }

                    this.callback.putString(message, tag);
                } else if (!TextUtils.isEmpty(this.itemKey)) {
                    ApiJson[] entries = json.getObjectArray(this.itemKey);
                    // Example: a "load" reply with 10 entries leaves 10 items; a following
                    // "loadmore" reply with 10 more leaves 20.
                    if ("load".equals(loadType)) {
                        this.items.clear();
                    }

                    for(int i = 0; i < entries.length; ++i) {
                        this.items.add(entries[i]);
                    }

                    this.callback.putObject(this.items, tag);
                } else {
                    this.callback.putObject(json, tag);
                }
            } catch (Exception e) {
                // Any exception while reading the reply ends in the same network-error message
                // under the reply's tag.
                e.printStackTrace();
                this.callback.putString("网络连接错误，请稍后重试", tag);
            }

        }
    }

    /**
     * Used by the next onInit or onRelease; a request already queued keeps the old url.
     */
    public final void setParams(String url, String itemKey) {
        this.url = url;
        this.itemKey = itemKey;
    }

    /**
     * Checks url before network, the reverse of onInit, and never resets the callback; the
     * "loadmore" tag makes the reply append to items.
     */
    @Override
    public final void onRelease() {
        super.onRelease();
        if (TextUtils.isEmpty(this.url)) {
            this.callback.putString("server 参数错误", "");
        } else if (!DisplayUtils.isNetworkAvailable(this.context)) {
            if (this.callback != null) {
                this.callback.putString("您的网络暂时不可用，请连接网络后重试", "");
            }

        } else {
            if (this.request != null) {
                this.request.g();
            }

            ApiJson tagJson = new ApiJson((byte)0);
            tagJson.putObject("loadtype", "loadmore");
            tagJson.putObject("tag", "loadmore");
            this.request = this.createRequest(this.callback.getHeaders(), this.url, tagJson.toJsonString(), this, this);
        }
    }

    /**
     * Calls g on the tracked request if there is one; the field still points at it afterwards.
     */
    public final void cancelLoad() {
        if (this.request != null) {
            this.request.g();
        }

    }
}
