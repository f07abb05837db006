/*
 * Has a single abstract method, so a lambda can implement it.
 */
package function;

/**
 * Receives the result of a call that answers later, through the callback instead of a return value.
 */
public interface ResultCallback<T> {
  void onResult(T result);
}
