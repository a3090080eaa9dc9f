/*
 * copyStream reads chunks of up to bufferSize bytes and writes each one to the output. It asks the
 * ProgressListener through shouldStopCopying once before the first read and again after every
 * write. drainAndClose reads an input to its end and then closes it, and closeQuietly closes
 * anything and swallows the exception.
 */
package com.quanenix.imaging.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
	private final static int MAX_WRITE_BYTES = 32 * 1024;

	public static boolean copyStream(InputStream is, OutputStream os,
			ProgressListener listener, int bufferSize) throws IOException {

		// available() serves as the total. It is only an estimate and is 0 for many streams, and a
		// 0 total lets a stop request win at any point.
		final int size = is.available();
		byte[] bytes = new byte[bufferSize];

		if (shouldStopCopying(listener, 0, size)) {
			return false;
		}

		int lastReadBytes = 0;
		for (int totalBytesWritten =0;(lastReadBytes = is.read(bytes, 0,
				bufferSize)) != -1;) {
			os.write(bytes, 0, lastReadBytes);
			totalBytesWritten += lastReadBytes;
			// With a size of 1000, a false reply after 700 bytes (70 percent) stops the copy, but
			// after 800 bytes (80 percent) the copy goes on. A stop returns false without flushing
			// or closing either stream.
			if (shouldStopCopying(listener, totalBytesWritten, size)) {
				return false;
			}
		}
		os.flush();
		return true;
	}

	// A stop request is only honored while less than 75% has been copied, or always when the
	// total is unknown (0)
	private static boolean shouldStopCopying(ProgressListener listener,
			int totalBytesWritten, int totalBytes) {
		// Returns false whenever the listener is null or replies true.
		return listener != null
				&& !listener.onProgress(totalBytesWritten, totalBytes)
				&& (totalBytes == 0 || (totalBytesWritten * 100 / totalBytes) < 75);
	}

	public static void drainAndClose(InputStream is) {
		byte[] buffer = new byte[MAX_WRITE_BYTES];
		int c = -1;

		try {
			while ((c = is.read(buffer, 0, buffer.length)) != -1) {
			}
		} catch (IOException ignored) {
		} finally {
			closeQuietly(is);
		}
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (Exception ignored) {
		}
	}
}
