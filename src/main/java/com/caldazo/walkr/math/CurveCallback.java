package com.caldazo.walkr.math;

/**
 * Optional hook of MathCurveView.buildCurvePoints; every caller passes null.
 */
public interface CurveCallback {
}
