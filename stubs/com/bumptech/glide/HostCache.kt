// Stand-in for the process-wide slot the app keeps its one React host in (no such class in Glide or
// any other library): set once by the host's builder, read by every later caller.
package com.bumptech.glide

object HostCache {
  @JvmStatic
  var reactHost: Any? = null
}
