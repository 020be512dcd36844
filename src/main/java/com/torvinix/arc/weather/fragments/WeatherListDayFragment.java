/*
 * Shows the daily forecast for one place as a list. loadArguments runs from onViewCreated and sets
 * the toolbar as the action bar with an up button. It then reads the days, offset, time zone and
 * address name from the arguments, copies the days into items and binds a DAILY adapter over
 * items. onStart and onResume each build a fresh adapter over the same items, time zone and
 * offset, so unit settings are read again at that point. With no days, the list is hidden and the
 * host shows a search-location background.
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

import java.util.ArrayList;

import unnamed.AdapterType;
import unnamed.AppUtils;

public class WeatherListDayFragment extends AppBaseFragment {

    /**
     * The list the adapter is built over; copyDaysToList refills it in place, so it holds the
     * DataDay entries as plain objects.
     */
    public ArrayList<Object> items = new ArrayList<>();

    public ArrayList<DataDay> days = new ArrayList<>();
    public String timeZone;
    /**
     * Stays 0 until loadArguments reads it, and is handed unchanged to each adapter.
     */
    public int offset = 0;
    public AdapterWeatherRootList adapter;

    public String addressName;

    @BindView(R.id.toolbar_daily)
    public Toolbar toolbar;
    @BindView(R.id.tv_address_name)
    public TextView tvAddressName;

    @BindView(R.id.lvDay)
    public ListView lvDay;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list_day;
    }


    // Recreates the adapter so the current unit settings are used.
    @Override
    public void onResume() {
        super.onResume();


        adapter = new AdapterWeatherRootList(requireContext(),
                null,
                items,
                timeZone,
                offset,
                AdapterType.DAILY,
                AppUtils.getTemperatureUnit(),
                AppUtils.getWindSpeedUnit());
        lvDay.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Built like the hourly screen's adapter, but with null where that screen passes its hour
        // list, and items where it passes its days.
        adapter = new AdapterWeatherRootList(requireContext(),
                null,
                items,
                timeZone,
                offset,
                AdapterType.DAILY,
                AppUtils.getTemperatureUnit(),
                AppUtils.getWindSpeedUnit());
        lvDay.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        loadArguments();
    }

    /**
     * Clears and refills the existing list rather than replacing it, so an adapter already holding
     * items sees the new days.
     */
    public final void copyDaysToList() {
        items.clear();
        items.addAll(days);
    }

    public final void loadArguments() {
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        // requireArguments throws when the fragment has no arguments, so the keys below are read
        // from the caller's bundle.
        Bundle bundle = requireArguments();
        days = (ArrayList<DataDay>) bundle.getSerializable("KEY_DAY");

        offset = bundle.getInt("KEY_OFFSET");
        timeZone = bundle.getString("KEY_TIMEZONE");
        addressName = bundle.getString("KEY_ADDRESS_NAME");
        tvAddressName.setText(addressName);
        // Must follow the read of days, or items would keep its earlier contents; the empty check
        // below depends on this copy.
        copyDaysToList();
        adapter = new AdapterWeatherRootList(requireContext(),
                null,
                items,
                timeZone,
                offset,
                AdapterType.DAILY,
                AppUtils.getTemperatureUnit(),
                AppUtils.getWindSpeedUnit());
        lvDay.setAdapter(adapter);
        // An empty day list hides the list so the search-location background shows instead.
        if (items.size() == 0) {
            lvDay.setVisibility(View.GONE);
            host.setBackgroundImage(R.drawable.bg_search_location);
        } else lvDay.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();



    }
}
