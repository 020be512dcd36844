/*
 * Builds the lock screen's two pager pages from layouts, wires their buttons to the click
 * listener, and fills them from a WeatherEntity and an address string. Pages are kept in an array
 * while the ViewPager holds them, so bind and refresh can rewrite whichever page is alive and skip
 * the rest. refresh swaps in the stored forecast for the first stored address, then rebinds both
 * pages. release drops the pages and the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torvinix.arc.weather.R;
import com.torvinix.arc.weather.adapters.AdapterWeatherRootList;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock screen's two pages: 0 the clock, address and current weather; 1 the days ahead. The
 * pages' buttons go to ViewClickListener.onViewClick(view, false).
 */
public class LockPagerAdapter extends PagerAdapter {

    public interface SwipeCallback {
        void onSwipeClose();
    }

    public Context context;
    public WeatherEntity weatherEntity;
    public String address;
    public ViewClickListener clickListener;
    public LockHelper lockHelper;
    /**
     * One slot per position, set in instantiateItem and cleared in destroyItem; its length of 2 is
     * also the page count.
     */
    public final View[] pages = new View[2];

    public LockPagerAdapter(Context context, WeatherEntity weatherEntity, String address, ViewClickListener clickListener,
                            SwipeCallback swipeCallback, ScrollLockListener scrollLockListener, LockHelper lockHelper,
                            ViewPager viewPager) {
        this.context = context;
        this.weatherEntity = weatherEntity;
        this.address = address;
        this.clickListener = clickListener;
        this.lockHelper = lockHelper;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 0 gets the main layout and every other position gets the details one; attaching
        // is left to addView below, hence false.
        View page = LayoutInflater.from(context).inflate(position == 0 ? R.layout.page_lock_main : R.layout.page_lock_details, container, false);
        int[] buttons = position == 0 ? new int[]{R.id.iv_camera_lock, R.id.iv_unlock}
                : new int[]{R.id.iv_rate_details_lock, R.id.iv_share_details_lock, R.id.tvDoneLock};
        for (int id : buttons) {
            // Every button reports as a short click, always passing false.
            page.findViewById(id).setOnClickListener(view -> clickListener.onViewClick(view, false));
        }
        container.addView(page);
        // The page must be stored before bind runs, because bind looks it up in pages and returns
        // early on null.
        pages[position] = page;
        bind(position);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes later bind and refresh calls skip a page the pager has removed.
        pages[position] = null;
    }

    /** Re-reads the stored weather of the first address and rebinds the pages. */
    public void refresh() {
        List<Address> addresses = WeatherStore.getAddresses(context);
        // With no stored address, or no forecast stored under its key, the current weather and
        // address are kept.
        if (!addresses.isEmpty()) {
            WeatherEntity stored = WeatherStore.getInstance().getWeather(context, WeatherStore.keyFor(addresses.get(0)));
            if (stored != null) {
                weatherEntity = stored;
                address = addresses.get(0).getFormatted_address();
            }
        }
        bind(0);
        bind(1);
    }

    public void bind(int position) {
        View page = pages[position];
        if (page == null) return;
        if (position == 0) {
            ((TextView) page.findViewById(R.id.tv_clock_lock)).setText(lockHelper.getTime());
            ((TextView) page.findViewById(R.id.tv_date_lock)).setText(lockHelper.getDate());
            ((TextView) page.findViewById(R.id.tv_address_lock)).setText(address);
            // Without a forecast the address still shows, and the weather line keeps whatever text
            // it had.
            if (weatherEntity != null) {
                ((TextView) page.findViewById(R.id.tv_weather_lock)).setText(AdapterWeatherRootList.formatTemperature(
                        weatherEntity.currently.temperature, AppUtils.getTemperatureUnit()) + " " + weatherEntity.currently.summary);
            }
        } else if (weatherEntity != null) {
            // Drops the first daily entry and copies the rest for the list; 8 entries give 7 rows.
            ArrayList<Object> daysAhead = new ArrayList<>(weatherEntity.daily.data.subList(1, weatherEntity.daily.data.size()));
            ((ListView) page.findViewById(R.id.lv_days_lock)).setAdapter(new AdapterWeatherRootList(context, null, daysAhead,
                    weatherEntity.timezone, weatherEntity.offset, AdapterType.DAILY, AppUtils.getTemperatureUnit(), AppUtils.getWindSpeedUnit()));
        }
    }

    public void release() {
        pages[0] = null;
        pages[1] = null;
        clickListener = null;
    }
}
