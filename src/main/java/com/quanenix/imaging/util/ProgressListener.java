package com.quanenix.imaging.util;

/**
 * Receives the bytes copied so far and the expected total. StreamUtils honors a false reply only
 * below 75 percent, or at any point when the total is unknown (0).
 */
public interface ProgressListener {
	/**
	 * Called when progress changed
	 * 
	 * @param current
	 *            - current byte to copy
	 * @param total
	 *            - total bytes to copy
	 * @return true - to continue current copy operation, false - to ask to stop it
	 */
	public boolean onProgress(int current, int total);
}
