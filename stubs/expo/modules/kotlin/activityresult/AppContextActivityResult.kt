// Stand-ins for Expo modules core's activity-result contract, launcher and caller.
package expo.modules.kotlin.activityresult

import android.content.Context
import android.content.Intent
import java.io.Serializable

interface AppContextActivityResultContract<I : Serializable, O> {
  fun createIntent(context: Context, input: I): Intent

  fun parseResult(input: I, resultCode: Int, intent: Intent?): O
}

abstract class AppContextActivityResultLauncher<I : Serializable, O> {
  /** Starts the contract's intent and suspends until its parsed result comes back. */
  abstract suspend fun launch(input: I): O
}

interface AppContextActivityResultCaller {
  suspend fun <I : Serializable, O> registerForActivityResult(
    contract: AppContextActivityResultContract<I, O>,
  ): AppContextActivityResultLauncher<I, O>
}
