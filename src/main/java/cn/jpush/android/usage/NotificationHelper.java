/*
 * Turns push messages into Android status-bar notifications. processMessage first restores cached
 * extra content and downloads an icon or big picture. displayMessage then either shows a
 * style-builder notification and broadcasts its content to the app, or builds a plain Notification
 * through buildNotification. Notification ids come from the message id, used as a number or hashed
 * with Adler32, so the cancel methods can recompute the same id from the same key and offset. A
 * shared queue of shown ids lets trimNotifications and displayMessage cancel the oldest
 * notifications once a limit is passed.
 */
package cn.jpush.android.usage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.SdkConfig;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.data.RichPushMessage;
import cn.jpush.android.util.CommonUtils;
import cn.jpush.android.util.FileUtils;
import cn.jpush.android.util.HttpUtils;
import cn.jpush.android.util.LogUtil;
import cn.jpush.android.util.MessageDirUtils;
import cn.jpush.android.util.PreferenceUtils;
import cn.jpush.android.util.StringUtils;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ReportHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.Adler32;

public final class NotificationHelper {
	/**
	 * Lookup table of 41 entries, filled once by the static initializer below; every intent
	 * action, extra key, resource name and permission suffix in this class is read from it by
	 * index.
	 */
	private static final String[] strings = new String[41];
	
	static {
		String[] xorStrings = strings;
		String xorString = "";
		// index names the slot the next decoded string goes into; -1 means slot 0 has not been
		// written yet.
		int index = -1;
		label:
		while(true) {
			char[] cs = xorString.toCharArray();
			int length = cs.length;
			int i = 0;
			// each char is xored with a key that cycles every five positions; the body always runs at least once
			do {
				char key = cs[i];
				int mask;
				// The key repeats every five characters, so position 7 uses 7 % 5 = 2 and is XORed
				// with 98.
				switch ( i % 5 ) {
				case 0 : mask = 117; break;
				case 1 : mask = 39; break;
				case 2 : mask = 98; break;
				case 3 : mask = 126; break;
				default : mask = 54;
				}
				cs[i] = (char) (mask ^ key);
				i++;
			} while (i < length);
		
		String str = new String(cs).intern();
		// Each case stores the decoded string and advances index by one, so slots are written
		// strictly in order from 0 to 40.
		switch (index) {
		case 0 : xorStrings[1] = str; xorString = ""; index = 1; break;
		case 1 : xorStrings[2] = str; xorString = ""; index = 2; break;
		case 2 : xorStrings[3] = str; xorString = ""; index = 3; break;
		case 3 : xorStrings[4] = str; xorString = ""; index = 4; break;
		case 4 : xorStrings[5] = str; xorString = ""; index = 5; break;
		case 5 : xorStrings[6] = str; xorString = ""; index = 6; break;
		case 6 : xorStrings[7] = str; xorString = ""; index = 7; break;
		case 7 : xorStrings[8] = str; xorString = ""; index = 8; break;
		case 8 : xorStrings[9] = str; xorString = ""; index = 9; break;
		case 9 : xorStrings[10] = str; xorString = ""; index = 10; break;
		case 10 : xorStrings[11] = str; xorString = ""; index = 11; break;
		case 11 : xorStrings[12] = str; xorString = ""; index = 12; break;
		case 12 : xorStrings[13] = str; xorString = ""; index = 13; break;
		case 13 : xorStrings[14] = str; xorString = ""; index = 14; break;
		case 14 : xorStrings[15] = str; xorString = ""; index = 15; break;
		case 15 : xorStrings[16] = str; xorString = ""; index = 16; break;
		case 16 : xorStrings[17] = str; xorString = ""; index = 17; break;
		case 17 : xorStrings[18] = str; xorString = ""; index = 18; break;
		case 18 : xorStrings[19] = str; xorString = ""; index = 19; break;
		case 19 : xorStrings[20] = str; xorString = ""; index = 20; break;
		case 20 : xorStrings[21] = str; xorString = ""; index = 21; break;
		case 21 : xorStrings[22] = str; xorString = ""; index = 22; break;
		case 22 : xorStrings[23] = str; xorString = ""; index = 23; break;
		case 23 : xorStrings[24] = str; xorString = ""; index = 24; break;
		case 24 : xorStrings[25] = str; xorString = ""; index = 25; break;
		case 25 : xorStrings[26] = str; xorString = ""; index = 26; break;
		case 26 : xorStrings[27] = str; xorString = ""; index = 27; break;
		case 27 : xorStrings[28] = str; xorString = ""; index = 28; break;
		case 28 : xorStrings[29] = str; xorString = ""; index = 29; break;
		case 29 : xorStrings[30] = str; xorString = ""; index = 30; break;
		case 30 : xorStrings[31] = str; xorString = ""; index = 31; break;
		case 31 : xorStrings[32] = str; xorString = ""; index = 32; break;
		case 32 : xorStrings[33] = str; xorString = ""; index = 33; break;
		case 33 : xorStrings[34] = str; xorString = ""; index = 34; break;
		case 34 : xorStrings[35] = str; xorString = ""; index = 35; break;
		case 35 : xorStrings[36] = str; xorString = ""; index = 36; break;
		case 36 : xorStrings[37] = str; xorString = ""; index = 37; break;
		case 37 : xorStrings[38] = str; xorString = ""; index = 38; break;
		case 38 : xorStrings[39] = str; xorString = ""; index = 39; break;
		// Slot 40 is the last entry; breaking the labeled loop ends the initializer.
		case 39 : xorStrings[40] = str; break label;
		case -1: xorStrings[0] = str; xorString = ""; index = 0; break;
		}
	  }
	}

	/**
	 * FIFO of ids shown by the builder path, oldest at the head; it is a concurrent queue because
	 * showNotification may run processMessage on a thread of its own.
	 */
	private static Queue<Integer> pendingNotificationIds = new ConcurrentLinkedQueue<Integer>();

	/**
	 * Maps a builder id to a drawable resource; ids other than -1, 0, 2 and 3 (for example 1) keep
	 * the ic_menu_share default.
	 */
	public static int getIconResource(int inBuilderId) {
		int iconRes = android.R.drawable.ic_menu_share;
		switch (inBuilderId) {
		case -1: {
			HashMap<String, Integer> resourceIds = getResourceIds(strings[4],
					new String[] { strings[5] });
			int smallIconId = 0;
			try {
				// If the field was not found, get returns null and intValue throws; the catch
				// leaves smallIconId at 0, which selects the star fallback below.
				smallIconId = resourceIds.get(strings[5])
						.intValue();
			} catch (Exception e) {
				LogUtil.warnFailure();
			}
			if (smallIconId <= 0) {
				iconRes = android.R.drawable.star_big_on;
			} else {
				iconRes = smallIconId;
			}
		}
			break;
		case 0:
			iconRes = android.R.drawable.sym_action_email;
			break;
		case 2:
			iconRes = android.R.drawable.star_big_on;
			break;
		case 3:
			iconRes = android.R.drawable.ic_menu_gallery;
		}

		return iconRes;
	}

	public static int getNotificationId(PushMessage pushMsg, int idOffset) {
		String msgId = pushMsg.messageId;
		// A non-empty override id takes precedence, so a replacement message maps to the same
		// notification id as the one it overrides.
		if (!StringUtils.isEmpty(pushMsg.overrideMessageId)) {
			msgId = pushMsg.overrideMessageId;
		}
		return computeNotificationId(msgId, idOffset);
	}

	/**
	 * A numeric id is used as is and idOffset is ignored: "12345" yields 12345 for every offset.
	 * An empty id yields 0. Any other id falls into the catch and is hashed.
	 */
	private static int computeNotificationId(String msgId, int idOffset) {
		int id = 0;
		if (TextUtils.isEmpty(msgId)) {
			LogUtil.debug();
		} else {
			try {
				id = Integer.valueOf(msgId).intValue();
			} catch (Exception e) {
				LogUtil.warnFailure();
				Adler32 adler32 = new Adler32();
				adler32.update(msgId.getBytes());
				// Adler32 gives an unsigned 32-bit value in a long; the cast keeps the low 32
				// bits, so values above Integer.MAX_VALUE turn negative and are flipped by abs.
				id = (int) adler32.getValue();
				if (id < 0) {
					id = Math.abs(id);
				}
				// The offset keeps ids for one key apart: offset 1 adds 13889152. If that
				// overflows past Integer.MAX_VALUE, the sum is made positive again.
				id += 13889152 * idOffset;
				if (id < 0)
					id = Math.abs(id);
			}
		}

		return id;
	}

	/**
	 * Builds a plain notification. With hasBuild the app's own launcher icon is used; otherwise,
	 * or if the package lookup fails, the icon comes from getIconResource for the message's
	 * builder id.
	 */
	public static Notification buildNotification(Context context, int nid,
			Intent intent, PushMessage message, boolean hasBuild,
			boolean forBroadcast) {
		PendingIntent content;
		int iconResource = -1;

		if (hasBuild) {
			LogUtil.debug();
			try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo info = pm.getPackageInfo(context.getPackageName(),
						256).applicationInfo;
				iconResource = info.icon;
			} catch (PackageManager.NameNotFoundException e) {
				iconResource = -1;
				LogUtil.error();
			}
		} else {
			iconResource = -1;
		}
		int iconId = iconResource < 0 ? getIconResource(message.builderId) : iconResource;
		Notification notification = new Notification();
		notification.when = System.currentTimeMillis();
		notification.icon = iconId;
		notification.tickerText = message.contentText;
		notification.flags = getNotificationFlags(message.notificationFlag);

		// Standard Notification defaults: 0 maps to DEFAULT_ALL (-1), 1 to DEFAULT_SOUND, 2 to
		// DEFAULT_VIBRATE, and 3 or any other value to DEFAULT_LIGHTS.
		switch (message.notificationDefaults) {
		case 0:
			notification.defaults = -1;
			break;
		case 1:
			notification.defaults = 1;
			break;
		case 2:
			notification.defaults = 2;
			break;
		case 3:
		default:
			notification.defaults = 4;
		}

		// displayNotification replaces the mapping above with sound plus vibrate (3), and silent
		// time clears every default to 0.
		if (message.displayNotification) {
			notification.defaults = 3;
			if (CommonUtils.isSilentTime(context)) {
				notification.defaults = 0;
			}
		}
		// nid is the request code, so each notification id gets its own PendingIntent;
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same id.
		if (forBroadcast) {
			content = PendingIntent.getBroadcast(context, nid, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			content = PendingIntent.getActivity(context, nid, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		String bigPictureLocalPath = message.bigPicturePath;
		// When a local big picture exists, it is placed into an app layout through RemoteViews and
		// the method returns early, so setLatestEventInfo is never called. Any failure falls
		// through to the standard layout.
		if (!StringUtils.isEmpty(bigPictureLocalPath)) {
			try {
				Bitmap bigPicture = BitmapFactory.decodeFile(bigPictureLocalPath);
				if (bigPicture != null) {
					Integer imageViewId;
					Integer layoutId;
					HashMap<String, Integer> viewIdMap = getResourceIds(strings[33], new String[] { strings[32] });
					imageViewId = viewIdMap.get(strings[32]);
					HashMap<String, Integer> layoutIdMap = getResourceIds(strings[35], new String[] { strings[34] });
					layoutId = layoutIdMap.get(strings[34]);

					// Both the image view id and the layout id must be found and positive;
					// otherwise the standard layout is used.
					if (imageViewId != null && layoutId != null && imageViewId.intValue() > 0
							&& layoutId.intValue() > 0) {
						RemoteViews bigPicView = new RemoteViews(context.getPackageName(),
								layoutId.intValue());

						bigPicView.setImageViewBitmap(imageViewId.intValue(), bigPicture);

						notification.contentView = bigPicView;
						notification.contentIntent = content;
						return notification;
					} else {
						LogUtil.warn();
					}
				} else {
					LogUtil.warn();
				}
			} catch (Exception e) {
				LogUtil.errorCaught();
			}
		}
		notification.setLatestEventInfo(context, message.contentTitle, message.contentText,
				content);
		return notification;
	}

	/**
	 * Reads resource ids by reflection from the nested classes of the app's generated resource
	 * class. The first nested class whose name contains className is used and the search stops
	 * there. Empty arguments throw NullPointerException. Any other failure is logged, and the map
	 * holds whatever was read before it, possibly nothing.
	 */
	public static HashMap<String, Integer> getResourceIds(String className, String[] inResourceNames) {
		if (StringUtils.isEmpty(className) || (inResourceNames == null)
				|| (inResourceNames.length == 0)) {
			throw new NullPointerException(strings[38]);
		}
		HashMap<String, Integer> resourceIds = new HashMap();
		try
		{
			Class<?>[] declaredClasses = Class
					.forName(SdkConfig.appContext.getPackageName() + strings[37])
					.getDeclaredClasses();
			for (Class<?> sub : declaredClasses) {
				if (!sub.getName().contains(className)) {
					continue;
				}
				for (String name : inResourceNames) {
					// The fields are static, so getInt ignores its object argument.
					int id = sub.getDeclaredField(name).getInt(name);
					resourceIds.put(name, Integer.valueOf(id));
				}
				break;
			}
		} catch (Exception e) {
			LogUtil.errorCaught();
		}
		return resourceIds;
	}

	/**
	 * Cancels the oldest queued notifications until at most max remain: with 7 queued and max 5,
	 * two ids are polled and cancelled. If max is at least the queue size, nothing happens.
	 */
	public static void trimNotifications(Context context, int max) {
		int excessCount = pendingNotificationIds.size() - max;
		if (excessCount > 0)
			for (int i = 0; i < excessCount; i++) {
				Integer popped = pendingNotificationIds.poll();
				if (popped != null)
					cancelNotificationById(context, popped.intValue());
			}
	}

	public static void showNotification(final Context context, final PushMessage message) {
		// processMessage may download images, so on the service thread the work is handed to a new
		// thread; on any other thread it runs inline.
		if (Thread.currentThread().getId() == PushService.serviceThreadId) {
			LogUtil.info();
			new Thread(new Runnable() {
				public void run() {
					NotificationHelper.processMessage(context, message);
				}
			}).start();
		} else {
			processMessage(context, message);
		}
	}

	/**
	 * Recomputes the notification id from the message and offset exactly as it was shown; a null
	 * context falls back to the SDK's application context.
	 */
	public static void cancelMessageNotification(Context context, PushMessage message,
			int idOffset) {
		LogUtil.debug();
		if (context == null) {
			context = SdkConfig.appContext;
		}
		((NotificationManager) context.getSystemService(strings[2])).cancel(getNotificationId(message, idOffset));
	}

	/**
	 * Shows a message. The builder path runs only when displayNotification and customBuild are
	 * both set, and then only for a RichPushMessage; any other message type on that path returns
	 * without showing anything. All other messages take the plain path.
	 */
	@SuppressWarnings("deprecation")
	public static void displayMessage(Context context, final PushMessage message,
			boolean hasBuild, boolean forBroadcast) {
		LogUtil.trace();

		int nid = getNotificationId(message, 0);

		boolean richPushBuild = false;
		if (message.displayNotification && message.customBuild) {
			richPushBuild = true;
		}
		if (richPushBuild) {
			NotificationManager nm = (NotificationManager) context.getSystemService(strings[2]);
			if ((message instanceof RichPushMessage)) {
				String contentText = message.contentText;
				String contentTitle = message.contentTitle;
				String extras = message.extras;
				String appId;
				if (StringUtils.isEmpty(message.appPackage)) {
					appId = context.getPackageName();
				} else {
					appId = message.appPackage;
				}
				// These extras are shared by the click intent and the broadcast sent after the
				// notification is shown; the message id is stored under two keys.
				Map broadcastExtras = new HashMap();
				broadcastExtras.put(strings[27], message.messageId);
				broadcastExtras.put(strings[26], message.messageId);
				broadcastExtras.put(strings[23], contentText);
				if (!TextUtils.isEmpty(contentTitle)) {
					broadcastExtras.put(strings[20], contentTitle);
				}
				if (!StringUtils.isEmpty(extras)) {
					broadcastExtras.put(strings[24], extras);
				}
				if (!StringUtils.isEmpty(extras)) {
					broadcastExtras.put(strings[24], extras);
				}
				String showStyle = "";
				// With no content text, no notification is shown; the broadcast still goes out
				// with nid 0, so putExtras adds no id extra.
				if (StringUtils.isEmpty(contentText)) {
					sendNotificationBroadcast(context, broadcastExtras, 0, showStyle,
							appId, message);
					return;
				}
				NotificationBuilder notificationBuilder = NotificationBuilderManager.getBuilder(message.styleBuilderId);

				showStyle = notificationBuilder.getStyle();

				Notification notification = notificationBuilder.build(contentText, broadcastExtras);

				if ((notification == null) || StringUtils.isEmpty(contentText)) {
					LogUtil.infoTagged(strings[13], strings[22]);
					return;
				}

				Intent intent = null;
				PendingIntent contentIntent;
				// For a non-rich message, a click sends a one-shot broadcast: to the
				// category-filtered action when PushReceiver is not registered, otherwise
				// explicitly to PushReceiver. Rich messages open an activity instead.
				if (!message.isRich()) {
					if (!CommonUtils.isReceiverRegistered(context, PushReceiver.class.getCanonicalName())) {
						LogUtil.info();
						intent = new Intent(strings[19]);
						intent.addCategory(appId);
					} else {
						// The random UUID makes every action distinct, so PendingIntents for
						// different notifications never match and replace one another.
						intent = new Intent(strings[28] + UUID.randomUUID().toString());
						intent.setClass(context, PushReceiver.class);
						intent.putExtra(strings[30], message.messageType + "");
					}
					putExtras(intent, broadcastExtras, nid);
					intent.putExtra(strings[23], contentText);
					intent.putExtra(strings[25], appId);
					if (!StringUtils.isEmpty(showStyle)) {
						intent.putExtra(strings[10], showStyle);
					}
					contentIntent = PendingIntent.getBroadcast(context, nid, intent, PendingIntent.FLAG_ONE_SHOT);
				} else {
					contentIntent = PendingIntent.getActivity(context, nid,
							CommonUtils.getNotificationIntent(context, message, false),
							PendingIntent.FLAG_UPDATE_CURRENT);
				}

				notification.contentIntent = contentIntent;
				// For non-custom builders, type-1 messages are forced to flag 1 (auto-cancel), and
				// a notification with no defaults gets sound plus vibrate.
				if (!NotificationBuilderManager.isCustomBuilder(message.styleBuilderId)) {
					if (1 == message.messageType) {
						message.notificationFlag = 1;
					}
					notification.flags = getNotificationFlags(message.notificationFlag);
					if (notification.defaults == 0) {
						notification.defaults = 3;
					}

				}

				// Silent time is checked last so it overrides every default set above.
				if (CommonUtils.isSilentTime(context)) {
					notification.defaults = 0;
				}

				nm.notify(nid, notification);

				// Type-1 messages and ids already queued are never enqueued, so they are never
				// recycled.
				if (!pendingNotificationIds.contains(Integer.valueOf(nid))) {
					if (message.messageType != 1) {
						pendingNotificationIds.offer(Integer.valueOf(nid));
					}
				}

				// With no stored preference, the limit is Integer.MAX_VALUE and nothing is
				// recycled; otherwise one oldest notification is cancelled for each message shown
				// over the limit.
				if (pendingNotificationIds.size() > PreferenceUtils.getInt(context,
						strings[17], Integer.MAX_VALUE)) {
					try {
						// If the queue is empty at this point, poll returns null and intValue
						// throws; the catch logs it and skips the cancel.
						int recycleId = pendingNotificationIds.poll().intValue();
						if (recycleId != 0)
							nm.cancel(recycleId);
					} catch (Exception e) {
						LogUtil.warnFailure();
					}
				}
				// Status 1018 is reported for every message shown here except type 1.
				if (1 != message.messageType) {
					ReportHelper.reportStatus(message.messageId, 1018, context);
				}
				sendNotificationBroadcast(context, broadcastExtras, nid,
						showStyle, appId, message);
			} else {
				return;
			}
		} else {
			NotificationManager nm = (NotificationManager) context.getSystemService(strings[2]);
			Notification notification;
			// Messages with actions get a broadcast intent carrying the whole message; all others
			// use the intent from CommonUtils.
			if ((message.actions != null) && (message.actions.size() > 0)) {
				Intent intent = new Intent();
				intent.putExtra(strings[1], message);
				intent.setAction(strings[29]);
				intent.addCategory(strings[18]);
				notification = buildNotification(context, nid, intent,
						message, hasBuild, true);
			} else {
				Intent intent = CommonUtils.getNotificationIntent(context, message, forBroadcast);
				notification = buildNotification(context, nid, intent,
						message, hasBuild, false);
			}

			if ((message instanceof RichPushMessage)) {
				((RichPushMessage) message).richContent.length();
			}
			if (notification == null) {
				LogUtil.warn();
			} else {
				// Shown immediately when hasBuild is set or there is no icon URL. Otherwise the
				// icon is downloaded first, and the handler on the main looper receives the
				// notification, the manager and a callback that knows nid and the message.
				if ((hasBuild) || (TextUtils.isEmpty(message.iconUrl))) {
					ReportHelper.reportStatus(message.messageId, 1018, context);
					nm.notify(nid, notification);
				} else {
					NotificationHandler msgHandler = new NotificationHandler(context
							.getMainLooper(), notification, nm);
					String bigPicPath = context.getFilesDir()
							.getAbsolutePath() + strings[21];
					HttpUtils.downloadToFile(message.iconUrl, bigPicPath,
							new DownloadCallback(msgHandler, nid, message));
				}

			}

		}
	}

	/**
	 * Cancels both the offset 0 and offset 1 ids for the key; for a numeric key both compute to
	 * the same id.
	 */
	public static void cancelNotificationByKey(Context context, String targetType) {
		LogUtil.debug();
		if (context == null) {
			context = SdkConfig.appContext;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(strings[2]);
		int id = computeNotificationId(targetType, 0);
		nm.cancel(id);
		id = computeNotificationId(targetType, 1);
		nm.cancel(id);
	}

	/**
	 * Broadcasts the shown content to the app: category appId, and receivers need the permission
	 * named appId plus a suffix from the table. Rich messages also carry their show URL and local
	 * media paths.
	 */
	private static void sendNotificationBroadcast(Context context,
			Map<String, String> broadcastExtras, int nid, String showStyle,
			String appId, PushMessage message) {
		LogUtil.traceTagged(strings[13], strings[15]);

		Intent intent = new Intent(strings[9]);
		putExtras(intent, broadcastExtras, nid);
		if (!StringUtils.isEmpty(showStyle)) {
			intent.putExtra(strings[10], showStyle);
		}
		if ((message.isRich()) && ((message instanceof RichPushMessage))) {
			RichPushMessage richPushMessage = (RichPushMessage) message;
			// Stripping the prefix writes back to the message, so later readers of showUrl see the
			// shortened form.
			if (richPushMessage.showUrl.startsWith(strings[12])) {
				richPushMessage.showUrl = richPushMessage.showUrl.replaceFirst(
						strings[12], "");
			}
			intent.putExtra(strings[14], richPushMessage.showUrl);
			if ((richPushMessage.mediaPaths != null)
					&& (richPushMessage.mediaPaths.size() > 0)) {
				StringBuilder picPaths = new StringBuilder();
				String messageDirPath = MessageDirUtils.getMessageDirPrefix(context, message.messageId);
				for (String mediaPath : richPushMessage.mediaPaths) {
					// Paths with this prefix are reduced to their file name before the message
					// directory is prepended.
					if (mediaPath.startsWith(strings[8])) {
						mediaPath = FileUtils.getFileName(mediaPath);
					}
					// Every entry gets the message directory in front; the first is appended on
					// its own, later ones after an extra literal.
					if (StringUtils.isEmpty(picPaths.toString())) {
						picPaths.append(messageDirPath).append(mediaPath);
					} else
						picPaths.append("").append(messageDirPath)
								.append(mediaPath);
				}
				intent.putExtra(strings[16], picPaths.toString());
			}
		}
		intent.addCategory(appId);
		context.sendBroadcast(intent, appId + strings[11]);
	}

	/**
	 * Copies every map entry onto the intent; nid 0 means no notification was shown, so no id
	 * extra is added.
	 */
	private static void putExtras(Intent intent,
			Map<String, String> broadcastExtras, int nid) {

		for (String key : broadcastExtras.keySet()) {
			intent.putExtra(key, broadcastExtras.get(key));
		}
		if (nid != 0) {
			intent.putExtra(strings[39], nid);
		}
	}

	/**
	 * Standard Notification flags: 1 maps to FLAG_AUTO_CANCEL (16), 2 to FLAG_NO_CLEAR (32), and 0
	 * or any other value to FLAG_SHOW_LIGHTS (1).
	 */
	private static int getNotificationFlags(int flag) {
		int flags = 1;
		switch (flag) {
		default:
		case 0:
			break;
		case 1:
			flags = 16;
			break;
		case 2:
			flags = 32;
		}

		return flags;
	}

	public static void cancelNotificationById(Context context, int nid) {
		LogUtil.debug();
		if (context == null) {
			context = SdkConfig.appContext;
		}
		((NotificationManager) context.getSystemService(strings[2]))
				.cancel(nid);
	}

	/**
	 * Loads cached extra content first and drops the message if it cannot be loaded. A message
	 * with smallIconType of 0 or more is broadcast only after its small icon is saved. Any other
	 * message is displayed once its big picture is saved, or at once if none is needed.
	 */
	public static void processMessage(Context context, PushMessage message) {
		String msgId = message.extraMessageId;
		if (!(StringUtils.isEmpty(msgId)) && !message.extraLoaded) {
			PushMessage cacheMessage = PushMessage.fromCache(context, message);
			if (cacheMessage == null) {
				LogUtil.warnFailure();
				return;
			}
			// The flag is set on the copy loaded from the cache; message itself is not changed
			// here.
			cacheMessage.extraLoaded = true;
		}

		if (message.smallIconType >= 0) {
			if (cacheSmallIcon(context, message) != null) {
				Intent intent = new Intent();
				intent.setAction(strings[0]);
				intent.putExtra(strings[1], message);
				context.sendBroadcast(intent);
			}
		} else if (cacheBigPicture(context, message) != null) {
			displayMessage(context, message, false, false);
		}
	}

	/**
	 * Returns the message unchanged when there is no URL or the picture is already cached.
	 * Otherwise it downloads the picture and saves it under the message directory, recording the
	 * path and cached flag. Returns null on any failure, so processMessage skips display.
	 */
	private static PushMessage cacheBigPicture(final Context context, PushMessage message) {
		String bigPicUrl = message.bigPictureUrl;
		if ((StringUtils.isEmpty(bigPicUrl)) || message.bigPictureCached) {
			return message;
		} else {
			LogUtil.info();
			byte[] data = HttpUtils.download(bigPicUrl, 5, 5000L, 4);
			if (data != null) {
				try {
					int separatorIndex = bigPicUrl.lastIndexOf("");
					// The file name is the part of the URL after the last match of the literal,
					// and it is appended directly to the message directory.
					String fileName = bigPicUrl.substring(separatorIndex + 1);
					String messageDir = MessageDirUtils.getMessageDir(context, message.messageId);
					String bigPicPath = messageDir + fileName;
					// Rejects names whose resolved file does not sit directly in the message
					// directory: with directory /d/m and name ../x.png the parent resolves to /d,
					// so nothing is written.
					if (!isDirectChild(messageDir, bigPicPath)) {
						LogUtil.warnFailure();
						return null;
					}
					boolean writeSuccess = FileUtils.writeFile(bigPicPath, data, context);
					if (writeSuccess) {
						message.bigPicturePath = bigPicPath;
						message.bigPictureCached = true;
						LogUtil.trace();
						return message;
					} else {
						LogUtil.warnFailure();
						return null;
					}
				} catch (Exception e) {
					LogUtil.error();
					return null;
				}
			} else {
				LogUtil.warn();
			}
		}
		return null;
	}

	/**
	 * Canonical paths resolve ".." segments and symbolic links before the parent of path is
	 * compared with dir.
	 */
	private static boolean isDirectChild(String dir, String path) throws IOException {
		File base = new File(dir).getCanonicalFile();
		File target = new File(path).getCanonicalFile();
		return base.equals(target.getParentFile());
	}

	/**
	 * Same as cacheBigPicture but with no cached flag, so any message with a small icon URL
	 * downloads it again; on success only smallIconPath is set.
	 */
	private static PushMessage cacheSmallIcon(final Context context,
			PushMessage message) {
		String smallIconUrl = message.smallIconUrl;
		if (StringUtils.isEmpty(smallIconUrl)) {
			return message;
		} else {
			LogUtil.info();
			byte[] data = HttpUtils.download(smallIconUrl, 5, 5000L, 4);
			if (data != null) {
				try {
					int separatorIndex = smallIconUrl.lastIndexOf("");
					String fileName = smallIconUrl.substring(separatorIndex + 1);
					String messageDir = MessageDirUtils.getMessageDir(context, message.messageId);
					String smallIconPath = messageDir + fileName;
					if (!isDirectChild(messageDir, smallIconPath)) {
						LogUtil.warnFailure();
						return null;
					}
					boolean writeSuccess = FileUtils.writeFile(smallIconPath, data, context);
					if (writeSuccess) {
						message.smallIconPath = smallIconPath;
						LogUtil.trace();
						return message;
					} else {
						LogUtil.warnFailure();
						return null;
					}
				} catch (Exception e) {
					LogUtil.error();
					return null;
				}
			} else {
				LogUtil.warn();
			}
		}
		return null;
	}
}
