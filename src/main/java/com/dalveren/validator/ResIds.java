package com.dalveren.validator;

// Resource ids used by the validator
public final class ResIds {
    /**
     * Both ids are assigned once in the static block below; callers read them as fixed resource
     * references.
     */
    public static final int layoutResId;
    public static final int iconResId;

    static {
        layoutResId = 2131230932;
        iconResId = 2131231715;
    }

}
