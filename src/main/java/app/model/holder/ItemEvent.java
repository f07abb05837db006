package app.model.holder;

/**
 * Posted with the item detail that was loaded.
 */
public class ItemEvent extends ValueHolder<Object> {

    public ItemEvent(Object value) {
        super(value);
    }
}
