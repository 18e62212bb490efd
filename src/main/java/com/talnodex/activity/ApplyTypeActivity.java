/*
 * Lets the user pick one of nine options and sends the choice back to the calling screen. Each
 * option's click puts a "type" extra from 1 to 9 into the result, or 0 for an unmatched view,
 * always with result code 2, and then closes the screen.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.management.R;

public class ApplyTypeActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_type_pick_layout);
        View rightText = findViewById(R.id.top_right_btn_text);
        rightText.setVisibility(View.GONE);
    }

    public void onBack(View v) {
        finish();
    }

    /**
     * Result code 2 is used for every option, so callers can tell choices apart only by the
     * integer "type" extra. The default branch still returns a result, with type 0.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.apply_pick_event:
                intent.putExtra("type", 1);
                setResult(2, intent);
                break;
            case R.id.apply_pick_sick:
                intent.putExtra("type", 2);
                setResult(2, intent);
                break;
            case R.id.apply_pick_year:
                intent.putExtra("type", 3);
                setResult(2, intent);
                break;
            case R.id.apply_pick_rest:
                intent.putExtra("type", 4);
                setResult(2, intent);
                break;
            case R.id.apply_pick_marriage:
                intent.putExtra("type", 5);
                setResult(2, intent);
                break;
            case R.id.apply_pick_maternity:
                intent.putExtra("type", 6);
                setResult(2, intent);
                break;
            case R.id.apply_pick_accompany:
                intent.putExtra("type", 7);
                setResult(2, intent);
                break;
            case R.id.apply_pick_road:
                intent.putExtra("type", 8);
                setResult(2, intent);
                break;
            case R.id.apply_pick_other:
                intent.putExtra("type", 9);
                setResult(2, intent);
                break;
            default:
                intent.putExtra("type", 0);
                setResult(2, intent);
                break;
        }

        // Called after setResult, so the intent set above is the one delivered to the caller.
        finish();
    }
}
