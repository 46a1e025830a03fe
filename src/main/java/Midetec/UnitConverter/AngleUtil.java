/*
 * Static helpers convert between degrees and radians, and compute an azimuth in degrees using
 * Radian2Degree.
 */
package Midetec.UnitConverter;

//角度与弧度相关的工具类
public class AngleUtil {
	//弧度转角度
	public static double Radian2Degree(double radian){
        return 180.0 * radian / Math.PI;
    }

	//角度转弧度
    public static double Degree2Radian(double angle){
        return angle * Math.PI / 180.0;
    }
    
    //计算方位角
    public static double Azimuth(double x1,double y1,double x2,double y2){
        double dX = x2 - x1;
        double dY = y2 - y1;
        double ret = -999;
        // Angles run clockwise from the +Y axis: (0,0)→(1,0) gives π/2−atan(0) = 90°, and
        // (0,0)→(-1,0) gives 270°.
        if (dX > 0){
           ret=  Math.PI / 2 - Math.atan(dY / dX);
        }else if (dX < 0){
           ret= 3 * Math.PI / 2 - Math.atan(dY / dX);
        }else{
            if (dY > 0){
                ret=  0;
            }
            else if (dY < 0){
                ret = Math.PI;
            }
            else{
            	// Coincident points have no direction, so -999 is returned without conversion.
            	return -999;
            }
        }
        return Radian2Degree(ret);
    }
}
