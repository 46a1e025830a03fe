/*
 * Holds a mutable Cartesian point whose public X, Y and Z fields start at zero.
 */
package Midetec.UnitAdapter;

/**
 * 笛卡尔坐标系
 *
 */
public class Cartesian {

	public double X=0; 
	
	public double Y=0;
	
	public double Z=0;
}
