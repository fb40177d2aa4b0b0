/*
 * Static view helpers: they tint drawables and backgrounds, focus a text field with the cursor at
 * the end, and run a horizontal shake. They also hide the soft keyboard and recolor a
 * TextInputLayout's hint colors through reflection.
 */
package com.sdk.util;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

public class ViewUtils {

	public static Drawable tintedDrawable(Context context, int resId, int tint) {
		Drawable drawable = ContextCompat.getDrawable(context, resId);
		// SRC_IN keeps the drawable's alpha shape and replaces its colors with the tint.
		drawable.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
		return drawable;
	}

	/**
	 * Puts the cursor after the last character with no selected range, and returns the same
	 * EditText for chaining.
	 */
	public static EditText focusAndSelectEnd(EditText editText) {
		editText.requestFocusFromTouch();
		int len = editText.getText().length();
		editText.setSelection(len, len);
		return editText;
	}

	public static void shake(View view) {
		shakeFor(view, 1000L);
	}

	public static void tintBackground(View view, int color) {
		Drawable drawable = view.getBackground();
		if (drawable != null) {
			// Wrapping adds tint support, and mutate keeps the tint from reaching other views that
			// share the same drawable state; views without a background are left alone.
			drawable = DrawableCompat.wrap(drawable);
			DrawableCompat.setTint(drawable.mutate(), color);
			ViewUtils.setBackgroundCompat(view, drawable);
		}
	}

	public static void shakeFor(View view, long duration) {
		// The keyframes swing 25 pixels each way twice, then 15 and 6, and end at 0, so the view
		// returns to its resting position.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", new float[] { 0.0F, 25.0F, -25.0F, 25.0F, -25.0F, 15.0F, -15.0F, 6.0F, -6.0F, 0.0F });
		animator.setDuration(duration);
		animator.start();
	}

	@TargetApi(16)
	public static void setBackgroundCompat(View view, Drawable drawable) {
		// setBackground exists only from API 16; older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}

	public static void setIndicatorColors(TextInputLayout layout, int color) {
		// Writes two private TextInputLayout fields by reflection, giving each a single-entry
		// ColorStateList: a fixed color for the default hint and the given color for the focused
		// hint. A failure, such as a field missing from the library in use, is printed and
		// skipped.
		try {
			Field field1 = TextInputLayout.class.getDeclaredField("defaultHintTextColor");
			field1.setAccessible(true);
			field1.set(layout, new ColorStateList(new int[][] { new int[] { 0 } }, new int[] { -7829368 }));
			Field field2 = TextInputLayout.class.getDeclaredField("focusedTextColor");
			field2.setAccessible(true);
			field2.set(layout, new ColorStateList(new int[][] { new int[] { 0 } }, new int[] { color }));
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public static void hideKeyboard(View view) {
		final InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for the window the view is attached to.
		inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}

}
