/*
 * Gives an activity a dialog look by resizing its window, relative to the display size, right
 * after creation.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;

public class BaseDialogStyleActivity extends EditTextHelperActivity {
    protected void setDialogSize() {

        Display display = getWindowManager().getDefaultDisplay();

        // Set width and height
        Point size = new Point();
        display.getSize(size);

        // The result is 80% of the width and 95% of the height, truncated; a 1080x1920 display
        // gives 864x1824.
        int width = (int) (size.x * 0.80);
        int height = (int) (size.y * 0.95);

        getWindow().setLayout(width, height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogSize();
    }
}
