/*
 * Holds two observable integers, count and total, that both start at 0. Callers receive the
 * MutableLiveData objects themselves and can set them directly.
 */
package app.dialog;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class IntValueViewModel extends ViewModel {
  private final MutableLiveData<Integer> count = new MutableLiveData<>();
  private final MutableLiveData<Integer> total = new MutableLiveData<>();

  {
    total.setValue(0);
    count.setValue(0);
  }

  public final MutableLiveData<Integer> getCount() {
    return count;
  }

  public final MutableLiveData<Integer> getTotal() {
    return total;
  }
}
