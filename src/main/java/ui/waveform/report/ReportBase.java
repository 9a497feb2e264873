package ui.waveform.report;

import com.xilinx.frank.frameworks.Report;
import com.xilinx.frank.frameworks.RunSummary;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import ui.aiengine.session.BinaryContainer2;
import ui.aiengine.session.LinkStrategySelectable;
import ui.aiengine.session.RunSummarySelectable;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.handlers.base.ActionHandler;
import ui.analyzer.report.ReportVisitor;
import ui.c.j.e.entry.EntryCollection;
import ui.c.j.e.panel.ChartViewer;
import ui.c.j.e.panel.FileItem;
import ui.c.j.e.panel.PanelHost;
import ui.c.j.e.panel.ViewController;
import ui.c.j.e.report.ReportKind;
import ui.c.n.report.ReportType;
import ui.collapsible.BasePanel;
import ui.core.actions.ids.ActionId;
import ui.core.analysis.common.view.ReportPanel;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.docs.tabs.DocumentTabPane;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.report.actions.ReportActions;
import ui.utils.message.MessageManager;
import ui.views.DockableView;
import ui.workspace.MainWorkspaceView;

/**
 * Base of every report the analyzer opens: one report file (or a set of files), listed in a
 * summary or opened on its own, and the view that shows it.
 *
 * <p>The report is created closed. {@link #activate()} builds its view through
 * {@link #buildView()} on first use and shows it in the workspace; {@link #close()} takes the view
 * away again and {@link #cleanup()} releases the report for good. Subclasses name their kind
 * ({@link #getReportKind()}), their view type ({@link #getReportType()}) and the command that opens
 * them ({@link #getActionId()}), and say which files they accept.
 *
 * <p>Several hooks are known under more than one name (the view factory, the view wrapper, the
 * file test, the file extensions). The base version of each name hands over to the next name of
 * the same hook, so a subclass may override any one of them.
 */
public abstract class ReportBase implements SelectableObject, ChartViewer, ui.search.results.SearchProvider,
        ui.frmwork.events.GuiEventListener {

    /** The files of the report; the first one is the report's main file. */
    private final List<File> files = new ArrayList<>();
    /** The summary entry the report was read from, or null for a report opened on its own. */
    private Report report;
    /** The summary file node that owns the report, or null. */
    private SummaryNode owner;
    /** The file item that lists the report: a summary node, a link step or a binary container. */
    private FileItem fileItem;
    /** The summary element that lists the report, when set apart from the owner's model. */
    private ui.c.l.summarymodel.SummaryNode summary;

    private DockableView view;
    private PanelHost presenter;
    private File sourceFile;
    private EntryCollection entries;

    private boolean open;
    private boolean loaded;
    private boolean loading;
    private boolean disposed;
    /** Set for a report handled without its views (no graph, listeners or messages); a shown one is not. */
    private boolean active;
    private boolean selected = true;
    private boolean unavailable;
    private boolean busy;
    private boolean suspended;
    private boolean autoReload;
    /** Set when the report could not be opened or its view could not be made. */
    protected boolean viewFailed;
    /** Set once the user cancelled the run that makes the report's data. */
    private boolean aborted;
    /** Time the report was last loaded, compared with the file times to find a stale report. */
    private long loadTime;
    /** Set by {@link #validate(MessageManager)} of a subclass when a file the report needs is absent. */
    protected boolean hasMissingFile;
    /** The files the report is built from. */
    private final List<File> dependencies = new ArrayList<>();
    /** Further files the report reads and watches for changes. */
    private final java.util.Set<File> trackedFiles = new java.util.LinkedHashSet<>();
    /** Set when the report must be moved or rebuilt on the next refresh of its view. */
    private boolean needsRefresh;
    /** Set when the report could not be switched to its own view and stays in table mode. */
    protected boolean stayInTableMode;
    /** Set when the time range of the view is to be reset on its next load. */
    private boolean resetTimeRange;
    /** Set while the report holds changes not yet written to its files. */
    private boolean dirty;
    /** Set when the report is read only when its view is first shown. */
    private boolean deferredLoad;
    /** The tree of the report's sections, built before its view. */
    private PanelHost treeView;
    /** Time the report was made, to tell files written by a build that runs since. */
    private final long startTime = System.currentTimeMillis();

    protected ReportBase() {
    }

    protected ReportBase(File file) {
        if (file != null) {
            files.add(file);
        }
    }

    protected ReportBase(List<File> files) {
        if (files != null) {
            for (File f : files) {
                if (f != null) {
                    this.files.add(f);
                }
            }
        }
    }

    protected ReportBase(Report report) {
        this(report, (FileItem) null);
    }

    protected ReportBase(FileItem item) {
        this((Report) null, item);
    }

    protected ReportBase(ui.c.l.summarymodel.SummaryNode summary) {
        this.summary = summary;
        if (summary != null) {
            this.owner = summary.getOwner();
            this.fileItem = summary.getOwner();
        }
    }

    protected ReportBase(Report report, FileItem item) {
        this.report = report;
        setFileItem(item);
        if (report != null && report.getReportFile() != null) {
            files.add(report.getReportFile().toFile());
        }
    }

    protected ReportBase(FileItem item, File file) {
        this(file);
        setFileItem(item);
    }

    protected ReportBase(FileItem item, List<File> files) {
        this(files);
        setFileItem(item);
    }

    private void setFileItem(FileItem item) {
        this.fileItem = item;
        if (item instanceof SummaryNode) {
            this.owner = (SummaryNode) item;
        }
    }

    // ---------------------------------------------------------------- kind and type

    /** The kind of report, used to find its handler, preferences and siblings. */
    public ReportKind getReportKind() {
        return null;
    }

    /** Same as {@link #getReportKind()}. */
    public ReportKind getKind() {
        return getReportKind();
    }

    /** The view type the report opens in. */
    public ReportType getReportType() {
        return null;
    }

    /** The command that opens this kind of report. */
    public ActionId getActionId() {
        return null;
    }

    /** Same as {@link #getActionId()}. */
    public ActionId getReportCategory() {
        return getActionId();
    }

    @Override
    public ReportKind getModel() {
        return getReportKind();
    }

    @Override
    public ReportType getStyle() {
        return getReportType();
    }

    @Override
    public ActionId getFormatter() {
        return getActionId();
    }

    @Override
    public ObjectType2 getObjectType() {
        return null;
    }

    @Override
    public String getTypeName() {
        return getObjectType() != null ? getObjectType().getName() : getClass().getSimpleName();
    }

    /** Same as {@link #getReportType()}. */
    public ReportType getDisplayType() {
        return getReportType();
    }

    /** The type the report is registered under in the workspace; the object type by default. */
    public ObjectType2 getTypeClass() {
        return getObjectType();
    }

    // ---------------------------------------------------------------- files

    @Override
    public File getFile() {
        return files.isEmpty() ? null : files.get(0);
    }

    @Override
    public void setFile(File file) {
        files.clear();
        if (file != null) {
            files.add(file);
        }
    }

    @Override
    public void setFiles(List<File> newFiles) {
        files.clear();
        if (newFiles != null) {
            for (File f : newFiles) {
                if (f != null) {
                    files.add(f);
                }
            }
        }
    }

    /** The files of the report, the main file first. */
    public List<File> getFiles() {
        return Collections.unmodifiableList(files);
    }

    @Override
    public List<File> getFileList() {
        return new ArrayList<>(files);
    }

    /** Adds a file to the report; a file already held is not added twice. */
    public boolean addFile(File file) {
        if (file == null || files.contains(file)) {
            return false;
        }
        return files.add(file);
    }

    /** The report's further files, those after its main file; null when it has none. */
    public List<File> getAuxiliaryFiles() {
        return files.size() > 1 ? new ArrayList<>(files.subList(1, files.size())) : null;
    }

    /** The report files with the rpx extension. */
    public List<File> getRpxFiles() {
        List<File> rpx = new ArrayList<>();
        for (File f : files) {
            if (f.getName().toLowerCase().endsWith(".rpx")) {
                rpx.add(f);
            }
        }
        return rpx;
    }

    /** Local copies of the report's archived files, read in their place; null when none. */
    private List<File> localFiles;

    /** Makes the report read these local copies of its archived files. */
    protected void setLocalFiles(List<File> copies) {
        localFiles = copies != null ? new ArrayList<>(copies) : null;
    }

    /** The files the report's view reads: the local copies when there are any, else its files. */
    public List<File> getReportFiles() {
        return localFiles != null ? new ArrayList<>(localFiles) : getFileList();
    }

    /** True when the report's rpx files are exactly these. */
    protected boolean hasSameFiles(List<File> others) {
        return others != null && new java.util.HashSet<>(getRpxFiles()).equals(new java.util.HashSet<>(others));
    }

    /** True when the other report reads exactly the files this one reads. */
    protected boolean hasSameFiles(ReportBase other) {
        return other != null && new java.util.HashSet<>(getFiles()).equals(new java.util.HashSet<>(other.getFiles()));
    }

    /** Same as {@link #openArchivedFile(File)}. */
    protected InputStream openArchiveEntry(File file) throws IOException {
        return openArchivedFile(file);
    }

    /** Same as {@link #getTempDir()}: where files taken out of an archive are put. */
    protected File getLocalDir() {
        return getTempDir();
    }

    /** Records a file the report reads while it is visited; null files are skipped. */
    protected void visitFile(File file) {
        trackFile(file);
    }

    public boolean hasFiles() {
        return !files.isEmpty();
    }

    /** True when findings of the report may be waived, which needs a report that is not archived. */
    public boolean isWaiverAllowed() {
        return !isArchived() && !isReadOnly();
    }

    public boolean hasSourceFiles() {
        return !getSourceFiles().isEmpty();
    }

    /** True when the other source files are not the ones this report was built from. */
    protected boolean haveSourcesChanged(List<File> otherSources) {
        return !new java.util.HashSet<>(getSourceFiles()).equals(new java.util.HashSet<>(otherSources));
    }

    /** True when a file the report reads was replaced: added, removed or moved elsewhere. */
    protected boolean hasFileChanged(File oldFile, File newFile) {
        return oldFile == null ? newFile != null : !oldFile.equals(newFile);
    }

    /** The directory of the session that holds the files generated for the report's file. */
    public File getReportDirectory() {
        return ReportActions.getReportDirFor(getFile());
    }

    /** Removes a file from the report. */
    public boolean removeFile(File file) {
        return files.remove(file);
    }

    public File getMainFile() {
        return getFile();
    }

    public File getReportFile() {
        return getFile();
    }

    @Override
    public File getSourceFile() {
        return sourceFile != null ? sourceFile : getFile();
    }

    public void setSourceFile(File file) {
        this.sourceFile = file;
    }

    /** The source files the report was built from; the report files by default. */
    public List<File> getSourceFiles() {
        return getFileList();
    }

    /** The absolute paths of the report files, for the recent lists. */
    public List<String> getSourcePaths() {
        List<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    @Override
    public String getPath() {
        return getFile() != null ? getFile().getAbsolutePath() : "";
    }

    /** The path to store in the recent lists: the owner's file when there is one. */
    public String getPreferredPath() {
        return owner != null && owner.getFile() != null ? owner.getFile().getAbsolutePath() : "";
    }

    @Override
    public String getFileName() {
        return getFile() != null ? getFile().getName() : "";
    }

    @Override
    public File getDirectory() {
        return getFile() != null ? getFile().getAbsoluteFile().getParentFile() : null;
    }

    /**
     * Directory the report writes its work files to: the directory of the report file; for a
     * report with no file of its own yet, the session's folder for its owner's summary.
     */
    public File getWorkDir() {
        return getFile() == null && owner != null && owner.getFile() != null ? ReportActions.getReportDirFor(owner.getFile()) : getDirectory();
    }

    /** Same as {@link #getWorkDir()}. */
    public File getOutputDir() {
        return getWorkDir();
    }

    /** Directory for files taken out of an archive, one per report. */
    public File getTempDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "report_" + Integer.toHexString(System.identityHashCode(this)));
        dir.mkdirs();
        return dir;
    }

    @Override
    public File resolveFile(File path) {
        if (path == null || path.isAbsolute() || getDirectory() == null) {
            return path;
        }
        return new File(getDirectory(), path.getPath());
    }

    @Override
    public File toRelativeFile(File file) {
        if (file == null || getDirectory() == null) {
            return file;
        }
        try {
            return getDirectory().toPath().relativize(file.getAbsoluteFile().toPath()).toFile();
        } catch (IllegalArgumentException e) {
            return file;
        }
    }

    @Override
    public boolean isUnder(File dir) {
        if (dir == null) {
            return false;
        }
        for (File f : files) {
            if (f.getAbsoluteFile().toPath().startsWith(dir.getAbsoluteFile().toPath())) {
                return true;
            }
        }
        return false;
    }

    /** True when the report reads its data from files rather than from a live source. */
    public boolean isFileBased() {
        return !files.isEmpty();
    }

    /**
     * Opens a stream on one of the report's files. A file inside an archived summary is read
     * from the archive; otherwise the file is read from disk.
     */
    public InputStream openStream(File file) throws IOException {
        if (isArchived()) {
            return openArchivedFile(file);
        }
        return new FileInputStream(file);
    }

    /** The report this one is compared with or derived from; none by default. */
    public ReportBase getLinkedReport() {
        return null;
    }

    /** Same as {@link #openStream(File)}, giving null when the file cannot be read. */
    public InputStream openArchiveStream(File file) {
        try {
            return openStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    /** Opens a file of an archived summary through the archive of the owning summary. */
    public InputStream openArchivedFile(File file) throws IOException {
        ui.c.l.summarymodel.SummaryNode model = getSummary();
        if (model != null && model.getRunSummary() != null) {
            return model.getRunSummary().getArchiveStream(file.toPath());
        }
        if (model != null && model.getBuildSummary() != null) {
            return model.getBuildSummary().getArchiveStream(file.toPath());
        }
        return new FileInputStream(file);
    }

    @Override
    public byte[] getBytes() {
        if (getFile() == null) {
            return new byte[0];
        }
        try (InputStream in = openStream(getFile())) {
            if (in == null) {
                return new byte[0];
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    @Override
    public String[] getLines() {
        return getAliases();
    }

    // ---------------------------------------------------------------- names

    @Override
    public String getName() {
        return getFileName();
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public String getInfo(boolean details) {
        return details ? getDescription(true, false) : getName();
    }

    /** Name of the kind of report, e.g. "Profile Summary". */
    public String getReportName() {
        return getReportType() != null ? getReportType().getName() : getTypeName();
    }

    /** The name the report's kind is shown under: its view type's name, as subclasses answer getReportName with a preference key. */
    private String getKindName() {
        return getReportType() != null ? getReportType().getName() : getReportName();
    }

    @Override
    public String getTitle() {
        return getDisplayName(true);
    }

    public String getTitle(boolean full) {
        return getDisplayName(full);
    }

    @Override
    public String getTitleText(boolean valueOnly) {
        return valueOnly ? getName() : getKindName();
    }

    /** The name shown for the report: the report name and, in full form, the file name. */
    @Override
    public String getDisplayName(boolean full) {
        String name = getKindName();
        return full && !getFileName().isEmpty() ? name + " (" + getFileName() + ")" : name;
    }

    public String getDisplayName() {
        return getDisplayName(false);
    }

    public String getDisplayName(boolean full, boolean withPath) {
        return withPath ? getDisplayName(full) + " - " + getPath() : getDisplayName(full);
    }

    /** The tab title of the report's view. */
    public String getDisplayTitle(boolean isShort) {
        return isShort ? getKindName() : getDisplayName(true);
    }

    /** The text of the report's node in a search result tree. */
    public String getNodeTitle(boolean first, boolean withPath) {
        return getDisplayName(first, withPath);
    }

    @Override
    public String getSubtitle() {
        return owner != null ? owner.getTitle() : "";
    }

    @Override
    public String getDescription() {
        return getDescription(true, false);
    }

    /** The report's name, optionally with its path and in markdown. */
    public String getDescription(boolean showPath, boolean md) {
        String name = md ? "**" + getKindName() + "**" : getKindName();
        return showPath && !getPath().isEmpty() ? name + " " + getPath() : name;
    }

    @Override
    public String getLabel(boolean valueOnly) {
        return valueOnly ? getName() : getDisplayName(true);
    }

    @Override
    public String getLabelText(boolean valueOnly, boolean fullLabel) {
        return fullLabel ? getDisplayName(true, !valueOnly) : getLabel(valueOnly);
    }

    /** Label of the report in the diff menu: its run or summary and its file. */
    public String getDiffLabel() {
        return getSubtitle().isEmpty() ? getDisplayName(true) : getSubtitle() + " - " + getPath();
    }

    @Override
    public String getTooltip() {
        return getPath().isEmpty() ? getKindName() : getPath();
    }

    @Override
    public String getAlias() {
        return getName();
    }

    @Override
    public String getKey() {
        return getPath();
    }

    /** Key under which the recent lists store the report. */
    public String getStorageKey(boolean withKind, boolean withOwner) {
        StringBuilder key = new StringBuilder();
        if (withKind && getReportKind() != null) {
            key.append(getReportKind().name()).append(':');
        }
        if (withOwner && owner != null && owner.getFile() != null) {
            key.append(owner.getFile().getAbsolutePath()).append('!');
        }
        key.append(getPath());
        return key.toString();
    }

    @Override
    public String getHeaderText(boolean key, boolean value) {
        return key ? getReportName() : getDisplayName(value);
    }

    @Override
    public String getHeader() {
        return getHeaderText(true, false);
    }

    @Override
    public String getFooter(boolean useDescription) {
        return useDescription ? getDescription() : getPath();
    }

    @Override
    public String getFooterText(boolean key, boolean value) {
        return getFooter(key);
    }

    @Override
    public String getLocationName() {
        return getDirectory() != null ? getDirectory().getAbsolutePath() : "";
    }

    @Override
    public String getCategory() {
        return getReportKind() != null ? getReportKind().name() : "";
    }

    @Override
    public String getSignature() {
        return getStorageKey(true, true);
    }

    @Override
    public String getViewName() {
        return getTypeName();
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public Resource2 getResource() {
        return null;
    }

    @Override
    public ObjectType2 getBundle() {
        return getObjectType();
    }

    // ---------------------------------------------------------------- owner

    /** The summary file node that owns the report, or null. */
    public SummaryNode getOwner() {
        return owner;
    }

    public void setOwner(SummaryNode owner) {
        this.owner = owner;
        this.fileItem = owner;
    }

    /** Same as {@link #getOwner()}. */
    public SummaryNode getSummaryNode() {
        return getOwner();
    }

    /** The summary element (compile, link or run summary) that lists the report, or null. */
    public ui.c.l.summarymodel.SummaryNode getSummary() {
        if (summary != null) {
            return summary;
        }
        return owner != null ? owner.getModel() : null;
    }

    /** Same as {@link #getSummary()}. */
    public ui.c.l.summarymodel.SummaryNode getSelection() {
        return getSummary();
    }

    /** Ties the report to the summary element of another node. */
    public void attachTo(ui.c.l.summarymodel.SummaryNode element) {
        this.summary = element;
    }

    /** The summary element that lists the report; same as {@link #getSummary()}. */
    public ui.c.l.summarymodel.SummaryNode getParentNode() {
        return getSummary();
    }

    /** Same as {@link #getOwner()}. */
    @Override
    public SummaryNode getProperties() {
        return getOwner();
    }

    /** Same as {@link #getSummary()}. */
    @Override
    public ui.c.l.summarymodel.SummaryNode getRenderer() {
        return getSummary();
    }

    /** The file item (summary node, link step or container) the report is listed under: its data source. */
    public FileItem getFileItem() {
        return getDataSource();
    }

    /** The file item the report is listed under, whose reports stand in when no summary owns it. */
    public FileItem getDefaultSummary() {
        return getFileItem();
    }

    /** The file of this report for the given name: the name resolved against the report's directory. */
    public File getReportFile(File file) {
        return resolveFile(file);
    }

    @Override
    public FileItem getTabView() {
        return getFileItem();
    }

    /** The link step that lists the report, or null. */
    @Override
    public LinkStrategySelectable getSettings() {
        return fileItem instanceof LinkStrategySelectable ? (LinkStrategySelectable) fileItem : null;
    }

    /** The binary container that lists the report, or null. */
    @Override
    public BinaryContainer2 getOptions() {
        return fileItem instanceof BinaryContainer2 ? (BinaryContainer2) fileItem : null;
    }

    /** Same as {@link #getOptions()}: the binary container that lists the report, or null. */
    public BinaryContainer2 getBinaryItem() {
        return getOptions();
    }

    /** True when a summary file node owns the report. */
    public boolean hasOwner() {
        return owner != null;
    }

    /** True when the report is listed under a file item. */
    public boolean hasFileItem() {
        return fileItem != null;
    }

    /** Same as {@link #getOwner()}: the summary the report was listed in. */
    public SummaryNode getSummaryReport() {
        return getOwner();
    }

    /** Same as {@link #getReport()}: the summary entry the report was read from. */
    public Report getPrimaryReport() {
        return getReport();
    }

    /** The entries of the summary that owns the report; empty without one. */
    public List<Report> getSummaryReports() {
        com.xilinx.frank.frameworks.Summary s = owner != null ? owner.getSummary() : null;
        return s != null && s.getReports() != null ? s.getReports() : Collections.<Report>emptyList();
    }

    /** The item the report appears under in the navigator, for reports opened on their own. */
    public FileItem asFolder() {
        return getFileItem();
    }

    /** The summary entry the report was read from, or null. */
    public Report getReport() {
        return report;
    }

    @Override
    public List<Report> getReports() {
        return report != null ? Collections.singletonList(report) : Collections.emptyList();
    }

    public RunSummary getRunSummary() {
        return getSummary() != null ? getSummary().getRunSummary() : null;
    }

    /** The run the report belongs to: the summary element that lists it; null for a report opened on its own. */
    public ui.c.l.summarymodel.SummaryNode getRun() {
        return getSummary();
    }

    @Override
    public ui.c.l.summarymodel.SummaryNode getParentRun() {
        return getRun();
    }

    /**
     * The descriptor the report's views are made with: its view type, or for a report that names
     * none, the view type named as its kind.
     */
    public ReportType getProject() {
        if (getReportType() != null || getReportKind() == null) {
            return getReportType();
        }
        for (ReportType type : ReportType.values()) {
            if (type.name().equals(getReportKind().name())) {
                return type;
            }
        }
        return null;
    }

    /** True when the owning summary, or an ancestor, is an archive. */
    public boolean isArchived() {
        return owner != null && owner.isArchive();
    }

    /** Same as {@link #isArchived()}. */
    public boolean isArchive() {
        return isArchived();
    }

    /** Same as {@link #isArchived()}. */
    public boolean isFromArchive() {
        return isArchived();
    }

    /** True when the owning summary element lives in an archive. */
    public boolean isOwnerActive() {
        return getSummary() != null && getSummary().isOwnerActive();
    }

    // ---------------------------------------------------------------- view

    /**
     * Builds the view of the report. The base hands over to {@link #createPanel()}, so a subclass
     * overrides whichever of the factory names it uses.
     */
    protected DockableView createView() {
        return createPanel();
    }

    protected DockableView createPanel() {
        return createContent();
    }

    protected DockableView createContent() {
        return createDockable();
    }

    protected DockableView createDockable() {
        return createViewPanel();
    }

    protected DockableView createViewPanel() {
        return createContentView();
    }

    /** Builds the view on first use: a report that loads its model first overrides this. */
    protected DockableView buildView() {
        return createView();
    }

    protected DockableView createContentView() {
        return loadView();
    }

    protected DockableView loadView() {
        return openGuidanceView();
    }

    protected DockableView openGuidanceView() {
        return openView();
    }

    protected DockableView openView() {
        return null;
    }

    /**
     * Makes the given component the view of the report. A dockable view is used as it is; any
     * other component is placed in a report panel.
     */
    protected DockableView attachView(Component content) {
        DockableView result;
        if (content instanceof DockableView) {
            result = (DockableView) content;
        } else {
            result = new ContentPanel(this, content);
        }
        this.view = result;
        return result;
    }

    protected DockableView addView(Component content) {
        return showPanel(content);
    }

    protected DockableView dockView(Component content) {
        return attachView(content);
    }

    protected DockableView wrapPage(Component content) {
        return attachView(content);
    }

    protected DockableView wrapView(Component content) {
        return attachView(content);
    }

    protected DockableView wrapInView(Component content) {
        return attachView(content);
    }

    protected DockableView showView(Component content) {
        return attachView(content);
    }

    protected DockableView installView(Component content) {
        return attachView(content);
    }

    protected DockableView openView(Component content) {
        return attachView(content);
    }

    protected DockableView createView(Component content) {
        return attachView(content);
    }

    protected DockableView createDockable(Component content) {
        return attachView(content);
    }

    /**
     * Makes the panel the view of the report and shows it in the workspace when the report is
     * open.
     */
    protected DockableView showPanel(Component panel) {
        DockableView result = attachView(panel);
        if (open && result != null) {
            ReportActions.showViewInWorkspace(result);
        }
        return result;
    }

    public boolean hasView() {
        return view != null;
    }

    /** True when the view is built on the calling thread even off the event thread. */
    protected boolean isDirectBuild() {
        return false;
    }

    /** True when the report is read without a screen, so no view is built. */
    public boolean isHeadless() {
        return java.awt.GraphicsEnvironment.isHeadless();
    }

    protected void setDeferredLoad(boolean deferredLoad) {
        this.deferredLoad = deferredLoad;
    }

    public PanelHost getTreeView() {
        return treeView;
    }

    protected void setTreeView(PanelHost treeView) {
        this.treeView = treeView;
    }

    /** True when the view can be built at once, on the event thread. */
    protected boolean isViewReady() {
        return javax.swing.SwingUtilities.isEventDispatchThread();
    }

    /** True when the report's files sit in an archive and are copied out before they are read. */
    protected boolean isCopyRequired() {
        return isArchived();
    }

    /** Time in milliseconds the report was made. */
    public long getStartTime() {
        return startTime;
    }

    /** True when the report was made from a selection in another view rather than from files. */
    protected boolean isSelectionBased() {
        return false;
    }

    /** True when the user fixed the time range of the view, so a reload keeps it. */
    protected boolean isTimeRangeLocked() {
        return false;
    }

    protected void setResetTimeRange(boolean resetTimeRange) {
        this.resetTimeRange = resetTimeRange;
    }

    /** True when the report's files are small enough to be shown; messages tell why not. */
    protected boolean isSizeAcceptable(MessageManager messages) {
        return true;
    }

    protected boolean needsRefresh() {
        return needsRefresh;
    }

    protected void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /** Registers a view built elsewhere as the view of the report. */
    public DockableView registerView(Component content) {
        return attachView(content);
    }

    /** The view of the report, or null while it is closed. */
    public DockableView getView() {
        return view;
    }

    public void setView(DockableView view) {
        this.view = view;
    }

    @Override
    public void bindView(DockableView panel) {
        setView(panel);
    }

    @Override
    public DockableView getPanel() {
        return getView();
    }

    /** Same as {@link #getView()}. */
    public DockableView getActiveView() {
        return getView();
    }

    /** The controller of the report's view, when the view is one. */
    @Override
    public ViewController getController() {
        return view instanceof ViewController ? (ViewController) view : null;
    }

    /** The descriptor shared by the report's views: its view type. */
    public ReportType getViewItem() {
        return getReportType();
    }

    /** The container of the report's content: the presenter's container, else the view. */
    public Container getContainer() {
        return presenter != null ? presenter.getContainer() : view;
    }

    public PanelHost getPanelHost() {
        return presenter;
    }

    @Override
    public PanelHost getPresenter() {
        return presenter;
    }

    public void setPresenter(PanelHost presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindPresenter(PanelHost presenter) {
        setPresenter(presenter);
    }

    /** Called by a collapsible panel that shows this report. */
    public void attachPanel(BasePanel panel) {
        setPresenter(panel);
    }

    /**
     * Shows the report in the given view: it becomes the report's view (and its presenter when it
     * is one).
     *
     * @return the view
     */
    public DockableView attachPanel(DockableView panel) {
        setView(panel);
        if (panel instanceof PanelHost) {
            setPresenter((PanelHost) panel);
        }
        return panel;
    }

    /** True when the report's view is open in the workspace. */
    public boolean isInWorkspace() {
        return isOpen() && view != null && getWorkspace() != null;
    }

    /** The workspace the report's view is shown in. */
    public DocumentTabPane getWorkspace() {
        return ReportActions.getActiveWorkspace() != null ? ReportActions.getActiveWorkspace() : ReportActions.getWorkspaceRoot();
    }

    @Override
    public DocumentTabPane getTabPane() {
        return getWorkspace();
    }

    /** The window of the analyzer session the report is shown in. */
    public MainWorkspaceView getHost() {
        return ReportActions.getSessionContext();
    }

    /** Same as {@link #getHost()}. */
    public MainWorkspaceView getFrame() {
        return getHost();
    }

    /** Builds the command that opens this kind of report in the given window. */
    @Override
    public ActionHandler createRenderer(MainWorkspaceView owner) {
        return ReportActions.resolveTool(getActionId());
    }

    // ---------------------------------------------------------------- life cycle

    /** Hook run once the report is registered; installs listeners in most reports. */
    public void init() {
        installListeners();
    }

    public void installListeners() {
    }

    public void uninstallListeners() {
    }

    /** True when the report can be opened; checked before the report is shown. */
    public boolean canOpen(MessageManager messages) {
        return !disposed && !unavailable && accepts(messages);
    }

    /**
     * Shows the report: loads it if needed, builds the view on first use and brings it to the
     * front of the workspace.
     */
    public void activate() {
        if (disposed) {
            return;
        }
        if (!open) {
            init();
        }
        if (!loaded) {
            load();
        }
        if (view == null) {
            activate(0);
        }
        open = true;
        if (view != null) {
            ReportActions.showViewInWorkspace(view);
        }
        onActivated();
    }

    /** Same as {@link #activate()}. */
    public void open() {
        activate();
    }

    /** Builds the view through {@link #buildView()}: a report that makes parts of its view first overrides this. */
    public void activate(int mode) {
        DockableView built = buildView();
        // a build that attached its view (showPanel) may answer null: keep that view
        if (built != null) {
            view = built;
        }
    }

    /** Shows the report on behalf of its presenter; the same as {@link #activate()}. */
    public void activate(PanelHost presenter) {
        activate();
    }

    public void onActivated() {
    }

    public void onActivate(Object userData) {
        activate();
    }

    @Override
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isOpen() {
        return open;
    }

    /** Marks the report open or closed; closing also closes its view. */
    public void setOpen(boolean open) {
        if (!open && this.open) {
            close();
        }
        this.open = open;
    }

    @Override
    public boolean isShowing() {
        return view != null && view.isShowing();
    }

    /**
     * Reads the report. The base calls {@link #onLoad()}, marks the report loaded, then resolves
     * the files it misses and tells it it is ready.
     */
    public void load() {
        loading = true;
        try {
            onLoad();
            loaded = true;
            loadTime = System.currentTimeMillis();
        } finally {
            loading = false;
        }
        resolveMissingFile();
        onReady();
    }

    /** Reads the report unless it has been read already or is being read. */
    public void ensureLoaded() {
        if (!loaded && !loading) {
            load();
        }
    }

    /** Loads the report for searching without showing it. */
    public void loadIncognito() {
        load();
    }

    public void onLoad() {
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Takes the time of the summary the report was read from as the time it was loaded, so files
     * written after it make the report out of date.
     */
    public void setLastModified(long time) {
        this.loadTime = time;
    }

    /** Marks the report read or not; a report marked unread is read again when next shown. */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Reads the report again and refreshes its view. */
    public void reload() {
        loaded = false;
        load();
        refreshView();
    }

    /** Reads the report again, shown by the given presenter when it is not null. */
    public void reload(PanelHost presenter) {
        if (presenter != null) {
            setPresenter(presenter);
        }
        reload();
    }

    /** Reads the data model of the report again; same as {@link #reload()}. */
    public void reloadModel() {
        reload();
    }

    public void refreshView() {
        if (view != null) {
            view.revalidate();
            view.repaint();
        }
    }

    @Override
    public void refresh() {
        refreshView();
    }

    public void refresh(int options) {
        refresh();
    }

    /** Asks for the report to be updated, now or when it is next shown. */
    public void requestUpdate(boolean reload, boolean later) {
        if (!reload) {
            refreshView();
        } else if (later) {
            javax.swing.SwingUtilities.invokeLater(this::reload);
        } else {
            reload();
        }
    }

    /** Tells the views of the report that its data changed. */
    public void notifyDataChanged() {
        ReportActions.dispatchEvent(new GuiEvent(519, this, this));
        refreshView();
    }

    /** Closes the report's view; the report stays listed and can be opened again. */
    public void close() {
        if (!open && view == null) {
            return;
        }
        open = false;
        DockableView closing = view;
        view = null;
        onClose();
        cleanupSession();
        // The view leaves its workspace as the tab's close box takes it out.
        if (closing != null) {
            getWorkspace().removeView(closing);
        }
    }

    /** Same as {@link #close()}. */
    public void closeReport() {
        close();
    }

    /** Asked by the view when the user closes it. */
    public void requestClose() {
        close();
    }

    public void onClose() {
    }

    public void viewOpened() {
        open = true;
    }

    public void viewClosed() {
        open = false;
        view = null;
        cleanupSession();
    }

    public void viewRefreshed() {
    }

    public void viewSaved() {
    }

    /** The view was taken out of the workspace into its own window. */
    public void detachView() {
    }

    /** Releases the report: its view, its resources and its listeners. */
    @Override
    public void cleanup() {
        if (disposed) {
            return;
        }
        close();
        uninstallListeners();
        releaseResources();
        onDispose();
        disposed = true;
    }

    /** Same as {@link #cleanup()}. */
    public void dispose() {
        cleanup();
    }

    protected void releaseResources() {
    }

    protected void onDispose() {
    }

    public boolean isDisposed() {
        return disposed;
    }

    // ---------------------------------------------------------------- state

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Marks the report selected or not; with notify the report's views are told of the change. */
    public void setSelected(boolean selected, boolean notify) {
        boolean changed = this.selected != selected;
        setSelected(selected);
        if (notify && changed) {
            notifyDataChanged();
        }
    }

    /** True when the summary no longer lists the report. */
    public boolean isUnavailable() {
        return unavailable;
    }

    public void setUnavailable(boolean unavailable) {
        this.unavailable = unavailable;
    }

    public boolean isAvailable() {
        return !unavailable && !disposed;
    }

    /** True when the report cannot be shown at all; such reports are never marked unavailable. */
    public boolean isDisabled() {
        return false;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** True when the report stopped a load and waits to be reloaded. */
    public boolean wasSuspended() {
        return suspended;
    }

    public boolean isAutoReload() {
        return autoReload;
    }

    public void setAutoReload(boolean autoReload, boolean save) {
        this.autoReload = autoReload;
    }

    /**
     * True when the report makes its view on the calling thread; otherwise a view asked for off
     * the event thread is made later on it.
     */
    public boolean isSynchronous() {
        return false;
    }

    public boolean isFailed() {
        return viewFailed;
    }

    public void setError(boolean error) {
        this.viewFailed = error;
    }

    /**
     * Told of the events of the managers the report registered with (runs, summaries,
     * snapshots); the base ignores them.
     */
    @Override
    public void handleGuiEvent(GuiEvent event) {
    }

    public boolean isAborted() {
        return aborted;
    }

    /** The user cancelled the run that makes the report's data; the report counts as aborted. */
    public void cancelPerformed() {
        aborted = true;
    }

    /** True while a tool run regenerates the report's data. */
    public boolean isGenerating() {
        return false;
    }

    /** True when the report was generated by this session rather than read. */
    public boolean isGenerated() {
        return false;
    }

    /** True when a report file changed on disk after the report was loaded. */
    public boolean isStale() {
        if (!loaded) {
            return false;
        }
        for (File f : files) {
            if (f.exists() && f.lastModified() > loadTime) {
                return true;
            }
        }
        for (File f : trackedFiles) {
            if (f.exists() && f.lastModified() > loadTime) {
                return true;
            }
        }
        return false;
    }

    /** Same as {@link #isStale()}. */
    public boolean isOutOfDate() {
        return isStale();
    }

    /** Same as {@link #isStale()}. */
    public boolean isFrankStale() {
        return isStale();
    }

    /** True when the report's sources changed after it was generated. */
    public boolean hasSourceChanges() {
        return isStale();
    }

    /** Same as {@link #hasSourceChanges()}. */
    public boolean isSourceFlagged() {
        return hasSourceChanges();
    }

    /** True for reports of a live run, which update themselves. */
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return ReportActions.getOutputManager().isRunning(this);
    }

    /** True when the report's data is the file on a remote host. */
    public boolean isRemote() {
        return false;
    }

    /** True for reports the session does not keep in the managers' lists. */
    public boolean isSuppressed() {
        return false;
    }

    /** True for reports that live only while their view is open. */
    public boolean isTransient() {
        return false;
    }

    public boolean isClosable() {
        return true;
    }

    @Override
    public boolean isLocked() {
        return ReportActions.isReadOnly();
    }

    /** Same as {@link #isLocked()}. */
    public boolean isProjectLocked() {
        return isLocked();
    }

    @Override
    public boolean isReady() {
        return loaded && !loading;
    }

    /** Same as {@link #isReady()}. */
    public boolean isPopulated() {
        return isReady();
    }

    /** Same as {@link #isLoading()}. */
    public boolean isUpdating() {
        return isLoading();
    }

    /** True when the report's trees are not expanded when first shown. */
    public boolean isAutoExpandDisabled() {
        return false;
    }

    /** Same as {@link #isAutoExpandDisabled()}. */
    public boolean isExpandSuppressed() {
        return isAutoExpandDisabled();
    }

    /** Same as {@link #isAutoExpandDisabled()}. */
    public boolean isCollapsedByDefault() {
        return isAutoExpandDisabled();
    }

    /** True when the report shows its tables in compact form. */
    public boolean isCompactMode() {
        return false;
    }

    /** True when the report is a summary report. */
    public boolean isSummaryReport() {
        return getReportKind() != null && getReportKind().isSummaryReport();
    }

    /** True when reports of this kind from different runs can be compared. */
    public boolean isComparable() {
        return false;
    }

    /** True when the report's view is pinned to the active workspace. */
    public boolean isPinnedHere() {
        return open && getWorkspace() == ReportActions.getActiveWorkspace();
    }

    // ---------------------------------------------------------------- search and caches

    public EntryCollection getEntries() {
        return entries;
    }

    /** Same as {@link #getEntries()}. */
    public EntryCollection getEntryCollection() {
        return getEntries();
    }

    public void setEntryCollection(EntryCollection entries) {
        this.entries = entries;
    }

    /** True when the report has content to search. */
    public boolean hasContent() {
        return isLoaded() || isFileBased();
    }

    /** True when the report keeps a search cache. */
    public boolean hasCache() {
        return entries != null;
    }

    public boolean isCacheValid() {
        return hasCache() && !isStale();
    }

    /** True when the report is loaded only when it is first shown. */
    public boolean isDeferredLoad() {
        return deferredLoad && !isLoaded();
    }

    /** True when the report's text holds any of the terms, ignoring case. */
    public boolean containsAny(String... terms) {
        String text = new String(getBytes()).toLowerCase();
        for (String term : terms) {
            if (term != null && text.contains(term.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** The reports this report depends on, which make it out of date when they change. */
    public List<ReportBase> getDependentReports() {
        return new ArrayList<>();
    }

    /** The files the report is built from; the list is the report's own and may be changed. */
    public List<File> getDependencies() {
        return dependencies;
    }

    public boolean hasDependencies() {
        return !dependencies.isEmpty();
    }

    /**
     * Adds the files not yet among the dependencies and tracks them.
     *
     * @return true when a file was added
     */
    protected boolean mergeDependencies(List<File> available) {
        boolean modified = false;
        for (File file : available) {
            if (file != null && !dependencies.contains(file)) {
                dependencies.add(file);
                trackFile(file);
                modified = true;
            }
        }
        return modified;
    }

    /**
     * Puts the new main file in the place of the old one among the dependencies.
     *
     * @return true when the main file changed
     */
    protected boolean updateMainFile(File oldFile, File newFile) {
        if (newFile == null || newFile.equals(oldFile)) {
            return false;
        }
        int index = oldFile != null ? dependencies.indexOf(oldFile) : -1;
        if (index >= 0) {
            dependencies.set(index, newFile);
        } else {
            dependencies.add(0, newFile);
        }
        trackFile(newFile);
        return true;
    }

    /**
     * Watches a further file the report reads: a change to it makes the report out of date.
     *
     * @return true when the file was not tracked before
     */
    protected boolean trackFile(File file) {
        return file != null && trackedFiles.add(file);
    }

    /** Same as {@link #trackFile(File)}. */
    protected boolean watchFile(File file) {
        return trackFile(file);
    }

    /** Same as {@link #trackFile(File)}. */
    protected boolean attachFile(File file) {
        return trackFile(file);
    }

    /** Same as {@link #unlink(File)}. */
    protected void unwatchFile(File file) {
        unlink(file);
    }

    /** Same as {@link #unlink(File)}. */
    protected void detachFile(File file) {
        unlink(file);
    }

    /**
     * Makes the files of a list exactly those of another report's list, watching the added files
     * and no longer watching the removed ones.
     *
     * @return true when the list changed
     */
    protected boolean mergeFiles(List<File> files, List<File> others) {
        boolean changed = false;
        for (File file : new ArrayList<>(files)) {
            if (!others.contains(file)) {
                files.remove(file);
                unlink(file);
                changed = true;
            }
        }
        for (File file : others) {
            if (!files.contains(file)) {
                files.add(file);
                trackFile(file);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Tells whether another report names another file in the place of this one; the other file
     * is then watched.
     */
    protected boolean mergeFile(File file, File other) {
        if (other == null || other.equals(file)) {
            return false;
        }
        trackFile(other);
        return true;
    }

    /** Stops watching a file tracked by {@link #trackFile(File)}. */
    protected void unlink(File file) {
        trackedFiles.remove(file);
    }

    /** Removes the local copies made of archived files; the base makes none. */
    protected void deleteCopies() {
    }

    @Override
    public List<ReportBase> getSelectedItems() {
        return isSelected() ? Collections.singletonList(this) : Collections.emptyList();
    }

    @Override
    public List<File> getChildFiles() {
        return getFileList();
    }

    // ---------------------------------------------------------------- visitors and events

    /** Hands the report to the run manager; reports drop their stale files by default. */
    @Override
    public void accept(ReportVisitor visitor) {
        onNotify(visitor);
    }

    /** Same as {@link #accept(ReportVisitor)}. */
    public void attach(ReportVisitor visitor) {
        accept(visitor);
    }

    public void onNotify(ReportVisitor visitor) {
        onUpdate(visitor);
    }

    public void onUpdate(ReportVisitor visitor) {
        acceptVisitor(visitor);
    }

    public void onEvent(ReportVisitor visitor) {
        accept(visitor);
    }

    /** Takes over the state of a newer copy of the same report; true when anything changed. */
    public boolean updateFrom(ReportBase other) {
        return refreshFrom(other);
    }

    public boolean refreshFrom(ReportBase other) {
        if (other == null || other == this) {
            return false;
        }
        boolean changed = false;
        for (File f : other.getFiles()) {
            changed |= addFile(f);
        }
        return changed;
    }

    /** True when the other report can take the place of this one. */
    public boolean isApplicable(ReportBase other) {
        return other != null && other.getReportKind() == getReportKind();
    }

    @Override
    public boolean accepts(ReportBase other) {
        return isApplicable(other);
    }

    @Override
    public boolean accept(ui.c.j.e.report.ReportType fileHandle) {
        return fileHandle != null;
    }

    @Override
    public boolean canHandle(MessageManager messageManager) {
        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        ReportBase that = (ReportBase) other;
        return files.equals(that.files) && java.util.Objects.equals(owner, that.owner);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(getClass(), files, owner);
    }

    @Override
    public String toString() {
        return getDisplayName(true);
    }

    // ---------------------------------------------------------------- hooks

    /** Whether the File menu offers this kind of report: it has a command that opens it. */
    @Override
    public boolean isSaved() {
        return getActionId() != null;
    }

    @Override
    public boolean isContentEnabled() {
        return false;
    }

    @Override
    public File getDataFile() {
        return getFile();
    }

    /** The file the analysis tool makes for the report: a waveform report's wdb, else null. */
    @Override
    public File getOutputFile() {
        return getWdbFile();
    }

    @Override
    public File getBackupFile() {
        return null;
    }

    @Override
    public List<String> getPathList() {
        return new ArrayList<>();
    }

    @Override
    public File getTempFile() {
        return null;
    }

    @Override
    public File getExportFile() {
        return null;
    }

    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public boolean isCollapsed() {
        return false;
    }

    @Override
    public boolean isFocused() {
        return false;
    }

    @Override
    public boolean isPaintable() {
        return getRun() == null;
    }

    @Override
    public boolean isEmpty() {
        return getFiles().isEmpty();
    }

    @Override
    public boolean isTreeVisible() {
        return false;
    }

    @Override
    public boolean isSortable() {
        return false;
    }

    @Override
    public boolean isResizable() {
        return false;
    }

    @Override
    public boolean isExportable() {
        return false;
    }

    @Override
    public boolean isPrintable() {
        return false;
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public boolean isHighlighted() {
        return false;
    }

    @Override
    public boolean isCompact() {
        return false;
    }

    @Override
    public boolean isChanged() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public boolean isValid() {
        return !isDisposed() && !isUnavailable();
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean apply() {
        return false;
    }

    @Override
    public void save() {
    }

    @Override
    public void setBordered(boolean state) {
    }

    @Override
    public boolean isDetached() {
        return false;
    }

    public boolean accept(java.io.File file) {
        return canOpen(file);
    }

    public boolean accept(ui.utils.message.MessageManager messages) {
        return canLoad(messages);
    }

    public void acceptVisitor(ui.analyzer.report.ReportVisitor visitor) {
        visit(visitor);
    }

    public boolean accepts(java.io.File file) {
        return accept(file);
    }

    public boolean accepts(ui.utils.message.MessageManager messages) {
        return accept(messages);
    }

    public boolean acceptsChild(ui.waveform.report.ReportBase other) {
        return acceptsParent(other);
    }

    public boolean acceptsFile(java.io.File file) {
        return isAcceptable(file);
    }

    public boolean acceptsMessages(ui.utils.message.MessageManager messages) {
        return processMessages(messages);
    }

    public boolean acceptsParent(ui.waveform.report.ReportBase other) {
        return canContain(other);
    }

    public boolean acceptsReport(ReportBase other) {
        return acceptsChild(other);
    }

    public boolean allowsExport() {
        return false;
    }

    public void attachTask(ui.analyzer.report.ReportVisitor visitor) {
        registerFiles(visitor);
    }

    public boolean canContain(ui.waveform.report.ReportBase other) {
        return isCompatible(other);
    }

    public boolean canDelete() {
        return false;
    }

    public boolean canEdit() {
        return false;
    }

    public boolean canExport() {
        return false;
    }

    public boolean canLoad(ui.utils.message.MessageManager messages) {
        return matches(messages);
    }

    public boolean canOpen(java.io.File file) {
        return acceptsFile(file);
    }

    public boolean canRename() {
        return false;
    }

    public boolean canSaveFilters(boolean notify) {
        return false;
    }

    public void cleanupSession() {
    }

    public void clearLinks() {
    }

    public boolean convertTrace() {
        return false;
    }

    protected void copyArchiveFiles() {
    }

    protected void copyFilesToDirectory() {
    }

    protected void copyToTempDir() {
    }

    public void deleteStaleFiles(ui.analyzer.report.ReportVisitor visitor) {
        attachTask(visitor);
    }

    public boolean diff(ui.waveform.report.ReportBase other) {
        return !isEquivalent(other);
    }

    public void endElement(String uri, String localName, String qName) throws org.xml.sax.SAXException {
    }

    public void ensureCompileSummary() {
    }

    public java.io.File findRptFile() {
        return getFile();
    }

    public String[] getAliases() {
        return getExtensions();
    }

    public ui.views.vitis_transaction_analyzer.STAExecutive getAnalyzer() {
        return null;
    }

    public ui.c.j.e.panel.FileItem getDataSource() {
        return fileItem;
    }

    public java.io.File getDefaultFile() {
        return getFile();
    }

    protected String getDescription(boolean showPath) {
        return getDescription(showPath, false);
    }

    protected String getDescriptionText(boolean showPath) {
        return getDescription(showPath);
    }

    protected String getDisplaySuffix(boolean brief) {
        return "";
    }

    public ui.views.waveform.namevalue.FilterConfig getDisplayWaveform() {
        return null;
    }

    public String[] getExtensions() {
        return getFileTypes();
    }

    public String getFileDescription() {
        return getReportName();
    }

    public String[] getFileExtensions() {
        return getAliases();
    }

    public String[] getFileNames() {
        return getSupportedExtensions();
    }

    public String[] getFileTypes() {
        return getFileNames();
    }

    public java.io.File getFlatWcfgFile() {
        return null;
    }

    public String getFlatWcfgFileName() {
        return "";
    }

    public String getFrankName() {
        return getReportName();
    }

    protected String getFullName(boolean full) {
        return getDisplayName(full);
    }

    public ui.c.j.e.panel.FileItem getItem() {
        return getFileItem();
    }

    public List<ReportBase> getItems() {
        return new ArrayList<>();
    }

    public String getKeyName() {
        return getTypeName();
    }

    public String getLabel() {
        return getLabel(false);
    }

    public String getLabel(boolean valueOnly, boolean fullLabel) {
        return getLabelText(valueOnly, fullLabel);
    }

    public ui.collapsible.tabs.WaveformComparePanel getOwnerChart() {
        return null;
    }

    public String getPreferenceKey() {
        return getTypeName();
    }

    public List<ReportBase> getRelatedReports() {
        return new ArrayList<>();
    }


    public String getReportId() {
        return getStorageKey(true, true);
    }

    public String getReportKey() {
        return getTypeName();
    }

    public String getReportTypeName() {
        return getTypeName();
    }

    public String[] getRequiredFileNames() {
        return new String[0];
    }

    public List<File> getRptFiles() {
        return getFileList();
    }

    public ui.views.waveform.WaveformView getSecondaryWaveformView() {
        return null;
    }

    public ui.c.j.e.panel.FileItem getStrategy() {
        return getFileItem();
    }

    protected String getSubtitle(boolean truncated) {
        return getSubtitle();
    }

    public String[] getSupportedExtensions() {
        return getRequiredFileNames();
    }

    public java.io.File getTargetFile() {
        return getFile();
    }

    public ui.views.waveform.WaveformView getTertiaryWaveformView() {
        return null;
    }

    public java.io.File getTextReportFile() {
        return getFile();
    }

    public java.io.File getTraceFile() {
        return getFile();
    }

    public String getTypeKey() {
        return getTypeName();
    }

    public ui.views.waveform.namevalue.FilterConfig getWaveform() {
        return null;
    }

    public ui.views.waveform.WaveformView getWaveformView() {
        return null;
    }

    public java.io.File getWcfgFile() {
        return null;
    }

    public String getWcfgFileName() {
        return "";
    }

    public java.io.File getWdbFile() {
        return null;
    }

    public String getWdbFileName() {
        return "";
    }

    public void handleChange(ui.analyzer.report.ReportVisitor visitor) {
        loadState(visitor);
    }

    public boolean hasBinaryItem() {
        return false;
    }

    public boolean hasFlatWcfgFile() {
        return false;
    }

    public boolean hasOutput() {
        return false;
    }

    /** True when the report holds changes not yet written to its files. */
    public boolean hasUnsavedChanges() {
        return dirty;
    }

    /** Marks the report as holding changes not yet written, or as saved. */
    protected void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean hasWcfgFile() {
        return false;
    }

    public boolean hasWdbFile() {
        return false;
    }

    /**
     * Copies a file of the report, read through the archive when the report comes from one, into
     * a directory under its own name.
     *
     * @return true when the copy was written
     */
    public boolean copyReportFile(File file, File dir) {
        if (file == null || dir == null) {
            return false;
        }
        try (InputStream in = openArchivedFile(file)) {
            if (in == null) {
                return false;
            }
            java.nio.file.Files.copy(in, new File(dir, file.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Hands a tool run to the report: a report with modes follows the run, and the report hears
     * the run's output.
     */
    public void attachRunner(ui.process.CommandRunner runner) {
        if (runner == null) {
            return;
        }
        if (this instanceof ui.c.j.e.panel.ModeSwitch) {
            ((ui.c.j.e.panel.ModeSwitch) this).setMode(runner);
        }
        runner.setListener(this);
    }

    /** The entries of the report that match the text, for the global search. */
    @Override
    public List<ui.c.j.e.entry.Entry> search(String text, boolean matchCase, boolean matchWords, boolean regex) {
        return ui.c.j.e.menu.ReportHelper.searchReport(this, text, matchWords, matchCase, regex);
    }

    /** Adds the files the report does not hold yet; true when one was added. */
    public boolean addFiles(List<File> more) {
        boolean added = false;
        if (more != null) {
            for (File f : more) {
                added |= addFile(f);
            }
        }
        return added;
    }

    /** Notes a file the report needs that is absent: hasMissingFile is then set. */
    protected void checkFile(File file) {
        if (file == null || !file.exists()) {
            hasMissingFile = true;
        }
    }

    /** Same as {@link #isApplicable(ReportBase)}. */
    protected boolean checkApplicable(ReportBase other) {
        return isApplicable(other);
    }

    /** Same as {@link #isCompatible(ReportBase)}. */
    protected boolean checkCompatible(ReportBase other) {
        return isCompatible(other);
    }

    /** True when the other report is this one or reads the same main file. */
    public boolean containsReport(ReportBase other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        File mine = getFile();
        return mine != null && mine.equals(other.getFile());
    }

    public boolean includes(ui.waveform.report.ReportBase other) {
        return acceptsReport(other);
    }

    protected void invalidate() {
    }

    public boolean isAcceptable(java.io.File file) {
        return isAcceptedFile(file);
    }

    public boolean isAcceptedFile(java.io.File file) {
        return isHandled(file);
    }

    public boolean isBuild() {
        return false;
    }

    public boolean isCacheable() {
        return false;
    }

    public boolean isCompatible(ui.waveform.report.ReportBase other) {
        return false;
    }

    public boolean isCompilable() {
        return false;
    }

    public boolean isCompileSummary() {
        return false;
    }

    public boolean isConfigurable() {
        return false;
    }

    public boolean isContainer() {
        return false;
    }

    public boolean isDetachable() {
        return false;
    }

    public boolean isDiagramReport() {
        return false;
    }

    public boolean isDockable() {
        return false;
    }

    public boolean isDocument() {
        return false;
    }

    public boolean isEditable() {
        return false;
    }

    public boolean isEquivalent(ui.waveform.report.ReportBase other) {
        return isSameReport(other);
    }

    public boolean isEstimate() {
        return false;
    }

    public boolean isExclusive() {
        return false;
    }

    public boolean isExpandable() {
        return false;
    }

    public boolean isFilterable() {
        return false;
    }

    public boolean isGroupable() {
        return false;
    }

    public boolean isHandled(java.io.File file) {
        return hasExtension(file);
    }

    public boolean isIgnored() {
        return false;
    }

    public boolean isInteractive() {
        return false;
    }

    public boolean isKernelLevel() {
        return false;
    }

    public boolean isKernelReport() {
        return false;
    }

    public boolean isLarge() {
        return false;
    }

    public boolean isLinkStrategy() {
        return false;
    }

    public boolean isLinkable() {
        return false;
    }

    public boolean isLoadable() {
        return false;
    }

    public boolean isMultiFile() {
        return false;
    }

    public boolean isMultiSelect() {
        return false;
    }

    public boolean isPlayable() {
        return false;
    }

    public boolean isProjectScoped() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isReady2() {
        return false;
    }

    public boolean isRefreshable() {
        return false;
    }

    public boolean isReportable() {
        return isSupported();
    }

    public boolean isRunGuidance() {
        return false;
    }

    public boolean isRunSummary() {
        return false;
    }

    public boolean isSameReport(ui.waveform.report.ReportBase other) {
        return other != null && other.getClass() == getClass() && other.getFiles().equals(getFiles());
    }

    public boolean isSaveable() {
        return false;
    }

    public boolean isSelectable() {
        return false;
    }

    public boolean isSimpleReport() {
        return false;
    }

    public boolean isSingleFile() {
        return false;
    }

    public boolean isSingleGraph() {
        return false;
    }

    public boolean isStandalone() {
        return false;
    }

    public boolean isSummary() {
        return false;
    }

    public boolean isSwitchable() {
        return false;
    }

    public boolean isSystemLevel() {
        return false;
    }

    public boolean isSystemReport() {
        return false;
    }

    public boolean isTaskSummary() {
        return false;
    }

    public boolean isTemporary() {
        return false;
    }

    public boolean isTimeBased() {
        return false;
    }

    public boolean isTopLevel() {
        return false;
    }

    public boolean isTraceReport() {
        return false;
    }

    public boolean isTreeReport() {
        return false;
    }

    public boolean isViewable() {
        return false;
    }

    public void loadState(ui.analyzer.report.ReportVisitor visitor) {
        deleteStaleFiles(visitor);
    }

    public void loadTrace(int index) {
    }

    public ui.views.waveform.namevalue.FilterConfig loadWaveform() {
        return null;
    }

    public boolean matches(ui.utils.message.MessageManager messages) {
        return acceptsMessages(messages);
    }

    public boolean mergeFrom(ui.waveform.report.ReportBase other) {
        return syncWith(other);
    }

    public boolean needsRegeneration() {
        return false;
    }

    public void onEvent(Object event) {
    }

    public void onReady() {
    }

    public void openView(int id) {
    }

    public boolean processMessages(ui.utils.message.MessageManager messages) {
        return validate(messages);
    }

    public void refreshDisplayWaveform() {
    }

    public void refreshLater(int options) {
        javax.swing.SwingUtilities.invokeLater(() -> refresh(options));
    }

    public void registerFiles(ui.analyzer.report.ReportVisitor visitor) {
    }

    public void reloadWaveform() {
    }

    public void resolveMissingFile() {
    }

    public java.io.File resolveRptFile(java.io.File file) {
        return resolveFile(file);
    }

    public void setReportObject(Object reportObject) {
    }

    public void setWcfgFile(java.io.File file) {
    }

    public void setWdbFile(java.io.File file) {
    }

    public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attributes) throws org.xml.sax.SAXException {
    }

    public boolean supportsCompare() {
        return false;
    }

    public boolean supportsExport() {
        return false;
    }

    public boolean supportsItem(ui.utils.message.MessageManager messages) {
        return true;
    }

    public boolean supportsMerge() {
        return false;
    }

    public boolean supportsPreview() {
        return false;
    }

    public boolean supportsRefresh() {
        return false;
    }

    public boolean supportsSave() {
        return false;
    }

    public boolean supportsTableView() {
        return false;
    }

    public boolean supportsView() {
        return false;
    }

    public boolean syncWith(ui.waveform.report.ReportBase other) {
        return refreshFrom(other);
    }

    public boolean validate(ui.utils.message.MessageManager messages) {
        return supportsItem(messages);
    }

    public void visit(ui.analyzer.report.ReportVisitor visitor) {
        handleChange(visitor);
    }

    /** True when the file name ends with one of the report's file extensions, ignoring case. */
    private boolean hasExtension(File file) {
        if (file == null) {
            return false;
        }
        String name = file.getName().toLowerCase();
        for (String ext : getFileExtensions()) {
            if (ext != null && !ext.isEmpty() && name.endsWith(ext.startsWith(".") ? ext.toLowerCase() : "." + ext.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Report panel that hosts a view component which is not a dockable view itself.
     */
    private static class ContentPanel extends ReportPanel {
        ContentPanel(ReportBase report, Component content) {
            super(report);
            add(content, BorderLayout.CENTER);
        }
    }
}
