/*
 * Builds a read-only tabbed text view over the report's files. The inherited getFiles supplies the
 * files, and attachView wraps the finished tab pane. Each file is read whole as UTF-8 into a
 * monospaced area. A file that cannot be read becomes a tab holding the error text, so one bad
 * file does not stop the view.
 */
package ui.aiengine.views.analysis.aie.profile;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import ui.aiengine.session.SummaryNode;
import ui.c.j.e.report.ReportKind;
import ui.c.n.report.ReportType;
import ui.views.DockableView;
import ui.waveform.report.ReportBase;

/**
 * The AI Engine profile of a run: the profile text files written for the AI Engine tiles, one tab
 * per file.
 */
public class AieProfileReport extends ReportBase {

    public AieProfileReport() {
        this(null, (List<File>) null);
    }

    public AieProfileReport(SummaryNode owner, List<File> files) {
        super(owner, files);
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.AIE_PROFILE_REPORT;
    }

    @Override
    public ReportType getReportType() {
        return ReportType.AIE_PROFILE_REPORT;
    }

    @Override
    protected DockableView createView() {
        JTabbedPane tabs = new JTabbedPane();
        for (File file : getFiles()) {
            JTextArea text = new JTextArea(read(file));
            text.setEditable(false);
            // Keeps the area's default font size and switches only the family to monospaced, so
            // column-aligned profile text lines up.
            text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, text.getFont().getSize()));
            // Moves the caret to the start so each tab opens scrolled to the top of its file.
            text.setCaretPosition(0);
            tabs.addTab(file.getName(), new JScrollPane(text));
        }
        return attachView(tabs);
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "Unable to read " + file + ": " + e.getMessage();
        }
    }
}
