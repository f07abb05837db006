/*
 * Immutable event pairing a saved modifier set with its dirty flag; getData returns the same set
 * as the public field.
 */
package app.model.holder;

import app.model.modifier.ModifierSet;

/**
 * Posted when a modifier set was saved. The dirty flag tells whether the change was made on this
 * device and still has to be uploaded.
 */
public class ModSetEvent {
    public final ModifierSet modifierSet;
    private final boolean dirty;

    public ModSetEvent(ModifierSet modifierSet, boolean dirty) {
        this.modifierSet = modifierSet;
        this.dirty = dirty;
    }

    public ModifierSet getData() {
        return modifierSet;
    }

    /**
     * The only way to read the private dirty flag given at construction.
     */
    public boolean needsUpload() {
        return dirty;
    }
}
