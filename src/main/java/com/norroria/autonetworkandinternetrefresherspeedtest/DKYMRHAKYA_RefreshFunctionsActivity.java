/*
 * Runs a screen with three tiles that restart the device's connections. The WiFi tile turns WiFi
 * off and on again. The mobile-data and all-network tiles both run one refresh routine: it cycles
 * WiFi if it is up, calls hidden connectivity or telephony methods through reflection, and turns
 * mobile data off and on. While a refresh runs, the tiles are disabled and a rotation plays.
 * Runnables posted on one shared Handler rewrite the status line at fixed delays. A
 * signal-strength listener cuts that chain short once the signal is good enough, and a final task
 * reports success or failure.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norroria.autonetworkandinternetrefresherspeedtest.services.DKYMRHAKYA_NetworkServiceReset;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DKYMRHAKYA_RefreshFunctionsActivity extends Activity
{
	private static final String TAG = "RefreshFunctionsActivity";
	ActionBar actionBar;
	TextView txt_actionTitle;
	ImageView btnBack;
	RelativeLayout rel_wifi_refresh, rel_mobiledata_refresh, rel_all_refresh;
	ImageView img_refresh_animation;
	/**
	 * Set to this activity in setview and used to reach system services from the click listeners
	 * and refresh routines.
	 */
	Context mContext = null;
	private SharedPreferences prefs;
	private LinearLayout mAdView;
	private RelativeLayout fb_ad_layout;
	private RelativeLayout mAdChoicesContainer;
	/**
	 * CLOSE and OPEN are the only values passed to toggleAero, which treats 1 as enable and
	 * anything else as disable.
	 */
	public static final int CLOSE = 0;
	public static final int OPEN = 1;
	/**
	 * prefName and the four key strings stay null until SetValues assigns them, so SetValues must
	 * run before any preference read or write.
	 */
	private String prefName;
	private boolean hasrated, wantnotif, closeauto;

	public String NUMBER_USAGE, HAS_RATED, WANT_NOTIF, CLOSE_AUTO;
	/**
	 * Loaded from preferences with a default of 1. It is incremented in RefreshProcess and again
	 * in toggleData, so one mobile refresh raises it by 2. Only SaveSharedPref writes it back.
	 */
	private int m_numused;
	Handler mHandler;
	/**
	 * Delays in milliseconds for the status stages. For example, the setting stage is posted at
	 * DELAY_NUMBER + LENGTH_LONGEST = 17000 ms after a refresh starts.
	 */
	private static final int LENGTH_SHORT_2 = 1000;
	private static final int LENGTH_SHORT_1 = 200;
	private static final int LENGTH_SHORT_3 = 2000;
	private static final int LENGTH_SHORT_4 = 4000;
	private static final int LENGTH_SHORT_5 = 5000;
	private static final int LENGTH_LONGEST = 7000;
	private static final int DELAY_NUMBER = 10000;
	boolean is_notification=false;
	/**
	 * Holds the service object last fetched by setMobileDataEnabledGingerplus; toggleNetwork uses
	 * its own local variable of the same name instead.
	 */
	Object iConnectivityManager = null;

	private TextView txt_status;
	private boolean isAdViewAdded = false;
	private TelephonyManager mTelManager;
	PhoneStateListener mSignalListener;
	/**
	 * Static reference to this screen, reassigned in setview and on every resume, so it always
	 * points at the most recently created or resumed instance, and cleared in onDestroy.
	 */
	public static Activity refresh_function_activity;
	Animation.AnimationListener listener;
	/**
	 * Status-stage runnables for the mobile refresh, all posted on mHandler; removeallcallbacks
	 * cancels these and the two final tasks, but not the WiFi stage runnables or mToggleRef.
	 */
	private Runnable mUpdatestopTask,mUpdatefindingTask,mUpdategettingTask,mUpdatesettingTask,mUpdatesuccessTask,mUpdatelastTask,mUpdatelastfailedTask,stoprun;
	Runnable mstop;
	/**
	 * WiFi counterparts of the stage runnables; SetValues creates only the stop, finding, getting
	 * and setting ones.
	 */
	private Runnable mUpdateWiFifindingTask,mUpdateWiFigettingTask,mUpdateWiFisettingTask;
	Runnable mUpdateWiFistopTask,mUpdateWiFisuccessTask,mUpdateWiFilastTask,mUpdateWiFilastfailedTask;
Runnable run_exit;
boolean mUseBackKey;
private Runnable mToggleRef;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// setview must run first because it sets the content view, and findViewById for btnBack
		// returns null until then.
		super.onCreate(savedInstanceState);
		setview();
		
		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
	}

	private void setview()
	{
		// The no-title feature must be requested before setContentView, or Android throws, so
		// these window calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.dkymrhakya_activity_refresh_functions);

		
		mContext = this;
		refresh_function_activity=this;
		// First read of the notification switch; RefreshProcess and WiFiProcess read it again
		// after each refresh, so the stored value at that moment decides whether the notification
		// is reset.
		is_notification=DKYMRHAKYA_PreferenceValues.getNotificationServiceOnOff(DKYMRHAKYA_PreferenceValues.NOTIFICATION_KEY,DKYMRHAKYA_RefreshFunctionsActivity.this);
		rel_wifi_refresh = findViewById(R.id.refresh_rel_wifirefresh);
		rel_mobiledata_refresh = findViewById(R.id.refresh_rel_mobiledatarefresh);
		rel_all_refresh = findViewById(R.id.refresh_rel_allrefresh);

		img_refresh_animation = findViewById(R.id.refresh_img_refresh);
		// Must precede getSharedPreferences, because prefName and the keys are null until
		// SetValues runs; it also creates mHandler and every runnable the click handlers post.
		SetValues();
		prefs = this.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		m_numused = prefs.getInt(NUMBER_USAGE, 1);
		hasrated = prefs.getBoolean(HAS_RATED, false);
		closeauto = prefs.getBoolean(CLOSE_AUTO, false);
		wantnotif = prefs.getBoolean(WANT_NOTIF, false);
		txt_status = findViewById(R.id.progtext);

		// Created here but registered only inside RefreshProcess; it unregisters itself after its
		// first qualifying reading.
		mSignalListener = new AndroidPhoneStateListener();
		mTelManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// No-op animation listener that load_animations attaches to each rotation animation.
		listener=new AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation arg0)
			{

			}

			@Override
			public void onAnimationRepeat(Animation arg0)
			{

			}

			@Override
			public void onAnimationEnd(Animation arg0)
			{

			}
		};
		// A WiFi refresh starts only when WiFi is already enabled; otherwise the user gets a toast
		// and nothing is scheduled.
		rel_wifi_refresh.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				WifiManager mWiFiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
				if(mWiFiManager.isWifiEnabled())
				{
					WiFiProcess();
				}else
				{
					Toast.makeText(getApplicationContext(), "Please enable WiFi first...", Toast.LENGTH_LONG).show();
				}
				
			}
		});

		// Both this tile and the all-network tile run the same RefreshProcess, so their behaviour
		// is identical.
		rel_mobiledata_refresh.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				RefreshProcess();

			}
		});

		rel_all_refresh.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				RefreshProcess();

			}
		});
	}

	/**
	 * Builds the shared Handler on the calling thread and creates every runnable once. Because the
	 * same instances are always reused, removeCallbacks can cancel any earlier posting of a stage
	 * before it is posted again.
	 */
	private void SetValues()
	{
		mHandler = new Handler();
		iConnectivityManager = null;
		prefName = "MyPref";
		hasrated = false;
		wantnotif = false;
		closeauto = false;
		NUMBER_USAGE = "numused";
		HAS_RATED = "hasrated";
		WANT_NOTIF = "wantnotif";
		CLOSE_AUTO = "closeauto";
		m_numused = 0;
		run_exit=new ExitRunnable();
		mUseBackKey=true;
		mToggleRef=new ToggleRefrenceRunnable();
		mUpdatestopTask=new UpdateStopRunnable();
		mUpdatefindingTask=new UpdateFindingRunnable();
		mUpdategettingTask=new UpdateGettingRunnable();
		mUpdatesettingTask=new UpdateSettingRunnable();
		mUpdatesuccessTask=new UpdateSuccessRunnable();
		stoprun=new StopRunRunnable();
		mUpdatelastTask=new UpdateLastTaskRunnable();

		mUpdateWiFistopTask=new UpdateWiFiStopRunnable();
		mUpdateWiFifindingTask=new UpdateWiFiFindingRunnable();
		mUpdateWiFigettingTask=new UpdateWiFiGettingRunnable();
		mUpdateWiFisettingTask=new UpdateWiFiSettingRunnable();
		// Failure check posted 70 s into a mobile refresh on API 7 and later. It always re-enables
		// the tiles. If the status line does not show the success text, it stops signal listening
		// and shows a failure message. It then cancels every remaining stage.
		mUpdatelastfailedTask=new Runnable() {
			@Override
			public void run() {
				stopanim();


				// The string is built exactly as the success runnables build it, operator name
				// included, so it matches only text those runnables wrote.
				if (txt_status.getText().equals(getResources().getString(R.string.status_success_part1) + " " + getNetworkName() + " " + getResources().getString(R.string.status_success_part2)))
				{

				}else
				{
							mHandler.removeCallbacks(mUpdatesuccessTask);
							mTelManager.listen(mSignalListener, PhoneStateListener.LISTEN_NONE);
									// Chooses between two failure strings by platform level: below
									// API 17 it uses status_fail1, otherwise status_fail2.
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
									{
										txt_status.setText(R.string.status_fail1);
									} else
									{
													txt_status.setText(R.string.status_fail2);
									}
								}
					mHandler.removeCallbacks(mUpdatelastfailedTask);
					removeallcallbacks();

			}
		};

		// StopAnimation posts this 1000 ms after each stop; its only action is to cancel its own
		// pending postings.
		mstop=new Runnable()
		{
			@Override
			public void run()
			{
				mHandler.removeCallbacks(mstop);
			}
		};

	}

	/**
	 * Mobile refresh, in this order. It counts the use, disables the tiles and starts the spinner.
	 * It calls toggleAero(OPEN) and turns WiFi off if it is connected or connecting. It schedules
	 * the undo at 9 s, turns WiFi back on if it was turned off, and cycles mobile data. It then
	 * starts signal listening and posts the status stages and a final task.
	 */
	private void RefreshProcess()
	{

		m_numused++;
		load_animations();
		toggleAero(OPEN);
		
		boolean shouldDelay = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING)
		{
			// Remembers that WiFi was switched off here, so only a WiFi that was up gets switched
			// back on below.
			shouldDelay = true;
			WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(false);
		}
		// After 9000 ms, ToggleRefrenceRunnable calls toggleAero(CLOSE), which reverses the
		// toggleNetwork call made above.
		mHandler.postDelayed(mToggleRef, 9000);
				if (shouldDelay)
				{
					WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
					wifiManager.setWifiEnabled(true);
				}
				// toggleData turns mobile data off and, 2 s later through mHandler, on again, and
				// does so only when mobile is connected or connecting.
				toggleData();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
				{
					// From API 7 on, signal-strength callbacks go to AndroidPhoneStateListener,
					// which can cancel and reschedule the stages posted below.
					mTelManager.listen(mSignalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

				}
				// Posts four stages: stop at 200 ms, getting at 4000 ms, finding at 7000 ms and
				// setting at 17000 ms. Getting is shown before finding, which is the order the
				// listener relies on when it maps status text to a resume point.
				for (int i = 0; i < 4; i++)
				{
					if (i == 0)
					{
						mHandler.removeCallbacks(mUpdatestopTask);
						mHandler.postDelayed(mUpdatestopTask, LENGTH_SHORT_1);
					} else if (i == 1)
					{
						mHandler.removeCallbacks(mUpdategettingTask);
						mHandler.postDelayed(mUpdategettingTask, LENGTH_SHORT_4);

					} else if (i == 2)
					{
						mHandler.removeCallbacks(mUpdatefindingTask);
						mHandler.postDelayed(mUpdatefindingTask, LENGTH_LONGEST);

					} else if (i == 3)
					{
						mHandler.removeCallbacks(mUpdatesettingTask);
						mHandler.postDelayed(mUpdatesettingTask, DELAY_NUMBER + LENGTH_LONGEST);

					}

				}


				// Below API 7 nothing listens for signal, so UpdateLastTaskRunnable declares
				// success at 29 s. Otherwise the failure check runs at 70 s, unless the listener
				// cancels it first through removeallcallbacks.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1)
				{
					mHandler.postDelayed(mUpdatelastTask,29000);
				}else
				{
					mHandler.postDelayed(mUpdatelastfailedTask,70000);
				}


				is_notification=DKYMRHAKYA_PreferenceValues.getNotificationServiceOnOff(DKYMRHAKYA_PreferenceValues.NOTIFICATION_KEY,DKYMRHAKYA_RefreshFunctionsActivity.this);
				if(is_notification)
				{
					DKYMRHAKYA_NetworkServiceReset.NotificationReset(mContext);
				}
	}

	/**
	 * WiFi refresh. It turns WiFi off, disables the tiles and posts the four WiFi stages at the
	 * same delays as the mobile ones, and WiFi back on at 5 s. The last stage re-enables the tiles.
	 */
	private void WiFiProcess()
	{
		final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(false);
		load_animations();
		for (int i = 0; i < 4; i++)
		{
			if (i == 0)
			{
				mHandler.removeCallbacks(mUpdateWiFistopTask);
				mHandler.postDelayed(mUpdateWiFistopTask, LENGTH_SHORT_1);
			} else if (i == 1)
			{
				mHandler.removeCallbacks(mUpdateWiFigettingTask);
				mHandler.postDelayed(mUpdateWiFigettingTask, LENGTH_SHORT_4);
			} else if (i == 2)
			{
				mHandler.removeCallbacks(mUpdateWiFifindingTask);
				mHandler.postDelayed(mUpdateWiFifindingTask, LENGTH_LONGEST);
			} else if (i == 3)
			{
				mHandler.removeCallbacks(mUpdateWiFisettingTask);
				mHandler.postDelayed(mUpdateWiFisettingTask, DELAY_NUMBER + LENGTH_LONGEST);
			}
		}
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				wifiManager.setWifiEnabled(true);
			}
		}, LENGTH_SHORT_5);
		is_notification=DKYMRHAKYA_PreferenceValues.getNotificationServiceOnOff(DKYMRHAKYA_PreferenceValues.NOTIFICATION_KEY,DKYMRHAKYA_RefreshFunctionsActivity.this);
		if(is_notification)
		{
			DKYMRHAKYA_NetworkServiceReset.NotificationReset(mContext);
		}
	}

	/**
	 * Writes the usage counter, and the rated flag only when withRated is true. commit writes
	 * synchronously and returns only after the write completes.
	 */
	public void SaveSharedPref(boolean withRated)
	{
		prefs = this.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(NUMBER_USAGE, m_numused);

		if (withRated)
		{
			editor.putBoolean(HAS_RATED, hasrated);
		}
		editor.commit();
	}

	/**
	 * Operator name shown in the setting and success texts; the status checks compare against
	 * strings built with it, so a change of operator between calls makes those comparisons fail.
	 */
	public String getNetworkName()
	{
		TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyManager.getNetworkOperatorName();
	}

	/**
	 * Disabling all three tiles stops a second refresh from being started while one runs; each
	 * failure is caught separately so the animation still starts if disabling throws.
	 */
	public void load_animations()
	{
		try
		{
			rel_wifi_refresh.setEnabled(false);
			rel_mobiledata_refresh.setEnabled(false);
			rel_all_refresh.setEnabled(false);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotation);
			rotation.setAnimationListener(listener);
			img_refresh_animation.startAnimation(rotation);
			StartAnimation();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reverses load_animations: re-enables the tiles, clears the rotation and, through
	 * StopAnimation, posts mstop after 1000 ms.
	 */
	public void stopanim()
	{
		try
		{
			rel_wifi_refresh.setEnabled(true);
			rel_mobiledata_refresh.setEnabled(true);
			rel_all_refresh.setEnabled(true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		img_refresh_animation.clearAnimation();
		StopAnimation();
	}

	private void StartAnimation()
	{

	}

	private void StopAnimation()
	{
		mHandler.postDelayed(mstop, LENGTH_SHORT_2);

	}

	/**
	 * Each removal sits in its own try, so one failure cannot skip the rest. The WiFi stage
	 * runnables and mToggleRef are not in this list and keep their schedules.
	 */
	public void removeallcallbacks()
	{
		try
		{
			mHandler.removeCallbacks(mUpdatestopTask);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			mHandler.removeCallbacks(mUpdategettingTask);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			mHandler.removeCallbacks(mUpdatefindingTask);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			mHandler.removeCallbacks(mUpdatesettingTask);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			mHandler.removeCallbacks(mUpdatelastfailedTask);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			mHandler.removeCallbacks(mUpdatesuccessTask);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			mHandler.removeCallbacks(mUpdatelastTask);
		}catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Maps OPEN (1) to true and any other value to false, then passes it to toggleNetwork;
	 * every exception is printed and swallowed.
	 */
	private void toggleAero(int moption)
	{
		try
		{
			boolean enable = false;
			if (moption == OPEN)
				enable = true;

			toggleNetwork(mContext, enable);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Runs inside RefreshProcess and calls load_animations a second time, which restarts the
	 * rotation. Above API 9 it uses the reflected ConnectivityManager service; at 9 and below it
	 * uses reflected telephony methods. Any exception, including a NullPointerException from
	 * either helper, ends in the catch below.
	 */
	private void toggleData()
	{
		m_numused++;
		
		load_animations();
		
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Mobile data is cycled only when the mobile network is connected or connecting;
			// otherwise the method only counts the use and animates.
			if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING)
			{
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
				{
					setMobileDataEnabledGingerplus(this, false);
					mHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							setMobileDataEnabledGingerplus(DKYMRHAKYA_RefreshFunctionsActivity.this, true);
						}
					}, LENGTH_SHORT_3);
				} else
				{
					switchMobileDataEnabledGingerLess(this, false);
					mHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							switchMobileDataEnabledGingerLess(DKYMRHAKYA_RefreshFunctionsActivity.this, true);
						}
					}, LENGTH_SHORT_3);
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Reads the private mService field of the ConnectivityManager instance, then looks up
	 * setMobileDataEnabled(boolean) on that object's runtime class. Only the reflection exceptions
	 * listed are caught, and a missing method or field leaves the data state as it was. Other
	 * runtime exceptions reach the caller.
	 */
	private void setMobileDataEnabledGingerplus(Context context, boolean enabled)
	{
		try
		{
			final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final Class connectivityManager = Class.forName(conman.getClass().getName());
			final Field iConnectivityManagerField = connectivityManager.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			// Stores the service object in the instance field, overwriting whatever an earlier
			// call left there.
			iConnectivityManager = iConnectivityManagerField.get(conman);
			final Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
			final Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);

			setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
		} catch (SecurityException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		} catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reaches the telephony service through the hidden getITelephony method and calls its
	 * enableDataConnectivity or disableDataConnectivity, depending on enabled.
	 */
	private void switchMobileDataEnabledGingerLess(Context context, boolean enabled)
	{
		Class telephonyManagerClass = null;

		TelephonyManager telephonyservice = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try
		{
			telephonyManagerClass = Class.forName(telephonyservice.getClass().getName());
		} catch (ClassNotFoundException e)
		{
			// If this lookup fails, telephonyManagerClass stays null and the next
			// getDeclaredMethod throws a NullPointerException, which none of these catches handle,
			// so it reaches toggleData's catch.
			e.printStackTrace();
		}

		Method getITelephonyMethod;
		try
		{
			getITelephonyMethod = telephonyManagerClass.getDeclaredMethod("getITelephony");
			getITelephonyMethod.setAccessible(true);
			Object iTelephony = getITelephonyMethod.invoke(telephonyservice);
			Class iTelephonyClass = Class.forName(iTelephony.getClass().getName());
			Method dataConnectivityMethod;
			if (enabled)
			{
				dataConnectivityMethod = iTelephonyClass.getDeclaredMethod("enableDataConnectivity");
			} else
			{
				dataConnectivityMethod = iTelephonyClass.getDeclaredMethod("disableDataConnectivity");
			}
			dataConnectivityMethod.setAccessible(true);
			dataConnectivityMethod.invoke(iTelephony);

		} catch (SecurityException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Static helper with two reflection paths chosen by platform level. Before Lollipop it calls
	 * the connectivity service's setRadio. From Lollipop on it calls setCellInfoListRate on the
	 * telephony service. Every listed reflection failure is printed and swallowed, so a missing
	 * method changes nothing.
	 */
	public static void toggleNetwork(Context context, boolean enable)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			try
			{
				ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				final Class connectivityManager = Class.forName(conman.getClass().getName());
				final Field iConnectivityManagerField = connectivityManager.getDeclaredField("mService");
				iConnectivityManagerField.setAccessible(true);
				Object iConnectivityManager = iConnectivityManagerField.get(conman);
				final Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());

				// Logs every declared method name of the service class under the tag methods, on
				// every call.
				Method[] mlist = iConnectivityManagerClass.getDeclaredMethods();
				for (Method m : mlist)
				{
					Log.d("methods", m.getName());
				}
				final Method setRadioMethod = iConnectivityManagerClass.getDeclaredMethod("setRadio", Integer.TYPE, Boolean.TYPE);
				setRadioMethod.setAccessible(true);
				// Passes 0 and the negation of enable, so toggleNetwork(context, true) calls
				// setRadio(0, false).
				setRadioMethod.invoke(iConnectivityManager, 0, !enable);

			}
			catch (SecurityException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchFieldException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
		} else
		{
			try
			{

				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				final Class telephonyManagerClass = Class.forName(telephonyManager.getClass().getName());
				final Method getITelephonyMethod = telephonyManagerClass.getDeclaredMethod("getITelephony");
				getITelephonyMethod.setAccessible(true);

				Object iTelephony = getITelephonyMethod.invoke(telephonyManager);

				final Class iTelephonyClass = Class.forName(iTelephony.getClass().getName());

				final Method setCellInfoListRateMethod = iTelephonyClass.getDeclaredMethod("setCellInfoListRate", Integer.TYPE);
				setCellInfoListRateMethod.setAccessible(true);
				// Passes 10 when enable is true and 0 otherwise; no other values are ever sent.
				if (enable)
				{
					setCellInfoListRateMethod.invoke(iTelephony, 10);

				} else
				{
					setCellInfoListRateMethod.invoke(iTelephony, 0);
				}
			} catch (SecurityException e)
			{
				e.printStackTrace();
			} catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			} catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
		}
	}


	

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);

	}

	/**
	 * For the home item it runs onBackPressed, and then still returns the superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == android.R.id.home)
		{
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Refreshes the static reference on each resume; any exception thrown by super.onResume is
	 * caught here and ignored.
	 */
	@Override
	public void onResume()
	{
		try
		{
			super.onResume();
			refresh_function_activity=this;
		} catch (Exception e)
		{
			e.toString();
		}
	}

	/**
	 * The last WiFi stage may show a dialog, which needs a live window, so it is dropped here; the
	 * static reference is cleared.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mHandler.removeCallbacks(mUpdateWiFisettingTask);
		refresh_function_activity=null;
	}

	/**
	 * super.onBackPressed already finishes the activity; BackScreen then calls finish again and
	 * passes zero animations to overridePendingTransition, which removes the exit transition.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		BackScreen();
	}

	private void BackScreen()
	{
		finish();
		overridePendingTransition(0,0);
		
	}
	/**
	 * Speeds up the mobile refresh when the signal is good enough. On the first qualifying reading
	 * it cancels all stages, including the 70 s failure check. It picks a resume point from the
	 * current status text and reposts only the later stages with shorter delays. It then posts
	 * UpdateSuccessRunnable and stops listening, so later readings are ignored.
	 */
	public class AndroidPhoneStateListener extends PhoneStateListener
	{
		public int signalStrengthValue;

		@SuppressLint("NewApi")
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength)
		{
			super.onSignalStrengthsChanged(signalStrength);
			if (signalStrength.isGsm())
			{
				signalStrengthValue = signalStrength.getGsmSignalStrength();
				// Readings of 5 and above are accepted, except 99; weaker readings leave the
				// original schedule running.
				if (signalStrengthValue >= 5 && signalStrengthValue != 99)
				{
					try
					{
						// Resume point from the status text: setting gives 4 (no stages reposted),
						// finding gives 3, getting gives 2. Any other text, including the stopping
						// text, gives 0 and restarts from the stop stage.
						int start=0;
						removeallcallbacks();
						if(txt_status.getText().equals(getResources().getString(R.string.status_setting_part1) + " "+getNetworkName()+" " + getResources().getString(R.string.status_setting_part2)))
						{
							start=4;
						}else if(txt_status.getText().equals(getResources().getString(R.string.status_finding)))
						{
							start=3;
						}
						else if(txt_status.getText().equals(getResources().getString(R.string.status_getting)))
						{
							start=2;
						}
								// Example with start 2: finding is reposted at 4000 ms and setting
								// at 5000 ms, and UpdateSuccessRunnable follows at 7000 ms.
								for (int i = start; i < 4; i++)
								{

									if (i == 0)
									{
										mHandler.removeCallbacks(mUpdatestopTask);
										mHandler.postDelayed(mUpdatestopTask, 100);
									} else if (i == 1)
									{
										mHandler.removeCallbacks(mUpdategettingTask);
										mHandler.postDelayed(mUpdategettingTask, LENGTH_SHORT_3);
									} else if (i == 2)
									{
										mHandler.removeCallbacks(mUpdatefindingTask);
										mHandler.postDelayed(mUpdatefindingTask, LENGTH_SHORT_4);
									} else if (i == 3)
									{
										mHandler.removeCallbacks(mUpdatesettingTask);
										mHandler.postDelayed(mUpdatesettingTask, LENGTH_SHORT_5);
									}

								}
						// A full restart (start 0) waits 25000 ms for success; any later resume
						// point waits 7000 ms.
						if(start==0) {
							mHandler.removeCallbacks(mUpdatesuccessTask);
							mHandler.postDelayed(mUpdatesuccessTask, 25000);
						}else
						{
							mHandler.removeCallbacks(mUpdatesuccessTask);
							mHandler.postDelayed(mUpdatesuccessTask, LENGTH_LONGEST);
						}
						// Unregistering here makes this callback act at most once per refresh.
						mTelManager.listen(mSignalListener, PhoneStateListener.LISTEN_NONE);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			} else
			{
				int cdmaDbm = signalStrength.getCdmaDbm();
				int cdmaEcio = signalStrength.getCdmaEcio();
				// A CDMA reading is ignored only when both dBm is below -95 and Ec/Io is below
				// -130; if either is above its limit, the same rescheduling as the GSM branch
				// runs.
				if ((cdmaDbm < -95 && cdmaEcio < -130))
				{
				}else
				{
					try
					{
						int start=0;
						removeallcallbacks();
						if(txt_status.getText().equals(getResources().getString(R.string.status_setting_part1) + " "+getNetworkName()+" " + getResources().getString(R.string.status_setting_part2)))
						{
							start=4;
						}else if(txt_status.getText().equals(getResources().getString(R.string.status_finding)))
						{
							start=3;
						}
						else if(txt_status.getText().equals(getResources().getString(R.string.status_getting)))
						{
							start=2;
						}
						for (int i = start; i < 4; i++)
						{

							if (i == 0)
							{
								mHandler.removeCallbacks(mUpdatestopTask);
								mHandler.postDelayed(mUpdatestopTask, 100);
							} else if (i == 1)
							{
								mHandler.removeCallbacks(mUpdategettingTask);
								mHandler.postDelayed(mUpdategettingTask, LENGTH_SHORT_3);
							} else if (i == 2)
							{
								mHandler.removeCallbacks(mUpdatefindingTask);
								mHandler.postDelayed(mUpdatefindingTask, LENGTH_SHORT_4);
							} else if (i == 3)
							{
								mHandler.removeCallbacks(mUpdatesettingTask);
								mHandler.postDelayed(mUpdatesettingTask, LENGTH_SHORT_5);
							}

						}
						if(start==0) {
							mHandler.removeCallbacks(mUpdatesuccessTask);
							mHandler.postDelayed(mUpdatesuccessTask, 25000);
						}else
						{
							mHandler.removeCallbacks(mUpdatesuccessTask);
							mHandler.postDelayed(mUpdatesuccessTask, LENGTH_LONGEST);
						}
						mTelManager.listen(mSignalListener, PhoneStateListener.LISTEN_NONE);

					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Posted 9 s into a mobile refresh; it calls toggleAero(CLOSE), which passes false to
	 * toggleNetwork to reverse the call made at the start.
	 */
	class ToggleRefrenceRunnable implements Runnable
	{

		@Override
		public void run()
		{

			toggleAero(CLOSE);
			mHandler.removeCallbacks(mToggleRef);

		}
	}
	/**
	 * Sets mUseBackKey back to true when run.
	 */
	class ExitRunnable implements Runnable
	{

		@Override
		public void run()
		{
			mUseBackKey = true;

		}
	}
	/**
	 * Finishes the screen when run, after cancelling its own pending postings.
	 */
	class StopRunRunnable implements Runnable
	{

		@Override
		public void run()
		{
			mHandler.removeCallbacks(stoprun);
			finish();
		}
	}

	/**
	 * Used only below API 7, at 29 s. It always reports success, cancels every stage and stops
	 * signal listening.
	 */
	class UpdateLastTaskRunnable implements Runnable
	{
		@Override
		public void run()
		{
			stopanim();
			txt_status.setText(getResources().getString(R.string.status_success_part1) + " "+getNetworkName()+" " + getResources().getString(R.string.status_success_part2));
			mHandler.removeCallbacks(mUpdatelastTask);
			removeallcallbacks();
			mTelManager.listen(mSignalListener, PhoneStateListener.LISTEN_NONE);

		}
	}
	/**
	 * The WiFi stage runnables write the same status line as the mobile ones and are posted at
	 * 200, 4000, 7000 and 17000 ms by WiFiProcess.
	 */
	class UpdateWiFiStopRunnable implements Runnable
	{
		@Override
		public void run()
		{
			txt_status.setText("Stopping current connection...");
			mHandler.removeCallbacks(mUpdateWiFistopTask);

		}
	}
	class UpdateWiFiFindingRunnable implements Runnable
	{
		@Override
		public void run()
		{
			txt_status.setText("Finding best WiFi Network...");
			mHandler.removeCallbacks(mUpdateWiFifindingTask);

		}
	}
	class UpdateWiFiGettingRunnable implements Runnable
	{
		@Override
		public void run()
		{
			txt_status.setText("Getting list of WiFi info...");
			mHandler.removeCallbacks(mUpdateWiFigettingTask);

		}
	}

	/**
	 * Final WiFi stage at 17 s; it re-enables the tiles. With no active network of any kind, it
	 * shows a dialog whose confirm button opens the system WiFi settings. Otherwise it shows the
	 * setting text with the SSID of the current WiFi connection.
	 */
	class UpdateWiFiSettingRunnable implements Runnable
	{
		@Override
		public void run()
		{
			stopanim();
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = connManager.getActiveNetworkInfo();
			Log.e("networkinfo",""+mNetworkInfo);
			if(mNetworkInfo==null)
			{
				new SweetAlertDialog(DKYMRHAKYA_RefreshFunctionsActivity.this, SweetAlertDialog.NORMAL_TYPE)
						.setTitleText("Info")
						.setContentText("Could not connect to wifi. Save password to connect or refresh again.")
						.setCancelText("cancel")
						.setConfirmText("connect")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.cancel();
								
							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.cancel();
								Intent i=new Intent(Settings.ACTION_WIFI_SETTINGS);
								startActivity(i);
							}
						})
						.show();
			}else
			{
				// ssid keeps its initial value unless the active network reports connected and
				// WifiManager returns connection info.
				String ssid = "";
				if (mNetworkInfo.isConnected())
				{
					final WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
					final WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
					if (null != wifiInfo)
					{
						ssid = wifiInfo.getSSID();
					}
				}
				txt_status.setText(getResources().getString(R.string.status_setting_part1) + " "+ssid+" " + getResources().getString(R.string.status_setting_part2));
				mHandler.removeCallbacks(mUpdateWiFisettingTask);
			}



		}
	}
	class UpdateStopRunnable implements Runnable
	{
		@Override
		public void run()
		{
			// Mobile stage texts; the listener compares the status line with these exact strings
			// to choose where to resume.
			txt_status.setText(R.string.status_stopping);
			mHandler.removeCallbacks(mUpdatestopTask);

		}
	}
	class UpdateFindingRunnable implements Runnable
	{
		@Override
		public void run()
		{
			txt_status.setText(R.string.status_finding);
			mHandler.removeCallbacks(mUpdatefindingTask);

		}
	}
	class UpdateGettingRunnable implements Runnable
	{
		@Override
		public void run()
		{
			txt_status.setText(R.string.status_getting);
			mHandler.removeCallbacks(mUpdategettingTask);

		}
	}
	class UpdateSettingRunnable implements Runnable
	{
		@Override
		public void run()
		{

			// Includes the operator name, and the listener compares with this exact string to
			// choose resume point 4.
			txt_status.setText(getResources().getString(R.string.status_setting_part1) + " "+getNetworkName()+" " + getResources().getString(R.string.status_setting_part2));
			mHandler.removeCallbacks(mUpdatesettingTask);

		}
	}
	/**
	 * Success step for API 7 and later, posted only by the listener. It re-enables the tiles and
	 * writes the success text. Signal listening has already been stopped, and removeallcallbacks
	 * has already cancelled the failure check.
	 */
	class UpdateSuccessRunnable implements Runnable
	{
		@Override
		public void run()
		{

			stopanim();
			txt_status.setText(getResources().getString(R.string.status_success_part1) + " "+getNetworkName()+" " + getResources().getString(R.string.status_success_part2));
			mHandler.removeCallbacks(mUpdatesuccessTask);

		}
	}


}
