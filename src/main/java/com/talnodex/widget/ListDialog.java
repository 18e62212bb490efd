/*
 * Untitled dialog that inflates a caller-given layout, finds a ListView in it by id and forwards
 * item clicks to an ItemSelectListener. The adapter and tag setters only store their values, which
 * are applied to the list in onCreate, so both must be set before the dialog is first created.
 */
package com.talnodex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class ListDialog extends Dialog implements
        AdapterView.OnItemClickListener
{

    /** layout id */
    private int layoutId;

    /** listview id */
    private int listViewId;

    /** listview要填充的适配器 */
    private BaseAdapter adapter;

    /** list item点击事件 */
    private ItemSelectListener itemListener;

    /** listView */
    private ListView listView;

    /** 标志位 */
    private int tag;

    public ListDialog(final Context context, final int layoutId, final int listViewId)
    {
        super(context);
        this.layoutId = layoutId;
        this.listViewId = listViewId;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since window features cannot be requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        listView = (ListView) findViewById(listViewId);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        listView.setTag(tag);
    }

    /**
     * 设置tag
     */
    public void setTag(final int tag)
    {
        this.tag = tag;
    }

    /**
     * 获取tag标志位
     */
    public int getTag()
    {
        // Reads the tag back from the ListView, so it works only after onCreate has created the
        // list.
        return (Integer) listView.getTag();
    }

    /**
     * 设置适配器
     */
    public void setAdapter(final BaseAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * 设置点击事件
     */
    public void setItemListener(final ItemSelectListener itemListener)
    {
        this.itemListener = itemListener;
    }

    /**
     * 重写listview监听器
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id)
    {
        // A listener must be set before any item is clicked.
        this.itemListener.onItemSelected(parent, view, position, id);
    }

}
