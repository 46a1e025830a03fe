/*
 * Creates and caches one Datum per GsDatum value. The first request fills a new Datum with fixed
 * ellipsoid and projection constants, runs Init, and stores it in a static Hashtable. Every later
 * request for that value returns the same shared object.
 */
package Midetec.UnitConverter;

import Midetec.UnitConverter.GsUCEnum.GsDatum;

import java.util.Hashtable;

class GsDatumBuilder
{
	private static Hashtable<GsDatum,Datum> _datums = new Hashtable<GsDatum, Datum>();

	static Datum BuildDatum(GsDatum datumType)
	{
		Datum ret = null;
		// A null datumType makes Hashtable.containsKey throw NullPointerException.
		if(_datums.containsKey(datumType))
		{
			ret = _datums.get(datumType);
		}
		else
		{
			Datum datum;
			// A GsDatum value without a case here leaves ret null, and nothing is cached for it.
			switch(datumType)
			{
			case WGS84:
				datum = BuildWGS84();
				_datums.put(datumType,datum);
				ret = datum;
				break;
			case Indian1975:
				datum = BuildIndian1975();
				_datums.put(datumType,datum);
				ret = datum;
				break;
			}
		}
		return ret;
	}

	private static Datum BuildWGS84()
	{
		Datum datum = new Datum();
		datum.SEMI_MAJOR_AXIS = 6378137.0; 
		datum.INVERSE_FLATTENING = 298.257223563;
		datum.FALSE_EASTING = 500000.0;
		datum.FALSE_NORTHING = 0.0;
 		datum.K0 = 0.9996;
        datum.ZONE_WIDTH = 6.0;
		datum.MERIDIAN_OF_ZONE = -177.0;
		datum.Init();
		return datum;
	}

	private static Datum BuildIndian1975()
	{
		Datum datum = new Datum();
		datum.SEMI_MAJOR_AXIS = 6377276.345; 
		datum.INVERSE_FLATTENING = 300.8017;
		datum.FALSE_EASTING = 500000.0;
		datum.FALSE_NORTHING = 0.0;
 		// Both datums use the same projection settings and differ only in semi-major axis and
 		// inverse flattening.
 		datum.K0 = 0.9996;
        datum.ZONE_WIDTH = 6.0;
		datum.MERIDIAN_OF_ZONE = -177.0;
		datum.Init();
		return datum;
	}
}
