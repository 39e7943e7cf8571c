/*
 * Constant tables of attribute identifiers, plus index constants naming positions within such
 * arrays. index0 to index2 are 0 to 2 and altIndex0 to altIndex1 are 0 to 1, and they must stay
 * aligned with the order of entries in the arrays they are used to read; reordering an array
 * silently shifts what each index selects.
 */
package resources;

public final class StyleableIds {
    public static final int index0 = 0;
    public static final int index1 = 1;
    public static final int index2 = 2;
    public static final int altIndex0 = 0;
    public static final int altIndex1 = 1;
    public static final int[] frameAttrs = { 0x10101a5, 0x101031f, 0x7f03002c };
    public static final int[] itemAttrs = { 0x7f0301c2, 0x7f0301c3, 0x7f0301c4, 0x7f0301c5, 0x7f0301c6, 0x7f0301c7, 0x7f0301c8 };
    public static final int[] viewAttrs = { 0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f0301c0, 0x7f0301c9, 0x7f0301ca, 0x7f0301cb, 0x7f030428 };
    public static final int[] radioAttrs = { 0x1010003, 0x10100d0, 0x10100d1 };
    public static final int[] listAttrs = { 0x1010003, 0x10100d1 };
    public static final int[] gradientAttrs = { 0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3, 0x10101a4, 0x1010201, 0x101020b, 0x1010510, 0x1010511, 0x1010512, 0x1010513 };
    public static final int[] buttonAttrs = { 0x10101a5, 0x1010514 };
}
