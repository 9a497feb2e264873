/*
 * Shows the run reports of experiments as a filterable tree table, and drives report actions from
 * a right-click menu and double-clicks. The tree is rebuilt in one of two ways: from an experiment
 * graph through setDesign, which groups out-of-context, current synthesis and current
 * implementation runs, or from an explicit experiment list through setExperiments. Both builders
 * refill the shared rows list, hand it to the ReportTableModel and install that model on the
 * table. Selection queries map view rows to model rows and read the ReportTreeNode in column 0,
 * and every menu, double-click and dialog action works through those queries. Enable, disable and
 * generate actions run as MessageDialogBase tasks inside a ProgressDialog and issue Tcl commands
 * built from the selected reports, while column rendering depends on whether hierarchical reports
 * are enabled.
 */
package ui.dlg.report2;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.swing.StyleRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.TclCommandManager;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.experiment.ExpGraph;
import ui.data.experiment.ExpNode;
import ui.data.experiment.ExpNodeIterator;
import ui.data.experiment.ExpRunStep;
import ui.data.experiment.ExpRunStepIterator;
import ui.data.experiment.Experiment;
import ui.data.experiment.Report2;
import ui.data.experiment.ReportEntry;
import ui.data.experiment.ReportUtils;
import ui.data.experiment.RunManager;
import ui.dlg.base.FilterController;
import ui.dlg.base.ProgressDialog;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.report3.EditRunReportDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.hyperlink.HyperlinkButton;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.DateCellRenderer;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.i.i.render.SizeCellRenderer;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;
import ui.views.timing.summary.TimingSummaryPanel;
import ui.e.icon.Icons;

// Tree panel. Represents a list of experiments reports in a hierarchical tree.
public class ExpReportTreePanel extends SearchPanel {

  /**
   * One instance is reused by every column and panel that createColumnRenderer maps to it; it
   * serves column 2 when hierarchical reports are off, and the second column after the GUI column
   * set when they are on.
   */
  final static TableCellRenderer statusRenderer = new SizeCellRenderer();
  /**
   * Used for column 1 when hierarchical reports are off, and for the first column after the GUI
   * column set when they are on.
   */
  final static TableCellRenderer typeRenderer = new DateCellRenderer();
  /**
   * countDistinctDesigns ignores reports on this design name, so they never raise the -jobs count
   * passed to generate_reports.
   */
  private static final String INIT_DESIGN_NAME = "init_design";

  /**
   * Created in the constructor and set to null by cleanup; every selection query and menu action
   * reads from it, so none of them may run after cleanup.
   */
  FilterableTreeTable table;
  private ScrollPane scrollPane;
  /**
   * Created by the first setExperiments or setDesign and reused by later rebuilds; clearTree and
   * cleanup dereference it without a check, so one of the builders must run first.
   */
  private ReportTableModel treeModel;

  /**
   * Supplies the project, run manager and project window to every action and listener; cleanup
   * sets it to null.
   */
  MainViewManager viewContext;

  /**
   * Set only by setExperiments; while it is still null, addReport offers every experiment of the
   * project instead.
   */
  private ArrayList<Experiment> experiments;
  /**
   * Top-level tree rows. The same list is passed to the model's constructor and to
   * setOriginalRows, and each rebuild clears and refills it.
   */
  private ArrayList<ReportTreeNode> rows = new ArrayList<ReportTreeNode>();

  public ExpReportTreePanel(MainViewManager mainViewManager) {
    super(PAResource.ExpReportTreePanel_EXP_REPORT_TREE_TABLE);
    // The anonymous subclass fixes the column label key and picks a renderer and editor for each
    // column according to the hierarchical reports flag.
    table = new FilterableTreeTable(getResource()) {

      @Override
      public String getLabel() {
        return "ExpReport_TREE_COLUMNS";
      }

      // Does not call the superclass, so mouse-motion events are never dispatched to motion
      // listeners registered on the table.
      @Override
      protected void processMouseMotionEvent(MouseEvent e) {
      }

      @Override
      public TableCellRenderer createColumnRenderer(int column) {
        if (FeatureFlags.isHierarchicalReportsEnabled()) {
          TableCellRenderer renderer = null;
          // With hierarchical reports on, the GUI columns use ReportCellRenderer: column 0 draws
          // icons and gray states, and column 1 renders in plain mode. Other GUI columns fall back
          // to the superclass.
          if (column < ReportTableModel.COLUMN_NAMES_GUI.length) {
            if (column == 0) {
              renderer = new ReportCellRenderer();
            } else if (column == 1) {
              renderer = new ReportCellRenderer(true);
            }
          } else {
            // Maps the first column after the GUI set to 1 and the next one to 2. For example, if
            // the GUI set had 3 names, column 3 gives index 1 (typeRenderer), column 4 gives 2
            // (statusRenderer), and any other column falls back to the superclass.
            int index = column - ReportTableModel.COLUMN_NAMES_GUI.length + 1;
            switch (index) {
              case 1: renderer = typeRenderer; break;
              case 2: renderer = statusRenderer; break;
              default: break;
            }
          }
          return renderer != null ? renderer : super.createColumnRenderer(column);
        }

        // Hierarchical report disabled
        switch (column) {
          case 0: return new ReportCellRenderer();
          case 1: return typeRenderer;
          case 2: return statusRenderer;
          // Column 3 shows the GUI report link. The same class also serves as its editor in
          // createColumnEditor, so the link receives clicks.
          case 3: return new LinkCellEditor();
          default: return super.createColumnRenderer(column);
        }
      }

      @Override
      public TableCellEditor createColumnEditor(int column) {
        // Column 3 is the link column only in the non-hierarchical layout, so only then does it
        // get the link editor; all other columns use the default editor.
        if (!FeatureFlags.isHierarchicalReportsEnabled() && column == 3) {
          return new LinkCellEditor();
        }
        return super.createColumnEditor(column);
      }
    };
    table.setColumnListenerActive(false);
    RolloverTableUtils.install(table);

    this.viewContext = mainViewManager;
    initListeners();

    setLayout(new BorderLayout());
    scrollPane = new ScrollPane(table);
    ComponentUtils.clearBordersRecursive(scrollPane);
    add(scrollPane);
    JTableUtils.installAutoResize(table);
  }

  @Override
  public FilterController getFilterController() {
    // The tree table itself acts as the filter controller, so search filtering applies directly to
    // its rows.
    return table;
  }

  public void expandAll() {
    table.expandAll();
  }

  public void collapseAll() {
    table.collapseAll();
  }

  @Override
  public void paint(Graphics g) {
    // Reapplies the color scheme's window background to the viewport on every paint, so a changed
    // scheme shows without rebuilding the panel.
    updateBackground();
    try {
      super.paint(g);
    } catch (Exception e) {
      // TODO: what exceptions, if any, could we run into here?
    }
  }

  /** Add popup menu, and mouse and keyboard handlers */
  //--------------------------------------------------------------------------
  private void initListeners() {

    // Double-click listener
    table.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // A double left click opens the lead selected row only if it is a leaf report that
        // ReportUtils allows to open.
        if (ComponentUtils.isDoubleLeftClick(e)) {
          openSelectedReport();
        }
      }

      public void mousePressed(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)){
          // Moves the selection to the clicked row first, so every selection query below reflects
          // the row under the pointer.
          table.selectRowAt(event);
          // Show up the popup menu, create an action for menu item.
          JPopupMenu menu = new ResourcePopupMenu();
          // Null for group, run and report-set rows, since only leaves yield a report; items that
          // act on a single report test for that.
          SelectableObject selectedItem = getLeadSelectedItem();
          boolean runReport = false;
          // In a read-only project every editing item is disabled; Open Report and the timing
          // summary entry are not affected by this flag.
          boolean projectReadOnly = viewContext.getProject().isReadOnly();
          // Holds only enabled Report2 objects, because reportsOnly and skipDisabled are both
          // true.
          final ArrayList<SelectableObject> selection = getSelectedItems(true, true);
          if (FeatureFlags.isHierarchicalReportsEnabled()) {
            // countReports drops disabled reports again, so count equals the selection size here;
            // runReport is true when at least one enabled report is selected.
            int count = countReports(selection, true);
            runReport = (count > 0);
            final String cmdStr = "Add Report";
            final String desc = "Add Report";
            ResourceMenuItem item = new ResourceMenuItem(cmdStr, Icons.ADD, PAResource.ExpReportTreePanel_ADD_REPORT);
            item.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                addReport();
              }
            });
            menu.add(item);
            if (projectReadOnly) {
              item.setEnabled(false);
            } else {
              // Add Report follows the enabled state of the selected report's run step, or else of
              // the selected report set.
              item.setEnabled(isReportEnabled());
            }

            final String cmdStr2 = "Remove Report";
            final String desc2 = "Remove Report";
            ResourceMenuItem item2 = new ResourceMenuItem(cmdStr2, Icons.REMOVE, PAResource.ExpReportTreePanel_REMOVE_REPORT);
            item2.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                deleteSelectedReports();
              }
            });
            if (projectReadOnly) {
              item2.setEnabled(false);
            } else {
              // Remove Report needs at least one enabled report in the selection.
              item2.setEnabled(runReport);
            }
            menu.add(item2);
            menu.addSeparator();

            // Edit Run Report Properties
            final String cmdStr3 = "Edit Report Options";
            final String desc3 = "Edit Report Options";
            // The edit and enable/disable entries are added only when the lead row is a report and
            // the selection holds an enabled report.
            if (selectedItem != null && runReport) {
              ResourceMenuItem item3 = new ResourceMenuItem(cmdStr3, Icons.EDIT, PAResource.ExpReportTreePanel_EDIT_REPORT_OPTIONS);
              item3.setToggled(false);
              item3.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                  // Only Report2 items open a dialog; the new-dialog feature flag picks
                  // RunReportOptionsDialog over EditRunReportDialog.
                  if (selectedItem instanceof Report2) {
                    if (FeatureFlags.isNewReportDialogEnabled()) {
                      (new RunReportOptionsDialog(viewContext.getProjectWindow(),
                          ((Report2)selectedItem).getExperiment(),
                          selectedItem)).showCentered();
                    } else {
                      (new EditRunReportDialog(viewContext.getProjectWindow(),
                          ((Report2)selectedItem).getExperiment(),
                          selectedItem)).showCentered();
                    }
                  }
                }
              });
              if (projectReadOnly) {
                item3.setEnabled(false);
              } else {
                // Boolean that indicates if type of selection can be edited.
                item3.setEnabled((count == 1) && ReportUtils.isEditable(selectedItem));
              }
              menu.add(item3);
              // True only when the selection holds at least one report and every one of them is
              // enabled.
              boolean enabled = allEnabled(selection);
              // Label example: with two enabled reports selected, enabled is true and the label
              // reads Disable Report; if either one is not enabled, it reads Enable Report.
              final String cmdStr4 = (runReport && enabled ? "Disable Report" : "Enable Report");
              final String desc4 = "Disable Report";
              final String desc5 = "Enable Report";
              ResourceMenuItem item4 = new ResourceMenuItem(cmdStr4, (runReport && enabled ? PAResource.ExpReportTreePanel_DISABLE_REPORT : PAResource.ExpReportTreePanel_ENABLE_REPORT));
              item4.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                  // enabled is passed as the disable flag: true sets IS_ENABLED to false for the
                  // selection, and false sets it to true.
                  EnableReportAction disableReport = new EnableReportAction(enabled);
                  new ProgressDialog(ExpReportTreePanel.this, disableReport).start();
                }
              });
              if (projectReadOnly) {
                item4.setEnabled(false);
              } else {
                // Also requires at least one selected report that can be disabled.
                item4.setEnabled(runReport && anyDisableable(selection));
              }
              menu.add(item4);
              menu.addSeparator();
            }
          }

          // Open Run Report
          final String cmdStr = "Open Report";
          final String desc = "Open Report";
          ResourceMenuItem item5 = new ResourceMenuItem(cmdStr, null, PAResource.ExpReportTreePanel_OPEN_REPORT);
          item5.setToggled(false);
          item5.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              // Uses the lead item captured when the menu opened, not the selection at the moment
              // of the click.
              openReport(selectedItem);
            }
          });
          // Enabled only for a leaf report that ReportUtils says has a GUI report.
          item5.setEnabled((selectedItem != null) && ReportUtils.hasGuiReport(selectedItem));
          menu.add(item5);

          // Adds an enable/disable entry below Open Report. It uses the same label rule and the
          // same action as the entry above, and is enabled whenever an enabled report is selected
          // in an editable project.
          if (FeatureFlags.isHierarchicalReportsEnabled()) {
            // Enable/Disable Run Report
            boolean enabledItem = allEnabled(selection);
            final String reportText = runReport && enabledItem ? "Disable Report" : "Enable Report";
            final String disableStr = "Disable Report";
            final String enableStr = "Enable Report";
            ResourceMenuItem menuItem = new ResourceMenuItem(reportText, 
                runReport && enabledItem ? PAResource.ExpReportTreePanel_DISABLE_REPORT : PAResource.ExpReportTreePanel_ENABLE_REPORT);
            menuItem.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                EnableReportAction enableReport = new EnableReportAction(enabledItem);
                new ProgressDialog(ExpReportTreePanel.this, enableReport).start();
              }
            });
            // If there is a run report selected then is enabled
            menuItem.setEnabled(runReport && !projectReadOnly);
            menu.add(menuItem);
            // Show up Generate Report menu item
            ResourceMenuItem item6 = new ResourceMenuItem("Generate Report", Icons.GENERATE_REPORTS, 
              PAResource.ExpReportTreePanel_GENERATE_REPORT);
            item6.setToggled(true);
            // Show up the dialog
            item6.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                openGenerateReportDialog();
              }
            });
            // Generate Report needs at least one selected leaf that ReportUtils accepts into the
            // selection.
            int selectedCount = getSelectedReports().size();
            if (projectReadOnly) {
              item6.setEnabled(false);
            } else {
              item6.setEnabled(selectedCount > 0);
            }
            menu.add(item6);
          }

          // Open Timing Summary Report
          ProjectDesignWindow designWindow = viewContext.getProjectWindow();
          // Offered only when the lead report's name starts with Timing Summary, the report is
          // complete, and the project window's open-timing-summary command can run.
          if (selectedItem != null && selectedItem.getName().startsWith("Timing Summary") &&
              ReportUtils.asReport(selectedItem).isComplete() &&
              designWindow != null && designWindow.getCommand(CommandId.OPEN_TIMING_SUMMARY).isExecutable()) {
            ResourceMenuItem item = null;
            try {
              item = new ResourceMenuItem(CommandId.OPEN_TIMING_SUMMARY, designWindow);
            } catch (IllegalStateException e) {}
            if (item != null) {
              menu.add(item);
            }
          }
          ComponentUtils.showPopupAtEvent(menu, table, event);
        }
      }

    });
  }

  //--------------------------------------------------------------------------
  final boolean isReportEnabled() {

    // If there is a selected report instance, find its report set.
    SelectableObject item = getFirstSelectedItem(true, false);
    if (item != null) {
      // The cast holds because getFirstSelectedItem with reportsOnly true returns only Report2
      // objects or null. Disabled reports are kept here, so the run step of a disabled report
      // still decides.
      ExpRunStep report = ReportUtils.findRun(((Report2)item).getExperiment(), ((Report2)item).getDesignName());
      if (report != null) {
        return report.isEnabled();
      }
    }

    // Report set is selected
    ExpRunStep reportSet = getSelectedConfig();
    // With no report selected, the first selected report-set row decides; with neither selected,
    // Add Report stays disabled.
    if (reportSet != null) {
      return reportSet.isEnabled();
    }
    return false;
  }

  //--------------------------------------------------------------------------
  // Show up Generate Report dialog
  public void openGenerateReportDialog() {
    // Generates the currently selected reports inside a ProgressDialog; the task reads the
    // selection when it executes.
    GenerateReportAction generateReport = new GenerateReportAction();
    new ProgressDialog(this, generateReport).start();
  }

  //--------------------------------------------------------------------------
  final boolean anyDisableable(Collection<SelectableObject> selectedItems) {
    for (SelectableObject item : selectedItems) {
      // Casts every item to Report2, so callers must pass report-only collections such as the
      // result of getSelectedItems(true, true).
      if (((Report2)item).isDisableable()) {
        return true;
      }
    }
    return false;
  }

  //--------------------------------------------------------------------------
  public void openSelectedReport() {
    openReport(getLeadSelectedItem());
  }

  //--------------------------------------------------------------------------
  final void openReport(SelectableObject report) {
    // Does nothing for null or for objects ReportUtils rejects; otherwise the design panel of the
    // project window opens the report.
    if (report != null && ReportUtils.isOpenable(report)) {
      viewContext.getProjectWindow().getDesignPanel().openReport(report);
    }
  }

  //--------------------------------------------------------------------------
  final void addReport() {
    // Takes only a selected report row; disabled reports count here, unlike in the menu's
    // selection.
    SelectableObject selectedItem = getFirstSelectedItem(true, false);
    ArrayList<Experiment> experiments = null;
    // Works on a copy of the panel's experiment list, or on every project experiment when
    // setExperiments was never called.
    if (this.experiments == null) {
      experiments = viewContext.getProjectWindow().getProject().getAllExperiments();
    } else {
      experiments = new ArrayList<Experiment>();
      experiments.addAll(this.experiments);
    }

    Experiment experiment = null;
    ExpRunStep run = null;
    // A selected report fixes both the experiment and its run step, found by design name.
    // Otherwise, a selected single-child group supplies the experiment by name and a selected
    // report-set row supplies the run step.
    if (selectedItem != null) {
      experiment = ((Report2)selectedItem).getExperiment();
      run = ReportUtils.findRun(experiment, ((Report2)selectedItem).getDesignName());
    } else {
      experiment = findRunByName(experiments);
      run = getSelectedConfig();
    }
    // A run step found without an experiment lends its own run as the experiment.
    if (run != null && experiment == null) {
      experiment = run.getRun();
    }

    // Test if we can obtain a valid run instance
    if (experiments != null && experiments.size() != 0 || experiment != null) {
      boolean error = false;
      // On the new-dialog path, an error is shown when the dialog has no run steps; otherwise run,
      // which may be null, is preselected. On the old path, an error is shown when createRunReport
      // returns false.
      if (FeatureFlags.isNewReportDialogEnabled()) {
        RunReportDialog dialog = new RunReportDialog(viewContext.getProjectWindow(), experiments, experiment, selectedItem);
        if (dialog.hasRunSteps()) {
          dialog.selectRunStep(run);
          dialog.showCentered();
        } else {
          error = true;
        }
      } else {
        if (!ReportUtils.createRunReport(viewContext.getProjectWindow(), experiments, experiment, selectedItem, run)) {
          error = true;
        }
      }
      if (error) {
        HOptionPane.showTranslated(this, "Couldn't obtain a valid run step" +
            ". Cannot add a report to current run which doesn't have any " +
            "run step.",
            "Add report",
            JOptionPane.ERROR_MESSAGE);
      }
    } else {
      // Reached when the candidate list is null or empty and no experiment was found.
      HOptionPane.showTranslated(this, "Couldn't obtain a valid run" +
          ". Cannot add a report to any run.",
          "Add report",
          JOptionPane.ERROR_MESSAGE);
    }
  }

  //--------------------------------------------------------------------------
  final void deleteSelectedReports() {
    // Disabled reports are skipped, so only enabled selected reports are offered for deletion.
    ArrayList<SelectableObject> selectedItems = getSelectedItems(true, true);
    if (selectedItems != null && selectedItems.size() > 0) {
      String tooltip1 = "OK to delete run report?";
      String tooltip2 = "OK to delete ";
      String tooltip3;
      // Message example: one report named r1 gives "OK to delete run report 'r1'", and three
      // reports give "OK to delete these 3 selected run reports".
      if (selectedItems.size() == 1) {
        tooltip3 = tooltip2 + "run report '" + selectedItems.get(0).getName() + "'";
      } else {
        tooltip3 = tooltip2 + "these " + selectedItems.size() + " selected run reports";
      }
      int option = HOptionPane.showMessageOfType(viewContext.getWindow(),
          tooltip3, "Delete Run Report",
          JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE);
      // If user selects "Yes", all selected run reports will be deleted.
      if (option != JOptionPane.YES_OPTION) {
        // Return to take no action.
        return;
      }
      // Deletion runs as a task under a ProgressDialog, and only after the user answers Yes.
      DeleteRunReportTask deleteRunReport = new DeleteRunReportTask(selectedItems);
      new ProgressDialog(this, deleteRunReport).start();
    }
  }

  //--------------------------------------------------------------------------
  /**
   * Returns the "lead" selected SelectableObject.
   * This is the last selected.
   */
  public SelectableObject getLeadSelectedItem() {
    // The lead index is a view row. It is mapped to the model row before the node in column 0 is
    // read, since filtering and collapsing make the two differ.
    int index = table.getSelectionModel().getLeadSelectionIndex();
    if (index >= 0 && table.getRowCount() != 0) {
      // use row for lead
      index = table.getActualRowAt(index);
      ReportTreeNode selectedNode = (ReportTreeNode)treeModel.getValueAt(index, 0);
      // Group, run and report-set rows are not leaves and yield null.
      if (selectedNode.isLeaf()) {
        return selectedNode.getReportObject();
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  //--------------------------------------------------------------------------
  /**
   * Returns an ArrayList of all currently selected SelectableObjects,
   * from top of table to bottom.
   *
   * If skipDisabled is true, then skip any disabled reports.
   */
  public ArrayList<SelectableObject> getSelectedItems(boolean reportsOnly, boolean skipDisabled) {
    ArrayList<SelectableObject> items = new ArrayList<SelectableObject>();
    int[] rows = table.getSelectedRows();
    for (int row : rows) {
      // Rows are walked in the order getSelectedRows returns them; mapped rows below zero are
      // skipped, and nodes without a report object are ignored.
      row = table.getActualRowAt(row);
      if (row < 0) {
        continue;
      }
      SelectableObject item = ((ReportTreeNode) treeModel.getValueAt(row, 0)).getReportObject();
      if (item != null) {
        // Report2 items pass unless skipDisabled is set and they are disabled; other objects pass
        // only when reportsOnly is false. Example: a disabled Report2 plus a non-Report2 object
        // give an empty list for (true, true) and only the other object for (false, true).
        if (item instanceof Report2) {
          Report2 entry = (Report2)item;
          if (skipDisabled && entry.isDisabled()) {
            continue;
          }
          items.add(entry);
        } else if (!reportsOnly) {
          items.add(item);
        }
      }
    }
    return items;
  }

  //--------------------------------------------------------------------------
  /**
   * Returns the ListSelectionModel of the underlying tree table.
   */
  public ListSelectionModel getSelectionModel() {
    // Returns null after cleanup, which sets table to null.
    if (table == null) {
      return null;
    }
    return table.getSelectionModel();
  }

  //--------------------------------------------------------------------------
  // Returns the first selected item, or null if nothing matches.
  public SelectableObject getFirstSelectedItem(boolean reportsOnly, boolean skipDisabled) {
    // Applies the same filters as getSelectedItems, so the result is the first match in selection
    // order.
    ArrayList<SelectableObject> items = getSelectedItems(reportsOnly, skipDisabled);
    if (items.size() > 0) {
      return items.get(0);
    }
    return null;
  }

  //--------------------------------------------------------------------------
  /**
   * Returns the first selected row that is a run set.
   * Stops and returns first set it hits.
   * If no set is found, returns null.
   */
  public ExpRunStep getSelectedConfig() {
    int[] rows = table.getSelectedRows();
    for (int row : rows) {
      row = table.getActualRowAt(row);
      if (row < 0) {
        continue;
      }
      // Returns the reportSet field of the first selected node that reports itself as a run set.
      ReportTreeNode node = (ReportTreeNode) treeModel.getValueAt(row, 0);
      // Return the report set object
      if (node.isRunSet()) {
        return node.reportSet;
      }
    }
    return null;
  }

  //--------------------------------------------------------------------------
  /**
   * Returns the first selected experiments.
   * Stops and returns first experiment it hits.
   * If no experiment is found, returns null.
   */
  //--------------------------------------------------------------------------
  public Experiment findRunByName(ArrayList<Experiment> experiments) {
    int[] rows = table.getSelectedRows();
    for (int row : rows) {
      row = table.getActualRowAt(row);
      if (row < 0) {
        continue;
      }
      ReportTreeNode node = (ReportTreeNode) treeModel.getValueAt(row, 0);
      // Only single-child group nodes count. The group's name is compared exactly with each
      // experiment's name, and the first match wins.
      if (node.isSingleChildGroup()) {
        String groupName = node.getName();
        for (Experiment e : experiments) {
          if (e.getName().equals(groupName)) {
            return e;
          }
        }
      }
    }
    return null;
  }

  //--------------------------------------------------------------------------
  public Collection<SelectableObject> getSelectedReports() {
    ArrayList<SelectableObject> items = new ArrayList<SelectableObject>();
    // Always empty when hierarchical reports are off.
    if (FeatureFlags.isHierarchicalReportsEnabled()) {
      int[] rows = table.getSelectedRows();
      for (int row : rows) {
        row = table.getActualRowAt(row);
        if (row < 0) {
          continue;
        }
        ReportTreeNode node = (ReportTreeNode) treeModel.getValueAt(row, 0);
        if (node.isLeaf()) {
          // canAddToSelection with true decides for each leaf; non-leaf rows never contribute.
          if (ReportUtils.canAddToSelection(node.getReportObject(), true)) {
            items.add(node.getReportObject());
          }
        }
      }
    }
    return items;
  }

  //--------------------------------------------------------------------------
  private boolean containsReportItems(Collection<SelectableObject> items) {
    for (SelectableObject item : items) {
      if (item instanceof Report2) {
        return true;
      }
    }
    return false;
  }

  //--------------------------------------------------------------------------
  private int countDistinctDesigns(Collection<SelectableObject> items) {
    HashSet<String> designs = new HashSet<String>();
    for (SelectableObject item : items) {
      if (item instanceof Report2) {
        String design = ((Report2)item).getDesignName();
        // Counts unique design names of Report2 items, skipping empty names and init_design.
        // Example: reports on synth_1, synth_1, impl_1 and init_design give 2.
        if (StringUtils2.isNotEmpty(design) && !INIT_DESIGN_NAME.equals(design)){
          designs.add(design);
        }
      }
    }
    return designs.size();
  }

  //--------------------------------------------------------------------------
  final int countReports(Collection<SelectableObject> items, boolean filterDisabled) {
    // Counts only Report2 items, skipping disabled ones when filterDisabled is true; other types
    // never count.
    int count = 0;
    for (SelectableObject item : items) {
      if (item instanceof Report2) {
        if (filterDisabled && ((Report2)item).isDisabled()) {
          continue;
        }
        count++;
      }
    }
    return count;
  }

  //--------------------------------------------------------------------------
  final boolean allEnabled(Collection<SelectableObject> itemsWithoutDisabled) {
    // A collection with no Report2 yields false, so the menu then offers Enable Report.
    if (!containsReportItems(itemsWithoutDisabled)) {
      return false;
    }
    for (SelectableObject item : itemsWithoutDisabled) {
      if (item instanceof Report2) {
        // If any report is not enabled, this indicates that we can enable them
        if (!((Report2)item).isEnabled()) {
          return false;
        }
      }
    }
    return true;
  }

  //==========================================================================
  // BEGIN PUBLIC INTERFACE
  //==========================================================================

  //--------------------------------------------------------------------------
  public void selectAllRows() {
    table.selectAll();
  }

  //--------------------------------------------------------------------------
  public void clearRowSelection() {
    table.clearSelection();
  }

  //--------------------------------------------------------------------------
  public void init() {
    // Rebuilds the tree from the run manager's experiment graph, passing true to getExpGraph.
    setDesign(viewContext.getProject().getRunManager().getExpGraph(viewContext, true));
  }

  //--------------------------------------------------------------------------
  public void setExperiment(Experiment experiment) {
    // A single experiment never needs a synthesis group, because needsSynthesisGroup requires a
    // size other than one, so its run steps are listed flat.
    ArrayList<Experiment> exps = new ArrayList<Experiment>();
    exps.add(experiment);
    setExperiments(exps);
    JTableUtils.autoSizeColumns(table);
  }

  //--------------------------------------------------------------------------
  public void setExperiments(ArrayList<Experiment> experiments) {

    // Record the experiments
    this.experiments = experiments;

    // Clear the summary panel
    rows.clear();

    // Create a new summary table model
    if (treeModel != null) {
      // Reusing the model keeps the same model instance; clear and resetVisited first drop the old
      // rows and visit marks.
      treeModel.clear();
      treeModel.resetVisited();
    } else {
      treeModel = new ReportTableModel(rows);
    }

    // True only when several experiments are given and at least one is derived; an empty list
    // gives false.
    boolean insertSynthAtTop = needsSynthesisGroup(experiments);

    // Create a parent synthesis node if there are multiple experiments
    if (insertSynthAtTop) {
      ArrayList<Experiment> synthExperiments = new ArrayList<Experiment>();
      ArrayList<Experiment> implExperiments = new ArrayList<Experiment>();
      for (Experiment experiment : experiments) {
        // Splits experiments into synthesis and everything else, keeping their order.
        if (experiment.isSynthesis()) synthExperiments.add(experiment);
        else implExperiments.add(experiment);
      }
      // If there are synthesis runs
      if (synthExperiments.size() > 0) {
        // Reset the treeModel group before adding node
        treeModel.clearGroups();
        // Build the synthesis node by groups
        ReportTreeNode synth = new ReportTreeNode("Synthesis", synthExperiments,
            viewContext.getProject(), treeModel);
        // A single Synthesis row holds all synthesis experiments, grouped by the node itself.
        rows.add(synth);
      }
      // If there are implementation runs
      for (Experiment implExperiment : implExperiments) {
        // Each non-synthesis experiment gets its own Implementation row, built from its step
        // iterator.
        ExpRunStepIterator stepIterator = implExperiment.getStepIterator();
        ReportTreeNode impl = new ReportTreeNode("Implementation", stepIterator, treeModel);
        rows.add(impl);
      }
    } else {
      // No synthesis group: list the run steps of each experiment
      for (Experiment experiment : experiments) {
        ExpRunStepIterator stepIterator = experiment.getStepIterator();
        // In hierarchical mode every step becomes a ReportFileNode row; otherwise only steps with
        // at least one report get a ReportTreeNode row.
        while(stepIterator.hasNext()) {
          ExpRunStep step = stepIterator.nextStep();
          // Do not include step if there are no summary files
          // If Hierarchical report enabled then no filter is necessary because nodes can be expanded
          if (FeatureFlags.isHierarchicalReportsEnabled()) {
            String experimentName = experiment.getName();
            ReportFileNode fileNode = new ReportFileNode(step, treeModel);
            rows.add(fileNode);
          } else if (step.reportCount() > 0) {
            // Add a row to the table
            ReportTreeNode run = new ReportTreeNode(step, treeModel);
            rows.add(run);
          }
        }
      }
    }

    // Add all of the rows to the table model
    treeModel.setOriginalRows(rows);
    // Create a new summary table from the new table model
    table.setModel(treeModel);
    // Try to set the column widths - if their column indexes have been recorded
    // then this will do nothing.
    if (!table.isEditable3()) {
      // Widths are scaled for display: column 0 gets 220, column 1 gets 130 and column 2 gets 80.
      table.getColumnModel().getColumn(0).setPreferredWidth(ComponentUtils.scaleFloat(220.0F));
      table.getColumnModel().getColumn(2).setPreferredWidth(ComponentUtils.scaleFloat(80.0F));
      table.getColumnModel().getColumn(1).setPreferredWidth(ComponentUtils.scaleFloat(130.0F));
    }
    if (FeatureFlags.isHierarchicalReportsEnabled()) {
      // Hierarchical trees are shown fully expanded after every rebuild.
      this.expandAll();
    }
  }

  //--------------------------------------------------------------------------
  public void setDesign(ExpGraph graph) {
    setDesign(graph, true);
  }

  //--------------------------------------------------------------------------
  public void setDesign(ExpGraph graph, boolean activeDesign) {

    // Clear the summary panel
    rows.clear();

    // Create a new summary table model
    if (treeModel != null) {
      // Resetting the visit marks lets each rebuild add every graph node once more.
      treeModel.clear();
      treeModel.resetVisited();
    } else {
      treeModel = new ReportTableModel(rows);
    }

    // Get the run manager
    RunManager runManager = viewContext.getProject().getRunManager();

    // Loop over all of the nodes, adding the experiments to the panel
    ExpNodeIterator nodeIterator = graph.getNodeIterator();
    // parent holds the most recently created Synthesis row and oocRuns the Out-of-Context Module
    // Runs node under it; group is only a temporary.
    ReportTreeNode parent = null;
    ReportTreeNode oocRuns = null;
    ReportTreeNode group = null;
    while (nodeIterator.hasNext()) {
      ExpNode node = nodeIterator.next();
      if (node == null) continue;
      // If node has been visited do not add it to the tree table
      if (treeModel.isVisited(node)) continue;
      // Mark node as visited
      treeModel.markVisited(node);
      if (node.isOutOfContextModule()) {
        // Ignore hidden Out of Context modules.
        if (node.isHidden()) continue;
        if (parent == null) {
          // The first out-of-context module creates a Synthesis row with an Out-of-Context child
          // and puts it at the top; getChildAt(0) is taken as that child.
          parent = new ReportTreeNode("Synthesis", "Out-of-Context Module Runs", node, viewContext.getProject(), treeModel);
          if (rows.size() > 0) {
            rows.add(0, parent);
          } else {
            rows.add(parent);
          }
          oocRuns = (ReportTreeNode) parent.getChildAt(0);
        } else if (oocRuns == null) {
          oocRuns = new ReportTreeNode("Out-of-Context Module Runs", node, 
            viewContext.getProject(), treeModel);
          parent.addChild(oocRuns);
        } else {
          group = oocRuns.buildGroup(node, 
            viewContext.getProject(), treeModel);
          oocRuns.addChild(group);
        }
      } else if (node.hasExperiment()) {
        // Get the experiment
        Experiment experiment = node.getExperiment();
        // If the experiment is null
        if (experiment == null) continue;
        // Create the tree table row for the node
        if (experiment.isOutOfContext()) {
          // Out-of-context experiments follow the same creation steps as out-of-context modules,
          // but once the node exists they are added as run groups instead.
          if (oocRuns == null) {
            if (parent == null) {
              parent = new ReportTreeNode("Synthesis", "Out-of-Context Module Runs", node, viewContext.getProject(), treeModel);
              if (rows.size() > 0) {
                rows.add(0, parent);
              } else {
                rows.add(parent);
              }
              oocRuns = (ReportTreeNode) parent.getChildAt(0);
            } else {
              oocRuns = new ReportTreeNode("Out-of-Context Module Runs", node, 
                viewContext.getProject(), treeModel);
              parent.addChild(oocRuns);
            }
          } else {
            oocRuns.addChild(oocRuns.buildRunGroup(node, viewContext.getProject(), treeModel));
          }
        } else {
          // Treat the latest synthesis run specially
          if ((viewContext.getProject() == null ||
              !viewContext.getProject().isRunActive()) && 
              experiment.isSynthesis() &&
              experiment.equals(runManager.getCurrSynthRun())) {
            ArrayList<Experiment> synthExperiments = new ArrayList<Experiment>();
            synthExperiments.add(experiment);
            parent = new ReportTreeNode("Synthesis", node, viewContext.getProject(), treeModel);
            rows.add(parent);
          }
        }
      }
    }
    // Add the latest implementation runs to the panel
    Experiment implRun = runManager.getCurrImplRun();
    // The current implementation run, if there is one, is appended after all rows built from the
    // graph.
    if (implRun != null) {
      // Build the experiment iterator
      ReportTreeNode trial = new ReportTreeNode("Implementation", implRun, treeModel);
      rows.add(trial);
      // If remote launch enabled
      if (viewContext.getProject().isRemoteLaunchEnabled()) {
        ArrayList<Experiment> childRuns = implRun.getChildExperiments(viewContext.getProject());
        // Add child runs
        for (Experiment childExp : childRuns) {
          ExpRunStepIterator stepIterator = childExp.getStepIterator();
          ReportTreeNode generic = new ReportTreeNode(childExp.getName(), stepIterator, treeModel);
          if (trial.findChild(implRun) != null) {
            trial.findChild(implRun).addChild(generic);
          }
        }
      }
    }

    // Add all of the rows to the table model
    treeModel.setOriginalRows(rows);
    // Create a new summary table from the new table model
    table.setModel(treeModel);
    // Try to set the column widths - if their column indexes have been recorded
    // then this will do nothing.
    if (!table.isEditable3()) {
      table.getColumnModel().getColumn(0).setPreferredWidth(ComponentUtils.scaleFloat(220.0F));
      table.getColumnModel().getColumn(2).setPreferredWidth(ComponentUtils.scaleFloat(80.0F));
      table.getColumnModel().getColumn(1).setPreferredWidth(ComponentUtils.scaleFloat(130.0F));
    }
    if (FeatureFlags.isHierarchicalReportsEnabled()) {
      this.expandAll();
    }
    // Column sizes are fitted to the new content after expansion.
    JTableUtils.autoSizeColumns(table);
  }

  //--------------------------------------------------------------------------
  private void expandTwoLevels() {
    table.expandFirstLevel();
    table.expandNextLevel();
  }

  //==========================================================================
  // END PUBLIC INTERFACE
  //==========================================================================

  //--------------------------------------------------------------------------
  private boolean needsSynthesisGroup(ArrayList<Experiment> experiments) {

    // Check if any of the experiments are derived runs
    boolean hasDerived = false;
    for (Experiment experiment : experiments) {
      // Stops at the first derived experiment.
      if (experiment.isDerived()) {
        hasDerived = true;
        break;
      }
    }

    // A parent synthesis group is needed when more than one experiment
    // is given and at least one of them is derived.
    return (experiments.size() != 1) && hasDerived;
  }

  //--------------------------------------------------------------------------
  private void updateBackground() {
    Color color = ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND);
    scrollPane.getViewport().setBackground(color);
  }

  //--------------------------------------------------------------------------
  @Override
  public void cleanup() {
    // Releases each row node before the model, then drops all references. Afterwards table,
    // treeModel and rows are null, so the panel must not be used again.
    super.cleanup();
    for (ReportTreeNode node : rows) {
    	node.cleanup();
    }
    table.setModel(null);
    table = null;
    scrollPane = null;
    treeModel.cleanup();
    treeModel = null;
    viewContext = null;
    if (experiments != null) experiments.clear();
    rows.clear();
    experiments = null;
    rows = null;
  }

  //--------------------------------------------------------------------------
  public void clearTree() {
    // Needs a built model; calling it before any build or after cleanup dereferences null.
    treeModel.clear();
  }

  //--------------------------------------------------------------------------
  public void expandRows() {
    // Only saves the current expansion state. collapseRows pops what this pushes, so each
    // collapseRows call needs an earlier expandRows.
    treeModel.pushExpandedState();
  }

  //--------------------------------------------------------------------------
  public void collapseRows() {
    // Collapse all of the rows and restore the saved expansion state
    treeModel.collapseAll();
    treeModel.popExpandedState();
  }

  //--------------------------------------------------------------------------
  // Helper class for managing the icons in the first column
  private class ReportCellRenderer extends NumberCellRenderer2 {
    /**
     * True makes the renderer skip icons and gray states and render the raw cell value.
     */
    private boolean plainRendering;

    public ReportCellRenderer() {
      this(false);
    }

    public ReportCellRenderer(boolean plainRendering) {
      this.plainRendering = plainRendering;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object
        value, boolean isSelected, boolean hasFocus, int row, int column) {
      // Node rows render the node's name, not the node object.
      if (value instanceof ReportTreeNode && !plainRendering) {
		    ReportTreeNode node = (ReportTreeNode) value;
		    // Set text for the cell
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, node.getName(), isSelected, hasFocus, row, column);
        // Assign icon for the row depending on the object type
	      Icons icon = node.getReportType();
	      // Disabled report sets are grayed but keep their normal icon.
	      if (node.isDisabledSet()){
			    label.setEnabled(false);
          label.setForeground(isSelected ? table.getSelectionForeground() : Color.gray);
          label.setIcon((icon != null) ? icon.getIcon() : null);
        } else if (node.isLeaf() && ((node.getReportObject() instanceof ReportEntry && node.isStale()) || 
          (node.getReportObject() instanceof Report2 && !node.isEnabledReport()))) { 
          // Stale ReportEntry leaves and Report2 leaves that are not enabled are grayed and take
          // the disabled icon.
          label.setEnabled(false);
          label.setForeground(isSelected ? table.getSelectionForeground() : Color.gray);
          setIcon((icon != null) ? icon.getDisabledIcon() : null);
        } else {
			    // In every state a selected row keeps the table's selection foreground.
			    label.setEnabled(true);
          label.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
          label.setIcon((icon != null) ? icon.getIcon() : null);
        }
        return label;
      } else {
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      }
    }

    @Override
    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
      if (value instanceof String) {
        String valueStr = (String)value;
        // Grays the text from the first '(' to the end, so 'impl_1 (Complete)' has '(' at index 7
        // and its status suffix appears dimmer. A '(' at index 0, or none, leaves the text
        // unstyled.
        int startIndex = valueStr.indexOf("(");
        if (startIndex > 0) {
          addStyleRange(new StyleRange(startIndex, valueStr.length(), Color.gray));
        }
      }
    }
  }

  //--------------------------------------------------------------------------
  // Cell renderer/editor for the link to the GUI report
  private class LinkCellEditor extends HyperlinkTableCellEditorRenderer {

    public LinkCellEditor() {
      // Assign Action Listener for hyperlink
      setActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Any non-empty link text opens the timing summary report in the results analysis stage
          // of the project window; the text is not read further.
          Object source = e.getSource();
          // Check if selected item is a hyperlink button
          if (source instanceof HyperlinkButton) {
            HyperlinkButton button = (HyperlinkButton)source;
            String text = button.getText();
            if (!text.isEmpty()) {
              TimingSummaryPanel.openTimingSummaryReport(DesignStage.RESULTS_ANALYSIS, viewContext.getProjectWindow());
            }
          }
        }
      });
    }
    
    // Assign hyperlink renderer to GUI report
    @Override
    public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
      // Converts the view column so the link stays on model column 3 even after columns are
      // reordered.
      int actualColumn = ExpReportTreePanel.this.table.convertColumnIndexToModel(column);
      // Check if current column is 3
      if (actualColumn == 3) {
        // Each call builds a new button for the cell.
        HyperlinkButton button = new HyperlinkButton(0);
        String tip = "Open GUI report";
        button.setResource(PAResource.ExpReportTreePanel_OPEN_GUI_REPORT);
        return button;
      } else {
        // Default editor/renderer for the other columns
        return super.createTableCellEditorRendererComponent(table, row, column);
      }
    }
  }

  //--------------------------------------------------------------------------
  // Enable/Disable an experiment report.
  class EnableReportAction extends MessageDialogBase {
    /**
     * IS_ENABLED value placed in the Tcl command: "false" when disabling, "true" when enabling.
     */
    private String enabledText;
    private boolean disable;

    public EnableReportAction(boolean disable) {
      this.disable = disable;
      this.enabledText = (disable ? "false" : "true");
    }

    //---------------------------------------------------------------------
    @Override
    public void execute() {
      // Reads the selection when the task runs, not when the menu opened, and skips disabled
      // reports.
      Collection<SelectableObject> items = getSelectedItems(true, true);
      TclCommandManager tcl = TclCommandManager.getInstance();
      try {
        // Several reports are wrapped in one command group; the finally block closes it even when
        // a command throws.
        if (items.size() > 1) {
          tcl.beginCommandGroup();
        }
        for (SelectableObject item : items) {
          if (item instanceof Report2) {
            Report2 report = (Report2)item;
            // Reports that cannot be disabled, and reports without an experiment, are skipped
            // without a message.
            if (report.isDisableable()) {
              Experiment experiment = report.getExperiment();
              if (experiment != null) {
                String runName = experiment.getName();
                // Example: disabling config c1 on run impl_1 gives "set_property IS_ENABLED false
                // [get_report_config -of_object [get_runs impl_1] c1]".
                String tclCmd = "set_property IS_ENABLED " + this.enabledText + " " +
                    "[get_report_config -of_object [get_runs " + runName + "] " +
                    report.getConfigName() + "]";
                TclCommandManager.getInstance().evalAndPrint(tclCmd);
              }
            }
          }
        }
      } finally {
        // Checks isInCommandGroup, so a group that was never opened is not ended.
        if (items.size() > 1 && tcl.isInCommandGroup()) {
          tcl.endCommandGroup();
        }
      }
    }

    //---------------------------------------------------------------------
    @Override
    public String getTitle() {
      if (disable) {
        return "Disable Run Report";
      }
      return "Enable Run Report";
    }

    //---------------------------------------------------------------------
    @Override
    public String getProgressMessage() {
      if (disable) {
        return "Disable Run Report ...";
      }
      return "Enable Run Report ...";
    }
  }

  //--------------------------------------------------------------------------
  // Generate selected reports
  private class GenerateReportAction extends MessageDialogBase {

    @Override
    public void execute() {
      Collection<SelectableObject> selectedReports = getSelectedReports();
      // Builds one generate_reports call for all selected reports. Example: two reports on
      // different designs give "generate_reports [get_report_config ...] [get_report_config ...]
      // -jobs 2".
      String tclCmd = "generate_reports ";
      for (SelectableObject item : selectedReports) {
        if (item instanceof Report2) {
          Report2 report = (Report2)item;
          if (report.getExperiment() != null) {
            tclCmd += "[get_report_config -of_object [get_runs " +
                report.getExperiment().getName() + "] " +
                report.getConfigName() + "] ";
          }
        }
      }
      int designCount = countDistinctDesigns(selectedReports);
      // A single counted design, or only empty or init_design names, adds no -jobs option.
      if (designCount > 1) {
        tclCmd += "-jobs " + designCount;
      }
      // With no qualifying reports the command is just generate_reports with no configs.
      TclCommandManager.getInstance().evalAndPrint(tclCmd);
    }

    @Override
    public String getTitle() {
      return "Generate Report";
    }

    @Override
    public String getProgressMessage() {
      return "Generate Report ...";
    }
  }

}
