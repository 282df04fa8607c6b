// Stand-in for react-native-track-player's MusicService (the player service), with the minified
// names the app calls: player is its queued player, k() its tracks (read from the player's queue),
// e(index, tracks) adds.
package com.doublesymmetry.trackplayer.service

import com.doublesymmetry.kotlinaudio.models.AudioItemHolder
import com.doublesymmetry.kotlinaudio.players.QueuedAudioPlayer
import com.doublesymmetry.trackplayer.model.Track
import com.doublesymmetry.trackplayer.model.TrackAudioItem

class MusicService {
  val player = QueuedAudioPlayer()

  fun k(): List<Track> = player.F.map { ((it as AudioItemHolder).audioItem as TrackAudioItem).track }

  fun e(index: Int, tracks: List<Track>) {
    player.F.addAll(index, tracks.map { player.d(it.toAudioItem()) })
  }
}
