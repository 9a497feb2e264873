package ui.views.generic;

/**
 * A section panel of a generic report that holds views of the report's data, which are released
 * with the panel.
 */
interface ReportItem {
}
