package app.printresult;

/**
 * Base of the results posted on the event bus for print requests; it declares no members.
 */
public abstract class BaseResult {
}
