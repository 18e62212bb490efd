package com.talnodex.DataCenter.DataModel;

import java.util.List;

/**
 * Configured-module event card with summary lines (products, quantity, total).
 */
public class SpecialConfigEventData extends ConfigCardEventData {

    private List<String> specialConfigItemList;

    public List<String> getSpecialConfigItemList() {
        return specialConfigItemList;
    }

    public void setSpecialConfigItemList(List<String> specialConfigItemList) {
        this.specialConfigItemList = specialConfigItemList;
    }
}
