// Stands for react-native-track-player's Track, built from a JavaScript track object (url
// required): a is setMetadata(context, bundle, ratingType), b is toAudioItem().
package w1

import android.content.Context
import android.os.Bundle
import com.doublesymmetry.trackplayer.model.TrackAudioItem

class c_2(context: Context, bundle: Bundle, ratingType: Int) {
  val url: String = bundle.getString("url") ?: throw IllegalArgumentException("Track is missing url")
  var title: String? = null
  var artist: String? = null

  init {
    a(context, bundle, ratingType)
  }

  /** Takes the metadata keys the bundle has; the others keep their values. */
  fun a(@Suppress("UNUSED_PARAMETER") context: Context, bundle: Bundle?, @Suppress("UNUSED_PARAMETER") ratingType: Int) {
    if (bundle == null) return
    if (bundle.containsKey("title")) title = bundle.getString("title")
    if (bundle.containsKey("artist")) artist = bundle.getString("artist")
  }

  fun b() = TrackAudioItem(this, artist, title)
}
