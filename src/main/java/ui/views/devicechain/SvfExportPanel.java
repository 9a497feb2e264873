/*
 * Provides a Swing panel where the user builds an ordered list of operations for the current
 * hardware target and exports them as an SVF or STAPL script. The operations are either
 * programming a device with a file or programming its configuration memory. Rows live in an inner
 * table model and are edited through dialogs opened from the toolbar and the add menu. Export
 * validates every row, runs each row's apply in table order and writes the target through
 * HwCommands. For non-STAPL targets it then appends device comment lines and one comment encoding
 * per operation. loadOperations reads those same comment lines back into rows and offers to
 * relocate any files that no longer exist. The model and table fields are assigned only in
 * OperationsPanel.createTable, so every method that touches them needs that table to have been
 * created.
 */
package ui.views.devicechain;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.data.labtools.DeviceIterator;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.dlg.base.ProgressDialog;
import ui.dlg.bbr.ProgramCfgMemDialog;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.utils.table.TableRow;
import ui.utils.table.JTableUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.swing.HOptionPane;
import ui.views.UnconnectedHardwareView;
import ui.views.actions.ProgramCfgMemCmd;
import ui.views.messages.MessageDialogBase;
import ui.resources.Strings2;

/**
 * Panel tied to one HardwareTargetView; the target, export format and owning session view are
 * fixed at construction and shared by all inner classes.
 */
public class SvfExportPanel extends JPanel {
    public static final int MODE_SVF_NONE = 0;
	public static final int MODE_SVF_FILE = 1;
	public static final int MODE_SVF_SCRIPT = 2;

    private static final int DEFAULT_PARTITION_INDEX = 3;
    
	/**
	 * Option keys used in a configuration-memory operation line. The four checks and FullMode are
	 * written as bare words. RSPins, Offset, ZynqFSBL and IOTerm are written as key=value, and the
	 * parsing constructor looks each one up with a following "=".
	 */
	public static final String BLANK_CHECK_OPTION = "BlankCheck";
	public static final String ERASE_CHECK_OPTION = "EraseCheck";
	public static final String PROGRAM_CHECK_OPTION = "ProgramCheck";
	public static final String VERIFY_CHECK_OPTION = "VerifyCheck";
	public static final String PROGRAM_CHECKSUM_OPTION = "ProgramCheckSum";
	public static final String FULL_MODE_OPTION = "FullMode";
	public static final String RS_PINS_OPTION = "RSPins";
	public static final String OFFSET_OPTION = "Offset";
   
    public static final String ZYNQ_FSBL_OPTION = "ZynqFSBL";
    public static final String IO_TERM_OPTION = "IOTerm";

    public static final String CLK_FREQ_OPTION = "ClkFreq"; 
	public static final String PARTITION_OPTION = "Partition";
	
	
	/**
	 * Line prefixes that mark operation records in an exported script: appendTo implementations
	 * write them and loadOperations recognizes lines with startsWith, so both sides must keep the
	 * exact same text including the trailing space.
	 */
	public static final String CFGMEM_OPERATION_COMMENT = "// Vivado CfgMemOperation ";
	public static final String PROGRAM_CFGMEM_FILE_COMMENT = "// Vivado ProgramCfgMemFile ";
	public static final String PRM_CFGMEM_FILE_COMMENT = "// Vivado PRMCfgMemFile ";
	public static final String PROGRAM_BIT_FILE_COMMENT = "// Vivado ProgramBitFile ";
	public static final String VIVADO_COMMENT_PREFIX = "// Vivado ";
    /**
     * Written by buildDeviceLines once per device, followed by the device's base name and either
     * identification data or a configuration memory part name.
     */
    public static final String DEVICE_COMMENT_PREFIX = "// Vivado Device ";
    
    public static final String SVF_FORMAT = "SVF";
    public static final String STAPL_FORMAT = "STAPL";
    /**
     * Either SVF_FORMAT or STAPL_FORMAT; it is used in the button, panel title and message texts,
     * so it must be set before OperationsPanel is built.
     */
    private final String exportFormat;
    
	private HardwareTargetView project;
	private HwTarget chain;
	private OperationsTableModel operationsModel;
	private OperationsPanel operationsPanel; 
	private OperationsTable operationsTable;
	private ResourceJButton exportButton;
    /**
     * Session view that owns the dialogs; each add, edit, duplicate and export action first checks
     * its isPanelReady and does nothing when it returns false.
     */
    private UnconnectedHardwareView parentView;

	public SvfExportPanel(HardwareTargetView project) {
		this.project = project;
        parentView = this.project.getDeviceChainPanel().getSession(); 
   		chain = project.getTarget();
   		// Must run before the OperationsPanel below is constructed, because that panel's super
   		// call reads exportFormat for its title.
   		exportFormat = formatName(chain);
   		
		operationsPanel = new OperationsPanel();

        setLayout(new BorderLayout());
   		add(operationsPanel, BorderLayout.CENTER);
        
        JPanel exportPanel = new JPanel(new FlowLayout());
        exportPanel.setBackground(ThemeColors.getPanelBackground());
   		exportButton = new ResourceJButton("Export " + exportFormat + "...",Strings2.SvfProgramStepsPanel_EXPORT_SVF);
        exportPanel.add(exportButton);
        add(exportPanel, BorderLayout.SOUTH);
        
        exportButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				exportFile();
			}
		});
	}
	
	/**
	 * Rebuilds rows from script comment lines. A bit-file line becomes a program-device row, for
	 * example PROGRAM_BIT_FILE_COMMENT + "1 {a.bit}" gives device 1 with file "a.bit". A
	 * CFGMEM_OPERATION_COMMENT line opens a group, and each following PROGRAM_CFGMEM_FILE_COMMENT
	 * line adds a file to that group. The group becomes one row when the next operation line
	 * starts or the input ends. File names that do not exist are collected for the relocation
	 * dialog.
	 */
	public void loadOperations(ArrayList<String> commands) {
		ArrayList<HwDevice> devices = chain.getDevices();
		String cfgMemOpDetails = "";
		ArrayList<String> cfgMemFiles = new ArrayList<String>();
        ArrayList<String> missingFiles = new ArrayList<String>();

        // The index is advanced inside the body too, so that a file name split over several lines
        // consumes those lines.
        for (int i = 0; i < commands.size(); i++) {
            String command = commands.get(i);
			// A new operation line closes any pending configuration-memory group before it is
			// handled, so files are never attached to the wrong operation.
			if (command.startsWith(PROGRAM_BIT_FILE_COMMENT) || 
				command.startsWith(CFGMEM_OPERATION_COMMENT)) {
				if (cfgMemOpDetails.length() > 0) { 
					operationsModel.addParsedConfigMem(cfgMemOpDetails, cfgMemFiles);
				}
				cfgMemOpDetails = "";
				cfgMemFiles.clear();
			}
			
            if (command.startsWith(PROGRAM_BIT_FILE_COMMENT)) {
				String suffix = command.substring(PROGRAM_BIT_FILE_COMMENT.length());
				// The first token after the prefix is the device's position in the chain, the same
				// index buildScript writes.
				String sub[] = suffix.split(" "); // Index of device in chain
				int deviceNumber = Integer.parseInt(sub[0]);
                // Out-of-range indexes and devices that are not known are skipped without a
                // message, so their rows are dropped.
                if (deviceNumber < devices.size()) {
                    HwDevice dev = devices.get(deviceNumber);
                    if (dev.isKnownDevice()) {
                        int idx1 = command.indexOf("{");
                        int idx2 = command.indexOf("}");
                        // With no closing brace on this line the name runs to the end, and the
                        // loop below keeps reading lines until one contains "}".
                        String fileName = command.substring(idx1 + 1, idx2 > 0 ? idx2 : command.length());
                        while (idx2 < 0 && i < commands.size() - 1) {
                            i++;
                            command = commands.get(i);
                            idx2 = command.indexOf("}");
                            // Each continuation line contributes its text from the fourth
                            // character on, up to the brace or the line end.
                            fileName += command.substring(3, idx2 > 0 ? idx2 :  command.length());
                        }
                        // Each missing path is listed only once, even when several operations use
                        // it, so the dialog asks for it once.
                        if (!new File(fileName).exists() && !missingFiles.contains(fileName)) {
                            missingFiles.add(fileName);
                        }
                        operationsModel.addProgramDevice(devices.get(deviceNumber).getName(), fileName);
                    }
                }
            }
			else if (command.startsWith(CFGMEM_OPERATION_COMMENT)) {
				// Only the options text is kept here; the row is created when the group is closed,
				// once all its file lines have been read.
				cfgMemOpDetails = command.substring(CFGMEM_OPERATION_COMMENT.length());
			}
			else if (command.startsWith(PROGRAM_CFGMEM_FILE_COMMENT)) {
				boolean isProgram = command.startsWith(PROGRAM_CFGMEM_FILE_COMMENT);
				int idx1 = command.indexOf("{");
				int idx2 = command.indexOf("}");
				String fileName = command.substring(idx1 + 1, idx2 > 0 ? idx2 : command.length());
				while (idx2 < 0 && i < commands.size() - 1) {
					i++;
					command = commands.get(i);
                    idx2 = command.indexOf("}");
					fileName += command.substring(3, idx2 > 0 ? idx2 :  command.length());
				}
				if (isProgram){
                    if (!new File(fileName).exists() && !missingFiles.contains(fileName)) {
                        missingFiles.add(fileName);
                    }
                    cfgMemFiles.add(fileName);
                }
			}
		}
		// Flushes the last configuration-memory group, which has no following operation line to
		// close it.
		if (cfgMemOpDetails.length() > 0) {   
			operationsModel.addParsedConfigMem(cfgMemOpDetails, cfgMemFiles);
		}

        if (missingFiles.size() > 0) {
            ResolveMissingFilesDialog dialog = new ResolveMissingFilesDialog(SvfExportPanel.this, missingFiles);
            dialog.showDialog();
            if (dialog.isAccepted()) {
                // New locations are matched to missingFiles by position, and every row's paths are
                // rewritten through remapFiles.
                operationsModel.remapFiles(missingFiles, dialog.getNewLocations());
            }
        }
	}
	
	/**
	 * A null chain falls back to SVF, so a name is available even without a target.
	 */
	public static String formatName(HwTarget chain) {
		return chain != null && chain.isStapl() ? STAPL_FORMAT : SVF_FORMAT;
	}
	
    /**
     * Builds the menu item that opens the add-device dialog. It is enabled only when at least one
     * device reports isProgrammable(false), and the scan stops at the first such device.
     */
    public ResourceMenuItem createAddProgramDeviceAction() {
        ResourceMenuItem action = new ResourceMenuItem("Add Program Device Operation...", Strings2.SvfProgramStepsPanel_ADD_PROGRAM_DEVICE_OPERATION);
        action.setMnemonic('P');
        action.addActionListener(new ActionListener() {
    		@Override
    		public void actionPerformed(ActionEvent e) {
    			operationsPanel.addProgramDevice();;
    		}
    	});

        boolean canProgram = false;
        DeviceIterator iter = chain.deviceIterator();
        while (iter.hasNext()) {
            HwDevice dev = iter.nextDevice();
            if (dev.isProgrammable(false)) {
                canProgram = true;
                break;
            }
        }
        action.setEnabled(canProgram);
		return action;
    }
    
    /**
     * Builds the configuration-memory menu item. It is enabled only when a known device in the
     * chain has a configuration memory object.
     */
    public ResourceMenuItem createAddConfigMemAction() {
        String name = "Add Program Configuration Memory Operation...";
        ResourceMenuItem action = new ResourceMenuItem("Add Program Configuration Memory Operation", Strings2.SvfProgramStepsPanel_ADD_PROGRAM_CONFIGURATION_MEMORY_OPERATION);
        action.setMnemonic('C');
        action.addActionListener(new ActionListener() {
    		@Override
    		public void actionPerformed(ActionEvent e) {
    			operationsPanel.addConfigMemOperation();;
    		}
    	});
        
        boolean hasConfigMem = false;
        DeviceIterator iter = chain.deviceIterator();
        while (iter.hasNext()) {
            HwDevice dev = iter.nextDevice();
            if (dev.isKnownDevice() && dev.getConfigMemory() != null) {
                hasConfigMem = true;
                break;
            }
        }
        action.setEnabled(hasConfigMem);
    	return action;
    }
    
	/**
	 * Export runs in this order: readiness check, validation of every row, choice of a path, then
	 * a progress task. Any failed step returns quietly; the validation step has already shown its
	 * own warning.
	 */
	private void exportFile() {
        if (! parentView.isPanelReady()) {
            return;
        }
        
	    if (!operationsModel.validateAll()) {
			return;
		}
		ExportDialog locationDialog = new ExportDialog(this, chain, exportFormat);
        locationDialog.showCentered();
		if (!locationDialog.isFinished()) {
			return;
		}

		final String filePath = locationDialog.getExportPath();
		final String label = "Export " + exportFormat;
		final String message = "Exporting " + exportFormat + " file";
		// The task runs in the foreground, cannot be cancelled and shows no dialog of its own. Its
		// run writes the target file and, for SVF only, appends the operation records.
		MessageDialogBase exportTask = new MessageDialogBase(parentView) {
			@Override
			public String getTitle() {
				return label;
			}

			@Override
			public String getDescription() {
				return message;
			}

			@Override
			public boolean canCancel() {
				return false;
			}

			@Override
			public void run() {
				super.run();
				
				generateScript(filePath);
				// STAPL exports get no appended comment block, so only SVF files carry the records
				// that loadOperations reads back.
				if (!chain.isStapl()) {
					appendScript(filePath);	
				}
			}

			@Override
			public boolean runInBackground() {
				return false;
			}

			@Override
			public boolean shouldShowDialog() {
				return false;
			}

			@Override
			public void onFinished(int status) {
				super.onFinished(status);
				File scriptFile = new File(filePath);
				// The success message needs both a done status and an existing file; appendScript
				// only prints its IO errors, so the message can still appear after a failed
				// append.
				if (status == TaskStatus.STATUS_DONE && scriptFile.exists()) {
					String body = exportFormat + " operations were executed and exported to file successfully.\n"
							  + "You can import this file later to restore device chain and " + exportFormat + " operations.";
					String title = "Export " + exportFormat;
					HOptionPane.showTranslated(SvfExportPanel.this, body, title, JOptionPane.INFORMATION_MESSAGE);
				}
			}
		};
		new ProgressDialog(exportTask).start();


	}
	
	/**
	 * Opens the file in append mode so the device lines and operation records follow the content
	 * written by HwCommands.writeHwFile. buildDeviceLines has no trailing newline, but buildScript
	 * starts every record with one, so each record begins on its own line.
	 */
	private void appendScript(String fileName) {
        try (FileWriter fileWriter = new FileWriter(fileName, true);
             BufferedWriter writer = new BufferedWriter(fileWriter)) {
        	writer.append(buildDeviceLines());
    		writer.append(operationsModel.buildScript());
        }
        catch (IOException exc) {
            exc.printStackTrace();
        }
    }
	/**
	 * Splits a string into chunks of at most 200 characters joined by a newline and a comment
	 * marker, so a long path stays inside comment lines. For example, a 450 character path yields
	 * chunks of 200, 200 and 50 characters with two breaks, and an empty string returns empty.
	 */
	public String wrapLines(String str) {
		int maxLineLen = 200;
		String retval = "";
		for(int pos = 0; pos < str.length(); pos+=maxLineLen) {
			if (retval.length() > 0) {
				retval += "\n // ";
			}
			retval += str.substring(pos, Math.min(str.length(),pos+maxLineLen));
		}
		return retval;
	}

	/**
	 * Each operation's apply runs against the hardware objects in table order before the target is
	 * written to filePath.
	 */
	private void generateScript(String filePath) {
   		operationsModel.applyAll();
   		HwCommands.writeHwFile(chain, filePath);
    }
	
	/**
	 * Builds one line per device, joined with newlines. The written name is the text before the
	 * last underscore, so a name like "xc7a35t_0" gives "xc7a35t", and names starting with
	 * "arm_dap" are left out. Devices that are not known get their IDCODE, IR length and IDCODE
	 * mask. Known devices with an enabled configuration memory get the memory part's name.
	 */
	private String buildDeviceLines() {
		StringBuilder info = new StringBuilder();
		
		for (HwDevice dev : chain.getDevices()) {
            String name = dev.getName();
            String devName = name.substring(0, name.lastIndexOf("_"));
            if (devName.startsWith("arm_dap")) {
                continue;
            }
			if (info.length() > 0) {
				info.append("\n");
			}
			info.append(DEVICE_COMMENT_PREFIX).append(devName);
            if (!dev.isKnownDevice()) {
                info.append(" ").append(dev.getIdCode()).append(" ");
                info.append(dev.getIrLength()).append(" ");
                info.append(dev.getIdCodeMask());
            }
            else {
			    if (dev.isConfigMemoryEnabled() && dev.getConfigMemory() != null) {
				    info.append(" ").append(dev.getConfigMemory().getPart().getName());
			    }
            }
		}
		return info.toString();
	}
	
	// ********************** Operations Panel *********************
    private class OperationsPanel extends ManagedTablePanel {
    	public OperationsPanel() {
    		super(exportFormat + " Operations", Strings2.SvfProgramStepsPanel_SVF_OPERATIONS);
    		init();
    	}

        @Override
        protected Border createToolBarBorder() {
            return BorderFactory2.createBorder(true);
        }

        // Remove program device actions
        @Override
        protected void onRemove2() {
        	int[] rows = operationsTable.getSelectedRows();
        	operationsModel.removeRows(rows);
        	
             
        }
        
        // Move Up program device action
        @Override
        protected void onAdd2() {
        	int[] rows = operationsTable.getSelectedRows();
        	// Selected rows come back in ascending order, so when the first selected row is
        	// already 0 the block cannot move up and nothing changes.
        	if (rows.length > 0 && rows[0] != 0) {
        		operationsModel.moveRows(rows, true);
        	}
       }
        
        // Move Down program device action
        @Override
        protected void onEdit2() {
        	int[] rows = operationsTable.getSelectedRows();
        	// Likewise, nothing moves down when the last selected row is already the last row.
        	if (rows.length > 0 && rows[rows.length - 1] != operationsModel.getRowCount() - 1) {
        		operationsModel.moveRows(rows, false);
        	}
       }

        @Override
        protected boolean hasAddOptions() {
        	return true;
        }

        @Override
        protected boolean hasAddAction() {
        	return true;
        }
        
        @Override
        protected boolean hasEditAction() {
        	return true;
        }
        
        @Override
        protected Resource2 getAddDescription() {
        	String label = "Program device and configuration memory";
        	return Strings2.SvfProgramStepsPanel_PROGRAM_DEVICE_AND_CONFIGURATION_MEMORY;
        }
        
        /**
         * The menu is rebuilt on each call, so the duplicate item's enabled state reflects the
         * selection at the moment the menu is requested.
         */
        @Override
        protected ArrayList<ResourceMenuItem> getAddOptions() {
            ArrayList<ResourceMenuItem> actions = new ArrayList<ResourceMenuItem>();
            actions.add(createAddProgramDeviceAction());
            actions.add(createAddConfigMemAction());
            String name = "Duplicate Selected Operation";
	        ResourceMenuItem action = new ResourceMenuItem("Duplicate Selected Operation",Strings2.SvfProgramStepsPanel_DUPLICATE_SELECTED_OPERATION);
            action.setMnemonic('C');
            action.addActionListener(event -> duplicateSelected());
            actions.add(action);

            int[] rows = operationsTable.getSelectedRows();
        	action.setEnabled(rows.length > 0);
        	
			return actions;
        }
        
        /**
         * Edits only the first selected row. Rows are one of the two Operation subclasses, so
         * anything that is not a device-programming row is treated as a configuration-memory row.
         */
        @Override
        protected void onEdit() {
        	int[] rows = operationsTable.getSelectedRows();
            if (rows != null && rows.length > 0) {
                Operation op = operationsModel.operationAt(rows[0]);
                if (op instanceof ProgramDeviceOperation) {
                	editProgramDevice((ProgramDeviceOperation)op);
                }
                else {
                	editConfigMemOperation((ProgramConfigMemOperation)op);
                }
            }
        }

        /**
         * The model must be assigned before the table, because the OperationsTable constructor
         * passes operationsModel to its superclass.
         */
        @Override
        protected FilterableTable2 createTable() {
        	operationsModel = new OperationsTableModel();
   			operationsTable = new OperationsTable();
            return operationsTable;
        }
        
        @Override
    	protected void installKeys() {
            super.installKeys();
    		// Row order is the order in which applyAll and buildScript process operations. Sorting
    		// is turned off so view indexes match model indexes, which the move, remove and edit
    		// code uses directly.
    		operationsTable.setSortable(false);
            operationsTable.setAlwaysRequestFocusForEditor(true);
            setColumnWidths();
    	}
    	
    	/**
    	 * Preferred widths for Device, Command and File are 150, 200 and 400 before display
    	 * scaling; a column that cannot be found is skipped.
    	 */
    	public void setColumnWidths() {
    		TableColumn column = JTableUtils.getTableColumnByIndex(operationsTable, 0);
            if(column != null) {
                column.setPreferredWidth(ComponentUtils.scaleFloat(150f)); 
            }
            column = JTableUtils.getTableColumnByIndex(operationsTable, 1);
            if(column != null) {
                column.setPreferredWidth(ComponentUtils.scaleFloat(200f)); 
            }
            column = JTableUtils.getTableColumnByIndex(operationsTable, 2);
            if(column != null) {
                column.setPreferredWidth(ComponentUtils.scaleFloat(400f)); 
            }
        }
    	
    	private void addProgramDevice() {
            if (! parentView.isPanelReady()) {
                return;
            }
            AddProgramDeviceDialog dialog = new AddProgramDeviceDialog(project, false);
            dialog.showDialog();
            if (dialog.isAccepted()) {
                operationsModel.addProgramDevice(dialog.getSelectedDevice(), dialog.getFileName());
            }
        }
    	
    	private void editProgramDevice(ProgramDeviceOperation operation) {
            if (! parentView.isPanelReady()) {
                return;
            }
            AddProgramDeviceDialog dialog = new AddProgramDeviceDialog(project, true);
    		dialog.setSelection(operation.getDevice(), operation.getFile());
            dialog.showDialog();
            if (dialog.isAccepted()) {
            	operation.update(dialog.getSelectedDevice(), dialog.getFileName());
            	// The row is found again by indexOf, so the repaint covers the row that actually
            	// holds this operation object.
            	operationsModel.fireTableRowsUpdated(operationsModel.indexOfOperation(operation), operationsModel.indexOfOperation(operation));
            }
    	}
    	
    	private void addConfigMemOperation() {
            if (! parentView.isPanelReady()) {
                return;
            }
            ProgramCfgMemDialog dialog = new ProgramCfgMemDialog(parentView, true, false, chain 
            		);
            dialog.showDialog();
            if (dialog.isAccepted()) {
            	operationsModel.addOperation(new ProgramConfigMemOperation(
            							dialog.getSelectedDeviceName(), dialog));
            }
    	}
    	
    	private void editConfigMemOperation(ProgramConfigMemOperation operation) {
            if (! parentView.isPanelReady()) {
                return;
            }
            ProgramCfgMemDialog dialog = new ProgramCfgMemDialog(parentView, true, true, chain 
            		);
            // Prefills the dialog from the row's current settings. Accepting writes them back
            // through loadFrom, which changes the same operation object in place.
            dialog.applySettings(operation.getDevice(),
            		operation.blankCheck,
            		operation.eraseCheck,
            		operation.programCheck,
            		operation.verifyCheck,
            		false,
            		operation.fullMode,
            		operation.rsPins,
            		operation.offset,
                    operation.zynqFsbl,
                    operation.ioTerm,
                    null,
                    operation.clkFreq,
            		operation.partition,
                    operation.files,
                    new ArrayList<String>()
            		);
            dialog.showDialog();
            if (dialog.isAccepted()) {
            	operation.loadFrom(dialog);
            	operationsModel.fireTableRowsUpdated(operationsModel.indexOfOperation(operation), operationsModel.indexOfOperation(operation));
            }
    	}
    	private void duplicateSelected() {
            if (! parentView.isPanelReady()) {
                return;
            }
        	operationsModel.duplicateRows(operationsTable.getSelectedRows());
    	}
      
    }

	private class OperationsTable extends FilterableTable2 {
		public OperationsTable() {
			super(operationsModel, Strings2.SvfProgramStepsPanel_SVF_OPERATIONS);
		}
		
	}
	/**
	 * The operations list is the single store: row index equals list index, and every change fires
	 * a table event so the view stays in step.
	 */
	private class OperationsTableModel extends AbstractTableModel {
		private ArrayList<Operation> operations = new  ArrayList<Operation>(); 
		
		@Override
		public int getRowCount() {
			return operations.size();
		}

		@Override
		public int getColumnCount() {
			return 3;
		}
		
		/**
		 * Each cell is supplied by the row object itself through TableRow's getValueAt.
		 */
		@Override
		public Object getValueAt(int rowIndex, int colIndex) {
			Operation op = operations.get(rowIndex);
			return op.getValueAt(colIndex);
		}
		
		@Override
		public String getColumnName(int col) {
			String retval = "";
			switch(col) {
			case 0:
				retval = "Device";
				break;
			case 1:
				retval = "Command";
				break;
			case 2:
				retval = "File";
				break;	
			}
			return retval;
		}
		
		public Operation operationAt(int rowIndex) {
			return operations.get(rowIndex);
		}
	    
		public int indexOfOperation(Operation operation) {
			return operations.indexOf(operation);
		}
		
		/**
		 * Inserts just after the last selected row, or at the end when nothing is selected. For
		 * example, with rows 2 and 4 selected the new row goes to index 5. The new row is then
		 * selected and scrolled into view. loadOperations also calls this, so rows loaded from a
		 * file follow the current selection as well.
		 */
		public void addProgramDevice(String deviceName, String fileName) {
	        
	        int selectedRows[] = operationsTable.getSelectedRows();
	        int insertedRow = operations.size();
	        if (selectedRows.length >  0) {
	        	insertedRow = selectedRows[selectedRows.length - 1] + 1;
	        }
	        operations.add(insertedRow, new ProgramDeviceOperation(deviceName, fileName));
			this.fireTableRowsInserted(insertedRow, insertedRow);
			operationsTable.selectRow(insertedRow);
			operationsTable.scrollRowToVisible(insertedRow);
		}
		
		public void addOperation(ProgramConfigMemOperation op) {
	        int selectedRows[] = operationsTable.getSelectedRows();
	        int insertedRow = operations.size();
	        if (selectedRows.length >  0) {
	        	insertedRow = selectedRows[selectedRows.length - 1] + 1;
	        }
	        operations.add(insertedRow, op);
			this.fireTableRowsInserted(insertedRow, insertedRow);
			operationsTable.selectRow(insertedRow);
			operationsTable.scrollRowToVisible(insertedRow);
		}

        /**
         * The first token of the options text is the chain index of the device, which is turned
         * into the device's name. Parsed rows are always appended at the end, whatever is
         * selected.
         */
        public void addParsedConfigMem(String details, ArrayList<String> files) {
            String[] sub = details.split(" ");
            operations.add(new ProgramConfigMemOperation(chain.getDevice(Integer.parseInt(sub[0])).getName(), 
            											details, files));
			this.fireTableDataChanged();
        }
        
        /**
         * Copies are appended at the end of the list in selection order, not next to the
         * originals. For example, duplicating rows 1 and 3 of five gives new rows 5 and 6, which
         * become the selection.
         */
        public void duplicateRows(int[] indexes) {
        	ArrayList<Operation> ops = new ArrayList<Operation>();
        	for (int index : indexes) {
        		ops.add(operations.get(index).copy());
        	}
        	int prevSize = operations.size();
        	operations.addAll(ops);
			this.fireTableRowsInserted(prevSize, operations.size() - 1);
			operationsTable.getSelectionModel().setSelectionInterval(prevSize, operations.size() - 1);
			operationsTable.scrollRowToVisible(operations.size() - 1);
        }
        
        /**
         * Paths are mapped by position: oldPath.get(i) is replaced by newPath.get(i) in every row
         * that uses it.
         */
        public void remapFiles(ArrayList<String> oldPath, ArrayList<String> newPath) {
	       	for(Operation op : operations) {
	       		op.replaceFiles(oldPath, newPath);
            }
        }
            
    	public void moveRows(int[] rows, boolean up) {
            // Stops any active cell edit first, so the editor is not left pointing at a row that
            // is about to move.
            if (operationsTable.getCellEditor() != null) {
                operationsTable.getCellEditor().stopCellEditing();
            }

            // Removes the selected rows, then reinserts each one at its old index shifted by one.
            // For example, moving rows 2 and 3 of A,B,C,D,E up leaves A,B,E, then C goes in at 1
            // and D at 2, giving A,C,D,B,E. Callers block moves past either end.
            ArrayList<Operation> moved = new ArrayList<Operation>();
    		int offset = up ? -1 : 1;
    		int updateRows[] = new int[rows.length];
    		for (int i : rows) {
    			moved.add(operations.get(i));
    		}
    		
    		operations.removeAll(moved);
    		
    		for (int i = 0; i < rows.length; i++) {
    			updateRows[i] = rows[i] + offset;
    			operations.add(updateRows[i], moved.get(i));
    		}

    		this.fireTableDataChanged();
    		
    		operationsTable.selectRows(updateRows);
    		if (up) {
    			operationsTable.scrollRowToVisible(updateRows[0]);
    		}
    		else {
    			operationsTable.scrollRowToVisible(updateRows[updateRows.length - 1]);
     		}
    	}
    	
        /**
         * Collects the objects first and then removes them, so the indexes stay valid while the
         * selection is read.
         */
        public void removeRows(int[] rows) {
            ArrayList<Operation> removed = new ArrayList<Operation>();
    		for (int i : rows) {
    			removed.add(operations.get(i));
    		}
    		operations.removeAll(removed);
    		this.fireTableDataChanged();
            
        }
        
   	    public void applyAll() {
			for(Operation op : operations) {
				op.apply();
			}
        }
	 
	    /**
	     * An empty list shows a warning and fails. Otherwise the first row whose validate fails is
	     * selected and scrolled into view, and checking stops there; each validate shows its own
	     * message.
	     */
	    public boolean validateAll() {
            if (operations.size() == 0) {
                String body = "Please add " + exportFormat + " operations to perform before export command.";
                HOptionPane.showTranslated(SvfExportPanel.this, body, "Missing " + exportFormat + " Operations ", JOptionPane.WARNING_MESSAGE);
                return false;
            }
	    	for(Operation op : operations) {
	    		if (!op.validate()) {
	        		operationsTable.selectRow(operationsModel.indexOfOperation(op));
	        		operationsTable.scrollRowToVisible(operationsModel.indexOfOperation(op));
	    			return false;
	    		}
	    	}
	    	return true;
	    }
     
	    /**
	     * Maps each device name to its position in the chain, the same index loadOperations uses
	     * with devices.get. Each operation record is preceded by a newline.
	     */
	    public String buildScript() {
	    	HashMap<String, Integer> devIndexMap = new HashMap<String, Integer>();
	    	int idx = 0;
	    	for (HwDevice dev : chain.getDevices()) {
	    		devIndexMap.put(dev.getName(), idx++);
	    	}
	    	StringBuilder builder = new StringBuilder();
			for(Operation op : operations) {

				builder.append("\n");
			    op.appendTo(builder, devIndexMap);
	        }
	    	return builder.toString();
        }
            
	}

    /**
     * Base row holding a device name and a file. The three columns are the device name, the text
     * from describe and the file summary.
     */
    private abstract class Operation extends TableRow {
        protected String deviceName;
        protected String fileName;
        
        public Operation(String deviceName, String fileName) {
        	this.deviceName = deviceName;
        	this.fileName = fileName;
        }
        
		@Override
        public String getLabel(boolean header) {
            return null;
        }

		@Override
		public Object getCellValue(int colIndex) {
			switch(colIndex) {
			case 0:
				return deviceName;
			case 1:
				return describe();
			case 2:
				return getFileSummary();
			}
			return "";
		}
		
		abstract public String describe();
		abstract public void apply();
		abstract public void appendTo(StringBuilder builder, HashMap<String, Integer> devIndexMap);
		
        public String getFile() {
        	return fileName;
        }
        
        public String getDevice() {
        	return deviceName;
        }
        
        public String getFileSummary() {
        	return fileName;
        }

        /**
         * The device is looked up by name in the chain. A file is checked only when fileName is
         * not empty; configuration-memory rows pass "" and check their own list in their override.
         */
        public boolean validate() {
        	HwDevice device = DeviceUtils.findDevice(chain, deviceName);
            if (device == null) {
                String title = "Device Not Found";
                String body = "Device '" + deviceName + "' not found";
                HOptionPane.showTranslated(SvfExportPanel.this, body, title, JOptionPane.WARNING_MESSAGE);
                return false;
            }
            if (fileName.length() > 0 && !(new File(fileName)).exists()) {
                String title = "File Not Found";
                String body = "'" + fileName + "' file not found";
                HOptionPane.showTranslated(SvfExportPanel.this, body, title, JOptionPane.WARNING_MESSAGE);
                return false;
            }
            return true;
        }
        
        /**
         * Replaces the single file when it appears in oldList, taking the path at the same
         * position in newList.
         */
        public void replaceFiles(ArrayList<String> oldList, ArrayList<String> newList) {
        	int index = oldList.indexOf(fileName);
        	if (index >= 0) {
        		fileName = newList.get(index);
        	}
        }
        
        /**
         * Each subclass returns a separate row with the same settings; duplicateRows and clone
         * both rely on it.
         */
        protected abstract Operation copy();
        @Override
        protected Object clone() {    return copy();   }
     }
    
    /**
     * Row that programs one device with one file.
     */
    private class ProgramDeviceOperation extends Operation {
    	public ProgramDeviceOperation(String deviceName, String fileName) {
            super(deviceName, fileName);
    	}
    	
    	public void update(String deviceName, String fileName) {
    		this.deviceName = deviceName;
    		this.fileName = fileName;
    	}
    	
        @Override
        public String describe() {
            return "Program device";
        }

        @Override
        public void apply() {
            HwCommands.programFpga(DeviceUtils.findDevice(chain, deviceName), getFile(), false);
       }
		@Override
		public void appendTo(StringBuilder builder, HashMap<String, Integer> devIndexMap) {
            // Writes the bit-file prefix, the device's chain index and the wrapped path in braces,
            // for example PROGRAM_BIT_FILE_COMMENT + "0 {a.bit}". This is the form loadOperations
            // parses.
            builder.append(PROGRAM_BIT_FILE_COMMENT).append(devIndexMap.get(getDevice())).append(" {").append(wrapLines(getFile())).append("}");
		}
       	
		protected ProgramDeviceOperation copyProgramDevice() {
           return new ProgramDeviceOperation(deviceName, fileName);
		}
		
        @Override
        protected Operation copy() {
        	return copyProgramDevice();
        }
        @Override
        protected Object clone() {    return copyProgramDevice();   }
      }

    /**
     * Row that programs a device's configuration memory, with check flags, optional settings and a
     * list of files; the inherited fileName stays empty.
     */
    private class ProgramConfigMemOperation extends Operation {
    	boolean blankCheck;
    	boolean eraseCheck;
    	boolean programCheck;
    	boolean verifyCheck;
    	boolean fullMode;
    	String rsPins;
    	String offset;
        String zynqFsbl;
        String ioTerm;

        String clkFreq;
        String partition;
    	ArrayList<String> files = new ArrayList<String>();

    	/**
    	 * Creates an empty row; used only by copyConfigMem, which then fills in every field.
    	 */
    	private ProgramConfigMemOperation() {
            super("", "");
    	}

    	public ProgramConfigMemOperation(String deviceName, ProgramCfgMemDialog dialog) {
            super(deviceName, "");
    		loadFrom(dialog);
    	}

    	/**
    	 * Copies every setting from the dialog, including the device name, and replaces the file
    	 * list instead of adding to it.
    	 */
    	public void loadFrom(ProgramCfgMemDialog dialog) {
            this.deviceName = dialog.getSelectedDeviceName();
        	blankCheck = dialog.isBlankCheckSelected();
        	eraseCheck = dialog.isEraseSelected();
        	programCheck = dialog.isProgramSelected();
        	verifyCheck = dialog.isVerifySelected();

        	fullMode = dialog.isEntireDeviceRange();
        	files.clear();
        	files.addAll(dialog.getConfigFiles());
        	rsPins = dialog.getRsPinsValue();
        	offset = dialog.getBinOffset();
            zynqFsbl = dialog.getFsblFile();
            clkFreq = dialog.getPartitionSize();
        	partition = dialog.getPartitionType();
            ioTerm = dialog.getNonConfigPinState();
      	}

    	/**
    	 * Parses the options text of a configuration-memory record. A flag counts as set when its
    	 * key appears anywhere in the text, and fullMode is also set when no files were read. A
    	 * key=value setting takes the text after "=" up to the next space or the end. For example,
    	 * "1 BlankCheck Offset=0x100 " gives offset "0x100". A key at position 0 would be missed,
    	 * but the text always starts with the device index.
    	 */
    	public ProgramConfigMemOperation(String deviceName, String details, ArrayList<String> files) {
            super(deviceName, "");
    		blankCheck = details.contains(BLANK_CHECK_OPTION);
    		eraseCheck = details.contains(ERASE_CHECK_OPTION);
    		programCheck = details.contains(PROGRAM_CHECK_OPTION);
    		verifyCheck = details.contains(VERIFY_CHECK_OPTION);
    		fullMode = details.contains(FULL_MODE_OPTION) || files.size() == 0;
    		this.files.addAll(files);
    		int idx1 =  details.indexOf(RS_PINS_OPTION + "=");
    		int idx2;
    		if (idx1 > 0) {
    			idx2 =  details.indexOf(" ", idx1);
    			rsPins = details.substring(idx1 + RS_PINS_OPTION.length() + 1, idx2 > 0 ? idx2 : details.length());
    		}
    		
    		idx1 =  details.indexOf(OFFSET_OPTION + "=");
    		if (idx1 > 0) {
    			idx2 =  details.indexOf(" ", idx1);
    			offset = details.substring(idx1 + OFFSET_OPTION.length() + 1, idx2 > 0 ? idx2 : details.length());
    		}

            idx1 =  details.indexOf( ZYNQ_FSBL_OPTION + "=");
            if (idx1 > 0) {
                idx2 =  details.indexOf(" ", idx1);
                zynqFsbl = details.substring(idx1 +  ZYNQ_FSBL_OPTION.length() + 1, idx2 > 0 ? idx2 : details.length());
            }

            idx1 =  details.indexOf(IO_TERM_OPTION + "=");
            if (idx1 > 0) {
                idx2 =  details.indexOf(" ", idx1);
                ioTerm = details.substring(idx1 + IO_TERM_OPTION.length() + 1, idx2 > 0 ? idx2 : details.length());
            }
	}

        /**
         * Joins the selected steps with commas; for example, blank check and verify give "Program
         * configuration Memory ( Blank Check, Verify )".
         */
        @Override
        public String describe() {
        	String details = "";
        	if (blankCheck) {
        		details += " Blank Check";
        	}
        	if (eraseCheck) {
        		details += (details.length() > 0 ? "," : "") + " Erase";
        	}
        	if (programCheck) {
        		details += (details.length() > 0 ? "," : "") + " Program";
        	}
        	if (verifyCheck) {
        		details += (details.length() > 0 ? "," : "") + " Verify";
        	}
            return "Program configuration Memory (" + details + " )";
        }
        
        /**
         * One file shows its path; any other count shows the number, such as "0 files." or "3
         * files.".
         */
        @Override
        public String getFileSummary() {
        	String details = "";
        	if (files.size() == 1) {
        		details += files.get(0);
        	}
        	else {
        		details += (files.size() + " files.");
        	}
        	return details;
        }
        /**
         * Each matching path is replaced at the same position, so the file order is kept.
         */
        @Override
        public void replaceFiles(ArrayList<String> oldList, ArrayList<String> newList) {
     	    for (int i = 0; i < files.size(); i++) {
     	    	int index = oldList.indexOf(files.get(i));
             	if (index >= 0) {
             		files.remove(i);
             		files.add(i, newList.get(index));
             	}
            }
        }
        
        /**
         * Assumes validate has already confirmed that the device exists and has a configuration
         * memory; exportFile runs validateAll before applyAll.
         */
        @Override
        public void apply() {
            HwDevice device = DeviceUtils.findDevice(chain, deviceName);
            ConfigMemory cfgmemDev =  device.getConfigMemory();
            ProgramCfgMemCmd.ProgramCfgMemAction pcfgcmd = new ProgramCfgMemCmd.ProgramCfgMemAction(cfgmemDev.getPart(),
                                                                                                    blankCheck,
                                                                                                    eraseCheck,
                                                                                                    programCheck,
                                                                                                    verifyCheck,
                                                                                                    false,
                                                                                                    fullMode,
                                                                                                    files,
                                                                                                    true,
                                                                                                    parentView);

            pcfgcmd.setDevices(device, cfgmemDev);
            pcfgcmd.setFilePaths(rsPins, offset,  zynqFsbl, ioTerm);
            pcfgcmd.applyToDevice();
        }

        /**
         * Runs the base device check first, then requires a configuration memory and every listed
         * file to exist, stopping at the first problem.
         */
        @Override
        public boolean validate() {
            if(!super.validate()) {
                return false;
            }
            HwDevice device = DeviceUtils.findDevice(chain, deviceName);
            if (device.getConfigMemory() == null) {
                String title = "Configuration Memory Not Found";
                String body = "'" + device.getName() + "' does not have a configuration memory device.";
                HOptionPane.showTranslated(SvfExportPanel.this, body, title, JOptionPane.WARNING_MESSAGE);
                return false;
            }

            ArrayList<String> filesCopy = new ArrayList<String>();
            filesCopy.addAll(files);

            for(String file : filesCopy) {
                if (!(new File(file)).exists()) {
                    String title = "File Not Found";
                    String body = "'" + file + "' file not found";
                    HOptionPane.showTranslated(SvfExportPanel.this, body, title, JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
            return true;
        }
    	
		/**
		 * Writes the options prefix, the device's chain index and each set flag or non-empty
		 * value, each followed by a space. Each file then goes on its own line in braces. The
		 * trailing spaces let the parser end every value at a space.
		 */
		@Override
		public void appendTo(StringBuilder builder, HashMap<String, Integer> devIndexMap) {
			
			builder.append(CFGMEM_OPERATION_COMMENT).append(devIndexMap.get(getDevice())).append(" ");
    		if (blankCheck) {
    			builder.append(BLANK_CHECK_OPTION).append(" ");
    		}
    		if (eraseCheck) {
    			builder.append(ERASE_CHECK_OPTION).append(" ");
    		}
    		if (programCheck) {
    			builder.append(PROGRAM_CHECK_OPTION).append(" ");
    		}
    		if (verifyCheck) {
    			builder.append(VERIFY_CHECK_OPTION).append(" ");
    		}
    		if (fullMode) {
    			builder.append(FULL_MODE_OPTION).append(" ");
    		}
    		if (rsPins != null && rsPins.length() > 0) {
    			builder.append(RS_PINS_OPTION).append("=").append(rsPins).append(" ");
    		}
    		if (offset != null && offset.length() > 0) {
    			builder.append(OFFSET_OPTION).append("=").append(offset).append(" ");
    		}
            if (zynqFsbl != null && zynqFsbl.length() > 0) {
                builder.append(ZYNQ_FSBL_OPTION).append("=").append(zynqFsbl).append(" ");
            }
            if (ioTerm != null && ioTerm.length() > 0) {
                builder.append(IO_TERM_OPTION).append("=").append(ioTerm).append(" ");
            }
            for (String file : files) {
				builder.append("\n").append(PROGRAM_CFGMEM_FILE_COMMENT).append("{");
			    builder.append(wrapLines(file));
			    builder.append("}");
			}
		}
		
		/**
		 * The copy gets its own file list holding the same paths, so later changes to one row's
		 * list do not affect the other.
		 */
		protected ProgramConfigMemOperation copyConfigMem() {
    		ProgramConfigMemOperation operation = new ProgramConfigMemOperation();
    		operation.deviceName = deviceName;
    		operation.blankCheck = blankCheck;
    		operation.eraseCheck = eraseCheck;
    		operation.programCheck = programCheck;
    		operation.verifyCheck = verifyCheck;
    		operation.fullMode = fullMode;
    		operation.files.addAll(files);
    		operation.rsPins = rsPins;
    		operation.offset = offset;
            operation.zynqFsbl = zynqFsbl;
            operation.ioTerm = ioTerm;
            operation.clkFreq = clkFreq;
            operation.partition = partition;
            return operation;
		}
		
        @Override
        protected Operation copy() {
        	return copyConfigMem();
        }
        @Override
        protected Object clone() {    return copyConfigMem();   }
		}
}
