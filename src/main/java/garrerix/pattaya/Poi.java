/*
 * Holds a point of interest's tag, label, coordinates, distance and type, and implements
 * Parcelable so it can be passed between components. Reading and writing a Parcel must keep the
 * same field order.
 */
package garrerix.pattaya;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class Poi implements Parcelable {


	String label;
	String tag;
	double lat;
	double lon;
	double distance;
	int mtype;

	public Poi(String tag, String label, double lat, double lon,
			double distance,int type) {
	    this.label = label;
	    this.tag = tag;
	    this.lat = lat;
	    this.lon = lon;
	    this.distance = distance;
	    this.mtype=type;
	    Log.d("test",label+tag+lat+lon);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads label, tag, lat, lon, distance, then mtype, matching writeToParcel; changing either
	 * side alone misaligns every later value.
	 */
	public Poi(Parcel source) {
		/*
		 * Reconstruct from the Parcel
		 */
		label = source.readString();
		tag = source.readString();
		lat = source.readDouble();
		lon = source.readDouble();
		distance = source.readDouble();
		mtype = source.readInt();
	}

	/**
	 * Android uses this static field to rebuild Poi objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<Poi> CREATOR = new Parcelable.Creator<Poi>() {
		public Poi createFromParcel(Parcel source) {
			return new Poi(source);
		}

		public Poi[] newArray(int size) {
			return new Poi[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(label);
		dest.writeString(tag);
		dest.writeDouble(lat);
		dest.writeDouble(lon);
		dest.writeDouble(distance);
		dest.writeInt(mtype);
	}

    /**
     * Returns the index of the first Config layersSetting entry whose MType equals the argument;
     * with no match or an empty list it returns 0. With types [2,5,7], mType 5 gives 1 and mType 9
     * gives 0.
     */
    public int findMTypeIcon(int mType)
    {
        for (int i = 0;  i < Config.getInstance().layersSetting.size(); i++)
        {
            if(Config.getInstance().layersSetting.get(i).getMType() == mType)
            {
                return i;
            }
        }
        return 0;
    }

}
