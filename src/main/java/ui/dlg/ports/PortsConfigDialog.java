/*
 * Edits I/O standard, drive strength, slew, pull, XPHY delay, ODT, input termination and output
 * termination for several ports at once. The constructor copies the ports and calls init, then
 * loadPortState fills each editor from the ports and records its initial selection as the saved
 * value. The OK button is enabled only while isModified finds a difference from those saved
 * values, and listeners recompute this on every edit. Changing the I/O standard also resets the
 * dependent editors. submit issues one setPortProperty command per changed property, applied to
 * all ports.
 */
package ui.dlg.ports;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;

import ui.bdcmd.PortCommands;
import ui.data.FloorplanSession;
import ui.data.ahier.Terminal;
import ui.data.device.InTermType;
import ui.data.device.OdtType;
import ui.data.device.PullType;
import ui.data.device.SlewType;
import ui.data.device.iobank.IOBank;
import ui.data.device.iobank.IOStandard;
import ui.data.device.iobank.IOStdType;
import ui.data.device.OutTermType;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.devicechooser.editors.DelayValueSpinner;
import ui.dlg.devicechooser.editors.DriveStrengthComboBox;
import ui.dlg.devicechooser.editors.InTermTypeComboBox;
import ui.dlg.devicechooser.editors.IoStandardComboBox;
import ui.dlg.devicechooser.editors.OutTermTypeComboBox;
import ui.dlg.devicechooser.editors.PullTypeComboBox;
import ui.dlg.devicechooser.editors.SlewTypeComboBox;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.frmwork.resource.Resource2;

/**
 Dialog for setting I/O standard and other properties for a list of ports.
 */
public class PortsConfigDialog extends StandardDialog2 {
  private static final String TITLE = "Configure Ports";
  private ArrayList<Signal2> ports;

  private IoStandardComboBox ioStandardCombo;
  private FloorplanSession project;
  private DriveStrengthComboBox driveCombo;
  // saved values
  private Object savedIoStandard;
  private Object savedDrive;
  private Object savedSlew;
  private Object savedPull;
  private Object savedDelay;
  private Object savedOdt;
  private Object savedInTerm;
  private Object savedOutTerm;
  // loaded values
  private ArrayList<IOStandard> ioStandards;
  private ArrayList<Terminal.Direction> directions;
  private ArrayList<IOStdType> ioTypes;
  private ArrayList<Integer> driveStrengths;
  private ArrayList<SlewType> slewTypes;
  private SlewTypeComboBox slewCombo;
  private PullTypeComboBox pullCombo;
  private DelayValueSpinner delayField;
  private ArrayList<PullType> pullTypes;
  private PropertyValueComboBox odtCombo;
  private InTermTypeComboBox inTermCombo;
  private OutTermTypeComboBox outTermCombo;
  private ArrayList<InTermType> inTerms;
  private ArrayList<OutTermType> outTerms;

  public PortsConfigDialog(Component parent, FloorplanSession project, Collection<Signal2> portSignals) {
    super(parent, TITLE);
    // Copies the caller's collection into a new list, so adding or removing elements there later
    // does not affect this dialog.
    this.ports = new ArrayList<>(portSignals);
    this.project = project;
    init();

    // Runs after init because it reads and fills the editors that createBodyComponent creates.
    loadPortState();
    // Usually disables OK at first, since the selections equal the saved values. ioStandardChanged
    // can still report a change for mixed standards.
    refreshSaveEnabled();
  }

  private void loadPortState() {
    ioStandards = new ArrayList<>();
    ioTypes = new ArrayList<>();
    driveStrengths = new ArrayList<>();
    slewTypes = new ArrayList<>();
    pullTypes = new ArrayList<>();
    inTerms = new ArrayList<>();
    outTerms = new ArrayList<>();

    directions = new ArrayList<>();
    // Stays true only if every port's direction is IN, which is also the case for an empty port
    // list.
    boolean allInputSelected = true;

    SignalTree sigTree = project.getNetlistApi().getSigTree();
    for (Signal2 port : ports) {
      ioStandards.add(sigTree.getIoStandard(project, port));
      ioTypes.add(sigTree.getIoStdType(port));
      driveStrengths.add(sigTree.getDriveStrength(project, port));
      slewTypes.add(sigTree.getSlewType(project, port));
      pullTypes.add(sigTree.getPullType(project, port));
      inTerms.add(sigTree.getInTermType(project, port));
      outTerms.add(sigTree.getOutTermType(project, port));
      directions.add(port.getDirection());
      if (allInputSelected && port.getDirection() != Terminal.Direction.IN) {
        allInputSelected = false;
      }
    }

    applyIoStandard();
    applyDriveStrength();
    applySlew();
    applyPull();
    applyDelay();
    applyOdt();
    applyInTerm();
    applyOutTerm();

    savedIoStandard = ioStandardCombo.getSelectedItem();
    savedDrive = driveCombo.getSelectedItem();
    savedSlew = slewCombo.getSelectedItem();
    savedPull = pullCombo.getSelectedItem();
    // The delay is saved only when the spinner exists. Otherwise savedDelay stays null, and
    // delayChanged returns false without reading it.
    if (project.getPartAccess().isI2Arch() && delayField != null) {
      savedDelay = delayField.getIntValue();
    }
    savedOdt = odtCombo.getSelectedItem();
    savedInTerm = inTermCombo.getSelectedItem();
    savedOutTerm = outTermCombo.getSelectedItem();

    // Drive strength and slew are hidden, together with their labels, when every port is an input.
    driveCombo.setVisible(!allInputSelected);
    driveCombo.getLabel().setVisible(!allInputSelected);
    slewCombo.setVisible(!allInputSelected);
    slewCombo.getLabel().setVisible(!allInputSelected);
  }

  private void applyIoStandard() {
    ioStandardCombo.setSignals(ports);
  }

  private void applyDriveStrength() {
    driveCombo.setSignals(ports);
  }

  private void applySlew() {
    slewCombo.setSignals(ports);
  }

  private void applyPull() {
    pullCombo.setSignals(ports);
  }

  private void applyDelay() {
    if (project.getPartAccess().isI2Arch() && delayField != null) {
      delayField.setSignals(ports);
    }
  }

  private void applyOdt() {
    odtCombo.refreshItems(ports);
  }

  /**
   * Returns the I/O standard type shared by all ports. It returns UNKNOWN if the list is empty or
   * any two ports differ. A null type leaves v unset, so the next port's type becomes the
   * reference: types [null, A, B] give UNKNOWN once B differs from A.
   */
  private IOStdType commonIoType() {
    if (ports == null || ports.isEmpty()) return IOStdType.UNKNOWN;
    SignalTree sigTree = project.getNetlistApi().getSigTree();
    IOStdType v = null;
    for (Signal2 port : ports) {
      if (v == null) {
        v = sigTree.getIoStdType(port);
      } else {
        if (!v.equals(sigTree.getIoStdType(port))) {
          return IOStdType.UNKNOWN;
        }
      }
    }
    return v;
  }

  /**
   * Returns NONE for no ports, OTHER as soon as two bank types differ, and otherwise the shared
   * type. Ports without a bank yield null, which only defers the reference, as in commonIoType.
   */
  private IOBank.BankType commonDriveType() {
    if (ports == null || ports.isEmpty()) return IOBank.BankType.NONE;
    IOBank.BankType v = null;
    for (Signal2 port : ports) {
      if (v == null) {
        v = driveTypeOf(port);
      } else {
        if (!v.equals(driveTypeOf(port))) {
          return IOBank.BankType.OTHER;
        }
      }
    }
    return v;
  }

  /**
   * Null-tolerant for both a null port and a port with no bank.
   */
  private IOBank.BankType driveTypeOf(Signal2 port) {
    IOBank bank = port != null ? port.getBank(project) : null;
    return bank != null ? bank.getBankType() : null;
  }

  private void applyInTerm() {
    inTermCombo.setSignals(ports);
  }

  private void applyOutTerm() {
    outTermCombo.setSignals(ports);
  }

  private void refreshSaveEnabled() {
    okButton.setEnabled(isModified());
  }

  /**
   * Two nulls are equal; a null left and a non-null right are unequal.
   */
  private static boolean equalsNullSafe(Object left, Object right) {
    return left == null ? left == right : left.equals(right);
  }

  private boolean isModified() {
    return ioStandardChanged() || driveChanged() || slewChanged() || pullChanged() || delayChanged() || odtChanged() || inTermChanged() || outTermChanged();
  }

  /**
   * Reports a change whenever the standard is set and differs across ports, even before any edit.
   * That keeps OK enabled so the combo's value can be written to all of them.
   */
  private boolean ioStandardChanged() {
    SignalTree sigTree = project.getNetlistApi().getSigTree();
    if (sigTree.isPropertySet(project, ports, Signal2.Attribute.IOSTANDARD) && sigTree.hasMixedValues(project, ports, Signal2.Attribute.IOSTANDARD)) {
      return true;
    }
    return !equalsNullSafe(ioStandardCombo.getSelectedItem(), savedIoStandard);
  }

  private boolean driveChanged() {
    return !equalsNullSafe(driveCombo.getSelectedItem(), savedDrive);
  }

  private boolean slewChanged() {
    return !equalsNullSafe(slewCombo.getSelectedItem(), savedSlew);
  }

  private boolean pullChanged() {
    return !equalsNullSafe(pullCombo.getSelectedItem(), savedPull);
  }

  private boolean delayChanged() {
    if (project.getPartAccess().isI2Arch() && delayField != null) {
      return !equalsNullSafe(delayField.getIntValue(), savedDelay);
    }
    return false;
  }

  private boolean odtChanged() {
    return !equalsNullSafe(odtCombo.getSelectedItem(), savedOdt);
  }

  private boolean inTermChanged() {
    return !equalsNullSafe(inTermCombo.getSelectedItem(), savedInTerm);
  }

  private boolean outTermChanged() {
    return !equalsNullSafe(outTermCombo.getSelectedItem(), savedOutTerm);
  }

  @Override
  protected String getTitleText() {
    return "Modify properties for the selected I/O Ports.";
  }

  @Override
  protected Component createBodyComponent() {
    int row = 0;
    FormPanel bodyPanel = new FormPanel();

    ioStandardCombo = new IoStandardComboBox(project);
    bodyPanel.addLabelFor(0, row, "I/O standard: ", ioStandardCombo, null);
    bodyPanel.addComponentRow(1, row, ioStandardCombo, true);
    row++;

    driveCombo = new DriveStrengthComboBox(project);
    bodyPanel.addLabelFor(0, row, "Drive strength: ", driveCombo, null);
    bodyPanel.addComponentRow(1, row, driveCombo, true);
    row++;

    slewCombo = new SlewTypeComboBox(project);
    bodyPanel.addLabelFor(0, row, "Slew type: ", slewCombo, null);
    bodyPanel.addComponentRow(1, row, slewCombo, true);
    row++;

    pullCombo = new PullTypeComboBox(project);
    bodyPanel.addLabelFor(0, row, "Pull type: ", pullCombo, null);
    bodyPanel.addComponentRow(1, row, pullCombo, true);
    row++;

    SignalTree sigTree = project.getNetlistApi().getSigTree();
    // Requires at least one port, because ports.get(0) is read. Only the first port decides
    // whether the delay row is shown.
    if (project.getPartAccess().isI2Arch() && sigTree.supportsDelayValueXphy(project, ports.get(0))) {
      delayField = new DelayValueSpinner(project);
      bodyPanel.addLabelFor(0, row, "Delay Value XPHY (ps): ", delayField, null);
      bodyPanel.addComponentRow(1, row, delayField, false);
      // The range label shows the accepted delay values as 0 to 1250.
      bodyPanel.addComponentRow(2, row, ComponentUtils.createIntRangeLabel(0, 1250), true);
      row++;
    }

    String odtLabel = "ODT type";
    Resource2 odtToolTip = PaResource.ConfigurePortsDialog_ODT_TYPE;
    // The combo is built even when ODT is unsupported and no row is added. That keeps it non-null
    // for loadPortState, the listeners and submit; the same holds for the termination combos
    // below.
    odtCombo = new PropertyValueComboBox(project, Signal2.Attribute.ODT, odtToolTip);
    if (project.getPartAccess().supportsOdt()) {
      bodyPanel.addLabelFor(0, row, "ODT type: ", odtCombo, null);
      bodyPanel.addComponentRow(1, row, odtCombo, true);
      row++;
    }

    inTermCombo = new InTermTypeComboBox(project);
    if (project.getPartDevice().supportsInTerm()) {
      bodyPanel.addLabelFor(0, row, "In Term type: ", inTermCombo, null);
      bodyPanel.addComponentRow(1, row, inTermCombo, true);
      row++;
    }

    outTermCombo = new OutTermTypeComboBox(project);
    if (project.getPartDevice().supportsOutTerm()) {
      bodyPanel.addLabelFor(0, row, "Out Term type: ", outTermCombo, null);
      bodyPanel.addComponentRow(1, row, outTermCombo, true);
      row++;
    }

    installListeners();
    return bodyPanel;
  }

  /**
   * Only a change of the I/O standard combo triggers work here; events from any other source pass
   * through without effect.
   */
  private void onComboChanged(Object source) {
    if (source.equals(ioStandardCombo)) {
      IOStandard ioStandard = ioStandardCombo.getSelectedItem() instanceof IOStandard ? (IOStandard) ioStandardCombo.getSelectedItem() : null;
      SignalTree sigTree = project.getNetlistApi().getSigTree();
      // Uses the first port's direction only when all ports share one, otherwise UNKNOWN. This
      // value is then passed to the ODT and termination editors.
      Terminal.Direction dir = sigTree.hasSameValue(project, ports, Signal2.Attribute.DIRECTION)
              ? ports.get(0).getDirection()
              : Terminal.Direction.UNKNOWN;

      // Each dependent editor drops its per-port values and is told the new standard. The options
      // it offers then follow the choice instead of the ports' old settings.
      driveCombo.resetSignals();
      driveCombo.onPropertyChanged(Signal2.Attribute.IOSTANDARD, ioStandard);

      slewCombo.clearSignals();
      slewCombo.onSignalChanged(Signal2.Attribute.IOSTANDARD, ioStandard);

      pullCombo.clearSignals();

      if (project.getPartAccess().isI2Arch() && delayField != null) {
        delayField.resetSignals();
      }

      // ODT options are rebuilt from the chosen standard, the common standard type, the common
      // direction and the common bank type.
      odtCombo.setOdtItems(ioStandardCombo.getSelectedIoStandard(), commonIoType(), dir, commonDriveType());

      inTermCombo.clearSignals();
      inTermCombo.onSignalChanged(Signal2.Attribute.DIRECTION, dir);
      inTermCombo.onSignalChanged(Signal2.Attribute.IOSTANDARD, ioStandard);

      outTermCombo.clearSignals();
      outTermCombo.onSignalChanged(Signal2.Attribute.DIRECTION, dir);
      outTermCombo.onSignalChanged(Signal2.Attribute.IOSTANDARD, ioStandard);
    }
  }

  private void installListeners() {
    // Handles a standard change before refreshing OK, so the dependent editors already show their
    // reset values when isModified compares them.
    final ItemListener standardListener = new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        onComboChanged(e.getSource());
        refreshSaveEnabled();
      }
    };
    ioStandardCombo.addItemListener(standardListener);

    ItemListener refreshListener = new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        refreshSaveEnabled();
      }
    };
    driveCombo.addItemListener(refreshListener);
    slewCombo.addItemListener(refreshListener);
    pullCombo.addItemListener(refreshListener);

    if (project.getPartAccess().isI2Arch() && delayField != null) {
      delayField.addEditListener(new ResourceSpinner.EditListener() {
        @Override
        public void onEdit() {
          refreshSaveEnabled();
        }
      });
    }

    odtCombo.addItemListener(refreshListener);
    inTermCombo.addItemListener(refreshListener);
    outTermCombo.addItemListener(refreshListener);
    // Action events on the output termination combo are rewrapped as an ItemEvent with that combo
    // as source. onComboChanged therefore ignores them, and the effect is another refresh of the
    // OK button.
    outTermCombo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        ItemEvent itemEvent = new ItemEvent(outTermCombo, e.getID(), 
        					outTermCombo.getSelectedItem(), ItemEvent.ITEM_STATE_CHANGED);
        standardListener.itemStateChanged(itemEvent);
      }
    });
  }

  @Override
  public void submit() {
    PortCommands pc = new PortCommands();
    // Each property is written only if it changed, using the value's toString or an empty string
    // when no value is selected. delayChanged is true only when delayField exists, so reading it
    // below does not hit null.
    if (ioStandardChanged()) {
      IOStandard v = ioStandardCombo.getSelectedIoStandard();
      pc.setPortProperty(project, "iostandard", v != null ? v.toString() : "", ports);
    }
    if (driveChanged()) {
      Integer v = driveCombo.getSelectedValue();
      pc.setPortProperty(project, "drive", v != null ? v.toString() : "", ports);
    }
    if (slewChanged()) {
      SlewType v = slewCombo.getSelectedSlewType();
      pc.setPortProperty(project, "slew", v != null ? v.toString() : "", ports);
    }
    if (pullChanged()) {
      PullType v = pullCombo.getSelectedPullType();
      pc.setPortProperty(project, "pulltype", v != null ? v.toString() : "", ports);
    }
    if (delayChanged()) {
      Integer v = delayField.getIntValue();
      pc.setPortProperty(project, "delay_value_xphy", v != null ? v.toString() : "", ports);
    }
    if (odtChanged()) {
      OdtType v = odtCombo.getSelectedOfType(OdtType.class);
      pc.setPortProperty(project, "ODT", v != null ? v.toString() : "", ports);
    }
    if (inTermChanged()) {
      InTermType v = inTermCombo.getSelectedInTermType();
      pc.setPortProperty(project, "in_term", v != null ? v.toString() : "", ports);
    }
    if (outTermChanged()) {
      OutTermType v = outTermCombo.getSelectedOutTermType();
      pc.setPortProperty(project, "out_term", v != null ? v.toString() : "", ports);
    }
    // Called after all property commands are issued.
    super.submit();
  }

}
