/*
 * Volley request that sends an optional JSON body with a token Authorization header and decodes
 * the reply into T with Gson. parseNetworkResponse reads the reply as a JSON object and takes the
 * member named by the container, or the whole object when the container is null. When both prefs
 * and a cache key are given, it first stores the raw reply text there. The parsed value reaches
 * the listener through deliverResponse.
 */
package net.elvarex.common.dal;

import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import net.elvarex.common.dto.api.AuthData;

public class GsonRequest<T> extends Request<T> {
    protected final Gson gson;
    protected final Class<T> clazz;
    protected final SharedPreferences prefs;
    protected final String cacheKey;
    protected final String containerName;
    protected final String jsonBody;
    protected final AuthData authData;
    private final Response.Listener<T> listener;

    public GsonRequest(int methodType, SharedPreferences prefs, String cacheKey, String container, String jsonBody, AuthData authData, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(methodType, url, errorListener);
        this.prefs = prefs;
        this.cacheKey = cacheKey;
        this.clazz = clazz;
        this.containerName = container;
        this.jsonBody = jsonBody;
        this.authData = authData;
        this.listener = listener;
        // Replies are parsed with this pattern, which has milliseconds and a numeric zone offset.
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .create();
        // 30 second timeout, no retries
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
    }


    /**
     * A header is added only when a hardware token exists. E.g. tokens A and B give Token
     * device_token="A", session="B", and with only A the session part is left off.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        StringBuilder tokenBuilder;

        if (authData != null && authData.hardwareToken != null) {
            tokenBuilder = new StringBuilder();
            tokenBuilder.append("Token device_token=\"").append(authData.hardwareToken).append("\"");
            if (authData.sessionToken != null) {
                tokenBuilder.append(", session=\"").append(authData.sessionToken).append("\"");
            }
            headers.put("Authorization", tokenBuilder.toString());
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return jsonBody != null ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    /**
     * Without a JSON body this falls back to Volley's default body. String.getBytes uses the
     * platform charset, which on Android is UTF-8, matching the declared content type.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        return jsonBody != null ? jsonBody.getBytes() : super.getBody();
    }

    @Override
    protected void deliverResponse(T response){
        this.listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json;
        Response<T> ret;
        try {
            // Decodes the bytes with the charset named in the response headers.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The text is cached before parsing, so a reply that then fails to parse is still
            // stored.
            if(this.cacheKey != null && this.prefs != null){
                cache(this.cacheKey, json);
            }
            JsonObject retObject = gson.fromJson(json, JsonObject.class);
            // E.g. container "player" with the reply {"player":{...}} deserialises only the inner
            // object. A missing member gives a null result, because Gson returns null for a null
            // element.
            ret = Response.success(containerName == null ? gson.fromJson(retObject, clazz) : gson.fromJson(retObject.get(containerName), clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
        catch(UnsupportedEncodingException e){
            // Both kinds of failure become a ParseError, which Volley passes to the error
            // listener.
            ret = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            ret = Response.error(new ParseError(e));
        }
        return  ret;
    }

    /**
     * apply makes the value visible in memory at once but writes it to disk asynchronously.
     */
    protected void cache(String key, String value){
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key,value);
        editor.apply();
    }

}
