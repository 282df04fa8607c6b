/*
 * Tests the staging-file helpers in DownloadFiles on a real temporary folder laid out as an
 * account directory of hash-named files. renameStaged reports whether a staged download reached
 * its final name. cleanup removes leftover staging files and spares preserved, final, foreign and
 * linked ones.
 */
package app.download

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class DownloadFilesTest {
  @get:Rule val folder = TemporaryFolder()

  /**
   * Both are 32 characters long, matching the hash-named files used throughout the tests.
   */
  private val account = "a".repeat(32)
  private val key = "b".repeat(32)

  private fun file(name: String, bytes: Int = 3) = File(folder.root, "$account/$name").apply {
    parentFile.mkdirs()
    writeBytes(ByteArray(bytes))
  }

  /**
   * Files.move without options refuses to replace an existing target.
   */
  private val move: (File, File) -> Unit = { from, to -> Files.move(from.toPath(), to.toPath()) }

  @Test
  fun renameStagedMovesOnlyOntoAFreeTarget() {
    val staging = file("$key.download")
    val target = File(staging.parentFile, "$key.mp3")
    assertEquals(DownloadFileRenameResult.SUCCESS, DownloadFiles.renameStaged(staging, target, move))
    assertTrue(target.isFile && !staging.exists())

    // An existing target is reported without calling rename.
    val again = file("$key.download")
    assertEquals(DownloadFileRenameResult.DESTINATION_EXISTS, DownloadFiles.renameStaged(again, target) { _, _ -> error("called") })
    assertTrue(again.exists())
    // A rename that fails (here an Error, as Robolectric's missing Os.rename throws) leaves FAILED.
    val other = File(again.parentFile, "$key.flac")
    assertEquals(DownloadFileRenameResult.FAILED, DownloadFiles.renameStaged(again, other) { _, _ -> throw UnsatisfiedLinkError() })
    // A rename that returns without moving the file is no success.
    assertEquals(DownloadFileRenameResult.FAILED, DownloadFiles.renameStaged(again, other) { _, _ -> })
  }

  @Test
  fun cleanupDeletesOnlyUnkeptStagingFiles() {
    val stray = file("$key.download", 5)
    val kept = file("${"c".repeat(32)}.download")
    val finalFile = file("$key.mp3")
    val foreign = file("notes.download")
    val link = File(stray.parentFile, "${"d".repeat(32)}.download")
    Files.createSymbolicLink(link.toPath(), kept.toPath())
    // Kept is spared by its canonical path. The predicate flags the link, which is left in place.
    val result = DownloadFiles.cleanup(folder.root, stray.parentFile, setOf(kept.canonicalPath)) { Files.isSymbolicLink(it.toPath()) }
    // The result counts one deletion, no failures and 5 bytes freed, the stray file's size.
    assertEquals(ManagedStagingCleanupResult(1, 0, 5L), result)
    assertFalse(stray.exists())
    assertTrue(kept.exists() && finalFile.exists() && foreign.exists() && Files.isSymbolicLink(link.toPath()))
  }
}
