package ui.data.coregen.editors;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import ui.data.ProductEnvironment;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.resources.PaResourceKey;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.xpeguajni.CoeFile;
import ui.xpeguajni.CoeFileService;
import ui.xpeguajni.XpgParameterValue;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;
import ui.dlg.chooser.FileDialogs;
import ui.e.icon.Icons;

public class CoeEditorDialog extends JDialog implements ActionListener, TableModelListener {
	Container ownerComponent = null;
	private String filePath = new String("");
	private JTable coeTable;
	private ResourceJButton saveButton;
	private ResourceJButton saveAsButton;
	private ResourceJButton closeButton;
	private ResourceJButton addRowButton;
	private ResourceJButton deleteRowButton;
	private XPG_JModel model;
	private XPG_GuiParam guiParam;
	private ResourceJButton helpButton;
	private ResourceJButton validateButton;	
	private CoeFile coeFile;
	private DefaultTableModel tableModel;
	private boolean hasUnsavedChanges = false;
	private String helpUrl;
	private boolean hasExtraKeys = false;
	private boolean canOverwrite;
	
	/**
	 * Constructor
	 * @param dialog Container to be set as the parent of CoeEditorDialog. 
	 * @param file CoeFile object which contains the data to be viewed in the table. 
	 * @param path Contains the path to the location where the coe file is located. 
	 * @param model XPG_JModel of the parent of CoeEditorDialog. 
	 * @param gParam the GUI parameter holding the COE file value.
	 * @param helpURL contains the path to the data sheet or product guide if available, null if otherwise. 
	 * @param canWrite determines if the current location can be overwritten. 
	 */
	public CoeEditorDialog(Container dialog, CoeFile file, String path, XPG_JModel model, XPG_GuiParam gParam, String helpURL, boolean canWrite) {
		ownerComponent = dialog;
		this.model = model;
		guiParam = gParam;
		filePath = path;
		coeFile = file;
		helpUrl = helpURL;
		canOverwrite = canWrite;
		buildUi();
	}
	
	/**
	 * Builds the GUI for the COEFileEditor
	 */
	private void buildUi() {
		File f = new File(filePath);
		setModal(true);
		setTitle("COE File Editor - " + f.getName());
		setLayout(new MigLayout("fillx", "[pref!][grow,fill]", ""));

		// Validate button
		validateButton = new ResourceJButton("Validate", PaResourceKey.XPG_CoeFileDialog_VALIDATE);
		validateButton.addActionListener(this);
		
		// The owner must be a CoeFileWidget or this cast throws; its key list decides whether
		// column 0 is locked and whether rows can be added or deleted.
		StringList keys = ((CoeFileWidget) ownerComponent).getGuiParam().getCOEKeyList();
		if (keys.size() != 0) {
			coeTable = new JTable() {
				@Override
				public boolean isCellEditable(int rowIndex, int colIndex) {
					if (colIndex == 0) {
						return false; //Disallow the editing of any cell in column 0 (Key column)
					}
					return true;
				}
			};
			
		}
		else {
			coeTable = new JTable();
		}
		// Without this, a cell still being edited when Save or Validate is clicked would not be
		// stored in the model, and its text would be left out of the key and value lists.
		coeTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		add(new JScrollPane(coeTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), "North");
		
		tableModel = new DefaultTableModel();
		coeTable.setShowGrid(true);
		tableModel.addColumn("Key");
		tableModel.addColumn("Value");
		coeTable.setModel(tableModel);
		tableModel.addTableModelListener(this);

		// Editor for the value column; a single click starts editing
		DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
		// One click starts editing a value cell instead of the default double click.
		editor.setClickCountToStart(1);
		coeTable.getColumnModel().getColumn(1).setCellEditor(editor);
		loadTableRows();
		
		// Add, Delete, Help, Save, and Close Buttons
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("", "push[][]", ""));

		// Rows can be added or deleted only when no key list is predefined, so the set of rows
		// stays fixed to that list otherwise.
		if (keys.size() == 0) { //Only show the add and delete row buttons if the predefined list of keys is empty
			addRowButton = new ResourceJButton((Icon)null, "Add row", PaResourceKey.XPG_CoeFileDialog_ADD_ROW);
			addRowButton.setIcon(Icons.CLEAN_UP_THIS_CODE.getIcon());
			addRowButton.addActionListener(this);
			deleteRowButton = new ResourceJButton((Icon)null, "Delete Row", PaResourceKey.XPG_CoeFileDialog_DELETE_ROW);
			deleteRowButton.setIcon(Icons.CLEAN_UP_THIS_CODE.getIcon());
			deleteRowButton.addActionListener(this);
			panel.add(addRowButton, "gap unrel");
			panel.add(deleteRowButton, "gap unrel");
			add(panel, "North");
		}
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("", "[][]push[][][]", ""));		
		helpButton = new ResourceJButton((Icon)null, "Help", PaResourceKey.XPG_CoeFileDialog_HELP);
		helpButton.setIcon(Icons.CLEAN_UP_THIS_CODE.getIcon());
		
		if (helpUrl != null)
			this.helpButton.addActionListener(this);
		else {
			this.helpButton.setEnabled(false);
			String toolTip = "Data Sheet/Product Guide is not available";
			this.helpButton.setResource(PaResourceKey.XPG_CoeFileDialog_DATA_SHEET_PRODUCT_GUIDE_NOT_AVAILABLE);
		}
		saveButton = new ResourceJButton("Save", PaResourceKey.XPG_CoeFileDialog_CURRENT_LOCATION_CANNOT_BE_OVER_WRITTEN);
		saveButton.addActionListener(this);
		saveAsButton = new ResourceJButton("Save As...",PaResourceKey.XPG_CoeFileDialog_SAVE_AS);
		saveAsButton.addActionListener(this);
		closeButton = new ResourceJButton("Close", PaResourceKey.XPG_CoeFileDialog_CLOSE);
		closeButton.setMaximumSize(closeButton.getPreferredSize());
		saveButton.setMaximumSize(closeButton.getPreferredSize());
		closeButton.addActionListener(this);
		
		if(helpButton != null)
			buttonPanel.add(helpButton, "gap unrel");	
		
		buttonPanel.add(validateButton, "gap unrel");
		
		saveButton.setEnabled(this.canOverwrite);
		if (!canOverwrite) {
			String message = "The current location cannot be over-written. Please choose a different file location";
			saveButton.setResource(PaResourceKey.XPG_CoeFileDialog_CURRENT_LOCATION_CANNOT_BE_OVER_WRITTEN);
		}
		buttonPanel.add(saveButton, "gap unrel");
		buttonPanel.add(saveAsButton, "gap unrel");
		buttonPanel.add(closeButton, "gap unrel");
		
		add(buttonPanel, "South");
	}
	
	/**
	 * Loads the rows in the table.
	 */
	private void loadTableRows() {
		StringList fileKeys = coeFile.getKeyList();
		NameIterator fileKeyIt = fileKeys.iterator();
		StringList fileValues = coeFile.getValueList();
		NameIterator fileValueIt = fileValues.iterator();
		
		StringList keys = ((CoeFileWidget) ownerComponent).getGuiParam().getCOEKeyList();
		NameIterator keyIt = keys.iterator();
		
		// With a predefined key list, rows follow that list's order, and keys absent from the file
		// get an empty value. File keys missing from the list are not shown, only flagged, so a
		// save writes just the listed keys.
		if (keys.size() != 0) { //If key list is not empty, display all keys
			while (keyIt.hasNext()) {
				String currKey = keyIt.next(); //Get the current Key from the list
				// Keys and values are walked in step, so the file's key and value lists must be
				// aligned by index and the value list must be at least as long. With duplicate
				// keys, the first match wins.
				NameIterator fileKeysIt = fileKeys.iterator(); //Use another iterator to handle the iteration of the fileKeys
				NameIterator fileValuesIt = fileValues.iterator(); //Use another iterator to handle the iteration of the fileValues
				boolean isMissing = true;
				
				//Iterate through every key in the file
				while(fileKeysIt.hasNext()) {
					String key = fileKeysIt.next(); //Get the current key from the list
					String value = fileValuesIt.next(); //Get the current value from the list
					
					if (key.equals(currKey)) { //If the current key from the list equals the current key in the table add it in the table
						Object[] row = new Object[]{key, value};
						tableModel.addRow(row);
						isMissing = false; //The key is not missing
						break;
					}
				}
				if (isMissing) { //If the fileKeysIt has reached the end, add the current key from the list into the table
					Object[] row = new Object[]{currKey, ""};
					tableModel.addRow(row);
				}
			}
			/* Checks if the fileKeys contains some keys that are not present in the key list. 
			 * If it contains extra keys, sets associated Boolean to true */
			NameIterator fileKeysIt = fileKeys.iterator();
			while(fileKeysIt.hasNext()) {
				boolean found = false;
				String key = fileKeysIt.next(); //Get the current key from the fileKeys list
				keyIt = keys.iterator();
				while (keyIt.hasNext()) {
					String currKey = keyIt.next(); //Get the current key from the key list
					if (key.equals(currKey)) {
						found = true;
						break;
					}
				}
				if (!found) {
					hasExtraKeys = true;
					break;
				}
			}
		}
		else { //If key list is empty, display all keys in the file
			while (fileKeyIt.hasNext()) {
				Object[] row = new Object[]{fileKeyIt.next(), fileValueIt.next()};
				tableModel.addRow(row);
			}
		}
		// The table model listener is registered before the rows are loaded, so every addRow above
		// has already marked the dialog as unsaved; this reset makes a freshly opened file count
		// as unchanged.
		setUnsaved(false);
	}
	
	/**
	 * Shows the COE File Editor.
	 */
	public void showEditor() {
		// If the user declines, the dialog is never shown and the flag stays set, so the next call
		// asks again.
		if (hasExtraKeys) {
			if (HOptionPane.showMessageOfType(this, "This file has some extra keys. Continuing with the same" +
					"\nmay cause overwriting the file. Do you wish to continue?", 
					"Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) 
					== JOptionPane.YES_OPTION) {
				hasExtraKeys = false;
				// This 600x200 size is the one the widget assumes when it centers the editor over
				// its parent.
				setSize(600,200);
				// The dialog is modal, so this call blocks until the dialog is hidden.
				setVisible(true);
			}
			else {
				hasExtraKeys = true;
			}
		}
		else {
			setSize(600,200);
			setVisible(true);
		}
	}
	
	public String getFilePath() {
		return filePath;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getSource().equals(saveButton)) {
			saveToFile(filePath);
		}
		else if (event.getSource().equals(saveAsButton)) {
			String selectedPath = FileDialogs.selectFileWithFlag(ownerComponent, "Save location for COE file",
					DialogUtils.getCoeFilters(), false, null, true);
			if (selectedPath == null) {
				return;
			}
			File destinationFile = new File(selectedPath);
			if (!destinationFile.exists()) { //Create file if it doesn't exist
				try {
					destinationFile.createNewFile();
				} catch (IOException e) {
					HOptionPane.showTranslated(
							this.getParent(), 
							"Could not create file:\n" + FileUtils3.getDisplayPath(destinationFile), "Can't Create File", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
			// The new location becomes the dialog's path, so a later Save writes there and
			// getFilePath hands it back to the widget.
			filePath = destinationFile.getAbsolutePath();
			
			this.setTitle("COE File Editor - " + destinationFile.getName());
			// Save is enabled after Save As even if the original location was read-only, since the
			// path now points at the chosen file.
			this.saveButton.setEnabled(true);
			this.saveButton.setToolTipText("");
			saveToFile(filePath);			
		}
		else if (event.getSource().equals(addRowButton)) {
			// A new blank row goes above the selected row, or at the end when nothing is selected.
			int index = coeTable.getSelectedRow();
			if(index == -1)
				index = coeTable.getRowCount();
			Object[] row = new Object[] {"", ""};
			tableModel.insertRow(index, row);
			setUnsaved(true);
		}
		else if (event.getSource().equals(deleteRowButton)) {
			int index = coeTable.getSelectedRow();
			// Nothing is removed when no row is selected.
			if(index != -1)
				tableModel.removeRow(index);
			setUnsaved(true);
		}
		else if (event.getSource().equals(closeButton)) {
			if (hasUnsavedChanges) {
				Object[] options = {"Save", "Discard", "Cancel"};
				int decision = HOptionPane.showChoice(this, 
						"There are unsaved changes. Save Continue?",
						"Unsaved changes!", 
						JOptionPane.YES_NO_CANCEL_OPTION, 
						JOptionPane.QUESTION_MESSAGE, 
						null, 
						options, 
						options[2]);
				// Save leaves the dialog open; only Discard hides it. Cancel, or dismissing the
				// choice, keeps the edits.
				if (decision == JOptionPane.YES_OPTION) {
					saveToFile(filePath);
				}
				else if (decision == JOptionPane.NO_OPTION) {
					setVisible(false);
				}
			}
			else {
				setVisible(false);
			}
		}
		else if (event.getSource().equals(helpButton)) {
			ProductEnvironment.getInstance().openUrl(null, helpUrl);
		}
		else if (event.getSource().equals(validateButton)) {
			if (hasUnsavedChanges) {
				Object[] options = {"Save", "Cancel"};
				int decision = HOptionPane.showChoice(this, 
						"There are unsaved changes. Save and Validate?",
						"Unsaved changes!", 
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE, 
						null, 
						options, 
						options[1]);
				// saveToFile already runs both the file validation and the parameter check, so
				// validation does not repeat here.
				if (decision == JOptionPane.YES_OPTION) {
					saveToFile(filePath);
					return;
				}
				else if (decision == JOptionPane.NO_OPTION) {
					return; //Do not proceed to Validate as the user chose to Cancel 
				}
			}
			
			// Loop through the table values and pack them into the two lists
			StringList keys = new StringList();
			StringList values = new StringList();
            String paramValue = "";
			// Rows with both cells empty are skipped, and the value is built as saveToFile builds
			// it. For example, rows a, blank, b give "a,b".
			for (int i = 0; i < tableModel.getDataVector().size(); i++) {
				String key = (String) tableModel.getDataVector().elementAt(i).elementAt(0);
				String value = (String) tableModel.getDataVector().elementAt(i).elementAt(1);
                if ( ( key.length() > 0 ) || ( value.length() > 0 ) ) {
                    paramValue += key + ",";
                    keys.add(key);
                    values.add(value);
                }
			}
			if (!paramValue.equals("")) {
				paramValue = paramValue.substring(0, paramValue.length() - 1);
			}
					
			coeFile.setKeyList(keys);
			coeFile.setValueList(values);
			
			// The Validate button is reset in the same way as on any table change.
			validateButton.setEnabled(true);
			validateButton.setText("Validate", PaResourceKey.XPG_CoeFileDialog_VALIDATE);
			if (CoeFileService.validate(coeFile, paramValue) != 0) {
				HOptionPane.showTranslated(this, 
					"Validation Failed:\n" 
					+ CoeFileService.getLastError(),
					"Warning",
					JOptionPane.WARNING_MESSAGE);
			}
			else {
				// Pull the coefile related parameter out of the model
				XpgParameterValue coeParam = guiParam.getParameterValue(guiParam.getName());
				// The file passed the service check; this second check runs the model's own rule
				// for the parameter.
				if(model.getServices().checkParam(coeParam, filePath)) {
					HOptionPane.showTranslated(this, 
							"Validation Successful.",
							"Information",
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					HOptionPane.showTranslated(this, 
						"Validation Failed:\n" 
						+ guiParam.getValidationMessage(),
						"Warning",
						JOptionPane.WARNING_MESSAGE);
				}
			}	
		}
		
	}

	private void saveToFile(String path) {
		
		StringList keys = new StringList();
		StringList values = new StringList();

		String coefileName = "";
		// Only rows with a key or a value are saved. For example, keys a and b build "a,b," and
		// the trailing comma is cut below; with no such rows the name stays "".
		for (int i = 0; i < tableModel.getDataVector().size(); i++) {
			String key = (String) tableModel.getDataVector().elementAt(i).elementAt(0);
			String value = (String) tableModel.getDataVector().elementAt(i).elementAt(1);
            if ( ( key.length() > 0 ) || ( value.length() > 0 ) ) {
				coefileName += key + ",";
				keys.add(key);
				values.add(value);
            }
		}
		if (!coefileName.equals("")) {
			coefileName = coefileName.substring(0, coefileName.length() - 1);
		}
		
        coeFile.setKeyList(keys);
		coeFile.setValueList(values);
		
		// -3: the validation problem may be ignored if the user chooses to continue
		int retval;
		if((retval = CoeFileService.validate(coeFile, coefileName)) == -3) {
			if (HOptionPane.showMessageOfType(this, 
					CoeFileService.getLastError() + "\nDo you wish to continue saving?", 
					"Warning", 
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) 
					== JOptionPane.YES_OPTION) {
				retval = 0; //Treat as a successful validation
			}
			else {
				return;
			}			
		}
		
		// Any nonzero result other than an accepted -3 skips the save and shows the service's last
		// error.
		if (retval == 0) {
			if(path.length() < 1) {
				// The location chosen here is used for this save only; the filePath field keeps
				// its value.
				String filePath = FileDialogs.selectFileWithFlag(ownerComponent, "Save location for COE file",
						DialogUtils.getCoeFilters(), false, null, true);
				if (filePath != null) {
					File destinationFile = new File(filePath);
					if (!destinationFile.exists()) { //Create file if it doesn't exist
						try {
							destinationFile.createNewFile();
						} catch (IOException e) {
							HOptionPane.showTranslated(
									this, 
									"Could not create file:\n" + FileUtils3.getDisplayPath(destinationFile), "Can't Create File", JOptionPane.INFORMATION_MESSAGE);
							return;
						}
					}
					path = destinationFile.getAbsolutePath();
				}
				else {
					return;
				}
			}
			// The unsaved flag is cleared only when the service reports a successful write.
			if(CoeFileService.save(coeFile, path)) {
				setUnsaved(false);
			}
			else {
				HOptionPane.showTranslated(this,
					"Could not save COE file:\n" + CoeFileService.getLastError(),
					"Error",
					JOptionPane.WARNING_MESSAGE);
			}
			

			// Pull the coefile related parameter out of the model and validate
			XpgParameterValue coeParam = guiParam.getParameterValue(guiParam.getName());
			if(!model.getServices().checkParam(coeParam, path)) {
				HOptionPane.showTranslated(this, 
						"Validation Failed:\n" 
						+ guiParam.getValidationMessage(),
						"Warning",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
		} 
		else {
			HOptionPane.showTranslated(this,
				"Could not save COE file:\n" + CoeFileService.getLastError(), "Error", JOptionPane.WARNING_MESSAGE);
		}
	}



	@Override
	public void tableChanged(TableModelEvent event) {
		validateButton.setEnabled(true);
		validateButton.setText("Validate", PaResourceKey.XPG_CoeFileDialog_VALIDATE);
		setUnsaved(true);
	}
	
	private void setUnsaved(boolean setUnsaved) {
		this.hasUnsavedChanges = setUnsaved;
	}	
}
