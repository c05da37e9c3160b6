/*
 * Sets up the analytics screen: the layout is set first because Admin.HandleToolBar and the click
 * listener look up its views, the toolbar gets the title "Analytics", and tapping the top-selling
 * entry opens TopTenSellingIems.
 */
package com.example.androidtemplate.Activities.Analytics;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;

/**
 * The analytics menu of the navigation drawer.
 */
public class Analytics extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics);
        Admin.HandleToolBar(this, "Analytics", (ImageView) findViewById(R.id.go_back_img), (TextView) findViewById(R.id.title_head_txt));
        findViewById(R.id.top_selling_txt).setOnClickListener(v -> Admin.HandleActivityOpener(this, TopTenSellingIems.class));
    }
}
