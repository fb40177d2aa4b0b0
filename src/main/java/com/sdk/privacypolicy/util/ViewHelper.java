/*
 * Small static view helpers: a horizontal shake animation, and HTML text setting that picks the
 * fromHtml overload by API level.
 */
package com.sdk.privacypolicy.util;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class ViewHelper {

    public static void shake(View view) {
        shake(view, 1000);
    }

    public static void shake(View view, long duration) {
        // Pixel offsets swing between +25 and -25, then decay through ±15 and ±6 back to 0 over
        // the given duration.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
                "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    public static void setHtmlText(TextView textView, String html) {
        // From API 24 (N) the legacy-mode overload is used; older releases only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }

    public static String termsDialogTag = "TermsOfUseDialog";
    public static String linkPlaceholder = "pp_link";

}
