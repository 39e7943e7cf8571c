/*
 * Maps the item's first slot to visibility: false, null or any non-Boolean value hides the view
 * with GONE, so it takes no space.
 */
package headers

import android.view.View
import app.lifecycle.AppModuleProvider
import model.ListItem

/**
 * The sound screen's header banner: shown only when the bound flag (first) is true.
 */
class HeaderHolder : AppModuleProvider() {

    override fun bind(item: ListItem) {
        view.visibility = if (item.first == true) View.VISIBLE else View.GONE
    }
}
