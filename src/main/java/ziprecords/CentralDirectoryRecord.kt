package ziprecords

/** A zip archive's end of central directory record: where its entries are listed and how many. */
class CentralDirectoryRecord(val entryCount: Long, val centralDirectoryOffset: Long, val commentLength: Int)
