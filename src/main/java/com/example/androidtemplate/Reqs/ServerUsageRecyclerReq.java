package com.example.androidtemplate.Reqs;

/**
 * One row of the server-usage list: what is counted and how many.
 */
public class ServerUsageRecyclerReq {

    private String title;
    private String count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
