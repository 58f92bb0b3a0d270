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

public class Gallery80559 extends AndromoActivity 
{
	private static AndromoActivity.ActivityHelper sharedHelper = new AndromoActivity.ActivityHelper();
	
	/**
	 * Receiver that reports a successful wallpaper change
	 * started by this activity.
	 */
    private final class WallpaperReceiver extends BroadcastReceiver 
    {
        @Override
        public void onReceive(final Context context, final Intent intent) 
        {
        	// ACTION_WALLPAPER_CHANGED is sent for every wallpaper change, including ones made
        	// elsewhere. The flag limits the toast to changes started by the direct setStream path
        	// here, and clearing it makes the toast appear once.
        	if(wallpaperPending)
        	{
        		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        		wallpaperPending = false;
        	}
        }
     }

	public final class PhotoAdapter extends RecyclerView.Adapter 
	{
		private Context context;
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		int photoArrayId = R.array.Gallery80559_photo_index_files;
		Resources resources = getResources();
		// array of photo names
		String[] photoNames = resources.getStringArray(photoArrayId);
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			public PhotoViewHolder(View v)
			{
				super(v);
				v.setOnClickListener(this);

                // The context menu is attached only when at least one of its actions is enabled,
                // so otherwise a long press shows nothing.
                if(wallpaperEnabled || shareEnabled)
                {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if(thumbnail != null)
                {
                    //set the height/width of the thumbnail
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
			}

			@Override
			public void onClick(View v) 
			{
				int adapterPosition = getAdapterPosition();
				try
				{
					final Class<?> targetActivityClass;
					// If the content activity class cannot be found, the click is ignored.
					targetActivityClass = Class.forName("brasano.eyeshadow.app.Gallery80559_Content");
					
					final Intent intent = new Intent(Gallery80559.this, targetActivityClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", adapterPosition);
					ActivityLauncher.launch(Gallery80559.this, intent);
					
				}
				catch(ClassNotFoundException e)
				{
					
				}
				
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
			{
				int adapterPosition = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(wallpaperEnabled)
				{
					// The item id carries the adapter position of the photo. onContextItemSelected
					// reads it back as the photo index.
					menu.add(PHOTO_MENU_GROUP_ID_WALLPAPER, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
				}

                if(shareEnabled)
                {
                    menu.add(PHOTO_MENU_GROUP_ID_SHARE, adapterPosition, 0, R.string.photo_context_menu_share);
                }
			}
		}
		public PhotoAdapter(Context context) 
		{
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
		}
		@Override
		public int getItemCount() 
		{
			return photoNames.length;
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
				int position) 
		{
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if(holder == null)
			{
				return;
			}

            if(holder.thumbnail == null)
            {
				return;
            }

            String path = "Gallery80559/" + "gallery_568270_182190_80559" + "/" + photoNames[position];
            ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);
            // The view is tagged with the path it is waiting for before the cache lookup. On a
            // hit, the image is shown at once and the tag is cleared.
            holder.thumbnail.setTag(path);
            final BitmapDrawable thumbImage = imageCache.loadDrawable(path, task);
            if(thumbImage != null)
            {
                holder.thumbnail.setImageDrawable(thumbImage);
                holder.thumbnail.setTag(null);
            }
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
		{
			View mainView;
            mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(mainView);
		}
	}
	 // the main adapter that fills the grid
    Gallery80559.PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    
    protected RecyclerView.LayoutManager layoutManager;
    
    int permissionRequestCode;
    
    // layout mode, read in onCreate while it is still unset
    int layoutModeSetting = -1;
    
    private static final int PHOTO_MENU_GROUP_ID_WALLPAPER = 1;
    private static final int PHOTO_MENU_GROUP_ID_CLIPBOARD = 2;
    private static final int PHOTO_MENU_GROUP_ID_SHARE = 3;
    // the selected index
    private int selectedIndex = -1;
    
    /**
     * Flags for enabling/disabling certain actions
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperRestricted();
    private boolean shareEnabled = true;
    /**
     * Set while this activity is changing the wallpaper, so that the change can be reported.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Copies the photo asset to Pictures/Eyeshadow on external storage under a name not yet in use
     * and asks the media scanner to index it. When the copy throws, the IOException is logged,
     * the partial copy is deleted and null is returned. With isWallpaper set, the base name is
     * "wallpaper" plus the asset's extension.
     */
    private Uri exportPhoto(final int index, final boolean isWallpaper)
    {
        final String assetPath = getPhotoPath(index);
        if(assetPath != "")
        {
        	final Uri assetUri = Uri.parse(assetPath);
        	if(assetUri != null)
        	{
        		final String assetFileName = assetUri.getLastPathSegment();
                // Extract the extension from the file name
                final int extIndex = assetFileName.lastIndexOf(".");
                // The extension keeps its dot, e.g. "rose.png" gives ".png".
                String ext = assetFileName.substring(extIndex);
                String name;
                if(isWallpaper)
                {
                    if(assetFileName == null || "".equals(assetFileName))
                    {
                        name = "wallpaper";
                        ext = ".jpg";
                    }
                    else
                    {
                        ext = assetFileName.substring(extIndex);
                        name = "wallpaper";
                    }
                }
                else
                {
                    if(assetFileName == null || "".equals(assetFileName))
                    {
                        name = "image";
                        ext = ".jpg";
                    }
                    else
                    {
                        name = assetFileName;
                    }
                }

                File dir;

                // getExternalStoragePublicDirectory exists only from API 8 (Froyo). Earlier
                // devices build the same Pictures/Eyeshadow path by hand.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Eyeshadow");
                }
                else
                {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Eyeshadow");	
                }

	            if(!dir.exists())
	            {
	            	dir.mkdirs();
	            }
                String fileUri = dir.getAbsolutePath();
                if(fileUri != null)
                {
                    fileUri = uniqueFileUri(fileUri, name, ext);
                }
                final Uri destUri = (fileUri != null) ? Uri.parse(fileUri) : null;
                final File destFile = (destUri != null) ? new File(destUri.getPath()) : null;
                if(destFile != null)
                {
                	try 
                    {
                        // openFd reads the asset through a file descriptor, which AssetManager
                        // provides only for assets stored uncompressed in the APK.
                        copyAsset(getResources().getAssets().openFd(assetPath), destFile);
        		     // Tell the media scanner about the new file so that it is
        			 // immediately available to the user.
        			 sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    }
                    catch(IOException e)
                    {
                    	e.printStackTrace();
                    	destFile.delete();
                    	return null;
                    }
                }
        		return destUri;
        	}
        }
        return null;
    }

    @Override
    protected boolean isDetailActivity() 
    {
    	return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() 
    {
        return "Photo Index";
    }

    /**
     * Gets the location of the photo with the given index.
     * 
     * @param index - The index of the photo as specified in the photo_files array.
     * @return The location of the photo, or empty if its entry is empty.
     */
    private String getPhotoPath(final int index)
    {
    	// Index is an adapter position over Gallery80559_photo_index_files, so this array must
    	// match that one in order and length. An index past its end throws
    	// ArrayIndexOutOfBoundsException.
    	final String[] photoFiles = getResources().getStringArray(R.array.Gallery80559_photo_files);
    	if(!"".equals(photoFiles[index]))
        {
            return "Gallery80559" + "/" + "gallery_568270_182190_80559" + "/" + photoFiles[index];
        }
        else
        {
            return "";
        }
    }

    /**
     * Returns the file URI of a file in the given path that does not exist yet.
     * 
     * @param path The given path.
     * @param name The base file name.
     * @param ext The extension of the new file.
     * @return The unique file URI.
     */
    private static String uniqueFileUri(final String path, final String name, final String ext)
    {
    	int counter = 0;
    	String displayName = name + ext;

        File file = new File(path, displayName);

        while(file.exists())
        {
            counter++;
            displayName = name + counter + ext;
            file = new File(path, displayName);
        }
    	
        return "file://" + path + File.separator + displayName;
    }
    
    /**
     * Copies the given asset to the specified file.
     * 
     * @param assetFileDescriptor The asset to copy.
     * @param destFile The destination file.
     * @throws IOException if the copy fails.
     */
    private static void copyAsset(final AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException
    {
    	BufferedInputStream is = null;
        BufferedOutputStream os = null;
        
        try
        {
            final byte[] buffer = new byte[8192];
            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));
           
            int count = 0;
            while((count = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, count);
            }
        }
        catch(IOException e)
        {
        	e.printStackTrace();
        	// Rethrown after logging so the caller sees the copy failure.
        	throw e;
        }
        finally
        {
        	try 
        	{
        		// Close the streams
			     if(is != null)
			     {
			         is.close();
			     }
		
			     if(os != null)
			     {
			         os.close();
			     }
			} 
        	catch (IOException e) 
			{
        		e.printStackTrace();
        		// An exception thrown while closing replaces any exception already propagating
        		// from the copy.
        		throw e;
			}
        }
    }

    private void setAsWallpaper(final int index) 
    {
    	if(wallpaperEnabled)
    	{
	    	// On Gingerbread and later, or where WallpaperSupport reports support, the photo is
	    	// exported and offered to a "Set as" chooser. Other devices get the wallpaper set
	    	// straight from the asset stream.
	    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserSupported())
	    	{
				Uri content = null;
		    	
		    	if(wallpaperEnabled)
		    	{
			       	final String assetPath = getPhotoPath(index);
			       	if(assetPath != "")
			       	{
				       	final Uri uri = exportPhoto(index, wallpaperEnabled);
				       	if(uri == null)
				       	{
				       		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				       		return;
				       	}
				       	final File file = new File(uri.getPath());
				       	final String absPath = file.getAbsolutePath();
						// Looks up the exported file's MediaStore row by its path to build a
						// content URI for the chooser. The scan requested in exportPhoto runs
						// asynchronously, so when no row exists yet, one is inserted with its image.
						final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absPath}, null);
						if (cursor != null && cursor.moveToFirst()) 
						{
			       		    final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			       		    content = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			       		} 
			       		else if(file.exists()) 
			       		{
			       		    final String rowUri = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeFile(absPath), file.getName(), null);
			       		    content = rowUri != null ? Uri.parse(rowUri) : null;
			       		}
			       		if(cursor != null)
			       		{
			       		    cursor.close();
			       		}
			       	}
		    	}

		    	if(content != null)
		    	{
		        	final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		        	intent.setDataAndType(content, "image/*");
		        	intent.putExtra("mimeType", "image/*");
					final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	try
		        	{
		        		startActivity(chooserIntent);
		        	}
		        	catch(final ActivityNotFoundException e)
		        	{
		        		// Fallback order when no activity handles the chooser: open the wallpaper
		        		// settings if possible, otherwise set the wallpaper directly from the
		        		// asset.
		        		if(WallpaperSupport.hasWallpaperChooser())
		        		{
		        			WallpaperSupport.showWallpaperChooser(this);
		        		}
		        		else
		        		{
				    		// Fall back by directly setting the wallpaper
				    		try
				    		{
				            	final String assetPath = getPhotoPath(index);
				                if(assetPath != "")
				                {
									try 
									{
										// Set before setStream so the broadcast that follows is
										// reported. It is cleared on IOException so a later change
										// from elsewhere is not reported as this one.
										wallpaperPending = true;
										final InputStream stream = getResources().getAssets().open(assetPath);
				                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
				                        try
				                        {
				        		            wallpaperManager.setStream(stream);
				                        }
				                        finally
				                        {
				                            stream.close();
				                        }
									}
									catch (IOException ex) 
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
									
										
				                }
				    		}
				    		catch(NullPointerException e1)
				    		{
				    			
				    		}
		        		}
		        	}
		    	}
	    	}
	    	else
	    	{
	    		// Directly set the wallpaper on devices older than Gingerbread
            	final String assetPath = getPhotoPath(index);
                if(assetPath != "")
                {
					try 
					{
						wallpaperPending = true;
						final InputStream stream = getResources().getAssets().open(assetPath);
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try
                        {
        		            wallpaperManager.setStream(stream);
                        }
                        finally
                        {
                            stream.close();
                        }
					}
					catch (IOException ex) 
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
                }
	    	}
    	}
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean handled = true;
    	final int itemId = item.getItemId();

        switch(itemId)
        {
            // An item id of RecyclerView.NO_POSITION comes from an unbound holder, not a photo
            // index, so it goes to the superclass instead of indexing the photo arrays.
            case RecyclerView.NO_POSITION:
                handled = super.onContextItemSelected(item);
                break;
        	default:
	            switch(item.getGroupId())
	            {
		            case PHOTO_MENU_GROUP_ID_WALLPAPER:
		            	// Set the selected image as the wallpaper
		            	{
		            		if(wallpaperEnabled)
		            		{
								// Request code 2 must match the case in onRequestPermissionsResult
								// and the literal used in the direct request below.
								this.permissionRequestCode = 2;
								this.pendingItemPosition = itemId;
								if (ContextCompat.checkSelfPermission(this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE)
										!= PackageManager.PERMISSION_GRANTED)
								{
				
									// Should we show an explanation?
									if (ActivityCompat.shouldShowRequestPermissionRationale(this,
											Manifest.permission.WRITE_EXTERNAL_STORAGE))
									{
										// Show an explanation to the user *asynchronously* -- don't block
										// this thread waiting for the user's response! After the user
										// sees the explanation, try again to request the permission.
										String message = getString(R.string.file_save_permission_request);
										DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
				                        {
											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												// Only the positive button requests the permission.
												// Any other choice ends here, and the wallpaper is
												// not set.
												switch(which)
												{
													case DialogInterface.BUTTON_POSITIVE:
														{
															ActivityCompat.requestPermissions(Gallery80559.this,
																	new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
																	Gallery80559.this.permissionRequestCode);	
														}	
													break;
						                                default:break;              
												}
											}
				                        };
				                        AlertDialog.Builder builder = new AlertDialog.Builder(this)
				                        .setMessage(message)
				                        .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
				                        builder.create().show();
				
									}
									else
									{
										// No explanation needed, we can request the permission.
				
										ActivityCompat.requestPermissions(this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												2);
										
				
										// Write permission result is received in the onRequestPermissionsResult
										// callback method defined below.
									}
								}
								else
				               	{
									// The permission is already held, so the wallpaper is set at
									// once without going through onRequestPermissionsResult.
									setAsWallpaper(pendingItemPosition);
				               	}
		            		}
		                }
		        	    break;
		            case PHOTO_MENU_GROUP_ID_CLIPBOARD:
		                break;
                    case PHOTO_MENU_GROUP_ID_SHARE:
		            {
		            	if(shareEnabled)
		            	{
		            		// share the photo
                            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		                    shareIntent.setType("image/jpeg");
		                    final String assetPath = getPhotoPath(itemId);
		                    Intent chooser = null;
		                    if(assetPath != "")
		                    {
		                    	// Sharing streams the asset through the app's content provider by
		                    	// its asset path. Nothing is written to storage, so this branch
		                    	// requests no permission.
		                    	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.eyeshadow.app.provider.FileAssetProvider/" + assetPath));
		                    	chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
		                    }
		                    if(chooser != null)
		                    {
		                        startActivity(chooser);
		                    }
		            	}
		            }
		            break;
	                default:
	                	handled = super.onContextItemSelected(item);
	                	break;
	            }
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
        // since unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        if(layoutModeSetting == -1)
        {
        	layoutModeSetting = LayoutModeProvider.getLayoutMode(this);
        }
        setToolbarTitle(R.string.Gallery80559_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if(recyclerView != null)
        {
        	// Use the display size to compute the size of the grid cells
        	
        	final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        	
        	// Start with a thumbnail size of 1/3 of the smaller screen dimension
	        thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	        columnCount = display.getWidth() / thumbSize;
	        // Integer division truncates, so this step makes the column count a ceiling. For
	        // example, a 1920x1080 display gives thumbSize 360 and 1920/360 = 5, but the exact
	        // value is 5.33, so there are 6 columns and a final thumbSize of 1920/6 = 320. A
	        // 1080x1920 display stays at 3 columns of 360.
	        if(columnCount < (double)(display.getWidth()) / thumbSize)
	        {
	        	// We need to add 1, since we need a ceiling calculation
	        	columnCount++;
	        }

	        // reset the thumbnail size so that the columns fill the screen width
	        thumbSize = display.getWidth() / columnCount;
	        
	        recyclerView.setHasFixedSize(true);
	        switch(layoutMode)
	        {
	    		case 0:
	    		{
	    			layoutManager = new LinearLayoutManager(this);
	    			break;
	    		}
	    		case 1:
	    		{
	    			layoutManager = new GridLayoutManager(this, columnCount);
	    			break;
	    		}
	    		default:
	    		{
	    			layoutManager = new LinearLayoutManager(this);
	    			break;
	    		}
	        	
	        }
	        
	        recyclerView.setLayoutManager(layoutManager);
	        // thumbSize must be computed before the adapter is set, since every PhotoViewHolder
	        // sizes its thumbnail from thumbSize when it is created.
	        adapter = new Gallery80559.PhotoAdapter(this);
	        
	        if(layoutMode == 1)
	        {
	        	// If we are in the grid layout, then we add a nice grid spacing decoration
	        	// in order to make the interface more pleasant, with a spacing between the images.

	            GridSpacingDecoration decoration = new GridSpacingDecoration(this);
	           	recyclerView.addItemDecoration(decoration);
	            
	        }
	        recyclerView.setAdapter(adapter);
        }
        // Set up the content ad
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
    	super.onPause();
    }
	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults)
	{
	    switch (requestCode)
	    {
            // 2 is the request code set by the wallpaper menu item. A denied or cancelled request
            // drops the action without feedback.
            case 2:
	        {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
	            {
	                setAsWallpaper(pendingItemPosition);
	            }
	            break;
	        }
            
	        default:
	        {
	            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
	        }
	    }
	}
    @Override
    protected void onResume() 
    {
        super.onResume();
    }
    @Override
    protected void onStart() 
    {
        super.onStart();
    }
    @Override
    protected void onStop() 
    {
        super.onStop();
    }
    
    @Override
    protected void setContentView()
    {
    	setContentView(R.layout.photo_index_main);
    }
    
    @Override
    public String[] getParentClassNamesArray()
    {
    	return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Position of the item being processed by the context menu.
     * The permission request is asynchronous i.e. the action will take place
     * in the onRequestPermissionsResult if approved, therefore,
     * the context menu callback needs to keep track of the item that is being
     * processed.
     */
    private int pendingItemPosition;

	private int thumbSize = 0;

    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean getHandleCustomWindowColor() 
	{
		return false;
	}

	
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isParentReachable() 
	{
		return sharedHelper.isParentReachable(this, "material");
	}



	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isToolbarEnabled() 
	{
		return true;
	}
}
