/*
 * Lets the user keep a list of remote hosts, each with a job count and an enabled flag, together
 * with a job launch command, optional pre- and post-job scripts and e-mail notice settings, all
 * kept in ColorScheme settings. loadSettings fills the table model and the controls from the
 * scheme, and isActive writes them back, packing the host list into one space-separated string.
 * Edits in the table, check boxes, combo, text fields and file choosers call onOk. The host table
 * is sortable, so the renderers, editors and getSelectedHosts map view rows to model rows before
 * indexing hostsModel.hosts, and ConnectionTestTask runs the host test under a ProgressDialog and
 * reports the result in a dialog.
 */
package ui.dlg.remotehosts;

import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.experiment.ExperimentJobs;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.FilteredInputPopup;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.table.editor.BooleanCellEditor;
import ui.utils.swing.table.editor.SpinnerCellEditor;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

/**
 * Settings page for configuring remote hosts manually, together with the job
 * launch command, pre/post job scripts and job e-mail notification.
 */
public class ManualHostsConfigPage extends RemoteHostsDialog {

  /**
   * Title handed to the superclass constructor.
   */
  private static final String MANUAL_TITLE = "Manual Configuration";

  /**
   * Holds the HostEntry list behind the table; created in createHostsPanel, which must run before
   * loadSettings first touches it.
   */
  private HostsTableModel hostsModel;

  /**
   * Sortable view over hostsModel, so its row order can differ from the order of hostsModel.hosts.
   */
  private FilterableTable2 hostsTable;

  private FilePathField preScriptChooser;

  private FilePathField postScriptChooser;

  private CheckBox sendEmailCheckBox;

  private ResourceTextField emailAddressField;

  private ResourceJButton removeButton;

  private ResourceJButton testButton;

  private ResourceJButton addButton;

  /**
   * The two e-mail scope choices; isActive stores the selection as JOB_EMAIL_EVERY_JOB, true only
   * for AFTER_EACH_JOB.
   */
  private static final String AFTER_EACH_JOB = "After each job";
  private static final String AFTER_ALL_JOBS = "After all jobs";
  private ResourceComboBox emailScopeCombo;

  private ResourceTextField launchCommandField;

  private CheckBox runPreScriptCheckBox;

  private CheckBox runPostScriptCheckBox;

  public ManualHostsConfigPage(SettingsDialog host) {
    super(host, MANUAL_TITLE);
  }

  /**
   * Puts the combined hosts and scripts panel in row 0 of a form inside a borderless scroll pane
   * and gives the whole sheet to the inherited bodyPanel.
   */
  @Override
protected void initContent() {
    StatisticsTablePanel sheet = new StatisticsTablePanel();
    sheet.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
    FormPanel panel = sheet.getTable();

    int row = 0;
    TextPanel hostsPanel = createMainPanel();
    panel.addComponent(0, row++, hostsPanel, true);

    bodyPanel = sheet;
  }

  @Override
protected String getDescription() {
    return "Configure hosts manually.";
  }

  /**
   * The hosts panel is built first because createScriptPanel calls loadSettings, which needs
   * hostsModel and hostsTable to exist already.
   */
  private TextPanel createMainPanel() {
    TextPanel panel = new TextPanel(new BorderLayout());

    TextPanel hostsPanel = createHostsPanel();
    panel.add(hostsPanel, "Center");
    JPanel scriptPanel = createScriptPanel();
    panel.add(scriptPanel, "South");

    return panel;
  }

  private JPanel createScriptPanel() {
    FormPanel panel = new FormPanel();
    // Extensions offered by both script choosers.
    String[] fileNameExtensions = new String[] {"tcl", "sh", "csh", "pl", "py"};
    preScriptChooser = new FilePathField(this, 
                                         "Specify Pre-script", 
                                         "Script Files", 
                                         false, 
                                         fileNameExtensions,
                                         Strings2.SettingsRemoteHostsManualConfPage_SPECIFY_NAME_OF_SCRIPT_TOBE_EXECUTED);
    postScriptChooser = new FilePathField(this, 
                                          "Specify Post-script", 
                                          "Script Files", 
                                          false, 
                                          fileNameExtensions, Strings2.SettingsRemoteHostsManualConfPage_SPECIFY_NAME_OF_SCRIPT_TOBE_EXECUTED_AFTER);    

    int row = 0;
    // loadSettings below overwrites this text with the saved REMOTE_JOB_CMD or with
    // ExperimentJobs.getDefaultMhJobCmd().
    launchCommandField = panel.addTextFieldWithLabel(0, row, 
                                 "Launch jobs with: ", "ssh", Strings2.SettingsRemoteHostsManualConfPage_LAUNCH_JOBS_WITH, true, true);
    row++;
    runPreScriptCheckBox = panel.addCheckBox(0, row, "Run pre-launch script: ", false, Strings2.SettingsRemoteHostsManualConfPage_RUN_PRE_LAUNCH_SCRIPT, true, false);
    panel.addComponent(1, row, preScriptChooser, true);
    row++;
    runPostScriptCheckBox = panel.addCheckBox(0, row, "Run post-completion script: ", false, Strings2.SettingsRemoteHostsManualConfPage_RUN_POST_COMPLETION_SCRIPT, true, false);
    panel.addComponent(1, row, postScriptChooser, true);
    row++;
    sendEmailCheckBox = panel.addCheckBox(0, row, "Send email to: ", false, Strings2.SettingsRemoteHostsManualConfPage_SEND_EMAIL, true, false);
    JPanel emailPanel = new JPanel(new BorderLayout(4, 0));
    emailAddressField = new ResourceTextField(Strings2.SettingsRemoteHostsManualConfPage_ENTER_SPACE_SEPARATED_LIST_OF_EMAIL);
    emailPanel.add(emailAddressField, "Center");
    String[] options_ = new String[] {AFTER_EACH_JOB, AFTER_ALL_JOBS};
    String emailKey = "email";
    emailScopeCombo = new ResourceComboBox(emailKey, options_, Strings2.SettingsRemoteHostsManualConfPage_EMAIL);
    emailPanel.add(emailScopeCombo, "East");
    // Initial scope; loadSettings selects it again unless JOB_EMAIL_EVERY_JOB is saved as true.
    emailScopeCombo.setSelectedItem(AFTER_ALL_JOBS);
    panel.addComponent(1, row, emailPanel, true);

    // Runs before any listener below is attached, after every control it fills has been created.
    loadSettings();

    // Each toggle first re-syncs which inputs are enabled, then calls onOk.
    ActionListener listener = new ActionListener() {
      public void actionPerformed(ActionEvent ae_) {
        updateScriptControls();
        onOk();
      }
    };
    sendEmailCheckBox.addActionListener(listener);
    runPreScriptCheckBox.addActionListener(listener);
    runPostScriptCheckBox.addActionListener(listener);
    emailScopeCombo.addActionListener(listener);

    emailAddressField.addKeyListener(keyListener);
    launchCommandField.addKeyListener(keyListener);

    // Only the end of a browse counts as a change; the start is ignored.
    BrowsableTextField.BrowseListener l = new BrowsableTextField.BrowseListener() {
      public void onBrowseStart(BrowsableTextField c_) {}
      public void onBrowseEnd(BrowsableTextField c_) {
        onOk();
      }
    };
    preScriptChooser.setChangeListener(l);
    postScriptChooser.setChangeListener(l);

    // update which controls are enabled
    updateScriptControls();

    return panel;
  }

  /**
   * Each dependent input is enabled only while its check box is ticked; isActive still saves their
   * contents when they are disabled.
   */
  private void updateScriptControls() {
    emailAddressField.setEnabled(sendEmailCheckBox.isSelected());
    emailScopeCombo.setEnabled(sendEmailCheckBox.isSelected());
    preScriptChooser.setEnabled(runPreScriptCheckBox.isSelected());
    postScriptChooser.setEnabled(runPostScriptCheckBox.isSelected());
  }

  /**
   * Writes every control back to ColorScheme and always returns true. The host list becomes three
   * tokens per host, name, job count and enabled flag.
   */
  @Override
protected boolean isActive() {
    // save host list to settings
    ColorScheme scheme = ColorScheme.getInstance();

    StringBuilder builder = new StringBuilder();
    Iterator<HostEntry> it = hostsModel.hosts.iterator();
    while (it.hasNext()) {
      HostEntry entry = it.next();
      // Example: host a with 2 jobs enabled and host b with 1 job disabled give "a 2 true b 1
      // false".
      if (builder.length() != 0) {
        // separate with space
        builder.append(" ");
      }
      builder.append(entry.m_name);
      builder.append(" ");
      builder.append(entry.getJobCount().toString());
      builder.append(" ");
      boolean enabled = entry.enabled;
      builder.append(Boolean.valueOf(enabled).toString());
    }
    scheme.setStringValue("REMOTE_HOSTS", builder.toString());
    scheme.saveIfEnabled();

    String text = launchCommandField.getText().trim();
    // A blank command and one equal to the default are treated alike: the setting is removed so
    // the default applies, and the field is reset to show that default.
    if (StringUtils2.isNotBlank(text) && !text.equals(ExperimentJobs.getDefaultMhJobCmd())) {
      scheme.setStringValue("REMOTE_JOB_CMD", text);
    }
    else {
      scheme.removeSetting("REMOTE_JOB_CMD");
      launchCommandField.setText(ExperimentJobs.getDefaultMhJobCmd());
    }

    // A null path leaves any saved PRE_JOB_SCRIPT as it was; the run flag is stored either way.
    text = preScriptChooser.getPathOrText(false);
    if (text != null) {
      scheme.setStringValue("PRE_JOB_SCRIPT", text);
    }
    scheme.setBooleanValue("RUN_PRE_JOB_SCRIPT", runPreScriptCheckBox.isSelected());

    // Same rule as the pre-script: a null path keeps the saved POST_JOB_SCRIPT.
    text = postScriptChooser.getPathOrText(false);
    if (text != null) {
      scheme.setStringValue("POST_JOB_SCRIPT", text);
    }
    scheme.setBooleanValue("RUN_POST_JOB_SCRIPT", runPostScriptCheckBox.isSelected());

    scheme.setBooleanValue("SEND_JOB_EMAIL", sendEmailCheckBox.isSelected());
    // A blank address list removes JOB_EMAIL_ADDR instead of storing an empty value.
    text = emailAddressField.getText().trim();
    if (StringUtils2.isNotBlank(text)) {
      scheme.setStringValue("JOB_EMAIL_ADDR", text);
    }
    else {
      scheme.removeSetting("JOB_EMAIL_ADDR");
    }
    // The combo always holds one of the two options, set in createScriptPanel and loadSettings.
    boolean everyJob = emailScopeCombo.getSelectedItem().equals(AFTER_EACH_JOB);
    scheme.setBooleanValue("JOB_EMAIL_EVERY_JOB", everyJob);

    return true;
  }

  /**
   * Reloads every control from the saved settings, replacing any edits not yet written by
   * isActive.
   */
  @Override
protected void refresh5() {
    loadSettings();
  }

  /**
   * Rebuilds the host list from scratch; clearing first keeps repeated loads from doubling the
   * entries. Each saved triple goes through createHost, which gives 1 job and enabled, and then
   * the saved flag and count override those defaults.
   */
  private void loadSettings() {
    ColorScheme scheme = ColorScheme.getInstance();
    hostsModel.hosts.clear();
    List<Triple<String,Integer,Boolean>> savedHosts = scheme.getSavedHosts();
    Iterator<Triple<String,Integer,Boolean>> it = savedHosts.iterator();
    while (it.hasNext()) {
      Triple<String,Integer,Boolean> info = it.next();
      String name = info.first();
      int jobCount = info.second().intValue();
      boolean enabled = info.third().booleanValue();
      HostEntry entry = createHost(name);
      entry.enabled = enabled;
      entry.setJobCount(jobCount);
    }
    refreshHostsTable();

    // Missing settings fall back to the default command, empty script paths and false for every
    // flag.
    String launchCommand = scheme.getStringValue("REMOTE_JOB_CMD", ExperimentJobs.getDefaultMhJobCmd());
    launchCommandField.setText(launchCommand);
    String savePath = scheme.getStringValue("PRE_JOB_SCRIPT", "");
    preScriptChooser.setPath(savePath);
    boolean runPreScript = scheme.getBooleanValue("RUN_PRE_JOB_SCRIPT", false);
    runPreScriptCheckBox.setSelected(runPreScript);

    savePath = scheme.getStringValue("POST_JOB_SCRIPT", "");
    postScriptChooser.setPath(savePath);
    boolean runPostScript = scheme.getBooleanValue("RUN_POST_JOB_SCRIPT", false);
    runPostScriptCheckBox.setSelected(runPostScript);

    boolean sendEmail = scheme.getBooleanValue("SEND_JOB_EMAIL", false);
    sendEmailCheckBox.setSelected(sendEmail);
    
    String emailAddress = scheme.getStringValue("JOB_EMAIL_ADDR", "");
    emailAddressField.setText(emailAddress);
    boolean everyJob = scheme.getBooleanValue("JOB_EMAIL_EVERY_JOB", false);
    // A false or missing JOB_EMAIL_EVERY_JOB selects AFTER_ALL_JOBS.
    String item = everyJob ? AFTER_EACH_JOB : AFTER_ALL_JOBS;
    emailScopeCombo.setSelectedItem(item);
  }

  private TextPanel createHostsPanel() {
    TextPanel panel = new TextPanel(new BorderLayout());
    panel.setBorder(new TitledBorder2("Hosts"));

    initHostsModel();
    // Column 0 gets a renderer but no editor, matching isCellEditable, which never allows the name
    // column.
    hostsTable = new FilterableTable2(hostsModel, Strings2.SettingsRemoteHostsManualConfPage_HOSTS_TABLE) {
      @Override
	public String getColumnSettingsKey() {
        return "RemoteHostsOptions_COLUMNS";
      }
      @Override
	public TableCellRenderer createColumnRenderer(int column_) {
        TableCellRenderer result = null;
        switch (column_) {
          case 0: result = new EnabledHostRenderer(); break;
          case 1: result = new JobsSpinnerCell(); break;
          case 2: result = new HostCheckBoxCell(); break;
        }
        return result;
      }
      @Override
	public TableCellEditor createColumnEditor(int column_) {
        TableCellEditor result = null;
        switch (column_) {
          case 1: result = new JobsSpinnerCell(); break;
          case 2: result = new HostCheckBoxCell(); break;
        }
        return result;
      }
    };
    panel.add(new ScrollPane(hostsTable), "Center");

    hostsTable.setRowSelectionAllowed(true);
    // Multiple selection lets Remove and Test act on several hosts at once.
    hostsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    hostsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e_) {
        updateHostButtons();
      }
    });
    // Once sorting is on, view rows and model rows differ, hence the getModelRow calls in this
    // class.
    hostsTable.enableSortableWrapper();
    
    // buttons
    JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    addButton = new ResourceJButton("Add...", Strings2.SettingsRemoteHostsManualConfPage_ADD_NEW_REMOTE_HOST);
    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae_) {
        promptNewHost();
      }
    });
    subPanel.add(addButton);
    removeButton = new ResourceJButton("Remove", Strings2.SettingsRemoteHostsManualConfPage_REMOVE_SELECTED_HOST);
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae_) {
        removeSelectedHosts();
      }
    });
    subPanel.add(removeButton);
    testButton = new ResourceJButton(" Test ", Strings2.SettingsRemoteHostsManualConfPage_TEST_CONNECTION_TO_SELECTED_HOST);
    testButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // The test starts only when warnIfBusy returns false.
        if (! AppEnvironment.warnIfBusy(host)) {
          testSelectedHosts();
        }
      }
    });
    subPanel.add(testButton);
    
    panel.add(subPanel, "South");

    // No row is selected yet, so Test and Remove start disabled.
    updateHostButtons();

    return panel;
  }

  /**
   * Add is always available; Test and Remove need at least one selected row.
   */
  private void updateHostButtons() {
    boolean enableButtons = (hostsTable.getSelectedRowCount() > 0);
    testButton.setEnabled(enableButtons);
    removeButton.setEnabled(enableButtons);
  }

  /**
   * Returns entries in the order of the selected view rows, each mapped to its model row first.
   */
  private ArrayList<HostEntry> getSelectedHosts() {
    int[] selRows = hostsTable.getSelectedRows();
    ArrayList<HostEntry> result = new ArrayList<HostEntry>();
    for (int row: selRows) {
      int modelRow = hostsTable.getModelRow(row);
      result.add(hostsModel.hosts.get(modelRow));
    }
    return result;
  }

  private void testSelectedHosts() {
    ArrayList<HostEntry> selected = getSelectedHosts();
    // ConnectionTestTask is an inner class and so needs this page as its outer instance;
    // ProgressDialog drives it.
    ConnectionTestTask cmd = this.new ConnectionTestTask(selected);
    new ProgressDialog(host, cmd).start();
  }

  /**
   * Entries are collected before any removal and then removed by object, so removing several hosts
   * cannot shift indices mid-way; HostEntry does not override equals, so ArrayList.remove matches
   * by identity.
   */
  private void removeSelectedHosts() {
    ArrayList<HostEntry> selected = getSelectedHosts();
    Iterator<HostEntry> it = selected.iterator();
    while (it.hasNext()) {
      HostEntry entry = it.next();
      hostsModel.hosts.remove(entry);
    }
    refreshHostsTable();
    onOk();
  }

  /**
   * Shows a name-entry popup above the Add button. Add is disabled while the popup is up, and
   * ButtonReenabler turns it back on when the popup is hidden, however that happens.
   */
  private void promptNewHost() {
    String carrotSign  = "Enter Name for Host";
    String selectAll   = "Press ENTER to Create Host, ESC to Cancel";
    final FilteredInputPopup inputPopup = new FilteredInputPopup(carrotSign, selectAll,
                                        "", Strings2.SettingsRemoteHostsManualConfPage_ENTER_NAME_FOR_HOST_PRESS_ENTER);
    addButton.setEnabled(false);
    inputPopup.addPropertyChangeListener(new ButtonReenabler(addButton, inputPopup));
    inputPopup.setOwner(addButton);
    inputPopup.removeExcludedComponent(addButton);
    Point pt = addButton.getLocationOnScreen();
    inputPopup.getTextField().addActionListener(new AbstractAction() {
      public void actionPerformed(ActionEvent ae_) {
        Object src = ae_.getSource();
        String name = ((JTextField) src).getText();
        // Checks run in order: blank name, duplicate of the trimmed name, illegal characters. On
        // any failure the popup stays open with a red status message.
        if (StringUtils2.isNotBlank(name)) {
          // Resets the status colour left over from an earlier failed attempt.
          inputPopup.getStatusLabel().setForeground(null);
          name = name.trim();
          HostEntry existing = findHost(name);
          if (existing != null) {
            inputPopup.getStatusLabel().setForeground(Color.RED);
            inputPopup.getStatusLabel().setText("Host '" + name + "' is already defined");
            String tipText = "Host is already defined";
            ToolTipUtils.setDescriptionTip(inputPopup.getStatusLabel(), Strings2.SettingsRemoteHostsManualConfPage_HOST_ALREADY_DEFINED);
            return;
          }
          if (StringUtils2.hasIllegalChars(name)) {
            inputPopup.getStatusLabel().setForeground(Color.RED);
            inputPopup.getStatusLabel().setText("Illegal host name");
            String tipText = "Illegal host name";
            ToolTipUtils.setDescriptionTip(inputPopup.getStatusLabel(), Strings2.SettingsRemoteHostsManualConfPage_ILLEGAL_HOST_NAME);
            return;
          }
          // The popup is hidden first, which lets ButtonReenabler re-enable Add, and then the host
          // is added and onOk called.
          inputPopup.hidePopup();
          createHost(name);
          onOk();
        } else {
          inputPopup.getStatusLabel().setForeground(Color.RED);
          inputPopup.getStatusLabel().setText ("Name is empty");
          String tipText = "Name is empty";
          ToolTipUtils.setDescriptionTip(inputPopup.getStatusLabel(), Strings2.SettingsRemoteHostsManualConfPage_NAME_EMPTY);
        }
      }
    });
    int timeout = 0; // do not time out
    inputPopup.setTimeout(timeout);
    // Places the popup above the button: with the button top at y 500 and a popup height of 80,
    // the popup top lands at 500 - 10 - 80 = 410.
    inputPopup.showPopup(pt.x,pt.y - 10 - inputPopup.getPreferredSize().height);
  }

  /**
   * Exact, case-sensitive match on the name; returns the first match or null, so "Host" and "host"
   * count as different hosts.
   */
  private HostEntry findHost(String name_) {
    Iterator<HostEntry> it = hostsModel.hosts.iterator();
    while (it.hasNext()) {
      HostEntry entry = it.next();
      if (entry.m_name.equals(name_)) {
        return entry;
      }
    }
    return null;
  }

  private void initHostsModel() {
    hostsModel = new HostsTableModel();
  }

  /**
   * Appends a new entry with 1 job, enabled, and refreshes the table; callers may then change its
   * flag and count.
   */
  private HostEntry createHost(String name_) {
    HostEntry entry = new HostEntry(name_);
    hostsModel.hosts.add(entry);
    refreshHostsTable();
    return entry;
  }

  /**
   * The row map is rebuilt after the data-changed event so view-to-model row mapping covers the
   * new list size before any renderer asks for a model row.
   */
  private void refreshHostsTable() {
    hostsModel.fireTableDataChanged();
    updateHostButtons();
    hostsTable.rebuildRowMap();
  }

  /**
   * Enabled hosts in list order, not in table sort order, each paired with its current job count.
   */
  public ArrayList<Pair2<String, Integer>> getEnabledHosts() {
    ArrayList<Pair2<String, Integer>> result = new ArrayList<Pair2<String, Integer>>();
    for (HostEntry entry : hostsModel.hosts) {
      if (entry.enabled) {
        result.add(new Pair2<String, Integer>(entry.m_name, entry.getJobCount()));
      }
    }
    return result;
  }

  /**
   * Raw field text, not trimmed; isActive trims only when saving.
   */
  public String getLaunchCommand() {
    return launchCommandField.getText();
  }

  /**
   * jobsModel is handed to JobsSpinnerCell, so spinner edits change the host's job count directly.
   */
  private static class HostEntry {
    private SpinnerNumberModel jobsModel;
    private String m_name;
    private boolean enabled;

    public HostEntry(String name_, int jobs_, boolean enabled_) {
      m_name = name_;
      enabled = enabled_;
      // Job count ranges from 1 to 100 in steps of 1; values put into the model must be Integer
      // for the cast in getJobCount to hold.
      jobsModel = new SpinnerNumberModel(jobs_, 1, 100, 1);
    }

    public HostEntry(String name_) {
      this(name_, 1, true);
    }

    public Integer getJobCount() {
      return (Integer) jobsModel.getNumber();
    }

    public void setJobCount(Integer count_) {
      jobsModel.setValue(count_);
    }
  }

  /**
   * Row indices here are model rows. Columns outside the three known ones give null values, empty
   * names and Object as their class.
   */
  private class HostsTableModel extends AbstractTableModel {

    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_JOBS = 1;
    private static final int COLUMN_ENABLED = 2;
    private static final int COLUMN_COUNT = 3;
    private ArrayList<HostEntry> hosts = new ArrayList<HostEntry>();

    public int getRowCount() {
      return hosts.size();
    }

    public int getColumnCount() {
      return COLUMN_COUNT;
    }

    public Object getValueAt(int row_, int column_) {
      Object result = null;
      HostEntry entry = hosts.get(row_);
      switch (column_) {
        case COLUMN_NAME    : result = entry.m_name; break;
        case COLUMN_JOBS    : result = entry.jobsModel.getNumber(); break;
        case COLUMN_ENABLED : result = Boolean.valueOf(entry.enabled); break;
      }
      return result;
    }

    @Override
	public String getColumnName(int column_) {
      String result = "";
      switch (column_) {
        case COLUMN_NAME    : result = "Name"; break;
        case COLUMN_JOBS    : result = "Jobs"; break;
        case COLUMN_ENABLED : result = "Enabled"; break;
      }
      return result;
    }

    @Override
	public boolean isCellEditable(int row_, int column_) {
      boolean result = false;
      switch (column_) {
        // The Jobs cell can be edited only while its host is enabled.
        case COLUMN_JOBS    :
          // only editable if entry is enabled
          result = hosts.get(row_).enabled;
          break;
        case COLUMN_ENABLED : result = true;  break;
      }
      return result;
    }

    @Override
	public Class<?> getColumnClass(int column_) {
      Class<?> result = Object.class;
      switch (column_) {
        case COLUMN_NAME    : result = String.class;  break;
        case COLUMN_JOBS    : result = Integer.class; break;
        case COLUMN_ENABLED : result = Boolean.class; break;
      }
      return result;
    }

    /**
     * Each accepted edit calls onOk; a Jobs value is passed straight to the host's spinner model.
     */
    @Override
	public void setValueAt(Object value_, int row_, int column_) {
      HostEntry entry = hosts.get(row_);
      switch (column_) {
        case COLUMN_JOBS    : entry.jobsModel.setValue(value_); break;
        case COLUMN_ENABLED : entry.enabled = ((Boolean)value_).booleanValue(); break;
      }

      onOk();
    }

  } // end class HostsTableModel

  /**
   * Renders the name column with the remote host icon and shows disabled hosts greyed out.
   */
  private class EnabledHostRenderer extends DefaultTableCellRenderer {
    @Override
	public Component getTableCellRendererComponent(JTable table_, Object value_, boolean isSelected_, boolean hasFocus_, int row_, int column_) {
      super.getTableCellRendererComponent(table_, value_, isSelected_, hasFocus_, row_, column_);

      setIcon(Icons.REMOTE_HOST.getIcon());

      // row_ is a view row, so it is mapped before indexing the list.
      int modelRow = hostsTable.getModelRow(row_);
      HostEntry entry = hostsModel.hosts.get(modelRow);
      setEnabled(entry.enabled);
      return this;
    }
  }

  /**
   * Reads and writes the enabled flag of HostEntry directly instead of going through setValueAt.
   */
  private class HostCheckBoxCell extends BooleanCellEditor {
    @Override
	protected boolean isCheckedAt(int row_, int column_) {
      int modelRow = hostsTable.getModelRow(row_);
      // A row with no model mapping shows unchecked.
      return (modelRow >= 0) && hostsModel.hosts.get(modelRow).enabled;
    }
    @Override
	protected void commit(int row_, int column_, boolean value_) {
      int modelRow = hostsTable.getModelRow(row_);
      HostEntry entry = hostsModel.hosts.get(modelRow);
      entry.enabled = value_;
      onOk();
      // The repaint lets the greyed name and the Jobs spinner pick up the new flag.
      hostsTable.repaint();
    }

    @Override
	public Component getTableCellRendererComponent(JTable table_, Object value_, boolean isSelected_, boolean hasFocus_, int row_, int column_) {
      Component result = super.getTableCellRendererComponent(table_, value_, isSelected_, hasFocus_, row_, column_);

      // Selection is read from the table's selection model rather than from isSelected_.
      ListSelectionModel selectionModel = table_.getSelectionModel();
      if (selectionModel.isSelectedIndex(row_)) {
        result.setBackground(table_.getSelectionBackground());
        result.setForeground(table_.getSelectionForeground());
      } else {
        result.setBackground(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND));
        result.setForeground(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.WINDOW_FOREGROUND));
      }

      return result;
    }

    @Override
	public Component getTableCellEditorComponent(JTable table_, Object value_, boolean isSelected_, int row_, int column_) {
      Component result = super.getTableCellEditorComponent(table_, value_, isSelected_, row_, column_);
      // The cell being edited always uses selection colours.
      result.setBackground(table_.getSelectionBackground());
      result.setForeground(table_.getSelectionForeground());
      return result;
    }

  }

  /**
   * The spinner is bound to the host's own jobsModel, so its value lives in HostEntry.
   */
  private class JobsSpinnerCell extends SpinnerCellEditor {
    @Override
	protected SpinnerNumberModel getSpinnerModel(int row_, int column_) {
      int modelRow = hostsTable.getModelRow(row_);
      return hostsModel.hosts.get(modelRow).jobsModel;
    }

    @Override
	protected boolean isEnabledAt(int row_, int column_) {
      int modelRow = hostsTable.getModelRow(row_);
      return hostsModel.hosts.get(modelRow).enabled;
    }

    /**
     * Left empty; the spinner already works on the entry's jobsModel through getSpinnerModel.
     */
    @Override
	protected void notifyValue(Integer value_, int row_, int column_) {}

    @Override
	public Component getTableCellRendererComponent(JTable table_, Object value_, boolean isSelected_, boolean hasFocus_, int row_, int column_) {
      // Passes the selection model's state in place of isSelected_ so the spinner shows
      // highlighting that matches the row.
      Component result = super.getTableCellRendererComponent(table_, value_, table_.getSelectionModel().isSelectedIndex(row_), hasFocus_, row_, column_);
      return result;
    }

    @Override
	public Component getTableCellEditorComponent(JTable table_, Object value_, boolean isSelected_, int row_, int column_) {
      // Forces the selected look while editing.
      Component result = super.getTableCellEditorComponent(table_, value_, true, row_, column_);
      return result;
    }

  }

  /**
   * Runs the connection test for a snapshot of selected hosts and shows a pass or failure dialog
   * afterwards.
   */
  private class ConnectionTestTask extends MessageDialogBase {

    private ArrayList<HostEntry> hosts;
    private StringList failedHosts_ = new StringList();
    private StringList errorMessages_ = new StringList();
    /**
     * Set by ExperimentJobs.testHosts in execute and read in onCompleted.
     */
    private int failureCount;

    public ConnectionTestTask(ArrayList<HostEntry> hosts_) {
      hosts = hosts_;
    }
    @Override
	public String getTitle() {
      return "Testing Connections to Hosts";
    }

    @Override
	public String getProgressMessage() {
      return "Testing hosts...";
    }

    /**
     * Passes the current launch field text, so a command typed but not yet saved is the one
     * tested; the two lists collect failed hosts and their messages.
     */
    @Override
	public void execute() {
      StringList hostList = new StringList();
      Iterator<HostEntry> it = hosts.iterator();
      while (it.hasNext()) {
        HostEntry entry = it.next();
        hostList.addString(entry.m_name);
      }
      TaskStatus status = TclCommandManager.getCurrentStatus();
      failureCount = ExperimentJobs.testHosts(hostList, launchCommandField.getText(), failedHosts_, errorMessages_, status);
      status.setState(TaskStatus.STATUS_DONE);
    }

    /**
     * hosts holds at least one entry here, since Test is enabled only while rows are selected.
     */
    @Override
	public void onCompleted(int success_) {
      if (failureCount != 0) {
        // there were host connection failures
        int displayMax = 10;
        String msg = "Connection test failed ";
        if (hosts.size() > 1) {
          msg = "Connection test failed for " + failureCount + " of " + hosts.size() + " hosts:\n";
        } else {
          msg = "Connection test failed for host '" + hosts.get(0).m_name + "':\n";
        }
        // Lists error messages one per line, numbered only when more than one host failed.
        NameIterator ni = errorMessages_.nameIterator();
        String indexPrefix = "";
        int index = 1;
        while(ni.hasNext()) {
          indexPrefix = "";
          String message = ni.nextName();
          if (failureCount > 1) {
            indexPrefix = "(" + index + ") ";
          }
          message = indexPrefix + message + "\n";
          msg += message;
          // index is checked before it increments, so once the tenth message is added "etc."
          // follows and the loop stops; at most ten messages are shown.
          if (index++ >= displayMax) {
            msg += "etc.\n";
            break;
          }
        }
        String title = "Connection Test";
        HOptionPane.showTranslated(ManualHostsConfigPage.this, msg, title, JOptionPane.ERROR_MESSAGE);
      } else {
        String msg = "Connection test passed ";
        if (hosts.size() > 1) {
          msg = "Connection test passed for " + hosts.size() + " hosts";
        } else {
          msg = "Connection test passed for host '" + hosts.get(0).m_name + "'";
        }
        String title = "Connection Test";
        HOptionPane.showTranslated(ManualHostsConfigPage.this, msg, title, JOptionPane.INFORMATION_MESSAGE);
      }
    }
    @Override
	public boolean isCancelable() {
      // command is not cancelable
      return false;
    }
    /**
     * Progress is shown without a count, as testHosts gives no step total.
     */
    @Override
	public boolean isIndeterminate() {
      return true;
    }
  }

/**
 * Re-enables a button once a popup hides. Weak references keep this listener from holding the
 * popup or the button alive.
 */
private static class ButtonReenabler implements PropertyChangeListener {
    
    WeakReference<JidePopup> popupRef;
    WeakReference<JButton> buttonRef;

    ButtonReenabler(ResourceJButton button_, JidePopup popup_) {
      buttonRef = new WeakReference<JButton>(button_);
      popupRef = new WeakReference<JidePopup>(popup_);
    }
    
    public void propertyChange(PropertyChangeEvent pce_) {
      if ("visible".equals(pce_.getPropertyName())) {
        Object value = pce_.getNewValue();
        // Only the change to hidden matters; becoming visible is ignored.
        if (Boolean.FALSE.equals(value)) {
          JidePopup popup = popupRef.get();
          if (popup != null) {
            // Removes itself, so each listener acts just once.
            popup.removePropertyChangeListener(this);
          }
          final JButton button = buttonRef.get();
          if (button != null) {
            // The re-enable runs in a later event-dispatch turn rather than inside the
            // property-change callback.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                button.setEnabled(true);
              }
            });
          }
        }
      }
    }
  } // end class ButtonReenabler

  /**
   * Calls onOk on each key release, so every keystroke counts as a change; typed and pressed
   * events are ignored.
   */
  private class KeyReleaseListener implements KeyListener {
    public void keyTyped(KeyEvent ke_) {}
    public void keyPressed(KeyEvent ke_) {}

    public void keyReleased(KeyEvent ke_) {
      onOk();
    }
  }

}
