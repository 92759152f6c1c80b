/*
 * Plays the Movie it is given under Constants.Movie: it asks the server for a session for the item
 * (Sessions/Create with the item's id and Type) and plays GetSessionUrl's stream of that session in
 * an ExoPlayer, which it stops and releases when it closes. SeriesVideoActivity and
 * LiveVideoActivity are this screen with a list of episodes or channels over the player; Load is
 * what each of them starts with.
 */
package com.app.govip;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.app.govip.utils.Constants;

import interfaces.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends FragmentActivity {

    Movie movie;
    Constants constants;
    PlayerView videoView;
    ExoPlayer player;
    /**
     * The episode or channel list over the player; it stays hidden for a movie.
     */
    RecyclerView InControllarList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        constants = new Constants(this);
        movie = (Movie) getIntent().getSerializableExtra(Constants.Movie);
        videoView = findViewById(R.id.video_view);
        InControllarList = findViewById(R.id.Lives);
        InControllarList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        player = new ExoPlayer.Builder(this).build();
        videoView.setPlayer(player);
        Load();
    }

    public void Load() {
        GetSessionID(movie.getVideoUrl());
    }

    /**
     * Asks the server for a session for the item with this id, then plays its stream.
     */
    public void GetSessionID(String id) {
        String url = constants.FormRequestGetSession(constants.BaseUrl + "/Sessions/Create", "", "", "", id, movie.getType(), id);
        constants.RequestUrlGet(url, new RequestCallBack() {
            @Override
            public void Response(JSONObject response) {
                try {
                    StartStream(response.getString("id"));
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
     * Does nothing once the screen has closed and released the player.
     */
    public void StartStream(String Key) {
        if (player == null) return;
        player.stop();
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(constants.GetSessionUrl(constants.BaseUrl + "/Sessions", "", "", "", Key, movie.getType(), Key)));
        player.setMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * Shows the list over the player, or hides it when it is shown.
     */
    public void onDoubleClickLive() {
        if (InControllarList.getVisibility() == View.VISIBLE) {
            InControllarList.setVisibility(View.GONE);
        } else {
            InControllarList.setVisibility(View.VISIBLE);
            InControllarList.requestFocus();
        }
    }

    /**
     * Enter or centre brings a hidden list back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                && InControllarList.getAdapter() != null && InControllarList.getVisibility() != View.VISIBLE) {
            onDoubleClickLive();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
