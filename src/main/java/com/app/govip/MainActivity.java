/*
 * Splash screen that plays a launch sound and enlarges the headline over 1.5 seconds. After 3
 * seconds it stops the sound and checks whether an activation code is saved. With a code it
 * requests the category list: success opens CategoriesActivity, status 401, 403 or 406 opens
 * ActivationActivity, and other errors retry after 10 seconds through restartHandler. Without a
 * code it goes straight to ActivationActivity. A progress dialog shows when the sound finishes and
 * is dismissed when the request ends.
 */
package com.app.govip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.app.govip.utils.Constants;

import interfaces.RequestCallBack;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity  {

    ProgressDialog progress;
    TextView HeadLine;
    /**
     * Created in restartOperation before any request can fail; onDestroy removes it and sets both
     * fields to null.
     */
    public Runnable restartRunnable;

    public Handler restartHandler;
    Constants constants;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        constants = new Constants(MainActivity.this);
        HeadLine = findViewById(R.id.headLine);
        restartOperation();

        final MediaPlayer player = MediaPlayer.create(this, R.raw.launchedzz);

        player.start();
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(HeadLine, "scaleX", 1.3f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(HeadLine, "scaleY", 1.3f);
        scaleDownX.setDuration(1500);
        scaleDownY.setDuration(1500);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);

        scaleDown.start();

        // The dialog appears only if the sound completes before the 3-second stop below; otherwise
        // progress stays null.
        player.setOnCompletionListener( mediaPlayer -> {
            try {
                progress = new ProgressDialog(this);
                progress.setTitle("Checking");
                progress.setMessage("Wait while checking your identity...");
                progress.setCancelable(false);
                progress.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        // After 3000 ms the player is stopped and released. The finally block makes sure
        // checkActivation still runs if stopping throws, unless the splash was closed meanwhile.
        new Handler().postDelayed(() -> {
            try {
                player.stop();
                player.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (!isDestroyed()) checkActivation();
            }
        }, 3000);

    }

    public void isSignedIn() {
        Log.d("MainActivityK", "Inside isSignedIn");
        // Only the presence of "code" in the shared preferences is checked; its value is not
        // examined here.
        if (constants.sharedPref.getString("code", null) != null) {
            GetCategories();
        } else {
            CallFail();
        }
    }

    public void checkActivation() {
        isSignedIn();
    }

    public void CallSuccess() {
        startActivity(new Intent(MainActivity.this, CategoriesActivity.class));
        finish();
    }
    
    public void CallFail() {
        startActivity(new Intent(MainActivity.this, ActivationActivity.class));
        finish();
    }

    public void restartOperation() {
        restartHandler = new Handler();
        restartRunnable = this::GetCategories;

    }

    public void GetCategories() {
        String Url = constants.FormRequestGet(constants.BaseUrl + "/Categories", "", "", "", "", "");

        constants.RequestUrlGet(Url, new RequestCallBack() {
            @Override
            public void Response(JSONObject response) {
                // progress is null when the sound never reached completion, so the dialog is
                // dismissed only if it was shown.
                if(progress != null) progress.dismiss();

                CallSuccess();
                Log.d("Categories", "Response: " + response);
            }

            @Override
            public void Error(VolleyError error) {
                try {
                    if(progress != null) progress.dismiss();
                    // An error with no network response, such as a timeout, has no message to show
                    // and takes the restart path below.
                    if (error.networkResponse != null) {
                        String ResponseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                        Toast.makeText(MainActivity.this,constants.parseMessage(ResponseBody), Toast.LENGTH_LONG).show();
                    }

                    if (error.networkResponse != null && (error.networkResponse.statusCode == 401 || error.networkResponse.statusCode == 403 || error.networkResponse.statusCode == 406)) {
                        CallFail();
                    } else {
                        Toast.makeText(MainActivity.this,"Restarting.", Toast.LENGTH_SHORT).show();
                        try {
                            // Retries GetCategories after 10000 ms, unless onDestroy has already
                            // cleared the handler or runnable.
                            if (restartHandler != null && restartRunnable != null) { restartHandler.postDelayed(restartRunnable, 10000);}
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    if (restartHandler != null && restartRunnable != null) { restartHandler.postDelayed(restartRunnable, 10000);}
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes any pending retry so it does not start a request after the activity is gone. The
        // null fields then stop the error handler from posting new ones.
        if (restartHandler != null) {
            restartHandler.removeCallbacks(restartRunnable);
        }

        restartHandler = null;
        restartRunnable = null;

    }
}
