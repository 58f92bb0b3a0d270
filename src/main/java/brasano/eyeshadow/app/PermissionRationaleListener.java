package brasano.eyeshadow.app;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Handles the storage-permission rationale dialog.
 */
final class PermissionRationaleListener implements android.content.DialogInterface.OnClickListener {

    final Gallery80556 gallery;

    PermissionRationaleListener(Gallery80556 gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        default:
            return;

        // -1 is the positive button; it re-requests the permission with the activity's pending
        // request code.
        case -1:
            ActivityCompat.requestPermissions(gallery, new String[] {
                "android.permission.WRITE_EXTERNAL_STORAGE"
            }, gallery.pendingPermissionRequest);
            break;
        }
    }
}
