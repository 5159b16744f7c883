package com.galrodex.dodsdk.callback;

import org.json.JSONObject;

/**
 * Hears the reply of a callback request to the SDK server: the parsed reply, an error code, or an
 * error text.
 */
public interface RequestCallback {
    void onSuccess(JSONObject result);

    void onFail(int code);

    void onFail(String message);
}
