/*
 * Declares an Expo module whose constant and lifecycle hooks each run a SqliteSetupTask with a
 * mode number. Mode 2 computes the default database directory, 0 runs when JS starts observing, 1
 * when it stops, and 3 when the module is destroyed. Each task receives this module, so active and
 * databases are public fields it can read and change.
 */
package sqlite

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.sqlite.NativeDatabase

/**
 * The app's SQLite module, named as Expo's ("ExpoSQLite"): it keeps the open databases, notes
 * whether JS observes it, gives the default database directory and closes the databases still
 * open when it is destroyed. Each hook is a SqliteSetupTask mode.
 */
class SqliteModule : Module() {
  // True while JS listens to this module
  @JvmField
  var active = false

  // The open databases, guarded by this module's monitor
  @JvmField
  val databases = ArrayList<NativeDatabase>()

  override fun definition() = ModuleDefinition {
    Name("ExpoSQLite")

    Constant("defaultDatabaseDirectory") { SqliteSetupTask(this@SqliteModule, 2).invoke() }

    OnStartObserving { SqliteSetupTask(this@SqliteModule, 0).invoke() }

    OnStopObserving { SqliteSetupTask(this@SqliteModule, 1).invoke() }

    OnDestroy { SqliteSetupTask(this@SqliteModule, 3).invoke() }
  }

  companion object {
    // Closing a database that is already closed does nothing.
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun closeDatabase(module: SqliteModule, database: NativeDatabase) {
      database.close()
    }
  }
}
