/*
 * Builds the text of a datasheet report command from an Options tab and a Groups tab, and shows it
 * in the output field. Each control reports edits to onChanged, directly or through the shared
 * itemListener; onChanged reads every control and every group row, formats the command through
 * sdccmdsi and then updates the run button. Running first shows the timer settings dialog with
 * this dialog as its listener. Only when that task ends with STATUS_DONE is a DatasheetTask
 * started under a progress dialog. GroupsPanel keeps an ordered list of GroupRow objects and lays
 * each out as two grid rows.
 */
package ui.dlg.timing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.timing.TimingReport2.TimingResultType;
import ui.dlg.base.ChangeCallback;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.frmwork.sdccmdsi;
import ui.e.icon.Icons;
import ui.resources.Strings2;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.components.TextPanel;
import ui.views.FloorplanView;
import ui.views.timer.settings.TimerSettingsPanel;

@SuppressWarnings("serial")
public class ReportDatasheetDialog extends BaseReportDialog implements ChangeCallback, Task.TaskEndListener
{
  /**
   * Groups panel row components
   */
  private class GroupRow
  {
    /**
     * The owner is stored before buildControls so the button listeners can reach it, and setIndex
     * runs last because it writes to referenceLabel.
     */
    public GroupRow(GroupsPanel owner, int index)
    {
      m_owner = owner;
      buildControls();
      referenceLabel = new RecordableLabel("Reference");
      portsLabel = new RecordableLabel("Ports");

      referenceField = SdcObjectsDialog.createDatasheetReferencePortObject(view, view.getWindow());
      // Typing in either field moves the caret, so the same itemListener as the other controls
      // sees every edit to a group.
      referenceField.getTextField().addCaretListener(itemListener);
      portsField = SdcObjectsDialog.createDatasheetGroupPortObjects(view, view.getWindow());
      portsField.getTextField().addCaretListener(itemListener);
      setIndex(index);
    }

    /**
     * Both buttons go into one centred FlowLayout panel with no gaps, and layoutRow places that
     * panel as a single cell.
     */
    protected void buildControls()
    {
      ResourceJideButton2 addBut = createAddButton();
      removeButton = createRemoveButton();
      Insets insets = new Insets(3, 3, 3, 3);
      addBut.setMargin(insets);
      removeButton.setMargin(insets);
      buttonRow = new JPanel();
      buttonRow.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
      buttonRow.add(addBut);
      buttonRow.add(removeButton);
      addBut.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          // addGroup appends at the end of the list, so a new group is always last, whichever
          // row's button was pressed.
          m_owner.addGroup();
        }
      });
      removeButton.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          m_owner.removeGroup(GroupRow.this);
        }
      });
    }

    protected ResourceJideButton2 createAddButton()
    {
      return new ResourceJideButton2(Icons.ADD.getIcon(),
                                     "Add a new group",
                                     Strings2.ReportDatasheetDialog_ADD_NEW_GROUP);
    }
    
    protected ResourceJideButton2 createRemoveButton()
    {
      return new ResourceJideButton2(Icons.REMOVE_ROW.getIcon(),
                                     "Remove this group",
                                     Strings2.ReportDatasheetDialog_REMOVE_THIS_GROUP);
    }
    
    /**
     * Only the reference label carries the number; for example index 2 gives "2. Reference", while
     * the ports label stays plain.
     */
    public void setIndex(int index)
    {
      referenceLabel.setText(index + ". Reference");
    }

    /**
     * The fields are set to null once cleaned, so a second call does nothing.
     */
    public void cleanup()
    {
      if (referenceField != null)
      {
        referenceField.cleanup();
        referenceField = null;
      }
      if (portsField != null)
      {
        portsField.cleanup();
        portsField = null;
      }
    }

    JLabel referenceLabel;
    JLabel portsLabel;
    SdcObjectsDialog referenceField;
    SdcObjectsDialog portsField;
    JPanel buttonRow;
    /**
     * Kept so GroupsPanel can enable or disable this row's remove button as the row count changes.
     */
    ResourceJideButton2 removeButton;
    private GroupsPanel m_owner;
  }

  /**
   * The list of groups 
   */
  private class GroupsPanel extends FormPanel
  {
    // constructor
    GroupsPanel()
    {
      // The panel starts with one group. addGroup does not notify because onChanged reads
      // groupsPanel.rows, and groupsPanel is not assigned until this constructor returns.
      super(false);
      addGroup();
    }

    /**
     * Add a group
     */
    void addGroup()
    {
      // Indices are 1-based, so the first group gets 1; the row is laid out before it joins the
      // list.
      final int index = rows.size() + 1;
      GroupRow row = new GroupRow(this, index);
      layoutRow(row, index);
      rows.add(row);
      // No notify here: a new row has an empty reference, and onChanged skips such rows, so the
      // command text would not change.
      refreshGroups(false);
    }

    /**
     * Layout a given group, where index is the group index (1-based)
     * @param row
     * @param index
     */
    void layoutRow(GroupRow row, int index)
    {
      // Each group takes two grid rows: group 1 uses rows 3 and 4, group 2 uses rows 5 and 6. The
      // reference sits on the first row; the ports field and buttons sit on the second.
      int yIndex = 2 * index + 1;
      placeComponentX(0, yIndex, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 0.0, row.referenceLabel);
      placeComponentX(1, yIndex++, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                      1.0, row.referenceField);
      placeComponentX(0, yIndex, 1, GridBagConstraints.LINE_END, GridBagConstraints.NONE, 0.0, row.portsLabel);
      placeComponentX(1, yIndex, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                      1.0, row.portsField);
      placeComponentX(2, yIndex, 1, GridBagConstraints.LINE_END, GridBagConstraints.NONE, 0.0, row.buttonRow);
    }

    /**
     * Remove the components of a group from the panel
     */
    void removeRow(GroupRow row)
    {
      removeComponent(row.referenceLabel);
      removeComponent(row.referenceField);
      removeComponent(row.portsLabel);
      removeComponent(row.portsField);
      removeComponent(row.buttonRow);
    }

    /**
     * Remove a group
     */
    void removeGroup(GroupRow row)
    {
      // Every row is taken off the grid, not only the removed one, so the survivors can be laid
      // out again from index 1 with no gap. For example, removing group 2 of 3 moves the old group
      // 3 to index 2, in rows 5 and 6.
      for (GroupRow r : rows)
        removeRow(r);
      rows.remove(row);
      row.cleanup();

      int index = 0;
      for (GroupRow r : rows)
      {
        index++;
        r.setIndex(index);
        layoutRow(r, index);
      }
      // Notifies because the removed row may have held text that was part of the command.
      refreshGroups(true);
      // At least one row remains here, because the remove buttons are enabled only while there are
      // two or more rows.
      rows.get(0).portsField.requestFocusInWindow();
    }

    /**
     * Get the number of groups
     */
    int getRowCount()
    {
      return rows.size();
    }

    /**
     * Enabled the remove buttons if the row count is 2 or more
     */
    private void updateRemoveButtons()
    {
      // With a single row every remove button is disabled, so the list never becomes empty.
      final boolean enabled = rows.size() > 1;
      for (GroupRow row : rows)
        row.removeButton.setEnabled(enabled);
    }

    /**
     * Refresh the UI
     */
    private void refreshGroups(boolean notify)
    {
      // Only callers that change the command text ask for onChanged; the button states and layout
      // are refreshed either way.
      if (notify)
        ReportDatasheetDialog.this.onChanged();
      updateRemoveButtons();
      refreshLayout();
    }

    @Override
    public void cleanup()
    {
      // Each row cleans up its SdcObjectsDialog fields before the list is cleared and the base
      // panel cleans up.
      if (rows != null && !rows.isEmpty())
      {
        for (GroupRow row : rows)
        {
          row.cleanup();
        }
        rows.clear();
      }
      super.cleanup();
    }

    ArrayList<GroupRow> rows = new ArrayList<GroupRow>();
  };

  /**
   * Sort mode
   */
  public enum SortMode
  {
    /**
     * The text is what the combo shows and what onChanged passes on as the sort value through
     * toString.
     */
    CLOCK("clock",0), PORT("port",1);

    @Override
    public String toString()
    {
      return m_text;
    }

    /**
     * Looks up by constant name (CLOCK or PORT) with Enum.valueOf, which throws
     * IllegalArgumentException for any other string.
     */
    public static SortMode fromText(String text)
    {
      return Enum.valueOf(SortMode.class, text);
    }

    SortMode(String text, int index)
    {
      m_text = text;
      this.index = index;
    }

    int getIndex()
    {
      return index;
    }

    /**
     * Adds every mode in declaration order, starts on CLOCK and is not editable, so only these
     * values can be selected.
     */
    static ResourceComboBox createSortCombo(Resource2 resource)
    {
      ResourceComboBox combo = new ResourceComboBox(resource);
      SortMode[] modes = SortMode.values();
      for (SortMode mode : modes)
      {
        combo.addItem(mode);
      }
      combo.setSelectedItem(CLOCK);
      combo.setEditable(false);
      return combo;
    }

    private String m_text;
    private int index;
  }

  public ReportDatasheetDialog(FloorplanView view)
  {
    super(view, CommandId.REPORT_DATASHEET.getDisplayName(true));
  }

  @Override
  protected void init()
  {
    // The panel is built before the base initialization, so mainPanel is already set when
    // super.init() runs.
    mainPanel = buildPanel();
    super.init();
  }

  @Override
  protected String getTitleText()
  {
    return "Create a datasheet report for the current design. The datasheet has the timing " +
        "characteristics of a design at the I/O pads.";
  }

  @Override
  protected JPanel buildPanel()
  {
    // Created first because createTabbedPane passes it to TimingDialogUtils.showContentDialog.
    reportController = new TimerSettingsPanel(view);

    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    panel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 4, 0, 4));
    GridBagConstraints c = new GridBagConstraints();

    int yIndex = 0;

    ResourceTabbedPane tabs = createTabbedPane();
    tabs.addChangeListener(new ChangeListener()
    {
      @Override
      public void stateChanged(ChangeEvent e)
      {
        // Moves focus into whichever tab becomes selected, after the current event finishes.
        ComponentUtils.requestFocusLater(tabs.getSelectedComponent());
      }
    });
    ComponentUtils.setConstraintsFull(c, 0, yIndex++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                                      GridBagConstraints.BOTH);
    c.insets.set(4, 0, 0, 0);
    c.weightx = 1.0;
    // The tabs take all spare space; the base controls from addControls go in the grid row below
    // them.
    c.weighty = 1.0;
    panel.add(tabs, c);

    addControls(panel, c, yIndex);
    return panel;
  }

  private JPanel createReportBox()
  {
    JPanel panel = new TextPanel(new GridBagLayout());
    panel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder2("Report"),
                                                       ComponentUtils.createEmptyInsetsBorder(0, 9,
                                                                                              9, 9)));
    GridBagConstraints c = new GridBagConstraints();
    int yIndex = 0;
    // Both check boxes start unselected and report changes through itemListener, so they feed the
    // command text.
    processCornersCheck = new CheckBox("Report all process corners separately", false,
                                       Strings2.ReportDatasheetDialog_REPORT_ALL_PROCESS_CORNERS_SEPARATELY);
    processCornersCheck.addItemListener(itemListener);
    ComponentUtils.setConstraintsFull(c, 0, yIndex++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                                      GridBagConstraints.HORIZONTAL);
    c.weightx = 1.0;
    c.insets.set(0, 0, 0, 0);
    panel.add(processCornersCheck, c);
    outputPathsCheck = new CheckBox("Show all output paths separately", false,
                                    Strings2.ReportDatasheetDialog_SHOW_ALL_OUTPUT_PATHS_SEPARATELY);
    outputPathsCheck.addItemListener(itemListener);
    ComponentUtils.setConstraintsFull(c, 0, yIndex++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                                      GridBagConstraints.HORIZONTAL);
    c.weightx = 1.0;
    c.insets.set(0, 0, 0, 0);
    panel.add(outputPathsCheck, c);
    ComponentUtils.addHorizontalGlue(panel, c, 2, yIndex++);
    // The significant-digits spinner goes on the row after the glue; onChanged reads its value as
    // an Integer.
    precisionSpinner = TimingDialogUtils.addSignificantDigits(panel, c, yIndex, itemListener);
    return panel;
  }

  private ResourceTabbedPane createTabbedPane()
  {
    String name = "Tabbed Pane";
    ResourceTabbedPane tabs = new ResourceTabbedPane(SwingConstants.TOP, JTabbedPane.SCROLL_TAB_LAYOUT,
                                                     true,
                                                     Strings2.ReportDatasheetDialog_TABBED_PANE);
    tabs.setTabShape(0);
    // The Options tab is built before the Groups tab, so the option controls already exist when
    // the GroupsPanel is created.
    tabs.addResourceTabWithIcon("Options", null, createOptionsPanel(), Strings2.ReportDatasheetDialog_OPTIONS);
    tabs.addResourceTabWithIcon("Groups", null, createGroupsPanel(), Strings2.ReportDatasheetDialog_GROUPS);
    TimingDialogUtils.showContentDialog(tabs, reportController);
    return tabs;
  }

  private JPanel createOptionsPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    panel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 4, 0, 4));
    GridBagConstraints c = new GridBagConstraints();

    int yIndex = 0;

    resultsNameField = TimingDialogUtils.addResultsNameField(panel, c, yIndex++, itemListener);

    String name = "Sort by";
    // The sort combo and its label share one grid row, with horizontal glue after them so neither
    // stretches.
    sortCombo = SortMode.createSortCombo(Strings2.ReportDatasheetDialog_SORT_BY);
    sortCombo.addItemListener(itemListener);
    JLabel label = new RecordableLabel(name + ": ");
    label.setLabelFor(sortCombo);
    ComponentUtils.setConstraintsFull(c, 0, yIndex, 1, 1, GridBagConstraints.LINE_START,
                                      GridBagConstraints.NONE);
    c.insets.set(4, 0, 0, 0);
    panel.add(label, c);
    ComponentUtils.setConstraintsFull(c, 1, yIndex, 1, 1, GridBagConstraints.LINE_START,
                                      GridBagConstraints.NONE);
    c.insets.set(4, 6, 0, 0);
    panel.add(sortCombo, c);
    ComponentUtils.addHorizontalGlue(panel, c, 1, yIndex++);

    ComponentUtils.setConstraintsFull(c, 0, yIndex++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                                      GridBagConstraints.BOTH);
    c.insets.set(4, 0, 0, 0);
    c.weightx = 1.0;
    panel.add(createReportBox(), c);
    // Runs before optionsPanel is added below, so that panel is prepared by the time it is placed.
    setupDefaultOptions();
    ComponentUtils.setConstraintsFull(c, 0, yIndex++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                                      GridBagConstraints.BOTH);
    c.insets.set(4, 0, 0, 0);
    c.weightx = 1.0;
    panel.add(optionsPanel, c);
    // The ignore-errors box and the suspend-limits box go on the last two rows; onChanged reads
    // them as ignoreErrors and extendedChecks.
    checkBoxD = TimingDialogUtils.addIgnoreErrorsBox(panel, c, yIndex++, itemListener);
    miscPanelControl = TimingDialogUtils.addSuspendLimitsBox(panel, c, yIndex, itemListener);
    // Adds 20 pixels to the computed preferred height of the tab.
    ComponentUtils.setPreferredHeight(panel, panel.getPreferredSize().height + 20);
    return panel;
  }

  private JPanel createGroupsPanel()
  {
    JPanel panel = new JPanel(new BorderLayout());
    groupsPanel = new GroupsPanel();
    JPanel groups = new JPanel(new BorderLayout());
    groups.add(groupsPanel, BorderLayout.CENTER);
    panel.add(groups, BorderLayout.CENTER);
    return panel;
  }

  @Override
  public void onHidden()
  {
    // Settings are reloaded from the timer settings panel before the base class handles the hide.
    reportController.loadSettings();
    super.onHidden();
  }

  /**
   * Does not run the report itself: it opens the settings dialog, and taskEnded starts the report
   * when that dialog's task finishes.
   */
  @Override
  protected void runTask()
  {
    reportController.setListener(this);
    reportController.showSettingsDialog();
  }

  @Override
  public void onChanged()
  {
    boolean reportAllProcessCorners = processCornersCheck.isSelected();
    boolean showAllOutputPaths = outputPathsCheck.isSelected();
    String sort = sortCombo.getSelectedItem().toString();
    int significantDigits = ((Integer) precisionSpinner.getValue()).intValue();
    boolean ignoreErrors = checkBoxD.isActive();
    boolean extendedChecks = miscPanelControl.isActive();
    String resultName = resultsNameField.getText().trim();
    String fileName = optionsPanel.getFileName();
    boolean appendFile = optionsPanel.isAppend();
    StringList groupList = new StringList();

    // Group encoding: when both fields are set, the entry is quoted, so reference "clk" with ports
    // "a b" gives "\"clk a b\"". With only a reference, the entry is the bare reference. With an
    // empty reference, nothing is added even if ports are set.
    for (GroupRow row : groupsPanel.rows)
    {
      String name = row.referenceField.getText().trim();
      String ports = row.portsField.getText().trim();

      if (!name.isEmpty() && !ports.isEmpty())
        name = "\"" + name + " " + ports + "\"";

      if (StringUtils2.isNotEmpty(name))
        groupList.add(name);
    }
    // A null file name becomes an empty string before it is passed to the command formatter.
    String cmd = sdccmdsi.SDCCommands_writeReportDataSheetStr(reportAllProcessCorners, showAllOutputPaths, sort, groupList.getPointer(),
                                                              significantDigits,
                                                              ignoreErrors, extendedChecks,
                                                              resultName,
                                                              fileName != null ? fileName : "",
                                                              appendFile);
    outputField.getTextField().setText(cmd);
    updateRunEnabled();
  }

  @Override
  public void taskEnded(int status)
  {
    // Any status other than STATUS_DONE leaves the dialog as it is and starts no report.
    if (status == TaskStatus.STATUS_DONE)
    {
      // Run the report command
      DatasheetTask task = (DatasheetTask) createTask();
      // Show progress dialog to make the report
      new ProgressDialog(view.getWindow(), task).start();
    }
  }

  @Override
  protected Task createTask()
  {
    return new DatasheetTask();
  }

  @Override
  public void cleanup()
  {
    // Cleans up the group rows' object fields before the base class cleanup; nulling the field
    // makes a repeated call skip this step.
    if (groupsPanel != null)
    {
      groupsPanel.cleanup();
      groupsPanel = null;
    }
    super.cleanup();
  }

  /**
   * Ties the results task to the datasheet command id and to datasheet result storage.
   */
  private class DatasheetTask extends ResultsTask
  {
    @Override
    protected CommandId getReportType()
    {
      return CommandId.REPORT_DATASHEET;
    }

    @Override
    public TimingResultType getResultType()
    {
      return TimingResultType.DATA_SHEET_RESULTS;
    }
  }

  private ResourceComboBox sortCombo;
  private TimerSettingsPanel reportController;
  private CheckBox processCornersCheck;
  private CheckBox outputPathsCheck;
  private ResourceSpinner precisionSpinner;
  /**
   * The suspend-limits box, passed to the command as extendedChecks.
   */
  private CheckBox miscPanelControl;
  private GroupsPanel groupsPanel;
}
