/*
 * A favourite stored on the device: the item's server id, name, picture, the Type of its category
 * and its subcategory. Version 1 of the database had no SubCategory column.
 */
package com.app.govip.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Media {
    @PrimaryKey
    @NonNull
    public String id;
    public String Name;
    public String Image;
    public String Type;
    public String SubCategory;

    public Media(@NonNull String id, String Name, String Image, String Type, String SubCategory) {
        this.id = id;
        this.Name = Name;
        this.Image = Image;
        this.Type = Type;
        this.SubCategory = SubCategory;
    }
}
