/*
 * Keeps one Tracker per TrackerName in a map and builds each on first request. getTracker is
 * synchronized, so two threads asking for the same name at once get the same single Tracker.
 */
package com.devs.freeSMS;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Holds one analytics Tracker per TrackerName, made on first use.
 */
public class MainApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, new Tracker());
        }
        return mTrackers.get(trackerId);
    }
}
