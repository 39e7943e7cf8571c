package app.dialog;

import com.caldazo.moon.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.caldazo.walkr.util.AppLauncher;

public class ConfirmDialog extends Dialog {
  public ConfirmDialog(Context context, String str) {
    super(context, R.style.dialog_theme);
    setContentView(R.layout.dialog_confirm);
    // The action button launches with the given string, then closes the dialog.
    findViewById(R.id.action_button).setOnClickListener(view -> {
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
