/*
 * TaskStep pairs a TaskSource or a StepChain with a kind, and run dispatches on that kind.
 */
package app.asset.download

import steps.StepChain

/** Work whose result a [tasks.TaskRunner] stores (step 0 of MusicTrackCoroutine.storeStepResult). */
class TaskSource(val work: suspend () -> Any?)

/**
 * A step for [tasks.TaskRunner]: kind 0 runs a [TaskSource]'s work, kinds 1 to 3 run that task of
 * a [StepChain].
 */
class TaskStep(private val source: Any, private val kind: Int) {
    /**
     * Any kind other than 0 casts source to StepChain, so a TaskSource with a nonzero kind throws
     * ClassCastException.
     */
    suspend fun run(): Any? = if (kind == 0) (source as TaskSource).work() else (source as StepChain).run(kind)
}
