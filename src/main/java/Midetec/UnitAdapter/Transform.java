package Midetec.UnitAdapter;

/**
 * 坐标转换
 *
 */
public class Transform {

	public double NewX=0; //转换后X
	
	public double NewY=0; //转换后Y
	
	public double NewZ=0; //转换后Z
}
