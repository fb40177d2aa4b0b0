package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

/**
 * Stand-in for the colour-picker dialog of net.margaritov (not served), built on HoloColorPicker:
 * a colour wheel with saturation/value and opacity bars on the given background; OK hands the
 * chosen colour to the listener.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final ColorPicker picker;
    private final OpacityBar opacityBar;
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor, int backgroundColor) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(backgroundColor);
        picker = new ColorPicker(context);
        SVBar svBar = new SVBar(context);
        opacityBar = new OpacityBar(context);
        opacityBar.setVisibility(View.GONE);
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        picker.setColor(initialColor);
        picker.setOldCenterColor(initialColor);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onColorChanged(picker.getColor());
                dismiss();
            }
        });
        layout.addView(picker);
        layout.addView(svBar);
        layout.addView(opacityBar);
        layout.addView(ok);
        setContentView(layout);
    }

    public void setAlphaSliderVisible(boolean visible) {
        opacityBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }
}
