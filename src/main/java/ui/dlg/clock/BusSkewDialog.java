/*
 * Builds the bus-skew constraint editor. The outer dialog supplies the title, the panel and the
 * input component, while the inner BusSkewPanel holds a skew spinner, a From/To target table and
 * two optional filters, one for setup/hold paths and one for rise/fall paths. createMainPanel must
 * run first, because it creates every widget and the table helper that the other panel methods
 * use. Values travel both ways: loadFromCommands copies an existing BusSkewConstraint into the
 * widgets, and createCommand builds a new one from them. BusSkewListener writes each edit straight
 * into the panel's current command and then refreshes the dialog hint.
 */
package ui.dlg.clock;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.model.BusSkewConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.SetupHoldType;
import findusages.ObjectType;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.FloatSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.ProjectDesignWindow;

public class BusSkewDialog extends TimingDialogBase {

  /**
   * These defaults are static, so every instance of the dialog shares them. resetDefaults restores
   * them and hasChanges compares the widgets against them; index 0 selects the first combo item,
   * setup or rising.
   */
  private static float defaultSkew = 0.0f;
  private static int defaultSetupHoldIndex = 0;
  private static boolean defaultRiseFallChecked = false;
  private static boolean historyR1 = false;
  private static int defaultRiseFallIndex = 0;
  private static boolean defaultSetupHoldChecked = false;
  private static boolean historyR2 = false;

  public BusSkewDialog(ProjectDesignWindow projectDesignWindow, ConstraintDialog dialog, boolean editMode) {
    super(projectDesignWindow, dialog, editMode);
  }

  @Override
  protected String getTitle() {
    return "Set the bus skew requirement on bus signals that cross clock domains. The bus skew constraint defines the maximum spread between the fastest and slowest signals of the bus.";
  }

  @Override
  protected CommandPanel createConstraintTable() {
    return new BusSkewPanel();
  }

  @Override
  protected JPanel createTablePanel() {
    return constraintTable;
  }

  @Override
  protected JComponent createInputPanel() {
    // The cast holds because createConstraintTable always returns a BusSkewPanel; the skew
    // spinner's text field is the component returned here.
    return ((BusSkewPanel) constraintTable).skewField.getTextField3();
  }

  protected class BusSkewPanel extends BaseConstraintDialog {
    /**
     * These are the combo item keys. applySetupHold and applyRiseFall match the selected item
     * against these strings, and loadFromCommands selects items by the same values.
     */
    public static final String SETUP_KEY = "setup";
    public static final String HOLD_KEY = "hold";
    public static final String RISING_KEY = "rising";
    public static final String FALLING_KEY = "falling";
    private FloatSpinner skewField;
    private CheckBox setupHoldCheckBox;
    private ResourceComboBox setupHoldCombo;
    private JLabel setupHoldLabel;
    private CheckBox riseFallCheckBox;
    private ResourceComboBox riseFallCombo;
    private JLabel riseFallLabel;

    BusSkewPanel() {
    }

    /**
     * Creates every widget and the table helper, and hands the helper the same listener that
     * addListeners later fetches and casts back to BusSkewListener.
     */
    private void initComponents6() {
      BusSkewListener listener = new BusSkewListener();
      String toolTipText = "The value of the acceptable bus skew in nanoseconds";
      skewField = new FloatSpinner(Strings2.SetBusSkewCreationPanel_VALUE_OF_ACCEPTABLE_BUS_SKEW);
      createTableHelper(BusSkewDialog.this.editorView, listener);
      ArrayList<ObjectType> allowedTypes = new ArrayList<>(3);
      allowedTypes.add(ObjectType.TIMING_CELL);
      allowedTypes.add(ObjectType.CLOCK);
      allowedTypes.add(ObjectType.INSTANCE_PIN);
      // Both target fields accept timing cells, clocks and instance pins, with index 2,
      // INSTANCE_PIN, as the initial type.
      getTableHelper().getFromField().update(allowedTypes, allowedTypes.get(2));
      getTableHelper().getToField().update(allowedTypes, allowedTypes.get(2));
      toolTipText = "Only setup/hold paths are to be constrained";
      setupHoldCheckBox = new CheckBox("Only ", false, Strings2.SetBusSkewCreationPanel_ONLY_SETUP_HOLD_PATHS_TOBE_CONSTRAINED);
      Vector<String> setupHoldItems = new Vector<>(2);
      setupHoldItems.add(SETUP_KEY);
      setupHoldItems.add(HOLD_KEY);
      toolTipText = "Setup Hold";
      setupHoldCombo = new ResourceComboBox(setupHoldItems, Strings2.SetBusSkewCreationPanel_SETUP_HOLD);
      toolTipText = "Only rise/fall paths are to be constrained";
      setupHoldLabel = new RecordableLabel(" paths are to be constrained");
      riseFallCheckBox = new CheckBox("Only ", false, Strings2.SetBusSkewCreationPanel_ONLY_RISE_FALL_PATHS_TOBE_CONSTRAINED);
      Vector<String> riseFallItems = new Vector<>(2);
      riseFallItems.add(RISING_KEY);
      riseFallItems.add(FALLING_KEY);
      toolTipText = "Rise/Fall";
      riseFallCombo = new ResourceComboBox(riseFallItems, Strings2.SetBusSkewCreationPanel_RISE_FALL);
      riseFallLabel = new RecordableLabel(" path delays are to be constrained");
    }

    @Override
    protected JPanel createMainPanel() {
      // The widgets must exist before the layout below adds them.
      initComponents6();
      JPanel mainPanel = new JPanel(new BorderLayout());
      JPanel topPanel = buildSkewRow();
      mainPanel.add(topPanel, BorderLayout.NORTH);
      mainPanel.add(createTabbedPane(), BorderLayout.CENTER);
      return mainPanel;
    }

    private JPanel buildSkewRow() {
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 4, 0));
      GridBagConstraints gbc = new GridBagConstraints();
      int row = 0;
      RecordableLabel label = new RecordableLabel("Specify bus skew: ");
      label.setDisplayedMnemonic('S');
      // Through this label the S mnemonic moves focus to the skew spinner.
      label.setLabelFor(skewField);
      ComponentUtils.setConstraintsFull(gbc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      gbc.insets.set(0, 6, 0, 0);
      panel.add(label, gbc);
      ComponentUtils.setConstraintsFull(gbc, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      gbc.insets.set(0, 6, 0, 0);
      // Only the spinner column takes extra width, so the label and the ns unit keep their natural
      // size.
      gbc.weightx = 1.0;
      panel.add(skewField, gbc);
      ComponentUtils.setConstraintsFull(gbc, 2, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      gbc.insets.set(0, 6, 0, 0);
      String s = "ns";
      panel.add(new RecordableLabel(" ns "), gbc);
      ComponentUtils.addHorizontalGlue(panel, gbc, 3, row);
      return panel;
    }

    private ResourceTabbedPane createTabbedPane() {
      String resourceKey = "Set Bus Skew Creation Panel Tabbed Pane";
      ResourceTabbedPane pane =
          new ResourceTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, true, Strings2.SetBusSkewCreationPanel_SET_BUS_SKEW_CREATION_PANEL_TABBED_PANE);
      pane.setTabShape(JideTabbedPane.SHAPE_DEFAULT);
      // The Targets tab shows the table helper itself, and the Options tab holds the two path
      // filters.
      pane.addResourceTabWithIcon("Targets", null, getTableHelper(), Strings2.SetBusSkewCreationPanel_TARGETS);
      pane.addResourceTabWithIcon("Options", null, buildConstraintPanel(), Strings2.SetBusSkewCreationPanel_OPTIONS);
      return pane;
    }

    private JPanel buildConstraintPanel() {
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(ComponentUtils.createEmptyInsetsBorder(6, 4, 6, 4));
      GridBagConstraints gbc = new GridBagConstraints();
      int row = 0;
      ComponentUtils.setConstraintsFull(gbc, 0, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      gbc.insets.set(4, 0, 0, 0);
      gbc.weightx = 1.0;
      panel.add(DialogUtils.createModePanel(DialogUtils.ConstraintPairMode.RiseFall, setupHoldCheckBox, setupHoldCombo, setupHoldLabel), gbc);
      ++row;
      ComponentUtils.setConstraintsFull(gbc, 0, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      gbc.insets.set(4, 0, 0, 0);
      gbc.weightx = 1.0;
      panel.add(DialogUtils.createModePanel(DialogUtils.ConstraintPairMode.RiseFall, riseFallCheckBox, riseFallCombo, riseFallLabel), gbc);
      ++row;
      // Vertical glue below the last row keeps both filter rows pinned to the top.
      ComponentUtils.addVerticalGlue(panel, gbc, row);
      return panel;
    }

    @Override
    public void loadFromCommands(ArrayList<Constraint> arrayList) {
      // Only the first constraint in the list is loaded. An empty list, or a constraint of another
      // type, leaves the widgets unchanged.
      if (!arrayList.isEmpty()) {
        Constraint command = arrayList.get(0);
        if (command instanceof BusSkewConstraint) {
          BusSkewConstraint cmd = (BusSkewConstraint) command;
          skewField.setValue(cmd.getSkew());
          // DEFAULT and SETUP_HOLD both leave the checkbox clear and the combo on its current
          // item, and applySetupHold writes DEFAULT back for a clear box. A loaded SETUP_HOLD
          // therefore comes back as DEFAULT.
          boolean setupHoldSelected = !cmd.getSetupHoldType().equals(SetupHoldType.DEFAULT) && !cmd.getSetupHoldType().equals(SetupHoldType.SETUP_HOLD);
          setupHoldCheckBox.setSelected(setupHoldSelected);
          String selectedItem;
          if (setupHoldSelected) {
            selectedItem = "";
            if (cmd.getSetupHoldType().equals(SetupHoldType.SETUP)) {
              selectedItem = SETUP_KEY;
            } else if (cmd.getSetupHoldType().equals(SetupHoldType.HOLD)) {
              selectedItem = HOLD_KEY;
            }
            // This method does not change the combo's enabled state. applySetupHold reads the
            // combo only while it is enabled, and the item listener ties that state to the
            // checkbox.
            setupHoldCombo.setSelectedItem(selectedItem);
          }
          // The same rule applies to edges: UNSPECIFIED and BOTH leave the box clear, while RISE
          // and FALL check it and select rising or falling.
          boolean riseFallSelected = !cmd.getEdge().equals(Edge.UNSPECIFIED) && !cmd.getEdge().equals(Edge.BOTH);
          riseFallCheckBox.setSelected(riseFallSelected);
          if (riseFallSelected) {
            selectedItem = "";
            if (cmd.getEdge().equals(Edge.RISE)) {
              selectedItem = RISING_KEY;
            } else if (cmd.getEdge().equals(Edge.FALL)) {
              selectedItem = FALLING_KEY;
            }
            riseFallCombo.setSelectedItem(selectedItem);
          }
          getTableHelper().loadTargets(cmd);
        }
      }
    }

    @Override
    public void resetDefaults() {
      getTableHelper().resetDefaults();
      skewField.setValue(defaultSkew);
      setupHoldCheckBox.setSelected(defaultSetupHoldChecked);
      // The combos are disabled directly so they match the clear default checkboxes, whatever
      // events the checkboxes fire.
      setupHoldCombo.setEnabled(false);
      setupHoldCombo.setSelectedIndex(defaultSetupHoldIndex);
      riseFallCheckBox.setSelected(defaultRiseFallChecked);
      riseFallCombo.setEnabled(false);
      riseFallCombo.setSelectedIndex(defaultRiseFallIndex);
    }

    // True while every input still holds its default value.
    @Override
    protected boolean hasChanges() {
      // The table helper's result is combined with the widget checks. Floats are compared exactly,
      // so a skew of 0.0001 against the default 0.0 makes this false.
      return getTableHelper().hasChanges() && skewField.getFloatValue() == defaultSkew
          && setupHoldCheckBox.isSelected() == defaultSetupHoldChecked && setupHoldCombo.getSelectedIndex() == defaultSetupHoldIndex
          && riseFallCheckBox.isSelected() == defaultRiseFallChecked && riseFallCombo.getSelectedIndex() == defaultRiseFallIndex;
    }

    @Override
    protected void addListeners() {
      // Precondition: createMainPanel has run, so the helper holds the BusSkewListener made in
      // initComponents6. That one instance then also serves the spinner, both checkboxes and both
      // combos.
      BusSkewListener busSkewListener = (BusSkewListener) getTableHelper().getListener();
      skewField.addChangeListener(busSkewListener);
      setupHoldCheckBox.addItemListener(busSkewListener);
      setupHoldCombo.addItemListener(busSkewListener);
      riseFallCheckBox.addItemListener(busSkewListener);
      riseFallCombo.addItemListener(busSkewListener);
    }

    @Override
    protected BaseConstraint createCommand() {
      // A fresh constraint is filled in a fixed order: From targets, options and To targets, then
      // the skew and the two filters. The skew here is the raw spinner value, while the listener
      // stores a rounded one.
      BusSkewConstraint cmd = new BusSkewConstraint();
      getTableHelper().applyFrom(cmd);
      getTableHelper().applyOptions(cmd);
      getTableHelper().applyTo(cmd);
      cmd.setSkew(skewField.getFloatValue());
      applySetupHold(cmd);
      applyRiseFall(cmd);
      return cmd;
    }

    @Override
    public ConstraintType2 getCommandType() {
      return ConstraintType2.SET_BUS_SKEW;
    }

    /**
     * With the box checked and the combo enabled, "hold" gives HOLD and "setup" gives SETUP. A
     * clear box, a disabled combo or any other item gives DEFAULT.
     */
    private void applySetupHold(BusSkewConstraint cmd) {
      SetupHoldType type = SetupHoldType.DEFAULT;
      if (setupHoldCheckBox.isSelected() && setupHoldCombo.isEnabled()) {
        String selected = (String) setupHoldCombo.getSelectedItem();
        if (StringUtils2.isEqual(SETUP_KEY, selected)) {
          type = SetupHoldType.SETUP;
        } else if (StringUtils2.isEqual(HOLD_KEY, selected)) {
          type = SetupHoldType.HOLD;
        }
      }
      cmd.setSetupHoldType(type);
    }

    /**
     * With the box checked and the combo enabled, "rising" gives RISE and "falling" gives FALL.
     * Otherwise the edge is UNSPECIFIED, and this method never writes BOTH.
     */
    private void applyRiseFall(BusSkewConstraint cmd) {
      Edge edge = Edge.UNSPECIFIED;
      if (riseFallCheckBox.isSelected() && riseFallCombo.isEnabled()) {
        String selected = (String) riseFallCombo.getSelectedItem();
        if (StringUtils2.isEqual(RISING_KEY, selected)) {
          edge = Edge.RISE;
        } else if (StringUtils2.isEqual(FALLING_KEY, selected)) {
          edge = Edge.FALL;
        }
      }
      cmd.setEdge(edge);
    }

    @Override
    public void setFromTo(String from, String to) {
      getTableHelper().selectFromTo(from, to, true);
    }

    @Override
    public void refresh() {
      getTableHelper().refresh();
    }

    @Override
    public void cleanup() {
      super.cleanup();
    }

    /**
     * Keeps the panel's current command in step with every edit, so the hint reflects the pending
     * constraint without a new one being built. Each handler casts command to BusSkewConstraint.
     */
    private class BusSkewListener extends ItemListenerAdapter {

      @Override
      protected void onDocumentChanged(DocumentEvent documentEvent) {
        Document document = documentEvent.getDocument();
        // Documents are matched by identity. The From text field updates the From side and the To
        // text field the To side; any other document counts as an option edit.
        if (document == getTableHelper().getFromField().getTextField().getDocument()) {
          getTableHelper().applyFrom((BusSkewConstraint) command);
        } else if (document == getTableHelper().getToField().getTextField().getDocument()) {
          getTableHelper().applyTo((BusSkewConstraint) command);
        } else {
          getTableHelper().applyOptions((BusSkewConstraint) command);
        }
        BusSkewDialog.this.updateHint();
      }

      @Override
      public void stateChanged(ChangeEvent changeEvent) {
        if (changeEvent.getSource() == skewField) {
          // The live command gets the rounded spinner value, and change events from any other
          // source are ignored.
          Float value = CommandPanel.roundFloatValue(skewField);
          ((BusSkewConstraint) command).setSkew(value);
          BusSkewDialog.this.updateHint();
        }

      }

      @Override
      public void itemStateChanged(ItemEvent itemEvent) {
        Object item = itemEvent.getSource();
        // The handler dispatches by source. Each type combo updates its own target side, the
        // setup/hold and rise/fall widgets update their own filter, and any other source counts as
        // an option change.
        if (item == getTableHelper().getFromTypeCombo()) {
          getTableHelper().applyFrom((BusSkewConstraint) command);
        } else if (item == getTableHelper().getToTypeCombo()) {
          getTableHelper().applyTo((BusSkewConstraint) command);
        } else if (item != setupHoldCheckBox && item != setupHoldCombo) {
          if (item != riseFallCheckBox && item != riseFallCombo) {
            getTableHelper().applyOptions((BusSkewConstraint) command);
          } else {
            if (item == riseFallCheckBox) {
              // The combo must be enabled before applyRiseFall runs, because that method reads the
              // combo only while it is enabled. An event from the combo alone leaves the enabled
              // state as it is.
              riseFallCombo.setEnabled(riseFallCheckBox.isSelected());
            }

            applyRiseFall((BusSkewConstraint) command);
          }
        } else {
          if (item == setupHoldCheckBox) {
            // The order matches the rise/fall branch: toggle the combo first, then recompute the
            // setup/hold type from it.
            setupHoldCombo.setEnabled(setupHoldCheckBox.isSelected());
          }

          applySetupHold((BusSkewConstraint) command);
        }

        // Every item event refreshes the hint, whichever branch ran.
        BusSkewDialog.this.updateHint();
      }
    }
  }
}
