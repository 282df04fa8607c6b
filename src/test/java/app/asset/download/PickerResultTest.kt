/*
 * Tests how ResultParser turns activity results into picker results, and how picking the export
 * directory persists its grant, under Robolectric. parse takes a parser kind (0 file, 1 camera, 2
 * crop, 3 gallery), and result codes follow Android's: 0 is cancelled, -1 is ok and 1 is a first
 * user code. intent sets data, flags and a clip whose first item starts it. picked and paths turn
 * results into "type uri" and "class uri" strings.
 */
package app.asset.download

import android.content.ClipData
import android.content.ClipData.Item
import android.content.Intent
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION as READ
import android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION as WRITE
import android.net.Uri
import android.webkit.MimeTypeMap
import com.yiyutingyin.local.MainApplication
import expo.modules.filesystem.FileSystemPath
import expo.modules.filesystem.PickerType
import expo.modules.imagepicker.ImagePickerOptions
import expo.modules.imagepicker.contracts.CameraContractOptions
import expo.modules.imagepicker.contracts.CropImageContractOptions
import expo.modules.imagepicker.contracts.ImagePickerContractOptions
import expo.modules.imagepicker.contracts.ImagePickerContractResult
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.CodedException
import java.io.Serializable
import modules.ModulesListing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PickerResultTest {
  private val app = RuntimeEnvironment.getApplication() as MainApplication
  private val holder = app.appContext.registry.holders.getValue("YiyuDownloadManager")
  /**
   * The uris that the content resolver holds persisted permissions for.
   */
  private val persisted get() = app.contentResolver.persistedUriPermissions.map { it.uri }
  private val a = Uri.parse("file:///picked/a.jpg")
  private val b = Uri.parse("file:///picked/b.mp4")
  private val c = Uri.parse("file:///picked/c.jpg")

  init {
    // Maps mp4 to video/mp4 so that b is typed as video below.
    shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
  }

  private fun parse(kind: Int, input: Serializable, code: Int, intent: Intent?) = ResultParser(holder.module, kind).parseResult(input, code, intent)

  private fun intent(data: Uri?, vararg items: Item, flags: Int = 0) = Intent().setData(data).addFlags(flags).apply {
    if (items.isNotEmpty()) clipData = ClipData("picked", arrayOf("*/*"), items[0]).apply { items.drop(1).forEach(::addItem) }
  }

  private fun picked(result: Any?) = (result as ImagePickerContractResult.Success).data.map { (type, uri) -> "$type $uri" }

  private fun paths(result: Any?) = (result as PickedFiles).uris.map { (it as FileSystemPath).run { "${javaClass.simpleName} $uri" } }

  @Test
  fun filePickerPersistsGrantsAndBuildsPaths() {
    val files = FilePickerOptions(null, listOf("audio/*"), true, PickerType.FILE)
    assertSame(CancelledResult.INSTANCE, parse(0, files, 0, Intent()))
    // A cancel code, and an ok code with no intent, both give the shared cancelled result.
    assertSame(CancelledResult.INSTANCE, parse(0, files, -1, null))
    // A clip item without a uri is skipped.
    assertEquals(listOf("FileSystemFile $a", "FileSystemFile $c"), paths(parse(0, files, -1, intent(null, Item(a), Item("text"), Item(c), flags = READ or WRITE))))
    // The grants of both picked files are persisted.
    assertEquals(listOf(a, c), persisted)
    val folder = FilePickerOptions(null, emptyList<String>(), false, PickerType.DIRECTORY)
    assertEquals(listOf("FileSystemDirectory $b"), paths(parse(0, folder, -1, intent(b, flags = READ))))
    // A code other than ok or cancel still yields one file path, with an empty uri.
    assertEquals(listOf("FileSystemFile "), paths(parse(0, files, 1, Intent())))
  }

  @Test
  fun filePickerOptionsAreAValue() {
    fun options(vararg types: String) = FilePickerOptions(a, types.toList(), true, PickerType.FILE)
    val options = options("audio/*", "video/*")
    // Options compare and hash by content, and the order of the mime types counts.
    assertEquals(options, options("audio/*", "video/*"))
    assertEquals(options.hashCode(), options("audio/*", "video/*").hashCode())
    assertNotEquals(options, options("video/*", "audio/*"))
    assertEquals("FilePickerContractOptions(initialUri=$a, mimeTypes=[audio/*, video/*], multipleFiles=true, pickerType=FILE)", "$options")
  }

  @Test
  fun cameraResultIsTheOptionsUri() {
    assertSame(ImagePickerContractResult.Cancelled, parse(1, CameraContractOptions("$b"), 0, null))
    // The result is the options' uri, not the intent's data, and it is typed by its mp4 extension.
    assertEquals(listOf("VIDEO $b"), picked(parse(1, CameraContractOptions("$b"), -1, intent(a))))
  }

  @Test
  fun cropResultIsTheCroppedImage() {
    val crop = CropImageContractOptions("file:///picked/source.jpg")
    fun cropped(uri: Uri?) = Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", com.canhub.cropper.CropImage.ActivityResult(uri))
    // An ok result without the cropper's extra and a cancel code with one both cancel. A cropped b
    // comes back as IMAGE even though it ends in .mp4.
    assertSame(ImagePickerContractResult.Cancelled, parse(2, crop, -1, Intent()))
    assertSame(ImagePickerContractResult.Cancelled, parse(2, crop, 0, cropped(b)))
    assertEquals(listOf("IMAGE $b"), picked(parse(2, crop, -1, cropped(b))))
    // A null cropped uri throws rather than cancelling.
    assertThrows(IllegalArgumentException::class.java) { parse(2, crop, -1, cropped(null)) }
  }

  @Test
  fun galleryResultDeduplicatesAndLimits() {
    val both = intent(a, Item(a), Item(b), Item(c))
    fun gallery(multiple: Boolean, limit: Int = 0) = ImagePickerContractOptions(ImagePickerOptions(multiple, limit))
    // a arrives as both the data and a clip item but appears once. A limit of 2 cuts the list to
    // two, and a limit of 0 keeps all three.
    assertEquals(listOf("IMAGE $a", "VIDEO $b"), picked(parse(3, gallery(true, 2), -1, both)))
    assertEquals(listOf("IMAGE $a", "VIDEO $b", "IMAGE $c"), picked(parse(3, gallery(true), -1, both)))
    // A single pick takes the data uri, or the first clip item when there is no data.
    assertEquals(listOf("IMAGE $a"), picked(parse(3, gallery(false), -1, both)))
    assertEquals(listOf("VIDEO $b"), picked(parse(3, gallery(false), -1, intent(null, Item(b)))))
    assertSame(ImagePickerContractResult.Cancelled, parse(3, gallery(true), 0, both))
    // Code 1 gives Error, and so does a single pick with neither data nor a clip.
    assertSame(ImagePickerContractResult.Error, parse(3, gallery(true), 1, both))
    assertSame(ImagePickerContractResult.Error, parse(3, gallery(false), -1, Intent()))
    // Without a React context the content resolver can't be had.
    val lost = AppContext(null, ModulesListing()).registry.holders.getValue("YiyuDownloadManager").module
    val error = assertThrows(CodedException::class.java) { ResultParser(lost, 3).parseResult(gallery(true), -1, both) }
    assertEquals("ERR_REACT_CONTEXT_LOST", error.code)
  }

  @Test
  fun exportDirectoryPersistsTheTreeGrant() {
    val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMusic")
    fun pick(code: Int, intent: Intent?): Any? {
      // Each pick starts the module call, answers the launched activity with the code and intent,
      // then waits for the promise.
      val promise = holder.call("pickExportDirectory", emptyList())
      app.appContext.answerActivity(code, intent)
      return promise.await()
    }
    // Cancelling, and an ok result with no uri, both resolve with null.
    assertNull(pick(0, null))
    assertNull(pick(-1, Intent()))
    // A read-only grant is rejected and nothing is persisted. A read and write grant resolves with
    // the tree uri's text and persists it.
    assertEquals("ERR_DOWNLOAD_EXPORT_PERMISSION", assertThrows(CodedException::class.java) { pick(-1, intent(tree, flags = READ)) }.code)
    assertEquals(emptyList<Uri>(), persisted)
    assertEquals("$tree", pick(-1, intent(tree, flags = READ or WRITE)))
    assertEquals(listOf(tree), persisted)
  }
}
