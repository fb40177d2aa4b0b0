/*
 * Sits in front of an activity window's previous callback and forwards input dispatch, menu,
 * panel, search and window-state calls to it. With no delegate, each forwarding method returns
 * false or null, the values that mean the event or request was not handled. Action-mode start and
 * finish notices and the window-detach notice stop here and never reach the delegate.
 */
package com.fenlavo.view.activity2;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

final class WindowCallbackWrapper implements android.view.Window.Callback {

    /**
     * The window's previous callback. It can be null, which each forwarding method guards against.
     */
    private android.view.Window.Callback delegate = null;

    public WindowCallbackWrapper(android.view.Window.Callback callback) {
        this.delegate = callback;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // A true result from a dispatch method marks the event as consumed, so the window stops
        // handling it further.
        if (delegate != null) {
            return delegate.dispatchGenericMotionEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (delegate != null) {
            return delegate.dispatchKeyEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if (delegate != null) {
            return delegate.dispatchKeyShortcutEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (delegate != null) {
            return delegate.dispatchPopulateAccessibilityEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (delegate != null) {
            return delegate.dispatchTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (delegate != null) {
            return delegate.dispatchTrackballEvent(event);
        }
        return false;
    }

    /**
     * Some lifecycle and notification callbacks below are consumed here and not passed to the delegate.
     */
    @Override
    public void onActionModeFinished(android.view.ActionMode mode) {

    }

    @Override
    public void onActionModeStarted(android.view.ActionMode mode) {

    }

    @Override
    public void onAttachedToWindow() {
        // The delegate sees the window attach, but the matching detach below is not passed on.
        if (delegate != null) {
            delegate.onAttachedToWindow();
        }
    }

    @Override
    public void onContentChanged() {
        if (delegate != null) {
            delegate.onContentChanged();
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // Returning false from onCreatePanelMenu means the panel is not displayed.
        if (delegate != null) {
            return delegate.onCreatePanelMenu(featureId, menu);
        }
        return false;
    }

    @Override
    public View onCreatePanelView(int featureId) {
        // A null panel view tells the window to use its default panel content.
        if (delegate != null) {
            return delegate.onCreatePanelView(featureId);
        }
        return null;
    }

    /**
     * This is one of the consumed callbacks, so the delegate never learns that the window was
     * detached.
     */
    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (delegate != null) {
            return delegate.onMenuItemSelected(featureId, item);
        }
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (delegate != null) {
            return delegate.onMenuOpened(featureId, menu);
        }
        return false;
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (delegate != null) {
            delegate.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (delegate != null) {
            // Without a delegate, returning false keeps the panel from being shown.
            return delegate.onPreparePanel(featureId, view, menu);
        }
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        if (delegate != null) {
            // False reports that no search was launched for this request.
            return delegate.onSearchRequested();
        }
        return false;
    }

    /**
     * SearchEvent exists only from API 23. The annotation scopes this overload to that level, and
     * the platform only calls it there.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        if (delegate != null) {
            return delegate.onSearchRequested(searchEvent);
        }
        return false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (delegate != null) {
            delegate.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (delegate != null) {
            delegate.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public android.view.ActionMode onWindowStartingActionMode(
            android.view.ActionMode.Callback callback) {
        if (delegate != null) {
            // Returning null lets the system start its own default action mode.
            return delegate.onWindowStartingActionMode(callback);
        }
        return null;
    }

    /**
     * The typed overload is also API 23 only. Its type argument selects a primary or a floating
     * action mode.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public android.view.ActionMode onWindowStartingActionMode(
            android.view.ActionMode.Callback callback, int type) {
        if (delegate != null) {
            return delegate.onWindowStartingActionMode(callback, type);
        }
        return null;
    }

}
