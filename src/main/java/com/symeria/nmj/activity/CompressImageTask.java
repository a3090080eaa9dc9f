/*
 * Re-encodes the picture at the activity's imagePath in the background and then shows the new copy
 * in the thumbnail view. The file is decoded through ImageUtil.decodeScaledFile with 500 by 500
 * bounds and saved with saveImage. The activity's imagePath field is the shared state: it is read
 * as the source, replaced with the saved copy's path, and read again for display.
 */
package com.symeria.nmj.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.utils.AsyncTaskBase;
import com.quanenix.lib.utils.ImageUtil;

import java.io.File;

class CompressImageTask extends AsyncTaskBase<Void, Void, Void> {
	
	final CommentActivity activity;
	
	CompressImageTask(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress();
	}

	@Override
	protected Void doInBackground(Void... params) {
		Bitmap bitmap = ImageUtil.decodeScaledFile(new File(activity.imagePath), 500, 500);
		// After this line imagePath names the saved copy, so any later read of the field by the
		// activity gets the copy instead of the original file.
		activity.imagePath = ImageUtil.saveImage(activity, bitmap);
		// Recycling comes after saveImage because saving still needs the pixels; the guard skips a
		// null decode result or a bitmap that is already recycled.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		activity.hideProgress();
		activity.thumbnailIv.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage("file://" + activity.imagePath, activity.thumbnailIv, activity.displayOptions);
	}

}
