/*
 * Declares a five-parameter function type with result R and no method.
 */
package function;

import kotlin.Function;
public interface Function5<P1, P2, P3, P4, P5,  R> extends Function< R> {}
