/*
 * Shows the bundled photo assets as square thumbnails in a RecyclerView and acts on single photos
 * picked from it. A tap opens the photo's detail screen at its position, and a long press opens a
 * context menu for setting the photo as wallpaper or sharing it. Wallpaper requests pass through a
 * storage-permission check into setAsWallpaper. That method either streams the asset into
 * WallpaperManager or exports it to the public Pictures folder and hands a MediaStore URI to a
 * "set as" chooser. The flag wallpaperSetPending is shared with a receiver registered in onCreate
 * and unregistered in onDestroy, which shows a success toast. onCreate must size the thumbnails
 * before the adapter creates any holders.
 */
package brasano.eyeshadow.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import java.io.OutputStream;

public class Gallery80558 extends AndromoActivity {
	/**
	 * One helper shared by every instance; here it only answers the parent-reachability check.
	 */
	private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
    PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	int permissionRequestCode;
	/**
	 * -1 means not yet resolved; onCreate fills it from LayoutModeProvider only while it is still
	 * -1.
	 */
	int galleryMode = -1;
	private int pendingPosition = -1;
	/**
	 * Fixed when the activity is constructed. It gates both the wallpaper menu entry and
	 * setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceCheck.isWallpaperRestricted();
	private boolean shareEnabled = true;
	/**
	 * Set to true just before a direct WallpaperManager write and cleared on IOException or by
	 * WallpaperReceiver. Wallpaper changes made through the chooser never set it, so they produce
	 * no success toast.
	 */
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();
	/**
	 * Stays 0 until onCreate computes it. PhotoViewHolder reads it in its constructor, so holders
	 * built before onCreate sizes the thumbnails would get 0×0 image views.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value selects a vertical list.
	 */
	private int layoutType = 1;
	/**
	 * Keeps the chosen photo position across the asynchronous permission request so that
	 * onRequestPermissionsResult can resume the wallpaper action.
	 */
	private int selectedMenuItemId;
	/**
	 * Binds one thumbnail per entry of the index file array, loading each through the shared
	 * ImageCache.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;
		private Context context;
		private ImageCache imageLoader = null;
		int fileArrayResId = R.array.Gallery80558_photo_index_files;
        Resources resources = getResources();

        /**
         * Read once while the adapter is constructed, using the enclosing activity's resources;
         * getItemCount is its length.
         */
        String[] fileNames = resources.getStringArray(fileArrayResId);

		public PhotoAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			if (viewHolder != null) {
				if (viewHolder.thumbnailView != null) {
					String filename = fileNames[position];
					// The entry name is prefixed with the two gallery folders to form an asset
					// path, e.g. "x.jpg" becomes "Gallery80558/gallery_568270_182190_80558/x.jpg".
					String file = "Gallery80558" + "/" + "gallery_568270_182190_80558" + "/" + filename;
					ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnailView, file);
					// The tag holds the path being loaded; it is cleared when a drawable comes
					// back at once, so it stays set only while the image is still pending on the
					// task.
					viewHolder.thumbnailView.setTag(file);
					BitmapDrawable drawable = imageLoader.loadDrawable(file, task);
					if (drawable != null) {
						viewHolder.thumbnailView.setImageDrawable(drawable);
						viewHolder.thumbnailView.setTag(null);
					}
				}
			}
		}

		@Override
		public int getItemCount() {
			return fileNames.length;
		}
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnailView;

			public PhotoViewHolder(View itemView) {
				super(itemView);
				thumbnailView = null;
				itemView.setOnClickListener(this);
				// Without either action enabled, no listener is attached and a long press shows no
				// menu.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnailView != null) {
					// Square layout params, thumbnailSize pixels on each side, so every cell
					// matches the column width computed in onCreate.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							thumbnailSize,
							thumbnailSize);
					thumbnailView.setLayoutParams(params);
				}
			}

			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
				// May be RecyclerView.NO_POSITION for an unbound holder; it is passed on unchanged
				// as the item id.
				int photoPosition = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The group id selects the action and the item id carries the position;
					// onContextItemSelected decodes both.
					menu.add(Menu.FIRST, photoPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(Menu.FIRST + 2, photoPosition, Menu.NONE, R.string.photo_context_menu_share);
				}
			}

			public final void onClick(View view) {
				int photoPosition = getAdapterPosition();
				try {
					// Loaded by name, so if the class cannot be found the tap does nothing.
					Class contentActivityClass = Class.forName("brasano.eyeshadow.app.Gallery80558_Content");
					Intent contentIntent = new Intent(Gallery80558.this, contentActivityClass);
					// With CLEAR_TOP, an existing detail activity in the task is reused and any
					// activities above it are removed.
					contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					contentIntent.putExtra("index_position", photoPosition);
					ActivityLauncher.launch(Gallery80558.this, contentIntent);
				} catch (ClassNotFoundException e) {
					return;
				}
			}
		}
	}
	@Override
	protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
	}
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	@Override
	protected boolean isToolbarEnabled() {
		return true;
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
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu, and the group id
		// picks the action. An id of RecyclerView.NO_POSITION (the holder was unbound) goes to
		// the superclass.
		int photoPosition = item.getItemId();
		switch (photoPosition) {
			case RecyclerView.NO_POSITION:
				return super.onContextItemSelected(item);
			default:
				break;
		}
		switch (item.getGroupId()) {
			case Menu.FIRST:
				// Wallpaper
				if (wallpaperEnabled) {
				    // The dialog path reads this field and the direct path uses the literal 2;
				    // both reach case 2 in onRequestPermissionsResult.
				    permissionRequestCode = 2;
					selectedMenuItemId = photoPosition;
                    if (ContextCompat.checkSelfPermission(Gallery80558.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery80558.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String permissionRequestMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        // Only the positive button asks for the permission; the
                                        // negative one does nothing.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery80558.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(Gallery80558.this).setMessage(permissionRequestMessage).setPositiveButton(android.R.string.ok, okClickListener).setNegativeButton(android.R.string.cancel, okClickListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(Gallery80558.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once without a
                        // request round trip.
                        setAsWallpaper(selectedMenuItemId);
                    }
				}
				return true;
			// No menu item is added with this group, so this branch only consumes the selection.
			case Menu.FIRST + 1:
				return true;
			case Menu.FIRST+2:
				// Share
				if (shareEnabled) {
				    Intent shareIntent = null;
					if (shareEnabled) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
                        String filePath = getPhotoAssetPath(photoPosition);
						if (filePath != "") {
							// The asset path is appended to the app's file asset provider
							// authority, so the receiving app reads the image through a content
							// URI rather than a file path.
							Uri shareUri = Uri.parse("content://brasano.eyeshadow.app.provider.FileAssetProvider/" + filePath);
							shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
							// Wrapping the intent in a chooser makes the user pick a target each
							// time.
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
		}
		return super.onContextItemSelected(item);
	}
	/**
	 * Copies the photo's asset into a public Pictures/Eyeshadow folder under a unique name and
	 * requests a media scan. Returns the file URI, or null when the asset path is empty or the
	 * copy fails.
	 */
	private Uri exportPhotoToStorage(int photoPosition, boolean suggestWallpaper) {
		String srcFileName = getPhotoAssetPath(photoPosition);
		if (srcFileName == "") {
			return null;
		}
		Uri src = Uri.parse(srcFileName);
		if (src == null) {
			return null;
		}
		String fileBaseName = src.getLastPathSegment();
		// The extension includes the dot: "a.jpg" gives ".jpg".
		String fileExtension = fileBaseName.substring(fileBaseName.lastIndexOf("."));
		// For wallpaper, the base name becomes "wallpaper" and the extension is kept, so "a.png"
		// is exported as "wallpaper.png", or as "wallpaper1.png" if that name exists.
		if (suggestWallpaper) {
			if (fileBaseName == null || "".equals(fileBaseName)) {
				fileBaseName = "wallpaper";
				fileExtension = ".jpg";
			} else {
				fileExtension = fileBaseName.substring(fileBaseName.lastIndexOf("."));
				fileBaseName = "wallpaper";
			}
		} else {
			if (fileBaseName == null || "".equals(fileBaseName)) {
				fileBaseName = "image";
				fileExtension = ".jpg";
			}
		}
		File albumStorageDir = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			albumStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Eyeshadow");
		} else {
			albumStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Eyeshadow");
		}
		// If the folder cannot be created, opening the output file in copyAssetToFile throws, and
		// the catch below returns null.
		if (!albumStorageDir.exists()) {
			albumStorageDir.mkdirs();
		}
		String targetDirName = albumStorageDir.getAbsolutePath();
		String targetFileUriString = null;
		if (targetDirName != null) {
			targetFileUriString = buildUniqueFileUri(targetDirName, fileBaseName, fileExtension);
		}
		File dst = null;
		Uri dstUri = null;
		if (targetFileUriString != null) {
			dstUri = Uri.parse(targetFileUriString);
			if (dstUri != null) {
				dst = new File(dstUri.getPath());
			}
		}
		if (dst != null) {
			try {
				// openFd works only for assets stored uncompressed; for others it throws
				// IOException, which leads to the null return.
				copyAssetToFile(getResources().getAssets().openFd(srcFileName), dst);
				// The scan is what later lets setAsWallpaper find the file in MediaStore; it
				// completes asynchronously.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
			} catch (IOException e) {
				e.printStackTrace();
				// Removes a partially written file so a broken copy is not left in the gallery.
				dst.delete();
				dstUri = null;
			}
		}
		return dstUri;
	}
	/**
	 * Uses the photo file array rather than the thumbnail index array, indexed by the same
	 * position. Non-empty entries get the gallery folder prefix.
	 */
	private String getPhotoAssetPath(int photoPosition) {
        String[] fileNames = getResources().getStringArray(R.array.Gallery80558_photo_files);
		String filePath = fileNames[photoPosition];
		if (!"".equals(filePath)) {
			filePath = "Gallery80558" + "/" + "gallery_568270_182190_80558" + "/" + filePath;
		} else {
			// The literal "", which the callers compare by reference.
			filePath = "";
		}
		return filePath;
	}
	private static String buildUniqueFileUri(String targetDir, String fileBaseName, String fileExtension) {
		String fileName = fileBaseName + fileExtension;
		File file = new File(targetDir, fileName);
		int counter = 0;
		while (file.exists()) {
			fileName = fileBaseName + ++counter + fileExtension;
			file = new File(targetDir, fileName);
		}
		return "file://" + targetDir + File.separator + fileName;
	}
	/**
	 * Copies through an 8 KB buffer until read returns -1. Both streams are closed in finally, and
	 * any IOException is logged and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buf = new byte[8192];
			is = new BufferedInputStream(src.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dst));
			int readBytes;
			while(true) {
				readBytes = is.read(buf);
				if (readBytes == -1) {
					break;
				}
				os.write(buf, 0, readBytes);
			}
		} catch(IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	private void setAsWallpaper(int photoPosition) {
		if (wallpaperEnabled) {
			Uri contentUri = null;
			// Before Gingerbread, and with no chooser support, the asset is streamed straight into
			// WallpaperManager. pending is raised first so the change broadcast produces the
			// success toast.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported()) {
				String filePath = getPhotoAssetPath(photoPosition);
				if (filePath != "") {
					try {
						wallpaperSetPending = true;
						InputStream fis = getResources().getAssets().open(filePath);
						WallpaperManager wallpMgr = WallpaperManager.getInstance(Gallery80558.this);
						try {
							wallpMgr.setStream(fis);
						} finally {
							fis.close();
						}
					} catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(Gallery80558.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (wallpaperEnabled) {
				String srcFileName = getPhotoAssetPath(photoPosition);
				if (srcFileName != "") {
					// wallpaperEnabled is true on this branch, so the exported file is named
					// "wallpaper" plus the extension.
					Uri exportedUri = exportPhotoToStorage(photoPosition, wallpaperEnabled);
					if (exportedUri == null) {
						Toast.makeText(Gallery80558.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					File exportedFile = new File(exportedUri.getPath());
					String exportedPath = exportedFile.getAbsolutePath();
					// The media scan runs asynchronously, so the row may not exist yet. If it is
					// absent, a row is inserted with the exported image.
					Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID },
							MediaStore.Images.Media.DATA + "=? ",
							new String[] { exportedPath }, null);
					if (cursor != null && cursor.moveToFirst()) {
						// The row id is appended to the images URI, e.g. id 42 gives
						// ".../images/media/42".
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else {
						if (exportedFile.exists()) {
							// Decodes the exported file to a bitmap and inserts a new row. A null
							// result leaves contentUri null, and nothing is launched.
							String rowUri = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeFile(exportedPath), exportedFile.getName(), null);
							contentUri = rowUri != null ? Uri.parse(rowUri) : null;
						}
					}
					if (cursor != null) {
						cursor.close();
					}
					if (contentUri != null) {
						// ACTION_ATTACH_DATA with an image type lists the apps that can use an
						// image, such as wallpaper setters; the "mimeType" extra repeats the type
						// for receivers that read it there.
						Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
						i.setDataAndType(contentUri, "image/*");
						i.putExtra("mimeType", "image/*");
						Intent attachIntent = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
						attachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(attachIntent);
						} catch(ActivityNotFoundException e) {
							// When no activity handles the chooser, the system wallpaper chooser
							// is shown if available; otherwise the asset is streamed directly, as
							// on the older-API branch.
							if (WallpaperSupport.hasWallpaperChooser()) {
								WallpaperSupport.showWallpaperChooser(Gallery80558.this);
							} else {
                                try {
									if (srcFileName != "") {
										try {
											wallpaperSetPending = true;
                                            InputStream fis = getResources().getAssets().open(srcFileName);
											WallpaperManager wallpMgr = WallpaperManager.getInstance(Gallery80558.this);
											try {
												wallpMgr.setStream(fis);
											} finally {
												fis.close();
											}
										} catch (IOException e2) {
											wallpaperSetPending = false;
											Toast.makeText(Gallery80558.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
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
	/**
	 * Receives ACTION_WALLPAPER_CHANGED and toasts only when this screen started a direct write;
	 * other wallpaper changes pass silently.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// Code 2 resumes the wallpaper action for the stored position only if the first result is
		// granted; a denial ends silently, and other codes go to the superclass.
		switch (requestCode) {
			case 2: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedMenuItemId);
				}
				return;
			}
			default:
		}
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangedReceiver, wallpaperChangedFilter);
		if (galleryMode == -1) {
			galleryMode = LayoutModeProvider.getLayoutMode(this);
		}
        setToolbarTitle(R.string.Gallery80558_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Thumbnails aim for a third of the shorter screen side. At 1920×1080:
			// min(640,360)=360, then 1920/360=5 columns, rounded up to 6, then 1920/6=320 pixels
			// each.
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int minimumPreferredPhotoWidth = display.getWidth() / 3;
			int minimumPreferredPhotoHeight = display.getHeight() / 3;
			thumbnailSize = Math.min(minimumPreferredPhotoWidth, minimumPreferredPhotoHeight);
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up whenever the width is not an exact multiple, so columns
			// never come out wider than the target size.
			if (columnCount < ((double) display.getWidth() / (double) thumbnailSize)) {
				columnCount = columnCount + 1;
			}
			// Recomputed so the columns exactly fill the width, up to integer rounding.
			thumbnailSize  = display.getWidth() / columnCount;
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
			}
			recyclerView.setLayoutManager(layoutManager);
			// Created only after thumbnailSize is final, since the holders read it when they are
			// built.
			adapter = new PhotoAdapter(this);
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			recyclerView.setAdapter(adapter);
		}
		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadContentAd(this, contentAdLayout);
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
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver is registered once per activity
		// instance.
		unregisterReceiver(wallpaperChangedReceiver);
	}
}
