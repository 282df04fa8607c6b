// Stand-in for KotlinAudio's QueuedAudioPlayer: ratingType, audioItem2MediaItem (an audio item as a
// queue entry), the queue, the exoPlayer, the queue's items, automaticallyUpdateNotificationMetadata
// and the notificationManager; add puts items in both the queue and the ExoPlayer.
package com.doublesymmetry.kotlinaudio.players

import androidx.media3.exoplayer.ExoPlayerImpl
import com.doublesymmetry.kotlinaudio.models.AudioItem
import com.doublesymmetry.kotlinaudio.models.AudioItemHolder
import com.doublesymmetry.kotlinaudio.notification.NotificationManager

class QueuedAudioPlayer {
  var ratingType: Int = 0
  val queue: MutableList<Any?> = mutableListOf()
  val exoPlayer = ExoPlayerImpl()
  var automaticallyUpdateNotificationMetadata: Boolean = true
  val notificationManager = NotificationManager()

  fun audioItem2MediaItem(item: AudioItem) = AudioItemHolder(item)

  val items: List<Any?> get() = queue.toList()

  /**
   * KotlinAudio first turns each audio item into a media item; here the given objects go into both
   * lists unchanged.
   */
  fun add(items: List<Any?>) {
    queue.addAll(items)
    exoPlayer.addMediaItems(items)
  }
}
