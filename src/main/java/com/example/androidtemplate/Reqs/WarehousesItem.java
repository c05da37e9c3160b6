/*
 * One warehouse as Gson reads it from a reply, with setters so code can also build or edit an item
 * by hand. @Keep stops shrinking from renaming the reflected fields.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class WarehousesItem {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("deleted")
    private String deleted;

    /**
     * The key must match the reply's spelling exactly; renaming it here leaves the field null
     * without any error.
     */
    @SerializedName("assined_warehouse_id")
    private String assined_warehouse_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getAssined_warehouse_id() {
        return assined_warehouse_id;
    }

    public void setAssined_warehouse_id(String assined_warehouse_id) {
        this.assined_warehouse_id = assined_warehouse_id;
    }
}
