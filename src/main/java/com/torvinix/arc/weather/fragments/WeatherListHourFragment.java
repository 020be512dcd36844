/*
 * Shows the hourly forecast for one place as a list. onViewCreated sets the toolbar as the action
 * bar with an up button. It reads the hours, days, time zone, offset and address name from the
 * arguments, copies the hours into items, and binds an HOURLY adapter over items and days with the
 * first day's moon phase. onStart, onResume and onPause each rebuild the adapter over the same
 * lists, so unit settings are read at that moment. With no hours, the list is hidden and the host
 * shows a search-location background.
 */
package com.torvinix.arc.weather.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.torvinix.arc.weather.R;
import com.torvinix.arc.weather.adapters.AdapterWeatherRootList;
import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.DataHour;

import java.util.ArrayList;

import unnamed.AdapterType;
import unnamed.AppUtils;

public class WeatherListHourFragment extends AppBaseFragment{

    public ArrayList<DataHour> hourly = new ArrayList<>();
    /**
     * Holds the DataDay entries typed as Object; the moon-phase step casts the first one back to
     * DataDay.
     */
    public ArrayList<Object> days = new ArrayList<>();

    /**
     * The list the adapter shows; copyHourlyToList refills it in place from hourly.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public String timeZone;
    public int offset = 0;
    public AdapterWeatherRootList adapter;

    public String addressName;

    @BindView(R.id.toolbar_hourly)
    public Toolbar toolbar;
    @BindView(R.id.tv_address_name)
    public TextView tvAddressName;
    @BindView(R.id.tv_hourly_time)
    public TextView tvTime;

    @BindView(R.id.lvHour)
    public ListView lvHourly;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list_hourly;
    }

    // Recreates the adapter so the current unit settings are used.
    @Override
    public void onResume() {
        super.onResume();

        adapter = new AdapterWeatherRootList(requireContext(),
                items,
                days,
                timeZone,
                offset,
                AdapterType.HOURLY,
                AppUtils.getTemperatureUnit(),
                AppUtils.getWindSpeedUnit());
        lvHourly.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle bundle = requireArguments();
        hourly = (ArrayList<DataHour>) bundle.getSerializable("KEY_HOURLY");
        days = (ArrayList<Object>) bundle.getSerializable("KEY_DAY");

        // Runs before the adapter is built, so the empty check below sees the hours just read.
        copyHourlyToList();

        timeZone = bundle.getString("KEY_TIMEZONE");
        offset = bundle.getInt("KEY_OFFSET");
        addressName = bundle.getString("KEY_ADDRESS_NAME");
        tvAddressName.setText(addressName);

        tvTime.setText(R.string.title_hourly_weather);

        // The moon phase is read from the first day, when days holds one.
        adapter = new AdapterWeatherRootList(requireContext(),
                items,
                days,
                timeZone,
                offset,
                AdapterType.HOURLY,
                AppUtils.getTemperatureUnit(),
                AppUtils.getWindSpeedUnit());

        if (!days.isEmpty()) adapter.setMoonPhase(
                ((DataDay) days.get(0)).getMoonPhase()
                );
        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Checked after binding, so the adapter is set even when the list is then hidden.
        if (items.size() == 0) {
            lvHourly.setVisibility(View.GONE);
            host.setBackgroundImage(R.drawable.bg_search_location);
        } else lvHourly.setVisibility(View.VISIBLE);
    }

    /**
     * A null hourly, as when KEY_HOURLY is absent, leaves items as it was instead of clearing it.
     */
    public final void copyHourlyToList(){
        if(hourly != null) {
            items.clear();
            items.addAll(hourly);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Rebuilds the adapter when the fragment pauses, with the unit settings read at that
        // moment.
        adapter = new AdapterWeatherRootList(requireContext(),
                items,
                days,
                timeZone,
                offset,
                AdapterType.HOURLY,
                AppUtils.getTemperatureUnit(),
                AppUtils.getWindSpeedUnit());
        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();


        // The same rebuild as onResume, done first because onStart runs before onResume.
        adapter = new AdapterWeatherRootList(requireContext(),
                items,
                days,
                timeZone,
                offset,
                AdapterType.HOURLY,
                AppUtils.getTemperatureUnit(),
                AppUtils.getWindSpeedUnit());
        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
