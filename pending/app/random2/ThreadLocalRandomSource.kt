/*
 * Supplies the calling thread's own ThreadLocalRandom as the Random that RandomBase uses.
 */
package app.random2

import app.random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : RandomBase() {
    override fun random(): Random {
        return ThreadLocalRandom.current()
    }
}
