/*
 * Tests how a ClassLoader's classpath becomes file system roots through SwitchSupplier tag 2.
 * Directories map to the system file system and jars to a ZipArchiveSystem rooted at ROOT, in the
 * loader's order. The archive reader parses the zip end records itself, so the tests patch fields
 * of a real jar and check the error each bad field produces. Jars are built in memory and written
 * to files in a temporary folder that JUnit removes after each test.
 */
package classpath

import app.factory.SwitchSupplier
import filepaths.FilePaths
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.URL
import java.net.URLClassLoader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.jar.JarOutputStream
import java.util.jar.Manifest
import java.util.zip.ZipEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import storage.StoragePath
import storage.SystemFileSystem
import storage.ZipArchiveSystem

class ClasspathRootsTest {
  @get:Rule val tmp = TemporaryFolder()

  /**
   * Builds a jar in memory with a manifest, an optional archive comment and the given text
   * entries.
   */
  private fun jarBytes(comment: String?, vararg entries: Pair<String, String>): ByteArray {
    val bytes = ByteArrayOutputStream()
    JarOutputStream(bytes, Manifest()).use { out ->
      out.setComment(comment)
      entries.forEach { (name, text) -> out.putNextEntry(ZipEntry(name)); out.write(text.toByteArray()) }
    }
    return bytes.toByteArray()
  }

  private fun file(bytes: ByteArray) = tmp.newFile().apply { writeBytes(bytes) }

  @Suppress("UNCHECKED_CAST")
  private fun roots(loader: ClassLoader) = SwitchSupplier(2, ClasspathFileSystem(loader)).invoke() as List<Pair<Any, StoragePath>>

  /** The roots of a loader whose manifests are in these files, read as jars. */
  private fun archive(bytes: ByteArray) = roots(object : ClassLoader(null) {
    // The null parent keeps the system classpath out. Every non-empty resource name is answered
    // with a URL into a new file holding the jar, so the only root is that archive.
    override fun getResources(name: String) =
      Collections.enumeration(if (name.isEmpty()) emptyList() else listOf(URL("jar:${file(bytes).toURI()}!/$name")))
  }).single().first as ZipArchiveSystem

  private fun fails(bytes: ByteArray) = assertThrows(IOException::class.java) { archive(bytes) }.message

  private fun path(text: String) = StoragePath.of(text)

  @Test
  fun rootsAreTheDirectoriesThenTheJarsWithTheirEntriesByPath() {
    // Gives the directory a res/a.txt, so all three roots have a res folder.
    val dir = tmp.newFolder("classes").apply { File(this, "res").mkdir(); File(this, "res/a.txt").writeText("dir") }
    val plain = file(jarBytes(null, "res/b.txt" to "plain", "x/Y.class" to "code"))
    val commented = file(jarBytes("a zip comment", "res/c.txt" to "commented"))
    val loader = URLClassLoader(listOf(dir, plain, commented).map { it.toURI().toURL() }.toTypedArray(), null)
    val roots = roots(loader)
    // The directory comes first, mapped to the system file system at its own path.
    assertEquals(SystemFileSystem to FilePaths.fromFile(dir), roots[0])
    val (first, second) = roots.drop(1).map { it.first as ZipArchiveSystem }
    // Each jar keeps its file path and lists from the root.
    assertEquals(listOf(plain, commented).map(FilePaths::fromFile), listOf(first.zipPath, second.zipPath))
    assertEquals(listOf(ClasspathFileSystem.ROOT, ClasspathFileSystem.ROOT), roots.drop(1).map { it.second })
    // Class files are left out of the index, and so is the folder they alone imply.
    assertEquals(listOf(path("/META-INF"), path("/res")), first.list(ClasspathFileSystem.ROOT))
    assertNull(first.read(path("/x/Y.class")))
    assertEquals("plain", String(first.read(path("/res/b.txt"))!!))
    assertEquals("commented", String(second.read(path("/res/c.txt"))!!))
    val resources = ClasspathFileSystem(loader)
    // Reading through the loader finds a.txt in the directory and c.txt in the commented jar, so
    // an archive comment does not stop the end record being found.
    assertEquals(listOf("dir", "commented"), listOf("res/a.txt", "res/c.txt").map { String(resources.read(it)!!) })
  }

  @Test
  fun brokenAndSpannedArchivesAreRejected() {
    // Five bytes are too few to hold an end record, and a hundred zeros hold none.
    assertEquals("not a zip: size=5", fails(ByteArray(5)))
    assertEquals("not a zip: end of central directory signature not found", fails(ByteArray(100)))
    val good = jarBytes(null, "a.txt" to "a")
    // With no archive comment, the 22-byte end of central directory record sits at the very end,
    // and its central directory offset is at byte 16 of it.
    val end = good.size - 22
    val directory = ByteBuffer.wrap(good).order(ByteOrder.LITTLE_ENDIAN).getInt(end + 16)
    fun patched(at: Int, value: Int) = good.copyOf().also { ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).putInt(at, value) }
    // Byte 4 of the end record is this disk's number, and any non-zero value marks a spanned
    // archive.
    assertEquals("unsupported zip: spanned", fails(patched(end + 4, 1)))
    // The first entry's local header offset, moved onto the central directory itself.
    assertEquals("bad zip: local file header offset >= central directory offset", fails(patched(directory + 42, directory)))
  }

  @Test
  fun zip64EndRecordLocatesTheDirectory() {
    val good = jarBytes(null, "res/a.txt" to "a")
    val end = good.size - 22
    val record = ByteBuffer.wrap(good).order(ByteOrder.LITTLE_ENDIAN)
    // The entry count is read from byte 10 of the end record.
    val count = record.getShort(end + 10).toLong()
    fun zip64(disks: Int, signature: Int): ByteArray {
      // Replaces the end record with three pieces. First comes a 56-byte ZIP64 end record, then a
      // 20-byte locator pointing at it. Last is a new end record whose count, size and offset
      // fields hold all-ones, which sends the reader on to the ZIP64 record.
      val out = ByteBuffer.allocate(end + 56 + 20 + 22).order(ByteOrder.LITTLE_ENDIAN).put(good, 0, end)
      out.putInt(signature).putLong(44).putShort(45).putShort(45).putInt(0).putInt(0).putLong(count).putLong(count)
        .putLong(record.getInt(end + 12).toLong()).putLong(record.getInt(end + 16).toLong())
      // The locator gives the ZIP64 record's offset, which is the old end record's position, and
      // the total disk count.
      out.putInt(0x07064b50).putInt(0).putLong(end.toLong()).putInt(disks)
      out.putInt(0x06054b50).putInt(0).putShort(-1).putShort(-1).putInt(-1).putInt(-1).putShort(0)
      return out.array()
    }
    // A single disk reads back, two disks count as spanned, and a wrong ZIP64 signature is named
    // in the error.
    assertEquals("a", String(archive(zip64(1, 0x06064b50)).read(path("/res/a.txt"))!!))
    assertEquals("unsupported zip: spanned", fails(zip64(2, 0x06064b50)))
    assertEquals("bad zip: expected 0x6064b50 but was 0x1", fails(zip64(1, 1)))
  }
}
