/*
 * Successful picker result that carries the chosen paths as a list of FileSystemFile or
 * FileSystemDirectory entries.
 */
package app.asset.download;

import expo.modules.filesystem.FilePickerContractResult;

import java.util.List;

public final class PickedFiles extends FilePickerContractResult {

    public final List uris;

    public PickedFiles(List uris) {
        this.uris = uris;
    }
}
