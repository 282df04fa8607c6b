/*
 * Every member delegates straight to the wrapped InputContentInfo. unwrap returns that same
 * instance, so the platform object can be handed back to framework calls.
 */
package inputcontent

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/**
 * The platform's InputContentInfo (API 25+) as an InputContent.
 */
class PlatformInputContent(private val info: InputContentInfo) : InputContent {
    override fun requestPermission() = info.requestPermission()

    override fun unwrap(): Any? = info

    override fun description(): ClipDescription = info.description

    override fun contentUri(): Uri = info.contentUri

    override fun linkUri(): Uri? = info.linkUri
}
