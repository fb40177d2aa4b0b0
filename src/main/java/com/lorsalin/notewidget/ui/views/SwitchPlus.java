/*
 * A SwitchCompat that recolors its thumb and track whenever setChecked runs, using the Style
 * colors when checked and fixed opaque greys when unchecked.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.lorsalin.notewidget.model.data.Style;

public class SwitchPlus extends SwitchCompat {

	public SwitchPlus(Context context) {
		super(context);
	}

	public SwitchPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void applyThemeColors(boolean checked) {
		// Below Jelly Bean the default colors are kept.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			int primaryColor;
			int trackPrimaryColor;
			if (checked) {
				primaryColor = Style.getInstance().getSwitchThumbColor();
				trackPrimaryColor = Style.getInstance().getSwitchTrackColor();
			} else {
				primaryColor = Color.argb(255, 236, 236, 236);
				trackPrimaryColor = Color.argb(255, 180, 180, 180);
			}
			try {
				Drawable thumbDrawable = getThumbDrawable();
				if (thumbDrawable != null) {
					// MULTIPLY blends the color with the drawable's own pixels rather than
					// replacing them, so shape and shading stay.
					thumbDrawable.setColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY);
				}
				Drawable trackDrawable = getTrackDrawable();
				if (trackDrawable != null) {
					trackDrawable.setColorFilter(trackPrimaryColor, PorterDuff.Mode.MULTIPLY);
				}
			} catch (NullPointerException e) {
				// Any NullPointerException while tinting is printed and ends the recolor for this
				// call.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setChecked(boolean checked) {
		// Colors follow the new state after super has stored it; CompoundButton's toggle calls
		// this method too, so taps recolor as well.
		super.setChecked(checked);
		applyThemeColors(checked);
	}
}
