// Stand-in for React Native's ReactActivity: the host activity, which asks for permissions on
// JavaScript's behalf and answers whether a rationale should be shown (Activity's own answer).
package com.facebook.react

import android.app.Activity
import com.facebook.react.modules.core.PermissionAwareActivity

/**
 * React Native's ReactActivity extends AppCompatActivity; this one extends Activity.
 */
open class ReactActivity : Activity(), PermissionAwareActivity
