/*
 * Checks the range left on a chart's renderer after b() runs on a b built around that chart; fit
 * reads it back, null when none was set.
 */
package org.achartengine.internal.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.achartengine.internal.chart.k;
import org.achartengine.internal.model.SeriesSet;
import org.achartengine.internal.model.h;
import org.achartengine.internal.renderer.RangeRenderer;
import org.junit.Test;

public class FitZoomTest {
	static double[] fit(SeriesSet data, double[] initial) {
		RangeRenderer renderer = new RangeRenderer(initial);
		new b(new k(data, renderer)).b();
		return renderer.getRange();
	}

	@Test
	public void fitsEverySeriesWithAFortiethMargin() {
		SeriesSet data = new SeriesSet(new h(new double[] {0, 20}, new double[] {5, 25}),
				new h(new double[] {10, 40}, new double[] {-15, 0}));
		// Over both series x spans 0..40 and y spans -15..25; a fortieth of each 40-wide span is
		// 1, giving -1, 41, -16, 26.
		assertArrayEquals(new double[] {-1, 41, -16, 26}, fit(data, null), 1e-9);
	}

	@Test
	public void restoresTheInitialRangeAndLeavesAChartWithoutDataAlone() {
		double[] initial = {1, 2, 3, 4};
		SeriesSet data = new SeriesSet(new h(new double[] {0, 20}, new double[] {5, 25}));
		// An initial range wins over the data's bounds.
		assertArrayEquals(initial, fit(data, initial), 0);
		assertNull(fit(new SeriesSet(), null));
		assertNull(fit(null, null));
	}
}
