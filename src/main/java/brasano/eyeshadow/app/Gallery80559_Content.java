/*
 * Shows one photo of Gallery80559 by passing its photo array, asset folder and title to the base
 * screen.
 */
package brasano.eyeshadow.app;

/**
 * One photo of Gallery80559.
 */
public class Gallery80559_Content extends Gallery80555_Content {

    public Gallery80559_Content() {
        super(R.array.Gallery80559_photo_files, "Gallery80559/gallery_568270_182190_80559/",
                R.string.Gallery80559_activity_title);
    }
}
