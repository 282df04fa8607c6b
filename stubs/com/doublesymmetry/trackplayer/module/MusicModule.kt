// Stand-in for react-native-track-player's MusicModule (JS TrackPlayer's native module), with the
// members the app calls made public. The player service counts as bound once musicService is set.
package com.doublesymmetry.trackplayer.module

import android.content.Context
import com.doublesymmetry.trackplayer.model.Track
import com.doublesymmetry.trackplayer.service.MusicService
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray

class MusicModule(reactContext: ReactApplicationContext) {
  val context: Context = reactContext

  lateinit var musicService: MusicService

  /** True (and the promise rejected) while the player service is not bound. */
  fun verifyServiceBoundOrReject(promise: Promise): Boolean {
    if (::musicService.isInitialized) return false
    promise.reject("player_not_initialized", "The player is not initialized. Call setupPlayer first.")
    return true
  }

  fun readableArrayToTrackList(data: ReadableArray): List<Track> = (0 until data.size()).map { index ->
    val bundle = Arguments.toBundle(data.getMap(index)) ?: throw IllegalArgumentException("Track $index is not an object")
    Track(context, bundle, musicService.player.ratingType)
  }

  fun rejectWithException(promise: Promise, exception: Exception) {
    promise.reject("runtime_exception", exception.message)
  }
}
