/*
 * Builds the app's alert dialog from the layout_alert_dialog_builder layout and lets callers fill
 * it through chained setters. create() inflates the layout, keeps its views in fields and makes
 * the Dialog. Every setter and show() work on those fields, so they need create() to have run. The
 * two button setters share setButton, which also decides whether the divider between the buttons
 * shows.
 */
package com.valvitec.wzred.baseui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvitec.wzred.R;

/**
 * The app's alert dialog: title, optional message and one or two buttons, set up with chained calls after create().
 */
public class AlertDialogBuilder {

    private final Context context;
    /**
     * This and the view fields stay null until create(); a setter called earlier throws
     * NullPointerException.
     */
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;
    private View buttonDivider;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /** Makes the dialog; call it first, then the setters. */
    public AlertDialogBuilder create() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_dialog_builder, null);
        titleView = (TextView) view.findViewById(R.id.tv_alert_dialog_builder_title);
        messageView = (TextView) view.findViewById(R.id.tv_alert_dialog_builder_msg);
        negativeButton = (TextView) view.findViewById(R.id.tv_alert_dialog_builder_negative);
        positiveButton = (TextView) view.findViewById(R.id.tv_alert_dialog_builder_positive);
        buttonDivider = view.findViewById(R.id.v_alert_dialog_builder_divider);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // 80% of the screen width.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        // E.g. a screen 1080 px wide gives 864 px; the cast drops any fraction, and the height
        // follows the content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        titleView.setText(title);
        // An empty or null title hides the title line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** An empty message hides the message line. */
    public AlertDialogBuilder setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        // false stops the back key and outside touches from closing the dialog.
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setCancelTextColor(int color) {
        negativeButton.setTextColor(color);
        return this;
    }

    public AlertDialogBuilder setConfirmTextColor(int color) {
        positiveButton.setTextColor(color);
        return this;
    }

    /** Shows the left button ("取消" when text is empty); a click runs the listener, then dismisses. */
    public AlertDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, TextUtils.isEmpty(text) ? "取消" : text, listener);
        return this;
    }

    /** Shows the right button ("确定" when text is empty); a click runs the listener, then dismisses. */
    public AlertDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, TextUtils.isEmpty(text) ? "确定" : text, listener);
        return this;
    }

    /**
     * Each call replaces the button's previous text and click listener.
     */
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first and may be null; either way, the click then dismisses
                // the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        // Recomputed after every button setter, so the divider shows only once both buttons are
        // visible, e.g. after setNegativeButton and setPositiveButton in either order.
        boolean both = negativeButton.getVisibility() == View.VISIBLE && positiveButton.getVisibility() == View.VISIBLE;
        buttonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }
}
