/*
 * Detects new screenshots from media store change notifications. onChange runs on the handler
 * passed in and needs both the media read permission and a changed uri under the external images
 * uri. checkLatestImage then queries that uri for its newest row and resolves the row's id to a
 * file path. When the path contains "screenshot" in any letter case, the listener call is posted
 * to the main thread.
 */
package com.syvinor.shake.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

public class ScreenshotObserver extends ContentObserver {

    private static final String EXTERNAL_IMAGE_URI;
    private final String[] projection;
    private final Context context;
    private final ContentResolver resolver;
    private final MediaWatcher.ScreenshotListener listener;

    static {
        EXTERNAL_IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    }

    public ScreenshotObserver(Context context, Handler handler, ContentResolver resolver, MediaWatcher.ScreenshotListener listener) {
        super(handler);
        // The projection only limits which columns the query returns; only _ID is read afterwards.
        projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID
        };
        this.context = context;
        this.resolver = resolver;
        this.listener = listener;
    }

    public static MediaWatcher.ScreenshotListener getListener(ScreenshotObserver observer) {
        return observer.listener;
    }

    private boolean isImageUri(Uri uri) {
        // The uri text is used as a regex prefix, so the external images uri followed by "/42"
        // matches, while a uri under another collection does not.
        return uri.toString().matches(EXTERNAL_IMAGE_URI + ".*");
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        boolean hasPermission = true;
        // Below API 33 this needs READ_EXTERNAL_STORAGE, from API 33 READ_MEDIA_IMAGES.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            hasPermission = PermissionUtils.isPermissionGranted("android.permission.READ_EXTERNAL_STORAGE");
        }
        else {
            hasPermission = PermissionUtils.isPermissionGranted("android.permission.READ_MEDIA_IMAGES");
        }
        // If either check fails, the change is ignored and the listener is not called.
        if (isImageUri(uri) && hasPermission) {
            checkLatestImage(uri);
        }
    }

    private void checkLatestImage(Uri baseUri) {
        // Sorting DATE_ADDED descending puts the newest image first for moveToFirst; an empty
        // result reads nothing.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        Cursor cursor = resolver.query(baseUri, projection, null, null, sortOrder);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    if (columnIndex >= 0) {
                        long id = cursor.getLong(columnIndex);
                        // The path comes from the base images uri plus the row id, so id 42 gives
                        // that uri followed by "/42", rather than from the changed uri itself.
                        String imagePath = FileUtils.getPath(context, Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + id));
                        // A null path becomes empty, which never contains "screenshot". Unresolved
                        // images are skipped instead of failing in toLowerCase.
                        String pathToCheck = (imagePath != null) ? imagePath : "";
                        boolean isScreenshot = isScreenshotPath(pathToCheck);
                        if (isScreenshot) {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            Runnable listenerTask = new Runnable() {
                                @Override
                                public void run() {
                                    ScreenshotObserver.getListener(ScreenshotObserver.this).onScreenshot();
                                }
                            };
                            mainHandler.post(listenerTask);
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * This is a case-insensitive substring test, so both "Screenshots/a.png" and
     * "SCREENSHOT_1.png" match.
     */
    private boolean isScreenshotPath(String path) {
        String lowerPath = path.toLowerCase();
        return lowerPath.contains("screenshot");
    }
}
