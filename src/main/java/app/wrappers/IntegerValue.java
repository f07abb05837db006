/*
 * Final ValueHolder of Integer, built from a primitive int passed to the holder's constructor.
 */
package app.wrappers;

import app.model.holder.ValueHolder;

public final class IntegerValue extends ValueHolder<Integer> {

  public IntegerValue(int value) {
    super(value);
  }
}
