/*
 * Hosts the forecast screen and keeps the current address and weatherEntity in fields that show
 * reads to build fragment arguments, so both must be set before show is called. A successful
 * answer is parsed, stamped, saved under the address key and redrawn as the daily list. The hourly
 * list is pushed on the back stack, and navigate-up pops back to the daily list.
 */
package com.torvinix.arc.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.utils.MyUtils;
import com.torvinix.arc.weather.fragments.WeatherListDayFragment;
import com.torvinix.arc.weather.fragments.WeatherListHourFragment;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.service.LocationService;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResponseListener;
import unnamed.AppUtils;
import unnamed.DebugLog;
import unnamed.FrequencyUpdater;
import unnamed.RequestType;
import unnamed.WeatherRequest;
import unnamed.WeatherStore;

/** Shows the stored forecast of the first stored address, then fetches it again (also on each new address). */
public class MainActivity extends AppCompatActivity implements ApiResponseListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
     * older instance's destroy does not wipe a newer one.
     */
    private static MainActivity instance;

    public Address address;
    public WeatherEntity weatherEntity;
    public ImageView ivBackground;

    /**
     * Any broadcast matching the filter registered in onCreate reloads the stored address and
     * forecast; the intent's contents are not read.
     */
    public final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadWeather();
        }
    };

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        ivBackground = findViewById(R.id.iv_background);
        findViewById(R.id.btn_hourly).setOnClickListener(view -> showHourly());
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(locationReceiver, new IntentFilter("com.torvinix.arc.weatherBROADCAST_LOCATION_SERVICE_ACTION"));
        MyUtils.startService(LocationService.class);
        FrequencyUpdater.schedule(this);
        // Draws whatever is cached before any network answer arrives.
        loadWeather();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(locationReceiver);
        if (instance == this) instance = null;
        super.onDestroy();
    }

    public void setBackgroundImage(int resId) {
        ivBackground.setImageResource(resId);
    }

    public void loadWeather() {
        List<Address> addresses = WeatherStore.getAddresses(this);
        // With no stored address both fields become null, the daily list is shown with empty
        // arguments and no request is made.
        address = addresses.isEmpty() ? null : addresses.get(0);
        weatherEntity = address == null ? null : WeatherStore.getInstance().getWeather(this, WeatherStore.keyFor(address));
        show(new WeatherListDayFragment(), false);
        if (address != null) {
            // This activity is passed as the ApiResponseListener that receives the answer.
            new WeatherRequest(RequestType.LOCK_WEATHER, this).fetch(address.getGeometry().getLocation().getLat(),
                    address.getGeometry().getLocation().getLng(), 0L);
        }
    }

    @Override
    public void onRequestSuccess(RequestType requestTag, String responseData, String originalUrl) {
        WeatherEntity weather = AppUtils.parseWeather(responseData);
        // An unparsable body, or an address cleared by a reload that found none, drops the answer
        // without touching the cache.
        if (weather == null || address == null) return;
        // Stamped before saving so that the stored copy carries its fetch time and the place name
        // that the notifications show.
        weather.setUpdatedTime(System.currentTimeMillis());
        weather.setAddressFormatted(address.getFormatted_address());
        WeatherStore.getInstance().saveWeather(this, WeatherStore.keyFor(address), weather);
        weatherEntity = weather;
        show(new WeatherListDayFragment(), false);
    }

    @Override
    public void onRequestFailure(RequestType requestTag, int statusCode, String errorMessage) {
        DebugLog.log(statusCode + " " + errorMessage);
    }

    /** The hourly list needs a forecast. */
    public void showHourly() {
        if (weatherEntity != null) show(new WeatherListHourFragment(), true);
    }

    public void show(Fragment fragment, boolean addToBackStack) {
        Bundle arguments = new Bundle();
        // Without a forecast the fragment still gets empty lists under both keys, and the offset,
        // timezone and address name are left out.
        arguments.putSerializable("KEY_DAY", weatherEntity == null ? new ArrayList<>() : weatherEntity.daily.data);
        arguments.putSerializable("KEY_HOURLY", weatherEntity == null ? new ArrayList<>() : weatherEntity.hourly.data);
        if (weatherEntity != null) {
            arguments.putInt("KEY_OFFSET", weatherEntity.offset);
            arguments.putString("KEY_TIMEZONE", weatherEntity.timezone);
            arguments.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
        }
        fragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        // This lets the swap happen even after the activity state has been saved, as when a
        // network answer arrives while the activity is stopped; such a transaction can be lost if
        // the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns to the daily list that show replaced when the hourly list was pushed with
        // addToBackStack.
        getSupportFragmentManager().popBackStack();
        return true;
    }
}
