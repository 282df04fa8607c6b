// Stand-in for the device's media store (the provider behind MediaStore's "media" authority, which
// Robolectric lacks): its audio table, held in an in-memory SQLite database. It answers
// MediaStore.Audio queries (projection, selection and its arguments, sort order and limit, from
// the query-args Bundle or a "LIMIT n" sort clause) for one volume or, under "external", all of
// them. Inserts stand for audio files placed on the device. Like the device, it shows an app
// without the audio read permission only the media that app created, and this app creates none.
package device

import android.Manifest
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal

class MediaStoreProvider : ContentProvider() {
  private lateinit var database: SQLiteDatabase

  override fun onCreate(): Boolean {
    database = SQLiteDatabase.create(null)
    database.execSQL(
      "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT, album TEXT, duration INTEGER, " +
        "_display_name TEXT, _size INTEGER, date_modified INTEGER, relative_path TEXT, volume_name TEXT NOT NULL)",
    )
    return true
  }

  /** Adds a row; "external" places it on the primary volume, as the device does. */
  override fun insert(uri: Uri, values: ContentValues?): Uri {
    val volume = volumeOf(uri).takeUnless { it == "external" } ?: "external_primary"
    val row = ContentValues(values ?: ContentValues()).apply { put("volume_name", volume) }
    return ContentUris.withAppendedId(uri, database.insertOrThrow("audio", null, row))
  }

  override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
    select(uri, projection, selection, selectionArgs, sortOrder, null)

  override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor {
    val args = queryArgs ?: Bundle.EMPTY
    val direction = if (args.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION) == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING) " DESC" else " ASC"
    val sort = args.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS)?.joinToString(", ") { it + direction }
    val limit = if (args.containsKey(ContentResolver.QUERY_ARG_LIMIT)) args.getInt(ContentResolver.QUERY_ARG_LIMIT).toString() else null
    val selection = args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION)
    return select(uri, projection, selection, args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), sort, limit)
  }

  private fun select(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sort: String?, limit: String?): Cursor {
    val where = ArrayList<String>()
    val whereArgs = ArrayList<String>()
    if (selection != null) {
      where.add("($selection)")
      whereArgs.addAll(selectionArgs.orEmpty())
    }
    volumeOf(uri).takeUnless { it == "external" }?.let {
      where.add("volume_name = ?")
      whereArgs.add(it)
    }
    if (!canRead()) where.add("0")
    return database.query("audio", projection, where.joinToString(" AND ").ifEmpty { null }, whereArgs.toTypedArray(), null, null, sort, limit)
  }

  private fun canRead(): Boolean {
    val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
    return context!!.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
  }

  // content://media/<volume>/audio/media
  private fun volumeOf(uri: Uri): String {
    val segments = uri.pathSegments
    require(segments.size == 3 && segments[1] == "audio" && segments[2] == "media") { "Unknown URL $uri" }
    return segments[0]
  }

  override fun getType(uri: Uri): String? = null

  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
    throw UnsupportedOperationException("The app does not update media")

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
    throw UnsupportedOperationException("The app does not delete media")
}
