/*
 * Exposes Android's DownloadManager to JavaScript as an Expo module. The module queues audio
 * downloads into an app-owned external music folder, reports their state, gives finished files
 * their final names, prunes leftovers and copies files into a document tree the user picks. A
 * download first lands as "<fileKeyHash>.download" in a per-account subfolder of "downloads", and
 * finalizeDownload renames that staging file to "<fileKeyHash>.<extension>" once the system row
 * reports success. File URIs from JavaScript or from download rows are resolved again through
 * resolveManagedFile, which rejects links and anything outside the managed root. Changes to the
 * managed folder in enqueue, finalize, cleanup and delete run under fileLock, and receiverLock
 * guards the completion receiver.
 */
package app.download

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import app.asset.download.ResultParser
import expo.modules.kotlin.activityresult.AppContextActivityResultContract
import expo.modules.kotlin.activityresult.AppContextActivityResultLauncher
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File
import java.net.URI
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps no download progress itself; progress lives in the system DownloadManager rows. The only
 * instance state is the receiver registration and the launcher for the export-directory picker.
 */
class DownloadModule : Module() {
    /**
     * Serializes registration and unregistration so that completionReceiver and receiverContext
     * always change together.
     */
    private val receiverLock = Any()
    /**
     * Held while files in the managed folder are checked and changed. A check such as "destination
     * exists" therefore cannot interleave with another enqueue, finalize, cleanup or delete on
     * this module instance.
     */
    private val fileLock = Any()
    /**
     * Non-null only between a successful registration and the next unregistration; while it is
     * set, registerCompletionReceiver does nothing.
     */
    private var completionReceiver: BroadcastReceiver? = null
    /**
     * The application context used for registration, kept so that unregistration goes through the
     * same context.
     */
    private var receiverContext: Context? = null
    /**
     * Assigned when the module registers its activity contracts; pickExportDirectory fails with
     * ERR_DOWNLOAD_EXPORT_PERMISSION while it is null.
     */
    private var exportDirectoryLauncher: AppContextActivityResultLauncher<Placeholder, String>? = null

    /**
     * Result for ids that are unusable or not found. It has the same keys as a real row so callers
     * can read every entry alike, but reason is a string here where real rows carry the integer
     * COLUMN_REASON.
     */
    private fun missing(downloadId: String, reason: String): Map<String, Any?> = mapOf(
        "downloadId" to downloadId,
        "status" to "missing",
        "reason" to reason,
        "bytesDownloaded" to 0L,
        "totalBytes" to 0L,
        "localUri" to null,
        "mediaType" to null,
    )

    /**
     * Ids rejected by parseDownloadId return false without calling the service. Otherwise the
     * result is true only when remove reports at least one row removed, so an id that is already
     * gone gives false. Any exception, including a missing service, becomes
     * ERR_DOWNLOAD_CANCEL_FAILED.
     */
    private fun cancelDownload(downloadId: Any?): Boolean {
        val parsed = parseDownloadId(downloadId)
        val numeric = parsed.value ?: return false
        return try {
            downloadManager().remove(numeric) > 0
        } catch (_: Exception) {
            throw CodedException("ERR_DOWNLOAD_CANCEL_FAILED", "Unable to cancel download", null)
        }
    }

    /**
     * Returns one map per input entry, in input order, including duplicates and invalid entries;
     * only the lookup itself is deduplicated.
     */
    private fun queryDownloads(downloadIds: List<Any?>): List<Map<String, Any?>> {
        val parsed = downloadIds.map { parseDownloadId(it) }
        val records = mutableMapOf<Long, DownloadRow>()
        // Valid ids are deduplicated and queried 128 at a time; for example, 300 distinct ids run
        // as three queries of 128, 128 and 44.
        parsed.mapNotNull { it.value }.distinct().chunked(128).forEach { chunk ->
            records.putAll(queryRecordsById(chunk))
        }
        return parsed.map { download ->
            val numeric = download.value
            if (numeric == null) {
                // Input that is not a positive id echoes back its sanitized displayId, with reason
                // "invalid".
                missing(download.displayId, "invalid")
            } else {
                val record = records[numeric]
                if (record == null) {
                    // A valid id that has no row in the system is reported with reason "missing".
                    missing(numeric.toString(), "missing")
                } else {
                    // Any status outside the five known constants, including the Int.MIN_VALUE
                    // fallback for an absent or null column, maps to "missing" while still
                    // returning the row's byte counts.
                    val status = when (record.rawStatus) {
                        DownloadManager.STATUS_PENDING -> "pending"
                        DownloadManager.STATUS_RUNNING -> "running"
                        DownloadManager.STATUS_PAUSED -> "paused"
                        DownloadManager.STATUS_SUCCESSFUL -> "successful"
                        DownloadManager.STATUS_FAILED -> "failed"
                        else -> "missing"
                    }
                    // Negative byte counts are clamped, so a size reported as -1 reaches
                    // JavaScript as 0.
                    mapOf(
                        "downloadId" to record.downloadId.toString(),
                        "status" to status,
                        "reason" to record.reason,
                        "bytesDownloaded" to record.bytesDownloaded.coerceAtLeast(0L),
                        "totalBytes" to record.totalBytes.coerceAtLeast(0L),
                        "localUri" to record.localUri,
                        "mediaType" to record.mediaType,
                    )
                }
            }
        }
    }

    /**
     * Looks up the given ids in one filtered query and keys the rows by their own COLUMN_ID, so
     * ids without a row are simply absent from the map. Empty input skips the service call, and a
     * null cursor yields an empty map. Any failure while querying or reading becomes
     * ERR_DOWNLOAD_QUERY_FAILED.
     */
    private fun queryRecordsById(downloadIds: List<Long>): Map<Long, DownloadRow> {
        if (downloadIds.isEmpty()) return emptyMap()
        val query = DownloadManager.Query().setFilterById(*downloadIds.toLongArray())
        val records = mutableMapOf<Long, DownloadRow>()
        try {
            downloadManager().query(query)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // A row without a positive id is skipped rather than failing the whole batch.
                    val record = readRecord(cursor) ?: continue
                    records[record.downloadId] = record
                }
            }
        } catch (_: Exception) {
            throw CodedException("ERR_DOWNLOAD_QUERY_FAILED", "Unable to query downloads", null)
        }
        return records
    }

    /**
     * Converts the cursor's current row, reading each column by name with a fallback so that
     * absent or null columns never throw. Returns null only when the id is missing or not
     * positive. The status fallback Int.MIN_VALUE matches none of the DownloadManager status
     * constants.
     */
    private fun readRecord(cursor: Cursor): DownloadRow? {
        val downloadId = cursor.getLongColumn(DownloadManager.COLUMN_ID, -1L)
        if (downloadId <= 0) return null
        return DownloadRow(
            downloadId,
            cursor.getIntColumn(DownloadManager.COLUMN_STATUS, Int.MIN_VALUE),
            cursor.getIntColumn(DownloadManager.COLUMN_REASON, 0),
            cursor.getLongColumn(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, 0L),
            cursor.getLongColumn(DownloadManager.COLUMN_TOTAL_SIZE_BYTES, 0L),
            cursor.getStringColumn(DownloadManager.COLUMN_LOCAL_URI),
            cursor.getStringColumn("media_type"),
        )
    }

    /**
     * All three column readers share one rule: an index of -1 (the column is not in the
     * projection) and an SQL NULL both give the fallback.
     */
    private fun Cursor.getIntColumn(name: String, fallback: Int): Int {
        val columnIndex = getColumnIndex(name)
        return if (columnIndex >= 0 && !isNull(columnIndex)) getInt(columnIndex) else fallback
    }

    private fun Cursor.getLongColumn(name: String, fallback: Long): Long {
        val columnIndex = getColumnIndex(name)
        return if (columnIndex >= 0 && !isNull(columnIndex)) getLong(columnIndex) else fallback
    }

    /**
     * Same lookup rule as the numeric readers, with null standing in as the fallback.
     */
    private fun Cursor.getStringColumn(name: String): String? {
        val columnIndex = getColumnIndex(name)
        return if (columnIndex >= 0 && !isNull(columnIndex)) getString(columnIndex) else null
    }

    /**
     * Copies managed files into the document tree named by treeUri and returns one result per
     * entry in files, in order. Input-level checks throw instead of returning per-file results:
     * allowed keys, a parseable content URI, at most 2000 files and a writable directory. Names
     * already in the tree are read once, lowercased, so exportFile can avoid case-insensitive
     * clashes, including clashes with files exported earlier in the same call.
     */
    private fun exportFiles(input: Map<String, Any?>): List<Map<String, Any?>> {
        bridgeRequireKeys(input, BridgeKeys.TREE_KEYS, "ERR_DOWNLOAD_EXPORT_INVALID_INPUT", "Invalid export input")
        val treeUri = input.requiredString("treeUri", "ERR_DOWNLOAD_EXPORT_PERMISSION", "Export directory permission is unavailable")
        val uri = try {
            treeUri.toUri()
        } catch (_: Exception) {
            throw CodedException("ERR_DOWNLOAD_EXPORT_PERMISSION", "Export directory permission is unavailable", null)
        }
        // Only content-scheme tree URIs are accepted; a file or http URI is reported as missing
        // permission, not as invalid input.
        if (uri.scheme != "content") {
            throw CodedException("ERR_DOWNLOAD_EXPORT_PERMISSION", "Export directory permission is unavailable", null)
        }
        val files = input["files"] as? List<*>
            ?: throw CodedException("ERR_DOWNLOAD_EXPORT_INVALID_INPUT", "Invalid export input", null)
        if (files.size > 2000) {
            throw CodedException("ERR_DOWNLOAD_EXPORT_INVALID_INPUT", "Too many export files", null)
        }
        // A fromTreeUri result that is null, not a directory or not writable, or that throws, all
        // lead to the same permission error.
        val tree = try {
            DocumentFile.fromTreeUri(context(), uri)?.takeIf { it.isDirectory && it.canWrite() }
        } catch (_: Exception) {
            null
        } ?: throw CodedException("ERR_DOWNLOAD_EXPORT_PERMISSION", "Export directory permission is unavailable", null)
        // This mutable set is shared with every exportFile call below. Each call adds its new
        // name, so a later entry with the same display name receives a numbered suffix.
        val existingNames = try {
            tree.listFiles().mapNotNull { it.name?.lowercase(Locale.ROOT) }.toMutableSet()
        } catch (_: Exception) {
            throw CodedException("ERR_DOWNLOAD_EXPORT_PERMISSION", "Export directory permission is unavailable", null)
        }
        // A local flag, so each call starts with the grant assumed valid; it never resets within
        // the call.
        var permissionDenied = false
        return files.map { value ->
            val taskId = taskIdOf(value)
            if (permissionDenied) {
                exportFailure(taskId, "ERR_DOWNLOAD_EXPORT_PERMISSION")
            } else {
                val result = try {
                    exportFile(tree, existingNames, bridgeStringMap(value))
                } catch (_: Exception) {
                    // bridgeStringMap throws for non-map entries or non-string keys; catching that
                    // here turns one bad entry into a per-file failure instead of aborting the
                    // batch.
                    exportFailure(taskId, "Invalid export file")
                }
                // Once the tree permission is lost, the remaining files are not attempted.
                if (result["error"] == "ERR_DOWNLOAD_EXPORT_PERMISSION") permissionDenied = true
                result
            }
        }
    }

    /**
     * The error field holds either the ERR_DOWNLOAD_EXPORT_PERMISSION code, which exportFiles
     * matches by exact string, or a human-readable message for other failures.
     */
    private fun exportFailure(taskId: String, error: String): Map<String, Any?> = mapOf(
        "taskId" to taskId,
        "ok" to false,
        "displayName" to null,
        "error" to error,
    )

    /**
     * Copies one managed file into tree and reports exceptions by returning an exportFailure
     * rather than throwing. The source must resolve to a final, non-staging managed file with
     * content. The target name is sanitized and made unique against existingNames, then replaced
     * by the name the provider actually assigned.
     */
    private fun exportFile(
        tree: DocumentFile,
        existingNames: MutableSet<String>,
        input: Map<String, Any?>,
    ): Map<String, Any?> {
        // If key or taskId validation fails, the failure carries an empty taskId, since the taskId
        // itself could not be validated.
        val taskId = try {
            bridgeRequireKeys(input, BridgeKeys.TASK_FILE_KEYS, "ERR_DOWNLOAD_EXPORT_INVALID_INPUT", "Invalid export file input")
            input.requiredHash("taskId")
        } catch (_: Exception) {
            return exportFailure("", "Invalid export file")
        }
        // Remembers the created document so that either catch block can delete a partial file; it
        // stays null until createFile succeeds.
        var document: DocumentFile? = null
        try {
            val sourceUri = input.requiredString("fileUri", "ERR_DOWNLOAD_EXPORT_INVALID_INPUT", "Invalid export file input")
            // allowStaging = false means an unfinished .download file cannot be exported.
            val source = resolveManagedFile(sourceUri, allowStaging = false)
            // A zero-length source is refused, so empty files are never exported.
            if (!source.isFile || source.length() <= 0) return exportFailure(taskId, "Source file is unavailable")
            // Example: "My Song.mp3" becomes "My Song (2).mp3" when "my song.mp3" is already in
            // the tree.
            var displayName = uniqueName(sanitizeFileName(input.requiredString("displayName", "ERR_DOWNLOAD_EXPORT_INVALID_INPUT", "Invalid export file input")), existingNames)
            val requestedMediaType = (input["mediaType"] as? String)?.trim() ?: ""
            val mediaType = requestedMediaType.takeIf {
                Regex("^audio/[a-z0-9.+-]+$", RegexOption.IGNORE_CASE).matches(it)
            } ?: DownloadFiles.mimeTypeForExtension(source.extension.lowercase(Locale.ROOT))
            // A null from createFile is a plain failure; no document exists yet to clean up.
            val created = tree.createFile(mediaType, displayName)
                ?: return exportFailure(taskId, "Unable to create export file")
            document = created
            // Mode "w" opens the new document for writing. A null stream means the provider could
            // not open it, so the empty document is deleted before returning.
            val outputStream = context().contentResolver.openOutputStream(created.uri, "w")
            if (outputStream == null) {
                val failure = exportFailure(taskId, "Unable to open export file")
                created.delete()
                return failure
            }
            // Copies through a 64 KiB buffer. use closes both streams even if a read or write
            // throws, and the outer catch then deletes the partial document.
            source.inputStream().buffered().use { sourceStream ->
                outputStream.buffered().use { target ->
                    val buffer = ByteArray(65536)
                    while (true) {
                        val read = sourceStream.read(buffer)
                        if (read < 0) break
                        // A read of 0 bytes writes nothing and loops again; only -1 ends the copy.
                        if (read > 0) target.write(buffer, 0, read)
                    }
                    target.flush()
                }
            }
            // The provider may store the document under a different name than requested, so its
            // non-blank name is what gets reported and recorded.
            val exportedName = created.name?.takeUnless { it.isBlank() }
            if (exportedName != null) displayName = exportedName
            // Recording the final name in lowercase keeps later entries in this call from
            // colliding with it.
            existingNames.add(displayName.lowercase(Locale.ROOT))
            return mapOf(
                "taskId" to taskId,
                "ok" to true,
                "displayName" to displayName,
                "error" to null,
            )
        } catch (_: SecurityException) {
            // SecurityException is caught before the general case so that a revoked grant surfaces
            // as the permission code, which stops the rest of the batch.
            try {
                document?.delete()
            } catch (_: Exception) {
                // Ignore cleanup errors for failed exports.
            }
            return exportFailure(taskId, "ERR_DOWNLOAD_EXPORT_PERMISSION")
        } catch (_: Exception) {
            // Any other failure, including I/O during the copy, gives a generic message and lets
            // the batch continue.
            try {
                document?.delete()
            } catch (_: Exception) {
                // Ignore cleanup errors for failed exports.
            }
            return exportFailure(taskId, "Unable to export file")
        }
    }

    /**
     * Moves a completed download from its staging name to its final name and returns the final
     * file's URI, size and media type. Calling it again is harmless: if a usable final file for
     * this key already exists under any supported extension, that file is returned without
     * consulting the row. Otherwise the row must be STATUS_SUCCESSFUL, and its local URI must be
     * exactly this key's staging file.
     */
    private fun finalizeDownloadRecord(input: Map<String, Any?>): Map<String, Any?> {
        bridgeRequireKeys(input, BridgeKeys.DOWNLOAD_KEYS, "ERR_DOWNLOAD_INVALID_INPUT", "Invalid finalize input")
        // downloadId must be a positive digit string or a positive Long, as parseDownloadId
        // defines.
        val downloadId = parseDownloadId(input["downloadId"]).value
            ?: throw CodedException("ERR_DOWNLOAD_INVALID_ID", "Invalid download ID", null)
        val accountScopeHash = input.requiredHash("accountScopeHash")
        val fileKeyHash = input.requiredHash("fileKeyHash")
        // The extension must normalize to a supported audio extension; the normalized form, not
        // the raw input, names the final file.
        val extension = DownloadFiles.normalizeAudioExtension(input.requiredString("extension", "ERR_DOWNLOAD_INVALID_EXTENSION", "Invalid file extension"))
            ?: throw CodedException("ERR_DOWNLOAD_INVALID_EXTENSION", "Invalid file extension", null)
        // The whole check-and-rename sequence runs under fileLock, so no enqueue, cleanup or
        // delete on this module can change the staging or final file partway through.
        return synchronized(fileLock) {
            val root = managedDirectory()
            val accountDirectory = ensureAccountDirectory(root, accountScopeHash)
            val finalFile = File(accountDirectory, "$fileKeyHash.$extension")
            checkManagedPath(root, finalFile, allowStaging = false)
            // A link at the final path is refused before the existing-file lookup.
            if (isSymbolicLink(finalFile)) throw CodedException("ERR_DOWNLOAD_UNMANAGED_FILE", "Download file is not managed", null)
            findExistingFile(accountDirectory, fileKeyHash, extension)?.let {
                // The returned media type follows the extension of the file actually found, which
                // may differ from the requested extension.
                return@synchronized exportResult(it, it.extension)
            }
            // Looks up this id alone; no row means the download was removed or never existed.
            val record = queryRecordsById(listOf(downloadId))[downloadId]
                ?: throw CodedException("ERR_DOWNLOAD_MISSING", "Download record is missing", null)
            if (record.rawStatus != DownloadManager.STATUS_SUCCESSFUL) {
                throw CodedException("ERR_DOWNLOAD_NOT_SUCCESSFUL", "Download is not ready to finalize", null)
            }
            // The expected staging path comes from the two hashes, independent of what the row
            // says.
            val staging = File(accountDirectory, "$fileKeyHash.download")
            checkManagedPath(root, staging, allowStaging = true)
            val source = resolveManagedFile(record.localUri, allowStaging = true)
            // The row's file must be a .download file that is canonically the same as the expected
            // staging file. This keeps a row for another key or account from being finalized under
            // this key.
            if (source.extension.lowercase(Locale.ROOT) != "download" || source.canonicalFile != staging.canonicalFile) {
                throw CodedException("ERR_DOWNLOAD_UNMANAGED_FILE", "Download file is not managed", null)
            }
            if (!staging.isFile || staging.length() <= 0) throw CodedException("ERR_DOWNLOAD_STAGING_MISSING", "Download staging file is missing", null)
            if (isSymbolicLink(staging)) throw CodedException("ERR_DOWNLOAD_UNMANAGED_FILE", "Download file is not managed", null)
            // renameStaged decides the outcome and is given Os.rename to perform the move; its
            // three results map to success, ERR_DOWNLOAD_FINAL_EXISTS and
            // ERR_DOWNLOAD_RENAME_FAILED.
            when (DownloadFiles.renameStaged(staging, finalFile) { stagingFile, target ->
                Os.rename(stagingFile.absolutePath, target.absolutePath)
            }) {
                DownloadFileRenameResult.SUCCESS -> Unit
                DownloadFileRenameResult.DESTINATION_EXISTS ->
                    throw CodedException("ERR_DOWNLOAD_FINAL_EXISTS", "Final download file already exists", null)
                DownloadFileRenameResult.FAILED ->
                    throw CodedException("ERR_DOWNLOAD_RENAME_FAILED", "Unable to finalize download file", null)
            }
            exportResult(finalFile, extension)
        }
    }

    /**
     * fileUri is a file-scheme URI of the given file and fileSize is read at call time. The media
     * type comes from the extension argument, not from the file name.
     */
    private fun exportResult(finalFile: File, extension: String): Map<String, Any?> = mapOf(
        "fileUri" to Uri.fromFile(finalFile).toString(),
        "fileSize" to finalFile.length(),
        "mediaType" to DownloadFiles.mimeTypeForExtension(extension),
    )

    /**
     * Validates the request and reserves the staging path "<fileKeyHash>.download" in the account
     * folder. It then enqueues the URL with DownloadManager writing directly to that path. Returns
     * the new id as a string plus the staging fileUri, which finalizeDownload later expects to
     * find as the row's local URI.
     */
    private fun enqueueDownload(input: Map<String, Any?>): Map<String, String> {
        bridgeRequireKeys(input, BridgeKeys.TASK_KEYS, "ERR_DOWNLOAD_INVALID_INPUT", "Invalid download input")
        input.requiredHash("taskId")
        val accountScopeHash = input.requiredHash("accountScopeHash")
        val fileKeyHash = input.requiredHash("fileKeyHash")
        val url = input.requiredString("url", "ERR_DOWNLOAD_INVALID_URL", "Invalid download URL")
        // Only http or https URLs with a non-blank host are accepted; parse errors and bad schemes
        // produce the same message.
        val urlError = try {
            val uri = URI(url)
            if ((uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrBlank()) null else "Invalid download URL"
        } catch (_: Exception) {
            "Invalid download URL"
        }
        urlError?.let { throw CodedException("ERR_DOWNLOAD_INVALID_URL", it, null) }
        // Strips control characters, trims, cuts to 128 characters and trims again, because the
        // cut can expose trailing spaces; an empty result becomes "Audio download".
        val title = input.requiredString("title", "ERR_DOWNLOAD_INVALID_INPUT", "Invalid download input")
            .filterNot { it.isISOControl() }
            .trim()
            .take(128)
            .trim()
            .ifBlank { "Audio download" }
        // allowMobile must be an actual Boolean; a missing value is an error, not false.
        val allowMobile = input["allowMobile"] as? Boolean
            ?: throw CodedException("ERR_DOWNLOAD_INVALID_INPUT", "Invalid download input", null)
        return synchronized(fileLock) {
            val root = managedDirectory()
            val accountDirectory = ensureAccountDirectory(root, accountScopeHash)
            val destination = File(accountDirectory, "$fileKeyHash.download")
            checkManagedPath(root, destination, allowStaging = true)
            // Refuses when the staging file exists or is a link, when a final file for this key
            // exists under any supported extension, or when an active row already targets this
            // path. Running these checks and the enqueue under one lock means no other call on
            // this module changes the folder between them.
            if (destination.exists() || isSymbolicLink(destination) || hasFinalFile(accountDirectory, fileKeyHash) || isFileQueued(destination)) {
                throw CodedException("ERR_DOWNLOAD_DESTINATION_CONFLICT", "Managed download destination already exists", null)
            }
            // Wi-Fi is always allowed; mobile data is added only when allowMobile is true.
            val networks = if (allowMobile) DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE else DownloadManager.Request.NETWORK_WIFI
            val downloadId = try {
                // The completion notification stays visible, and the destination is the staging
                // file, never the final name.
                downloadManager().enqueue(DownloadManager.Request(url.toUri()).setTitle(title).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setAllowedNetworkTypes(networks).setDestinationUri(Uri.fromFile(destination)))
            } catch (_: Exception) {
                throw CodedException("ERR_DOWNLOAD_ENQUEUE_FAILED", "Unable to enqueue download", null)
            }
            mapOf("downloadId" to downloadId.toString(), "fileUri" to Uri.fromFile(destination).toString())
        }
    }

    /**
     * Deletes files in one account folder except those listed as preserved and those still in
     * active download rows, returning counts and bytes from DownloadFiles.cleanup. Each preserved
     * URI must resolve to a managed file directly inside this account folder. Otherwise the whole
     * call throws before anything is deleted.
     */
    private fun cleanupFiles(input: Map<String, Any?>): Map<String, Any?> {
        bridgeRequireKeys(input, BridgeKeys.PRESERVE_KEYS, "ERR_DOWNLOAD_INVALID_INPUT", "Invalid cleanup input")
        val accountScopeHash = input.requiredHash("accountScopeHash")
        val preserved = input["preservedFileUris"] as? List<*>
            ?: throw CodedException("ERR_DOWNLOAD_INVALID_INPUT", "Invalid cleanup input", null)
        if (preserved.size > 2000) {
            throw CodedException("ERR_DOWNLOAD_INVALID_INPUT", "Too many preserved download files", null)
        }
        // This runs on Dispatchers.IO, and fileLock keeps enqueue and finalize from creating or
        // renaming files while the keep-set is built and applied.
        synchronized(fileLock) {
            val root = managedDirectory()
            val accountDirectory = ensureAccountDirectory(root, accountScopeHash)
            val preservedPaths = preserved.map { value ->
                val fileUri = value as? String
                    ?: throw CodedException("ERR_DOWNLOAD_INVALID_INPUT", "Invalid cleanup input", null)
                val file = resolveManagedFile(fileUri, allowStaging = true)
                // The resolved file is already canonical, so comparing its parent with the
                // canonical account folder rejects other accounts and nested paths.
                if (file.parentFile != accountDirectory) throw CodedException("ERR_DOWNLOAD_UNMANAGED_FILE", "Download file is not managed", null)
                // Paths are kept as canonical strings, the same form collectDownloadedFiles
                // produces, so the two sets can be merged and compared.
                file.canonicalPath
            }
            // Files still being downloaded are kept as well.
            val result = DownloadFiles.cleanup(root, accountDirectory, preservedPaths.toSet() + collectDownloadedFiles(root, accountDirectory), this::isSymbolicLink)
            return mapOf(
                "deletedCount" to result.deletedCount,
                "deletedBytes" to result.deletedBytes,
                "failedCount" to result.failedCount,
            )
        }
    }

    /**
     * Scans every DownloadManager row with an unfiltered query. It returns the canonical paths of
     * pending, running or paused downloads whose file is a .download staging file directly in this
     * account folder and not a link. A query failure throws ERR_DOWNLOAD_QUERY_FAILED, so cleanup
     * deletes nothing when active downloads cannot be read.
     */
    private fun collectDownloadedFiles(root: File, accountDirectory: File): Set<String> {
        val paths = linkedSetOf<String>()
        try {
            val cursor = downloadManager().query(DownloadManager.Query()) ?: return paths
            cursor.use {
                while (cursor.moveToNext()) {
                    val status = cursor.getIntColumn(DownloadManager.COLUMN_STATUS, Int.MIN_VALUE)
                    // Successful and failed rows are ignored, so their staging files get no
                    // protection here.
                    if (status !in setOf(DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PAUSED)) continue
                    val localUri = cursor.getStringColumn(DownloadManager.COLUMN_LOCAL_URI) ?: continue
                    val canonicalFile = fileFromUri(localUri)?.canonicalFile ?: continue
                    if (canonicalFile.parentFile != accountDirectory || !DownloadFiles.isValidDownloadFile(root, canonicalFile, true)) continue
                    if (canonicalFile.extension.lowercase(Locale.ROOT) == "download" && !isSymbolicLink(canonicalFile)) {
                        paths.add(canonicalFile.canonicalPath)
                    }
                }
            }
        } catch (_: Exception) {
            throw CodedException("ERR_DOWNLOAD_QUERY_FAILED", "Unable to query downloads", null)
        }
        return paths
    }

    /**
     * True when any pending, running or paused row's local URI canonicalizes to the same file as
     * destination; successful and failed rows do not count.
     */
    private fun isFileQueued(destination: File): Boolean {
        val canonicalDestination = destination.canonicalFile
        try {
            val cursor = downloadManager().query(DownloadManager.Query()) ?: return false
            cursor.use {
                while (cursor.moveToNext()) {
                    val localUri = cursor.getStringColumn(DownloadManager.COLUMN_LOCAL_URI) ?: continue
                    val status = cursor.getIntColumn(DownloadManager.COLUMN_STATUS, Int.MIN_VALUE)
                    val file = fileFromUri(localUri)
                    if (file != null && file.canonicalFile == canonicalDestination &&
                        status in setOf(DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PAUSED)
                    ) {
                        return true
                    }
                }
            }
            return false
        } catch (_: Exception) {
            throw CodedException("ERR_DOWNLOAD_QUERY_FAILED", "Unable to query downloads", null)
        }
    }

    /**
     * Any file named "<fileKeyHash>.<ext>" with a supported audio extension counts, whatever its
     * size or type. A folder that cannot be listed gives a null listing and counts as having none.
     */
    private fun hasFinalFile(accountDirectory: File, fileKeyHash: String): Boolean {
        accountDirectory.listFiles()?.forEach { file ->
            if (file.name.startsWith("$fileKeyHash.") && DownloadFiles.normalizeAudioExtension(file.extension) != null) {
                return true
            }
        }
        return false
    }

    /**
     * Unlike hasFinalFile, a match must be a non-empty regular file that is not a link. After the
     * preferred name, the remaining files are tried in whatever order listFiles returns them.
     */
    private fun findExistingFile(accountDirectory: File, fileKeyHash: String, preferredExtension: String): File? {
        val preferred = File(accountDirectory, "$fileKeyHash.$preferredExtension")
        val others = accountDirectory.listFiles()?.filter { it != preferred } ?: emptyList()
        // The preferred extension is checked first, then any other supported one.
        return (listOf(preferred) + others).firstOrNull { file ->
            file.name.startsWith("$fileKeyHash.") &&
                DownloadFiles.normalizeAudioExtension(file.extension) != null &&
                file.isFile &&
                file.length() > 0L &&
                !isSymbolicLink(file)
        }
    }

    /**
     * A lenient parser for download rows. Only file URIs with no authority and a non-blank path
     * yield a File; every other form, including a parse error, gives null so the caller skips the
     * row. It does not check the root or reject dot segments; callers apply their own checks.
     */
    private fun fileFromUri(value: String): File? {
        try {
            val uri = URI(value)
            if (uri.scheme?.lowercase(Locale.ROOT) == "file" && uri.rawAuthority.isNullOrEmpty()) {
                val path = uri.path?.takeUnless { it.isBlank() }
                if (path != null) return File(path)
            }
        } catch (_: Exception) {
        }
        return null
    }

    /**
     * Resolution happens before the lock and throws for anything outside the managed folder. A
     * file that does not exist counts as success, so deleting twice returns true both times. An
     * existing non-regular file or a failed delete throws ERR_DOWNLOAD_DELETE_FAILED.
     */
    private fun deleteFile(fileUri: String): Boolean {
        val file = resolveManagedFile(fileUri, allowStaging = true)
        synchronized(fileLock) {
            if (file.exists() && (!file.isFile || !file.delete())) {
                throw CodedException("ERR_DOWNLOAD_DELETE_FAILED", "Unable to delete managed download file", null)
            }
        }
        return true
    }

    /**
     * Returns the canonical "downloads" folder under the app's external music directory, creating
     * it on first use. A link or a non-directory at that path fails. Returning the canonical form
     * lets later comparisons against root match exactly.
     */
    private fun managedDirectory(): File {
        val externalFilesDir = context().getExternalFilesDir(Environment.DIRECTORY_MUSIC)
            ?: throw CodedException("ERR_DOWNLOAD_STORAGE_UNAVAILABLE", "Managed download storage is unavailable", null)
        val directory = File(externalFilesDir, "downloads")
        if (isSymbolicLink(directory)) {
            throw CodedException("ERR_DOWNLOAD_UNMANAGED_FILE", "Download path is not managed", null)
        }
        if ((!directory.exists() && !directory.mkdirs()) || !directory.isDirectory) {
            throw CodedException("ERR_DOWNLOAD_STORAGE_UNAVAILABLE", "Managed download storage is unavailable", null)
        }
        return try {
            directory.canonicalFile
        } catch (_: Exception) {
            throw CodedException("ERR_DOWNLOAD_STORAGE_UNAVAILABLE", "Managed download storage is unavailable", null)
        }
    }

    /**
     * Creates or reuses root/<accountScopeHash> and returns it canonicalized. Its canonical parent
     * must be exactly root, so the folder sits one level below root and is not reached through a
     * link.
     */
    private fun ensureAccountDirectory(root: File, accountScopeHash: String): File {
        val directory = File(root, accountScopeHash)
        if (isSymbolicLink(directory)) {
            throw CodedException("ERR_DOWNLOAD_UNMANAGED_FILE", "Download path is not managed", null)
        }
        if ((!directory.exists() && !directory.mkdirs()) || !directory.isDirectory) {
            throw CodedException("ERR_DOWNLOAD_STORAGE_UNAVAILABLE", "Managed download storage is unavailable", null)
        }
        if (!DownloadFiles.isWithinRoot(root, directory) || directory.canonicalFile.parentFile != root.canonicalFile) {
            throw CodedException("ERR_DOWNLOAD_UNMANAGED_FILE", "Download path is not managed", null)
        }
        return directory.canonicalFile
    }

    /**
     * Throws unless isValidDownloadFile accepts the file for the given staging mode and its parent
     * folder is not a link. The file itself is not checked for being a link here; callers do that
     * separately.
     */
    private fun checkManagedPath(root: File, file: File, allowStaging: Boolean) {
        if (!DownloadFiles.isValidDownloadFile(root, file, allowStaging)) {
            throw CodedException("ERR_DOWNLOAD_UNMANAGED_FILE", "Download path is not managed", null)
        }
        if (isSymbolicLink(file.parentFile)) {
            throw CodedException("ERR_DOWNLOAD_UNMANAGED_FILE", "Download path is not managed", null)
        }
    }

    /**
     * Turns a file URI into a canonical managed File or throws ERR_DOWNLOAD_UNMANAGED_FILE. To
     * pass, the URI needs the file scheme in any case, no authority, query or fragment, and an
     * absolute non-blank path. The path must also pass isValidDownloadFile for the staging mode,
     * and neither the file nor its parent may be a link. A null URI parses as an empty string,
     * which fails the scheme check.
     */
    private fun resolveManagedFile(fileUri: String?, allowStaging: Boolean): File {
        val uri = try {
            URI(fileUri ?: "")
        } catch (_: Exception) {
            throw CodedException("ERR_DOWNLOAD_UNMANAGED_FILE", "Download file is not managed", null)
        }
        // URI.getPath returns the decoded path, so the segment and root checks below see decoded
        // characters.
        val path = uri.path
        if (uri.scheme?.lowercase(Locale.ROOT) == "file" &&
            uri.rawAuthority.isNullOrEmpty() &&
            uri.rawQuery == null &&
            uri.rawFragment == null &&
            path != null &&
            !path.isBlank()
        ) {
            // Relative segments are rejected before the path is resolved.
            if (path.split('/').none { it == "." || it == ".." }) {
                val file = File(path)
                val root = managedDirectory()
                if (!file.isAbsolute || !DownloadFiles.isValidDownloadFile(root, file, allowStaging) || isSymbolicLink(file) || isSymbolicLink(file.parentFile)) {
                    throw CodedException("ERR_DOWNLOAD_UNMANAGED_FILE", "Download file is not managed", null)
                }
                return try {
                    file.canonicalFile
                } catch (_: Exception) {
                    throw CodedException("ERR_DOWNLOAD_UNMANAGED_FILE", "Download file is not managed", null)
                }
            }
        }
        throw CodedException("ERR_DOWNLOAD_UNMANAGED_FILE", "Download file is not managed", null)
    }

    /**
     * lstat examines the link itself rather than its target. A null file, or an lstat error such
     * as a nonexistent path, counts as not a link.
     */
    private fun isSymbolicLink(file: File?): Boolean {
        if (file == null) return false
        return try {
            OsConstants.S_ISLNK(Os.lstat(file.absolutePath).st_mode)
        } catch (_: ErrnoException) {
            false
        }
    }

    /**
     * Splits an incoming id into a display string to echo back and a numeric id for queries. A
     * string must be 1 to 19 digits with no leading zero; "9999999999999999999" matches but
     * overflows Long, so toLongOrNull makes it null. Among numbers only a positive Long gives a
     * numeric id, while an Int or Double still gets a display string.
     */
    private fun parseDownloadId(value: Any?): DownloadIdInput {
        val displayId = when (value) {
            is String -> value.filterNot { it.isISOControl() }.take(64)
            is Number -> value.toString().take(64)
            else -> "invalid"
        }
        val numeric = when (value) {
            is String -> value.takeIf { Regex("^[1-9][0-9]{0,18}$").matches(it) }?.toLongOrNull()
            is Long -> value.takeIf { it > 0L }
            else -> null
        }
        // A display id that is blank after control characters are stripped becomes "invalid".
        return DownloadIdInput(displayId.ifBlank { "invalid" }, numeric)
    }

    /**
     * Gives the taskId for failure rows: empty unless the entry is a map whose taskId is a string
     * matching HASH_PATTERN.
     */
    private fun taskIdOf(value: Any?): String = ((value as? Map<*, *>)?.get("taskId") as? String)
        ?.takeIf { DownloadFiles.HASH_PATTERN.matches(it) }
        .orEmpty()

    /**
     * Missing, non-string and non-matching values all raise the same ERR_DOWNLOAD_INVALID_HASH.
     */
    private fun Map<String, Any?>.requiredHash(key: String): String {
        val value = this[key] as? String
        if (value == null || !DownloadFiles.HASH_PATTERN.matches(value)) {
            throw CodedException("ERR_DOWNLOAD_INVALID_HASH", "Invalid download identifier", null)
        }
        return value
    }

    /**
     * Checks only the type; an empty or blank string passes.
     */
    private fun Map<String, Any?>.requiredString(key: String, code: String, message: String): String =
        this[key] as? String ?: throw CodedException(code, message, null)

    /**
     * Rejects unknown keys only and requires no key to be present; requiredHash and requiredString
     * enforce presence.
     */
    private fun bridgeRequireKeys(input: Map<String, Any?>, allowedKeys: Set<String>, code: String, message: String) {
        if (input.keys.any { it !in allowedKeys }) {
            throw CodedException(code, message, null)
        }
    }

    /**
     * Copies a bridged map into a String-keyed map, failing if the value is not a map or if any
     * key is not a String.
     */
    private fun bridgeStringMap(value: Any?): Map<String, Any?> {
        val map = value as? Map<*, *>
            ?: throw CodedException("ERR_DOWNLOAD_EXPORT_INVALID_INPUT", "Invalid export file input", null)
        if (!map.keys.all { it is String }) {
            throw CodedException("ERR_DOWNLOAD_EXPORT_INVALID_INPUT", "Invalid export file input", null)
        }
        return map.entries.associate { (it.key as String) to it.value }
    }

    /**
     * Example: "Song.mp3" returns "Song (3).mp3" when "song.mp3" and "song (2).mp3" are taken. The
     * number goes before the last dot. A name with no dot, or with its only dot first as in ".mp3"
     * (dotIndex 0), gets " (2)" appended to the whole name. The comparison is case-insensitive
     * because existingNames holds lowercase names.
     */
    private fun uniqueName(requestedName: String, existingNames: Set<String>): String {
        if (requestedName.lowercase(Locale.ROOT) !in existingNames) return requestedName
        val dotIndex = requestedName.lastIndexOf('.')
        val baseName = if (dotIndex > 0) requestedName.substring(0, dotIndex) else requestedName
        val suffix = if (dotIndex > 0) requestedName.substring(dotIndex) else ""
        var index = 2
        while (true) {
            val candidate = "$baseName ($index)$suffix"
            if (candidate.lowercase(Locale.ROOT) !in existingNames) return candidate
            index++
        }
    }

    /**
     * Strips control characters, replaces each of \ / : * ? " < > | with an underscore, collapses
     * whitespace runs to one space, trims, drops trailing dots and spaces, and keeps at most 180
     * characters. Example: " a/b:c.. " becomes "a_b_c". A name that ends up blank gets the fixed
     * default.
     */
    private fun sanitizeFileName(value: String): String {
        val withoutControls = value.filterNot { it.isISOControl() }
        val replaced = Regex("[\\\\/:*?\"<>|]").replace(withoutControls, "_")
        val collapsed = Regex("\\s+").replace(replaced, " ")
        val name = collapsed.trim().trimEnd('.', ' ').take(180)
        return if (name.isBlank()) "\u672a\u547d\u540d\u6b4c\u66f2.audio" else name
    }

    /**
     * Throws ReactContextLost once the React context is gone, so every file and service call that
     * needs it fails with that exception.
     */
    private fun context(): Context = appContext.reactContext ?: throw Exceptions.ReactContextLost()

    /**
     * A missing or unexpected system service becomes ERR_DOWNLOAD_SERVICE_UNAVAILABLE instead of a
     * cast failure.
     */
    private fun downloadManager(): DownloadManager =
        context().getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            ?: throw CodedException("ERR_DOWNLOAD_SERVICE_UNAVAILABLE", "Download service is unavailable", null)

    /**
     * Wi-Fi is checked before cellular, so a network with both transports reports "wifi". A
     * missing service, no active network or no capabilities all give "offline", and any other
     * transport gives "other".
     */
    private fun networkType(): String {
        val manager = context().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "offline"
        val network = manager.activeNetwork ?: return "offline"
        val capabilities = manager.getNetworkCapabilities(network) ?: return "offline"
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "wifi"
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "cellular"
        return "other"
    }

    /**
     * Registers one ACTION_DOWNLOAD_COMPLETE receiver on the application context and forwards each
     * positive download id to JavaScript as onDownloadComplete, with the id as a string. A second
     * call while registered does nothing. If registration throws, both fields stay null, so a
     * later call can try again.
     */
    private fun registerCompletionReceiver() {
        synchronized(receiverLock) {
            if (completionReceiver != null) return
            val applicationContext = context().applicationContext
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(receivedContext: Context?, intent: Intent?) {
                    // A missing intent or extra gives -1 or no value, and the broadcast is
                    // ignored.
                    val downloadId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) ?: return
                    if (downloadId <= 0L) return
                    sendEvent("onDownloadComplete", mapOf("downloadId" to downloadId.toString()))
                }
            }
            try {
                val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                // Picks the registerReceiver variant by SDK level; below O, the broadcaster must
                // hold the named permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    applicationContext.registerReceiver(receiver, filter, "android.permission.SEND_DOWNLOAD_COMPLETED_INTENTS", null)
                }
            } catch (_: RuntimeException) {
                return
            }
            completionReceiver = receiver
            receiverContext = applicationContext
        }
    }

    /**
     * Clears both fields before unregistering, so the state resets even if the platform reports
     * the receiver as unknown; a second call returns at once.
     */
    private fun unregisterCompletionReceiver() {
        synchronized(receiverLock) {
            val receiver = completionReceiver ?: return
            val registeredContext = receiverContext
            completionReceiver = null
            receiverContext = null
            try {
                registeredContext?.unregisterReceiver(receiver)
            } catch (_: IllegalArgumentException) {
                // The receiver was already unregistered.
            }
        }
    }

    /**
     * Maps JavaScript names to the methods above. cleanupTemporaryFiles and exportFiles move their
     * file work to Dispatchers.IO, while the other functions do theirs directly. The completion
     * receiver exists only while JavaScript observes events, and OnDestroy also removes it in case
     * observing never stopped.
     */
    override fun definition() = ModuleDefinition {
        Name("YiyuDownloadManager")
        Events("onDownloadComplete")
        RegisterActivityContracts {
            // The launcher can only be created here, during activity-contract setup;
            // pickExportDirectory just reads the stored value.
            exportDirectoryLauncher = registerForActivityResult(
                object : AppContextActivityResultContract<Placeholder, String> {
                    // Asks for read, write and persistable grants on the chosen tree so
                    // exportFiles can write to it in later calls.
                    override fun createIntent(context: Context, input: Placeholder): Intent =
                        Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        )

                    // Persists the tree grant; "" when cancelled.
                    override fun parseResult(input: Placeholder, resultCode: Int, intent: Intent?): String =
                        ResultParser(this@DownloadModule, 4).parseResult(input, resultCode, intent) as String
                }
            )
        }
        Function("enqueueDownload") { input: Map<String, Any?> -> enqueueDownload(input) }
        Function("queryDownloads") { downloadIds: List<Any?> -> queryDownloads(downloadIds) }
        Function("cancelDownload") { downloadId: Any? -> cancelDownload(downloadId) }
        Function("finalizeDownload") { input: Map<String, Any?> -> finalizeDownloadRecord(input) }
        Function("deleteManagedFile") { fileUri: String -> deleteFile(fileUri) }
        // Reports usable bytes on the volume that holds the managed folder, creating the folder if
        // needed.
        Function("getAvailableBytes") { managedDirectory().usableSpace }
        Function("getNetworkType") { networkType() }
        AsyncFunction("cleanupTemporaryFiles") Coroutine { input: Map<String, Any?> ->
            withContext(Dispatchers.IO) { cleanupFiles(input) }
        }
        AsyncFunction("pickExportDirectory") Coroutine { ->
            val launcher = exportDirectoryLauncher
                ?: throw CodedException("ERR_DOWNLOAD_EXPORT_PERMISSION", "Export directory permission is unavailable", null)
            // An empty string from the contract reaches JavaScript as null.
            launcher.launch(Placeholder.INSTANCE).ifEmpty { null }
        }
        AsyncFunction("exportFiles") Coroutine { input: Map<String, Any?> ->
            withContext(Dispatchers.IO) { exportFiles(input) }
        }
        OnStartObserving { registerCompletionReceiver() }
        OnStopObserving { unregisterCompletionReceiver() }
        OnDestroy { unregisterCompletionReceiver() }
    }

    // Static entry points for the module's compiled Java lambdas (ArgumentDispatcher,
    // PromiseHandler, CompletionReceiverTask, CleanupLambda).
    companion object {
        /**
         * Each entry forwards to the matching private method on the given module instance, so the
         * same validation and locking apply.
         */
        @JvmStatic fun enqueueDownloadFor(module: DownloadModule, input: Map<String, Any?>) = module.enqueueDownload(input)
        @JvmStatic fun deleteFileFor(module: DownloadModule, fileUri: String) = module.deleteFile(fileUri)
        @JvmStatic fun finalizeDownloadFor(module: DownloadModule, input: Map<String, Any?>) = module.finalizeDownloadRecord(input)
        @JvmStatic fun queryDownloadsFor(module: DownloadModule, downloadIds: List<Any?>) = module.queryDownloads(downloadIds)
        @JvmStatic fun cancelDownloadFor(module: DownloadModule, downloadId: Any?) = module.cancelDownload(downloadId)
        @JvmStatic fun getManagedDirectoryFor(module: DownloadModule): File = module.managedDirectory()
        @JvmStatic fun networkTypeFor(module: DownloadModule) = module.networkType()
        @JvmStatic fun registerCompletionReceiverFor(module: DownloadModule) = module.registerCompletionReceiver()
        @JvmStatic fun unregisterCompletionReceiverFor(module: DownloadModule) = module.unregisterCompletionReceiver()
        @JvmStatic fun cleanupFilesFor(module: DownloadModule, input: Map<String, Any?>) = module.cleanupFiles(input)
        @JvmStatic fun exportFilesFor(module: DownloadModule, input: Map<String, Any?>) = module.exportFiles(input)
    }
}
