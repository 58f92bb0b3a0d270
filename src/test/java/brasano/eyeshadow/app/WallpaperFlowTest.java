/*
 * Exercises the "Set as wallpaper" long-press action of several gallery activities under
 * Robolectric. It covers the storage permission request with code 2, the rationale dialog,
 * resuming after a grant, and falling back to the system picker when no chooser resolves. It also
 * covers setting the bitmap directly through WallpaperManager and a device model that gets no
 * wallpaper item. Each test opens its own gallery class through the GalleriesTest helpers and
 * drives it by long-pressing the photo at a list index. The @Before hook runs image tasks inline,
 * so a copy or wallpaper set is finished by the time the next assertion runs.
 */
package brasano.eyeshadow.app;

import static brasano.eyeshadow.app.GalleriesTest.assertColourNear;
import static brasano.eyeshadow.app.GalleriesTest.longPressAndChoose;
import static brasano.eyeshadow.app.GalleriesTest.open;
import static brasano.eyeshadow.app.GalleriesTest.photo;
import static brasano.eyeshadow.app.GalleriesTest.readAll;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperFlowTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String WALLPAPER = "Set as wallpaper";
    private static final String PERMISSION_REQUEST = PackageManager.ACTION_REQUEST_PERMISSIONS;
    /**
     * The copy the wallpaper action writes under the public Pictures directory; tests check
     * whether it exists and compare its bytes with the asset.
     */
    private final File copy = new File(new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Eyeshadow"), "wallpaper.jpg");

    @Before
    public void runImageTasksInline() {
        // Runnable::run executes each paused AsyncTask on the calling thread instead of queueing
        // it, so work started by a long press completes within that call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    @Test
    public void withoutThePermissionItIsRequestedWithCode2AndNothingIsCopied() {
        Gallery80555 gallery = open(Gallery80555.class);
        longPressAndChoose(gallery, 0, WALLPAPER);

        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        assertEquals(PERMISSION_REQUEST, shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(copy.exists());
    }

    @Test
    public void theRationaleDialogAsksOnlyOnItsPositiveButton() {
        Gallery80556 gallery = open(Gallery80556.class);
        // Making the shadow package manager report that a rationale should be shown sends the flow
        // into the dialog instead of straight to the request.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        longPressAndChoose(gallery, 0, WALLPAPER);

        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                shadowOf(rationale).getMessage().toString());
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the button click run before the request is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aGrantResumesWithTheSamePhotoAndADenialDoesNothing() throws Exception {
        Gallery80557 gallery = open(Gallery80557.class);
        longPressAndChoose(gallery, 1, WALLPAPER);
        assertEquals(PERMISSION_REQUEST, shadowOf(gallery).getNextStartedActivity().getAction());

        // A denial and an empty result array, as a cancelled request delivers, must both leave the
        // flow stopped: nothing started and no file copied.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(copy.exists());

        // The shadow application is granted the permission before the result arrives, so any
        // recheck in the resumed flow sees it as granted.
        grantStorage();
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
        // Index 1 of the list is paired with photo number 2, as index 2 is with photo 3 further
        // down; the copied file must match that asset byte for byte.
        try (InputStream original = gallery.getAssets().open(photo("Gallery80557", 2));
             InputStream copied = new FileInputStream(copy)) {
            assertArrayEquals(readAll(original), readAll(copied));
        }
    }

    @Test
    public void whenNothingHandlesTheChooserTheSystemPickerOpens() {
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.picker";
        picker.activityInfo.name = "com.example.picker.WallpaperPicker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        grantStorage();
        Gallery80559 gallery = open(Gallery80559.class);
        // With checkActivities on, starting an intent that nothing resolves fails, so the chooser
        // fails and only the registered ACTION_SET_WALLPAPER picker can be started.
        shadowOf(gallery.getApplication()).checkActivities(true);

        longPressAndChoose(gallery, 0, WALLPAPER);

        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutChooserOrPickerThePhotoIsSetDirectlyAndOnlyThatChangeIsToasted() throws Exception {
        // This manufacturer and model, with checkActivities on and no picker registered, leave
        // neither chooser nor picker, forcing the direct WallpaperManager path.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTRWI");
        grantStorage();
        Gallery80560 gallery = open(Gallery80560.class);
        shadowOf(gallery.getApplication()).checkActivities(true);
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

        // A wallpaper-changed broadcast before any set by the gallery must not toast.
        gallery.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        longPressAndChoose(gallery, 2, WALLPAPER);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        Bitmap photo = BitmapFactory.decodeStream(gallery.getAssets().open(photo("Gallery80560", 3)));
        // Colours are compared with a tolerance rather than for equality, sampling the pixel at
        // (5, 5) of the decoded asset and the stored system wallpaper.
        assertColourNear(photo.getPixel(5, 5), wallpaper.getPixel(5, 5));

        gallery.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // A second broadcast after the toast must not toast again, so the count stays at 1.
        gallery.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aRestrictedDeviceOffersNoWallpaperItem() {
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("Kindle Fire");
        Activity gallery = open(Gallery80558.class);

        // Passing null as the choice makes the helper return the offered menu titles, here only
        // Share for this model.
        assertEquals(Collections.singletonList("Share"), longPressAndChoose(gallery, 0, null));
    }
}
