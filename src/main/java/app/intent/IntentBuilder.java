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

    /**
     * Builds an explicit intent aimed at the given class within this context's package.
     */
    public IntentBuilder(Context context, Class<?> cls) {
        this(context, new Intent(context, cls));
    }

    public IntentBuilder(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public I setAction(String str) {
        this.intent.setAction(str);
        return (I) this;
    }

    public I putByte(String str, byte b) {
        this.intent.putExtra(str, b);
        return (I) this;
    }

    public I putInt(String str, int i) {
        this.intent.putExtra(str, i);
        return (I) this;
    }

    public I putLong(String str, long j) {
        this.intent.putExtra(str, j);
        return (I) this;
    }

    public I putParcelable(String str, Parcelable parcelable) {
        this.intent.putExtra(str, parcelable);
        return (I) this;
    }

    public I putSerializable(String str, Serializable serializable) {
        this.intent.putExtra(str, serializable);
        return (I) this;
    }

    public I putString(String str, String str2) {
        this.intent.putExtra(str, str2);
        return (I) this;
    }

    public I putStringExtra(String str, String str2) {
        return putString(str, str2);
    }

    public I putIntExtra(String str, int i) {
        return putInt(str, i);
    }

    public I putBoolean(String str, boolean z) {
        this.intent.putExtra(str, z);
        return (I) this;
    }

    public I putIntArray(String str, int[] iArr) {
        this.intent.putExtra(str, iArr);
        return (I) this;
    }

    public I putStringArray(String str, String[] strArr) {
        this.intent.putExtra(str, strArr);
        return (I) this;
    }

    /**
     * Replaces all existing flags on the intent rather than adding to them.
     */
    public I setFlags2(int i) {
        this.intent.setFlags(i);
        return (I) this;
    }

    public I flags(int i) {
        return setFlags2(i);
    }

    /**
     * Returns the live intent, so later changes through this builder still show up in it.
     */
    public Intent getIntent2() {
        return intent;
    }

    /**
     * The list is stored as a string list extra, readable back with getStringArrayListExtra.
     */
    public I putStringArrayList(String str, ArrayList<String> arrayList) {
        this.intent.putStringArrayListExtra(str, arrayList);
        return (I) this;
    }
}
