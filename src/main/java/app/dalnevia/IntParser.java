/*
 * Declares one method that turns an input string into an Integer.
 */
package app.dalnevia;

public interface IntParser {
    Integer parse(String input);
}
