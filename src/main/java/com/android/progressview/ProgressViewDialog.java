/*
 * Wraps a ProgressBar as the whole content of a dialog that the back button cannot dismiss;
 * setColor tints its spinner and run shows it.
 */
package com.android.progressview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;

/**
 * A dialog holding one spinning progress view.
 */
public class ProgressViewDialog extends Dialog {

    private final ProgressBar progressView;

    public ProgressViewDialog(Context context) {
        super(context);
        progressView = new ProgressBar(context);
        setContentView(progressView);
        setCancelable(false);
    }

    public void setColor(int color) {
        // MULTIPLY keeps the spinner's shape and shading while shifting its colour toward the
        // given one.
        progressView.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public void run() {
        show();
    }
}
