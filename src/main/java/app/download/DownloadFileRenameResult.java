/*
 * The three outcomes a staged rename can report.
 */
package app.download;

/**
 * Outcome of DownloadFiles.renameStaged.
 */
public enum DownloadFileRenameResult {
    SUCCESS,
    DESTINATION_EXISTS,
    FAILED
}
