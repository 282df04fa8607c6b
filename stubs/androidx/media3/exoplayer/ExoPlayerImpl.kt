// Stand-in for media3's ExoPlayerImpl, with the minified names the app calls: P0 is
// getCurrentMediaItemIndex.
package androidx.media3.exoplayer

class ExoPlayerImpl {
  /** The index of the playing item in the playlist. */
  var currentMediaItemIndex = 0

  fun P0(): Int = currentMediaItemIndex
}
