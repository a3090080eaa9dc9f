/*
 * Rewrites HTML so image tags fit the screen width. formatHtml handles the first "<img " tag in
 * the text, copies everything before it unchanged, then recurses on the text after that tag's
 * closing '>', so each image tag is handled in turn with one call level per tag. Null or empty
 * input yields an empty string.
 */
package com.symeria.nmj.html;

import android.text.TextUtils;

import com.symeria.nmj.app.App;
import com.quanenix.lib.utils.ScreenUtil;

public class HtmlUtils
{
    // Fits <img> tags to the screen: oversized or missing widths become 100%, height and style are stripped.
    public static final String formatHtml(String htmlText)
    {
        if (TextUtils.isEmpty(htmlText)) {
            htmlText = "";
        } else {
            int startImgIndex = htmlText.indexOf("<img ");
            if (startImgIndex != -1) {
                // The search for '>' starts after the tag opening; with no '>' the whole remaining
                // text is returned unchanged and recursion stops.
                int endImgIndex = htmlText.indexOf(">", startImgIndex + 1);
                if (endImgIndex != -1) {
                    ScreenUtil screenUtil = ScreenUtil.getInstance(App.getInstance());
                    // Width in density-independent pixels. For example 1080 px at density 3.0
                    // gives 360, so imageMaxWidth is 360 - 36 = 324: width="400" becomes 100%
                    // while width="300" stays.
                    float screenWidth = screenUtil.getWidth() / screenUtil.getDensity();
                    float imageMaxWidth = screenWidth - screenWidth / 10.0F;
                    StringBuilder builder = new StringBuilder();
                    builder.append(htmlText.substring(0, startImgIndex));
                    String imgTag = htmlText.substring(startImgIndex, endImgIndex + 1);
                    // All attribute lookups search only inside the current tag, not the rest of
                    // the document.
                    int startIndex = imgTag.indexOf("width=\"");
                    if (startIndex != -1) {
                        int valueEnd = imgTag.indexOf("\"", startIndex + "width=\"".length());
                        try {
                            String width = imgTag.substring(startIndex + "width=\"".length(), valueEnd);
                            width = width.trim();
                            // Percentage widths are kept; a non-numeric width makes parseInt
                            // throw, which the catch below absorbs, leaving the tag as it was.
                            if (!width.endsWith("%")) {
                                if (Integer.parseInt(width) > imageMaxWidth) {
                                    // Only the value inside width="…" is replaced.
                                    imgTag = imgTag.substring(0, startIndex + "width=\"".length()) + "100%" + imgTag.substring(valueEnd);
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // The tag always begins with "<img ", so this inserts width="100%" right
                        // after the tag name.
                        imgTag = imgTag.replaceAll("<img ", "<img width=\"100%\" ");
                    }
                    startIndex = imgTag.indexOf("height=\"");
                    if (startIndex != -1) {
                        int valueEnd = imgTag.indexOf("\"", startIndex + "height=\"".length());
                        try {
                            // Removes the height attribute with its quotes; replace drops every
                            // occurrence of that exact text within the tag.
                            imgTag = imgTag.replace(imgTag.substring(startIndex, valueEnd + 1), "");
                        } catch (Exception e) {
                        }
                    }
                    startIndex = imgTag.indexOf("style=\"");
                    if (startIndex != -1) {
                        int valueEnd = imgTag.indexOf("\"", startIndex + "style=\"".length());
                        // A style attribute with no closing quote makes valueEnd -1, so substring
                        // throws here, and nothing catches it.
                        imgTag = imgTag.replace(imgTag.substring(startIndex, valueEnd + 1), "");
                    }
                    builder.append(imgTag);
                    // The rest of the document is formatted recursively and appended after the
                    // rewritten tag.
                    builder.append(formatHtml(htmlText.substring(endImgIndex + 1)));
                    htmlText = builder.toString();
                }
            }
        }
        return htmlText;
    }
}
