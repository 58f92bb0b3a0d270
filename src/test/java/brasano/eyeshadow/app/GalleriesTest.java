/*
 * Runs each test once per gallery, with the gallery's class name and expected title as parameters.
 * Tests open a gallery activity with image tasks run inline, then check its title, Up to the
 * dashboard, three thumbnails in a grid, the tap that opens a photo screen, and the long-press
 * menu's Share and Set as wallpaper actions. Photo screens and assets are compared by decoded
 * pixels or by raw bytes.
 */
package brasano.eyeshadow.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Each gallery's own code, one run per gallery. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleriesTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        // Each row is passed to the constructor as gallery and title; the name pattern labels each
        // run by the gallery.
        return Arrays.asList(new Object[][] {{"Gallery80555", "Gallery 1"}, {"Gallery80556", "Gallery 2"},
                {"Gallery80557", "Gallery 3"}, {"Gallery80558", "Gallery 4"}, {"Gallery80559", "Gallery 5"},
                {"Gallery80560", "Gallery 6"}});
    }

    private final String gallery;
    private final String title;

    public GalleriesTest(String gallery, String title) {
        this.gallery = gallery;
        this.title = title;
    }

    @Before
    public void runImageTasksInline() {
        // Background work then runs at once on the calling thread, while onPostExecute is still
        // posted to the main looper, so open() idles the looper before returning.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        // Unchecked because the class comes from a name built at run time.
        return (Class<? extends Activity>) Class.forName(name);
    }

    private Activity open() throws ClassNotFoundException {
        return open(activityClass("brasano.eyeshadow.app." + gallery));
    }

    /** The asset path of a gallery's photo, numbered from 1. */
    static String photo(String gallery, int number) {
        // substring(7) drops the seven letters of Gallery: photo("Gallery80555", 2) gives
        // Gallery80555/gallery_568270_182190_80555/photo_2.jpg.
        return gallery + "/gallery_568270_182190_" + gallery.substring(7) + "/photo_" + number + ".jpg";
    }

    static <T extends Activity> T open(Class<T> gallery) {
        T activity = Robolectric.setupActivity(gallery);
        // Runs the queued onPostExecute calls so thumbnails are set before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsItsTitleAndThumbnailsAndUpReturnsToTheDashboard() throws Exception {
        Activity activity = open();
        assertEquals(title, activity.getActionBar().getTitle().toString());
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        // Three cells are laid out, one per thumbnail checked below.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
            // A null tag means ImageLoadTask's onPostExecute matched the view's path and cleared
            // it.
            assertNull(thumbnail.getTag());
        }

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(activity).getNextStartedActivity();
        // From a gallery, Up goes to the dashboard.
        assertEquals(Dashboard.class.getName(), up.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapOnTheSecondThumbnailOpensTheSecondPhoto() throws Exception {
        Activity activity = open();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Child 1 is the second cell, whose position is passed as index_position.
        grid.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("brasano.eyeshadow.app." + gallery + "_Content", started.getComponent().getClassName());
        // index_position is zero-based, so 1 here names photo_2, as photo() counts from 1.
        assertEquals(1, started.getIntExtra("index_position", -1));

        Activity content = Robolectric.buildActivity(activityClass(started.getComponent().getClassName()), started)
                .setup().get();
        assertEquals(title, content.getActionBar().getTitle().toString());
        // The content screen's ImageView is its content view, so it is the content frame's first
        // child.
        Bitmap shown = ((BitmapDrawable) ((ImageView) ((ViewGroup) content.findViewById(android.R.id.content))
                .getChildAt(0)).getDrawable()).getBitmap();
        Bitmap photo = BitmapFactory.decodeStream(activity.getAssets()
                .open(photo(gallery, 2)));
        // sameAs compares size, config and pixels, so this proves the screen decoded the photo at
        // that index.
        assertTrue(photo.sameAs(shown));
    }

    /** Long-presses the thumbnail at position and picks the menu item with that title. */
    static List<String> longPressAndChoose(Activity activity, int position, String choice) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // performLongClick returns true only when a long-click listener handled it.
        assertTrue(grid.getChildAt(position).performLongClick());
        // The menu appears as an AlertDialog whose list items are MenuItems.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString());
        }
        // A null choice only reads the titles without picking one.
        if (choice != null) {
            shadowOf(items).performItemClick(titles.indexOf(choice));
            // Lets work the choice posted to the main looper run before the caller checks its
            // results.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return titles;
    }

    @Test
    public void shareSendsTheTappedPhotoThroughTheProvider() throws Exception {
        Activity activity = open();
        // The menu holds exactly these two titles in this order; position 2 is photo_3.
        assertEquals(Arrays.asList("Set as wallpaper", "Share"), longPressAndChoose(activity, 2, "Share"));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String asset = photo(gallery, 3);
        // Reading the shared Uri through the resolver must yield the asset's exact bytes.
        try (InputStream shared = activity.getContentResolver().openInputStream(stream);
             InputStream original = activity.getAssets().open(asset)) {
            assertArrayEquals(readAll(original), readAll(shared));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns -1, copying only the n bytes each call filled.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItsMediaStoreUriToTheChooser() throws Exception {
        Activity activity = open();
        // Lets the app write the copy into shared storage.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Eyeshadow");
        String asset = photo(gallery, 1);

        // Position 0 is photo_1.
        longPressAndChoose(activity, 0, "Set as wallpaper");

        File copy = new File(folder, "wallpaper.jpg");
        try (InputStream original = activity.getAssets().open(asset); InputStream copied = new FileInputStream(copy)) {
            assertArrayEquals(readAll(original), readAll(copied));
        }
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The last broadcast carries the copy's file Uri.
        assertEquals(Uri.fromFile(copy), broadcasts.get(broadcasts.size() - 1).getData());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The attach intent carries a row of MediaStore's external images table, not the file
        // itself.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        try (InputStream row = activity.getContentResolver().openInputStream(attach.getData())) {
            Bitmap rowImage = BitmapFactory.decodeStream(row);
            Bitmap photo = BitmapFactory.decodeFile(copy.getPath());
            // The row's image is checked by width and one pixel within a tolerance rather than by
            // bytes.
            assertEquals(photo.getWidth(), rowImage.getWidth());
            assertColourNear(photo.getPixel(5, 5), rowImage.getPixel(5, 5));
        }

        // With wallpaper.jpg already taken, the second copy is named wallpaper1.jpg.
        longPressAndChoose(activity, 0, "Set as wallpaper");
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    static void assertColourNear(int expected, int actual) {
        // Each channel must differ by less than 8: red 200 against 206 passes, 200 against 208
        // fails.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }
}
