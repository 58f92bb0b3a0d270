/*
 * Handles clicks in Gallery80556's storage-permission rationale dialog: the positive button sends
 * the permission request, and every other button does nothing.
 */
package brasano.eyeshadow.app;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {

    final Gallery80556 gallery;

    PermissionRationaleListener(Gallery80556 gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        default:
            // Cancelling ends the wallpaper request without any permission prompt.
            return;

        // The positive button re-requests the permission with the activity's pending request
        // code.
        case DialogInterface.BUTTON_POSITIVE:
            ActivityCompat.requestPermissions(gallery, new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, gallery.pendingPermissionRequest);
            break;
        }
    }
}
