/*
 * Swing panel that edits the design's timer settings. These are the interconnect delay mode, an
 * optional multi-corner setup with Slow and Fast corner delay types and pessimism removal, and
 * whether flight delays are disabled. The constructor builds the widgets and then lays them out,
 * and loadSettings fills them from the design's SpeedGrade data and TimingChecks queries.
 * showSettingsDialog runs UpdateSettingsTask inside a ProgressDialog. The task compares each
 * widget with the design's current value, issues a command only for the values that differ, and
 * then reports the end status to the registered listener.
 */
package ui.views.timer.settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.TclCommandManager;
import ui.bdcmd.TimingCommands;
import ui.sdc.objects.CommandExecutor;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.common.TaskStatus;
import ui.data.device.oracle.DeviceInfo;
import ui.data.timing.SpeedGrade;
import ui.data.timing.TimingChecks;
import ui.dlg.base.ProgressDialog;
import ui.dlg.timing.DelayType;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.messages.MessageDialogBase;

public class TimerSettingsPanel extends JPanel {
  private FloorplanView project;
  private ResourceComboBox interconnectBox;
  private JPanel cornerPanel;
  private CheckBox multiCornerBox;
  private ResourceComboBox slowBox;
  private ResourceComboBox fastBox;
  private CheckBox pessimismBox;
  private CheckBox flightDelayBox;
  private JLabel multiCornerNotice;
  /**
   * Optional; when set, it is told the final status after the update task ends, following the
   * dialog's own end handling.
   */
  private Task.TaskEndListener listener;

  public TimerSettingsPanel(FloorplanView project) {
    assert project != null;

    this.project = project;

    this.buildLayout();
  }

  public void setListener(Task.TaskEndListener listener) {
    this.listener = listener;
  }

  private void createWidgets() {
    // Preferred height of a sample one-line text field; every combo box and check box below is
    // forced to it so all rows line up.
    int height = new ResourceTextField("Ay", (Resource2) null).getPreferredSize().height;
    this.interconnectBox = new ResourceComboBox("interconnect", PaResourceKey.TimerSettingsPanel_INTERCONNECT);
    this.interconnectBox.setEditable(false);
    // Entries appear in allModes order, ACTUAL, ESTIMATED, NONE, each displayed as its label plus
    // description, for example "none (zero delay only)".
    for (DelayMode mode : TimerSettingsPanel.DelayMode.allModes()) {
      this.interconnectBox.addItem(mode);
    }

    ComponentUtils.setPreferredHeight(this.interconnectBox, height);
    this.multiCornerBox = new CheckBox("Enable multi-corner analysis", false, PaResourceKey.TimerSettingsPanel_ENABLE_MULTI_CORNER_ANALYSIS);
    this.multiCornerBox.setMnemonic('l');
    ComponentUtils.setPreferredHeight(this.multiCornerBox, height);
    // Checking or unchecking multi-corner analysis enables or disables the corner table and the
    // pessimism box together.
    this.multiCornerBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        TimerSettingsPanel.this.setMultiCornerEnabled(TimerSettingsPanel.this.multiCornerBox.isChecked());
      }
    });
    this.pessimismBox = new CheckBox("Enable timing pessimism removal", false, PaResourceKey.TimerSettingsPanel_ENABLE_TIMING_PESSIMISM_REMOVAL);
    this.pessimismBox.setMnemonic('R');
    ComponentUtils.setPreferredHeight(this.pessimismBox, height);
    this.flightDelayBox = new CheckBox("Disable flight delays", false, PaResourceKey.TimerSettingsPanel_DISABLE_FLIGHT_DELAYS);
    ComponentUtils.setPreferredHeight(this.flightDelayBox, height);
    String slow = "Slow";
    this.slowBox = DelayType.createComboBox(PaResourceKey.TimerSettingsPanel_SLOW);
    ComponentUtils.setPreferredHeight(this.slowBox, height);
    String fast = "Fast";
    this.fastBox = DelayType.createComboBox(PaResourceKey.TimerSettingsPanel_FAST);
    ComponentUtils.setPreferredHeight(this.fastBox, height);
    // The notice names the current part; loadSettings shows it only when the design does not
    // support multi-corner analysis.
    DeviceInfo part = this.project.getDesign().getPartAlias();
    this.multiCornerNotice = new RecordableLabel("* Multi-corner analysis is not available for " + part.getDisplayName() + ".");
  }

  private void buildLayout() {
    this.createWidgets();
    this.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
    this.setLayout(new GridBagLayout());
    // One constraints object is reused for every add; GridBagLayout keeps its own copy on each
    // add, so changing gc afterwards does not move components already placed.
    GridBagConstraints gc = new GridBagConstraints();
    // Rows: 0 holds the interconnect label and combo, 1 the multi-corner panel, 2 the unsupported
    // notice and 3 the flight-delay box.
    byte y = 0;
    ComponentUtils.setConstraints(gc, 0, y, 1, 1, 21);
    gc.insets.set(0, 0, 0, 0);
    JLabel lbl = new RecordableLabel("Interconnect:");
    this.add(lbl, gc);
    ComponentUtils.setConstraintsFull(gc, 1, y, 1, 1, 21, 0);
    gc.insets.set(0, 6, 0, 0);
    this.add(this.interconnectBox, gc);
    lbl.setLabelFor(this.interconnectBox);
    lbl.setDisplayedMnemonic('I');
    // Post-increment: the glue goes in row 0 and y moves on to row 1 for the multi-corner panel.
    ComponentUtils.addHorizontalGlue(this, gc, 2, y++);
    JPanel multiPanel = this.createMultiCornerPanel();
    ComponentUtils.setConstraintsFull(gc, 0, y, 2, 1, 21, 1);
    gc.insets.set(8, 6, 0, 0);
    gc.weightx = 1.0D;
    this.add(multiPanel, gc);
    ComponentUtils.setConstraintsFull(gc, 2, y, 1, 1, 21, 1);
    gc.insets.set(4, 4, 0, 0);
    gc.weightx = 1.0D;
    this.add(Box.createHorizontalGlue(), gc);
    ++y;
    ComponentUtils.setConstraintsFull(gc, 0, y, 0, 1, 21, 2);
    gc.insets.set(2, 6, 0, 0);
    gc.weightx = 1.0D;
    this.add(this.multiCornerNotice, gc);
    ++y;
    ComponentUtils.setConstraintsFull(gc, 0, y, 1, 1, 21, 2);
    gc.insets.set(6, 0, 0, 0);
    gc.weightx = 1.0D;
    this.add(this.flightDelayBox, gc);
  }

  private JPanel createMultiCornerPanel() {
    JPanel panel = new TextPanel(new GridBagLayout());
    panel.setBorder(new TitledBorder2("Multi-Corner Configuration"));
    GridBagConstraints gc = new GridBagConstraints();
    byte y = 0;
    ComponentUtils.setConstraintsFull(gc, 0, y, 3, 1, 21, 2);
    gc.insets.set(0, 0, 0, 0);
    gc.weightx = 1.0D;
    panel.add(this.multiCornerBox, gc);
    ++y;
    ComponentUtils.setConstraintsFull(gc, 1, y, 1, 1, 21, 2);
    gc.insets.set(4, 6, 0, 0);
    // The corner table is weighted 2 against the glue's 1, so its column takes the larger share of
    // any spare width.
    gc.weightx = 2.0D;
    panel.add(this.createCornerTable(), gc);
    ComponentUtils.setConstraintsFull(gc, 2, y, 1, 1, 21, 2);
    gc.insets.set(4, 6, 0, 0);
    gc.weightx = 1.0D;
    panel.add(Box.createHorizontalGlue(), gc);
    ++y;
    ComponentUtils.setConstraintsFull(gc, 1, y, 0, 1, 21, 2);
    gc.insets.set(4, 6, 4, 0);
    panel.add(this.pessimismBox, gc);
    // The pessimism box is laid out but kept hidden; its check state is still read by
    // isPessimismRemovalSelected and applied by the update task.
    this.pessimismBox.setVisible(false);
    return panel;
  }

  /**
   * Builds a four-row table: a header with column titles, a separator line spanning all three
   * columns, then the Slow and Fast rows, whose labels give mnemonics to their combo boxes. The
   * panel is stored in cornerPanel so setMultiCornerEnabled can reach its children.
   */
  private JPanel createCornerTable() {
    this.cornerPanel = new JPanel(new GridBagLayout());
    this.cornerPanel.setBorder(ComponentUtils.createLineBorder());
    GridBagConstraints gc = new GridBagConstraints();
    byte y = 0;
    RecordableLabel label = new RecordableLabel("Corner name", 0);
    ComponentUtils.setConstraintsFull(gc, 0, y, 1, 1, 10, 2);
    gc.insets.set(4, 6, 0, 0);
    gc.weightx = 1.0D;
    this.cornerPanel.add(label, gc);
    ComponentUtils.setConstraintsFull(gc, 1, y, 1, 1, 10, 2);
    gc.insets.set(4, 3, 0, 0);
    this.cornerPanel.add(Box.createHorizontalStrut(4), gc);
    label = new RecordableLabel("Delay type", 0);
    ComponentUtils.setConstraintsFull(gc, 2, y, 1, 1, 10, 2);
    gc.insets.set(4, 6, 0, 6);
    gc.weightx = 1.0D;
    this.cornerPanel.add(label, gc);
    ++y;
    JPanel line = new JPanel(new BorderLayout());
    line.setBorder(ComponentUtils.createTopLineBorder());
    ComponentUtils.setConstraintsFull(gc, 0, y, 3, 1, 10, 2);
    gc.insets.set(4, 6, 0, 6);
    gc.weightx = 1.0D;
    this.cornerPanel.add(line, gc);
    ++y;
    label = new RecordableLabel("Slow", 0);
    ComponentUtils.setConstraintsFull(gc, 0, y, 1, 1, 10, 2);
    gc.insets.set(4, 6, 0, 0);
    gc.weightx = 1.0D;
    this.cornerPanel.add(label, gc);
    ComponentUtils.setConstraintsFull(gc, 2, y, 1, 1, 10, 0);
    gc.insets.set(4, 6, 0, 6);
    this.cornerPanel.add(this.slowBox, gc);
    label.setLabelFor(this.slowBox);
    label.setDisplayedMnemonic('S');
    ++y;
    label = new RecordableLabel("Fast", 0);
    ComponentUtils.setConstraintsFull(gc, 0, y, 1, 1, 10, 2);
    gc.insets.set(4, 6, 4, 0);
    gc.weightx = 1.0D;
    this.cornerPanel.add(label, gc);
    ComponentUtils.setConstraintsFull(gc, 2, y, 1, 1, 10, 0);
    gc.insets.set(4, 6, 4, 6);
    this.cornerPanel.add(this.fastBox, gc);
    label.setLabelFor(this.fastBox);
    label.setDisplayedMnemonic('F');
    return this.cornerPanel;
  }

  private void setMultiCornerEnabled(boolean state) {
    // cornerPanel is only assigned while the layout is built, hence the null check.
    if (this.cornerPanel != null) {
      this.cornerPanel.setEnabled(state);
      Component[] components = this.cornerPanel.getComponents();
      int count = components.length;

      // Swing does not pass enabled state on to children, so each direct child (labels, spacer,
      // separator and both combo boxes) is set one by one; deeper nesting is not visited.
      for(int i = 0; i < count; ++i) {
        Component comp = components[i];
        comp.setEnabled(state);
      }
    }

    // The pessimism box sits outside the corner table, so it is switched on its own.
    this.pessimismBox.setEnabled(state);
  }

  public TimerSettingsPanel.DelayMode getInterconnect() {
    return (TimerSettingsPanel.DelayMode)this.interconnectBox.getSelectedItem();
  }

  public boolean isMultiCornerEnabled() {
    // Reads the enabled state, not the check state: it is true only when loadSettings found
    // multi-corner support for the design.
    return this.multiCornerBox != null && this.multiCornerBox.isEnabled();
  }

  public boolean isMultiCornerSelected() {
    return this.multiCornerBox != null && this.multiCornerBox.isSelected();
  }

  public DelayType getCornerMode(String cornerName) {
    // Any name other than "Slow" or "Fast", or a missing combo box, yields MIN_MAX; cornerName
    // must not be null, since equals is called on it. For example, "Fast" returns the fast box's
    // choice, while "Typical" returns MIN_MAX.
    DelayType dt = DelayType.MIN_MAX;
    if (cornerName.equals("Slow")) {
      if (this.slowBox != null) {
        dt = (DelayType)this.slowBox.getSelectedItem();
      }
    } else if (cornerName.equals("Fast") && this.fastBox != null) {
      dt = (DelayType)this.fastBox.getSelectedItem();
    }

    return dt;
  }

  public boolean isPessimismRemovalSelected() {
    return this.pessimismBox != null && this.pessimismBox.isChecked();
  }

  public boolean isFlightDelaysDisabled() {
    return this.flightDelayBox != null && this.flightDelayBox.isChecked();
  }

  public CheckBox getMultiCornerBox() {
    return this.multiCornerBox;
  }

  protected SpeedGrade getTimingData() {
    return TimingChecks.getTimingSettings(this.project.getDesign());
  }

  protected TimerSettingsPanel.DelayMode toDelayMode(SpeedGrade ti) {
    // Example: an interconnect index of 1 gives NONE and 3 gives ACTUAL, while 2 matches nothing
    // and falls back to ESTIMATED.
    return TimerSettingsPanel.DelayMode.fromIndex(ti.getInterconnectIndex());
  }

  // Falls back to the part's name when no speed grade is set
  protected String resolveSpeedGrade(SpeedGrade ti) {
    String speedGrade = ti.getSpeedGrade();
    if (!StringUtils2.hasText(speedGrade) && this.project.getDesign() != null) {
      speedGrade = this.project.getDesign().getPart().getName();
    }

    return speedGrade;
  }

  public void loadSettings() {
    SpeedGrade si = this.getTimingData();
    TimerSettingsPanel.DelayMode interconMode = this.toDelayMode(si);
    String delaySpeedGrade = this.resolveSpeedGrade(si);
    this.interconnectBox.setSelectedItem(interconMode);
    // Defaults used when multi-corner is unsupported: analysis off, no pessimism removal and
    // MIN_MAX for both corners.
    boolean cornerMode = false;
    boolean pessimism = false;
    DelayType slow = DelayType.MIN_MAX;
    DelayType fast = DelayType.MIN_MAX;
    FloorplanDesign design = this.project.getDesign();
    boolean timerPresent = TimingChecks.isMultiCornerSupported(design);
    if (timerPresent) {
      cornerMode = TimingChecks.isMultiCornerActive(design);
      pessimism = TimingChecks.isPessimismRemovalActive(design);
      slow = TimingChecks.getCornerDelayType(design, "Slow");
      fast = TimingChecks.getCornerDelayType(design, "Fast");
    }

    this.multiCornerBox.setSelected(cornerMode);
    this.pessimismBox.setSelected(pessimism);
    this.slowBox.setSelectedItem(slow);
    this.fastBox.setSelectedItem(fast);
    // Unsupported designs get a disabled box, which makes isMultiCornerEnabled false, so the
    // update task skips every multi-corner command.
    this.multiCornerBox.setEnabled(timerPresent);
    // The box itself is hidden, though its state still drives the corner table and the update
    // task.
    this.multiCornerBox.setVisible(false);
    // Applied directly from the loaded state rather than left to the item listener, so the corner
    // table matches the box even when setSelected changed nothing.
    this.setMultiCornerEnabled(this.multiCornerBox.isChecked());
    this.multiCornerNotice.setVisible(!timerPresent);
    this.flightDelayBox.setSelected(si.getDisableFlightDelays());
  }

  public void showSettingsDialog() {
    // A new task is created per call; its end reaches the listener through onTaskEnded.
    TimerSettingsPanel.UpdateSettingsTask task = new TimerSettingsPanel.UpdateSettingsTask(this.project);
    ProgressDialog dlg = new ProgressDialog(this.project.getParentFrame(), task);
    dlg.start();
  }

  /**
   * Wraps a device for display; equality and hash use only the device, so two wrappers of equal
   * devices are interchangeable.
   */
  private class PartItem {
    private DeviceInfo device;

    public PartItem(DeviceInfo device) {
      assert device != null;

      this.device = device;
    }

    public DeviceInfo getDevice() {
      return this.device;
    }

    @Override
    public String toString() {
      // " (default)" is appended when the device equals the part of the view's current design;
      // with no design, the plain name is shown.
      String name = this.getDevice().getName();
      FloorplanSession session = TimerSettingsPanel.this.project.getDesign();
      if (session != null && this.device.equals(session.getPart())) {
        name = name + " (default)";
      }

      return name;
    }

    @Override
    public int hashCode() {
      // Returns the constant 527 plus the device hash, consistent with equals, which also compares
      // only the device.
      return 31 * 17 + this.device.hashCode();
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof PartItem && ((PartItem) o).getDevice().equals(this.device);
    }
  }

  /**
   * Interconnect delay modes: label is the word passed to the interconnect command, description is
   * display text only, and index is the numeric code held in SpeedGrade.
   */
  public static enum DelayMode {
    ACTUAL("actual", "(most accurate of routed and estimated delays)", 3),
    ESTIMATED("estimated", "(estimated delays only)", 0),
    NONE("none", "(zero delay only)", 1);

    private String label;
    private String description;
    private int index;

    /**
     * Matches constant names, not labels: "NONE" works, while "none" or any unknown name throws
     * IllegalArgumentException.
     */
    public static TimerSettingsPanel.DelayMode parseMode(String name) {
      return Enum.valueOf(TimerSettingsPanel.DelayMode.class, name);
    }

    private DelayMode(String label, String description, int index) {
      this.label = label;
      this.description = description;
      this.index = index;
    }

    @Override
    public String toString() {
      return this.label + " " + this.description;
    }

    public String getValue() {
      return this.label;
    }

    int getIndex() {
      return this.index;
    }

    /**
     * Builds a fresh mutable list on each call, in display order rather than index order.
     */
    public static ArrayList<TimerSettingsPanel.DelayMode> allModes() {
      ArrayList<TimerSettingsPanel.DelayMode> modes = new ArrayList<>();
      modes.add(ACTUAL);
      modes.add(ESTIMATED);
      modes.add(NONE);
      return modes;
    }

    // Unknown indexes map to ESTIMATED
    static TimerSettingsPanel.DelayMode fromIndex(int index) {
      TimerSettingsPanel.DelayMode[] modes = values();
      int count = modes.length;

      for(int i = 0; i < count; ++i) {
        TimerSettingsPanel.DelayMode dm = modes[i];
        if (index == dm.getIndex()) {
          return dm;
        }
      }

      return ESTIMATED;
    }
  }

  private class UpdateSettingsTask extends MessageDialogBase {
    UpdateSettingsTask(FloorplanView project) {
      super(project);
    }

    @Override
    public boolean isCancelable() {
      // Not cancelable, so once started the commands run until all are done or one fails.
      return false;
    }

    @Override
    public void onTaskEnded(int status) {
      // The superclass handles the end first; the panel's listener is told afterwards.
      super.onTaskEnded(status);
      if (TimerSettingsPanel.this.listener != null) {
        TimerSettingsPanel.this.listener.taskEnded(status);
      }

    }

    @Override
    public String getProgressMessage() {
      return "Updating timer settings...";
    }

    @Override
    public String getTitle() {
      return "Update Timer Settings";
    }

    // Applies only the settings that differ from the current ones; stops at the first failing command
    @Override
    public void execute() {
      // Each step reads the current value from the design, compares it with the widget and sends
      // only a differing value.
      super.execute();
      TaskStatus status = TclCommandManager.getTaskStatus();
      FloorplanDesign design = TimerSettingsPanel.this.project.getDesign();
      // The command executor is pointed at this view's design before any command is issued.
      CommandExecutor.setCurrentDesign(TimerSettingsPanel.this.project.getDesign());
      SpeedGrade ti = TimerSettingsPanel.this.getTimingData();
      TimerSettingsPanel.DelayMode toInterconn = TimerSettingsPanel.this.getInterconnect();
      DelayMode tciInterconn = TimerSettingsPanel.this.toDelayMode(ti);
      // Compares enum constants by identity; a stored index with no matching mode reads as
      // ESTIMATED, so choosing ESTIMATED then sends nothing.
      boolean setTimingInterconnect = tciInterconn != toInterconn;
      if (setTimingInterconnect) {
        int retStatus = CommandExecutor.setTimingInterconnect(toInterconn.getValue());
        // Any nonzero return marks the task failed and stops it; settings already applied earlier
        // in this run stay applied.
        if (retStatus != 0) {
          status.setState(status.STATUS_FAILED);
          return;
        }
      }

      int flag;
      // Skipped entirely when the design lacks multi-corner support, whatever the check boxes
      // show.
      if (TimerSettingsPanel.this.isMultiCornerEnabled()) {
        boolean multiCorner = TimerSettingsPanel.this.isMultiCornerSelected();
        boolean multiCornerEnabled = TimingChecks.isMultiCornerActive(design);
        // Thanks to short-circuit evaluation, the toggle command runs only when the wanted state
        // differs; a nonzero result from it fails the task.
        if (multiCornerEnabled != multiCorner && TimingCommands.getTimingCornersFlag(multiCorner) != 0) {
          status.setState(status.STATUS_FAILED);
          return;
        }

        // Corner delay types and pessimism are sent only while multi-corner analysis is selected;
        // unselecting it leaves their stored values untouched.
        if (multiCorner) {
          String slowCorner = "Slow";
          DelayType slowDelayType = TimerSettingsPanel.this.getCornerMode(slowCorner);
          DelayType toSlow = TimingChecks.getCornerDelayType(design, slowCorner);
          if (toSlow != slowDelayType) {
            flag = TimingCommands.configTimingCorners(slowCorner, slowDelayType);
            if (flag != 0) {
              status.setState(status.STATUS_FAILED);
              return;
            }
          }

          String fastCorner = "Fast";
          DelayType fastDelayType = TimerSettingsPanel.this.getCornerMode(fastCorner);
          DelayType toFast = TimingChecks.getCornerDelayType(design, fastCorner);
          if (toFast != fastDelayType) {
            flag = TimingCommands.configTimingCorners(fastCorner, fastDelayType);
            if (flag != 0) {
              status.setState(status.STATUS_FAILED);
              return;
            }
          }

          boolean pessimism = TimerSettingsPanel.this.isPessimismRemovalSelected();
          boolean unsetPessimism = TimingChecks.isPessimismRemovalActive(design);
          if (unsetPessimism != pessimism) {
            flag = TimingCommands.configTimingPessimism(pessimism);
            if (flag != 0) {
              status.setState(status.STATUS_FAILED);
              return;
            }
          }
        }
      }

      // The variable first holds the stored setting, then becomes true only when that differs from
      // the check box. Example: stored false with the box checked gives true, so
      // setFlightDelaysDisabled(true) is sent; stored true with the box checked sends nothing.
      boolean setFlightDelays = ti.getDisableFlightDelays();
      boolean unsetFlightDelays = TimerSettingsPanel.this.isFlightDelaysDisabled();
      setFlightDelays = setFlightDelays != unsetFlightDelays;
      if (setFlightDelays) {
        flag = CommandExecutor.setFlightDelaysDisabled(unsetFlightDelays);
        if (flag != 0) {
          status.setState(status.STATUS_FAILED);
          return;
        }
      }

      // Reached only when every needed command returned zero, including when nothing differed at
      // all.
      status.setState(status.STATUS_DONE);
    }
  }
}
