/*
 * Tests the generated record descriptors of the file-system and document-picker modules, and the
 * TypeInfo values that describe property types. describe() builds an empty record, sets each
 * property by slot from the given values and checks the marker and field annotations. It then
 * prints the annotationHolders count followed by name: type = value for each property, which each
 * test matches against one expected line. Other tests check that bad accessor calls throw without
 * changing the record, and how TypeInfo values compare and render.
 */
package typeinfo

import android.net.Uri
import app.asset.download.FileInfoDescriptor
import app.asset.download.UploadTaskOptionsDescriptor
import app.asset.download.UploadTaskResultDescriptor
import app.asset.download.WatchEventPayloadDescriptor
import app.asset.download.WatchOptionsDescriptor
import app.asset.download.WriteOptionsDescriptor
import app.documentpicker.DocumentInfoDescriptor
import app.documentpicker.DocumentPickerOptionsDescriptor
import app.documentpicker.DocumentPickerResultDescriptor
import expo.modules.documentpicker.DocumentInfo
import expo.modules.filesystem.EncodingType
import expo.modules.filesystem.FileInfo
import expo.modules.filesystem.UploadType
import expo.modules.filesystem.WatchEventType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reflect.ClassDescriptor
import reflect.Types

@RunWith(RobolectricTestRunner::class)
class RecordDescriptorTest {
  /**
   * The lambda given to KTypeImpl throws if called; rendering with toString never calls it here.
   */
  private fun render(type: TypeInfo) = KTypeImpl(type) { error("not needed") }.toString()

  // As a record converter does: fill a new record by index, then read it back.
  private fun describe(descriptor: ClassDescriptor, vararg values: Any?): String {
    // A record needs a no-argument constructor, reached by reflection.
    val record = descriptor.clazz.getDeclaredConstructor().newInstance()
    assertEquals(listOf(annotations.RecordMarker::class.java), descriptor.annotations.map { it.annotationClass })
    descriptor.properties.forEachIndexed { slot, property ->
      assertEquals(slot, property!!.index)
      assertEquals(listOf(expo.modules.kotlin.records.Field::class.java), property.annotations.map { it.annotationClass })
      property.set(record, values[slot])
    }
    // The regex drops the class or interface keyword and any lowercase package prefix. For
    // example, "class java.lang.String?" becomes "String?", and a Map of String to String reads as
    // in map.
    return "${descriptor.annotationHolders.size} " + descriptor.properties.joinToString {
      "${it!!.name}: ${render(it.type).replace(Regex("(class|interface) ([a-z]+\\.)*"), "")} = ${it.get(record)}"
    }
  }

  @Test
  fun fileSystemRecords() {
    val map = "Map<String, String>"
    // The Long? slots take 4L and 5L; an Int there fails the cast, as the accessor test shows with
    // 1024.
    assertEquals(
      "10 exists: boolean = true, uri: String? = f, md5: String? = null, size: Long? = 4, modificationTime: Long? = 5, creationTime: Long? = null",
      describe(FileInfoDescriptor.descriptor, true, "f", null, 4L, 5L, null),
    )
    assertEquals(
      "0 headers: $map? = {a=1}, httpMethod: String = PUT, uploadType: UploadType = MULTIPART, fieldName: String? = file, mimeType: String? = null, parameters: $map? = null",
      describe(UploadTaskOptionsDescriptor.descriptor, mapOf("a" to "1"), "PUT", UploadType.MULTIPART, "file", null, null),
    )
    assertEquals("0 body: String = ok, status: int = 201, headers: $map = {}", describe(UploadTaskResultDescriptor.descriptor, "ok", 201, emptyMap<String, String>()))
    assertEquals(
      "10 type: WatchEventType = RENAME, path: String = /a, isDirectory: boolean = false, nativeEventFlags: int = 3, newPath: String? = /b, newPathIsDirectory: Boolean? = null",
      describe(WatchEventPayloadDescriptor.descriptor, WatchEventType.RENAME, "/a", false, 3, "/b", null),
    )
    assertEquals("6 debounce: long = 50, events: List<String>? = [modify]", describe(WatchOptionsDescriptor.descriptor, 50L, listOf("modify")))
    assertEquals("6 encoding: EncodingType = BASE64, append: boolean = true", describe(WriteOptionsDescriptor.descriptor, EncodingType.BASE64, true))
  }

  @Test
  fun documentPickerRecords() {
    // The expected line prints the values passed to describe, not info's fields; info itself
    // appears only through its toString in the result record below.
    val info = DocumentInfo(Uri.parse("content://d/1"), "a.mp3", null, 9L, 7L)
    assertEquals(
      "9 uri: Uri = content://d/1, name: String = a.mp3, mimeType: String? = audio/mpeg, size: Long? = null, lastModified: long = 7",
      describe(DocumentInfoDescriptor.descriptor, info.uri, info.name, "audio/mpeg", null, 7L),
    )
    assertEquals(
      "7 copyToCacheDirectory: boolean = false, type: List<String> = [audio/*], multiple: boolean = true",
      describe(DocumentPickerOptionsDescriptor.descriptor, false, listOf("audio/*"), true),
    )
    assertEquals("6 canceled: boolean = false, assets: List<DocumentInfo>? = [$info]", describe(DocumentPickerResultDescriptor.descriptor, false, listOf(info)))
  }

  @Test
  fun accessorsCheckIndexAndCast() {
    val info = FileInfo()
    // FileInfo has six properties, slots 0 to 5, so 6 is out of range, and the message is the
    // index.
    assertEquals("6", assertThrows(IndexOutOfBoundsException::class.java) { FileInfoDescriptor.getField(6, info) }.message)
    // Slot 3 is size, a Long?; an Int is not widened to fit it.
    assertThrows(ClassCastException::class.java) { FileInfoDescriptor.setField(3, info, 1024) }
    // Slot 0, exists, is a non-null boolean.
    assertThrows(NullPointerException::class.java) { FileInfoDescriptor.setField(0, info, null) }
    assertThrows(ClassCastException::class.java) { WriteOptionsDescriptor.descriptor.properties[1]!!.set(info, true) }
    assertThrows(NullPointerException::class.java) { FileInfoDescriptor.descriptor.properties[0]!!.get(null) }
    // None of the failed calls changed the record: it still equals a fresh FileInfo.
    assertEquals(FileInfo(), info)
  }

  @Test
  fun typeInfoValuesRenderAsKTypes() {
    assertEquals(Types.STRING, SimpleTypeInfo(String::class.java, false, null))
    // A parameterized type with no arguments does not equal the simple type of the same class.
    assertNotEquals(SimpleTypeInfo(List::class.java, true, null), Types.parameterizedType(List::class.java, true, emptyList()))
    // A star argument renders as a nullable Object, as the expected string shows.
    val nested = Types.parameterizedType(List::class.java, true, listOf(StarTypeInfo.STAR))
    assertEquals(
      "interface java.util.Map<class java.lang.String, interface java.util.List<class java.lang.Object?>?>",
      render(Types.parameterizedType(Map::class.java, false, listOf(Types.STRING, nested))),
    )
    assertEquals("class java.lang.String?", render(Types.NULLABLE_STRING))
    // classType keeps the given descriptor itself as introspection.
    val record = Types.classType(DocumentInfo::class.java, false, DocumentInfoDescriptor.descriptor)
    assertSame(DocumentInfoDescriptor.descriptor, record.introspection)
  }
}
