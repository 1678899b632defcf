/*
 * Presenter contract that displays one station photo from its view model.
 */
package ca.ab.gov.abrivers.presenters;

import ca.ab.gov.abrivers.viewmodel.StationPhotoViewModel;

public interface StationPhotoPresenter {
  void show(StationPhotoViewModel photoViewModel);
}
