// Stand-in for react-native-track-player's MusicService (the player service): player is its queued
// player, tracks its tracks (read from the player's queue), add(tracks, atIndex) adds.
package com.doublesymmetry.trackplayer.service

import com.doublesymmetry.kotlinaudio.models.AudioItemHolder
import com.doublesymmetry.kotlinaudio.players.QueuedAudioPlayer
import com.doublesymmetry.trackplayer.model.Track
import com.doublesymmetry.trackplayer.model.TrackAudioItem

class MusicService {
  val player = QueuedAudioPlayer()

  val tracks: List<Track> get() = player.queue.map { ((it as AudioItemHolder).audioItem as TrackAudioItem).track }

  fun add(tracks: List<Track>, atIndex: Int) {
    // Only the queue changes here; in the library the items also reach the ExoPlayer.
    player.queue.addAll(atIndex, tracks.map { player.audioItem2MediaItem(it.toAudioItem()) })
  }
}
