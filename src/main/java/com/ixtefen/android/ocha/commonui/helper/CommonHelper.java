/*
 * Static helpers shared by UI screens. They read and write the last-used printer IP, host IP,
 * device, shop, owner flag and owner mobile in the private "ocha" SharedPreferences file, and
 * build selector colors and drawables, height animations, localized contexts, styled spans and
 * display strings. Each getter's key matches its setter's key, so a value written by a set method
 * is what the next get returns. The locale methods change Locale.getDefault(), which isRtl and the
 * default-locale String.format calls in this class then follow.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import address.model.EnumConfig;

import app.common.FreeTrialStore;
import app.dimen.DimenConstants;
import app.model.version.ServerUrls;
import app.payment3.SafeLazy;
import app.report.PhoneNumberUtils;
import app.report.SessionState;
import app.report.StringUtils;

import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.domain.interactor.enumdata.SubscriptionV2ChangeUnit;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.domain.interactor.membership.MemberPointChangeType;

import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonHelper {

    /**
     * Drawable resource ids looked up by getPickerValue; slots 0 and 1 hold the same drawable, and
     * index 0 is also the fallback for out-of-range indexes.
     */
    public static final int[] numberMap = new int[]{
        R.drawable.number_one,
        R.drawable.number_one,
        R.drawable.number_two,
        R.drawable.number_three,
        R.drawable.number_four,
        R.drawable.number_five,
        R.drawable.number_six,
        R.drawable.number_seven,
        R.drawable.number_eight,
        R.drawable.number_nine,
        R.drawable.number_ten
    };

    /**
     * Returns "" until setLastCashierPrinterIp has stored a value under the same key.
     */
    public static String getLastCashierPrinterIp(Context context) {
        SharedPreferences shared_pref = context.getSharedPreferences("ocha", Context.MODE_PRIVATE);
        return shared_pref.getString("LAST_CASHIER_PRINTER_IP", "");
    }

    public static String getLastConnectedHostIp(Context context) {
        SharedPreferences shared_pref = context.getSharedPreferences("ocha", Context.MODE_PRIVATE);
        return shared_pref.getString("KEY_LAST_CONNECTED_HOST_IP", "");
    }

    public static long getLastDeviceId(Context context) {
        SharedPreferences shared_pref = context.getSharedPreferences("ocha", Context.MODE_PRIVATE);
        return shared_pref.getLong("KEY_LAST_DEVICE_ID", 0);
    }

    /**
     * Defaults to true when setUserRole has never run, so a fresh install reads as an owner login.
     */
    public static boolean isLastLoginOwner(Context context) {
        SharedPreferences shared_pref = context.getSharedPreferences("ocha", Context.MODE_PRIVATE);
        return shared_pref.getBoolean("KEY_LAST_LOGIN_IS_OWNER", true);
    }

    public static String getLastLoginOwnerMobile(Context context) {
        SharedPreferences shared_pref = context.getSharedPreferences("ocha", Context.MODE_PRIVATE);
        return shared_pref.getString("LAST_LOGIN_OWNER_MOBILE", "");
    }

    public static long getLastShopId(Context context) {
        SharedPreferences shared_pref = context.getSharedPreferences("ocha", Context.MODE_PRIVATE);
        return shared_pref.getLong("KEY_LAST_SHOP_ID", 0);
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Returns null for a null view; otherwise the rect is in screen coordinates, e.g. a 200x50
     * view at (10, 300) gives left 10, top 300, right 210, bottom 350.
     */
    public static Rect getViewScreenRect(View view) {
        int[] loc = new int[2];
        if (view == null)
            return null;
        view.getLocationOnScreen(loc);
        Rect r = new Rect();
        r.left = loc[0];
        r.top = loc[1];
        r.right = loc[0] + view.getWidth();
        r.bottom = loc[1] + view.getHeight();
        return r;
    }

    public static ColorStateList createSelectedColorStateList(int normal_color_id,
                                                               int selected_color_id, Context context) {
        // ColorStateList uses the first spec that matches, and the empty spec matches every state,
        // so the selected spec must come first or the selected color would never show.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected},
                new int[0]};

        int[] colors = new int[]{
                context.getResources().getColor(selected_color_id),
                context.getResources().getColor(normal_color_id),};

        return new ColorStateList(states, colors);
    }

    public static StateListDrawable createSelectorDrawableFromIds(int resIdDefault, int resIdSelected,
                                                                   Context context) {
        // Order matters as in createSelectedColorStateList: the empty state set added last acts as
        // the fallback for every non-selected state.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected},
                ContextCompat.getDrawable(context, resIdSelected));
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, resIdDefault));
        return drawable;
    }

    public static StateListDrawable createSelectorDrawable(Drawable drawableDefault,
                                                            Drawable drawableSelected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, drawableSelected);
        drawable.addState(new int[]{}, drawableDefault);
        return drawable;
    }

    /**
     * Checks for a matching default activity before starting it, so a URL that no app can handle
     * returns false instead of throwing ActivityNotFoundException.
     */
    public static boolean tryOpenUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos.size() > 0) {
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }

    }

    /**
     * The long cast truncates, so the two values are equal only for whole numbers: 3.0f gives "3"
     * and 2.5f gives "2.5".
     */
    public static String formatFloatTrimmed(float number) {
        long rounded = (long) number;
        if (number == rounded) {
            return String.format(Locale.getDefault(), "%d", rounded);
        } else {
            return String.format("%s", number);
        }
    }

    /**
     * Null, zero and negative values all give "0". Others round half-up to 3 places, and only an
     * exact ".000" tail is dropped: 1.23456 gives "1.235", 2 gives "2", and 1.5 stays "1.500".
     */
    public static String formatDecimalPlain(BigDecimal number) {
        if (number == null || number.compareTo(BigDecimal.ZERO) <= 0) {
            return "0";
        } else {
            number = number.setScale(3, BigDecimal.ROUND_HALF_UP);
            String text = number.toPlainString();
            if (text.endsWith(".000")) {
                text = text.substring(0, text.length() - ".000".length());
            }
            return text;
        }
    }

    public static void setLastCashierPrinterIp(Context context, String printerIp) {
        SharedPreferences shared_pref = context.getSharedPreferences("ocha", Context.MODE_PRIVATE);
        shared_pref.edit().putString("LAST_CASHIER_PRINTER_IP", printerIp).apply();
    }

    public static void setLastConnectedHostIp(Context context, String hostIp) {
        SharedPreferences shared_pref = context.getSharedPreferences("ocha", Context.MODE_PRIVATE);
        shared_pref.edit().putString("KEY_LAST_CONNECTED_HOST_IP", hostIp).apply();
    }

    public static void setLastDeviceId(Context context, long deviceID) {
        SharedPreferences shared_pref = context.getSharedPreferences("ocha", Context.MODE_PRIVATE);
        shared_pref.edit().putLong("KEY_LAST_DEVICE_ID", deviceID).apply();
    }

    /**
     * If asked, cancels an animator found in the view tag (animateExpand stores its own there),
     * then shrinks the layout height from its current height to 0 frame by frame.
     */
    public static void animateCollapse(final View view, boolean cancelAnimationInProgress) {
        if (cancelAnimationInProgress && view.getTag() != null && view.getTag() instanceof ValueAnimator) {
            ValueAnimator anim = (ValueAnimator) view.getTag();
            anim.cancel();
            view.setTag(null);
        }

        ValueAnimator anim = ValueAnimator.ofInt(view.getHeight(), 0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                // Each frame writes the animated value into the layout params and reassigns them
                // so the view is laid out again at the new height.
                int val = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = val;
                view.setLayoutParams(layoutParams);
            }
        });
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();

    }

    /**
     * Only the owner flag is kept: chain and shop owners store true, and every other role stores
     * false.
     */
    public static void setUserRole(Context context, int role_type) {      // user type is owner
        boolean is_owner = (role_type == UserRoleType.CHAIN_OWNER.id || role_type == UserRoleType.SHOP_OWNER.id);
        SharedPreferences shared_pref = context.getSharedPreferences("ocha", Context.MODE_PRIVATE);
        shared_pref.edit().putBoolean("KEY_LAST_LOGIN_IS_OWNER", is_owner).apply();
    }

    /**
     * Grows the layout height from 0 to targetHeight. The animator is stored in the view tag so a
     * later call with cancelAnimationInProgress set can stop it before starting its own.
     */
    public static void animateExpand(final View view, final int targetHeight, boolean cancelAnimationInProgress) {

        if (cancelAnimationInProgress && view.getTag() != null && view.getTag() instanceof ValueAnimator) {
            ValueAnimator anim = (ValueAnimator) view.getTag();
            anim.cancel();
            view.setTag(null);
        }

        ValueAnimator anim = ValueAnimator.ofInt(0, targetHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                int val = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = val;
                view.setLayoutParams(layoutParams);
            }
        });
        view.setTag(anim);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }

    public static void setOwnerMobileNumber(Context context, String mobile) {
        SharedPreferences shared_pref = context.getSharedPreferences("ocha", Context.MODE_PRIVATE);
        shared_pref.edit().putString("LAST_LOGIN_OWNER_MOBILE", mobile).apply();
    }

    /**
     * Turns on JavaScript, DOM storage and database storage, allows mixed content in compatibility
     * mode, turns off zoom, accepts third-party cookies for this WebView, and exposes a
     * JsLoginBridge to page scripts under the name "Android".
     */
    public static void setupWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);

        webSettings.setBuiltInZoomControls(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 支援 Cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Means bridge webview to JavaScript
        webView.addJavascriptInterface(new JsLoginBridge(), "Android");
    }

    public static void setLastShopId(Context context, long shopId) {
        SharedPreferences shared_pref = context.getSharedPreferences("ocha", Context.MODE_PRIVATE);
        shared_pref.edit().putLong("KEY_LAST_SHOP_ID", shopId).apply();
    }

    /**
     * Empty or unparseable text gives "0"; otherwise trailing zeros are stripped without exponent
     * notation, e.g. "1.500" gives "1.5" and "1E+3" gives "1000".
     */
    public static String normalizeDecimalString(String text) {
        if (StringUtils.isEmpty(text)) return "0";
        try {
            BigDecimal bigDecimal = new BigDecimal(text);
            int zeroStatus = bigDecimal.compareTo(BigDecimal.ZERO);
            // Zero in any scale, such as "0.00", is returned as plain "0".
            if (zeroStatus == 0) return "0";
            return bigDecimal.stripTrailingZeros().toPlainString();
        } catch (Exception ignore) {
            return "0";
        }

    }

    /**
     * Same output as normalizeDecimalString, but it takes a BigDecimal; null and zero give "0".
     */
    public static String stripDecimalZeros(BigDecimal value){
        if (value==null||value.compareTo(BigDecimal.ZERO)==0){
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * The window is made non-focusable while it is shown so that showing the dialog leaves the
     * immersive system-bar state set on its decor view. Clearing the flag afterwards lets the
     * dialog take focus and input again.
     */
    public static void showDialogSafely(Dialog dialog) {
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;

        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        DialogHelper2.setImmersiveMode(window.getDecorView());

        dialog.show();

        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }


    /**
     * Zero shows as "-" and other numbers are padded to three digits, so 7 gives "007". The queue
     * label is prefixed with a space when includeQueueString is set.
     */
    public static String formatQueueNumber(Context context, int queueNumber, boolean includeQueueString){
        String number=queueNumber==0?"-":String.format("%03d",queueNumber);
        if (includeQueueString){
            return context.getString(R.string.queueLabel)+" "+number;
        }else {
            return number;
        }
    }

    public static void showSoftKeyboard(View view) {
        if (view == null) return;
        Context context = view.getContext();
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Only the first occurrence is bolded; if the keyword is absent the text comes back unstyled.
     */
    public static SpannableStringBuilder highlightFirstMatch(String text, String keyword) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        int start = text.indexOf(keyword);
        if (start >= 0) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD),
                start, start + keyword.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * On API 24 and up a new configuration context is returned; on older versions the existing
     * resources are updated in place and the same context is returned.
     */
    public static Context createLocalizedContext(Context baseContext, String language) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocalizedContextApi24(baseContext, language);
        } else {
            return updateLocaleLegacy(baseContext, language);
        }
    }

    /**
     * Each keyword bolds only its first occurrence in the text; keywords that do not occur are
     * skipped.
     */
    public static SpannableStringBuilder highlightAllMatches(String text, ArrayList<String> keywords) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        for (String keyword : keywords) {
            int start = text.indexOf(keyword);
            if (start >= 0) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                    start, start + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Context createLocalizedContextApi24(Context context, String language) {
        Locale locale = new Locale(language);
        // Setting the JVM default locale also changes isRtl and every Locale.getDefault() format
        // in this class.
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Keeps the first 2 and last 4 characters and replaces the rest with one "x" each. A
     * 10-character input "0812345678" gives "08xxxx5678"; inputs of 6 or fewer characters are
     * returned unchanged.
     */
    public static String maskMiddleDigits(String input) {
        if (input.length() <= 6) return input;

        String mask = "";
        for (int i = 0; i < input.length() - 6; i++) {
            mask += "x";
        }
        return input.substring(0, 2) + mask + input.substring(input.length() - 4);
    }

    public static Context updateLocaleLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Only the SUBSCRIPTION_V2_CHANGE_SET unit has a label; null and any other unit give "".
     */
    public static String getSubscriptionChangeLabel(Context context, String unit) {
        if (unit != null && unit.equals(SubscriptionV2ChangeUnit.SUBSCRIPTION_V2_CHANGE_SET.unit)) {
            return context.getString(R.string.subscriptionChangeSet);
        } else {
            return "";
        }
    }

    /**
     * A red asterisk is appended as a required-field marker. The color span is set only when the
     * original text was non-empty, so "" gives a plain "*" and "Name" gives "Name" followed by a
     * red "*".
     */
    public static SpannableStringBuilder createAsteriskSpan(String text) {
        text += "*";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (!StringUtils.isEmpty(text) && text.length() > 1) {
            builder.setSpan(
                new ForegroundColorSpan(Color.RED),
                text.length() - 1,
                text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return builder;
    }

    /**
     * Wallet types 1 to 8 map to their string resources; any other value gives "".
     */
    public static String getPaymentMethodLabel(Context context, int userWalletType) {
        switch (userWalletType) {
            case 1:
                return context.getString(R.string.walletTypeOne);
            case 2:
                return context.getString(R.string.walletTypeTwo);
            case 3:
                return context.getString(R.string.walletTypeThree);
            case 4:
                return context.getString(R.string.walletTypeFour);
            case 5:
                return context.getString(R.string.walletTypeFive);
            case 6:
                return context.getString(R.string.walletTypeSix);
            case 7:
                return context.getString(R.string.walletTypeSeven);
            case 8:
                return context.getString(R.string.walletTypeEight);
            default:
                return "";
        }
    }

    /**
     * Status codes 1 to 8 map to their string resources; any other value gives "".
     */
    public static String getPaymentStatusLabel(Context context, int status) {
        switch (status) {
            case 1:
                return context.getString(R.string.paymentStatusOne);
            case 2:
                return context.getString(R.string.paymentStatusTwo);
            case 3:
                return context.getString(R.string.paymentStatusThree);
            case 4:
                return context.getString(R.string.paymentStatusFour);
            case 5:
                return context.getString(R.string.paymentStatusFive);
            case 6:
                return context.getString(R.string.paymentStatusSix);
            case 7:
                return context.getString(R.string.paymentStatusSeven);
            case 8:
                return context.getString(R.string.paymentStatusEight);
            default:
                return "";
        }
    }

    /**
     * The first entry whose value equals id wins. isDisplay picks display over displayLocal, and a
     * null list or no match gives "".
     */
    public static String findNameById(int id, List<EnumConfig.EnumValue> enumValues, boolean isDisplay) {
        if (enumValues != null) {
            for (EnumConfig.EnumValue enumValue : enumValues) {
                if (id == enumValue.value) return isDisplay ? enumValue.display : enumValue.displayLocal;
            }
        }
        return "";
    }

    /**
     * Bold uses the platform bold typeface rather than a bold font resource.
     */
    public static Typeface getTypeface(Context context, boolean isBold) {
        return isBold ? Typeface.DEFAULT_BOLD : ResourcesCompat.getFont(context, R.font.roboto_regular);
    }

    /**
     * Both redeem-for-money and redeem-for-item share the same redeem label; unmatched types give
     * "".
     */
    public static String getPointChangeTypeLabel(Context context, int changeType) {
        if (changeType == MemberPointChangeType.POINT_CHANGE_ADJUST.getValue()) {
            return context.getString(R.string.pointChangeAdjust);
        } else if (changeType == MemberPointChangeType.POINT_CHANGE_EXPIRE.getValue()) {
            return context.getString(R.string.pointChangeExpire);
        } else if (changeType == MemberPointChangeType.POINT_CHANGE_RESET_EXPIRY.getValue()) {
            return context.getString(R.string.pointChangeResetExpiry);
        } else if (changeType == MemberPointChangeType.POINT_CHANGE_ORDER_VOID.getValue()) {
            return context.getString(R.string.pointChangeOrderVoid);
        } else if (changeType == MemberPointChangeType.POINT_CHANGE_SIGNUP_REWARD.getValue()) {
            return context.getString(R.string.pointChangeSignupReward);
        } else if (changeType == MemberPointChangeType.POINT_CHANGE_PAY_REWARD.getValue()) {
            return context.getString(R.string.pointChangePayReward);
        } else if (changeType == MemberPointChangeType.POINT_CHANGE_REDEEM_FOR_MONEY.getValue()) {
            return context.getString(R.string.pointChangeRedeem);
        } else if (changeType == MemberPointChangeType.POINT_CHANGE_REDEEM_FOR_ITEM.getValue()) {
            return context.getString(R.string.pointChangeRedeem);
        }
        return "";
    }

    /**
     * Reads the size of the default display, so the height depends on the device and orientation
     * when called.
     */
    public static int getScreenHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;

    }

    /**
     * Out-of-range indexes, negative ones included, fall back to the first array element.
     */
    public static int getResourceIntAt(Context context,int index){
        int[] array= context.getResources().getIntArray(R.array.indexedValues);
        if (index>=0&&index<array.length){
            return array[index];
        }else {
            return array[0];
        }
    }

    /**
     * Returns a drawable resource id from numberMap, with out-of-range indexes falling back to
     * slot 0.
     */
    public static int getPickerValue(int index){
        if (index>=0&&index< numberMap.length){
            return numberMap[index];
        }else {
            return numberMap[0];
        }
    }

    /**
     * Only manager, waiter and staff get their own labels; every other role, owners included,
     * keeps roleDefault.
     */
    public static String getUserRoleLabel(Context context, int type) {
        int label=R.string.roleDefault;
        switch (UserRoleType.getById(type)) {
            case SHOP_MANAGER:
                label= R.string.roleShopManager;
                break;
            case SHOP_WAITER:
                label= R.string.roleShopWaiter;
                break;
            case SHOP_STAFF:
                label= R.string.roleShopStaff;
        }
        return context.getString(label);
    }

    /**
     * Pads picker values to two digits in the default locale, so 5 shows as "05".
     */
    public static NumberPicker.Formatter twoDigitFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int index) {
            return String.format(Locale.getDefault(), "%02d", index);
        }
    };

    /**
     * Null or empty input is returned as is. A leading "66" or "84" is replaced by "0", so
     * "66123456789" becomes "0123456789". replaceFirst is safe here because a run of digits has no
     * regex meaning and the prefix was just checked.
     */
    public static String normalizePhoneNumber(String mobile) {
        if (TextUtils.isEmpty(mobile)) return mobile;

        String oranThailandCode = String.valueOf(66);
        String trueThailandCode = String.valueOf(84);

        if (mobile.startsWith(oranThailandCode)) {
            return "0" + mobile.replaceFirst(oranThailandCode, "");
        } else if (mobile.startsWith(trueThailandCode)) {
            return "0" + mobile.replaceFirst(trueThailandCode, "");
        }

        return mobile;
    }

    /**
     * An unattached view has no window token, and then the method returns without calling the
     * input method manager.
     */
    public static void hideSoftKeyboard(View view) {
        if (view == null) return;

        Context context = view.getContext();
        if (context == null) return;

        IBinder windowToken = view.getWindowToken();
        if (windowToken == null) return;

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    public static boolean isFeatureUnavailable() {
        return false;
    }

    public static boolean isFeatureAvailable() {
        return true;
    }

    /**
     * isFeatureAvailable always returns true, so the result depends only on the session role being
     * chain owner or shop owner.
     */
    public static boolean isOwnerRole() {
        return isFeatureAvailable() && (SessionState.getUserRole() == UserRoleType.CHAIN_OWNER || SessionState.getUserRole() == UserRoleType.SHOP_OWNER);
    }

    /**
     * True only when the free-trial store reports the trial as enabled and its duration is above
     * zero.
     */
    public static boolean isSubscriptionActive(Context context) {
        SafeLazy holder = FreeTrialStore.Companion;
        return ((FreeTrialStore) holder.get(context)).isTrialEnabled() && ((FreeTrialStore) holder.get(context)).getTrialDuration() > 0;
    }

    /**
     * Only a NetworkException carrying error code -1 counts; any other throwable or code gives
     * false.
     */
    public static boolean isNetworkUnavailable(Throwable e) {
        return e instanceof NetworkException && ((NetworkException) e).getErrorCode() == -1;
    }

    /**
     * Keeps the terminal id's last two digits and pads the rolling id to three digits: terminal
     * 12345 with rolling id 7 gives "T45007". Rolling ids above 999 print in full.
     */
    public static String formatTicketCode(long terminalId, int rollingId) {
        long last2 = terminalId % 100;
        return String.format("T%02d%03d", last2, rollingId);
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The pattern must match the whole string, so it needs one or more letters, digits, dots or
     * underscores and nothing else. An empty string fails, and the exception from a null input is
     * caught and reported as false.
     */
    public static boolean isValidUsername(String username) {
        try {
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9._]+");
            Matcher matcher = pattern.matcher(username);
            return matcher.matches();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidPhoneNumber(String mobile) {
        return PhoneNumberUtils.isValidPhone(mobile);
    }

    public static String formatInt(int value) {
        return String.format(Locale.getDefault(), "%d", value);
    }

    /**
     * Compares the display width in pixels with 600 times DimenConstants.dp1.
     */
    public static boolean isSmallScreen(Context context) {
        return CommonHelper.getScreenWidth(context) <= 600 * DimenConstants.dp1;
    }

    /**
     * Empty, non-numeric or out-of-range text such as "12a" or "" gives 0 instead of throwing.
     */
    public static int parseIntOrZero(TextView view) {
        try {
            return Integer.parseInt(view.getText().toString());
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * The English locale fixes the separator to commas whatever the device locale is, so 1234567
     * gives "1,234,567".
     */
    public static String formatGroupedLong(long value) {
        return String.format(Locale.ENGLISH, "%,d", value);
    }

    public static boolean isKnownDevice() {
        // True only when ServerUrls.primaryEnv equals one of two fixed values.
        return ServerUrls.primaryEnv == 4354 || ServerUrls.primaryEnv == 4355;
    }
}
