/*
 * Builds the home-screen widget's view and wires its boost button to a broadcast carrying a custom
 * BOOST action. onUpdate builds the view, and pushWidgetUpdate applies it to every placed instance
 * of this provider at once.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class DKYMRHAKYA_AppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.dkymrhakya_widget_layout);

        view.setOnClickPendingIntent(R.id.widget_button_boost, buildButtonPendingIntent(R.id.widget_button_boost, context));

        pushWidgetUpdate(context, view);
    }

    public static PendingIntent buildButtonPendingIntent(int id, Context context) {

        Intent intent = new Intent();

        // Only the boost button id gets an action; for any other id the intent is left with none.
        if (id == R.id.widget_button_boost) {
            intent.setAction("com.jvr.dev.networkrefresher.intent.action.BOOST");
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes each call reuse one PendingIntent for an
        // equal intent, replacing its extras rather than making a new one.
        return PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {

        AppWidgetManager myWidget = AppWidgetManager.getInstance(context);

        ComponentName componentName = new ComponentName(context, DKYMRHAKYA_AppWidgetProvider.class);

        // Updating by ComponentName covers all instances, so the appWidgetIds given to onUpdate
        // play no part.
        myWidget.updateAppWidget(componentName, remoteViews);

    }
}
