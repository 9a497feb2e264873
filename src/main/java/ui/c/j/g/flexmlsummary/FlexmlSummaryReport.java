/*
 * Wraps a FlexML summary file as a report, built either from a session's summary selectable or
 * straight from a file. It recognises its files by name alone. Each call to createView reads the
 * whole file as UTF-8 into a read-only monospaced text area inside a scroll pane, so the text is
 * read when the view is built, not when the report is constructed.
 */
package ui.c.j.g.flexmlsummary;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ui.aiengine.session.FlexmlSummarySelectable;
import ui.c.j.e.report.ReportKind;
import ui.c.n.report.ReportType;
import ui.core.actions.ids.ActionId;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileFilters;
import ui.views.DockableView;
import ui.waveform.report.ReportBase;

/**
 * The summary entry of a FlexML run: shows the FlexML summary file itself.
 */
public class FlexmlSummaryReport extends ReportBase {

    public FlexmlSummaryReport(FlexmlSummarySelectable summary) {
        super(summary);
        // A file is set here only when the selectable, its run summary and that summary's file are
        // all present; otherwise this constructor sets none.
        if (summary != null && summary.getRunSummary() != null && summary.getRunSummary().getRunSummaryFile() != null) {
            setFile(summary.getRunSummary().getRunSummaryFile());
        }
    }

    public FlexmlSummaryReport(File file) {
        super(file);
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.FlEXML_SUMMARY_REPORT;
    }

    @Override
    public ReportType getReportType() {
        return ReportType.FLEXML_SUMMARY_REPORT;
    }

    @Override
    public ActionId getActionId() {
        return ActionId.OPEN_FLEXML_SUMMARY;
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_FLEXML;
    }

    @Override
    public boolean accepts(File file) {
        // The check is a case-sensitive name ending, so "run.FLEXML_SUMMARY" is refused, and the
        // file's content is never looked at.
        return file != null && file.getName().endsWith(".flexml_summary");
    }

    @Override
    protected DockableView createView() {
        JTextArea text = new JTextArea(readSummary());
        text.setEditable(false);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, text.getFont().getSize()));
        // Puts the caret at the start of the text, so the view opens at the top.
        text.setCaretPosition(0);
        return attachView(new JScrollPane(text));
    }

    /**
     * With no file this gives empty text, and on a read failure it gives the error message
     * instead, so the view can still be built.
     */
    private String readSummary() {
        File file = getFile();
        if (file == null) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "Unable to read " + file + ": " + e.getMessage();
        }
    }
}
