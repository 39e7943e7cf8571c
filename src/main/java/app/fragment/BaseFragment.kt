/*
 * Base for fragments whose view is inflated from the layout id a subclass returns. onViewCreated
 * stores that view in root before calling initViews, so subclasses can read root there; reading
 * the lateinit root earlier throws.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected lateinit var root: View

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            layoutInflater.inflate(getLayoutId(), null, false)

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        root = view
        initViews()
    }

    protected abstract fun initViews()
}
