package ui.report.layout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.common.filter.StringList;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.resource.Resource2;
import ui.pdm.calc.UpdatePartAction;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.PdmGuiInterface;
import ui.pdm.gui.PdmConstants.PanelKind;
import ui.pdm.menu.resource.PdmResource;
import ui.pdm.panels.TitledSectionPanel;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.PlanaheadTab;

/**
 * Panel for selecting the device parts
 *
 */
public class DeviceSelectionPanel extends JPanel implements ItemListener {

  private static final String SEPARATOR = ":";
  /**
   * True if the panel is shown in a wizard, false otherwise
   */
  private boolean wizard;
  /**
   * Keyed 0 to n-1 by position in the model's architecture list; the loops over size() rely on
   * these contiguous keys.
   */
  private HashMap<Integer, PartComboBox> editableCombos;
  private PartComboBox lastCombo;
  private PlanaheadTab owner;
  /**
   * Keyed 0 to n-1 by position in the model's device-selection list, under the same contiguity
   * rule.
   */
  private HashMap<Integer, PartComboBox> readOnlyCombos;
  private FormPanel valuesGrid;
  private final PdmGuiInterface model;
  private ResourceTextField deviceText;
  private LabeledPanel partPanel;
  private ResourceJButton applyButton;
  /**
   * Item state of a selected combo entry
   */
  private static final int STATE_SELECTED = 1;
  /**
   * Used for tiling read-only combo boxes such as package and
   *   speed grade
   */
  private static final int READ_ONLY_COLUMNS = 3;

  /**
   * Constructor
   *
   * @param panelKind Kind of panel hosting this selection
   */
  public DeviceSelectionPanel(PlanaheadTab owner, PanelKind panelKind) {
    super(new GridLayout());
    this.owner = owner;

    model = PdmGuiInterface.getInstance();
    // In wizard mode, editable architecture combos are shown. Otherwise labels are localized and
    // an Apply button is added.
    wizard = panelKind.equals(PanelKind.WIZARD);

    // valuesGrid and both maps must exist before buildPanel(), which fills them.
    valuesGrid = new FormPanel();
    readOnlyCombos = new HashMap<Integer, PartComboBox>();
    editableCombos = new HashMap<Integer, PartComboBox>();

    // GridLayout ignores the CENTER constraint, so the single child fills the panel.
    add(buildPanel(), BorderLayout.CENTER);

    setBorder(BorderFactory2.createPanelBorder());

    // Force a refresh of the architecture & device text fields
    refreshCombos(-1, wizard);
  }

  public void cleanup() {
    // Nothing to be done
  }

  /**
   * Return last selected part
   *
   * @return Last selected part for summary display to the engineer
   */
  public String getSelectedPart() {
    // Throws outside wizard mode, where lastCombo is never set. It returns the text of the last
    // architecture combo built, not necessarily the one last changed.
    return lastCombo.getSelectedText();
  }

  /**
   * Get selected device name text field
   *
   * @return Selected device name text field
   */
  public String getDeviceText() {
    return deviceText.getText();
  }

  @Override
  public void itemStateChanged(ItemEvent event) {
    // Same value as ItemEvent.SELECTED; the deselection event raised by the same change is
    // ignored.
    if (event.getStateChange() == STATE_SELECTED) {
      Object reference = event.getSource();
      if (reference instanceof PartComboBox) {
        PartComboBox box = (PartComboBox) reference;
        // A change in an architecture combo rebuilds the read-only combos, while a change in a
        // read-only combo only refreshes the selection.
        refreshCombos(box.getIndex(), box.isEditable2());

        // Enable the apply button
        if (applyButton != null) {
          // Null in wizard mode, where no button is built.
          applyButton.setEnabled(true);
        }
      }
    }
  }

  /**
   * Reset the linked part to the default part
   */
  public void reset() {
    model.resetDeviceSelectionDropDowns();

    // Architecture combos are reloaded from the model with events suppressed. Setting null on the
    // read-only combos raises only a deselection event, which itemStateChanged ignores, so the
    // explicit refresh below is needed.
    if (wizard) {
      setCombosEditable(true);
      for (int index = 0; index < editableCombos.size(); index++) {
        StringList values = new StringList();
        int i = model.getArchitectureDropDownValues(index, values);
        if (!values.isEmpty() && (i != -1)) {
          editableCombos.get(index).setModel(new DefaultComboBoxModel(values.toArray()));
          editableCombos.get(index).setSelectedIndex(i);
        }
        else {
          editableCombos.get(index).setSelectedItem(null);
        }
      }
      setCombosEditable(false);
    }
    for (int index = 0; index < readOnlyCombos.size(); index++) {
      readOnlyCombos.get(index).setSelectedItem(null);
    }

    // Force a refresh of the architecture & device text fields
    refreshCombos(-1, wizard);
  }

  /**
   * Turn on or off event handling the combo boxes
   */
  private void setCombosEditable(boolean editable) {
    // Passing true suppresses item events, so selection changes made during a refresh do not
    // re-enter itemStateChanged. Passing false re-enables them.
    if (wizard) {
      for (int index = 0; index < editableCombos.size(); index++) {
        editableCombos.get(index).setEditing(editable);
      }
    }
    for (int index = 0; index < readOnlyCombos.size(); index++) {
      readOnlyCombos.get(index).setEditing(editable);
    }
  }

  /**
   * Create combo boxes for values that are editable in the specified
   *   layout
   *
   * @return Panel with editable combo boxes
   */
  private FormPanel buildEditableCombos() {
    int index = 0;
    int col = 0;
    int row = 0;

    FormPanel panel = new FormPanel();
    editableCombos.clear();

    Iterator iterator = model.getArchitectureDropDownsList().iterator();
    while (iterator.hasNext()) {
      String label = (String) iterator.next();
      label += SEPARATOR;

      // Create a combo Box to store values
      int i;
      StringList values = new StringList();
      i = model.getArchitectureDropDownValues(index, values);

      PartComboBox combo = new PartComboBox(null, label, index, true);
      // This is JComboBox's text-editing flag, unrelated to the editable flag passed above, which
      // isEditable2() returns.
      combo.setEditable(false);
      // After the loop, this holds the last architecture combo.
      lastCombo  = combo;

      // The combo is filled only when values is non-empty and the returned index is not -1;
      // otherwise it stays empty.
      if (!values.isEmpty() && (i != -1)) {
        DefaultComboBoxModel comboModel;
        String[] modelData = values.toArray();
        comboModel = new DefaultComboBoxModel(modelData);
        combo.setModel(comboModel);
        combo.setSelectedIndex(i);
      }

      // Add the combo to the editable container
      editableCombos.put(index, combo);

      // Add an item listener to respond to user input
      combo.addItemListener(this);

      // Add this combo to the panel
      panel.addLabel(col++, row, label);
      panel.placeComponentX(col++, row, 1, GridBagConstraints.LINE_START,
              GridBagConstraints.HORIZONTAL, 1.0, combo);

      // increment rows
      if (((index + 1) % 1) == 0) {
        // Any index plus one, modulo 1, is 0, so each architecture combo starts a new row.
        col = 0;
        row++;
      }
      else {
        col++;
      }

      // increment stringlist index
      index++;
    }

    return panel;
  }

  /**
   * Create combo boxes for read only values such as package and speed grade
   */
  private void buildReadOnlyCombos() {
    // Also runs on every architecture change, so the old combos are removed and the keys restart
    // at 0.
    valuesGrid.getGridPanel().removeAll();
    readOnlyCombos.clear();

    int index = 0;
    int col = 0;
    int row = 0;

    Iterator iterator = model.getDeviceSelectionDropDownsList().iterator();
    while (iterator.hasNext()) {
      String label = (String) iterator.next();
      label += SEPARATOR;

      if (!wizard) {
        // Localized only outside the wizard, with the separator already part of the text.
        label = AppContext2.localize(label);
      }

      // Create a combo Box to store values
      int i;
      StringList values = new StringList();
      i = model.getDeviceSelectionDropDownValues(index, values);

      PartComboBox combo = new PartComboBox(null, label, index, false);
      combo.setEditable(false);

      // Same fill rule as for the architecture combos.
      if (!values.isEmpty() && (i != -1)) {
        DefaultComboBoxModel comboModel;
        String[] modelData = values.toArray();
        comboModel = new DefaultComboBoxModel(modelData);
        combo.setModel(comboModel);
        combo.setSelectedIndex(i);
      }

      // Add the combo to the read only container
      readOnlyCombos.put(index, combo);

      // Add an item listener to respond to user input
      combo.addItemListener(this);

      // Add this combo to the panel
      valuesGrid.addLabel(col++, row, label);
      valuesGrid.placeComponentX(col++, row, 1, GridBagConstraints.LINE_START,
              GridBagConstraints.HORIZONTAL, 1.0, combo);

      // increment rows
      if (((index + 1) % READ_ONLY_COLUMNS) == 0) {
        col = 0;
        row++;
      }
      else {
        // The extra step leaves an empty column between pairs. Index 0 uses columns 0 and 1, index
        // 1 uses 3 and 4, index 2 uses 6 and 7, and index 3 starts row 1 at column 0.
        col++;
      }

      // increment stringlist index
      index++;
    }

    // The grid may already be on screen, so it is laid out and painted again.
    valuesGrid.revalidate();
    valuesGrid.repaint();
  }

  /**
   * Build grid containing combo boxes and a text field with the device
   *   name
   *
   * @return Combo box grid
   */
  private JPanel buildPanel() {
    JPanel panel = new JPanel(new GridLayout());

    int row = 0;
    int col = 0;
    FormPanel formPanel = new FormPanel();

    // Add device panel label + layout panel
    String toolTip = model.getSelectedDeviceToolTip();
    // Built as a TitledSectionPanel, which the cast in refreshSelection relies on.
    partPanel = new TitledSectionPanel(this,
            "Part", toolTip, formPanel);

    // Get stringlist describing architecture
    if (wizard) {
      FormPanel editablePanel = buildEditableCombos();
      formPanel.addComponentRow(row, col++, editablePanel, true);
    }
    else {
      // In wizard mode the read-only combos are built only later, when the constructor's deferred
      // refreshCombos runs with editable set to true.
      buildReadOnlyCombos();
    }

    // Add a control panel holding the device properties text field
    FormPanel controlPanel = new FormPanel();

      // Add a text field
    String labelName = "Vivado part:";
    if (!wizard) {
      labelName = AppContext2.localize(labelName);
    }
    String toolTipText = "Selected Device";
    deviceText =
            controlPanel.addTextFieldWithValue(0, 0,
            labelName,
            model.getSelectedDeviceName(),
            PdmResource.PdmDeviceSelectionPanel_SELECTED_DEVICE_TEXT_FIELD,
            false, true);
    // Fixes the width at 300 pixels and keeps the field's own height.
    Dimension d = new Dimension(300, deviceText.getPreferredSize().height);
    deviceText.setPreferredSize(d);

    // Add the stacked combos
    formPanel.addComponentRow(row, col++, valuesGrid, true);

    // Add the strip of device information
    formPanel.addComponentRow(row, col, controlPanel, wizard);

    // Add apply button
    if (!wizard) {
      row++;
      // Blank label used as a vertical gap before the button row.
      JLabel spacerLabel = new JLabel("                                   ");

      formPanel.addComponentRow(row, col, spacerLabel, false);
      row++;

      TextPanel applyPanel = new TextPanel(new BorderLayout(), 100, -1);
      applyButton = new ResourceJButton(
              "Apply",
              (Resource2) null);
      applyButton.setOpaque(true);
      applyButton.setBackground(Color.BLUE);
      applyButton.setToolTipText("Apply Part Changes. Update Results.");
      applyButton.setPaintFlags(false, true, true);
      applyButton.setDefaultCapable(true);
      // Stays disabled until itemStateChanged sees a selection.
      applyButton.setEnabled(false);
      applyButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // Deferred to a later event. The button is disabled in this same handler, so further
          // clicks do nothing until a new selection enables it again.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              applyChanges();
            }
          });

          applyButton.setEnabled(false);
        }
      });
      applyPanel.add(applyButton);

      formPanel.addComponentRow(row, col, applyPanel, false);
    }

    panel.add(partPanel, BorderLayout.CENTER);

    return panel;
  }

  /**
   * Launch the part update action in a progress dialog
   */
  private void applyChanges() {
    UpdatePartAction action = new UpdatePartAction(owner);

    ProgressDialog dialog =
            new ProgressDialog(owner.getWindow(), action, false,
            false);
    dialog.start();
  }

  /**
   * Refresh combo boxes for architecture, package, speed grade
   *
   * @param changedIndex Index of last changed box; if -1, all combos are
   *   refreshed
   * @param editable True if the changed combo is editable, false otherwise.
   *   This governs whether we update the architecture model or not
   */
  private void refreshCombos(final int changedIndex, final boolean editable) {
    // Runs later on the event thread; when called from the constructor, it runs after construction
    // has finished.
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        // Suppress event handling
        setCombosEditable(true);

        // Update the model from the editable combos
        if (editable) {
          for (int index = 0; index < editableCombos.size(); index++) {
            // With -1, every architecture selection is written to the model; otherwise only the
            // changed combo's. Null selections are skipped.
            if (changedIndex == -1) {
              // Only update the model value
              PartComboBox changedCombo = editableCombos.get(index);

              Object changedValue = changedCombo.getSelectedItem();
              if (changedValue != null) {
                model.setArchitectureDropDownCurrentValue(index,
                        changedValue.toString());
              }
            }
            // Update the selected value
            else if (changedIndex != -1) {
              // Update the model
              if (index == changedIndex) {
                // Get the actual value of the combo
                PartComboBox changedCombo = editableCombos.get(index);

                Object changedValue = changedCombo.getSelectedItem();
                if (changedValue != null) {
                  model.setArchitectureDropDownCurrentValue(index,
                          changedValue.toString());
                }
              }
            }
          }

          // Add in the new combos
          buildReadOnlyCombos();

          // Select
          refreshSelection(-1);
        }
        else {
          // The changed read-only value is written, and then all read-only combos reload.
          refreshSelection(changedIndex);
        }

        // Re-enable events for the combo boxes
        setCombosEditable(false);
      }
    });
  }

  /**
   * Iterate over combo boxes and their architecture properties, applying
   *   the selection change as necessary
   */
  private void refreshSelection(int changedIndex) {
    // Suppress event handling
    setCombosEditable(true);

    // Update the model from the read-only combos
    for (int index = 0; index < readOnlyCombos.size(); index++) {
      // Update the selected value
      if (changedIndex == -1) {
        // Only update the model value
        PartComboBox changedCombo = readOnlyCombos.get(index);

        // Same rule as for the architecture combos: -1 writes every read-only selection, otherwise
        // only the changed one.
        Object changedValue = changedCombo.getSelectedItem();
        if (changedValue != null) {
          model.setDeviceSelectionDropDownCurrentValue(index,
                  changedValue.toString());
        }
      }
      // Update the selected value
      else if (changedIndex != -1) {
        // Update the model
        if (index == changedIndex) {
          // Get the actual value of the combo
          PartComboBox changedCombo = readOnlyCombos.get(index);

          Object changedValue = changedCombo.getSelectedItem();
          if (changedValue != null) {
            model.setDeviceSelectionDropDownCurrentValue(index,
                    changedValue.toString());
          }
        }
      }
    }

    // Iterate over combos and update
    for (int index = 0; index < readOnlyCombos.size(); index++) {
      // Forced reloads. New instance of stringlist must be created
      StringList values = new StringList();
      // Every combo is reloaded from the model with a new StringList. A combo whose values come
      // back empty, or whose index is -1, keeps its old list and selection.
      int i = model.getDeviceSelectionDropDownValues(index, values);
      if (!values.isEmpty() && (i != -1)) {
        String[] modelData = values.toArray();
        readOnlyCombos.get(index).setModel(new DefaultComboBoxModel(modelData));
        readOnlyCombos.get(index).setSelectedIndex(i);
      }
    }

    // Re-enable events for the combo boxes
    setCombosEditable(false);

    // update the text area because of the selection change
    deviceText.setText(model.getSelectedDeviceName());
    // The text field and both tooltips follow the model's newly selected device.
    deviceText.setToolTipText(model.getSelectedDeviceToolTip());
    ((TitledSectionPanel) partPanel).setInfoTooltip(
            model.getSelectedDeviceToolTip());
  }

  //////////////////////////////////////////////////////////////////////////////
  // Inner class								    //
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Resource combo to store the part description
   */
  protected static class PartComboBox extends ResourceComboBox {
    private int index;
    private boolean editable;

    /**
     * Private, so only DeviceSelectionPanel creates these.
     */
    private PartComboBox(Resource2 resource, String name, int index, boolean editable) {
      super(resource);
      setName(name);
      this.index = index;
      this.editable = editable;
    }

    /**
     * Enable or disable callback
     *
     * @param editing True to suppress item events
     */
    protected void setEditing(boolean editing) {
      // True suppresses item events.
      super.setItemEventSuppressed(editing);
    }

    /**
     * Get the index in the grid's layout
     *
     * @return Index of combo in the panel's set of combos
     */
    public int getIndex() {
      return index;
    }

    /**
     * The flag given at construction: true for architecture combos, false for read-only ones.
     */
    protected boolean isEditable2() {
      return editable;
    }
  }
}
