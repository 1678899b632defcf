/*
 * Presenter contract for displaying a single station's data as a table.
 */
package ca.ab.gov.abrivers.presenters;

import ca.ab.gov.abrivers.model.Station;

public interface StationDataTablePresenter {
  void show(Station station);
}
