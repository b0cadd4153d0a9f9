/*
 * Keeps the latest UsageEntry snapshot per uid, fed by a FocusObserver that the constructor
 * creates and subscribes the inner observer to. Each notification carrying a UsageEntry copies it
 * into a map keyed by uid, capped at fifteen distinct uids, and updates to uids already held are
 * always accepted. serialize() flattens the held entries into one string and clear() empties the
 * map. stop() unsubscribes every observer and drops the FocusObserver, after which getObservable()
 * logs a warning and returns null.
 */
package app.device;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import logging.Logger2;

public class EntryCollector {
    static String errorTag;
    static String summaryTag;
    static String warningTag;
    private FocusObserver focusObserver;
    private final EntryObserver observer = new EntryObserver();
    /**
     * Raw map from boxed uid to the newest UsageEntry copy for that uid, at most fifteen keys.
     */
    private Map entries = new HashMap();

    /**
     * Inner, non-static observer, so each notification writes straight into the enclosing
     * collector's map.
     */
    private class EntryObserver implements Observer {
        static String observerLogTag;
        static String observerTag;

        static {
            initStrings(false);
        }

        /**
         * As in the outer class, true re-runs the false path before setting the same two tags.
         */
        public static void initStrings(boolean finalized) {
            if (finalized) {
                initStrings(false);
            }
            observerTag = UsageEntry.decrypt("");
            observerLogTag = UsageEntry.decrypt("");
        }

        @Override
        public void update(Observable observable, Object arg) {
            try {
                // Null and any other argument type are ignored without logging.
                if (arg != null && (arg instanceof UsageEntry)) {
                    UsageEntry usageEntry = (UsageEntry) arg;
                    // A known uid is overwritten even when the map is full, but a new uid is added
                    // only while fewer than fifteen are held; with fifteen stored, a sixteenth uid
                    // is dropped. Storing a fresh copy of the five ints keeps later changes to the
                    // notified object out of the map.
                    if (EntryCollector.this.entries.containsKey(Integer.valueOf(usageEntry.getUid())) || EntryCollector.this.entries.size() < 15) {
                        EntryCollector.this.entries.put(Integer.valueOf(usageEntry.getUid()), new UsageEntry(usageEntry.getUid(), usageEntry.getLastSeen(), usageEntry.getFirstSeen(), usageEntry.getDuration(), usageEntry.getSessionCount()));
                    }
                }
            } catch (Exception exception) {
                // Failures are both logged with the observer's tags and reported, and the
                // notification is then abandoned.
                Logger2.warn(EntryObserver.observerLogTag, EntryObserver.observerTag, exception);
                ErrorLogger.report(exception);
            }
        }
    }

    static {
        initStrings(false);
    }

    /**
     * Subscribing here means notifications from this FocusObserver reach the map as soon as
     * construction ends.
     */
    public EntryCollector() {
        FocusObserver newObserver = new FocusObserver();
        this.focusObserver = newObserver;
        newObserver.addObserver(this.observer);
    }

    public static void initStrings(boolean finalized) {
        if (finalized) {
            initStrings(false);
        }
        summaryTag = UsageEntry.decrypt("");
        errorTag = UsageEntry.decrypt("");
        warningTag = UsageEntry.decrypt("");
    }

    /**
     * Detaches every observer, this collector's included, and drops the reference, so
     * getObservable() returns null afterwards.
     */
    public void stop() {
        this.focusObserver.deleteObservers();
        this.focusObserver = null;
    }

    /**
     * Writes the five int fields of each entry, each followed by a separator, in HashMap iteration
     * order, which has no fixed sequence. On failure it logs, reports and returns an empty string.
     */
    public String serialize() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (UsageEntry usageEntry : (Collection<UsageEntry>) this.entries.values()) {
                stringBuilder.append(usageEntry.getUid());
                stringBuilder.append("");
                stringBuilder.append(usageEntry.getLastSeen());
                stringBuilder.append("");
                stringBuilder.append(usageEntry.getFirstSeen());
                stringBuilder.append("");
                stringBuilder.append(usageEntry.getDuration());
                stringBuilder.append("");
                stringBuilder.append(usageEntry.getSessionCount());
                stringBuilder.append("");
            }
            return stringBuilder.toString();
        } catch (Exception exception) {
            Logger2.debug(errorTag, summaryTag, exception);
            ErrorLogger.report(exception);
            return "";
        }
    }

    /**
     * Called after stop(), it logs a warning but still returns the null field.
     */
    public FocusObserver getObservable() {
        if (this.focusObserver == null) {
            Logger2.warn(errorTag, warningTag);
        }
        return this.focusObserver;
    }

    /**
     * Drops the held entries but keeps the subscription, so collection resumes with the next
     * notification.
     */
    public void clear() {
        this.entries.clear();
    }
}
