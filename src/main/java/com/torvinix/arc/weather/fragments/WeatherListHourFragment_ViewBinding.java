/*
 * Binds and releases the hourly fragment's four views for ButterKnife. The constructor looks up
 * each view in the source view by id and type, and unbind clears the views and drops the target.
 */
package com.torvinix.arc.weather.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvinix.arc.weather.R;

public class WeatherListHourFragment_ViewBinding implements Unbinder {
  public WeatherListHourFragment target;

  public WeatherListHourFragment_ViewBinding(WeatherListHourFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted field name is used in
    // that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_hourly, "field 'toolbar'", Toolbar.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_hourly_time, "field 'tvTime'", TextView.class);
    target.lvHourly = Utils.findRequiredViewAsType(source, R.id.lvHour, "field 'lvHourly'", ListView.class);
  }

  @Override
  public void unbind() {
    WeatherListHourFragment target = this.target;
    // Calling unbind twice fails here, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvAddressName = null;
    target.tvTime = null;
    target.lvHourly = null;
  }
}
