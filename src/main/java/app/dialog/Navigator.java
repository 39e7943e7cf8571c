/*
 * A static-only helper: show builds a ConfirmDialog for the activity's own package, sets its icon
 * and title views, then shows it.
 */
package app.dialog;

import com.caldazo.moon.R;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens the confirm dialog for a settings action: its icon and title on top, and the action
 * button that opens this app's store page, where feedback is left.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void show(FragmentActivity activity, int iconRes, String title) {
        // Both ids must be in the dialog's content once it is constructed. They are looked up
        // right away, and a missing one makes the call on the result throw.
        ConfirmDialog dialog = new ConfirmDialog(activity, activity.getPackageName());
        ((ImageView) dialog.findViewById(R.id.dialog_icon)).setImageResource(iconRes);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        dialog.show();
    }
}
