/*
 * Checks the app's location and promotion notifications under Robolectric. A broadcast to a
 * receiver class is delivered by idling the main looper, after which the shadow
 * NotificationManager holds what was posted. Starting StarterService leaves its repeating alarms
 * in the shadow AlarmManager, which receivers() reads back as a map of receiver to interval.
 * Before each test, device() grants location permissions and turns the network provider off, then
 * place (inherited) puts the device at coordinates the tests treat as inside or outside. Also
 * turning GPS off exercises the locations-off branch, which must offer the location settings.
 * Tests that replace server lists restore them in finally blocks.
 */
package com.aldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Location and promotion notifications: Autostart, StarterService and the two alarm receivers. */
public class NotificationsTest extends AppTest {
	/**
	 * Both fields are set again by device() before each test.
	 */
	Application app;
	LocationManager lm;

	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		// Permissions are granted in every test, so the outside and locations-off cases come only
		// from place and from provider state.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// GPS stays enabled here, so a test turns locations fully off by also disabling
		// GPS_PROVIDER.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	/**
	 * The same NotificationManager collects posts across calls, so its size counts every
	 * notification posted so far in the test, not only those from this broadcast.
	 */
	ShadowNotificationManager notifications(Class<?> receiver) {
		app.sendBroadcast(new Intent(app, receiver));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Creates the service and delivers one start command with flags 0 and startId 1. The returned
	 * list also holds alarms scheduled by earlier calls in the same test, and receivers() folds
	 * them by class name.
	 */
	List<ShadowAlarmManager.ScheduledAlarm> startService() {
		Robolectric.buildService(StarterService.class).create().startCommand(0, 1);
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/**
	 * This is the Intent saved in the notification's content PendingIntent, which a tap would
	 * launch.
	 */
	static Intent tap(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	/** The settings dialog that the locations-off branch shows; its button opens the location settings. */
	void assertSettingsOffered() {
		// This is null when no AlertDialog was shown, and the next assertion catches that.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the click's handler start the settings activity before the started-activity
		// queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void homeAndBootStartTheService() {
		Robolectric.buildActivity(com.aldanex.menu.SlideMenuHOME.class).setup();
		// This polls until some broadcast names the Autostart component. Broadcasts without a
		// component are skipped, so getClassName is never called on null.
		waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getComponent() != null && i.getComponent().getClassName().equals(Autostart.class.getName())));
		assertEquals(StarterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The queue is cleared so the boot check below cannot pass on the service that the home
		// screen started.
		shadowOf(app).clearStartedServices();

		// This is an implicit broadcast, which Robolectric delivers to receivers that the manifest
		// declares for that action.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(StarterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void serviceInsideSetsBothAlarms() {
		place(10.001, 20.001);
		// the location alarm every REPEAT_TIME 5 minutes, the promotion alarm every 60
		assertEquals(Map.of(NotificationBarAlarm.class.getName(), 5 * 60000L, NotificationBarAlarm2.class.getName(), 60 * 60000L), receivers(startService()));
	}

	/** Each alarm's receiver and its interval. */
	static Map<String, Long> receivers(List<ShadowAlarmManager.ScheduledAlarm> alarms) {
		// The map is keyed by receiver class name, so two alarms for one receiver collapse to the
		// last one listed. Intervals are in milliseconds; for example, 5 minutes is 300000.
		Map<String, Long> receivers = new HashMap<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms)
			receivers.put(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName(), alarm.interval);
		return receivers;
	}

	/**
	 * The platform's AlarmManagerService drops an alarm with no PendingIntent, with a warning
	 * ("previous releases failed silently here"); Robolectric's shadow throws instead.
	 */
	@Implements(AlarmManager.class)
	public static class ShadowPlatformAlarmManager extends ShadowAlarmManager {
		@Implementation
		@Override
		protected void setInexactRepeating(int type, long triggerAtTime, long interval, PendingIntent operation) {
			// A null operation never reaches the superclass, so startService() completes and only
			// alarms that have a receiver are listed.
			if (operation != null)
				super.setInexactRepeating(type, triggerAtTime, interval, operation);
		}
	}

	@Test
	@Config(shadows = ShadowPlatformAlarmManager.class)
	public void serviceOutsideOrLocationsOffSetsOnlyThePromotionAlarm() {
		// Outside, only NotificationBarAlarm2 may be scheduled, with its 60-minute interval of
		// 3600000 ms.
		place(10.1, 20.0);
		assertEquals(Map.of(NotificationBarAlarm2.class.getName(), 60 * 60000L), receivers(startService()));

		// Network was already off from device(), so no location provider is left and the service
		// takes the locations-off branch.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// The second startService adds alarms to the same list, but the keyed map still has a
		// single entry.
		assertEquals(Map.of(NotificationBarAlarm2.class.getName(), 60 * 60000L), receivers(startService()));
		assertSettingsOffered();
	}

	@Test
	public void locationAlarmInsidePostsEachNotificationWithItsTap() {
		place(10.001, 20.001);
		ShadowNotificationManager nm = notifications(NotificationBarAlarm.class);
		// One broadcast may post fewer than four notifications, so the broadcast is repeated up to
		// 100 times. The exact count of 4 relies on repeated posts replacing the notifications
		// with the same ids.
		for (int i = 0; i < 100 && nm.size() < 4; i++)
			notifications(NotificationBarAlarm.class);
		assertEquals(4, nm.size());
		// Row i gives the expected title, text and target activity of notification id i, for ids 0
		// to 2.
		String[][] data = { { "Hot item", "See the running shoe", HOTITEM.class.getName() },
				{ "Just in", "A new pocket speaker", NEWARRIVAL.class.getName() },
				{ "Absolute", "A lamp with a clock", ABSOLUTE.class.getName() } };
		for (int id = 0; id < 3; id++) {
			Notification n = nm.getNotification(id);
			assertEquals(data[id][0], n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(data[id][1], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals(data[id][2], tap(n).getComponent().getClassName());
		}
		// The tap of id 3 is a VIEW intent for a URL rather than an app screen.
		Notification custom = nm.getNotification(3);
		assertEquals("Welcome", custom.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(Intent.ACTION_VIEW, tap(custom).getAction());
		assertEquals("http://shop.example/welcome", tap(custom).getDataString());
	}

	@Test
	public void locationAlarmOutsideOrLocationsOffPostsNothing() {
		place(10.1, 20.0);
		assertEquals(0, notifications(NotificationBarAlarm.class).size());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertEquals(0, notifications(NotificationBarAlarm.class).size());
		// The locations-off branch of the receiver must also show the settings dialog.
		assertSettingsOffered();
	}

	@Test
	public void promotionAlarmPostsAPromotionOpeningPromotions() {
		// The promotion receiver posts one notification, always under id 999.
		ShadowNotificationManager nm = notifications(NotificationBarAlarm2.class);
		assertEquals(1, nm.size());
		Notification n = nm.getNotification(999);
		String title = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
		String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		// Either of two promotions may be picked, so both are accepted, and the actual pair goes
		// into the failure message.
		assertTrue(title + ": " + text, (title + ": " + text).equals("Shoe week: 20% off all shoes this week") || (title + ": " + text).equals("Tea time: Second cup free on Monday"));
		assertEquals(PROMOTION.class.getName(), tap(n).getComponent().getClassName());
	}

	/** Inside with no location notification, then rows that lack keys: no crash, the others show. */
	@Test
	@Config(shadows = ShadowPlatformAlarmManager.class)
	public void noNotificationsOrRowsLackingKeys() {
		place(10.001, 20.001);
		// The location list is emptied and the promotion list becomes one row with only MESSAGE.
		// The previous rows are kept and put back in finally, so later tests see the usual data.
		String rows = setlist("locationnoti", "[]"), promo = setlist("promonoti", "[{\"MESSAGE\":\"Half price\"}]");
		try {
			// With no location rows, no location alarm is listed. The promotion row has no
			// REPEAT_TIME, so its alarm keeps interval 0. ShadowPlatformAlarmManager drops the
			// call that has no PendingIntent.
			assertEquals(Map.of(NotificationBarAlarm2.class.getName(), 0L), receivers(startService()));
			assertEquals(0, notifications(NotificationBarAlarm.class).size());
			// A row with only MESSAGE still posts at id 999, with that text.
			assertEquals("Half price", text(notifications(NotificationBarAlarm2.class).getNotification(999)));

			// A single location row with a name and a message but no REPEAT_TIME.
			setlist("locationnoti", "[{\"NOTI_NAME\":\"Hello\",\"MESSAGE\":\"Inside\"}]");
			// no REPEAT_TIME: the alarms keep their default interval
			assertEquals(Map.of(NotificationBarAlarm.class.getName(), 0L, NotificationBarAlarm2.class.getName(), 0L), receivers(startService()));
			assertEquals("Inside", text(notifications(NotificationBarAlarm.class).getNotification(0)));
		} finally {
			setlist("locationnoti", rows);
			setlist("promonoti", promo);
		}
	}

	/** A notification's screen opened before the slide menu exists, as after a reboot: it opens, its menu icon is safe. */
	@Test
	public void notificationScreensOpenWithoutTheDrawer() throws Exception {
		// Each screen is built with both static drawer fields set to null, as when a notification
		// opens it before the home screen exists. Clicking its menu icon must not throw.
		for (Class<? extends android.app.Activity> screen : List.of(HOTITEM.class, NEWARRIVAL.class, ABSOLUTE.class, PROMOTION.class)) {
			com.aldanex.menu.LeftDrawerMenu.textViewlog = null;
			com.aldanex.menu.SlideMenuHOME.mSlideMenu = null;
			Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get().findViewById(R.id.imageViewmenu).performClick();
		}
		HomeTest.forgetLoads();
		// Idling runs tasks still queued by the built screens, so a failure in them surfaces
		// inside this test.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * This returns EXTRA_TEXT as a String, and throws if the notification has no text.
	 */
	static String text(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}
}
