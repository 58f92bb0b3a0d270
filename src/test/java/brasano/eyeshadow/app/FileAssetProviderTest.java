/*
 * Checks that the asset provider reports a missing asset as FileNotFoundException and derives the
 * MIME type from the extension.
 */
package brasano.eyeshadow.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * The authority plus an asset path forms the Uri; the provider strips the leading slash to get
     * the path.
     */
    private static final String BASE = "content://brasano.eyeshadow.app.provider.FileAssetProvider/";

    @Test
    public void aPathThatNamesNoAssetIsNotFound() {
        Uri missing = Uri.parse(BASE + "Gallery80555/gallery_568270_182190_80555/photo_9.jpg");
        // openFd fails, and the provider rethrows that as FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(missing));
    }

    @Test
    public void theTypeFollowsTheExtension() {
        // Only the .jpg extension decides the type.
        assertEquals("image/jpeg", resolver.getType(Uri.parse(BASE + "Gallery80556/gallery_568270_182190_80556/photo_1.jpg")));
    }
}
