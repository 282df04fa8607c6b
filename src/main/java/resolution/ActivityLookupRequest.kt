package resolution

import android.content.Context

/** A lookup to try first for [context] (QRequestActivity answers when it gives nothing). */
class ActivityLookupRequest(@JvmField val lookup: ActivityLookup?, @JvmField val context: Context)
