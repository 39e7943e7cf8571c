package app.dialog;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.s_2;

public final class IntValueViewModel extends b0_2 {
  private final s_2<Integer> count = new s_2<>();
  private final s_2<Integer> total = new s_2<>();

  {
    total.k(0);
    count.k(0);
  }

  public final s_2<Integer> getTotal() {
    return total;
  }
}
