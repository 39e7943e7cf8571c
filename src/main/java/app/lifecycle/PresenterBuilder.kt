/*
 * Attaches each presenter as it is added, so every presenter has its view before the first bind.
 * bind and unbind then visit the presenters in the order they were added.
 */
package app.lifecycle

import android.view.View
import model.ListItem

/**
 * Holds the presenters of one view: each is attached to the root or to a child by id, and all of
 * them bind and unbind together.
 */
class PresenterBuilder(val view: View) {
    private val presenters = ArrayList<AppModuleProvider>()

    fun add(presenter: AppModuleProvider): PresenterBuilder = add(View.NO_ID, presenter)

    fun add(id: Int, presenter: AppModuleProvider): PresenterBuilder {
        // A child id must be in the view's tree. Otherwise findViewById returns null, and attach's
        // non-null View parameter rejects it.
        presenter.attach(if (id == View.NO_ID) view else view.findViewById(id))
        presenters.add(presenter)
        return this
    }

    fun bind(item: ListItem) {
        for (presenter in presenters) {
            presenter.bind(item)
        }
    }

    fun unbind() {
        for (presenter in presenters) {
            presenter.unbind()
        }
    }
}
