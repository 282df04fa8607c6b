/*
 * Delivers content to a text field. A ContentInfo payload goes to the field's
 * performReceiveContent; any other payload must be a LegacyPayload, and its clip text is typed in
 * directly.
 */
package viewcompat

import android.view.ContentInfo
import widgets.EditField

object ViewSupport {
    /**
     * Hands the payload to the field and returns what it did not consume: null when it took all of
     * it. With no field nothing is consumed. Below API 31 the clip's items are inserted as text at
     * the selection.
     */
    @JvmStatic
    fun receiveContent(field: EditField?, payload: Any?): Any? {
        if (field == null) return payload
        if (payload is ContentInfo) return field.performReceiveContent(payload)
        val clip = (payload as LegacyPayloadBuilder.LegacyPayload).clip
        val text = StringBuilder()
        for (i in 0 until clip.itemCount) {
            text.append(clip.getItemAt(i).coerceToText(field.context))
        }
        val editable = field.editableText
        // A selection of -1 counts as 0, and min and max put the ends in order, so a selection
        // from 5 back to 2 replaces characters 2 to 5.
        val start = Math.max(0, field.selectionStart)
        val end = Math.max(0, field.selectionEnd)
        editable.replace(Math.min(start, end), Math.max(start, end), text)
        return null
    }
}
