package com.symeria.nmj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quanenix.lib.utils.FileChooser;
import com.symeria.nmj.R;

/**
 * Camera or album choice; the chosen source is started through the lib FileChooser, and the
 * screen hands the activity result to a FileChooser of its own.
 */
public class ImageSelectDialog implements DialogInterface.OnClickListener {
    private FileChooser fileChooser;

    public ImageSelectDialog() {
    }

    public void show(Activity activity) {
        // Builds a new chooser each time this shows, bound to that activity.
        fileChooser = new FileChooser(activity);
        new AlertDialog.Builder(activity)
                .setItems(new String[]{activity.getString(R.string.image_select_camera), activity.getString(R.string.image_select_album)}, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which follows the item order: 0 is the camera, anything else the album. Each choice
        // passes its own request code.
        fileChooser.startChooser(which == 0 ? 2449 : 2450);
    }
}
