/*
 * Integer-typed ValueHolder whose constructor boxes the given int into the holder.
 */
package app.wrappers;

import app.model.holder.ValueHolder;

public final class IntegerCounter extends ValueHolder<Integer> {

  public IntegerCounter(int value) {
    super(value);
  }
}
