package ui.views.cdc;

/**
 * Path types of the clock-to-clock table, used to scroll to and to filter the rows of one type.
 */
public final class PathTypes {

    private PathTypes() {
    }

    /**
     * The path type a clock-to-clock table is narrowed to; ALL shows every type.
     */
    public enum PathTypeFilter {
        ALL,
        SAFE,
        UNSAFE,
        UNKNOWN,
        NO_ASYNC_REG;

        /** The filter of the same name as a result-view path category. */
        public static PathTypeFilter of(CdcPathResultView.PathCategory category) {
            return category == null ? ALL : valueOf(category.name());
        }
    }

    /**
     * The label the table shows for rows of a path type, or "" for none.
     */
    public static String getLabel(PathTypeFilter filter) {
        if (filter == null) {
            return "";
        }
        switch (filter) {
            case ALL:
                return "All";
            case SAFE:
                return "Safe";
            case UNSAFE:
                return "Unsafe";
            case UNKNOWN:
                return "Unknown";
            case NO_ASYNC_REG:
                return "No ASYNC_REG";
            default:
                return "";
        }
    }
}
