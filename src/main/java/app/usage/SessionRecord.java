package app.usage;

/**
 * One run of an app in the foreground, from UsageStatsTracker.computeSessions: the package and the
 * time it spent in front, in ms.
 */
public final class SessionRecord {
    public String packageName;
    public long duration;
}
