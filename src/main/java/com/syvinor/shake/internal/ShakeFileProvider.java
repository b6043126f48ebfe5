/*
 * Builds content URIs for files through FileProvider, using the app package name plus
 * .com.syvinor.shake as the authority, which the declared provider must match.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShakeFileProvider extends FileProvider {
    public static Uri getUriForFile(Context context, File file) {
        String authority = context.getPackageName() + ".com.syvinor.shake";

        return FileProvider.getUriForFile(context, authority, file);
    }
}
