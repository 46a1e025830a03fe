package Midetec.UnitAdapter;

/**
 * 经纬度地理坐标
 *
 */
public class GCS {
    
	public double Latitude=0; //纬度
	
	public double Longitude=0; //经度
}
