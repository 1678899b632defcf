/*
 * Callback for a tips view's "got it" button being clicked.
 */
package ca.ab.gov.abrivers.views;

public  interface ShowTipsViewInterface {
    void gotItClicked();
}
