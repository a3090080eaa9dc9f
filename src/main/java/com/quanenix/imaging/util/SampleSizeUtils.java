package com.quanenix.imaging.util;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Computes decode sample sizes and scales. The texture limit is read once, when the class loads.
 */
public final class SampleSizeUtils {
    private static ImageSize maxTextureSize;

    static {
        // Directly uses OpenGL method to get max texture size.
        int[] maxTextureSizeArray = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeArray, 0);
        // The reported limit is raised to at least 2048. If nothing is written into the array, it
        // stays 0 and 2048 is used for both sides.
        int maxSize = Math.max(maxTextureSizeArray[0], 2048);
        maxTextureSize = new ImageSize(maxSize, maxSize);
    }

    /**
     * A source width or height that is not positive falls back to the matching side of
     * defaultSize, one axis at a time.
     */
    public static ImageSize resolveSize(ImageAware source, ImageSize defaultSize) {
        int sourceWidth = source.getWidth();
        int width = sourceWidth > 0 ? sourceWidth : defaultSize.getWidth();
        int sourceHeight = source.getHeight();
        int height = sourceHeight > 0 ? sourceHeight : defaultSize.getHeight();
        return new ImageSize(width, height);
    }

    /**
     * Computes sample size for decoding source image to bitmap according incoming parameters
     *
     * @param srcSize     {@linkplain ImageSize} Source image size
     * @param dstSize     {@linkplain ImageSize} Target size of bitmap
     * @param scaleMode Scaling algorithm
     * @return Computed sample size
     */
    public static int calculateInSampleSize(ImageSize srcSize, ImageSize dstSize, ViewScaleType scaleMode, boolean powerOf2Scale) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = dstSize.getWidth();
        final int targetHeight = dstSize.getHeight();
        // Integer division truncates, and a target side of 0 throws ArithmeticException. A source
        // smaller than the target gives a ratio of 0.
        final int widthRatio = srcWidth / targetWidth;
        final int heightRatio = srcHeight / targetHeight;

        int scale = 1;
        switch (scaleMode) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    // Keeps doubling while either half side still reaches the target. Example:
                    // 4000x3000 to 1000x1000 gives halves 2000x1500, then scale 2, then 1000 and
                    // 750, then scale 4, then 500 and 375, so the result is 4.
                    while ((halfWidth / scale) >= targetWidth || (halfHeight / scale) >= targetHeight) {
                        scale *= 2;
                    }
                } else {
                    scale = Math.max(widthRatio, heightRatio);
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    // Keeps doubling only while both half sides reach the target, so neither
                    // decoded side drops below it. Example: the same input gives 2.
                    while ((halfWidth / scale) >= targetWidth && (halfHeight / scale) >= targetHeight) {
                        scale *= 2;
                    }
                } else {
                    scale = Math.min(widthRatio, heightRatio);
                }
                break;
        }

        // Both ratios can be 0 when the source is smaller than the target, so the result is
        // clamped to 1.
        if (scale < 1) {
            scale = 1;
        }

        return scale;
    }

    public static int calculateMaxSampleSize(ImageSize srcSize) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();

        // Ceiling keeps each side within the texture limit. Example: 5000 / 2048 = 2.44, which
        // becomes 3.
        int widthScale = (int) Math.ceil((float) srcWidth / maxTextureSize.getWidth());
        int heightScale = (int) Math.ceil((float) srcHeight / maxTextureSize.getHeight());

        return Math.max(widthScale, heightScale);
    }

    /**
     * Computes scale of target size (<b>dstSize</b>) to source size (<b>srcSize</b>) according incoming parameters
     *
     * @param srcSize     {@linkplain ImageSize} Source image size
     * @param dstSize     {@linkplain ImageSize} Target size of bitmap
     * @param scaleMode Scaling algorithm
     * @param upScale   Whether to scale up image or not
     * @return Computed scale
     */
    public static float calculateScale(ImageSize srcSize, ImageSize dstSize, ViewScaleType scaleMode, boolean upScale) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = dstSize.getWidth();
        final int targetHeight = dstSize.getHeight();

        float scale = 1f;

        float widthScale = (float) srcWidth / targetWidth;
        float heightScale = (float) srcHeight / targetHeight;

        int destWidth;
        int destHeight;
        // FIT_INSIDE pins the side with the larger ratio to the target, and CROP pins the side
        // with the smaller ratio. Example: 2000x1000 to 500x500 under FIT_INSIDE gives 500x250.
        if ((scaleMode == ViewScaleType.FIT_INSIDE && widthScale >= heightScale) || (scaleMode == ViewScaleType.CROP && widthScale < heightScale)) {
            destWidth = targetWidth;
            destHeight = (int) (srcHeight / widthScale);
        } else {
            destWidth = (int) (srcWidth / heightScale);
            destHeight = targetHeight;
        }

        // Without upScale, the scale changes only when both sides shrink. With upScale, it changes
        // when both sides differ. Otherwise it stays 1. In the example above the result is 0.25.
        if ((!upScale && destWidth < srcWidth && destHeight < srcHeight) || (upScale && destWidth != srcWidth && destHeight != srcHeight)) {
            scale = (float) destWidth / srcWidth;
        }

        return scale;
    }
}
