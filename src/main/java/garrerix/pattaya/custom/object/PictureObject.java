/*
 * Builds a gallery-size image URL from the Config root URL, image folder, idenKey, gallery-size
 * folder and file name, then downloads and decodes it in the constructor, so creating one blocks
 * on network I/O. getFullImageLink gives the same path with the full-size folder.
 */
package garrerix.pattaya.custom.object;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import garrerix.pattaya.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class PictureObject {
	Bitmap pic;
	String name;
	String url;
	Config config = Config.getInstance();
	String idenKey;
	String path;

	public PictureObject(String fileName, String picName, String idenKey) {
		super();
		name = picName;
		this.idenKey = idenKey;
		url = config.rootWebURL+"/"+config.imageFolderName+"/"+idenKey+"/"+config.pathGalSize+"/"+fileName;
		path=fileName;
		Log.d("test"	,url);
		try {
			// Android refuses network access on the main thread, so this must be constructed off
			// it; on any I/O failure pic stays null.
			InputStream in = new URL(url).openConnection().getInputStream();
			pic = BitmapFactory.decodeStream(in);
			in.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getName() {
		return name;
	}

	public Bitmap getImage() {
		return pic;
	}

	public String getFullImageLink() {
		return config.rootWebURL+"/"+config.imageFolderName+"/"+idenKey+"/"+config.pathfullSize+"/"+path;
	}
}
