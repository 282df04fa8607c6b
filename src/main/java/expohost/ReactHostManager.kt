package expohost

import android.content.Context
import java.lang.ref.WeakReference
import reactpackages.ReactPackageSpec

/** What the React host is built from: its packages, JavaScript entry, bundle asset and host handlers. */
class ReactHostManager(
    val context: WeakReference<Context>,
    val packages: ArrayList<ReactPackageSpec>,
    val jsMainModulePath: String,
    val bundleAssetName: String,
    val hostHandlers: ArrayList<Any?>,
)
