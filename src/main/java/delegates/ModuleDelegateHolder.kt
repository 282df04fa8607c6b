package delegates

import expo.modules.kotlin.AppContext

/** Holds the Expo app context a module's delegates work in. */
class ModuleDelegateHolder(val appContext: AppContext)
