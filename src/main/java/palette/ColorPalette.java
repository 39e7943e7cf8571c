/*
 * Looks up a colour by index modulo the list size, from either the fixed table or a list the
 * caller gives.
 */
package palette;

import java.util.List;

/**
 * Fixed palette of pie/chart colours, picked by index. Indexes past the end wrap around.
 */
public class ColorPalette {
    private static final int[] COLORS = {
            0xFF4FC3F7, 0xFFFFB74D, 0xFF81C784, 0xFFE57373,
            0xFFBA68C8, 0xFFFFF176, 0xFF4DB6AC, 0xFFF06292,
            0xFF7986CB, 0xFFA1887F, 0xFFAED581, 0xFF90A4AE
    };

    public static int getColor(int index) {
        // Negative indexes use their absolute value: with 12 colours, index 13 gives entry 1 and
        // index −2 gives entry 2.
        return COLORS[Math.abs(index) % COLORS.length];
    }

    /**
     * Takes the colour from the given list instead, wrapping the same way.
     */
    public static int pickColor(List<Integer> colors, int index) {
        // The list must not be empty, because a size of 0 makes the modulo throw
        // ArithmeticException.
        return colors.get(Math.abs(index) % colors.size());
    }
}
