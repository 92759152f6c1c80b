/*
 * Runs the main screen after activation. It requests the categories endpoint again, and one
 * response fills both the expiry text and a centred flexbox grid of categories. A separate
 * constants.getImage call loads the header logo. Because the two requests run independently, their
 * order of arrival is not fixed. A connectivity receiver registered in onCreate drives the wifi
 * icon and is unregistered in onDestroy. A handler started from onStart refreshes the clock text
 * every 20 seconds until onStop. Signing out clears the stored "code" and returns to
 * ActivationActivity.
 */
package com.app.govip;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.app.govip.adapters.CategoriesAdapter;
import com.app.govip.models.Category;
import com.app.govip.utils.Constants;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import interfaces.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesActivity extends FragmentActivity implements CategoriesAdapter.ItemClickListener {

    Constants constants;

    ImageView Logo;

    /**
     * Replaced by InitCategoriesView and read by onItemClick by position, so the clicked index
     * always refers to the most recently shown list.
     */
    ArrayList<Category> Categories;

    ConstraintLayout informationContainerLayout;

    TextView version;

    TextView serial;

    TextView LogoName;

    ImageView wifiType;

    ConnectivityReceiver connectivityReceiver;

    TextView ExpireAt;

    TextView DateAndTime;

    TextView dateAndTimeDate;

    /**
     * Holds the raw ExpiryDate from the last response and stays empty until one arrives.
     */
    String ExpiryDate = "";

    ConstraintLayout informationContainer;

    ConstraintLayout SignOutLayout;

    /**
     * This handler and the runnable below are always created and removed together by
     * getDateTimeAndUpdate.
     */
    public Handler updateDateTime;
    public Runnable updateDateTimeRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories_activity2);
        constants = new Constants(CategoriesActivity.this);
        Logo = findViewById(R.id.Logo);
        wifiType = findViewById(R.id.wifitype);
        // If constructing the receiver throws, the field stays null and onDestroy skips
        // unregistering.
        try {
            connectivityReceiver = new ConnectivityReceiver(wifiType);
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        version = findViewById(R.id.version);
        version.setText("Version: " + constants.AppVersion);
        SignOutLayout = findViewById(R.id.signOutLayout);
        informationContainerLayout = findViewById(R.id.informationContainerLayout);
        informationContainer = findViewById(R.id.informationContainer);
        ExpireAt = findViewById(R.id.expireAt);
        DateAndTime = findViewById(R.id.dateAndTime);
        serial = findViewById(R.id.serial);
        serial.setText("Mac Address: " + constants.getMacAddress());
        SignOutLayout.setOnFocusChangeListener((view, selected) -> {
            if (selected) {
                // Context.getDrawable(int) exists only from API 21, so older devices use the
                // Resources overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    SignOutLayout.setBackground(getDrawable(R.drawable.gradiantselector));
                } else {
                    SignOutLayout.setBackground(getResources().getDrawable(R.drawable.gradiantselector));
                }
                SignOutLayout.setSelected(true);
            } else {
                SignOutLayout.setBackground(null);
                SignOutLayout.setSelected(false);
            }
        });
        SignOutLayout.setOnClickListener(v -> {
            // Writing null for a SharedPreferences key removes it. Only "code" is cleared, so
            // "codeTemp" still prefills the activation field.
            constants.sharedPref.edit().putString("code", null).apply();
            startActivity(new Intent(this, ActivationActivity.class));
            finish();
        });
        informationContainerLayout.setOnFocusChangeListener((view, selected) -> {
            if (selected) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    informationContainerLayout.setBackground(getDrawable(R.drawable.gradiantselector));
                } else {
                    informationContainerLayout.setBackground(getResources().getDrawable(R.drawable.gradiantselector));
                }
                informationContainerLayout.setSelected(true);
            } else {
                informationContainerLayout.setBackground(null);
                informationContainerLayout.setSelected(false);
            }
        });
        informationContainerLayout.setOnClickListener(v -> {
            popupMessage();
        });
        GetCategories();
        constants.getImage(new RequestCallBack() {
            @Override
            public void Response(JSONObject response) {
                try {
                    // The logo URL must sit at Settings.Logo. A missing key is logged and the
                    // previous image is kept.
                    JSONObject Settings = response.getJSONObject("Settings");
                    String Image = Settings.getString("Logo");
                    Log.d("its_the_image", Image);
                    // The application context is used so the load is not tied to this activity's
                    // lifecycle.
                    Glide.with(getApplicationContext())
                            .load(Image)
                            .into(Logo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void Error(VolleyError error) {

            }
        });
    }

    /**
     * Converts the "Data" array into Category objects. If "Data" is missing, the array stays empty
     * and an empty list is returned.
     */
    public ArrayList<Category> ExtractCategories(JSONObject Data) {
        JSONArray Categs = new JSONArray();
        try {
            Log.d("ExtractCategories", "ExtractCategories: " + Data.toString());
            Categs = Data.getJSONArray("Data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<Category> Cats = new ArrayList<Category>();
        for (int i = 0; i < Categs.length(); i++) {
            // An element that is not an object is replaced by an empty one, so it still yields a
            // Category.
            JSONObject obj = new JSONObject();
            try {
                obj = Categs.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Fields are set in order until the first missing key, and the rest keep Category's
            // defaults. Every element is still added, so the list length always equals the array
            // length.
            Category cat = new Category();
            try {
                cat.setId(obj.getString("_id"));
                cat.setName(obj.getString("Name"));
                cat.setLogo(obj.getString("Logo"));
                cat.setType(obj.getString("Type"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Cats.add(cat);
        }

        return Cats;
    }

    /**
     * Copies the current expiry, version and serial texts from the screen into a dialog. The local
     * version and serial variables shadow the fields, which is why "this." is used on the
     * right-hand side.
     */
    public void popupMessage() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Info");
        alertDialog.setIcon(R.drawable.info);
        // Inflate the custom layout/view
        View customLayout = getLayoutInflater().inflate(R.layout.information, null);
        alertDialog.setView(customLayout);
        TextView expire_content = customLayout.findViewById(R.id.expire_text_view);
        TextView version = customLayout.findViewById(R.id.version_text_view);
        TextView serial = customLayout.findViewById(R.id.serial_text_view);
        expire_content.setText(ExpireAt.getText());
        version.setText(this.version.getText());
        serial.setText(this.serial.getText());
        alertDialog.create().show();
    }

    public String getTime() {
        // Follows the device's 12- or 24-hour setting through the context's time format.
        return "Time: " + DateFormat.getTimeFormat(getApplicationContext()).format(Calendar.getInstance().getTime());
    }

    public String getDate() {
        Calendar calendar = Calendar.getInstance();
        // Uses a fixed day/month/year pattern regardless of locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return "Date: " + simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Cancels any earlier loop first, so repeated onStart calls never leave two loops running at
     * once.
     */
    public void getDateTimeAndUpdate() {
        if (updateDateTime != null) {
            updateDateTime.removeCallbacks(updateDateTimeRunnable);
            updateDateTime = null;
            updateDateTimeRunnable = null;
        }
        updateDateTime = new Handler();

        updateDateTimeRunnable = new Runnable() {
            @Override
            public void run() {
                // The reschedule sits in finally, so a failing setText does not stop the loop.
                // Exceptions are swallowed.
                try {
                    DateAndTime.setText(getTime());
                } catch (Exception e) {
                } finally {
                    updateDateTime.postDelayed(this, 20_000);
                }
            }
        };
        // The first refresh comes 20 seconds after start; until then the time is whatever
        // getExpiryDateAndMessage last wrote.
        updateDateTime.postDelayed(updateDateTimeRunnable, 20_000);
    }

    /**
     * Both keys are read before any text is set. If "message" is missing, ExpiryDate is stored but
     * the on-screen text is not changed.
     */
    public void getExpiryDateAndMessage(JSONObject Data) {
        try {
            this.ExpiryDate = Data.getString("ExpiryDate");
            String message = Data.getString("message");
            // Every "at" substring is replaced, including inside words; for example, "due at 5"
            // becomes "due Date 5".
            this.ExpireAt.setText(this.ExpiryDate.replace("at", "Date"));
            this.DateAndTime.setText(getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The expiry view is shown even when parsing failed.
            this.ExpireAt.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Expiry text is set before the category list is built from the same response. Errors are
     * ignored, so the grid stays empty.
     */
    public void GetCategories() {
        String Url = constants.FormRequestGet(constants.BaseUrl + "/Categories", "", "", "", "","");
        constants.RequestUrlGet(Url, new RequestCallBack() {
            @Override
            public void Response(JSONObject response) {
                getExpiryDateAndMessage(response);
                InitCategoriesView(ExtractCategories(response));
                Log.d("Categories", "Response: " + response);
            }

            @Override
            public void Error(VolleyError error) {

            }

        });
    }

    /**
     * Builds a new layout manager and adapter on every call. The flexbox lays items in rows and
     * centres them on both axes.
     */
    public void InitCategoriesView(ArrayList<Category> categories) {
        Categories = categories;
        RecyclerView CategoriesList = findViewById(R.id.Categories);

        FlexboxLayoutManager flxMgr = new FlexboxLayoutManager(this);
        flxMgr.setFlexDirection(FlexDirection.ROW);
        flxMgr.setJustifyContent(JustifyContent.CENTER);
        flxMgr.setAlignItems(AlignItems.CENTER);

        CategoriesList.setLayoutManager(flxMgr);
        CategoriesAdapter categoriesAdapter = new CategoriesAdapter(CategoriesActivity.this, Categories);
        categoriesAdapter.setClickListener(this);
        CategoriesList.setAdapter(categoriesAdapter);
        // With exactly one category, it opens straight away; the view is null because onItemClick
        // does not read it.
        if (Categories.size() == 1) {
            onItemClick(null, 0);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent;
        // Uses a case-insensitive substring match, so types such as "Live" or "LiveTV" open
        // LiveActivity and anything else opens ItemActivity.
        if (Categories.get(position).getType().toLowerCase().contains("live")) {
            intent = new Intent(this, LiveActivity.class);
        } else {
            intent = new Intent(this, ItemActivity.class);
        }
        intent.putExtra("_id", Categories.get(position).getId());
        intent.putExtra("Type", Categories.get(position).getType());
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible and restarts the clock loop.
        getDateTimeAndUpdate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The clock loop pauses while the screen is hidden; onStart starts it again.
        if (updateDateTime != null) {
            updateDateTime.removeCallbacks(updateDateTimeRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }
}
