/*
 * Base for the screen's fragments. onCreateView records the hosting MainActivity, inflates the
 * subclass layout, binds its annotated views and only then calls the subclass hook, so bound views
 * are ready there. The binding is released in onDestroyView.
 */
package com.torvinix.arc.weather.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torvinix.arc.weather.MainActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** Inflates getLayoutResId(), binds its views, then calls onViewCreated(Bundle). */
public abstract class AppBaseFragment extends Fragment {

    public MainActivity host;
    public Unbinder unbinder;

    public abstract int getLayoutResId();

    /**
     * Distinct from Fragment.onViewCreated(View, Bundle); it runs inside onCreateView, before the
     * view is returned.
     */
    public abstract void onViewCreated(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host = (MainActivity) requireActivity();
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        onViewCreated(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
