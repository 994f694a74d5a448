/*
 * Turns a picture's Uri into a file system path and decodes app resources into bitmaps.
 * getImageAbsolutePath tries file URIs, then document URIs, then plain content URIs, and both
 * media lookups go through getDataColumn, which reads one MediaStore DATA value. readBitMap only
 * opens and decodes a resource stream.
 */
package com.example.goods_android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class BaseTools {

    /**
     * File path of a picked or taken picture. file: URIs give their path; content: URIs are looked
     * up in the MediaStore DATA column (document URIs of the media and external storage providers
     * are resolved first). Null when nothing is found.
     */
    public static String getImageAbsolutePath(Context context, Uri imageUri) {
        if (context == null || imageUri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(imageUri.getScheme())) {
            return imageUri.getPath();
        }
        // This is checked before the content scheme because document URIs use that scheme too.
        // split[1] is the second colon-separated field of the document id, and for external
        // storage it is appended to the external storage directory as a path.
        if (DocumentsContract.isDocumentUri(context, imageUri)) {
            String[] split = DocumentsContract.getDocumentId(imageUri).split(":");
            if ("com.android.externalstorage.documents".equals(imageUri.getAuthority())) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                // For media documents the second field is a row id, matched against _ID in the
                // external Images table.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(imageUri.getScheme())) {
            return getDataColumn(context, imageUri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        // The finally block closes the cursor on every path, including the returns inside the try
        // and an exception from getColumnIndexOrThrow when there is no DATA column; an empty
        // result gives null.
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Decodes a drawable/mipmap/raw resource as RGB_565 to save memory.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 keeps 2 bytes per pixel instead of 4, so a 200x200 resource takes 80,000 bytes
        // and has no alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
