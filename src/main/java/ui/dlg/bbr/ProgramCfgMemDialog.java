/*
 * A Swing dialog that gathers the settings for programming the configuration memory attached to a
 * hardware device and then applies them. The settings cover the memory part, the configuration or
 * PRM files, the FSBL or PDI file, the operations, the address range, the RS pins, the bin offset,
 * the pin termination, the eMMC partition and SVF output. loadDevice copies stored values from the
 * device's ConfigMemory into fields and lists, and createBodyComponent builds the widgets from
 * that state. Later changes to the memory part or the device go through refreshForDevice, which
 * shows or hides sections for the new part type. submit checks the inputs in a fixed order, and
 * onApply copies the widget values into a ProgramTask whose execute pushes each setting through
 * HwCommands.
 */
package ui.dlg.bbr;
import ui.utils.timer.ActionTimer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import ui.bdcmd.HwCommands;
import ui.data.common.filter.StringList;
import ui.data.labtools.DeviceIterator;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.data.labtools.cfgmem.ConfigMemoryPart;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FileListDialog;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.probe.TargetWindowDialog;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.timer.ActionTimer;
import ui.utils.check.FileFilters;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.svf.options.TargetViewEntry;
import ui.views.messages.MessageDialogBase;
import ui.views.messages2.MessageSeverity;

/**
 * Fields hold both widget references and values read from the device. Most widget fields stay null
 * until createBodyComponent runs, so any method that reads a widget needs the body to be built
 * first. Add mode shows a device combo and leaves out the checksum and SVF controls. The other
 * modes show a read-only memory device editor.
 */
public class ProgramCfgMemDialog extends TargetWindowDialog {
	
	/**
	 * Number of configuration-file and PRM rows that are built. Rows past
	 * partInfo.getNumConfigurationFiles() are hidden, not removed, so switching parts only changes
	 * their visibility.
	 */
	private static final int MAX_FILE_SLOTS = 3;
	
	// Dialog titles
	private static final String ADD_TITLE = "Add Program Configuration Memory Operation";
	private static final String EDIT_TITLE = "Edit Program Configuration Memory Operation";
	/**
	 * Alignment sizes for the bin offset checks in submit: 0x10000 is 65536 and 0x20000 is 131072.
	 * Dual-parallel parts must use the 128K step and all other parts the 64K step.
	 */
	private static final int BLOCK_64K = 0x10000;
	private static final int BLOCK_128K = 0x20000;
	
	/**
	 * After createBodyComponent this list always holds MAX_FILE_SLOTS fields, whatever the part's
	 * file count.
	 */
	protected ArrayList<FilePathField> fileFields;
	/**
	 * Filled only when the device supports verify checksum and the dialog is not in add mode.
	 * Otherwise it stays empty, which is why every loop over it repeats that same test first.
	 */
	protected ArrayList<FilePathField> prmFileFields;
	protected FilePathField fsblFileField;
	private JLabel fsblLabel;
	protected ConfigMemPartEditor memoryDeviceField;
	
	/**
	 * Reused buffers. loadDevice fills them with stored paths. submit, getConfigFiles and
	 * getPrmFiles clear them and refill them from the fields. A list returned by a getter is this
	 * same object, so the next call changes it.
	 */
	protected ArrayList<String> configFiles;
	protected ArrayList<String> prmFiles;
	protected String fsblFile = "";

	/**
	 * Current device, its memory part and its stored settings. refreshForDevice and the validators
	 * read these, and ProgramTask.execute overwrites selectedPart and partSettings from the
	 * current selection.
	 */
	protected HwDevice selectedPart = null;
	protected ConfigMemoryPart partInfo = null;
	/**
	 * Last part seen by onDocumentChanged. It lets an edit that leaves the part the same skip the
	 * refresh.
	 */
	protected ConfigMemoryPart lastPartInfo = null;
	protected ConfigMemory partSettings = null;
	protected ProjectDesignWindow context;

	private CheckBox blankCheckBox;
	private CheckBox eraseBox;
	private CheckBox programBox;
	private CheckBox verifyBox;
	private CheckBox verifyChecksumBox;

	private ResourceComboBox addressRangeCombo;
	/**
	 * Indexes into the list built by addressRangeOptions, so the order of the two must match.
	 */
	private static final int RANGE_CONFIG_FILE = 0;
	private static final int RANGE_ENTIRE_DEVICE = 1;

	private ResourceComboBox rsPinsCombo;
	/**
	 * Non-null only for BPI parts. Its entries become the RS pins combo items.
	 */
	private StringList rsPinsList;

	private ResourceTextField binOffsetField;
	/**
	 * Mirrors partInfo.isNandOrQspiOrOspi(). It controls whether the bin offset field is shown,
	 * whether submit validates it and whether getBinOffset returns a value.
	 */
	private boolean binOffsetEnabled;
	
	private ArrayList<RecordableLabel> configLabels;
	private ArrayList<RecordableLabel> prmLabels;
	
	private ResourceComboBox nonConfigPinsCombo;
	/**
	 * Display forms of the termination choices. selectNonConfigPinState capitalizes the stored
	 * value to match them, and getNonConfigPinState lowercases the chosen one on the way out.
	 */
	private static final String[] PIN_PULL_OPTIONS = new String[] { "Pull-none", "Pull-up", "Pull-down" };
	
	private ResourceComboBox spareModeCombo;
	private static final String[] OPERATION_MODES = new String[] { "Program Operations Only", "Create SVF Only" };
	
	private FilePathField svfFileField;
	
	/**
	 * Created hidden in loadDevice, shown by showOperationNotice and hidden again by its timer.
	 */
	private TooltipBalloon blankCheckNotice;
	private TooltipBalloon svfChecksumNotice;
	
	/**
	 * Per-device SVF choices kept by the hardware view. It may be null. prepareSvfOptions replaces
	 * it and stores it back.
	 */
	private TargetViewEntry svfOptions;
	private String svfFilePath;
	
	private JLabel svfFileLabel;
	
	private CheckBox createSvfBox;

	/**
	 * Add mode decides the button set, whether a device combo or a memory editor is shown, and
	 * whether the checksum, PRM and SVF controls exist.
	 */
	private boolean isAddMode;
	private boolean isEditMode;
	
	private ResourceComboBox deviceCombo;
	/**
	 * Target whose devices are offered in add mode. It is dereferenced only on add-mode paths, and
	 * the one-argument constructor passes null.
	 */
	private HwTarget partList;
	
	private boolean fsblEnabled;

	private FilePathField pdiFileField;
	private RecordableLabel pdiLabel;
	private boolean pdiEnabled;
	protected String pdiFile = "";
	
	private ResourceComboBox partitionTypeCombo;
	private ResourceComboBox partitionSizeCombo;	
	
	/**
	 * List panel and backing paths used in place of the fixed file rows when the part is eMMC.
	 */
	private FileListDialog filesToLoadPanel;
	private ArrayList<String> filesToLoad;

	/**
	 * Pushes externally supplied values into the built widgets, so the body must exist first. A
	 * null or empty argument leaves that control as it is. Configuration paths are applied only up
	 * to the part's file count and the list length. PRM paths are applied only when the PRM rows
	 * exist.
	 */
	public void applySettings(String device, boolean blankCheck, boolean erase, boolean program, boolean verify,
			boolean verifyChecksum, boolean entireRange, String rsPins, String binOffset, String fsblFile,
			String nonConfigState, String spareMode, String partitionSize, String partitionType,
			ArrayList<String> cfgFiles, ArrayList<String> prmFiles) {

		deviceCombo.setSelectedItem(device);
		
		blankCheckBox.setSelected(blankCheck);
		eraseBox.setSelected(erase);
		programBox.setSelected(program);
		verifyBox.setSelected(verify);
		if (verifyChecksumBox != null)
			verifyChecksumBox.setSelected(verifyChecksum);
		// Maps the boolean onto the two combo indexes, for example true gives RANGE_ENTIRE_DEVICE,
		// which is 1.
		addressRangeCombo.setSelectedIndex(entireRange ? RANGE_ENTIRE_DEVICE : RANGE_CONFIG_FILE);

		if (rsPins != null)
			rsPinsCombo.setSelectedItem(rsPins);

		if (binOffset != null) {
			binOffsetField.setText(binOffset);
		}
		
		if(fsblFile != null && fsblFileField != null) {
			fsblFileField.getEditor().setText(fsblFile);
		}

		if (partitionSize != null && partitionSize.length() > 0)
			partitionSizeCombo.setSelectedItem(partitionSize);

		if (StringUtils2.isNotEmpty(partitionType)) 
			partitionTypeCombo.setSelectedItem(partitionType);

		if (nonConfigState != null && nonConfigPinsCombo != null) {
			// Items are compared in lowercase against the given state, so a lowercase "pull-up"
			// selects the "Pull-up" item.
			for (int i = 0; i < nonConfigPinsCombo.getItemCount(); i++) {
				String itemStr = nonConfigPinsCombo.getItemAt(i).toString();
				if (itemStr.toLowerCase().equals(nonConfigState)) {
					nonConfigPinsCombo.setSelectedIndex(i);
					break;
				}
			}
			nonConfigPinsCombo.setSelectedItem(nonConfigState);
		}

		// With no part known, only the first slot is filled.
		int numConfigFiles = partInfo == null ? 1 : partInfo.getNumConfigurationFiles();
		for (int i = 0; i < numConfigFiles; i++) {
			FilePathField field = fileFields.get(i);

			if (field != null && i < cfgFiles.size()) {
				field.getEditor().setText(cfgFiles.get(i));
			}
		}
		int numPrmFiles = 0;
		// The same condition that decides whether prmFileFields was populated, so the loop below
		// never indexes an empty list.
		if (selectedPart.supportsVerifyChecksum() && !isAddMode)
			numPrmFiles = partInfo == null ? 1 : partInfo.getNumConfigurationFiles();
		for (int i = 0; i < numPrmFiles; i++) {
			FilePathField field = prmFileFields.get(i);

			if (field != null && i < prmFiles.size()) {
				field.getEditor().setText(prmFiles.get(i));
			}
		}
	}
	
	/**
	 * Text of the add-mode device combo, which exists only in add mode.
	 */
	public String getSelectedDeviceName() {
		return deviceCombo.getSelectedText();
	}
	
	/**
	 * Watches the memory device editor's text field. It forwards text edits to onDocumentChanged.
	 * The remaining callbacks have empty bodies.
	 */
	protected class DialogListener implements ItemListener, PropertyChangeListener, ChangeListener, 
	                                        DocumentListener, BrowsableTextField.BrowseListener {

		@Override
		public void itemStateChanged(ItemEvent e) {}

		@Override
		public void propertyChange(PropertyChangeEvent e) {
			
			// Swing fires the "document" property when a text component's Document is replaced.
			// Moving the listener from the old document to the new one keeps later edits reaching
			// onDocumentChanged.
			if (e.getPropertyName().equals("document")) {
				if (e.getSource() instanceof JTextField) {
					Document oldDoc = (Document)e.getOldValue();
					Document newDoc = (Document)e.getNewValue();
					
					if (oldDoc != null)
						oldDoc.removeDocumentListener(this);
					if (newDoc != null)
						newDoc.addDocumentListener(this);
				}
			}
			
		}

		@Override
		public void insertUpdate(DocumentEvent e)  { onDocumentChanged(e); }
		@Override
		public void removeUpdate(DocumentEvent e)  { onDocumentChanged(e); }
		@Override
		public void changedUpdate(DocumentEvent e) {}
		
		/**
		 * Re-reads the part from the editor and refreshes only when it differs from lastPartInfo.
		 * It passes false because the device itself is unchanged, so the checksum and PDI state
		 * are left as they are.
		 */
		protected void onDocumentChanged(DocumentEvent e) {
			
			if ((e.getDocument() == memoryDeviceField.getTextField().getDocument())) {
				partInfo = memoryDeviceField.getConfigMemPart();
				if (!lastPartInfo.equals(partInfo)) {
					lastPartInfo = partInfo;
					refreshForDevice(false);
				}  
			}
			
		}
		
		@Override
		public void stateChanged(ChangeEvent e) {
			
		}
		
		@Override
		public void onBrowseStart(BrowsableTextField sender) {}
		@Override
		public void onBrowseEnd(BrowsableTextField sender) {}
		
	}	

	/**
	 * Delegates to the full constructor in the plain program mode, which already loads the device
	 * and builds the body. The device is then worked out again: a selected config memory's owning
	 * device wins, then the selected device, then the default device. Only the fields change here,
	 * not the widgets.
	 */
	public ProgramCfgMemDialog(ProjectDesignWindow context) {
		this(context, false, false, null);

		selectedPart = DeviceUtils.getSelectedDevice(context);
		if (selectedPart == null || DeviceUtils.getSelectedConfigMemory(context) != null) {
			partSettings = DeviceUtils.getSelectedConfigMemory(context);
			if (partSettings != null) {
				selectedPart = partSettings.getDevice();
			} else {
				selectedPart = DeviceUtils.getDefaultDevice();
			}
		}		
	}
	
	public ProgramCfgMemDialog(ProjectDesignWindow context, boolean isAddMode, boolean isEditMode, HwTarget partList) {
		// The edit title wins over the add title. Add mode gets OK/Cancel only, and the other
		// modes also get an Apply button.
		super(context.getWindow(), null, isEditMode ? EDIT_TITLE : (isAddMode ? ADD_TITLE : CommandId.PROGRAM_CONFIG_MEMORY.getDisplayName(true)), 
				isAddMode ? BaseDialog.OptionType.OK_CANCEL_OPTION : BaseDialog.OptionType.APPLY_OK_CANCEL_OPTION);

		this.context = context;
		this.isAddMode = isAddMode;
		this.isEditMode = isEditMode;
		this.partList = partList;

		// get the current target device:
		HwDevice currentDevice = DeviceUtils.getSelectedDevice(context);
		// A selected config memory takes priority over the plain device selection, through its
		// owning device.
		ConfigMemory currentPartSettings = DeviceUtils.getSelectedConfigMemory(context);
		
		if (currentPartSettings != null) {
			currentDevice = currentPartSettings.getDevice();
		}
		
		// Outside add mode the current device is always loaded, and loadDevice replaces null with
		// the default device. In add mode it is kept only if it has a config memory. Otherwise the
		// first device in partList that has one is chosen, and if none does, currentDevice stays
		// null and loadDevice falls back to the default.
		if ((!isAddMode) || 
		    ((currentDevice != null) && currentDevice.hasConfigMemory() && (currentDevice.getConfigMemory() != null))) {
			loadDevice(context, currentDevice);
		} else {
			// find and choose a compatible device:
			currentDevice = null;
			DeviceIterator it = partList.deviceIterator();
			while (it.hasNext()) {
				HwDevice curDev;
				curDev = it.nextDevice();
				if (curDev.hasConfigMemory() && (curDev.getConfigMemory() != null)) {
					currentDevice = curDev;
					break;
				}
			}
			
			loadDevice(context, currentDevice);
		}
	}

	/**
	 * Entry order must follow RANGE_CONFIG_FILE (0) and RANGE_ENTIRE_DEVICE (1).
	 */
	private Collection<String> addressRangeOptions() {
		
		ArrayList<String> ret = new ArrayList<String>();
		ret.add("Configuration File Only");
		ret.add("Entire Configuration Memory Device");
		return ret;

	}
	
	/**
	 * Resets all device-derived state from the part's ConfigMemory and then calls init(). The
	 * device must have a config memory with a part, because both are dereferenced without checks.
	 * The file lists are recreated on each call.
	 */
	protected void loadDevice(ProjectDesignWindow context, HwDevice part) {
		
		this.context = context;
		
		selectedPart = (part != null) ? part : DeviceUtils.getDefaultDevice();
		setTarget(selectedPart.getTarget());
		partSettings = selectedPart.getConfigMemory();
		partInfo = partSettings.getPart();
		lastPartInfo = partInfo;
		
		// Only BPI parts offer RS pin choices. createBodyComponent hides the combo when this list
		// is null.
		if (partInfo.isBpi()) {
			rsPinsList = partInfo.getCompatibleRsPins();
		} else {
			rsPinsList = null;
		}
		
		fsblEnabled = selectedPart.requiresFsbl();
		fsblFile = partSettings.getProgramStartup();
		
		pdiEnabled = selectedPart.requiresPdi();
		pdiFile = selectedPart.getInitPdiFile();
		
		// Both balloons are created hidden here and are shown only through showOperationNotice.
		svfChecksumNotice = new TooltipBalloon(
			new RecordableLabel("For SVF file generation, 'Verify Checksum' operation " +
				"is not supported"), 
		TooltipBalloon.BalloonPosition.TOP);			
		svfChecksumNotice.hide();
		
		blankCheckNotice = new TooltipBalloon("'Blank Check' operation is not supported " +
			"for the selected device. " +
			"Please check NAND Memory Controller section of " +
			"UG1085 - Zynq UltraScale+ MPSoc Technical Reference Manual for more information",
			TooltipBalloon.BalloonPosition.TOP);
		blankCheckNotice.hide();
		
		int numFiles = partInfo.getNumConfigurationFiles();
		fileFields = new ArrayList<FilePathField>(MAX_FILE_SLOTS);
		configLabels = new ArrayList<RecordableLabel>(MAX_FILE_SLOTS);
		configFiles = new ArrayList<String>(MAX_FILE_SLOTS);
		
		prmFileFields = new ArrayList<FilePathField>(MAX_FILE_SLOTS);
		prmLabels = new ArrayList<RecordableLabel>(MAX_FILE_SLOTS);
		prmFiles = new ArrayList<String>(MAX_FILE_SLOTS);
		
	   	// Bin offset applies only to NAND, QSPI and OSPI parts.
	   	binOffsetEnabled = partInfo.isNandOrQspiOrOspi();
		
	   	refreshDerived();
		
		// A single-file part stores one path through the single-file getters. Multi-file parts
		// store lists. PRM paths are read only when the device supports verify checksum.
		if (numFiles == 1) {
		   	configFiles.add(partSettings.getProgramFile());
			if (selectedPart.supportsVerifyChecksum()) {
				prmFiles.add(partSettings.getProgramPrmFile());
			}
		} else {
		   	for (Object o : partSettings.getProgramFiles().asList()) {
		   		String filePath = (String)o;
		   		configFiles.add(filePath);
		   	}

			if (selectedPart.supportsVerifyChecksum()) {
				for (Object o : partSettings.getProgramPrmFiles().asList()) {
					String filePath = (String)o;
					prmFiles.add(filePath);
				}
			}	
		}
	   	
		// The eMMC file panel starts from the same stored program files. An existing list is
		// cleared first so a reload does not add the paths twice.
		StringList files = partSettings.getProgramFiles();
		if(filesToLoad != null)
			filesToLoad.clear();
		else
			filesToLoad = new ArrayList<String>();
		for (Object o : files.asList()) {
			String file = (String)o;
			filesToLoad.add(file);
		}
		
		// May be null when the view holds no entry for this device. Later code checks for null
		// before using it.
		svfOptions = context.getHardwareView().getView(selectedPart);
		
        init();
		
	}
	
	private void refreshDerived() {
	}
	
	@Override
	protected String getTitleText() {
		return "Select a configuration file and set programming options.";
	}

	/**
	 * Applies only to BPI and SPI parts. The stored value has its first letter upper-cased to
	 * match PIN_PULL_OPTIONS, for example "pull-down" becomes "Pull-down". An empty value leaves
	 * the combo's default.
	 */
	private void selectNonConfigPinState() {
		if (!partInfo.isBpi() && !partInfo.isSpi()) {
			return;
		}
		String pullOption = partSettings.getUnusedPinTermination();
		if (!StringUtils2.isEmpty(pullOption)) {
			char c = pullOption.charAt(0);
			if (Character.isLowerCase(c)) {
				pullOption = String.valueOf(Character.toUpperCase(c)) + pullOption.substring(1);
			}
			nonConfigPinsCombo.setSelectedItem(pullOption);
		}
	}
	
	/**
	 * Builds the form from the state loadDevice prepared. It places the device or memory selector,
	 * the three configuration rows, the eMMC file list, the part options (PRM, bin offset, pin
	 * state, FSBL, PDI), the operation checkboxes and, when allowed, the SVF panel. It then
	 * applies the eMMC partition values and the visibility rules. Many later methods depend on the
	 * widget fields this method creates.
	 */
	@Override
	protected Component createBodyComponent() {		
		boolean isEmmc = partInfo.isEmmc();
		JPanel panel = createContentPanel();
		FormPanel form = new FormPanel(false, new Insets(3, 3, 3, 3));
		
		int row = 0;
		if(isAddMode)
		{
			// Only devices with a config memory are listed. selectedIndex counts listed devices
			// only, so it matches the combo index. For devices A (no memory), B and C with C
			// selected, the index is 1.
			ArrayList<String> devNames = new ArrayList<String>();
			DeviceIterator it = partList.deviceIterator();
			int selectedIndex = -1;
			if (selectedPart != null) {
				int curIndex = 0;
				while (it.hasNext()) {
					HwDevice curDev;
			        curDev = it.nextDevice();
					if (curDev.hasConfigMemory() && (curDev.getConfigMemory() != null)) {
						devNames.add(curDev.getName());
						if (selectedPart.getName().equals(curDev.getName())) {
							selectedIndex = curIndex;
						}
						curIndex++;
					}
				}
			}
						
			deviceCombo = form.addComboBox(0, row++, "Device:", PAResource3.ProgramCfgMemDialog_DEVICE, devNames.iterator(), false, true);
			if (selectedIndex != -1)
				deviceCombo.setSelectedIndex(selectedIndex);
			if (!devNames.isEmpty()) {
				// Picking another device looks it up by name in the same target, reloads its
				// settings and part, and refreshes with deviceChanged true so the checksum and PDI
				// state are recomputed.
				deviceCombo.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						selectedPart = DeviceUtils.findDevice(selectedPart.getTarget(), deviceCombo.getSelectedText());
						partSettings = selectedPart.getConfigMemory();
						partInfo = partSettings.getPart();
						refreshForDevice(true);
					}

				});
			}
		} else {
			// Outside add mode the part is shown in a read-only editor. The listeners keep
			// partInfo in step when its text changes.
			memoryDeviceField = new ConfigMemPartEditor(this, context, PAResource3.ProgramCfgMemDialog_MEMORY_DEVICE, 
					selectedPart, partInfo, false);
			form.addLabelFor(0, row, "Memory Device: ", memoryDeviceField.getTextField(), null).setDisplayedMnemonic('D');
			memoryDeviceField.setEditable(false);		
			attachMemoryDeviceListeners();
			form.addComponent(1, row++, memoryDeviceField, true);
		}
		
		int numFiles = partInfo.getNumConfigurationFiles();
		
		// All three fields are built even when the part uses fewer, so refreshForDevice can reveal
		// them later. A slot with no stored path starts empty. The file filter also accepts PDI
		// files when the device requires one.
		for (int i = 0; i < MAX_FILE_SLOTS; i++) {
			String description = "The contents of the configuration file will be programmed into the " +
				"configuration memory device.";
			String value = "";
			if (configFiles.size() > i) {
				value = configFiles.get(i);
			}			
			
			FilePathField field = new FilePathField(this, 
					"Specify file", value, "Configuration Files",
					false, 
					pdiEnabled ? FileFilters.configWithPdiFiles() : FileFilters.configFiles(),
					PAResource3.ProgramCfgMemDialog_CONTENTS_OF_CONFIGURATION_FILE); 
			field.setNormalizedPath(value);
			fileFields.add(field);
		}
		
		for (int i = 0; i < MAX_FILE_SLOTS; i++) {
			String label = "Configuration file";
			// The first row is labelled "Configuration file:" and later rows are numbered, for
			// example "Configuration file 2:".
			RecordableLabel l =  form.addLabelFor(0, row, 
					(i == 0) ? "Configuration file:" : ("Configuration file " + (i + 1) + ":"), 
							fileFields.get(i).getEditor(), null); 
			configLabels.add(l);
			form.addComponent(1, row++, fileFields.get(i), true);
			// eMMC parts use the file list panel instead, so every row is hidden for them.
			if (isEmmc || i >= numFiles) {
				l.setVisible(false);
				fileFields.get(i).setVisible(false);
			}
		}

		filesToLoadPanel = new FileListDialog(this, "Files to load", 
				"All Files", 
				PAResource3.ProgramCfgMemDialog_FILES_TO_LOAD, null, true);
		if (filesToLoad != null && filesToLoad.size() > 0) {
			filesToLoadPanel.setEntries(filesToLoad);
		}
		filesToLoadPanel.setVisible(isEmmc);

		FormPanel partForm = new FormPanel(false, new Insets(3, 3, 3, 3));
		int partRow = 0;
		// PRM rows exist only under this condition. Rows past the part's file count are built but
		// hidden.
		if (selectedPart.supportsVerifyChecksum() && !isAddMode) {
			for (int i = 0; i < MAX_FILE_SLOTS; i++) {
				String prmValue = "";
				if (prmFiles.size() > i) {
					prmValue = prmFiles.get(i);
				}
				FilePathField field = new FilePathField(this, 
						"Specify PRM file", prmValue, "PRM Files", 
						false, 
						FileFilters.prmFiles(), 
						PAResource3.ProgramCfgMemDialog_SPECIFY_PRM_FILE); 
				field.setNormalizedPath(prmValue);
				prmFileFields.add(field);
				
				String label = "PRM file";
				RecordableLabel l = partForm.addLabelFor(0, partRow, 
							(i == 0) ? "PRM file:" : ("PRM file " + (i + 1) + ":"), 
							prmFileFields.get(i).getEditor(), null);
				prmLabels.add(l);
				l.setDisplayedMnemonic('m');
				partForm.addComponent(1, partRow++, prmFileFields.get(i), true);
				if (i >= numFiles) {
					l.setVisible(false);
					field.setVisible(false);
				}
			}
		}

		// Starts from the stored offset and is shown only for NAND, QSPI and OSPI parts.
		binOffsetField = partForm.addTextField(0, partRow++, "Bin Offset:", partSettings.getProgramOffset(),
			PAResource3.ProgramCfgMemDialog_BIN_OFFSET, true, false);
		binOffsetField.setVisible(binOffsetEnabled);				
			
		nonConfigPinsCombo = partForm.addOptionComboBox(0, partRow++, "State of non-config mem I/O pins: ", 
				PAResource3.ProgramCfgMemDialog_STATE_OF_NON_CONFIG_MEM_IO_PINS, PIN_PULL_OPTIONS, false, false);
		selectNonConfigPinState();
		boolean nonConfigPinsEnabled = partInfo.isSpi() || partInfo.isBpi();
		nonConfigPinsCombo.setVisible(nonConfigPinsEnabled);
		nonConfigPinsCombo.getLabel().setVisible(nonConfigPinsEnabled);
		
		// A null stored startup file becomes "" before it seeds the field.
		if (fsblFile == null)
			fsblFile = "";
		
		fsblFileField = new FilePathField(this, 
								"Specify elf file", fsblFile, "Zynq FSBL Files", 
								false, FileFilters.elfFiles(), 
								PAResource3.ProgramCfgMemDialog_SPECIFY_ELF_FILE);
		fsblLabel = partForm.addLabelFor(0, partRow, "Zynq FSBL: ", fsblFileField.getEditor(), null);
		fsblLabel.setDisplayedMnemonic('Z');
		partForm.addComponent(1, partRow++, fsblFileField, true);
		// Runs after the field and label exist, because updateFsblSection reads and hides both.
		updateFsblSection(fsblEnabled);
		
		pdiFileField = new FilePathField(this, 
				"Specify pdi file", pdiFile, "PDI Files", 
				false, FileFilters.pdiFiles(), 
				PAResource3.ProgramCfgMemDialog_SPECIFY_PDI_FILE);
		pdiLabel = partForm.addLabelFor(0, partRow, "Initialization PDI: ", pdiFileField.getEditor(), null);
		pdiLabel.setDisplayedMnemonic('P');
		partForm.addComponent(1, partRow, pdiFileField, true);
		updatePdiSection(pdiEnabled);
		
		FormPanel opsForm = new FormPanel(true, new Insets(3, 3, 3, 3));
		opsForm.setBorder(new TitledBorder2("Program Operations"));
		int opsRow = 0;
		
		String addrRangeTooltip = "Address range used for Erase, Blank Check, and Verify operations.";
		addressRangeCombo = opsForm.addComboBox(0, opsRow++, "Address Range: ", PAResource3.ProgramCfgMemDialog_ADDRESS_RANGE_USED_FOR_ERASE_BLANK, 
								   addressRangeOptions().iterator(), false, false);
		// The initial address range comes from the stored mode.
		if (partSettings.isEntireDevice()) {
			addressRangeCombo.setSelectedIndex(RANGE_ENTIRE_DEVICE);
		} else {
			addressRangeCombo.setSelectedIndex(RANGE_CONFIG_FILE);
		}			

		// With no RS pin choices the combo is still created, empty and hidden. rsPinsCombo is
		// therefore never null, and refreshForDevice can fill it later for a BPI part.
		if (rsPinsList == null || rsPinsList.isEmpty()) {
			rsPinsCombo = opsForm.addComboBox(0, opsRow++, "RS Pins: ", (Resource2)PAResource3.ProgramCfgMemDialog_RS_PINS, 
					(Iterator<?>)null, false, false);
			rsPinsCombo.setVisible(false);
			rsPinsCombo.getLabel().setVisible(false);
		} else {
			rsPinsCombo = opsForm.addComboBox(0, opsRow++, "RS Pins: ", PAResource3.ProgramCfgMemDialog_RS_PINS, 
									 rsPinsList.iterator(), false, false);
			String rsPins = partSettings.getProgramRsPins();
			if (!StringUtils2.isEmpty(rsPins))
				rsPinsCombo.setSelectedItem(rsPins);				
		}

		// Both partition combos are always created. updatePartitionVisibility shows them only for
		// eMMC parts.
		partitionTypeCombo = opsForm.addComboBox(0, opsRow++, "Partition Type: ", (Resource2)null,
				partSettings.getEmmcPartitionTypeOptions().iterator(), false, false);				
		partitionSizeCombo = opsForm.addComboBox(0, opsRow++, "Partition Size: ", PAResource3.ProgramCfgMemDialog_PARTITION_SIZE,
				partSettings.getEmmcPartitionSizeOptions().iterator(), false, false);
		
		String eraseTooltip = "Erase";
		eraseBox = opsForm.addCheckBox(0, opsRow++, "Erase", partSettings.isEraseEnabled(),
			PAResource3.ProgramCfgMemDialog_ERASE, true, false);
		String blankCheckTooltip = "Blank Check";
		blankCheckBox = opsForm.addCheckBox(0, opsRow++, "Blank Check", partSettings.isBlankCheckEnabled(),
				PAResource3.ProgramCfgMemDialog_BLANK_CHECK, true, false);
		String programTooltip = "Program";
		programBox = opsForm.addCheckBox(0, opsRow++, "Program", partSettings.isCfgEnabled(),
			PAResource3.ProgramCfgMemDialog_PROGRAM, true, false);
		String verifyTooltip = "Verify";
		verifyBox = opsForm.addCheckBox(0, opsRow++, "Verify", partSettings.isVerifyEnabled(),
			PAResource3.ProgramCfgMemDialog_VERIFY, true, false);
        opsForm.addFiller(1, opsRow);
		verifyChecksumBox = opsForm.addCheckBox(0, opsRow, "Verify Checksum", partSettings.isChecksumEnabled(),
			PAResource3.ProgramCfgMemDialog_VERIFY_CHECKSUM, true, false);
		
		// Checksum and SVF-only cannot both be on. When SVF is already checked and checksum gets
		// checked, a prompt appears. An answer of 2 undoes the checksum, and any other answer
		// keeps it and clears and disables SVF. Without a conflict, SVF is enabled only while
		// checksum is off, and turning checksum on shows the SVF balloon.
		verifyChecksumBox.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (createSvfBox != null && createSvfBox.isSelected() 
						&& verifyChecksumBox.isSelected()) {
						if (HOptionPane.showMessage(ProgramCfgMemDialog.this, 
							"Verify checksum operation is not allowed when creating SVF files. " +
							"Click Cancel if you want to create SVF files.", "Conflict Operations",
								2) == 2) {
							verifyChecksumBox.setSelected(false);
						} else {
							createSvfBox.setSelected(false);
							createSvfBox.setEnabled(false);
							updateSvfFileEnabled();
						}
					} else if (createSvfBox != null) {
						createSvfBox.setEnabled(verifyChecksumBox.isSelected() ? false : true);
						if (verifyChecksumBox.isSelected()) {
							showOperationNotice(OperationKind.SVF_ONLY);
						}
					}
				}
			}
		);
		// Visible only where checksum is supported and outside add mode, the same rule used for
		// the PRM rows.
		verifyChecksumBox.setVisible(selectedPart.supportsVerifyChecksum() && !isAddMode);
		
		if (selectedPart.supportsVerifyChecksum() && !isAddMode) {
			String verifyChecksumText = "Verify Checksum";
			
			// Stored SVF-only options force the checksum off and disabled, so the two choices
			// cannot start out in conflict.
			if (svfOptions != null && svfOptions.isCreateSvfSelected())
			{
				verifyChecksumBox.setSelected(false);
				verifyChecksumBox.setEnabled(false);
			} else {
				verifyChecksumBox.setEnabled(true);
			}

			opsForm.addFiller(1, opsRow);
		}
		
		FormPanel flashOpsForm = new FormPanel(false);
		flashOpsForm.addComponent(0, 0, partForm, true);
		flashOpsForm.addComponent(0, 1, opsForm, true);
				
		// The SVF panel is added only here, so createSvfBox, svfFileField and svfFileLabel stay
		// null otherwise. Methods that use them check for null.
		if (selectedPart.supportsSvf() && !isAddMode) {
			flashOpsForm.addComponent(0, 2, createSvfPanel(), true);
		}	
		
		// The selector and file rows go at the top, the eMMC list in the centre and the options
		// and operations at the bottom.
		JPanel configPanel = new JPanel(new BorderLayout());
		configPanel.add(form, BorderLayout.NORTH);
		configPanel.add(filesToLoadPanel, BorderLayout.CENTER);		
		configPanel.add(flashOpsForm, BorderLayout.SOUTH);
	
		panel.add(configPanel);

		if (partInfo.isEmmc()) {

			// Stored partition size is matched to an item ignoring case, so the stored value need
			// not match the item's case exactly.
			String partitionSize = partSettings.getEmmcPartitionSize();
			if (StringUtils2.isNotEmpty(partitionSize)){
				for (Object obj : partitionSizeCombo.getItemsSet()) {
					if (obj instanceof String) {
						String str = (String)obj;
						if (partitionSize.compareToIgnoreCase(str) == 0) {
							partitionSizeCombo.setSelectedItem(obj);
							break;
						}					
					}
				}
			}
			
			String partitionType = partSettings.getEmmcPartitionType();
			if (StringUtils2.isNotEmpty(partitionType))
				partitionTypeCombo.setSelectedItem(partitionType);
		}
		
		updatePartitionVisibility();
		updateBlankCheckState();
		return panel;
	}
	
	/**
	 * Starts a timer whose action hides both balloons and then stops the timer. The balloon to
	 * show is chosen inside invokeLater, so it runs after the events already queued on the Swing
	 * thread. A BLANK_CHECK request shows only the blank-check balloon.
	 */
	private void showOperationNotice(OperationKind op) {
		new ActionTimer(3000, true, false, "timer") {
			@Override
			public void timerActionPerformed() {
				if (svfChecksumNotice != null) {
					svfChecksumNotice.hide();
				}

				if (blankCheckNotice != null) {
					blankCheckNotice.hide();
				}
				stop();
			}
		};
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				// For the device family tested here with a BLANK_CHECK request, the blank-check
				// balloon is shown. Otherwise, a device without checksum support shows nothing.
				if (selectedPart.isZynqUltraScalePlus() &&
					op == OperationKind.BLANK_CHECK) {
					svfChecksumNotice.setPosition(TooltipBalloon.BalloonPosition.TOP);
					blankCheckNotice.showRelativeTo(blankCheckBox);
				} else if (!selectedPart.supportsVerifyChecksum()) {
					return;
				}
				svfChecksumNotice.setPosition(TooltipBalloon.BalloonPosition.TOP);
				if (op == OperationKind.CHECKSUM) {
					svfChecksumNotice.showRelativeTo(verifyChecksumBox);
				}
				else if (op == OperationKind.SVF_ONLY) {
					svfChecksumNotice.showRelativeTo(createSvfBox);
				}			
			}
		});
	}

	/**
	 * When the section is shown and the field is empty, it is refilled from the stored startup
	 * file, so text the user typed is never overwritten. The label and field are then shown or
	 * hidden together.
	 */
	private void updateFsblSection(boolean show) {
		if (show) {
			if (StringUtils2.isEmpty(fsblFileField.getResolvedText())) {
				fsblFile = partSettings.getProgramStartup();
				if (fsblFile == null) {
					fsblFile = "";
				}
				fsblFileField.getEditor().setText(fsblFile);
			}
		}
		fsblLabel.setVisible(show);		
		fsblFileField.setVisible(show);
	}

	/**
	 * Same rule as updateFsblSection, using the device's initialization PDI file.
	 */
	private void updatePdiSection(boolean show) {
		if (show) {
			if (StringUtils2.isEmpty(pdiFileField.getResolvedText())) {
				pdiFile = selectedPart.getInitPdiFile();
				if (pdiFile == null) {
					pdiFile = "";
				}
				pdiFileField.getEditor().setText(pdiFile);
			}
		}
		pdiLabel.setVisible(show);		
		pdiFileField.setVisible(show);
	}	

	/**
	 * Builds the SVF checkbox and file row and seeds them from svfOptions when present. The
	 * checkbox listener applies the same checksum conflict rule as the checksum listener,
	 * mirrored. An answer of 2 undoes SVF, and any other answer clears and disables checksum.
	 */
	private JPanel createSvfPanel() {
		FormPanel form = new FormPanel(true, new Insets(3, 3, 3 ,3));
		int svfRow = 0;
		form.setBorder(new TitledBorder2("SVF Options"));
		createSvfBox = form.addCheckBox(0, svfRow++, "Create SVF Only (no program operations)", false,
			PAResource3.ProgramCfgMemDialog_CREATE_SVF_ONLY, true, false);
				
		svfFileField = new FilePathField(this, "Specific svf file", svfFilePath, "SVF File", 
				true,
				FileFilters.svfFiles(), 
				PAResource3.ProgramCfgMemDialog_SPECIFIC_SVF_FILE);
		svfFileLabel = form.addLabelFor(0, svfRow, "SVF File: ", svfFileField.getEditor(), null);		
		form.addComponent(1, svfRow++, svfFileField, true);
		
		// This global switch stays off while the dialog is open. It is turned back on in cancel()
		// and when the dialog is submitted.
		FileDialogs.setCheckDisabled(true);

		if (svfOptions != null) {
			createSvfBox.setSelected(svfOptions.isCreateSvfSelected());
			svfFileField.getEditor().setText(svfOptions.getSvfFilePath());
		} 
		updateSvfFileEnabled();
		
		createSvfBox.addActionListener(new ActionListener(){
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				if (selectedPart.supportsVerifyChecksum()) {
					if (createSvfBox.isSelected() && verifyChecksumBox.isSelected()) {
						int answer = HOptionPane.showMessage(ProgramCfgMemDialog.this, "Verify checksum operation " +
						"is not allowed when creating SVF files. Click Cancel if you want to have verify checksum operation.",
						"No Verify Checksum Operation", 2);
						if (answer == 2) {
							createSvfBox.setSelected(false);
						} else {
							verifyChecksumBox.setSelected(false);
							verifyChecksumBox.setEnabled(false);
						}
					} else {
						verifyChecksumBox.setEnabled(!createSvfBox.isSelected());
					}
					// The balloon is anchored next to the checksum box to say that checksum is
					// unavailable with SVF.
					if(createSvfBox.isSelected())
						showOperationNotice(OperationKind.CHECKSUM);
				}
				
				// Runs on every toggle, even for devices without checksum support, so the file row
				// always follows the checkbox.
				updateSvfFileEnabled();
			}
		});
		
		return form;
	}

	/**
	 * The SVF file row is editable only while "Create SVF Only" is checked.
	 */
	private void updateSvfFileEnabled() {
		boolean en = createSvfBox.isSelected();
		svfFileField.setEnabled(en);
		svfFileLabel.setEnabled(en);
	}
	
	/**
	 * eMMC parts use partition size and type instead of an address range. Every other part shows
	 * the reverse.
	 */
	private void updatePartitionVisibility() {
		boolean isEmmc = partInfo.isEmmc();
		addressRangeCombo.setVisible(!isEmmc);
		addressRangeCombo.getLabel().setVisible(!isEmmc);

		partitionSizeCombo.setVisible(isEmmc);
		partitionSizeCombo.getLabel().setVisible(isEmmc);				

		partitionTypeCombo.setVisible(isEmmc);
		partitionTypeCombo.getLabel().setVisible(isEmmc);				
	}
	public String getPartitionSize() {
		return partitionSizeCombo.getSelectedText();
	}
	public String getPartitionType() {
		return partitionTypeCombo.getSelectedText();
	}
	
	/**
	 * One listener does three jobs: following Document swaps, reacting to text edits and receiving
	 * the editor's browse callbacks.
	 */
	private void attachMemoryDeviceListeners() {
		DialogListener listener = new DialogListener();
		memoryDeviceField.getTextField().addPropertyChangeListener(listener);
		memoryDeviceField.getTextField().getDocument().addDocumentListener(listener);
		memoryDeviceField.setBrowseListener(listener);
	}
	
	/**
	 * Re-applies every part-dependent visibility rule. deviceChanged is true when the device combo
	 * picks another device and false when only the memory part changed. The PDI flag and checksum
	 * state are recomputed only in the first case, while the FSBL flag is recomputed every time.
	 */
	private void refreshForDevice(boolean deviceChanged) {
		updatePartitionVisibility();
		if (selectedPart != null) {
			if (deviceChanged) {
				pdiEnabled = selectedPart.requiresPdi();
				if (verifyChecksumBox != null)
					verifyChecksumBox.setVisible(selectedPart.supportsVerifyChecksum() && !isAddMode);
				if (selectedPart.supportsVerifyChecksum() && !isAddMode) {
					if (svfOptions != null && svfOptions.isCreateSvfSelected())
					{
						verifyChecksumBox.setSelected(false);
						verifyChecksumBox.setEnabled(false);
					} else {
						verifyChecksumBox.setEnabled(true);
					}
				}
			}
		}
		int numFiles = partInfo.getNumConfigurationFiles();

		// eMMC hides every configuration row and shows the file list. Other parts show exactly the
		// first numFiles rows, plus the matching PRM rows when those exist.
		if (partInfo.isEmmc()) {
			for (int i = 0; i < MAX_FILE_SLOTS; i++) {
				configLabels.get(i).setVisible(false);
				fileFields.get(i).setVisible(false);
			}			

			filesToLoadPanel.setVisible(true);
		} else {
			filesToLoadPanel.setVisible(false);
			for (int i = 0; i < MAX_FILE_SLOTS; i++) {
				configLabels.get(i).setVisible((i < numFiles));
				fileFields.get(i).setVisible((i < numFiles));
				if (selectedPart.supportsVerifyChecksum() && !isAddMode) {
					prmLabels.get(i).setVisible((i < numFiles));
					prmFileFields.get(i).setVisible((i < numFiles));
				}
			}
		}

		fsblEnabled = selectedPart.requiresFsbl();
		updateFsblSection(fsblEnabled);		
		updatePdiSection(pdiEnabled);
		// The address range is re-read from the stored settings, which replaces the user's current
		// choice.
		if (partSettings.isEntireDevice()) {
			addressRangeCombo.setSelectedIndex(RANGE_ENTIRE_DEVICE);
		} else {
			addressRangeCombo.setSelectedIndex(RANGE_CONFIG_FILE);
		}
		
		binOffsetField.setVisible(binOffsetEnabled = partInfo.isNandOrQspiOrOspi());
		selectNonConfigPinState();
		boolean nonConfigPinsEnabled = partInfo.isSpi() || partInfo.isBpi();
		nonConfigPinsCombo.setVisible(nonConfigPinsEnabled);
		nonConfigPinsCombo.getLabel().setVisible(nonConfigPinsEnabled);
		
		// The RS pin items are rebuilt from the new part's list and the stored value is
		// reselected. Non-BPI parts leave the combo empty and hidden.
		if (partInfo.isBpi()) {
			rsPinsList = partInfo.getCompatibleRsPins();
			rsPinsCombo.removeAllItems();
			for (Object item : rsPinsList.asList()) {
				rsPinsCombo.addItem((String)item);
			}
			rsPinsCombo.setVisible(true);
			rsPinsCombo.getLabel().setVisible(true);
			String rsPins = partSettings.getProgramRsPins();
			if (!StringUtils2.isEmpty(rsPins)) {
				rsPinsCombo.setSelectedItem(rsPins);
			}
		} else {
			rsPinsList = null;
			rsPinsCombo.removeAllItems();
			rsPinsCombo.setVisible(false);
			rsPinsCombo.getLabel().setVisible(false);
		}
		binOffsetField.setVisible(
			binOffsetEnabled = partInfo.isNandOrQspiOrOspi());
		
		updateBlankCheckState();
		
		refreshDerived();
	}	
	
	/**
	 * Shows one error and returns false for an empty name, a missing path or a directory. kind is
	 * inserted into the messages, so "configuration" gives the title "Invalid configuration File
	 * Name".
	 */
	private boolean validateFileName(String fileName, String kind) {
		boolean valid = true;
		if (!StringUtils2.isNotEmpty(fileName)) {
			HOptionPane.showTranslated(this, "Please specify a " + kind + " file name", "Invalid " + kind + " File Name", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		File file = new File(fileName);
		if (!file.exists()) {
			valid = false;
			HOptionPane.showTranslated(this, "The file '" + fileName + "' does not exist.\nPlease specify a valid " + kind + " file name.",
					"Invalid " + kind + " File Name", 0);
		} else if (file.isDirectory()) {
			valid = false;
			HOptionPane.showTranslated(this, "You must choose a file, not a directory", "Invalid " + kind + " File Name", JOptionPane.ERROR_MESSAGE);
		}
		return valid;
	}
	
	/**
	 * True when the chosen operations need no configuration file content. Program or verify always
	 * need files. Checksum alone, outside add mode with support, needs none. Otherwise blank check
	 * or erase skip the checks only over the entire device. For example, entire device with erase
	 * only gives true, while config-file range with erase only gives false.
	 */
	public boolean skipsFileChecks() {
		boolean entireDevice = isEntireDeviceRange();
		// No operation selected and config-file range: files are skipped only if checksum is
		// supported and selected.
		if (!entireDevice && !programBox.isSelected() && !verifyBox.isSelected() && !blankCheckBox.isSelected()
				&& !eraseBox.isSelected()) {
			return selectedPart.supportsVerifyChecksum() && verifyChecksumBox.isSelected();
		}
		if (programBox.isSelected()) {
			return false;
		}
		if (verifyBox.isSelected()) {
			return false;
		}
		if (!isAddMode && selectedPart.supportsVerifyChecksum() && verifyChecksumBox.isSelected()) {
			return true;
		}
		return entireDevice && (blankCheckBox.isSelected() || eraseBox.isSelected());
	}
	
	/**
	 * && binds tighter than ||. The checksum counts only outside add mode with support, and
	 * SVF-only counts on its own even with no program operation.
	 */
	public boolean hasSelectedOperation() {
		return programBox.isSelected() || blankCheckBox.isSelected() || eraseBox.isSelected() || verifyBox.isSelected()
				|| !isAddMode && selectedPart.supportsVerifyChecksum() && verifyChecksumBox != null && verifyChecksumBox.isSelected()
				|| createSvfBox != null && createSvfBox.isSelected();
	}

	/**
	 * Builds a ProgramTask from the current widget values, not from the lists submit filled, and
	 * runs it in a ProgressDialog. SVF options are stored first when SVF is offered.
	 */
	@Override
	protected void onApply() {
		if (!isAddMode && selectedPart.supportsSvf()) {
			prepareSvfOptions();
		}
		
		ProgramTask task;
		if(partInfo == null)
		{
			task = new ProgramTask(partInfo, 
					isBlankCheckSelected(),
					isEraseSelected(),
					isProgramSelected(),
					isVerifySelected(),
					isVerifyChecksumSelected(),
					isEntireDeviceRange(),
					getConfigFiles(),
					getPrmFiles());
		}
		else
		{
			// For eMMC parts the panel's items serve as the configuration files, and filesToLoad
			// is updated to them at the same moment.
			task = new ProgramTask(partInfo, 
					isBlankCheckSelected(),
					isEraseSelected(),
					isProgramSelected(),
					isVerifySelected(),
					isVerifyChecksumSelected(),
					isEntireDeviceRange(),
					partInfo.isEmmc() ? (filesToLoad = filesToLoadPanel.getItems()) : getConfigFiles(),
					getPrmFiles());		}
		
		task.setOptions(
			getRsPinsValue(), getBinOffset(), 
			getFsblFile(), getNonConfigPinState());

		if (selectedPart.requiresPdi()) {
			task.setPdiFile(getPdiFile());
		}
		// Partition values are passed lowercased.
		if (partInfo != null && partInfo.isEmmc())
			task.setPartitionInfo(null, getPartitionSize().toLowerCase(), getPartitionType().toLowerCase());
		
		new ProgressDialog(this, task).start();	
	}
	
	/**
	 * Always builds a new entry. The create flag is set only when the box is checked, and the path
	 * only when it is non-empty. The entry is stored under selectedPart, where loadDevice reads it
	 * back through getView.
	 */
	private void prepareSvfOptions() {
		svfOptions = new TargetViewEntry();
		
		if (createSvfBox != null && createSvfBox.isSelected()) {
			svfOptions.setCreateSvf(true);
		}
		String svfFileName = (svfFileField != null) ? 
			svfFileField.getPathOrText(false)
			: null;
		if (StringUtils2.isNotEmpty(svfFileName)) {
			svfOptions.setSvfFilePath(svfFileName);
		}
		
		context.getHardwareView().putView(selectedPart, svfOptions);
	}		
	
	/**
	 * A checked but disabled box counts as not selected.
	 */
	public boolean isCreateSvfSelected() {
		return createSvfBox != null && createSvfBox.isEnabled() && createSvfBox.isSelected();
	}
	
	public String getSvfFilePath() {
		return svfFileField.getPathOrText(false);
	}
	
	/**
	 * Restores the global file-check switch that createSvfPanel turned off, before the dialog
	 * closes.
	 */
	@Override
	public void cancel() {
		FileDialogs.setCheckDisabled(false);
		super.cancel();
	}
	
	/**
	 * Scans the first numFiles entries of prmFiles, which submit rebuilds just before calling
	 * this, and returns true at the first empty path.
	 */
	private boolean hasMissingPrmFiles() {
		if (!selectedPart.supportsVerifyChecksum() && isAddMode) {
			return false;
		}
		
		int numFiles = partInfo.getNumConfigurationFiles();
		for (int i = 0; i < numFiles; i++) {
			String filePath = prmFiles.get(i);
			if (!StringUtils2.isNotEmpty(filePath)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Runs the checks in a fixed order, and the first failure shows a message and returns with the
	 * dialog still open. The order is: operation, required FSBL and PDI, file collection, the SVF
	 * and checksum conflict, PRM files, the add-mode device rule, file and bin offset checks, and
	 * the NAND FSBL rule. The dialog is then submitted through either the SVF path or the erase
	 * confirmation.
	 */
	@Override
	public void submit() {
		if (!hasSelectedOperation()) {
			String message = "Please select an operation.";
			String title = "Operation needed";
			HOptionPane.showTranslated(this, message, title, JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// getFsblFile and getPdiFile return null when their section is disabled, and isEmpty then
		// reports the file as missing.
		if (selectedPart.requiresFsbl() && StringUtils2.isEmpty(getFsblFile())) {
			String message = "A valid FSBL file is required for flash operation for this device.";
			String title = "Zynq FSBL file needed";
			HOptionPane.showTranslated(this, message, title, JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (selectedPart.requiresPdi() && StringUtils2.isEmpty(getPdiFile())) {
			String message = "A valid PDI file is required for flash operation for this device.";
			String title = "PDI file needed";
			HOptionPane.showTranslated(this, message, title, JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		int numFiles = partInfo.getNumConfigurationFiles();

		boolean isEmmc = partInfo.isEmmc();
		if (isEmmc) {
			filesToLoad = filesToLoadPanel.getItems();
		}
		
		// Both lists are rebuilt from the fields, with the count capped at the number of fields.
		// Unlike getConfigFiles, empty paths are kept, so validateFileName reports each empty slot
		// and configFiles has exactly numFiles entries for non-eMMC parts.
		configFiles.clear();
		prmFiles.clear();
		numFiles = Math.min(numFiles, fileFields.size());
		for (int i = 0; i < numFiles; i++) {
			if (!isEmmc)
				configFiles.add(fileFields.get(i).getResolvedText());
			if (selectedPart.supportsVerifyChecksum() && !isAddMode) {
				prmFiles.add(prmFileFields.get(i).getResolvedText());
			}
		}
		
		// Paths are captured only for enabled sections, and a disabled section stores "".
		if (fsblFileField != null && fsblEnabled) {
			fsblFile = fsblFileField.getResolvedText();
		} else {
			fsblFile = "";
		}
		
		if (pdiEnabled && pdiFileField != null) {
			pdiFile = pdiFileField.getResolvedText();
		} else {
			pdiFile = "";
		}
		
		if (createSvfBox != null && createSvfBox.isSelected() && selectedPart.supportsVerifyChecksum() 
				&& !isAddMode && verifyChecksumBox != null 
				&& verifyChecksumBox.isSelected()) {
			String message = "Verify checksum operation is not allowed when creating SVF files.";
			String title = "Conflict Operations";
			HOptionPane.showTranslated(this, message, title, JOptionPane.WARNING_MESSAGE);
			return;
		}

		if (selectedPart != null && selectedPart.supportsVerifyChecksum() && !isAddMode && verifyChecksumBox != null 
				&& verifyChecksumBox.isSelected()) {
			if (hasMissingPrmFiles()) {
				String message = "Verify checksum operation requires the PRM file(s).";
				String title = "Missing PRM file";
				HOptionPane.showTranslated(this, message, title, JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		// In add mode a device without checksum support is refused here, before any file checks.
		if (selectedPart != null && !selectedPart.supportsVerifyChecksum() && isAddMode) {
			String message = "Flash programming using SVF is not supported for " +
				"Zynq or Versal devices";
			String title = "Invalid SVF Operation";
			HOptionPane.showTranslated(this, message, title, JOptionPane.WARNING_MESSAGE);
			return;			
		}
		
		boolean skipFileChecks = skipsFileChecks();
		if (!skipFileChecks) {
			// eMMC needs at least one listed file. Other parts need every configuration path to
			// name an existing, non-directory file.
			if (isEmmc) {
				if (filesToLoad == null || filesToLoad.size() < 1) {
					String msg = "Please specify at least one file to load.";
					String title = "Files to Load";
					HOptionPane.showTranslated(this, msg, title, JOptionPane.ERROR_MESSAGE);
					return;
				}
			} else {
				for (int i = 0; i < numFiles; i++) {
					String filePath = configFiles.get(i);
					if (!validateFileName(filePath, "configuration")) {
						return;
					}
				}
			}
			// Bin offset checks run in this order: empty, unparsable, outside the part's size, and
			// then alignment. For example 0x30000 (196608) is 3 × 65536, so it passes the 64K
			// check, but it is rejected for a dual-parallel part because it is not a multiple of
			// 131072. A 128K multiple is always a 64K multiple too.
			if (binOffsetEnabled) {
				int binOffset = parseBinOffset();
				if (StringUtils2.isEmpty(binOffsetField.getText())) {
					String msg = "Please enter Bin Offset in decimal or hexadecimal. A prefix, " +
								"\"0x\" is needed for hexadecimal value.";
					String title = "Bin Offset Input Needed";
					HOptionPane.showTranslated(this, msg, title, JOptionPane.ERROR_MESSAGE);
					return;
				} else if (binOffset == -1) {
					String msg = "";
					if (binOffsetField.getText().startsWith("0x")
							|| binOffsetField.getText().startsWith("0X")) {
						msg = "Value of Bin Offset, " + binOffsetField.getText()
							+ " is not a valid hexadecimal number.";
					} else {
						msg = "Value of Bin Offset, " + binOffsetField.getText()
							+ " is not a valid decimal number.";  
					}
					String title = "Invalid Bin Offset Value";
					HOptionPane.showTranslated(this, msg, title, JOptionPane.ERROR_MESSAGE);
					return;
				} else if (isBinOffsetOutOfRange()) {
					String msg = "Max memory size of part" + partInfo.getName()
							+ " is " + partInfo.getSizeInBytes()+".  "
							+ "Value of Bin Offset, " + binOffsetField.getText()
							+ " is out of memory address range.";  
					String title = "Invalid Bin Offset Value";
					HOptionPane.showTranslated(this, msg, title, JOptionPane.ERROR_MESSAGE);
					return;
				} else if (partInfo.isDualParallel() && !isMultipleOf128K(binOffset)) {
					String msg = "Value of Bin Offset, " + binOffsetField.getText()
							+ " is not a multiple of 128K (" + BLOCK_128K + ", or 0x20000).";  
					String title = "Invalid Bin Offset Value";
					HOptionPane.showTranslated(this, msg, title, JOptionPane.ERROR_MESSAGE);
					return;
				} else if (!isMultipleOf64K(binOffset)) {
					String msg = "Value of Bin Offset, " + binOffsetField.getText()
							+ " is not a multiple of 64K (" + BLOCK_64K + ", or 0x10000).";  
					String title = "Invalid Bin Offset Value";
					HOptionPane.showTranslated(this, msg, title, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		// Runs even when file checks are skipped. A NAND part needs a non-empty FSBL path that
		// partSettings.isValidFsblFile accepts.
		if (fsblFileField != null && partInfo.isNand()) {
			boolean fsblOkay = StringUtils2.isNotEmpty(fsblFile);
			String text = "A valid FSBL file is required for any program operation for a NAND memory device.";
			String title = "Invalid FSBL File";
			
			if (fsblOkay) {
				fsblOkay = partSettings.isValidFsblFile(fsblFile);
			}
			if (!fsblOkay) {
				HOptionPane.showTranslated(this, text, title, JOptionPane.ERROR_MESSAGE);
				return;
			}
		}		
		
		// SVF-only path: it returns without a message when the field gives no file name. Otherwise
		// it stores the SVF options, restores the global check switch and submits, and it never
		// reaches the erase confirmation.
		if (!isAddMode && selectedPart != null && selectedPart.supportsSvf() && createSvfBox != null 
				&& createSvfBox.isSelected()) {
			String svfFileName = (svfFileField != null) ? svfFileField.getFileName() : null;
			if (svfFileName == null) {
				return;			
			}
			prepareSvfOptions();
			FileDialogs.setCheckDisabled(false);
			super.submit();
		} else {
			// Programming without erase needs confirmation through a preference-backed dialog, and
			// when isFinished() is false the submit stops.
			if (((!eraseBox.isSelected()) && programBox.isSelected())) {
				String message = "You have selected to program the configuration memory without the erase option "
					+ "enabled. It is highly recommended to erase the configuration memory device prior "
					+ "to programming. \nDo you want to continue with the programming operation without erasing "
					+ "it first?\n";
				String messageforWindowsPreference = "You have selected to program the configuration memory without "
					+ "the erase option enabled. It is highly recommended to erase the configuration memory device "
					+ "prior to programming. Do you want to continue with the programming operation without erasing "
					+ "it first?";
				PreferenceConfirmDialog rw = new PreferenceConfirmDialog(this, 2,
					message, "PROG_CFGMEM_NO_ERASE", "Program without Erase", false, PAResource3.ProgramCfgMemDialog_YOU_HAVE_SELECTED_TO_PROGRAM_CONFIGURATION);
				rw.showCentered();
				if (rw.isFinished() == false) {
					return;
				}
			}
			// The last gate before submitting. Either the file checks were skipped, or every
			// non-eMMC slot produced a path, or eMMC has at least one file. Otherwise nothing
			// happens.
			if (skipFileChecks || ((!isEmmc) && configFiles.size() == numFiles)
					|| (isEmmc && (filesToLoad != null && filesToLoad.size() > 0))) {
				FileDialogs.setCheckDisabled(false);
				super.submit();
			}
		}
	}	
	
	/*
	 * Accessors
	 */
	public HwDevice getSelectedPart() { return selectedPart; }
	public ConfigMemoryPart getPartInfo() { return partInfo; }
	
	/**
	 * Re-reads the visible slots and drops empty paths, so the result can be shorter than the
	 * part's file count. With no part, one slot is read. The returned list is the shared
	 * configFiles buffer.
	 */
	public ArrayList<String> getConfigFiles() {
		int numFiles = partInfo == null ? 1 : partInfo.getNumConfigurationFiles();
		
		configFiles.clear();
		for (int i = 0; i < numFiles; i++) {
			FilePathField field = fileFields.get(i);

			if (field != null) {
				String value = field.getResolvedText();
				
				if (StringUtils2.isNotEmpty(value)) {
					configFiles.add(value);
				}
			}
		}
		return configFiles;
	}

	/**
	 * Empty unless the PRM rows exist. Otherwise it re-reads them, dropping empty paths, into the
	 * shared prmFiles buffer.
	 */
	public ArrayList<String> getPrmFiles() {
		int numFiles = 0;
		if (selectedPart.supportsVerifyChecksum() && !isAddMode)
			numFiles = partInfo == null ? 1 : partInfo.getNumConfigurationFiles();

		prmFiles.clear();
		for (int i = 0; i < numFiles; i++) {
			FilePathField field = prmFileFields.get(i);

			if (field != null) {
				String value = field.getResolvedText();

				if (StringUtils2.isNotEmpty(value)) {
					prmFiles.add(value);
				}
			}
		}
		return prmFiles;
	}

	/**
	 * Non-eMMC parts get a new empty list rather than the stored one.
	 */
	public ArrayList<String> getFilesToLoad() {
		if (partInfo != null && partInfo.isEmmc())
			return filesToLoad;
		else
			return new ArrayList<String>();
	}

	public boolean isBlankCheckSelected() {
		return blankCheckBox.isSelected();
	}
	
	public boolean isEraseSelected() {
		return eraseBox.isSelected();
	}
	
	public boolean isProgramSelected() {
		return programBox.isSelected();
	}
	
	public boolean isVerifySelected() {
		return verifyBox.isSelected();
	}
	
	/**
	 * False in add mode or without checksum support, even if the box is checked.
	 */
	public boolean isVerifyChecksumSelected() {		
		if (!isAddMode && selectedPart.supportsVerifyChecksum()) {
			return verifyChecksumBox != null && verifyChecksumBox.isSelected();
		} else {
			return false;
		}
	}
	
	public boolean isEntireDeviceRange() {
		return addressRangeCombo.getSelectedIndex() == RANGE_ENTIRE_DEVICE;
	}

	/**
	 * Returns the raw editor text, not the resolved path, and "" for an index outside the part's
	 * file count.
	 */
	public String getConfigFile(int index) {
		if (index >= 0 && index < partInfo.getNumConfigurationFiles()) {
			return fileFields.get(index).getEditor().getText();
		}
		return "";
	}
	
	/**
	 * Null unless the part is BPI. The value is lowercased for the task.
	 */
	public String getRsPinsValue() {
		String retVal = null;

		if (partInfo.isBpi() && rsPinsCombo != null) {
			retVal = rsPinsCombo.getSelectedText().toLowerCase();
		}

		return retVal;
	}
	
	/**
	 * Raw editor text, where submit uses the resolved text. Null when the section is disabled.
	 */
	public String getFsblFile() {
		if (fsblEnabled && fsblFileField != null) {
			return fsblFileField.getEditor().getText();
		} else {
			return null;
		}
	}

	public String getPdiFile() {
		if (pdiEnabled && pdiFileField != null) {
			return pdiFileField.getEditor().getText();
		} else {
			return null;
		}
	}
	
	/**
	 * Normalizes to a decimal string, so "0x10000" becomes "65536". Null when disabled or
	 * unparsable.
	 */
	public String getBinOffset() {
		if (binOffsetField != null && binOffsetEnabled) {
			int binOffset = parseBinOffset();
			return binOffset == -1 ? null : ("" + binOffset);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns -1 on any parse failure. Examples are "0x" alone (empty digits), surrounding spaces
	 * and hex beyond the int range. Negative decimal input such as "-5" parses and is rejected
	 * later by isBinOffsetOutOfRange.
	 */
	private int parseBinOffset() {
		// Offset may be hexadecimal if prefixed with "0x"
		// else it is assumed to be decimal
		String binOffsetValue = binOffsetField.getText();
		boolean hex = binOffsetField.getText().startsWith("0X") || binOffsetField.getText().startsWith("0x");
		try {
			if (hex) {
				binOffsetValue = binOffsetValue.substring(2);
				return Integer.parseInt(binOffsetValue, 16);
			} else {
				return Integer.parseInt(binOffsetValue);
			}
		} catch (NumberFormatException nfe) {
			return -1;
		}
	}
	
	/**
	 * Negative values fail. 0 passes, since 0 % 65536 is 0.
	 */
	public boolean isMultipleOf64K(int binOffset) {
		if (binOffset < 0) {
			return false;
		}
		return binOffset % BLOCK_64K == 0 ? true : false;
	}
	
	public boolean isMultipleOf128K(int binOffset) {
		if (binOffset < 0) {
			return false;
		}
		return binOffset % BLOCK_128K == 0 ? true : false;
	}	
	
	/**
	 * Parses as a long, so values beyond the int range are still compared with the size. The
	 * accepted range is 0 to partSize − 1. For a 16777216-byte part, 0xFFFFFF passes and 0x1000000
	 * is out of range. A parse failure counts as out of range.
	 */
	private boolean isBinOffsetOutOfRange() {
		String binOffsetValue = binOffsetField.getText();
		long partSize = partInfo.getSizeInBytes();
		boolean hex = binOffsetField.getText().startsWith("0X") || binOffsetField.getText().startsWith("0x");
		try {
			if (hex) {
				binOffsetValue = binOffsetValue.substring(2);
			}
			long value = hex ? Long.parseLong(binOffsetValue, 16) : Long.parseLong(binOffsetValue);

			if(value < 0 || partSize <= value) {
				return true;
			} else {
				return false;
			}
		} catch (NumberFormatException nfe) {
			return true;
		}
	}
	
	/**
	 * Null for parts other than BPI or SPI. Otherwise the display text is lowercased, so "Pull-up"
	 * becomes "pull-up".
	 */
	public String getNonConfigPinState() {
		if ((!partInfo.isBpi() && !partInfo.isSpi()) || nonConfigPinsCombo == null) {
			return null;
		}
		return nonConfigPinsCombo.getSelectedText().toLowerCase();
	}
	
	/**
	 * For the device family tested here combined with a NAND part, blank check is cleared,
	 * disabled and explained by a balloon. Any other part only re-enables it and does not re-check
	 * it.
	 */
	private void updateBlankCheckState() {
		if (selectedPart != null && partInfo != null && selectedPart.isZynqUltraScalePlus() && partInfo.isNand()) {
			blankCheckBox.setSelected(false);
			blankCheckBox.setEnabled(false);
			showOperationNotice(OperationKind.BLANK_CHECK);
		} else {
			blankCheckBox.setEnabled(true);
		}
	}	

	/**
	 * Snapshot of the dialog's choices taken in onApply, run by ProgressDialog through execute.
	 * setOptions, setPdiFile and setPartitionInfo must be called before the task starts, because
	 * execute reads the fields they set.
	 */
	private class ProgramTask extends MessageDialogBase {
		
		private final static String PROGRESS_TITLE = "Programming Configuration Memory Device...";
		
		private boolean blankCheck;
		private boolean erase;
		private boolean program;
		private boolean verify;
		private boolean verifyChecksum;
		private boolean entireDevice;
		private ArrayList<String> configFileList;
		private ArrayList<String> prmFileList;
		private ConfigMemoryPart taskPartInfo;
		private String rsPins;
		private String binOffset;
		private String fsblPath;
		private String nonConfigPinState;
		private String partitionSize;
		private String partitionType;
		private String taskPdiFile;
		
		public ProgramTask(ConfigMemoryPart partInfo, 
				boolean blankCheck, 
				boolean erase, 
				boolean program, 
				boolean verify,
				boolean verifyChecksum,
				boolean entireDevice,
				ArrayList<String> configFiles,
				ArrayList<String> prmFiles) {
			// Uses the enclosing dialog's context as its owner.
			super(ProgramCfgMemDialog.this.context);
			this.blankCheck = blankCheck;
			this.erase = erase;
			this.program = program;
			this.verify = verify;
			this.verifyChecksum = verifyChecksum;
			this.entireDevice = entireDevice;
			this.configFileList = configFiles;
			this.prmFileList = prmFiles;
			this.taskPartInfo = partInfo;
		}
		@Override
		public String getTitle() {
			return CommandId.PROGRAM_CONFIG_MEMORY.getDisplayName(true);
		}
		@Override
		public String getProgressMessage() {
			return PROGRESS_TITLE;
		}
		@Override
		public boolean isUndoable() {
			return false;
		}
		@Override
		public boolean isRepeatable() {
			return false;
		}

		public void setOptions(String rsPins, 
				String binOffset, String fsblPath, 
				String nonConfigPinState) {
			this.rsPins = rsPins;
			this.binOffset = binOffset;
			this.fsblPath = fsblPath;
			this.nonConfigPinState = nonConfigPinState;

		}
		
		public void setPdiFile(String pdiFile) {
			this.taskPdiFile = pdiFile;
		}
		
		public void setPartitionInfo(String fileName, String partitionSize, String partitionType){
			this.partitionSize = partitionSize;
			this.partitionType = partitionType;
		}
		
		@Override
		public boolean isProgressShown() {
			return true;
		}

		/**
		 * Re-resolves the device and config memory from the current selection and writes them into
		 * the dialog's fields. It returns without sending anything when neither a device nor its
		 * config memory can be found. It then sends the part (only when changed), range mode, eMMC
		 * partition, files, FSBL, PDI, RS pins or bin offset, pin termination and operation flags
		 * through HwCommands.
		 */
		@Override
		public void execute() {
			beginCollecting(false);

			// Filter out info and debug messages
			byte filter = (byte)(
					MessageSeverity.warning.getMask()
					| MessageSeverity.critical_warning.getMask()
					 | MessageSeverity.error.getMask());
			messageList.setFilter(filter);
			
			HwDevice selDevice = null;
			// These assignments replace the dialog's own selectedPart and partSettings, not local
			// copies.
			partSettings = DeviceUtils.getSelectedConfigMemory(context);
			selectedPart = DeviceUtils.getSelectedDevice(context);
			if (selectedPart == null) {
				selectedPart = DeviceUtils.getDefaultDevice();
			}
			
			if (partSettings != null) {
				selDevice = partSettings.getDevice();
			}
			
			if ((selDevice == null)) {
				if (selectedPart == null) {
					return;
				}
				partSettings = selectedPart.getConfigMemory();
				if (partSettings == null) {
					return;
				}
				selDevice = selectedPart;
			}

			ConfigMemoryPart settingsPartInfo;
			if (partSettings != null) {
				settingsPartInfo = partSettings.getPart();
			} else {
				settingsPartInfo = selectedPart.getConfigMemory().getPart();
			}

			// The part is set only when no part is stored yet or when the task's part differs from
			// the stored one.
			if (settingsPartInfo == null) {
				if (taskPartInfo != null) {
					HwCommands.setCfgMemPart(selectedPart, taskPartInfo);
				}
			} else if (taskPartInfo != null && !taskPartInfo.equals(settingsPartInfo)) {
				HwCommands.setCfgMemPart(selectedPart, taskPartInfo);
			}
			HwCommands.setCfgMemMode(selectedPart, entireDevice);
			if (taskPartInfo.isEmmc()) {
				HwCommands.setEmmcPartitionSize(selectedPart, partitionSize);
				HwCommands.setEmmcPartitionType(selectedPart, partitionType);
			}
			if (configFileList != null && configFileList.size() > 0) {
				// eMMC sends as many files as were listed. Other parts send the stored
				// configuration file count.
				HwCommands.setCfgMemFiles(selDevice, taskPartInfo.isEmmc() ? configFileList.size() : partSettings.getNumConfigurationFiles(), configFileList);
			}

			if (selectedPart.requiresFsbl()) {
				if (!StringUtils2.isEmpty(fsblPath)) {
					HwCommands.setZynqFsblFile(selectedPart, fsblPath);
				}
			}
			if (selectedPart.requiresPdi() && StringUtils2.isNotEmpty(taskPdiFile)) {
				HwCommands.setProgrammingFile(selectedPart, taskPdiFile);
			}
			// RS pins and bin offset are alternatives: once RS pins are sent for a BPI part, the
			// bin offset branch is skipped.
			if (taskPartInfo.isBpi() && !StringUtils2.isEmpty(rsPins)) {
				HwCommands.setCfgMemRsPins(selectedPart, rsPins);
			} else if (taskPartInfo.isNandOrQspiOrOspi() && !StringUtils2.isEmpty(binOffset)) {
				HwCommands.setBinOffset(selectedPart, binOffset);
			}
			if ((taskPartInfo.isBpi() || taskPartInfo.isSpi()) && !StringUtils2.isEmpty(nonConfigPinState)) {
				HwCommands.setIOTerminationChoice(selectedPart, nonConfigPinState);
			}
			
			// The checksum flag is forced false when unsupported or in add mode. PRM files are
			// sent only in the other branch.
			if(!selectedPart.supportsVerifyChecksum() || isAddMode) {
				HwCommands.setCfgMemProgramOptions(selDevice, blankCheck, erase, 
						program, verify, false);		
			}else {
				HwCommands.setCfgMemProgramOptions(selDevice, blankCheck, erase, 
						program, verify, verifyChecksum);
				
				if (prmFileList != null && prmFileList.size() > 0) {
					HwCommands.setCfgMemPrmFiles(selDevice, partSettings.getNumConfigurationFiles(), prmFileList);
				}
			}
				
		}
		
	}
	
	
	/**
	 * Chooses which balloon showOperationNotice displays. fromName uses Enum.valueOf, which throws
	 * IllegalArgumentException for an unknown name.
	 */
	private enum OperationKind {
		CHECKSUM, SVF_ONLY, BLANK_CHECK;
		public static OperationKind fromName(String name) {
			return Enum.valueOf(OperationKind.class, name);
		}
	}

}
