/*
 * Each LiveData is seeded once from ThemeSettings, when the view model is created. Later changes
 * reach observers only through setValue or postValue on these objects.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import theme.ThemeSettings

/**
 * State the home cards share: the filter switch and the filter theme. Both start from the stored
 * settings, so observers draw the current state as soon as they subscribe.
 */
class SharedViewModel : ViewModel() {
    private val switchState = MutableLiveData(ThemeSettings.getInstance().isMoonSwitchOn())
    private val themeData = MutableLiveData(ThemeSettings.getInstance().getFilterTheme())

    /**
     * Returned as MutableLiveData, so any card holding the view model can change the switch state
     * for every observer.
     */
    fun getSwitchState(): MutableLiveData<Boolean> = switchState

    fun getThemeData(): MutableLiveData<String> = themeData
}
