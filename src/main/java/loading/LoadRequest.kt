package loading

import android.net.Uri

/**
 * A load request; data is what was requested.
 */
class LoadRequest(@JvmField val data: Uri?)
