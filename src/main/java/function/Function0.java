/*
 * Declares a callable type taking no arguments and returning R.
 */
package function;

import kotlin.Function;
public interface Function0<R> extends Function< R> {
  R invoke();
}
