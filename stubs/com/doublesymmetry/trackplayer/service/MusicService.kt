// Stand-in for react-native-track-player's MusicService (the player service): its queued player.
package com.doublesymmetry.trackplayer.service

import com.doublesymmetry.kotlinaudio.players.QueuedAudioPlayer

class MusicService {
  val player = QueuedAudioPlayer()
}
