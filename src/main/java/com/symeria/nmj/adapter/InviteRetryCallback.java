/*
 * Told the list position of a failed invite whose retry button was tapped.
 */
package com.symeria.nmj.adapter;

public interface InviteRetryCallback {
    void onRetryClick(int position);
}
