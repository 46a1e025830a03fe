// Stand-in for AChartEngine's internals (org.achartengine.internal): the shown range of a chart.
package org.achartengine.internal.renderer;

public class RangeRenderer {
    private final double[] initialRange;
    private double[] range;

    /** initialRange: {minX, maxX, minY, maxY}, or null when none is set */
    public RangeRenderer(double[] initialRange) {
        this.initialRange = initialRange;
    }

    public boolean ag() {
        return initialRange != null;
    }

    public double[] ah() {
        return initialRange;
    }

    public void c(double[] range) {
        this.range = range;
    }

    public double[] getRange() {
        return range;
    }
}
