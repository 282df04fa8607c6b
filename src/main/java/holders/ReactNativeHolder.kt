package holders

/** Where a React Native holder comes from. */
class ReactNativeHolderSource

/** Holds the React Native side made from [source]. */
class ReactNativeHolder(val source: ReactNativeHolderSource)
