/*
 * Builds a small loading dialog in code: a rounded translucent panel with a spinner and an
 * optional message. The owner callback ties the dialog to a request, since cancelling the dialog
 * calls owner.onFinish().
 */
package com.valvitec.wzred.baseui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzred.R;

/**
 * Builds the loading (progress) dialog shown while a request runs.
 */
public class LoadingDialogs {

    /** A cancelable spinner with an optional message; cancelling it calls owner.onFinish(). */
    public static Dialog createLoadingDialog(Context context, final ResultCallback owner, String message) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp converted to pixels; at density 2.0 the padding is 40 px and the corner
        // radius 16 px.
        int padding = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black at alpha 0xCC, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(background);

        layout.addView(new ProgressBar(context));
        // A null message leaves only the spinner; an empty string still adds an empty text line.
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.WHITE);
            messageView.setPadding(0, padding / 2, 0, 0);
            layout.addView(messageView);
        }

        Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        // The back key cancels the dialog; an outside touch does not.
        dialog.setCanceledOnTouchOutside(false);
        // Only a cancel runs this; closing the dialog with dismiss() does not call
        // owner.onFinish().
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                owner.onFinish();
            }
        });
        return dialog;
    }
}
