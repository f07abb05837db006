/*
 * Takes an Object; BaseGridAction.getItems posts the grid item list with it.
 */
package app.model.holder;

/**
 * Posted with the grid items of the staging menu.
 */
public class ItemListHolder extends ValueHolder<Object> {

    public ItemListHolder(Object value) {
        super(value);
    }
}
