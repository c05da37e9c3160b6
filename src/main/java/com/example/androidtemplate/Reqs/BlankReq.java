/*
 * Carries one string id with plain accessors, and @Keep stops shrinking from removing it.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

@Keep
public class BlankReq {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
