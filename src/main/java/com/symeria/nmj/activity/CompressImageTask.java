package com.symeria.nmj.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.quanenix.a.a.a.b.f_2;
import com.quanenix.lib.utils.AsyncTaskBase;
import com.quanenix.lib.utils.ImageUtil;

import java.io.File;

class CompressImageTask extends AsyncTaskBase<Void, Void, Void> {
	
	final CommentActivity activity;
	
	CompressImageTask(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onTaskStart() {
		super.onTaskStart();
		activity.showProgressDialog();
	}

	@Override
	protected Void runInBackground(Void... params) {
		Bitmap b = ImageUtil.decodeScaledFile(new File(activity.imagePath), 500, 500);
		activity.imagePath = ImageUtil.saveImage(activity, b);
		if (b != null && !b.isRecycled()) {
			b.recycle();
		}
		return null;
	}

	@Override
	protected void onTaskFinish(Void result) {
		super.onTaskFinish(result);
		activity.dismissProgressDialog();
		activity.thumbnailIv.setVisibility(View.VISIBLE);
		f_2.a().a("file://" + activity.imagePath, activity.thumbnailIv, activity.displayOptions);
	}

}
