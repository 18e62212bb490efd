/*
 * Abstract adapter base over a list of OrderSummary entities. addEntities appends to the existing
 * list, so a subclass must create that list first.
 */
package com.talnodex.adapter;

import android.widget.BaseAdapter;

import com.talnodex.entity.OrderSummary;

import java.util.List;

/**
 * 基本实体适配器
 * 
 */
public abstract class EntityListAdapter extends BaseAdapter {
    protected List<OrderSummary> entities;
    
    public void addEntities(List<OrderSummary> moreEntities) {
    	entities.addAll(moreEntities);
    }
}
