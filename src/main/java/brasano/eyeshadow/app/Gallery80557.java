/*
 * Shows photos stored in the app's assets as a grid or list of thumbnails, opens a detail screen
 * when one is tapped, and offers a long-press menu to set the photo as wallpaper or share it.
 * onCreate sizes the thumbnails from the display, attaches PhotoAdapter to the RecyclerView and
 * registers a wallpaper-changed receiver, which onDestroy unregisters. Each context menu item
 * carries the adapter position as its item id and the action as its group id, and
 * onContextItemSelected dispatches on both. Setting a wallpaper may first ask for storage
 * permission, keeping the position in pendingPosition so onRequestPermissionsResult can resume. It
 * then either streams the asset to WallpaperManager, or copies it to the public Pictures folder
 * and offers a "set as" chooser.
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

public class Gallery80557 extends AndromoActivity {
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Adapter position kept while a storage permission request is pending;
	 * onRequestPermissionsResult passes it to setWallpaper once request code 2 is granted.
	 */
	private int pendingPosition;
	/**
	 * Wallpaper actions are offered only when DeviceCheck.isWallpaperRestricted() is false.
	 */
	private boolean canSetWallpaper = !DeviceCheck.isWallpaperRestricted();
	/**
	 * Controls the share menu item; together with canSetWallpaper it decides whether item views
	 * get a context menu at all.
	 */
	private boolean canShare = true;
	/**
	 * Set to true just before a direct WallpaperManager.setStream call and cleared on IOException,
	 * or by WallpaperChangeReceiver after it shows the success toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * -1 means the mode has not been read yet; onCreate fills it from LayoutModeProvider.
	 */
	int layoutModeSetting = -1;
	private int selectedIndex = -1;
	/**
	 * Computed in onCreate and used by PhotoViewHolder as the width and height of each square
	 * thumbnail.
	 */
	private int thumbnailSize=0;
	private int columnCount=0;
	/**
	 * 1 selects a grid with spacing decoration, 0 selects a list, and any other value also falls
	 * back to a list.
	 */
	private int layoutStyle = 1;
	/**
	 * Set to 2 before a storage permission request; onRequestPermissionsResult acts only on that
	 * code.
	 */
	int permissionRequestCode;

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(
				R.array.activity_000_classes);
	}


	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean isParentReachable() {
		return themeHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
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
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(wallpaperReceiver, intentFilter);
		
		if (layoutModeSetting == -1) {
			layoutModeSetting = LayoutModeProvider.getLayoutMode(this);
		}

			
		setToolbarTitle(R.string.Gallery80557_activity_title);
		recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
		if (recyclerView!=null) {
			//Setup grid or list layout depending on screen size
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Start from a third of the shorter side. For a 1000x1920 display, min(333, 640) =
			// 333, and 1000/333 = 3 columns. Because 3 < 3.003 the count rounds up to 4, and the
			// final size is 1000/4 = 250. In landscape (1920x1080) the size starts at 360, and
			// 1920/360 = 5.33 rounds up to 6 columns of 320.
			thumbnailSize = Math.min(display.getWidth()/3,display.getHeight()/3);
			columnCount = display.getWidth() / thumbnailSize;
			if(columnCount < (double)display.getWidth() / (double)thumbnailSize) {
				columnCount++;
			}
			// Recomputed from the rounded-up column count, so the columns always fit within the
			// display width.
			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);
			switch (layoutStyle) {
				case 0 :
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1 :
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			// Builds its file name list from resources when it is constructed; the item count is
			// that list's length.
			adapter = new PhotoAdapter(this);//uses grid_entry layout
			if(layoutStyle == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			recyclerView.setAdapter(adapter);
		}

		//setup ads
		LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
		// Loads the content ad whether or not a recycler view was found.
		AdLoader.loadContentAd(this, adLayout);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}


	public final class PhotoAdapter 
	extends RecyclerView.Adapter {

		private final LayoutInflater inflater;

		private ImageCache bitmapCache = null;
		private Context context;
		/**
		 * Positions index both this array and R.array.Gallery80557_photo_files, which getPhotoPath
		 * reads for wallpaper and share, so the two arrays must be in the same order.
		 */
		int fileArrayId = R.array.Gallery80557_photo_index_files;
		Resources resources = getResources();
		String [] photoFiles = resources.getStringArray(fileArrayId);

		public PhotoAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			bitmapCache = ImageCache.getInstance(context);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
			PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
			if(holder != null && holder.thumbnail != null) {
				String path = "Gallery80557/gallery_568270_182190_80557/"+photoFiles[index];
				ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);
				// The path is stored as the view's tag before the cache lookup and cleared when
				// the cache returns a drawable at once. A null result leaves the image to the
				// task, which holds the same view and path.
				holder.thumbnail.setTag(path);
				BitmapDrawable drawable = bitmapCache.loadDrawable(path, task);

				if(drawable != null) {
					holder.thumbnail.setImageDrawable(drawable);
					holder.thumbnail.setTag(null);

				}
			}

		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}
		
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail=null;
			
			public PhotoViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
				// Registers the context menu listener only when at least one of the two actions
				// can be offered.
				if(canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
				if(thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,thumbnailSize));
				}
				
			}

			@Override
		    public void onClick(View v) {
		    	// Can be RecyclerView.NO_POSITION, which is passed on unchanged as the
		    	// index_position extra.
		    	int position = getAdapterPosition();
		    	
		    	try
		    	{

		    		// The detail activity is resolved by name at runtime; if the class is not
		    		// found, the tap does nothing.
		    		Class<?> activityClass = Class.forName("brasano.eyeshadow.app.Gallery80557_Content");

		    		Intent intent = new Intent(Gallery80557.this, activityClass);
		    		// CLEAR_TOP reuses an existing detail activity in the task and drops any
		    		// activities above it.
		    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    		intent.putExtra("index_position", position);

		    		ActivityLauncher.launch(Gallery80557.this, intent);
						
		    	}

		    	catch (ClassNotFoundException eL)
		    	{
		    	}
		    }


			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (canSetWallpaper) {
					// The item id carries the adapter position, and the group id picks the action:
					// 1 for wallpaper, 3 for share. onContextItemSelected decodes both.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}

			}
		}
	}


	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// This is the adapter position that onCreateContextMenu stored as the item id.
		int index = item.getItemId();

		boolean result = true;
		// An item id of NO_POSITION means the position was unavailable when the menu opened, so
		// the item goes to the superclass.
		if (index != RecyclerView.NO_POSITION) {

			switch (item.getGroupId()) {
			case 1 :
				if (canSetWallpaper) {
					// Both values are stored before any path that might defer the work to
					// onRequestPermissionsResult.
					permissionRequestCode = 2;
			        	pendingPosition = index;
					boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
			            	if (!hasPermission) {
				        	// Only the dialog's positive button requests the permission;
				        	// cancelling it leaves the wallpaper unset.
				        	if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					        	DialogInterface.OnClickListener listener =  new DialogInterface.OnClickListener() {
					        		@Override
					        		public final void onClick(final DialogInterface dialog, final int which) {
					        			switch (which) {
					        				case DialogInterface.BUTTON_POSITIVE: {
									    ActivityCompat.requestPermissions(Gallery80557.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
					        				}
					        				break;
					        			}
					        		}
					        	};
					        	AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
					                builder.create().show();

				                } else {
					    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
				        	}
			            	} else {
					    // The permission is already held, so the wallpaper is set immediately.
					    setWallpaper(index);
			            	}

				}
				break;

			case 2 :
				// No menu item uses group 2, but the selection is still reported as handled.
				break;

			case 3 :
				if (canShare) {
					Intent share = null;
					if (canShare) {
						share = new Intent(Intent.ACTION_SEND);
						share.setType("image/jpeg");

						String photoPath = getPhotoPath(index);
						// An empty path means the resource entry has no file, so nothing is
						// shared.
						if (photoPath != "") {
							// Points the share intent at the app's asset provider with the
							// asset-relative path, and wraps it in a chooser.
							Uri uri = Uri.parse("content://"+"brasano.eyeshadow.app"+".provider.FileAssetProvider"+"/"+photoPath);
							share.putExtra(Intent.EXTRA_STREAM, uri);
							share = Intent.createChooser(share, getString(R.string.share_using));
						} else {
							share = null;
						}
					}

					if (share != null) {
						startActivity(share);
					}
				}
				break;

			default :
				result = super.onContextItemSelected(item);
				break;
			}

		} else {
			result = super.onContextItemSelected(item);
		}

		return result;
	}

	private void setWallpaper(int index) {
		if (canSetWallpaper) {
			
			// Before Gingerbread, and without chooser support, the asset is streamed straight to
			// WallpaperManager. Otherwise it is copied to the gallery and handed to a "set as"
			// chooser.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported()) {
				if (canSetWallpaper) {
					String photoPath = getPhotoPath(index);
					
					if (photoPath != "") {
						try {
							// Set before setStream so that the resulting ACTION_WALLPAPER_CHANGED
							// broadcast finds it true and shows the success toast.
							wallpaperPending = true;
							InputStream input = getResources().getAssets().open(photoPath);
							WallpaperManager wm = WallpaperManager.getInstance(this);
							try {
								wm.setStream(input);
							} finally {
								input.close();
							}
		
						} catch (IOException e) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}	
			} else {
				if (canSetWallpaper) {
					String photoPath = getPhotoPath(index);
					
					if (photoPath != "") {
						// With isWallpaper true, this writes wallpaper, wallpaper1 and so on under
						// Pictures/Eyeshadow. A null result means the copy failed.
						Uri imageUri = copyToGallery(index, canSetWallpaper);
						if (imageUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						File file = new File(imageUri.getPath());
						String imagePath = file.getAbsolutePath();
						
						Uri fileUri=null;
						
						// Looks for an existing MediaStore row whose DATA matches the copied file.
						// If one is found, its _ID becomes a content URI; otherwise the decoded
						// bitmap is inserted as a new row.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
	                    new String[] {
	                        imagePath
	                    }, null);
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (file.exists()) {
							String rowUri = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeFile(imagePath), file.getName(), null);
							
							fileUri = rowUri != null ? Uri.parse(rowUri) : null;
							
						}
						if (cursor != null) {
							cursor.close();
						}
						
						if(fileUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(fileUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							
							Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								if (WallpaperSupport.hasWallpaperChooser()) {
									WallpaperSupport.showWallpaperChooser(this);
								} else {
									try {
										if (photoPath != "") {
											try {
												wallpaperPending = true;
												InputStream input = getResources().getAssets().open(photoPath);
												WallpaperManager wm = WallpaperManager.getInstance(this);
												try {
													wm.setStream(input);
												} finally {
													input.close();
												}
							
											} catch (IOException ex) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException ex) {}
								}
							}
						}
					}
				}
			}
		}
	}

	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a wallpaper set directly by this activity produces the toast; changes made
			// through the chooser leave the flag false.
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2 :
				// An empty grantResults, which happens when the request is cancelled, leaves the
				// wallpaper unset.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingPosition);
				}
				break;
			default :
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}


	//This will return a relative path to the array of photo strings
	private String getPhotoPath(int index) {
		// Returns "" when the entry is empty, and callers treat "" as "no photo". An index outside
		// the array throws ArrayIndexOutOfBoundsException.
		String photoPath = "";
		String[] photos = getResources().getStringArray(R.array.Gallery80557_photo_files);
		String photoFile = photos[index];

		if (!"".equals(photoFile)) {
			photoPath = "Gallery80557/gallery_568270_182190_80557/"+photoFile;
		}

		return photoPath;
	}
	private Uri copyToGallery(int index, boolean isWallpaper) {
		//save file to external storage
		File folder;
		String filePath;
		Uri imageUri = null;
		File imageFile=null;
		String photoPath = getPhotoPath(index);
		String fileName;
		String extension;
		String albumName;
		String assetFileName;
		if (photoPath != "") {
			// Parsing the relative path lets getLastPathSegment pull out the file name, so
			// "dir/a.jpg" gives "a.jpg" and the extension ".jpg". File names need a dot, or
			// substring(-1) throws.
			imageUri = Uri.parse(photoPath);
			if (imageUri != null) {
				assetFileName = imageUri.getLastPathSegment();
				extension = assetFileName.substring(assetFileName.lastIndexOf("."));

				if(isWallpaper) {
					if (assetFileName != null && !"".equals(assetFileName)) {
						extension = assetFileName.substring(assetFileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						extension = ".jpg";
					}
					albumName = "Eyeshadow";
				} else {
					if (assetFileName != null && !"".equals(assetFileName)) {
						fileName = assetFileName;
					} else {
						fileName = "image";
						extension = ".jpg";
					}
					albumName = "Eyeshadow";
				}

				// Both branches resolve to Pictures/Eyeshadow on external storage; before Froyo
				// the path is built by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					                  java.io.File.separator + albumName);
				} else {
					folder = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "Pictures" +
					                  java.io.File.separator + albumName);
				}

				if (!folder.exists()) {
					folder.mkdirs();
				}

				filePath = folder.getAbsolutePath();
				if (filePath != null) {
					filePath = uniqueFilePath(filePath, fileName, extension);
				}

				if(filePath != null) {
					imageUri = Uri.parse(filePath);
					if(imageUri != null) {
						imageFile = new File(imageUri.getPath());
					}
				} else {
					imageUri = null;
				}

				if (imageFile != null) {
					try {
						// openFd only works for assets stored uncompressed in the APK. Otherwise
						// it throws an IOException that is logged below; the partial copy is then
						// deleted and null is returned.
						copyAsset(getResources().getAssets().openFd(photoPath), imageFile);

						// Asks the media scanner to index the copied file so it shows up in
						// MediaStore and gallery apps.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
						sendBroadcast(mediaScanIntent);

					} catch (IOException e) {
						// The partial file is removed and null is returned, which setWallpaper
						// reports as a failure toast.
						e.printStackTrace();
						imageFile.delete();
						imageUri = null;
					}
				}
			}
		}

		return imageUri;
	}

	private static String uniqueFilePath(String folderPath,
	                                     String fileName,
	                                     String fileExt)
	{
		String uniqueFilePath = fileName + fileExt;

		File baseFile = new File (folderPath, uniqueFilePath);

		if (baseFile.exists())
		{
			int cnt = 0;
			while (baseFile.exists())
			{
				cnt++;

				uniqueFilePath = fileName + cnt + fileExt;
				baseFile = new File (folderPath, uniqueFilePath);
			}
		}

		uniqueFilePath = "file://" + folderPath + java.io.File.separator + uniqueFilePath;

		return uniqueFilePath;
	}


	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}


	private static void copyAsset(AssetFileDescriptor assetFD,
	                              File outFile)
		throws IOException
	{
		BufferedInputStream is = null;
		BufferedOutputStream bos = null;

		try {
			// Copies in 8192-byte chunks; read returns -1 at the end of the asset.
			byte[] byteBuff = new byte[8192];
			is = new BufferedInputStream(assetFD.createInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(outFile));

			int readCount = -1;
			while ((readCount = is.read(byteBuff)) != -1) {
				bos.write(byteBuff, 0, readCount);
			}

		} catch (IOException io) {
			io.printStackTrace();

			// Rethrown after printing, so copyToGallery's catch can delete the output file.
			throw io;

		} finally {
			try {
				if (is != null) { is.close(); }
				if (bos != null) { bos.close(); }

			} catch (IOException e) {
				e.printStackTrace();

				throw e;
			}
		}
	}

	/**
	 * Shared static helper that isParentReachable queries with the "material" theme name.
	 */
	private static AndromoActivity.ActivityHelper themeHelper
	= new AndromoActivity.ActivityHelper();

}
