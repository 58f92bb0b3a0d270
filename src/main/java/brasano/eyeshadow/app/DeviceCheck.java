package brasano.eyeshadow.app;

import android.os.Build;

/**
 * What the device allows, worked out from android.os.Build.
 */
public final class DeviceCheck {

    private DeviceCheck() {
    }

    /**
     * The first Kindle Fire tablets keep apps from setting the wallpaper.
     */
    public static boolean isWallpaperRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.MODEL != null && Build.MODEL.startsWith("Kindle Fire");
    }
}
