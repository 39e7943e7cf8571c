/*
 * Builds an ActionDialog on a layout holding an EditText, exposes the field and its text, and
 * raises the soft keyboard on show and hides it on dismiss. Any layout passed in must contain an
 * EditText with id input_edit, because show and dismiss use the looked-up field without a null
 * check.
 */
package app.dialog;

import com.caldazo.moon.R;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import dialog.ActionDialog;

public class InputDialog extends ActionDialog {
  protected EditText inputField;
  protected boolean softInputHandled = false;

  public InputDialog(Context context) {
    this(context, R.layout.dialog_input);
  }

  public InputDialog(Context context, int layoutRes) {
    super(context, layoutRes, true, true);
    inputField = findViewById(R.id.input_edit);
  }

  @Override
  public void show() {
    super.show();
    // Focus is requested only after super.show() has displayed the dialog, and then the keyboard
    // is forced open with SHOW_FORCED.
    inputField.requestFocus();
    InputMethodManager m = (InputMethodManager) getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
  }

  @Override
  public void dismiss() {
    InputMethodManager imm = (InputMethodManager) getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // The keyboard is hidden using the field's window token before super.dismiss() takes the
    // window down.
    imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    super.dismiss();
  }

  public EditText getInputField() {
    return inputField;
  }

  public String getInputText() {
    return inputField.getText().toString();
  }
}
