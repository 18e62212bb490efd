/*
 * Keeps SeekBarWidget's value label in step with its bar. At touch start, on each progress change
 * and at touch end, it writes the current progress followed by the widget's unit. For example,
 * progress 25 with unit "%" shows "25%".
 */
package com.talnodex.customwidget.scale;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	SeekBarListener(SeekBarWidget widget) {
		outer = widget;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		outer.valueView.setText(seekBar.getProgress() + outer.unit);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		outer.valueView.setText(seekBar.getProgress() + outer.unit);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		outer.valueView.setText(seekBar.getProgress() + outer.unit);

	}

	final SeekBarWidget outer;
};
