/*
 * Checks ImageCache and ImageLoadTask together with background work run inline: a miss starts the
 * task and returns null, a later hit returns the cached drawable without running its task, and a
 * decoded image reaches only a view whose tag still holds its path.
 */
package brasano.eyeshadow.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void runImageTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void aMissStartsTheTaskAndAHitReturnsTheCachedDrawableWithoutOne() {
        String path = "Gallery80558/gallery_568270_182190_80558/photo_3.jpg";
        ImageCache cache = ImageCache.getInstance(context);
        ImageView view = new ImageView(context);
        // The tag marks this view as waiting for path, so onPostExecute will show the drawable on
        // it.
        view.setTag(path);
        ImageLoadTask miss = new ImageLoadTask(view, path);

        assertNull(cache.loadDrawable(path, miss));
        // Still RUNNING: doInBackground ran inline but onPostExecute waits on the main looper
        // until idle.
        assertEquals(AsyncTask.Status.RUNNING, miss.getStatus());
        shadowOf(Looper.getMainLooper()).idle();

        ImageLoadTask hit = new ImageLoadTask(new ImageView(context), path);
        // Same path, so the drawable put by the first task comes back at once.
        BitmapDrawable cached = cache.loadDrawable(path, hit);
        assertNotNull(cached);
        assertSame(cached, view.getDrawable());
        // PENDING shows the hit never called execute.
        assertEquals(AsyncTask.Status.PENDING, hit.getStatus());
    }

    @Test
    public void theDecodedImageGoesOnlyToAViewStillWaitingForItsPath() {
        String path = "Gallery80559/gallery_568270_182190_80559/photo_1.jpg";
        String other = "Gallery80559/gallery_568270_182190_80559/photo_2.jpg";
        ImageView waiting = new ImageView(context);
        ImageView recycled = new ImageView(context);
        waiting.setTag(path);
        recycled.setTag(other);

        new ImageLoadTask(waiting, path).execute();
        // The recycled view's tag names another path, so it gets neither the drawable nor a
        // cleared tag.
        new ImageLoadTask(recycled, path).execute();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(waiting.getDrawable());
        assertNull(waiting.getTag());
        assertNull(recycled.getDrawable());
        assertEquals(other, recycled.getTag());
    }
}
