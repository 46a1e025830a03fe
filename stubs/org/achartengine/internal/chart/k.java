// Stand-in for AChartEngine's internals (org.achartengine.internal): a chart of series.
package org.achartengine.internal.chart;

import org.achartengine.internal.model.SeriesSet;
import org.achartengine.internal.renderer.RangeRenderer;

public class k {
    private final SeriesSet dataset;
    private final RangeRenderer renderer;

    public k(SeriesSet dataset, RangeRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public SeriesSet f() {
        return dataset;
    }

    public RangeRenderer getRenderer() {
        return renderer;
    }

    /** the lowest y the chart must show; none */
    public double b() {
        return Double.MAX_VALUE;
    }
}
