/*
 * Describes one unit option parsed from JSON by Gson, plus a boolean is_default flag that starts
 * false.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UnitsItem {

    @SerializedName("deleted")
    private String deleted;

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /**
     * Has no SerializedName, so under Gson's default naming it is read from a key spelled
     * "is_default" if present and otherwise stays false; toString leaves it out.
     */
    private boolean is_default=false;


    public String getDeleted(){
        return deleted;
    }

    public String getId(){
        return id;
    }

    public String getTitle(){
        return title;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setDeleted(String deleted){
        this.deleted = deleted;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public void setTitle(String title){
        this.title = title;
    }

    @Override
    public String toString(){
        return
                "UnitsItem{" +
                        "deleted = '" + deleted + '\'' +
                        ",id = '" + id + '\'' +
                        ",title = '" + title + '\'' +
                        "}";
    }
}
