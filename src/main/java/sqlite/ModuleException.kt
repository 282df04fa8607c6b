package sqlite

import expo.modules.kotlin.exception.CodedException

/**
 * A coded error of the app's native modules; the kind picks the code and message. Kind 13: a
 * fetch failed without recording why (Expo fetch's FetchUnknownException).
 */
class ModuleException(kind: Int) : CodedException(
  if (kind == 13) "ERR_FETCH_UNKNOWN" else throw IllegalArgumentException("Unknown module error kind $kind"),
  "Unknown error",
  null,
)
