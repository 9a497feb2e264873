/*
 * Scans regression result directories and turns each accepted RESULT file, with its yml metadata
 * and optional log files, into a TestRecord. It shows the records in a Swing window as a grid of
 * tests against build dates, which the user can filter and export to an .xls workbook. The
 * constructor sets the order: background threads fetch changelists and logged IE reports,
 * setupFrame starts a progress thread, loadTests fills the master maps and lists, and buildLayout
 * builds the tabs from them. loadTests fills the master collections (testsByKey, recordsByName,
 * buildDates, buildLabels, buildCounts, testNames) once. rebuildTableModel derives the visible
 * copies from them on every filter change, and the table model, renderers, tooltips and export
 * read only those visible copies. A separate coverage scan, started from the toolbar, counts how
 * often resource keys and dialog classes appear in robot sources and OUTPUT logs and shows the
 * counts in a tree table.
 */
package ui.frmwork.tracker;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.HeaderLineWrapModel;
import com.jidesoft.grid.SelectTablePopupMenuCustomizer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.VerticalLayout;

import ui.data.SelectableObject;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.Alignment;
import ui.utils.AppEnvironment;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Quadruple;
import ui.utils.collections.tuples.Triple;
import ui.utils.debug.DebugLog;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.checkbox.ResourceCheckBoxList;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ResourceCheckBox;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.layout.ToolBarLayout;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.text.TextFormatter;
import ui.utils.time.Clock;
import ui.resources.BuildSettings;
import ui.resources.Net;
import ui.resources.PAResource;
import ui.resources.PAResource2;
import ui.resources.PAResource3;
import ui.resources.PaResource;
import ui.resources.PaResourceKey;
import ui.resources.Strings2;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Instance state is not synchronized. progressPercent and progressMessage are the only link
 * between loadTests and the loading thread, which polls them every 100 ms. The background threads
 * write changelists and the IE row lists, and the event thread reads them only after
 * refreshChangelists or refreshIeTabs has joined those threads.
 */
public class TestTracker {

 /**
  * Each constant holds a display label, a sortOrder, workbook fill and font colour indices, and a
  * Swing background and foreground. toString returns the label, so the label is also the text that
  * fromLabel matches, the text shown in table cells and the text written to exported cells.
  */
 enum TestStatus {
  PASS("Pass", 4, HSSFColor.HSSFColorPredefined.LIGHT_GREEN.getIndex(), HSSFColor.HSSFColorPredefined.BLACK.getIndex(),
   new Color(102, 255, 102), Color.BLACK), CRASH("Crash", 10, HSSFColor.HSSFColorPredefined.RED.getIndex(), HSSFColor.HSSFColorPredefined.WHITE.getIndex(),
   new Color(255, 0, 0), Color.WHITE), IE("IE", 9, HSSFColor.HSSFColorPredefined.LIGHT_ORANGE.getIndex(),
   HSSFColor.HSSFColorPredefined.WHITE.getIndex(), new Color(255, 162, 0), Color.WHITE), TCL("Tcl", 8, HSSFColor.HSSFColorPredefined.PINK.getIndex(),
   HSSFColor.HSSFColorPredefined.WHITE.getIndex(), new Color(255, 0, 255).darker(), Color.WHITE), SDX("SDx", 2,
   HSSFColor.HSSFColorPredefined.DARK_BLUE.getIndex(), HSSFColor.HSSFColorPredefined.WHITE.getIndex(), Color.BLUE, Color.WHITE), ROBOT("Robot", 5,
   HSSFColor.HSSFColorPredefined.SKY_BLUE.getIndex(), HSSFColor.HSSFColorPredefined.BLACK.getIndex(), Color.CYAN, Color.BLACK), RDI("RDI", 7,
   HSSFColor.HSSFColorPredefined.ROSE.getIndex(), HSSFColor.HSSFColorPredefined.BLACK.getIndex(), Color.PINK, Color.BLACK), TIMEOUT("Timeout", 6,
   HSSFColor.HSSFColorPredefined.YELLOW.getIndex(), HSSFColor.HSSFColorPredefined.BLACK.getIndex(), new Color(255, 255, 0), Color.BLACK), UNKNOWN(
   "Unknown", 3, HSSFColor.HSSFColorPredefined.BLACK.getIndex(), HSSFColor.HSSFColorPredefined.WHITE.getIndex(), Color.BLACK, Color.WHITE);

  /**
   * Only ProgressCompare reads this. The values are distinct and run from 2 to 10, so comparing
   * them gives a fixed total order, for example SDX (2) before UNKNOWN (3) before PASS (4) and
   * CRASH (10) last.
   */
  public Integer sortOrder;
  public Color background;
  public Color foreground;
  /**
   * HSSF palette indices taken from HSSFColorPredefined. passStyle and applyStatusStyle copy them
   * into cell styles. background and foreground hold the matching AWT colours.
   */
  public Short excelFillColor;
  public Short excelFontColor;
  private String label;

  /**
   * Matches the constant name, such as "TCL", not the label "Tcl". Enum.valueOf throws
   * IllegalArgumentException for any other text, whereas fromLabel falls back to UNKNOWN.
   */
  public static TestStatus fromName(String name) {
   return Enum.valueOf(TestStatus.class, name);
  }

  TestStatus(String label, int sortOrder, short excelFillColor, short excelFontColor, Color background, Color foreground) {
   this.label = label;
   this.sortOrder = sortOrder;
   this.excelFillColor = excelFillColor;
   this.excelFontColor = excelFontColor;
   this.background = background;
   this.foreground = foreground;
  }

  /**
   * label must not be null. Text that contains "<html>" is first passed through TextFormatter.add,
   * reduced to plain text by htmlToText and trimmed. The result is then compared exactly and
   * case-sensitively with each constant's label in declaration order. Text that matches no label
   * yields UNKNOWN rather than an exception, so rebuildTableModel treats unrecognised filter texts
   * as UNKNOWN.
   */
  public static TestStatus fromLabel(String label) {
   if (label.contains("<html>")) {
    label = TextFormatter.add(label);
    label = StringUtils2.htmlToText(label).trim();
   }
   for (TestStatus status : values()) {
    if (status.label.equals(label)) {
     return status;
    }
   }
   return UNKNOWN;
  }

  @Override
  public String toString() {
   return label;
  }
 }

 /**
  * One parsed result: a test name (m_name) at one build date. All fields are public and set once
  * by the constructor, except key, which addRecord later fills with the buildKey text. cr is -1
  * when the yml has no CR number, level and memory come straight from the yml, and file is the
  * directory that holds the RESULT file.
  */
 class TestRecord {
  public String key;
  public File file;
  public String m_name;
  public String path;
  public TestStatus status;
  public Date date;
  public String changelist;
  public String owner;
  public String description;
  public String elapsedTime;
  public boolean precommit;
  public boolean expectedFail;
  public boolean resourceMissing;
  public boolean hang;
  public boolean passedOnRetry;
  public String guiMemory;
  public String engineMemory;
  public String wrapperCount;
  public String topOffenders;
  public String type;
  public int level;
  public int memory;
  public int cr;

  public ArrayList<String> tags;

  /**
   * The type pair is split into the type text and the precommit flag. The tags list is stored by
   * reference, so tagList with copy set to false hands callers this same list.
   */
  private TestRecord(File file, String m_name, String path, String changelist, TestStatus status, Date date, String owner, String description,
    Pair2<String, Boolean> type, boolean expectedFail, boolean resourceMissing, boolean passedOnRetry, boolean hang, int level, int memory, int cr,
    ArrayList<String> tags, String elapsedTime, String guiMemory, String engineMemory, String wrapperCount, String topOffenders) {
   this.file = file;
   this.m_name = m_name;
   this.path = path;
   this.changelist = changelist;
   this.status = status;
   this.date = date;
   this.owner = owner;
   this.description = description;
   this.type = type.getFirst();
   this.precommit = type.getSecond();
   this.expectedFail = expectedFail;
   this.resourceMissing = resourceMissing;
   this.hang = hang;
   this.passedOnRetry = passedOnRetry;
   this.level = level;
   this.elapsedTime = elapsedTime;
   this.guiMemory = guiMemory;
   this.engineMemory = engineMemory;
   this.wrapperCount = wrapperCount;
   this.topOffenders = topOffenders;
   this.memory = memory;
   this.cr = cr;
   this.tags = tags;
  }

  @Override
  public String toString() {
   return m_name + ", " + date + ", " + changelist + ", " + status;
  }

  /**
   * Builds the tooltip for a result cell: the bold test name followed by one indented line per
   * field, each added through appendHtmlLine. The status suffix is chosen in order: resource
   * missing first, then expected fail, where a PASS is shown as "Unexpected Pass". Description, CR
   * (only when it is not -1), elapsed time, memory figures and wrapper data appear only when
   * present.
   */
  public String buildDetailHtml() {
   // The path is wrapped at a platform-scaled width of 60. Each wrap break becomes an HTML break
   // followed by non-breaking spaces, so the continuation lines of the path stay indented inside
   // the tooltip.
   String path = StringUtils2.wrap(this.path, ComponentUtils.scaleByPlatform(60));
   path = StringUtils2.replace(path, "\n", "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
   StringUtils2.replace(StringUtils2.wrap(FileUtils3.canonicalPath(this.file), ComponentUtils.scaleByPlatform(60)), "\n",
     "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
   StringBuilder sb = new StringBuilder("<html><b>" + m_name + "</b>");
   // A resource-missing record never shows the expected-fail wording, because that branch is
   // checked first.
   if (resourceMissing) {
    appendHtmlLine(sb, "Status: " + status + " (Resource Missing)");
   } else if (expectedFail) {
    if (status == TestStatus.PASS) {
     appendHtmlLine(sb, "Status: " + status + " (Unexpected Pass)");
    } else {
     appendHtmlLine(sb, "Status: " + status + " (Expected Fail)");
    }
   } else {
    appendHtmlLine(sb, "Status: " + status);
   }
   if (StringUtils2.hasText(description)) {
    appendHtmlLine(sb, "Description: " + description);
   }
   appendHtmlLine(sb, "Owner: " + owner);
   appendHtmlLine(sb, "Tags: " + CollectionUtils.join(tags));
   appendHtmlLine(sb, "Changelist: " + changelist);
   // -1 is the value parseCr returns when no CR number was found, so only records that have one
   // get a CR line.
   if (cr != -1) {
    appendHtmlLine(sb, "CR: " + cr);
   }
   if (precommit) {
    appendHtmlLine(sb, "Type: " + type + " (precommit)");
   } else {
    appendHtmlLine(sb, "Type: " + type);
   }
   appendHtmlLine(sb, "Level: " + level);
   appendHtmlLine(sb, "Memory: " + memory);
   appendHtmlLine(sb, "Date: " + date);
   appendHtmlLine(sb, "Path: " + path);
   if (StringUtils2.hasText(elapsedTime)) {
    appendHtmlLine(sb, "Elapsed time: " + elapsedTime);
   }
   if (StringUtils2.hasText(guiMemory)) {
    appendHtmlLine(sb, "GUI memory usage: " + guiMemory);
   }
   if (StringUtils2.hasText(engineMemory)) {
    appendHtmlLine(sb, "Engine memory usage: " + engineMemory);
   }
   if (StringUtils2.hasText(wrapperCount)) {
    appendHtmlLine(sb, "Wrapper peak count: " + wrapperCount);
   }
   if (StringUtils2.hasText(topOffenders)) {
    appendHtmlLine(sb, "Wrapper top offenders: " + topOffenders);
   }
   return sb.toString();
  }

 }

 /**
  * Every line added starts with a break and three non-breaking spaces. Callers pass labelled
  * strings such as "Owner: " plus a value, so the emptiness check drops a line only when the whole
  * argument is null or blank, not when just the value is missing.
  */
 private static StringBuilder appendHtmlLine(StringBuilder sb, String line) {
  if (!StringUtils2.hasText(line)) {
   return sb;
  }
  sb.append("<br>&nbsp;&nbsp;&nbsp;");
  sb.append(line);
  return sb;
 }

 /**
  * Master map from buildKey(name, date) to record, filled only by addRecord. A second record with
  * the same name and date replaces the first here, while both stay in the list in recordsByName.
  */
 private final HashMap<String, TestRecord> testsByKey = new HashMap<String, TestRecord>(10000);
 /**
  * Every record of each test name. loadTests sorts each list newest first, so index 0 is the
  * latest run; tagList relies on that order.
  */
 private final HashMap<String, ArrayList<TestRecord>> recordsByName = new HashMap<String, ArrayList<TestRecord>>(1000);
 /**
  * Distinct build dates across all records, sorted newest first after loading. latestRecords
  * treats element 0 as the newest build.
  */
 private final ArrayList<Date> buildDates = new ArrayList<Date>(30);
 /**
  * Distinct HTML labels made by recordLabel(record, false): the formatted date followed by the
  * grey changelist in parentheses. They are sorted in natural order and then reversed.
  */
 private final ArrayList<String> buildLabels = new ArrayList<String>(30);
 /**
  * Record count per build, keyed by buildLabelKey, which is the formatted date followed directly
  * by the changelist. buildFilterPanel looks counts up by passing a label through plainLabelKey,
  * so that function must turn a label back into exactly this key.
  */
 private final HashMap<String, Integer> buildCounts = new HashMap<String, Integer>(30);
 /**
  * Distinct test names, distinct tag texts and distinct owners, each sorted alphabetically after
  * loading. buildFilterPanel builds the tag and owner check boxes from them.
  */
 private final ArrayList<String> testNames = new ArrayList<String>(1000);
 private final ArrayList<String> tags = new ArrayList<String>(30);
 private final ArrayList<String> owners = new ArrayList<String>(10);

 /**
  * Visible counterparts of buildDates, buildLabels and buildCounts. loadTests seeds them with
  * everything, and rebuildTableModel clears and refills them for the current filters. Model column
  * c+5 of the result table reads columnDates[c] and columnLabels[c]. The two lists are sorted
  * separately, each newest first.
  */
 private final ArrayList<Date> columnDates = new ArrayList<Date>(30);
 private final ArrayList<String> columnLabels = new ArrayList<String>(30);
 private final HashMap<String, Integer> columnCounts = new HashMap<String, Integer>(30);
 /**
  * Rows of the result table in alphabetical order. recordAt, the owner, type, tag and level
  * helpers, and the export all index into this list by model row.
  */
 final ArrayList<String> visibleTestNames = new ArrayList<String>(1000);
 /**
  * Records that pass the current filters, keyed like testsByKey. findRecord reads only this map,
  * so the cell of a record that has been filtered out renders empty.
  */
 private final HashMap<String, TestRecord> visibleRecordsByKey = new HashMap<String, TestRecord>(1000);

 JXFrame frame;
 private SearchPanel resultsView;
 private JPanel resultsPanel;
 FilterableTable2 resultsTable;
 private ResultTableModel resultsModel;
 private SearchPanel changelistView;
 private JPanel changelistPanel;
 private FilterableTable2 changelistTable;
 private ResultTableModel spareResultsModel;
 /**
  * Started on Linux runs and by the refresh button. refreshChangelists joins it before reading
  * changelists.
  */
 private Thread perforceThread;
 /**
  * Each row holds at least four strings. Index 3 is the description that startPerforceThread2
  * filters on, and index 1 is shown in the table from its sixth character on.
  */
 private List<List<String>> changelists;
 private FilterableTable2 logTable;
 /**
  * Runs loadIeFiles for both IE directories. refreshIeTabs joins it before building the IE tables.
  */
 private Thread ieThread;
 private SearchPanel vivadoIeView;
 private JPanel vivadoIePanel;
 FilterableTable2 vivadoIeTable;
 private ResultTableModel vivadoIeModel;
 /**
  * Eight-field rows built by loadIeFiles: user, build date, build id, timezone, version, OS,
  * preview text and canonical path. After loading they are sorted newest build date first. The
  * list is filled on ieThread and read on the event thread only after a join.
  */
 List<List<Object>> vivadoIeRows = new ArrayList<List<Object>>(3000);
 /**
  * Rows that match an earlier row in user, build date, build id and preview. They are kept apart
  * from the table rows and cleared by the refresh button.
  */
 private List<List<Object>> vivadoIeDuplicates = new ArrayList<List<Object>>(100);
 private SearchPanel sdxIeView;
 private JPanel sdxIePanel;
 FilterableTable2 sdxIeTable;
 private ResultTableModel sdxIeModel;
 List<List<Object>> sdxIeRows = new ArrayList<List<Object>>(3000);
 private List<List<Object>> sdxIeDuplicates = new ArrayList<List<Object>>(100);

 private JPanel coveragePanel;
 private CoverageTreePanel coverageTreePanel;
 private SearchPanel coverageView;
 private JPanel coverageHolder;
 private FilterableTreeTable coverageTable;
 private CoverageTreeModel coverageModel;

 private JPanel contentPane;
 ResourceTabbedPane tabbedPane;
 private JSplitPane mainSplit;

 /**
  * Read once at construction. It gates reading the OUTPUT file for every test, the missing-CR
  * warning and the default root offered by the coverage prompt.
  */
 private boolean isInternalBuild = AppEnvironment.isInternalUser();
 private boolean isQaUser = AppEnvironment.readUserName().equals("qauser");
 /**
  * When non-null, this is the target file of the export: the export button writes to it without a
  * file dialog, and the constructor clicks that button as soon as the layout exists.
  */
 File resultsDir;

 private List<File> inputFiles;
 /**
  * Check-box lists built by buildFilterPanel. rebuildTableModel leaves the table empty until all
  * six exist. tagFilter and ownerFilter stay null when there are no tag or owner entries, because
  * buildCheckboxFilter returns null for an empty list.
  */
 private ResourceCheckBoxList statusFilter;
 private ResourceCheckBoxList matchFilter;
 private ResourceCheckBoxList tagFilter;
 private ResourceCheckBoxList ownerFilter;
 private ResourceCheckBoxList buildFilter;
 private ResourceCheckBoxList typeFilter;
 /**
  * Time-range combo. Its last item means that every build is kept, whatever computeCutoffTime
  * returns.
  */
 private ResourceComboBox historyFilter;

 private ResourceJideButton2 exportButton;
 /**
  * One HSSFCellStyle per non-PASS status, created lazily by applyStatusStyle. It is cleared at the
  * start of each export because cell styles belong to one workbook and cannot be reused in the
  * next.
  */
 private final HashMap<TestStatus, HSSFCellStyle> statusStyles = new HashMap<TestStatus, HSSFCellStyle>();
 /**
  * Written by loadTests and read by the thread in startLoadingDialog. That thread's loop ends only
  * once the percentage reaches 100, which loadTests sets at its normal end and when no tests are
  * found, and which the constructor sets when loading throws.
  */
 private String progressMessage;
 private int progressPercent = 1;

 /**
  * Coverage data filled by loadProjectFiles. Maps a group name to its resource keys, plus one
  * "Commands" group that holds the command-name resources.
  */
 private HashMap<String, ArrayList<String>> resourceGroups = new HashMap<String, ArrayList<String>>(900);
 /**
  * Maps a group or command resource to its owners text ("sw;dsv"), its project and its package. A
  * group keeps the values from the first file that introduced it.
  */
 private HashMap<String, Triple<String, String, String>> resourceOwners = new HashMap<String, Triple<String, String, String>>(900);
 /**
  * Maps a resource key to the number of robot source files that mention it. A key with zero robot
  * hits becomes 1 when any OUTPUT log mentions it.
  */
 private HashMap<String, Integer> resourceHits = new HashMap<String, Integer>(20000);
 /**
  * Maps a dialog or wizard class base name to the number of robot source files that mention it.
  * dialogInfo holds that class's owners, title, project and package.
  */
 private HashMap<String, Integer> dialogHits = new HashMap<String, Integer>(20000);
 private HashMap<String, Quadruple<String, String, String, String>> dialogInfo = new HashMap<String, Quadruple<String, String, String, String>>(
   20000);
 private HashMap<String, Pair2<String, String>> resourceInfo = new HashMap<String, Pair2<String, String>>(1000);
 /**
  * From projectOwners.csv: maps a project name to three fields, the first read as the SW owner and
  * the third as the DSV owner.
  */
 private HashMap<String, Triple<String, String, String>> projectOwners = new HashMap<String, Triple<String, String, String>>(100);
 /**
  * From commands2projects.csv: maps a command name to its project.
  */
 private HashMap<String, String> commandProjects = new HashMap<String, String>(100);
 /**
  * Every (resource, hits) pair, in resource-name order, appended by loadProjectFiles.
  */
 private ArrayList<Pair2<String, Integer>> coverageEntries = new ArrayList<Pair2<String, Integer>>(10000);
 /**
  * Every robot source line that contains "dismissDialog". lookupDialogTitle searches them for a
  * dialog's title when its source yields none.
  */
 private HashSet<String> dismissDialogLines = new HashSet<String>(10000);
 /**
  * The yml files found under the regression tree by loadProjectFiles. buildDisabledTests lists the
  * ones that are marked disabled.
  */
 private ArrayList<File> disabledTestFiles;
 /**
  * From skipresource.txt. Entries ending in "java" go to skipFileNames without their ".java" and
  * are matched against file names by isSkipped. All other entries are substrings that
  * isSkippedResource matches against resource keys.
  */
 private ArrayList<String> skipPatterns = new ArrayList<String>(100);
 private ArrayList<String> skipFileNames = new ArrayList<String>(100);

 /**
  * The order of these steps matters. The background threads start first so they overlap with
  * loading. setupFrame creates the frame and, when there are inputs, the progress thread.
  * loadTests then runs on the caller's thread, and buildLayout joins both background threads
  * through refreshChangelists and refreshIeTabs. Any loading exception still sets progressPercent
  * to 100 so that the progress thread stops polling.
  */
 public TestTracker(List<File> inputFiles, File resultsDir) {
  this.resultsDir = resultsDir;
  this.inputFiles = inputFiles;
  if (AppEnvironment.isLinuxRun()) {
   startIeThread2();
   startPerforceThread2();
  }
  setupFrame();
  try {
   loadTests(inputFiles);
  } catch (Exception ex) {
   ex.printStackTrace();
   progressPercent = 100;
  }
  buildLayout();
  // The click is queued on the event thread because exportButton exists only after buildLayout,
  // and the export should run after the queued column-width tasks.
  if (this.resultsDir != null) {
   SwingUtilities.invokeLater(new Runnable() {
    @Override
    public void run() {
     exportButton.doClick();
    }
   });
  }
 }

 /**
  * These UIManager keys are set before any progress bar is created, so the bar in ProgressDialog
  * picks them up.
  */
 private void setupFrame() {
  UIManager.put("ProgressBar.font", ((Font) UIManager.get("Button.font")).deriveFont(Font.BOLD, 12.0F));
  UIManager.put("ProgressBar.foreground", Color.GREEN.darker());
  UIManager.put("ProgressBar.selectionBackground", Color.BLACK);
  UIManager.put("ProgressBar.selectionForeground", Color.WHITE);

  frame = new JXFrame("Acme Test Tracker", true);
  frame.setIconImage(Icons.XILINX.getImage());
  frame.setSize(ComponentUtils.scaledDimension(1500, 650));
  ComponentUtils.centerWindow(frame, false);

  // The progress thread starts only when there is something to load. Without inputs, buildLayout
  // is the only step that brings the frame to the front.
  if (CollectionUtils.isNotEmpty(inputFiles)) {
   startLoadingDialog();
  }
 }

 /**
  * Walks every RESULT file under the inputs and keeps only the three accepted file names, each of
  * which needs a yml beside it. A test is dropped when its files cannot be read, its yml marks it
  * disabled, or its PATH, test name, OWNER or LEVEL cannot be parsed. The status comes from the
  * RESULT text and, for CRASH or TIMEOUT, is refined from the log files by resolveStatus. After
  * the loop the master lists are sorted and copied into the visible collections.
  */
 private void loadTests(List<File> inputFiles) throws IOException {
  if (!CollectionUtils.isNotEmpty(inputFiles)) {
   return;
  }
  ArrayList<File> testFiles = new ArrayList<File>(10000);
  String robotFileName;
  TestStatus status;
  TestRecord record;
  // Used as the build date of every test whose path gives none, so all such tests share one
  // column.
  final Charset charset = ToolUtils.getDefaultCharset();
  final Date defaultDate = new Date(Clock.now());
  // Once any path lacks a date, this stays true for the rest of the loop and is passed to
  // findFiles for every later crash or timeout.
  boolean isMissingSwDate = false;

  for (File curFile : inputFiles) {
   testFiles.addAll(FileUtils3.findFiles(curFile, "RESULT", TrackerConstants.DATABASE_ROOTS));
  }

  int count = 0;
  for (File curFile : testFiles) {
   count++;
   robotFileName = curFile.getName();
   if (!robotFileName.equals("TEST_WORK_lnx64.RESULT") && !robotFileName.equals("TEST_WORK_customer_gui_lnx64.RESULT")
     && !robotFileName.equals("TEST_WORK_internal_gui_lnx64.RESULT")) {
    continue;
   }
   // The yml is looked up in a fixed order: testinfo.yml first, then the internal and the customer
   // yml names. A RESULT file with none of them beside it is skipped.
   File ymlFile = new File(curFile.getParentFile().getPath() + "/testinfo.yml");
   if (!ymlFile.exists()) {
    ymlFile = new File(curFile.getParentFile().getPath() + "/TEST_WORK_internal_gui_lnx64.yml");
    if (!ymlFile.exists()) {
     ymlFile = new File(curFile.getParentFile().getPath() + "/TEST_WORK_customer_gui_lnx64.yml");
     if (!ymlFile.exists()) {
      continue;
     }
    }
   }
   String robotFileText = null;
   String ymlFileText = null;
   String testName = null;
   String creator = null;
   boolean resourceMissing = false;
   boolean parsingHang = false;
   // A read failure skips only this test and prints a warning. It does not stop the loop.
   try {
    robotFileText = FileUtils3.readText(curFile, charset);
    ymlFileText = FileUtils3.readText(ymlFile, charset);
   } catch (Exception ex) {
    AppEnvironment.printLine("Tracker Warning: can't read: " + curFile.getAbsolutePath());
    continue;
   }
   // A yml counts as disabled when, with spaces removed and lower-cased, it contains "disabled:1"
   // but not "#disabled:1". For example, "Disabled: 1" skips the test, while a file whose only
   // mention is "# disabled: 1" is kept, and so is any file that contains both forms.
   if (StringUtils2.containsIgnoreCase(ymlFileText, "DISABLED")) {
    final String ymlLine = StringUtils2.removeAll(ymlFileText, " ").toLowerCase();
    if (ymlLine.contains("disabled:1") && !ymlLine.contains("#disabled:1")) {
     continue;
    }
   }
   progressMessage = "Processing test files. Please wait...";
   // The progress value is the share of files seen plus 2, capped at 99 so that only the end of
   // loading reports 100. For example, 25 percent of the files gives 27.
   progressPercent = Math.min(99, NumberUtils.percent(count, testFiles.size()) + 2);
   final String path = extractPath(robotFileText, curFile);
   if (!StringUtils2.hasText(path)) {
    continue;
   }
   testName = extractTestName(path, curFile);
   if (!StringUtils2.hasText(testName)) {
    continue;
   }
   // Takes the text after the last underscore of the path segment that holds a year and exactly
   // three underscores, that is a segment made of year, month, day and changelist.
   String changelist = changelistFromPath(path);
   status = parseStatus(robotFileText, curFile);
   String description = parseDescription(ymlFileText, ymlFile);
   creator = parseOwner(ymlFileText, ymlFile);
   if (!StringUtils2.hasText(creator)) {
    continue;
   }
   Pair2<String, Boolean> type = parseType(ymlFileText, ymlFile);
   int level = parseLevel(ymlFileText, ymlFile);
   // -1 means the LEVEL key is missing, which parseLevel has already reported.
   if (level == -1) {
    continue;
   }
   int memory = parseMemory(ymlFileText, ymlFile);
   boolean expectedFail = parseExpectedFail(ymlFileText, ymlFile);
   boolean passedOnRetry = false;
   int cr = parseCr(ymlFileText, ymlFile);
   // Only a warning: an IE or CRASH test without a CR number is still loaded.
   if (isInternalBuild && cr == -1) {
    if (status == TestStatus.IE || status == TestStatus.CRASH) {
     AppEnvironment.printLine("Tracker Warning: missing CR # in " + FileUtils3.relativePath(ymlFile, "robot"));
    }
   }
   ArrayList<String> tags = parseTags(ymlFileText, ymlFile);
   final Date swDate = dateFromPath(path);
   Date date = swDate;
   if (swDate == null) {
    date = defaultDate;
    isMissingSwDate = true;
   }
   // A path without a changelist is grouped under the label "Local".
   if (!StringUtils2.hasText(changelist)) {
    changelist = "Local";
   }
   String elapsedTime = null, guiMemory = null, engineMemory = null, wrapperCount = null, topOffenders = null;
   // The OUTPUT and STDERR siblings share the RESULT file's base name and differ only in
   // extension.
   File robotOutputFile = new File(FileUtils3.replaceExtension(curFile, "OUTPUT"));
   File robotStdErrFile = new File(FileUtils3.replaceExtension(curFile, "STDERR"));
   String robotOutputFileText = null;
   // Internal builds read OUTPUT for every test so that the timing and memory figures can be
   // extracted. Files over 750000 bytes are read only up to the "**** SW Build" marker, which is
   // where parseChangelist and parseSwBuildDate look.
   if (isInternalBuild) {
    if (robotOutputFile.exists() && robotStdErrFile.exists()) {
     if (robotOutputFile.length() > 750000) {
      robotOutputFileText = FileUtils3.readUntil(robotOutputFile, "**** SW Build");
     } else {
      robotOutputFileText = FileUtils3.readText(robotOutputFile, charset);
     }
    }
   }
   // Only CRASH and TIMEOUT results look at debug and log files. The first debug file found is
   // used. Among the log files an hs_err_pid file and robotVivadoLogFile are looked for by name,
   // and when no hs_err file exists the first log file is read in its place.
   if (status == TestStatus.CRASH || status == TestStatus.TIMEOUT) {
    File robotDebugFile = null;
    File robotHsErrFile = null;
    File robotVivadoLogFile = null;
    String robotDebugFileText = null, robotVivadoLogFileText = null, robotHsErrFileText = null;
    ArrayList<File> dirFiles = FileUtils3.findFiles(curFile.getParentFile(), "debug", isMissingSwDate);
    if (!CollectionUtils.isEmpty(dirFiles)) {
     robotDebugFile = dirFiles.get(0);
    }
    dirFiles = FileUtils3.findFiles(curFile.getParentFile(), "log", isMissingSwDate);
    if (!CollectionUtils.isEmpty(dirFiles)) {
     for (File dirFile : dirFiles) {
      if (dirFile.getName().contains("hs_err_pid")) {
       robotHsErrFile = dirFile;
      } else if (dirFile.getName().equals("vivado.log")) {
       robotVivadoLogFile = dirFile;
      }
     }
     if (robotHsErrFile == null) {
      robotHsErrFile = dirFiles.get(0);
     }
    }
    // Every refinement here needs both OUTPUT and STDERR to exist; otherwise the status stays as
    // parseStatus gave it. The tool log is read only when it is smaller than 10000000 bytes.
    if (robotOutputFile.exists() && robotStdErrFile.exists()) {
     if (robotDebugFile != null) {
      robotDebugFileText = FileUtils3.readText(robotDebugFile, charset);
     }
     if (robotHsErrFile != null) {
      robotHsErrFileText = FileUtils3.readText(robotHsErrFile, charset);
     }
     if (robotVivadoLogFile != null) {
      if (robotVivadoLogFile.length() < 10000000) {
       robotVivadoLogFileText = FileUtils3.readText(robotVivadoLogFile, charset);
      }
     }
     String stdErrText = FileUtils3.readText(robotStdErrFile, charset);
     if (robotOutputFileText == null) {
      if (robotOutputFile.length() > 750000) {
       robotOutputFileText = FileUtils3.readUntil(robotOutputFile, "**** SW Build");
      } else {
       robotOutputFileText = FileUtils3.readText(robotOutputFile, charset);
      }
     }
     // resolveStatus reads the RESULT text again and classifies the failure from all the log
     // texts, so the status can change from CRASH to TCL, RDI, ROBOT or IE, for example.
     status = resolveStatus(robotFileText, stdErrText, robotOutputFileText, robotDebugFileText, robotHsErrFileText, robotVivadoLogFileText, curFile);
     changelist = changelist == null ? parseChangelist(robotOutputFileText, robotOutputFile) : changelist;
     if (changelist == null) {
      continue;
     }
     date = date == null ? parseSwBuildDate(robotOutputFileText, robotOutputFile) : date;
     if (date == null) {
      continue;
     }
     // For these statuses, a zero exit status in OUTPUT marks the run as passed on retry, and a
     // NoSuchFieldError marks a missing resource. The hang flag is checked for every refined CRASH
     // or TIMEOUT.
     if (status == TestStatus.TIMEOUT || status == TestStatus.CRASH || status == TestStatus.RDI) {
      passedOnRetry = robotOutputFileText.contains("Exiting Vivado with a status code 0")
        || robotOutputFileText.contains("Exiting (tcl) Vivado with a status code 0");
      resourceMissing = robotOutputFileText.contains("java.lang.NoSuchFieldError");
     }
     parsingHang = robotOutputFileText.contains("ERROR: Robot Error Hang encountered")
       || robotOutputFileText.contains("ERROR: Robot Error Exceeded the number of unexpected dismissed dialogs");
    }
   }
   // Timing and memory figures are extracted whenever OUTPUT was read, whether by the
   // internal-build branch or by the crash branch.
   if (robotOutputFileText != null) {
    elapsedTime = extractElapsedTime(robotOutputFileText, robotOutputFile);
    guiMemory = extractGuiMemory(robotOutputFileText, robotOutputFile);
    engineMemory = extractEngineMemory(robotOutputFileText, robotOutputFile);
    wrapperCount = extractWrapperCount(robotOutputFileText, robotOutputFile);
    topOffenders = extractTopOffenders(robotOutputFileText, robotOutputFile);
   }
   if (!StringUtils2.hasText(creator)) {
    creator = AppEnvironment.readUserName();
   }
   record = new TestRecord(curFile.getParentFile(), testName, path, changelist, status, date, creator, description, type, expectedFail, resourceMissing,
     passedOnRetry, parsingHang, level, memory, cr, tags, elapsedTime, guiMemory, engineMemory, wrapperCount, topOffenders);
   // The label is the HTML form and the key the plain form of the same build. A new label starts
   // its count at 1, and a repeated label increments the count stored under its key.
   String recordLabel = recordLabel(record, false), recordKey = buildLabelKey(record);
   if (!buildDates.contains(date)) {
    buildDates.add(date);
   }
   if (!testNames.contains(testName)) {
    testNames.add(testName);
   }
   if (!buildLabels.contains(recordLabel)) {
    buildLabels.add(recordLabel);
    buildCounts.put(recordKey, 1);
   } else {
    int oldCount = buildCounts.get(recordKey);
    buildCounts.put(recordKey, ++oldCount);
   }
   if (!owners.contains(creator)) {
    owners.add(creator);
   }
   // The master tag list collects each tag once. Tags are already filtered by parseTags to those
   // containing GUI.
   for (String tag : tags) {
    if (!this.tags.contains(tag)) {
     this.tags.add(tag);
    }
   }
   addRecord(record);
  }
  // progressPercent is set before the modal message so that the progress thread stops and closes
  // its dialog.
  if (testsByKey.isEmpty()) {
   progressPercent = 100;
   HOptionPane.showTranslated(frame, "No tests were found.", "Tracker", JOptionPane.WARNING_MESSAGE);
  }
  // Labels are sorted in natural order and then reversed, so the newest label comes first,
  // matching buildDates sorted in descending order.
  Collections.sort(buildLabels, new NaturalOrderComparator());
  Collections.reverse(buildLabels);
  Clock.sortDescending(buildDates);
  Collections.sort(testNames);
  Collections.sort(tags);
  Collections.sort(owners);
  // Each per-name list is sorted oldest first and then reversed, so index 0 is the newest record,
  // which tagList reads.
  RecordDateComparator comparator = new RecordDateComparator();
  for (String name : recordsByName.keySet()) {
   ArrayList<TestRecord> tests = recordsByName.get(name);
   Collections.sort(tests, comparator);
   Collections.reverse(tests);
  }
  // The visible collections start as full copies, so the first table shows everything the filters
  // allow.
  columnDates.addAll(buildDates);
  columnLabels.addAll(buildLabels);
  columnCounts.putAll(buildCounts);
  visibleTestNames.addAll(testNames);
  visibleRecordsByKey.putAll(testsByKey);
  progressPercent = 100;
 }

 /**
  * Checks the RESULT text case-insensitively in a fixed order: TIME gives TIMEOUT, FAIL or EXFL
  * gives CRASH, UNPS or PASS gives PASS, and anything else gives UNKNOWN. The order decides when
  * several markers appear, so a text containing both "STATUS: TIME" and "STATUS: PASS" is a
  * TIMEOUT.
  */
 private TestStatus parseStatus(String robotFileText, File robotFile) {
  if (StringUtils2.containsIgnoreCase(robotFileText, "STATUS: TIME")) {
   return TestStatus.TIMEOUT;
  }
  if (StringUtils2.containsIgnoreCase(robotFileText, "STATUS: FAIL")) {
   return TestStatus.CRASH;
  }
  if (StringUtils2.containsIgnoreCase(robotFileText, "STATUS: EXFL")) {
   return TestStatus.CRASH;
  }
  if (StringUtils2.containsIgnoreCase(robotFileText, "STATUS: UNPS")) {
   return TestStatus.PASS;
  }
  if (StringUtils2.containsIgnoreCase(robotFileText, "STATUS: PASS")) {
   return TestStatus.PASS;
  }
  return TestStatus.UNKNOWN;
 }

 /**
  * Uses the same marker order as parseStatus, but classifies failures from the log texts. For a
  * timed-out run, a plain CRASH classification is reported as TIMEOUT, while a more specific class
  * such as TCL, RDI, ROBOT or IE is kept.
  */
 private TestStatus resolveStatus(String robotFileText, String robotStdErrFileText, String robotOutputFileText, String robotDebugFileText,
   String robotHsErrFileText, String robotVivadoLogFileText, File robotFile) {
  TestStatus status;
  if (StringUtils2.containsIgnoreCase(robotFileText, "STATUS: TIME")) {
   status = classifyFailure(robotStdErrFileText, robotOutputFileText, robotDebugFileText, robotHsErrFileText, robotVivadoLogFileText,
     robotFile);
   if (status == TestStatus.CRASH) {
    status = TestStatus.TIMEOUT;
   }
   return status;
  }
  if (StringUtils2.containsIgnoreCase(robotFileText, "STATUS: FAIL")) {
   return classifyFailure(robotStdErrFileText, robotOutputFileText, robotDebugFileText, robotHsErrFileText, robotVivadoLogFileText, robotFile);
  }
  if (StringUtils2.containsIgnoreCase(robotFileText, "STATUS: EXFL")) {
   return classifyFailure(robotStdErrFileText, robotOutputFileText, robotDebugFileText, robotHsErrFileText, robotVivadoLogFileText, robotFile);
  }
  if (StringUtils2.containsIgnoreCase(robotFileText, "STATUS: UNPS")) {
   return TestStatus.PASS;
  }
  if (StringUtils2.containsIgnoreCase(robotFileText, "STATUS: PASS")) {
   return TestStatus.PASS;
  }
  return TestStatus.UNKNOWN;
 }

 /**
  * An exception in the debug text that is not a robot error makes the failure IE straight away.
  * Otherwise flags are collected from the stderr, hs_err, tool-log and OUTPUT texts and checked in
  * priority order: TCL, then RDI, then ROBOT, then a forced exit (reported as RDI), and CRASH
  * otherwise. For example, an OUTPUT with both "Force Exit" and "Tcl Error Message" is TCL,
  * because sawTcl is checked first.
  */
 private TestStatus classifyFailure(String robotStdErrFileText, String robotOutputFileText, String robotDebugFileText, String robotHsErrFileText,
   String robotVivadoLogFileText, File robotFile) {
  if (isIeException(robotDebugFileText, robotFile)) {
   return TestStatus.IE;
  }
  boolean sawRdi = false;
  // Seeded from the debug text, so a robot IllegalStateException there counts even when stderr
  // does not mention it.
  boolean sawRobot = isRobotErrorException(robotDebugFileText, robotFile);
  boolean sawForceExit = false;
  boolean sawTcl = false;
  boolean sawHang = false;
  // Lock-related messages in stderr or hs_err count as RDI, and a robot error line in stderr
  // counts as ROBOT.
  if (StringUtils2.hasText(robotStdErrFileText)) {
   if (robotStdErrFileText.contains("mutex lock") || robotStdErrFileText.contains("mutex_unlock")
     || robotStdErrFileText.contains("boost::lock_error")) {
    sawRdi = true;
   }
   if (robotStdErrFileText.contains("ERROR: Robot Error ")) {
    sawRobot = true;
   }
  }
  if (StringUtils2.hasText(robotHsErrFileText)) {
   if (robotHsErrFileText.contains("mutex lock") || robotHsErrFileText.contains("boost::lock_error")
     || robotHsErrFileText.contains("mutex_unlock")) {
    sawRdi = true;
   }
  }
  if (StringUtils2.hasText(robotVivadoLogFileText)) {
   if (robotVivadoLogFileText.contains("error copying")) {
    sawTcl = true;
   }
  }
  if (StringUtils2.hasText(robotOutputFileText)) {
   if (robotOutputFileText.contains("Force Exit")) {
    sawForceExit = true;
   }
   if (robotOutputFileText.contains("Tcl Error Message") || robotOutputFileText.contains("HOptionPane Error")
     || robotOutputFileText.contains("CommandFailedException") || robotOutputFileText.contains("ERROR: Robot Error Previous Steps Failed")) {
    sawTcl = true;
   }
   if (robotOutputFileText.contains("unzip:  cannot find or open") || robotOutputFileText.contains("Error no Xvfb display available")) {
    sawRdi = true;
   }
   // A hang line stops the "status code -1" rule. Without a hang and without a robot error,
   // "status code -1" counts as TCL.
   if (robotOutputFileText.contains("ERROR: Robot Error Hang encountered")) {
    sawHang = true;
   } else if (!sawRobot && !sawHang && robotOutputFileText.contains("status code -1")) {
    sawTcl = true;
   }
  }
  if (sawTcl) {
   return TestStatus.TCL;
  }
  if (sawRdi) {
   return TestStatus.RDI;
  }
  if (sawRobot) {
   return TestStatus.ROBOT;
  }
  if (sawForceExit) {
   return TestStatus.RDI;
  }
  if (sawHang) {
   return TestStatus.CRASH;
  }
  return TestStatus.CRASH;
 }

 /**
  * Looks only at the first "Exception" in the text, in a window that starts up to 30 characters
  * before it. A window shorter than 100 characters counts as IE outright. Otherwise the first 100
  * characters are checked, and the robot IllegalStateException message means it is not an IE. For
  * example, a 60-character text with "Exception" at index 10 gives a window from index 0 that is
  * 60 characters long, so the result is true.
  */
 private boolean isIeException(String text, File robotFile) {
  if (!StringUtils2.hasText(text)) {
   return false;
  }
  if (!text.contains("Exception")) {
   return false;
  }

  int index = text.indexOf("Exception");
  if (index == -1) {
   return false;
  }
  String exceptionText = text.substring(Math.max(0, index - 30));
  if (exceptionText.length() < 100) {
   return true;
  }
  exceptionText = exceptionText.substring(0, 100);
  if (exceptionText.contains("IllegalStateException: ERROR: Robot Error ")) {
   return false;
  }
  return true;
 }

 /**
  * Uses the same window as isIeException, but is true only when a window longer than 100
  * characters has the robot IllegalStateException message in its first 100 characters. Shorter
  * windows return false, so a short debug text can be IE but never ROBOT.
  */
 private boolean isRobotErrorException(String text, File robotFile) {
  if (!StringUtils2.hasText(text)) {
   return false;
  }
  if (!text.contains("Exception")) {
   return false;
  }

  int index = text.indexOf("Exception");
  if (index == -1) {
   return false;
  }
  String exceptionText = text.substring(Math.max(0, index - 30));
  if (exceptionText.length() > 100) {
   exceptionText = exceptionText.substring(0, 100);
   if (exceptionText.contains("IllegalStateException: ERROR: Robot Error ")) {
    return true;
   }
  }
  return false;
 }

 /**
  * Returns the rest of the line after the first "PATH: ". The line must end in a newline;
  * otherwise substring throws, and the exception leaves loadTests.
  */
 private String extractPath(String robotFileText, File robotFile) {
  if (!StringUtils2.hasText(robotFileText)) {
   return null;
  }

  final String key = "PATH: ";
  int start = robotFileText.indexOf(key);
  if (start == -1) {
   AppEnvironment.printLine("Tracker Error: " + key + " is missing in " + FileUtils3.relativePath(robotFile, "robot"));
   return null;
  }
  String testPath = robotFileText.substring(start + key.length());
  testPath = testPath.substring(0, testPath.indexOf("\n"));
  return testPath;
 }

 /**
  * Returns null when no path segment holds a year and exactly three underscores, or when that
  * segment has no underscore after all.
  */
 private String changelistFromPath(String testPath) {
  if (!StringUtils2.hasText(testPath)) {
   return null;
  }
  testPath = findDateToken(testPath);
  if (!StringUtils2.hasText(testPath)) {
   return null;
  }
  int index = testPath.lastIndexOf('_');
  if (index == -1) {
   return null;
  }
  return testPath.substring(index + 1);
 }

 /**
  * Reads the first whitespace-separated token that starts one character after "**** SW Build". A
  * token that is not a number becomes "Local". A missing text or a missing marker gives null, with
  * a message printed.
  */
 private String parseChangelist(String robotOutputFileText, File robotFile) {
  if (!StringUtils2.hasText(robotOutputFileText)) {
   AppEnvironment.printLine("Unable to determine changeList in " + FileUtils3.relativePath(robotFile, "robot"));
   return null;
  }
  final String key = "**** SW Build";
  int start = robotOutputFileText.indexOf(key);
  if (start == -1) {
   AppEnvironment.printLine("Tracker Warning: " + key + " is missing in " + FileUtils3.relativePath(robotFile, "robot"));
   return null;
  }
  final String swBuildLine = robotOutputFileText.substring(start + key.length() + 1);
  String changelist = new StringTokenizer(swBuildLine).nextToken().trim();
  if (!StringUtils2.isNumber(changelist)) {
   return "Local";
  }
  return changelist;
 }

 /**
  * The name is everything after "regression/gui/", so any deeper directories are kept in it, which
  * makes names unique across directories.
  */
 private String extractTestName(String testPath, File robotFile) {
  final String key = "regression/gui/";
  int start = testPath.indexOf(key);
  if (start == -1) {
   AppEnvironment.printLine("Tracker Error: " + key + " is missing in " + FileUtils3.relativePath(robotFile, "robot"));
   return null;
  }
  return testPath.substring(start + key.length());
 }

 /**
  * Cuts the date segment at its last underscore, turns the remaining underscores into dots and
  * parses the result as yyyy.MM.dd in the English locale. The hour is set to 20, so each build
  * date is a timestamp at 20:00 local time, which computeCutoffTime compares against. A segment
  * that cannot be parsed gives null without a message.
  */
 private Date dateFromPath(String testPath) {
  if (!StringUtils2.hasText(testPath)) {
   return null;
  }
  testPath = findDateToken(testPath);
  if (!StringUtils2.hasText(testPath)) {
   return null;
  }
  testPath = StringUtils2.replaceChar(testPath.substring(0, testPath.lastIndexOf('_')), '_', '.');
  Date date = null;
  try {
   date = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).parse(testPath);
   date.setHours(20);
  } catch (Exception ex) {
  }
  return date;
 }

 /**
  * Reads the text after " on " in the "**** SW Build" line. The date text is cut just past the
  * first year from TrackerConstants.YEARS, or at 44 characters when no year is found. A month name
  * is then located and 15 characters from it are parsed as "MMMM d hh:mm:ss", and the year is set
  * separately from the token at the year's position. Every failed step prints a message and
  * returns null.
  */
 private Date parseSwBuildDate(String robotOutputFileText, File robotFile) {
  if (!StringUtils2.hasText(robotOutputFileText)) {
   AppEnvironment.printLine("Unable to determine date in " + FileUtils3.relativePath(robotFile, "robot"));
   return null;
  }
  final String key = "**** SW Build";
  int start = robotOutputFileText.indexOf(key);
  if (start == -1) {
   AppEnvironment.printLine("Tracker Warning: " + key + " is missing in " + FileUtils3.relativePath(robotFile, "robot"));
   return null;
  }
  final String swBuildLine = robotOutputFileText.substring(start + key.length() + 1);
  final String dateKey = " on ";
  start = swBuildLine.indexOf(dateKey);
  if (start == -1) {
   AppEnvironment.printLine("Unable to determine date in " + FileUtils3.relativePath(robotFile, "robot"));
   return null;
  }
  String datePart = swBuildLine.substring(start + dateKey.length());
  int endIndex = 40;
  for (String year : TrackerConstants.YEARS) {
   start = datePart.indexOf(year);
   if (start != -1) {
    endIndex = start;
    break;
   }
  }
  // keep the text up to and including the four-digit year
  String dateText = datePart.substring(0, endIndex + 4);
  // After this loop, start is the position of the first month from StringUtils2.MONTHS that occurs
  // in the text, or -1 when none does.
  for (String month : StringUtils2.MONTHS) {
   start = dateText.indexOf(month);
   if (start != -1) {
    break;
   }
  }
  if (start == -1) {
   AppEnvironment.printLine("Unable to determine date in " + FileUtils3.relativePath(robotFile, "robot"));
   return null;
  }
  Date date = null;
  // SimpleDateFormat fills in 1970 for the missing year, so the real year is applied below.
  String monthText = dateText.substring(start, start + 15).trim();
  try {
   date = new SimpleDateFormat("MMMM d hh:mm:ss", Locale.ENGLISH).parse(monthText);
  } catch (Exception ex) {
  }
  if (date == null) {
   AppEnvironment.printLine("Unable to determine date in " + FileUtils3.relativePath(robotFile, "robot"));
   return null;
  }

  for (String year : TrackerConstants.YEARS) {
   start = dateText.indexOf(year);
   if (start != -1) {
    break;
   }
  }
  if (start == -1) {
   AppEnvironment.printLine("Unable to determine date in " + FileUtils3.relativePath(robotFile, "robot"));
   return null;
  }
  String yearText = dateText.substring(start);
  StringTokenizer tokenizer = new StringTokenizer(yearText);
  // Date.setYear expects the year minus 1900.
  date.setYear(Integer.parseInt(tokenizer.nextToken()) - 1900);
  return date;
 }

 /**
  * Uses the last occurrence of the key and returns the nine characters that begin two characters
  * after the key.
  */
 private String extractElapsedTime(String robotOutputFileText, File robotFile) {
  if (!StringUtils2.hasText(robotOutputFileText)) {
   AppEnvironment.printLine("Unable to determine elapsed time in " + FileUtils3.relativePath(robotFile, "robot"));
   return null;
  }
  final String key = "Elapsed time";
  int start = robotOutputFileText.lastIndexOf(key);
  if (start == -1) {
   return null;
  }
  return robotOutputFileText.substring(start + key.length() + 2).substring(0, 9);
 }

 /**
  * Returns the text from two characters after the last occurrence of the key up to and including
  * the first "MB". Without an "MB", indexOf gives -1, so the result is just the first character.
  */
 private String extractGuiMemory(String robotOutputFileText, File robotFile) {
  if (!StringUtils2.hasText(robotOutputFileText)) {
   AppEnvironment.printLine("Unable to determine GUI peak memory usage in " + FileUtils3.relativePath(robotFile, "robot"));
   return null;
  }
  final String key = "GUI peak memory usage";
  int start = robotOutputFileText.lastIndexOf(key);
  if (start == -1) {
   return null;
  }
  String text = robotOutputFileText.substring(start + key.length() + 2);
  return text.substring(0, text.indexOf("MB") + 2);
 }

 /**
  * Same extraction as extractGuiMemory, applied to the engine figure: the text up to and including
  * the first "MB".
  */
 private String extractEngineMemory(String robotOutputFileText, File robotFile) {
  if (!StringUtils2.hasText(robotOutputFileText)) {
   AppEnvironment.printLine("Unable to determine Engine memory usage in " + FileUtils3.relativePath(robotFile, "robot"));
   return null;
  }
  final String key = "Engine memory usage";
  int start = robotOutputFileText.lastIndexOf(key);
  if (start == -1) {
   return null;
  }
  String text = robotOutputFileText.substring(start + key.length() + 2);
  return text.substring(0, text.indexOf("MB") + 2);
 }

 /**
  * Returns the text up to and including "objects". Without it, -1 plus 7 gives 6, so the result is
  * the first six characters.
  */
 private String extractWrapperCount(String robotOutputFileText, File robotFile) {
  if (!StringUtils2.hasText(robotOutputFileText)) {
   return null;
  }
  final String key = "Wrapper peak count";
  int start = robotOutputFileText.lastIndexOf(key);
  if (start == -1) {
   return null;
  }
  String text = robotOutputFileText.substring(start + key.length() + 2);
  return text.substring(0, text.indexOf("objects") + 7);
 }

 /**
  * Returns the rest of that line, including its newline. Without a newline, -1 plus 1 gives 0, so
  * the result is an empty string.
  */
 private String extractTopOffenders(String robotOutputFileText, File robotFile) {
  if (!StringUtils2.hasText(robotOutputFileText)) {
   return null;
  }
  final String key = "Top offenders";
  int start = robotOutputFileText.lastIndexOf(key);
  if (start == -1) {
   return null;
  }
  String text = robotOutputFileText.substring(start + key.length() + 2);
  return text.substring(0, text.indexOf('\n') + 1);
 }

 /**
  * Finds "OWNER" case-insensitively and reads the next whitespace token after skipping one
  * character. This accepts "owner: name", "owner :name" and "owner : name": a bare ":" token means
  * the name is the next token, and a leading colon is stripped. When nothing follows the key,
  * nextToken throws NoSuchElementException.
  */
 private String parseOwner(String testFileText, File testFile) {
  final String key = "OWNER";
  int start = StringUtils2.indexOfIgnoreCase(testFileText, key);
  if (start == -1) {
   AppEnvironment.printLine("Tracker Error: " + key + " is missing in " + FileUtils3.relativePath(testFile, "robot"));
   return null;
  }
  StringTokenizer tokenizer = new StringTokenizer(testFileText.substring(start + key.length() + 1));
  String creator = tokenizer.nextToken().trim();
  if (!creator.equals(":")) {
   if (creator.startsWith(":")) {
    return creator.substring(1);
   }
   return creator;
  }
  creator = tokenizer.nextToken().trim();
  return creator;
 }

 /**
  * Tokens are split on newlines, so the description is the rest of the key's line. When that line
  * holds only the colon, the next line is used. Returns null when the key is absent.
  */
 private String parseDescription(String testFileText, File testFile) {
  final String key = "DESCRIPTION";
  int start = StringUtils2.indexOfKeyword(testFileText, key);
  if (start == -1) {
   return null;
  }
  StringTokenizer tokenizer = new StringTokenizer(testFileText.substring(start + key.length() + 1), "\n");
  String description = tokenizer.nextToken().trim();
  if (!description.equals(":")) {
   if (description.startsWith(":")) {
    return description.substring(1).trim();
   }
   return description;
  }
  description = tokenizer.nextToken().trim();
  return description;
 }

 /**
  * The type comes from VISIBILITY. Without that key, the type is SDx when SDX_GUI appears anywhere
  * and Tcl otherwise. With it, the value token is capitalised and then overridden: SDX_GUI
  * anywhere gives SDx, a value containing Internal gives Robot and one containing Customer gives
  * Tcl. For example, "VISIBILITY: internal" gives ("Robot", false) unless PRECOMMIT appears
  * somewhere in the text.
  */
 private Pair2<String, Boolean> parseType(String testFileText, File testFile) {
  final String key = "VISIBILITY";
  int start = StringUtils2.indexOfKeyword(testFileText, key);
  boolean isSdx = StringUtils2.containsIgnoreCase(testFileText, "SDX_GUI");
  if (start == -1) {
   boolean isPrecommit = false;
   if (StringUtils2.containsIgnoreCase(testFileText, "Precommit")) {
    isPrecommit = true;
   }
   if (isSdx) {
    return new Pair2<String, Boolean>("SDx", isPrecommit);
   }
   return new Pair2<String, Boolean>("Tcl", isPrecommit);
  }
  StringTokenizer tokenizer = new StringTokenizer(testFileText.substring(start + key.length() + 1));
  String type = tokenizer.nextToken().trim();
  if (!type.equals(":")) {
   if (type.startsWith(":")) {
    type = StringUtils2.capitalize(type.substring(1));
   } else {
    type = StringUtils2.capitalize(type);
   }
  } else {
   type = "";
  }
  // A bare ":" token was turned into an empty string above, so the value is the token that follows
  // it.
  if (StringUtils2.isEmpty(type)) {
   type = StringUtils2.capitalize(tokenizer.nextToken().trim());
  }
  if (isSdx) {
   type = "SDx";
  } else if (StringUtils2.containsIgnoreCase(type, "Internal")) {
   type = "Robot";
  } else if (StringUtils2.containsIgnoreCase(type, "Customer")) {
   type = "Tcl";
  }
  boolean isPrecommit = StringUtils2.containsIgnoreCase(testFileText, "PRECOMMIT");
  return new Pair2<String, Boolean>(type, isPrecommit);
 }

 /**
  * Returns -1 only when LEVEL is absent, which makes loadTests drop the test. A value that is
  * neither an integer nor colon-prefixed restarts the search in the text after this key, so the
  * next LEVEL occurrence is tried. A colon-prefixed value that is not numeric throws
  * NumberFormatException.
  */
 private int parseLevel(String testFileText, File testFile) {
  final String key = "LEVEL";
  int start = StringUtils2.indexOfKeyword(testFileText, key);
  if (start == -1) {
   AppEnvironment.printLine("Tracker Error: " + key + " is missing in " + FileUtils3.relativePath(testFile, "robot"));
   return -1;
  }
  StringTokenizer tokenizer = new StringTokenizer(testFileText.substring(start + key.length() + 1));
  String level = tokenizer.nextToken().trim();
  if (!level.equals(":")) {
   if (level.startsWith(":")) {
    return Integer.parseInt(level.substring(1));
   } else if (StringUtils2.isInteger(level)) {
    return Integer.parseInt(level);
   } else {
    level = testFileText.substring(start + key.length() + 1);
    return parseLevel(level, testFile);
   }
  }
  level = tokenizer.nextToken().trim();
  return Integer.parseInt(level);
 }

 /**
  * Parsed like parseLevel, but an absent MEMORY key gives 1 instead of a rejection.
  */
 private int parseMemory(String testFileText, File testFile) {
  final String key = "MEMORY";
  int start = StringUtils2.indexOfKeyword(testFileText, key);
  if (start == -1) {
   return 1;
  }
  StringTokenizer tokenizer = new StringTokenizer(testFileText.substring(start + key.length() + 1));
  String level = tokenizer.nextToken().trim();
  if (!level.equals(":")) {
   if (level.startsWith(":")) {
    return Integer.parseInt(level.substring(1));
   } else if (StringUtils2.isInteger(level)) {
    return Integer.parseInt(level);
   } else {
    level = testFileText.substring(start + key.length() + 1);
    return parseMemory(level, testFile);
   }
  }
  level = tokenizer.nextToken().trim();
  return Integer.parseInt(level);
 }

 /**
  * True only when the STATUS value is FAIL, in any case. It returns false at once when there is no
  * STATUS key, when the text has no "FAIL" anywhere, or when the key is directly preceded by "#",
  * meaning it is commented out.
  */
 private boolean parseExpectedFail(String testFileText, File testFile) {
  final String key = "STATUS";
  int start = StringUtils2.indexOfKeyword(testFileText, key);
  if (start == -1) {
   return false;
  }
  if (!StringUtils2.containsIgnoreCase(testFileText, "FAIL")) {
   return false;
  }
  if (start > 0 && testFileText.substring(start - 1, start).equals("#")) {
   return false;
  }
  StringTokenizer tokenizer = new StringTokenizer(testFileText.substring(start + key.length() + 1));
  String level = tokenizer.nextToken().trim();
  if (!level.equals(":")) {
   if (level.startsWith(":")) {
    return level.substring(1).equalsIgnoreCase("FAIL");
   } else {
    return level.equalsIgnoreCase("FAIL");
   }
  }
  level = tokenizer.nextToken().trim();
  if (level.equalsIgnoreCase("FAIL")) {
   return true;
  }
  return false;
 }

 /**
  * Looks for "# CR" first and then "#CR", and reads the first token that starts one character
  * after the key. For example, "# CR: 1234" gives 1234. A missing key or a non-integer token gives
  * -1, which callers treat as no CR.
  */
 private int parseCr(String testFileText, File testFile) {
  String key = "# CR";
  int start = StringUtils2.indexOfKeyword(testFileText, key);
  if (start == -1) {
   key = "#CR";
   start = StringUtils2.indexOfKeyword(testFileText, key);
   if (start == -1) {
    return -1;
   }
  }
  StringTokenizer tokenizer = new StringTokenizer(testFileText.substring(start + key.length() + 1));
  String level = tokenizer.nextToken().trim();
  if (StringUtils2.isInteger(level)) {
   return Integer.parseInt(level);
  }
  return -1;
 }

 /**
  * Reads only the rest of the TAGS line. With more than one token the first token is dropped, and
  * only tokens that contain GUI but are not exactly GUI are kept. For example, "TAGS: GUI GUI_IO
  * foo" gives the tokens GUI, GUI_IO and foo; GUI is dropped as the first token, and only GUI_IO
  * is kept.
  */
 private ArrayList<String> parseTags(String testFileText, File testFile) {
  String key = "TAGS";
  int start = StringUtils2.indexOfKeyword(testFileText, key);
  if (start == -1) {
   return new ArrayList<String>();
  }
  start += key.length() + 1;
  if (start >= testFileText.length()) {
   return new ArrayList<String>();
  }
  testFileText = testFileText.substring(start);
  int newline = testFileText.indexOf('\n');
  if (newline > 1) {
   testFileText = testFileText.substring(0, newline).trim();
  }
  StringTokenizer tokenizer = new StringTokenizer(testFileText);
  if (!tokenizer.hasMoreTokens()) {
   return new ArrayList<String>();
  }
  if (tokenizer.countTokens() > 1) {
   tokenizer.nextToken();
  }
  ArrayList<String> tags = new ArrayList<String>();
  while (tokenizer.hasMoreTokens()) {
   String tag = tokenizer.nextToken();
   if (StringUtils2.containsIgnoreCase(tag, "GUI") && !tag.equalsIgnoreCase("GUI")) {
    tags.add(tag);
   }
  }
  return tags;
 }

 /**
  * The record's key is set here, and only here, so rebuildTableModel can reuse it for
  * visibleRecordsByKey.
  */
 private void addRecord(TestRecord record) {
  String key = buildKey(record.m_name, record.date);
  testsByKey.put(key, record);
  record.key = key;
  addToMap(record, recordsByName);
 }

 /**
  * Appends to the list for the record's name, creating the list the first time that name is seen.
  */
 private void addToMap(TestRecord record, HashMap<String, ArrayList<TestRecord>> map) {
  ArrayList<TestRecord> list = map.get(record.m_name);
  if (list == null) {
   list = new ArrayList<TestRecord>(10);
   map.put(record.m_name, list);
  }
  list.add(record);
 }

 /**
  * Looks only at visible records, so a record filtered out by rebuildTableModel is never found
  * here.
  */
 private TestRecord findRecord(String name, Date date) {
  String key = buildKey(name, date);
  return visibleRecordsByKey.get(key);
 }

 /**
  * Converts view indices to model indices first, because the table is sortable. Model columns 0 to
  * 4 are fixed and return null here, and build columns start at model index 5; for example, model
  * column 7 reads columnDates[2].
  */
 final TestRecord recordAt(int row, int column) {
  row = actualRow(row);
  column = modelColumn(column);
  if (column < 5) {
   return null;
  }
  if (columnDates.size() <= (column - 5)) {
   return null;
  }
  Date date = columnDates.get(column - 5);
  String name = visibleTestNames.get(row);
  return findRecord(name, date);
 }

 final TestRecord recordAtPoint(MouseEvent e) {
  Point point = e.getPoint();
  int row = resultsTable.rowAtPoint(point);
  int column = resultsTable.columnAtPoint(point);
  return recordAt(row, column);
 }

 /**
  * Lower-cases the text, turns underscores into spaces and title-cases it. A result that starts
  * with "I" loses its first character, and "Drc" becomes "DRC"; for example, "DRC" becomes "drc",
  * then "Drc", then "DRC".
  */
 private String formatLabel(String label) {
  if (!StringUtils2.hasText(label)) {
   return label;
  }
  label = StringUtils2.replaceChar(label.toLowerCase(), '_', ' ');
  label = StringUtils2.toTitleCase(label);
  if (label.startsWith("I")) {
   label = StringUtils2.removeLeading(label, 1);
  } else if (label.equals("Drc")) {
   label = label.toUpperCase();
  }
  return label;
 }

 /**
  * Date.toString gives local time to the second, so two records share a key only when the names
  * match and the dates are equal to the second. latestRecords builds the same format inline.
  */
 private String buildKey(String testName, Date date) {
  return testName + " (" + date.toString() + ")";
 }

 /**
  * Indices pass through unchanged until both the table and the model exist. After that,
  * TableModelWrapperUtils maps a view row through the table's sorting and filtering wrappers down
  * to the ResultTableModel row.
  */
 final int actualRow(int row) {
  if (resultsTable == null || resultsModel == null) {
   return row;
  }
  return TableModelWrapperUtils.getActualRowAt(resultsTable.getModel(), row, resultsModel);
 }

 final int modelColumn(int column) {
  if (resultsTable == null || resultsModel == null) {
   return column;
  }
  return resultsTable.convertColumnIndexToModel(column);
 }

 /**
  * Walks columnDates newest first, so the owner comes from the newest visible record of the row's
  * test. Returns "" when the test has no visible record.
  */
 private String ownerAt(int row) {
  String testName = visibleTestNames.get(row);
  for (Date date : columnDates) {
   TestRecord record = findRecord(testName, date);
   if (record == null) {
    continue;
   }
   return record.owner;
  }
  return "";
 }

 /**
  * Same walk as ownerAt. The type is lower-cased, and " (precommit)" is added for precommit
  * records.
  */
 private String typeAt(int row) {
  String testName = visibleTestNames.get(row);
  for (Date date : columnDates) {
   TestRecord record = findRecord(testName, date);
   if (record == null) {
    continue;
   }
   if (record.precommit) {
    return record.type.toLowerCase() + " (precommit)";
   }
   return record.type.toLowerCase();
  }
  return "";
 }

 /**
  * Same walk as ownerAt. A "GUI_" prefix is dropped from each tag, and the list is joined and
  * lower-cased, so GUI_IO is shown as "io".
  */
 private String tagsAt(int row) {
  String testName = visibleTestNames.get(row);
  for (Date date : columnDates) {
   TestRecord record = findRecord(testName, date);
   if (record == null) {
    continue;
   }
   ArrayList<String> tags = new ArrayList<String>();
   for (String tag : record.tags) {
    if (tag.startsWith("GUI_")) {
     tags.add(tag.substring(4));
    } else {
     tags.add(tag);
    }
   }
   return StringUtils2.join(tags).toLowerCase();
  }
  return "";
 }

 /**
  * Same walk as ownerAt. Returns -1 when the test has no visible record.
  */
 private int levelAt(int row) {
  String testName = visibleTestNames.get(row);
  for (Date date : columnDates) {
   TestRecord record = findRecord(testName, date);
   if (record == null) {
    continue;
   }
   return record.level;
  }
  return -1;
 }

 /**
  * Reads the newest record among all records of the test, not only the visible ones. With copy set
  * to false, the record's own list is returned, so callers must not change it.
  */
 private ArrayList<String> tagList(int row, boolean copy, boolean removePrefix) {
  String name = visibleTestNames.get(row);
  ArrayList<TestRecord> records = recordsByName.get(name);
  if (copy) {
   ArrayList<String> tags = new ArrayList<String>(3);
   for (String tag : records.get(0).tags) {
    if (removePrefix && tag.startsWith("GUI_")) {
     tag = tag.substring(4);
    }
    tags.add(tag);
   }
   return tags;
  }
  return records.get(0).tags;
 }

 /**
  * Returns the records of the newest build date, looked up by the same key format as buildKey.
  * Tests that did not run in that build are left out.
  */
 private ArrayList<TestRecord> latestRecords() {
  if (testNames.isEmpty()) {
   return new ArrayList<TestRecord>();
  }
  ArrayList<TestRecord> records = new ArrayList<TestRecord>(testNames.size());
  Date date = buildDates.get(0);
  for (String name : testNames) {
   String key = name + " (" + date.toString() + ")";
   TestRecord record = testsByKey.get(key);
   if (record != null) {
    records.add(record);
   }
  }
  return records;
 }

 /**
  * Rebuilds the table from scratch: buildResultsTable makes a new FilterableTable2 and model. The
  * old SearchPanel is removed before the new one is added, so the panel holds a single view. The
  * title compares visible test names with testsByKey.size(), which counts name-and-date records
  * rather than distinct tests.
  */
 private void refreshResults() {
  if (resultsView != null) {
   resultsPanel.remove(resultsView);
  }
  buildResultsTable();
  resultsPanel.add(resultsView = new SearchPanel(null) {
   {
    add(new ScrollPane(resultsTable));
   }

   @Override
   public FilterController getFilterController() {
    return resultsTable;
   }
  });
  frame.setTitle("Acme Test Tracker (showing " + visibleTestNames.size() + " out of " + testsByKey.size() + " tests)");
  resultsView.setSearchShown(true);
  resultsView.revalidate();
  resultsPanel.revalidate();
 }

 /**
  * Waits for the changelist thread so that changelists is complete, and leaves the tab empty when
  * nothing came back. Column widths are fitted in a later event, after the new model is installed,
  * and the description column gets a minimum width of 1000.
  */
 private void refreshChangelists() {
  try {
   if (perforceThread != null && perforceThread.isAlive()) {
    perforceThread.join();
   }
  } catch (Exception e) {
  }
  if (!CollectionUtils.isNotEmpty(changelists)) {
   return;
  }
  if (changelistView != null) {
   changelistPanel.remove(changelistView);
  }
  buildChangelistTable();
  changelistPanel.add(changelistView = new SearchPanel(null) {
   {
    add(new ScrollPane(changelistTable));
   }

   @Override
   public FilterController getFilterController() {
    return changelistTable;
   }
  });
  changelistView.setSearchShown(true);
  changelistView.revalidate();
  changelistPanel.revalidate();
  if (perforceThread.isAlive()) {
   try {
    perforceThread.join();
   } catch (Exception ex) {
    ex.printStackTrace();
   }
  }
  changelistTable.setModel(new ChangelistTableModel());
  SwingUtilities.invokeLater(new Runnable() {
   @Override
   public void run() {
    JTableUtils.fitAllColumnWidths(changelistTable);
    changelistTable.getColumnModel().getColumn(3).setMinWidth(1000);
   }
  });
 }

 /**
  * Applies the filters in two passes. The first pass keeps records whose tags, owner, build and
  * type are selected and, unless the last history option is chosen, whose date is not before the
  * cutoff; survivors are grouped by name in tests. The second pass checks status and then the
  * mismatches-only option, and fills the visible collections. The model is cleared first, so an
  * early return leaves an empty table.
  */
 private void rebuildTableModel() {
  resultsTable.setModel(new DefaultTableModel());
  if (tagFilter == null) {
   return;
  } else if (ownerFilter == null) {
   return;
  } else if (buildFilter == null) {
   return;
  } else if (typeFilter == null) {
   return;
  } else if (statusFilter == null) {
   return;
  } else if (matchFilter == null) {
   return;
  }
  HashMap<String, ArrayList<TestRecord>> tests = new HashMap<String, ArrayList<TestRecord>>(1000);
  HashMap<String, TestRecord> matches = new HashMap<String, TestRecord>(1000);
  columnDates.clear();
  columnLabels.clear();
  columnCounts.clear();
  visibleTestNames.clear();
  visibleRecordsByKey.clear();
  boolean crash = false, ie = false, tcl = false, pass = false, timeout = false;
  boolean robot = false, rdi = false;
  // The matching list has a single option, so all selected means that option is ticked.
  boolean matchOnly = matchFilter.isAllSelected();
  TestStatus status;
  long cutoffTime = computeCutoffTime();
  // The selected texts are turned into statuses through fromLabel. Texts it cannot match become
  // UNKNOWN, which sets none of the flags below.
  ArrayList<String> selected = statusFilter.getSelectedTexts(true);
  ArrayList<TestStatus> selectedStatus = new ArrayList<TestStatus>(selected.size());
  for (String option : selected) {
   selectedStatus.add(TestStatus.fromLabel(option));
  }

  for (TestStatus opt : selectedStatus) {
   switch (opt) {
    case CRASH:
     crash = true;
     break;
    case PASS:
     pass = true;
     break;
    case IE:
     ie = true;
     break;
    case TIMEOUT:
     timeout = true;
     break;
    case TCL:
     tcl = true;
     break;
    case ROBOT:
     robot = true;
     break;
    case RDI:
     rdi = true;
     break;
    default:
     break;
   }
  }
  ArrayList<String> tags = tagFilter.getSelectedTexts(true);
  ArrayList<String> owners = ownerFilter.getSelectedTexts(true);
  ArrayList<String> builds = buildFilter.getSelectedTexts(true);
  ArrayList<String> types = typeFilter.getSelectedTexts(true);
  boolean allTags = tagFilter.isAllSelected();
  // The last history item keeps every build, whatever the cutoff is.
  boolean allBuilds = historyFilter.getSelectedIndex() == historyFilter.getItemCount() - 1;
  for (TestRecord record : testsByKey.values()) {
   String key = record.key;
   boolean matched;
   // A record with tags needs at least one of them selected, compared as is and in lower case. An
   // untagged record passes only when every tag box is ticked.
   if (!record.tags.isEmpty()) {
    matched = false;
    for (String tag : tags) {
     if (record.tags.contains(tag) || record.tags.contains(tag.toLowerCase())) {
      matched = true;
      break;
     }
    }
   } else {
    if (allTags) {
     matched = true;
    } else {
     matched = false;
    }
   }
   if (!matched) {
    continue;
   }
   // A record without an owner passes the owner filter.
   if (StringUtils2.hasText(record.owner)) {
    matched = false;
    for (String owner : owners) {
     if (owner.equals(record.owner)) {
      matched = true;
      break;
     }
    }
   } else {
    matched = true;
   }
   if (!matched) {
    continue;
   }
   // The selected build texts are compared as whole strings with formatDate(record.date). A record
   // without a changelist passes.
   if (StringUtils2.hasText(record.changelist)) {
    matched = false;
    for (String build : builds) {
     if (build.equals(formatDate(record.date))) {
      matched = true;
      break;
     }
    }
   } else {
    matched = true;
   }
   if (!matched) {
    continue;
   }
   // A selected type text matches when it starts with the record's type, and the "Precommit" text
   // admits any precommit record.
   if (StringUtils2.hasText(record.type)) {
    matched = false;
    for (String type : types) {
     if (type.startsWith(record.type)) {
      matched = true;
      break;
     }
     if (type.equals("Precommit") && record.precommit) {
      matched = true;
      break;
     }
    }
   } else {
    matched = true;
   }
   if (!matched) {
    continue;
   }
   // Build dates are set to 20:00 by dateFromPath, and the cutoff is measured back from now.
   if (!allBuilds && record.date.getTime() < cutoffTime) {
    continue;
   }
   matches.put(key, record);
   addToMap(record, tests);
  }
  for (TestRecord record : matches.values()) {
   status = record.status;
   String key = record.key;
   String name = record.m_name;
   Date date = record.date;
   boolean matched = false;
   // An expected-fail PASS and a resource-missing TIMEOUT are always shown, whatever the status
   // boxes say.
   switch (status) {
    case CRASH:
     matched = crash;
     break;
    case PASS:
     if (record.expectedFail) {
      matched = true;
     } else {
      matched = pass;
     }
     break;
    case IE:
     matched = ie;
     break;
    case TIMEOUT:
     if (record.resourceMissing) {
      matched = true;
     } else {
      matched = timeout;
     }
     break;
    case TCL:
     matched = tcl;
     break;
    case ROBOT:
     matched = robot;
     break;
    case RDI:
     matched = rdi;
     break;
    default:
     matched = false;
     break;
   }
   // A record whose own status is not selected is still shown when any surviving record of the
   // same test has a selected status, is expected to fail or has a missing resource. At least one
   // status must be selected. One failing build therefore keeps the test's whole visible history.
   if (!matched) {
    for (TestRecord iter : tests.get(name)) {
     for (TestStatus opt : selectedStatus) {
      if (iter.status == opt) {
       matched = true;
       break;
      } else if (iter.expectedFail) {
       matched = true;
       break;
      } else if (iter.resourceMissing) {
       matched = true;
       break;
      }
     }
     if (matched) {
      break;
     }
    }
    if (!matched) {
     continue;
    }
   }
   // Keeps a test only when its surviving records do not all share one status. A test with a
   // single surviving record keeps its matched value, which is true at this point.
   if (matchOnly) {
    ArrayList<TestRecord> records = tests.get(name);
    if (records != null && records.size() > 1) {
     TestStatus matchStatus = records.get(0).status;
     matched = false;
     for (int s = 1; s < records.size(); s++) {
      if (records.get(s).status != matchStatus) {
       matched = true;
       break;
      }
     }
    }
    if (!matched) {
     continue;
    }
   }
   String recordLabel = recordLabel(record, true);
   String recordKey = buildLabelKey(record);
   visibleRecordsByKey.put(key, record);
   if (!visibleTestNames.contains(name)) {
    visibleTestNames.add(name);
   }
   if (!columnDates.contains(date)) {
    columnDates.add(date);
   }
   // The label and count bookkeeping mirrors loadTests, but uses the centred HTML form of the
   // label.
   if (!columnLabels.contains(recordLabel)) {
    columnLabels.add(recordLabel);
    columnCounts.put(recordKey, 1);
   } else {
    int oldCount = columnCounts.get(recordKey);
    columnCounts.put(recordKey, ++oldCount);
   }
  }
  // Each label gets a second header line with its record count: a label whose count is 12 gains
  // "<br>12 tests". The count is found by passing the label through plainLabelKey.
  ArrayList<String> oldBuildLabels = new ArrayList<String>(columnLabels);
  columnLabels.clear();
  for (String label : oldBuildLabels) {
   String key = plainLabelKey(label);
   columnLabels.add(label + "<br>" + columnCounts.get(key) + " tests");
  }
  Collections.sort(columnLabels, new NaturalOrderComparator());
  Collections.reverse(columnLabels);
  Clock.sortDescending(columnDates);
  Collections.sort(visibleTestNames);
  resultsTable.clearSelection();
  // A new model is needed because the column count follows columnLabels. Selection is cleared
  // first so that no stale row index survives the change.
  resultsTable.setModel(resultsModel = new ResultTableModel());
 }

 /**
  * Fills sdxIeRows when the path contains "sdx" and vivadoIeRows otherwise, starting from each
  * debug file; for the non-sdx directory, a txt file in the same folder replaces it. A file
  * becomes a row only when it has at least 800 characters and yields every field: user, version,
  * build date and id, timezone, numeric PID, OS and a non-empty preview. Any exception skips that
  * file with a warning.
  */
 private void loadIeFiles(final String path) throws IOException {
  final boolean isSdx = path.contains("sdx");
  if (isSdx) {
   sdxIeRows.clear();
  } else {
   vivadoIeRows.clear();
  }
  File topDir = new File(path);
  ArrayList<File> ieFiles = FileUtils3.listFiles(topDir, "debug");
  Charset charset = ToolUtils.getDefaultCharset();
  if (!isSdx) {
   ArrayList<File> txtFiles = FileUtils3.listFiles(topDir, "txt");
   for (int i = 0; i < ieFiles.size(); i++) {
    String dir1 = ieFiles.get(i).getParent();
    for (int j = 0; j < txtFiles.size(); j++) {
     if (dir1.equals(txtFiles.get(j).getParent())) {
      ieFiles.set(i, txtFiles.get(j));
      break;
     }
    }
   }
  }
  for (File curFile : ieFiles) {
   String ieFileText = null, buildId = null, timezoneKey = null;
   String osKey = null, canonicalPath = null, preview = null;
   Date buildDate = null;
   Integer pid;
   boolean isXsim = false;
   try {
    ieFileText = FileUtils3.readText(curFile, charset);
    if (!StringUtils2.hasText(ieFileText) || ieFileText.length() < 800) {
     continue;
    }
    String key1 = isSdx ? "# sdx v" : "# vivado v";
    // Only the first 800 characters are searched for the version header, after lower-casing and
    // removing a vendor word after "# ", so that the lower-case keys match.
    preview = ieFileText.substring(0, 800);
    preview = StringUtils2.replace(preview.toLowerCase(), "# xilinx ", "# ");
    canonicalPath = FileUtils3.canonicalPath(curFile);
    ArrayList<String> resources = StringUtils2.split(canonicalPath, "/");
    if (resources.size() < 4) {
     continue;
    }
    // The user is the third-last segment of the canonical path.
    String userKey = resources.get(resources.size() - 3);
    if (!StringUtils2.hasText(userKey)) {
     continue;
    }
    int versionStart = preview.indexOf(key1);
    if (versionStart == -1) {
     key1 = "# xsim v";
     versionStart = preview.indexOf(key1);
     if (versionStart == -1) {
      continue;
     }
     isXsim = true;
    }
    versionStart += key1.length();
    String versionText = preview.substring(versionStart);
    final int spaceIndex = versionText.indexOf(' ');
    if (spaceIndex == -1) {
     continue;
    }
    String versionKey = versionText.substring(0, spaceIndex).trim();
    if (!StringUtils2.hasText(versionKey)) {
     continue;
    }
    int versionDotCount = StringUtils2.countOccurrences(versionKey, ".");
    if (versionDotCount > 1) {
     int dotIndex = versionKey.lastIndexOf('.');
     if (dotIndex != -1) {
      versionKey = versionKey.substring(0, dotIndex);
     }
    }
    key1 = "# SW Build ";
    int lineStart = ieFileText.indexOf(key1);
    if (lineStart == -1) {
     key1 = "# SW Build: ";
     lineStart = ieFileText.indexOf(key1);
     if (lineStart == -1) {
      continue;
     }
    }
    // Skips the "# " so that the parsers see the line from "SW Build" on.
    lineStart += 2;
    String lineText = ieFileText.substring(lineStart);
    int lineEndIndex = lineText.indexOf('\n');
    if (lineEndIndex == -1) {
     continue;
    }
    lineText = lineText.substring(0, lineEndIndex).trim();
    buildDate = ToolUtils.parseDate(lineText);
    if (buildDate == null) {
     continue;
    }
    buildId = ToolUtils.parseBuildUser(lineText);
    if (!StringUtils2.hasText(buildId)) {
     continue;
    }
    key1 = "# Current time: ";
    lineStart = ieFileText.indexOf(key1);
    if (lineStart == -1) {
     continue;
    }
    lineText = ieFileText.substring(lineStart + 2);
    lineEndIndex = lineText.indexOf('\n');
    if (lineEndIndex == -1) {
     continue;
    }
    lineText = lineText.substring(0, lineEndIndex).trim();
    timezoneKey = DebugLog.parseReportTimeZone(lineText);
    if (!StringUtils2.hasText(timezoneKey)) {
     continue;
    }
    String pidKey = "# Process ID (PID): ";
    lineStart = ieFileText.indexOf(pidKey);
    if (lineStart == -1) {
     continue;
    }
    lineText = ieFileText.substring(lineStart + pidKey.length());
    lineEndIndex = lineText.indexOf('\n');
    if (lineEndIndex == -1) {
     continue;
    }
    String pidText = lineText.substring(0, lineEndIndex).trim();
    if (!StringUtils2.hasText(pidText) || !StringUtils2.isDigits(pidText)) {
     continue;
    }
    pid = Integer.parseInt(pidText);
    key1 = "# OS: ";
    lineStart = ieFileText.indexOf(key1);
    if (lineStart == -1) {
     continue;
    }
    lineText = ieFileText.substring(lineStart + key1.length());
    lineEndIndex = lineText.indexOf('\n');
    if (lineEndIndex == -1) {
     continue;
    }
    lineText = lineText.substring(0, lineEndIndex).trim();
    osKey = lineText;
    if (!StringUtils2.hasText(osKey)) {
     continue;
    }
    // The OS text is shortened to "Linux" or "Windows" when it names one of them and is long
    // enough. Shorter texts are kept as they are.
    if (osKey.contains("Ubuntu")) {
     osKey = "Linux";
    }
    if (osKey.length() > 15 && osKey.contains("Linux")) {
     osKey = "Linux";
    } else if (osKey.length() > 7 && osKey.contains("Windows")) {
     osKey = "Windows";
    }
    Integer.valueOf(Integer.parseInt(pidText));
    // The preview starts below the last dashed separator line: the rest of that line is skipped,
    // then 10 characters, then the rest of the line they fall in. At most 1400 characters are
    // kept, cut back to the last complete line.
    key1 = "#-------------";
    lineStart = ieFileText.lastIndexOf(key1);
    if (lineStart == -1) {
     continue;
    }
    lineText = ieFileText.substring(lineStart);
    lineEndIndex = lineText.indexOf('\n');
    if (lineEndIndex == -1) {
     continue;
    }
    lineText = lineText.substring(lineEndIndex + 10);
    lineEndIndex = lineText.indexOf('\n');
    if (lineEndIndex == -1) {
     continue;
    }
    lineText = lineText.substring(lineEndIndex + 1);
    if (!StringUtils2.hasText(lineText)) {
     continue;
    }
    preview = lineText.substring(0, Math.min(lineText.length(), 1400));
    if (!StringUtils2.hasText(preview) || preview.length() < 5) {
     continue;
    }
    lineEndIndex = preview.lastIndexOf('\n');
    if (lineEndIndex != -1) {
     preview = preview.substring(0, lineEndIndex);
    }
    ArrayList<Object> row = new ArrayList<Object>(10);
    row.add(userKey);
    row.add(buildDate);
    row.add(buildId);
    row.add(timezoneKey);
    row.add(versionKey);
    row.add(osKey);
    row.add(preview);
    row.add(canonicalPath);
    // A row equal to an earlier one in user, build date, build id and preview goes to the
    // duplicates list instead of the table rows.
    boolean isDuplicate = false;
    if (isSdx) {
     for (List<Object> row2 : sdxIeRows) {
      if (row2.get(0).equals(userKey) && row2.get(1).equals(buildDate) && row2.get(2).equals(buildId) && row2.get(6).equals(preview)) {
       sdxIeDuplicates.add(row);
       isDuplicate = true;
       break;
      }
     }
     if (isDuplicate) {
      continue;
     }
     sdxIeRows.add(row);
    } else {
     for (List<Object> row2 : vivadoIeRows) {
      if (row2.get(0).equals(userKey) && row2.get(1).equals(buildDate) && row2.get(2).equals(buildId) && row2.get(6).equals(preview)) {
       vivadoIeDuplicates.add(row);
       isDuplicate = true;
       break;
      }
     }
     if (isDuplicate) {
      continue;
     }
     vivadoIeRows.add(row);
    }
   } catch (Exception ex) {
    AppEnvironment.printLine("Tracker Warning: can't read: " + curFile.getAbsolutePath());
    continue;
   }
  }
  // DateRowComparator orders rows newest build date first.
  if (isSdx) {
   Collections.sort(sdxIeRows, new DateRowComparator());
  } else {
   Collections.sort(vivadoIeRows, new DateRowComparator());
  }
 }

 /**
  * The tab order is fixed: results at 0, changelists at 1 and the two IE tabs at 2 and 3. The
  * refresh button removes and adds tabs by these indices. Without input files the first IE tab is
  * selected. refreshChangelists and refreshIeTabs block until the background threads have
  * finished.
  */
 private void buildLayout() {
  contentPane = (JPanel) frame.getContentPane();
  contentPane.setLayout(new BorderLayout());
  contentPane.add(buildToolBar(), BorderLayout.NORTH);
  resultsPanel = new JPanel(new BorderLayout(0, 0));
  mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, buildFilterPanel(), resultsPanel);
  mainSplit.setDividerLocation(ComponentUtils.scaleFloat(AppEnvironment.isLinuxRun() ? 210.0F : 185.0F));
  changelistPanel = new JPanel(new BorderLayout(0, 0));
  vivadoIePanel = new JPanel(new BorderLayout(0, 0));
  sdxIePanel = new JPanel(new BorderLayout(0, 0));
  coverageHolder = new JPanel(new BorderLayout(0, 0));
  tabbedPane = new ResourceTabbedPane(1, null);
  tabbedPane.addTab("Test Results", Icons.DESIGN_SUMMARY.getIcon(), mainSplit);
  tabbedPane.addTab("Perforce Changes", Icons.PERFORCE.getIcon(), changelistPanel);
  tabbedPane.addTab("Vivado Logged IEs", Icons.ERROR.getIcon(), vivadoIePanel);
  tabbedPane.addTab("SDx Logged IEs", Icons.ERROR.getIcon(), sdxIePanel);
  if (!CollectionUtils.isNotEmpty(inputFiles)) {
   tabbedPane.setSelectedIndex(2);
  }
  contentPane.add(tabbedPane);
  refreshResults();
  refreshChangelists();
  refreshIeTabs();
  frame.setSize(ComponentUtils.scaledDimension(1400, 950));
  ComponentUtils.centerWindow(frame, true);
  ComponentUtils.bringToFrontOnEdt(frame, true, false);
  ToolTipManager manager = ToolTipManager.sharedInstance();
  // Long tooltips, such as the record details, stay up for 25 seconds.
  manager.setDismissDelay(25000); // 25 sec
 }

 private JToolBar buildToolBar() {
  JToolBar toolbar = new JToolBar();
  ResourceJideButton2 refreshButton = new ResourceJideButton2(Icons.REFRESH.getToolbarIcon(), "Refresh...", null);
  // Discards the three data tabs and their tables, restarts both background threads and adds the
  // tabs again. The rebuild joins those threads on the event thread, so the window waits until
  // they finish. Tabs are removed from the highest index down so that the remaining indices stay
  // valid.
  refreshButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent event) {
    SwingUtilities.invokeLater(new Runnable() {
     @Override
     public void run() {
      tabbedPane.removeTabAt(3);
      tabbedPane.removeTabAt(2);
      tabbedPane.removeTabAt(1);
      tabbedPane.revalidate();
      tabbedPane.repaint();
      if (changelistTable != null) {
       changelistTable.removeAll();
       changelistView.removeAll();
      }
      changelistPanel.removeAll();
      if (changelists != null) {
       changelists.clear();
      }
      perforceThread = null;
      changelistView = null;
      changelistTable = null;
      changelistPanel = null;
      ieThread = null;
      // refreshIeTabs creates both IE tables together, so one null check covers both sets.
      if (vivadoIeTable != null) {
       vivadoIeTable.removeAll();
       vivadoIeView.removeAll();
       vivadoIePanel.removeAll();
       vivadoIeRows.clear();
       vivadoIeDuplicates.clear();
       vivadoIeView = null;
       vivadoIePanel = null;
       vivadoIeTable = null;
       vivadoIeModel = null;

       sdxIeTable.removeAll();
       sdxIeView.removeAll();
       sdxIePanel.removeAll();
       sdxIeRows.clear();
       sdxIeDuplicates.clear();
       sdxIeView = null;
       sdxIePanel = null;
       sdxIeTable = null;
       sdxIeModel = null;
      }
      startPerforceThread2();
      startIeThread2();
      changelistPanel = new JPanel(new BorderLayout(0, 0));
      vivadoIePanel = new JPanel(new BorderLayout(0, 0));
      sdxIePanel = new JPanel(new BorderLayout(0, 0));
      tabbedPane.addTab("Perforce Changes", Icons.PERFORCE.getIcon(), changelistPanel);
      tabbedPane.addTab("Vivado Logged IEs", Icons.ERROR.getIcon(), vivadoIePanel);
      tabbedPane.addTab("SDx Logged IEs", Icons.ERROR.getIcon(), sdxIePanel);
      if (!CollectionUtils.isNotEmpty(inputFiles)) {
       tabbedPane.setSelectedIndex(2);
      }
      refreshChangelists();
      refreshIeTabs();
      tabbedPane.revalidate();
      tabbedPane.repaint();
     }
    });
   }
  });
  if (AppEnvironment.isLinuxRun()) {
   toolbar.add(refreshButton);
  }
  exportButton = new ResourceJideButton2(Icons.EXPORT_TO_XLS.getToolbarIcon(), "Export to Spreadsheet...", null);
  // resultsDir, when set, is the target file; otherwise a save dialog picks a path, and
  // withExtension ensures an .xls extension.
  exportButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent event) {
    SwingUtilities.invokeLater(new Runnable() {
     @Override
     public void run() {
      File file = resultsDir;
      if (file == null) {
       String location = FileDialogs.saveFile(frame, "Export to Spreadsheet", Collections.<ExtensionFileFilter> emptyList(),
         AppEnvironment.getUserDir());
       if (!StringUtils2.hasText(location)) {
        return;
       }
       file = new File(FileUtils3.withExtension(location, "xls"));
      }
      exportSpreadsheet(file);
     }
    });
   }
  });
  toolbar.add(exportButton);
  ResourceJideButton2 runButton = new ResourceJideButton2(Icons.RUN.getToolbarIcon(), "Run Selected Tests", null);
  runButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent event) {
    SwingUtilities.invokeLater(new Runnable() {
     @Override
     public void run() {
      AppEnvironment.showDialog("Feature in Development.", "Tracker");
     }
    });
   }
  });
  toolbar.add(runButton);
  ResourceJideButton2 coverageButton = new ResourceJideButton2(Icons.RUN_WASSO32.getIcon(), "Test Coverage", null);
  coverageButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent event) {
    SwingUtilities.invokeLater(new Runnable() {
     @Override
     public void run() {
      promptCoverageScan();
     }
    });
   }
  });
  toolbar.add(coverageButton);
  ResourceJideButton2 captureButton = new ResourceJideButton2(Icons.SCREEN_CAPTURE.getToolbarIcon(), "Take a Screen Capture...", null);
  // The capture runs in a further queued event, so it is taken after the file dialog has closed.
  captureButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent event) {
    SwingUtilities.invokeLater(new Runnable() {
     @Override
     public void run() {
      ExtensionFileFilter filter = FileFilters.pngFilter();
      String location = FileDialogs.saveFile(frame, "Screen Capture", Arrays.asList(new ExtensionFileFilter[] { filter }),
        AppEnvironment.getUserDir());
      if (!StringUtils2.hasText(location)) {
       return;
      }
      SwingUtilities.invokeLater(new Runnable() {
       @Override
       public void run() {
        ComponentUtils.captureWindow(frame, FileUtils3.withExtension(location, "png"));
       }
      });
     }
    });
   }
  });
  toolbar.add(captureButton);
  ResourceJideButton2 closeButton = new ResourceJideButton2(Icons.EXIT.getToolbarIcon(), "Exit Tracker", null);
  closeButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent event) {
    SwingUtilities.invokeLater(new Runnable() {
     @Override
     public void run() {
      closeTracker();
     }
    });
   }
  });
  toolbar.add(closeButton);
  return toolbar;
 }

 /**
  * Creates a fresh table. Model column 0, the test name, uses the default renderer, set below to a
  * left-aligned NumberCellRenderer2, and every other column uses ResultCellRenderer. A build
  * cell's tooltip is its record's detail HTML. With no columns, because the filters are not ready
  * yet, styling is skipped. Column 1 and each build column are later clamped to a platform-scaled
  * width range.
  */
 private void buildResultsTable() {
  boolean searchShown;
  searchShown = resultsTable != null;
  resultsTable = new FilterableTable2(null) {
   private final ResultCellRenderer cellRenderer = new ResultCellRenderer();

   @Override
   public TableCellRenderer getCellRenderer(int row, int column) {
    if (TestTracker.this.modelColumn(column) == 0) {
     return super.getCellRenderer(row, column);
    }
    return cellRenderer;
   }

   @Override
   public String getToolTipText(MouseEvent event) {
    TestRecord record = recordAtPoint(event);
    if (record == null) {
     return super.getToolTipText(event);
    }
    return record.buildDetailHtml();
   }
  };
  resultsTable.setSortable(true);
  resultsTable.setRowSelectionAllowed(true);
  resultsTable.setColumnSelectionAllowed(false);
  resultsTable.setColumnResizable(true);
  resultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  resultsTable.getTableHeader().setReorderingAllowed(false);
  rebuildTableModel();
  if (resultsTable.getColumnCount() == 0) {
   return;
  }
  DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) resultsTable.getTableHeader().getDefaultRenderer();
  renderer.setHorizontalAlignment(SwingConstants.CENTER);
  TableColumn column = resultsTable.getColumnModel().getColumn(0);
  NumberCellRenderer2 numberRenderer = new NumberCellRenderer2();
  numberRenderer.setAlignment(Alignment.LEFT);
  column.setCellRenderer(numberRenderer);
  SwingUtilities.invokeLater(new Runnable() {
   @Override
   public void run() {
    JTableUtils.fitAllColumnWidths(resultsTable);
    int minColWidth = ComponentUtils.scaleFloat(AppEnvironment.isLinuxRun() ? 140.0F : 110.0F);
    int maxColWidth = ComponentUtils.scaleFloat(AppEnvironment.isLinuxRun() ? 160.0F : 120.0F);
    if (resultsTable.getColumnModel().getColumnCount() > 1) {
     TableColumn column = resultsTable.getColumnModel().getColumn(1);
     column.setMinWidth(minColWidth);
     column.setMaxWidth(maxColWidth);
     // Build columns start at view index 5, since the table header does not allow reordering.
     for (int c = 0; c < columnLabels.size(); c++) {
      column = resultsTable.getColumnModel().getColumn(c + 5);
      column.setMinWidth(minColWidth);
      column.setMaxWidth(maxColWidth);
     }
    }
   }
  });
 }

 /**
  * Header clicks on the first column open a popup with a copy item. The table is sortable,
  * single-select and has no filter row.
  */
 private void buildChangelistTable() {
  changelistTable = new FilterableTable2(null) {
   @Override
   protected void onHeaderClick(MouseEvent event) {
    super.onHeaderClick(event);
    final Point point = event.getPoint();
    rowAtPoint(point);
    int column = columnAtPoint(point);
    if (column == 0 && TestTracker.this.modelColumn(column) == 0) {
     ResourcePopupMenu popup = new ResourcePopupMenu();
     ResourceMenuItem copyItem = new ResourceMenuItem("Copy to clipboard", null);
     popup.add(copyItem);
     copyItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
      }
     });
     popup.show((Component) event.getSource(), event.getX(), event.getY());
     return;
    }
   }
  };
  changelistTable.setSortable(true);
  changelistTable.setRowSelectionAllowed(true);
  changelistTable.setColumnSelectionAllowed(false);
  changelistTable.setColumnResizable(true);
  changelistTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  changelistTable.setFilterRowVisible(false);
 }

 /**
  * Builds the filter check boxes from the loaded data before any table exists. A status count is
  * the number of distinct test names: tests in the newest build with that status, plus tests with
  * that status in any other record. The tag and owner loops share one keys list, so each test is
  * counted under only the first tag or owner, in sorted order, that it has.
  */
 private LabeledPanel buildFilterPanel() {
  JPanel panel = new JPanel(new VerticalLayout(10));
  panel.setBorder(ComponentUtils.createEmptyInsetsBorder(4, 2, 2, 2));
  ArrayList<TestRecord> records = latestRecords();
  final Collection<TestRecord> allRecords = testsByKey.values();
  String key;
  int count = 0, precommitCount = 0, sdxCount = 0, robotCount = 0, tclCount = 0;
  ArrayList<String> keys = new ArrayList<String>(testNames.size());
  ArrayList<String> labels = new ArrayList<String>(10);
  for (TestStatus status : TestStatus.values()) {
   if (status == TestStatus.UNKNOWN) {
    continue;
   }
   count = 0;
   keys.clear();
   for (TestRecord record : records) {
    if (record.status.equals(status)) {
     keys.add(record.m_name);
     count++;
    }
   }
   for (TestRecord record : allRecords) {
    if (!record.status.equals(status)) {
     continue;
    }
    if (keys.contains(record.m_name)) {
     continue;
    }
    keys.add(record.m_name);
    count++;
   }
   labels.add("<html>" + status + " <font color=gray>(" + count + ")");
  }
  // There are always eight status entries, one for each status except UNKNOWN, so
  // buildCheckboxFilter never returns null here.
  Pair2<ResourceCheckBoxList, JPanel> pair = buildCheckboxFilter("Status", labels, true, true);
  statusFilter = pair.getFirst();

  // The Pass entry starts unticked, so the first view hides passing results.
  statusFilter.setItemSelected("Pass", false);
  panel.add(pair.getSecond());
  ArrayList<String> matchOptions = new ArrayList<String>(1);
  matchOptions.add("Show mismatches only");
  pair = buildCheckboxFilter("Matching", matchOptions, false, true);
  matchFilter = pair.getFirst();
  // The mismatches-only option starts off.
  matchFilter.deselectValue("Show mismatches only");
  panel.add(pair.getSecond());
  labels = new ArrayList<String>(10);
  keys.clear();
  for (String tag : tags) {
   count = 0;
   for (TestRecord record : allRecords) {
    if (keys.contains(record.m_name)) {
     continue;
    }
    for (String recordTag : record.tags) {
     if (recordTag.equals(tag)) {
      count++;
      keys.add(record.m_name);
      break;
     }
    }
   }
   if (count > 0) {
    labels.add("<html>" + tag + " <font color=gray>(" + count + ")");
   }
  }
  pair = buildCheckboxFilter("Tag", labels, true, true);
  if (pair != null) {
   tagFilter = pair.getFirst();
   panel.add(pair.getSecond());
  }
  keys.clear();
  labels = new ArrayList<String>(owners.size());
  for (String owner : owners) {
   count = 0;
   for (TestRecord record : allRecords) {
    if (!record.owner.equals(owner)) {
     continue;
    }
    if (keys.contains(record.m_name)) {
     continue;
    }
    count++;
    keys.add(record.m_name);
   }
   if (count > 0) {
    labels.add("<html>" + owner + " <font color=gray>(" + count + ")");
   }
  }

  pair = buildCheckboxFilter("Owner", labels, true, true);
  if (pair != null) {
   ownerFilter = pair.getFirst();
   panel.add(pair.getSecond());
  }
  // Build entries show their record count in square brackets and are passed to buildCheckboxFilter
  // with isSelected false, so this list gets no All box.
  labels = new ArrayList<String>(buildLabels.size());
  for (String label : buildLabels) {
   key = plainLabelKey(label);
   labels.add(label + " [" + buildCounts.get(key).intValue() + "]");
  }
  pair = buildCheckboxFilter("Build", labels, true, false);
  if (pair != null) {
   buildFilter = pair.getFirst();
   panel.add(pair.getSecond());
  }

  // Each test is counted once, from the first of its records met in map order. A type other than
  // SDx or Tcl counts as Robot, and precommit is counted on top of the type.
  keys.clear();
  for (TestRecord record : allRecords) {
   if (keys.contains(record.m_name)) {
    continue;
   }
   if (record.type.equalsIgnoreCase("SDx")) {
    sdxCount++;
   } else if (record.type.equalsIgnoreCase("Tcl")) {
    tclCount++;
   } else {
    robotCount++;
   }

   if (record.precommit) {
    precommitCount++;
   }
   keys.add(record.m_name);
  }
  labels = new ArrayList<String>(3);
  labels.add("<html>Tcl<font color=gray> (" + tclCount + ")");
  labels.add("<html>Robot<font color=gray> (" + robotCount + ")");
  labels.add("<html>SDx<font color=gray> (" + sdxCount + ")");
  labels.add("<html>Precommit<font color=gray> (" + precommitCount + ")");

  pair = buildCheckboxFilter("Type", labels, true, true);
  typeFilter = pair.getFirst();
  panel.add(pair.getSecond());

  // The last history option, which keeps every build, is selected at start.
  Pair2<ResourceComboBox, JPanel> pair2 = buildComboFilter("History", TrackerConstants.TIME_RANGE_OPTIONS,
    TrackerConstants.TIME_RANGE_OPTIONS.size() - 1);
  historyFilter = pair2.getFirst();
  panel.add(pair2.getSecond());

  ScrollPane scroller = null;
  LabeledPanel lp = new LabeledPanel("Filter", scroller = new ScrollPane(panel));
  scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
  final ResourceJideButton hideButton = new ResourceJideButton(Icons.HIDE.getSmallIcon(), "Hide Filter", null);
  hideButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent e) {
    // The icon is compared by identity to tell which state the button is in, so
    // Icons.HIDE.getSmallIcon must return the same instance on each call.
    if (hideButton.getIcon() == Icons.HIDE.getSmallIcon()) {
     mainSplit.setDividerLocation(0);
     hideButton.setIcon(Icons.SHOW.getSmallIcon());
     hideButton.setToolTipText("Show Filter");
    } else {
     mainSplit.setDividerLocation(ComponentUtils.scaleFloat(AppEnvironment.isLinuxRun() ? 210.0F : 180.0F));
     hideButton.setIcon(Icons.HIDE.getSmallIcon());
     hideButton.setToolTipText("Hide Filter");
    }
   }
  });
  lp.setRightDecoration(hideButton);
  return lp;
 }

 /**
  * Returns null for an empty list, so the status and type filters, which always have entries, skip
  * the null check. HTML labels ending in ")" are sorted by the count in their last parentheses and
  * then reversed, so the largest count comes first. The list shows between 1 and 8 rows.
  */
 private Pair2<ResourceCheckBoxList, JPanel> buildCheckboxFilter(String title, List<String> buttons, boolean isSelected, boolean alphaSort) {
  final ResourceCheckBox allRadio = new ResourceCheckBox("All", null);
  if (buttons.isEmpty()) {
   return null;
  }
  if (alphaSort && buttons.get(0).contains("<html>")) {
   if (buttons.get(0).endsWith(")")) {
    Collections.sort(buttons, new LabelComparator());
    Collections.reverse(buttons);
   }
  }
  final ResourceCheckBoxList list = new ResourceCheckBoxList(buttons.toArray(), null) {
   @Override
   public Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();
    size.width = 130;
    return size;
   }
  };
  list.setVisibleRowCount(Math.max(1, Math.min(8, buttons.size())));
  list.setClickInCheckBoxOnly(false);
  list.selectAll();
  list.getCheckBoxListSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  // Changes are ignored until the frame is showing and the result table has columns, so the
  // selectAll calls during setup do not rebuild anything. After that, each change rebuilds the
  // results in a later event and sets the All box to match the list.
  list.getCheckBoxListSelectionModel().addListSelectionListener(new ListSelectionListener() {
   @Override
   public void valueChanged(ListSelectionEvent e) {
    if (!frame.isShowing()) {
     return;
    } else if (resultsTable == null || resultsTable.getColumnModel().getColumnCount() == 0) {
     return;
    }
    SwingUtilities.invokeLater(new Runnable() {
     @Override
     public void run() {
      refreshResults();
      // check box states: 0 = none, 1 = all, 2 = partial
      if (list.isNoneSelected()) {
       allRadio.setState(0);
      } else if (list.isAllSelected()) {
       allRadio.setState(1);
      } else {
       allRadio.setState(2);
      }
      JTableUtils.installAutoResize(resultsTable);
     }
    });
   }
  });
  // State 1 selects everything and state 0 selects nothing. From the partial state, a click clears
  // the list when anything is selected and otherwise selects everything, setting the box to match.
  allRadio.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent actionEvent) {
    allRadio.setCursor(ComponentUtils.WAIT_CURSOR);
    SwingUtilities.invokeLater(new Runnable() {
     @Override
     public void run() {
      if (allRadio.getState() == 1) {
       list.selectAll();
      } else if (allRadio.getState() == 0) {
       list.selectNone();
      } else {
       if (list.isAnySelected()) {
        list.selectNone();
        allRadio.setState(0);
       } else {
        list.selectAll();
        allRadio.setState(1);
       }
      }
      allRadio.setCursor(ComponentUtils.DEFAULT_CURSOR);
     }
    });
   }
  });
  JPanel radioPanel = new JPanel(new VerticalLayout(0));
  if (isSelected) {
   radioPanel.add(allRadio);
  }
  radioPanel.add(new ScrollPane(list));
  radioPanel.setBorder(ComponentUtils.createLineBorderTitle(title));
  return new Pair2<ResourceCheckBoxList, JPanel>(list, radioPanel);
 }

 /**
  * Builds a radio-button group in a FormPanel, with the button at index preselected. Each click
  * rebuilds the results in a later event and shows a wait cursor meanwhile.
  */
 private Pair2<ResourceRadioButton[], JPanel> buildButtonFilter(final String title, List<String> buttons, int index) {
  FormPanel radioPanel = new FormPanel(title) {
   @Override
   public Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();
    size.width -= 20;
    return size;
   }
  };
  final ResourceRadioButton[] buttonGroup = radioPanel.addRadioGroup(0, 0, 1, null, buttons.toArray(), null, index, false, true);
  for (final ResourceRadioButton button : buttonGroup) {
   button.addActionListener(new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent e) {
     button.setCursor(ComponentUtils.WAIT_CURSOR);
     SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
       refreshResults();
       button.setCursor(ComponentUtils.DEFAULT_CURSOR);
      }
     });
    }
   });
  }
  return new Pair2<ResourceRadioButton[], JPanel>(buttonGroup, radioPanel);
 }

 /**
  * Selecting the initial index fires the listener, but the listener returns early because the
  * frame is not showing yet.
  */
 private Pair2<ResourceComboBox, JPanel> buildComboFilter(String title, List<String> buttons, int index) {
  FormPanel selectPanel = new FormPanel(false) {
   @Override
   public Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();
    size.width -= 20;
    return size;
   }
  };
  selectPanel.setBorder(ComponentUtils.createLineBorderTitle(title));
  final ResourceComboBox comboBox = selectPanel.addComboBoxWithLabel(0, 0, null, null, buttons.iterator(), false, true);
  comboBox.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent actionEvent) {
    if (!frame.isShowing()) {
     return;
    } else if (resultsTable == null || resultsTable.getColumnModel().getColumnCount() == 0) {
     return;
    }
    comboBox.setCursor(ComponentUtils.WAIT_CURSOR);
    SwingUtilities.invokeLater(new Runnable() {
     @Override
     public void run() {
      refreshResults();
      comboBox.setCursor(ComponentUtils.DEFAULT_CURSOR);
     }
    });
   }
  });
  comboBox.setSelectedIndex(index);
  return new Pair2<ResourceComboBox, JPanel>(comboBox, selectPanel);
 }

 /**
  * Matches the combo texts exactly. "The Past Day" reaches back one and a half days, that is 36
  * hours, and the other options reach back 2, 3, 7 or 14 days. Any other text gives 0, which lets
  * every record through.
  */
 private long computeCutoffTime() {
  switch (historyFilter.getSelectedText()) {
   case "The Past Day":
    return Clock.now() - (TimeUnit.DAYS.toMillis(1) + (TimeUnit.DAYS.toMillis(1)) / 2);
   case "The Past Two Days":
    return Clock.now() - TimeUnit.DAYS.toMillis(2);
   case "The Past Three Days":
    return Clock.now() - TimeUnit.DAYS.toMillis(3);
   case "The Past Week":
    return Clock.now() - TimeUnit.DAYS.toMillis(7);
   case "The Past Two Weeks":
    return Clock.now() - TimeUnit.DAYS.toMillis(14);
   default:
    return 0;
  }
 }

 private boolean containsYear(String text) {
  for (String year : TrackerConstants.YEARS) {
   if (text.contains(year)) {
    return true;
   }
  }
  return false;
 }

 /**
  * Returns the first path segment that contains a year from TrackerConstants.YEARS and exactly
  * three underscores, or null when there is none.
  */
 private String findDateToken(String pathText) {
  if (!StringUtils2.hasText(pathText)) {
   return null;
  }
  for (String token : StringUtils2.split(pathText, "/")) {
   if (!containsYear(token)) {
    continue;
   }
   if (StringUtils2.countChar(token, '_') != 3) {
    continue;
   }
   return token;
  }
  return null;
 }

 private String formatDate(Date date) {
  return Clock.format(date, false, false, false);
 }

 /**
  * The HTML form centres the text for the table header. The plain form matches what loadTests
  * stores in buildLabels.
  */
 private String recordLabel(TestRecord record, boolean toHtml) {
  if (toHtml) {
   return "<html><center>" + formatDate(record.date) + "<font color=gray> (" + record.changelist + ")</font color>";
  }
  return "<html>" + formatDate(record.date) + " <font color=gray>(" + record.changelist + ")";
 }

 /**
  * Formatted date plus changelist, with no separator. It keys buildCounts and columnCounts.
  */
 private String buildLabelKey(TestRecord record) {
  return formatDate(record.date) + record.changelist;
 }

 private String plainLabelKey(String label) {
  label = TextFormatter.add(label);
  label = StringUtils2.stripTags(label);
  return StringUtils2.compact(label);
 }

 private String plainLabel(String label) {
  label = TextFormatter.add(label);
  return StringUtils2.htmlToText(label).trim();
 }

 /**
  * Returns the text inside the last parentheses when the plain text ends with ")", and the label
  * unchanged otherwise. For example, "Crash (12)" gives "12".
  */
 private String extractParenthesized(String label) {
  String text = TextFormatter.add(label).trim();
  if (!text.endsWith(")")) {
   return label;
  }
  int start = text.lastIndexOf('('), end = text.lastIndexOf(')');
  if (start > end) {
   return label;
  }
  return text.substring(start + 1, end);
 }

 /**
  * Writes the current view rather than all the data: a header row of Test, Owner, Type, Tags and
  * the plain column labels, then one row per visible test with one cell per visible build date.
  * Cell text uses the same suffix checks as the table. PASS cells share one style, and every other
  * cell gets its status style plus a hyperlink to the test directory. Write failures are logged,
  * not thrown.
  */
 final void exportSpreadsheet(File file) {
  final HSSFWorkbook workbook = new HSSFWorkbook();
  HSSFSheet sheet = workbook.createSheet("Tracker");
  HSSFRow row = sheet.createRow(0);
  HSSFCell cell = row.createCell(0, CellType.STRING);
  cell.setCellValue("Test");
  cell.setCellStyle(headerStyle(workbook, true));
  cell = row.createCell(1, CellType.STRING);
  cell.setCellValue("Owner");
  cell.setCellStyle(headerStyle(workbook, true));
  cell = row.createCell(2, CellType.STRING);
  cell.setCellValue("Type");
  cell.setCellStyle(headerStyle(workbook, true));
  cell = row.createCell(3, CellType.STRING);
  cell.setCellValue("Tags");
  cell.setCellStyle(headerStyle(workbook, true));
  TestRecord record;
  ArrayList<String> tags;
  StringBuilder tagText;
  HSSFCellStyle passStyle = passStyle(workbook);
  HSSFCellStyle centeredStyle = headerStyle(workbook, false);
  statusStyles.clear();
  // Build columns start at column 4 here, not 5 as in the table, because the export has no Level
  // column.
  for (int c = 0; c < columnLabels.size(); c++) {
   cell = row.createCell(c + 4, CellType.STRING);
   cell.setCellValue(plainLabel(columnLabels.get(c)));
   cell.setCellStyle(headerStyle(workbook, true));
  }
  for (int r = 0; r < visibleTestNames.size(); r++) {
   String name = visibleTestNames.get(r);
   row = sheet.createRow(r + 1);
   cell = row.createCell(0, CellType.STRING);
   cell.setCellValue(name);
   cell = row.createCell(1, CellType.STRING);
   cell.setCellStyle(centeredStyle);
   cell.setCellValue(ownerAt(r));
   cell = row.createCell(2, CellType.STRING);
   cell.setCellStyle(centeredStyle);
   cell.setCellValue(typeAt(r));
   cell = row.createCell(3, CellType.STRING);
   cell.setCellStyle(centeredStyle);
   // Tags come from the newest record of the test, without their "GUI_" prefix, and are joined
   // with ", ".
   tags = tagList(r, true, true);
   if (!CollectionUtils.isEmpty(tags)) {
    tagText = new StringBuilder(30);
    for (int i = 0; i < tags.size(); i++) {
     tagText.append(tags.get(i));
     if (i + 1 < tags.size()) {
      tagText.append(", ");
     }
    }
    cell.setCellValue(tagText.toString());
   }
   for (int c = 0; c < columnDates.size(); c++) {
    record = findRecord(name, columnDates.get(c));
    if (record == null) {
     // A test with no record for a build gets a blank cell, so the columns stay aligned.
     cell = row.createCell(c + 4, CellType.BLANK);
     continue;
    }
    cell = row.createCell(c + 4, CellType.STRING);
    if (record.resourceMissing) {
     cell.setCellValue(record.status.toString() + " (RM)");
    } else if (record.expectedFail) {
     if (record.status == TestStatus.PASS) {
      cell.setCellValue("PASS (EXFL)");
     } else {
      cell.setCellValue(record.status.toString() + " (EXFL)");
     }
    } else if (record.hang) {
     cell.setCellValue("Hang");
    } else if (record.passedOnRetry) {
     cell.setCellValue(record.status.toString() + " (Pass)");
    } else {
     cell.setCellValue(record.status.toString());
    }
    // PASS cells share one style. Every other cell gets the shared style of its status, with a
    // hyperlink.
    switch (record.status) {
     case PASS:
      cell.setCellStyle(passStyle);
      break;
     default:
      applyStatusStyle(record, cell, workbook);
      break;
    }
   }
  }
  // Only the name and tag columns are auto-sized. The status columns keep their default width.
  sheet.autoSizeColumn(0);
  sheet.autoSizeColumn(3);
  try (FileOutputStream stream = new FileOutputStream(file)) {
   workbook.write(stream);
  } catch (Exception ex) {
   AppEnvironment.logException(ex);
  }
 }

 private void exportPlaceholder(File file) {
 }

 /**
  * Every call creates a new style in the workbook, optionally with a new bold font, and centres
  * the text.
  */
 private HSSFCellStyle headerStyle(HSSFWorkbook workbook, boolean bold) {
  HSSFCellStyle style = workbook.createCellStyle();
  style.setAlignment(HorizontalAlignment.CENTER);
  if (bold) {
   HSSFFont font = workbook.createFont();
   font.setBold(true);
   style.setFont(font);
  }
  return style;
 }

 /**
  * Built once per export and shared by every PASS cell, using PASS's fill and font colour indices
  * with a solid fill.
  */
 private HSSFCellStyle passStyle(HSSFWorkbook workbook) {
  HSSFCellStyle style = workbook.createCellStyle();
  HSSFFont font = workbook.createFont();
  font.setColor(TestStatus.PASS.excelFontColor);
  style.setFillForegroundColor(TestStatus.PASS.excelFillColor);
  style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
  style.setAlignment(HorizontalAlignment.CENTER);
  style.setFont(font);
  return style;
 }

 /**
  * Creates the status style once per export and caches it in statusStyles. The font is underlined
  * because the cell gets a hyperlink, and CRASH, IE and TCL are bold. The link points at the
  * record's test directory.
  */
 private void applyStatusStyle(TestRecord record, HSSFCell cell, HSSFWorkbook workbook) {
  HSSFCellStyle cellStyle = statusStyles.get(record.status);
  if (cellStyle == null) {
   cellStyle = workbook.createCellStyle();
   HSSFFont font = workbook.createFont();
   cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
   cellStyle.setAlignment(HorizontalAlignment.CENTER);
   cellStyle.setFillForegroundColor(record.status.excelFillColor);
   cellStyle.setFillBackgroundColor(record.status.excelFillColor);
   font.setUnderline((byte) 1);
   font.setColor(record.status.excelFontColor);
   switch (record.status) {
    case CRASH:
    case IE:
    case TCL:
     font.setBold(true);
     break;
    default:
     font.setBold(false);
     break;
   }
   cellStyle.setFont(font);
   statusStyles.put(record.status, cellStyle);
  }
  HSSFHyperlink link = workbook.getCreationHelper().createHyperlink(HyperlinkType.URL);
  link.setAddress("file:///" + record.file);
  cell.setHyperlink(link);
  cell.setCellStyle(cellStyle);
 }

 /**
  * Runs a low-priority thread that polls progressPercent every 100 ms and forwards it to a
  * ProgressState. Until loadTests sets a message, the thread advances its own percentage by 1
  * every 1.5 s, up to 99. When loading ends it shows a final message for 2 seconds, completes the
  * progress, which closes the dialog, and shows the frame on the event thread unless no tests were
  * loaded.
  */
 private void startLoadingDialog() {
  progressPercent = 1;
  Runnable loadRunnable = new Runnable() {
   @Override
   public void run() {
    final ProgressState progress = new ProgressState(100);
    // ProgressTimerListener opens the dialog only when the work is still running 500 ms after it
    // started.
    progress.setListener(new ProgressTimerListener(progress));
    progress.start2("Retrieving files. Please wait...");
    long step = Clock.now();
    int retrievePercent = progressPercent;
    try {
     while (progressPercent < 100) {
      if (StringUtils2.hasText(progressMessage)) {
       progress.update(progressMessage, progressPercent);
      } else {
       if (Clock.now() - step > 1500) {
        Thread.yield();
        step = Clock.now();
        retrievePercent = Math.min(99, retrievePercent + 1);
        progress.update("Retrieving files. Please wait...", retrievePercent);
       }
      }
      try {
       Thread.sleep(100);
      } catch (Exception ex) {
       break;
      }
     }
     try {
      Thread.yield();
      progress.update("Loading GUI. Please wait...", 99);
      Thread.sleep(2000);
     } catch (Exception ex) {
      // quiet
     }
    } finally {
     // Completing the progress makes ProgressDialog dispose itself. This runs even when the sleep
     // is interrupted.
     if (progress.getDone() != progress.getTotal()) {
      progress.update(null, progress.getTotal());
     }
     SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
       if (testsByKey.isEmpty()) {
        return;
       }
       ComponentUtils.bringToFrontOnEdt(frame, true, false);
       frame.setVisible(true);
      }
     });
    }
   }
  };
  Thread loadThread = new Thread(loadRunnable);
  loadThread.setPriority(Thread.MIN_PRIORITY);
  loadThread.start();
 }

 /**
  * Drops rows whose lower-cased description mentions regression, test, tracker or robot. Indices
  * are removed from the end so that the indices still to be removed stay valid.
  */
 private void startPerforceThread2() {
  perforceThread = new Thread("Perforce Changes Thread") {
   @Override
   public void run() {
    changelists = ToolUtils.getDefaultChanges();
    if (!CollectionUtils.isNotEmpty(changelists)) {
     return;
    }
    String description;
    List<Integer> badRows = new ArrayList<Integer>();
    for (int r = 0; r < changelists.size(); r++) {
     description = changelists.get(r).get(3).toLowerCase();
     if (description.contains("regression") || description.contains("test") || description.contains("tracker")
       || description.contains("robot")) {
      badRows.add(r);
     }
    }
    if (badRows.isEmpty()) {
     return;
    }
    for (int r = badRows.size() - 1; r >= 0; r--) {
     changelists.remove(badRows.get(r).intValue());
    }
   }
  };
  perforceThread.setPriority(Thread.MIN_PRIORITY);
  perforceThread.start();
 }

 /**
  * Both directories are loaded in one try block, so an exception from the first one also skips the
  * second.
  */
 private void startIeThread2() {
  ieThread = new Thread("Logged IEs Thread") {
   @Override
   public void run() {
    try {
     loadIeFiles("/proj/xsjdent/Gui_Results_Database/HEAD/IEs/vivado");
     loadIeFiles("/proj/xsjdent/Gui_Results_Database/HEAD/IEs/sdx");
    } catch (Exception ex) {
     ex.printStackTrace();
    }
   }
  };
  ieThread.setPriority(Thread.MIN_PRIORITY);
  ieThread.start();
 }

 /**
  * Wraps a new CoverageTreePanel in a searchable view and adds a command bar with Expand All and
  * Collapse All buttons. Creating the panel also replaces coverageModel and coverageTable.
  */
 private JPanel buildCoverageTab() {
  if (coverageView != null) {
   coverageHolder.remove(coverageView);
  }
  coverageTreePanel = new CoverageTreePanel();
  coveragePanel = new JPanel(new BorderLayout());
  coveragePanel.add(coverageView = new SearchPanel(null) {
   {
    add(coverageTreePanel);
   }

   @Override
   public FilterController getFilterController() {
    return coverageTreePanel.getTable3();
   }
  });
  coverageView.setSearchShown(true);
  CommandBar commandBar = new CommandBar();
  commandBar.setLayout(new ToolBarLayout());
  commandBar.setStretch(true);
  commandBar.setChevronAlwaysVisible(false);
  ResourceJideButton expandButton = new ResourceJideButton(Icons.EXPAND.getSmallIcon(), "Expand All", null);
  expandButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent event) {
    coverageTable.expandAll();
   }
  });
  commandBar.add(expandButton);
  ResourceJideButton collapseButton = new ResourceJideButton(Icons.COLLAPSE.getSmallIcon(), "Collapse All", null);
  collapseButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent event) {
    coverageTable.collapseAll();
   }
  });
  commandBar.add(collapseButton);
  coveragePanel.add(commandBar, BorderLayout.WEST);
  return coveragePanel;
 }

 /**
  * Asks for a root directory, which is prefilled for internal builds, and returns if the dialog is
  * cancelled. The scan reads the "src" and "regression" folders under the resolved path.
  */
 private void promptCoverageScan() {
  String userDir = AppEnvironment.getUserDir();
  if (isInternalBuild) {
   userDir = AppEnvironment.isWindows() ? "c:/cygwin/home/devuser/w7/HEAD" : "/wrk/hdstaff/devuser/work1/HEAD";
  }
  final FilePathField headField = new FilePathField(frame, "HEAD", userDir, false, true, null);
  StandardDialog2 headDialog = new StandardDialog2(frame, "Tracker") {
   {
    init();
   }

   @Override
   protected String getTitleText() {
    return "Please specify HEAD location.";
   }

   @Override
   protected Component createBodyComponent() {
    FormPanel panel = new FormPanel();

    int column = 0, row = 0;
    panel.addLabel(column, row, "HEAD:");
    panel.addComponentRow(1, row++, headField, true);
    return panel;
   }
  };
  headDialog.setPreferredWidth(ComponentUtils.scaleFloat(450.0F));
  headDialog.showCentered();
  if (headDialog.isCancelled()) {
   return;
  }
  // The processing dialog is modal, so it is shown through invokeLater. The worker starts just
  // before it is shown and hides it on the event thread when done or on error.
  final ProcessingDialog processing = new ProcessingDialog("Processing Source and Test Files. May take up to 5 mins. Please wait...");
  final Thread loadTestFilesThread = new Thread() {
   @Override
   public void run() {
    try {
     loadProjectFiles(new File(headField.getResolvedText() + "/src"), new File(headField.getResolvedText() + "/regression"));
    } catch (Exception ex) {
     AppEnvironment.logException(ex);
    }
    SwingUtilities.invokeLater(new Runnable() {
     @Override
     public void run() {
      processing.setVisible(false);
     }
    });
   }
  };
  SwingUtilities.invokeLater(new Runnable() {
   @Override
   public void run() {
    loadTestFilesThread.start();
    processing.setVisible(true);
   }
  });
 }

 /**
  * Lists each yml from the last coverage scan that is marked disabled, using the same rule as
  * loadTests. Entries are numbered from 1 and show the directory relative to robot and the owner,
  * or "UNSPECIFIED". Numbers below 10 get extra spaces so that the entries line up. Selecting an
  * entry takes the text between the first dot and the first "(" and opens it as a file.
  */
 private JPanel buildDisabledTests() {
  if (disabledTestFiles.isEmpty()) {
   return new JPanel();
  }
  ArrayList<String> disabledTests = new ArrayList<String>();
  int disabledCount = 1;
  for (final File ymlFile : disabledTestFiles) {
   String ymlFileText;
   try {
    ymlFileText = FileUtils3.readContent(ymlFile);
   } catch (Exception e) {
    continue;
   }
   if (!StringUtils2.hasText(ymlFileText) || StringUtils2.isEmpty(ymlFileText)) {
    AppEnvironment.printLine("Tracker Error: empty file: " + FileUtils3.relativePath(ymlFile, "robot"));
   }
   if (StringUtils2.containsIgnoreCase(ymlFileText, "DISABLED")) {
    final String ymlLine = StringUtils2.removeAll(ymlFileText, " ").toLowerCase();
    if (ymlLine.contains("disabled:1") && !ymlLine.contains("#disabled:1")) {
     String creator = parseOwner(ymlFileText, ymlFile);
     if (!StringUtils2.hasText(creator)) {
      creator = "UNSPECIFIED";
     }
     if (disabledCount < 10) {
      disabledTests.add(disabledCount++ + ".    " + FileUtils3.relativePath(ymlFile.getParentFile(), "robot") + " (" + creator + ")");
     } else {
      disabledTests.add(disabledCount++ + "." + "  " + FileUtils3.relativePath(ymlFile.getParentFile(), "robot") + " (" + creator + ")");
     }
    }
   }
  }
  Vector<String> dataVector = new Vector<String>(disabledTests);
  FilterableList list = new FilterableList((Vector<?>) dataVector, null);
  list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  list.addListSelectionListener(new ListSelectionListener() {
   @Override
   public void valueChanged(ListSelectionEvent event) {
    String selected = (String) ((FilterableList) event.getSource()).getSelectedValue();
    if (!StringUtils2.hasText(selected)) {
     return;
    }
    String text = selected.substring(selected.indexOf('.') + 1).trim();
    int end = text.indexOf('(');
    if (end != -1) {
     text = text.substring(0, end).trim();
    }
    ToolUtils.openFileUrl(frame, new File(text));
   }
  });
  return new TextPanel(new ScrollPane(list));
 }

 /**
  * Takes the first line that contains key and none of TrackerConstants.TOOLTIP_KEYWORDS. The name
  * runs from key up to a comma, space, ')' or ';', or up to ".getDescription"; for example,
  * "x(PAResource.FOO_BAR);" gives "PAResource.FOO_BAR".
  */
 private String findResourceName(String text, String key) {
  ArrayList<String> lines = StringUtils2.findLines(text, key);
  if (lines.isEmpty()) {
   return null;
  }
  for (String line : lines) {
   boolean continueProcess = false;
   for (String keyword : TrackerConstants.TOOLTIP_KEYWORDS) {
    if (line.contains(keyword)) {
     continueProcess = true;
     break;
    }
   }
   if (continueProcess) {
    continue;
   }
   line = line.substring(line.indexOf(key));
   int limit;
   for (limit = 0; limit < line.length(); limit++) {
    final char marker = line.charAt(limit);
    if (marker == ',' || marker == ' ' || marker == ')' || marker == ';') {
     break;
    }
    if (marker == '.' && line.charAt(limit + 1) == 'g') {
     if (line.substring(limit).startsWith(".getDescription")) {
      break;
     }
    }
   }
   line = line.substring(0, limit);
   return line;
  }
  return null;
 }

 /**
  * Cuts names the same way as findResourceName, but collects every distinct name that is not
  * skipped. It also drops lines with "resource = " in files whose name contains PropPanels, and
  * checks the length before looking past a dot.
  */
 private ArrayList<String> extractResourceNames(File curFile, String text, String key) {
  ArrayList<String> lines = StringUtils2.findLines(text, key);
  ArrayList<String> resources = new ArrayList<String>();
  if (lines.isEmpty()) {
   return resources;
  }
  for (String line : lines) {
   boolean continueProcess = false;
   for (String keyword : TrackerConstants.TOOLTIP_KEYWORDS) {
    if (line.contains(keyword)) {
     continueProcess = true;
     break;
    }
   }
   if (continueProcess) {
    continue;
   }
   if (line.contains("resource = ")) {
    if (curFile.getName().contains("PropPanels")) {
     continue;
    }
   }
   line = line.substring(line.indexOf(key));
   int limit;
   for (limit = 0; limit < line.length(); limit++) {
    final char marker = line.charAt(limit);
    if (marker == ',' || marker == ' ' || marker == ')' || marker == ';') {
     break;
    }
    if (marker == '.' && line.length() > limit + 1 && line.charAt(limit + 1) == 'g') {
     if (line.substring(limit).startsWith(".getDescription")) {
      break;
     }
    }
   }
   line = line.substring(0, limit);
   if (resources.contains(line)) {
    continue;
   }
   if (isSkippedResource(line)) {
    continue;
   }
   resources.add(line);
  }
  return resources;
 }

 /**
  * Reads the rest of a "User: " line, or failing that an "Author: " line, trimmed. Returns ""
  * unless the result starts with a letter. A newline must follow the value.
  */
 private String extractUser(String text) {
  int start = text.indexOf("User: ");
  if (start == -1) {
   start = text.indexOf("Author: ");
   if (start == -1) {
    return "";
   }
   start += 8;
  } else {
   start += 6;
  }
  String author = text.substring(start, start + text.substring(start).indexOf("\n")).trim();
  if (!StringUtils2.hasText(author) || !Character.isAlphabetic(author.charAt(0))) {
   return "";
  }
  return author;
 }

 /**
  * Reads the rest of the "Project: " line, trimmed, and keeps it only when it starts with a
  * letter.
  */
 private String extractProject(String text) {
  int start = text.indexOf("Project: ");
  if (start == -1) {
   return "";
  }
  start += 9;
  String project = text.substring(start, start + text.substring(start).indexOf("\n")).trim();
  if (!StringUtils2.hasText(project) || !Character.isAlphabetic(project.charAt(0))) {
   return "";
  }
  return project;
 }

 /**
  * Returns the text between "package ui." and the next ";", so "package ui.dlg.base;" gives
  * "dlg.base". A file in the ui package itself gives "ui".
  */
 private String extractPackage(String text) {
  int start = text.indexOf("package ui.");
  if (start == -1) {
   if (text.contains("package ui")) {
    return "ui";
   }
   return "";
  }
  start += 11;
  String package2 = text.substring(start, start + text.substring(start).indexOf(";")).trim();
  return package2;
 }

 /**
  * Looks for lines containing TITLE, then setTitle, then super, then DESCRIPTION, and returns the
  * first double-quoted string from the first of those lines that has at least two quotes. When
  * none of them has one, the first DESCRIPTION line is tried once more. Returns "" when nothing is
  * found.
  */
 private String extractTitle(String text) {
  ArrayList<String> lines = StringUtils2.findLines(text, "TITLE");
  if (lines.isEmpty()) {
   lines = StringUtils2.findLines(text, "setTitle");
   if (lines.isEmpty()) {
    lines = StringUtils2.findLines(text, "super");
   }
  }
  if (lines.isEmpty()) {
   lines = StringUtils2.findLines(text, "DESCRIPTION");
   if (lines.isEmpty()) {
    return "";
   }
  }
  for (String line : lines) {
   int start = line.indexOf("\"");
   if (start == -1) {
    continue;
   } else if (StringUtils2.countMatches(line, "\"") > 1) {
    line = line.substring(start + 1);
    int end = line.indexOf("\"");
    if (end == -1) {
     continue;
    }
    line = line.substring(0, end);
    return line;
   }
  }
  lines = StringUtils2.findLines(text, "DESCRIPTION");
  if (lines.isEmpty()) {
   return "";
  }
  String line = lines.get(0);
  int start = lines.get(0).indexOf("\"");
  if (start == -1) {
   return "";
  } else if (StringUtils2.countMatches(line, "\"") > 1) {
   line = line.substring(start + 1);
   int end = line.indexOf("\"");
   if (end == -1) {
    return "";
   }
   line = line.substring(0, end);
   return line;
  }
  return "";
 }

 /**
  * Returns the quoted text of the first dismissDialog line that mentions the class name. The lines
  * are in a HashSet, so when several lines match, which one is used is not fixed.
  */
 private String lookupDialogTitle(String resource) {
  for (String text : dismissDialogLines) {
   if (text.contains(resource)) {
    int start = text.indexOf("\"");
    if (start == -1) {
     return "";
    }
    int end = text.substring(start + 1).indexOf("\"");
    if (end == -1) {
     return "";
    }
    return text.substring(start + 1, start + end + 1);
   }
  }
  return "";
 }

 /**
  * Builds the coverage data from a source tree and a regression tree. It reads the owner,
  * command-project and skip lists, collects resource keys and dialog classes from the UI sources,
  * and counts their mentions in robot sources and then in OUTPUT logs. It prints the coverage
  * percentages, puts them in the title, and adds the coverage and disabled-tests tabs. Either root
  * missing means nothing is done.
  */
 private void loadProjectFiles(File src, File regression) {
  if (src == null || regression == null) {
   return;
  }
  if (!src.exists() || !regression.exists()) {
   return;
  }
  String srcPath = src.getAbsolutePath();
  String regressionPath = regression.getAbsolutePath();

  File sharedUiDir = new File(srcPath + "/shared/ui");
  AppEnvironment.printLine("Tracker: retrieving shared/ui files: " + FileUtils3.displayPath(sharedUiDir));
  FileUtils3.findFiles(sharedUiDir, "java", TrackerConstants.DATABASE_ROOTS);
  File uiDir = new File(srcPath + "/products/planAhead/ui");
  AppEnvironment.printLine("Tracker: retrieving planAhead/ui files: " + FileUtils3.displayPath(uiDir));
  ArrayList<File> uiFiles = FileUtils3.findFiles(uiDir, "java", TrackerConstants.DATABASE_ROOTS);
  File robotTclDir = new File(regressionPath + "/gui/robot");
  AppEnvironment.printLine("Tracker: retrieving ROBOT.java files: " + FileUtils3.displayPath(robotTclDir));
  ArrayList<File> robotFiles = FileUtils3.findFiles(robotTclDir, "java", TrackerConstants.DATABASE_ROOTS);
  File outputRootDir = new File(regressionPath + "/gui/robot");
  AppEnvironment.printLine("Tracker: retrieving OUTPUT files: " + FileUtils3.displayPath(outputRootDir));
  ArrayList<File> outputFiles = FileUtils3.findFiles(outputRootDir, "OUTPUT", TrackerConstants.DATABASE_ROOTS);
  File testRootDir = new File(regressionPath + "/gui");
  AppEnvironment.printLine("Tracker: retrieving test yml files: " + FileUtils3.displayPath(testRootDir));
  // testinfo.yml files are preferred. Only when none exist are the two older yml names collected.
  disabledTestFiles = FileUtils3.findFiles(testRootDir, "testinfo.yml", TrackerConstants.DATABASE_ROOTS);
  if (!CollectionUtils.isNotEmpty(disabledTestFiles)) {
   disabledTestFiles = FileUtils3.findFiles(testRootDir, "TEST_WORK_internal_gui_lnx64.yml", TrackerConstants.DATABASE_ROOTS);
   disabledTestFiles.addAll(FileUtils3.findFiles(testRootDir, "TEST_WORK_customer_gui_lnx64.yml", TrackerConstants.DATABASE_ROOTS));
  }
  File ownerFile = AppEnvironment.isWindows() ? new File("c:/cygwin/home/devuser/w7/HEAD/regression/gui/projectOwners.csv") : new File(
    src.getParent() + "/regression/gui/projectOwners.csv");
  if (ownerFile.exists() && ownerFile.canRead()) {
   ArrayList<String> ownersLines = FileUtils3.readLines(ownerFile);
   ArrayList<String> tokens;
   for (String line : ownersLines) {
    tokens = StringUtils2.split(line, ",");
    // Four fields map to (1, 2, 3). Five fields join fields 3 and 4 with "/", so "p,a,b,c,d" gives
    // (a, b, "c/d"). Three fields leave the third value empty. Any other line is reported.
    if (tokens.size() == 4) {
     projectOwners.put(tokens.get(0), new Triple<String, String, String>(tokens.get(1), tokens.get(2), tokens.get(3)));
    } else if (tokens.size() == 5) {
     projectOwners.put(tokens.get(0), new Triple<String, String, String>(tokens.get(1), tokens.get(2), tokens.get(3) + "/" + tokens.get(4)));
    } else if (tokens.size() == 3) {
     projectOwners.put(tokens.get(0), new Triple<String, String, String>(tokens.get(1), tokens.get(2), ""));
    } else {
     AppEnvironment.printLine("=================================================================");
     AppEnvironment.printLine("Tracker ERROR: projectOwners.csv parsing failure. Line: '" + line + "'");
     AppEnvironment.printLine("=================================================================");
     AppEnvironment.logSluggish("Tracker ERROR: projectOwners.csv parsing failure. Line: '" + line + "'");
    }
   }
  } else {
   AppEnvironment.printLine("=================================================================");
   AppEnvironment.printLine("Can't open/find: " + FileUtils3.canonicalPath(ownerFile));
   AppEnvironment.printLine("=================================================================");
  }
  ownerFile = AppEnvironment.isWindows() ? new File("c:/cygwin/home/devuser/w7/HEAD/regression/gui/commands2projects.csv") : new File(
    src.getParent() + "/regression/gui/commands2projects.csv");
  if (ownerFile.exists() && ownerFile.canRead()) {
   ArrayList<String> ownersLines = FileUtils3.readLines(ownerFile);
   ArrayList<String> tokens;
   for (String line : ownersLines) {
    tokens = StringUtils2.split(line, ",");
    // Only lines with exactly two fields are used: command name, then project.
    if (tokens.size() != 2) {
     continue;
    }
    commandProjects.put(tokens.get(0), tokens.get(1));
   }
  } else {
   AppEnvironment.printLine("=================================================================");
   AppEnvironment.printLine("Can't open/find: " + FileUtils3.canonicalPath(ownerFile));
   AppEnvironment.printLine("=================================================================");
  }
  ownerFile = AppEnvironment.isWindows() ? new File("c:/cygwin/home/devuser/w7/HEAD/regression/gui/skipresource.txt") : new File(
    src.getParent() + "/regression/gui/skipresource.txt");
  if (ownerFile.exists() && ownerFile.canRead()) {
   ArrayList<String> ownersLines = FileUtils3.readLines(ownerFile);
   for (final String line : ownersLines) {
    // Blank lines and lines starting with "#" are ignored. A line ending in "java" loses its last
    // five characters, the ".java", before going into skipFileNames.
    if (StringUtils2.hasText(line) && !line.startsWith("#")) {
     if (line.endsWith("java")) {
      skipFileNames.add(line.substring(0, line.length() - 5));
     } else {
      skipPatterns.add(line);
     }
    }
   }
  } else {
   AppEnvironment.printLine("=================================================================");
   AppEnvironment.printLine("Can't open/find: " + FileUtils3.canonicalPath(ownerFile));
   AppEnvironment.printLine("=================================================================");
  }
  AppEnvironment.printLine("Tracker: retrieved files");
  String text;
  int hits;
  final Charset charset = ToolUtils.getDefaultCharset();
  for (File robotFile : robotFiles) {
   text = FileUtils3.readText(robotFile, charset);
   ArrayList<String> dialogLines = StringUtils2.findLines(text, "dismissDialog");
   for (String line : dialogLines) {
    dismissDialogLines.add(line);
   }
  }
  // Each UI source file that is not skipped gets a default owner from its User or Author header.
  // When its Project header names a known project, the owners come from projectOwners instead:
  // field one as SW owner and field three as DSV owner.
  for (File curFile : uiFiles) {
   if (isSkipped(curFile)) {
    continue;
   }
   text = FileUtils3.readText(curFile, charset);
   String swOwner = extractUser(text);
   String dsvOwner = "";
   String projectName = extractProject(text);
   String packageName = extractPackage(text);
   if (StringUtils2.hasText(projectName)) {
    Triple<String, String, String> projectInfo = projectOwners.get(projectName);
    if (projectInfo != null) {
     swOwner = projectInfo.getFirst();
     dsvOwner = projectInfo.getThird();
    }
   }
   Iterator<String> resourceTypes = TrackerConstants.RESOURCE_CLASSES.iterator();
   while (resourceTypes.hasNext()) {
    ArrayList<String> resources = extractResourceNames(curFile, text, resourceTypes.next() + ".");
    if (resources.isEmpty()) {
     continue;
    }
    // The group is the key text before its first underscore, or up to its second underscore for
    // .XPG_ keys; for example, "Res.A_B" gives "Res.A" and "Res.XPG_A_B" gives "Res.XPG_A". A key
    // without any underscore is reported and skipped.
    for (String resource : resources) {
     String group;
     if (resource.contains(".XPG_")) {
      int start = resource.indexOf("_");
      group = resource.substring(0, resource.substring(start + 1).indexOf("_") + start + 1);
     } else {
      int start = resource.indexOf("_");
      if (start == -1) {
       AppEnvironment.printLine("Resource String on Multiple Lines: " + curFile);
       continue;
      }
      group = resource.substring(0, start);
     }
     resourceHits.put(resource, 0);
     ArrayList<String> groupResources = resourceGroups.get(group);
     if (groupResources == null) {
      groupResources = new ArrayList<String>();
      resourceGroups.put(group, groupResources);
      // Owners, project and package are recorded only for the file that first introduces a group.
      resourceOwners.put(group, new Triple<String, String, String>(swOwner + ";" + dsvOwner, projectName, packageName));
     }
     if (!groupResources.contains(resource)) {
      groupResources.add(resource);
     }
    }
   }
   String relativeName = FileUtils3.baseName(curFile);
   String lowerName = relativeName.toLowerCase();
   // Only base names ending in dialog, dlg or wizard, in any case, count as dialogs, and names
   // starting with XPG never do.
   if (!lowerName.endsWith("dialog") && !lowerName.endsWith("dlg") && !lowerName.endsWith("wizard") || relativeName.startsWith("XPG")) {
    continue;
   }
   String name = extractTitle(text);
   if (!StringUtils2.hasText(name)) {
    name = lookupDialogTitle(relativeName);
   }
   if (StringUtils2.hasText(name) && name.contains("%s")) {
    name = StringUtils2.removeToken(name, "%s");
   }
   String title = name.trim();
   dialogHits.put(relativeName, 0);
   dialogInfo.put(relativeName, new Quadruple<String, String, String, String>(swOwner + ";" + dsvOwner, title, projectName, packageName));
  }
  AppEnvironment.printLine("Tracker: processed planAhead/ui");
  ArrayList<String> commands = new ArrayList<String>();
  resourceGroups.put("Commands", commands);
  for (BuildSettings command : BuildSettings.values()) {
   text = command.getKey();
   // A key "PAResourceCommand.PACommandNames_X" gives the resource "PACommandNames_X" and the
   // command name "X". Owners are recorded only when the command's project is known and neither
   // owner field is literally "Owner".
   if (text.startsWith("PAResourceCommand.PACommandNames_") && !isSkippedResource(text)) {
    String resource = text.substring(text.indexOf(".") + 1);
    String commandName = resource.substring(resource.indexOf("_") + 1);
    String project = commandProjects.get(commandName);
    if (StringUtils2.hasText(project)) {
     Triple<String, String, String> info = projectOwners.get(project);
     if (info != null) {
      String swOwner = info.getFirst();
      String dsvOwner = info.getThird();
      if (!swOwner.equals("Owner") && !dsvOwner.equals("Owner")) {
       resourceOwners.put(resource, new Triple<String, String, String>(swOwner + ";" + dsvOwner, project, "PACommandNames"));
      }
     }
    }
    resourceHits.put(resource, 0);
    commands.add(resource);
   }
  }
  AppEnvironment.printLine("Tracker: processed PACommandNames");
  for (Net command : Net.values()) {
   text = command.getKey();
   if (text.startsWith("RDIResourceCommand.RDICommands_") && !isSkippedResource(text)) {
    String resource = text.substring(text.indexOf(".") + 1);
    String commandName = resource.substring(resource.indexOf("_") + 1);
    String project = commandProjects.get(commandName);
    if (StringUtils2.hasText(project)) {
     Triple<String, String, String> info = projectOwners.get(project);
     if (info != null) {
      String swOwner = info.getFirst();
      String dsvOwner = info.getThird();
      if (!swOwner.equals("Owner") && !dsvOwner.equals("Owner")) {
       resourceOwners.put(resource, new Triple<String, String, String>(swOwner + ";" + dsvOwner, project, "RDICommands"));
      }
     }
    }
    resourceHits.put(resource, 0);
    commands.add(resource);
   }
  }
  AppEnvironment.printLine("Tracker: processed RDICommands");
  // Each robot source file that contains a name adds 1 to that name's count, so a count is the
  // number of files, not the number of mentions.
  for (File robotFile : robotFiles) {
   text = FileUtils3.readText(robotFile, charset);
   for (String name : resourceHits.keySet()) {
    if (text.contains(name)) {
     hits = resourceHits.get(name);
     resourceHits.put(name, hits + 1);
    }
   }
   for (String name : dialogHits.keySet()) {
    if (text.contains(name)) {
     hits = dialogHits.get(name);
     dialogHits.put(name, hits + 1);
    }
   }
  }
  AppEnvironment.printLine("Tracker: processed ROBOT.java files");
  int count = 0;
  // OUTPUT files over 250000 bytes are skipped. An OUTPUT mention only lifts a zero count to 1 and
  // never adds to a count that is already above zero.
  for (File curFile : outputFiles) {
   if (curFile.length() > 250000) {
    continue;
   }
   count++;
   try {
    text = FileUtils3.readText(curFile, charset);
   } catch (Exception ex) {
    continue;
   }
   for (String name : resourceHits.keySet()) {
    if (text.contains(name)) {
     hits = resourceHits.get(name);
     if (hits == 0) {
      resourceHits.put(name, hits + 1);
     }
    }
   }
   if (count % 50 == 0) {
    AppEnvironment.printLine("Tracker: processing OUTPUT files (" + count + " of " + outputFiles.size() + ")...");
   }
  }
  AppEnvironment.printLine("Tracker: processed OUTPUT files");
  ArrayList<String> names = new ArrayList<String>(resourceHits.size());
  for (String name : resourceHits.keySet()) {
   names.add(name);
  }
  Collections.sort(names);
  for (String name : names) {
   coverageEntries.add(new Pair2<String, Integer>(name, resourceHits.get(name)));
  }
  AppEnvironment.printLine("Tracker: built database");
  int resourcesCovered = 0;
  for (String resource : resourceHits.keySet()) {
   if (resourceHits.get(resource) > 0) {
    resourcesCovered++;
   }
  }
  // A group counts as covered when any of its resources has hits. The inner loop stops at the
  // first command resource, so the Commands group never counts. The percentage divides by the
  // number of groups minus 2.
  int classesCovered = 0;
  for (ArrayList<String> group : resourceGroups.values()) {
   for (String name : group) {
    if (name.startsWith("PACommandNames") || name.startsWith("RDICommands")) {
     break;
    }
    if (resourceHits.get(name) > 0) {
     classesCovered++;
     break;
    }
   }
  }
  int dialogsCovered = 0;
  for (String dialog : dialogHits.keySet()) {
   if (dialogHits.get(dialog) > 0) {
    dialogsCovered++;
   }
  }
  int resourceCommandCount = 0;
  ArrayList<String> commandResources = resourceGroups.get("Commands");
  if (commandResources != null) {
   for (String resource : commandResources) {
    if (resourceHits.get(resource) > 0) {
     resourceCommandCount++;
    }
   }
  } else {
   commandResources = new ArrayList<String>();
  }
  AppEnvironment.printLine("Tracker: processed stats");
  frame.setTitle("Acme Test Tracker (" + visibleTestNames.size() + " tests) (Classes Coverage: "
    + NumberUtils.percent(classesCovered, resourceGroups.size() - 2) + "%, Commands Coverage: "
    + NumberUtils.percent(resourceCommandCount, commandResources.size()) + "%, Dialogs & Wizards Coverage: "
    + NumberUtils.percent(dialogsCovered, dialogHits.size()) + "%, Total Coverage: " + NumberUtils.percent(resourcesCovered, resourceHits.size())
    + "%)");
  AppEnvironment.printLine("");
  AppEnvironment.printLine("========================================================================================");
  AppEnvironment.printLine("Classes Coverage: " + NumberUtils.percent(classesCovered, resourceGroups.size() - 2) + "%");
  AppEnvironment.printLine("Commands Coverage: " + NumberUtils.percent(resourceCommandCount, commandResources.size()) + "%");
  AppEnvironment.printLine("Dialogs & Wizards Coverage: " + NumberUtils.percent(dialogsCovered, dialogHits.size()) + "%");
  AppEnvironment.printLine("Total Coverage: " + NumberUtils.percent(resourcesCovered, resourceHits.size()) + "%");
  AppEnvironment.printLine("========================================================================================");
  AppEnvironment.printLine("");
  // The coverage tab is added after the four existing tabs, and the disabled-tests tab after it.
  tabbedPane.addTab("Resources Coverage", buildCoverageTab());
  tabbedPane.setSelectedIndex(1);
  tabbedPane.addTab("Disabled Tests", buildDisabledTests());
  // The widths are applied in a later event, after the tabs have been added. Columns 0, 5, 6, 8
  // and 9 get platform-scaled minimum widths.
  SwingUtilities.invokeLater(new Runnable() {
   @Override
   public void run() {
    JTableUtils.fitAllColumnWidths(coverageTable);
    coverageTable.getColumnModel().getColumn(0).setMinWidth(ComponentUtils.scaleFloat(AppEnvironment.isLinuxRun() ? 240.0F : 230.0F));
    coverageTable.getColumnModel().getColumn(5).setMinWidth(ComponentUtils.scaleFloat(AppEnvironment.isLinuxRun() ? 140.0F : 130.0F));
    coverageTable.getColumnModel().getColumn(6).setMinWidth(ComponentUtils.scaleFloat(AppEnvironment.isLinuxRun() ? 240.0F : 230.0F));
    coverageTable.getColumnModel().getColumn(8).setMinWidth(ComponentUtils.scaleFloat(AppEnvironment.isLinuxRun() ? 120.0F : 110.0F));
    coverageTable.getColumnModel().getColumn(9).setMinWidth(ComponentUtils.scaleFloat(AppEnvironment.isLinuxRun() ? 130.0F : 120.0F));
   }
  });
 }

 /**
  * All matches ignore case. "Foo*" matches names starting with "foo", "*Foo" matches names
  * containing "foo", and any other entry must equal the file name, with ".java" added when the
  * entry has no java extension.
  */
 private boolean isSkipped(File file) {
  final String fileName = file.getName();
  for (String skip : skipFileNames) {
   if (skip.endsWith("*")) {
    final String search = skip.substring(0, skip.length() - 1).toLowerCase();
    if (fileName.toLowerCase().startsWith(search)) {
     return true;
    }
   } else if (skip.startsWith("*")) {
    final String search = skip.substring(1, skip.length()).toLowerCase();
    if (fileName.toLowerCase().contains(search)) {
     return true;
    }
   } else {
    if (FileUtils3.hasExtension(skip, "java")) {
     if (fileName.equalsIgnoreCase(skip)) {
      return true;
     }
    } else {
     if (fileName.equalsIgnoreCase(skip + ".java")) {
      return true;
     }
    }
   }
  }
  return false;
 }

 /**
  * True when the text contains any skip pattern as a plain substring.
  */
 public boolean isSkippedResource(String text) {
  for (String pattern : skipPatterns) {
   if (text.contains(pattern)) {
    return true;
   }
  }
  return false;
 }

 /**
  * Exits the JVM when no main application window is visible; otherwise only this frame is hidden
  * and disposed.
  */
 private void closeTracker() {
  if (AppEnvironment.getMainWindow() == null || !AppEnvironment.getMainWindow().isVisible()) {
   System.exit(0);
   return;
  }
  frame.setVisible(false);
  frame.removeAll();
  frame.dispose();
 }

 /**
  * Reads the visible collections live. The sizes passed to super only set up DefaultTableModel's
  * own storage; every count and value comes from the overrides. Five fixed columns (Test, Owner,
  * Type, Level, Tags) come before one column per visible build.
  */
 private class ResultTableModel extends DefaultTableModel implements HeaderLineWrapModel {
  private ResultTableModel() {
   super(columnLabels.size() + 1, visibleTestNames.size());
  }

  @Override
  public int getColumnCount() {
   return columnLabels.size() + 5;
  }

  @Override
  public int getRowCount() {
   return visibleTestNames.size();
  }

  /**
   * Non-pass cells are underlined HTML. The suffix is chosen in order: RM, then Hang (unless
   * expected to fail), then EXFL, then Pass for a retried run, with the CR number in parentheses
   * when it is positive. For example, a CRASH with CR 1234 gives "<html><u>Crash (1234)". A plain
   * PASS returns the enum itself, shown as "Pass".
   */
  @Override
  public Object getValueAt(int row, int column) {
   switch (column) {
    case 0:
     return visibleTestNames.get(row);
    case 1:
     return ownerAt(row);
    case 2:
     return typeAt(row);
    case 3:
     return levelAt(row);
    case 4:
     return tagsAt(row);
    default:
     if (columnDates.size() <= (column - 5)) {
      return "";
     }
     Date date = columnDates.get(column - 5);
     String test = visibleTestNames.get(row);
     TestRecord record = findRecord(test, date);
     if (record == null) {
      return "";
     }
     int crNumber = record.cr;
     String cr = crNumber > 0 ? Integer.toString(crNumber) : null;
     if (record.resourceMissing) {
      if (StringUtils2.hasText(cr)) {
       return "<html><u>" + record.status + " (RM) (" + cr + ")";
      }
      return "<html><u>" + record.status + " (RM)";
     }
     if (record.hang && !record.expectedFail) {
      if (StringUtils2.hasText(cr)) {
       return "<html><u>Hang (" + cr + ")";
      }
      return "<html><u>Hang";
     }
     if (record.expectedFail) {
      if (StringUtils2.hasText(cr)) {
       return "<html><u>" + record.status + " (EXFL) (" + cr + ")";
      }
      return "<html><u>" + record.status + " (EXFL)";
     }
     if (record.passedOnRetry) {
      if (StringUtils2.hasText(cr)) {
       return "<html><u>" + record.status + " (Pass) (" + cr + ")";
      }
      return "<html><u>" + record.status + " (Pass)";
     }
     if (StringUtils2.hasText(cr)) {
      return record.status == TestStatus.PASS ? record.status : "<html><u>" + record.status + " (" + cr + ")";
     }
     return record.status == TestStatus.PASS ? record.status : "<html><u>" + record.status;
   }
  }

  @Override
  public boolean isCellEditable(int row, int column) {
   return false;
  }

  @Override
  public String getColumnName(int column) {
   switch (column) {
    case 0:
     return "Test";
    case 1:
     return "Owner";
    case 2:
     return "Type";
    case 3:
     return "Level";
    case 4:
     return "Tags";
    default:
     return columnLabels.get(column - 5);
   }
  }

  /**
   * Level is reported as Integer so that the sortable table orders it numerically.
   */
  @Override
  public Class<?> getColumnClass(int column) {
   return column == 3 ? Integer.class : String.class;
  }

  /**
   * Allows two header lines, which the "<br>N tests" line added by rebuildTableModel needs.
   */
  @Override
  public int getMaximumRows(int column) {
   return 2;
  }

  public int getMinimumRows(int columnIndex) {
   return -1;
  }

  public int getPreferredWidth(int columnIndex) {
   return -1;
  }

  public int getPreferredRows(int columnIndex) {
   return -1; // use default, layout manager will determine preferred rows
  }
 }

 /**
  * Centres build cells and makes every non-PASS result bold. The column passed in is a view
  * column, which recordAt converts.
  */
 class ResultCellRenderer extends DefaultTableCellRenderer {
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
   Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
   final TestRecord testRecord = recordAt(row, column);
   if (testRecord == null) {
    if (column == 1) {
     JLabel label = (JLabel) component;
     label.setHorizontalAlignment(SwingConstants.CENTER);
     return label;
    }
    return component;
   }
   JLabel label = (JLabel) component;
   Font font = label.getFont();
   if (testRecord.status != TestStatus.PASS) {
    label.setFont(font.deriveFont(Font.BOLD));
   }
   label.setHorizontalAlignment(SwingConstants.CENTER);
   return label;
  }

 }

 /**
  * Takes its column count from the first row, so changelists must not be empty; refreshChangelists
  * checks this before creating the model.
  */
 private class ChangelistTableModel extends DefaultTableModel implements HeaderLineWrapModel {
  private ChangelistTableModel() {
   super(changelists.size() + 1, changelists.iterator().next().size() + 1);
  }

  @Override
  public int getColumnCount() {
   return changelists.iterator().next().size();
  }

  @Override
  public int getRowCount() {
   return changelists.size();
  }

  @Override
  public Object getValueAt(int row, int column) {
   String text = changelists.get(row).get(column);
   if (column == 1) {
    return text.substring(5);
   }
   return text;
  }

  @Override
  public boolean isCellEditable(int row, int column) {
   return false;
  }

  @Override
  public String getColumnName(int column) {
   switch (column) {
    case 0:
     return "Changelist";
    case 1:
     return "Date";
    case 2:
     return "User";
    case 3:
     return "Description";
    default:
     return "";
   }
  }

  @Override
  public Class<?> getColumnClass(int column) {
   return String.class;
  }

  @Override
  public int getMaximumRows(int column) {
   return 2;
  }

  public int getMinimumRows(int columnIndex) {
   return -1;
  }

  public int getPreferredWidth(int columnIndex) {
   return -1;
  }

  public int getPreferredRows(int columnIndex) {
   return -1; // use default, layout manager will determine preferred rows
  }
 }

 /**
  * A default renderer that right-aligns its label.
  */
 private class BaseRightAlignRenderer extends DefaultTableCellRenderer {

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
   JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
   label.setHorizontalAlignment(SwingConstants.RIGHT);
   return label;
  }
 }

 /**
  * A modal dialog bound to a ProgressState. It shows the message and a bar, and its Cancel button
  * closes the whole tracker. Closing the window does nothing, so the dialog ends only when the
  * progress completes or the tracker is closed.
  */
 private class ProgressDialog extends JDialog implements ChangeListener {
  private RecordableLabel busyIcon = new RecordableLabel(new ImageIcon(Icons.BUSY.getImage()), 2);
  private JProgressBar progressBar;
  private ProgressState progress;

  private ProgressDialog(ProgressState progress) {
   super(frame, "Acme Test Tracker", true);
   initComponents(progress);
  }

  private void initComponents(ProgressState progress) {
   this.progress = progress;
   progressBar = new JProgressBar(0, progress.getTotal());
   progressBar.setValue(progress.getDone());
   progressBar.setFont(progressBar.getFont().deriveFont(Font.BOLD));
   progressBar.setStringPainted(true);
   busyIcon.setText(progress.getMessage());
   JPanel panel = new JPanel(new BorderLayout(5, 0));
   panel.add(progressBar, BorderLayout.CENTER);
   ResourceJButton cancelButton = new ResourceJButton("Cancel", null);
   cancelButton.addActionListener(new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent e) {
     closeTracker();
    }
   });
   panel.add(cancelButton, BorderLayout.EAST);
   JPanel contentPane = (JPanel) getContentPane();
   contentPane.setLayout(new BorderLayout(5, 5));
   contentPane.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 20, 10));
   contentPane.add(busyIcon, BorderLayout.NORTH);
   contentPane.add(panel);
   setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
   progress.setListener(this);
  }

  @Override
  public void stateChanged(final ChangeEvent changeEvent) {
   // Progress updates arrive from the loading thread, so they are moved onto the event thread
   // before Swing components are touched.
   if (!SwingUtilities.isEventDispatchThread()) {
    SwingUtilities.invokeLater(new Runnable() {
     @Override
     public void run() {
      stateChanged(changeEvent);
     }
    });
    return;
   }
   if (progress.getDone() != progress.getTotal()) {
    busyIcon.setText(progress.getMessage());
    progressBar.setValue(progress.getDone());
   } else {
    dispose();
   }
  }

  @Override
  public Dimension getPreferredSize() {
   Dimension size = super.getPreferredSize();
   size.width = Math.max(ComponentUtils.scaleFloat(600.0F), size.width);
   size.height -= 2;
   return size;
  }

 }

 /**
  * done is -1 until start2 sets it to 0. Every update notifies the single listener synchronously
  * on the caller's thread. removeListener clears whatever listener is set, whatever its argument.
  */
 private class ProgressState {
  private int total;
  private int done = -1;
  private String message;
  private ChangeListener listener;
  private ChangeEvent changeEvent = new ChangeEvent(this);

  private ProgressState(int total) {
   this.total = total;
  }

  public int getTotal() {
   return total;
  }

  public void start2(String message) {
   this.message = message;
   done = 0;
   fireChanged();
  }

  public int getDone() {
   return done;
  }

  public String getMessage() {
   return message;
  }

  public void update(String message, int done) {
   this.done = done;
   if (message != null) {
    this.message = message;
   }
   fireChanged();
  }

  public void setListener(ChangeListener listener) {
   this.listener = listener;
  }

  public void removeListener(ChangeListener listener) {
   this.listener = null;
  }

  private void fireChanged() {
   if (listener != null) {
    listener.stateChanged(changeEvent);
   }
  }

 }

 /**
  * On the first unfinished update it starts a one-shot Swing timer of 500 ms. When the work
  * finishes first, the timer is stopped and no dialog appears. When the timer fires, it hands the
  * progress to a new ProgressDialog, which registers itself as the listener.
  */
 private class ProgressTimerListener implements ActionListener, ChangeListener {
  private ProgressState progress;
  private Timer timer;

  private ProgressTimerListener(ProgressState progress) {
   this.progress = progress;
  }

  @Override
  public void stateChanged(ChangeEvent changeEvent) {
   ProgressState progress = (ProgressState) changeEvent.getSource();
   if (progress.getDone() != progress.getTotal()) {
    if (timer == null) {
     timer = new Timer(500, this);
     timer.setRepeats(false);
     timer.start();
    }
   } else {
    if (timer != null && timer.isRunning()) {
     timer.stop();
    }
    progress.removeListener(this);
   }
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
   progress.removeListener(this);
   ProgressDialog dialog = new ProgressDialog(progress);
   dialog.pack();
   dialog.setLocationRelativeTo(null);
   dialog.setVisible(true);
   dialog.toFront();
   ComponentUtils.bringToFrontOnEdt(dialog, true, false);
  }
 }

 /**
  * Orders statuses by ascending sortOrder.
  */
 private class ProgressCompare implements Comparator {
  public int compareByOrder(TestStatus s1, TestStatus s2) {
   return s1.sortOrder.compareTo(s2.sortOrder);
  }

  @Override
  public int compare(Object o1, Object o2) {
   return compareByOrder((TestStatus) o1, (TestStatus) o2);
  }
 }

 /**
  * When both labels end in ")" with numeric text in their last parentheses, they are compared by
  * that number; otherwise by plain string order. For example, "(3)" comes before "(12)"
  * numerically, although "(12)" sorts first as a string.
  */
 private class LabelComparator implements Comparator {
  public int compareLabels(String label, String label2) {
   if (label.endsWith(")") && label2.endsWith(")")) {
    int start = label.lastIndexOf('('), end = label.lastIndexOf(')');
    int start2 = label2.lastIndexOf('('), end2 = label2.lastIndexOf(')');
    if (start <= end && start2 <= end2) {
     String number = label.substring(start + 1, end);
     String number2 = label2.substring(start2 + 1, end2);
     if (StringUtils2.isNumber(number) && StringUtils2.isNumber(number2)) {
      return Integer.valueOf(Integer.parseInt(number)).compareTo(Integer.valueOf(Integer.parseInt(number2)));
     }
     return label.compareTo(label2);
    }
    return label.compareTo(label2);
   }
   return label.compareTo(label2);
  }

  @Override
  public int compare(Object o1, Object o2) {
   return compareLabels((String) o1, (String) o2);
  }
 }

 /**
  * Compares the second row's date with the first's, giving newest first. Field 1 of each row must
  * be a Date.
  */
 private class DateRowComparator implements Comparator {
  public int compareByDate(List<Object> row1, List<Object> row2) {
   Date date1 = (Date) row1.get(1);
   return ((Date) row2.get(1)).compareTo(date1);
  }

  @Override
  public int compare(Object o1, Object o2) {
   return compareByDate((List<Object>) o1, (List<Object>) o2);
  }
 }

 /**
  * Orders records by ascending date. loadTests reverses the lists afterwards.
  */
 private class RecordDateComparator implements Comparator {
  public int compareRecordDates(TestRecord row1, TestRecord row2) {
   return row1.date.compareTo(row2.date);
  }

  @Override
  public int compare(Object obj1, Object obj2) {
   return compareRecordDates((TestRecord) obj1, (TestRecord) obj2);
  }
 }

 /**
  * Creating the panel also sets the outer coverageModel and coverageTable. init runs only after
  * the model is stored in coverageModel, because the node constructors pass that field to their
  * super constructor.
  */
 private class CoverageTreePanel extends AbstractTreeTablePanel {

  private CoverageTreePanel() {
   super(null, null);
   coverageModel = new CoverageTreeModel(new ArrayList<CoverageTreeNode>());
   table3.setModel(coverageModel);
   coverageModel.init();
   ((DefaultTableCellRenderer) table3.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
   JTableUtils.fitAllColumnWidths(table3);
   coverageTable = table3;
   coverageTable.setColumnSelectionAllowed(true);
   coverageTable.getTableHeader().setReorderingAllowed(true);
   // The header popup offers auto-resize and column selection, plus the panel's own customizer.
   TableHeaderPopupMenuInstaller headerInstaller = new TableHeaderPopupMenuInstaller(coverageTable);
   headerInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
   headerInstaller.addTableHeaderPopupMenuCustomizer(new SelectTablePopupMenuCustomizer());
   headerInstaller.addTableHeaderPopupMenuCustomizer(createHeaderCustomizer());
  }

  @Override
  public SelectableObject getObjectAt(int rowIndex) {
   return null;
  }

  @Override
  public Icon getIcon3(SelectableObject obj) {
   return new ImageIcon();
  }

  @Override
  protected void populateMenu(JPopupMenu menu) {
  }

  @Override
  protected SortableTable createTable() {
   table3 = new FilterableTreeTable(null) {
    @Override
    public TableCellRenderer createColumnRenderer(int column) {
     return new SelectableTablePanel.BaseCellRenderer(CoverageTreePanel.this);
    }

    @Override
    public String getLabel() {
     return "TRACKER_COVERAGE_TREE_TABLE_COLUMNS";
    }
   };
   return table3;
  }

  /**
   * Any row press opens a popup whose single item exports the table through JTableUtils.
   */
  @Override
  protected void onRowPressed(MouseEvent event) {
   JPopupMenu menu = new ResourcePopupMenu();
   String title = "Export to Spreadsheet...";
   menu.add(new ResourceMenuItem(JTableUtils.createExportAction((Component) frame, (SortableTable) table3), null));
   ComponentUtils.showPopupAtEvent(menu, event);
  }

 }

 /**
  * init adds three top rows in order: the dialog group, a Commands group and a root that holds
  * every other resource group sorted by name.
  */
 private class CoverageTreeModel extends ExpandableTableModel {
  private CoverageTreeModel(ArrayList<CoverageTreeNode> topRoots) {
   super(topRoots);
  }

  public void init() {
   ArrayList<String> dialogNames = new ArrayList<String>(dialogHits.size());
   dialogNames.addAll(dialogHits.keySet());
   Collections.sort(dialogNames);
   addRow(new CoverageTreeNode("Dialogs & Wizards", dialogNames, true));
   ArrayList<String> groupNames = new ArrayList<String>(resourceGroups.size());
   for (String group : resourceGroups.keySet()) {
    if (group.equals("Commands")) {
     continue;
    }
    groupNames.add(group);
   }
   Collections.sort(groupNames);
   // A group node with no resource name loads its children from resourceGroups, here the command
   // resources.
   addRow(new CoverageTreeNode("Commands", (String) null, false));
   addRow(new CoverageTreeNode(groupNames, true));
  }

  @Override
  public int getColumnCount() {
   return 10;
  }

  @Override
  public String getColumnName(int column) {
   switch (column) {
    case 0:
     return "Resource";
    case 1:
     return "Hits";
    case 2:
     return "% Used";
    case 3:
     return "Used";
    case 4:
     return "Total";
    case 5:
     return "Project";
    case 6:
     return "Description";
    case 7:
     return "SW Owner";
    case 8:
     return "DSV Owner";
    case 9:
     return "Package";
    default:
     return "";
   }
  }

  @Override
  public Class<?> getColumnClass(int column) {
   switch (column) {
    case 0:
     return String.class;
    case 1:
     return Integer.class;
    case 2:
     return Integer.class;
    case 3:
     return Integer.class;
    case 4:
     return Integer.class;
    case 5:
     return String.class;
    case 6:
     return String.class;
    case 7:
     return String.class;
    case 8:
     return String.class;
    case 9:
     return String.class;
    default:
     return String.class;
   }
  }

  @Override
  public boolean isCellEditable(int row, int column) {
   return false;
  }
 }

 /**
  * A node stands either for a group, when resourceName is empty, or for one resource. isDialog
  * switches every column to the dialog maps, and isRootClasses marks the single node that holds
  * all class groups.
  */
 private class CoverageTreeNode extends TreeRow {
  private String groupName;
  private String resourceName;
  private boolean isDialog;
  private boolean isRootClasses;

  /**
   * Only group nodes load children; a node with a resource name is a leaf.
   */
  private CoverageTreeNode(String group, String resourceName, boolean isDialog) {
   super(coverageModel);
   this.groupName = group;
   this.resourceName = resourceName;
   this.isDialog = isDialog;
   loadChildren();
  }

  /**
   * Builds the children directly from the given names instead of through loadChildren; the dialog
   * root is built this way.
   */
  private CoverageTreeNode(String groupName, ArrayList<String> resources, boolean isDialog) {
   super(coverageModel);
   if (groupName.equals("Classes")) {
    for (String group : resources) {
     CoverageTreeNode node = new CoverageTreeNode(group, (String) null, isDialog);
     coverageModel.addRow(this, node);
    }
    return;
   }
   this.groupName = groupName;
   this.isDialog = isDialog;
   for (String resource : resources) {
    CoverageTreeNode classNode = new CoverageTreeNode(this.groupName, resource, isDialog);
    int index = getChildren().size();
    coverageModel.addRow(this, index, classNode);
   }
  }

  /**
   * The root of the class groups: one group node per name, each of which loads its own resources.
   */
  private CoverageTreeNode(ArrayList<String> resources, boolean isRootClasses) {
   super(coverageModel);
   this.isRootClasses = isRootClasses;
   for (String group : resources) {
    CoverageTreeNode node = new CoverageTreeNode(group, (String) null, false);
    coverageModel.addRow(this, node);
   }
  }

  private void loadChildren() {
   if (StringUtils2.hasText(resourceName) || groupName == null) {
    return;
   }
   ArrayList<String> classes = resourceGroups.get(groupName);
   if (classes == null) {
    return;
   }
   for (String resource : classes) {
    CoverageTreeNode classNode = new CoverageTreeNode(groupName, resource, isDialog);
    int index = getChildren().size();
    coverageModel.addRow(this, index, classNode);
   }
  }

  @Override
  public String getLabel(boolean formatted) {
   return "";
  }

  /** A node without a resource name stands for a whole group. */
  private boolean isGroupNode() {
   return !StringUtils2.hasText(resourceName);
  }

  /**
   * Columns: name, hits, percent used, used, total, project, description, SW owner, DSV owner and
   * package. Percent used, used and total exist only on group rows. The description is looked up
   * in the resource enum chosen by the key's prefix and cut to 100 characters. The owner columns
   * split the "sw;dsv" text at its semicolon.
   */
  @Override
  public Object getRawValue(int column) {
   switch (column) {
    case 0: {
     if (isDialog) {
      if (isGroupNode()) {
       return groupName;
      }
      return resourceName;
     }
     if (isRootClasses) {
      return "Classes";
     }
     // A resource name loses its class prefix and the part up to its first underscore, so
     // "Res.Dlg_Foo" shows "Foo" and "PACommandNames_Open" shows "Open". A group name only loses
     // its prefix, so "Res.Dlg" shows "Dlg".
     if (!isGroupNode()) {
      int separator = resourceName.indexOf(".");
      if (separator != -1) {
       String name = resourceName.substring(separator + 1);
       int underscore = name.indexOf("_");
       if (underscore != -1) {
        name = name.substring(underscore + 1);
       }
       return name;
      }
      int underscore = resourceName.indexOf("_");
      if (underscore != -1) {
       return resourceName.substring(underscore + 1);
      }
      return resourceName;
     }
     int separator = groupName.indexOf(".");
     if (separator != -1) {
      return groupName.substring(separator + 1);
     }
     return groupName;
    }
    case 1:
     // The dialog group's hits are the sum over all dialogs, and a class group's hits are the sum
     // over its resources.
     if (isDialog) {
      if (isGroupNode()) {
       int total = 0;
       for (String dialog : dialogHits.keySet()) {
        total += dialogHits.get(dialog).intValue();
       }
       return total;
      }
      return dialogHits.get(resourceName);
     }
     if (isGroupNode()) {
      ArrayList<String> resourceNames = resourceGroups.get(groupName);
      if (resourceNames == null) {
       return null;
      }
      int total = 0;
      for (String name : resourceNames) {
       total += resourceHits.get(name).intValue();
      }
      return total;
     }
     return resourceHits.get(resourceName);
    case 2: {
     if (!isGroupNode()) {
      return null;
     }
     if (isDialog) {
      int hits = 0;
      for (String dialog : dialogHits.keySet()) {
       if (dialogHits.get(dialog).intValue() > 0) {
        hits++;
       }
      }
      // NumberUtils.percent of resources with at least one hit out of all resources in the group,
      // or out of all dialogs.
      return NumberUtils.percent(hits, dialogHits.size());
     }
     ArrayList<String> resources = resourceGroups.get(groupName);
     if (resources == null) {
      return null;
     }
     int hits = 0;
     for (String resource : resources) {
      if (resourceHits.get(resource).intValue() > 0) {
       hits++;
      }
     }
     return NumberUtils.percent(hits, resources.size());
    }
    case 3: {
     if (!isGroupNode()) {
      return null;
     }
     if (isDialog) {
      int hits = 0;
      for (String dialog : dialogHits.keySet()) {
       if (dialogHits.get(dialog).intValue() > 0) {
        hits++;
       }
      }
      return hits;
     }
     ArrayList<String> resources = resourceGroups.get(groupName);
     if (resources == null) {
      return null;
     }
     int hits = 0;
     for (String resource : resources) {
      if (resourceHits.get(resource).intValue() > 0) {
       hits++;
      }
     }
     return hits;
    }
    case 4: {
     if (!isGroupNode()) {
      return null;
     }
     if (isDialog) {
      return dialogHits.size();
     }
     ArrayList<String> resources = resourceGroups.get(groupName);
     return resources == null ? null : Integer.valueOf(resources.size());
    }
    case 5:
     if (isDialog && resourceName != null) {
      return dialogInfo.get(resourceName).getThird();
     }
     return isGroupNode() && resourceOwners.get(groupName) != null ? resourceOwners.get(groupName).getSecond() : null;
    case 6:
     if (isDialog && resourceName != null) {
      return dialogInfo.get(resourceName).getSecond();
     }
     if (!isGroupNode() && Descriptions.isLoaded()) {
      Resource2 resource;
      if (resourceName.startsWith("PAResourceAtoD")) {
       resource = PaResource.fromKey(resourceName);
      } else if (resourceName.startsWith("PAResourceEtoH")) {
       resource = PAResource.fromKey(resourceName);
      } else if (resourceName.startsWith("PAResourceItoN")) {
       resource = PAResource2.fromKey(resourceName);
      } else if (resourceName.startsWith("PAResourceOtoP")) {
       resource = PAResource3.fromKey(resourceName);
      } else if (resourceName.startsWith("PAResourceQtoS")) {
       resource = Strings2.fromKey(resourceName);
      } else if (resourceName.startsWith("PAResourceTtoZ")) {
       resource = PaResourceKey.fromKey(resourceName);
      } else if (resourceName.startsWith("PACommandNames")) {
       resource = BuildSettings.fromKey("PAResourceCommand." + resourceName);
      } else {
       resource = Net.fromKey("RDIResourceCommand." + resourceName);
      }
      if (resource != null) {
       String descr = resource.getDescription();
       if (StringUtils2.hasText(descr) && descr.length() > 100) {
        return descr.substring(0, 100);
       }
       return descr;
      }
      return null;
     }
     return null;
    // The SW owner is the text before the semicolon, so "a;b" gives "a". Resource rows fall back
    // to their own resourceOwners entry, which command resources have.
    case 7: {
     String owner = null;
     if (isDialog && resourceName != null) {
      owner = dialogInfo.get(resourceName).getFirst();
     } else if (!isDialog) {
      owner = isGroupNode() && resourceOwners.get(groupName) != null ? resourceOwners.get(groupName).getFirst() : null;
     }
     if (!StringUtils2.hasText(owner) && resourceName != null) {
      owner = resourceOwners.get(resourceName) != null ? resourceOwners.get(resourceName).getFirst() : null;
     }
     if (StringUtils2.hasText(owner)) {
      int separator = owner.indexOf(";");
      if (separator != -1) {
       owner = owner.substring(0, separator);
      }
     }
     return owner;
    }
    // The DSV owner is the text after the semicolon, so "a;b" gives "b", and "a;" gives null.
    case 8: {
     String owner;
     if (isDialog && resourceName != null) {
      owner = dialogInfo.get(resourceName).getFirst();
     } else {
      owner = isGroupNode() && resourceOwners.get(groupName) != null ? resourceOwners.get(groupName).getFirst() : null;
     }
     if (!StringUtils2.hasText(owner) && resourceName != null) {
      owner = resourceOwners.get(resourceName) != null ? resourceOwners.get(resourceName).getFirst() : null;
     }
     if (StringUtils2.hasText(owner)) {
      int separator = owner.indexOf(";");
      if (separator != -1) {
       owner = owner.substring(separator + 1);
       if (!StringUtils2.hasText(owner)) {
        owner = null;
       }
      }
     }
     return owner;
    }
    // The package comes from dialogInfo for dialogs and from resourceOwners for groups and command
    // resources.
    case 9: {
     String packageName;
     if (isDialog && resourceName != null) {
      packageName = dialogInfo.get(resourceName).getFourth();
     } else {
      packageName = isGroupNode() && resourceOwners.get(groupName) != null ? resourceOwners.get(groupName).getThird() : null;
     }
     if (!StringUtils2.hasText(packageName) && resourceName != null) {
      packageName = resourceOwners.get(resourceName) != null ? resourceOwners.get(resourceName).getThird() : null;
     }
     return packageName;
    }
    default:
     return null;
   }
  }
 }

 /**
  * Builds a vertical toolbar with a search action bound to coverageView and Expand All and
  * Collapse All buttons for coverageTable.
  */
 private ToolBarPanel buildCoveragePanel() {
  ToolBarPanel toolbar = new ToolBarPanel("CoverageSelectableTreeTablePanel", null, null);
  toolbar.setOrientation(SwingConstants.VERTICAL);
  toolbar.setPaintBackground(false);
  SearchPanel.createSearchAction(toolbar, coverageView, "");
  ResourceJideButton expandButton = new ResourceJideButton(Icons.EXPAND.getSmallIcon(), "Expand All", null);
  expandButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent event) {
    coverageTable.expandAll();
   }
  });
  toolbar.addButton(expandButton);
  ResourceJideButton collapseButton = new ResourceJideButton(Icons.COLLAPSE.getSmallIcon(), "Collapse All", null);
  collapseButton.addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent event) {
    coverageTable.collapseAll();
   }
  });
  toolbar.addButton(collapseButton);
  return toolbar;
 }

 /**
  * A small dialog with a message above a progress bar 400 pixels wide. The bar is indeterminate
  * only while the dialog is visible, and it is centred each time it is shown.
  */
 private class ProcessingDialog extends JDialog {
  private static final int PROGRESS_WIDTH = 400;
  private JProgressBar progressBar;
  private JLabel messageLabel;

  private ProcessingDialog(String message) {
   super(frame, "Tracker");
   init(message);
  }

  public void setMessage(String message) {
   messageLabel.setText(message);
  }

  @Override
  public void setVisible(boolean visible) {
   if (visible) {
    progressBar.setIndeterminate(true);
    ComponentUtils.centerWindow(this, false);
   } else {
    progressBar.setIndeterminate(false);
   }
   super.setVisible(visible);
  }

  private void init(String message) {
   createComponents();
   layoutComponents();
   setMessage(message);
  }

  @Override
  public Dimension getPreferredSize() {
   Dimension size = super.getPreferredSize();
   size.width += 100;
   return size;
  }

  private void createComponents() {
   progressBar = new JProgressBar();
   Dimension size = progressBar.getPreferredSize();
   size.width = PROGRESS_WIDTH;
   progressBar.setPreferredSize(size);
   messageLabel = new JLabel(" ");
  }

  private void layoutComponents() {
   JPanel contentPane = (JPanel) getContentPane();
   contentPane.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5));
   contentPane.setLayout(new GridBagLayout());
   GridBagConstraints constraints = new GridBagConstraints();
   constraints.gridx = 0;
   constraints.gridy = GridBagConstraints.RELATIVE;
   constraints.anchor = GridBagConstraints.NORTHWEST;
   contentPane.add(messageLabel, constraints);
   constraints.weightx = 1.0;
   constraints.fill = GridBagConstraints.HORIZONTAL;
   contentPane.add(progressBar, constraints);
   setTitle("");
   setModal(true);
   pack();
  }
 }

 /**
  * Waits for the IE thread and proceeds only when there are rows that are not sdx rows. Both
  * tables are rebuilt, but the sdx table gets a model only when it has rows. Preview, model column
  * 7, gets a minimum width of 2500, and Build Date, column 2, gets 100.
  */
 private void refreshIeTabs() {
  try {
   if (ieThread != null && ieThread.isAlive()) {
    ieThread.join();
   }
  } catch (Exception ex) {
  }
  if (!CollectionUtils.isNotEmpty(vivadoIeRows)) {
   return;
  }
  if (vivadoIeView != null) {
   vivadoIePanel.remove(vivadoIeView);
  }
  if (sdxIeView != null) {
   sdxIePanel.remove(sdxIeView);
  }
  vivadoIeTable = createIeTable(false);
  sdxIeTable = createIeTable(true);
  vivadoIePanel.add(vivadoIeView = new SearchPanel(null) {
   {
    add(new ScrollPane(vivadoIeTable));
   }

   @Override
   public FilterController getFilterController() {
    return vivadoIeTable;
   }
  });
  sdxIePanel.add(sdxIeView = new SearchPanel(null) {
   {
    add(new ScrollPane(sdxIeTable));
   }

   @Override
   public FilterController getFilterController() {
    return sdxIeTable;
   }
  });
  vivadoIeView.setSearchShown(true);
  vivadoIeView.revalidate();
  vivadoIePanel.revalidate();
  vivadoIeTable.setModel(new LoggedIeTableModel(vivadoIeRows));
  SwingUtilities.invokeLater(new Runnable() {
   @Override
   public void run() {
    JTableUtils.fitAllColumnWidths(vivadoIeTable);
    vivadoIeTable.getColumnModel().getColumn(7).setMinWidth(2500);
    vivadoIeTable.getColumnModel().getColumn(2).setMinWidth(100);
   }
  });
  sdxIeView.setSearchShown(true);
  sdxIeView.revalidate();
  sdxIePanel.revalidate();
  if (sdxIeTable != null && CollectionUtils.isNotEmpty(sdxIeRows)) {
   sdxIeTable.setModel(new LoggedIeTableModel(sdxIeRows));
   SwingUtilities.invokeLater(new Runnable() {
    @Override
    public void run() {
     JTableUtils.fitAllColumnWidths(sdxIeTable);
     sdxIeTable.getColumnModel().getColumn(7).setMinWidth(2500);
     sdxIeTable.getColumnModel().getColumn(2).setMinWidth(100);
    }
   });
  }
 }

 /**
  * Also stores the new table in sdxIeTable or vivadoIeTable, so the field is set even before the
  * caller assigns the return value.
  */
 FilterableTable2 createIeTable(final boolean isSdx) {
  FilterableTable2 table = new FilterableTable2(null);
  if (isSdx) {
   sdxIeTable = table;
  } else {
   vivadoIeTable = table;
  }
  if (isSdx) {
   sdxIeTable.setSortable(true);
   sdxIeTable.setRowSelectionAllowed(true);
   sdxIeTable.setColumnSelectionAllowed(false);
   sdxIeTable.setColumnResizable(true);
   sdxIeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
   sdxIeTable.setFilterRowVisible(false);
  } else {
   vivadoIeTable.setSortable(true);
   vivadoIeTable.setRowSelectionAllowed(true);
   vivadoIeTable.setColumnSelectionAllowed(false);
   vivadoIeTable.setColumnResizable(true);
   vivadoIeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
   vivadoIeTable.setFilterRowVisible(false);
  }
  return table;
 }

 /**
  * Column 0 is a row number starting at 1, and columns 1 to 8 show row fields 0 to 7. The Path
  * column shows a shortened path. The constructor reads the first row, so rows must not be empty.
  */
 private class LoggedIeTableModel extends DefaultTableModel implements HeaderLineWrapModel {
  private List<List<Object>> rows = null;

  private LoggedIeTableModel(List<List<Object>> rows) {
   super(rows.size() + 1, rows.iterator().next().size() + 1);
   this.rows = rows;
  }

  @Override
  public int getColumnCount() {
   if (rows == null) {
    return 0;
   }
   return rows.iterator().next().size() + 1;
  }

  @Override
  public int getRowCount() {
   if (rows == null) {
    return 0;
   }
   return rows.size();
  }

  @Override
  public Object getValueAt(int row, int column) {
   if (column == 0) {
    return row + 1;
   }
   Object value = rows.get(row).get(column - 1);
   if (column == 8) {
    return FileUtils3.shortenPath((String) value);
   }
   return value;
  }

  @Override
  public boolean isCellEditable(int row, int column) {
   return false;
  }

  @Override
  public String getColumnName(int column) {
   switch (column) {
    case 0:
     return "#";
    case 1:
     return "User";
    case 2:
     return "Build Date";
    case 3:
     return "Build";
    case 4:
     return "Timezone";
    case 5:
     return "Version";
    case 6:
     return "OS";
    case 7:
     return "Preview";
    case 8:
     return "Path";
    default:
     return "";
   }
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
   if (columnIndex == 0) {
    return Integer.class;
   }
   if (columnIndex == 2) {
    return Date.class;
   }
   return String.class;
  }

  @Override
  public int getMaximumRows(int column) {
   return 2;
  }

  public int getMinimumRows(int columnIndex) {
   return -1;
  }

  public int getPreferredWidth(int columnIndex) {
   return -1;
  }

  public int getPreferredRows(int columnIndex) {
   return -1; // use default, layout manager will determine preferred rows
  }
 }

}
