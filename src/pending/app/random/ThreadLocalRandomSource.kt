/*
 * Backs RandomSource with the calling thread's ThreadLocalRandom, fetched on each call rather than
 * stored.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

import app.platform.RandomSource

class ThreadLocalRandomSource : RandomSource() {

   override fun nextInt(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

   override fun getRandom(): Random = ThreadLocalRandom.current()

}
