/*
 * Carries a crop job's output settings and its result listener, and writes a finished bitmap to a
 * URI. deliverResult builds a main-looper Handler on each call, so the listener runs on the main
 * thread whichever thread finished the crop.
 */
package crop

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileNotFoundException

/** A crop job's output settings, and the listener its result goes to. */
class CropWorker(
    val context: Context,
    val outputFormat: Bitmap.CompressFormat,
    val outputQuality: Int,
    val outputUri: Uri?,
    private val listener: (CropResult) -> Unit,
) {
    companion object {
        /** Hands the result to the worker's listener on the main thread. */
        @JvmStatic
        fun deliverResult(worker: CropWorker, result: CropResult) {
            Handler(Looper.getMainLooper()).post { worker.listener(result) }
        }
    }
}

/** A crop's outcome: the bitmap and where it was saved, or the error. */
class CropResult(val bitmap: Bitmap?, val uri: Uri?, val error: Exception?, val sampleSize: Int)

object BitmapWriter {
    /** Compresses [bitmap] into [uri], or into a new file in the cache directory when it is null. */
    fun writeBitmapToUri(context: Context, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, uri: Uri?): Uri {
        // With no uri, the temp file's suffix is the format name lowercased and cut at the first
        // underscore: JPEG gives .jpeg and WEBP_LOSSY gives .webp.
        val target = uri ?: Uri.fromFile(File.createTempFile("cropped", ".${format.name.lowercase().substringBefore('_')}", context.cacheDir))
        // Mode wt truncates an existing target, and a null stream is turned into
        // FileNotFoundException.
        val output = context.contentResolver.openOutputStream(target, "wt") ?: throw FileNotFoundException("Cannot write to $target")
        output.use { bitmap.compress(format, quality, it) }
        return target
    }
}
