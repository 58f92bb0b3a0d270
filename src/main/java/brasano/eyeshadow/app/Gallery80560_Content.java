/*
 * Shows one photo of Gallery80560 by passing its photo array, asset folder and title to the base
 * screen.
 */
package brasano.eyeshadow.app;

/**
 * One photo of Gallery80560.
 */
public class Gallery80560_Content extends Gallery80555_Content {

    public Gallery80560_Content() {
        super(R.array.Gallery80560_photo_files, "Gallery80560/gallery_568270_182190_80560/",
                R.string.Gallery80560_activity_title);
    }
}
