package com.google.android.utils.bus;

/** Stand-in for the maker's utility library: the base type of the app's bus events. */
public class BaseEvent {
}
