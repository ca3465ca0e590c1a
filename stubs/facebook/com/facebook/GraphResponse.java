// Stand-in for the Facebook SDK: GraphResponse, the answer the stand-in's Graph request computed.
package com.facebook;

import org.json.JSONObject;

/**
 * Returns unchanged the JSON, raw text and error it was built with.
 */
public class GraphResponse {

    private final JSONObject mJsonObject;
    private final String mRawResponse;
    private final FacebookRequestError mError;

    GraphResponse(JSONObject jsonObject, String rawResponse, FacebookRequestError error) {
        mJsonObject = jsonObject;
        mRawResponse = rawResponse;
        mError = error;
    }

    public final FacebookRequestError getError() {
        return mError;
    }

    public final JSONObject getJSONObject() {
        return mJsonObject;
    }

    public String getRawResponse() {
        return mRawResponse;
    }
}
