/*
 * Builds the custom percentage keypad screen in code and connects it to BasePercentageView. The
 * constructor registers this view with its own notifier. create then calls onFinishInflate, which
 * inflates the layout once and fires that notifier, so onViewChanged binds the inherited fields,
 * attaches the key handlers and calls setupViews. This layout has no double zero key. Until
 * onFinishInflate has run, the fields stay null and no key is wired.
 */
package app.customamount;

import android.content.Context;
import android.view.View;
import android.widget.TextView;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddCustomPercentageView extends BasePercentageView implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate, so repeated calls never inflate or bind twice.
     */
    private boolean inflated = false;
    /**
     * Holds this view's registration from injectDependencies and is fired from onFinishInflate to
     * run onViewChanged.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();


    public AddCustomPercentageView(Context context, String title) {
        super(context, title);
        injectDependencies();
    }

    private void injectDependencies() {
        // binder becomes the current static notifier only long enough to register this view, and
        // then the previously current notifier is put back.
        OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(viewInjector);
    }

    /**
     * Runs onFinishInflate immediately because construction alone leaves the view empty, so
     * callers get a view whose fields and handlers are ready.
     */
    public static AddCustomPercentageView create(Context context, String title) {
        AddCustomPercentageView view = new AddCustomPercentageView(context, title);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Only these four fields are shared with BasePercentageView, and the keys below stay local
        // since only their listeners matter. setupViews dereferences all four fields, so the
        // layout has to contain each of these ids.
        this.actionBar = viewFinder.internalFindViewById(R.id.oc_action_bar);
        this.percentageInput = viewFinder.internalFindViewById(R.id.oc_edit_percentage);
        this.addButton = viewFinder.internalFindViewById(R.id.oc_btn_add);
        this.addImage = viewFinder.internalFindViewById(R.id.oc_image_add);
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
        View amountDot = viewFinder.internalFindViewById(R.id.oc_amount_dot);
        View deleteButton = viewFinder.internalFindViewById(R.id.oc_btn_del);
        View clearButton = viewFinder.internalFindViewById(R.id.oc_btn_clear);
        // The digit keys must be TextViews: appendText casts the clicked view and appends its
        // displayed text to the percentage field.
        if (amount0 != null) {
            amount0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomPercentageView.this.appendText((TextView)view);
                }
            });
        }

        if (amount1 != null) {
            amount1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomPercentageView.this.appendText((TextView)view);
                }
            });
        }

        if (amount2 != null) {
            amount2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomPercentageView.this.appendText((TextView)view);
                }
            });
        }

        if (amount3 != null) {
            amount3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomPercentageView.this.appendText((TextView)view);
                }
            });
        }

        if (amount4 != null) {
            amount4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomPercentageView.this.appendText((TextView)view);
                }
            });
        }

        if (amount5 != null) {
            amount5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomPercentageView.this.appendText((TextView)view);
                }
            });
        }

        if (amount6 != null) {
            amount6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomPercentageView.this.appendText((TextView)view);
                }
            });
        }

        if (amount7 != null) {
            amount7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomPercentageView.this.appendText((TextView)view);
                }
            });
        }

        if (amount8 != null) {
            amount8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomPercentageView.this.appendText((TextView)view);
                }
            });
        }

        if (amount9 != null) {
            amount9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomPercentageView.this.appendText((TextView)view);
                }
            });
        }


        // appendDot adds "0." to empty input, adds "." when no dot exists yet, and otherwise does
        // nothing.
        if (amountDot != null) {
            amountDot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomPercentageView.this.appendDot();
                }
            });
        }

        // A tap removes the last character. A long press empties the field, and returning true
        // stops a click from also firing.
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomPercentageView.this.deleteLast();
                }
            });
            deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AddCustomPercentageView.this.clearInput();
                    return true;
                }
            });
        }

        // The clear key calls reset, which empties the field in the same way the long press does.
        if (clearButton != null) {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomPercentageView.this.reset();
                }
            });
        }


        // submit reports the percentage only when a listener has been set.
        if (addButton != null) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCustomPercentageView.this.submit();
                }
            });
        }

        // Runs last because it reads actionBar, percentageInput, addButton and addImage, all
        // assigned above.
        setupViews();
        }

        @Override
        public void onFinishInflate() {
                // Inflating and then notifying is what drives onViewChanged. Without the flag, a
                // second call would add the children again.
                if (!this.inflated) {
                this.inflated = true;
                inflate(getContext(), R.layout.ocha_view_add_custom_percentage, this);
                this.binder.notifyViewChanged(this);
            }
            super.onFinishInflate();
            }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast: a type mismatch shows up as ClassCastException where the caller
        // assigns the result.
        return (T) this.findViewById(id);
    }
}
