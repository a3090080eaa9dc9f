/*
 * Checks whether the splash data is ready. Each run lowers the activity's countdown. Once both
 * user and version are loaded, or the countdown drops below zero, it opens MainActivity and
 * finishes. Otherwise it posts jumpRunnable again after 2000 ms.
 */
package com.symeria.nmj.activity;

class SplashRunnable implements Runnable {
	
	final SplashActivity activity;
	
	SplashRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Example: a countdown of 2 becomes 1, then 0, then -1, so the third run jumps even if no
		// data arrived.
		activity.countdown--;
		if (activity.countdown < 0 || (activity.user != null && activity.version != null)) { // 数据已就绪或等待超时，跳转主页
			activity.launchActivityWithExtras(MainActivity.class, activity.buildVersionBundle());
			activity.finish();
		} else { // 数据未就绪，继续等待
			activity.handler.postDelayed(activity.jumpRunnable, 2000);
		}
	}

}
