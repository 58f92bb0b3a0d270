package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for a support-library class under its obfuscated name, which no served package holds:
 * hands on to ContextCompat.
 */
public final class a_2 {

    private a_2() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
