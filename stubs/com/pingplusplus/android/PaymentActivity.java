// Stand-in for Ping++'s PaymentActivity (com.pingxx:pingpp-android; no registry serves it). Billing: nothing is
// ever paid here. It finishes at once with RESULT_OK and the extra "pay_result": "fail" (with "error_msg") when the
// charge in extra com.pingplusplus.android.PaymentActivity.CHARGE is missing or not a JSON object, else "cancel"
// (the user backed out) - unless a test has set the next answer with setNextResultForTest.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {
    private static String nextResult;

    /** Only tests call this: the next payment answers {@code result} ("success", "fail", "cancel", "invalid"). */
    public static void setNextResultForTest(String result) {
        nextResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        String charge = getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        String result = "cancel";
        try {
            new JSONObject(charge == null ? "" : charge);
        } catch (JSONException e) {
            result = "fail";
            data.putExtra("error_msg", "invalid_charge");
        }
        if (nextResult != null) {
            result = nextResult;
            nextResult = null;
        }
        data.putExtra("pay_result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
