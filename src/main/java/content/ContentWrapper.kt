/*
 * Adapts a ContentInfo.Builder to PayloadBuilder: the secondary constructor creates the builder
 * from a clip and a source, and setLinkUri, setExtras and build forward to it.
 */
package content

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import viewcompat.PayloadBuilder

/**
 * Wraps a platform object in inner: the keyboard's content info (an InputContent), or, built from a
 * clip and a source, a platform ContentInfo builder (API 31+).
 */
class ContentWrapper(@JvmField val inner: Any?) : PayloadBuilder {
    constructor(clip: ClipData, source: Int) : this(ContentInfo.Builder(clip, source))

    /**
     * Every override casts inner, so inner must hold a ContentInfo.Builder or the call throws
     * ClassCastException.
     */
    override fun setLinkUri(linkUri: Uri?) {
        (inner as ContentInfo.Builder).setLinkUri(linkUri)
    }

    override fun setExtras(extras: Bundle?) {
        (inner as ContentInfo.Builder).setExtras(extras)
    }

    override fun build(): Any? = (inner as ContentInfo.Builder).build()
}
