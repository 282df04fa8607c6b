package widgets

import android.content.Context
import android.widget.EditText

/**
 * The text field the keyboard commits content to.
 */
open class EditField(context: Context) : EditText(context)
