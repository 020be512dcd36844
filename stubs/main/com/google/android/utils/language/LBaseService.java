package com.google.android.utils.language;

import android.app.Service;

/** Stand-in for the maker's utility library: the plain Service base of the app's services. */
public abstract class LBaseService extends Service {
}
