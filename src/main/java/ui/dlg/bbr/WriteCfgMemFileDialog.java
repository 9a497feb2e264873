package ui.dlg.bbr;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.MaskFormatter;
import javax.swing.text.PlainDocument;

import ui.data.device.oracle.DeviceInfo;
import ui.data.labtools.DeviceIterator;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.LinkIterator;
import ui.data.labtools.cfgmem.ConfigMemoryPart;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.CommandLinePanel;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.probe.TargetWindowDialog;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.Messages;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.FormattedInputField;
import ui.utils.timer.ActionTimer;
import ui.views.ProjectDesignWindow;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Write Configuration Memory File dialog.
 * 
 * <p>
 * The view displays a form for choosing the configuration memory device, 
 * a multi-panel area for specifying the bitstream files to be written to the device and an option panel.</p>
 * 
 */
public class WriteCfgMemFileDialog  extends TargetWindowDialog {
	/**
	 * Shown in the chooser when there is neither a config memory device nor a known project part.
	 */
	private final static String EMPTY_PART = "-";

	/**
	 * Property name shared by NumericDocument and the recolor listener in initView.
	 */
	public static final String MEM_VALUE = "memValue";
	
	protected ProjectDesignWindow view;

	private ResourceComboBox formatCombo = null;
	/**
	 * Index 0 (MCS) is the default. Entries are lowercased for the -format value and the file
	 * extension.
	 */
	private final static String[] FORMATS = {"MCS", "BIN","HEX"};

	private FormattedInputField memSizeField;
	private ResourceComboBox interfaceCombo;
	private final static String[] INTERFACES = {"SMAPx8", "SMAPx16", "SMAPx32", "SERIALx1", "SPIx1","SPIx2", "SPIx4", "SPIx8", "BPIx8","BPIx16"};
	private final static String[] DIRECTIONS = {"up", "down"};

	
	protected ConfigMemoryPart selectedPart = null;
	protected ConfigMemoryPart lastPart = null;
	protected ConfigMemPartEditor partChooser;
	private FilePathField filenameField;
	
	// Build the bitstream and data sections as multi-panel components
	private ArrayList<FileRow> bitstreamRows;
	private ArrayList<FileRow> dataRows;
	StatisticsTablePanel bitstreamGrid;
	StatisticsTablePanel dataGrid;
	private FormPanel bitstreamLayout;
	private FormPanel dataLayout;

	private CheckBox checksumBox;
	private CheckBox bitSwapBox;
	private CheckBox loadBitstreamBox;
	private CheckBox loadDataBox;
	private CheckBox overwriteBox;
	private ResourceRadioButton memoryPartRadio;
	private ResourceRadioButton customSizeRadio;

	protected OutputPanel outputPanel;
	/** Global event handler */
	protected ActionHandler actionHandler;
	private TooltipBalloon sizeWarning;
	/** default text color of memSize field */
	private static Color normalColor;
	
	private DocumentWatcher documentWatcher;
	
	private CheckBox daisyChainBox;

	/**
	 * Only ever increases, giving each row's buttons a distinct name.
	 */
	private int rowSerial = 0;

	/**
	 * Dialog constructor
	 * @param view
	 */
	public WriteCfgMemFileDialog(ProjectDesignWindow view) {
		super(view.getWindow(), null,"Write Memory Configuration File", BaseDialog.OptionType.OK_CANCEL_OPTION);
		this.view = view;
		initView(this.view);
	}

	/**
	 * Initialize resources 
	 * @param view
	 */
	protected void initView(ProjectDesignWindow view) {
		this.view = view;
		bitstreamRows = new ArrayList<FileRow>();
		dataRows = new ArrayList<FileRow>();
		bitstreamGrid = new StatisticsTablePanel();
		dataGrid = new StatisticsTablePanel();
		bitstreamLayout = bitstreamGrid.getTable();
		dataLayout = dataGrid.getTable();
		sizeWarning = new TooltipBalloon(new RecordableLabel("Memory size should be power of 2"), TooltipBalloon.BalloonPosition.TOP);
		sizeWarning.hide();
		actionHandler = new ActionHandler();
		// Recolor the memory size field whenever its value changes
		addPropertyChangeListener(MEM_VALUE, new PropertyChangeListener(){

			public void propertyChange(PropertyChangeEvent evt) {
				// NumericDocument always sends true as the new value.
				Boolean memSizeChanged = (Boolean)evt.getNewValue();
				if (memSizeChanged) {
					memSizeField.setForeground(isMemSizeValid() ? normalColor : Color.red);
				}
			}
			
		});
		
		init();
	}

	@Override
	protected String getTitleText() {
		return "Create a configuration file to program the device";
	}
	
	/**
	 * A one-element array holding the lowercased format, used as the allowed extension.
	 */
	private String []getFormatArgs() {
		String []args = new String[1];
		args[0] = formatCombo.getSelectedText().toLowerCase();
		return args;
	}
	/**
	 * Create a format mask to enforce a fixed number of HEX digits
	 * @param maxDigits
	 * @return
	 */
	private MaskFormatter createHexMask(int maxDigits) {
		
		StringBuilder sb = new StringBuilder();
		// Builds one 'H' (hex digit) per digit, so 8 gives "HHHHHHHH". The '0' placeholder pads
		// digits not typed. A rejected mask is ignored and the formatter is returned without one.
		for (int i=0;i < maxDigits; i++) {
			sb.insert(0, 'H');
		}
		
		MaskFormatter maskFormatter = new MaskFormatter();
		try {
			maskFormatter.setMask(sb.toString());
			maskFormatter.setPlaceholderCharacter('0');
		} catch (java.text.ParseException exc) { }
		return maskFormatter;
	}

	/**
	 * Checks if the memory size is a positive power of 2.
	 * 
	 * @return true if memSize is a power of 2
	 */
	private boolean isMemSizeValid() {
		try {
			int n = Integer.parseInt(memSizeField.getText().trim());
			// n & (n - 1) clears the lowest set bit, so it is zero only for a single set bit. For
			// example, 8 & 7 = 0 passes, 12 & 11 = 8 fails. n > 0 rejects 0, and empty or
			// non-numeric text throws and falls through to false.
			return (n > 0 && (n & (n - 1)) == 0);
			
		} catch (Exception exp) {}
		return false; 
	}
	
	/**
	 * Forces a path/filename extension string to the
	 * specified extension regardless of the previous extension string.
	 * 
	 * If oldPath is null or does not contain an extension, oldPath is returned.
	 * 
	 * @param oldPath Filename path
	 * @param newExtension The extension to use
	 * @return A new filename path with the specified extension
	 */
	private String replaceExtension(String oldPath, String newExtension) {
		// index > 0 ignores a leading dot such as ".mcs", and the length check ignores a trailing
		// dot. For example, "out.bin" with "mcs" becomes withExtension("out", "mcs"), while "out"
		// is returned unchanged.
		int index = (oldPath != null) ? oldPath.lastIndexOf(".") : -1;
		if ((index > 0) && (oldPath.length() > index+1)){
			String newpath = oldPath.substring(0, index);
			oldPath = FileUtils3.withExtension(newpath, newExtension);
		}
		return oldPath;
	}
	
	/**
	 * Attach listeners to DeviceChooser field
	 */
	private void attachListeners() {
		documentWatcher = new DocumentWatcher();
		partChooser.getTextField().addPropertyChangeListener(documentWatcher);
		partChooser.getTextField().getDocument().addDocumentListener(documentWatcher);
		partChooser.setBrowseListener(documentWatcher);
	}

	/**
	 * Detach listeners from the DeviceChooser field
	 */
	private void detachListeners() {
		
		partChooser.getTextField().removePropertyChangeListener(documentWatcher);
		partChooser.getTextField().getDocument().removeDocumentListener(documentWatcher);
		partChooser.setBrowseListener(null);
	}

	/**
	 * Locate a default device that can be used as the storage for the configuration memory.
	 * 
	 * @return
	 */
	protected HwDevice findDefaultPart() {
		HwDevice device = DeviceUtils.findDevice(view);
		if ((device == null) || !device.isConfigMemoryDevice()){
			// none found so locate the first device, target, hardware server
			HwServer server = DeviceUtils.getHwServer();
			if (server != null) {
				LinkIterator iter = server.getLinks();
				while (iter.hasNext()) {
					HwTarget target = iter.nextTarget();
					if (target.hasDevices()) {
						DeviceIterator di = target.getDeviceIterator();
						while (di.hasNext()) {
							device = di.nextDevice();
							if (device.isConfigMemoryDevice()) {
								return device;
							}
						}
					}

				}
			}
		}
		// setTarget is skipped when the scan returns early. It runs only on fall-through, where
		// device may be the view's device or the last one scanned and need not be a config memory
		// device, so callers recheck isConfigMemoryDevice.
		if (device != null) {
			setTarget(device.getLocation());
		}
		return device;
	}

	/**
	 * Extract the part name from the current project to use as the default part
	 * name for the device chooser.
	 * 
	 * If the current project is not null, a DeviceInfo object is extracted from it
	 * and then reduced to its basic part name. Without a project or part, "" is returned.
	 * 
	 * @return
	 */
	protected String getProjectPartName() {
		String partName = "";
		ProjectManager project = view.getProject();
		if (project != null) {
			DeviceInfo deviceInfo = project.getPart();
			if (deviceInfo != null) {
				String pname = deviceInfo.getName();
				String bname = deviceInfo.getBaseName();
				// Keeps the prefix of the full name up to and including the first occurrence of
				// the base name, dropping whatever follows it.
				pname = pname.substring(0, pname.indexOf(bname) + bname.length());
				partName = pname;
			}
		} 
		return partName;
	}
	
	/**
	 * A custom part keeps the size field editable even in memory-part mode. Otherwise the size is
	 * editable only when the custom-size radio is chosen.
	 */
	public void updateMemoryPartState () {
		if (partChooser == null) {
			memSizeField.setEnabled(true);
			memoryPartRadio.setEnabled(false);
			memoryPartRadio.setVisible(false);
		} else {
			memoryPartRadio.setEnabled(true);
			memoryPartRadio.setVisible(true);
			boolean init = memoryPartRadio.isSelected();
			partChooser.setEnabled(init);
			partChooser.getTextField().setEnabled(init);
			selectedPart = partChooser.getConfigMemPart();
			// A custom part needs a custom part size.
			if ((selectedPart != null) && selectedPart.isCustom()) {
				memSizeField.setEnabled(true);
				memSizeField.setEditable(true);
			} else {
				memSizeField.setEnabled(!init); 
				memSizeField.setEditable(!init);	
			}
		}
	}
	
	/**
	 * Set the target part of the device chooser based upon the method for choosing the default part.
	 */
	public void refreshPart() {
		// On the first call the chooser is built, already set to the default part.
		if (partChooser == null ) {
			createPartChooser();
		} else {
			// The listeners are removed while the chooser is set up from code, so setDevice and
			// setPartName here do not run onDocumentChanged. They are re-attached once the chooser
			// holds its new value.
			detachListeners();

			HwDevice device = findDefaultPart();
			String partName = getProjectPartName();

			if ((device != null) && device.isConfigMemoryDevice()) {
				partChooser.setDevice(device);
				if (device.getConfigMemory() != null) {
					selectedPart = device.getConfigMemory().getConfigMemPart();
					partChooser.setConfigMemPart(selectedPart);
				} 
			} else {
				if (StringUtils2.isNonEmpty(partName) && DeviceUtils.isKnownPartName(partName)) {
					partChooser.setPartName(partName);
				} else {
					partChooser.setPartName(EMPTY_PART);
				}	
			}
			attachListeners();
		}
		updateInterfaces(selectedPart);
		updateMemoryPartState();		
	}
	
	/**
	 * Create the part chooser and configure it for use. Without a default device, the project part name
	 * is used if it is known, otherwise the part name (-).
	 */
	private void createPartChooser() {

		HwDevice device = findDefaultPart();
		String partName = getProjectPartName();
		String tooltipText = "Part Chooser";

		if ((device != null) && device.isConfigMemoryDevice()) {
			if (device.getConfigMemory() != null) {
				selectedPart = device.getConfigMemory().getConfigMemPart();
			}
			partChooser = new ConfigMemPartEditor(this, view, PaResourceKey.WriteCfgMemFileDialog_PART_CHOOSER,device, selectedPart, true);
		} else {
			if (StringUtils2.isNonEmpty(partName) && DeviceUtils.isKnownPartName(partName)) {
				partChooser = new ConfigMemPartEditor(this, view, PaResourceKey.WriteCfgMemFileDialog_PART_CHOOSER, partName,selectedPart,true);
			} else {
				partChooser = new ConfigMemPartEditor(this, view, PaResourceKey.WriteCfgMemFileDialog_PART_CHOOSER, EMPTY_PART, selectedPart,true);
			}	
		}
		if (partChooser != null) {
			attachListeners();
		}
	}
	
	/**
	 * Create the first section of the dialog containing the format field and a device chooser from which 
	 * information for the interface and size fields will be extracted.
	 * 
	 * @return the form
	 */
	private FormPanel buildFormatPanel() {

		//Build the top-level form layout
		FormPanel formLayout = new FormPanel(true, new Insets(3, 3, 3, 3));
		int y = 0;
		formatCombo = formLayout.addComboBox(0, y++, "Format:", PaResourceKey.WriteCfgMemFileDialog_FORMAT, FORMATS, false, false);
		formatCombo.setSelectedIndex(0);

		formatCombo.addItemListener(new ItemListener() {

			/*
			 * Makes sure that if the user changes the format after a file is chosen the file extension
			 * matches the file type
			 */
			public void itemStateChanged(ItemEvent evt) {
				// Item listeners also fire DESELECTED, so only the newly selected format is acted
				// on.
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					String selectedItem = evt.getItem().toString().toLowerCase();
					// A path without an extension comes back unchanged and is written back as is.
					String filename = replaceExtension(filenameField.getResolvedText(), selectedItem);
					if (StringUtils2.isNonEmpty(filename)) {
						filenameField.getEditor().setText(filename);
					}
					new ExtensionFileFilter(new String[]{selectedItem}, selectedItem + " Files");
					filenameField.setExtensions(getFormatArgs());
					notifyChanged();
				}
			}
		});
		
		// Add the device choser
		createPartChooser();
		ButtonGroup group = new ButtonGroup();
		memoryPartRadio = formLayout.addRadioButton(0, y, "Memory Part:", PaResourceKey.WriteCfgMemFileDialog_MEMORY_PART, group, true, false, false);
		memoryPartRadio.addActionListener(actionHandler);
		if (partChooser != null) {
			partChooser.setEditable(false);
			formLayout.addComponentRow(1,y++,partChooser, true);
		} else {
			memoryPartRadio.setEnabled(false);
		}

		// Set up the field used to add size information into the command if no device is chosen
		memSizeField = new FormattedInputField("2", (Resource2)null);
		try {
			MaskFormatter maskFormatter = new MaskFormatter("####");
			maskFormatter.install(memSizeField);
		} catch (ParseException pe) {
			memSizeField = new FormattedInputField((Resource2)null);	
		}
		
		// Captured before any red recolor so valid input can be restored. The field is static, so
		// the last dialog built sets it for all.
		normalColor = memSizeField.getForeground();
		// The numeric document caps input at 4 digits, so the largest size is 9999. setText runs
		// after it so the initial "2" passes through it.
		memSizeField.setDocument(new NumericDocument(this, 4));
		memSizeField.setText("2");
		memSizeField.setColumns(4);
		memSizeField.setHorizontalAlignment(JTextField.RIGHT);
		memSizeField.setMaximumSize(memSizeField.getPreferredSize());
		customSizeRadio = formLayout.addRadioButton(0, y, "Custom Memory Size (MB):", PaResourceKey.WriteCfgMemFileDialog_CUSTOM_MEMORY_SIZE, group, true, true, false);
		customSizeRadio.addActionListener(actionHandler);
		formLayout.addComponentRow(1,y++,memSizeField, false);

		memSizeField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				if (isMemSizeValid()) {
					memSizeField.setForeground(normalColor);
					notifyChanged();
				} else {
					showSizeWarning();
					memSizeField.setForeground(Color.red);
				}
				
			}

			public void focusLost(FocusEvent focusEvent) {
				if (isMemSizeValid()) {
					memSizeField.setForeground(normalColor);
					notifyChanged();
				} else {
					showSizeWarning();
					memSizeField.setForeground(Color.red);
				}
			}
		});				
		
		filenameField = new FilePathField(this, "Specify Configuration Filename", "", "Configuration Files",true ,this.getFormatArgs(),
				PaResourceKey.WriteCfgMemFileDialog_SPECIFY_CONFIGURATION_FILENAME);
		filenameField.getEditor().addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				notifyChanged();
			}

			public void focusLost(FocusEvent e) {
				notifyChanged();
			}
		});
		formLayout.addLabelFor(0, y, "Filename:", filenameField.getEditor(), null);
		formLayout.addComponentRow(1,y,filenameField, true);
		return formLayout;
	}

	/**
	 * This method is called to add the initial row, when the GUI is initialized
	 * @param bitstream
	 */
	private void addFirstRow(boolean bitstream) {
		addRow(0, bitstream);
	}
	
	private JPanel createFileSection (boolean bitstream) {
	
		JPanel files = new JPanel(new BorderLayout(3,0));
		
		FormPanel loadFilePanel = new FormPanel(true, new Insets(3, 3, 3, 3));
		int y = 0;
		if (bitstream) {
			loadBitstreamBox = loadFilePanel.addCheckBox(0, y, "Load bitstream files", false, PaResourceKey.WriteCfgMemFileDialog_LOAD_BITSTREAM_FILES, true, false);
			loadBitstreamBox.addActionListener(actionHandler);
			daisyChainBox = loadFilePanel.addCheckBox(1, y, "Daisy chain configuration file", false, PaResourceKey.WriteCfgMemFileDialog_DAISY_CHAIN_CONFIGURATION_FILE, true, false);
			daisyChainBox.addActionListener(actionHandler);
		} else {
			loadDataBox = loadFilePanel.addCheckBox(0, y, "Load data files", false, PaResourceKey.WriteCfgMemFileDialog_LOAD_DATA_FILES, true, false);
			loadDataBox.addActionListener(actionHandler);
		}
		loadFilePanel.addBlankLine(1,y, true);
		
		files.add(loadFilePanel,BorderLayout.NORTH);
		files.add((bitstream?bitstreamGrid:dataGrid),BorderLayout.CENTER);
		
		// daisyChainBox is created above, before addRow reads it for the first bitstream row.
		addFirstRow(bitstream);
		
		return files;
	}

	/**
	 * Create the middle section, containing the bitstream and data sections
	 *  
	 * @return
	 */
	private JPanel createFilesPanel() {
		
		JPanel filesPanel = new JPanel();
		filesPanel.setLayout(new BoxLayout(filesPanel, BoxLayout.Y_AXIS));
		filesPanel.add(createFileSection (true));
		filesPanel.add(createFileSection (false));
		return filesPanel;
	}

	/**
	 * Update the list of valid interfaces supported by the current device chooser. The interface list box
	 * will be reset with the supported interface names. The user will only be allowed to select one of 
	 * these valid interfaces.
	 */
	private void updateInterfaces(ConfigMemoryPart part) {
		String prevInterface = interfaceCombo.getSelectedText();
		interfaceCombo.removeAllItems();
	
		// The list narrows to the part's supported interfaces only in memory-part mode with a
		// non-custom part; every other case offers all of INTERFACES.
		if (memoryPartRadio.isSelected()) {
			if (part != null && !part.isCustom()) {
				String []interfaces = DeviceUtils.getSupportedInterfaces(part);
				for(String iface : interfaces) {
					interfaceCombo.addItem(iface);			
				}
			} else {
				// if no entry in the devicechooser, then list all possible entries 
				for(String iface : INTERFACES) {
					interfaceCombo.addItem(iface);			
				}
			}
		} else {
			// if memory part not checked, then list all possible entries 
			for(String iface : INTERFACES) {
				interfaceCombo.addItem(iface);			
			}
		}
		
		// The previous interface is restored when it is still listed; otherwise the first entry is
		// selected.
		if (interfaceCombo.getItemCount() > 1){	
			interfaceCombo.setSelectedItem(prevInterface);
			if (interfaceCombo.getSelectedIndex() < 0) {
				interfaceCombo.setSelectedIndex(0);
			}
		}
	}

	/**
	 * Builds the options panel with all of the specific settings for write_cfgmem so the user
	 * can configure what to generate.
	 *
	 * @return the JPanel options panel
	 */
	private JPanel buildOptionsPanel() {

		JPanel optionsPanel = new JPanel(new BorderLayout(3,0));
		
		// ---------------------------------------------------------------------
		// Top subsection
		// Add the interface editor above the panels listing the bitstream and data files
		Border groupBox = new TitledBorder2("Options");
		optionsPanel.setBorder(groupBox);

		FormPanel interfacePanel = new FormPanel(true, new Insets(0, 3, 0, 3));
		int y = 0;
		interfaceCombo = interfacePanel.addComboBox(0, y, "Interface:", PaResourceKey.WriteCfgMemFileDialog_INTERFACE, INTERFACES, false, false);
		interfaceCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					notifyChanged();
				}
			}
		});
		interfaceCombo.setPreferredWidth(ComponentUtils.scaleFloat(100));
		
		interfacePanel.addBlankLine(1,y,true);
		optionsPanel.add(interfacePanel,BorderLayout.NORTH);

		optionsPanel.add(createFilesPanel(),BorderLayout.CENTER);
		// --------------------------------------------------------------------
		// Bottom subsection
		FormPanel formLayout = new FormPanel(true, new Insets(3, 3, 3, 3));
		y = 0;
		checksumBox = formLayout.addCheckBox(0, y++, "Write checksum", false, PaResourceKey.WriteCfgMemFileDialog_WRITE_CHECKSUM, true, false);
		bitSwapBox = formLayout.addCheckBox(0, y++, "Disable bit swapping", false, PaResourceKey.WriteCfgMemFileDialog_DISABLE_BIT_SWAPPING, true, false);
		overwriteBox = formLayout.addCheckBox(0, y++, "Overwrite", false, PaResourceKey.WriteCfgMemFileDialog_OVERWRITE, true, false);
		
		checksumBox.addActionListener(actionHandler);
		bitSwapBox.addActionListener(actionHandler);
		overwriteBox.addActionListener(actionHandler);
		formLayout.addSpacerRow(0, y);
		optionsPanel.add(formLayout,BorderLayout.SOUTH);
		// ---------------------------------------------------------------------
		
		return optionsPanel;
	}	

	/**
	 * Builds the visual component of the dialog by instantiating the dialog panes.
	 *
	 * @return the component to place in the dialog's content pane.
	 */
	@Override
	protected Component createBodyComponent() {

		JPanel parent = createContentPanel();
		// Top subsection
		parent.add(buildFormatPanel(), BorderLayout.NORTH);
		// Middle subsection
		parent.add(buildOptionsPanel(), BorderLayout.CENTER);
		// Bottom subsection
		parent.add(createOutputPanel(), BorderLayout.SOUTH);
		// Runs after all sections exist because it reads the load and daisy-chain boxes.
		applyRowsEnabled();
		updateMemoryPartState();
		return parent;
	}

	/**
	 * Set the Load File enable state
	 */
	private void applyRowsEnabled() {
		for (FileRow row : bitstreamRows) {
			row.setRowEnabled(loadBitstreamBox.isSelected());
			if (daisyChainBox.isChecked()) {
				// Daisy chaining disables the address and direction fields.
				row.addressField.setEnabled(false);
				row.directionCombo.setEnabled(false);
			}
		}
		for (FileRow row : dataRows) {
			row.setRowEnabled(loadDataBox.isSelected());
		}
	}

	/**
	 * Validates that the filename for the configuration memory file is acceptable
	 * 
	 * @param filePath
	 * @return true if the file can be written
	 */
	private boolean isOutputPathValid(String filePath) {
		if (!StringUtils2.isNonEmpty(filePath)) {
			HOptionPane.showTranslated(this, "A mcs, bin or hex file name is required for generating memory configuration file.", "Invalid Config Memory Readback File Name", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		try {
			// Files.isWritable is false for a path that does not exist yet, so canCreateFile
			// decides for new files. A malformed path throws from Paths.get and is reported as an
			// invalid filename.
			if(!Files.isWritable(Paths.get(filePath))) {
				if (!FileUtils3.canCreateFile(filePath)) {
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
	
	private String getConfigFilename() {
		return filenameField.getPathOrText(false);
	}
	
	/**
	 * Validate that at least one bitstream or data file was chosen.
	 * 
	 * @return true if the user has not specified any bitstream or data files
	 */
	private boolean checkNoFilesChosen() {
		if (!loadBitstreamBox.isSelected() && ! loadDataBox.isSelected()) {
			HOptionPane.showTranslated(this, "Choose at least one bitstream file or one data file name", "Missing Bitstream/Data File ", JOptionPane.ERROR_MESSAGE);
			return true;
		}
		return false;
	}

	/**
	 * Validate that all of the bitstreams have a file name. If not, display an error.
	 * 
	 * @return true if any entries do not have a file name
	 */
	private boolean checkBitstreamNames() {
		// An unchecked section is not validated, so its blank rows do not block submit.
		if (!loadBitstreamBox.isSelected()) {
			return false;
		}
		ArrayList<Integer> indexesNoFile = new ArrayList<Integer>();
		for (FileRow row : bitstreamRows) {
			if (!row.hasFileName()) {
				indexesNoFile.add(row.rowIndex);
			}
		}
		if (indexesNoFile.size() > 0) {
			String message = "Choose a bitstream file or remove the row which doesn't have a bitstream file name";
			// A single blank row that is also the only row gets the "enter a name" wording instead
			// of "remove the row".
			if (indexesNoFile.size() == 1) {
				if (bitstreamRows.size() == 1) {
					message = "Choose a bitstream file or enter a bitstram file name";
				}
				HOptionPane.showTranslated(this, message, "Missing Bitstream File", JOptionPane.ERROR_MESSAGE);
			} else {
				message = "Choose bitstream files or remove the rows which don't have bitstream files";
				HOptionPane.showTranslated(this, message, "Missing Bitstream Files", JOptionPane.ERROR_MESSAGE);
			}
			return true;
		}
		return false;
	}

	/**
	 * Validate that all of the data rows have a file name. If not, display an error.
	 * 
	 * @return true if any entries do not have a file name
	 */
	private boolean checkDataNames() {
		if (!loadDataBox.isSelected()) {
			return false;
		}
		ArrayList<Integer> indexesNoFile = new ArrayList<Integer>();
		for (FileRow row : dataRows) {
			if (!row.hasFileName()) {
				indexesNoFile.add(row.rowIndex);
			}
		}
		if (indexesNoFile.size() > 0) {
			String message = "Choose a data file or remove the row which doesn't have a data file name";
			if (indexesNoFile.size() == 1) {
				if (dataRows.size() == 1) {
					message = "Choose a data file or enter a data file name";
				}
				HOptionPane.showTranslated(this, message, "Missing Data File", JOptionPane.ERROR_MESSAGE);
			} else {
				message = "Choose data files or remove the rows which don't have data files";
				HOptionPane.showTranslated(this, message, "Missing Data Files", JOptionPane.ERROR_MESSAGE);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}

	/**
	 * Perform all UI checks before building the command.
	 * 
	 * @return true if all checks pass
	 */
	private boolean validateAll() {
		// The checks run in this order and stop at the first failure, each having shown its own
		// message.
		if (!isOutputPathValid(getConfigFilename())) {
			return false;
		}
		if (checkNoFilesChosen()) {
			return false;
		}
		if (checkBitstreamNames()) {
			return false;
		}
		if (checkDataNames()) {
			return false;
		}
		return true;
	}
	
	private boolean checkMemSize() {
		if (!isMemSizeValid()) {
			showSizeWarning();
			return false;
		}
		return true;
	}
	
	/**
	 * Method invoked when the user presses the OK Button. We perform checks
	 * on the information in the dialog.
	 * 
	 */
	@Override
	public void submit() {

		// The first bitstream row cannot be empty!
		if (loadBitstreamBox.isChecked() && !hasFirstBitstream()) {
			HOptionPane.showTranslated(this, "Please specify at least one bitstream file in Bitfile.", "Missing BitStream File", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Rebuilds the command so the submitted text matches the widgets as they are now.
		notifyChanged();
		if (checkMemSize() && validateAll()){
			super.submit();
		}
	}

	/**
	 * Determines if the first bitstream entry contains any data.
	 * 
	 * @return true if the first entry is non-blank
	 */
	private boolean hasFirstBitstream() {
		if (bitstreamRows.size() == 0)
			return false;
		
		return bitstreamRows.get(0).hasFileName();
	}
	
	/**
	 * Method that notifies widget changes that must be processed
	 * to populate the command string
	 */
	public void notifyChanged() {
		// outputPanel is null until createBodyComponent builds it, so change notifications during
		// construction do nothing.
		if (outputPanel != null) {
			String cmd = buildCommand();
			outputPanel.setCommandText(cmd);
		}
	}

	/**
	 * Show a warning balloon next to the memory size field for three seconds
	 */
	private void showSizeWarning() {

		// A 3000 ms one-shot: it hides the balloon and stops itself on its first tick.
		new ActionTimer(3000, true, false,"timer") {
			@Override
			public void timerActionPerformed() {
				if (sizeWarning != null) {
					sizeWarning.hide();
				}
				this.stop();
			}
		};
		// The balloon is shown on a later event-dispatch turn, after the current focus or action
		// event finishes.
		SwingUtilities.invokeLater(() -> {
			sizeWarning.setPosition(TooltipBalloon.BalloonPosition.TOP);
			sizeWarning.showRelativeTo(memSizeField);
		});
	}

	/**
	 * Refesh the rows for the given row type. Just renumber the index and relayout everything
	 * @param bitstream
	 */
	private void refreshRows(boolean bitstream) {
		ArrayList<FileRow> array = (bitstream?bitstreamRows:dataRows);
		// Indexes are renumbered first because addToGrid uses rowIndex as the grid row, and all
		// rows are removed before any are re-added so no two rows share a grid row while
		// reordering.
		for (int i = 0; i < array.size(); i++) {
			array.get(i).setIndex(i);
		}
		// remove the rows
		for (FileRow row : array) {
			row.remove();
		}
		// re-add the rows to reset the order
		for (FileRow row : array) {
			row.addToGrid();
		}
		revalidateGrid(bitstream);
		notifyChanged();
	}

	/**
	 * Add a new row. The row is added to the bitstream or data section
	 * depending on the bitstream flag
	 * @param newRowIndex
	 * @param bitstream
	 * @return
	 */
	public FileRow addRow(int newRowIndex, boolean bitstream) {
		// The serial is bumped before the row is built so buildButtons names its buttons with a
		// suffix never used before, even after removals. The first row gets _1.
		rowSerial++;
		FileRow row = new FileRow(newRowIndex, bitstream);
		if (bitstream) {
			boolean disable = daisyChainBox.isChecked();
			// Row 0 always keeps its address and direction editable; under daisy chaining only
			// later rows are disabled.
			if (newRowIndex > 0) {
				row.addressField.setEnabled(!disable);
				row.directionCombo.setEnabled(!disable);
			}
			bitstreamRows.add(newRowIndex,row);
		} else {
			dataRows.add(newRowIndex,row);
		}
		refreshRows(bitstream);
		return row;
	}
	
	/**
	 * Remove a row
	 * @param rowIndex
	 * @param bitstream
	 */
	public void removeRow(int rowIndex, boolean bitstream) {
		ArrayList<FileRow> array = (bitstream?bitstreamRows:dataRows);
		// The row's components leave the grid before the row leaves the list; refreshRows then
		// renumbers and re-lays out the rest.
		FileRow row = array.get(rowIndex);
		row.remove();
		array.remove(row);
		refreshRows(bitstream);
	}
	
	/**
	 * Return the number of bitstream/data rows
	 * @param bitstream
	 * @return
	 */
	public int getRowCount(boolean bitstream) {
		return (bitstream ? bitstreamRows.size() : dataRows.size());
	}

	private void revalidateGrid(boolean bitstream) {
		if (bitstream) {
			bitstreamLayout.refreshLayout();
		} else {
			dataLayout.refreshLayout();
		}
	}

	/**
	 * Builds the specific formatting option based upon the state of the format
	 * field.
	 * 
	 * @return string for format field
	 */
	private String formatOption() {

		return(" -format " + formatCombo.getSelectedText().toLowerCase());
	}
	
	/**
	 * Build the -loadbit/-loaddata arguments for the command
	 * @param bitfile
	 * @return the argument string or empty if no subarguments could be generated
	 */
	private String buildLoadArgs(boolean bitfile) {
		StringBuffer sb = new StringBuffer();
		boolean validLoadBit = false;
		ArrayList<FileRow> array = null;
		if (bitfile) {
			sb.append(" -loadbit {");
			array = bitstreamRows;
		} else {
			sb.append(" -loaddata {");
			array = dataRows;
		}
		// With daisy chaining, the direction and address are taken once, from the first row that
		// has a file, and every file name follows in the same group, for example {up 0x00000000
		// "a.bit" "b.bit" }. Otherwise each row adds its own direction, address and file.
		if (bitfile && daisyChainBox.isChecked()) {
			for (FileRow row : array) {
				if (row.hasFileName()) {
					if (!validLoadBit) {
						validLoadBit = true;
						String loadBit = row.directionCombo.getSelectedText() + 
								" 0x" + row.addressField.getText();
						sb.append(loadBit);
					}
					sb.append(" \"").append(row.getFilename()).append("\" ");
				}
			}
		} else {
			for (FileRow row : array) {
				if (row.hasFileName()) {
					validLoadBit = true;
					String loadBit = row.directionCombo.getSelectedText() + 
							" 0x" + row.addressField.getText() + 
							" \"" + row.getFilename() + "\" ";
					sb.append(loadBit);
				}
			}
		}
		// When no row has a file name, the whole -loadbit or -loaddata flag is left out rather
		// than emitting empty braces.
		if (!validLoadBit) {
			return "";
		}
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Builds the complete command from all of the pieces collected in the dialog.
	 *   
	 * @return The command string.
	 */
	public String buildCommand() {

		StringBuffer commandString = new StringBuffer();
		commandString.append("write_cfgmem ").append(formatOption());
		String sizeInMB = memSizeField.getText();
		
		// The size is added whenever the field holds text, including in memory-part mode, where it
		// carries the value derived from the part.
		if (StringUtils2.isNonEmpty(sizeInMB)) {
			commandString.append(" -size ").append(sizeInMB);
		}		
		commandString.append(" -interface ").append(interfaceCombo.getSelectedText());
		if (loadBitstreamBox.isSelected()) {
			commandString.append(buildLoadArgs(true));
		} 
		if (loadDataBox.isSelected()) {
			commandString.append(buildLoadArgs(false));
		}
		if (checksumBox.isSelected()) {
			commandString.append(" -checksum");
		}
		if (overwriteBox.isSelected()) {
			commandString.append(" -force");
		}
		if (bitSwapBox.isSelected()) {
			commandString.append(" -disablebitswap");
		}
		String filename = filenameField.getResolvedText();
		if (StringUtils2.isNonEmpty(filename)) {
			commandString.append(" -file \"").append(filename).append("\"");
		}
		return commandString.toString();
	}
	
	/**
	 * Creates the visual component for the dialog.
	 * 
	 * @return JPanel Command, Output, and Error panel
	 */
	protected OutputPanel createOutputPanel() {
		outputPanel = new OutputPanel();
		outputPanel.getCommandEditor().setEditable(false);
		return outputPanel;
	}

	/**
	 * Method to provide access to the generated command.
	 * 
	 * @return the command text that will be submitted
	 */
	public String getOutputText() {
		return (outputPanel == null ? "" : outputPanel.getCommandText());
	}

	/*
	 * Obtain the memory size from the part that is chosen
	 */
	public String defaultMemSizeMb() {
		String memSize = "2";
		try {
			// Integer division by 8 of the part's size, for example "128" gives "16" and "4" gives
			// "0", which then fails the power-of-2 check. A null selectedPart or a non-numeric
			// size is caught and leaves the default "2".
			int size = Integer.parseInt(selectedPart.getSize()); 
			memSize = String.valueOf(size / 8);
		} catch (Exception exp) { 
		}
		return (memSize);
	}

    @Override
    public void showCentered() {
        // pack runs first so the add button has a real width, which is then used as the padding
        // unit for the grids and the dialog.
        pack();
        setResizable(true);
        JideSwingUtilities.centerWindow(this);
        Dimension preferred = ComponentUtils.clampToScreen(dataGrid.getPreferredSize());
        // The first bitstream row always exists here because the last row cannot be removed.
        int borderWidth = bitstreamRows.get(0).getAddButton().getWidth();
        Dimension gridSize = new Dimension(preferred.width + (borderWidth * 2), preferred.height + (borderWidth * 2));
        bitstreamGrid.setPreferredSize(gridSize);
        dataGrid.setPreferredSize(gridSize);
        preferred = ComponentUtils.clampToScreen(getPreferredSize());
        setPreferredDimensions(preferred.width + borderWidth, preferred.height + (borderWidth * 4));
        super.showCentered();
    }
    
	private class ActionHandler implements ActionListener {
		
		@Override
        public void actionPerformed(ActionEvent e) {

			Object source = e.getSource();
			
			// Action events from the load checkboxes set the enabled state of their rows
			if (source.equals(loadBitstreamBox) || source.equals(daisyChainBox)) {
					// Toggling daisy chaining re-applies setRowEnabled, which disables address and
					// direction on every row after the first.
					for (FileRow row : bitstreamRows) {
						row.setRowEnabled(loadBitstreamBox.isSelected());
					}
			} else if (source.equals(loadDataBox)) {
				for (FileRow row : dataRows) {
					row.setRowEnabled(loadDataBox.isSelected());
				}
			} else if (source.equals(memoryPartRadio)) {
				updateMemoryPartState();
				if (selectedPart != null && !selectedPart.isCustom()) {
					updateInterfaces(selectedPart);
					memSizeField.setText(defaultMemSizeMb());
				}
			} else if (source.equals(customSizeRadio)) {
				updateInterfaces(selectedPart);
				updateMemoryPartState();
			}
			notifyChanged();
		}
	}

	/**
	 * DocumentWatcher is used to watch for changes to the part chooser field
	 * in order to update the memory size, interfaces and the command.
	 *
	 */
	protected class DocumentWatcher implements ItemListener, PropertyChangeListener, ChangeListener, DocumentListener, BrowsableTextField.BrowseListener {

		/**
		 * Detects when the part field document changes and ensures that
		 * the document listener is also added.
		 * 
		 * @param event
		 */
		@Override
		public void propertyChange(PropertyChangeEvent event) {

			String propertyName = event.getPropertyName();
			Object source = event.getSource();

			// When the text field's document is replaced, the document listener is moved to the
			// new document so part edits keep reaching onDocumentChanged.
			if (propertyName.equals("document")) {
				if (source instanceof JTextField) {
					Document oldDocument = (Document) event.getOldValue();
					Document newDocument = (Document) event.getNewValue();
					if (oldDocument != null) {
						oldDocument.removeDocumentListener(this);
					}
					if (newDocument != null) {
						newDocument.addDocumentListener(this);
					}
				}
			}
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			onDocumentChanged(e);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			onDocumentChanged(e);
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
		}

		@Override
		public void stateChanged(ChangeEvent e) {
		}

		/**
		 * Checks if the event document matches that of interest. Updates the memory size
		 * and interfaces from the selected part, and updates the output.
		 * 
		 * @param event
		 */
		protected void onDocumentChanged(DocumentEvent event) {
			// Only edits in the part chooser's own document matter here; other documents are
			// ignored.
			if (event.getDocument() == partChooser.getTextField().getDocument()) {
				selectedPart = partChooser.getConfigMemPart();
				// The first change always applies. After that, only a different non-null part
				// refreshes the size and interfaces, so clearing or mistyping the part keeps the
				// previous size, interfaces and lastPart.
				if ((lastPart == null) || ((selectedPart != null) && !lastPart.equals(selectedPart))) {
					lastPart = selectedPart;
					memSizeField.setText(defaultMemSizeMb());
					updateInterfaces(selectedPart);
					updateMemoryPartState();
					notifyChanged();
				}
			}
		}

		@Override
		public void onBrowseStart(BrowsableTextField textField) {
		}

		@Override
		public void onBrowseEnd(BrowsableTextField textField) {
		}
	}
	
	/**
	 * Row component for managing a row that contains an address field and file 
	 * selector. This is used for both the bitstream and data file entries.
	 *
	 */
	protected class FileRow {

		private int rowIndex;
		private boolean bitstream;
		private MaskFormatter addressFormatter;
		private FormattedInputField addressField;
		private ResourceComboBox directionCombo;
		private RecordableLabel fileLabel;
		private FilePathField fileChooser;
		JPanel buttonPanel;
		ResourceJButton addButton;
		ResourceJButton removeButton;

		/**
		 * Constructor. Build a bitstream or data row
		 * @param index
		 * @param bitstream
		 */
		public FileRow(int index, boolean bitstream) {
			this.rowIndex = index;
			this.bitstream = bitstream;
			buildAddressField();
			buildDirectionField();
			buildFileField();
			buildButtons();
		}

		/**
		 * Reset the index
		 * @param index
		 */
		public void setIndex(int index) {
			this.rowIndex = index;
		}
		
		/**
		 * Build the address field and its label
		 */
		private void buildAddressField() {
			RecordableLabel addressLabel = new RecordableLabel("Start address:");
			// Addresses are masked to 8 hex digits, and the command prefixes them with 0x.
			addressFormatter = createHexMask(8);
			Resource2 r2 = PaResourceKey.WriteCfgMemFileDialog_SPECIFY_ADDRESS_IN_HEXIDECIMAL;
			String tooltipText = "Specify address in hexidecimal";
			addressField = new FormattedInputField("0", r2);
			addressFormatter.install(addressField);
			addressField.setLabelComponent(addressLabel);
			addressField.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					notifyChanged();
				}

				public void focusLost(FocusEvent e) {
					notifyChanged();
				}
			});
		}
		
		/**
		 * Build the direction field and its label
		 */
		private void buildDirectionField() {
			RecordableLabel dirLabel = new RecordableLabel("Direction:");
			String tooltipText = "loads file in either upward or downward direction";						
			Resource2 r2 = PaResourceKey.WriteCfgMemFileDialog_LOADS_FILE_IN_EITHER_UPWARD_OR_DOWNWARD;
			directionCombo = new ResourceComboBox(DIRECTIONS, r2);
			directionCombo.setLabel(dirLabel);
			directionCombo.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					if (evt.getStateChange() == ItemEvent.SELECTED) {
						revalidateGrid(bitstream);
						notifyChanged();
					}
				}
			});
		}
		
		/**
		 * Build the label and file selector
		 */
		private void buildFileField() {
			String fileString = "Bitfile:";
			String fileTooltip = "Specify bitfile filename";
			Resource2 r2 = null;
			if (bitstream) {
				fileString = "Bitfile:";
				fileTooltip = "Specify bitfile filename";
				r2 = PaResourceKey.WriteCfgMemFileDialog_SPECIFY_BITFILE_FILENAME;
			} else {
				fileString = "Datafile:";
				fileTooltip = "Specify datafile filename";
				r2 = PaResourceKey.WriteCfgMemFileDialog_SPECIFY_DATAFILE_FILENAME;
			}
			fileLabel = new RecordableLabel(fileString);
			
			if (bitstream) {
				fileChooser = new FilePathField(WriteCfgMemFileDialog.this, fileTooltip, "", "Bitstream Files", false, FileFilters.getBitstreamFilters(), r2);
			} else {
				fileChooser = new FilePathField(WriteCfgMemFileDialog.this, fileTooltip, "", "Data Files", false, new ArrayList<ExtensionFileFilter>(), r2);				
			}
			fileChooser.setColumns3(40);
			fileChooser.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					notifyChanged();
				}
			});
		}

		/**
		 * Add the components for this row to the grid layout
		 */
		private void addToGrid() {
			FormPanel layout = (bitstream ? bitstreamLayout : dataLayout); 
			layout.addComponentRow(0,rowIndex,addressField.getLabelComponent(),false);
			layout.addComponentRow(1,rowIndex,addressField,false);
			layout.addComponentRow(2,rowIndex,directionCombo.getLabel(),false);
			layout.addComponentRow(3,rowIndex,directionCombo,false);
			layout.addComponentRow(4,rowIndex,fileLabel,false);
			// The file chooser spans columns 5 and 6, so the button panel starts at column 7.
			layout.placeComponentX(5, rowIndex, 2, 17, 0, 2.0, fileChooser);
			layout.addComponentRow(7, rowIndex, buttonPanel, true);
			// The remove button shows only when the section has more than one row, so the UI never
			// removes the last row; showCentered reads bitstreamRows.get(0).
			removeButton.setVisible(bitstream?(bitstreamRows.size()>1):(dataRows.size()>1));
		}

		/**
		 * Remove the components for this row from the grid layout
		 */
		private void remove() {
			FormPanel layout = (bitstream ? bitstreamLayout : dataLayout);
			Component labelComponent = addressField.getLabelComponent();
			if (labelComponent != null) {
				layout.removeComponent(labelComponent);
			}
			layout.removeComponent(addressField);
			labelComponent = directionCombo.getLabel();
			if (labelComponent != null) {
				layout.removeComponent(labelComponent);
			}
			layout.removeComponent(directionCombo);
			if (fileLabel != null) {
				layout.removeComponent(fileLabel);
			}
			layout.removeComponent(fileChooser);
			layout.removeComponent(buttonPanel);
		}
		
		/**
		 * Return the remove button for the selected row
		 * @return
		 */
		public ResourceJButton getRemoveButton() {
			return removeButton;
		}

		/**
		 * Return the add button for the selected row
		 * @return
		 */
		public ResourceJButton getAddButton() {
			return addButton;
		}

		private void buildButtons() {
			
			Resource2 r2 = PaResourceKey.WriteCfgMemFileDialog_ADD_NEW_FILE_OPTION_PANEL;
			javax.swing.Icon iconName = Icons.ADD.getIcon();
			String tooltip = "Add a new file option panel";						
			addButton = new ResourceJButton(iconName, tooltip, r2);

			r2 = PaResourceKey.WriteCfgMemFileDialog_REMOVE_THIS_FILE_OPTION_PANEL;
			iconName = Icons.REMOVE_ROW.getIcon();
			tooltip = "Remove this file option panel";
			removeButton = new ResourceJButton(iconName, tooltip,r2);
			
			
			Insets margin = new Insets(3,3,3,3);
			addButton.setMargin(margin);
			removeButton.setMargin(margin);
			
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
			buttonPanel.add(addButton);
			buttonPanel.add(removeButton);		
			
			addButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// rowIndex is read at click time and kept current by refreshRows, so the new
					// row lands just below this one.
					addRow(rowIndex+1,bitstream);
				}
			});
			addButton.setName(addButton.getResource() + "_" + rowSerial);
			removeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Uses the row's current index, which refreshRows keeps in step with its
					// position in the list.
					removeRow(rowIndex,bitstream);
				}
			});			
			removeButton.setName(removeButton.getResource() + "_" + rowSerial);
		}

		/**
		 * Enables all option Components for this row
		 *
		 */
		public void setRowEnabled(boolean enabled) {
			addressField.setEnabled(enabled);
			directionCombo.setEnabled(enabled);
			fileChooser.setEnabled(enabled);
			addButton.setEnabled(enabled);
			removeButton.setEnabled(enabled);
			if (bitstream && daisyChainBox.isChecked() && rowIndex > 0) {
				// If daisy chained, only the first row keeps the address/direction editable.
				addressField.setEnabled(false);
				directionCombo.setEnabled(false);
			}
		}
		
		/**
		 * Return the filename in this row. If the filename has no extension, the
		 * resulting filename will add an extension based on the format argument.
		 * @return
		 */
		public String getFilename() {
			String text = fileChooser.getTextWithDefaultExt(true);
			// An extension is added only when the name has no dot anywhere, so "a" becomes "a.mcs"
			// with the MCS format.
			if (StringUtils2.isNonEmpty(text) && (text.lastIndexOf('.') < 0)) {
				text = text + "." + formatCombo.getSelectedText().toLowerCase();
			}
			return text;
		}

		/**
		 * Does this row have a filename specified
		 * @return
		 */
		public boolean hasFileName() {
			return (StringUtils2.isNonEmpty(fileChooser.getTextWithDefaultExt(true)));
		}
	}
	
	/**
	 * Builds the command/log panel as a component that is placed in the
	 * lower area of the dialog.
	 * 
	 */
	protected static class OutputPanel extends CommandLinePanel {
		
		public OutputPanel() {
		}

		/**
		 * Set the command line text, and swap the resource if it is too long
		 */
		@Override
		public void setCommandText(String cmd) {
			super.setCommandText(cmd);
			int commandLength = cmd.length();
			// Past 91 characters the field's resource is cleared; at 91 or fewer it uses the
			// command-line resource.
			if (commandLength > 91) {
				getCommandField().setResource((Resource2)null);
			} else {
				getCommandField().setResource(Messages.CommandLinePanel_COMMAND);
			}
			// Update tooltip
			RecordableLabel label = (RecordableLabel)getCommandField().getLabelComponent();
			// The tooltip carries the full command, which can be longer than the field shows.
			getCommandField().setToolTipText(Descriptions.getDescription(label.getText()) + ": " + cmd);			
		}
	}
	
	private static class NumericDocument extends PlainDocument {

	    /**
	     * Held weakly so the document does not keep the dialog reachable.
	     */
	    private WeakReference<WriteCfgMemFileDialog> ownerRef;
	    private int maxLength = Integer.MAX_VALUE;

	    private NumericDocument(WriteCfgMemFileDialog owner, int max) {
	    	super();
	    	ownerRef = new WeakReference<WriteCfgMemFileDialog>(owner);
	    	maxLength = max;
	    }

	    @Override
	    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
	    	if ((str == null) || str.isEmpty()) {
	    		return;
	    	}
	    	boolean isNumber = true;
	    	getText(0, getLength());
	    	// Ensure the input text is a number and does not exceed the max length
	    	if (getLength() < maxLength) {
	    		// The length limit is checked against the document's current length only, and each
	    		// pasted character is then inserted one by one while the document's length stays
	    		// below maxLength. For example, with maxLength 4, "12" in the field and "345" pasted at
	    		// offset 2, positions 2 and 3 take "3" and "4", position 4 is skipped, and the
	    		// field reads "1234".
	    		for (int i = str.length() - 1; i >= 0; i--) {
	    			char character = str.charAt(i);
	    			if (character < '0' || character > '9') {
	    				isNumber = false;
	    			}
	    		}
	    	} else {
	    		isNumber = false;
	    	}
	    	if (!isNumber) {
	    		Toolkit.getDefaultToolkit().beep();
	    	} else {
	    		if (str.length() > 1) {
	    			for (int i=0;i < str.length(); i++) {
	    				if (getLength() < maxLength) {
	    					super.insertString(offs + i , str.substring(i,i+1), a);
	    				}
	    			}
	    		} else {
	    			super.insertString(offs, str, a);
	    		}
		    	// The old value false and new value true always differ, so this event fires on
		    	// every accepted insert, and the MEM_VALUE listener recolors the size field each
		    	// time.
		    	WriteCfgMemFileDialog dialog = ownerRef.get();
		    	dialog.firePropertyChange(WriteCfgMemFileDialog.MEM_VALUE, false, true);
	    	}
	    }

		@Override
		protected void postRemoveUpdate(AbstractDocument.DefaultDocumentEvent chng) {
			super.postRemoveUpdate(chng);
	    	// Deletions fire the same MEM_VALUE event as inserts, so clearing the field also turns
	    	// it red when the rest is not a power of 2.
	    	WriteCfgMemFileDialog dialog = ownerRef.get();
	    	dialog.firePropertyChange(WriteCfgMemFileDialog.MEM_VALUE, false, true);
		}
	    
	}
	
}
