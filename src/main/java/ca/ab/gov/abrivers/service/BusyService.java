/*
 * Tracks outstanding work per mode character and posts a ShowProgressDialogEvent with the loading
 * text only when the overall state flips between idle and busy. increment and decrement change a
 * mode's counter under a lock on the counter map, then checkState scans all counters; any positive
 * count means busy.
 */
package ca.ab.gov.abrivers.service;

import android.content.Context;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.event.ShowProgressDialogEvent;

import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

public class BusyService {
    @Inject
    Bus mBus;

    private final Context mContext;
    private final Map<Character, AtomicInteger> mModeCounters = new HashMap<>();

    private boolean mBusy;

    public BusyService(Context context) {
        mContext = context;
        // Injection must come before register, since mBus is null until inject sets it.
        BasinsApp.getAppComponent().inject(this); //own injection
        mBus.register(this);
    }

    public void increment(char mode) {
        synchronized (mModeCounters) {
            if (!mModeCounters.containsKey(mode)) {
                mModeCounters.put(mode, new AtomicInteger(0));
            }
            mModeCounters.get(mode).incrementAndGet();
            checkState();
        }
    }

    public void decrement(char mode) {
        synchronized (mModeCounters) {
            // Expects a mode already seen by increment; a count driven below zero is reset to 0.
            if (mModeCounters.get(mode).decrementAndGet() < 0) {
                mModeCounters.get(mode).set(0);
            }
            checkState();
        }
    }

    private void checkState() {
        boolean busy = false;
        for (Map.Entry<Character, AtomicInteger> entry : mModeCounters.entrySet()) {
            if (entry.getValue().get() > 0) {
                busy = true;
            }
        }
        // Posts only on transitions: with counts a=1 and b=2, a further increment posts nothing,
        // and only the decrement that leaves all zeros posts false.
        if (busy && !mBusy) {
            mBusy = true;
            mBus.post(new ShowProgressDialogEvent(mContext.getString(R.string.loading_data), mBusy));
        } else if (!busy && mBusy) {
            mBusy = false;
            mBus.post(new ShowProgressDialogEvent(mContext.getString(R.string.loading_data), mBusy));
        }
    }
}
