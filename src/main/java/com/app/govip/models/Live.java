/*
 * One item of a list: a channel, a movie or a series, with its picture, the Type of its category,
 * its subcategory and whether it is stored as a favourite on the device.
 */
package com.app.govip.models;

public class Live {
    private String id;
    private String name;
    private String image;
    private String type;
    private String subCategory;
    private boolean fav = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }
}
