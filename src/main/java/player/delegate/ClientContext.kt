package player.delegate

import android.content.Context
import android.content.ContextWrapper

/**
 * The context a player client runs in; its package name is the one entries are matched against.
 */
class ClientContext(base: Context) : ContextWrapper(base)
