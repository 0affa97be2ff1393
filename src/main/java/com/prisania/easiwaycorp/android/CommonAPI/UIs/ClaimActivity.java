/*
 * Claim form screen where the user types a title and content and sends them to the server.
 * onCreate sets the layout and configures the navigation bar, showing the left icon button and the
 * right text button labelled send. The right button runs sendClaim, which posts both fields
 * through AuthManager. On success a toast appears and the screen closes through onBackPressed. On
 * failure a toast appears and the screen stays open, so the same text can be sent again.
 */
package com.prisania.easiwaycorp.android.CommonAPI.UIs;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.prisania.easiwaycorp.android.CommonAPI.rest.AuthManager;
import com.prisania.easiwaycorp.android.R;
import com.prisania.easiwaycorp.android.Views.BaseActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ClaimActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_claim_activity);
        setupViews();
    }

    private void setupViews() {
        setNavBarLeftButton(DisplayState.SHOW);
        setNavBarRightButton(DisplayState.HIDE);
        setNavBarLeftTextButton(DisplayState.HIDE);
        setNavBarRightTextButton(DisplayState.SHOW);
        setNavBarLeftIcon(R.drawable.nav_btn_close);
        setNavBarTitleRes(R.string.btn_send_claim);
        setNavBarRightText(R.string.btn_send);
    }

    /**
     * A tap on the titlecon or contentcon container moves focus into the matching EditText; any
     * other view id is ignored.
     */
    public void onClickField(View v) {
        switch (v.getId()) {
            case R.id.titlecon:
                ((EditText) findViewById(R.id.title)).requestFocus();
                break;
            case R.id.contentcon:
                ((EditText) findViewById(R.id.content)).requestFocus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, then applies the down transition; the left
        // nav button and a successful send both end here.
        finish();
        applyDownTransition();
    }

    @Override
    public void onNavBarLeftBtnPressed(View button) {
        onBackPressed();
    }

    @Override
    public void onNavBarRightBtnPressed(View button) {
        sendClaim();
    }

    private void sendClaim() {
        RequestParams params = new RequestParams();
        JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Toast.makeText(getApplicationContext(), R.string.txt_send_claim_success, Toast.LENGTH_SHORT).show();
                onBackPressed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A status code of 0 means no HTTP response arrived, which is reported as no
                // internet; any other code is reported as a failed claim request.
                if (statusCode == 0) {
                    Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getStringSafe(R.string.fail_to_request_claim), Toast.LENGTH_SHORT).show();
                }
            }
        };
        EditText titleText = (EditText) findViewById(R.id.title);
        EditText contentText = (EditText) findViewById(R.id.content);
        // Each field's Editable is passed as typed, with no length check, so empty text is sent as
        // it is.
        params.put("title", titleText.getText());
        params.put("content", contentText.getText());
        AuthManager.getInstance().request(this, "users/send_claim", params, jsonHandler, false);
    }

}
