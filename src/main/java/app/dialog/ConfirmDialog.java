/*
 * Shows a dialog whose action button opens the given package through AppLauncher and then closes
 * the dialog. Touching outside also closes it without opening anything.
 */
package app.dialog;

import com.caldazo.moon.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.caldazo.walkr.util.AppLauncher;

public class ConfirmDialog extends Dialog {
  public ConfirmDialog(Context context, String packageName) {
    super(context, R.style.dialog_theme);
    setContentView(R.layout.dialog_confirm);
    findViewById(R.id.action_button).setOnClickListener(view -> {
      launchAndDismiss(context, packageName, view);
    });
    setCanceledOnTouchOutside(true);
  }

  private void launchAndDismiss(Context context, String packageName, View view) {
    AppLauncher.launch(context, packageName);
    // Dismissal follows the launch call, so if launch throws, the dialog stays open.
    ConfirmDialog.this.dismiss();
  }
}
