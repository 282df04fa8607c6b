// Stands for react-native-track-player's Track, built from a JavaScript track object (url
// required).
package com.doublesymmetry.trackplayer.model

import android.content.Context
import android.os.Bundle

class Track(context: Context, bundle: Bundle, ratingType: Int) {
  val url: String = bundle.getString("url") ?: throw IllegalArgumentException("Track is missing url")
  var title: String? = null
  var artist: String? = null

  init {
    setMetadata(context, bundle, ratingType)
  }

  /** Takes the metadata keys the bundle has; the others keep their values. */
  fun setMetadata(@Suppress("UNUSED_PARAMETER") context: Context, bundle: Bundle?, @Suppress("UNUSED_PARAMETER") ratingType: Int) {
    if (bundle == null) return
    if (bundle.containsKey("title")) title = bundle.getString("title")
    if (bundle.containsKey("artist")) artist = bundle.getString("artist")
  }

  fun toAudioItem() = TrackAudioItem(this, artist, title)
}
