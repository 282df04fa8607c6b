/*
 * Every instance carries the code ERR_ASSET_LOAD plus the given message and cause.
 */
package errors

import expo.modules.kotlin.exception.CodedException

class AssetLoadException(message: String, cause: Throwable) : CodedException("ERR_ASSET_LOAD", message, cause)
