/*
 * Turns an integer tag into one of sixteen deferred computations on a single stored argument, so
 * one class can serve as many zero-argument suppliers: iterators over arrays or iterables, class
 * path roots from directories and jar files, Expo module objects and event emitters, a restored
 * Bundle, the process-wide React host, an activity lookup, a stream flush and a clipboard cache
 * folder. Each call to invoke casts arg to the type its branch needs, so a tag paired with the
 * wrong argument fails with ClassCastException. The React host branch stores its result in
 * HostCache, so later calls reuse it.
 */
package app.factory

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcel
import android.os.Trace
import android.support.v4.media.session.PreferenceHolder
import android.util.Base64
import basepackage.BasePackage
import classpath.ArchiveEntry
import classpath.ClasspathFileSystem
import classpath.ZipReading
import classpathfilter.ClasspathPaths
import com.bumptech.glide.HostCache
import com.facebook.react.ReactHost
import com.facebook.react.defaults.DefaultComponentsRegistry
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.modules.appearance.AppearanceModule
import com.facebook.react.runtime.ReactHostImpl
import com.horcrux.svg.SvgPackage
import com.yiyutingyin.local.MainApplication
import corepackage.CorePackage
import delegates.ModuleDelegateHolder
import emitters.KModuleEventEmitterWrapper
import events.EventEmitterModule
import expo.modules.kotlin.ExpoBridgeModule
import expo.modules.kotlin.jni.JavaScriptModuleObject
import expo.modules.kotlin.jni.JavaScriptTypedArray
import expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject
import expo.modules.kotlin.modules.Module
import expohost.HostHandlerListener
import expohost.HostPackage
import expohost.ReactHostManager
import extrapackage.ExtraPackage
import failures.IteratorFailures
import filepaths.FilePaths
import holders.ReactNativeHolder
import holders.ReactNativeHolderSource
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URI
import java.util.Collections
import java.util.Date
import modules.ModuleHolder
import packagelist.PackageLoader
import packagelist.SharedValue
import paths.TePaths
import reactpackages.ReactPackageSpec
import resolution.ActivityLookupRequest
import resolution.QRequestActivity
import runtime.JSRuntime
import storage.BufferedInput
import storage.SourceBuffering
import storage.StoragePath
import storage.ZipArchiveSystem
import variantpackage.VariantPackage
import ziprecords.CentralDirectoryRecord

/**
 * Shared body of several small lambdas; [tag] selects which one runs on [arg].
 */
class SwitchSupplier(@JvmField val tag: Int, @JvmField val arg: Any?) : () -> Any? {

    override fun invoke(): Any? {
        // The value of each branch becomes the result of invoke; branches 9 and 13 can also leave
        // early with return.
        return when (tag) {
            // Tags 0 and 1 build a fresh iterator on every call, so the same array or iterable can
            // be walked again.
            0 -> (arg as Array<*>).iterator()
            1 -> (arg as Iterable<*>).iterator()
            2 -> {
                // Builds the class path as a list of (file system, root path) pairs found through
                // the file system's class loader.
                val fileSystem = arg as ClasspathFileSystem
                val loader = fileSystem.classLoader
                val systemFileSystem = fileSystem.systemFileSystem
                // Plain directories on the class path.
                val directoryRoots = ArrayList<Pair<Any, StoragePath>>()
                // getResources with an empty name yields one URL per class path directory; only
                // file: URLs become roots, and the rest are dropped.
                for (url in Collections.list(loader.getResources(""))) {
                    val root = if (url.protocol != "file") {
                        null
                    } else {
                        val path = FilePaths.fromFile(File(url.toURI()))
                        Pair<Any, StoragePath>(systemFileSystem, path)
                    }
                    if (root != null) {
                        directoryRoots.add(root)
                    }
                }
                // Jar files on the class path, located through their manifests.
                val jarRoots = ArrayList<Pair<Any, StoragePath>>()
                // Each jar with a manifest appears once here; URLs that don't start with jar:file:
                // or lack '!' add no root.
                for (url in Collections.list(loader.getResources("META-INF/MANIFEST.MF"))) {
                    val location = url.toString()
                    var jarRoot: Pair<Any, StoragePath>? = null
                    if (location.startsWith("jar:file:")) {
                        val bang = location.indexOf("!")
                        if (bang != -1) {
                            // substring(4, bang) drops the leading "jar:" and the entry part, e.g.
                            // jar:file:/libs/a.jar!/META-INF/MANIFEST.MF becomes file:/libs/a.jar.
                            val zipPath = FilePaths.fromFile(File(URI.create(location.substring(4, bang))))
                            val handle = systemFileSystem.openForReading(zipPath)
                            val archive = try {
                                // The first candidate is 22 bytes before the end of the file, and
                                // any file smaller than 22 bytes is rejected.
                                var scanOffset = handle.size() - 22
                                if (scanOffset < 0L) {
                                    throw IOException("not a zip: size=" + handle.size())
                                }
                                // The scan moves back at most 65536 bytes from the first candidate
                                // and never below 0; e.g. size 1000 gives scanOffset 978 and
                                // stopOffset 0, while size 100000 gives 99978 and 34442.
                                val stopOffset = Math.max(scanOffset - 65536L, 0L)
                                lateinit var source: BufferedInput
                                var diskNumber = 0
                                var diskWithCentralDirectory = 0
                                var entriesOnDisk = 0L
                                var totalEntries = 0L
                                // Scan backwards for the end of central directory record.
                                while (true) {
                                    // Each offset gets a new buffered source; on a match it stays
                                    // open as source and is read further below, otherwise it is
                                    // closed before stepping back one byte.
                                    val candidate = SourceBuffering.buffered(handle.sourceAt(scanOffset))
                                    try {
                                        if (candidate.readIntLe() == 101010256) {
                                            // Masking with 0xffff reads these fields as unsigned
                                            // 16-bit, so 0xFFFF becomes 65535 rather than -1.
                                            diskNumber = candidate.readShortLe().toInt() and 0xffff
                                            diskWithCentralDirectory = candidate.readShortLe().toInt() and 0xffff
                                            entriesOnDisk = (candidate.readShortLe().toInt() and 0xffff).toLong()
                                            totalEntries = (candidate.readShortLe().toInt() and 0xffff).toLong()
                                            source = candidate
                                            break
                                        }
                                    } catch (e: Throwable) {
                                        candidate.close()
                                        throw e
                                    }
                                    candidate.close()
                                    scanOffset--
                                    if (scanOffset < stopOffset) {
                                        throw IOException("not a zip: end of central directory signature not found")
                                    }
                                }
                                var commentLength = 0
                                // source is still open from the scan loop and is closed on the
                                // failure path here and on the success path below.
                                var record = try {
                                    // Archives with nonzero disk fields, or whose per-disk entry
                                    // count differs from the total, are rejected.
                                    if (entriesOnDisk != totalEntries || diskNumber != 0 || diskWithCentralDirectory != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    // Skips four bytes the code doesn't use, then reads the
                                    // directory offset as unsigned 32-bit.
                                    source.skip(4L)
                                    val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                    commentLength = source.readShortLe().toInt() and 0xffff
                                    val found = CentralDirectoryRecord(entriesOnDisk, centralDirectoryOffset, commentLength)
                                    // The comment text is read and thrown away; commentLength is
                                    // kept for a zip64 replacement record.
                                    source.readText(commentLength)
                                    found
                                } catch (e: Throwable) {
                                    source.close()
                                    throw e
                                }
                                source.close()
                                // A zip64 locator may precede the end record.
                                val locatorOffset = scanOffset - 20
                                // The locator is looked for 20 bytes before the end record; when
                                // that offset isn't positive, the 32-bit record stays in use.
                                if (locatorOffset > 0L) {
                                    SourceBuffering.buffered(handle.sourceAt(locatorOffset)).use { locator ->
                                        if (locator.readIntLe() == 117853008) {
                                            val diskWithZip64End = locator.readIntLe()
                                            val zip64EndOffset = locator.readLongLe()
                                            // The last int read must be 1 and the locator's disk
                                            // field must be 0, or the archive is rejected.
                                            if (locator.readIntLe() != 1 || diskWithZip64End != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            SourceBuffering.buffered(handle.sourceAt(zip64EndOffset)).use { zip64End ->
                                                val signature = zip64End.readIntLe()
                                                if (signature != 101075792) {
                                                    throw IOException(
                                                        "bad zip: expected " + ZipReading.hex(101075792)
                                                            + " but was " + ZipReading.hex(signature)
                                                    )
                                                }
                                                // Skips 12 unused bytes, then reads the disk fields
                                                // and two 64-bit entry counts, which must be equal.
                                                zip64End.skip(12L)
                                                val zip64DiskNumber = zip64End.readIntLe()
                                                val zip64DiskWithCentralDirectory = zip64End.readIntLe()
                                                val zip64EntriesOnDisk = zip64End.readLongLe()
                                                if (zip64EntriesOnDisk != zip64End.readLongLe()
                                                    || zip64DiskNumber != 0
                                                    || zip64DiskWithCentralDirectory != 0
                                                ) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                // Skips 8 bytes, then reads the 64-bit directory
                                                // offset; the zip64 values replace the earlier
                                                // 32-bit record.
                                                zip64End.skip(8L)
                                                val zip64CentralDirectoryOffset = zip64End.readLongLe()
                                                record = CentralDirectoryRecord(zip64EntriesOnDisk, zip64CentralDirectoryOffset, commentLength)
                                            }
                                        }
                                    }
                                }
                                val entries = ArrayList<ArchiveEntry>()
                                // Reads exactly entryCount entries in sequence from the directory
                                // offset; every entry is checked, but only those accepted by
                                // ClasspathPaths.keepPath are indexed.
                                SourceBuffering.buffered(handle.sourceAt(record.centralDirectoryOffset)).use { directory ->
                                    var index = 0L
                                    while (index < record.entryCount) {
                                        val entry = ZipReading.readEntry(directory)
                                        // One entry whose local header offset is at or past the
                                        // directory start makes the whole archive fail.
                                        if (entry.offset >= record.centralDirectoryOffset) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        if (ClasspathPaths.keepPath(entry.canonicalPath)) {
                                            entries.add(entry)
                                        }
                                        index++
                                    }
                                }
                                val index = ZipReading.buildIndex(entries)
                                ZipArchiveSystem(zipPath, systemFileSystem, index)
                            } catch (e: Throwable) {
                                try {
                                    handle.close()
                                } catch (closeError: Throwable) {
                                    e.addSuppressed(closeError)
                                }
                                throw e
                            }
                            // On success a close error is ignored and the archive is still used.
                            try {
                                handle.close()
                            } catch (ignored: Throwable) {
                            }
                            // Every archive is mounted at ClasspathFileSystem.ROOT.
                            jarRoot = Pair<Any, StoragePath>(archive, ClasspathFileSystem.ROOT)
                        }
                    }
                    if (jarRoot != null) {
                        jarRoots.add(jarRoot)
                    }
                }
                // The plus operator returns a new list with directory roots ahead of jar roots.
                directoryRoots + jarRoots
            }
            3 -> ModuleDelegateHolder((arg as Module).appContext())
            4 -> ExpoBridgeModule.resolveLazyValue(arg as ExpoBridgeModule)
            5 -> {
                val holder = arg as ModuleHolder
                // The flag is set before the object is built, so it stays true even if the
                // construction below throws.
                holder.jsObjectInitialized = true
                val module = holder.module
                // The trace section covers attaching decorators and creating the object; finally
                // ends it on both the normal and the exceptional path.
                Trace.beginSection("[ExpoModulesCore] " + holder.name() + ".jsObject")
                val moduleObject: JavaScriptModuleObject
                try {
                    val appContext = module.appContext()
                    val runtimeContext = module.runtimeContext()
                    val jsRuntime = runtimeContext as JSRuntime
                    val deallocator = jsRuntime.deallocator
                    // The same decorators object goes to attachDecorators before decorate applies
                    // it to the new module object.
                    val decorators = JSDecoratorsBridgingObject(deallocator)
                    ModuleHolder.attachDecorators(holder, decorators, appContext, jsRuntime)
                    val name = holder.name()
                    moduleObject = JavaScriptModuleObject(deallocator, name)
                    moduleObject.decorate(decorators)
                } finally {
                    Trace.endSection()
                }
                moduleObject
            }
            6 -> ReactNativeHolder(arg as ReactNativeHolderSource)
            7 -> {
                val prefs = (arg as PreferenceHolder)
                // Starts from an empty Bundle, which is what comes back when nothing valid is
                // stored.
                var p = Bundle()
                val raw = prefs.prefs as SharedPreferences
                // Restores only while the stored "expire" time in epoch milliseconds is later than
                // now; a missing value defaults to 0 and never passes.
                if (raw.getLong("expire", 0L) > Date().time) {
                    val s = raw.getString("bundle", null)
                    if (s != null) {
                        // Decodes with Base64 flags 0 into the parcel bytes, which are
                        // unmarshalled and read from position 0.
                        val b = Base64.decode(s, 0)
                        val parcel = Parcel.obtain()
                        parcel.unmarshall(b, 0, b.size)
                        parcel.setDataPosition(0)
                        val r = parcel.readBundle(null)
                        parcel.recycle()
                        // A null result from readBundle leaves the empty Bundle in place.
                        if (r != null) p = r
                    }
                }
                // Clears every key with a synchronous commit whatever the expiry or decode
                // outcome, so a stored bundle is restored at most once.
                val editor = raw.edit()
                editor.clear()
                editor.commit()
                p
            }
            8 -> {
                val arr = arg as JavaScriptTypedArray
                // Reads the JavaScript length property as a double and truncates it to Int, e.g.
                // 3.0 becomes 3.
                arr.getProperty("length").getDouble().toInt()
            }
            9 -> {
                val emitter = arg as Module
                val appContext = emitter.appContext()
                val registry = appContext.registry
                // Any Exception from the legacy registry lookup counts as no EventEmitterModule,
                // and this branch then returns null.
                val found: Any? = try {
                    appContext.legacyModules.registry.get(EventEmitterModule::class.java)
                } catch (e: Exception) {
                    null
                }
                val em = found as EventEmitterModule?
                if (em != null) {
                    val holders = registry.holders
                    // The holder is matched by identity against the module passed as arg.
                    val holder = holders.values.firstOrNull { it.module === emitter }
                    if (holder == null) {
                        // The error message lists every registry key.
                        val available = holders.keys.joinToString(", ")
                        throw IllegalArgumentException(
                            "Cannot create an event emitter for module " + emitter.javaClass.toString()
                                + " that isn't present in the module registry. Available modules: [" + available + "]."
                        )
                    }
                    val reference = appContext.hostHolder.reference
                    // Returns from invoke at once with the wrapper.
                    return KModuleEventEmitterWrapper(holder, em, reference)
                }
                null
            }
            10 -> arg
            11 -> AppearanceModule.wrapComponentForSurface(arg as AppearanceModule)
            12 -> {
                val context: Context = arg as MainApplication
                val applicationContext = context.applicationContext
                // These built-in packages go to ReactHostManager in this fixed order.
                val builtin = ArrayList(
                    listOf<ReactPackageSpec>(
                        CorePackage(),
                        VariantPackage(0),
                        HostPackage(),
                        ExtraPackage(),
                        VariantPackage(1),
                        SvgPackage(),
                        BasePackage(),
                    )
                )
                // A host is built only while HostCache holds none, so later calls return the same
                // cached instance.
                if (HostCache.reactHost == null) {
                    val handlers = ArrayList<Any?>()
                    for (spec in PackageLoader.packages()) {
                        spec.createReactNativeHostHandlers()
                        handlers.addAll(Collections.emptyList<Any?>())
                    }
                    // Holds the application context only through a weak reference, along with the
                    // entry and bundle names shown.
                    val hostManager = ReactHostManager(
                        WeakReference(applicationContext),
                        builtin,
                        ".expo/.virtual-metro-entry",
                        "index.android.bundle",
                        handlers,
                    )
                    val factory = ComponentFactory()
                    DefaultComponentsRegistry.register(factory)
                    // handlers must be empty both before and after ReactHostImpl is constructed;
                    // any element makes IteratorFailures build the exception that is thrown.
                    val beforeCreate = handlers.iterator()
                    if (beforeCreate.hasNext()) {
                        throw IteratorFailures.unexpectedElement(beforeCreate)
                    }
                    val host = ReactHostImpl(applicationContext, hostManager, factory)
                    val afterCreate = handlers.iterator()
                    if (afterCreate.hasNext()) {
                        throw IteratorFailures.unexpectedElement(afterCreate)
                    }
                    // The listener is added before the host is cached, so the cached host already
                    // carries it.
                    host.hostListeners.add(HostHandlerListener(handlers))
                    HostCache.reactHost = host
                }
                HostCache.reactHost as ReactHost
            }
            13 -> {
                val request = arg as ActivityLookupRequest
                val lookup = request.lookup
                val context = request.context
                // The optional lookup is tried first; a non-null result returns at once, otherwise
                // QRequestActivity.INSTANCE is asked with the same context.
                if (lookup != null) {
                    val r = lookup.get(context)
                    if (r != null) {
                        return r
                    }
                }
                QRequestActivity.INSTANCE.get(context)
            }
            // The cast fails at once if arg isn't a SharedValue.
            14 -> arg as SharedValue
            15 -> {
                (arg as BufferedOutputStream).flush()
                Unit
            }
            else -> {
                // Any tag outside 0 to 15 lands here and returns the .clipboard folder under the
                // app cache dir; the result of mkdirs is ignored, so a folder that already exists
                // is returned as it is.
                val top = (arg as TePaths).app().cacheDir
                val tmpDir = File(top, ".clipboard")
                tmpDir.mkdirs()
                tmpDir
            }
        }
    }
}
