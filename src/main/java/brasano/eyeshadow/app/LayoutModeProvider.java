package brasano.eyeshadow.app;

import android.content.Context;

/**
 * The galleries' item layout mode: 0 = list, 1 = grid.
 */
public final class LayoutModeProvider {

    private LayoutModeProvider() {
    }

    public static int getLayoutMode(Context context) {
        return context.getResources().getInteger(R.integer.layout_mode);
    }
}
