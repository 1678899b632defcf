package ca.ab.gov.abrivers.viewmodel;

/**
 * A Dummy view model for representing an Item View that should be a static title (Doesn't represent
 * your typical view model. Used simply for when a Fragment or Activity needs to display some static
 * view within its inner scrollable view containing a list of View Models.
 */
public class BasinDividerViewModel {

    /**
     * Carries no state; its type alone tells the list which static view to show.
     */
    public BasinDividerViewModel () {

    }
}
