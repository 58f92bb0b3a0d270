/*
 * Shows a scrolling grid of image thumbnails packed in the app's assets and lets the user open
 * one, set it as wallpaper, or share it. onCreate sizes square thumbnails from the display, builds
 * the grid and attaches PhotoAdapter, whose holders open a detail screen on tap and build a
 * context menu in which the group id picks the action and the item id carries the adapter
 * position. onContextItemSelected routes that choice: sharing builds a content URI into an asset
 * provider, while wallpaper first secures storage permission and saves the position in
 * selectedIndex so onRequestPermissionsResult can resume it. setAsWallpaper either streams the
 * asset straight into WallpaperManager or copies it to public storage, registers it with
 * MediaStore and opens a "Set as" chooser. The awaitingWallpaperResult flag is raised before a
 * direct wallpaper write, so the receiver registered in onCreate and released in onDestroy can
 * report success when the system announces the change.
 */
package brasano.eyeshadow.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery80555 extends AndromoActivity {
    /**
     * Static, so every instance of this activity shares it; here it is only used to decide whether
     * the parent screen can be reached.
     */
    private static AndromoActivity.ActivityHelper themeHelper = new AndromoActivity.ActivityHelper();
    /**
     * Starts at -1 as a "not yet read" marker; onCreate replaces it with the value from
     * LayoutModeProvider.
     */
    int layoutModeSetting = -1;
    private int unusedIndex = -1;
    /**
     * Used as the request code when the rationale dialog's OK button asks for storage access; it
     * is set to 2 so the result lands in the case 2 branch of onRequestPermissionsResult.
     */
    int pendingPermissionAction;
    /**
     * Evaluated once per instance in the field initialiser; when false, the wallpaper context-menu
     * entry is not added and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperRestricted();

    /**
     * Nothing in this class sets it to false, so the share entry is always offered and every
     * holder gets a context-menu listener.
     */
    private boolean shareEnabled = true;
    /**
     * Remembers the position while a storage permission request is pending, so the wallpaper
     * action can resume for the same photo once access is granted.
     */
    private int selectedIndex;
    /**
     * Raised just before a direct WallpaperManager write and lowered on failure; the
     * wallpaper-changed receiver shows its toast only while the flag is set, so wallpaper changes
     * made elsewhere stay silent.
     */
    private boolean awaitingWallpaperResult = false;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Created with the instance so that onCreate registers and onDestroy unregisters the very same
     * object.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();


    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Edge length in pixels of each square thumbnail; it is computed in onCreate and read by every
     * ThumbnailHolder.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    // Item Layout mode: 0 = list, 1 = grid
    private int layoutMode = 1;

    /**
     * Built in onCreate only when the recycler view exists, so it stays null otherwise.
     */
    PhotoAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // register wallpaper change receiver
        IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws, so the two calls must stay matched.
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);

        // Fills the setting only while it still holds the -1 marker.
        if (layoutModeSetting == -1) {
            layoutModeSetting = LayoutModeProvider.getLayoutMode(this);
        }

        setToolbarTitle(R.string.Gallery80555_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        // Everything below that touches the list is skipped if the layout has no recycler view
        // with this id.
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Takes a third of the shorter screen side as a first guess, counts how many of those
            // fit across, rounds up on a remainder, then shrinks the size so the columns fill the
            // width exactly. On a 1080x1920 screen: min(360, 640)=360, 1080/360=3 columns with no
            // remainder, so the size stays 360. On 1920x1080: min(640, 360)=360, 1920/360=5 but
            // 1920/360.0 is about 5.33, giving 6 columns of 1920/6=320 pixels.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;

            // Integer division truncates, so comparing against the floating-point quotient detects
            // a partial column and adds one more, making the thumbnails slightly smaller rather
            // than leaving a gap at the edge.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount += 1;
            }

            thumbnailSize = display.getWidth() / columnCount;

            // Tells RecyclerView that adapter changes never alter its own size.
            recyclerView.setHasFixedSize(true);
            // layoutMode is 1, so the grid manager with the computed column count is chosen; the
            // list manager covers 0 and any other value.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter reads the thumbnail file-name array and obtains the shared image cache
            // while it is being built.
            adapter = new PhotoAdapter(this);

            // set grid spacing if grid layout
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }


        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Runs whether or not the recycler view was found; the ad container is passed exactly as
        // looked up, which may be null.
        AdLoader.loadContentAd(this, contentAdLayout);

    }


    @Override
    public String[] getParentClassNamesArray() {
        // The parent activity names come from a string-array resource rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    @Override
    protected void setContentView() {
        // Supplies the layout whose recycler and contentAdLayout views onCreate looks up by id.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper, passing the theme name "material".
        return themeHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Label this screen reports for analytics.
        return "Photo Index";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        // The base class cleans up first; then the receiver registered in onCreate is released so
        // the activity does not leak it.
        super.onDestroy();

        // unregister wallpaper change receiver
        unregisterReceiver(wallpaperChangeReceiver);
    }


    // Broadcast Receivers
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes that this screen did not start arrive with the flag clear and are
            // ignored.
            if (awaitingWallpaperResult) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after one toast so that a later, unrelated change does not repeat it.
                awaitingWallpaperResult = false;
            }
        }
    }


    // Copy an image asset to the public Pictures directory and return the file URI of the copy
    private Uri copyAssetToPictures(int indexPosition, boolean isWallpaper) {

        // An empty path means the resource array has no file name for this position; the method
        // then returns null without touching storage.
        String assetFile = getAssetPath(indexPosition);
        File destinationFile = null;
        Uri destinationFileUri = null;

        if (assetFile != "") {
            Uri fileUri = Uri.parse(assetFile);

            if (fileUri != null) {

                // parse image filename from original asset file
                String fLastPathSegment = fileUri.getLastPathSegment();
                // The extension keeps its leading dot and is taken from the last '.' in the file
                // name, so "photo.jpg" gives ".jpg".
                String fExtension = fLastPathSegment.substring(fLastPathSegment.lastIndexOf("."));
                String fileBaseName = fLastPathSegment;

                // Wallpaper copies are always named "wallpaper" plus the original extension, so
                // repeated picks produce wallpaper.jpg, wallpaper1.jpg and so on through
                // uniqueFilePath; shared copies keep the asset's own name.
                if (isWallpaper) {
                    fileBaseName = "wallpaper";
                    if (fLastPathSegment == null || "".equals(fLastPathSegment)) {
                        fExtension = ".jpg";
                    } else {
                        fExtension = fLastPathSegment.substring(fLastPathSegment.lastIndexOf("."));
                    }
                } else {
                    if (fLastPathSegment == null || "".equals(fLastPathSegment)) {
                        fileBaseName = "image";
                        fExtension = ".jpg";
                    }
                }

                // create Eyeshadow directory in Android Pictures directory if needed
                File pictureDir;

                // From API 8 the public Pictures directory is requested from the platform; older
                // releases build the same path by hand under the external storage root, both with
                // an app-named subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                    File.separator + "Eyeshadow");
                } else {
                    pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Eyeshadow");
                }

                if (!pictureDir.exists()) {
                    // The mkdirs result is ignored; if the folder cannot be created, opening the
                    // output file later throws an IOException and the method returns null.
                    pictureDir.mkdirs();
                }

                String destinationPath = pictureDir.getAbsolutePath();

                // construct new destination filename
                if (destinationPath != null) {
                    destinationPath = uniqueFilePath(destinationPath, fileBaseName, fExtension);
                }

                if (destinationPath != null) {
                    destinationFileUri = Uri.parse(destinationPath);

                    if (destinationFileUri != null) {
                        destinationFile = new File(destinationFileUri.getPath());
                    }
                }

                if (destinationFile != null) {
                    try {
                        // AssetFileDescriptor.openFd only works for assets stored uncompressed in
                        // the package; otherwise it throws. The IOException is logged, the partial
                        // copy is deleted and null is returned.
                        copyStream(getResources().getAssets().openFd(assetFile), destinationFile);

                        // Trigger the Media Scanner to add file to MediaStore
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                destinationFileUri);
                        // Broadcasting the file URI asks the media scanner to index the copy;
                        // setAsWallpaper then looks the file up in MediaStore by path and inserts
                        // a row itself if none is found.
                        sendBroadcast(mediaScanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        destinationFile.delete();
                        // Null signals failure to the caller, which then shows the failure toast
                        // instead of using the URI.
                        destinationFileUri = null;
                    }
                }

            }
        }

        return destinationFileUri;

    }


    /**
     * Maps a list position to the asset path of the full-size image. It reads the photo_files
     * array, while the adapter lists photo_index_files, so both arrays must keep their entries in
     * the same order for a pressed thumbnail to match its full image. An empty entry yields an
     * empty string, which callers test before using the path.
     */
    private String getAssetPath(int indexPosition) {

        String assetPath;

        // The array is re-read from resources on every call; an index past its end throws
        // ArrayIndexOutOfBoundsException.
        String[] fileNames = getResources().getStringArray(R.array.Gallery80555_photo_files);

        // construct new image filename path to get image from Assets
        if (!"".equals(fileNames[indexPosition])) {
            assetPath = "Gallery80555/gallery_568270_182190_80555/" + fileNames[indexPosition];
        } else {
            assetPath = "";
        }

        return assetPath;

    }


    private static String uniqueFilePath(String directoryPath, String baseFilename, String extension) {

        String fileName = baseFilename + extension;
        File file = new File(directoryPath, fileName);
        int idx = 0;

        while (file.exists()) {
            fileName = baseFilename + ++idx + extension;
            file = new File(directoryPath, fileName);
        }

        return "file://" + directoryPath + File.separator + fileName;
    }


    /**
     * Copies the descriptor's stream to outputFile in 8 KB chunks, overwriting any existing file.
     * Both streams are closed in the finally block; an IOException from reading, writing or
     * closing is printed and rethrown so the caller can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor assetsFileDescriptor, File outputFile) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            byte[] buf = new byte[8192];
            bis = new BufferedInputStream(assetsFileDescriptor.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(outputFile));
            int c;
            // read returns -1 at end of stream; only the c bytes actually read are written,
            // because the last chunk is usually shorter than the buffer.
            while ((c = bis.read(buf)) != -1) {
                bos.write(buf, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Set the selected image as wallpaper, directly or through the "Set as" chooser
    private void setAsWallpaper(int indexPosition) {

        // With wallpaper disabled the call does nothing and gives no feedback.
        if (wallpaperEnabled) {

            // Direct path: on releases before API 9 without chooser support, the asset bytes are
            // streamed straight into WallpaperManager and nothing is copied to storage.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                    !WallpaperSupport.isChooserSupported()) {

                String assetFile;

                assetFile = getAssetPath(indexPosition);
                if (assetFile != "") {
                    try {
                        // Set before the write so that the wallpaper-changed broadcast caused by
                        // setStream finds the flag raised and shows the success toast.
                        awaitingWallpaperResult = true;
                        InputStream stream = getResources().getAssets().open(assetFile);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            // The asset stream is closed even if setStream throws; an IOException
                            // from either resets the flag and shows the failure toast.
                            stream.close();
                        }
                    } catch (IOException e) {
                        awaitingWallpaperResult = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }

            else {

                if (wallpaperEnabled) {

                    // using the standard Android "Set as" chooser:
                    String assetFile;

                    assetFile = getAssetPath(indexPosition);
                    if (assetFile != "") {

                        // copy image asset to public Pictures dir
                        Uri filePath = copyAssetToPictures(indexPosition, wallpaperEnabled);
                        if (filePath == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }

                        File file = new File(filePath.getPath());
                        String osImageFilePath = file.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        // Looks up an existing MediaStore row whose DATA column equals the copy's
                        // absolute path, selecting only its _ID.
                        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                                new String[]{osImageFilePath}, null);

                        Uri targetUri = null;

                        // A matching row gives a content URI of the form
                        // EXTERNAL_CONTENT_URI/<id>. With no row, the copied file is decoded and
                        // inserted as a new image, and the URI string from insertImage is used
                        // instead. A null from insertImage leaves targetUri null, and then no
                        // chooser is shown.
                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                            targetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(id));
                        } else if (file.exists()) {
                            String rowUri = MediaStore.Images.Media.insertImage(cr, BitmapFactory.decodeFile(osImageFilePath), file.getName(), null);
                            targetUri = rowUri != null ? Uri.parse(rowUri) : null;
                        }
                        // The cursor is closed after both branches, whether or not a row was
                        // found.
                        if (c != null) {
                            c.close();
                        }

                        if (targetUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user pick, from a
                            // titled chooser, any app that accepts an image to attach it to
                            // something such as the wallpaper.
                            Intent targetIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            targetIntent.setDataAndType(targetUri, "image/*");
                            targetIntent.putExtra("mimeType", "image/*");
                            Intent chooser = Intent.createChooser(targetIntent, getString(R.string.set_as_chooser_title));

                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);

                            } catch (ActivityNotFoundException e) {
                                // fall back to the device wallpaper chooser if there is one
                                if (WallpaperSupport.hasWallpaperChooser()) {
                                    WallpaperSupport.showWallpaperChooser(this);
                                } else {

                                    // final fallback
                                    try {
                                        // Last resort writes the asset directly, as on the
                                        // old-release path, with the same flag and toast handling.
                                        if (assetFile != "") {
                                            try {

                                                // Use the existing file in Assets to set wallpaper
                                                awaitingWallpaperResult = true;
                                                InputStream stream = getResources().getAssets().open(assetFile);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                } finally {
                                                    stream.close();
                                                }

                                            } catch (IOException exception) {
                                                awaitingWallpaperResult = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e1) {
                                    }
                                }
                            }

                        }
                    }
                }
            }

        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        int groupId = item.getGroupId();

        int thisItemPosition = item.getItemId();

        // Item ids carry the adapter position; a holder without a position reports NO_POSITION
        // (-1), which equals View.NO_ID, so such items go to the superclass.
        if (thisItemPosition != View.NO_ID) {
            // Group ids pick the action as added in onCreateContextMenu: 1 is wallpaper and 3 is
            // share.
            switch (groupId) {
                case 1:
                    if (wallpaperEnabled) {

                        // Request code 2 ties the permission result back to the wallpaper action
                        // in onRequestPermissionsResult.
                        pendingPermissionAction = 2;
                        // Stored because the permission callback receives no position of its own.
                        selectedIndex = thisItemPosition;

                        // Check storage permission
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When the system says a rationale should be shown, a dialog explains
                            // why storage access is needed and only its OK button sends the
                            // request; Cancel drops the action without further feedback.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String savePermissionRequestString;
                                DialogInterface.OnClickListener savePermissionRequestListener;

                                savePermissionRequestString = getString(R.string.file_save_permission_request);
                                savePermissionRequestListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialog, final int which) {
                                        //noinspection default
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE: {
                                                //noinspection unqualified
                                                ActivityCompat.requestPermissions(Gallery80555.this,
                                                        new String[]{
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        pendingPermissionAction);
                                                break;
                                            }

                                            case DialogInterface.BUTTON_NEGATIVE: {
                                                break;
                                            }
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(savePermissionRequestString)
                                        .setPositiveButton(android.R.string.ok, savePermissionRequestListener)
                                        .setNegativeButton(android.R.string.cancel, savePermissionRequestListener)
                                        .create().show();
                            } else {
                                //noinspection unqualified
                                ActivityCompat.requestPermissions(this,
                                        new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        2);
                            }
                        } else {
                            // Permission is already granted, so the wallpaper is set at once for
                            // the pressed position.
                            setAsWallpaper(thisItemPosition);
                        }
                        result = true;
                    }
                    break;

                // onCreateContextMenu never adds group 2; such an item is consumed without action.
                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent sendIntent = null;
                        Intent chooser;
                        String assetFile;
                        Uri imageUri;

                        if (shareEnabled) {
                            // Shares the asset through a content URI built from the
                            // FileAssetProvider authority and the asset path, declared as
                            // image/jpeg; nothing is copied to storage for sharing.
                            sendIntent = new Intent(Intent.ACTION_SEND);

                            sendIntent.setType("image/jpeg");

                            // construct new image filename path to get image from Assets
                            assetFile = getAssetPath(thisItemPosition);

                            if (assetFile != "") {
                                imageUri = Uri.parse("content://brasano.eyeshadow.app.provider.FileAssetProvider/" + assetFile);
                                sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

                                chooser = Intent.createChooser(sendIntent, getString(R.string.share_using));
                                sendIntent = chooser;
                            } else {
                                // An empty asset entry clears the intent so nothing is started.
                                sendIntent = null;
                            }
                        }

                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }

                        result = true;
                    }
                    break;

                default: {
                    // Any other group is left to the superclass.
                    result = super.onContextItemSelected(item);
                    break;
                }
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here; every other code goes to the
        // superclass.
        switch (requestCode) {

            // set selected image as wallpaper once storage permission is granted
            case 2: {
                // An empty result array means the request was interrupted and counts as a denial;
                // a denial does nothing and shows no message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedIndex);
                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }


    /**
     * Adapter over the thumbnail file names; each bound view gets its image from the shared
     * ImageCache, and each holder routes taps and context menus back to the activity.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        /**
         * Field initialisers run before the constructor and read the thumbnail name array through
         * the outer activity's resources.
         */
        int arrayResId = R.array.Gallery80555_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(arrayResId);

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            imageCache = ImageCache.getInstance(context);
        }


        @Override
        public final int getItemCount() {
            // One item per entry in the thumbnail array, empty entries included.
            return photoFiles.length;
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            // A layout without the thumbnail view leaves the item blank instead of failing.
            if ((thumbnailHolder == null) || (thumbnailHolder.thumbnail == null)) {
                return;
            }

            // Thumbnails come from the same asset folder as the full images, but are named by the
            // index array.
            String photoFilePath = "Gallery80555/gallery_568270_182190_80555/" + photoFiles[index];

            ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, photoFilePath);

            // The view is tagged with the path it should show before the cache lookup. A drawable
            // returned immediately is shown at once and the tag cleared; otherwise the tag stays
            // and the image is left to the task handed to the cache.
            thumbnailHolder.thumbnail.setTag(photoFilePath);

            BitmapDrawable drawable = imageCache.loadDrawable(photoFilePath, task);
            if (drawable != null) {
                thumbnailHolder.thumbnail.setImageDrawable(drawable);
                thumbnailHolder.thumbnail.setTag(null);
            }

        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Every item uses the same grid-entry layout, whatever the viewType.
            return new ThumbnailHolder(v);
        }


        /**
         * Holds one grid cell, sizes its image to the computed square and routes taps and long
         * presses back to the activity.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public ThumbnailHolder(View v) {
                super(v);

                // Every cell opens the detail screen on tap.
                v.setOnClickListener(this);

                // The long-press menu is attached only when at least one action is on offer.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The params are LinearLayout ones, to suit a LinearLayout parent in the entry
                    // layout; both sides use thumbnailSize so each cell is a square that fills one
                    // grid column.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }


            @Override
            public final void onClick(View view) {
                // The position is read at click time, so it reflects the item's current place in
                // the adapter.
                final int position = getAdapterPosition();

                try {
                    // The detail activity is resolved by name at run time; if the class does not
                    // exist, the tap does nothing.
                    Class contentActivityClass = Class.forName("brasano.eyeshadow.app.Gallery80555_Content");
                    Intent intent = new Intent(Gallery80555.this, contentActivityClass);
                    // CLEAR_TOP closes any screens above an existing detail activity in this task
                    // instead of stacking another copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // The detail screen receives the list position under "index_position".
                    intent.putExtra("index_position", position);

                    // launch content view
                    ActivityLauncher.launch(Gallery80555.this, intent);

                } catch (ClassNotFoundException e) {
                    // Invalid class name; don't launch
                }

            }


            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {

                // The position becomes each item's id so onContextItemSelected knows which photo
                // was pressed; group 1 marks wallpaper and group 3 marks share.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }


        }

    }

}
