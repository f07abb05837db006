/*
 * Defines a source of ints and doubles, plus a serializable default that forwards every call to
 * one generator taken from the platform provider when the companion object loads. All
 * DefaultRandomSource objects share that generator.
 */
package app.random

import app.compat.RandomSourceProvider
import java.io.Serializable

abstract class RandomSource {
  abstract fun nextInt(): Int
  abstract fun nextDouble(): Double

  class DefaultRandomSource : RandomSource(), Serializable {
    override fun nextInt(): Int {
      return implementation.nextInt()
    }

    override fun nextDouble(): Double {
      return implementation.nextDouble()
    }

    /**
     * Writes the SerialHolder singleton in place of this object; its readResolve hands back the
     * shared instance, so deserializing never yields a second default source.
     */
    private fun writeReplace(): Any {
      return SerialHolder
    }

    private object SerialHolder : Serializable {
      private const val serialVersionUID = 0L

      private fun readResolve(): Any {
        return instance
      }
    }
  }

  companion object {
    val instance: DefaultRandomSource = DefaultRandomSource()

    private val implementation: RandomSource = RandomSourceProvider.platform.defaultRandom()
  }
}
