/*
 * Binds and releases the day-list fragment's three views for ButterKnife. The constructor looks up
 * each view in the source view by id and type, and unbind clears them.
 */
package com.torvinix.arc.weather.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvinix.arc.weather.R;

public class WeatherListDayFragment_ViewBinding implements Unbinder {
  public WeatherListDayFragment target;

  public WeatherListDayFragment_ViewBinding(WeatherListDayFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name goes into
    // that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_daily, "field 'toolbar'", Toolbar.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.lvDay = Utils.findRequiredViewAsType(source, R.id.lvDay, "field 'lvDay'", ListView.class);
  }

  @Override
  public void unbind() {
    WeatherListDayFragment target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvAddressName = null;
    target.lvDay = null;
  }
}
