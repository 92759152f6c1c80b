/*
 * Plays a series: the Movie it is given holds the series' id as its video URL. It loads the
 * series' episodes from the server, lists them over the player with EpisodesInControllarAdapter and
 * plays the first. D-pad up and down step to the next and previous episode, and clicking another
 * episode plays it.
 */
package com.app.govip;

import android.view.KeyEvent;
import android.view.View;

import com.android.volley.VolleyError;
import com.app.govip.adapters.EpisodesInControllarAdapter;
import com.app.govip.models.Episode;

import interfaces.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesVideoActivity extends VideoActivity implements EpisodesInControllarAdapter.ItemClickListener {

    EpisodesInControllarAdapter episodesAdapter;

    @Override
    public void Load() {
        GetEpisodes();
    }

    /**
     * A failed request closes the screen.
     */
    public void GetEpisodes() {
        String url = constants.FormRequestGet(constants.BaseUrl + "/Episodes/" + movie.getVideoUrl(), "", "", movie.getVideoUrl(), "", "");
        constants.RequestUrlGet(url, new RequestCallBack() {
            @Override
            public void Response(JSONObject response) {
                InitEpisodesView(ExtractEpisodes(response));
            }

            @Override
            public void Error(VolleyError error) {
                finish();
            }
        });
    }

    public ArrayList<Episode> ExtractEpisodes(JSONObject Data) {
        ArrayList<Episode> episodes = new ArrayList<>();
        try {
            JSONArray Arr = Data.getJSONArray("Data");
            for (int i = 0; i < Arr.length(); i++) {
                JSONObject Obj = Arr.getJSONObject(i);
                Episode episode = new Episode();
                episode.setId(Obj.getString("_id"));
                episode.setName(Obj.getString("Name"));
                episodes.add(episode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return episodes;
    }

    /**
     * With no episodes the adapter shows a toast and closes the screen, and nothing plays.
     */
    public void InitEpisodesView(ArrayList<Episode> episodes) {
        episodesAdapter = new EpisodesInControllarAdapter(this, episodes, 0);
        episodesAdapter.setClickListener(this);
        InControllarList.setAdapter(episodesAdapter);
        InControllarList.setVisibility(View.VISIBLE);
        if (!episodes.isEmpty()) {
            GetSessionID(episodes.get(0).getId());
        }
    }

    @Override
    public void onSerieClick(View view, int position) {
        GetSessionID(episodesAdapter.mData.get(position).getId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (episodesAdapter != null && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            episodesAdapter.nextChannel();
            return true;
        }
        if (episodesAdapter != null && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            episodesAdapter.prevChannel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
