/*
 * Static helpers that show toasts, Material and custom alert dialogs, printing-error popups and a
 * host-setting popup, plus shared date formats, payment-type labels and a keyboard focus hook.
 * Toasts and some resource lookups use the context held by a lazily created singleton, which
 * setContext can replace. Dialogs are built with the context the caller passes. Most builders hand
 * their dialog to showDialog, which applies full-screen immersive flags before showing so the
 * system bars stay hidden. Each button handler dismisses its dialog and calls the caller's
 * listener, in the order that handler sets.
 */
package com.ixtefen.android.ocha.presentation.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.view.setting.PrinterTroubleshootingActivity_;
import com.ixtefen.android.ocha.presentation.widget.TextDialog;
import com.ochapos.th.R;

import app.common.AppForeground;
import app.common.NetworkUtils2;
import app.common.table.TableRecord;
import app.printing3.KitchenBatchPrintingResultData;
import app.report.StringUtils;
import evvarix.EvvaRixModel;
import app.common.Logger2;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * This class will show various dialogs use cases in app
 * <p>
 * All dialog that has button to dismiss will have default behaviour to dismiss when that button is
 * pressed
 */
public class DialogHelper2 {

    /**
     * Created lazily in getInstance from OchaApp's context and never cleared by this class.
     */
    private static DialogHelper2 instance;

    private DialogHelper2(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the outer test from each building an
     * instance.
     */
    private static DialogHelper2 getInstance() {
        if (instance == null) {
            synchronized (DialogHelper2.class) {
                if (instance == null) {
                    instance = new DialogHelper2(OchaApp.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Context for toasts and resource lookups. It starts as OchaApp's context and setContext
     * replaces it, so toasts use whichever context was set last.
     */
    private Context context;

    /**
     * A null or empty message shows nothing, so callers can pass error text they have not checked.
     */
    public static void showToast(CharSequence message) {
        if (message == null || message.length() == 0) {
            return;
        }
        Toast.makeText(getInstance().context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastById(@StringRes int message) {
        Toast.makeText(getInstance().context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * When the app is not in the foreground, a plain text toast is shown with the application
     * context and the icon is dropped. Otherwise the custom toast layout is inflated without a
     * parent and the icon is drawn to the left of the text.
     */
    public static void showToastWithIcon(String message, @DrawableRes int icon) {
        if (!AppForeground.INSTANCE.isForegroundNow()) {
            Toast.makeText(getInstance().context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getInstance().context);
        View view = inflater.inflate(R.layout.ocha_view_custom_toast, null);

        TextView msg = view.findViewById(R.id.oc_toast_msg);
        msg.setText(message);
        // Arguments are the left, top, right and bottom drawables; 0 leaves the other three sides
        // empty.
        msg.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

        Toast toast = new Toast(getInstance().context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastResWithIcon(@StringRes int messageRes, @DrawableRes int icon) {
        String message = getInstance().context.getString(messageRes);
        showToastWithIcon(message, icon);
    }

    /**
     * A null dialog, or a dialog without a window, is not shown and no error is raised.
     */
    public static void showDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        // Show the dialog unfocusable so the immersive flags apply, then make it focusable again
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        setImmersiveMode(window.getDecorView());
        dialog.show();
        // Without clearing this after show(), the dialog would keep refusing key input and the
        // soft keyboard.
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Returns without showing when either the context or the message is null; an empty message
     * still shows a dialog.
     */
    public static void showMessageDialog(Context context, CharSequence message) {
        if (context == null) {
            return;
        }

        if (message == null) {
            return;
        }

        showDialog(new MaterialDialog.Builder(context)
                .positiveText(R.string.oc_button_ok)
                .content(message)
                .build());
    }

    public static void showEmptyMessage(Context context, String message) {

    }

    /**
     * If the message lookup returns null, nothing is shown, because showMessageDialog drops null
     * messages.
     */
    public static void showErrorMessage(Context context, Throwable error) {
        String errorMessage = ErrorMessages.getErrorMessage(error);
        showMessageDialog(context, errorMessage);
    }

    /**
     * Chooses the toast text in order: the network message for a network-unavailable error, then
     * the error's own message if it is not blank, then the generic something-went-wrong text. All
     * three branches pass the same icon.
     */
    public static void showError(Throwable error) {
        if (CommonHelper.isNetworkUnavailable(error)) {
            showToastResWithIcon(R.string.oc_error_network, 2131231371);
        } else {
            String errorMessage = ErrorMessages.getErrorMessage(error);
            if (!StringUtils.isBlank(errorMessage)) {
                showToastWithIcon(errorMessage, 2131231371);
            } else {
                showToastResWithIcon(R.string.oc_label_something_went_wrong, 2131231371);
            }
        }
    }

    /**
     * Takes a string resource instead of text, so there is no null-message check.
     */
    public static void showOkDialog(Context context, @StringRes int messageId) {
        if (context == null) {
            return;
        }

        showDialog(new MaterialDialog.Builder(context)
                .positiveText(R.string.oc_button_ok)
                .content(messageId)
                .build());
    }

    public static void showOkDialogWithListener(Context context, @StringRes int message, MaterialDialog.SingleButtonCallback yesListener) {
        if (context == null) {
            return;
        }

        showDialog(new MaterialDialog.Builder(context)
                .positiveText(R.string.oc_button_ok)
                .onPositive(yesListener)
                .content(message)
                .build());
    }

    /**
     * The null check must come first because getString needs the context. The resolved text then
     * goes through showConfirmDialog's OK/Cancel dialog.
     */
    public static void showConfirmDialogById(Context context, @StringRes int messageId,
            MaterialDialog.SingleButtonCallback yesListener, MaterialDialog.SingleButtonCallback noListener) {
        if (context == null) {
            return;
        }
        showConfirmDialog(context, context.getString(messageId), yesListener, noListener);
    }

    public static void showConfirmDialog(Context context, CharSequence message,
            MaterialDialog.SingleButtonCallback yesListener, MaterialDialog.SingleButtonCallback noListener) {
        if (context == null) {
            return;
        }

        showDialog(new MaterialDialog.Builder(context)
                .positiveText(R.string.oc_button_ok)
                .onPositive(yesListener)
                .negativeText(R.string.oc_button_cancel)
                .onNegative(noListener)
                .content(message)
                .build());
    }

    /**
     * Title and message are plain strings. The two color arguments go where showCustomDialog
     * expects color resource ids, and both fonts stay at the layout default.
     */
    public static void showTitledMessageDialog(Context context, String title, String message,
            int yesTextStringId, int yesTextColor, int noTextStringId, int noTextColor,
            View.OnClickListener yesListener, View.OnClickListener noListener) {
        showCustomDialog(context, 0, title, 0, message, null,
                yesTextStringId, yesTextColor, 0,
                noTextStringId, noTextColor, 0,
                yesListener, noListener);
    }

    /**
     * Passes 0 for both colors and fonts, so both buttons keep the layout's styling.
     */
    public static void showColoredConfirmDialog(Context context, int messageId,
            int yesTextStringId, int noTextStringId,
            View.OnClickListener yesListener, View.OnClickListener noListener) {
        showCustomDialog(context, 0, null, messageId, null, null,
                yesTextStringId, 0, 0,
                noTextStringId, 0, 0,
                yesListener, noListener);
    }

    /**
     * Same as showColoredConfirmDialog, except that the confirm button gets the oc_now_color color
     * and the roboto_medium font.
     */
    public static void showStyledConfirmDialog(Context context, int messageId,
            int yesTextStringId, int noTextStringId,
            View.OnClickListener yesListener, View.OnClickListener noListener) {
        showCustomDialog(context, 0, null, messageId, null, null,
                yesTextStringId, R.color.oc_now_color, R.font.roboto_medium,
                noTextStringId, 0, 0,
                yesListener, noListener);
    }

    /**
     * The single OK button uses the "no" slot. Because yesTextStringId is 0, the yes button and
     * the divider are hidden. OK only dismisses, since both listeners are null.
     */
    public static void showInfoDialog(Context context, int messageId) {
        showCustomDialog(context, 0, null, messageId, null, null,
                0, 0, 0, R.string.oc_button_ok, 0, 0, null, null);
    }

    /**
     * Every resource argument treats 0 (any value not above 0) as "not set". Title and message
     * each take the first source that is set, in the order resource id, then non-blank string,
     * then (message only) spanned text. A button with no text id is hidden together with the
     * shared divider.
     */
    public static void showCustomDialog(Context context,
            int titleResId, String title, int messageResId, String message,
            SpannableStringBuilder spannedMessage,
            int yesTextStringId, int yesTextColorResId, int yesFontId, int noTextStringId, int noTextColorResId,
            int noFontResId, View.OnClickListener yesListener, View.OnClickListener noListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.oc_view_confirm_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.OcPopupAlertTheme).setView(view).create();
        // Touches outside the dialog do not close it; the back key is not disabled here.
        dialog.setCanceledOnTouchOutside(false);

        OcTextView titleView = (OcTextView) view.findViewById(R.id.oc_text_title);
        if (titleResId > 0) {
            titleView.setText(titleResId);
        } else if (!StringUtils.isBlank(title)) {
            titleView.setText(title);
        } else {
            // With no title source, the title view is removed from the layout instead of being
            // left blank.
            titleView.setVisibility(View.GONE);
        }

        TextView messageView = (OcTextView) view.findViewById(R.id.oc_text_info);
        if (messageResId > 0) {
            messageView.setText(messageResId);
        } else if (!StringUtils.isBlank(message)) {
            messageView.setText(message);
        } else if (spannedMessage != null) {
            // If no message source is set, the view keeps whatever text the layout gives it.
            messageView.setText(spannedMessage);
        }

        OcTextView nbtn = (OcTextView) view.findViewById(R.id.oc_text_no);
        if (noTextColorResId > 0) {
            nbtn.setTextColor(ContextCompat.getColor(context, noTextColorResId));
        }
        if (noFontResId > 0) {
            nbtn.setTypeface(ResourcesCompat.getFont(context, noFontResId));
        }
        if (noTextStringId > 0) {
            nbtn.setText(noTextStringId);
            nbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs before the listener, so the listener runs after this dialog has
                    // been dismissed.
                    dialog.dismiss();
                    if (noListener != null) {
                        noListener.onClick(v);
                    }
                }
            });
        } else {
            nbtn.setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        }

        OcTextView pbtn = (OcTextView) view.findViewById(R.id.oc_text_yes);
        if (yesTextColorResId > 0) {
            pbtn.setTextColor(ContextCompat.getColor(context, yesTextColorResId));
        }
        if (yesFontId > 0) {
            pbtn.setTypeface(ResourcesCompat.getFont(context, yesFontId));
        }
        if (yesTextStringId > 0) {
            pbtn.setText(yesTextStringId);
            pbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (yesListener != null) {
                        yesListener.onClick(v);
                    }
                }
            });
        } else {
            pbtn.setVisibility(View.GONE);
            // Both buttons share one divider, so hiding either button removes it.
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        }

        showDialog(dialog);
    }

    /**
     * Acts only when the network is down: it blanks the page and shows the network error in an
     * info dialog. When the network is up, the web view is left untouched.
     */
    public static void loadWebViewOrShowError(WebView webView) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            webView.loadUrl("about:blank");
            showInfoDialog(webView.getContext(), R.string.oc_error_network);
        }
    }

    /**
     * Shared formatters fixed to Locale.ENGLISH, so month names and AM/PM markers are English
     * whatever the device language. For example, timeSecondsFormat renders 2:05:09 pm as 14:05:09.
     */
    public static final SimpleDateFormat dateDashFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    public static final SimpleDateFormat dateSlashFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    public static final SimpleDateFormat timeSecondsFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    public static final SimpleDateFormat dateTimeDashFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
    public static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public static final SimpleDateFormat dateTimeSlashFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
    public static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("dd/MM HH:mm", Locale.ENGLISH);
    public static final SimpleDateFormat shortDateTimeSecondsFormat = new SimpleDateFormat("dd/MM HH:mm:ss", Locale.ENGLISH);
    public static final SimpleDateFormat timeAmPmFormat = new SimpleDateFormat("HH:mma", Locale.ENGLISH);
    public static final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
    public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    public static final SimpleDateFormat dateTimeAmPmFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm a", Locale.ENGLISH);
    public static final SimpleDateFormat shortYearDateTimeFormat = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH);

    /**
     * Builds the popup but does not show it, so the caller decides where to show it. Each of the
     * three buttons gets only the caller's listener, so none of them dismisses the popup on its
     * own, and outside touches are ignored.
     */
    public static PopupWindow createHostSettingPopup(Context context, View.OnClickListener onCancel, View.OnClickListener onBecomeServer, View.OnClickListener onTurnOff) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ocha_view_host_setting_popup, null);

        view.findViewById(R.id.oc_btn_cancel).setOnClickListener(onCancel);
        view.findViewById(R.id.oc_btn_turn_off).setOnClickListener(onTurnOff);
        view.findViewById(R.id.oc_btn_become_host).setOnClickListener(onBecomeServer);

        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setOutsideTouchable(false);
        popup.setFocusable(true);
        // The transparent background drawable keeps the full-screen popup see-through around the
        // inflated layout.
        popup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return popup;

    }

    /**
     * Hides the system navigation and status bars in sticky immersive mode
     *
     * @param view view to attach on
     */
    public static void setImmersiveMode(View view) {
        if (view == null) {
            return;
        }

        // The LAYOUT_* flags let content draw under the bars, so the layout does not jump when the
        // bars hide. IMMERSIVE_STICKY makes bars that a swipe reveals hide again by themselves.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        view.setSystemUiVisibility(uiOptions);
    }

    /**
     * Retry and close each call their listener before dismissing. Help opens the troubleshooting
     * screen and leaves this dialog open.
     */
    public static void showPrintingErrorDialog(Context context, View.OnClickListener retryListener, View.OnClickListener onCloseListener) {
        if (context == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.oc_activity_printing_error_popup, null);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.OcPopupTheme).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.oc_cashier_btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.oc_cashier_btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrinterTroubleshootingActivity_.intentBuilder(context).start();
            }
        });

        view.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        showDialog(dialog);
    }

    /**
     * Kitchen variant of the printing-error popup. The title names the order and the body lists
     * the failed printers; each falls back to the generic text when its value is blank.
     */
    public static void showKitchenPrintingErrorDialog(Context context, Cart cart, KitchenBatchPrintingResultData result, View.OnClickListener retryListener, View.OnClickListener onCloseListener) {
        if (context == null) {
            return;
        }
        // The popup appears only while OchaApp reports isSessionExpired as true. The Ignore button
        // below moves OchaApp's expire time forward.
        if (!OchaApp.getInstance().isSessionExpired()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.oc_activity_printing_error_popup, null);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.OcPopupTheme).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);


        // Order label: delivery carts use "#" plus the provider reference code, dine-in carts use
        // the table label, and other carts use cart.name. A null cart leaves it empty. For
        // example, a reference code of A12 gives "#A12".
        String tableText = "";
        if (cart != null) {
            if (cart instanceof IxreVex) {

                IxreVex ixreVex = (IxreVex) cart;
                if (ixreVex.getIxreVexData() != null && ixreVex.getIxreVexData().getDeliveryData() != null) {
                    tableText = "#" + ixreVex.getIxreVexData().getDeliveryData().getProviderReferenceCode();
                }
            } else if (cart.dineType == DineType.DINE_IN.id) {
                if (cart.isVirtualTable()) {
                    TableRecord tableRecord = cart.getActiveTableOrder();
                    tableText = OchaApp.getInstance().getContext().getString(R.string.oc_label_table_name_w_area_x, tableRecord != null ? tableRecord.areaName : "", tableRecord != null ? tableRecord.tableName : "");
                } else {
                    // Unlike CartTableLabels, table number 0 is still formatted here instead of
                    // giving an empty label.
                    tableText = OchaApp.getInstance().getContext().getString(R.string.oc_label_table_x, cart.tableNumber);
                }
            } else {
                tableText = cart.name;
            }
        }

        // Texts are resolved with OchaApp's context, not the context argument.
        TextView titleView = (TextView) view.findViewById(R.id.oc_title);
        if (StringUtils.isBlank(tableText)) {
            titleView.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_printing_error_popup_title));
        } else {
            titleView.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_printing_error_kitchen_popup_title, tableText));
        }

        // Joins failed printer names with ", ". The loop adds every entry except the last, each
        // followed by the separator and skipping nulls; the last name is then appended without
        // one. For example, printers A, B and C give "A, B, C".
        String printerNames = "";
        if (result != null) {
            if (result.getFailedPrinters() != null && !result.getFailedPrinters().isEmpty()) {
                for (int i = 0; i < result.getFailedPrinters().size() - 1; i++) {
                    Printer printer = result.getFailedPrinters().get(i);
                    if (printer != null) {
                        printerNames += printer.name + ", ";
                    }
                }
                if (result.getFailedPrinters().get(result.getFailedPrinters().size() - 1) != null) {
                    printerNames += (result.getFailedPrinters().get(result.getFailedPrinters().size() - 1).name);
                }
            }
        }

        TextView contentView = (TextView) view.findViewById(R.id.oc_content);
        if (StringUtils.isBlank(printerNames)) {
            contentView.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_printing_error_popup_content));
        } else {
            contentView.setText(OchaApp.getInstance().getContext().getString(R.string.oc_label_printing_error_kitchen_popup_content, printerNames));
        }

        // The kitchen action row is made visible here, while showPrintingErrorDialog leaves it at
        // the layout's default.
        view.findViewById(R.id.kitchen_action_button).setVisibility(View.VISIBLE);

        view.findViewById(R.id.oc_kitchen_btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.oc_kitchen_btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrinterTroubleshootingActivity_.intentBuilder(context).start();
            }
        });

        view.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.oc_kitchen_btn_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 60 * 60 * 1000 * 4 = 14,400,000 ms, which fits in int arithmetic before it is
                // added to the long current time.
                long currentTime = System.currentTimeMillis();
                // Suppress the popup for the next 4 hours
                OchaApp.getInstance().setExpireTime(currentTime + 60 * 60 * 1000 * 4);
                if (onCloseListener != null) {
                    onCloseListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        showDialog(dialog);
    }

    /**
     * Shown directly through TextDialog instead of showDialog, so the immersive flags are not
     * applied. The primary style is used when the app language is English.
     */
    public static void showAlertDialog(Context context, int contentId, EvvaRixModel model, View.OnClickListener okListener) {
        new TextDialog.TextDialogBuilder(context)
                .setMessageRes(contentId)
                .setTitleRes(R.style.OcPopupAlertTheme)
                .setEvvaRixModel(model)
                .setAcceptListener(okListener)
                .setPrimaryStyle(isEnglishLocale())
                .create()
                .show();
    }

    /**
     * Compares the app language with "en" exactly, so a null language or a regional tag such as
     * en-GB counts as not English.
     */
    public static boolean isEnglishLocale() {
        return "en".equals(OchaApp.getInstance().getLanguage());
    }

    /**
     * Replaces the context used by all later toasts, creating the singleton first if needed.
     */
    public static void setContext(Context context) {
        getInstance().context = context;
    }

    /**
     * Maps the payment type id to a dual-screen label. Several ids share a label (7 and 8; 15, 17
     * and 18), and any id not listed, such as 5, gets the "other" label.
     */
    public static String getZendeVoPaymentLabel(Context context, OrderPaymentType paymentType) {
        switch (paymentType.id) {
            case 1:
                return context.getString(R.string.oc_label_dual_screen_cash);
            case 2:
                return context.getString(R.string.oc_label_dual_screen_card);
            case 3:
                return context.getString(R.string.oc_label_dual_screen_gift_card);
            case 4:
                return context.getString(R.string.oc_label_dual_screen_checkue);
            case 6:
                return context.getString(R.string.oc_label_dual_screen_mpos);
            case 7:
            case 8:
                return context.getString(R.string.oc_label_dual_screen_point);
            case 9:
                return context.getString(R.string.oc_label_dual_screen_visacard);
            case 10:
                return context.getString(R.string.oc_label_dual_screen_mastercard);
            case 11:
                return context.getString(R.string.oc_label_dual_screen_transfer);
            case 12:
                return context.getString(R.string.oc_label_dual_screen_atm);
            case 13:
                return context.getString(R.string.oc_label_dual_screen_jcb);
            case 14:
                return context.getString(R.string.oc_label_dual_screen_foody);
            case 15:
            case 17:
            case 18:
                return context.getString(R.string.oc_label_dual_screen_shopee_pay);
            case 20:
                return context.getString(R.string.ocha_promptpay);
            default:
                return context.getString(R.string.oc_label_dual_screen_other);
        }
    }

    /**
     * Replaces any focus listener already on the view. When the view gains focus and its context
     * is a BaseActivity whose helper is not null, it schedules a keyboard adjustment; in every
     * other case the focus change does nothing.
     */
    public static void attachFocusKeyboardCorrection(View view) {
        if (view != null) {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (view.getContext() instanceof BaseActivity) {
                            KeyboardHelper keyboardCorrectionHelper = ((BaseActivity) view.getContext()).getLoadingHelper();
                            if (keyboardCorrectionHelper != null) {
                                Logger2.log("executeKeyboardCorrection from edit text");
                                keyboardCorrectionHelper.scheduleAdjust();
                            }
                        }
                    }
                }
            });
        }
    }
}
