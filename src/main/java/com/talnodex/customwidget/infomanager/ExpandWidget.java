/*
 * Collapsible form section that builds one child widget per child XML element and shows them in a
 * container that opens and closes when the header is clicked. One of the two layout methods must
 * run before the other calls. It creates the children array, the container and the arrow icon that
 * clear, reset, setValue, getElement, isValid and toggleExpanded use. Each layout call rebuilds
 * the children from the stored elements through WidgetFactory. getElement rebuilds the section
 * element from the children's current elements, while clear, reset, setValue and isValid pass
 * through to each child.
 */
package com.talnodex.customwidget.infomanager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.WidgetFactory;
import com.talnodex.customwidget.marker.BlankWidget;
import com.talnodex.management.R;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Element;

public class ExpandWidget  extends BaseFormWidget {

    private Activity activity = null;
    private ImageView arrowIcon = null;
    private String expandTitle = "";
    /**
     * When false, photo children are hidden on screen and written out through getElement2 instead
     * of getElement.
     */
    private boolean summaryMode = true;

    /**
     * Child XML elements are captured once in the constructor, and the children are recreated from
     * them on every layout call.
     */
    private ArrayList<Element> childElements = new ArrayList<Element>();
    private ArrayList<String> childValues = new ArrayList<String>();
    private LinearLayout childContainer = null;

    public BaseFormWidget[] children;

    public ExpandWidget(Element element) {
        super(element);

        Iterator<?> iter = element.elementIterator();
        while (iter.hasNext()) {
            Element child = (Element) iter.next();
            childElements.add(child);
        }
    }

    @Override
    public void addToLayout(Activity activity, LinearLayout layout) {
        this.activity = activity;
        LinearLayout lay = (LinearLayout) View.inflate(activity, R.layout.tsctrl_expandmanager, null);
        String value = element.attributeValue("value");
        try {
            JsonObject2 obj = new JsonObject2(value);
            if (!obj.isNull("text"))
                expandTitle = obj.getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }

        arrowIcon = (ImageView) lay.findViewById(R.id.ts_expand_img);
        lay.findViewById(R.id.expand_layout).setOnClickListener(new ExpandClickListener(this));
        
        ((TextView) lay.findViewById(R.id.expand_lable)).setText(expandTitle);
        childContainer = (LinearLayout) lay.findViewById(R.id.info_ctrl);

        // A fresh array on each call, so widgets from an earlier layout call and their entered
        // values are dropped.
        children = new BaseFormWidget[childElements.size()];

        for (int i = 0; i < children.length; i++) {
            children[i] = WidgetFactory.createWidget(childElements.get(i));
            if (children[i] == null) {
                // A null from the factory stops the build: later slots stay null and the section
                // is never added to layout.
                return;
            }
            if (!summaryMode) {//非汇总模式下隐藏PhotoWidget
                if (children[i] instanceof PhotoWidget) {
                    ((PhotoWidget) children[i]).setVisible(false);
                }
            }
            children[i].addToLayout(activity, childContainer);
            if (children[i] instanceof BlankWidget) {//不显示blank标记
            } else {
                // Dividers go only between entries, never after the last child, and blank widgets
                // get none.
                if ((i + 1) < children.length) {
                    childContainer.addView(children[i].createDivider(this.activity));
                }
            }// end if else
        }// end for
        layout.addView(lay);
    }

    @Override
    public boolean addToLayoutIfVisible(Activity activity, LinearLayout layout) {
        boolean ret = false;
        this.activity = activity;
        LinearLayout lay = (LinearLayout) View.inflate(activity, R.layout.tsctrl_expandmanager, null);
        String value = element.attributeValue("value");
        try {
            JsonObject2 obj = new JsonObject2(value);
            if (!obj.isNull("text"))
                expandTitle = obj.getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }

        arrowIcon = (ImageView) lay.findViewById(R.id.ts_expand_img);
        lay.findViewById(R.id.expand_layout).setOnClickListener(new ExpandClickListener(this));
        
        ((TextView) lay.findViewById(R.id.expand_lable)).setText(expandTitle);
        childContainer = (LinearLayout) lay.findViewById(R.id.info_ctrl);

        children = new BaseFormWidget[childElements.size()];

        for (int i = 0; i < children.length; i++) {
            children[i] = WidgetFactory.createWidget(childElements.get(i));
            if (children[i] == null) {
                // Unlike addToLayout, a null child here is skipped and the remaining children are
                // still built.
                continue;
            }
            boolean b = children[i].addToLayoutIfVisible(activity, childContainer);
            // For example, with A and B shown and C hidden: A, line, B, line are added, then C
            // adds nothing, so the trailing line is removed and A, line, B remain.
            if (b && (i + 1) < children.length) {
                childContainer.addView(createLine(activity, 15.0F));
            } else if (!b && (i + 1) == children.length && childContainer.getChildCount() > 0) {
                // 最后一个子控件不显示时，去掉多余的分隔线
                childContainer.removeViewAt(childContainer.getChildCount() - 1);
            }
        }// end for
        // The section is attached even when empty; the return value tells the caller whether any
        // child was shown.
        layout.addView(lay);
        
        if (childContainer.getChildCount() > 0) {
            ret = true;
        }
        return ret;
    }
    
    @Override
    public String getValue() {
        return defaultValue;
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public String getLabelFor(String language) {
        return "";
    }

    @Override
    public void clear() {
        for (BaseFormWidget widget : children) {
            if (widget != null)
                widget.clear();
        }
    }

    @Override
    public String getDisplayText(Context context) {
        String ret = null;
        for (BaseFormWidget widget : children) {
            // Returns the first non-null display text in child order, or null if no child gives
            // one.
            ret = widget.getDisplayText(context);
            if (ret != null) {
                break;
            }
        }
        return ret;
    }

    @Override
    public void reset() {
        for (BaseFormWidget widget : children) {
            if (widget != null)
                widget.reset();
        }
    }
    
    final void toggleExpanded() {
        // GONE hides the children and frees their space. This needs a prior layout call so that
        // childContainer and arrowIcon exist.
        if (childContainer.getVisibility() == View.VISIBLE) {
            childContainer.setVisibility(View.GONE);
            arrowIcon.setImageResource(R.drawable.ts_expand_rgith_1);
        } else {
            childContainer.setVisibility(View.VISIBLE);
            arrowIcon.setImageResource(R.drawable.ts_expand_rgith_2);
        }
    }

    @Override
    public Element getElement() {
        Element newElement = element.createCopy();
        // The old child content is cleared so each child's current element is added back once, in
        // child order.
        newElement.clearContent();
 
        for (BaseFormWidget widget : children) { //回填子控件值
            if (!summaryMode && (widget instanceof PhotoWidget)) {
                newElement.add(((PhotoWidget) widget).getElement2());
            } else
                newElement.add(widget.getElement());
        }

        return newElement;
    }

    @Override
    public void setValue(String value) {
        for (BaseFormWidget widget : children) {
            if (widget != null) {
                // Every child receives the same value.
                widget.setValue(value);
            }
        }
    }

    @Override
    public boolean isValid() {
        // False as soon as one non-null child is invalid; true when all pass or there are no
        // children.
        boolean ret = false;
        for (BaseFormWidget widget : children) {
            if (null != widget) {
                if (!widget.isValid()) {
                    return ret;
                }
            }
        }
        ret = true;
        return ret;
    }
}
