/*
 * Decodes, shrinks and saves bitmaps. compressScaled re-encodes a bitmap as JPEG, lowering quality
 * once when the data is too large, then decodes it again with a sample size that fits the
 * requested bounds; decodeScaledFile applies this to a file. saveImage writes a bitmap as PNG or
 * JPEG to a given path or to a cache folder named after the package.
 */
package com.quanenix.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 * 
 */
public class ImageUtil {

	/**
	 * 从文件读取图片并根据指定大小压缩
	 */
	public static Bitmap decodeScaledFile(File f, int width, int height) {
		return compressScaled(BitmapFactory.decodeFile(f.getPath()), width, height);
	}

	/**
	 * 图片压缩，将其缩小到指定尺寸
	 */
	public static Bitmap compressScaled(Bitmap bitmap, int width, int height) {
		// 压缩大小
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Integer division in KB, so only data of 1025 KB or more is re-encoded at quality 50.
		if (baos.toByteArray().length / 1024 > 1024) {
			// 重置 baos 即让其清空
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}

		// 压缩尺寸
		ByteArrayInputStream imageStream = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the dimensions on this pass; no pixels are decoded.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeStream(imageStream, null, options);

		options.inJustDecodeBounds = false;
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;

		double sampleRatio = 1.0;
		// The larger ratio is taken so both sides fit. Example: 3000 by 2000 with bounds 800 by
		// 600 gives 3.75 and 3.33, so 3.75 rounds up to a sample size of 4. A ratio at or below 1
		// becomes 1, so small images keep their size. Zero bounds make the ratio infinite, which
		// the int cast turns into Integer.MAX_VALUE.
		double widthRatio = (double) imageWidth / (double) width;
		double heightRatio = (double) imageHeight / (double) height;
		if (widthRatio > heightRatio) {
			sampleRatio = widthRatio;
		} else {
			sampleRatio = heightRatio;
		}
		if (sampleRatio <= 1) {
			sampleRatio = 1.0;
		}
		options.inSampleSize = (int) Math.ceil(sampleRatio);
		// A fresh stream is needed because the bounds pass consumed the first one.
		imageStream = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(imageStream, null, options);
		return bitmap;
	}

	/**
	 * 保存图片文件
	 */
	public static String saveImage(Context context, Bitmap bitmap) {
		// Saves as PNG under a time-based name in the default folder, replacing any file of that
		// name.
		return saveImage(context, bitmap, 0, null, null, true);
	}

	/**
	 * 保存图片方法
	 * 
	 * @param context
	 *          上下文
	 * @param bitmap
	 *          图片参数
	 * @param fileType
	 *          保存文件类型， 0：png, 1: jpg
	 * @param path
	 *          保存路径，为null时采用默认路径
	 * @param filename
	 *          文件名称，为null时采用默认文件名
	 * @param overwrite
	 *          如果文件存在，是否覆盖
	 * @return 文件全路径
	 */
	public static String saveImage(Context context, Bitmap bitmap, int fileType, String path,
	    String filename, Boolean overwrite) {
		// Returns the full path, or null when the bitmap is null or the file cannot be created.
		// When the file exists and overwrite is false, its path is returned without writing. The
		// default folder is the external root, or the app's files dir, followed by
		// "<package>/cache".
		FileOutputStream out = null;
		String filePath = null;

		if (null != bitmap) {
			// 设置文件名称
			if (null == filename) {
				switch (fileType) {
				case 1:
					filename = System.currentTimeMillis() + ".jpg";
					break;
				case 0:
				default:
					filename = System.currentTimeMillis() + ".png";
					break;
				}
			}

			// 设置存储路径
			if (null == path) {
				StringBuffer buffer = new StringBuffer();
				// 如果有外存，则从外存中读取
				if (StorageUtil.isAvailable())
					buffer.append(Environment.getExternalStorageDirectory().getPath()).append(
					    File.separator);
				else
					buffer.append(context.getFilesDir().getPath()).append(File.separator);
				path = buffer.append(context.getPackageName()).append("/cache").toString();
			}
			filePath = path + "/" + filename;
			File f = new File(path);
			// Creates the missing directories, the app's own folder included.
			if (!f.exists())
				f.mkdirs();
			f = new File(filePath);
			if (f.exists()) {
				if (!overwrite)
					return filePath;
				f.delete();
			}
			try {
				f.createNewFile();
			} catch (IOException e) {
				// 文件创建失败
				return null;
			}
			try {
				out = new FileOutputStream(f);
				switch (fileType) {
				case 1:
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					break;
				case 0:
				default:
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					break;
				}
			} catch (FileNotFoundException e) {
				Log.e("ImageUtil", e.getMessage());
			}
			try {
				out.flush();
			} catch (IOException e) {
				Log.e("ImageUtil", e.getMessage());
			}
			try {
				out.close();
			} catch (IOException e) {
				Log.e("ImageUtil", e.getMessage());
			}
		}

		return filePath;
	}
}
