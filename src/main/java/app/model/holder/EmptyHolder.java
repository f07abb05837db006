package app.model.holder;

/**
 * Posted so that subscribers re-read the offline order and cart flags.
 */
public class EmptyHolder {
}
