/*
 * Exposes an Expo module that reads audio rows from Android's MediaStore and returns them to JS as
 * plain maps. The permission functions check or request whichever read permission suits the SDK
 * level. Folder listing groups every row under a "volume::path" id with a file count and summed
 * duration, while batch queries page through rows sorted by _id using an offset. Scan ids are
 * shared state: beginScanAsync and finishScanAsync remove an id from cancelledScans,
 * cancelScanAsync adds it, and batch reads throw a coded error while it is present. The companion
 * helpers read columns with fallbacks of "" and 0 and derive folder paths one way from API 29 and
 * another way below it.
 */
package localmedia.scan

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import com.facebook.react.bridge.ReactApplicationContext

import expo.modules.interfaces.permissions.Permissions
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.io.File
import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalMediaScannerModule : Module() {
  // Ids of scans that were cancelled from JS
  @JvmField
  val cancelledScans: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet<String>())

  override fun definition() = ModuleDefinition {
    Name("YiyuLocalMediaScanner")

    AsyncFunction("getPermissionStatusAsync") { promise: Promise ->
      Permissions.getPermissionsWithPermissionsManager(appContext.permissions, promise, audioReadPermission())
    }

    AsyncFunction("requestPermissionAsync") { promise: Promise ->
      Permissions.askForPermissionsWithPermissionsManager(appContext.permissions, promise, audioReadPermission())
    }

    AsyncFunction("listAudioFoldersAsync") Coroutine { ->
      val uri = audioContentUri()
      // A LinkedHashMap keeps folders in the order their first row was seen.
      val folders = LinkedHashMap<String, MutableMap<String, Any>>()
      reactContext().contentResolver.query(uri, audioProjection(), null, null, null)?.use { cursor ->
        while (cursor.moveToNext()) {
          val (volumeName, relativePath, folderId) = folderInfo(cursor)
          val folder = folders.getOrPut(folderId) {
            mutableMapOf<String, Any>(
              "folderId" to folderId,
              "relativePath" to relativePath,
              "volumeName" to volumeName,
              "fileCount" to 0,
              "totalDurationSeconds" to 0.0,
            )
          }
          // The first row of a folder takes fileCount from 0 to 1, and each later row adds one
          // more.
          folder["fileCount"] = (folder["fileCount"] as Int) + 1
          // MediaStore duration is in milliseconds, so a 185000 ms track adds 185.0 seconds. A
          // negative duration is clamped to 0 and adds nothing.
          folder["totalDurationSeconds"] =
            (folder["totalDurationSeconds"] as Double) + readLong(cursor, "duration").coerceAtLeast(0L) / 1000.0
        }
      }
      folders.values.toList()
    }

    AsyncFunction("beginScanAsync") { scanId: String ->
      cancelledScans.remove(scanId)
      // Clearing the id first lets a scan id be reused after an earlier cancel.
      true
    }

    AsyncFunction("queryAudioBatchAsync") Coroutine { scanId: String, offset: Long, limit: Int ->
      throwIfCancelled(scanId)
      val uri = audioContentUri()
      val items = ArrayList<Map<String, Any>>()
      var hasMore = false
      // Sorting by _id keeps row order fixed, so an offset points to the same rows from one call
      // to the next.
      reactContext().contentResolver.query(uri, audioProjection(), null, null, "_id ASC")?.use { cursor ->
        val start = offset.coerceAtLeast(0L).toInt()
        // Position the cursor just before the first row of this batch
        if (start > 0 && !cursor.moveToPosition(start - 1)) {
          // If the offset is past the end, moveToPosition fails and no items are read. For 40 rows
          // and offset 50, the call returns no items, nextOffset 50 and hasMore false.
          return@use
        }
        // A limit of zero or less reads nothing.
        while (items.size < limit && cursor.moveToNext()) {
          // Checking on every row lets a cancel stop a scan partway through a batch.
          throwIfCancelled(scanId)
          items.add(toAudioItemMap(cursor, uri))
        }
        // Looks one row ahead, so hasMore is true only when at least one row lies past this batch.
        hasMore = cursor.moveToNext()
      }
      // With offset 100 and 25 items, nextOffset is 125.
      mapOf(
        "items" to items,
        "nextOffset" to offset.coerceAtLeast(0L) + items.size,
        "hasMore" to hasMore,
      )
    }

    // Keyset paging: the rows after the last id seen (AudioPageQuery)
    AsyncFunction("queryAudioPageAsync") Coroutine { scanId: String, afterMediaStoreId: Long, limit: Int ->
      withContext(Dispatchers.IO) {
        // Runs the page query on the IO dispatcher and returns its result unchanged.
        AudioPageQuery(this@LocalMediaScannerModule, scanId, afterMediaStoreId, limit, null).invokeSuspend(Unit)
      }
    }

    AsyncFunction("cancelScanAsync") { scanId: String ->
      cancelledScans.add(scanId)
      true
    }

    AsyncFunction("finishScanAsync") { scanId: String ->
      cancelledScans.remove(scanId)
      // Removing the id on finish stops ended scans from building up in the set.
      true
    }
  }

  fun throwIfCancelled(scanId: String) {
    if (scanId !in cancelledScans) return

    // JS receives this as a rejection with code E_LOCAL_MEDIA_SCAN_CANCELLED.
    throw CodedException(
      "E_LOCAL_MEDIA_SCAN_CANCELLED",
      "Local media scan was cancelled",
      null,
    )
  }

  fun reactContext(): ReactApplicationContext =
    requireNotNull(appContext.reactContext as ReactApplicationContext?) { "React Application Context is null" }

  companion object {
    @JvmStatic
    fun audioProjection(): Array<String> {
      val columns = arrayListOf(
        "_id", "title", "artist", "album", "duration", "_display_name", "_size", "date_modified",
      )
      // From API 29 the folder is read from relative_path and volume_name. Below that, the
      // absolute _data path is parsed by folderInfo.
      if (Build.VERSION.SDK_INT >= 29) {
        columns.add("relative_path")
        columns.add("volume_name")
      } else {
        columns.add("_data")
      }
      return columns.toTypedArray()
    }

    // Uses forward slashes, collapses repeated ones and ends a non-empty path with a single slash
    @JvmStatic
    fun normalizeRelativePath(path: String?): String {
      // For example, "\Music//Rock\" becomes "/Music//Rock/", then "/Music/Rock/", then
      // "Music/Rock", and finally "Music/Rock/".
      val trimmed = (path ?: "")
        .replace('\\', '/')
        .replace(Regex("/+"), "/")
        .trim('/')
      if (trimmed.isEmpty()) {
        return ""
      }
      return "$trimmed/"
    }

    @JvmStatic
    fun audioReadPermission(): String {
      if (Build.VERSION.SDK_INT >= 33) {
        return "android.permission.READ_MEDIA_AUDIO"
      }
      return "android.permission.READ_EXTERNAL_STORAGE"
    }

    @JvmStatic
    fun readString(cursor: Cursor, column: String): String {
      val index = cursor.getColumnIndex(column)
      // A missing column, a SQL NULL or a null string all fall back to "".
      if (index >= 0 && !cursor.isNull(index)) {
        val value = cursor.getString(index)
        if (value != null) {
          return value
        }
      }
      return ""
    }

    @JvmStatic
    fun audioContentUri(): Uri {
      if (Build.VERSION.SDK_INT >= 29) {
        return MediaStore.Audio.Media.getContentUri("external")
      }
      return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    }

    // Returns volume name, relative folder path and the folder id built from both
    @JvmStatic
    fun folderInfo(cursor: Cursor): Triple<String, String, String> {
      // "external" is kept below API 29 and also whenever volume_name is blank.
      var volumeName = "external"
      val relativePath: String
      if (Build.VERSION.SDK_INT >= 29) {
        val volume = readString(cursor, "volume_name")
        if (!volume.isBlank()) {
          volumeName = volume
        }
        relativePath = normalizeRelativePath(readString(cursor, "relative_path"))
      } else {
        // A path with no parent gives "", so the file lands in the root folder.
        val parent = (File(readString(cursor, "_data")).parent ?: "").replace('\\', '/')
        if (parent.isEmpty()) {
          relativePath = ""
        } else {
          // For "/storage/emulated/0/Music/Rock/a.mp3" the segments are storage, emulated, 0,
          // Music and Rock. Dropping three leaves "Music/Rock/".
          var segments: List<String> = parent.split('/').filter { !it.isBlank() }
          // Strip the storage root from the absolute path
          if (segments.firstOrNull() == "storage" && segments.size > 2) {
            // "/storage/emulated/<user>/" is the primary volume; "/storage/<id>/" any other
            segments = segments.drop(if (segments[1] == "emulated") 3 else 2)
          } else if (segments.firstOrNull() == "sdcard" && segments.size > 1) {
            // "/sdcard/Music/a.mp3" becomes "Music/".
            segments = segments.drop(1)
          } else if (segments.size > 1) {
            // Any other multi-segment parent loses its first segment, so "/mnt/x/Music" becomes
            // "x/Music/". A single-segment parent such as "/Music" is kept as "Music/".
            segments = segments.drop(1)
          }
          relativePath = normalizeRelativePath(segments.joinToString("/"))
        }
      }
      // For example "external::Music/Rock/", or "external::" for files at the root of the volume.
      return Triple(volumeName, relativePath, "$volumeName::$relativePath")
    }

    @JvmStatic
    fun toAudioItemMap(cursor: Cursor, uri: Uri): Map<String, Any> {
      val mediaStoreId = readLong(cursor, "_id")
      val (volumeName, relativePath) = folderInfo(cursor)
      return mapOf(
        "mediaStoreId" to mediaStoreId.toString(),
        "contentUri" to ContentUris.withAppendedId(uri, mediaStoreId).toString(),
        "title" to readString(cursor, "title"),
        "artist" to readString(cursor, "artist"),
        "album" to readString(cursor, "album"),
        "durationSeconds" to readLong(cursor, "duration").coerceAtLeast(0L) / 1000.0,
        "fileName" to readString(cursor, "_display_name"),
        "relativePath" to relativePath,
        "volumeName" to volumeName,
        "sizeBytes" to readLong(cursor, "_size").coerceAtLeast(0L),
        "modifiedAt" to readLong(cursor, "date_modified").coerceAtLeast(0L),
      )
    }

    @JvmStatic
    fun readLong(cursor: Cursor, column: String): Long {
      val index = cursor.getColumnIndex(column)
      if (index >= 0 && !cursor.isNull(index)) {
        return cursor.getLong(index)
      }
      // A missing or NULL column reads as 0, so callers that clamp with coerceAtLeast also get 0.
      return 0L
    }
  }
}
