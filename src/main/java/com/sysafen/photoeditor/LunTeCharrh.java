/*
 * Handles Google Cloud Messaging callbacks. Each callback logs and shows its event through
 * Utils.displayMessage. A pushed message carries its whole payload in the "price" extra, and
 * generateNotification splits that payload on "$" into flag, title, text and link. The flag
 * chooses whether tapping the notification opens the link or ToharBhensiayaKiGand.
 */
package com.sysafen.photoeditor;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.sysafen.photoeditor.LulaChooshe.Utils;
import com.sysafen.photoeditor.aainnaa.ToharBhensiayaKiGand;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.StringTokenizer;

/**
 * This service reports registration changes through ServerUtilities and Utils. It turns pushed messages
 * into system notifications.
 */
public class LunTeCharrh extends GCMBaseIntentService {

	private static final String TAG = "LunTeCharrh";

	public LunTeCharrh() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered");
		Utils.displayMessage(context, "Your device registred with GCM");
		ServerUtilities.register(context,"","",registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		Utils.displayMessage(context, getString(R.string.gcm_unregistered));
		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		// The "price" extra is the whole payload, expected in the form flag$title$message$link.
		String message = intent.getExtras().getString("price");
		Utils.displayMessage(context, message);
		// notifies user
		generateNotification(context, message);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// Sent to generateNotification like a pushed message, so it produces a notification only
		// if the formatted text splits into four "$" fields.
		String message = getString(R.string.gcm_deleted, total);
		Utils.displayMessage(context, message);
		// notifies user
		generateNotification(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		Utils.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		Utils.displayMessage(context, getString(
				R.string.gcm_recoverable_error, errorId));
		// Returning the superclass's result keeps the library's default decision on whether to
		// retry.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Counts messages whose flag is not "true"; this class increments it but never reads it.
	 */
	public static int notification_count = 0;

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static void generateNotification(Context context, String message) {
		String link;
		String msg;
		String title;
		String flag;

		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		try {

			// For example, "false$Hello$New stickers$x" gives flag "false", title "Hello", text
			// "New stickers" and link "x". With fewer than four tokens, nextToken throws and the
			// empty catch drops the notification. StringTokenizer skips empty fields, so "a$$b$c"
			// yields only three tokens.
			StringTokenizer tokens = new StringTokenizer(message, "$");
			flag =  tokens.nextToken();
			title = tokens.nextToken();
			msg = tokens.nextToken();
			link = tokens.nextToken();

			Intent intent;


			// Only the exact flag "true" opens the link in a viewer; any other flag opens
			// ToharBhensiayaKiGand.
			if(flag.equals("true"))
			{
				 intent = new Intent(
						Intent.ACTION_VIEW, Uri.parse(link));
			}
			else {
				notification_count += 1;
				intent = new Intent(context,ToharBhensiayaKiGand.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}


			NotificationManager notificationManager = (NotificationManager) context.
					getSystemService(Context.NOTIFICATION_SERVICE);
			new Notification(icon, title +"\n"+msg, when);


				// setFlags replaces every flag already set on the intent in both branches,
				// including the NEW_TASK flag added above.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_SINGLE_TOP);

			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,0);


			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher);


			Notification nc = new Notification.Builder(context)
					.setContentTitle(title)
					.setContentText(msg)
					.setSmallIcon(R.drawable.ic_launcher)
					.setLargeIcon(bitmap)
					.setContentIntent(pendingIntent)
					.build();



			// Auto-cancel removes the notification when it is tapped; sound and vibration use the
			// system defaults.
			nc.flags |= Notification.FLAG_AUTO_CANCEL;
			nc.defaults |= Notification.DEFAULT_SOUND;
			nc.defaults |= Notification.DEFAULT_VIBRATE;
			// The notification id is always 0, so each new message replaces the previous
			// notification instead of adding another.
			notificationManager.notify(0, nc);
		}catch (Exception e)
		{

		}
	}
}
