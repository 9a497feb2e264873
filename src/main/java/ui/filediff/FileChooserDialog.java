package ui.filediff;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.javafx.application.PlatformImpl;

import ui.utils.StringUtils2;
import ui.utils.swing.html.fx.HtmlFxViewer;

/**
 * Viewer of one log file in a log report: reads the file, counts its messages by severity and
 * shows the lines of the severities that are not filtered out as HTML. The view settings (wrap,
 * font size, scroll position, search text) are kept here so they survive switching between logs.
 */
public class FileChooserDialog {

    /** Number of messages of each severity in the log. */
    public static class Statistics {
        private final Map<Severity, Integer> counts = new EnumMap<>(Severity.class);

        void clear() {
            counts.clear();
        }

        void add(Severity severity) {
            counts.merge(severity, 1, Integer::sum);
        }

        public int getCount(Severity severity) {
            return counts.getOrDefault(severity, 0);
        }

        /** True when the log has status messages. */
        public boolean hasStatuses() {
            return getCount(Severity.STATUS) > 0;
        }
    }

    private final File file;
    private final LogReportView owner;
    private final Statistics statistics = new Statistics();
    private final Set<Severity> hidden = EnumSet.noneOf(Severity.class);
    private final List<String> lines = new ArrayList<>();
    private HtmlFxViewer htmlViewer;
    private String content = "";
    private boolean modified;
    private boolean readOnly = true;
    private boolean wrapping;
    private boolean syncScroll;
    private int scrollPosition = -1;
    private int fontSize = 12;
    private String searchText = "";

    public FileChooserDialog(File file, LogReportView owner) {
        this.file = file;
        this.owner = owner;
    }

    public LogReportView getOwner() {
        return owner;
    }

    /** Reads the log file and counts its messages. A file that cannot be read shows as empty. */
    public void load() {
        lines.clear();
        statistics.clear();
        try {
            content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            content = "";
        }
        for (String line : content.split("\\R", -1)) {
            lines.add(line);
            Severity severity = severityOf(line);
            if (severity != null) {
                statistics.add(severity);
            }
        }
        refresh();
    }

    /** The text of the log as read, empty before {@link #load()}. */
    public String getContent() {
        return content;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    /** True when lines of the severity are shown. */
    public boolean isLevelSelected(Severity severity) {
        return !hidden.contains(severity);
    }

    /** Shows (selected) or hides the lines of a severity; {@link #refresh()} applies the change. */
    public void setLevelSelected(Severity severity, boolean selected) {
        if (!selected) {
            hidden.add(severity);
        } else {
            hidden.remove(severity);
        }
    }

    /** Same as {@link #setLevelSelected(Severity, boolean)}. */
    public void addMessage(Severity severity, boolean selected) {
        setLevelSelected(severity, selected);
    }

    /**
     * Shows the log again with the current filters and settings. The page is loaded on the JavaFX
     * thread, after the viewer's own page is built there.
     */
    public void refresh() {
        HtmlFxViewer viewer = getHtmlViewer();
        String html = buildHtml();
        PlatformImpl.startup(() -> viewer.setText(html));
        if (scrollPosition >= 0) {
            getHtmlViewer().setScrollPosition(scrollPosition);
        }
    }

    public HtmlFxViewer getHtmlViewer() {
        if (htmlViewer == null) {
            htmlViewer = new HtmlFxViewer(buildHtml(), null);
        }
        return htmlViewer;
    }

    private String buildHtml() {
        StringBuilder html = new StringBuilder("<html><body style=\"font-family:monospace;font-size:")
                .append(fontSize).append("px;white-space:").append(wrapping ? "pre-wrap" : "pre").append("\">");
        html.append("<div id=\"content\">");
        for (String line : lines) {
            Severity severity = severityOf(line);
            if (severity != null && hidden.contains(severity)) {
                continue;
            }
            String color = colorOf(severity);
            if (color != null) {
                html.append("<span style=\"color:").append(color).append("\">");
            }
            html.append(StringUtils2.escapeHtml(line));
            if (color != null) {
                html.append("</span>");
            }
            html.append('\n');
        }
        return html.append("</div></body></html>").toString();
    }

    /** The severity of a message line, or null for any other line. */
    static Severity severityOf(String line) {
        if (line.startsWith("ERROR:")) {
            return Severity.ERROR;
        }
        if (line.startsWith("CRITICAL WARNING:")) {
            return Severity.CRITICAL_WARNING;
        }
        if (line.startsWith("WARNING:")) {
            return Severity.WARNING;
        }
        if (line.startsWith("INFO:")) {
            return Severity.INFO;
        }
        if (line.startsWith("STATUS:")) {
            return Severity.STATUS;
        }
        return null;
    }

    private static String colorOf(Severity severity) {
        if (severity == null) {
            return null;
        }
        switch (severity) {
            case ERROR:
                return "#c00000";
            case CRITICAL_WARNING:
                return "#c05000";
            case WARNING:
                return "#a07000";
            default:
                return null;
        }
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isWrapping() {
        return wrapping;
    }

    public void setWrapping(boolean wrapping) {
        this.wrapping = wrapping;
    }

    public boolean isSyncScroll() {
        return syncScroll;
    }

    public void setSyncScroll(boolean syncScroll) {
        this.syncScroll = syncScroll;
    }

    /** The scroll position to restore, or -1 for the top. */
    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int position) {
        this.scrollPosition = position;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String text) {
        this.searchText = text != null ? text : "";
    }

    public void clearSearch() {
        searchText = "";
    }

    public void cleanup() {
        if (htmlViewer != null) {
            htmlViewer.cleanup();
            htmlViewer = null;
        }
        lines.clear();
    }
}
