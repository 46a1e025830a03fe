// Stand-in for AChartEngine's internals (org.achartengine.internal): the parent of the chart tools.
package org.achartengine.internal.a;

import org.achartengine.internal.chart.k;
import org.achartengine.internal.renderer.RangeRenderer;

public class a {
    protected k a;
    protected RangeRenderer b;

    public a(k chart) {
        a = chart;
        b = chart.getRenderer();
    }
}
