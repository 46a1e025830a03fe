/*
 * Returns a cached TransformationFactor holding X, Y and Z differences for a
 * GsTransformationFactor. On the first request a new factor is filled and stored in a static
 * HashMap. Later requests reuse that stored object.
 */
package Midetec.UnitConverter;

import Midetec.UnitConverter.GsUCEnum.GsTransformationFactor;

import java.util.HashMap;

class GsTransformationFactorBuilder
{
	private static HashMap<GsTransformationFactor,TransformationFactor> _transFactor =
		new HashMap<GsTransformationFactor,TransformationFactor>();

	static TransformationFactor BuildTransformationFactor(GsTransformationFactor factor)
	{
		TransformationFactor tr;
		if(_transFactor.containsKey(factor))
		{
			tr = _transFactor.get(factor);
		}
		else
		{
			tr = new TransformationFactor();
			// None, and any value without a case, keeps the constructor's zero differences, and
			// that zero factor is cached too.
			switch(factor)
			{
			case L7017:
				tr.Diff_X = 206;
				tr.Diff_Y = 837;
				tr.Diff_Z = 295;
				break;
			case L7018:
				tr.Diff_X = 204.5;
				tr.Diff_Y = 837.9;
				tr.Diff_Z = 294.8;
				break;
			// The OPP_ entries are the exact negations of L7017 and L7018.
			case OPP_L7017:
				tr.Diff_X = -206;
				tr.Diff_Y = -837;
				tr.Diff_Z = -295;
				break;
			case OPP_L7018:
				tr.Diff_X = -204.5;
				tr.Diff_Y = -837.9;
				tr.Diff_Z = -294.8;
				break;
			}
			_transFactor.put(factor,tr);
		}

		return tr;
	}
}
