/*
 * Shows one photo of Gallery80557 by passing its photo array, asset folder and title to the base
 * screen.
 */
package brasano.eyeshadow.app;

/**
 * One photo of Gallery80557.
 */
public class Gallery80557_Content extends Gallery80555_Content {

    public Gallery80557_Content() {
        super(R.array.Gallery80557_photo_files, "Gallery80557/gallery_568270_182190_80557/",
                R.string.Gallery80557_activity_title);
    }
}
