/*
 * Looks up the download module in the running application's registry and checks the exact set of
 * functions it exposes, its single event, and that calling an unknown function name throws a coded
 * error instead of returning a value.
 */
package com.yiyutingyin.local

import expo.modules.kotlin.exception.CodedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
  @Test
  fun startRegistersTheDownloadModuleWithItsFunctions() {
    // getValue throws when no module is registered under the name, so a missing registration fails
    // here before any assertion runs.
    val holder = (RuntimeEnvironment.getApplication() as MainApplication).appContext.registry.holders.getValue("YiyuDownloadManager")
    assertEquals(
      setOf(
        "enqueueDownload", "queryDownloads", "cancelDownload", "finalizeDownload", "deleteManagedFile", "getAvailableBytes",
        "getNetworkType", "cleanupTemporaryFiles", "pickExportDirectory", "exportFiles",
      ),
      holder.definition.functions.keys,
    )
    assertEquals(listOf("onDownloadComplete"), holder.definition.events)
    assertEquals("ERR_FUNCTION_NOT_FOUND", assertThrows(CodedException::class.java) { holder.callSync("noSuchFunction", emptyList()) }.code)
  }
}
