/*
 * Shows a full-screen weather lock screen as a system overlay window drawn by a service. onCreate
 * stops early when ObjectStorage reports no lock screen, inflates the layout, and adds the overlay
 * windows when permission allows. It then loads the first stored address and its cached weather,
 * binds it, and asks for fresh weather unless the cache is under 15 minutes old. Pages come from
 * LockPagerAdapter in a ViewPager under a SwipeLayout whose allowed swipe side follows the page,
 * and opening the swipe dismisses the screen. Button clicks and scroll events arrive through the
 * listener interfaces, and most paths end in stopSelf plus onDestroy, which removes both windows.
 */
package com.torvinix.arc.weather.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.NetworkUtils;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.utils.MyUtils;
import com.google.android.utils.language.LBaseService;
import com.torvinix.arc.weather.BaseApplication;
import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.R;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.weather.indicator.CirclePageIndicatorLockScreen;
import com.torvinix.arc.weather.weather.kenburnsview.KenBurnsView;

import java.util.List;

import unnamed.ApiResponseListener;
import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.DebugLog;
import unnamed.LockHelper;
import unnamed.LockPagerAdapter;
import unnamed.ObjectStorage;
import unnamed.PrefsManager;
import unnamed.RequestError;
import unnamed.RequestType;
import unnamed.ResponseCallbacks;
import unnamed.ScrollLockListener;
import unnamed.ToastHelper;
import unnamed.ViewClickListener;
import unnamed.WeatherRequest;
import unnamed.WeatherStore;

public class LockScreen extends LBaseService implements ResponseCallbacks.ErrorListener, ApiResponseListener,
		ViewClickListener, LockPagerAdapter.SwipeCallback, ScrollLockListener {

	public Context context;

	/**
	 * Weather last loaded from storage or the network; the 15-minute cache check reads its updated
	 * time.
	 */
	public WeatherEntity weatherEntity;
	/**
	 * Starts as an empty Address and is replaced by the first stored address in onCreate.
	 */
	public Address currentAddress = new Address();
	public WindowManager windowManager;
	public View rootView;
	public SwipeLayout swipeLayout;
	public SwipeRefreshLayout swipeRefreshLayout;
	public ViewPager viewPager;
	public KenBurnsView backgroundView;
	public CirclePageIndicatorLockScreen pageIndicator;
	public LockPagerAdapter pagerAdapter;
	public LockHelper lockHelper;

	/**
	 * Zero-sized, non-focusable window added before rootView and removed with it in onDestroy.
	 */
	public View overlayDummyView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// Stopping here leaves rootView null, so onDestroy skips window removal.
		if (!ObjectStorage.isLockScreenAvailable()) {
			stopSelf();
			return;
		}
		lockHelper = new LockHelper(context);
		overlayDummyView = new View(this);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No parent is given because the view is added straight to the WindowManager.
		rootView = layoutInflater.inflate(R.layout.activity_lock_screen, null);

		// Returns true only when the windows were attempted; on false the service stops without
		// loading data.
		if (checkOverlayPermission()) {
			initViews();
			//Get address in db
			List<Address> addresses = WeatherStore.getAddresses(context);
			// With no stored address there is nothing to show, so the service stops.
			if (addresses != null && !addresses.isEmpty()) {
				currentAddress = addresses.get(0);
				weatherEntity = WeatherStore.getInstance().getWeather(context, WeatherStore.keyFor(currentAddress));
			} else {
				stopSelf();
				return;
			}
			//Get weather in db first
			if (weatherEntity != null) {
				// The adapter reads the address text from the entity, so it is copied over before
				// binding.
				weatherEntity.setAddressFormatted(currentAddress.getFormatted_address());
				bindWeather(weatherEntity);
			}
			//Refresh data weather
			refreshWeatherData();
			// Fullscreen immersive-sticky layout hides the navigation bar until the user swipes
			// from the edge.
			rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		} else {
			stopSelf();
		}
	}

	/**
	 * Below Android M, or with overlay permission, it shows the windows and returns true. Without
	 * permission it asks only once: the first time it opens the overlay settings screen and sets
	 * FLAG_GRANT_OVERLAY_PERMISSION to 1. After that it turns KEY_LOCK_SCREEN off, stops
	 * ServiceLockScreen if it is running, and broadcasts unlock. Both permission-less cases return
	 * false.
	 */
	public boolean checkOverlayPermission() {
		boolean isAllow = true;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			showOverlayViews();
		} else {
			if (MyUtils.canDrawOverlays()) {
				showOverlayViews();
			} else {
				if (hasOverlayFlag()) {
					PrefsManager.getInstance().putBoolean("KEY_LOCK_SCREEN", false);

					if (AppUtils.isServiceRunning(context, ServiceLockScreen.class)) {
						context.stopService(new Intent(context, ServiceLockScreen.class));
					}
					sendBroadcast(new Intent("com.torvinix.arc.weather.weather.unlock"));
					isAllow = false;
				} else {
					Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
							Uri.parse("package:" + getPackageName()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					PrefsManager.getInstance().putInt("FLAG_GRANT_OVERLAY_PERMISSION", 1);
					isAllow = false;
				}
			}
		}
		return isAllow;
	}

	public void showOverlayViews() {
		if (MyUtils.canDrawOverlays()) {
			try {
				// From Android 8, overlays must be TYPE_APPLICATION_OVERLAY.
				boolean applicationOverlay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
				// The dummy window is 0×0, not focusable and not touch-modal, so it takes no
				// input.
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(0, 0, applicationOverlay
						? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
						PixelFormat.TRANSLUCENT);
				windowManager.addView(overlayDummyView, lp);

				// The main window fills the screen and lacks FLAG_NOT_FOCUSABLE, so unlike the
				// dummy it can take focus.
				WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT, applicationOverlay
						? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
						PixelFormat.TRANSLUCENT);
				windowManager.addView(rootView, layoutParams);

			} catch (Exception e) {
				// Failures are only printed; the service keeps running and loads data without a
				// visible window.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Must run before bindWeather and refreshWeatherData, which use these views.
	 */
	public final void initViews() {
		// Init views
		swipeLayout = rootView.findViewById(R.id.view_main_lock_screen);
		swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_lock_screen);
		viewPager = rootView.findViewById(R.id.viewpager_lock_screen);
		backgroundView = rootView.findViewById(R.id.iv_bg_lock_screen);
		pageIndicator = rootView.findViewById(R.id.indicator_lock);
		final float density = getResources().getDisplayMetrics().density;
		// The radius is 5 dp converted to pixels, for example 5 × 3.0 = 15 px at a density of 3.0.
		pageIndicator.setRadius(5 * density);
		// Set up
		swipeRefreshLayout.setEnabled(false);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshWeatherData();
			}
		});
		// The first page is shown first, so the left swipe is set up to match page 0.
		applyLeftSwipe();
	}

	public final boolean hasOverlayFlag() {
		// Reads 1 after checkOverlayPermission has sent the user to the settings screen once.
		return PrefsManager.getInstance().getInt("FLAG_GRANT_OVERLAY_PERMISSION", 0) >= 1;
	}

	@Override
	public void onDestroy() {
		// The try guards removeView, which throws for a view that is not attached, as on a
		// repeated onDestroy.
		try {
			if (rootView != null && windowManager != null) {
				windowManager.removeView(overlayDummyView);
				windowManager.removeView(rootView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (pagerAdapter != null) pagerAdapter.release();
		super.onDestroy();
	}

	/*--------------- load data ---------------*/

	public final void refreshWeatherData() {
		// Without coordinates nothing happens and the spinner is left untouched.
		if (currentAddress != null
				&& currentAddress.getGeometry() != null
				&& currentAddress.getGeometry().getLocation() != null) {
			swipeRefreshLayout.setRefreshing(true);
			double latitude = currentAddress.getGeometry().getLocation().getLat();
			double longitude = currentAddress.getGeometry().getLocation().getLng();
			if (NetworkUtils.isConnected()) {
				weatherEntity = WeatherStore.getInstance().getWeather(this, WeatherStore.keyFor(currentAddress));
				// A cache updated 10 minutes ago (600000 ms < 900000 ms) skips the request.
				if (weatherEntity != null
						&& (System.currentTimeMillis() - weatherEntity.getUpdatedTime()) < 15 * 60 * 1000) { // 15 minutes
					swipeRefreshLayout.setRefreshing(false);
					return;
				}
				// The reply comes back tagged LOCK_WEATHER to onRequestSuccess.
				new WeatherRequest(RequestType.LOCK_WEATHER, this).fetch(latitude, longitude, 0L);
			} else {
				swipeRefreshLayout.setRefreshing(false);
				ToastHelper.show(R.string.abc_network_not_available);
			}
		}
	}

	@Override
	public void onRequestSuccess(final RequestType requestTag, String responseData, String originalUrl) {
		if (requestTag.equals(RequestType.LOCK_WEATHER)) {
			swipeRefreshLayout.setRefreshing(false);
			//Parse data
			weatherEntity = AppUtils.parseWeather(responseData);
			if (weatherEntity != null) {
				// This timestamp feeds the 15-minute check in refreshWeatherData.
				weatherEntity.setUpdatedTime(System.currentTimeMillis());
				if (currentAddress != null) {
					weatherEntity.setAddressFormatted(currentAddress.getFormatted_address());
					// Saved under the same key that onCreate and refreshWeatherData read.
					WeatherStore.getInstance().saveWeather(this, WeatherStore.keyFor(currentAddress), weatherEntity);
				}
				bindWeather(weatherEntity);
			}
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onRequestFailure(RequestType requestTag, int statusCode, String errorMessage) {
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onRequestError(RequestError error) {
		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Page 0 allows a left swipe and page 1 a right swipe; other pages keep the current setting.
	 */
	public final void updateSwipeDirection() {
		if (viewPager.getCurrentItem() == 0) {
			applyLeftSwipe();
		} else if (viewPager.getCurrentItem() == 1) {
			applyRightSwipe();
		}
	}

	/**
	 * Each call adds the background drag view for its edge and enables only that edge.
	 */
	public final void applyLeftSwipe() {
		swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
		swipeLayout.addDrag(SwipeLayout.DragEdge.Left,
				swipeLayout.findViewById(R.id.img_background));
		swipeLayout.setLeftSwipeEnabled(true);
		swipeLayout.setRightSwipeEnabled(false);
		swipeLayout.setBottomSwipeEnabled(false);
		swipeLayout.setTopSwipeEnabled(false);
	}

	public final void applyRightSwipe() {
		swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
		swipeLayout.addDrag(SwipeLayout.DragEdge.Right,
				swipeLayout.findViewById(R.id.img_background));
		swipeLayout.setLeftSwipeEnabled(false);
		swipeLayout.setRightSwipeEnabled(true);
		swipeLayout.setTopSwipeEnabled(false);
		swipeLayout.setBottomSwipeEnabled(false);
	}

	public final void bindWeather(final WeatherEntity weatherEntity) {
		// Captured before the adapter is created, so the listeners below are attached only on the
		// first bind.
		boolean firstBind = pagerAdapter == null;
		if (weatherEntity != null) {
			backgroundView.setImageResource(AppUtils.getBackgroundForIcon(weatherEntity.getCurrently().getIcon()));
			String addressShort = weatherEntity.getAddressFormatted();
			// Later binds keep the existing adapter and only update the background and call
			// refresh.
			if (pagerAdapter == null) {
				pagerAdapter = new LockPagerAdapter(this, weatherEntity, addressShort, this, this, this, lockHelper, viewPager);
				viewPager.setAdapter(pagerAdapter);
				pageIndicator.setViewPager(viewPager);
			}
		} else if (pagerAdapter == null) {
			pagerAdapter = new LockPagerAdapter(this, null, null, this, this, this, lockHelper, viewPager);
			viewPager.setAdapter(pagerAdapter);
			pageIndicator.setViewPager(viewPager);
		}
		pagerAdapter.refresh();
		if (!firstBind) return;
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateSwipeDirection();
			}
		});
		swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
				// Fades the pager with the drag distance: offset 0 gives 1.0, 150 gives 0.5 and
				// 300 gives 0.
				float alpha = (300 - Math.abs(leftOffset)) / 300.0F;
				viewPager.setAlpha(alpha);
			}

			@Override
			public void onOpen(SwipeLayout layout) {
				// A fully opened swipe dismisses the lock screen.
				LockScreen.this.onSwipeClose();
			}

			@Override
			public void onClose(SwipeLayout layout) {
				viewPager.setAlpha(1.0F);
			}

			@Override
			public void onStartOpen(SwipeLayout layout) {
			}

			@Override
			public void onStartClose(SwipeLayout layout) {
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
			}
		});

	}

	/*--------- click events ----------*/
	// Event close LockScreen when swipe ViewPager
	@Override
	public void onSwipeClose() {
		// onDestroy is called directly so the windows are removed at once.
		stopSelf();
		onDestroy();
	}

	@Override
	public void onHorizontalScroll() {
		//lock horizontal swipe when swipe in ViewPager..
		viewPager.requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public void onVerticalScroll() {
		//lock vertical swipe when swipe in ViewPager..
		if (swipeLayout != null) {
			DebugLog.log("");
			swipeLayout.requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public void onViewClick(View view, boolean onLongClick) {
		// Rate, share and unlock dismiss the screen; camera opens the main app first. Done
		// dismisses and broadcasts unlock only when KEY_LOCK_SCREEN is off.
		switch (view.getId()) {
			case R.id.iv_rate_details_lock:
				stopSelf();
				onDestroy();
				MyUtils.rateApp(AppContextHolder.get(), true);
				break;

			case R.id.iv_camera_lock:
				openMainApp();
				stopSelf();
				onDestroy();
				break;

			case R.id.iv_share_details_lock:
				stopSelf();
				onDestroy();
				MyUtils.shareApp(context);
				break;

			case R.id.iv_unlock:
				stopSelf();
				onDestroy();
				break;

			case R.id.tvDoneLock:
				if (!PrefsManager.getInstance().getBoolean("KEY_LOCK_SCREEN")) {
					stopSelf();
					onDestroy();
					sendBroadcast(new Intent("com.torvinix.arc.weather.weather.unlock"));
				}
				break;
		}
	}

	/**
	 * If the app is not running, it uses the package launch intent. If it runs in the background,
	 * the existing MainActivity is finished and a new one starts in a cleared task. If it is in
	 * the foreground, nothing is started.
	 */
	public void openMainApp() {
		if (!AppUtils.isAppRunning(context, "com.torvinix.arc.weather")) {
			final PackageManager packageManager = getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage("com.torvinix.arc.weather");
			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} else {
			if (!BaseApplication.isInForeground()) {
				MainActivity.getInstance().finish();
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		}
	}
}
