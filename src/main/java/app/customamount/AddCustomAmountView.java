/*
 * Builds the custom amount keypad screen in code and connects it to the entry logic in
 * BaseAmountView. The constructor registers this view with a private notifier. create then calls
 * onFinishInflate, which inflates the layout once and fires that notifier. That makes
 * onViewChanged copy the found views into the inherited fields, attach the key handlers and call
 * setupActionBar last. updateVisibility is not called here, so the weight and unit price settings
 * take effect only when it runs after create.
 */
package app.customamount;

import android.content.Context;
import android.view.View;
import android.widget.TextView;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddCustomAmountView extends BaseAmountView implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate, so the layout is inflated and bound at most once even if
     * the method is called again.
     */
    private boolean inflated = false;
    /**
     * Receives this view's registration in injectDependencies and is fired from onFinishInflate,
     * which is what makes onViewChanged run.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public AddCustomAmountView(Context context, String title) {
        super(context, title);
        injectDependencies();
    }

    /**
     * Construction alone leaves the view without children and with null fields, so the factory
     * runs onFinishInflate at once and returns a fully bound view.
     */
    public static AddCustomAmountView create(Context context, String title) {
        AddCustomAmountView view = new AddCustomAmountView(context, title);
        view.onFinishInflate();
        return view;
    }

    private void injectDependencies() {
        // replaceNotifier makes binder the current static notifier and returns the one it
        // displaced. Registering in between attaches this view to binder, and restoring the old
        // notifier afterwards keeps later registrations off binder.
        OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(viewInjector);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Fills the package-private fields of BaseAmountView. A lookup yields null if the id is
        // absent from the layout. A view of another type fails with ClassCastException at this
        // assignment, because the generic cast is checked where the result is stored.
        this.actionBar = viewFinder.internalFindViewById(R.id.oc_action_bar);
        this.priceInput = viewFinder.internalFindViewById(R.id.oc_edit_price);
        this.addButton = viewFinder.internalFindViewById(R.id.oc_btn_add);
        this.addImage = viewFinder.internalFindViewById(R.id.oc_image_add);
        this.amountNameText = viewFinder.internalFindViewById(R.id.oc_text_amount_name);
        this.weightInput = viewFinder.internalFindViewById(R.id.oc_text_weight);
        this.doneText = viewFinder.internalFindViewById(R.id.oc_btn_done);
        // The keypad keys are kept only as locals, since nothing needs them after their listeners
        // are set.
        View amount0 = viewFinder.internalFindViewById(R.id.oc_amount_0);
        View amount1 = viewFinder.internalFindViewById(R.id.oc_amount_1);
        View amount2 = viewFinder.internalFindViewById(R.id.oc_amount_2);
        View amount3 = viewFinder.internalFindViewById(R.id.oc_amount_3);
        View amount4 = viewFinder.internalFindViewById(R.id.oc_amount_4);
        View amount5 = viewFinder.internalFindViewById(R.id.oc_amount_5);
        View amount6 = viewFinder.internalFindViewById(R.id.oc_amount_6);
        View amount7 = viewFinder.internalFindViewById(R.id.oc_amount_7);
        View amount8 = viewFinder.internalFindViewById(R.id.oc_amount_8);
        View amount9 = viewFinder.internalFindViewById(R.id.oc_amount_9);
        View amountDouble0 = viewFinder.internalFindViewById(R.id.oc_amount_00);
        View amountDot = viewFinder.internalFindViewById(R.id.oc_amount_dot);
        View deleteButton = viewFinder.internalFindViewById(R.id.oc_btn_del);
        View clearButton = viewFinder.internalFindViewById(R.id.oc_btn_clear);
        // Each null check lets a layout omit a key without crashing. The digit keys must be
        // TextViews, because the handler casts the clicked view and appends its displayed text to
        // the price.
        if (amount0 != null) {
            amount0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.appendAmount((TextView)view);
                }
            });
        }

        if (amount1 != null) {
            amount1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.appendAmount((TextView)view);
                }
            });
        }

        if (amount2 != null) {
            amount2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.appendAmount((TextView)view);
                }
            });
        }

        if (amount3 != null) {
            amount3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.appendAmount((TextView)view);
                }
            });
        }

        if (amount4 != null) {
            amount4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.appendAmount((TextView)view);
                }
            });
        }

        if (amount5 != null) {
            amount5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.appendAmount((TextView)view);
                }
            });
        }

        if (amount6 != null) {
            amount6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.appendAmount((TextView)view);
                }
            });
        }

        if (amount7 != null) {
            amount7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.appendAmount((TextView)view);
                }
            });
        }

        if (amount8 != null) {
            amount8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.appendAmount((TextView)view);
                }
            });
        }

        if (amount9 != null) {
            amount9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.appendAmount((TextView)view);
                }
            });
        }

        // The double zero key appends two zeros to the price and mirrors "00" into the weight
        // text.
        if (amountDouble0 != null) {
            amountDouble0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.appendDoubleZero();
                }
            });
        }

        // appendDot starts empty input with "0.", adds "." when there is no dot yet, and otherwise
        // does nothing.
        if (amountDot != null) {
            amountDot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.appendDot();
                }
            });
        }

        // A short tap removes one character. A long press clears both price and weight, and
        // returning true consumes the press so no click follows it.
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.backspace();
                }
            });
            deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AddCustomAmountView.this.clear();
                    return true;
                }
            });
        }

        if (clearButton != null) {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.clearAll();
                }
            });
        }

        // addButton is the field assigned above, so this handler is attached only when the layout
        // contains that id.
        if (addButton != null) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomAmountView.this.submit();
                }
            });
        }
        // Has to run last, because it dereferences actionBar and priceInput, which only the
        // lookups above assign.
        setupActionBar();
    }

    @Override
    public void onFinishInflate() {
        // Inflating into this view and then notifying binder is what triggers onViewChanged.
        // Without the flag, a second call would add the layout's children a second time.
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.ocha_view_add_custom_amount, this);
            this.binder.notifyViewChanged(this);
        }
        // The superclass call runs on every invocation, whether or not inflation happened this
        // time.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects decides T, and a mismatch surfaces where the
        // result is assigned.
        return (T) this.findViewById(id);
    }
}
