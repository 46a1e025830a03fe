// Stand-in for AChartEngine's internals (org.achartengine.internal): a series of x, y points.
package org.achartengine.internal.model;

public class h {
    private double minX = Double.MAX_VALUE;
    private double maxX = -Double.MAX_VALUE;
    private double minY = Double.MAX_VALUE;
    private double maxY = -Double.MAX_VALUE;

    public h(double[] x, double[] y) {
        for (int i = 0; i < x.length; i++) {
            minX = Math.min(minX, x[i]);
            maxX = Math.max(maxX, x[i]);
            minY = Math.min(minY, y[i]);
            maxY = Math.max(maxY, y[i]);
        }
    }

    public double d() {
        return minX;
    }

    public double e() {
        return minY;
    }

    public double f() {
        return maxX;
    }

    public double g() {
        return maxY;
    }
}
