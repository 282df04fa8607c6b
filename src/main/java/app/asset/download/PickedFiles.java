package app.asset.download;

import java.util.List;

/**
 * One FileSystemPath per picked item, in clip order; empty when every clip URI was null.
 */
public final class PickedFiles extends J6.n_2 {

    public final List uris;

    public PickedFiles(List uris) {
        this.uris = uris;
    }
}
