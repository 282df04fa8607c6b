/*
 * One shared instance hands out ThreadLocalRandom, so each calling thread gets its own generator;
 * fetch it on the thread that uses it.
 */
package randomness

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * The shared source of random numbers; generator() is the calling thread's generator.
 */
class RandomSource private constructor() {
    fun generator(): Random = ThreadLocalRandom.current()

    companion object {
        @JvmField
        val shared = RandomSource()
    }
}
