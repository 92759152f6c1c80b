/*
 * What a player screen is given under Constants.Movie. videoUrl holds the item's server id, which
 * the session request names; type is the Type of its category.
 */
package com.app.govip;

import java.io.Serializable;

/**
 * Carries one item from the screen that picks it to VideoActivity and its subclasses, which read
 * it back with getSerializableExtra; being Serializable is what lets it travel in the Intent, and
 * only title, video URL, Type and subcategory have getters.
 */
public class Movie implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String title;
    private String description;
    private String videoUrl;
    private String cardImageUrl;
    private String backgroundImageUrl;
    private String type;
    private String subCategory;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * SeriesVideoActivity puts this in its /Episodes path, and LiveVideoActivity matches it
     * against channel ids to choose the starting channel, falling back to the first.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    /**
     * Sent as the type parameter when creating a session and in the stream URL; AddParameters
     * drops it when null or empty.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * LiveVideoActivity uses this in its channel request path and copies it onto each loaded
     * channel.
     */
    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
}
