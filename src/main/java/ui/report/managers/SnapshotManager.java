package ui.report.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ui.c.j.e.panel.FileItem;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.waveform.report.ReportBase;

/**
 * Keeps the report files the analyzer session opened on their own, outside any summary, and tells
 * its listeners when one is added (event 517) or closed (event 518).
 */
public class SnapshotManager extends GuiEventDispatcher {

    private final List<ReportBase> records = new CopyOnWriteArrayList<>();

    public SnapshotManager() {
    }

    /**
     * Keeps a report that was opened. Reports listed by a summary or a container are kept by
     * their owner and are not added here.
     */
    public void register(ReportBase report) {
        if (report == null || report.getFileItem() != null || records.contains(report)) {
            return;
        }
        records.add(report);
        dispatch(new GuiEvent(517, this, report));
    }

    /** Stops keeping a report; the listeners are told it was closed. */
    public void unregister(ReportBase report) {
        if (records.remove(report)) {
            dispatch(new GuiEvent(518, this, report));
        }
    }

    /** The reports opened on their own, in the order they were opened. */
    public List<ReportBase> getRecords() {
        return new ArrayList<>(records);
    }

    /** Same as {@link #getRecords()}. */
    public List<ReportBase> getChildren() {
        return getRecords();
    }

    /** The file items of the kept reports, for the reports that have one. */
    public List<FileItem> getItemList() {
        List<FileItem> items = new ArrayList<>();
        for (ReportBase report : records) {
            if (report.getFileItem() != null && !items.contains(report.getFileItem())) {
                items.add(report.getFileItem());
            }
        }
        return items;
    }

    public boolean hasReportFiles() {
        return !records.isEmpty();
    }

    /** Closes every kept report. */
    public void closeAllReportFiles() {
        for (ReportBase report : records) {
            records.remove(report);
            report.cleanup();
            dispatch(new GuiEvent(518, this, report));
        }
    }

    /** True while a report is open. */
    public boolean isBusy() {
        return hasReportFiles();
    }

    /** Closes every kept report and tells the listeners to show the session again. */
    public void refresh() {
        closeAllReportFiles();
        dispatch(new GuiEvent(528, this, this));
    }
}
