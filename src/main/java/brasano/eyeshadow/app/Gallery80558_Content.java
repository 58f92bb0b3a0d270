/*
 * Shows one photo of Gallery80558 by passing its photo array, asset folder and title to the base
 * screen.
 */
package brasano.eyeshadow.app;

/**
 * One photo of Gallery80558.
 */
public class Gallery80558_Content extends Gallery80555_Content {

    public Gallery80558_Content() {
        super(R.array.Gallery80558_photo_files, "Gallery80558/gallery_568270_182190_80558/",
                R.string.Gallery80558_activity_title);
    }
}
