/*
 * Keeps one count of seconds that drives equality, hashing, ordering and the text form alike, so
 * two values equal under compareTo are also equal under equals.
 */
package ui.utils.time;

/**
 * A duration in seconds that shows as hours, minutes and seconds ("1:02:05", "02:05") and sorts
 * by its length.
 */
public class DisplayValue implements Comparable<DisplayValue> {

    private final long seconds;

    public DisplayValue(long seconds) {
        this.seconds = seconds;
    }

    public long getSeconds() {
        return seconds;
    }

    @Override
    public int compareTo(DisplayValue o) {
        return Long.compare(seconds, o.seconds);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DisplayValue && ((DisplayValue) o).seconds == seconds;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(seconds);
    }

    @Override
    public String toString() {
        // Any negative count shows as empty text.
        if (seconds < 0) {
            return "";
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        // For example 3725 seconds splits into h=1, m=2, s=5 and gives "1:02:05", while 125
        // seconds has h=0 and drops the hours part.
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
