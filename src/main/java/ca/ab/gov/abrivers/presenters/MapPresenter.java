/*
 * Presenter contract for maps that redraw their contents through a single update call.
 */
package ca.ab.gov.abrivers.presenters;

public interface MapPresenter {
  void update();
}
