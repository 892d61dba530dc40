/*
 * Results arrive with a tag string, so one callback can tell apart the replies to different
 * requests.
 */
package com.ralnenix.kalaok.pivot;

import com.ralnenix.kalaok.util.ApiJson;

/**
 * The screen side of a loader: gives the query and takes the reply (a list, an object or a message).
 */
public interface ViewCallback {
    void reset();

    void putObject(Object data, String tag);

    void putString(String message, String tag);

    ApiJson getParams();

    ApiJson getHeaders();
}
