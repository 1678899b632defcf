/*
 * Presenter that displays a station's chart, given whether the device is online.
 */
package ca.ab.gov.abrivers.presenters;

import ca.ab.gov.abrivers.model.Station;

public interface StationDataChartPresenter {
  void show(Station station, boolean isOnline);
}
