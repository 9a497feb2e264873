/*
 * Builds a form explaining why one run, or each run in a map of experiments, is out of date, and
 * offers it through an action item that shows the form in a popup. Each constructor adds the
 * report's general messages first, then walks its change entries. Entries of four kinds set sticky
 * order and property flags, add file names to per-reason sets and add option tables. Every other
 * entry becomes a warning label. After the walk, the flag labels and then each non-empty file set
 * are added as headed sections. The rowIndex field is the next free grid row, and every helper
 * reads and advances it, so rows appear in call order. The map constructor prefixes labels with
 * the experiment name and can put a force-up-to-date button in the popup header.
 */
package ui.views;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.bdcmd.ExpRunCommands;
import ui.data.changes.ChangeDetails;
import ui.data.changes.ChangeEntry;
import ui.data.changes.ChangeIterator;
import ui.data.changes.ChangeReport;
import ui.data.changes.OptionChange;
import ui.data.common.filter.NameIterator;
import ui.data.design.FileType;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.Resource2;
import ui.frmwork.cmd.StandardCommand;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.popup.Popup2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Displays details of a run's stale status.
 */
public class StaleDetailsView {
  
  /**
   * One shared icon used for every heading and message row in the form.
   */
  private static final Icon WARNING_ICON = Icons.MILD_WARNING.getIcon();
  /**
   * Key passed to each ActionItem created for the details popup.
   */
  private static final String DETAILS_KEY = "details";
  
  /**
   * Pixels added to the measured text width in fitColumnWidth: a column whose widest string is 90
   * pixels gets a minimum width of 100.
   */
  private static final int DEFAULT_GAP = 10;
  
  /**
   * Stays null unless a constructor finds content to show. In the map constructor each qualifying
   * experiment replaces it, so the one left is from the last such entry in map iteration order,
   * and every one of them shows the same shared form.
   */
  private ActionItem detailsAction;
  /**
   * Next free grid row in the form. Constructors reset it to 0, and every helper that adds rows
   * uses it and then increments it.
   */
  private int rowIndex;
  /**
   * Read when a click happens, by file buttons to open files and by the force button. Set by the
   * constructors, or later by setProjectContext if still null.
   */
  MainViewManager viewManager;
  /**
   * Prefix of the popup title, which is built at click time as m_title followed by " Due to".
   */
  String m_title;

  /**
   * Each constant pairs the heading text shown above a file section with a string resource.
   */
  private enum StaleReason {
    STALE(
    	"Files Stale:",
    	Strings2.StaleMoreAction_FILES_STALE
    ),
    MODIFIED(
    	"Files Modified:",
    	Strings2.StaleMoreAction_FILES_MODIFIED
    ),
    NEW(
    	"New Files:",
    	Strings2.StaleMoreAction_FILES_NEW
    ),
    DELETED(
    	"Files Deleted:",
    	Strings2.StaleMoreAction_FILES_DELETED
    ),
    DISABLED(
    	"Files Disabled:",
    	Strings2.StaleMoreAction_FILES_DISABLED
    ),
    ENABLED(
    	"Files Enabled:",
    	Strings2.StaleMoreAction_FILES_ENABLED
    ),
    LIB_CHANGED(
    	"Library Changed:",
    	Strings2.StaleMoreAction_LIBRARY_CHANGED
    ),
    TYPE_CHANGED(
    	"Type Changed:",
    	Strings2.StaleMoreAction_TYPE_CHANGED
    ),
    SCOPING_CHANGED(
    	"Scoping Properties Changed:",
    	Strings2.StaleMoreAction_SCOPING_PROPERTIES_CHANGED
    ),
    USED_IN_SYNTHESIS(
    	"Used in Synthesis Modified:",
    	Strings2.StaleMoreAction_USED_IN_SYNTHESIS_MODIFIED
    ),
    USED_IN_IMPLEMENTATION(
    	"Used in Implementation Modified:",
    	Strings2.StaleMoreAction_USED_IN_IMPLEMENTATION_MODIFIED
    ),
    ;
    private String m_name;
    private Resource2 m_resource;
    
    /**
     * Looks up a constant by its declared Java name such as "STALE", not by its heading text.
     * Enum.valueOf throws IllegalArgumentException for an unknown name.
     */
    public static StaleDetailsView.StaleReason byName(String name) {
      return Enum.<StaleDetailsView.StaleReason>valueOf(StaleDetailsView.StaleReason.class, name);
    }
    
    /**
     * Stores the heading and resource that addFileSectionNamed reads through getName and
     * getResource.
     */
    private StaleReason(String name, Resource2 res) {
      m_name = name;
      m_resource = res;
    	String filesStale = "Files Stale";
      String filesModified = "Files Modified";
      String filesNew = "Files New";
      String filesDeleted = "Files Deleted";
      String filesDisabled = "Files Disabled";
      String filesEnabled = "Files Enabled";
      String libraryChanged = "Library Changed";
      String typeChanged = "Type Changed";
      String usedInSynthesis = "Used in Synthesis Modified";
      String usedInImplementation = "Used in Implementation Modified";
      String scopingChanged = "Scoping Properties Changed";

    }
    
    /**
     * Returns the heading text with its trailing colon, such as "Files Stale:", not the constant
     * name.
     */
    String getName() {
      return m_name;
    }
    
    Resource2 getResource() {
      return m_resource;
    }
  }
  
  /**
   * Creates a view based on the specified change report.
   * @param report The change report.
   */
  public StaleDetailsView(ChangeReport report, final MainViewManager viewManager, final String m_title) {
    // With a null report every field keeps its default, so getDetailsAction returns null and
    // viewManager stays null until setProjectContext supplies one.
    if (report == null)
      return;
    
    this.viewManager = viewManager;
    this.m_title = m_title;
    
    // The iterator is consumed once by the loop below.
    ChangeIterator changeIter = report.getChanges();
    // The form is filled in this constructor and captured by the action listener, so the popup
    // shows the same instance on every click.
    final FormPanel form = new FormPanel(false, new Insets(3, 5, 0, 3));
    form.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 3, 0));
    form.setOpaque(false);
    form.setPreferredSize(ComponentUtils.scaledDimension(700, 250));

    rowIndex = 0;
    // Becomes true as soon as there is any general message or change entry. Together with
    // hasNewContent, it decides whether an action is created at all.
    boolean enable = false;
    // Move out any general messages first.
    if (report.hasMessages()) {
      for (String message : report.getMessages()) {
        enable = true;
        form.addIconLabel(0, rowIndex++, message, WARNING_ICON, true);
      }
    }
    
    // Collect any specific message types.
    // Use HashSet to avoid duplicates.
    HashSet<String> stale = new HashSet<String>();
    HashSet<String> modified = new HashSet<String>();
    HashSet<String> added = new HashSet<String>();
    HashSet<String> deleted = new HashSet<String>();
    HashSet<String> disabled = new HashSet<String>();
    HashSet<String> enabled = new HashSet<String>();
    HashSet<String> libChanged = new HashSet<String>();
    HashSet<String> typeChanged = new HashSet<String>();
    HashSet<String> usedInSynth = new HashSet<String>();
    HashSet<String> usedInImpl = new HashSet<String>();
    // Sticky flags: once any entry reports true, the flag stays true and later entries are not
    // queried for it.
    boolean orderChanged = false;
    boolean propsChanged = false;
    
    while (changeIter.hasNext()) {
      ChangeEntry entry = changeIter.nextEntry();
      enable = true;
      // Only these four kinds are read for ChangeDetails. Any other kind is shown by its message
      // text alone, in the else branch.
      if (entry.getKind() == ChangeEntry.ChangeKind.CONSTRS_MODIFIED ||
					entry.getKind() == ChangeEntry.ChangeKind.SYNTH_SRCS_MODIFIED ||
					entry.getKind() == ChangeEntry.ChangeKind.RECONFIG_SRCS_MODIFIED ||
					entry.getKind() == ChangeEntry.ChangeKind.OPTIONS_MODIFIED) {
        ChangeDetails details = entry.getDetails();
        if (!orderChanged)
          orderChanged = details.isFileOrderChanged();
      	if (!propsChanged)
          propsChanged = details.arePropertiesChanged();
        // Each call merges this entry's names into the set, so a file reported by several entries
        // is listed once.
        collectFiles(details.getStaleFiles(), stale);
        collectFiles(details.getModifiedFiles(), modified);
        collectFiles(details.getNewFiles(), added);
        collectFiles(details.getDeletedFiles(), deleted);
        collectFiles(details.getDisabledFiles(), disabled);
        collectFiles(details.getEnabledFiles(), enabled);
      	collectFiles(details.getLibraryChanged(), libChanged);
      	collectFiles(details.getTypeChanged(), typeChanged);
        collectFiles(details.getUsedInSynthesis(), usedInSynth);
        collectFiles(details.getUsedInImplementation(), usedInImpl);
        
        // Collect any option information.        
        addOptionTable(form, details);
      } else {
        // Non-detail entries become warning rows at once, in iteration order, between the general
        // messages and the later sections.
        String msg = entry.getMessage();
        form.addIconLabel(0, rowIndex++, msg, WARNING_ICON, true);
      }
    }
    
    // The flag rows are added after all entries, so each appears at most once, below the per-entry
    // rows.
    if (orderChanged)
      form.addIconLabel(0, rowIndex++, "File order changed.", WARNING_ICON, false);
    if (propsChanged)
      form.addIconLabel(0, rowIndex++, "Source properties changed.", WARNING_ICON, false);

    // Add information about the specific files.
    addFileSection(stale, StaleReason.STALE, form);
    addFileSection(modified, StaleReason.MODIFIED, form);
    addFileSection(added, StaleReason.NEW, form);
    addFileSection(deleted, StaleReason.DELETED, form);
    addFileSection(disabled, StaleReason.DISABLED, form);
    addFileSection(enabled, StaleReason.ENABLED, form);
  	addFileSection(libChanged, StaleReason.LIB_CHANGED, form);
  	addFileSection(typeChanged, StaleReason.TYPE_CHANGED, form);
    addFileSection(usedInSynth, StaleReason.USED_IN_SYNTHESIS, form);
    addFileSection(usedInImpl, StaleReason.USED_IN_IMPLEMENTATION, form);

    final String title = "Out of date details";
    // If the form holds only a single label equal to the report summary, no action is created,
    // because the popup would repeat the summary.
    if (enable && hasNewContent(form, report)) {
      detailsAction =
          new ActionItem(DETAILS_KEY,
                         new BannerAction() {
                            @Override
                            public void actionPerformed(ActionEvent ev) {
                              // The title is read from the field at click time, not when the
                              // action is built.
                              final String title = (StaleDetailsView.this.m_title + " Due to") ;
                              // The popup is anchored to the component that fired the event. The
                              // cast requires that source to be a Component.
                              Popup2 popup = new Popup2(title, (Component)ev.getSource(), form);
                              popup.show();
                              popup.cleanup();
                            }
                          },
                          Strings2.StaleMoreAction_OUT_OF_DATE_DETAILS);
    }
  }
  
  /**
   * Creates a view based on the specified report map.
   * @param reports Map of experiments to report.
   */
  public StaleDetailsView(HashMap<Experiment, ? extends ChangeReport> reports, final MainViewManager viewManager, final String m_title) {
    // A null or empty map returns before any field is set, leaving detailsAction null.
    if (reports == null || reports.size() == 0)
      return;
    
    this.viewManager = viewManager;
    this.m_title = m_title;
    
    final FormPanel form = new FormPanel(false, new Insets(3, 5, 0, 3));
    form.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 3, 0));
    form.setOpaque(false);
    form.setPreferredSize(ComponentUtils.scaledDimension(700, 250));
    rowIndex = 0;
    // One form and one rowIndex are shared by all experiments, so their rows follow one another in
    // HashMap iteration order, which is not defined.
    for (Map.Entry<Experiment, ? extends ChangeReport> entry : reports.entrySet()) {
      Experiment key = entry.getKey();
      String name = key.getName();
      ChangeReport report = reports.get(key);
      ChangeIterator changeIter = report.getChanges(); 

      // Reset for each experiment, so the action test is per experiment. hasNewContent, however,
      // examines the whole shared form, including rows from earlier experiments.
      boolean enable = false;
      // Move out any general messages first.
      if (report.hasMessages()) {
        for (String message : report.getMessages()) {
          enable = true;
          form.addIconLabel(0, rowIndex++, message, WARNING_ICON, true);
        }
      }
      
      // Collect any specific message types.
      // Use HashSet to avoid duplicates.
      HashSet<String> stale = new HashSet<String>();
      HashSet<String> modified = new HashSet<String>();
      HashSet<String> added = new HashSet<String>();
      HashSet<String> deleted = new HashSet<String>();
      HashSet<String> disabled = new HashSet<String>();
      HashSet<String> enabled = new HashSet<String>();
      HashSet<String> libChanged = new HashSet<String>();
      HashSet<String> typeChanged = new HashSet<String>();
  		// This constructor also collects scoping-property changes and later shows them as their
  		// own section.
  		HashSet<String> scopingProps = new HashSet<String>();
      HashSet<String> usedInSynth = new HashSet<String>();
      HashSet<String> usedInImpl = new HashSet<String>();
      boolean orderChanged = false;
      boolean propsChanged = false;
      
      while (changeIter.hasNext()) {
        ChangeEntry cEntry = changeIter.nextEntry();
        enable = true;
        if (cEntry.getKind() == ChangeEntry.ChangeKind.CONSTRS_MODIFIED ||
						cEntry.getKind() == ChangeEntry.ChangeKind.SYNTH_SRCS_MODIFIED ||
						cEntry.getKind() == ChangeEntry.ChangeKind.RECONFIG_SRCS_MODIFIED ||
						cEntry.getKind() == ChangeEntry.ChangeKind.OPTIONS_MODIFIED) {
          ChangeDetails details = cEntry.getDetails();
          if (!orderChanged)
            orderChanged = details.isFileOrderChanged();
          if (!propsChanged)
            propsChanged = details.arePropertiesChanged();
          collectFiles(details.getStaleFiles(), stale);
          collectFiles(details.getModifiedFiles(), modified);
          collectFiles(details.getNewFiles(), added);
          collectFiles(details.getDeletedFiles(), deleted);
          collectFiles(details.getDisabledFiles(), disabled);
          collectFiles(details.getEnabledFiles(), enabled);
        	collectFiles(details.getLibraryChanged(), libChanged);
        	collectFiles(details.getTypeChanged(), typeChanged);
      		collectFiles(details.getScopingChanged(), scopingProps);
          collectFiles(details.getUsedInSynthesis(), usedInSynth);
          collectFiles(details.getUsedInImplementation(), usedInImpl);
          
          // Collect any option information.        
          addOptionTableNamed(form, details, name);
        } else {
          // Messages are prefixed with the experiment name, such as "run - message", so rows from
          // different experiments stay distinguishable.
          String msg = name + " - " + cEntry.getMessage();
          form.addIconLabel(0, rowIndex++, msg, WARNING_ICON, true);
        }
      }
        
      if (orderChanged)
        form.addIconLabel(0, rowIndex++, name + " - File order changed.", WARNING_ICON, false);
      if (propsChanged)
        form.addIconLabel(0, rowIndex++, name + " - Source properties changed.", WARNING_ICON, false);
  
      // Add information about the specific files.
      addFileSectionNamed(stale, StaleReason.STALE, form, name);
      addFileSectionNamed(modified, StaleReason.MODIFIED, form, name);
      addFileSectionNamed(added, StaleReason.NEW, form, name);
      addFileSectionNamed(deleted, StaleReason.DELETED, form, name);
      addFileSectionNamed(disabled, StaleReason.DISABLED, form, name);
      addFileSectionNamed(enabled, StaleReason.ENABLED, form, name);
  		addFileSectionNamed(libChanged, StaleReason.LIB_CHANGED, form, name);
    	addFileSectionNamed(typeChanged, StaleReason.TYPE_CHANGED, form, name);
  		addFileSectionNamed(scopingProps, StaleReason.SCOPING_CHANGED, form, name);
    	addFileSectionNamed(usedInSynth, StaleReason.USED_IN_SYNTHESIS, form, name);
      addFileSectionNamed(usedInImpl, StaleReason.USED_IN_IMPLEMENTATION, form, name);
      
      final String title = "Out of date details";
      // The action is rebuilt for each experiment that qualifies, and every instance shows the
      // same shared form.
      if (enable && hasNewContent(form, report)) {
        detailsAction =
            new ActionItem(DETAILS_KEY,
                           new BannerAction() {
                              @Override
                              public void actionPerformed(ActionEvent ev) {
                                final String title = (StaleDetailsView.this.m_title + " Due to") ;
                                Popup2 popup = new Popup2(title, (Component)ev.getSource(), form);

                                Descriptions.currentDescription = "Force active runs up-to-date";
                                // A new button and listener are built on every click of the
                                // details action.
                                ToolbarButton forceBtn = new ToolbarButton("Force up-to-date", Strings2.StaleMoreAction_FORCE_UP_TO_DATE);
                                forceBtn.addActionListener( new ActionListener() { 
                                  public void actionPerformed(ActionEvent ev) {
                                    // The click does nothing when there is no view manager or
                                    // while a background task is running.
                                    if (StaleDetailsView.this.viewManager == null) {
                                        return;
                                    }
                                    if (StaleDetailsView.this.viewManager.hasBackgroundTask()) {
                                        return;
                                    }
                                    // The anonymous dialog supplies the key, title and progress
                                    // text, and its execute method does the forcing work inside
                                    // the ProgressDialog started below.
                                    MessageDialogBase msgDlg = new MessageDialogBase(StaleDetailsView.this.viewManager) {
                                      @Override
                                      public String getDialogKey() {
                                        return "SHOW_CW_MSG_DIALOG_DESIGN";
                                      }
                                      
                                      @Override
                                      public String getDialogTitle() {
                                        return "Force Current Runs Up-to-date";
                                      }

                                      @Override
                                      public String getProgressText() {
                                        return "Forcing current synthesis run up-to-date...";
                                      }
                                      
                                      @Override
                                      public void execute() {
                                        // The base execute runs first. After that, nothing more
                                        // happens if the manager has no project.
                                        super.execute();

                                        ProjectManager pm = StaleDetailsView.this.viewManager.getProject();
                                        if (pm == null) {
                                            return;
                                        }
                                        // The secondary run is forced, then the primary run, then
                                        // every registered experiment of the project that reports
                                        // being out of date. Any of these that is already up to
                                        // date is skipped by the isOutOfDate test.
                                        Experiment run = pm.getSecondaryRun();
                                        if (run != null) {
                                            ExpRunCommands.forceUpToDate(pm, run);
                                        }
                                        run = pm.getPrimaryRun();
                                        if (run != null) {
                                            ExpRunCommands.forceUpToDate(pm, run);
                                        }
                                        // Handle non-active runs that are out-of-date.
                                        ExperimentRegistry expReg = ExperimentRegistry.getInstance();
                                        for (Iterator<Experiment> expIter = expReg.getExperimentsFor(pm).iterator(); expIter.hasNext(); ) {
                                          Experiment exp = expIter.next();
                                          if (exp.isOutOfDate()) {
                                            ExpRunCommands.forceUpToDate(pm, exp);
                                          }
                                        }
                                      }
                                    };
                                    // The dialog is owned by the manager's window and runs
                                    // msgDlg's work.
                                    new ProgressDialog(StaleDetailsView.this.viewManager.getWindow(), msgDlg).start();
                                  }
                                });
                                forceBtn.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
                                // The null-safe chain means that with no manager or no project,
                                // neither run is found and the button is left out of the header.
                                ProjectManager curPm = (StaleDetailsView.this.viewManager != null) ? StaleDetailsView.this.viewManager.getProject() : null;
                                Experiment secRun = (curPm != null) ? curPm.getSecondaryRun() : null;
                                Experiment primRun = (curPm != null) ? curPm.getPrimaryRun() : null;
                                // The button goes in the header only when the secondary or primary
                                // run is forceable. Otherwise the popup shows without it.
                                if ((secRun != null && secRun.isForceable()) || 
                                    (primRun != null && primRun.isForceable())) {
                                  popup.setHeaderComponent(forceBtn);
                                }
                               
                                popup.show();
                                popup.cleanup();
                              }
                            },
                            Strings2.StaleMoreAction_OUT_OF_DATE_DETAILS);
      }
    }
  }
  
  /**
   * Fills in a missing manager only and never replaces one given to a constructor. File buttons
   * read the field at click time, so a manager set later is still used.
   */
  public void setProjectContext(MainViewManager viewManager) {
    if (this.viewManager == null)
      this.viewManager = viewManager;
  }
  
  /**
   * Test to see if the specified form has defined content not present in the report.
   */
  private boolean hasNewContent(FormPanel form, ChangeReport report) {
    // Starts as true, so a single component that is not a RecordableLabel counts as new content.
    boolean newContent = true;
    // First test to see if the report only has a single summary message. If so,
    // then see if there are any other components defined in the form.
    int componentCount =  form.getGridPanel().getComponentCount();
    // Counts every component on the whole form. For a single label, the result is false only when
    // its text equals the report summary.
    if (componentCount == 1) {
      Component component = form.getGridPanel().getComponent(0);
      if (component instanceof RecordableLabel) {
        newContent = !((RecordableLabel)component).getText().equals(report.getSummary());
      }
    } else {
      // With zero components there is nothing to show (false). With two or more there is always
      // new content (true).
      newContent = componentCount > 0;
    }
    return newContent;
  }
  
  /**
   * Sets the column's minimum width to the widest of its header and, unless headerOnly, every cell
   * string, plus DEFAULT_GAP. For a 40-pixel header and a 120-pixel longest cell the minimum is
   * 130. Nothing changes when the table has no font.
   */
  private void fitColumnWidth(FilterableTable2 table, int i, boolean headerOnly) {
    Font tableFont = table.getFont();
    if (tableFont != null) {
      FontMetrics fontMetrics = table.getFontMetrics(tableFont);
      TableColumn column = JTableUtils.getTableColumnByIndex(table, i);
      int width = fontMetrics.stringWidth(column.getHeaderValue().toString());
      if (!headerOnly) {
        for (String str : JTableUtils.getColumnStrings(table, i)) {
          int currentWidth = fontMetrics.stringWidth(str);
          if (currentWidth > width) {
            width = fontMetrics.stringWidth(str);
          }
        }
      }
      column.setMinWidth(width + DEFAULT_GAP);
    }
  }
  
  /**
   * The layout is refreshed before the widths are fitted. The Step and Option columns are sized to
   * their contents, while the two value columns are sized to their headers only, so long values do
   * not force wide minimum widths.
   */
  private FilterableTable2 createTable(TableModel model, Resource2 role) {
    FilterableTable2 table = new FilterableTable2(model, role);
    table.enableSortableWrapper();
    table.applyDefaults();
    table.setCellSelectionEnabled(true);
    table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    table.refreshLayout();
    fitColumnWidth(table, 0, false);
    fitColumnWidth(table, 1, false);
    
    fitColumnWidth(table, 2, true);
    fitColumnWidth(table, 3, true);
    return table;
  }
  
  /**
   * Wraps the table and its header in a bordered panel and adds a right-click copy menu to the
   * table.
   */
  private TextPanel createTableScroll(TableModel model) {
    TextPanel tablePanel = new TextPanel(new BorderLayout());
    tablePanel.setBorder(BorderFactory2.createDefaultBorder());
    
    final FilterableTable2 table = createTable(model, null);
    // The header is added by hand because the table sits directly in a BorderLayout panel. JTable
    // only installs its header automatically inside a JScrollPane.
    tablePanel.add(table.getTableHeader(), BorderLayout.PAGE_START);
    tablePanel.add(table, BorderLayout.CENTER);
    
    table.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent ev) {
        // Only the right button opens the menu, which holds a single Copy item. Left-button
        // presses keep normal selection behaviour.
        if (SwingUtilities.isRightMouseButton(ev)) {
          JPopupMenu popup = new ResourcePopupMenu(null);
          
          JMenuItem copy = new ResourceMenuItem(StandardCommand.COPY);
          copy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
              // Builds text from the selected cells, with tabs between cells in a row and newlines
              // between rows that have any selection. A null cell becomes a space. Selecting
              // Option and Run Value in two rows gives "a\tb\nc\td".
              StringBuilder bldr = new StringBuilder();
              StringBuilder rowBuilder = null;
              boolean first = true;
              Object value = null;

              int rowCount = table.getRowCount();
              int columnCount = table.getColumnCount();
              
              for (int row = 0; row < rowCount; ++row) {
                rowBuilder = null;
                for (int column = 0; column < columnCount; ++column) {
                  if (table.isCellSelected(row, column)) {
                    value = table.getValueAt(row, column);
                    if (rowBuilder == null) {
                      rowBuilder = new StringBuilder("");
                    } else {
                      rowBuilder.append('\t');
                    }
                    rowBuilder.append(value != null ? value.toString() : " ");
                  }
                }
                if (rowBuilder != null) {
                  if (!first)
                    bldr.append('\n');
                  else
                    first = false;
                  
                  bldr.append(rowBuilder.toString());
                }
              }
              // Trimming removes leading and trailing whitespace, including a space that stood for
              // a null cell at either end.
              String cbData = bldr.toString().trim();
              if (cbData != null) {
                // The text goes to the system clipboard with no clipboard owner registered.
                table.getToolkit().getSystemClipboard().setContents(new StringSelection(cbData), null);
              }
            }
          });
          popup.add(copy);
          ComponentUtils.showPopupAtEvent(popup, table, ev);
        }
      }
    });
    return tablePanel;
  }
  
  private void addOptionTable(FormPanel form, ChangeDetails details) {
    addOptionTableNamed(form, details, null);
  }
  
  /**
   * Adds a heading label whenever the step name differs from that of the previous option, then one
   * table holding every option. All the headings therefore come before the table.
   */
  private void addOptionTableNamed(FormPanel form, ChangeDetails details, String name) {
    // Starts empty, so the first option always gets a heading unless its step name is itself
    // empty. A step name that returns after a different one gets a second heading.
    String lastStep = "";
    // Collect any option information.        
    if (details.getOptionCount() > 0) {
      OptionTableModel dataModel = new OptionTableModel();
        
      for (int i = 0; i < details.getOptionCount(); ++i) {
        OptionChange option = details.getOption(i);
        String stepName = (name != null) ? name : option.getStepName();
        String optionName = option.getOptionName();
        String runValue = option.getRunValue();
        String currentValue = option.getCurrentValue();
        if (!lastStep.equals(stepName)) {
          form.addIconLabel(0, rowIndex++, stepName + " options modified", WARNING_ICON, true);
          lastStep = stepName;
        }
        OptionRow row = new OptionRow();
        row.addCell(stepName);
        row.addCell(optionName);
        row.addCell(runValue);
        row.addCell(currentValue);
        dataModel.addRow(row);
        // rowIndex also advances once per option, so the table's grid row comes after one index
        // for each option added to the model.
        ++rowIndex;
      }
      TextPanel optionTablePanel = createTableScroll(dataModel);
      // One table for all options of this ChangeDetails, added as a full-width row.
      form.addComponentRow(0, rowIndex++, optionTablePanel, true);
    }
  }
  
  /**
   * Holds the cell strings of one table row. The order of addCell calls defines the columns: step,
   * option, run value, current value.
   */
  private static class OptionRow {
    private ArrayList<String> cells = new ArrayList<String>();
    
    public OptionRow() {
    }
    
    public void addCell(String cellValue) {
      cells.add(cellValue);
    }
    
    public void setCell(int column, String cellValue) {
      cells.add(column, cellValue);
    }
    
    /**
     * Throws IndexOutOfBoundsException when the row has fewer cells than the column asked for.
     */
    public String getCell(int column) {
      return cells.get(column);
    }
  }
  
  /**
   * A read-only model of four string columns. Listener registration is ignored, so rows must all
   * be added before the table is built, as addOptionTableNamed does.
   */
  private static class OptionTableModel implements TableModel {
    private final String columnNames[] = { "Step", "Option", "Run Value", "Current Value" };
    private ArrayList<OptionRow> rows = new ArrayList<OptionRow>();
    
    public OptionTableModel() {   
    }
    
    @Override
    public int getRowCount() {
      return rows.size();
    }

    @Override
    public int getColumnCount() {
      return columnNames.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
      return columnNames[columnIndex];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
      return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      // With every cell non-editable, JTable editing never calls setValueAt.
      return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      return rows.get(rowIndex).getCell(columnIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      String stringValue = (String)aValue; 
      rows.get(rowIndex).setCell(columnIndex, stringValue);
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }
    
    public void addRow(OptionRow row) {
      rows.add(row);
    }
  }
  
  /**
   * A left inset of 21 indents each file row under its section heading, with small bottom and
   * right insets.
   */
  private Border getFileBorder() {
    return ComponentUtils.createEmptyInsetsBorder(0, 21, 3, 5);
  }
  
  /**
   * Drains the iterator completely, adding each name to the target set, where duplicates are
   * dropped.
   */
  private void collectFiles(NameIterator iter, HashSet<String> target) {
    while (iter.hasNext()) {
      String file = iter.nextName();
      target.add(file);
    }
  }
  
  private void addFileSection(HashSet<String> files, StaleReason reason, FormPanel form) {
    addFileSectionNamed(files, reason, form, null);
  }
  
  /**
   * With a name, the heading reads like "run - Files Stale:". Each file gets its own row: a button
   * that opens it in an editor, or a plain label, followed by its parent directory.
   */
  private void addFileSectionNamed(HashSet<String> files, StaleReason reason, FormPanel form, String name) {
    if (!files.isEmpty()) {
      String title = (name == null) ? reason.getName() : (name + " - " + reason.getName());
      Resource2 res = reason.getResource();
      form.addIconLabel(0, rowIndex++, title, WARNING_ICON, true);
      for (final String fileName : files) {
        JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        filePanel.setOpaque(false);
        final File file = new File(fileName);
        final Icons icon = FileType.forFile(file).getIconType();
        // Deleted files, and files FileOpener does not treat as editable, get a non-clickable
        // label instead of a button.
        if (reason != StaleReason.DELETED && FileOpener.isEditableFile(file)) {
          ToolbarButton button = new ToolbarButton(file.getName(), icon.getIcon(), new ActionListener() {
                                                                                         public void actionPerformed(ActionEvent ev) {
                                                                                           FileOpener.openFile(viewManager, file, -1);
                                                                                         }
                                                                                       }, null);
          button.setBorder(getFileBorder());
          filePanel.add(button);
        } else {
          RecordableLabel label = new RecordableLabel(file.getName(), icon.getIcon(), SwingConstants.LEFT);
          label.setBorder(getFileBorder());
          filePanel.add(label);
        }
        // The parent directory is shown in gray and in parentheses through Swing's HTML label
        // rendering.
        String path = "<html><span style=\"color:gray\">(" + file.getParent() + ")</span></html>";
        filePanel.add(new RecordableLabel(path));
        form.addComponentRow(0, rowIndex++, filePanel, true);
      }
    }
  }

  /**
   * Returns null when a constructor returned early or found nothing new to show.
   */
  public ActionItem getDetailsAction() {
    return detailsAction;
  }
}
