package app.bootstrap

/**
 * Where a start-up request comes from; BootstrapProvider ignores it.
 */
class StartupSource
