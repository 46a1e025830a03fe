/*
 * Shows each LayerVisibleObject as a row with a label and a checkbox, and turns checkbox changes
 * into layer visibility changes on the static map view MapAct.mMapView. An ordinary item shows or
 * hides one sublayer of the first DYNAMIC entry in Config.layersConfig. Basemap items instead
 * switch among the basemap, the ortho layer and a hybrid layer through setLayerByCustomVisible and
 * getLayerByCustomVisible. Both helpers find a layer by its position in Config.layersConfig, so
 * map layer i must match config entry i.
 */
package garrerix.pattaya.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;

import garrerix.pattaya.Config;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.R;
import garrerix.pattaya.custom.object.LayerVisibleObject;

import java.util.ArrayList;

public class LayerVisibleAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<LayerVisibleObject> objects;
    Config config = Config.getInstance();

    /**
     * Keeps the caller's list itself, so checkbox changes are written into the same item objects
     * the caller holds.
     */
    public LayerVisibleAdapter(Context context ,  ArrayList<LayerVisibleObject> objects ) {
        inflater = LayoutInflater.from(context);
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public LayerVisibleObject getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its views are cached in a ViewHolder tag; a recycled row
        // reuses those cached views, so findViewById runs once per row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.customview_layervisible, null);
            holder.textView1 = (TextView) convertView.findViewById(R.id.label);
            holder.toggleButton = (CheckBox) convertView.findViewById(R.id.toggle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // the reused row takes its item's state before it listens again
        holder.toggleButton.setOnCheckedChangeListener(null);
        holder.toggleButton.setChecked(objects.get(position).isVisible());
        // The listener captures this bind's position, and each bind replaces it, so a recycled row
        // only acts on its current item.
        holder.toggleButton
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        Log.d("test", "checkedChanged");
                        // The item is updated first because the sublayer branch below reads the
                        // new state back from the item.
                        objects.get(position).setVisible(isChecked);
                        MapView map = MapAct.mMapView;
                        if (!objects.get(position).isBaseMapLayer()) {
                            // Only the first DYNAMIC entry is used; the break below ends the
                            // search after it.
                            for (int i = 0; i < Config.layersConfig.size(); i++) {
                                if (Config.layersConfig.get(i).getType().equals("DYNAMIC")) {
                                    String url = Config.layersConfig.get(i).getUrl();
                                    ArcGISDynamicMapServiceLayer dynamicLayer = (ArcGISDynamicMapServiceLayer) map
                                            .getLayerByURL(url);
                                    ArcGISLayerInfo[] layerInfo = dynamicLayer
                                            .getLayers();
                                    Log.d("test",
                                            layerInfo[objects.get(position)
                                                    .getIndex()].getName());
                                    // The sublayer index comes from Config.layersSetting at the
                                    // item's index, not from the item index itself.
                                    layerInfo[Config.layersSetting
                                            .get(objects.get(position).getIndex()).index]
                                            .setVisible(objects.get(position)
                                                    .isVisible());
                                    break;
                                }

                            }
                        } else {
                            // Basemap Layer
                            String ortherID;
                            // This picks the other layer of the pair: BASEMAP pairs with ORTHO,
                            // and any other basemap id pairs with BASEMAP.
                            if (objects.get(position).getId().equals("PATTAYA_BASEMAP")) {
                                ortherID = "PATTAYA_ORTHO";
                            } else {
                                ortherID = "PATTAYA_BASEMAP";
                            }

                            // Checking one basemap while the other is shown hides the other and
                            // shows the hybrid instead of this layer; e.g. with ORTHO visible,
                            // checking BASEMAP leaves ORTHO hidden and HYBRID shown.
                            if (isChecked) {
                                if (getLayerByCustomVisible(ortherID)) {
                                    setLayerByCustomVisible(ortherID, false);
                                    setLayerByCustomVisible("PATTAYA_HYBRID", true);
                                } else {
                                    setLayerByCustomVisible(objects.get(position).getId(), true);
                                }
                            } else {
                                // Unchecking while the hybrid is shown reverses that: the other
                                // basemap comes back and the hybrid is hidden, leaving only the
                                // other basemap visible.
                                if (getLayerByCustomVisible("PATTAYA_HYBRID")) {
                                    setLayerByCustomVisible(ortherID, true);
                                    setLayerByCustomVisible("PATTAYA_HYBRID", false);
                                } else if (!getLayerByCustomVisible("PATTAYA_HYBRID")) {
                                    // With no hybrid showing, only this item's own layer is
                                    // hidden.
                                    setLayerByCustomVisible(objects.get(position).getId(), false);
                                }
                            }
                        }
                    }
                });
        holder.textView1.setText(objects.get(position).getLabel());
        return convertView;
    }

    private class ViewHolder {
        TextView textView1;
        CheckBox toggleButton;
    }

    /**
     * Sets visibility on every config entry whose id matches, using the entry's position as the
     * map layer index; the layer is changed only when its state differs.
     */
    public void setLayerByCustomVisible(String LayerId, Boolean visible) {
        for (int i = 0; i < Config.layersConfig.size(); i++) {
            if (Config.layersConfig.get(i).getId().equals(LayerId)) {
                Log.d("test", MapAct.mMapView.getLayer(i).getUrl() + " ==> "
                        + visible);
                if (MapAct.mMapView.getLayer(i).isVisible() != visible) {
                    MapAct.mMapView.getLayer(i).setVisible(visible);
                }
                Log.d("test", "==>" + MapAct.mMapView.getLayer(i).isVisible());
            }
        }
    }

    /**
     * Returns the visibility of the first matching entry; an id with no entry reads as hidden.
     */
    public Boolean getLayerByCustomVisible(String LayerId) {
        for (int i = 0; i < Config.layersConfig.size(); i++) {
            if (Config.layersConfig.get(i).getId().equals(LayerId)) {
                return MapAct.mMapView.getLayer(i).isVisible();
            }
        }
        return false;
    }
}
