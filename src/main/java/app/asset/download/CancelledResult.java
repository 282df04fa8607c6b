/*
 * Stateless picker result that stands for a cancelled pick; ResultParser returns its shared
 * INSTANCE instead of creating new objects.
 */
package app.asset.download;

import expo.modules.filesystem.FilePickerContractResult;

public final class CancelledResult extends FilePickerContractResult {

    public static final CancelledResult INSTANCE = new CancelledResult();
}
