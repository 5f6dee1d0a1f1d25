/*
 * Finds string resources by name in the calling package at run time.
 */
package com.sollarix.utils;

import android.content.Context;

// Looks resources up by name, so that the SDK needs no R class.
public class ResourceHelper {
    public static String getStringById(Context ctx, String name) {
        // getIdentifier gives 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return ctx.getString(ctx.getResources().getIdentifier(name, "string", ctx.getPackageName()));
    }
}
