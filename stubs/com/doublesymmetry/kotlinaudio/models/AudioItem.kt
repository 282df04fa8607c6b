// Stand-ins for KotlinAudio's AudioItem (what the player plays and the notification shows) and
// AudioItemHolder (the player's queue entry for one item).
package com.doublesymmetry.kotlinaudio.models

interface AudioItem {
  val artist: String?
  val title: String?
}

class AudioItemHolder(val audioItem: AudioItem)
