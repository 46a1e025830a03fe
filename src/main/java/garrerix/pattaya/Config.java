/*
 * Holds the app's runtime settings in one shared object that getInstance creates on first use.
 * setConfig first picks the language fields from the device locale, then copies a JSON settings
 * document into the instance fields and into static lists of layer configs, base maps and layer
 * settings. Other classes read these values afterwards, so setConfig has to succeed before
 * queries, routing or panel sizing depend on them.
 */
package garrerix.pattaya;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.esri.core.io.UserCredentials;

import garrerix.pattaya.custom.object.BaseMapSetting;
import garrerix.pattaya.custom.object.LayersConfig;
import garrerix.pattaya.custom.object.LayersSetting;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Config{
	/**
	 * Replaced with a new list on every setConfig call; CustomListPlace searches it by layer id to
	 * build a query URL.
	 */
	public static ArrayList<LayersConfig> layersConfig ;
	static Config instance = null;
	public int 	   initialViewDelay;
	public int    infoTempXoffset;
	public int    infoTempYoffset;
			
	public  String rootWebURL;	
	public  String apppath;
	public  String imageFolderName;
	public  String imgPath;
	public  String pathfullSize;
	public  String pathGalSize;
	public String contactFacebook;
	public String contectFacebookID;
	public String contactTwitter;
	public String contectTwitterID;
	public String contactEmail_to;
	public String contactEmail_subject;
	public String contactEmail_message;
	
	public UserCredentials  user;
	public String version ;
	public String aboutUrl;
	public String teamOfService;
	public String serviceInfoURL;
	public String serviceSearchURL;
	
	public String queryAttributeInfo;
	public String querySearchPOI;
	
	public boolean appUpdate;
	public boolean appUpdateRequest;
	public String  playStoreAppUrl;
	
	public String queryTravelPointName;
	
	/**
	 * Static, and set by CheckLocalIsThai to either labelTh or labelEng depending on the device
	 * language.
	 */
	public static String labelType;
	public int lastVersionCode;
	/**
	 * Not assigned in this class; CustomViewLayoutParams multiplies these by a resource percentage
	 * to size its panels.
	 */
	public static int width;
	public static int hight;
	public String geometryServiceUrl;
	public String webOffice;
	public String timeupdate;
	public String queryLayerId;
	public String queryTagFieldName;
	public String queryMTypeFieldName;
	
	public String idenLayerId;
	public String idenTagFieldName;
	public String idenMTypeFieldName;
	public int idenTolenrance;
	public MapServiceSecurity mapServiceSecurity;
	public int textAr;
	public int labelAr;
	public int arImageWidth;
	public int arImageHeight;
	public double currentLon;
	public double currentLat;
	public boolean currentSetPointEnable;
	public String arShowDistance;
	public String rootWebSite;
	public String distanceType;
	public String lang;
	public String langkey;
	protected int buffer_max;
	public static ArrayList<BaseMapSetting> baseMapSetting;
	public static ArrayList<LayersSetting> layersSetting;
	public int bufferDistance;
	public int bufferSettingDistanceMin;
	public int bufferSettingDistanceMax;
	public String bufferLayerId;
	public float bufferExpandFactor;
	public String routeURL;
	public boolean routeEnable;
	/**
	 * Multiplies the value by the display density and rounds to nearest by adding 0.5 before
	 * truncating: at density 1.5, 75 becomes 112.5 + 0.5, which truncates to 113.
	 */
	public static int PixelToDp(Activity act,int px){
		Resources r = act.getBaseContext().getResources();
		float pi = r.getDisplayMetrics().density;
		return (int) (px*pi+0.5f);
	}
	/**
	 * Returns true once every field is filled, or false when a required key is missing or has the
	 * wrong type. Keys are read in order, so on failure the fields set before the bad key keep
	 * their new values and the later ones keep their old values. The context is cast to Activity
	 * for density scaling, so a non-Activity context throws ClassCastException, which this method
	 * does not catch. The key of the layer config array comes from a string resource.
	 */
	public  Boolean setConfig(JSONObject result,Context context) {
		// Runs before parsing, so lang, langkey, labelType and distanceType are set even when
		// parsing fails.
		CheckLocalIsThai();
		Log.d("test",result.toString());
		try {
			rootWebURL = result.getJSONObject("rootWebSite").getString("url");
			apppath = result.getJSONObject("rootWebSite").getString("appPath");
			initialViewDelay=result.getJSONObject("rootWebSite").getInt("initialViewDelay");
			imageFolderName = result.getJSONObject("imageFolder").getString("rootFolder");
			pathGalSize = result.getJSONObject("imageFolder").getString("thumbnailFolder");
			pathfullSize =  result.getJSONObject("imageFolder").getString("fullImageFolder");
			appUpdate = result.getJSONObject("appUpdateAndroid").getBoolean("enable");
			appUpdateRequest =result.getJSONObject("appUpdateAndroid").getBoolean("requireUpdate");
			playStoreAppUrl=result.getJSONObject("appUpdateAndroid").getString("playStoreAppUrl");
			// The credentials built from the mapServiceSecurity section are later passed to query
			// tasks.
			mapServiceSecurity=new MapServiceSecurity(result.getJSONObject("mapServiceSecurity"));
			user = mapServiceSecurity.setUser();
			
			queryAttributeInfo =result.getJSONObject("dataService").getString("queryAttributeInfo");
			queryTravelPointName=result.getJSONObject("dataService").getString("queryTravelPointName");
			querySearchPOI=result.getJSONObject("dataService").getString("querySearchPOI");
			
			// A fresh list on each call, so loading again does not append duplicates.
			layersConfig = new ArrayList<LayersConfig>();
			for (int i=0;i<result.getJSONArray(context.getString(R.string.layer_config)).length();i++){
				layersConfig.add(new LayersConfig(result.getJSONArray(context.getString(R.string.layer_config)).getJSONObject(i)));
			}
			
			queryLayerId = result.getJSONObject("query").getString("layerId");
			queryTagFieldName = result.getJSONObject("query").getString("tagFieldName");
			queryMTypeFieldName = result.getJSONObject("query").getString("mTypeFieldName");
			
			idenLayerId = result.getJSONObject("identify").getString("layerId");
			idenTagFieldName = result.getJSONObject("identify").getString("tagFieldName");
			idenMTypeFieldName = result.getJSONObject("identify").getString("mTypeFieldName");
			idenTolenrance = result.getJSONObject("identify").getInt("tolerance");
			
			arShowDistance= result.getJSONObject("ar").getString("showDistance");
			// The configured AR image size is scaled by density, so a width of 100 at density 2.0
			// is stored as 200.
			arImageWidth=PixelToDp((Activity) context,result.getJSONObject("ar").getJSONObject("imageSize").getInt("width"));
			arImageHeight=PixelToDp((Activity)context,result.getJSONObject("ar").getJSONObject("imageSize").getInt("height"));
			
			bufferLayerId=result.getJSONObject("buffer").getString("layerId");
			bufferExpandFactor= (float) result.getJSONObject("buffer").getDouble("expandFactor");		
			geometryServiceUrl =result.getString("geometryServiceUrl");
			routeURL = result.getJSONObject("route").getString("url");
			routeEnable = result.getJSONObject("route").getBoolean("enable");
			JSONObject setting =result.getJSONObject("setting");
			bufferSettingDistanceMin=setting.getJSONObject("bufferDistance").getInt("min");
			bufferSettingDistanceMax=setting.getJSONObject("bufferDistance").getInt("max");
			// Starts at the midpoint of the allowed range, using integer division: min 100 and max
			// 1001 give 550.
			bufferDistance=(bufferSettingDistanceMax+bufferSettingDistanceMin)/2;
			
			Log.d("test",bufferDistance+"");
			
			baseMapSetting = new ArrayList<BaseMapSetting>();
			for (int i=0;i<setting.getJSONArray("baseMap").length();i++){
				baseMapSetting.add(new BaseMapSetting(setting.getJSONArray("baseMap").getJSONObject(i)));
			}
			
			layersSetting = new ArrayList<LayersSetting>();
			for (int i=0;i<setting.getJSONArray("layers").length();i++){
				layersSetting.add(new LayersSetting(setting.getJSONArray("layers").getJSONObject(i),context));
			}
			Log.d("test","contactUs ");
			contactFacebook = setting.getJSONObject("contactsUs").getJSONObject("facebook").getString("url");
			contectFacebookID = setting.getJSONObject("contactsUs").getJSONObject("facebook").getString("id");
			contactTwitter = setting.getJSONObject("contactsUs").getJSONObject("twitter").getString("url");
			contectTwitterID= setting.getJSONObject("contactsUs").getJSONObject("facebook").getString("id");
			contactEmail_to = setting.getJSONObject("contactsUs").getJSONObject("email").getString("to");
			contactEmail_subject = setting.getJSONObject("contactsUs").getJSONObject("email").getString("subject");
			contactEmail_message=setting.getJSONObject("contactsUs").getJSONObject("email").getString("message");
			
			aboutUrl =setting.getJSONObject("aboutAndroid").getString("webViewUrl");
			webOffice=setting.getJSONObject("aboutAndroid").getString("webOfficialUrl");
			teamOfService=setting.getJSONObject("teamOfService").getString("webViewUrl");
			
			// Set before the GPS coordinates are read, so it stays true even if reading that
			// section then fails.
			currentSetPointEnable = true; 
			currentLon=result.getJSONObject("currentGPSSet").getJSONObject("geometry").getDouble("x");
			currentLat=result.getJSONObject("currentGPSSet").getJSONObject("geometry").getDouble("y");			
			
			infoTempXoffset=result.getJSONObject("infotemplate").getInt("xoffset");
			infoTempYoffset=result.getJSONObject("infotemplate").getInt("yoffset");
			
			// Joins the site root, app path and endpoint name with slashes, so a value with a
			// leading or trailing slash produces a doubled separator.
			serviceInfoURL = rootWebURL+"/"+apppath+"/"+queryAttributeInfo;
			serviceSearchURL = rootWebURL+"/"+apppath+"/"+querySearchPOI;
			
			infoTempXoffset=result.getJSONObject("infotemplate").getInt("xoffset");
			infoTempYoffset=result.getJSONObject("infotemplate").getInt("yoffset");	
			
			return true;
		} catch (JSONException e) {
			// Parsing errors are printed and reported through the false result instead of being
			// rethrown.
			e.printStackTrace();
			return false;
		}
	
	}
	
	/**
	 * Compares the default locale's language name, as written in that language, with the Thai word
	 * for Thai. A match selects the Thai label key, language codes and unit text, and any other
	 * result selects the English ones.
	 */
	public void CheckLocalIsThai(){
		 Log.d("test",Locale.getDefault().getDisplayLanguage());
		if (Locale.getDefault().getDisplayLanguage().equals("ไทย")){
			labelType="labelTh";
			lang="th";
			langkey="T";
			distanceType= "เมตร";
		}else {
			labelType="labelEng";
			lang="en";
			langkey="E";
			distanceType= "m.";
		}
	
	}
	/**
	 * Creates the object on the first call and returns that same object afterwards; its fields
	 * stay empty or zero until setConfig runs on it.
	 */
	public static Config getInstance(){
		if (instance==null){
			instance = new Config();
		}
		return instance;
	}
	
}
