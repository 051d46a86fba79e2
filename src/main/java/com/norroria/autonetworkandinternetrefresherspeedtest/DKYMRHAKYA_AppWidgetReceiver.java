/*
 * Handles the widget's button broadcasts. A BOOST action starts the network reset service, and any
 * other action opens the refresh activity. Either way, the boost button's click wiring is rebuilt
 * and pushed to the widget again.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.norroria.autonetworkandinternetrefresherspeedtest.services.DKYMRHAKYA_NetworkServiceReset;

public class DKYMRHAKYA_AppWidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("com.jvr.dev.networkrefresher.intent.action.BOOST")) {
            Intent intent1 = new Intent(context, DKYMRHAKYA_NetworkServiceReset.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(intent1);
            updateWidgetButtonListener(context);
        } else {
            Intent launchDirectIntent = new Intent(context, DKYMRHAKYA_RefreshFunctionsActivity.class);
            // A receiver's context is not an activity, so starting one needs NEW_TASK; CLEAR_TOP
            // drops any activities above an existing refresh activity.
            launchDirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchDirectIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launchDirectIntent);
            updateWidgetButtonListener(context);
        }

    }

    /**
     * Re-applies the same boost PendingIntent that the provider's onUpdate sets, through the
     * provider's shared helpers.
     */
    private void updateWidgetButtonListener(Context context) {

        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.dkymrhakya_widget_layout);

        view.setOnClickPendingIntent(R.id.widget_button_boost, DKYMRHAKYA_AppWidgetProvider.buildButtonPendingIntent(R.id.widget_button_boost, context));

        // The application context still yields the same package and provider ComponentName.
        DKYMRHAKYA_AppWidgetProvider.pushWidgetUpdate(context.getApplicationContext(), view);
    }
}
