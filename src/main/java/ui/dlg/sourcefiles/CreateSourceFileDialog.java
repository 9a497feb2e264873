package ui.dlg.sourcefiles;

import java.awt.Component;
import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import ui.data.design.FileType;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.tcl.TclUtils;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.textfield.TextComponentUtils;

/**
 * Asks for a file type, name and location. submit validates them, and getFullPath returns the
 * result once the dialog has finished.
 */
public class CreateSourceFileDialog extends StandardDialog2
{
	private ResourceTextField fileNameField;
	private DesignSourceComboBox fileTypeBox;
	private ResourceComboBox locationBox;
	private FilePathField directoryField;
	private boolean useDirectory;
	private File sourceFile;

	public static final String LOCAL_PROJECT_LABEL = "<Local to Project>";
	private static final String CHOOSE_LOCATION_LABEL = "Choose Location...";
	private static final String DIALOG_TITLE = "Create Source File";
	
	/**
	 * This constructor leaves useDirectory false, so a location combo is shown instead of a
	 * directory field.
	 */
	public CreateSourceFileDialog(Component parent, File sourceFile)
	{
		super(parent, DIALOG_TITLE);
		
		this.sourceFile = sourceFile;
		initialize();
	}
	
	public CreateSourceFileDialog(Dialog dialog, File sourceFile, boolean useDirectory)
	{
		super(dialog, DIALOG_TITLE);
		
		// Fields are set before initialize() because createBodyComponent reads useDirectory.
		this.sourceFile = sourceFile;
		this.useDirectory = useDirectory;
		initialize();
	}
	
	private void initialize() 
	{
		init();
		setEnterKeyEnabled(true);
	}
	
	public void setFileType(FileType type)
	{
		fileTypeBox.setSelectedItem(type);
	}

	/**
	 * Returns the file name that the user entered on the dialog, prefixed with
	 * the chosen location if addSourceLoc is set. This method expects to be
	 * called after the dialog has finished.
	 * 
	 * @return file name entered by the user or null if the dialog is not
	 *         finished or the file name is left blank
	 */
	public String getFullPath(boolean addSourceLoc)
	{
		if (!isFinished())
			return null;

		return buildFileName(addSourceLoc);
	}
	
	/**
	 * Returns the file type that the user selected on the dialog.
	 * 
	 * @return the user-selected file type
	 */
	public FileType getFileType()
	{
		return fileTypeBox.getSelectedSource();
	}
	
	public ResourceTextField getFileNameField()
	{
		return fileNameField;
	}

	// build the file name and append proper extension 
	private String buildFileName(boolean addSourceLoc) 
	{
		String fileName = fileNameField.getText().trim();
		
		// A blank or whitespace-only name gives null. Otherwise the type's extension is appended
		// only when the name's current extension is not a known one; for example, "top" with type
		// extension "v" becomes "top.v".
		if (fileName.isEmpty())
			return null;

		// if proper extension is not already attached to the file name, then append it
		if (!StringUtils2.isKnownExtension(FileUtils3.getExtension(fileName)))
			fileName = fileName + "." + fileTypeBox.getSelectedSource().getExtension();
		
		// The prefix is the directory field's text, the literal "<Local to Project>" label joined
		// with SEPARATOR, or the chosen location path.
		if (addSourceLoc) {
			if (useDirectory)
				fileName = FileUtils3.appendSeparator(directoryField.getCheckedText(false, false)) 
					+ fileName;
			else if (locationBox.getSelectedItem().equals(LOCAL_PROJECT_LABEL))
				fileName = LOCAL_PROJECT_LABEL + FileUtils3.SEPARATOR + fileName;
			else 
				fileName = FileUtils3.appendSeparator((String)locationBox.getSelectedItem()) 
					+ fileName;
		}
			
		return fileName;
	}
	
	@Override
	protected String getTitleText()
	{
		return "Create a new source file and add it to your project.";
	}
	
	@Override
	protected Component createBodyComponent() 
	{
		FormPanel pnl = createFormPanel();
		
		int x = 0;
		int y = 0;
		
		//Add file type UI elements
		String fileTypeLabelText = "File type";
		fileTypeBox = new DesignSourceComboBox(PaResource.CreateSrcFileDialog_FILE_TYPE);
		JLabel fileTypeLabel = pnl.addLabelFor(x, y, fileTypeLabelText + ":", fileTypeBox, null);
		pnl.addComponentRow(x+1, y, fileTypeBox, true);
		fileTypeLabel.setLabelFor(fileTypeBox);
		y++;
		
		//Add file name UI elements
		fileNameField = pnl.addTextFieldWithLabel(x, y, "File name:", "", PaResource.CreateSrcFileDialog_FILE_NAME, true, true);
		y++;

		//Makes shortcut keys work from within fileNameField
		TextComponentUtils.consumeShortcutKeys(fileNameField);
		
		//Add location UI elements
		List<String> locationList = new ArrayList<String>(3) {
			{
				add(LOCAL_PROJECT_LABEL);
				add(CHOOSE_LOCATION_LABEL);
			}
		};
		
		// useDirectory selects a directory field. Otherwise a combo of the local and
		// choose-location entries is shown, starting on the local label.
		if (useDirectory) {
			pnl.addLabel(x, y, "File location: ");
			directoryField = new FilePathField(getParent(), "Specify file directory", "", true, true, PaResource.CreateSrcFileDialog_SPECIFY_FILE_DIRECTORY);
			pnl.addComponentRow(x+1, y++, directoryField, true);
		}
		else {
			locationBox = pnl.addLinkedComboBox(x, y, 
					"File location:", PaResource.CreateSrcFileDialog_FILE_LOCATION, locationList.iterator(), LOCAL_PROJECT_LABEL, 
					this, true);
		}
		
		pnl.getLastLabel().setDisplayedMnemonic('E');
		
		setFocusComponent(fileNameField);
		
		return pnl;
	}

	//If file exists -> show error message
	//If file name is empty string -> show error message
	@Override
	public void submit() 
	{
		// The name is built without a location, so the Tcl and slash checks see only the bare name
		// with its extension.
		String fileName = buildFileName(false);
		
		if (fileName == null ||fileName.isEmpty()) 
		{
			HOptionPane.showTranslated(this, "Please enter a file name.", 
					getTitle(), 2);
			return;
		}
		
		StringBuffer outMsg = new StringBuffer();
		//Verify the file name
		if (!TclUtils.checkFileName(fileName,outMsg)){
			HOptionPane.showObject(this,
					outMsg,
					getTitle(),2);
			return;
		}		
		
		//Verify if slash or backslash are in file name
		if (fileName.contains("/") || fileName.contains("\\"))
		{
			outMsg.append("'" + fileName + "' cannot have slashes.");
			HOptionPane.showObject(this,
					outMsg,
					getTitle(),2);
			return;
		}

		//Verify if file already exists
		String fileLocation = null;
		
		// The directory must exist, be a directory and be readable. An empty field yields "",
		// which fails the exists check.
		if (useDirectory){
			String userDir = directoryField.isEmpty() ? 
					"" : directoryField.getCheckedText(false, false);

			File userDirFile = new File(userDir);
			if (!userDirFile.exists() || !userDirFile.isDirectory() || !userDirFile.canRead()) {
				HOptionPane.showTranslated(getParent(), "Please specify a valid directory name.", 
						"Invalid Directory Name", 0);
				return;
			}
		
			fileLocation = userDir;
		}
		else if (!locationBox.getSelectedItem().equals(LOCAL_PROJECT_LABEL)){
			fileLocation = (String) locationBox.getSelectedItem(); 
		}else if (sourceFile != null) {
			fileLocation = FileUtils3.getDirectory(sourceFile, false);
		}
		
		// Existence is checked only when a location is known. The local choice with no sourceFile
		// skips the check; with a sourceFile, that file's directory is used.
		if (fileLocation != null) 
		{
			File file = new File(FileUtils3.appendSeparator(fileLocation) + fileName);
			
			if (file.exists())
			{
				outMsg.append("'" + fileName + "' already exists. Please enter another name.");
				HOptionPane.showTranslated(this, "A file with the specified name already exists. Please enter another name.", 
						getTitle(), 2);
				return;
			}
		}
		
		super.submit();
	}
}
