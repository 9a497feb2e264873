/*
 * Provides a text field with a browse button that shows the name of the chosen configuration
 * memory part. It works in one of two modes: device mode, which browses the parts of an HwDevice,
 * or name mode, which browses by part name. Browsing opens a ConfigMemPartChooser in the matching
 * mode, preselects the current part, and stores the chosen part once the dialog finishes.
 * setDevice and setPartName switch modes after construction.
 */
package ui.dlg.bbr;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.cfgmem.ConfigMemoryPart;
import ui.dlg.base.BrowsableTextField;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

/**
 * A specialized editor for a part attached to a design window.<br>
 * Uses one of the {@link ConfigMemPartChooser} browsers to display a list of items.
 *
 */
public class ConfigMemPartEditor extends BrowsableTextField {

  private String partName;
  private boolean useDevice = true;
  private HwDevice device;
  private ConfigMemoryPart configMemPart;
  private ProjectDesignWindow project;
  /**
   * Passed to the chooser as its filterFlag in device mode.
   */
  private boolean hasDevice = false;

  public ConfigMemPartEditor(Component parent, ProjectDesignWindow project, Resource2 title, String partName, ConfigMemoryPart part, boolean hasDevice) {
    super(parent, title, false);
    this.project = project;
    this.hasDevice = hasDevice;
    // With a blank name, name mode is not set up. The editor stays in device mode with no device,
    // and the given part is not stored.
    if (StringUtils2.hasText(partName))
      initFromName(partName, part);
  }

  /**
   * @param part
   *          the part to display
   */
  public ConfigMemPartEditor(Component parent, ProjectDesignWindow project, Resource2 title, HwDevice dev, ConfigMemoryPart part, boolean hasDevice) {
    super(parent, title, false);
    this.project = project;
    this.hasDevice = hasDevice;
    // dev must be non-null; checkDevice throws IllegalArgumentException otherwise.
    initFromDevice(dev, part);
  }

  /**
   * Returns null in name mode.
   */
  public Object getDeviceObject() {
    return this.device;
  }

  /**
   * @return the part
   */
  public ConfigMemoryPart getConfigMemPart() {
    return configMemPart;
  }

  /**
   * Does not refresh the displayed text; call refreshDialog for that.
   */
  public void setConfigMemPart(ConfigMemoryPart part) {
    this.configMemPart = part;
  }

  public void setDevice(HwDevice d) {
    // Throws before any state changes, so a null device leaves the editor as it was.
    checkDevice(d);
    this.useDevice = true;
    this.device = d;
    this.setIcon2(Icons.DEVICE.getIcon());
    resetText();
  }

  /**
   * @param partName
   *          the partName to set
   */
  public void setPartName(String partName) {
    this.partName = partName;
    // Switches to name mode but leaves the device field untouched.
    this.useDevice = false;
    this.setIcon2(Icons.DEVICE.getIcon());
    resetText();
  }
  
  public void refreshDialog() {
    resetText();
  }

  @Override
  protected String getObjectName() {
    // The shown name comes only from the part, so it is empty while no part is set.
    if (configMemPart != null) {
      return configMemPart.getName();
    }

    return "";
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);
  }

  @Override
  protected boolean isBrowseAccepted() {
    ConfigMemPartChooser dlg = null;
    if(this.useDevice){
      // Without a device, the current device from DeviceUtils is used and kept in the field for
      // later browses. If there is still none, browsing returns false without opening a dialog.
      if (device == null)
        device = DeviceUtils.getCurrentDevice();
      
      if (device == null) {
        Window owner = null;
        if (this.ownerDialog != null)
          owner = this.ownerDialog;
        else
          owner = this.ownerFrame;

        return false;
      }
      
      dlg = new ConfigMemPartChooser(project, this.hasDevice, device);
    }else{
      dlg = new ConfigMemPartChooser(project, this.partName);
    }
    
    // A null part is ignored by the chooser.
    dlg.setSelectedPart(this.configMemPart);
    dlg.showCentered();

    if (dlg.isFinished()) {
      // This may be null when the final selection in the chooser was not a part.
      configMemPart = dlg.getSelectedPart();
      this.setIcon2(Icons.MEMORY_DEVICE.getIcon());
    }

    // The return value tells the browse action whether the user accepted the dialog.
    return dlg.isFinished();
  }
  
  private void checkDevice(HwDevice d) {
    if (d == null)
      throw new IllegalArgumentException("A device is needed");
  }

  private void initFromName(String partName, ConfigMemoryPart part) {
    this.useDevice = false;
    this.device = null;
    this.partName = partName;
    this.configMemPart = part;
    refreshDialog();
    getBrowseButton().setMnemonic('P');
  }

  private void initFromDevice(HwDevice d, ConfigMemoryPart part) {
    this.device = d;
    this.configMemPart = part;
    // The null check runs before refreshDialog. setDevice then applies the device icon and resets
    // the text.
    checkDevice(d);
    refreshDialog();
    setDevice(d);
    getBrowseButton().setMnemonic('P');
  }


}
