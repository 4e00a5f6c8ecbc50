package com.ralrozo.swiped2;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The daily reminder: scheduled with AlarmManager while the notification setting is on, and posted
 * by this receiver when the alarm fires.
 */
public class AndroidNotification extends BroadcastReceiver {
	static final long REMINDER_DELAY_MS = AlarmManager.INTERVAL_DAY;
	static final String CHANNEL = "reminder";

	public static void scheduleReminder() {
		IGT_GameActivity context = ActivityHolder.getActivity();
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + REMINDER_DELAY_MS,
				AlarmManager.INTERVAL_DAY, reminder(context));
		// From Android 13 the reminder needs the notification permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
			context.requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, 0);
	}

	public static void cancelReminder(Context context) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.cancel(reminder(context));
	}

	private static PendingIntent reminder(Context context) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, AndroidNotification.class),
				PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Reminders",
				NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, IGT_GameActivity.class),
				PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Time to play")
				.setContentText("New spins and a new challenge are waiting.").setContentIntent(open)
				.setAutoCancel(true).build();
		manager.notify(1, notification);
	}
}
