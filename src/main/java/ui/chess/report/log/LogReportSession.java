package ui.chess.report.log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ui.utils.swing.navigation.SectionPanel.Severity;
import ui.utils.StringUtils2;

/**
 * Reading state of one compiler log of a chess report: the log's lines counted by severity, the
 * severity filters, the search settings and the scroll position. The log panel shows
 * {@link #getHtmlText()} and keeps its state here between views.
 */
public class LogReportSession {

    /** Number of messages of each severity, and whether any severity is filtered out. */
    public class SeverityCounts {
        private final Map<Severity, Integer> counts = new EnumMap<>(Severity.class);

        public int countSeverity(Severity severity) {
            return counts.getOrDefault(severity, 0);
        }

        /** True when lines of some severity are hidden. */
        public boolean isFilterActive() {
            return !hidden.isEmpty();
        }
    }

    private final Path file;
    private final ReportFile owner;
    private final List<String> lines = new ArrayList<>();
    private final Set<Severity> hidden = EnumSet.noneOf(Severity.class);
    private final SeverityCounts counts = new SeverityCounts();
    private boolean outputPaused;
    private boolean matchCase;
    private boolean wholeWords;
    private boolean highlightAll = true;
    private boolean findVisible;
    private String searchText = "";
    private int scrollPosition = -1;
    private String htmlText = "";

    public LogReportSession(Path file, ReportFile owner) {
        this.file = file;
        this.owner = owner;
        refreshContent();
    }

    public ReportFile getOwner() {
        return owner;
    }

    /**
     * Reads the log again and rebuilds the shown text, unless the output is paused. A log that
     * cannot be read shows as empty.
     */
    public void refreshContent() {
        if (outputPaused && !lines.isEmpty()) {
            htmlText = buildHtml();
            return;
        }
        lines.clear();
        counts.counts.clear();
        try {
            lines.addAll(Files.readAllLines(file, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // nothing to show
        }
        for (String line : lines) {
            Severity severity = severityOf(line);
            if (severity != null) {
                counts.counts.merge(severity, 1, Integer::sum);
            }
        }
        htmlText = buildHtml();
    }

    /** The shown lines as HTML: filtered by severity, search matches marked. */
    public String getHtmlText() {
        return htmlText;
    }

    private String buildHtml() {
        Pattern search = null;
        if (searchText != null && !searchText.isEmpty()) {
            String quoted = Pattern.quote(searchText);
            search = Pattern.compile(wholeWords ? "\\b" + quoted + "\\b" : quoted, matchCase ? 0 : Pattern.CASE_INSENSITIVE);
        }
        StringBuilder html = new StringBuilder("<html><body style=\"font-family:monospace;white-space:pre\">");
        boolean marked = false;
        for (String line : lines) {
            Severity severity = severityOf(line);
            if (severity != null && hidden.contains(severity)) {
                continue;
            }
            String text = StringUtils2.escapeHtml(line);
            if (search != null && (highlightAll || !marked)) {
                Matcher m = search.matcher(line);
                if (m.find()) {
                    text = markMatches(line, m);
                    marked = true;
                }
            }
            html.append(text).append('\n');
        }
        return html.append("</body></html>").toString();
    }

    private String markMatches(String line, Matcher m) {
        StringBuilder sb = new StringBuilder();
        int last = 0;
        do {
            sb.append(StringUtils2.escapeHtml(line.substring(last, m.start())))
                    .append("<mark>").append(StringUtils2.escapeHtml(m.group())).append("</mark>");
            last = m.end();
        } while (highlightAll && m.find());
        return sb.append(StringUtils2.escapeHtml(line.substring(last))).toString();
    }

    private static Severity severityOf(String line) {
        if (line.startsWith("ERROR")) {
            return Severity.ERROR;
        }
        if (line.startsWith("CRITICAL WARNING")) {
            return Severity.CRITICAL;
        }
        if (line.startsWith("WARNING")) {
            return Severity.WARNING;
        }
        if (line.startsWith("INFO")) {
            return Severity.INFO;
        }
        if (line.startsWith("STATUS")) {
            return Severity.STATUS;
        }
        return null;
    }

    public SeverityCounts getSeverityCounts() {
        return counts;
    }

    /**
     * Hides or shows the lines of a severity; {@link #refreshContent()} applies the change. The
     * flag is true to hide them.
     */
    public void setSeverityVisible(Severity severity, boolean hide) {
        if (hide) {
            hidden.add(severity);
        } else {
            hidden.remove(severity);
        }
    }

    /** True when the lines of the severity are shown. */
    public boolean isSeveritySelected(Severity severity) {
        return !hidden.contains(severity);
    }

    /** The number of lines of the log. */
    public int getEntryCount() {
        return lines.size();
    }

    public boolean isOutputPaused() {
        return outputPaused;
    }

    /** While paused, refreshing keeps the lines already read instead of reading the log again. */
    public void setOutputPaused(boolean paused) {
        this.outputPaused = paused;
    }

    public boolean isMatchCase() {
        return matchCase;
    }

    public void setMatchCase(boolean matchCase) {
        this.matchCase = matchCase;
        htmlText = buildHtml();
    }

    /** @return whether only whole words match the search text. */
    public boolean isWholeWords() {
        return wholeWords;
    }

    public void setWholeWords(boolean wholeWords) {
        this.wholeWords = wholeWords;
        htmlText = buildHtml();
    }

    public boolean isHighlightAll() {
        return highlightAll;
    }

    public void setHighlightAll(boolean highlightAll) {
        this.highlightAll = highlightAll;
        htmlText = buildHtml();
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String text) {
        this.searchText = text != null ? text : "";
        htmlText = buildHtml();
    }

    public boolean isFindVisible() {
        return findVisible;
    }

    public void setFindVisible(boolean visible) {
        this.findVisible = visible;
    }

    /** The scroll position to restore, or -1 for the end of the log. */
    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int position) {
        this.scrollPosition = position;
    }

    public void cleanup() {
        lines.clear();
        htmlText = "";
    }
}
