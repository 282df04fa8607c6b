/*
 * Runs three tasks that share one chain and keep their results in its three slots. run takes a
 * 1-based task number, so run(1) calls tasks[0]. slot is 0-based, so slot(0) returns firstStep.
 * StepFallback reads its slot only when a step fails, so it returns whatever that slot holds at
 * that moment.
 */
package steps

import tasks.Fallback

/**
 * Three tasks, numbered 1 to 3, whose results are kept in [firstStep], [secondStep] and [thirdStep].
 * Each task gets the chain, so it can read the results of those run before it.
 */
class StepChain(private val tasks: List<suspend (StepChain) -> Any?>) {
    var firstStep: Any? = null
    var secondStep: Any? = null
    var thirdStep: Any? = null

    suspend fun run(task: Int): Any? = tasks[task - 1](this)

    fun slot(index: Int): Any? = when (index) {
        0 -> firstStep
        1 -> secondStep
        2 -> thirdStep
        else -> throw IndexOutOfBoundsException("$index")
    }
}

/** Fallback for result slot [index] of a chain: a failed step keeps the slot's earlier value. */
class StepFallback(private val chain: StepChain, private val index: Int) : Fallback {
    override fun onFailure(error: Exception): Any? = chain.slot(index)
}
