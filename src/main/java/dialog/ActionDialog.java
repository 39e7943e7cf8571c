/*
 * A plain Dialog in the dialog_theme style, built from a layout, with the button handlers wired in
 * the constructor. The setters fill texts and return the dialog for chaining, and setCallback sets
 * the listener the buttons call.
 */
package dialog;

import com.caldazo.moon.R;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Dialog with a title, a message and a confirm and a cancel button. The buttons report to the
 * ActionDialogListener, which decides whether the dialog closes. A layout given to the constructor
 * must hold the same views (action_title, action_message, action_confirm, action_cancel) next to
 * its own.
 */
public class ActionDialog extends Dialog {

    public interface ActionDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Read at click time rather than at construction, so setCallback takes effect even after the
     * dialog is shown.
     */
    private ActionDialogListener actionListener;

    public ActionDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        this(context, R.layout.dialog_action, cancelable, canceledOnTouchOutside);
    }

    public ActionDialog(Context context, int layoutRes, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, R.style.dialog_theme);
        // The content is set before any findViewById, because every lookup in this class reads
        // this layout. A layout missing one of the four ids makes that lookup return null and the
        // call on it throw NullPointerException.
        setContentView(layoutRes);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Without a listener a button just closes the dialog.
        findViewById(R.id.action_confirm).setOnClickListener(view -> {
            // With a listener set, the dialog stays open after the click unless the listener
            // dismisses it.
            if (actionListener != null) {
                actionListener.onConfirm();
            } else {
                dismiss();
            }
        });
        findViewById(R.id.action_cancel).setOnClickListener(view -> {
            if (actionListener != null) {
                actionListener.onCancel();
            } else {
                dismiss();
            }
        });
    }

    /**
     * The setters take string resource ids, so the text is resolved from the dialog's context.
     */
    public ActionDialog setHeader(int resId) {
        ((TextView) findViewById(R.id.action_title)).setText(resId);
        return this;
    }

    public ActionDialog setSubtitle(int resId) {
        ((TextView) findViewById(R.id.action_message)).setText(resId);
        return this;
    }

    public ActionDialog setPositiveButton(int resId) {
        ((TextView) findViewById(R.id.action_confirm)).setText(resId);
        return this;
    }

    public ActionDialog setNegativeButton(int resId) {
        ((TextView) findViewById(R.id.action_cancel)).setText(resId);
        return this;
    }

    public ActionDialog setCallback(ActionDialogListener listener) {
        this.actionListener = listener;
        return this;
    }
}
