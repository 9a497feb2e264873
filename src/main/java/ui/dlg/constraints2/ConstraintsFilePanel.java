/*
 * Collects a constraints file's type, name and location in a form and turns them into a file name,
 * a File or a validation result. The inProject flag given at construction decides which location
 * widget exists: a directory path field when true, otherwise a combo with the project-local marker
 * and a folder choice. The other widget stays null. getFullFileName supplies the name with a
 * default extension, and getFile and validateInput resolve the location to a directory by the same
 * rules.
 */
package ui.dlg.constraints2;

import java.awt.Component;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentListener;

import ui.data.design.FileType;
import ui.data.design.FileSet;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.sourcefiles.DesignSourceComboBox;
import ui.frmwork.tcl.TclUtils;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;

public class ConstraintsFilePanel extends FormPanel {
	
	/**
	 * Shown in the location combo. getFullFileName(true) emits this text literally as a path
	 * prefix, while getFile and validateInput replace it with the project directory.
	 */
	public static final String LOCAL_TO_PROJECT = "<Local to Project>";
	
	private static final String CHOOSE_LOCATION_LABEL = "Choose Location...";

	private DesignSourceComboBox fileTypeCombo;
	private ResourceTextField fileNameField;
	private ResourceComboBox locationCombo;
	private FilePathField directoryChooser;
	
	/**
	 * When true, init creates directoryChooser and leaves locationCombo null; when false it does
	 * the reverse. Every getter picks its widget by this flag.
	 */
	private boolean inProject;
	/**
	 * May be null; then a project-local choice resolves to the bare file name with no directory in
	 * front.
	 */
	private File projectDirectory;
	private FileSet.ConstraintsType fileType;
	private String title;
	private Component parentComponent;

	public ConstraintsFilePanel(File projectDirectory, FileSet.ConstraintsType fileType, String title, Component parent, boolean titled, boolean inProject) {
		super(titled ? ComponentUtils.createTitledBorder("File type, name and location") : null, new Insets(3, 3, 3, 3));
		this.projectDirectory = projectDirectory;
		this.fileType = fileType;
		this.title = title;
		this.parentComponent = parent;
		this.inProject = inProject;
		init();
	}
	
	public void addNameListener(DocumentListener documentListener) {
		fileNameField.getDocument().addDocumentListener(documentListener);
	}

	public void removeNameListener(DocumentListener documentListener) {
		fileNameField.getDocument().removeDocumentListener(documentListener);
	}
	
	/**
	 * The null check is needed because locationCombo is never created when inProject is true, and
	 * in that case the result is always false.
	 */
	public boolean isLocalToProject() {
		Object location = locationCombo != null ? locationCombo.getSelectedItem() : null;
		return LOCAL_TO_PROJECT.equals(location);
	}
	
	/**
	 * Returns null for a blank name. A name without an extension gets one, e.g. "top" becomes
	 * "top." plus the type combo's extension when fileType is XDC, or the default format's
	 * extension otherwise. A name that already has an extension is kept as typed.
	 */
	public String getFullFileName(boolean includeLocation) {
		String result = fileNameField.getText().trim();
		if (result.isEmpty()) {
			return null;
		}
		
		if (!StringUtils2.isNotEmpty(FileUtils3.getExtension(result))) {
			String fileExt = (fileType != null && fileType.isXdc()) ? ((FileType) fileTypeCombo.getSelectedItem()).getExtension() : FileType.getDefaultFormat().getExtension();
			result += "." + fileExt;
		}
		
		// With includeLocation the directory is prefixed, except that the project-local choice
		// prefixes the marker itself, e.g. "<Local to Project>" + separator + the name.
		if (includeLocation) {
			if (inProject) {
				String location = directoryChooser.getCheckedText(false, false);
				result = FileUtils3.withTrailingSeparator(location) + result;
			} else {
				if (locationCombo.getSelectedItem().equals(LOCAL_TO_PROJECT)) {
					result = LOCAL_TO_PROJECT + FileUtils3.SEPARATOR + result;
				} else {
					String location = (String) locationCombo.getSelectedItem();
					result = FileUtils3.withTrailingSeparator(location) + result;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Uses the same location rules as validateInput but turns the project-local choice into the
	 * project directory's path. When no location resolves, the File holds only the relative name.
	 */
	public File getFile() {
		String location = null;
		if (inProject) {
			location = directoryChooser.getCheckedText(false, false);
		} else {
			if (!locationCombo.getSelectedItem().equals(LOCAL_TO_PROJECT)) {
				location = (String) locationCombo.getSelectedItem();
			} else if (projectDirectory != null) {
				location = FileUtils3.getPath(projectDirectory, false);
			}
		}
		
		return location != null ? new File(FileUtils3.withTrailingSeparator(location) + getFullFileName(false)) : new File(getFullFileName(false));
	}
	
	/**
	 * Runs its checks in order, and the first failure shows a warning and returns false: blank
	 * name, invalid characters, slashes, then an existing file at the resolved location. The
	 * existence check is skipped when no location resolves.
	 */
	public boolean validateInput() {
		String fileName = getFullFileName(false);
		if (fileName == null || fileName.isEmpty()) {
			HOptionPane.showTranslated(this, "Please enter a file name.", title, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		if (!isValidName(fileName)) {
			return false;
		}
		
		StringBuffer namebuf = new StringBuffer();
		// Anything this writes into namebuf becomes the start of the slash or already-exists
		// message shown below.
		TclUtils.checkFileName(fileName, namebuf);
		
		// The name field must hold only a file name, because the directory always comes from the
		// location widget.
		if (fileName.contains("/") || fileName.contains("\\")) {
			namebuf.append(" '" + fileName + "' cannot have slashes.");
			HOptionPane.showObject(this, namebuf, title, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		String location = null;
		if (inProject) {
			location = directoryChooser.getCheckedText(false, false);
		} else {
			if (!locationCombo.getSelectedItem().equals(LOCAL_TO_PROJECT)) {
				location = (String) locationCombo.getSelectedItem();
			} else if (projectDirectory != null) {
				location = FileUtils3.getPath(projectDirectory, false);
			}
		}
		
		if (location != null) {
			File file = new File(FileUtils3.withTrailingSeparator(location) + fileName);
			if (file.exists()) {
				namebuf.append(" '" + fileName + "' already exists. Please enter another name.");
				HOptionPane.showObject(this, namebuf, title, JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Shows the invalid-value message itself, so callers only need the boolean.
	 */
	private boolean isValidName(String name) {
		boolean valid =  FileUtils3.isValidFileName(name);
		if (!valid) {
			ComponentUtils.showInvalidValue(this, "in your file name");
		}
		return valid;
	}
	
	private void init() {

		// Each widget goes on its own form row, counted by row.
		int row = 0;
		                                    
		String label  = "File Type";
		
		// The type combo lists only the constraints format.
		fileTypeCombo = new DesignSourceComboBox(Arrays.asList(new FileType[] {FileType.getConstraintsFormat()}), PaResource.CreateConstraintsFilePanel_FILE_TYPE);
		JLabel typeLabel = addLabelFor(0, row, "File type:", fileTypeCombo, null);
		addComponentRow(1, row, fileTypeCombo, true);
		typeLabel.setLabelFor(fileTypeCombo);
		row++;
	                                    
		fileNameField = addTextFieldWithLabel(0, row, "File name:", "", PaResource.CreateConstraintsFilePanel_FILE_NAME, true, true);
		row++;
	                                    
		ArrayList<String> locations = new ArrayList<String>(3) {{ add(LOCAL_TO_PROJECT); add(CHOOSE_LOCATION_LABEL); }};
		// Only one of the two location widgets is built, which matches the inProject checks in the
		// getters.
		if (inProject) {
			addLabel(0, row, "File location: ");
			directoryChooser = new FilePathField(parentComponent, "Specify file directory", "", true, true, PaResource.CreateConstraintsFilePanel_SPECIFY_FILE_DIRECTORY);
			addComponentRow(1, row++, directoryChooser, true);
		} else {
			locationCombo = addLinkedComboBox(0, row, "File location:", PaResource.CreateConstraintsFilePanel_FILE_LOCATION, locations.iterator(), LOCAL_TO_PROJECT, parentComponent, true);
		}
		// Runs after both branches, so the mnemonic goes on whichever label the form added last.
		getLastLabel().setDisplayedMnemonic('E');
		
		fileNameField.requestFocusInWindow();
	}
}
