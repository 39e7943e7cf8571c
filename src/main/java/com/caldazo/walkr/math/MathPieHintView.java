/*
 * Builds a legend of exactly rowCount inflated rows, each with a color swatch, a name and a
 * percentage, separated by 8dp spacer views. Rows beyond the end of the item list get placeholder
 * text and the secondary text color. The swatch colors come from the list given to setColors when
 * there is one, so setColors must be called before setItems to affect them.
 */
package com.caldazo.walkr.math;

import com.caldazo.moon.R;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.RectColorLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import palette.ColorPalette;

public class MathPieHintView extends LinearLayout implements ThemeManager.ThemeListener {
    private int rowCount;
    private List<RectColorLayout> rows;
    private List<PieItem> items;
    private List<Integer> colors;

    private int colorAt(int index) {
        if (colors != null) {
            return ColorPalette.pickColor(colors, index);
        }
        return ColorPalette.getColor(index);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    @SuppressLint("SetTextI18n")
    public void setItems(List<PieItem> items) {
        this.items = items;
        // Clearing first makes repeated setItems calls replace the rows rather than add to them.
        rows.clear();
        removeAllViews();
        for (int i = 0; i < rowCount; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.pie_hint_item, this, false);
            RectColorLayout colorView = view.findViewById(R.id.hint_color);
            ThemeTextView labelView = view.findViewById(R.id.hint_label);
            ThemeTextView percentView = view.findViewById(R.id.hint_percent);

            if (i < items.size()) {
                colorView.setColor(colorAt(items.get(i).colorIndex));
                labelView.setText(items.get(i).name);
                // percent is a fraction. It is scaled by 100 and rounded up to two decimals, so
                // 0.123456 shows as 12.35%.
                percentView.setText(items.get(i).percent.multiply(new BigDecimal(100)).setScale(2, RoundingMode.UP).toPlainString() + "%");
            } else {
                colorView.setColor(ThemeManager.getInstance().getTextColorSecondary());
                labelView.setText("----");
                labelView.setColorMode(6);
                percentView.setText("0.00%");
                percentView.setColorMode(6);
            }

            addView(view);
            // No spacer follows the last row.
            if (i != rowCount - 1) {
                LayoutParams spacerParams = new LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewUtils.dpToPx(8f, getContext())
                );
                addView(new View(getContext()), spacerParams);
            }
            // rows holds only the swatch views, one per row, placeholders included.
            rows.add(colorView);
        }
    }

    protected MathPieHintView() {
        super(null);
    }
}
