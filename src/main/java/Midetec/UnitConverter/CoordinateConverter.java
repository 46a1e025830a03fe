/*
 * Converts positions between UTM grid coordinates, geographic latitude/longitude, earth-centred
 * Cartesian XYZ and Web Mercator, all through stateless static methods. Each method fetches its
 * ellipsoid parameters by calling GsDatumBuilder.BuildDatum, and datum shifts come from
 * GsTransformationFactorBuilder. The datum-change methods chain the primitives in a fixed order:
 * UTM2LL (grid to geographic), then LL2Cartesian (to XYZ), then Transform (add the shift), then
 * Cartesian2LL or CalcHeight, and for UTM output finally LL2UTM. Several methods catch and discard
 * exceptions, so a failure shows up as a zero-filled or partly filled result object.
 */
package Midetec.UnitConverter;

import Midetec.UnitAdapter.Cartesian;
import Midetec.UnitAdapter.GCS;
import Midetec.UnitAdapter.Transform;
import Midetec.UnitAdapter.UTM;
import Midetec.UnitAdapter.WebMercator;

//空间坐标系转换工具类
public class CoordinateConverter {
	
	//计算UTM投影带号
    public static int Zone(GsUCEnum.GsLongtitudeDirection eLonDir, double ddLongitude){
        	// Stays 0 if anything in the try block throws.
        	int ret=0;
        	try{
        		 if (eLonDir == GsUCEnum.GsLongtitudeDirection.East) {
        			 // Eastern longitudes map to zones 31 and up, for example 117 gives (int)19.5
        			 // + 31 = 50.
        			 ret= (int) (ddLongitude / 6) + 31;
        		 }else {
        			 // Here the longitude is expected to be signed negative, for example -75 gives
        			 // 1 + (int)(105/6) = 1 + 17 = 18.
        			 ret= 1 + (int)((180 + ddLongitude) / 6);
        		 }
        	}catch(Exception e){
        		
        	}
        	return ret;
       
    }
	
    public static UTM UTM2UTM(GsUCEnum.GsDatum fromDatumType, double fromEasting, double fromNorthing, int fromZone,
    		GsUCEnum.GsDatum toDatumType, int toZone) {
        // Same conversion with no datum shift factor.
        return UTM2UTM(fromDatumType, fromEasting, fromNorthing, fromZone,toDatumType, toZone, GsUCEnum.GsTransformationFactor.None);
    }
    
    public static UTM UTM2UTM(GsUCEnum.GsDatum fromDatumType, double fromEasting, double fromNorthing, int fromZone,GsUCEnum.GsDatum toDatumType, int toZone, GsUCEnum.GsTransformationFactor transType){
        
    	// Every exception in the chain is swallowed, so the caller gets whatever was last assigned
    	// to ret, which is all zeros if a step before LL2UTM fails.
    	UTM ret = new UTM();
    	
    	GCS gcs = new GCS();//源坐标系下的地理坐标
    	GCS newGcs=new GCS();//目标坐标系下地理坐标
    	
    	Cartesian cartesian=new Cartesian();
    	Transform transform=new Transform();
    	
        try{
        	
        		// The grid position is first turned into latitude/longitude on the source
        		// ellipsoid, because the datum shift is applied in Cartesian space.
        		gcs = UTM2LL(fromDatumType, fromEasting, fromNorthing, fromZone);
        		
        		TransformationFactor tranFact=GsTransformationFactorBuilder.BuildTransformationFactor(transType);
        		
    			cartesian=LL2Cartesian(fromDatumType,gcs.Latitude,gcs.Longitude);
    			// The shift is a pure translation of the XYZ point by the factor's three offsets.
    			transform=Transform(cartesian.X,cartesian.Y,cartesian.Z,tranFact.Diff_X,tranFact.Diff_Y,tranFact.Diff_Z);
    			
    			newGcs=Cartesian2LL(toDatumType,transform.NewX,transform.NewY,transform.NewZ);
    			
    			// Reprojects the shifted geographic point into the requested target zone, which
    			// may differ from fromZone.
    			ret=LL2UTM(toDatumType,newGcs.Latitude,newGcs.Longitude,toZone);
    		
        }catch(Exception e){
        	
        }

        
        //返回目标坐标
       return ret;
    }
    
    public static UTM UTM2UTM(GsUCEnum.GsDatum fromDatumType, double fromEasting, double fromNorthing, int fromZone,double fromHeight,GsUCEnum.GsDatum toDatumType, int toZone,GsUCEnum.GsTransformationFactor transType){

        // Differs from the overload above by carrying fromHeight through the Cartesian step, so
        // the shift also changes the returned height.
        UTM ret = new UTM();
        
        GCS gcs =new GCS();//源坐标系下的地理坐标
        GCS newGcs = new GCS();//目标坐标系下地理坐标
        
        Cartesian cartesian = new Cartesian();
        Transform transform = new Transform();
        
       
            try{
            	gcs = UTM2LL(fromDatumType, fromEasting, fromNorthing, fromZone);
            	
            	TransformationFactor tranFact=GsTransformationFactorBuilder.BuildTransformationFactor(transType);
            	
            	// Including the height puts the point above or below the ellipsoid before the
            	// shift, and CalcHeight recovers it afterwards.
            	cartesian=LL2CartesianWithHeight(fromDatumType,gcs.Latitude,gcs.Longitude,fromHeight);
            	transform=Transform(cartesian.X,cartesian.Y,cartesian.Z,tranFact.Diff_X,tranFact.Diff_Y,tranFact.Diff_Z);
            	//计算高程
            	double retHeight= CalcHeight(toDatumType, transform.NewX, transform.NewY, transform.NewZ);
  
            	//经纬度的转换是向地心的单位向量，将单位向量与高程值相乘后点为XYZ
            	//XYZ通过其他参数反算经纬度
            	//反算经纬度
            	newGcs=Cartesian2LL(toDatumType, transform.NewX, transform.NewY, transform.NewZ);
            	
            	//根据目标带号，计算中央子午线，按照考虑大地变形的投影公式的正算公式，获得目标投影坐标系下的UTM
            	ret=LL2UTM(toDatumType, newGcs.Latitude, newGcs.Longitude, toZone);
            	// LL2UTM builds a new UTM with Height 0, so the computed height has to be copied
            	// in after that call.
            	ret.Height=retHeight;
            	
            }catch(Exception e){
            	
            }
            
          // Any exception is swallowed, so a failure before LL2UTM returns zeros, Height included.
          return ret;

    }
    
    public static GCS UTM2LL(GsUCEnum.GsDatum fromDatumType, double fromEasting, double fromNorthing, int fromZone,GsUCEnum.GsDatum toDatumType, int toZone){
        
    	// Same conversion with no datum shift factor.
    	return UTM2LL(fromDatumType, fromEasting, fromNorthing, fromZone,toDatumType, toZone, GsUCEnum.GsTransformationFactor.None);
    }
    
    /**
     * Applies the same source-grid to XYZ to shifted-XYZ chain as UTM2UTM but stops at
     * target-datum latitude/longitude instead of reprojecting.
     */
    public static  GCS UTM2LL(GsUCEnum.GsDatum fromDatumType, double fromEasting, double fromNorthing, int fromZone,GsUCEnum.GsDatum toDatumType, int toZone, GsUCEnum.GsTransformationFactor transType){
        
    	GCS ret=new GCS();
        
        //1 计算源坐标系下的地理坐标
    	GCS gcs =new GCS();

    	Cartesian cartisian=new Cartesian();
    	Transform transform=new Transform();
    	
            try{
            	//1 计算源坐标系下的地理坐标
            	gcs=UTM2LL(fromDatumType, fromEasting, fromNorthing, fromZone);
            	
            	TransformationFactor tranFact=GsTransformationFactorBuilder.BuildTransformationFactor(transType);
            	
            	//2 计算目标坐标系下的地理坐标
            	cartisian=LL2Cartesian(fromDatumType, gcs.Latitude, gcs.Longitude);
            	transform=Transform(cartisian.X,cartisian.Y,cartisian.Z,tranFact.Diff_X,tranFact.Diff_Y,tranFact.Diff_Z);
            	// Exceptions are swallowed, leaving ret at Latitude=0 and Longitude=0 on failure.
            	ret=Cartesian2LL(toDatumType, transform.NewX, transform.NewY,transform.NewZ);	
            }catch(Exception e){
            	
            }
        
       return ret;
    }
    
	public static WebMercator LLT2WebMercator(double lat,double lon){
		
		WebMercator ret=new WebMercator();
		
	    // π·6378137 is half the circumference of a sphere with that radius, so longitude ±180 maps
	    // to X = ±originShift.
	    double originShift = 2 * Math.PI * 6378137 / 2.0;
	 
	    ret.X= lon * originShift / 180.0;
	    
	    // Mercator y in degrees: ln(tan((90+lat)·π/360)) divided by π/180. At lat 0 this is
	    // ln(tan(π/4)) = ln 1 = 0, so the equator maps to Y=0.
	    ret.Y=  Math.log(Math.tan((90 + lat) * Math.PI / 360.0)) / (Math.PI / 180.0);
	ret.Y=    ret.Y * originShift / 180.0;
	    return ret;
	}
	
	
	/**
	 * Reverses LLT2WebMercator: scales X and Y back to degree units, then undoes the Mercator
	 * stretch for latitude.
	 */
	public static GCS WebMercator2LL(double x, double y){
		
		GCS ret=new GCS();
	    double originShift = 2.0037508342789244E7;
	    ret.Longitude = (x / originShift) * 180.0;
	    ret.Latitude = (y / originShift) * 180.0;
	    // Latitude goes through atan and exp of the scaled value in radians to invert the
	    // logarithmic projection, then back to degrees.
	    ret.Latitude = 57.295779513082323D * (
	      2 * Math.atan(Math.exp(ret.Latitude * Math.PI / 180.0)) - 1.5707963267948966D);
	    return ret;
	}
    
    //经纬度转UTM
    public static UTM LL2UTM(GsUCEnum.GsDatum datumType, double ddLat, double ddLon, int zone){
        // Implements the forward transverse-Mercator series: easting from odd powers of the
        // longitude offset, northing from the meridian arc length plus even powers. A failure
        // leaves Easting and Northing at 0.
        UTM ret = new UTM();
        
        double lat = ddLat;

        double lon = ddLon;

        try{
            //初始化椭球参数和特殊常数

            //根据地理坐标系统类型选择采用相应的椭球库实例
            //根据高斯投影正算公式进行计算各项因子的初始化
        	Datum datum=GsDatumBuilder.BuildDatum(datumType);

            // Powers of cos, tan and the longitude offset are precomputed once because each series
            // term reuses them.
            double rad_lat = AngleUtil.Degree2Radian(lat);
            double sin_lat = Math.sin(rad_lat);
            double sin_2_lat = Math.sin(2 * rad_lat);
            double sin_4_lat = Math.sin(4 * rad_lat);
            double sin_6_lat = Math.sin(6 * rad_lat);

            double cos_lat_1 = Math.cos(rad_lat);
            double cos_lat_2 = cos_lat_1 * cos_lat_1;
            double cos_lat_3 = cos_lat_2 * cos_lat_1;
            double cos_lat_4 = cos_lat_2 * cos_lat_2;
            double cos_lat_5 = cos_lat_3 * cos_lat_2;
            double cos_lat_6 = cos_lat_3 * cos_lat_3;//平方
            double cos_lat_7 = cos_lat_4 * cos_lat_3;
            //子午圈曲率半径与卯酉圈曲率半径
            double rho = datum.SEMI_MAJOR_AXIS * (1 - datum.e2) /
                Math.pow(1 - datum.e2 * sin_lat * sin_lat, 1.5);

            double nu = datum.SEMI_MAJOR_AXIS / Math.pow(1 - datum.e2 * sin_lat * sin_lat, 0.5);

            // The central meridian is derived from the caller's zone, not from the longitude, so a
            // point can be projected into a neighbouring zone.
            double central_meridian_0 = zone * datum.ZONE_WIDTH + datum.meridian_of_zone_o;

            double diff_lon = AngleUtil.Degree2Radian(lon - central_meridian_0);
            double diff_lon_1 = diff_lon;
            double diff_lon_2 = diff_lon_1 * diff_lon_1;
            double diff_lon_3 = diff_lon_2 * diff_lon_1;
            double diff_lon_4 = diff_lon_2 * diff_lon_2;
            double diff_lon_5 = diff_lon_3 * diff_lon_2;
            double diff_lon_6 = diff_lon_3 * diff_lon_3;
            double diff_lon_7 = diff_lon_4 * diff_lon_3;
            double diff_lon_8 = diff_lon_4 * diff_lon_4;

            // Ratio of the prime-vertical radius to the meridian radius; it appears at every order
            // of the series.
            double psi_1 = nu / rho;
            double psi_2 = psi_1 * psi_1;
            double psi_3 = psi_2 * psi_1;
            double psi_4 = psi_2 * psi_2;


            double tan_lat_1 = Math.tan(rad_lat);
            double tan_lat_2 = tan_lat_1 * tan_lat_1;
            double tan_lat_4 = tan_lat_2 * tan_lat_2;
            double tan_lat_6 = tan_lat_4 * tan_lat_2;



            //计算投影坐标  :根据UTM正算公式，考虑大地变形改正

            double east_1_term = nu * diff_lon_1 * cos_lat_1;
            // Higher-order easting terms correct the first-order term nu·Δλ·cosφ as the longitude
            // offset grows.
            double east_2_term = nu * diff_lon_3 * cos_lat_3 * (psi_1 - tan_lat_2) / 6.0;
            double east_3_term = nu * diff_lon_5 * cos_lat_5 * (4 * psi_3 * (1 - 6 * tan_lat_2) +
                (1 + 8 * tan_lat_2) * psi_2 - 2 * tan_lat_2 * psi_1 + tan_lat_4) / 120.0;
            double east_4_term = nu * diff_lon_7 * cos_lat_7 * (61 - 479 * tan_lat_2 +
                179 * tan_lat_4 - tan_lat_6) / 5040.0;
            double sum_east_term = east_1_term + east_2_term + east_3_term + east_4_term;
            // Scaling by K0 is applied once to the whole sum rather than to each term.
            double sum_east_term_K0 = datum.K0 * sum_east_term;

            // Meridian arc length from the equator: a·(a0·φ − a2·sin2φ + a4·sin4φ − a6·sin6φ),
            // with the coefficients taken from the datum.
            double md_1_term = datum.SEMI_MAJOR_AXIS * datum.a0 * rad_lat;
            double md_2_term = -1 * (datum.SEMI_MAJOR_AXIS * datum.a2 * sin_2_lat);
            double md_3_term = datum.SEMI_MAJOR_AXIS * datum.a4 * sin_4_lat;
            double md_4_term = -1 * (datum.SEMI_MAJOR_AXIS * datum.a6 * sin_6_lat);

            double sum_md = md_1_term + md_2_term + md_3_term + md_4_term;

            double north_1_term = nu * sin_lat * diff_lon_2 * cos_lat_1 / 2;
            double north_2_term = nu * sin_lat * diff_lon_4 * cos_lat_3 * (4 * psi_2 + psi_1 - tan_lat_2) / 24.0;
            double north_3_term = nu * sin_lat * diff_lon_6 * cos_lat_5 * (8 * psi_4 *
            		   (11 - 24 * tan_lat_2) -
                   28 * psi_3 * (1 - 6 * tan_lat_2) +
                   (1 - 32 * tan_lat_2) * psi_2 -
                   2 * tan_lat_2 * psi_1 +
                   tan_lat_4) / 720.0;
            double north_4_term = nu * sin_lat * diff_lon_8 * cos_lat_7 *
                (1385 - 3111 * tan_lat_2 + 543 * tan_lat_4 - tan_lat_6) / 40320.0;
            // At the central meridian Δλ=0, so every east and north series term vanishes and the
            // result is Easting=FALSE_EASTING, Northing=FALSE_NORTHING + K0·sum_md; at latitude 0
            // the arc and all north terms are also zero.
            double sum_north_term = sum_md + north_1_term + north_2_term + north_3_term + north_4_term;
            double sum_north_term_K0 = datum.K0 * sum_north_term;

            ret.Easting = datum.FALSE_EASTING + sum_east_term_K0;
            ret.Northing =datum.FALSE_NORTHING + sum_north_term_K0;
            
        }
        catch (Exception e){
        	
        }
        return ret;
    }
    
    //UTM投影坐标转换为经纬度
    public static GCS UTM2LL(GsUCEnum.GsDatum datumType, double currentEasting, double currentNorthing, int zone){
        
    	// Inverse projection: removes the false origin and scale, estimates a footpoint latitude
    	// from the northing, then corrects latitude and longitude with series in the scaled
    	// easting. A failure leaves both values at 0.
    	GCS ret = new GCS();
        
        double easting = currentEasting;
        
        double northing = currentNorthing;
        
        try{
        	//1根据地理坐标系统类型选择采用相应的椭球库实例
            //2根据高斯投影反算公式进行计算各项因子的初始化
        	Datum datum=GsDatumBuilder.BuildDatum(datumType);
        	
            // E keeps the K0 scale because the latitude terms divide by K0 themselves, while mE is
            // unscaled for the x powers.
            double E = easting - datum.FALSE_EASTING;
            double N = northing - datum.FALSE_NORTHING ;
            double mE = E / datum.K0;
            double mN = N / datum.K0;
            // mN/g is treated as an angle in degrees and converted to radians as the first
            // approximation of the footpoint latitude.
            double sigma = AngleUtil.Degree2Radian(mN / datum.g);
            double sigma2 = 2 * sigma;
            double sigma4 = 4 * sigma;
            double sigma6 = 6 * sigma;
            double sigma8 = 8 * sigma;

            double term1 = sigma;
            double term2 = (3 * datum.n / 2 -
                27 * datum.nx3 / 32) *
                Math.sin(sigma2);
            double term3 = (21 * datum.nx2 / 16 -
                55 * datum.nx4 / 32) *
                Math.sin(sigma4);
            double term4 = 151 * datum.nx3 * Math.sin(sigma6) / 96.0;
            double term5 = 1097 * datum.nx4 * Math.sin(sigma8) / 512.0;

            // Footpoint latitude from a series in the datum's n powers; all later radii and
            // tangents are evaluated at this latitude.
            double dLat = term1 + term2 + term3 + term4 + term5;

            double sin_Lat = Math.sin(dLat);
            double sec_Lat = 1 / Math.cos(dLat);

            double rho = datum.SEMI_MAJOR_AXIS * (1 - datum.e2) /
                Math.pow(1 - datum.e2 * sin_Lat * sin_Lat, 1.5);

            double nu = datum.SEMI_MAJOR_AXIS / Math.pow(1 -
                datum.e2 * sin_Lat * sin_Lat, 0.5);

            // x is the unscaled easting as a fraction of the prime-vertical radius; the latitude
            // and longitude corrections are series in its powers.
            double x_1 = mE / nu;
            double x_2 = x_1 * x_1;
            double x_3 = x_2 * x_1;
            double x_4 = x_2 * x_2;
            double x_5 = x_3 * x_2;
            double x_6 = x_3 * x_3;
            double x_7 = x_4 * x_3;
            double e2_1 = (mE * mE) / (rho * nu);
            double e2_2 = e2_1 * e2_1;
            double e2_3 = e2_2 * e2_1;
            double dt_1 = Math.tan(dLat);
            double dt_2 = dt_1 * dt_1;
            double dt_3 = dt_2 * dt_1;
            double dt_4 = dt_2 * dt_2;
            double dt_5 = dt_3 * dt_2;
            double dt_6 = dt_3 * dt_3;
            double dw_1 = nu / rho;
            double dw_2 = dw_1 * dw_1;
            double dw_3 = dw_2 * dw_1;
            double dw_4 = dw_2 * dw_2;
            double dt_k0_nu = dt_1 / (datum.K0 * nu);
        //================根据UTM反算公式，计算经纬度===========================
        	//1根据高斯投影反算公式计算纬度
        	 

            double foot_point_lat = dLat;
            // Each latitude correction contains x or E, so at E=0 (easting equal to FALSE_EASTING)
            // they all vanish and the latitude is the footpoint latitude.
            double lat_1_term = -1 * (dt_1 / (datum.K0 * rho) * x_1 * E / 2);
            double lat_2_term = (dt_1 / (datum.K0 * rho)) * (x_3 * E / 24) *
                (-4 * dw_2 + 9 * dw_1 * (1 - dt_2) + 12 * dt_2);
            double lat_3_term = -1 * (dt_1 / (datum.K0 * rho)) * (x_5 * E / 720) *
                (8 * dw_4 * (11 - 24 * dt_2) - 12 * dw_3 * (21 - 71 * dt_2) +
                15 * dw_2 * (15 - 98 * dt_2 + 15 * dt_4) + 180 * dw_1 * (5 * dt_2 - 3 * dt_4) +
                360 * dt_4);
            double lat_4_term = (dt_1 / (datum.K0 * rho)) * (x_7 * E / 40320) *
                (1385 + 3633 * dt_2 + 4095 * dt_4 + 1575 * dt_6);
            //2根据高斯投影反算公式计算经度
            double central_meridian =AngleUtil.Degree2Radian((zone * datum.ZONE_WIDTH + datum.MERIDIAN_OF_ZONE) - datum.ZONE_WIDTH);//中央子午线经度
            // Longitude offset series; with x_1=0 the longitude equals the central meridian
            // computed above.
            double lon_1_term = sec_Lat * x_1;
            double lon_2_term = -1 * (x_3 / 6 * sec_Lat * (2 * dt_2 + dw_1));
            double lon_3_term = (x_5 / 120) * sec_Lat * (-4 * dw_3 * (1 - 6 * dt_2) +
                (9 - 68 * dt_2) * dw_2 + 72 * dw_1 * dt_2 + 24 * dt_4);
            double lon_4_term = -(x_7 / 5040) * sec_Lat * (61 + 662 * dt_2 + 1320 * dt_4 + 720 * dt_6);
            //3 输出结果  
            ret.Latitude = AngleUtil.Radian2Degree(foot_point_lat + lat_1_term + lat_2_term + lat_3_term + lat_4_term);
            ret.Longitude = AngleUtil.Radian2Degree(central_meridian + lon_1_term + lon_2_term + lon_3_term + lon_4_term);
        }catch(Exception e){
        	
        }
        return ret;
    }
    
    //经纬度转为笛卡尔（以地心为圆心的经纬度转空间直角坐标系）
    public static Cartesian LL2Cartesian(GsUCEnum.GsDatum datumType, double latitude, double longitude){
    	  
    	// Geodetic to earth-centred Cartesian at zero height. At lat 0, lon 0 this gives X = a, Y
    	// = 0, Z = 0, where a is the semi-major axis.
    	Cartesian ret = new Cartesian();
    	

    	// 1根据地理坐标系统类型选择采用相应的椭球库实例            
        //2根据公式 　计算各项因子的初始化
    	Datum datum=GsDatumBuilder.BuildDatum(datumType);
    		
    	//转换弧度
    	double rLat = AngleUtil.Degree2Radian(latitude);
    	double rLon = AngleUtil.Degree2Radian(longitude);
           
    	double sinLat = Math.sin(rLat);
    	double cosLat = Math.cos(rLat);
    	
    	//椭球的卯酉圈曲率半径
    	double v=datum.SEMI_MAJOR_AXIS / Math.sqrt(1 - datum.e2 * sinLat * sinLat);
    	
    	//3地理坐标转换为大地空间直角坐标  高度=0
        double h = 0;
        
        // v+h is the distance along the normal from the polar axis, so cosφ projects it into the
        // equatorial plane.
        ret.X = (v+h)*(cosLat * Math.cos(rLon));  
        
        ret.Y =  (v + h) * cosLat * Math.sin(rLon);
            
        // Z uses (1−e2)·v because the normal meets the polar axis below the centre; at the pole
        // cosφ=0, so X=Y=0 and Z=(1−e2)·v.
        ret.Z = ((1 - datum.e2) * v + h) * sinLat;

    	return ret;
    }
    
    //经纬度转换为笛卡尔坐标系
    public static Cartesian LL2CartesianWithHeight(GsUCEnum.GsDatum datumType, double latitude,double longitude,double height){
    	
          Cartesian ret = new Cartesian();

          // 1根据地理坐标系统类型选择采用相应的椭球库实例
          // 2根据公式 　计算各项因子的初始化
          Datum datum=GsDatumBuilder.BuildDatum(datumType);

          // 　２根据公式　转换弧度
          double rLat=AngleUtil.Degree2Radian(latitude);
          double rLon=AngleUtil.Degree2Radian(longitude);
          
          double  sinLat=Math.sin(rLat);
          double cosLat =Math.cos(rLat);
          
          //椭球的卯酉圈曲率半径
          double v = datum.SEMI_MAJOR_AXIS / Math.sqrt(1 - datum.e2 * sinLat * sinLat);

          // Same as LL2Cartesian but with the caller's ellipsoidal height added along the normal.
          double h = height;
          ret.X = (v + h) * (cosLat * Math.cos(rLon));
          ret.Y = (v + h) * cosLat * Math.sin(rLon);
          ret.Z = ((1 - datum.e2) * v + h) * sinLat;
  
          return ret;

    }
    
    //笛卡尔坐标系转换（应用精度转换参数）
    public static Transform Transform(double x1, double y1, double z1, double diffX, double diffY, double diffZ){

    	// Three-parameter shift only: each axis gets its offset added, with no rotation or scale.
    	Transform ret = new Transform();

    	ret.NewX = x1 + diffX;

    	ret.NewY = y1 + diffY;

    	ret.NewZ = z1 + diffZ;

        return ret;

    }
    
    //笛卡尔坐标系转换（应用精度转换参数）
    public static Transform Transform(double x1,double y1,double z1,GsUCEnum.GsTransformationFactor factor){
    	
        Transform ret = new Transform();


		// The offsets come from the builder for the given factor instead of being passed in.
		TransformationFactor trans=GsTransformationFactorBuilder.BuildTransformationFactor(factor);
		
        ret.NewX = trans.Diff_X + x1;
        ret.NewY = trans.Diff_Y + y1;
        ret.NewZ = trans.Diff_Z + z1;
            
        return ret;

    }
    
   //笛卡尔坐标转经纬度
    public static GCS Cartesian2LL(GsUCEnum.GsDatum  datumType, double x, double y, double z){

        // Closed-form, non-iterative inverse of LL2Cartesian using a parametric latitude u. Height
        // is ignored here and handled by CalcHeight.
        GCS ret = new GCS();
        
        //1根据地理坐标系统类型选择采用相应的椭球库实例
        //2根据公式 计算各项因子的初始化
        Datum datum=GsDatumBuilder.BuildDatum(datumType);
        
        //3根据公式计算经纬度
        double p = Math.sqrt(x * x + y * y);

        // p is the distance from the polar axis and r the distance from the earth's centre.
        double r = Math.sqrt(p * p + z * z);
        
        double u = Math.atan(z / p * (1 - datum.f + datum.e2 * datum.SEMI_MAJOR_AXIS / r));
        
        double sinU = Math.sin(u);
        double cosU = Math.cos(u);

        double lattopLine = (1 - datum.f) * z +
            datum.e2 * datum.SEMI_MAJOR_AXIS * sinU * sinU * sinU;
        double latBottomLine = (1 - datum.f) * (p - datum.e2 * datum.SEMI_MAJOR_AXIS * cosU * cosU * cosU);

        // atan(y/x) only covers −90° to 90°, so points with negative x are moved into the correct
        // half-plane below; x=0 with y>0 gives y/0.0 = +Infinity, and atan of that is 90°.
        double rLon = Math.atan(y / x);
        double rLat = Math.atan(lattopLine / latBottomLine);

        // For example x=−1, y=1: atan(−1)=−π/4, plus π gives 135°; x=−1, y=−1: π/4 − π gives
        // −135°.
        if (x < 0){
            rLon = rLon + (y < 0 ? -Math.PI : Math.PI);
        }
        //4　输出经纬度结果
        ret.Longitude =AngleUtil.Radian2Degree(rLon);
        ret.Latitude = AngleUtil.Radian2Degree(rLat);

        return ret;

    }
    
    //计算高程值
    public static Double CalcHeight(GsUCEnum.GsDatum  datumType, double x, double y, double z){

    	// Repeats Cartesian2LL's latitude computation so the height can be measured along the
    	// normal at that latitude.
    	Datum datum=GsDatumBuilder.BuildDatum(datumType);
    	
        double p = Math.sqrt(x * x + y * y);

        double r = Math.sqrt(p * p + z * z);

        double u = Math.atan(z / p * (1 - datum.f + datum.e2 * datum.SEMI_MAJOR_AXIS / r));

        double sinU = Math.sin(u);
        double cosU = Math.cos(u);

        double lattopLine = (1 - datum.f) * z +
                    datum.e2 * datum.SEMI_MAJOR_AXIS * sinU * sinU * sinU;
        double latBottomLine = (1 - datum.f) * (p - datum.e2 * datum.SEMI_MAJOR_AXIS * cosU * cosU * cosU);

        double rLat = Math.atan(lattopLine / latBottomLine);
        
        double sinLat = Math.sin(rLat);
              

        // Height above the ellipsoid: p·cosφ + z·sinφ minus the ellipsoid's radius term. On the
        // equator (z=0, φ=0) this reduces to p − a.
        double h = Math.cos(rLat) * p + z * sinLat - datum.SEMI_MAJOR_AXIS * Math.sqrt(1 - datum.e2 * sinLat * sinLat);
         
        return h;
    }
}
