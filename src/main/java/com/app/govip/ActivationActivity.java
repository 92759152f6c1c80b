/*
 * Runs the activation screen. The code field is prefilled from the stored "codeTemp" preference,
 * or from constants.DefaultCode when none is stored. Pressing the button saves the entered text
 * and then requests the categories endpoint, and that request is the check of the code. Any
 * successful response opens CategoriesActivity and closes this screen. A 401, 403 or 406 shows the
 * server's parsed message, and every other failure shows a generic retry toast.
 */
package com.app.govip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.app.govip.utils.Constants;

import interfaces.RequestCallBack;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ActivationActivity extends FragmentActivity {
    Button ActivateButton;
    EditText CodeText;
    Constants constants;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        constants = new Constants(ActivationActivity.this);
        ActivateButton = findViewById(R.id.activateButton);
        CodeText = findViewById(R.id.codeText);
        // After a successful activation, reopening this screen shows the last code typed.
        CodeText.setText(constants.sharedPref.getString("codeTemp", constants.DefaultCode));
        // Focus is given before the focus listener below is attached, so this first focus does not
        // run the listener's animation; the startup animation further down scales the button up
        // instead.
        ActivateButton.requestFocus();

        // The no-argument Handler posts to this thread's looper, so the keyboard is hidden on the
        // UI thread one second after creation.
        new Handler().postDelayed(() -> {
            hideKeyboard(ActivationActivity.this);
        }, 1000);

        ActivateButton.setOnClickListener(v -> {
            // Both keys are written before the request is sent, so a rejected code is also stored.
            // "code" is the key that sign-out in CategoriesActivity clears, while "codeTemp" is
            // kept for prefilling.
            constants.sharedPref.edit().putString("codeTemp", CodeText.getText().toString()).apply();
            constants.sharedPref.edit().putString("code", CodeText.getText().toString()).apply();
            GetCategories();
        });

        // Each animator is given only an end value, so it grows from the button's current scale to
        // 1.1 over one second, matching the focused look.
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(ActivateButton, "scaleX", 1.1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(ActivateButton, "scaleY", 1.1f);

        // Set the duration of the animations
        scaleDown.setDuration(1000);
        scaleDownY.setDuration(1000);

        // Play both animations together
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleDown).with(scaleDownY);
        animatorSet.start();
        // Gaining focus grows the button to 1.1x in 200 ms, and losing focus returns it to 1x; a
        // new AnimatorSet is built on every change.
        ActivateButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(ActivateButton, "scaleX", 1.1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(ActivateButton, "scaleY", 1.1f);

                // Set the duration of the animations
                scaleX.setDuration(200);
                scaleY.setDuration(200);

                // Play both animations together
                AnimatorSet scale = new AnimatorSet();
                scale.play(scaleX).with(scaleY);
                scale.start();
            } else {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(ActivateButton, "scaleX", 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(ActivateButton, "scaleY", 1f);

                // Set the duration of the animations
                scaleX.setDuration(200);
                scaleY.setDuration(200);

                // Play both animations together
                AnimatorSet scale = new AnimatorSet();
                scale.play(scaleX).with(scaleY);
                scale.start();
            }
        });
    }

    /**
     * finish() removes this screen, so pressing back from the categories screen does not return to
     * activation.
     */
    public void CallSuccess() {
        Toast.makeText(this, "Welcome to " + constants.AppName + " Enjoy the world" , Toast.LENGTH_LONG).show();
        startActivity(new Intent(this, CategoriesActivity.class));
        finish();
    }

    public void CallFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Uses the categories request as the activation check. The progress dialog cannot be dismissed
     * by the user and is dismissed in both callbacks.
     */
    public void GetCategories() {
        ProgressDialog progress = new ProgressDialog(ActivationActivity.this);
        progress.setTitle("Processing");
        progress.setMessage("Wait while Processing your request...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();
        String Url = constants.FormRequestGet(constants.BaseUrl + "/Categories", "", "", "", "","");
        Log.d("Categories", "Url: " + Url);
        constants.RequestUrlGet(Url, new RequestCallBack() {
            @Override
            public void Response(JSONObject response) {
                progress.dismiss();
                // The response body is never inspected, so any successful reply counts as a valid
                // code.
                CallSuccess();
                Log.d("Categories", "Response: " + response);
            }

            @Override
            public void Error(VolleyError error) {
                progress.dismiss();
                // Only these three statuses are read as a server message. A null networkResponse,
                // such as when no reply arrived, falls through to the generic toast.
                if (error.networkResponse != null && (error.networkResponse.statusCode == 401 || error.networkResponse.statusCode == 403 || error.networkResponse.statusCode == 406)) {
                    // The raw error bytes are decoded as UTF-8 before being handed to
                    // constants.parseMessage.
                    String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                    CallFail(constants.parseMessage(responseBody));
                } else {
                    Toast.makeText(ActivationActivity.this, "Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Static, so any activity can be passed in; here it is called from the delayed post in
     * onCreate.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
