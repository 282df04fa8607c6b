// Stand-in for the system calls behind android.system.Os that Robolectric lacks or fakes:
// - rename(2), which it lacks: handed on to java.nio.file.Files.move with ATOMIC_MOVE, which is
//   rename(2) on Linux and, like it, replaces an existing target;
// - lstat(2), which it answers by following links (a link to a file reads as a regular file):
//   answered from the file system's own st_mode and fields, without following links.
// It takes the place of Robolectric's own Os shadow, so that one's members (sysconf, lseek) are
// handed on to it.
package device;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.NotDirectoryException;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowOs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Os.class)
public class ShadowPosixOs {
    private static ErrnoException errno(String call, IOException e) {
        int code = e instanceof NoSuchFileException ? OsConstants.ENOENT
            : e instanceof AccessDeniedException ? OsConstants.EACCES
            : e instanceof DirectoryNotEmptyException ? OsConstants.ENOTEMPTY
            : e instanceof NotDirectoryException ? OsConstants.ENOTDIR
            : OsConstants.EIO;
        return new ErrnoException(call, code, e);
    }

    @Implementation
    protected static void rename(String oldPath, String newPath) throws ErrnoException {
        try {
            Files.move(Paths.get(oldPath), Paths.get(newPath), StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw errno("rename", e);
        }
    }

    @Implementation
    protected static StructStat lstat(String path) throws ErrnoException {
        Map<String, Object> a;
        try {
            a = Files.readAttributes(Paths.get(path), "unix:*", LinkOption.NOFOLLOW_LINKS);
        } catch (IOException e) {
            throw errno("lstat", e);
        }
        return new StructStat((Long) a.get("dev"), (Long) a.get("ino"), (Integer) a.get("mode"), (Integer) a.get("nlink"),
            (Integer) a.get("uid"), (Integer) a.get("gid"), (Long) a.get("rdev"), (Long) a.get("size"),
            seconds(a.get("lastAccessTime")), seconds(a.get("lastModifiedTime")), seconds(a.get("ctime")), 4096, ((Long) a.get("size") + 511) / 512);
    }

    private static long seconds(Object time) {
        return ((FileTime) time).toMillis() / 1000;
    }

    @Implementation
    protected static long sysconf(int name) {
        return ReflectionHelpers.callStaticMethod(ShadowOs.class, "sysconf", ClassParameter.from(int.class, name));
    }

    @Implementation
    protected static long lseek(FileDescriptor fd, long offset, int whence) throws ErrnoException {
        return ReflectionHelpers.callStaticMethod(ShadowOs.class, "lseek",
            ClassParameter.from(FileDescriptor.class, fd), ClassParameter.from(long.class, offset), ClassParameter.from(int.class, whence));
    }
}
