/*
 * Collects a clip, a source, a link and extras, and builds a LegacyPayload from them.
 */
package viewcompat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

/**
 * The payload builder below API 31, where the platform has no ContentInfo.
 */
class LegacyPayloadBuilder : PayloadBuilder {
    var clip: ClipData? = null
    var source: Int = 0
    private var linkUri: Uri? = null
    private var extras: Bundle? = null

    override fun setLinkUri(linkUri: Uri?) {
        this.linkUri = linkUri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    /**
     * clip must be set first, since building without one throws NullPointerException. source stays
     * 0 unless it is set.
     */
    override fun build(): Any? = LegacyPayload(clip!!, source, linkUri, extras)

    class LegacyPayload(val clip: ClipData, val source: Int, val linkUri: Uri?, val extras: Bundle?)
}
