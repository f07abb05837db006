/*
 * Fluent builder around one Android Intent. Each put or set method writes into that Intent and
 * returns this cast to the self type I, so calls chain on the subclass. The Intent is either built
 * from a Context and a target class or passed in. getIntent2 hands back that same object, so later
 * calls keep changing it.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.androidannotations.api.builder.Builder;

public abstract class IntentBuilder<I extends IntentBuilder<I>> extends Builder {

    protected final Context context;
    protected final Intent intent;

    public IntentBuilder(Context context, Class<?> cls) {
        // Targets cls through a new Intent built from the same context that the builder stores.
        this(context, new Intent(context, cls));
    }

    public IntentBuilder(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public I setAction(String action) {
        this.intent.setAction(action);
        return (I) this;
    }

    public I putByte(String name, byte value) {
        this.intent.putExtra(name, value);
        return (I) this;
    }

    public I putInt(String name, int value) {
        this.intent.putExtra(name, value);
        return (I) this;
    }

    public I putLong(String name, long value) {
        this.intent.putExtra(name, value);
        return (I) this;
    }

    public I putParcelable(String name, Parcelable parcelable) {
        this.intent.putExtra(name, parcelable);
        return (I) this;
    }

    public I putSerializable(String name, Serializable serializable) {
        this.intent.putExtra(name, serializable);
        return (I) this;
    }

    public I putString(String name, String value) {
        this.intent.putExtra(name, value);
        return (I) this;
    }

    /**
     * putStringExtra and putIntExtra only forward to putString and putInt, just as flags forwards
     * to setFlags2.
     */
    public I putStringExtra(String name, String value) {
        return putString(name, value);
    }

    public I putIntExtra(String name, int value) {
        return putInt(name, value);
    }

    public I putBoolean(String name, boolean value) {
        this.intent.putExtra(name, value);
        return (I) this;
    }

    public I putIntArray(String name, int[] value) {
        this.intent.putExtra(name, value);
        return (I) this;
    }

    public I putStringArray(String name, String[] value) {
        this.intent.putExtra(name, value);
        return (I) this;
    }

    /**
     * setFlags replaces any flags already on the Intent rather than adding to them.
     */
    public I setFlags2(int flags) {
        this.intent.setFlags(flags);
        return (I) this;
    }

    public I flags(int flags) {
        return setFlags2(flags);
    }

    /**
     * Returns the live Intent, not a copy, so setters called afterwards still change it.
     */
    public Intent getIntent2() {
        return intent;
    }

    public I putStringArrayList(String name, ArrayList<String> arrayList) {
        this.intent.putStringArrayListExtra(name, arrayList);
        return (I) this;
    }
}
