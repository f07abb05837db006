/*
 * Declares an eight-parameter function type with result R and no method.
 */
package function;

import kotlin.Function;
public interface Function8<P1, P2, P3, P4, P5, P6, P7, P8,  R> extends Function< R> {}
