/*
 * Holds a mutable Web Mercator point whose public X and Y fields start at zero.
 */
package Midetec.UnitAdapter;

/**
 * Web墨卡托坐标系
 *
 */
public class WebMercator {
    
	public double X=0;
	
	public double Y=0;
}
