/*
 * Checks the dashboard's title, its six rows, and that tapping the third row starts Gallery80557.
 */
package brasano.eyeshadow.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    static ListView galleryList(Dashboard dashboard) {
        // The ListView is the content view, so it is the first child of the android.R.id.content
        // frame.
        return (ListView) ((ViewGroup) dashboard.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void listsTheSixGalleriesAndATapOpensOne() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        ListView list = galleryList(dashboard);
        assertEquals("Eyeshadow", dashboard.getActionBar().getTitle().toString());
        // All six rows are laid out as child views here, so the child count equals the gallery
        // count.
        assertEquals(6, list.getChildCount());
        assertEquals("Gallery 3", ((TextView) list.getChildAt(2)).getText().toString());

        // Position 2 indexes GALLERIES[2], which is Gallery80557.
        list.performItemClick(list.getChildAt(2), 2, 2);

        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery80557.class.getName(), started.getComponent().getClassName());
    }
}
