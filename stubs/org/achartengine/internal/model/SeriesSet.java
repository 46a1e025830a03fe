// Stand-in for AChartEngine's internals (org.achartengine.internal): the series of a chart.
package org.achartengine.internal.model;

public class SeriesSet {
    private final h[] series;

    public SeriesSet(h... series) {
        this.series = series;
    }

    public h[] b() {
        return series;
    }
}
