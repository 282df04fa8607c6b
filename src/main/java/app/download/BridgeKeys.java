/*
 * Holds fixed sets of map key names, one set for each kind of payload: task, download, preserve,
 * tree and task-file. The sets are built once when the class loads.
 */
package app.download;

import java.util.Set;

import kotlin.collections.ArraysKt;

public abstract class BridgeKeys {
    public static final Set<String> TASK_KEYS;
    public static final Set<String> DOWNLOAD_KEYS;
    public static final Set<String> PRESERVE_KEYS;
    public static final Set<String> TREE_KEYS;
    public static final Set<String> TASK_FILE_KEYS;

    static {
        // "accountScopeHash" appears in three sets and "taskId" in two, so a key name can be valid
        // for more than one payload kind.
        TASK_KEYS = ArraysKt.toSet(new String[]{"taskId", "accountScopeHash", "fileKeyHash", "url", "title", "allowMobile"});
        DOWNLOAD_KEYS = ArraysKt.toSet(new String[]{"downloadId", "accountScopeHash", "fileKeyHash", "extension"});
        PRESERVE_KEYS = ArraysKt.toSet(new String[]{"accountScopeHash", "preservedFileUris"});
        TREE_KEYS = ArraysKt.toSet(new String[]{"treeUri", "files"});
        TASK_FILE_KEYS = ArraysKt.toSet(new String[]{"taskId", "fileUri", "displayName", "mediaType"});
    }
}
