// Stand-in for Expo fetch's NativeResponse: the state of a native fetch response and the failure
// it recorded (`t`, Expo's `error`); callbacks wait for given states.
package expo.modules.fetch

import fetch.RequestState

class NativeResponse {
  @JvmField
  var t: Exception? = null

  var state = RequestState.INITIALIZED
    private set

  private val waiting = ArrayList<Pair<List<RequestState>, (RequestState) -> Unit>>()

  /** Calls back once the response is in one of the states (at once if it already is). */
  fun waitForStates(states: List<RequestState>, callback: (RequestState) -> Unit) {
    val now = synchronized(this) {
      if (state !in states) waiting += states to callback
      state
    }
    if (now in states) callback(now)
  }

  fun setState(next: RequestState) {
    val ready = synchronized(this) {
      state = next
      waiting.filter { next in it.first }.also { waiting.removeAll(it) }
    }
    ready.forEach { it.second(next) }
  }

  /** The request failed: records the failure, then enters ERROR_RECEIVED. */
  fun onError(error: Exception) {
    t = error
    setState(RequestState.ERROR_RECEIVED)
  }
}
