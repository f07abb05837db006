package stickyheader;

import java.util.EmptyStackException;
import java.util.LinkedList;

/**
 * A last-in, first-out stack built on a LinkedList, whose tail is the top.
 */
public class SimpleStack<E> {
    private LinkedList<E> items = new LinkedList<>();

    /**
     * Pushes an item onto the top of this stack.
     *
     * <pre>{@code
     * SimpleStack<String> stack = new SimpleStack<String>();
     * stack.push("A"); // stack contains "A"
     * stack.push("B"); // stack contains "A", "B"
     * stack.push("C"); // stack contains "A", "B", "C"
     * }</pre>
     *
     * @param item the item to be pushed onto this stack
     */
    public E push(E item) {
        // The tail is the top, so push, pop and peek all work at the same end.
        items.addLast(item);

        return item;
    }

    /**
     * Removes the object at the top of this stack and returns that object as
     * the value of this function.
     *
     * <pre>{@code
     * SimpleStack<String> stack = new SimpleStack<String>();
     * stack.push("A");
     * stack.push("B");
     * stack.push("C");
     * stack.push("D");
     * stack.push("E");
     *
     * stack.pop(); // returns "E"; stack contains "A", "B", "C", "D"
     * }</pre>
     *
     * @return the object at the top of this stack (the last item current added), or null if the stack is empty
     */
    public E pop() {
        // An empty stack makes pop return null instead of throwing, so a stored null item cannot
        // be told apart from an empty stack.
        if (items.isEmpty()) return null;
        return items.removeLast();
    }

    public void clear() {
        items.clear();
    }

    public boolean isEmpty() {
        // Reads the size without holding a lock, unlike peek.
        return (items.size() == 0);
    }

    /**
     * Looks at the object at the top of this stack without removing it from the
     * stack.
     * <pre>{@code
     * SimpleStack<String> stack = new SimpleStack<String>();
     * stack.push("A");
     * stack.push("B");
     *
     * stack.peek(); // returns "B"; stack still contains "A", "B"
     * }</pre>
     *
     * @return the object at the top of this stack (the last item current added)
     */
    public synchronized E peek() {
        // Unlike pop, an empty stack here throws EmptyStackException.
        if (items.size() == 0 ) {
            throw new EmptyStackException();
        }
        return items.peekLast();
    }
}
