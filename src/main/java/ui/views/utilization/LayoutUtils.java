package ui.views.utilization;

/**
 * How the counts of one site type are laid out in a utilization table: the section the site type
 * is reported in and the number of sites available, against which a count is shown.
 */
public class LayoutUtils {

    private final String sectionName;
    private final int availableCount;

    public LayoutUtils(String sectionName, int availableCount) {
        this.sectionName = sectionName;
        this.availableCount = availableCount;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    /** The count with the available sites, for example "12 of 400". */
    public String format(Object count) {
        String text = count == null ? "" : count.toString();
        if (availableCount > 0 && !text.isEmpty()) {
            return text + " of " + availableCount;
        }
        return text;
    }
}
