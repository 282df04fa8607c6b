/*
 * Builds the matching CodedException first, then copies its code and message into this one and
 * leaves the cause null. Any kind other than 5 throws IllegalArgumentException before
 * construction.
 */
package exceptions

import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.Exceptions

/**
 * A coded error about the app context; the kind picks the code and message. Kind 5: the React
 * context is gone, the same error as Exceptions.ReactContextLost.
 */
class AppContextException private constructor(error: CodedException) : CodedException(error.code, error.message, null) {
  constructor(kind: Int) : this(
    when (kind) {
      5 -> Exceptions.ReactContextLost()
      else -> throw IllegalArgumentException("Unknown app context error kind $kind")
    },
  )
}
