// Stand-in for KotlinAudio's NotificationManager: overrideAudioItem, the item whose metadata the
// notification shows.
package com.doublesymmetry.kotlinaudio.notification

import com.doublesymmetry.kotlinaudio.models.AudioItem

class NotificationManager {
  var overrideAudioItem: AudioItem? = null
}
