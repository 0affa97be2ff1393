/*
 * Posts authenticated requests for screens that extend BaseActivity and shows their progress
 * indicator while a request runs. request picks the Basic header or the bearer header, wraps the
 * caller's handler in a callback that copies the shared requestState, and hands both to
 * RestClient.post. On a 401 in RETRYING state, the callback reads the stored refresh token and
 * calls refreshToken. On success it stores the new pair and calls request again in IDLE state; a
 * failed refresh goes to redirectToLogin. The header maps and requestState live on the one shared
 * instance, so a token set by one request serves every later one.
 */
package com.prisania.easiwaycorp.android.CommonAPI.rest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.prisania.easiwaycommon.Utils.AppPreferences;
import com.prisania.easiwaycommon.Utils.PrefKey;
import com.prisania.easiwaycorp.android.CommonAPI.Utils.AlertDialogHandler;
import com.prisania.easiwaycorp.android.R;
import com.prisania.easiwaycorp.android.Views.BaseActivity;
import com.prisania.easiwaycorp.android.Views.LoginActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends POSTs through RestClient using either the client Basic header or a bearer token. On a 401
 * it refreshes the token and sends the same request again, once.
 */
public class AuthManager extends BaseActivity {
    /**
     * Set on the first getInstance call. The constructor is private, so this is the only instance.
     */
    private static AuthManager instance = null;
    /**
     * Built once in the constructor and never replaced. request and refreshToken both send it.
     */
    private HashMap<String, String> basicHeaders;
    /**
     * Null until setAccessToken or loadAccessToken runs, and null again after clearAccessToken.
     * Each setter builds a new map rather than editing the old one.
     */
    private HashMap<String, String> bearerHeaders;

    /**
     * The state the next request is posted in; each request's callback keeps its own copy, so
     * requests in flight together don't change each other's. RETRYING means that a 401 should
     * trigger a token refresh; a resend after a refresh is posted in IDLE, so its 401 goes to the
     * caller. Every path that hands a result to the caller resets the copy to IDLE.
     */
    private int requestState = STATE_RETRYING;

    private static int STATE_IDLE       = 0;
    private static int STATE_RETRYING   = 1;

    private String logTag = "TriplineRestUsage";

    /**
     * One shared instance, so both header maps are shared by every request.
     */
    public static AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }

        return instance;
    }

    private AuthManager() {
        initBasicAuth();
    }
    /**
     * NO_WRAP keeps the Base64 value on one line; a wrapped value would split the header. getBytes
     * uses the platform default charset.
     */
    private void initBasicAuth() {
        String authCreds = "CLIENT_ID:CLIENT_SECRET";
        String encodedAuthCredentials = Base64.encodeToString(authCreds.getBytes(), Base64.NO_WRAP);

        this.basicHeaders = new HashMap<String, String>();
        basicHeaders.put("Authorization", "Basic " + encodedAuthCredentials);
    }

    /**
     * Takes effect for the next bearer request. This changes memory only; saveTokens is what
     * persists the token.
     */
    public void setAccessToken(String accessToken) {
        this.bearerHeaders = new HashMap<String, String>();
        bearerHeaders.put("Authorization", "Bearer " + accessToken);
    }

    /**
     * On logout: the next bearer request reads the stored token again.
     */
    public void clearAccessToken() {
        this.bearerHeaders = null;
    }

    /**
     * Reads the stored token. Used only while bearerHeaders is still null, that is, for the first
     * bearer request after start-up or logout unless setAccessToken ran first.
     */
    private void loadAccessToken() {
        bearerHeaders = new HashMap<String, String>();
        String accessToken = AppPreferences.getString(PrefKey.accessToken);
        bearerHeaders.put("Authorization", "Bearer " + accessToken);
    }

    /**
     * Both values are read back later: the access token by loadAccessToken, and the refresh token
     * when a 401 starts a refresh.
     */
    private void saveTokens(String accessToken, String refreshToken) {
        AppPreferences.setString(PrefKey.accessToken,accessToken);
        AppPreferences.setString(PrefKey.refreshToken,refreshToken);
    }

    /**
     * execute request for the given url using either basic auth credentials or access token.
     *
     * @param context   the context in which this request was called
     * @param url       request url
     * @param params    request params
     * @param responseHandler   handler for reponse
     * @param useBasicAuth      use basic auth credentials (if false, it will use bearer tokens)
     */
    public void request(final Context context, final String url, final RequestParams params, final JsonHttpResponseHandler responseHandler, final boolean useBasicAuth) {
        // The context must be a BaseActivity; any other context throws ClassCastException here,
        // before anything is posted.
        final BaseActivity activity = (BaseActivity) context;
        
        // Shown before posting. Each path below that hands a result to responseHandler hides it
        // first.
        activity.showProgress();

        JsonHttpResponseHandler requestCallback = null;
        try {
            // Each request gets its own callback, so the state copy and the captured arguments
            // (url, params, handler, useBasicAuth) stay with that request and can be resent
            // unchanged.
            requestCallback = new JsonHttpResponseHandler() {
                // This request's own state, taken from the one it is posted in.
                private int requestState = AuthManager.this.requestState;

                // The library calls the onSuccess overload that matches the reply body: a JSON
                // object, a JSON array, or text. All three reset the state, hide progress and
                // forward the reply unchanged.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.i(logTag, "inside on success in post method JSONObject response");
                    requestState = STATE_IDLE;
                    activity.hideProgress();
                    responseHandler.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    Log.i(logTag, "inside on success in post method JSONArray response");
                    requestState = STATE_IDLE;
                    activity.hideProgress();
                    responseHandler.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.i(logTag, "inside on success in post method responseString");
                    requestState = STATE_IDLE;
                    activity.hideProgress();
                    responseHandler.onSuccess(statusCode, headers, responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.i("err in original request", "status code:" + Integer.toString(statusCode) + ",String:"+responseString);

                    // A new request is posted in RETRYING, a resend after a refresh in IDLE.
                    if (requestState == STATE_RETRYING) {
                        if (statusCode == 401) {
                            // The stored refresh token is sent. refreshToken posts it with the
                            // Basic header, not the bearer one.
                            String access = AppPreferences.getString(PrefKey.accessToken);
                            String refresh = AppPreferences.getString(PrefKey.refreshToken);

                            // If the refresh succeeds, the new pair is stored and the original
                            // request is sent again, once, with the same arguments. If the refresh
                            // fails or its reply lacks a token, the user goes to login and
                            // responseHandler is not called.
                            JsonHttpResponseHandler refreshTokenHandler = new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    try {
                                        // getInstance returns this same instance. The access token
                                        // is applied in memory before saving, so if only
                                        // refresh_token is missing from the reply, the new bearer
                                        // header is already in use when the JSONException sends
                                        // the user to login.
                                        AuthManager.getInstance().setAccessToken(response.getString("access_token"));
                                        AuthManager.this.saveTokens(response.getString("access_token"), response.getString("refresh_token"));
                                        // The resend is posted in IDLE, so a second 401 goes to
                                        // the caller instead of refreshing again.
                                        AuthManager.this.requestState = STATE_IDLE;
                                        // Re-enters request, which shows progress again and builds
                                        // a new callback that copies the IDLE state set just
                                        // above.
                                        AuthManager.this.request(context, url, params, responseHandler, useBasicAuth);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        AuthManager.this.redirectToLogin(context);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    Log.w("log", "onFailure(int, Header[], Throwable, JSONObject) was not overriden, but callback was received", throwable);
                                    AuthManager.this.redirectToLogin(context);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    Log.w("log", responseString, throwable);
                                    AuthManager.this.redirectToLogin(context);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                    AuthManager.this.redirectToLogin(context);
                                }
                            };

                            AuthManager.getInstance().refreshToken(refresh, refreshTokenHandler);
                        } else {
                            Log.i(logTag, "extra err in original request4");
                            requestState = STATE_IDLE;
                            activity.hideProgress();
                            responseHandler.onFailure(statusCode, headers, responseString, throwable);
                        }
                    } else {
                        // A resend after a refresh: its failure, a 401 too, is passed on as is.
                        Log.i(logTag, "state sink err in original request");
                        requestState = STATE_IDLE;
                        activity.hideProgress();
                        responseHandler.onFailure(statusCode, headers, responseString, throwable);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                    if (requestState == STATE_RETRYING) {
                        Log.i("here", "here"+ Integer.toString(statusCode));
                        if (statusCode == 401) {
                            // if 401 error, refresh token and request again
                            String access = AppPreferences.getString(PrefKey.accessToken);
                            String refresh = AppPreferences.getString(PrefKey.refreshToken);

                            // Same refresh-and-resend handler as in the text-body overload: store
                            // the new pair, resend in IDLE, or go to login.
                            JsonHttpResponseHandler refreshTokenHandler = new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    try {
                                        AuthManager.getInstance().setAccessToken(response.getString("access_token"));
                                        AuthManager.this.saveTokens(response.getString("access_token"), response.getString("refresh_token"));
                                        AuthManager.this.requestState = STATE_IDLE;
                                        AuthManager.this.request(context, url, params, responseHandler, useBasicAuth);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        AuthManager.this.redirectToLogin(context);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    Log.w("log", "onFailure(int, Header[], Throwable, JSONObject) was not overriden, but callback was received", throwable);
                                    AuthManager.this.redirectToLogin(context);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    Log.w("log", responseString, throwable);
                                    AuthManager.this.redirectToLogin(context);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                    AuthManager.this.redirectToLogin(context);
                                }
                            };

                            AuthManager.getInstance().refreshToken(refresh, refreshTokenHandler);
                        }
                        else if(statusCode == 403){

                            try {
                                if (errorResponse != null && "not_activated".equals(errorResponse.optString("error"))) {
                                    requestState = STATE_IDLE;
                                    activity.hideProgress();
                                    // Confirming the dialog does nothing. On this path
                                    // responseHandler is not called, so the caller receives no
                                    // result for this request.
                                    AlertDialogHandler nat = new AlertDialogHandler(AlertDialogHandler.AlertDialogType.NOTITLE_OK_CANCEL, context.getResources().getString(R.string.not_activate), "Resend", "cancel", true, true) {
                                        @Override
                                        public void onConfirm() {

                                        }
                                    };
                                    activity.showDialog(context, nat);

                                } else {
                                    requestState = STATE_IDLE;
                                    activity.hideProgress();
                                    responseHandler.onFailure(statusCode, headers, throwable, errorResponse);
                                }
                            }catch(Exception e){

                                throwable.printStackTrace();
                            }

                        }

                        else if(statusCode == 500 ){
                            try{
                                if(errorResponse == null || errorResponse.isNull("error")){
                                    requestState = STATE_IDLE;
                                    activity.hideProgress();
                                    responseHandler.onFailure(statusCode, headers, throwable, errorResponse);
                                }
                                else if ("not_activated".equals(errorResponse.getString("error"))) {
                                    requestState = STATE_IDLE;
                                    activity.hideProgress();
                                    AlertDialogHandler nat = new AlertDialogHandler(AlertDialogHandler.AlertDialogType.NOTITLE_OK_CANCEL, context.getResources().getString(R.string.not_activate), "Resend", "cancel", true, true) {
                                        @Override
                                        public void onConfirm() {

                                        }
                                    };
                                    activity.showDialog(context, nat);

                                } else {
                                    Log.i("here3","here3");
                                    requestState = STATE_IDLE;
                                    activity.hideProgress();
                                    responseHandler.onFailure(statusCode, headers, throwable, errorResponse);
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                                throwable.printStackTrace();
                            }
                        }
                        else {
                            Log.i("here2","here2");
                            Log.i(logTag, "extra err in original request");
                            requestState = STATE_IDLE;
                            activity.hideProgress();
                            responseHandler.onFailure(statusCode, headers, throwable, errorResponse);
                        }
                    } else {
                        Log.i(logTag, "state sink err in original request");
                        requestState = STATE_IDLE;
                        activity.hideProgress();
                        responseHandler.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    if (requestState == STATE_RETRYING) {
                        if (statusCode == 401) {
                            String access = AppPreferences.getString(PrefKey.accessToken);
                            String refresh = AppPreferences.getString(PrefKey.refreshToken);

                            JsonHttpResponseHandler refreshTokenHandler = new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    try {
                                        AuthManager.getInstance().setAccessToken(response.getString("access_token"));
                                        AuthManager.this.saveTokens(response.getString("access_token"), response.getString("refresh_token"));
                                        AuthManager.this.requestState = STATE_IDLE;
                                        AuthManager.this.request(context, url, params, responseHandler, useBasicAuth);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        AuthManager.this.redirectToLogin(context);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    Log.w("log", "onFailure(int, Header[], Throwable, JSONObject) was not overriden, but callback was received", throwable);
                                    AuthManager.this.redirectToLogin(context);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    Log.w("log", responseString, throwable);
                                    AuthManager.this.redirectToLogin(context);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                    AuthManager.this.redirectToLogin(context);
                                }
                            };

                            AuthManager.getInstance().refreshToken(refresh, refreshTokenHandler);
                        } else {
                            Log.i(logTag, "extra err in original request6");
                            requestState = STATE_IDLE;
                            activity.hideProgress();
                            responseHandler.onFailure(statusCode, headers, throwable, errorResponse);
                        }
                    } else {
                        Log.i(logTag, "state sink err in original request");
                        requestState = STATE_IDLE;
                        activity.hideProgress();
                        responseHandler.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                }
            };
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
            e.printStackTrace();
        }

        // Set after the callback took its copy, so the next new request can start a refresh on a
        // 401.
        this.requestState = STATE_RETRYING;

        // basicHeaders is never null after construction. The bearer map is loaded from storage
        // only when nothing has set it yet.
        if (useBasicAuth) {
            RestClient.post(url, this.basicHeaders, params, requestCallback);
        } else {
            if (this.bearerHeaders == null) this.loadAccessToken();

            RestClient.post(url, this.bearerHeaders, params, requestCallback);
        }
    }

    /**
     * Calls RestClient.post directly, not request, so there is no progress indicator and no 401
     * handling: the outcome goes straight to handler. The path "token" is appended to the base
     * URL.
     */
    public void refreshToken(String refresh, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refresh);

        RestClient.post("token", this.basicHeaders, params, handler);
    }

    /**
     * The context must be an Activity, because of the casts below.
     */
    protected void redirectToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // If a LoginActivity already exists in the task, CLEAR_TOP brings it forward and closes
        // the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_pull_in_right, R.anim.activity_push_out_left);
        ((Activity) context).finish();
    }

}
