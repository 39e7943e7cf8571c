/*
 * Callback for an int value: one method for a final choice, one for each change.
 */
package app.dialog;

public interface IntValueListener {
  void onValueSelected(int value);

  void onValueChanged(int value);
}
