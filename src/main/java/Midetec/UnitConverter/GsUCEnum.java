/*
 * Groups the public enums that select the datum, the hemisphere directions and the transformation
 * factor.
 */
package Midetec.UnitConverter;

public class GsUCEnum
{
	public enum GsDatum 
	{
		WGS84,
		Indian1975;
	};

	public enum GsLatitudeDirection
	{
		North,
		South;
	};

	public enum GsLongtitudeDirection
	{
		East,
		West;
	};

	public enum GsTransformationFactor
	{
	    None,
	    L7017,
	    L7018,
	    OPP_L7017,
	    OPP_L7018,
	};
}
