/*
 * Creates widgets from MyWidgetProvider with its layout through Robolectric's widget manager
 * shadow, taps the first widget's card and checks that the toast names that widget's id.
 */
package com.example.androidtemplate.Modules;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import com.example.androidtemplate.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWidgetProviderTest {

    @Test
    public void updatePutsTheCardOnEachWidgetAndItsClickToastsItsOwnId() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Two widgets are created so the toast must match the first widget's own id.
        int[] ids = widgets.createWidgets(MyWidgetProvider.class, R.layout.widget_layout, 2);
        int id = ids[0];
        View widget = widgets.getViewFor(id);

        widget.findViewById(R.id.card).performClick();
        // The main looper is idled so that anything the click queued runs before the toast is
        // read.
        shadowOf(getMainLooper()).idle();

        assertEquals("Card Clicked - Widget ID: " + id, ShadowToast.getTextOfLatestToast());
    }
}
