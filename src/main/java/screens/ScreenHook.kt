package screens

/**
 * Marks a screen callback.
 */
interface ScreenHook
