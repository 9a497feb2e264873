package ui.c.j.e.panel;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.util.List;

import javax.swing.Icon;

import ui.core.actions.ids.ActionId;
import ui.analyzer.handlers.base.ActionHandler;
import ui.analyzer.report.ReportVisitor;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.c.j.e.report.ReportType;
import ui.aiengine.session.BinaryContainer2;
import ui.aiengine.session.LinkStrategySelectable;
import ui.aiengine.session.SummaryNode;
import ui.workspace.MainWorkspaceView;
import ui.docs.tabs.DocumentTabPane;
import ui.data.ObjectType2;
import ui.frmwork.resource.Resource2;
import ui.utils.message.MessageManager;
import ui.views.DockableView;

/**
 * Contract for a report viewer. It offers many getters over its files, reports and view state, the
 * flags the hosting UI queries, and a few setters and binders. It declares no state of its own.
 */
public interface ChartViewer  {

    
    public boolean isLoaded();
    
    public boolean isSaved();
    
    boolean isContentEnabled();
    
    /**
     * This overloads accept(ReportVisitor). This form tests a ReportType and returns the answer,
     * while the visitor form returns nothing.
     */
    public boolean accept(ReportType fileHandle);
    
    public void cleanup();
    
    public String getTitle();
    
    public String getTitleText(boolean valueOnly);
    
    public String getSubtitle();
    
    public String getLabel(boolean valueOnly);
    
    public String getLabelText(boolean valueOnly, boolean fullLabel);
    
    public ActionId getFormatter();
    
    public ActionHandler createRenderer(MainWorkspaceView owner);
    
    public PanelHost getPresenter();
    
    public ViewController getController();
    
    File getDataFile();
    
    String getDisplayName(boolean useDescription);
    
    File resolveFile(File path);
    
    File getOutputFile();
    
     File toRelativeFile(File file);
    
    public List<File> getFileList();
    
    String getDescription();
    
    File getFile();
    
     File getSourceFile();
    
    byte[] getBytes();
    
    String[] getLines();
    
     String getFileName();
    
    String getLocationName();
    
     public List<File> getChildFiles();
    
    String getCategory();
    
    File getDirectory();
    
    Icon getIcon();
    
    String getKey();
    
    LinkStrategySelectable getSettings();
    
    String getAlias();
    
    File getBackupFile();
    
    String getSignature();
    
    String getPath();
    
     List<String> getPathList();
    
    String getTooltip();
    
     String getHeaderText(boolean key, boolean value);
    
    FileItem getTabView();
    
    File getTempFile();
    
    ReportKind getModel();
    
    Resource2 getResource();
    
    List<Report> getReports();
    
    List<ReportBase> getSelectedItems();
    
    ObjectType2 getBundle();
    
    SummaryNode getProperties();
    
     String getHeader();
    
    String getFooter(boolean useDescription);
    
     String getFooterText(boolean key, boolean value);
    
    File getExportFile();
    
    ui.c.l.summarymodel.SummaryNode getRenderer();
    
    String getViewName();
    
    DockableView getPanel();
    
    public ui.c.n.report.ReportType getStyle();
    
    DocumentTabPane getTabPane();
    
    BinaryContainer2 getOptions();
    
    boolean isSelected();

    
    public boolean isModified();

    public boolean isLocked();

    
    public boolean isHidden();

    
    boolean isExpanded();

    boolean isCollapsed();

    
    boolean isActive();
    
    boolean isFocused();

    public boolean isPaintable();
    public boolean isEmpty();
    
    boolean isTreeVisible();

    
    boolean isSortable();

    
    boolean isResizable();

    boolean isExportable();

    public boolean isPrintable();

    
    boolean isCached();
    
     boolean isRefreshing();

    
    boolean isAnimated();

    boolean isHighlighted();

    boolean isCompact();

    boolean isChanged();
    
    boolean isSupported();

    boolean isPersistent();
    
    boolean isShowing();
    
    boolean isPinned();
    
    boolean isBusy();
    
    boolean isValid();

    public boolean isUnder(File dir);
    
    boolean isRunning();
    
    void refresh();
    
    void reset();
    
    boolean apply();

    
    void save();
 boolean isReady();

    /**
     * This is the setter side of getPresenter, and it takes the same PanelHost type.
     */
    public void bindPresenter(PanelHost presenter);

    /**
     * Sets the {@code File} associated with the UI
     * element presented by this class.
     * 
     * @param file the {@code File}
     */
    public void setFile(File file);
    
    public void setFiles(List<File> files);
    
    /**
     * Adds a border to the content component, if applicable.
     * 
     * @param state {@code true} to add a border, {@code false} to remove
     */
    public void setBordered(boolean state);

    /**
     * Associates the specified DockableView with this Panel
     * @param panel the view to associate
     */
    public void bindView(DockableView panel);

    /**
     * Determines whether this ChartViewer can handle messages
     * 
     * @param messageManager the MessageManager
     * @return {@code true} if this ChartViewer can handle messages
     */
    public boolean canHandle(MessageManager messageManager);
    
    /**
     * This is spelled accepts, not accept. It tests a ReportBase, while the accept overloads take
     * a ReportType or a ReportVisitor. Changing a parameter type can silently switch which
     * overload a call binds to.
     */
    public boolean accepts(ReportBase sec);

    /** True when the viewer can show the file. */
    public boolean accepts(File file);

    /** The name of the report the viewer shows. */
    public String getReportName();
    /**
     * This is visitor-style dispatch. It returns nothing, unlike the boolean accept(ReportType)
     * above.
     */
    public void accept(ReportVisitor v);
	public boolean isDetached();

    /**
     * The project run this viewer's report belongs to, or null for a report read from a file or
     * summary.
     */
    public ui.c.l.summarymodel.SummaryNode getParentRun();
}
