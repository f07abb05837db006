/*
 * Anything that can report, through isActive(), whether it is currently active.
 */
package timing;

public interface Activatable {

    boolean isActive();

}
