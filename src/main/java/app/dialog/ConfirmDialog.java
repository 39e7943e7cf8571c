package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.caldazo.walkr.util.AppLauncher;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleRes;

public class ConfirmDialog extends Dialog {
  public ConfirmDialog(Context context, String str) {
    super(context, StyleRes.dialog_theme);
    setContentView(LayoutRes.dialog_confirm);
    // The action button launches with the given string, then closes the dialog.
    findViewById(IdRes.action_button).setOnClickListener(view -> {
      copyAndDismiss(context, str, view);
    });
    // Tapping outside closes the dialog without launching.
    setCanceledOnTouchOutside(true);
  }

  private void copyAndDismiss(Context context, String str, View view) {
    AppLauncher.launch(context, str);
    ConfirmDialog.this.dismiss();
  }
}
