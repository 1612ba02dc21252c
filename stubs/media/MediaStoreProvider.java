// Stand-in for the device's media provider (authority "media"), which Robolectric lacks. The start
// runner and the tests register it with Robolectric.setupContentProvider; the manifest does not.
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps its rows in memory and each row's file under the app's files folder: insert makes a row
 * and its file, opening the row's URI writes or reads that file, update and delete change the row,
 * and query answers the asked columns, "_data" being the file's path.
 */
public class MediaStoreProvider extends ContentProvider {
    private final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = ++lastId;
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns._ID, id);
        File dir = new File(getContext().getFilesDir(), "media");
        dir.mkdirs();
        row.put(MediaStore.MediaColumns.DATA, new File(dir, id + ".img").getAbsolutePath());
        rows.put(id, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = rows.get(idOf(uri));
        if (row == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(row.getAsString(MediaStore.MediaColumns.DATA)),
                ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
    }

    /**
     * Here and in delete, selection is ignored, unlike the platform's provider.
     */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> found = rowsOf(uri);
        for (ContentValues row : found) {
            row.putAll(values);
        }
        return found.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> found = rowsOf(uri);
        for (ContentValues row : found) {
            new File(row.getAsString(MediaStore.MediaColumns.DATA)).delete();
            rows.remove(row.getAsLong(MediaStore.MediaColumns._ID));
        }
        return found.size();
    }

    /**
     * Selection and sort order are ignored and a null projection throws; the platform's provider
     * filters, sorts and gives all columns for null.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rowsOf(uri)) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized String getType(Uri uri) {
        ContentValues row = rows.get(idOf(uri));
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    /** The row the URI names, or every row for a collection's URI. */
    private List<ContentValues> rowsOf(Uri uri) {
        long id = idOf(uri);
        if (id < 0) {
            return new ArrayList<>(rows.values());
        }
        List<ContentValues> found = new ArrayList<>();
        if (rows.containsKey(id)) {
            found.add(rows.get(id));
        }
        return found;
    }

    private static long idOf(Uri uri) {
        try {
            return ContentUris.parseId(uri);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
