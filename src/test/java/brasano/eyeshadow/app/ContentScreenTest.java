/*
 * Checks that a photo screen of Gallery80558 shows Up, and that Up starts Gallery80558 and
 * finishes the photo screen.
 */
package brasano.eyeshadow.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ContentScreenTest {

    @Test
    public void upReturnsToTheGalleryThatOpenedIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery80558_Content.class)
                .putExtra("index_position", 2);
        Gallery80558_Content content = Robolectric.buildActivity(Gallery80558_Content.class, intent).setup().get();
        // Up only shows when the theme name contains material, so this also checks the test theme.
        assertTrue((content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // True only when the parent class loaded and was started.
        assertTrue(content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));

        Intent up = shadowOf(content).getNextStartedActivity();
        // The parent is the content class name with _Content removed.
        assertEquals(Gallery80558.class.getName(), up.getComponent().getClassName());
        assertTrue(content.isFinishing());
    }
}
