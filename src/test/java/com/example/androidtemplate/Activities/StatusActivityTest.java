/*
 * Checks that tapping retry on the status screen finishes the activity.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertTrue;

import com.example.androidtemplate.AppTestBase;
import com.example.androidtemplate.R;
import org.junit.Test;

public class StatusActivityTest extends AppTestBase {

    @Test
    public void retryClosesTheApp() {
        StatusActivity screen = launch(StatusActivity.class);
        screen.findViewById(R.id.retry_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
