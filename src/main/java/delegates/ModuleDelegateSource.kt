package delegates

/** What a module delegate is made from: an Expo module, which gives its appContext(). */
typealias ModuleDelegateSource = expo.modules.kotlin.modules.Module
