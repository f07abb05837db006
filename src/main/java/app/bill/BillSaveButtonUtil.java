/*
 * Keeps a save button and a companion save-with-QR button in step: the QR button is shown only
 * while four conditions all hold, namely qrCanVisible, showSave and qrVisible are true and the
 * save button is currently VISIBLE. Each public setter changes one input and then recomputes the
 * QR button's visibility, and setEnabled applies the same state to both buttons. Either button may
 * be null, and every access checks for it. showSave starts false, so the QR button stays GONE
 * until setShowSave(true) is called.
 */
package app.bill;

import android.view.View;

import app.log5.Logger3;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;

public final class BillSaveButtonUtil {
    private final OcTextView saveButton;
    private final OcTextView saveWithQRButton;
    private final String TAG;
    private boolean qrVisible;
    private boolean qrCanVisible;
    private boolean showSave;

    public BillSaveButtonUtil(OcTextView saveButton, OcTextView saveWithQRButton){
        this.saveButton = saveButton;
        this.saveWithQRButton = saveWithQRButton;
        TAG = "BillSaveButtonUtil";
        qrVisible = true;
        qrCanVisible = true;
    }

    /**
     * Reads the save button's live visibility rather than a stored flag, so the QR result depends
     * on whatever visibility was last set on that button.
     */
    private boolean shouldShowSaveWithQR(){
        return qrCanVisible && showSave && qrVisible && saveButton != null && saveButton.getVisibility() == View.VISIBLE;
    }

    /**
     * A false argument hides the QR button outright, but a true one only allows a recompute; for
     * example, setSaveWithQRVisible(true) while showSave is false still leaves it GONE.
     */
    private void updateSaveWithQRVisibility(boolean show){
        Logger3.log(TAG, "setSaveWithQRVisible: " + show);
        if (!show) {
            if (saveWithQRButton != null) {
                saveWithQRButton.setVisibility(View.GONE);
            }
        }else{
            if (saveWithQRButton != null) {
                saveWithQRButton.setVisibility(shouldShowSaveWithQR() ? View.VISIBLE : View.GONE);
            }
        }
    }

    public final void setSaveWithQRVisible(boolean visible){
        this.qrVisible = visible;
        updateSaveWithQRVisibility(visible);
    }

    public final void setEnabled(boolean enabled){
        if(saveButton != null){
            saveButton.setEnabled(enabled);
        }

        if(saveWithQRButton != null){
            saveWithQRButton.setEnabled(enabled);
        }

    }

    public final void setShowSave(boolean showSave){
        this.showSave = showSave;
        if (saveWithQRButton != null) {
            saveWithQRButton.setVisibility(shouldShowSaveWithQR() ? View.VISIBLE : View.GONE);
        }
    }

    public final void setSaveWithQRCanVisible(boolean visible){
        Logger3.log(TAG, "setSaveWithQRCanVisible: " + visible);
        this.qrCanVisible = visible;
        if (saveWithQRButton != null) {
            saveWithQRButton.setVisibility(shouldShowSaveWithQR() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The save button's visibility is set before the recompute because shouldShowSaveWithQR reads
     * it back. INVISIBLE counts as not visible, so it hides the QR button just as GONE does.
     */
    public final void setSaveVisibility(int visibility){
        if (saveButton != null) {
            saveButton.setVisibility(visibility);
        }
        updateSaveWithQRVisibility(visibility == View.VISIBLE);
    }
}
