package com.lorsalin.notewidget.ui.activity.gcm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.files.BackendlessFile;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.ui.activity.BaseActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks a picture, cuts its centre square at avatar size and uploads it as
 * chat_avatars/<digit id>.jpg. The result is RESULT_OK once the user's image url is saved.
 */
public class CropActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 636);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 636) return;
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap source;
            try {
                source = BitmapFactory.decodeStream(in);
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            int side = Math.min(source.getWidth(), source.getHeight());
            int size = (int) getResources().getDimension(R.dimen.user_avatar_size);
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            Bitmap avatar = Bitmap.createScaledBitmap(square, size, size, true);
            Backendless.Files.Android.upload(avatar, Bitmap.CompressFormat.JPEG, 90,
                    NUser.getInstance().getDeviceDigitId() + ".jpg", "chat_avatars",
                    new AsyncCallback<BackendlessFile>() {
                        @Override
                        public void handleResponse(BackendlessFile file) {
                            NUser.getInstance().setImageUrl(file.getFileURL());
                            NUser.getInstance().save();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void handleFault(BackendlessFault fault) {
                            Toast.makeText(CropActivity.this, fault.toString(), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
        } catch (FileNotFoundException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
