/*
 * Offers a static hook that takes an Android Context but has no effect when called, whatever the
 * context.
 */
package com.zenbevio.exit;

import android.content.Context;

public class ExitHelper {
    public static void prepareExit(Context context) {
        // Intentionally does nothing.
    }
}
