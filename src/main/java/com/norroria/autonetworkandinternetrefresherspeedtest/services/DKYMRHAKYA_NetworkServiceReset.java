/*
 * Cuts the device's network for a short time and then restores it. onStartCommand runs
 * DoBackgroundTask, whose worker thread calls switchNetworkOff. That method sets the toggle
 * through DKYMRHAKYA_RefreshFunctionsActivity.toggleNetwork, posts ToggleRunnable to the Handler,
 * and turns Wi-Fi off if it was connected or connecting, recording this in wifiIsDisabled.
 * ToggleRunnable later reverses the toggle, turns Wi-Fi back on only when that flag is set, posts
 * a timestamped notification and stops the service. The static instance field carries the service
 * context to toggleAero and ToggleRunnable.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.norroria.autonetworkandinternetrefresherspeedtest.DKYMRHAKYA_RefreshFunctionsActivity;
import com.norroria.autonetworkandinternetrefresherspeedtest.R;

import java.net.URL;
import java.util.Calendar;

public class DKYMRHAKYA_NetworkServiceReset extends Service {
    private boolean wifiIsDisabled = false;
    /**
     * Set by onCreate and onStartCommand and never cleared in this class, so isInstanceCreated
     * reports true once any instance has existed in the process, even after stopSelf.
     */
    static Context instance = null;
    public static boolean isInstanceCreated() {
        return instance != null;
    }

    /**
     * Built together with the service object, which Android creates on the main thread, so
     * ToggleRunnable runs there rather than on the AsyncTask worker.
     */
    Handler mHandler = new Handler();
    /**
     * A single shared runnable, so one removeCallbacks(mTogOff) call cancels every pending
     * restore.
     */
    private Runnable mTogOff = new ToggleRunnable();
    /**
     * A fixed id, so each new reset notification replaces the previous one instead of adding
     * another.
     */
    public static int NOTIFICATION_ID_RESET = 29;
    private final IBinder binder = new MyBinder();

    // Restores the network state, shows the notification and stops the service
    class ToggleRunnable implements Runnable {
        public void run() {
            toggleAero(DKYMRHAKYA_RefreshFunctionsActivity.CLOSE);
            // Wi-Fi is re-enabled only if switchNetworkOff turned it off, so a user who had
            // Wi-Fi off keeps it off.
            if (wifiIsDisabled) {
                wifiIsDisabled = false;
                WifiManager wifi = (WifiManager) instance.getSystemService(Context.WIFI_SERVICE);
                wifi.setWifiEnabled(true);
            }

            NotificationReset(instance);

            // If two start commands overlapped, a second restore could still be queued; removing
            // it stops the notification and stopSelf from running twice.
            mHandler.removeCallbacks(mTogOff);
            stopSelf();
        }
    }

    // Turns the network off, disables active Wi-Fi and schedules the restore
    private void switchNetworkOff() {
        try {
            toggleAero(DKYMRHAKYA_RefreshFunctionsActivity.OPEN);
            // The network stays off for 9000 ms (9 seconds) before ToggleRunnable restores it on
            // the handler thread; it is scheduled first, so a failure below cannot skip it.
            mHandler.postDelayed(mTogOff, 9000);
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // CONNECTING counts too, so a connection that is still being set up is also cut off.
            if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED || manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING) {
                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifi.setWifiEnabled(false);
                wifiIsDisabled = true;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void toggleAero(int mode) {
        // OPEN turns the toggle on, any other value turns it off.
        DKYMRHAKYA_RefreshFunctionsActivity.toggleNetwork(instance, mode == DKYMRHAKYA_RefreshFunctionsActivity.OPEN);
    }

    /**
     * Moves switchNetworkOff off the main thread; its Long result is always 0 and onPostExecute
     * ignores it.
     */
    public class DoBackgroundTask extends AsyncTask<URL, Integer, Long> {
        @Override
        public Long doInBackground(URL... urls) {

            switchNetworkOff();
            return 0L;

        }

        @Override
        public void onPostExecute(Long result) {
        }
    }

    @Override
    public void onCreate() {
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        try {
            DoBackgroundTask t = new DoBackgroundTask();
            t.execute();
        } catch (Exception e)
        {

        }
        // START_STICKY lets the system recreate the service after it is killed; the intent is
        // never read, so such a restart starts another off-and-restore cycle.
        return START_STICKY;
    }


    @Override
    public android.os.IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Lets a bound client reach this service object directly through getService.
     */
    public class MyBinder extends Binder {
        public DKYMRHAKYA_NetworkServiceReset getService() {
            return DKYMRHAKYA_NetworkServiceReset.this;
        }
    }

    /**
     * Formats epoch milliseconds with Date.toString in the default time zone, giving the weekday,
     * month, day, time, zone and year. Returns an empty string if anything throws, such as a null
     * argument failing to unbox.
     */
    public static String getDateTime(Long DateTimeMilli) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(DateTimeMilli);
            return cal.getTime().toString();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static void NotificationReset(Context context)
    {
        long when = System.currentTimeMillis();
        String title_name = context.getResources().getString(R.string.app_name);
        String notif_from = context.getResources().getString(R.string.notif_title);
        // The body is notif_sum_head followed by the time of this call, shown through BigTextStyle
        // so the full text can expand.
        String notif_message = context.getResources().getString(R.string.notif_sum_head) + " " +DKYMRHAKYA_NetworkServiceReset.getDateTime(when);
        Intent refresh_activity = new Intent(Intent.ACTION_MAIN);
        refresh_activity.setClass(context.getApplicationContext(), DKYMRHAKYA_RefreshFunctionsActivity.class);
        // SINGLE_TOP with CLEAR_TOP makes a tap reuse an existing
        // DKYMRHAKYA_RefreshFunctionsActivity and close activities above it rather than stacking a
        // new copy.
        refresh_activity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        refresh_activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(context.getApplicationContext(), 0, refresh_activity,
                0);
        NotificationManager mNotificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        try
        {
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentText(notif_from)
                            .setContentTitle(title_name);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notif_message);
            notificationBuilder.setStyle(bigTextStyle);
            notificationBuilder.setContentIntent(intent);
            notification = notificationBuilder.build();
        }
        catch(Exception e){e.printStackTrace();}
        mNotificationManager.notify(NOTIFICATION_ID_RESET,notification);

    }
}
