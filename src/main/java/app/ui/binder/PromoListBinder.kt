/*
 * Fills a list with rows that promote other apps and opens a detail dialog when a row is tapped.
 * bind clears the container and adds one row per promoted app, skipping the row whose package
 * equals the running app's own package. Each row's listener calls PromoDialogFragment.show with
 * the row's icon, title and summary resources, a second action icon and the package to open. The
 * dialog stores these in its arguments and sets them on its views in initViews. Its start button
 * opens the package and dismisses the dialog.
 */
package app.ui.binder

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.fragment.BaseDialogFragment
import com.caldazo.walkr.util.AppLauncher
import com.caldazo.walkr.util.ViewUtils
import app.R
import app.lifecycle.AppModuleProvider
import model.ListItem

class PromoListBinder : AppModuleProvider() {

    override fun bind(item: ListItem) {
        val actionList: ViewGroup = view.findViewById(R.id.action_list)
        // Clears rows left by a previous bind so that rebinding does not duplicate them.
        actionList.removeAllViews()

        val title: TextView = view.findViewById(R.id.header_text)
        title.setText(R.string.promo_app_title)

        // Money Manager
        val packageName: String = binder.context.packageName
        // This is an exact string comparison, so any package that differs even slightly, for
        // example by a suffix, still shows this row.
        if (packageName != "com.example.money.manager.bookkeeping.meow") {
            val meowView: View = ViewUtils.inflateView<ViewGroup>(view.context, R.layout.item_promo)
            meowView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.meow_icon)
            meowView.findViewById<TextView>(R.id.title).setText(R.string.money_manager)
            meowView.findViewById<TextView>(R.id.summary).setText(R.string.promo_money_manager)
            actionList.addView(meowView)
            meowView.setOnClickListener(onMeowClick)
        }

        // Marvel
        if (packageName != "com.example.marvel") {
            val marvelView: View = ViewUtils.inflateView<ViewGroup>(view.context, R.layout.item_promo)
            marvelView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.marvel_icon)
            marvelView.findViewById<TextView>(R.id.title).setText(R.string.marvel_title)
            marvelView.findViewById<TextView>(R.id.summary).setText(R.string.promo_marvel)
            actionList.addView(marvelView)
            marvelView.setOnClickListener(onMarvelClick)
        }

        // Flip Clock
        if (packageName != "com.example.only.flip.clock.pro") {
            val clockView: View = ViewUtils.inflateView<ViewGroup>(view.context, R.layout.item_promo)
            clockView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.clock_icon)
            clockView.findViewById<TextView>(R.id.title).setText(R.string.flip_clock_pro)
            clockView.findViewById<TextView>(R.id.summary).setText(R.string.promo_clock)
            actionList.addView(clockView)
            clockView.setOnClickListener(onFlipClockClick)
        }
    }

    /**
     * Although declared after bind, these listeners are initialized in the constructor, so they
     * exist before any bind call attaches them.
     */
    private val onMeowClick = View.OnClickListener { _ ->
        PromoDialogFragment.show(binder.fragmentActivity, R.drawable.meow_icon, R.drawable.icon_meow, R.string.money_manager, R.string.promo_money_manager, "com.example.money.manager.bookkeeping.meow")
    }

    private val onMarvelClick = View.OnClickListener { _ ->
        PromoDialogFragment.show(binder.fragmentActivity, R.drawable.marvel_icon, R.drawable.icon_marvel, R.string.marvel_title, R.string.promo_marvel, "com.example.marvel")
    }

    private val onFlipClockClick = View.OnClickListener { _ ->
        PromoDialogFragment.show(binder.fragmentActivity, R.drawable.clock_icon, R.drawable.icon_clock, R.string.flip_clock_pro, R.string.promo_clock, "com.example.only.flip.clock.pro")
    }

    companion object

    /**
     * A nested class rather than an inner one, so the dialog holds no reference to the binder and
     * needs only its no-argument constructor to be recreated.
     */
    class PromoDialogFragment : BaseDialogFragment() {

        @LayoutRes
        override fun getLayoutId(): Int {
            return R.layout.fragment_edu_dialog
        }

        @SuppressLint("SetTextI18n")
        override fun initViews() {
            // Every value is read back through the argument-backed properties below, so a fresh
            // dialog and a recreated one are filled the same way.
            root.findViewById<ImageView>(R.id.dialog_icon).setImageResource(iconRes)
            root.findViewById<TextView>(R.id.dialog_title).setText(titleRes)
            root.findViewById<TextView>(R.id.content).setText(descRes)
            root.findViewById<ImageView>(R.id.action_image).setImageResource(actionIconRes)
            root.findViewById<View>(R.id.close).setOnClickListener(onCloseClick)
            root.findViewById<View>(R.id.start).setOnClickListener(onStartClick)
        }

        init {
            // The arguments bundle must exist before show() runs the setters, because each setter
            // calls requireArguments(), which throws when the arguments are null.
            arguments = Bundle()
        }

        // Kept in the arguments, which a fragment recreated after a configuration change gets back.
        var packageName: String
            get() = requireArguments().getString("packageName", "")
            set(value) = requireArguments().putString("packageName", value)

        /**
         * getInt returns 0 for a missing key, so a resource id that was never set reads as 0;
         * packageName likewise falls back to an empty string.
         */
        var iconRes: Int
            get() = requireArguments().getInt("iconRes")
            set(value) = requireArguments().putInt("iconRes", value)
        var actionIconRes: Int
            get() = requireArguments().getInt("actionIconRes")
            set(value) = requireArguments().putInt("actionIconRes", value)
        var titleRes: Int
            get() = requireArguments().getInt("titleRes")
            set(value) = requireArguments().putInt("titleRes", value)
        var descRes: Int
            get() = requireArguments().getInt("descRes")
            set(value) = requireArguments().putInt("descRes", value)

        private val onCloseClick = View.OnClickListener { _ ->
            dismiss()
        }

        /**
         * Opens the stored package through AppLauncher using the tapped view's context, then
         * closes the dialog.
         */
        private val onStartClick = View.OnClickListener { v ->
            AppLauncher.openApp(v.context, packageName)
            dismiss()
        }

        companion object {
            /**
             * Sets all five values before the fragment is shown, so they are in the arguments when
             * initViews reads them.
             */
            fun show(activity: FragmentActivity, @DrawableRes iconRes: Int, @DrawableRes actionIconRes: Int, @StringRes titleRes: Int, @StringRes descRes: Int, packageName: String) {
                val dialog = PromoDialogFragment()
                dialog.iconRes = iconRes
                dialog.actionIconRes = actionIconRes
                dialog.titleRes = titleRes
                dialog.descRes = descRes
                dialog.packageName = packageName
                // The tag is the class's simple name, "PromoDialogFragment", so every promo dialog
                // is added under that same tag.
                dialog.show(activity.supportFragmentManager, PromoDialogFragment::class.java.simpleName)
            }
        }
    }
}
