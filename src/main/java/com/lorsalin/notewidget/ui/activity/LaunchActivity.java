/*
 * Declares a launch activity whose behaviour comes wholly from BaseConsentActivity.
 */
package com.lorsalin.notewidget.ui.activity;

import com.sdk.privacypolicy.view.BaseConsentActivity;

public class LaunchActivity extends BaseConsentActivity {
}
