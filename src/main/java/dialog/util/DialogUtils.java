/*
 * Static helpers for dialogs built with MaterialDialog. Most methods read one theme attribute
 * through obtainStyledAttributes on the context's theme, fall back to a given default when the
 * attribute is missing, and recycle the TypedArray in a finally block so early returns still
 * release it. The colour helpers build two-state ColorStateLists in which the disabled state is
 * faded, and they treat colour 0 as unset. showInput and hideInput drive the soft keyboard for a
 * dialog's input field, and both need the DialogInterface to be a MaterialDialog.
 */
package dialog.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 类描述：对话框工具类
 */

public class DialogUtils {
    @ColorInt
    public static int getColor(Context context, @ColorRes int res) {
        return ContextCompat.getColor(context, res);
    }

    /**
     * Scales only the alpha channel and leaves RGB untouched. For example, alpha 0.4 on an opaque
     * colour gives round(255*0.4)=102.
     */
    @ColorInt
    public static int withAlpha(@ColorInt int color, float alpha) {
        return Color.argb(
                Math.round(Color.alpha(color) * alpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        );
    }

    /**
     * The first matching state set wins, so the disabled set (the minus sign negates
     * state_enabled) comes first at 40% alpha, and the empty set, which matches everything, comes
     * last at full colour. A color of 0 counts as unset and is replaced by the theme's
     * textColorPrimary, which also resolves to 0 if missing.
     */
    public static ColorStateList createColorStateList(Context context, final int color) {
        final int fallback = resolveColor(context, android.R.attr.textColorPrimary);
        return new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        withAlpha(color != 0 ? color : fallback, 0.4f),
                        color != 0 ? color : fallback
                }
        );
    }
    /**
     * Uses black when isLightColor reports the primary text as dark, otherwise white, then applies
     * 30% alpha: round(255*0.3)=77.
     */
    @ColorInt
    public static int getHintColor(Context context) {
        @ColorInt int textColor = resolveColor(context, android.R.attr.textColorPrimary);
        @ColorInt int baseColor = isLightColor(textColor) ? Color.BLACK : Color.WHITE;
        return withAlpha(baseColor, 0.3f);
    }

    /**
     * Does nothing when getInputEditText() is null. Uses the focused view's window token, else getView()'s. With
     * neither token the keyboard is left as it is.
     */
    public static void hideInput(@NonNull final DialogInterface dialog, @NonNull final MaterialDialog.Builder builder) {
        // A DialogInterface that is not a MaterialDialog throws ClassCastException here.
        final MaterialDialog materialDialog = (MaterialDialog) dialog;
        if (materialDialog.getInputEditText() == null) return;
        InputMethodManager imm = (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            final View v = materialDialog.getCurrentFocus();
            IBinder binder = null;
            if (v != null)
                binder = v.getWindowToken();
            else if (materialDialog.getView() != null)
                binder = materialDialog.getView().getWindowToken();
            if (binder != null)
                imm.hideSoftInputFromWindow(binder, 0);
        }
    }


    /**
     * Each element's equals is called with which, so a null element in the array throws
     * NullPointerException. A null or empty array returns false.
     */
    public static <T> boolean contains(@NonNull T which, @Nullable T[] array) {
        if (array == null || array.length == 0)
            return false;
        for (T check : array) {
            if (check.equals(which))
                return true;
        }
        return false;
    }


    /**
     * A raw colour value, whose type is between TYPE_FIRST_COLOR_INT and TYPE_LAST_COLOR_INT,
     * becomes a two-state list through createColorStateList. Other types, such as a selector
     * resource, go through getColorStateList. A missing attribute (peekValue null) or a null list
     * returns defaultColorStateList.
     */
    public static ColorStateList resolveColorStateList(Context context, @AttrRes int attr,
                                                       ColorStateList defaultColorStateList) {
        int[] attrsArray = new int[]{attr};
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrsArray);
        try {
            TypedValue tv = ta.peekValue(0);
            if (tv == null) {
                return defaultColorStateList;
            }
            if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                    tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return createColorStateList(context, tv.data);
            } else {
                ColorStateList stateList = ta.getColorStateList(0);
                return stateList != null ? stateList : defaultColorStateList;
            }
        } finally {
            ta.recycle();
        }
    }

    @ColorInt
    public static int resolveColorWithDefault(Context context, @AttrRes int attr, @ColorInt int defaultColor) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // Returns defaultColor when the theme does not define the attribute.
            return ta.getColor(0, defaultColor);
        } finally {
            ta.recycle();
        }
    }

    @ColorInt
    public static int resolveColor(Context context, @AttrRes int attr) {
        // The default 0 doubles as the unset marker, which createColorStateList relies on to
        // switch to its fallback colour.
        return resolveColorWithDefault(context, attr, 0);
    }

    public static boolean resolveBoolean(Context context, @AttrRes int attr, boolean defaultBoolean) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getBoolean(0, defaultBoolean);
        } finally {
            ta.recycle();
        }
    }

    public static boolean isAttrEnabled(Context context, @AttrRes int attr) {
        // Returns false when the theme does not define the attribute.
        return resolveBoolean(context, attr, false);
    }


    /**
     * Encodes gravity as the same ints that resolveGravity decodes: START and any other value give
     * 0, CENTER gives 1 and END gives 2. A null argument throws in the switch.
     */
    private static int gravityToValue(GravityEnum e) {
        switch (e) {
            case CENTER:
                return 1;
            case END:
                return 2;
        }
        return 0;
    }

    public static GravityEnum resolveGravity(Context context, @AttrRes int attr, GravityEnum defaultValue) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // The default is encoded first, so a missing attribute decodes back to defaultValue.
            // Any int other than 1 or 2 becomes START.
            int val = ta.getInt(0, gravityToValue(defaultValue));
            switch (val) {
                case 1: // center
                    return GravityEnum.CENTER;
                case 2: // end
                    return GravityEnum.END;
                case 0: // start
                default:
                    return GravityEnum.START;
            }
        } finally {
            ta.recycle();
        }
    }

    private static int resolveDimensionPixelSizeWithDefault(Context context, @AttrRes int attr, int defaultPixelSize) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getDimensionPixelSize(0, defaultPixelSize);
        } finally {
            ta.recycle();
        }
    }

    public static int resolveDimensionPixelSize(Context context, @AttrRes int attr) {
        // Returns -1 when the attribute is missing.
        return resolveDimensionPixelSizeWithDefault(context, attr, -1);
    }

    /**
     * A theme drawable is returned first, then defaultDrawable, which may itself be null.
     */
    private static Drawable resolveDrawableWithDefault(Context context, @AttrRes int attr, Drawable defaultDrawable) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            final Drawable d = ta.getDrawable(0);
            if (d != null)
                return d;
            if (defaultDrawable != null)
                return defaultDrawable;
            return null;
        } finally {
            ta.recycle();
        }
    }

    public static Drawable resolveDrawable(Context context, @AttrRes int attr) {
        return resolveDrawableWithDefault(context, attr, null);
    }

    public static void setViewBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Does nothing when getInputEditText() is null. The work is posted to getInputEditText()'s message queue, so it runs later
     * on that view's thread. Focus is requested first because showSoftInput acts on the focused
     * view.
     */
    public static void showInput(@NonNull final DialogInterface dialog, @NonNull final MaterialDialog.Builder builder) {
        final MaterialDialog materialDialog = (MaterialDialog) dialog;
        if (materialDialog.getInputEditText() == null) return;
        materialDialog.getInputEditText().post(new Runnable() {
            @Override
            public void run() {
                materialDialog.getInputEditText().requestFocus();
                InputMethodManager imm = (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(materialDialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
    
    /**
     * With resolveRefs true, resolveAttribute follows references to the final value. When the
     * attribute is missing or holds no string, value.string stays null, so null is returned.
     */
    public static String resolveString(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return (String) value.string;
    }

    //颜色较深（暗度不低于0.5）时返回true
    public static boolean isLightColor(@ColorInt int color) {
        // Uses luma weights 0.299, 0.587 and 0.114. White gives darkness 0 and black gives 1. Grey
        // with 128 in each channel gives about 0.498, so it returns false.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }


}
