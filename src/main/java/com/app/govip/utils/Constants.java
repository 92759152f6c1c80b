/*
 * What every screen shares: the app's settings and stored preferences, and the requests to the
 * server. BaseUrl is read from the app's R.string.base_url setting. Each FormRequest* helper adds
 * what identifies the subscriber (the stored "code" and this device's MAC address) and the
 * non-empty arguments as URL-encoded query parameters. RequestUrlGet sends a GET through one Volley
 * queue for the whole app and hands the JSON answer or the error to the callback on the main thread.
 */
package com.app.govip.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.app.govip.R;

import interfaces.RequestCallBack;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class Constants {

    public static String AppName = "GoVip";

    /**
     * The Intent extra under which a player screen gets its Movie.
     */
    public static String Movie = "Movie";

    public static String InfoFavEnglish = "Long press an item to add it to your favourites, and long press it again to remove it. The Favourites button lists them.";
    public static String InfoFavArabic = "اضغط مطولاً على أي عنصر لإضافته إلى المفضلة، واضغط عليه مطولاً مرة أخرى لإزالته. يعرضها زر المفضلة.";
    public static String InfoFavIran = "برای افزودن یک مورد به علاقه‌مندی‌ها آن را طولانی فشار دهید و برای حذف آن دوباره طولانی فشار دهید. دکمهٔ علاقه‌مندی‌ها آن‌ها را نشان می‌دهد.";

    /**
     * Used when the device has no network interface with a hardware address.
     */
    static final String NoMacAddress = "02:00:00:00:00:00";

    /**
     * What the activation field shows when no code was typed before: empty, so no working code.
     */
    public String DefaultCode = "";

    public String BaseUrl;

    public String AppVersion = "";

    public SharedPreferences sharedPref;

    private static RequestQueue queue;

    /**
     * Read once: every request names this device by it.
     */
    private static String MacAddress;

    public Constants(Context context) {
        BaseUrl = context.getString(R.string.base_url);
        sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        try {
            AppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String FormRequestGet(String Url, String CategoryId, String SubCategoryId, String SerieId, String ItemId, String Type) {
        return AddParameters(Url, new String[]{"category", "subCategory", "serie", "item", "type"},
                CategoryId, SubCategoryId, SerieId, ItemId, Type);
    }

    /**
     * The query is part of the path; spaces in it are encoded so that the request line stays valid.
     */
    public String FormRequestSearch(String Url) {
        return AddParameters(Url.replace(" ", "%20"), new String[]{});
    }

    public String FormRequestGetSession(String Url, String CategoryId, String SubCategoryId, String SerieId, String ItemId, String Type, String MediaId) {
        return AddParameters(Url, new String[]{"category", "subCategory", "serie", "item", "type", "media"},
                CategoryId, SubCategoryId, SerieId, ItemId, Type, MediaId);
    }

    public String GetSessionUrl(String Url, String CategoryId, String SubCategoryId, String SerieId, String SessionId, String Type, String Key) {
        return AddParameters(Url, new String[]{"category", "subCategory", "serie", "session", "type", "key"},
                CategoryId, SubCategoryId, SerieId, SessionId, Type, Key);
    }

    private String AddParameters(String Url, String[] Names, String... Values) {
        StringBuilder url = new StringBuilder(Url);
        url.append(Url.contains("?") ? "&" : "?");
        url.append("code=").append(Encode(sharedPref.getString("code", "")));
        url.append("&mac=").append(Encode(getMacAddress()));
        for (int i = 0; i < Names.length; i++) {
            if (Values[i] != null && !Values[i].isEmpty()) {
                url.append('&').append(Names[i]).append('=').append(Encode(Values[i]));
            }
        }
        return url.toString();
    }

    private static String Encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void RequestUrlGet(String Url, RequestCallBack callBack) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, Url, null, callBack::Response, callBack::Error);
        Queue().add(request);
    }

    /**
     * Answers are not cached: every screen asks the server again.
     */
    private static synchronized RequestQueue Queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    /**
     * The server's error bodies are {"message": ...}; any other body is shown as it is.
     */
    public String parseMessage(String body) {
        try {
            return new JSONObject(body).getString("message");
        } catch (JSONException e) {
            return body;
        }
    }

    public String getMacAddress() {
        if (MacAddress == null) MacAddress = ReadMacAddress();
        return MacAddress;
    }

    private static String ReadMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (networkInterface.isLoopback() || mac == null || mac.length == 0) continue;
                StringBuilder address = new StringBuilder();
                for (byte b : mac) {
                    if (address.length() > 0) address.append(':');
                    address.append(String.format("%02x", b));
                }
                return address.toString();
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return NoMacAddress;
    }

    /**
     * The server's settings, whose Settings.Logo is the logo's URL.
     */
    public void getImage(RequestCallBack callBack) {
        RequestUrlGet(FormRequestGet(BaseUrl + "/Settings", "", "", "", "", ""), callBack);
    }
}
