package brasano.eyeshadow.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

/**
 * How the galleries hand a photo to the wallpaper where the platform leaves a choice.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * The "Set as" chooser gets a copy of the photo in shared storage, so it is offered only while
     * that storage is mounted.
     */
    public static boolean isChooserSupported() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Fire OS, on Amazon's devices, has no system wallpaper picker.
     */
    public static boolean hasWallpaperChooser() {
        return !"Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void showWallpaperChooser(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }
}
