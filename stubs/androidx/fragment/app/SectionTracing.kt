// Stands for androidx.tracing's Trace.beginSection (a prefixed label, handed on to
// android.os.Trace) and the string concatenation of the section name.
package androidx.fragment.app

import android.os.Trace

object SectionTracing {
  @JvmStatic
  fun beginSection(prefix: String, name: String) = Trace.beginSection(prefix + name)

  @JvmStatic
  fun join(first: String, second: String): String = first + second
}
