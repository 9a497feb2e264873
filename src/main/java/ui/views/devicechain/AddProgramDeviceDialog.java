/*
 * Dialog for choosing one programmable device on a hardware target and the file to program it
 * with, shared by the add and edit flows. The constructor captures the target and the session view
 * from the chain view, and createBodyComponent reads both. The body lists only programmable
 * devices and preselects the one matching the session's selected device, or the device of a
 * selected configuration memory. It then sets the file field's prompt and extensions from the
 * device: a programming file or a bitstream file. After submit, callers read getSelectedDevice and
 * getFileName.
 */
package ui.views.devicechain;

import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;

import ui.data.labtools.DeviceIterator;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.UnconnectedHardwareView;
import ui.views.actions.ProgramDeviceAction;

public class AddProgramDeviceDialog extends StandardDialog2 {
  private static String ADD_TITLE = "Add Program Device Operation";
  private static String EDIT_TITLE = "Edit Program Device Operation";
  private UnconnectedHardwareView parentView;

  private HardwareTargetView chainView;
  private HwTarget target;
  private ResourceComboBox deviceSelector;
  private FilePathField fileChooser;
  private boolean editing;

  public AddProgramDeviceDialog(HardwareTargetView chainView, boolean editing) {
    super(chainView, editing ? EDIT_TITLE : ADD_TITLE);
    this.editing = editing;
    this.chainView = chainView;
    target = chainView.getTarget();
    this.parentView = chainView.getDeviceChainPanel().getSession();
    initDialog();
    ComponentUtils.setPreferredWidth(getContentPane(), ComponentUtils.scaleFloat(600.0F));
  }

  /**
   * Preloads an existing operation when editing: the device is matched by its displayed name, and
   * the path text is written straight into the editor.
   */
  public void setSelection(String device, String bitFile) {
    deviceSelector.setSelectedItem(device);
    fileChooser.getEditor().setText(bitFile);
  }

  protected String getTitleText() {
    return editing ? "Edit program device operation" : "Add program device operation";
  }

  protected Component createBodyComponent() {
    FormPanel panel = new FormPanel(false, new Insets(5, 5, 5, 5));

    int row = 0;
    HwDevice selectedDevice = DeviceUtils.getSelectedDevice(parentView);
    if (selectedDevice == null) {
      ConfigMemory cfgMem = DeviceUtils.getSelectedCfgMem(parentView);
      if (cfgMem != null) {
        selectedDevice = cfgMem.getDevice();
      }
    }
    // index counts only programmable devices, so it lines up with the combo rows. For example,
    // with chain A (not programmable), B, C and C selected, deviceIndex becomes 1. It stays -1 if
    // the selected device is not listed.
    int deviceIndex = -1;
    HwDevice firstDevice = null;
    ArrayList<String> deviceNames = new ArrayList<String>();

    DeviceIterator it = target.getDeviceIterator();
    int index = 0;
    while (it.hasNext()) {
      HwDevice device = it.nextDevice();
      if (!device.isProgrammable(false))
        continue;

      if (firstDevice == null) {
        firstDevice = device;
      }
      deviceNames.add(device.getName());
      // Devices are matched by name, not by object identity, because the selection may come from a
      // different wrapper instance.
      if (selectedDevice != null && selectedDevice.getName().equals(device.getName())) {
        deviceIndex = index;
      }
      index++;
    }
    deviceSelector = panel.addComboBoxWithLabel(0, row++, "Device:", PaResource.AddProgramDeviceStepDialog_DEVICE, deviceNames.iterator(), false, true);
    if (deviceIndex != -1) {
      deviceSelector.setSelectedIndex(deviceIndex);
    } else if (firstDevice != null) {
      selectedDevice = firstDevice;
    }
    String displayDeviceName = "";
    if (selectedDevice != null) {
      displayDeviceName = ProgramDeviceAction.getDeviceDisplayName(parentView.getProject(), selectedDevice);
    }
    if (DeviceUtils.usesProgrammingFile(selectedDevice)) {
      fileChooser = new FilePathField(this, "Specify Programming file", displayDeviceName, "Programming Files", false, PaResource.AddProgramDeviceStepDialog_SPECIFY_PROGRAMMING_FILE,
          DeviceUtils.getFileExtensions(selectedDevice));
    } else {
      fileChooser = new FilePathField(this, "Specify Bitstream file", displayDeviceName, "Bitstream Files", false, PaResource.AddProgramDeviceStepDialog_SPECIFY_BITSTREAM_FILE,
          DeviceUtils.getFileExtensions(selectedDevice));
    }
    fileChooser.setNormalizedPath(displayDeviceName);
    panel.addLabelFor(0, row, DeviceUtils.usesProgrammingFile(selectedDevice) ? "Programming file:" : "Bitstream file:", fileChooser.getEditor(), null).setDisplayedMnemonic('A');
    panel.addComponentRow(1, row, fileChooser, true);
    return panel;
  }

  public String getSelectedDevice() {
    return deviceSelector.getSelectedText();
  }

  public String getFileName() {
    return fileChooser.getFileName();
  }

  @Override
  public void submit() {
    // A null file name keeps the dialog open rather than finishing with no file.
    if (fileChooser.getFileName() == null) {
      return;
    }
    super.submit();
  }

}
