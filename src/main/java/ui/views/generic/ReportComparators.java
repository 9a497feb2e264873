package ui.views.generic;

import com.jidesoft.comparator.ComparatorContext;

/**
 * The comparator contexts of the generic report tables.
 */
public final class ReportComparators {

    /** Sorts the text cells of generic reports naturally, numbers inside the text by value. */
    public static final ComparatorContext STRING_CONTEXT = new ComparatorContext("GenericReportString");

    private ReportComparators() {
    }
}
