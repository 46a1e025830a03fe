/*
 * Fits a range around every series from a.f().b(), pads it slightly and passes it to b.c. When
 * b.ag() holds, it passes b.ah() to b.c instead.
 */
package org.achartengine.internal.a;

import org.achartengine.internal.chart.k;
import org.achartengine.internal.model.h;

public class b extends a {
    public b(k chart) {
        super(chart);
    }

    public void b() {
        if (a.f() != null) {
            if (b.ag()) {
                b.c(b.ah());
            } else {
                h[] series = a.f().b();
                int length = series.length;
                // With no series, or when a.f() is null, b.c is not called.
                if (length > 0) {
                    double minX = series[0].d();
                    double maxX = series[0].f();
                    // Seeding with a.b() means minY can never end above that value.
                    double minY = Math.min(a.b(), series[0].e());
                    double maxY = series[0].g();
                    for (int i = 1; i < length; i++) {
                        minX = Math.min(minX, series[i].d());
                        maxX = Math.max(maxX, series[i].f());
                        minY = Math.min(minY, series[i].e());
                        maxY = Math.max(maxY, series[i].g());
                    }
                    // pad the fitted range by 1/40 of its span on each side
                    double xMargin = Math.abs(maxX - minX) / 40.0d;
                    // For example, X from 0 to 80 gives xMargin 2 and a range of -2 to 82; a zero
                    // span gives no padding.
                    double yMargin = Math.abs(maxY - minY) / 40.0d;
                    b.c(new double[]{minX - xMargin, xMargin + maxX, minY - yMargin, maxY + yMargin});
                }
            }
        }
    }
}
