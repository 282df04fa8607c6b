// Stand-in for expo-file-system's UnableToDownloadException (an Expo CodedException).
package expo.modules.filesystem

import expo.modules.kotlin.exception.CodedException

class UnableToDownloadException(reason: String, cause: Throwable?) :
  CodedException("ERR_UNABLE_TO_DOWNLOAD", "Unable to download a file: $reason", cause)
