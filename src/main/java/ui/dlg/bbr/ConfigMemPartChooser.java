/*
 * Shows a dialog for picking a configuration memory part, either from the parts offered for a
 * hardware device or from those matching a part name. Each constructor records its mode and calls
 * initFromDevice or initFromName. These build the content through layoutContent: an info panel in
 * add mode, a center panel holding the part chooser (and, in add mode, a device selector), and the
 * button panel. A selection listener on the part chooser tracks the last chosen part and enables
 * OK only while a part is selected. Changing the device in the combo re-sources the chooser and
 * reselects the previous part when it still fits.
 */
package ui.dlg.bbr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.cfgmem.ConfigMemoryPart;
import ui.dlg.base.FormPanel;
import ui.dlg.probe.TargetDialog;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

public class ConfigMemPartChooser extends TargetDialog {

  private JPanel devicePanel = null;
  private ResourceComboBox deviceCombo;
  private MemPartChooser partPanel;
  
  private ProjectDesignWindow project;
  private HwDevice device;
  private ConfigMemoryPart selectedPart = null;
  private boolean filterFlag = false, addMode;
  private boolean useDevice = true;
  private String partName;
  
  public ConfigMemPartChooser(ProjectDesignWindow project, boolean filterFlag, HwDevice device) {
    this(project, filterFlag, device, false);
  }
  
  public ConfigMemPartChooser(ProjectDesignWindow project, boolean filterFlag, HwDevice device, boolean addMode) {
    // The device is dereferenced here for its target, so this constructor needs a non-null device.
    super(project.getWindow(), device.getTarget(), "Select Configuration Memory Part");
    this.setPreferredSize(ComponentUtils.scaledDimension(810, 500));
    // Must be set before initFromDevice, because layoutContent reaches getPartPanel, which reads
    // filterFlag when it builds the chooser.
    this.filterFlag = filterFlag;
    initFromDevice(project, device, addMode);
  }
  
  public ConfigMemPartChooser(ProjectDesignWindow project, String partName) {
    this(project, partName, false);
    this.filterFlag = true;
  }
  
  public ConfigMemPartChooser(ProjectDesignWindow project, String partName, boolean addMode) {
    // Name mode has no device, so the dialog gets no target.
    super(project.getWindow(), null, "Select Configuration Memory Part");
    this.useDevice = false;
    this.setPreferredSize(ComponentUtils.scaledDimension(810, 500));
    initFromName(project, partName, addMode);
  }

  protected void initFromName(ProjectDesignWindow project, String partName, boolean addMode) {
    this.project = project;
    this.useDevice = false;
    this.device = null;
    this.partName = partName;
    this.addMode = addMode;

    // updateOkButton goes through getSelectedPart, which dereferences partPanel, so it can only
    // run after layoutContent has created the part panel.
    layoutContent();
    updateOkButton();
  }
  
  protected void initFromDevice(ProjectDesignWindow project, HwDevice dev, boolean addMode) {
    if(addMode)
      this.setTitle("Add Configuration Memory Device");
    this.project = project;
    this.device = dev;
    this.addMode = addMode;
    // Built before layoutContent so that createCenterPanel can place it; it stays null when no
    // devices are found.
    this.devicePanel = createDevicePanel();
    
    layoutContent();
    updateOkButton();
  }

  protected void layoutContent() {
    JPanel content = new JPanel(new BorderLayout());
    if(addMode)
      content.add(createInfoPanel(), BorderLayout.NORTH);
    content.add(createCenterPanel(), BorderLayout.CENTER);
    content.add(buildButtonPanel(), BorderLayout.SOUTH);
    // Replaces the whole content pane, so each call rebuilds every panel.
    setContentPane(content);
  }

  public HwDevice getDevice(){
    return device;
  }

  /**
   * @return the selectedPart
   */
  public ConfigMemoryPart getSelectedPart() {
    // Reads the chooser's current selection rather than the selectedPart field; any selected
    // object that is not a ConfigMemoryPart yields null.
    Object o = this.partPanel.getSelectedObject2();
    if(o instanceof ConfigMemoryPart)
      return (ConfigMemoryPart)o;
    return null;
  }
  
  public void setSelectedPart(ConfigMemoryPart part){
    // A null part is ignored, as is any call made before the part panel exists.
    if((part != null) && (partPanel != null))
      this.partPanel.selectObject(part);
  }
  
  public MemPartChooser getPartPanel() {
    // Created lazily on first use. A chooser supplied earlier through setPartChooser is used in
    // its place.
    if(partPanel == null){
      if(this.useDevice)
        partPanel = new MemPartChooser(this.project, device, this.filterFlag, 10, 10);
      else
        partPanel = new MemPartChooser(this.project, partName);
    }
    return partPanel;
  }

  public void setPartChooser(MemPartChooser pc){
    this.partPanel = pc;
  }

  @Override
  public void cancel() {
    super.cancel();
    // After cancel, getDevice returns null.
    device = null;
    selectedPart = null;
  }
  
  private JPanel createDevicePanel(){
    JPanel p = new JPanel(new BorderLayout());
    Collection<HwDevice> devices = DeviceUtils.getDevices(true);
    // With no devices the method returns null, and createCenterPanel then leaves out the device
    // row.
    if(devices.isEmpty())
      return null;
    FormPanel fp = new FormPanel(true, new Insets(3, 3, 3, 3));
    int row = 0;
    // With two or more devices the user picks one from a combo, falling back to the first entry
    // when no device was given; a single device is shown as a fixed label.
    if(devices.size()>1){
      deviceCombo = new ResourceComboBox(" Device:", DeviceUtils.getDeviceList().iterator(), Strings2.SelectCfgMemPartDialog_DEVICE) {
        @Override
        public Icons getItemDecoration(Object obj) {
          return Icons.DEVICE;
        }};
      if(device == null)
        device = (HwDevice)deviceCombo.getItemAt(0);
      deviceCombo.setSelectedItem(device);
      // Each combo selection is passed to onDeviceChanged, which ignores the device that is
      // already current.
      deviceCombo.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          ResourceComboBox combo = (ResourceComboBox)e.getSource();
          HwDevice d = (HwDevice)combo.getSelectedItem();
          onDeviceChanged(d);
        }});
    }else{
      this.deviceCombo = null;
    }
    final String hint = "Select a Device for Configuration Memory Device Chooser";
    if(this.deviceCombo == null){
      fp.addLabel(0, row, " Device:");
      // With no device given, the label shows the first entry of DeviceUtils.getDeviceList().
      RecordableLabel label = new RecordableLabel(device != null ? device.getName() : DeviceUtils.getDeviceList().get(0).getName(), Icons.DEVICE.getIcon());
      fp.addComponent(1, row++, label, false);
    }else{
      RecordableLabel deviceLabel = fp.addLabel(0, row, " Device:");
      deviceCombo.setLabel(deviceLabel);
      fp.addComponent(1, row++, deviceCombo, false);
    }
    p.add(fp, BorderLayout.WEST);
    return p;
  }
  
  /**
   * createInfoPanel calls this for its text, so a subclass can override it to show a different
   * hint.
   */
  protected Component createHintComponent() {
    HtmlTextPanel panel = new HtmlTextPanel("Choose a configuration memory part.");
    return panel;
  }
  
  protected JPanel createInfoPanel(){
    String iconId = "OptionPane.informationIcon";
    JPanel infoPanel = new JPanel(new BorderLayout());
    infoPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 7, 7));
    
    // The icon comes from the look-and-feel's standard option-pane information icon.
    Icon icon = UIManager.getIcon(iconId);
    JPanel infoIconPanel = new JPanel(new BorderLayout());
    infoIconPanel.add(new RecordableLabel(icon), BorderLayout.NORTH);
    infoPanel.add(infoIconPanel, BorderLayout.WEST);
    
    JPanel infoTextPanel = new JPanel(new BorderLayout());
    infoTextPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 9, 0, 0));
    infoTextPanel.add(createHintComponent());
    infoPanel.add(infoTextPanel, BorderLayout.CENTER);
    return infoPanel;
  }
  
  protected JPanel createCenterPanel() {
    JPanel centerPanel = new JPanel(new BorderLayout(3, 3));
    centerPanel.setBorder(ComponentUtils.createLineBorderTitle(""));
    // The device selector appears only in add mode, and only when createDevicePanel found devices.
    if(addMode && devicePanel != null)
      centerPanel.add(devicePanel, BorderLayout.NORTH);
    centerPanel.add(getPartPanel(), BorderLayout.CENTER);
    // selectedPart keeps the last real part. A selection that is not a part does not clear it, but
    // OK follows the current selection.
    getPartPanel().addSelectionListener(new PropertyChangeListener(){
      @Override
      public void propertyChange(PropertyChangeEvent e) {
        // partPanel is already set at this point, because getPartPanel assigned it just above.
        Object o = partPanel.getSelectedObject2();
        if(o instanceof ConfigMemoryPart){
          selectedPart = (ConfigMemoryPart)o;
        }
        updateOkButton();
      }});
    
    return centerPanel;
  }
  
  private void onDeviceChanged(HwDevice d) {
    // Devices are compared by reference, so picking the current device again does nothing.
    if(d != this.device){
      this.device = d;
      // The chooser switches to the parts of the new device. The earlier part is reselected only
      // when DeviceUtils.isCompatible accepts it for that device.
      partPanel.setPartSource(device);
      if(selectedPart != null){
        if(DeviceUtils.isCompatible(d, selectedPart)){
          partPanel.selectObject(selectedPart);
        }
        updateOkButton();
      }
    }
  }
  
  /**
   * OK is enabled while a part is selected.
   */
  private void updateOkButton() {
    this.okButton.setEnabled(getSelectedPart() != null);
  }
  
}
