/*
 * Runs one step and turns any failure into its fallback's value.
 */
package tasks

import app.asset.download.TaskStep
import kotlinx.coroutines.CancellationException

/** Gives the value a failed step stands for. */
fun interface Fallback {
    fun onFailure(error: Exception): Any?
}

/** Runs steps one at a time; a step that fails gives its fallback's value instead. */
class TaskRunner {
    suspend fun runStep(step: TaskStep, fallback: Fallback): Any? = try {
        step.run()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        fallback.onFailure(e)
    }
}
