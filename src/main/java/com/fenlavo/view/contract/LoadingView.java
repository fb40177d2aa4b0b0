package com.fenlavo.view.contract;

/**
 * View that can show and hide progress and report errors.
 */
public interface LoadingView {

    /**
     * Message given as a string resource id rather than text.
     */
    void showProgressResource(int message);

    void showError(Throwable throwable);

    void showProgress(String message);

    void hideProgress();

    void onRetry();

    void onFinish();

}
