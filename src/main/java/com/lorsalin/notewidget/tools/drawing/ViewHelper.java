package com.lorsalin.notewidget.tools.drawing;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.Paint.Align;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.lorsalin.notewidget.App;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.colors.ColorHelper;

/**
 * Small helpers for colours, backgrounds, widget views and the keyboard.
 */
public class ViewHelper {

    public static int withAlpha(int color, int alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int getAlpha(int color) {
        return Color.alpha(color);
    }

    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.9f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static int tintColor(int color, float factor) {
        return withAlpha(color, Math.round(Color.alpha(color) * factor));
    }

    public float getDensity() {
        return App.getContext().getResources().getDisplayMetrics().density;
    }

    public static int nextId() {
        return View.generateViewId();
    }

    // widget (RemoteViews)
    public static void setRemoteBackgroundColor(RemoteViews views, int viewId, int color) {
        views.setInt(viewId, "setBackgroundColor", color);
    }

    public void setRemoteScrollPosition(RemoteViews views, int viewId, int position) {
        views.setScrollPosition(viewId, position);
    }

    public void setRemoteBackgroundResource(RemoteViews views, int viewId, int resId) {
        views.setInt(viewId, "setBackgroundResource", resId);
    }

    public void setWidgetImage(RemoteViews views, int viewId, int color, int resId) {
        views.setImageViewBitmap(viewId, tintedBitmap(resId, color));
    }

    private Bitmap tintedBitmap(int resId, int color) {
        Drawable drawable = createTintedDrawable(resId, color);
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public Drawable createTintedDrawable(int resId, int color) {
        Drawable drawable = App.getContext().getResources().getDrawable(resId, null).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static Drawable loadDrawable(int resId) {
        return AppCompatResources.getDrawable(App.getContext(), resId);
    }

    public static void setStatusBarColor(Window window, int color) {
        window.setStatusBarColor(color);
    }

    // backgrounds
    public static void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public void setBackgroundFromResource(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public static void applyBackground(View view, int resId, int color) {
        Drawable drawable = view.getResources().getDrawable(resId, null).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        view.setBackground(drawable);
    }

    public static Drawable createRippleBackground(int color, boolean rounded) {
        GradientDrawable content = new GradientDrawable();
        content.setColor(color);
        if (rounded) {
            content.setCornerRadius(8 * App.getContext().getResources().getDisplayMetrics().density);
        }
        // The shape is the ripple's mask, not its content: the view stays clear and its label shows.
        return new RippleDrawable(ColorStateList.valueOf(darkenColor(color)), null, content);
    }

    public static void tintBackground(View view, int color) {
        view.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static void setSeekBarColor(SeekBar seekBar, int color) {
        setSeekBarColors(seekBar, color, color);
    }

    public static void setSeekBarColors(SeekBar seekBar, int progressColor, int thumbColor) {
        seekBar.setProgressTintList(ColorStateList.valueOf(progressColor));
        seekBar.setThumbTintList(ColorStateList.valueOf(thumbColor));
    }

    // views
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The text in the colour of the item's rating, struck through when strike is set. */
    public static void setTextStrike(TextView view, int rating, boolean strike) {
        int flags = view.getPaintFlags();
        view.setPaintFlags(strike ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
        view.setTextColor(Style.getInstance().getTextColorByIndex(rating));
    }

    public static void setupEditText(EditText editText, String text, String hint, int textColor, int hintColor, int inputType) {
        editText.setInputType(inputType);
        editText.setText(text);
        editText.setHint(hint);
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);
        editText.setSelection(editText.getText().length());
    }

    public static void enableLayoutAnimation(ViewGroup layout) {
        layout.setLayoutTransition(new LayoutTransition());
    }

    // keyboard
    private static InputMethodManager inputManager() {
        return (InputMethodManager) App.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(View view) {
        inputManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        inputManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void toggleKeyboard() {
        inputManager().toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    // avatars: the initial on a circle of a colour taken from the user id
    public static Bitmap loadAvatar(int size, String name, String address, String initial, long userId) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(size, 1), Math.max(size, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ColorHelper.Palette.colorFor(userId));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        String letter = !TextUtils.isEmpty(initial) ? initial : !TextUtils.isEmpty(name) ? name.substring(0, 1) : "?";
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 2f);
        paint.setTextAlign(Align.CENTER);
        canvas.drawText(letter.toUpperCase(), size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        return bitmap;
    }

    public static void loadAvatarAsync(ImageView imageView, int size, String name, String address, String initial, long userId) {
        imageView.setImageBitmap(loadAvatar(size, name, address, initial, userId));
    }
}
