/*
 * View contract for a surcharge edit screen: it shows the data, toggles progress, receives the
 * saved surcharge's id and supplies a Context for dialogs.
 */
package memberedit;

import android.content.Context;

import app.mvp.DataView;
import app.value.NamedDecimalValue;

public interface MemberEditView extends DataView<NamedDecimalValue>{
    void setInProgress(boolean enabled);
    void onSurchargeSaved(String surchargeId);
    Context getContext();
}
