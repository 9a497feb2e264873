/*
 * Provides a text field with a browse button that holds one chosen DeviceInfo or Board, shows its
 * name and icon, and opens a DeviceSelectionDialog to change it. Each constructor stores the
 * project and filter and calls initialize, which validates the start object, sets the active
 * device and then the selection. On browse, a frame-owned dialog lets the SelectionAcceptor veto
 * the choice before submit. Once the dialog finishes, the chosen object and the board selection
 * are stored, and getObjectName builds the displayed text from them.
 */
package ui.dlg.devicechooser;

import java.awt.Component;
import java.awt.Dialog;

import ui.data.Board;
import ui.data.BoardConnectionPairVector;
import ui.data.ComponentDisplay;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.k.compat.DeviceSelectionDialog;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.e.icon.Icons;

public class DeviceChooserDialog extends BrowsableTextField {
  /**
   * Meant to hold a DeviceInfo or a Board; setSelectedObject and initialize reject anything else,
   * null included.
   */
  private Object selectedObject;

  /**
   * Named when nothing is selected, and marks a selected device that equals it with an (active)
   * suffix.
   */
  private DeviceInfo activeDevice;

  /**
   * Replaced by the selector panel's board selection after each finished browse.
   */
  private BoardConnectionPairVector selection = new BoardConnectionPairVector();

  /**
   * Consulted only by the frame-owned selection dialog.
   */
  private SelectionAcceptor selectionAcceptor;

  private ArchitectureRef deviceFilter;

  private ProjectManager project;

  private boolean filterFlag;


  public DeviceChooserDialog(ProjectManager project, Component parent, DeviceInfo activeDevice,
                             Resource2 parentResource, ArchitectureRef filter, DeviceInfo selectedObject) {
    super(parent, parentResource, false);

    this.project = project;
    deviceFilter = filter;

    initialize(activeDevice, selectedObject, false);
  }

  public DeviceChooserDialog(ProjectManager project, Dialog parent, DeviceInfo activeDevice,
                             Resource2 parentResource, ArchitectureRef filter, Object selectedObject,
                             boolean filterSameBoardName) {
    super(parent, parentResource, false);

    this.project = project;
    deviceFilter = filter;

    initialize(activeDevice, selectedObject, filterSameBoardName);
  }

  public DeviceChooserDialog(ProjectManager project, Component parent, DeviceInfo activeDevice,
                             Resource2 parentResource, ArchitectureRef filter, Object selectedObject,
                             boolean filterSameBoardName) {
    super(parent, parentResource, false);

    this.project = project;
    deviceFilter = filter;

    initialize(activeDevice, selectedObject, filterSameBoardName);
  }

  public void setBrowseListener(SelectionAcceptor listener) {
    selectionAcceptor = listener;
  }

  public void setDeviceFilter(ArchitectureRef filter) {
    deviceFilter = filter;
  }

  public Object getSelectedObject() {
    return selectedObject;
  }

  public DeviceInfo getSelectedDevice() {
    // Null when the selection is a Board.
    return (selectedObject instanceof DeviceInfo) ? (DeviceInfo) selectedObject : null;
  }

  public void selectDevice(DeviceInfo deviceInfo) {
    setSelectedObject(deviceInfo);
  }

  public void setSelectedObject(Object object) {
    // Throws IllegalArgumentException, before any state changes, for null or for an object that is
    // neither DeviceInfo nor Board.
    checkObject(object);
    selectedObject = object;
    setIcon2((selectedObject instanceof Board) ? Icons.HARDWARE_TARGET.getIcon() : Icons.DEVICE.getIcon());
    resetText();
  }

  public BoardConnectionPairVector getSelection() {
    return selection;
  }

  public void setActiveDevice(DeviceInfo activeDevice) {
    this.activeDevice = activeDevice;
    resetText();
  }

  // Override to present Text as Tool Tip
  @Override
  public void setText(String text) {
    super.setText(text);
    // Each text change also copies the field's text, via toToolTipText, into the tooltip.
    this.getTextField().setToolTipText(StringUtils2.toToolTipText(this.getText()));
  }

  private void onInit() {
  }

  /**
   * Helper method to get the name of the currently selected device
   */
  @Override
  protected String getObjectName() {
    String name;

    if (selectedObject == null) {
      // Falls back to the active device, or null when there is none.
      name = (activeDevice != null) ? ComponentDisplay.getDisplayText(activeDevice) : null;
    } else {
      if (selectedObject instanceof DeviceInfo) {

        name = ComponentDisplay.getDisplayText((DeviceInfo) selectedObject);

      } else {

        name = selectedObject.toString();

        // Any non-device selection is taken as a Board here; with a Board named B1 whose part is
        // P, the text becomes B1 (P), unless the simple view hides that part.
        DeviceInfo device = ((Board) selectedObject).getPart();

        if (device != null && !(ComponentDisplay.isSimpleView() && ComponentDisplay.isHidden(device))) {
          name = name + " (" + device.getName() + ")";
        }

      }
      // Only a DeviceInfo selection equal to the active device gets the suffix; a Board never
      // does.
      if (activeDevice != null && (selectedObject instanceof DeviceInfo) && selectedObject.equals(activeDevice)) {
        name += " (active)";
      }
    }

    return name;
  }

  /**
   * Helper method to browse for a device
   */
  @Override
  protected boolean isBrowseAccepted() {

    // get selection
    DeviceSelectionDialog dlg;

    // ownerFrame and ownerDialog come from the base class; the frame branch is the only one that
    // overrides submit.
    if (ownerFrame != null) {

      dlg = new DeviceSelectionDialog(project, ownerFrame, selectedObject) {
        @Override
        public void submit() {

          if (!(DeviceChooserDialog.this.selectionAcceptor == null)) {
            Object chosen = this.getSelectedDevice();
            // A Board choice reaches the acceptor as null, and so does an old selection that is a
            // Board.
            DeviceInfo newSelection = (chosen instanceof DeviceInfo)
                ? (DeviceInfo) chosen : null;
            if (DeviceChooserDialog.this.selectionAcceptor.accept(newSelection, DeviceChooserDialog.this.getSelectedDevice())) {
            } else {
              // A false answer returns before super.submit, so the choice is not submitted.
              return;
            }
          }

          super.submit();
        }

        @Override
        public final boolean hasBackgroundTask() {
          return false;
        }
      };

    } else {
      dlg = new DeviceSelectionDialog(project, ownerDialog, selectedObject) {
        @Override
        public final boolean hasBackgroundTask() {
          return false;
        }
      };
    }


    // The filter flag and current selection are pushed into the selector panel before the dialog
    // is shown.
    dlg.getSelectorPanel().setFilterFlag(filterFlag);

    dlg.getSelectorPanel().setSelectedPart(selectedObject);
    dlg.showCentered();

    // update current unique selection
    if (dlg.isFinished()) {

      // new selected object
      selectedObject = dlg.getSelectedDevice();
      setIcon2((selectedObject instanceof Board) ? Icons.HARDWARE_TARGET.getIcon() : Icons.DEVICE.getIcon());

      // save multiple selections
      selection = dlg.getSelectorPanel().getBoardSelection();
    }

    dlg.cleanup();

    return dlg.isFinished();
  }

  /**
   * Helper method to check the selected object
   */
  private void checkObject(Object obj) {
    // instanceof is false for null, so a null object also throws.
    if (!(obj instanceof DeviceInfo) && !(obj instanceof Board)) {
      throw new IllegalArgumentException(obj + " must be a DeviceInfo or Board object");
    }
  }

  /**
   * Helper method for the contructor to set the filter flag, check the object and set the active device and update the selected object
   */
  private void initialize(DeviceInfo activeDevice, Object obj, boolean filterFlag) {
    this.filterFlag = filterFlag;

    checkObject(obj);

    // The active device is set before the selected object, so the text reset in setSelectedObject
    // runs with both in place.
    setActiveDevice(activeDevice);
    setSelectedObject(obj);

    onInit();

    getBrowseButton().setMnemonic('P');
  }

  /**
   * Returning false keeps the frame-owned dialog from submitting its choice.
   */
  public interface SelectionAcceptor {
    public boolean accept(DeviceInfo newSelection, DeviceInfo oldSelection);
  }
}
