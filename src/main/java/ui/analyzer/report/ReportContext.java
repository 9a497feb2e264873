package ui.analyzer.report;

/**
 * Session context of the report analyzer. The application creates one when the analyzer services
 * start and keeps it for the whole session.
 */
public class ReportContext {
}
