/*
 * Per-app record that UsageStatsTracker fills with a package name, a session count and, in
 * timestamp, the summed session duration. Equality and hashing use only packageName, and hashCode
 * turns a null name into the string "null".
 */
package app.usage;

public final class AppUsageRecord { // simple record holder
    public int count;
    public long timestamp;
    public String packageName;

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        AppUsageRecord other = (AppUsageRecord) obj;
        String pkg = this.packageName;
        return other.packageName.equals(pkg);
    }

    @Override
    public final int hashCode() {
        return String.valueOf(packageName).hashCode();
    }
}
