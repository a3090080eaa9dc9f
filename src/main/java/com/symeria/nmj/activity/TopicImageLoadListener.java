/*
 * Lays out the answer image on TopicDetailComentActivity once loading ends. On success the
 * thumbnail is sized to the screen width minus padding and shown. On failure it is hidden. In both
 * cases the answer text is filled in.
 */
package com.symeria.nmj.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.symeria.nmj.R;
import com.quanenix.lib.utils.ScreenUtil;

class TopicImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	
	final TopicDetailComentActivity activity;
	
	TopicImageLoadListener(TopicDetailComentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		activity.thumbnailView.setVisibility(View.GONE);
		activity.contentView.setText(activity.answer.content);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		int bitmapWidth = loadedImage.getWidth();
		int bitmapHeight = loadedImage.getHeight();
		int screenWidth = ScreenUtil.getInstance(activity).getWidth();
		int padding = (int) activity.getResources().getDimension(R.dimen.dp_8);
		// Keeps the bitmap's aspect ratio for the available width, and multiplying before dividing
		// keeps integer precision. Example: an 800×600 bitmap on a 1080 px screen with 24 px
		// padding gives a width of 1032 and a height of 600×1032/800 = 774.
		int imageHeight = bitmapHeight * (screenWidth - 2 * padding) / bitmapWidth;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
		// Margins on every side equal padding, which matches the 2 × padding taken off the width
		// above.
		params.setMargins(padding, padding, padding, padding);
		activity.thumbnailView.setLayoutParams(params);
		activity.thumbnailView.setImageBitmap(loadedImage);
		activity.thumbnailView.setVisibility(View.VISIBLE);
		activity.contentView.setText(activity.answer.content);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
