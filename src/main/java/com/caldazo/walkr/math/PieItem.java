/*
 * A mutable record with public fields and no constructor logic, so a new item starts with index 0
 * and a null name and percent.
 */
package com.caldazo.walkr.math;

import java.math.BigDecimal;

/**
 * One pie slice: its palette index, label and share of the whole as a fraction (0..1).
 */
public class PieItem {
    public int colorIndex;
    public String name;
    public BigDecimal percent;
}
