/*
 * Carries three coordinate differences, which are zero by default or set through the second
 * constructor.
 */
package Midetec.UnitConverter;

class TransformationFactor
{
	double Diff_X;
	double Diff_Y;
	double Diff_Z;

	TransformationFactor()
	{
		Diff_X = 0;
		Diff_Y = 0;
		Diff_Z = 0;
	}

	TransformationFactor(double diffX, double diffY, double diffZ)
	{
		Diff_X = diffX;
		Diff_Y = diffY;
		Diff_Z = diffZ;
	}
}
