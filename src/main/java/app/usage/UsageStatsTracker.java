/*
 * Builds per-app usage for one day from UsageStatsManager: loadUsageForDay gathers foreground and
 * background events plus aggregated stats for that day's window, computeSessions splits the events
 * into runs of one package, pruneEvents trims each run to matched foreground/background pairs, and
 * the summed pair times become SessionRecords. Those sessions are folded into one AppUsageRecord
 * per package with foreground time, and the outcome is posted on the default EventBus. The
 * sessions and appUsages lists are created only in getInstance, so the tracker must come from
 * there.
 */
package app.usage;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.nativelib.NativeLibFinder;
import app.util.DateStampUtils;
import app.util.DensityUtils;

import com.android.billingclient.api.n;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class UsageStatsTracker { // tracks usage stats
    public ArrayList appUsages;
    public Context context;
    public ArrayList foregroundEvents;
    public static UsageStatsTracker instance;
    public ArrayList recentEvents;
    public ArrayList sessions;
    public ArrayList usageStatsList;

    /**
     * Works in place on a list, here one package's run: scanning pairs from index 0 in steps of
     * two, it passes each foreground event followed by a background event of the same class and,
     * at the first pair failing that test, removes the pair's first event and restarts from the
     * beginning. E.g. [FG A, BG A, FG B, FG B, BG B] loses the first FG B and ends as [FG A, BG A,
     * FG B, BG B]. An unpaired last event is never removed because the loop stops before size - 1.
     */
    public static void pruneEvents(ArrayList events) {
        int index = 0;
        while (index < events.size() - 1) {
            String className = ((UsageEvents.Event) events.get(index)).getClassName();
            if (className.equals(((UsageEvents.Event) events.get(index + 1)).getClassName())) {
                Object picked;
                if (((UsageEvents.Event) events.get(index)).getEventType() != UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    ((UsageEvents.Event) events.get(index)).getPackageName();
                    picked = events.get(index);
                } else if (((UsageEvents.Event) events.get(index + 1)).getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                    index += 2;
                    continue;
                } else {
                    ((UsageEvents.Event) events.get(index + 1)).getPackageName();
                    picked = events.get(index + 1);
                }
                DateUtils.formatSameDayTime(
                    ((UsageEvents.Event) picked).getTimeStamp(),
                    System.currentTimeMillis(),
                    2,
                    2
                ).toString();
            }
            events.remove(index);
            pruneEvents(events);
            return;
        }
    }

    /**
     * Lazily creates the single tracker on the first call and keeps that call's context; later
     * context arguments are ignored. recentEvents, foregroundEvents and usageStatsList stay null
     * until loadUsageForDay runs.
     */
    public static UsageStatsTracker getInstance(Context context) {
        if (instance != null) return instance;
        UsageStatsTracker obj = new UsageStatsTracker();
        obj.sessions = new ArrayList();
        obj.appUsages = new ArrayList();
        obj.context = context;
        instance = obj;
        return instance;
    }

    /**
     * daysAgo 0 covers today from UTC midnight (epoch millis modulo one day) up to now; daysAgo n
     * of 1 or more covers the whole UTC day n days back, ending 1 ms before the next midnight.
     * E.g. now 216,000,000 ms and daysAgo 1 give start 86,400,000 and end 172,799,999.
     */
    public final void loadUsageForDay(int daysAgo) {
        long end;
        long start;
        long now = System.currentTimeMillis();
        if (daysAgo == 0) {
            SimpleDateFormat sdf = DensityUtils.DATE_FORMAT;
            start = now - (now % 86400000L);
            end = now;
        } else {
            long temp = (long) (daysAgo - 1) * 86400000L;
            long t2 = now - temp;
            SimpleDateFormat sdf = DensityUtils.DATE_FORMAT;
            start = t2 - (t2 % 86400000L);
            end = start - 1L;
            start = start - 86400000L;
        }
        SimpleDateFormat sdf2 = DateStampUtils.DATE_TIME_FORMAT;
        ArrayList list = new ArrayList();
        SimpleDateFormat sdf3 = DateStampUtils.DATE_TIME_FORMAT;
        sdf3.format(Long.valueOf(start));
        sdf3.format(Long.valueOf(end));
        UsageStatsManager manager = (UsageStatsManager) this.context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = manager.queryEvents(start, end);
        // Only foreground and background transitions go into recentEvents; other event types are
        // skipped.
        while (events.hasNextEvent()) {
            UsageEvents.Event ev = new UsageEvents.Event();
            events.getNextEvent(ev);
            if (ev.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND || ev.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                ev.getTimeStamp();
                ev.getClassName();
                ev.getEventType();
                list.add(ev);
            }
        }
        this.recentEvents = list;
        // The window is recomputed for the stats query; for daysAgo 0 its end moves to a fresh
        // current time.
        if (daysAgo == 0) {
            end = System.currentTimeMillis();
            SimpleDateFormat sdf4 = DensityUtils.DATE_FORMAT;
            start = end - (end % 86400000L);
        } else {
            long temp2 = System.currentTimeMillis();
            long temp3 = (long) (daysAgo - 1) * 86400000L;
            long t2 = temp2 - temp3;
            SimpleDateFormat sdf5 = DensityUtils.DATE_FORMAT;
            start = t2 - (t2 % 86400000L);
            end = start - 1L;
            start = start - 86400000L;
        }
        SimpleDateFormat sdf6 = DateStampUtils.DATE_TIME_FORMAT;
        sdf6.format(Long.valueOf(start));
        sdf6.format(Long.valueOf(end));
        ArrayList statsList = new ArrayList();
        UsageStatsManager manager2 = (UsageStatsManager) this.context.getSystemService(Context.USAGE_STATS_SERVICE);
        Map<String, UsageStats> map = manager2.queryAndAggregateUsageStats(start, end);
        for (Map.Entry<String, UsageStats> entry : map.entrySet()) {
            UsageStats stats = entry.getValue();
            // Packages with no foreground time in the window are left out of usageStatsList.
            if (stats.getTotalTimeInForeground() > 0) {
                statsList.add(stats);
                stats.getPackageName();
                stats.getTotalTimeInForeground();
            }
        }
        this.usageStatsList = statsList;
        // With no events the result is posted on the event bus once, and again if the stats list is
        // also empty.
        if (this.recentEvents == null || this.recentEvents.size() == 0) {
            EventBus.getDefault().post(new n(6));
            ArrayList ul = this.usageStatsList;
            if (ul != null) {
                if (ul.size() != 0) return;
            }
            EventBus.getDefault().post(new n(6));
        } else {
            // fg ends up equal to recentEvents, since both keep the same two event types;
            // computeSessions reads it as foregroundEvents.
            ArrayList fg = new ArrayList();
            for (int idx = 0; idx < this.recentEvents.size(); ++idx) {
                if (((UsageEvents.Event) this.recentEvents.get(idx)).getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND
                    || ((UsageEvents.Event) this.recentEvents.get(idx)).getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    fg.add((UsageEvents.Event) this.recentEvents.get(idx));
                }
            }
            this.foregroundEvents = fg;
            // Must run after foregroundEvents is set; starting at 0 clears sessions before
            // rebuilding them.
            this.computeSessions(0);
            ArrayList sessions = this.sessions;
            ArrayList usageList = this.appUsages;
            if (this.usageStatsList != null) {
                int sz = this.usageStatsList.size();
                if (sz != 0) {
                    // appUsages is rebuilt only when stats exist; each record's timestamp gets the
                    // summed duration of that package's sessions, e.g. sessions A 4000, B 500, A
                    // 1000 give A a total of 5000.
                    usageList.clear();
                    int idx2 = 0;
                    while (idx2 < this.usageStatsList.size()) {
                        String pkg = ((UsageStats) this.usageStatsList.get(idx2)).getPackageName();
                        long sum = 0L;
                        int j = 0;
                        while (j < sessions.size()) {
                            if (((SessionRecord) sessions.get(j)).packageName.equals(pkg)) {
                                sum += ((SessionRecord) sessions.get(j)).duration;
                            }
                            ++j;
                        }
                        String pkg2 = ((UsageStats) this.usageStatsList.get(idx2)).getPackageName();
                        AppUsageRecord rec = new AppUsageRecord();
                        rec.count = 0;
                        rec.timestamp = sum;
                        rec.packageName = pkg2;
                        usageList.add(rec);
                        ++idx2;
                    }
                }
            }
            // count becomes the number of sessions for the package, so A in the example above ends
            // with count 2; TextUtils.equals also matches two null names.
            int idx3 = 0;
            while (idx3 < usageList.size()) {
                String targetPkg = ((AppUsageRecord) usageList.get(idx3)).packageName;
                int j2 = 0;
                while (j2 < sessions.size()) {
                    if (TextUtils.equals(targetPkg, ((SessionRecord) sessions.get(j2)).packageName)) {
                        ((AppUsageRecord) usageList.get(idx3)).count++;
                    }
                    ++j2;
                }
                ++idx3;
            }
            NativeLibFinder nativeLibFinder = new NativeLibFinder();
            ArrayList fg2 = this.foregroundEvents;
            if (fg2 != null) {
                if (fg2.size() > 0) {
                    ((UsageEvents.Event) fg2.get(0)).getTimeStamp();
                    ((UsageEvents.Event) android.support.v4.media.SharedHelpers.nthFromEnd(1, fg2)).getTimeStamp();
                }
            }
            // Posts a new NativeLibFinder on the default EventBus once the records are built.
            EventBus.getDefault().post(nativeLibFinder);
        }
    }

    /**
     * Handles the run of consecutive events sharing one package from startIndex, then recurses
     * from the next run, so sessions gains one SessionRecord per run in order; two separate runs
     * of one package give two records. Requires foregroundEvents and sessions to be non-null.
     */
    public final void computeSessions(int startIndex) {
        ArrayList target = this.sessions;
        if (startIndex == 0) {
            if (target != null) {
                target.clear();
            }
        }
        ArrayList foreground = this.foregroundEvents;
        int nextStart = foreground.size();
        String packageName = null;
        ArrayList bucket = new ArrayList();
        for (int index = startIndex; index < foreground.size(); index++) {
            if (index == startIndex) {
                ((UsageEvents.Event) foreground.get(index)).getEventType();
                packageName = ((UsageEvents.Event) foreground.get(index)).getPackageName();
                bucket.add((UsageEvents.Event) foreground.get(index));
            } else if (packageName != null) {
                if (!packageName.equals(((UsageEvents.Event) foreground.get(index)).getPackageName())) {
                    // nextStart marks the first event of a different package; it stays at the list
                    // size when the run reaches the end.
                    nextStart = index;
                    break;
                }
                bucket.add((UsageEvents.Event) foreground.get(index));
                if (index == foreground.size() - 1) {
                    nextStart = index + 1;
                }
            }
        }
        bucket.size();
        ArrayList pruned = bucket;
        // The bucket is trimmed to foreground/background pairs before timing, so positions j - 1
        // and j below line up as pairs.
        pruneEvents(pruned);
        pruned.size();
        long accum = 0L;
        int j = 1;
        // Sums each background time minus its preceding foreground time over positions (0,1),
        // (2,3) and so on; e.g. FG 1000, BG 4000, FG 5000, BG 6000 give 3000 + 1000 = 4000. A
        // trailing unpaired event adds nothing.
        while (j < pruned.size()) {
            if (((UsageEvents.Event) pruned.get(j)).getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                int prevIdx = j - 1;
                if (((UsageEvents.Event) pruned.get(prevIdx)).getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    accum += ((UsageEvents.Event) pruned.get(j)).getTimeStamp() - ((UsageEvents.Event) pruned.get(prevIdx)).getTimeStamp();
                }
            }
            j += 2;
        }
        SessionRecord rec = new SessionRecord();
        rec.packageName = packageName;
        rec.duration = accum;
        target.add(rec);
        // Stops once nextStart passes the last index, so a one-event run there still gets a record.
        if (nextStart < this.foregroundEvents.size()) {
            this.computeSessions(nextStart);
        }
    }
}
