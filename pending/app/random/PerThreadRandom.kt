/*
 * Gives each thread its own java.util.Random, created on that thread's first read of random and
 * reused by that thread afterwards.
 */
package app.random

import java.util.Random

class PerThreadRandom : RandomBase() {
  private val storage = PerThreadRandomStorage()

  override val random: Random
    get() = storage.get()

  private class PerThreadRandomStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random {
      return Random()
    }
  }
}
