/*
 * Shows one photo of Gallery80556 by passing its photo array, asset folder and title to the base
 * screen.
 */
package brasano.eyeshadow.app;

/**
 * One photo of Gallery80556.
 */
public class Gallery80556_Content extends Gallery80555_Content {

    public Gallery80556_Content() {
        super(R.array.Gallery80556_photo_files, "Gallery80556/gallery_568270_182190_80556/",
                R.string.Gallery80556_activity_title);
    }
}
