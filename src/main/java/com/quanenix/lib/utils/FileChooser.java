/*
 * Starts camera, gallery, video and file-picker activities for a host activity and turns their
 * results into local file paths. startChooser launches an intent under one of the request codes
 * 2449 to 2452. The host then passes its activity result to handleResult, or first to cropImage,
 * whose crop comes back under 2453 and is also read by handleResult. Photo and video targets are
 * named before launch and kept in the static pendingPath, so their results can be found after the
 * other activity returns.
 */
package com.quanenix.lib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.quanenix.lib.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地文件选择辅助类
 *
 */
public class FileChooser {
    /**
     * Target file of the latest photo or video request; static, so every instance shares it, and
     * handleResult and cropImage read it back.
     */
    private static String pendingPath = null;

    private Activity activity = null;
    /**
     * When set, launch starts activities from this fragment so the result returns to it.
     */
    private Fragment fragment = null;
    /**
     * Folder below the storage root, "<package>/cache" by default, which getCacheDirectory appends
     * to the root.
     */
    public String cachePath = null;

    public FileChooser(Activity activity) {
        this.activity = activity;
        this.cachePath = activity.getPackageName() + "/cache";
    }

    /**
     * Type 2449 is photo, 2450 gallery, 2451 video and 2452 file; any other type launches nothing.
     * Only photo and video set pendingPath, so other types return whatever an earlier capture
     * left, or null. Without mounted storage with more than 1 MB free it only shows a toast.
     */
    public final String startChooser(int type) {
        String dir;
        if (StorageUtil.isAvailable()) {
            dir = getCacheDirectory();
            File file = new File(dir);
            // Creates the missing directories, so the capture target is writable.
            if (!file.exists()) {
                file.mkdirs();
            }
            switch (type) {
                case 2449: // 拍照
                    pendingPath = dir + "/" + createImageFileName();
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full photo to this file, so the result intent is not
                    // needed to find it.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pendingPath)));
                    launch(cameraIntent, 2449);
                    break;
                case 2450: // 相册
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                    galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    launch(galleryIntent, 2450);
                    break;
                case 2451: // 录像
                    pendingPath = dir + "/" + createVideoFileName();
                    Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pendingPath)));
                    videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
                    launch(videoIntent, 2451);
                    break;
                case 2452: // 文件
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("file/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        launch(Intent.createChooser(intent, this.activity.getString(R.string.please_choose_file)), 2452);
                    } catch (ActivityNotFoundException ex) {
                        ToastUtil.show(activity, R.string.file_choose_faild_pormpt);
                    }
                    break;
            }
        } else {
            ToastUtil.show(this.activity, R.string.sdcard_notExists);
        }
        return pendingPath;
    }

    /**
     * The fragment, when present, receives onActivityResult; otherwise the activity does.
     */
    private void launch(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 处理回调结果
     */
    public final String handleResult(int requestCode, int resultCode, Intent data) {
        // Photo reads pendingPath, crop saves the returned bitmap, gallery and file query the
        // content resolver, and video tries the resolver first, then falls back to pendingPath
        // when that gives an empty path. A cancelled result or an unknown code returns null.
        String path = null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2449:
                    path = pendingPath;
                    break;
                case 2453: // 裁剪
                    path = resolveBitmapPath(activity, data);
                    break;
                case 2450:
                    path = resolveContentPath(activity, data);
                    break;
                case 2451:
                    path = resolveFilePath(activity, data);
                    if (TextUtils.isEmpty(path))
                        path = pendingPath;
                    break;
                case 2452:
                    path = resolveFilePath(activity, data);
                    break;
            }
        }
        return path;
    }

    /**
     * cropWidth of zero sends no size extras. The aspect ratio is cropWidth to cropHeight.
     */
    public final void cropImage(int requestCode, int resultCode, Intent data, int cropWidth, int cropHeight) {
        // Only a photo (2449) or gallery (2450) result gets a crop source; a gallery result
        // without data returns without cropping. The crop is started from the activity under 2453.
        // For example, cropWidth 200 and cropHeight 200 ask for a square 200 by 200 output.
        Intent intent = null;
        if (resultCode == Activity.RESULT_OK) {
            intent = new Intent("com.android.camera.action.CROP");
            switch (requestCode) {
                case 2449:
                    intent.setDataAndType(Uri.fromFile(new File(pendingPath)), "image/*");
                    break;
                case 2450:
                    if (data != null) {
                        intent.setDataAndType(data.getData(), "image/*");
                    } else {
                        return;
                    }
                    break;
            }
            intent.putExtra("crop", "true");
            if (cropWidth != 0) {
                intent.putExtra("aspectX", cropWidth);
                intent.putExtra("aspectY", cropHeight);
                intent.putExtra("outputX", cropWidth);
                intent.putExtra("outputY", cropHeight);
            }
            intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // The crop activity returns the bitmap in the result's extras under "data", where
            // resolveBitmapPath reads it.
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, 2453);
        }
    }

    /**
     * 解析相册返回的图片路径
     */
    private static final String resolveContentPath(Activity context, Intent data) {
        // A content URI is resolved through the "_data" column of its first row; a file URI gives
        // its own path. Any other scheme, an empty cursor, or a missing column gives null.
        ContentResolver resolver = context.getContentResolver();
        Uri uri = data.getData();
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] columns = { "_data" };
            Cursor cursor = null;
            String path = null;
            try {
                cursor = resolver.query(uri, columns,null, null, null);
                if (cursor != null) {
                    // Throws IllegalArgumentException when the provider has no "_data" column; the
                    // catch below logs it and null is returned.
                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    if (cursor.moveToFirst())
                        path = cursor.getString(columnIndex);
                }
            } catch (IllegalArgumentException ex) {
                Log.e("FileChooseUtil", ex.getMessage());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return path;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Stores the crop bitmap as a new PNG in the cache folder and returns its path; null when the
     * result has no extras or saving fails.
     */
    private String resolveBitmapPath(Context context, Intent data) {
        String path = null;
        Bundle bundle = data.getExtras();

        if (bundle != null) {
            Bitmap bitmap = bundle.getParcelable("data");
            String dir = getCacheDirectory();
            String fileName = createImageFileName();
            if (saveBitmap(bitmap, dir, fileName)) {
                path = dir + "/" + fileName;
                // Once written to the file, the bitmap itself is no longer needed, so its memory
                // is released.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        return path;
    }

    /**
     * Same lookup as resolveContentPath, used for video and file results, but any exception,
     * including a null cursor, ends in null.
     */
    private static final String resolveFilePath(Activity context, Intent data) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = data.getData();
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] columns = { "_data" };
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, columns, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst())
                    return cursor.getString(columnIndex);
            } catch (Exception ex) {
                return null;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Writes the bitmap as a lossless PNG to path/fileName, creating path first, and reports
     * whether it was written and closed. Returns false without writing when storage is
     * unavailable; an open or write error deletes the partial file.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, String fileName) {
        boolean saved = false;
        if (StorageUtil.isAvailable()) {
            FileOutputStream out = null;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(path, fileName);
            try {
                out = new FileOutputStream(file);
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    out.flush();
                    saved = true;
                }
            } catch (FileNotFoundException ex) {
                file.delete();
                ex.printStackTrace();
            } catch (IOException ex) {
                file.delete();
                ex.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // A failed close marks the save as failed even after compress succeeded.
                    saved = false;
                }
            }
        }
        return saved;
    }

    /**
     * Gives "<external root>/<cachePath>" when storage is usable, else "/data/<cachePath>".
     */
    private String getCacheDirectory() {
        return StorageUtil.isAvailable() ? Environment.getExternalStorageDirectory().getPath() + "/" + cachePath :
                "/data/" + cachePath;
    }

    /**
     * The name is the current time in milliseconds, so two calls in the same millisecond share a
     * name.
     */
    private static final String createImageFileName() {
        return System.currentTimeMillis() + ".png";
    }

    private static final String createVideoFileName() {
        return System.currentTimeMillis() + ".mp4";
    }
}
