// Stand-in for expo-sqlite's OpenDatabaseOptions: the options JS opens a database with (a data
// class, so equal options compare equal).
package expo.modules.sqlite

data class OpenDatabaseOptions(val enableChangeListener: Boolean = false, val useNewConnection: Boolean = false)
