package Midetec.UnitAdapter;

/**
 * UTM坐标
 *
 */
public class UTM {

	public double Northing=0;//南北向值，y
	
	public double Easting=0;//东西向值，x
	
	public  double Height=0;//高程
}
