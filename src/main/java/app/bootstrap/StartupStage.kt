package app.bootstrap

/**
 * The start-up stage of a request; BootstrapProvider ignores it.
 */
class StartupStage
