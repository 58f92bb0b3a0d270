package brasano.eyeshadow.app;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One photo of a gallery, full screen under the action bar: the entry "index_position" of the
 * gallery's photo_files array. Up returns to the gallery. The other galleries' content screens
 * extend this one with their own array, folder and title.
 */
public class Gallery80555_Content extends AndromoActivity {
    private static AndromoActivity.ActivityHelper themeHelper = new AndromoActivity.ActivityHelper();

    private final int photoFilesId;
    private final String assetFolder;
    private final int titleId;
    private ImageView photoView;

    public Gallery80555_Content() {
        this(R.array.Gallery80555_photo_files, "Gallery80555/gallery_568270_182190_80555/",
                R.string.Gallery80555_activity_title);
    }

    protected Gallery80555_Content(int photoFilesId, String assetFolder, int titleId) {
        this.photoFilesId = photoFilesId;
        this.assetFolder = assetFolder;
        this.titleId = titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        String[] photoFiles = getResources().getStringArray(photoFilesId);
        int index = getIntent().getIntExtra("index_position", 0);
        try (InputStream stream = getAssets().open(assetFolder + photoFiles[index])) {
            photoView.setImageBitmap(BitmapFactory.decodeStream(stream));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        photoView = new ImageView(this);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(photoView);
    }

    /** The gallery that opened this screen: this class's name without "_Content". */
    @Override
    public String[] getParentClassNamesArray() {
        return new String[] {getClass().getName().replace("_Content", "")};
    }

    @Override
    protected boolean isParentReachable() {
        return themeHelper.isParentReachable(this, "material");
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
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }
}
