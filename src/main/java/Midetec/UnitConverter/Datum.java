/*
 * Holds ellipsoid and projection inputs that are assigned field by field, and derives from them in
 * Init the eccentricity powers, series coefficients and third-flattening terms. Init reads the
 * seven uppercase inputs once and caches the results, so it must run after they are all set. Later
 * changes to an input have no effect until Init is called again.
 */
package Midetec.UnitConverter;

class Datum
{
	double SEMI_MAJOR_AXIS;
	double INVERSE_FLATTENING;
	double FALSE_EASTING;
	double FALSE_NORTHING;
	double K0;
	double ZONE_WIDTH;
	double MERIDIAN_OF_ZONE;

	double f;
	double e2;    /* Eccentricity squared         */
	double e4, e6;
	double long_of_west, meridian_of_zone_o;
	double a0, a2, a4, a6;
	double b;
	double e;
	double sec_e2, sec_e;
	double n,nx2, 
		nx3, nx4;
	double g;

	void Init()
	{
		f = (1.0 / (INVERSE_FLATTENING));
		// For an inverse flattening of 298.257223563, f ≈ 0.0033528 and e2 = 2f − f² ≈ 0.0066944.
		e2 = ((2.0 * f) - (f * f));
		e4 = (e2 * e2);
		e6 = (e2 * e4);

		// With MERIDIAN_OF_ZONE −177 and ZONE_WIDTH 6, long_of_west is −186 and meridian_of_zone_o
		// is −183.
		this.long_of_west = (this.MERIDIAN_OF_ZONE - (1.5 * this.ZONE_WIDTH));
		this.meridian_of_zone_o = (this.long_of_west + (this.ZONE_WIDTH/2.0));
		this.a0 = (1.0 - ( (e2) / 4.0) - ( (3.0 * e4) / 64.0) - ( (5.0 * e6) / 256.0));
		this.a2 = ( (3.0 / 8.0) * (e2 + (e4 / 4.0) + ( (15.0 * e6) / 128.0)));
		this.a4 = ( (15.0 / 256.0) * (e4 + ( (3.0 * e6) / 4.0)));
		this.a6 = ( (35.0 * e6) / 3072.0);
		this.b = (SEMI_MAJOR_AXIS * (1.0 - f));
		this.e = Math.sqrt(e2);
		this.sec_e2 = e2/(1-e2); 
		this.sec_e = Math.sqrt(sec_e2);

		n = ((SEMI_MAJOR_AXIS - this.b) / (SEMI_MAJOR_AXIS + this.b));
		this.nx2 = n * n;
		this.nx3 = nx2 * n;
		this.nx4 =  nx2 * nx2;
		this.g =  AngleUtil.Degree2Radian(SEMI_MAJOR_AXIS *
			(1.0 - n) * (1.0 - nx2) *
			(1.0 + ( (9.0 * nx2) / 4.0) +
			( (225.0 * nx4) / 64.0)));
	}
}
