package com.talnodex.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.talnodex.entity.OrderCustomerItem;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderItemExtAdapterTest {

    @Test
    public void aChildRowShowsItsCountAndAmount() {
        OrderCustomerItem item = new OrderCustomerItem();
        item.setCustomerName("张三农资店");
        item.setProductCount(3);
        item.setOrderSumAmount(1250);
        List<OrderCustomerItem> items = new ArrayList<OrderCustomerItem>();
        items.add(item);
        View row = new OrderItemExtAdapter(RuntimeEnvironment.getApplication(), items).getView(0, null, null);
        assertEquals("3", ((TextView) row.findViewById(R.id.number)).getText().toString());
        assertEquals("￥1250", ((TextView) row.findViewById(R.id.money)).getText().toString());
    }
}
