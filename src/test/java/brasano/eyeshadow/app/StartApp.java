package brasano.eyeshadow.app;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of a user's run (README): starts the launcher activity under Robolectric and
 * prints what its screen shows. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        ListView list = DashboardTest.galleryList(dashboard);
        StringBuilder screen = new StringBuilder("\n== " + dashboard.getActionBar().getTitle() + " ==\n");
        for (int i = 0; i < list.getChildCount(); i++) {
            screen.append("  ").append(((TextView) list.getChildAt(i)).getText()).append('\n');
        }
        System.out.println(screen);
    }
}
