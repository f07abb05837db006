// Stand-in for material-dialogs' MaterialDialog (com.afollestad.material-dialogs:core 0.9.6.0). Maven serves
// that library, but it is built on the old com.android.support library, which is not served, so it can't run
// here. This one is an android.app.AlertDialog: it shows the title, the content, a single-choice list and up
// to three buttons (positive, negative, neutral, each with its text colour), and calls the callbacks with the
// button pressed and the item chosen. A button press dismisses the dialog unless autoDismiss(false) was set.
// A list item click, in a dialog without a positive button, calls the single-choice callback at once (then
// dismisses it); with a positive button it only marks the item, which getSelectedIndex() reads and which is
// handed to the single-choice callback when the positive button is pressed. Only the members the app calls.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Built on the platform AlertDialog, whereas the library's MaterialDialog is a Dialog subclass
 * with its own Material layout, so here the title, content, list and buttons take the AlertDialog
 * look of the running theme.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final Builder builder;
    private ListView listView;
    private int selectedIndex;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        this.selectedIndex = builder.selectedIndex;
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.items != null) {
            listView = new ListView(builder.context);
            listView.setAdapter(new ArrayAdapter<>(builder.context,
                    android.R.layout.simple_list_item_single_choice, builder.items));
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (selectedIndex >= 0 && selectedIndex < builder.items.size()) {
                listView.setItemChecked(selectedIndex, true);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemChosen(view, position);
                }
            });
            setView(listView);
        }
        // The listeners set here are replaced in onCreate, where the buttons exist.
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (DialogInterface.OnClickListener) null);
        }
        if (builder.neutralText != null) {
            setButton(BUTTON_NEUTRAL, builder.neutralText, (DialogInterface.OnClickListener) null);
        }
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpButton(BUTTON_POSITIVE, DialogAction.POSITIVE, builder.positiveColor);
        setUpButton(BUTTON_NEGATIVE, DialogAction.NEGATIVE, builder.negativeColor);
        setUpButton(BUTTON_NEUTRAL, DialogAction.NEUTRAL, builder.neutralColor);
    }

    private void setUpButton(int whichButton, final DialogAction action, Integer color) {
        Button button = getButton(whichButton);
        if (button == null) {
            return;
        }
        if (color != null) {
            button.setTextColor(color);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(action);
            }
        });
    }

    private void onButtonClicked(DialogAction action) {
        SingleButtonCallback callback;
        switch (action) {
            case POSITIVE:
                if (builder.singleChoiceCallback != null && selectedIndex >= 0) {
                    builder.singleChoiceCallback.onSelection(this, selectedItemView(),
                            selectedIndex, builder.items.get(selectedIndex));
                }
                callback = builder.onPositive;
                break;
            case NEGATIVE:
                callback = builder.onNegative;
                break;
            default:
                callback = builder.onNeutral;
                break;
        }
        if (callback != null) {
            callback.onClick(this, action);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    private void onItemChosen(View itemView, int position) {
        selectedIndex = position;
        if (builder.positiveText == null && builder.singleChoiceCallback != null) {
            builder.singleChoiceCallback.onSelection(this, itemView, position, builder.items.get(position));
            if (builder.autoDismiss) {
                dismiss();
            }
        }
    }

    private View selectedItemView() {
        if (listView == null) {
            return null;
        }
        int position = selectedIndex - listView.getFirstVisiblePosition();
        return position >= 0 && position < listView.getChildCount() ? listView.getChildAt(position) : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * No caller asks for an input field, so there is none.
     */
    public EditText getInputEditText() {
        return null;
    }

    public View getView() {
        Window window = getWindow();
        // Gives the window's decor view, which wraps the whole dialog, while the library's getView
        // gives the dialog's own root layout, so views that only the library's layout holds are
        // not found under it here.
        return window != null ? window.getDecorView() : null;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private List<CharSequence> items;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice singleChoiceCallback;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private Integer positiveColor;
        private Integer negativeColor;
        private Integer neutralColor;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private SingleButtonCallback onNeutral;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> collection) {
            this.items = new ArrayList<CharSequence>(collection);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(int negativeRes) {
            return negativeText(context.getText(negativeRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder neutralText(int neutralRes) {
            return neutralText(context.getText(neutralRes));
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder neutralColor(int color) {
            this.neutralColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            // As on Dialog, a dialog that can't be cancelled isn't cancelled by a touch outside either.
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
