// Stand-in for KotlinAudio's QueuedAudioPlayer, with the minified names the app calls: y is the
// rating type, d turns an audio item into a queue entry (audioItem2MediaItem), F is the queue, o the
// ExoPlayer, c() the queue's items, v automaticallyUpdateNotificationMetadata and r the notification
// manager; add puts items in both the queue and the ExoPlayer.
package com.doublesymmetry.kotlinaudio.players

import androidx.media3.exoplayer.ExoPlayerImpl
import com.doublesymmetry.kotlinaudio.models.AudioItem
import com.doublesymmetry.kotlinaudio.models.AudioItemHolder
import com.doublesymmetry.kotlinaudio.notification.NotificationManager

class QueuedAudioPlayer {
  var y: Int = 0
  val F: MutableList<Any?> = mutableListOf()
  val o = ExoPlayerImpl()
  var v: Boolean = true
  val r = NotificationManager()

  fun d(item: AudioItem) = AudioItemHolder(item)

  fun c(): List<Any?> = F.toList()

  fun add(items: List<Any?>) {
    F.addAll(items)
    o.addMediaItems(items)
  }
}
