/*
 * One episode of a series, as SeriesVideoActivity loads it: its server id and name.
 */
package com.app.govip.models;

public class Episode {
    private String id;
    private String name;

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
}
