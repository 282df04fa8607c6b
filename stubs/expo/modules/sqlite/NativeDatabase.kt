// Stand-in for expo-sqlite's NativeDatabase: one open database connection (Expo's holds its own
// native SQLite; this one holds Android's), which close really closes.
package expo.modules.sqlite

import android.database.sqlite.SQLiteDatabase

class NativeDatabase(path: String, options: OpenDatabaseOptions) {
  constructor(path: String) : this(path, OpenDatabaseOptions())

  // The database path and its open options.
  @JvmField
  val databasePath = path

  @JvmField
  val openOptions = options

  private val connection = SQLiteDatabase.openOrCreateDatabase(path, null)

  val isClosed: Boolean get() = !connection.isOpen

  /** Closes the connection; a database already closed stays closed. */
  fun close() {
    if (connection.isOpen) connection.close()
  }
}
