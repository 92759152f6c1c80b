/*
 * One entry of the /Categories answer: its server id, name, logo URL and Type, which decides
 * whether it opens LiveActivity or ItemActivity.
 */
package com.app.govip.models;

public class Category {
    private String id;
    private String name;
    private String logo;
    private String type = "";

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
