/*
 * Turns a picker's Uri into a file path by its kind. A document Uri (Android 4.4 and up) goes to
 * getDocumentPath, which picks a case by the provider's authority. Any other content Uri, and the
 * content Uris rebuilt for downloads and media documents, go to getDataColumn, which reads the
 * DATA column. A file Uri gives its own path, and anything else gives null.
 */
package mobi.zendanix.wanjingyou.common.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri that a picker returns into a file path.
 */
public class AbsolutePathUtil {

	/**
	 * File path for a file:// Uri, a media or downloads content Uri, or a document Uri of the
	 * external storage, media or downloads providers. Null when the Uri has no file behind it.
	 */
	public static String getAbsolutePath(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		// Document Uris also use the content scheme, so this check has to come before the plain
		// content branch below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri)) {
			return getDocumentPath(context, uri);
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static String getDocumentPath(Context context, Uri uri) {
		String docId = DocumentsContract.getDocumentId(uri);
		String authority = uri.getAuthority();
		if ("com.android.externalstorage.documents".equals(authority)) {
			// "primary:DCIM/a.jpg"
			String[] split = docId.split(":", 2);
			// Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the storage root
			// plus "/DCIM/a.jpg". Other volumes fall through to null.
			if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
		} else if ("com.android.providers.downloads.documents".equals(authority)) {
			// An id starting with "raw:" already holds the path after those four characters.
			if (docId.startsWith("raw:")) {
				return docId.substring(4);
			}
			try {
				// Otherwise the id is used as a numeric row id on the public downloads Uri. A
				// non-numeric id gives null.
				Uri contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
				return getDataColumn(context, contentUri, null, null);
			} catch (NumberFormatException e) {
				return null;
			}
		} else if ("com.android.providers.media.documents".equals(authority)) {
			// "image:42"
			String[] split = docId.split(":", 2);
			if (split.length < 2) {
				return null;
			}
			Uri contentUri = null;
			// For "image:42", split[0] picks the media table and split[1], 42, is bound to the _ID
			// selection.
			if ("image".equals(split[0])) {
				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			} else if ("video".equals(split[0])) {
				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else if ("audio".equals(split[0])) {
				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			}
			// Other type prefixes leave contentUri null, so the result is null.
			if (contentUri != null) {
				return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
						new String[] { split[1] });
			}
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		Cursor cursor = null;
		String column = MediaStore.MediaColumns.DATA;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column }, selection,
					selectionArgs, null);
			// Only the first row is read.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(column);
				// getColumnIndex gives -1 when the provider does not return the column.
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			// A failed query is logged and gives null instead of throwing.
			DebugSetting.toLog("AbsolutePathUtil " + e);
		} finally {
			// Runs on every path, including the early return above, so the cursor is always
			// closed.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
