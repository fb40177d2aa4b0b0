/*
 * Hosts the full consent flow in one activity and acts as the ScreenView for a FlowManager.
 * onCreate presets a cancelled result and starts the manager with the fetch, terms, age and policy
 * steps in that order. The manager then calls showStep, the progress methods and the finish
 * methods. The fragments report user choices back through the listener callbacks, which accept or
 * decline the matching step. The back button is routed to the current step, so it declines or
 * completes that step.
 */
package com.sdk.privacypolicy.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenlavo.res.R;
import com.sdk.privacypolicy.PrivacyManager;
import com.sdk.privacypolicy.flow.BackgroundTaskStep;
import com.sdk.privacypolicy.flow.ConsentFetchStep;
import com.sdk.privacypolicy.flow.ConsentLevelStep;
import com.sdk.privacypolicy.flow.ConsentStep;
import com.sdk.privacypolicy.flow.FlowController;
import com.sdk.privacypolicy.flow.FlowManager;
import com.sdk.privacypolicy.flow.FlowStep;

public class BaseConsentActivity extends AppCompatActivity
        implements CircularPickerFragment.SelectionListener, PrivacyPolicyFragment.PolicyListener,
        ScreenView, ConsentFragment.ConsentListener {

    /**
     * createFlowController runs during construction, before onCreate, so an override must not rely
     * on a subclass's own fields, which are not yet initialized then.
     */
    protected FlowController flowController = createFlowController();
    protected ConsentFetchStep fetchStep = new ConsentFetchStep();
    protected FlowStep consentStep = new ConsentStep();
    /**
     * Built at construction, so it reads the stored age before the flow starts.
     */
    protected ConsentLevelStep consentLevelStep = new ConsentLevelStep();
    protected FlowStep backgroundStep = new BackgroundTaskStep();

    protected ProgressBar progressBar;
    protected View contentView;

    @Override
    public void onItemSelected(int position) {
        // The picker passes the parsed age value here; it becomes the step's level before
        // accepting.
        consentLevelStep.setLevel(position).accept();
    }

    protected void showFragment(Fragment fragment, boolean addToBackStack, String tag) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.sdk_pp_fragment_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void showStep(FlowStep step) {
        final int type = step.getType();
        // Only the terms, age and policy types get a screen; the fetch step and any other type
        // show nothing.
        switch (type) {
            case 2: {
                showFragment(createConsentFragment(), false, ConsentFragment.TAG);
                break;
            }
            case 3: {
                showFragment(createPickerFragment(), false, CircularPickerFragment.TAG);
                break;
            }
            case 4: {
                showFragment(createPolicyFragment(), false, PrivacyPolicyFragment.TAG);
                break;
            }
        }
    }

    protected void handleBack(FlowStep step) {
        final int type = step.getType();
        // Back on the terms screen declines and ends the flow, on the age screen stores the
        // default age and advances, and on the policy screen completes the step and ends the flow.
        switch (type) {
            case 2: {
                consentStep.decline();
                break;
            }
            case 3: {
                consentLevelStep.decline();
                break;
            }
            case 4: {
                backgroundStep.complete();
                break;
            }
            default: {
                // Goes to the platform back handling directly, since this class's onBackPressed
                // would route to handleBack again.
                super.onBackPressed();
            }
        }
    }

    protected void initFlow() {
        flowController.start(this, fetchStep, consentStep, consentLevelStep, backgroundStep);
    }

    protected FlowController createFlowController() {
        return new FlowManager();
    }

    protected ConsentFragment createConsentFragment() {
        return new ConsentFragment();
    }

    protected CircularPickerFragment createPickerFragment() {
        return new CircularPickerFragment();
    }

    protected PrivacyPolicyFragment createPolicyFragment() {
        return new PrivacyPolicyFragment();
    }

    @Override
    public void onAgree() {
        backgroundStep.accept();
    }

    @Override
    public void onDecline() {
        backgroundStep.decline();
    }

    @Override
    public void prepareScreen() {
        setContentView(R.layout.sdk_pp_activity);
        final ImageView imageView = findViewById(R.id.pp_image_view);
        progressBar = findViewById(R.id.pp_progress_bar);
        contentView = (FrameLayout) findViewById(R.id.sdk_pp_fragment_container);
        final int imageResId = PrivacyManager.getInstance().getProvider().getLogoResId();
        // -1 means no logo; the image view then keeps the visibility set by the layout.
        if (imageResId != -1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(imageResId);
        }
    }

    @Override
    public void showProgress() {
        // The null check covers calls before prepareScreen; contentView is set there too, so it is
        // non-null whenever progressBar is.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finishScreen() {
        // Leaves the RESULT_CANCELED preset from onCreate, so the caller sees a cancellation.
        finish();
    }

    @Override
    public void verifyCaller() {
        consentStep.accept();
    }

    @Override
    public void onBackPressed() {
        final FlowStep step = flowController.getCurrentStep();
        if (step == null) {
            super.onBackPressed();
        } else {
            handleBack(step);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the flow starts, so every exit other than finishWithResult reports
        // cancellation; initFlow may already finish the activity with RESULT_OK.
        setResult(RESULT_CANCELED);

        initFlow();
    }

    @Override
    public void declineConsent() {
        consentStep.decline();
    }
}
