/*
 * Turns a list view type into a PresenterBuilder: a root view, inflated from a layout or built in
 * code, with the presenters that will show the item attached to the root or to its children.
 * createItemHolder only builds and attaches; when the builder's bind is called later, it hands the
 * item to every presenter attached here. HomeAdPresenter fixes the ad card to ad type 1 of its
 * AdPresenter base.
 */
package adapter;

import com.caldazo.moon.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caldazo.ads.AdPresenter;
import com.caldazo.dark.presenter.InstructionsPresenter;
import com.caldazo.dark.presenter.LeftSeekBarPresenter;
import com.caldazo.dark.presenter.RightSeekBarPresenter;
import com.caldazo.dark.presenter.SettingPresenter;
import com.caldazo.dark.presenter.SoundPresenter;
import com.caldazo.dark.presenter.SwitchPresenter;
import com.caldazo.dark.presenter.ThemePresenter;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WRecyclerView;

import app.lifecycle.PresenterBuilder;
import app.sound.ui.MixedItemHolder;
import app.sound.ui.MixedSoundHolder;
import app.sound.ui.SoundBeanHolder;
import app.sound.ui.SoundHolder;
import app.sound.ui.TitleHolder;

/**
 * The app's list adapter: maps each card type to its layout and presenters. Types it does not
 * know (the 6660xx built-ins among them) are left to WRecyclerView.
 */
public class HomeCardAdapter extends WRecyclerView.WRecyclerAdapter {

    @Override
    protected PresenterBuilder createItemHolder(ViewGroup parent, int viewType) {
        // Every call makes a fresh view and fresh presenter instances, so no presenter is shared
        // between two rows. Any type not listed here yields null.
        switch (viewType) {
            case 1000:
                // One view with three presenters: SwitchPresenter takes the whole row, and the
                // setting and sound presenters attach to child views found by id. item_switch must
                // therefore contain both ids.
                return new PresenterBuilder(inflate(parent, R.layout.item_switch))
                        .add(new SwitchPresenter())
                        .add(R.id.setting_entry, new SettingPresenter())
                        .add(R.id.sound_entry, new SoundPresenter());
            case 1002:
                // Types 1002 and 1003 inflate the same seek-bar layout and differ only in the
                // presenter that drives it.
                return new PresenterBuilder(inflate(parent, R.layout.item_seek_bar))
                        .add(new LeftSeekBarPresenter());
            case 1003:
                return new PresenterBuilder(inflate(parent, R.layout.item_seek_bar))
                        .add(new RightSeekBarPresenter());
            case 1004:
                return new PresenterBuilder(inflate(parent, R.layout.item_instructions))
                        .add(new InstructionsPresenter());
            case 1005:
                return new PresenterBuilder(inflate(parent, R.layout.item_theme))
                        .add(new ThemePresenter());
            case 1007:
                return new PresenterBuilder(inflate(parent, R.layout.item_title))
                        .add(new TitleHolder());
            case 1008:
                return new PresenterBuilder(inflate(parent, R.layout.item_mixed_sound))
                        .add(new MixedSoundHolder());
            case 1009:
                return new PresenterBuilder(inflate(parent, R.layout.item_sound_bean))
                        .add(new SoundBeanHolder());
            case 1010:
                return new PresenterBuilder(inflate(parent, R.layout.item_mixed))
                        .add(new MixedItemHolder());
            case 1011:
                return new PresenterBuilder(inflate(parent, R.layout.item_sound))
                        .add(new SoundHolder());
            case 2000:
                // The ad presenter inflates the item's own layout into this container on bind.
                FrameLayout container = new FrameLayout(parent.getContext());
                // The container is built in code rather than inflated against the parent, so it
                // gets its size params here: the full width of the list, and the height of
                // whatever the ad puts inside it.
                container.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new PresenterBuilder(container)
                        .add(new HomeAdPresenter());
            default:
                return null;
        }
    }

    private static View inflate(ViewGroup parent, int layoutRes) {
        // Every layout case goes through this one helper, so row inflation can be changed in one
        // place.
        return ViewUtils.inflateChild(parent, layoutRes);
    }

    /**
     * The home card's ad: a large native template.
     */
    static class HomeAdPresenter extends AdPresenter {
        @Override
        public int getAdType() {
            return 1;
        }
    }
}
