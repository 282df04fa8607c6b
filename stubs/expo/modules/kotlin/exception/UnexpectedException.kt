// Stand-in for Expo modules core's UnexpectedException: any other exception, as a coded error.
package expo.modules.kotlin.exception

class UnexpectedException(cause: Throwable) : CodedException("ERR_UNEXPECTED", cause.toString(), cause)
