/*
 * Boxes the primitive code into ValueHolder, so subscribers compare it as an Integer.
 */
package app.model.holder;

/**
 * Posted with a session error code; 4 means the session has ended and the user must log out.
 */
public class IntegerHolder extends ValueHolder<Integer> {

    public IntegerHolder(int value) {
        super(value);
    }
}
