/*
 * One subcategory row: the server's id and name and the category it belongs to. An internal entry,
 * such as LiveActivity's "Favourite (n)", comes from the device and has no server id.
 */
package com.app.govip.models;

public class SubCategory {
    private String id;
    private String name;
    private String category;
    private boolean internal = false;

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

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }
}
