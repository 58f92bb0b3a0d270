/*
 * Shows a grid of photo thumbnails bundled as app assets and lets the user open a photo, set it as
 * wallpaper or share it. onCreate sizes the thumbnails from the display and attaches a
 * RecyclerView fed by ThumbnailAdapter. Each view holder opens the detail screen on tap and builds
 * a context menu whose item ids carry the adapter position and whose group ids pick the action (1
 * is wallpaper, 3 is share). A wallpaper request first passes a storage-write permission check,
 * with the position parked in pendingItemId so onRequestPermissionsResult can resume it.
 * wallpaperPending is shared with WallpaperChangeReceiver, which shows a success toast only after
 * a wallpaper change that setStream started.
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

public class Gallery80560 extends AndromoActivity {
    /**
     * Chosen in onCreate from layoutType: a grid with columnCount columns for type 1, otherwise a
     * vertical list.
     */
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;
    private static AndromoActivity.ActivityHelper andromoHelper = new AndromoActivity.ActivityHelper();
    /**
     * Set to 2 before asking for permission. The rationale dialog's OK button passes it on, and
     * onRequestPermissionsResult acts only on code 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo whose wallpaper action is waiting for the storage permission;
     * read again once the permission is granted.
     */
    private int pendingItemId;
    /**
     * -1 means not yet chosen; onCreate fills it once from LayoutModeProvider.
     */
    int layoutStyle = -1;
    /**
     * False on devices DeviceCheck reports as restricted. Then no wallpaper menu entry is added
     * and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperRestricted();
    private boolean shareEnabled = true;
    /**
     * Raised just before WallpaperManager.setStream so the following wallpaper-changed broadcast
     * shows a success toast. It is cleared by the receiver, or on an IOException so a failure gets
     * no success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both are computed once in onCreate; every view holder reads thumbnailSize for its square
     * image.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout plus GridSpacingDecoration; any other value gives a plain linear
     * list.
     */
    private int layoutType = 1;
    protected RecyclerView recyclerView;

    // Copies the photo asset into the public Pictures folder and asks the media scanner to index it
    private Uri copyAssetToPictures(int positionIndex, boolean isWallpaper) {
        // An empty path means the photo_files entry at this index is blank, and the method then
        // returns null.
        String assetPath = getPhotoPath(positionIndex);
        File file = null;
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its dot: "photo.png" gives ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies keep the extension but take the base name "wallpaper", so
                // "photo.png" is saved as wallpaper.png, or as wallpaper1.png if that file already
                // exists.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }
                File pictureDir;
                // Both branches end in an Eyeshadow folder under Pictures. API 8 and later ask
                // Environment for the public Pictures folder; older builds build the path from the
                // storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Eyeshadow");
                } else {
                    pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Eyeshadow");
                }
                // The mkdirs result is not checked. If the folder can't be made, opening the
                // output file throws, and the catch below returns null.
                if (!pictureDir.exists()) {
                    pictureDir.mkdirs();
                }
                String fileUri = pictureDir.getAbsolutePath();
                if (fileUri != null) {
                    fileUri = uniqueFileUri(fileUri, fileName, fileExt);
                }
                if (fileUri != null) {
                    uri = Uri.parse(fileUri);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the APK; otherwise it
                        // throws, and the catch below logs that, deletes the partial copy and
                        // returns null instead of the target URI.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                        copyStream(assetFileDescriptor, file);
                        // The scan gives the copy a MediaStore row, which setAsWallpaper then
                        // looks up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        uri = null;
                    }
                    return uri;
                } else {
                    return uri;
                }
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Indexes photo_files with a position that the adapter took from photo_index_files, so the two
     * arrays must line up entry by entry. An index past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int photoIndex) {
        String photoPath = "";
        String[] photoFileNames = getResources().getStringArray(R.array.Gallery80560_photo_files);
        if (!"".equals(photoFileNames[photoIndex])) {
            photoPath = "Gallery80560/gallery_568270_182190_80560/" + photoFileNames[photoIndex];
        }
        return photoPath;
    }

    // Builds a file:// URI in the given folder, numbering the name until it doesn't collide with an existing file
    private static String uniqueFileUri(String path, String filenameBase, String ext) {
        String filename = filenameBase + ext;
        File file = new File(path, filename);
        // The counter goes before the extension: if image.jpg exists, image1.jpg is tried, then
        // image2.jpg, until a name is free.
        int i = 0;
        while (file.exists()) {
            i++;
            filename = filenameBase + i + ext;
            file = new File(path, filename);
        }
        return "file://" + path + File.separator + filename;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. Any IOException, including one thrown
     * while closing, is logged and rethrown, so copyAssetToPictures can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File outputFile) throws IOException {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            byte[] buffer = new byte[8 * 1024];
            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outputFile));
            while (true) {
                int bytesRead = is.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                os.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Does nothing when wallpaperEnabled is false. On API 9 and later, or when WallpaperSupport
     * reports a chooser, the photo is copied to Pictures and handed to an "attach data" chooser.
     * Otherwise the asset stream is written straight to WallpaperManager.
     */
    private void setAsWallpaper(int positionIndex) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserSupported()) {
                if (wallpaperEnabled) {
                    String assetPath = getPhotoPath(positionIndex);
                    if (assetPath != "") {
                        // wallpaperEnabled is true on this path, so the copy is saved under the
                        // "wallpaper" name.
                        Uri uri = copyAssetToPictures(positionIndex, wallpaperEnabled);
                        if (uri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File file = new File(uri.getPath());
                        Uri contentUri = null;
                        String absoluteFileName = file.getAbsolutePath();
                        ContentResolver resolver = getContentResolver();
                        String columns[] = new String[] {MediaStore.Images.Media._ID};
                        String sel = MediaStore.Images.Media.DATA + "=? ";
                        String args[] = new String[] {absoluteFileName};
                        // Looks up the copy's MediaStore row by its absolute path in the DATA
                        // column. The scan broadcast sent during the copy may not have finished
                        // yet, so the row can be missing.
                        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, sel, args, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            // When no row exists yet, the file is decoded to a bitmap and inserted
                            // as a new row. A null result leaves contentUri null, and the method
                            // then ends without a chooser or a toast.
                            String rowUri = MediaStore.Images.Media.insertImage(resolver, BitmapFactory.decodeFile(absoluteFileName), file.getName(), null);
                            contentUri = rowUri != null ? Uri.parse(rowUri) : null;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (contentUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            // The MIME type is given both as the intent's type and as the
                            // "mimeType" extra.
                            intent.putExtra("mimeType", "image/*");
                            String title = getString(R.string.set_as_chooser_title);
                            Intent chooser = Intent.createChooser(intent, title);
                            // NEW_TASK lets the chooser start in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperSupport.hasWallpaperChooser()) {
                                    WallpaperSupport.showWallpaperChooser(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast caused by this call produces the success
                                                // toast.
                                                wallpaperPending = true;
                                                InputStream is = getResources().getAssets().open(assetPath);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try {
                                                    wm.setStream(is);
                                                } finally {
                                                    is.close();
                                                }
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // This branch runs below API 9 when no chooser is supported. It needs neither a
                // copy nor a MediaStore row.
                String assetPath = getPhotoPath(positionIndex);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(is);
                        } finally {
                            is.close();
                        }
                    } catch (IOException e3) {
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
        return andromoHelper.isParentReachable(this, "material");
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
        int itemId = item.getItemId();
        // getAdapterPosition() returns RecyclerView.NO_POSITION when the holder was detached as
        // the menu opened. Such items are left to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Request code 2 is the one onRequestPermissionsResult checks. The
                        // position is stored so the wallpaper can be set once the result arrives.
                        permissionRequestCode = 2;
                        pendingItemId = itemId;
                        // With the permission already granted the wallpaper is set at once.
                        // Otherwise a rationale dialog or a direct request follows, and
                        // setAsWallpaper runs later from onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String permissionRequestMessage = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery80560.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(permissionRequestMessage).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                                break;
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                break;
                            }
                        } else {
                            setAsWallpaper(pendingItemId);
                            break;
                        }
                    }
                    break;
                // Group 2 is never added to the menu; it is still reported as handled.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // The type is always image/jpeg, whatever the asset's extension.
                            shareIntent.setType("image/jpeg");
                            String assetPath = getPhotoPath(itemId);
                            if (assetPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.eyeshadow.app.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Groups 1 to 3 report the item as handled even when nothing was launched, for example
            // when the permission is still pending or the share path is empty.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver stays registered for the activity's whole life and is unregistered in
        // onDestroy.
        registerReceiver(wallpaperReceiver, filter);
        if (layoutStyle == -1) {
            layoutStyle = LayoutModeProvider.getLayoutMode(this);
        }
        setToolbarTitle(R.string.Gallery80560_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Thumbnails start at a third of the smaller screen side and are then fitted evenly across the width
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The first guess is a third of the smaller side; the column count is then rounded up
            // and the width split evenly. Example at 1080x1920: min(360, 640) is 360, 1080/360 is
            // exactly 3 columns, so each thumbnail is 360. At 1000x1800: 333, 1000/333 is 3 but
            // 1000/333.0 is 3.003, so 4 columns of 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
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
            adapter = new ThumbnailAdapter(this);
            if (layoutType == 1) {
                // Spacing applies only to the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }
        // The content ad loads even when the layout has no recycler.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
            {
                // An empty result array, as when the request is cancelled, and a denial both leave
                // the wallpaper unset without any message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                    return;
                } else {
                    return;
                }
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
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
     * Fires on every wallpaper change while registered, including changes made by other apps. The
     * flag limits the toast to changes this screen started with setStream; the chooser path never
     * raises it, so that path gets no toast here.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * The item count and thumbnail file names come from photo_index_files. Each bind asks the
     * ImageCache singleton for a drawable and passes it an ImageLoadTask bound to the ImageView.
     */
    public final class ThumbnailAdapter extends RecyclerView.Adapter {
        String[] photoNames;
        int photoIndexArrayRes = R.array.Gallery80560_photo_index_files;
        Resources resources = null;
        private final LayoutInflater inflater;
        private Context context = null;
        private ImageCache bitmapLoader = null;

        public ThumbnailAdapter(Context context) {
            resources = Gallery80560.this.getResources();
            photoNames = resources.getStringArray(photoIndexArrayRes);
            this.context = context;
            inflater = LayoutInflater.from(context);
            bitmapLoader = ImageCache.getInstance(context);
        }

        public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every thumbnail is a square of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                // The detail class is looked up by name. If it can't be found the tap does
                // nothing; otherwise it opens with CLEAR_TOP and the position in "index_position".
                int adapterPosition = getAdapterPosition();
                Class<?> detailClass = null;
                try {
                    detailClass = Class.forName("brasano.eyeshadow.app.Gallery80560_Content");
                    Intent intent = new Intent(Gallery80560.this, detailClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", adapterPosition);
                    ActivityLauncher.launch(Gallery80560.this, intent);
                } catch (ClassNotFoundException ignored) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as each menu item's id, and onContextItemSelected reads
                // it back through getItemId.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // The view's tag records which path it is waiting for. When the cache already
                // holds the drawable, it is shown at once and the tag is cleared.
                String photoPath = "Gallery80560/gallery_568270_182190_80560" + "/" + photoNames[position];
                ImageLoadTask imageLoadTask = new ImageLoadTask(holder.thumbnail, photoPath);
                holder.thumbnail.setTag(photoPath);
                BitmapDrawable bd = bitmapLoader.loadDrawable(photoPath, imageLoadTask);
                if (bd != null) {
                    holder.thumbnail.setImageDrawable(bd);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Listeners and the square size are set in the holder's constructor, so each recycled
            // view keeps them.
            return new ThumbnailViewHolder(v);
        }

        public final int getItemCount() {
            // The count comes from photo_index_files, while wallpaper and share look up the same
            // positions in photo_files.
            return photoNames.length;
        }
    }
}
