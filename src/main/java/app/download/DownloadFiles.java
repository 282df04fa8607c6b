/*
 * Checks, names and tidies audio files kept under a managed root, in the layout
 * root/hash/hash.extension, where each hash is 32 lowercase hex characters. isWithinRoot confines
 * paths to the root, and isValidDownloadFile builds on it to enforce the exact two-level layout
 * and the allowed extensions. Staging files end in ".download" and are moved into place by
 * renameStaged, which will not replace an existing file. cleanup deletes staging files that are no
 * longer wanted and counts what it removed.
 */
package app.download;

import java.io.File;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class DownloadFiles
{
    /**
     * Anchored at both ends and lowercase only, so "ABC…" or a 33-character string does not match.
     */
    public static final Regex HASH_PATTERN = new Regex("^[a-f0-9]{32}$");
    /**
     * "audio" is accepted as an extension even though mimeTypeForExtension has no specific type
     * for it.
     */
    public static final Set<String> AUDIO_EXTENSIONS = ArraysKt.toSet(new String[] {"mp3", "flac", "m4a", "aac", "ogg", "opus", "wav", "audio"});
    
    /**
     * Returns true when candidate lies under root after both are made canonical, which resolves
     * ".." and symbolic links first.
     */
    public static boolean isWithinRoot(final File root, final File candidate)
    {
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(candidate, "candidate");
        try
        {
            final String rootPath = root.getCanonicalPath();
            Intrinsics.checkNotNullExpressionValue(rootPath, "getCanonicalPath(...)");
            // Trimming and then adding one separator handles roots given with or without a
            // trailing slash. For root "/data/x", "/data/xy/f" is rejected because it does not
            // start with "/data/x/". The root path itself is also rejected.
            final String trimmedRoot = StringsKt.trimEnd(rootPath, File.separatorChar);
            final String path = candidate.getCanonicalPath();
            Intrinsics.checkNotNull(path);
            return StringsKt.startsWith(path, trimmedRoot + File.separator, false);
        }
        catch (final Exception e)
        {
            // A failure while resolving either canonical path, such as an I/O error, counts as
            // outside the root.
            return false;
        }
    }
    
    // Expected layout: <root>/<32 hex chars>/<32 hex chars>.<extension>
    public static boolean isValidDownloadFile(final File root, final File candidate, final boolean allowDownloadExtension)
    {
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(candidate, "candidate");
        if (isWithinRoot(root, candidate)) {
            try {
                final File canonicalRoot = root.getCanonicalFile();
                final File canonicalCandidate = candidate.getCanonicalFile();
                // A candidate that does not exist yet passes this check, so paths for files still
                // to be written can be validated. Only an existing directory or other non-file is
                // rejected.
                if (canonicalCandidate.exists() && !canonicalCandidate.isFile()) {
                    return false;
                }
                else {
                    final File parentFile = canonicalCandidate.getParentFile();
                    if (parentFile != null) {
                        // The grandparent must be the root itself, so deeper or shallower paths
                        // fail even though they are within the root.
                        if (!Intrinsics.areEqual(parentFile.getParentFile(), canonicalRoot)) {
                            return false;
                        }
                        else {
                            final String name = parentFile.getName();
                            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                            if (!DownloadFiles.HASH_PATTERN.matches(name)) {
                                return false;
                            }
                            else {
                                final String fileName = canonicalCandidate.getName();
                                // The name needs 32 characters, a dot at index 32 and at least one
                                // extension character. For example
                                // "0123456789abcdef0123456789abcdef.mp3" is 36 long and passes.
                                if (fileName.length() <= 33 || fileName.charAt(32) != '.') {
                                    return false;
                                }
                                else {
                                    final String baseName = fileName.substring(0, 32);
                                    Intrinsics.checkNotNullExpressionValue(baseName, "substring(...)");
                                    final String extension = fileName.substring(33);
                                    Intrinsics.checkNotNullExpressionValue(extension, "substring(...)");
                                    if (!DownloadFiles.HASH_PATTERN.matches(baseName)) {
                                        return false;
                                    }
                                    else if (DownloadFiles.normalizeAudioExtension(extension) == null && (!allowDownloadExtension || !Intrinsics.areEqual(extension, "download"))) {
                                        return false;
                                    }
                                    else {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    else {
                        return false;
                    }
                }
            }
            catch (final Exception e) {
                return false;
            }
        }
        return false;
    }
    
    public static String mimeTypeForExtension(final String extension) {
        Intrinsics.checkNotNullParameter(extension, "extension");
        switch (extension) {
            case "flac": {
                return "audio/flac";
            }
            case "opus": {
                return "audio/opus";
            }
            case "aac": {
                return "audio/aac";
            }
            case "m4a": {
                return "audio/mp4";
            }
            case "mp3": {
                return "audio/mpeg";
            }
            case "ogg": {
                return "audio/ogg";
            }
            case "wav": {
                return "audio/wav";
            }
            default: {
                return "audio/*";
            }
        }
    }

    /**
     * Returns the lowercased extension if it is in AUDIO_EXTENSIONS and null otherwise. "MP3"
     * gives "mp3", and "txt" gives null.
     */
    public static String normalizeAudioExtension(final String extension) {
        final Locale root = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(root, "ROOT");
        // Locale.ROOT keeps lowercasing independent of the device language, so letters such as 'I'
        // always map to 'i'.
        final String lowerCase = extension.toLowerCase(root);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        if (DownloadFiles.AUDIO_EXTENSIONS.contains(lowerCase)) {
            return lowerCase;
        }
        return null;
    }

    /**
     * Renames the staging file to the target without overwriting it: an existing target, or a
     * link at the target, is reported before rename is called, since a POSIX rename replaces it.
     */
    public static DownloadFileRenameResult renameStaged(final File staging, final File target, final Function2<? super File, ? super File, Unit> rename) {
        if (target.exists() || java.nio.file.Files.isSymbolicLink(target.toPath())) {
            return DownloadFileRenameResult.DESTINATION_EXISTS;
        }
        try {
            // The caller supplies the move operation. Anything it throws is caught below,
            // including errors.
            rename.invoke(staging, target);
        }
        catch (final Throwable t) {
            // The rename may fail because another caller created the target in the meantime.
            return target.exists() ? DownloadFileRenameResult.DESTINATION_EXISTS : DownloadFileRenameResult.FAILED;
        }
        // Success needs both the target present as a regular file and the staging file gone. A
        // callback that copies without removing the source reports FAILED.
        return target.isFile() && !staging.exists() ? DownloadFileRenameResult.SUCCESS : DownloadFileRenameResult.FAILED;
    }

    /**
     * Deletes the staging (.download) files directly in the account directory, except links, files
     * outside the managed layout and those whose canonical path is kept.
     */
    public static ManagedStagingCleanupResult cleanup(final File root, final File accountDirectory, final Set<String> keepCanonicalPaths, final Function1<? super File, Boolean> isSymbolicLink) {
        // The counts and total bytes cover only children whose delete was attempted. Skipped
        // entries are not counted anywhere.
        int deletedCount = 0;
        int failedCount = 0;
        long deletedBytes = 0L;
        // listFiles returns null if the account directory is not a directory or cannot be read.
        // That case yields a result of all zeros.
        final File[] children = accountDirectory.listFiles();
        if (children != null) {
            for (final File child : children) {
                try {
                    // Checks run left to right, so a link is skipped before any file test touches
                    // it. If getCanonicalPath throws, the catch below skips the child without
                    // counting it as failed.
                    if (isSymbolicLink.invoke(child) || !child.isFile() || !isValidDownloadFile(root, child, true)
                            || !child.getName().endsWith(".download") || keepCanonicalPaths.contains(child.getCanonicalPath())) {
                        continue;
                    }
                }
                catch (final Exception e) {
                    continue;
                }
                // Read before deleting, since a deleted file would report length 0.
                final long length = child.length();
                if (child.delete()) {
                    deletedCount++;
                    deletedBytes += length;
                }
                else {
                    failedCount++;
                }
            }
        }
        return new ManagedStagingCleanupResult(deletedCount, failedCount, deletedBytes);
    }
}
