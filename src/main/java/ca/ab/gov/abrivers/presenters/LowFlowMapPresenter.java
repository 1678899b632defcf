/*
 * Draws low-flow advisories on the map. For each basin advisory it fills every WMA that has a
 * GeoJSON layer; when a layer is missing, it falls back to filling the whole basin area, at most
 * once per basin. The map, view, advisory manifest, areas and basin filling come from
 * MapPresenterBase. getWmaAdvisoryFromLatLng walks the same manifest to map a tap back to the
 * advisory whose layer contains it.
 */
package ca.ab.gov.abrivers.presenters;

import android.graphics.Color;

import ca.ab.gov.abrivers.data.Area;
import ca.ab.gov.abrivers.fragments.FlowMapPresenterView;
import ca.ab.gov.abrivers.model.Basin;
import ca.ab.gov.abrivers.model.BasinLowFlowAdvisory;
import ca.ab.gov.abrivers.model.WmaAdvisory;
import ca.ab.gov.abrivers.utils.BasinFillColor;
import ca.ab.gov.abrivers.utils.MapUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle;

import java.util.List;

public class LowFlowMapPresenter extends MapPresenterBase {
  public LowFlowMapPresenter(FlowMapPresenterView view) {
    super(view);
  }

  @Override
  public void update() {
    // Returns before clearing, so the previous drawing stays if the map or manifest is not ready
    // yet.
    if (getMap() == null || getAdvisoryManifest() == null) {
      return;
    }

    // Clearing first keeps layers from stacking up on repeated updates.
    getView().clearMap();

    List<Area> areas = getAreas();
    List<Basin> basins = Basin.getBasins();

    for (BasinLowFlowAdvisory advisory : getAdvisoryManifest().getLowFlowAdvisories()) {
        // Ensures a basin is filled at most once even when several of its WMAs lack layers. It is
        // set even when no basin area is found, so that lookup is not repeated.
        boolean basinFilled = false;
        for (final WmaAdvisory wmaAdvisory : advisory.getWmaWithAdvisories()) {
            final GeoJsonLayer wmaLayer = getWmaLayer(wmaAdvisory);
            if (wmaLayer != null) {
              int fillColor = getView().getWmaColor();
              fillGeoJsonLayer(wmaLayer, fillColor, fillColor, 2f, 0.6f);
              for (GeoJsonFeature feature : wmaLayer.getFeatures()) {
                // Stores the alert id as a string property on every feature; for example, id 42
                // becomes "42".
                feature.setProperty("ALERT_ID", "" + wmaAdvisory.getAlertId());
              }

              getView().addWmaLayer(wmaLayer);
            } else {
              if (!basinFilled) {
                Area basinArea = getBasinArea(areas, basins, advisory.getBasinNumber());
                if (basinArea != null) {

                  int fillColor = getView().getWmaColor();
                  fillBasinArea(
                    basinArea,
                    new BasinFillColor(fillColor, 0.6f),
                    fillColor,
                    2f);
                }

                basinFilled = true;
              }
            }
          }
        }
      }

  public GeoJsonLayer getWmaLayer(WmaAdvisory wmaAdvisory) {
    return getView().getGeoJsonLayer(wmaAdvisory);
  }

  /**
   * Returns the first match in manifest order, or null if the point is inside no WMA layer. There
   * is no manifest null check here, unlike in update.
   */
  public WmaAdvisory getWmaAdvisoryFromLatLng(LatLng latLng) {
    for (BasinLowFlowAdvisory advisory : getAdvisoryManifest().getLowFlowAdvisories()) {
      for (WmaAdvisory wmaAdvisory : advisory.getWmaWithAdvisories()) {
        GeoJsonLayer wmaLayer = getWmaLayer(wmaAdvisory);
        if (wmaLayer != null && MapUtils.isInside(latLng, wmaLayer)) {
          return wmaAdvisory;
        }
      }
    }
    return null;
  }

  private void fillGeoJsonLayer(GeoJsonLayer layer, int fillColor, int strokeColor, float strokeWidth, float alpha) {
    // Only the fill alpha is scaled: an opaque colour (alpha 255) at 0.6 becomes round(153.0) =
    // 153. The stroke keeps its full alpha.
    fillColor = Color.argb(Math.round(alpha * Color.alpha(fillColor)), Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor));

    GeoJsonPolygonStyle polygonStyle = layer.getDefaultPolygonStyle();
    polygonStyle.setFillColor(fillColor);
    polygonStyle.setStrokeColor(strokeColor);
    polygonStyle.setStrokeWidth(strokeWidth);
    // The layer is added after the style is set, so it appears already styled.
    layer.addLayerToMap();
  }
}
