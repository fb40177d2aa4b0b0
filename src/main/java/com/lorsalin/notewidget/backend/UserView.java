/*
 * Loading view that can also show a user's image by URL and name.
 */
package com.lorsalin.notewidget.backend;

import com.fenlavo.view.contract.LoadingView;

public interface UserView extends LoadingView {

    void showUserInfo(String imageUrl, String imageName);

}
