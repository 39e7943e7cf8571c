/*
 * Base for dialog fragments that show a layout chosen by the subclass, with no frame. onCreate
 * applies the no-frame style with the app dialog theme, and onCreateView inflates getLayoutId().
 * onViewCreated enables cancel on touch outside, stores the view in root and only then calls
 * initViews, so root is ready when subclasses use it.
 */
package app.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.R

abstract class BaseDialogFragment : DialogFragment() {

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected lateinit var root: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View = layoutInflater.inflate(getLayoutId(), null, false)

    override fun show(manager: FragmentManager, tag: String?) {
        // An exception thrown while showing is caught and ignored, so the dialog does not appear
        // and the caller is not told.
        try {
            super.show(manager, tag)
        } catch (ignored: Exception) {
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        root = view
        initViews()
    }

    protected abstract fun initViews()

}
