package com.talnodex.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class MainScreenLayoutTest {

    @Test
    public void theSixTabsLieOnTheScreenWithTheirWords() {
        assertNotNull(TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD));
        MainFragmentActivity main = TestApp.start(MainFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class));
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 540, 960);
        root.draw(new Canvas(Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888)));
        int[][] tabs = { { R.id.rl_maintab_report, R.id.btn_maintab_report }, { R.id.rl_maintab_im, R.id.btn_maintab_im },
                { R.id.rl_maintab_customer, R.id.btn_maintab_customer }, { R.id.rl_maintab_visit, R.id.btn_maintab_visit },
                { R.id.rl_maintab_work, R.id.btn_maintab_work }, { R.id.rl_maintab_more, R.id.btn_maintab_more } };
        Rect screen = new Rect(0, 0, 540, 960);
        for (int[] tab : tabs) {
            View control = main.findViewById(tab[0]);
            TextView word = (TextView) main.findViewById(tab[1]);
            assertTrue(control.isShown() && control.isClickable());
            Rect place = new Rect();
            assertTrue(control.getGlobalVisibleRect(place) && screen.contains(place) && !place.isEmpty());
            assertTrue(word.isShown() && word.getText().length() > 0 && word.getWidth() > 0 && word.getHeight() > 0);
            View inside = word;
            while (inside != null && inside != control) {
                inside = inside.getParent() instanceof View ? (View) inside.getParent() : null;
            }
            assertSame(control, inside);
            Rect wordPlace = new Rect();
            assertTrue(word.getGlobalVisibleRect(wordPlace) && place.contains(wordPlace));
        }
    }
}
