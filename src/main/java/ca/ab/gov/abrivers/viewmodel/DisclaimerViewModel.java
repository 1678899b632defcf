package ca.ab.gov.abrivers.viewmodel;

import java.util.List;

/**
 * The items of one disclaimer, in the order they are shown.
 */
public class DisclaimerViewModel {

    /**
     * Null until set; unlike the legend models there is no empty default list.
     */
    private List<DisclaimerItemViewModel> items;

    public List<DisclaimerItemViewModel> getItems() {
        return items;
    }

    public void setItems(List<DisclaimerItemViewModel> items) {
        this.items = items;
    }
}
