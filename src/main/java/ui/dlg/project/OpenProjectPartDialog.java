package ui.dlg.project;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.Board;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.catalog.DeviceCatalog;
import ui.data.device.oracle.DeviceConnectorType;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.part;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.MessageDialog;
import ui.dlg.devicechooser.DeviceChooserDialog;
import ui.project.projecti;
import ui.projectbase.projectbasei;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Dialog shown when the part of a project is not available. It lets the user
 * either select another part in the current installation or exit to upgrade
 * the installation.
 * 
 */
public class OpenProjectPartDialog
  extends MessageDialog
{
  /**
   * Holds a DeviceInfo, a Board, or null.
   */
  private Object selectedDevice;
  private String requestedPart;
  private String projectPath;
  private ResourceRadioButton useInstalledPartButton;
  private ResourceRadioButton upgradeInstallationButton;
  private boolean exitRequested = false;
  private DeviceChooserDialog partChooser;

  /**
   * Reads the part from the project file and prepares the dialog
   * if that part is not available.
   * 
   * Use getSelectedDevice to get the selected device or null if none was selected.
   * Use isUpgradeInstallationSelected to determine if the user wants to upgrade.
   * Use isExitRequested to determine if the user does not choose any options.
   * @param parent
   * @param projectPath
   */
  public OpenProjectPartDialog(Component parent, 
      String projectPath)
  {
    super(parent, "Open Project", BaseDialog.OptionType.OK_CANCEL_OPTION);
    this.projectPath = projectPath;
    // data is a handle that extractProjectData fills; the part name is read back from it.
    long data = projectbasei.new_ProjectLiteData();
    projecti.ProjUtils_extractProjectData(this.projectPath, data);
    
    String partName = projectbasei.ProjectLiteData_getPart(data);
    projectbasei.delete_ProjectLiteData(data);
    DeviceInfo part = DeviceCatalog.findPart(partName);
    
    // A part that is found but unavailable counts as missing. requestedPart is non-null only then,
    // and only then is the dialog shown.
    if (part != null && part.isUnavailable()) {
      part = null;
    }
    requestedPart = part == null ? partName : null;
    selectedDevice = null;
    init();
  }
    
  /**
   * Searches the project for its part and prepares the dialog
   * if that part is not available.
   * 
   * Use getSelectedDevice to get the selected device or null if none was selected.
   * Use isUpgradeInstallationSelected to determine if the user wants to upgrade.
   * Use isExitRequested to determine if the user does not choose any options.
   * @param parent
   * @param title
   * @param projectPath
   */
  public OpenProjectPartDialog(Component parent, String title,
  String projectPath)
  {
    super(parent, title, BaseDialog.OptionType.OK_CANCEL_OPTION);
    this.projectPath = projectPath;
    
    // Searches the project for its part instead of extracting project data. The availability rule
    // is the same.
    String partName = projecti.ProjUtils_searchForPart(this.projectPath);
    DeviceInfo part = DeviceCatalog.findPart(partName);
    
    if (part != null && part.isUnavailable()) {
      part = null;
    }
    requestedPart = part == null ? partName : null;
    selectedDevice = null;
    init();
  }
  
  /**
   * Returns false without showing anything when no part is missing, and true whenever the dialog
   * was shown. If OK is pressed with no part chosen, the default part is used. If there is none,
   * the upgrade option is selected instead. Any other close sets exitRequested.
   */
  public boolean showDialogIfNeeded() {
    if (StringUtils2.isNotEmpty(requestedPart)) {
    	showCentered();
    	if (this.isFinished()) {//okayed
    		if (selectedDevice == null && useInstalledPartButton.isSelected()) {
    			DeviceInfo pUserParts = findDefaultPart();
    			if (pUserParts != null) {
    				HOptionPane.showTranslated(this, "Using the default part '" + pUserParts.getName() + "'", "No Part Selected", JOptionPane.ERROR_MESSAGE);
    				selectedDevice = pUserParts;
    				useInstalledPartButton.setSelected(true);
    			} else {
    				HOptionPane.showTranslated(this, "Check your installation for available parts.", "No Part Found", JOptionPane.ERROR_MESSAGE);
    				upgradeInstallationButton.setSelected(true);
    			}
    		}
        } else {
    			exitRequested = true;
        }
    	return true;
    }
    return false;
  }
  /**
   * Returns the selected part or board, or null if none was selected.
   */
  public Object getSelectedDevice() {
    // The casts leave the value unchanged. Any type other than DeviceInfo, Board or null throws.
    if (selectedDevice instanceof DeviceInfo) {
      return (DeviceInfo)selectedDevice;
    } else if (selectedDevice instanceof Board) {
      return (Board)selectedDevice;
    } else if (selectedDevice == null) {
      return selectedDevice;
    }
    
    throw new IllegalStateException("unknown device type");
    
  }
  
  /**
   * To get whether or not the user decides to exit out of the dialog.
   */
  public boolean isExitRequested() {
    return exitRequested;
  }
  
  /**
   * To get whether or not the user decides to upgrade
   * current installation.
   */ 
  public boolean isUpgradeInstallationSelected() {
    return upgradeInstallationButton.isSelected();
  }

  /**
   * Only showing dialog if needed
   */
  @Override
  public final void setVisible(boolean visible) {
    // Throws whenever no part is missing, even for setVisible(false). Callers must go through
    // showDialogIfNeeded. The method is final so subclasses cannot bypass the check.
    if (!StringUtils2.isNotEmpty(requestedPart)) {
    	throw new IllegalStateException("call showDialogIfNeeded instead");
    }
    super.setVisible(visible);
  }
  
  /**
   * Simple dialog.  Nothing long running.
   */
  @Override
  public final boolean hasBackgroundTask()
  {
    return false;
  }

  /**
   * Stores the chosen part and submits the dialog.
   */
  @Override
  public void submit()
  {
    // The chooser may return null; showDialogIfNeeded then falls back to the default part.
    if (useInstalledPartButton.isSelected()) {
      selectedDevice = partChooser.getSelectedObject();
    } else {
      selectedDevice = null;
    }
    super.submit();
    
  }
  
  
  @Override
  protected String getTitleText()
  {
    return "Part '"+requestedPart+"' does not exist. This could be due to the part being obsoleted or the part not being available in the current installation. Please select from the options below.";
  }
  
  @Override
  protected Component createBodyComponent()
  {
    FormPanel fp = new FormPanel();
    int row=0;
    int col=0;
    ButtonGroup bGroup = new ButtonGroup();
    useInstalledPartButton = fp.addRadioButton(row, col,                               
        "Select a new part in the current installation",
        PaResourceKey.UpgradePartDialog_SELECT_NEW_PART_IN_CURRENT_INSTALLATION, bGroup, true, true, false);
    
    fp.addComponentRow(row+1, col,
        Box.createHorizontalStrut(15), false, false);
    String label = "Select a new part in the current installation";
    partChooser = new DeviceChooserDialog(
         null, this, null, PaResourceKey.UpgradePartDialog_SELECT_NEW_PART_IN_CURRENT_INSTALLATION, 
         null, findDefaultPart(), false);
    
    ResourceTextField textField = partChooser.getTextField();
    Dimension dim = textField.getPreferredSize();
    // Widens the part text field by 50 pixels and keeps its height.
    dim.setSize(dim.width + 50, dim.height);
    textField.setPreferredSize(dim);
    
    fp.addComponentRow(row+2, col++,
        partChooser, true, false);
    // The chooser starts disabled. From then on the listener below keeps it enabled exactly when
    // the installed-part button is selected.
    partChooser.setEnabled(false);
    partChooser.getTextField().setEnabled(false);
    
    useInstalledPartButton.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e)
      {
        partChooser.getTextField().setEnabled(useInstalledPartButton.isSelected());
        partChooser.setEnabled(useInstalledPartButton.isSelected());
      }
    });

    // col is 1 here, because it was incremented when the chooser was placed.
    upgradeInstallationButton = fp.addRadioButton(row, col,                               
        "Exit and upgrade current installation to add additional parts",
        PaResourceKey.UpgradePartDialog_EXIT_AND_UPGRADE_CURRENT_INSTALLATION, bGroup, true, false, true);
    
    return(fp);
  }
  
  /**
   * Finds the part to preselect in the part chooser: the closest match to the
   * requested part, else the global default part, else the first available part.
   * @return the part to preselect, or null if none is found
   */
  private DeviceInfo findDefaultPart() {
    // 0 means no part was found. Here part is the imported class, not a DeviceInfo.
    long partId = 0;
    // search for part based on nearest values
    if (StringUtils2.isNotEmpty(requestedPart)) {
    	partId = part.findSingleClosestMatchingPart(requestedPart);
    }
    
    DeviceInfo defaultPart = partId != 0 ? new DeviceInfo(partId) : null;
    if (defaultPart == null) {
      // Fall back to the global default part
      long id = projecti.ProjUtils_getGlobalDefaultPart();
      
      defaultPart = id != 0 ? new DeviceInfo(id) : null;

      if (defaultPart == null) {
        // Otherwise take the first part of the first architecture
        List<ArchitectureRef> archList = DeviceCatalog.getInstance().getArchitectures();
        // Every level is checked for null or empty, so an empty catalog yields null.
        if (archList != null && !archList.isEmpty()) {
          List<DeviceConnectorType> pfepacks = archList.get(0).getConnectorTypes();
          if (pfepacks != null && !pfepacks.isEmpty()) {
            Collection<DeviceInfo> parts = pfepacks.get(0).getParts();
            
            if (parts != null && !parts.isEmpty()) {
              defaultPart = parts.iterator().next();
            }
          }
        }
      }
    }
    
    return defaultPart;
  }
  
}
