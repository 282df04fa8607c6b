// Stand-in for react-native-track-player's TrackAudioItem: a track as the player's audio item.
package com.doublesymmetry.trackplayer.model

import com.doublesymmetry.kotlinaudio.models.AudioItem

data class TrackAudioItem(val track: Track, override val artist: String?, override val title: String?) : AudioItem
