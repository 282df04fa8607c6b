/*
 * Re-declares onCancel, so every Kotlin implementation must override it.
 */
package callbacks

import android.os.CancellationSignal

/**
 * Run when a CancellationSignal is cancelled.
 */
interface CallbackHook : CancellationSignal.OnCancelListener {
    override fun onCancel()
}
