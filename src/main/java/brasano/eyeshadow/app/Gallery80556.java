/*
 * Shows a grid of gallery thumbnails from bundled assets and lets the user open, share or set each
 * image as wallpaper. onCreate sizes square cells from the display and connects a RecyclerView to
 * ThumbnailAdapter. The adapter's holders open the detail activity on tap and build a context menu
 * whose item id is the adapter position. onContextItemSelected sends wallpaper requests through
 * the storage-permission check, and pendingPosition and pendingPermissionRequest carry the choice
 * across the asynchronous permission result and rationale dialog. applyWallpaper copies the asset
 * to public Pictures storage via saveImage, finds or inserts its media-store row and offers a
 * Set-as chooser, or writes the asset straight to WallpaperManager; wallpaperPending lets
 * WallpaperReceiver toast once the system reports the change.
 */
package brasano.eyeshadow.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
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

/**
 * The photo_files and photo_index_files string arrays must list the same images in the same order,
 * because a thumbnail's adapter position is also used to index the full-size list in getAssetPath.
 */
public class Gallery80556 extends AndromoActivity {
    /**
     * Shared by every instance; in this class only isParentReachable uses it.
     */
    private static AndromoActivity.ActivityHelper activityHelper;
    private final BroadcastReceiver wallpaperReceiver;
    protected RecyclerView recyclerView;
    ThumbnailAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Value 1 makes onCreate build a grid with spacing decoration; any other value gives a
     * vertical list. Only the constructor sets it.
     */
    private int layoutType;
    /**
     * Request code that the rationale dialog passes to requestPermissions; it is set to 2 for a
     * wallpaper request, which matches the case in onRequestPermissionsResult.
     */
    int pendingPermissionRequest;
    /**
     * Fixed at construction from DeviceCheck; it gates both the context-menu entry and
     * applyWallpaper.
     */
    private boolean canSetWallpaper;
    private boolean canShare;
    /**
     * Computed in onCreate so that columnCount cells of thumbnailSize pixels fill the display
     * width.
     */
    private int columnCount;
    private int lastPosition;
    /**
     * Adapter position of the image that waits for the storage permission; applyWallpaper uses it
     * once the permission is granted.
     */
    private int pendingPosition;
    /**
     * Read by each ThumbnailHolder as both the width and the height of its image view.
     */
    private int thumbnailSize;
    /**
     * True between the start of a direct WallpaperManager write and the next wallpaper-changed
     * broadcast, so the receiver toasts only while such a write from here is pending.
     */
    private boolean wallpaperPending;

    static {
        activityHelper = new AndromoActivity.ActivityHelper();
    }

    int layoutModeSetting;

    public Gallery80556() {
        lastPosition = -1;
        canSetWallpaper = !DeviceCheck.isWallpaperRestricted();
        canShare = true;
        wallpaperPending = false;
        wallpaperReceiver = new WallpaperReceiver();
        thumbnailSize = 0;
        columnCount = 0;
        layoutType = 1;
        // -1 means the layout mode has not been read yet; onCreate reads it on first creation.
        layoutModeSetting = -1;
    }

    private Uri saveImage(int position, boolean set_wallpaper) {
        Uri contentFileUri;
        String assetPath;
        File destinationFile;
        contentFileUri = null;
        destinationFile = null;
        assetPath = getAssetPath(position);
        if (assetPath != "") {
            Uri assetUri;
            assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String copyFilename;
                String copyExt;
                String assetFilename;
                assetFilename = assetUri.getLastPathSegment();
                copyExt = assetFilename.substring(assetFilename.lastIndexOf("."));
                if (set_wallpaper) {
                    if ((assetFilename == null) || "".equals(assetFilename)) {
                        copyFilename = "wallpaper";
                        copyExt = ".jpg";
                    } else {
                        copyFilename = "wallpaper";
                        copyExt = assetFilename.substring(assetFilename.lastIndexOf("."));
                    }
                } else if ((assetFilename == null) || "".equals(assetFilename)) {
                    copyFilename = "image";
                    copyExt = ".jpg";
                } else {
                    copyFilename = assetFilename;
                }
                File copyDirectoryFile;
                // Before API 8 the public Pictures directory is built by hand from the external
                // storage root; both branches end in the same Eyeshadow subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    copyDirectoryFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Eyeshadow");
                } else {
                    copyDirectoryFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Eyeshadow");
                }
                // If the folder cannot be created, the FileOutputStream in copyAsset throws and
                // the catch below deletes the file and returns null.
                if (!copyDirectoryFile.exists()) {
                    copyDirectoryFile.mkdirs();
                }
                String copyDirectory;
                copyDirectory = copyDirectoryFile.getAbsolutePath();
                String copyPath;
                if (copyDirectory != null) {
                    copyPath = uniqueFileUri(copyDirectory, copyFilename, copyExt);
                } else {
                    copyPath = null;
                }
                Uri destinationUri;
                if (copyPath != null) {
                    destinationUri = Uri.parse(copyPath);
                    if (destinationUri != null) {
                        destinationFile = new File(destinationUri.getPath());
                    }
                } else {
                    destinationUri = null;
                }
                // The URI is returned only if the copy below succeeds. On an IOException the
                // partial copy is deleted and null is returned.
                contentFileUri = destinationUri;
                if (destinationFile != null) {
                    AssetFileDescriptor assetFileDescriptor;
                    try {
                        // openFd works only for assets stored uncompressed in the APK; for a
                        // compressed asset it throws an IOException, which takes the catch path.
                        assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                        copyAsset(assetFileDescriptor, destinationFile);
                        // The scan request lets the new file reach the media store, which
                        // applyWallpaper then queries by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        destinationFile.delete();
                        contentFileUri = null;
                    }
                }
            }
        }
        return contentFileUri;
    }

    /**
     * Maps an adapter position to the asset path of the full-size image, or to an empty string
     * when that array entry is empty; a position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int position) {
        String path;
        String[] photoFiles;
        path = "";
        photoFiles = getResources().getStringArray(R.array.Gallery80556_photo_files);
        if (!"".equals(photoFiles[position])) {
            path = "Gallery80556/gallery_568270_182190_80556/" + photoFiles[position];
        }
        return path;
    }

    private static String uniqueFileUri(String directory, String name, String ext) {
        int counter;
        String fileName;
        String fileUri;
        File f;
        fileUri = "";
        counter = 0;
        fileName = name + ext;
        f = new File(directory, fileName);
        for (; f.exists(); f = new File(directory, fileName)) {
            counter++;
            fileName = name + counter + ext;
        }
        fileUri = "file://" + directory + File.separator + fileName;
        return fileUri;
    }

    /**
     * Streams the asset into destination_file through an 8 KB buffer until read returns -1. On any
     * error it closes both streams and rethrows the original throwable; if closing fails, that
     * IOException is thrown instead.
     */
    private static void copyAsset(AssetFileDescriptor assetFD, File destination_file) throws IOException {
        BufferedInputStream inStream;
        BufferedOutputStream outStream;
        inStream = null;
        outStream = null;
        try {
            byte[] buffer;
            buffer = new byte[8192];
            inStream = new BufferedInputStream(assetFD.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(destination_file));
            while (true) {
                int bytesRead;
                bytesRead = inStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                outStream.write(buffer, 0, bytesRead);
            }
        } catch (Throwable e) {
            if (e instanceof IOException) {
                e.printStackTrace();
            }
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
            throw e;
        }
        // Closing the buffered output stream flushes its last bytes, so the file is complete only
        // after this close succeeds.
        try {
            inStream.close();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Does nothing when wallpapers are restricted. On API 9 or later, or when WallpaperSupport
     * reports chooser support, it saves a copy, resolves a media-store content URI for it and
     * opens a Set-as chooser. Otherwise it writes the asset directly through WallpaperManager.
     */
    private void applyWallpaper(int position) {
        Uri imageUri;
        imageUri = null;
        if (canSetWallpaper) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperSupport.isChooserSupported())) {
                if (canSetWallpaper) {
                    String assetPath;
                    assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        Uri savedImageUri;
                        savedImageUri = saveImage(position, canSetWallpaper);
                        if (savedImageUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File wallpaperFile;
                        wallpaperFile = new File(savedImageUri.getPath());
                        String absPath;
                        absPath = wallpaperFile.getAbsolutePath();
                        Cursor cursor;
                        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absPath}, null);
                        // If no row exists yet, for example because the scan requested in
                        // saveImage has not finished, it decodes the file and inserts it as a new
                        // media-store image, and uses that row's URI.
                        if ((cursor == null) || (!cursor.moveToFirst())) {
                            if (wallpaperFile.exists()) {
                                String rowUri = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeFile(absPath), wallpaperFile.getName(), null);
                                imageUri = rowUri != null ? Uri.parse(rowUri) : null;
                            }
                        } else {
                            int id;
                            id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (imageUri != null) {
                            Intent intent;
                            // ACTION_ATTACH_DATA with an image type lists the apps that accept an
                            // image to be attached or set, under the set-as chooser title.
                            intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            Intent chooserIntent;
                            chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // If no activity can handle the chooser, it falls back to
                                // WallpaperSupport's own chooser when there is one, and otherwise
                                // writes the asset directly.
                                if (WallpaperSupport.hasWallpaperChooser()) {
                                    WallpaperSupport.showWallpaperChooser(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                InputStream stream;
                                                // Set before setStream so that the wallpaper-changed
                                                // broadcast that follows shows the success toast;
                                                // cleared again if opening or writing fails.
                                                wallpaperPending = true;
                                                stream = getResources().getAssets().open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                } finally {
                                                    stream.close();
                                                }
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e3) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Direct path: the asset stream goes straight to WallpaperManager and no copy is
                // saved to storage.
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    InputStream stream;
                    try {
                        wallpaperPending = true;
                        stream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean success;
        int position;
        // The item id carries the adapter position set in onCreateContextMenu. NO_POSITION marks
        // a holder that is no longer bound.
        position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            // Group ids come from onCreateContextMenu: 1 is set as wallpaper and 3 is share. Other
            // groups go to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // Stored so the rationale dialog and onRequestPermissionsResult can finish
                        // the request after the asynchronous prompt.
                        pendingPermissionRequest = 2;
                        pendingPosition = position;
                        // Writing the copy to public storage needs this permission before
                        // applyWallpaper runs.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the system advises a rationale, the dialog is shown first and
                            // its positive button sends the request; otherwise the request is sent
                            // at once.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String message = getString(R.string.file_save_permission_request);
                                final PermissionRationaleListener listener = new PermissionRationaleListener(this);
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            applyWallpaper(pendingPosition);
                        }
                    }
                    success = true;
                    break;
                case 2:
                    success = true;
                    break;
                case 3:
                    if (canShare) {
                        Intent shareIntent;
                        shareIntent = null;
                        if (canShare) {
                            String assetPath;
                            Intent intent;
                            // The image is passed as a content URI made of the FileAssetProvider
                            // authority followed by the asset path, so nothing is written to
                            // storage before sharing.
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            assetPath = getAssetPath(position);
                            if (assetPath != "") {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.eyeshadow.app.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    success = true;
                    break;
                default:
                    success = super.onContextItemSelected(item);
                    break;
            }
        } else {
            success = super.onContextItemSelected(item);
        }
        return success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter wallpaperFilter;
        // Registered here and unregistered in onDestroy, so wallpaper changes are received for the
        // whole life of the activity, including while it is paused.
        wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        if (layoutModeSetting == -1) {
            layoutModeSetting = LayoutModeProvider.getLayoutMode(this);
        }
        setToolbarTitle(R.string.Gallery80556_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display;
            display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Aims for about three cells across the shorter side. On a 1080x1920 display the size
            // is min(360, 640) = 360, giving 3 columns of 360. On 1920x1080 the size is 360,
            // 1920/360 = 5 rounds up to 6, and cells shrink to 320 so the row fills the width.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Integer division drops the remainder, so a partial extra column is rounded up to a
            // whole one.
            if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
                ++columnCount;
            }
            // Recomputed from the final count, so the cells cover the width with fewer than
            // columnCount pixels left over.
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // Holders read thumbnailSize when they are created, so the adapter is created only
            // after the size is known.
            adapter = new ThumbnailAdapter(this);
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.loadContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int permissionRequestId, String[] permissions, int[] grantResults) {
        switch (permissionRequestId) {
            case 2:
                // An empty result array means the request was interrupted; both that and a denial
                // leave the wallpaper unset.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    applyWallpaper(pendingPosition);
                    break;
                }
                break;
            default:
                super.onRequestPermissionsResult(permissionRequestId, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Serves one cell per entry of the photo_index_files array and loads each thumbnail, from the
     * same asset folder as the full-size images, through the shared ImageCache.
     */
    public final class ThumbnailAdapter extends RecyclerView.Adapter {
        int filesArrayId;
        String[] fileNames;
        Resources resources;
        private Context context;
        private ImageCache imageCache;
        private final LayoutInflater inflater;

        public ThumbnailAdapter(Context context) {
            imageCache = null;
            filesArrayId = R.array.Gallery80556_photo_index_files;
            resources = Gallery80556.this.getResources();
            fileNames = resources.getStringArray(filesArrayId);
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String path;
            ThumbnailHolder thumbnailHolder;
            thumbnailHolder = (ThumbnailHolder) holder;
            if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
                // The tag records the path this view waits for. It is cleared when the cache
                // returns the drawable at once, and otherwise left for the load task.
                path = "Gallery80556/gallery_568270_182190_80556/" + fileNames[position];
                ImageLoadTask task;
                task = new ImageLoadTask(thumbnailHolder.thumbnail, path);
                thumbnailHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageCache.loadDrawable(path, task);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v);
        }

        /**
         * Sizes each thumbnail as a square of thumbnailSize and registers itself to build the
         * long-press context menu only when wallpaper or share is allowed.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail;

            public ThumbnailHolder(View v) {
                super(v);
                thumbnail = null;
                v.setOnClickListener(this);
                if ((canSetWallpaper) || (canShare)) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams layout;
                    layout = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layout);
                }
            }

            @Override
            public final void onClick(View v) {
                int position;
                // Passes the adapter position as the index_position extra; CLEAR_TOP finishes any
                // activities above an existing detail screen in the task instead of stacking a new
                // one.
                position = getAdapterPosition();
                try {
                    Class contentActivityClass;
                    // The class is looked up by name at run time; if it is absent, the tap does
                    // nothing.
                    contentActivityClass = Class.forName("brasano.eyeshadow.app.Gallery80556_Content");
                    Intent intent;
                    intent = new Intent(Gallery80556.this, contentActivityClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery80556.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position;
                position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // Each item's group id selects the action and its item id carries the position, so
                // one menu serves every cell without extra state.
                if (Gallery80556.this.canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery80556.this.canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Dynamically registered, so it runs on the main thread for each wallpaper-changed broadcast;
     * it toasts and clears the flag only while a direct write is pending.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
