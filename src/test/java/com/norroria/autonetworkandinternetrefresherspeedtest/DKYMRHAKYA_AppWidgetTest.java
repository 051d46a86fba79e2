/*
 * Robolectric tests of the home-screen widget and of the network reset service it starts. The
 * first test captures the views the widget provider pushes, inflates them and clicks the boost
 * button to see which service starts. The other two start the reset service against a stub phone
 * service. They then advance the main looper's clock to check that the service restores Wi-Fi,
 * posts its notification and stops itself.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.android.internal.appwidget.IAppWidgetService;
import com.android.internal.telephony.ITelephony;
import com.norroria.autonetworkandinternetrefresherspeedtest.services.DKYMRHAKYA_NetworkServiceReset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DKYMRHAKYA_AppWidgetTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void boostButtonOfACreatedWidgetStartsTheResetService() {
        // A device's widget service hands the provider's views to the home screen; Robolectric's drops them.
        final RemoteViews[] pushed = new RemoteViews[1];
        AppWidgetManager manager = AppWidgetManager.getInstance(application);
        // Swaps the manager's private service for a proxy that keeps the RemoteViews sent with
        // updateAppWidgetProvider, its second argument, and returns null for every other call;
        // asBinder gets a fresh Binder so that a caller asking for one does not get null.
        ReflectionHelpers.setField(manager, "mService", Proxy.newProxyInstance(
                IAppWidgetService.class.getClassLoader(), new Class<?>[]{IAppWidgetService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("updateAppWidgetProvider")) {
                        pushed[0] = (RemoteViews) args[1];
                    }
                    return method.getName().equals("asBinder") ? new Binder() : null;
                }));
        // Creating the widget runs the provider's update. pushed[0] is filled only if that update
        // goes through updateAppWidgetProvider; otherwise the next line fails on null.
        shadowOf(manager).createWidget(DKYMRHAKYA_AppWidgetProvider.class, R.layout.dkymrhakya_widget_layout);
        // Applying the RemoteViews inflates a real view tree, so the click handler the provider
        // set on the button can be triggered.
        View widget = pushed[0].apply(application, new FrameLayout(application));
        widget.findViewById(R.id.widget_button_boost).performClick();
        // Runs anything the click posted to the main looper before the queue of started services
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DKYMRHAKYA_NetworkServiceReset.class.getName(),
                shadowOf(application).getNextStartedService().getComponent().getClassName());
    }

    private static void runTheServiceOnAPhone() {
        // A device has a phone service; Robolectric registers none. This one answers nothing.
        ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, ITelephony.class, (ITelephony) Proxy.newProxyInstance(
                ITelephony.class.getClassLoader(), new Class<?>[]{ITelephony.class},
                (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder() : null));
        // Runs AsyncTask work inline on the calling thread, so the service's background steps
        // happen within the test without waiting on another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void resetServiceCyclesConnectedWifiThenNotifiesAndStops() {
        runTheServiceOnAPhone();
        // Reports Wi-Fi as connected so that the service turns Wi-Fi off and back on.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

        DKYMRHAKYA_NetworkServiceReset service = Robolectric.buildService(DKYMRHAKYA_NetworkServiceReset.class)
                .create().startCommand(0, 1).get();
        // Just after the start, Wi-Fi is already off and no notification exists yet, so the rest
        // of the work has to be deferred on the main looper.
        assertFalse(wifi.isWifiEnabled());
        assertNull(shadowOf(notifications).getNotification(DKYMRHAKYA_NetworkServiceReset.NOTIFICATION_ID_RESET));

        // Advancing the paused looper's clock by nine seconds runs the delayed steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(wifi.isWifiEnabled());
        assertNotNull(shadowOf(notifications).getNotification(DKYMRHAKYA_NetworkServiceReset.NOTIFICATION_ID_RESET));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void resetServiceOnADeviceWithoutWifiStillRestoresNotifiesAndStops() {
        runTheServiceOnAPhone();
        // A null Wi-Fi NetworkInfo models a device without Wi-Fi.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, null);
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

        DKYMRHAKYA_NetworkServiceReset service = Robolectric.buildService(DKYMRHAKYA_NetworkServiceReset.class)
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNotNull(shadowOf(notifications).getNotification(DKYMRHAKYA_NetworkServiceReset.NOTIFICATION_ID_RESET));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
