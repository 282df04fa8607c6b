// Stand-in for react-native-track-player's MusicModule (JS TrackPlayer's native module), with the
// members the app calls made public. The player service counts as bound once musicService is set.
package com.doublesymmetry.trackplayer.module

import android.content.Context
import com.doublesymmetry.trackplayer.service.MusicService
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext

class MusicModule(reactContext: ReactApplicationContext) {
  val context: Context = reactContext

  lateinit var musicService: MusicService

  /** True (and the promise rejected) while the player service is not bound. */
  fun verifyServiceBoundOrReject(promise: Promise): Boolean {
    if (::musicService.isInitialized) return false
    promise.reject("player_not_initialized", "The player is not initialized. Call setupPlayer first.")
    return true
  }
}
