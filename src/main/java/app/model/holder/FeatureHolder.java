/*
 * Carries the layout as an Object; BaseGridAction.refreshPages posts it with
 * MenuGridUtils.buildLayout's result.
 */
package app.model.holder;

/**
 * Posted with the menu layout after the staging menu data was (re)built.
 */
public class FeatureHolder extends ValueHolder<Object> {

    public FeatureHolder(Object value) {
        super(value);
    }
}
