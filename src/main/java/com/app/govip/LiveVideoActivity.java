/*
 * Plays a live channel: the Movie it is given holds the channel's id as its video URL, its Type and
 * its subcategory. It loads that subcategory's channels from the server, lists them over the player
 * with LivesInControllarAdapter and plays the given one. D-pad up and down step to the next and
 * previous channel, and clicking another channel plays it.
 */
package com.app.govip;

import android.view.KeyEvent;
import android.view.View;

import com.android.volley.VolleyError;
import com.app.govip.adapters.LivesInControllarAdapter;
import com.app.govip.models.Live;

import interfaces.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoActivity extends VideoActivity implements LivesInControllarAdapter.ItemClickListener {

    LivesInControllarAdapter livesAdapter;

    @Override
    public void Load() {
        GetLives();
    }

    /**
     * The same request as LiveActivity.GetLives; a failed request closes the screen.
     */
    public void GetLives() {
        String url = constants.FormRequestGet(constants.BaseUrl + "/" + movie.getType() + "/" + movie.getSubCategory(), "", movie.getSubCategory(), "", "", "");
        constants.RequestUrlGet(url, new RequestCallBack() {
            @Override
            public void Response(JSONObject response) {
                InitLivesView(ExtractLives(response));
            }

            @Override
            public void Error(VolleyError error) {
                finish();
            }
        });
    }

    public ArrayList<Live> ExtractLives(JSONObject Data) {
        ArrayList<Live> lives = new ArrayList<>();
        try {
            JSONArray Arr = Data.getJSONArray("Data");
            for (int i = 0; i < Arr.length(); i++) {
                JSONObject Obj = Arr.getJSONObject(i);
                Live live = new Live();
                live.setId(Obj.getString("_id"));
                live.setName(Obj.getString("Name"));
                live.setSubCategory(movie.getSubCategory());
                live.setType(movie.getType());
                lives.add(live);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lives;
    }

    /**
     * Starts at the given channel, or at the first when the list does not hold it. With no
     * channels the adapter shows a toast and closes the screen, and nothing plays.
     */
    public void InitLivesView(ArrayList<Live> lives) {
        int pos = 0;
        for (int i = 0; i < lives.size(); i++) {
            if (lives.get(i).getId().equals(movie.getVideoUrl())) pos = i;
        }
        livesAdapter = new LivesInControllarAdapter(this, lives, pos);
        livesAdapter.setClickListener(this);
        InControllarList.setAdapter(livesAdapter);
        InControllarList.setVisibility(View.VISIBLE);
        if (!lives.isEmpty()) {
            GetSessionID(lives.get(pos).getId());
        }
    }

    @Override
    public void onLiveClick(View view, int position) {
        GetSessionID(livesAdapter.mData.get(position).getId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (livesAdapter != null && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            livesAdapter.nextChannel();
            return true;
        }
        if (livesAdapter != null && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            livesAdapter.prevChannel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
