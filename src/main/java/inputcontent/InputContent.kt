/*
 * Keeps callers off the platform type; unwrap returns the underlying object when they need it.
 */
package inputcontent

import android.content.ClipDescription
import android.net.Uri

/**
 * Content a keyboard commits: a URI with its description and optional link.
 */
interface InputContent {
    fun requestPermission()

    fun unwrap(): Any?

    fun description(): ClipDescription

    fun contentUri(): Uri

    fun linkUri(): Uri?
}
