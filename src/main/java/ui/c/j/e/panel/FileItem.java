package ui.c.j.e.panel;

import java.io.File;
import java.util.List;

import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportType;
import ui.e.icon.Icons;
import ui.utils.message.MessageManager;

/**
 * One file-backed item, as returned by ChartViewer.getTabView. It carries names, file paths, icon
 * source, item list and capability flags. cleanup is its only release hook.
 */
public interface FileItem {

    public void cleanup();
    
    public String getDisplayLabel();
    public File getFile();
    public String getAlias();    
    public String getName();
    public String getTitle();
    public Icons getIconSource();
    public List<File> getSubFiles();
    public String getPath();
    public List<ReportBase> getItemList();
    public ReportType getFileHandle();
    public boolean isSortable();
    public boolean isEditable();
    public boolean isSupported();
    public boolean isBusy();
    public boolean isFolder();
    public boolean canHandle(MessageManager mm);

    /** True when the item takes the messages of the manager: the same as canHandle. */
    public default boolean accept(MessageManager mm) {
        return canHandle(mm);
    }

    /** Opens the strategy the item stands for; nothing by default. */
    public default void openStrategy() {
    }

    /** Told when the selection of the item changed; nothing by default. */
    public default void onSelectionChanged(int event) {
    }
}
