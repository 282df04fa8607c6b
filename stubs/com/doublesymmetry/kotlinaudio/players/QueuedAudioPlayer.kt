// Stand-in for KotlinAudio's QueuedAudioPlayer, with the minified names the app calls: F is the
// queue, o the ExoPlayer, c() the queue's items; add puts items in both the queue and the ExoPlayer.
package com.doublesymmetry.kotlinaudio.players

import androidx.media3.exoplayer.ExoPlayerImpl

class QueuedAudioPlayer {
  val F: MutableList<Any?> = mutableListOf()
  val o = ExoPlayerImpl()

  fun c(): List<Any?> = F.toList()

  fun add(items: List<Any?>) {
    F.addAll(items)
    o.addMediaItems(items)
  }
}
