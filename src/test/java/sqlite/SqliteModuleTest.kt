/*
 * Tests the ExpoSQLite module through the holder that the application's registry keeps for it.
 * Starting and stopping observation flip the module's active flag. The defaultDatabaseDirectory
 * constant is SQLite under the canonical files directory, and it fails with ERR_REACT_CONTEXT_LOST
 * when there is no host context. Destroying the holder closes and forgets the open databases.
 */
package sqlite

import com.yiyutingyin.local.MainApplication
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.CodedException
import expo.modules.sqlite.NativeDatabase
import java.io.File
import modules.ModulesListing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SqliteModuleTest {
  private val app = RuntimeEnvironment.getApplication() as MainApplication
  private val sqlite = app.appContext.registry.holders.getValue("ExpoSQLite")
  private val module = sqlite.module as SqliteModule

  @Test
  fun observingHooksAndTheDatabaseDirectory() {
    sqlite.startObserving()
    assertTrue(module.active)
    sqlite.stopObserving()
    assertFalse(module.active)
    assertEquals(app.filesDir.canonicalPath + "/SQLite", sqlite.constant("defaultDatabaseDirectory"))
    // Without a host context the directory can't be had.
    val noHost = AppContext(null, ModulesListing()).registry.holders.getValue("ExpoSQLite")
    assertEquals("ERR_REACT_CONTEXT_LOST", assertThrows(CodedException::class.java) { noHost.constant("defaultDatabaseDirectory") }.code)
  }

  @Test
  fun destroyClosesTheOpenDatabases() {
    val directory = File(sqlite.constant("defaultDatabaseDirectory") as String).apply { mkdirs() }
    val open = NativeDatabase(File(directory, "a.db").path)
    val closed = NativeDatabase(File(directory, "b.db").path).apply { close() }
    // The closed database comes first, so destroy has to get past it to close the open one;
    // afterwards the list is empty.
    module.databases.addAll(listOf(closed, open))
    sqlite.destroy()
    assertTrue(open.isClosed)
    assertTrue(module.databases.isEmpty())
  }
}
