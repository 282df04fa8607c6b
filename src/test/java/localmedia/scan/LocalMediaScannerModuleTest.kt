/*
 * Exercises the local media scanner module through synchronous calls on its registry holder,
 * against a Robolectric media store that addAudio fills. Read permission is granted through the
 * shadowed application, so tests check behaviour both before and after grant. Scans are named by a
 * string id: cancelScanAsync marks an id so later queries under it fail, and beginScanAsync or
 * finishScanAsync clears the mark. Results come back as plain maps and lists, which the ids and
 * code helpers unpack for assertions.
 */
package localmedia.scan

import android.Manifest.permission.READ_MEDIA_AUDIO
import android.content.ContentValues
import android.database.MatrixCursor
import android.os.Build
import android.provider.MediaStore
import com.yiyutingyin.local.MainApplication
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.HostPromise
import expo.modules.kotlin.exception.CodedException
import modules.ModulesListing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import kotlin.reflect.typeOf

@RunWith(RobolectricTestRunner::class)
class LocalMediaScannerModuleTest {
  private val app = RuntimeEnvironment.getApplication() as MainApplication
  private val scanner = app.appContext.registry.holders.getValue("YiyuLocalMediaScanner")

  /**
   * callSync runs the function on the calling thread and returns its result or throws, so no
   * promise handling is needed in these tests.
   */
  private fun call(fn: String, vararg args: Any?) = scanner.callSync(fn, args.toList())

  /**
   * Yields only the code of the CodedException the call throws; assertThrows fails the test if the
   * call returns normally.
   */
  private fun code(fn: String, vararg args: Any?) = assertThrows(CodedException::class.java) { call(fn, *args) }.code

  // Rows as files placed on the device: (volume, relative path, duration in ms)
  private fun addAudio(vararg rows: Triple<String, String, Long>) = rows.forEachIndexed { i, (volume, path, duration) ->
    val values = ContentValues().apply {
      put("title", "t$i")
      put("_display_name", "f$i.mp3")
      put("duration", duration)
      // Row i gets title t{i}, file name f{i}.mp3 and size 100+i, so the first row later reads
      // back with sizeBytes 100.
      put("_size", 100L + i)
      put("date_modified", 1700000000L)
      put("relative_path", path)
    }
    // The volume name picks the media store volume the row lands on, which the folder and item
    // results later report.
    app.contentResolver.insert(MediaStore.Audio.Media.getContentUri(volume), values)
  }

  private fun grant() = shadowOf(app).grantPermissions(READ_MEDIA_AUDIO)

  /**
   * Pulls the mediaStoreId of every entry in a result's items list; any other result shape fails
   * with a ClassCastException.
   */
  private fun ids(result: Any?) = ((result as Map<*, *>)["items"] as List<*>).map { (it as Map<*, *>)["mediaStoreId"] }

  @Test
  fun permissionStatusAndRequestAnswerTheHostState() {
    // Reduces each permission response to status, granted, canAskAgain and expires, in that order,
    // so one list compares all four.
    val status = { fn: String -> (call(fn) as Map<*, *>).let { listOf(it["status"], it["granted"], it["canAskAgain"], it["expires"]) } }
    assertEquals(listOf("undetermined", false, true, "never"), status("getPermissionStatusAsync"))
    // Requesting without a grant is refused, yet the first refusal still leaves canAskAgain true.
    assertEquals(listOf("denied", false, true, "never"), status("requestPermissionAsync"))
    // A second denial: the system won't ask again.
    assertEquals(listOf("denied", false, false, "never"), status("requestPermissionAsync"))
    grant()
    assertEquals(listOf("granted", true, true, "never"), status("getPermissionStatusAsync"))
    assertEquals(listOf("granted", true, true, "never"), status("requestPermissionAsync"))
    // Without a permissions manager (no host context) both reject.
    val noHost = AppContext(null, ModulesListing()).registry.holders.getValue("YiyuLocalMediaScanner")
    // The holder is still found in this bare context's registry, so the rejection comes only from
    // the missing host.
    assertEquals("E_NO_PERMISSIONS", assertThrows(CodedException::class.java) { noHost.callSync("getPermissionStatusAsync", emptyList()) }.code)
  }

  @Test
  fun listAudioFoldersGroupsByVolumeAndNormalizedPath() {
    // Trace: the first and third rows both normalise to Music/Rock/ (the double slash collapsed,
    // the backslash dropped, a trailing slash added) on volume external, reported as
    // external_primary, so they form one folder of 2 files and 200000+100000 ms = 300.0 s; the
    // second row alone gives 60500 ms = 60.5 s.
    addAudio(Triple("external", "Music/Rock", 200_000), Triple("1234-5678", "Music/", 60_500), Triple("external", "Music//Rock\\", 100_000))
    // Without the permission the folder list is empty rather than an error.
    assertEquals(emptyList<Any>(), call("listAudioFoldersAsync"))
    grant()
    assertEquals(
      listOf(
        mapOf("folderId" to "external_primary::Music/Rock/", "relativePath" to "Music/Rock/", "volumeName" to "external_primary", "fileCount" to 2, "totalDurationSeconds" to 300.0),
        mapOf("folderId" to "1234-5678::Music/", "relativePath" to "Music/", "volumeName" to "1234-5678", "fileCount" to 1, "totalDurationSeconds" to 60.5),
      ),
      call("listAudioFoldersAsync"),
    )
  }

  @Test
  fun queryAudioBatchPagesByOffsetToTheEnd() {
    addAudio(Triple("external", "A", 1000), Triple("external", "B/", 2000), Triple("external", "A/", 3000))
    grant()
    // Arguments are scan id, offset and limit; media store ids are assigned in insertion order
    // starting at 1.
    val first = call("queryAudioBatchAsync", "s", 0L, 2) as Map<*, *>
    assertEquals(listOf("1", "2"), ids(first))
    // nextOffset is the offset plus the items returned, 0+2=2, and hasMore is true because a third
    // row remains.
    assertEquals(2L to true, first["nextOffset"] to first["hasMore"])
    // Missing artist and album read as empty strings, 1000 ms as 1.0 s, and relative path A gains
    // a trailing slash.
    assertEquals(
      mapOf(
        "mediaStoreId" to "1", "contentUri" to "content://media/external/audio/media/1", "title" to "t0", "artist" to "", "album" to "",
        "durationSeconds" to 1.0, "fileName" to "f0.mp3", "relativePath" to "A/", "volumeName" to "external_primary", "sizeBytes" to 100L,
        "modifiedAt" to 1700000000L,
      ),
      (first["items"] as List<*>)[0],
    )
    val last = call("queryAudioBatchAsync", "s", 2L, 2) as Map<*, *>
    assertEquals(listOf("3"), ids(last))
    // From offset 2 only one row is left, so nextOffset is 2+1=3 and hasMore is false.
    assertEquals(3L to false, last["nextOffset"] to last["hasMore"])
    // An offset past the end gives no items and keeps the offset; a negative one starts at 0.
    assertEquals(mapOf("items" to emptyList<Any>(), "nextOffset" to 9L, "hasMore" to false), call("queryAudioBatchAsync", "s", 9L, 2))
    assertEquals(listOf("1"), ids(call("queryAudioBatchAsync", "s", -5L, 1)))
  }

  @Test
  fun queryAudioPageNeedsThePermissionAndPagesByKeyToTheEnd() {
    addAudio(Triple("external", "A", 1000), Triple("external", "A", 2000), Triple("external", "A", 3000))
    call("cancelScanAsync", "s")
    // Scan s is cancelled at this point, yet the error reported is the permission one, so the
    // permission check comes first.
    assertEquals("E_LOCAL_MEDIA_PERMISSION", code("queryAudioPageAsync", "s", 0L, 2))
    grant()
    // Pages under scan id p, which is never cancelled; after is the last mediaStoreId already
    // seen, so -1 starts before every row.
    val page = { after: Long, limit: Int -> (call("queryAudioPageAsync", "p", after, limit) as Map<*, *>).let { listOf(ids(it), it["nextAfterMediaStoreId"], it["done"]) } }
    // Rows with id above -1, at most 2 of them, are 1 and 2, and the key returned is the last id,
    // 2.
    assertEquals(listOf(listOf("1", "2"), 2L, false), page(-1, 2))
    assertEquals(listOf(listOf("3"), 3L, true), page(2, 2))
    // A full last page is not done; the next, empty page is, and keeps the key.
    assertEquals(listOf(listOf("2", "3"), 3L, false), page(1, 2))
    assertEquals(listOf(emptyList<Any>(), 3L, true), page(3, 2))
    // The limit is clamped to 1..500.
    assertEquals(listOf(listOf("1"), 1L, false), page(0, 0))
    assertEquals(listOf(listOf("1", "2", "3"), 3L, true), page(0, 9999))
  }

  @Test
  fun cancelMarksOnlyThatScanUntilBeginOrFinish() {
    addAudio(Triple("external", "A", 1000))
    grant()
    // beginScanAsync answers true.
    assertEquals(true, call("beginScanAsync", "s"))
    assertEquals(true, call("cancelScanAsync", "s"))
    assertEquals("E_LOCAL_MEDIA_SCAN_CANCELLED", code("queryAudioBatchAsync", "s", 0L, 2))
    assertEquals("E_LOCAL_MEDIA_SCAN_CANCELLED", code("queryAudioPageAsync", "s", 0L, 2))
    // Only the cancelled id is blocked; the id other reads normally at the same time.
    assertEquals(listOf("1"), ids(call("queryAudioPageAsync", "other", 0L, 2)))
    assertEquals(true, call("finishScanAsync", "s"))
    // finishScanAsync removed s from the cancelled set, so batch queries under s work again.
    assertEquals(listOf("1"), ids(call("queryAudioBatchAsync", "s", 0L, 2)))
    call("cancelScanAsync", "s")
    call("beginScanAsync", "s")
    // beginScanAsync clears an earlier cancel on the same id just as finishScanAsync does.
    assertEquals(listOf("1"), ids(call("queryAudioPageAsync", "s", 0L, 2)))
  }

  @Test
  fun compiledDslLambdasMarkScansAndSettlePermissionPromises() {
    // Casting the holder's module exposes cancelledScans, the set that cancel adds to and begin or
    // finish remove from.
    val module = scanner.module as LocalMediaScannerModule
    // Each handler or action pairs the module with an integer kind and runs one module function;
    // kind 0 adds the scan id from the first argument to cancelledScans, and kind 1 removes it and
    // returns true.
    SubscriptionHandler(module, 0).invoke(arrayOf("x"))
    assertTrue("x" in module.cancelledScans)
    assertEquals(true, SubscriptionHandler(module, 1).invoke(arrayOf("x")))
    assertTrue(module.cancelledScans.isEmpty())
    // The promise-taking forms read the scan id from the arguments too; kind 5 removes like kind 1.
    for (kind in listOf(1, 5)) {
      SubscriptionAction(module, 0).invoke(arrayOf("y"), HostPromise())
      assertTrue("y" in module.cancelledScans)
      SubscriptionAction(module, kind).invoke(arrayOf("y"), HostPromise())
      assertTrue(module.cancelledScans.isEmpty())
    }
    val promise = HostPromise()
    // Kind 3 takes the promise as its only argument and settles it with the permission response,
    // denied before any grant.
    SubscriptionHandler(module, 3).invoke(arrayOf(promise))
    assertEquals("denied", (promise.await() as Map<*, *>)["status"])
    grant()
    val granted = HostPromise()
    // SubscriptionAction kind 2 needs no arguments and settles the promise passed to it, here with
    // granted.
    SubscriptionAction(module, 2).invoke(emptyArray<Any>(), granted)
    assertEquals("granted", (granted.await() as Map<*, *>)["status"])
    // TypeProvider maps argument positions 0, 2, 6 and 7 to String, Promise, Long and Int
    // respectively.
    assertEquals(listOf(typeOf<String>(), typeOf<expo.modules.kotlin.Promise>(), typeOf<Long>(), typeOf<Int>()), listOf(0, 2, 6, 7).map { TypeProvider(it).invoke() })
  }

  @Test
  fun beforeApi29FoldersComeFromTheFilePathBelowTheStorageRoot() {
    val sdk = Build.VERSION.SDK_INT
    // Forcing SDK_INT to 28 makes folderInfo read the _data file path instead of relative_path;
    // the finally block restores the real level so later tests are unaffected.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
    try {
      val cursor = MatrixCursor(arrayOf("_data"))
      listOf("/storage/emulated/0/Music/a.mp3", "/storage/1234-5678/Music/b.mp3", "/sdcard/Music/c.mp3").forEach { cursor.addRow(arrayOf(it)) }
      // folderInfo reads the cursor's current row, so each row is selected first; the third
      // element of the triple is the folder id.
      val ids = List(3) { cursor.moveToPosition(it); LocalMediaScannerModule.folderInfo(cursor).third }
      // Primary, removable and /sdcard paths all lose their storage root and file name, leaving
      // Music/ under the single volume name external.
      assertEquals(List(3) { "external::Music/" }, ids)
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
  }
}
