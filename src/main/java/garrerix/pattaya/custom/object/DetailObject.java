/*
 * Holds one label and text pair for a detail row, and marks it as a link when the label exactly
 * equals one of the four strings in array; the match is case-sensitive.
 */
package garrerix.pattaya.custom.object;

import garrerix.pattaya.Config;

import java.util.ArrayList;
import java.util.Arrays;

public class DetailObject {
	String label;
	String detailText= "";
	Boolean Link;
	Boolean Picture;
	Config config =Config.getInstance();
	ArrayList<String> array = new ArrayList<String>(Arrays.asList("WEBSITE" ,"เว็บไซต์","FACEBOOK","TWITTER"));
	public DetailObject(String label,String val){
		this.label = label;
		this.Link = array.contains(label);
		this.detailText = val;
	}
	
	public Boolean isLink(){
		return Link;
	}
	
	public Boolean isPicture(){
		return Picture;
	}
	
	public String getLabel(){
		return label;
	}
	
	public String getDetail(){
		return detailText;
	}
}
