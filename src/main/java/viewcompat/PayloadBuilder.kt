/*
 * Sets a payload's link and extras, then builds the payload.
 */
package viewcompat

import android.net.Uri
import android.os.Bundle

/**
 * Builds the content payload a view receives.
 */
interface PayloadBuilder {
    fun setLinkUri(linkUri: Uri?)

    fun setExtras(extras: Bundle?)

    fun build(): Any?
}
