/*
 * Collects options for reading back a configuration memory: the termination of unused pins, RS
 * pins for BPI parts, an address range (all, or a hex offset and datacount), the output file with
 * its format, and whether to overwrite. The constructor finds the configuration memory object,
 * first from the project and otherwise from the project's device or the default device. It takes
 * the part from that object; configure then derives the RS pins and builds the dialog, and
 * refreshState syncs visibility and enabled states. On submit, the address range and then the
 * output file are checked, and the dialog closes only when both pass. The getters give callers the
 * chosen values as strings.
 */
package ui.dlg.bbr;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

import ui.data.common.filter.StringList;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.data.labtools.cfgmem.ConfigMemoryPart;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.probe.TargetWindowDialog;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.FormattedInputField;
import ui.views.ProjectDesignWindow;

public class ReadbackConfigMemDialog extends TargetWindowDialog {
  
  /**
   * Inset in pixels used on every form panel.
   */
  private static final int PAD = 3;
  
  protected HwDevice device = null;
  protected ConfigMemoryPart configMemPart = null;
  
  protected ProjectDesignWindow project;
  
  private boolean flag;
  private ResourceComboBox stateBox;
  /**
   * Shown as combo items; getPinState lowercases the chosen one, so "Pull-up" becomes "pull-up".
   */
  private static final String[] pullOptions = new String[]{"Pull-none", "Pull-up", "Pull-down"};
  private ResourceComboBox rsPinBox;
  /**
   * Set only for BPI parts and null otherwise; getRsPin and the RS pin combo key off it.
   */
  private StringList rsPins;
  private CheckBox allRangeCheck;
  private FormattedInputField offsetField;
  private FormattedInputField datacountField;
  
  private MaskFormatter offsetFormatter;
  private MaskFormatter datacountFormatter;
  
  private FilePathField filenameField;
  private String filename;
  private JLabel filenameLabel;
  
  private ResourceComboBox formatBox;
  /**
   * Also used, lowercased, as the output file extension, e.g. "MCS" gives ".mcs".
   */
  private static final String[] formatOptions = new String[]{"MCS", "BIN"};
  
  private CheckBox forceOverwriteCheck;
  
  protected ConfigMemory configMemObject = null;
  
  public ReadbackConfigMemDialog(ProjectDesignWindow project) {
    super(project.getWindow(), null, CommandId.READBACK_CONFIG_MEMORY.getDisplayName(true), BaseDialog.OptionType.OK_CANCEL_OPTION);
    this.project = project;
    this.configMemObject = DeviceUtils.getConfigMemory(this.project);

    if (this.configMemObject != null) {
      this.device = configMemObject.getDevice();
    }
    else {
      this.device = DeviceUtils.getDevice(this.project);
      if (this.device == null)
        this.device = DeviceUtils.getDefaultDevice();
      // Here the dialog falls back to the device's own configuration memory.
      this.configMemObject = device.getConfigMemory();
    }

    // configure and the body components read the part, so it must be set before configure runs.
    this.configMemPart = this.configMemObject.getPart();

    this.configure(project, this.device);
    // refreshState dereferences stateBox, allRangeCheck and the address fields, which exist only
    // after configure has built the dialog.
    this.refreshState();
  }
  
  protected void configure(ProjectDesignWindow project, HwDevice device) {
    this.project = project;
    this.device = device != null ? device : DeviceUtils.getDefaultDevice();
    this.setTarget(this.device.getTarget());

    // Only BPI parts list compatible RS pins.
    if (this.configMemPart.isBpi()) {
      this.rsPins = this.configMemPart.getCompatibleRsPins();
    }
    else {
      this.rsPins = null;
    }
    // The preferred width of 550 is scaled for the display.
    ComponentUtils.setPreferredWidth(getContentPane(), ComponentUtils.scaleFloat(550f));
    init();
  }

  @Override
  protected String getTitleText() {
    return "Readback either all or a select range of addresses from the current configuration memory object.";
  }

  /**
   * Each 'H' in a MaskFormatter mask accepts one hex digit, so len 7 gives "HHHHHHH", allowing
   * values up to FFFFFFF. Positions not yet typed show the placeholder '0'.
   */
  private MaskFormatter buildMask(int len) {
    StringBuilder mask = new StringBuilder();
    for(int i=0;i<len;i++){
      mask.insert(0, 'H');
    }
    MaskFormatter maskFormatter = new MaskFormatter();
    try {
      maskFormatter.setMask(mask.toString());
      maskFormatter.setPlaceholderCharacter('0');
    } catch (ParseException e) {
    }
    return maskFormatter;
  }

  private void selectDefaultState() {
    // Pin termination applies only to BPI and SPI parts; for others the combo keeps its selection.
    if ((!configMemPart.isBpi()) && (!configMemPart.isSpi())) {
      return;
    }

    String state = configMemObject.getUnusedPinTermination();
    if (!StringUtils2.isEmpty(state)) {
      char first = state.charAt(0);
      // The stored value is capitalized to match the combo items, e.g. "pull-up" becomes
      // "Pull-up".
      if (Character.isLowerCase(first))
        state = String.valueOf(Character.toUpperCase(first)) + state.substring(1);
      stateBox.setSelectedItem(state);
    }
  }

  @Override
  protected Component createBodyComponent() {
    JPanel mainPanel = createContentPanel();

    FormPanel stateFormPanel = new FormPanel(false, new Insets(PAD, PAD, PAD, PAD));
    int row = 0;
    stateBox = stateFormPanel.addComboBox(0, row++, "State of non-config mem I/O pins: ", Strings2.ReadbackCfgMemDialog_STATE_OF_NON_CONFIG_MEM_IO_PINS, pullOptions, false, false);
    this.selectDefaultState();
    // The state combo and its label stay hidden unless the part is SPI or BPI.
    boolean visible = configMemPart.isSpi() || configMemPart.isBpi();
    stateBox.setVisible(visible);
    stateBox.getLabel().setVisible(visible);

    // The RS pin combo is always created, but it is hidden when there are no RS pins. The casts on
    // the null arguments select which addIteratorComboBox overload is called.
    if ((rsPins == null) || (rsPins.isEmpty())) {
      rsPinBox = stateFormPanel.addIteratorComboBox(0, row++, "RS Pins: ", (Resource2)Strings2.ReadbackCfgMemDialog_RS_PINS, (Iterator)null, false, false);
      rsPinBox.setVisible(false);
      rsPinBox.getLabel().setVisible(false);
    }
    else {
      rsPinBox = stateFormPanel.addIteratorComboBox(0, row++, "RS Pins: ", Strings2.ReadbackCfgMemDialog_RS_PINS, rsPins.iterator(), false, false);
      // The RS pins stored for programming are preselected when present.
      String rsPin = configMemObject.getProgramRsPins();
      if (!StringUtils2.isEmpty(rsPin)) {
        rsPinBox.setSelectedItem(rsPin);
      }
    }

    FormPanel panel = new FormPanel(true, new Insets(PAD, PAD, PAD, PAD));
    panel.addComponent(0, 0, stateFormPanel, false);
    panel.addComponent(0, 1, createAddressPanel(), true);
    panel.addComponent(0, 2, createOutputPanel(), true);
    
    mainPanel.add(panel);
    return mainPanel;
  }

  private JPanel createAddressPanel() {
    FormPanel p = new FormPanel(true, new Insets(PAD, PAD, PAD, PAD));
    p.setBorder(new TitledBorder2("Address"));
    int row = 0;
    String hint = "Choose all range or specify offset and datacount";
    allRangeCheck = p.addCheckBox(0, row, "All", true, Strings2.ReadbackCfgMemDialog_CHOOSE_ALL_RANGE_OR_SPECIFY_OFFSET, true, false);
    // Ticking or unticking "All" enables or disables the offset and datacount fields.
    allRangeCheck.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
    	updateAddressEnabled();
      }});
    p.addEmptyRow(1, row++);
    String hint2 = "Offset";
    offsetField = new FormattedInputField("", Strings2.ReadbackCfgMemDialog_OFFSET);
    // Offset and datacount each take seven hex digits.
    offsetFormatter = buildMask(7);
    offsetFormatter.install(offsetField);
    p.addLabel(0, row, "Offset: ");
    p.addComponent(1, row++, offsetField, false);
    datacountField = new FormattedInputField("", (Resource2)null);
    datacountFormatter = buildMask(7);
    datacountFormatter.install(datacountField);
    p.addLabel(0, row, "Datacount: ");
    p.addComponent(1, row++, datacountField, false);

    return p;
  }

  private JPanel createOutputPanel() {
    FormPanel p = new FormPanel(true, new Insets(PAD, PAD, PAD, PAD));
    int row = 0;
    p.setBorder(new TitledBorder2("Output File"));
    filenameField = new FilePathField(this, "Specify readback output filename", filename, "Filename", true, FileFilters.getReadbackFilter(), Strings2.ReadbackCfgMemDialog_SPECIFY_READBACK_OUTPUT_FILENAME) {
      // appends the selected format's extension when the name has none
      @Override
      protected String appendDefaultExtension(String name) {
        // This applies only when the name has no dot at all. For example, "dump" with BIN selected
        // becomes "dump.bin", while "dump.txt" is left as is; a dot in a directory name also
        // counts.
        if (name != null && name.length() != 0 && name.lastIndexOf('.') < 0) {
          name = name + "." + ReadbackConfigMemDialog.this.formatBox.getSelectedText().toLowerCase();
        }
        return name;
      }
    };
    filenameLabel = p.addLabelFor(0, row, "Filename: ", filenameField.getEditor(), null);
    p.addComponent(1, row++, filenameField, true);
    formatBox = p.addComboBox(0, row++, "File Format: ", Strings2.ReadbackCfgMemDialog_FILE_FORMAT, formatOptions, false, false);
    formatBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
    	String fn = filenameField.getEditor().getText();
    	if(StringUtils2.hasText(fn)){
    	  int index = fn.lastIndexOf('.');
    	  // An existing extension is swapped only when its dot lies after the last separator and
    	  // at index 2 or later. For example, "out/data.mcs" becomes "out/data.bin" when BIN is
    	  // chosen. The endsWith check is case-insensitive, so "DATA.BIN" is kept.
    	  if(index>1 && index>Math.max(fn.lastIndexOf('/'), fn.lastIndexOf('\\'))){
    	    String ext = "."+formatBox.getSelectedText().toLowerCase().trim();
    	    if(!fn.toLowerCase().endsWith(ext)){
    	      fn = fn.substring(0, index)+ext;
    	      filenameField.getEditor().setText(fn);
    	    }
    	  }
    	}
      }});

    forceOverwriteCheck = p.addCheckBox(0, row++, "Force Overwrite", true, Strings2.ReadbackCfgMemDialog_FORCE_OVERWRITE, true, false);
   
    // Set from the check box state here and whenever it changes. cancel and OK reset it to false.
    FileDialogs.setCheckDisabled(forceOverwriteCheck.isSelected());
    // FileDialogs.setCheckDisabled is called on the class itself, so this flag is shared beyond
    // this dialog and has to be reset when the dialog closes.
    forceOverwriteCheck.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        FileDialogs.setCheckDisabled(forceOverwriteCheck.isSelected());
      }});
    
    return p;
  }

  private void refreshState() {
    this.selectDefaultState();
    boolean visible = configMemPart.isSpi() || configMemPart.isBpi();
    stateBox.setVisible(visible);
    stateBox.getLabel().setVisible(visible);
    // Makes the address fields match the initial state of the "All" check.
    updateAddressEnabled();
  }
  
  private void updateAddressEnabled(){
    boolean enabled = !allRangeCheck.isSelected();
    offsetField.setEnabled(enabled);
    datacountField.setEnabled(enabled);
  }
  
  private boolean validateFile(String filename) {
    //filename must be set
    if ((!StringUtils2.hasText(filename))) {
        HOptionPane.showTranslated(this, "Please specify a bin or mcs file name", "Invalid Config Memory Readback File Name", JOptionPane.ERROR_MESSAGE);
        return false;
    }

    try {
      if(checkFileExists(filename))
        return false;
      Path p = Paths.get(filename);
      // Files.isWritable is false for a file that does not exist yet, so in that case
      // FileUtils3.isWritableLocation decides whether the location can be written.
      if(!Files.isWritable(p)){
        if(!FileUtils3.isWritableLocation(filename)){
          HOptionPane.showTranslated(this, "Directory is not writable. Please choose another location.", "Directory Not Writable", JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }
    } catch (Exception e) {
      HOptionPane.showTranslated(this, "Invalid filename. Please choose another filename.", "Invalid Filename", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }
  
  private boolean checkFileExists(String filename){
	// Returns true, which blocks submit, only when overwrite is not forced and the file already
	// exists.
	if(forceOverwriteCheck.isSelected())
	  return false;
	
	File f = new File(filename);
	if(f.exists()){
	  HOptionPane.showTranslated(this, "The readback file exists, please select 'Force Overwrite' or replace a valid filename that no such a file exists", "Readback file exists", JOptionPane.INFORMATION_MESSAGE);
	  return true;
	}
	
	return false;
  }
  
  public String getOutputFilename() {
    return filenameField.getPathOrText(false);
  };
  
  /**
   * @see ui.dlg.base.BaseDialog#cancel()
   */
  @Override
  public void cancel() {
    // Resets the shared FileDialogs flag set from the Force Overwrite box.
    FileDialogs.setCheckDisabled(false);
    super.cancel();
  }
  
  private boolean validateAll(){
    // validateAddressRange returns true when the range is invalid, the opposite sense of
    // validateFile. An address error stops the check before the file is looked at.
    if(validateAddressRange())
        return false;
    return validateFile(getOutputFilename());
  }
  
  private boolean validateAddressRange(){
    // With "All" selected there is nothing to check. Otherwise the range check receives the
    // "0x"-prefixed strings, e.g. "0x0001000".
    if(allRangeCheck.isSelected())
        return false;
    if(configMemObject.isValidReadbackRange(getOffsetAddress(), getDatacount()))
      return false;
    HOptionPane.showTranslated(this, "Please make sure values of offset address and datacount are valid.", "Invalid Readback Address Range", JOptionPane.ERROR_MESSAGE);
    return true;
  }

  /**
   * @see ui.dlg.base.BaseDialog#submit()
   */
  @Override
  public void submit() {
    // The dialog closes only when validation passes; on failure it stays open with the error
    // already shown.
    if(validateAll()) {
      FileDialogs.setCheckDisabled(false);
      super.submit();
    }
  }
  
  public HwDevice getDevice() {
    return device;
  }
  
  public ConfigMemoryPart getConfigMemPart() {
    return configMemPart;
  }

  public String getPinState(){
    // Returns null for parts that are neither BPI nor SPI, or before the combo exists; otherwise
    // the lowercased item, e.g. "pull-down".
    if((!configMemPart.isBpi()) && (!configMemPart.isSpi()) || stateBox == null)
      return null;
    return stateBox.getSelectedText().toLowerCase();
  }
  
  public String getFileFormat(){
    return (String)formatBox.getSelectedItem();
  }
  
  public String getRsPin(){
    // Returns an empty string when the part offers no RS pins.
    if(rsPins != null && !rsPins.isEmpty())
        return (String)rsPinBox.getSelectedItem();
    return "";
  }
  
  public boolean isForceOverwrite(){
    return forceOverwriteCheck.isSelected();
  }

  public boolean isAllRange(){
    return allRangeCheck.isSelected();
  }
  
  public String getOffsetAddress(){
    // Both address getters return "" when "All" is selected. Otherwise they prefix the field text,
    // including any '0' placeholders, with "0x", e.g. "0000100" becomes "0x0000100".
    if(allRangeCheck.isSelected())
        return "";
    return "0x"+offsetField.getText();
  }
  
  public String getDatacount(){
    if(allRangeCheck.isSelected())
        return "";
    return "0x"+datacountField.getText();
  }
}
