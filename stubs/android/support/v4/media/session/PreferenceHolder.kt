// Stand-in for a store of persisted data under a name (no such class in the support library or the
// SDK): the app's SharedPreferences of that name, where a saved bundle ("bundle", Base64 of its
// parcel) and its expiry ("expire", epoch milliseconds) are kept.
package android.support.v4.media.session

import android.content.Context
import android.content.SharedPreferences

class PreferenceHolder(context: Context, name: String) {
  val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
}
