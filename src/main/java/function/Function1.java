/*
 * Declares a callable type taking one P1 argument and returning R.
 */
package function;

import kotlin.Function;
public interface Function1<P1,  R> extends Function< R> {
  R invoke(P1 p1);
}
