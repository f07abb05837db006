/*
 * An Error subclass that holds only a message and adds no behavior.
 */
package core

public class NotImplementedError(message: String) : Error(message)
