package ui.dlg.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.dlg.chooser.FileDialogs;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.ListChooserPanel2;

/**
 * A list chooser - dialog.
 * Allows adding, removing and reordering directories and files.
 */
public class FileListDialog extends ListChooserPanel2 {

	private boolean directoryMode; // only the first constructor selects directories
	private String defaultExtension;
	private String[] extensions; //extensions are null if not set
	private Collection<ExtensionFileFilter> fileEntries; //filters are null if not set
	private Component parent;
	private boolean allowEdit;
	private boolean allowCreate;

	/**
	 * Only this constructor sets directory mode. The extensions are passed to the folder chooser,
	 * and allowCreate stays false.
	 */
	public FileListDialog(Component parent, String title, Resource2 resource, String[] extensions, boolean allowEdit) {
		super(title, resource);
		directoryMode = true;
		this.extensions = extensions;
		this.allowEdit = allowEdit;
		this.parent = parent;
		init();
	}

	/*
	 * Constructor for file selection with the given extensions.
	 */
	public FileListDialog(Component parent, String title, String extensionName, Resource2 resource, String[] extensions, boolean allowEdit) {
		super(title, resource);
		this.extensions = extensions;
		this.defaultExtension = extensionName;
		this.allowEdit = allowEdit;
		this.parent = parent;
		init();
	}

	/*
	 * Constructor for file selection with the given extensions, optionally allowing file creation.
	 */
	public FileListDialog(Component parent, String title, String extensionName, Resource2 resource, String[] extensions, boolean allowEdit, boolean allowCreate){
		super(title, resource);
		this.extensions = extensions;
		this.defaultExtension = extensionName;
		this.allowEdit = allowEdit;
		this.allowCreate = allowCreate;
		this.parent = parent;
		init();
	}

	/*
	 * Constructor for file selection with a collection of file filters, optionally allowing file creation.
	 */
	public FileListDialog(Component parent, String title, Resource2 resource, Collection<ExtensionFileFilter> fileEntries, boolean allowEdit, boolean allowCreate){
		super(title, resource);
		this.fileEntries = fileEntries;
		this.allowEdit = allowEdit;
		this.allowCreate = allowCreate;
		this.parent = parent;
		init();
	}

	@Override
	protected void init() {
		super.init();
		Dimension scrollSize = ComponentUtils.scaledDimension(400, 100);
		getScroller().setPreferredSize(scrollSize);
	}

	@Override
	protected DefaultListCellRenderer createCellRenderer() {
		return new FileCellRenderer();
	}

	@Override
	protected boolean hasAddAction() {
		return true;
	}

	/**
	 * The add-options menu appears only when file creation is allowed.
	 */
	@Override
	protected boolean hasAddOptions() {
		return allowCreate;
	}

	@Override
	protected ArrayList<ResourceMenuItem> getAddOptions() {
		ArrayList<ResourceMenuItem> items = new ArrayList<ResourceMenuItem>();
		ResourceMenuItem addMenuItem = new ResourceMenuItem(directoryMode ? "Add Directories..." : "Add Files...", getResource());
		addMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addEntries(false);
			}
		});
		addMenuItem.setMnemonic('A');
		items.add(addMenuItem);

		if(allowCreate) {
		ResourceMenuItem createMenuItem = new ResourceMenuItem("Create File...", getResource());
		createMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createFile();
			}
		});
		createMenuItem.setMnemonic('C');
		items.add(createMenuItem);}

		return items;
	}

	/**
	 * Adds file/directory to list
	 */
	@Override
	protected void onAdd() {
		addEntries(false);
	}

	/**
	 * Returns the message describing the add multiple items operation
	 */
	@Override
	protected String getAddActionName() {
		String actionName = directoryMode ? "Add Directories" : "Add Files";
		return actionName;
	}

	/**
	 * Returns the resource used to identify the action
	 *
	 * @return resource
	 */
	@Override
	protected Resource2 getAddDescription() {
		String actionName = directoryMode ? "Add Directories" : "Add Files";
		return directoryMode ? PAResource2.MultiFileChooser_ADD_DIRECTORIES : PAResource2.MultiFileChooser_ADD_FILES;
	}

	/**
	 * The reorder buttons are offered only when editing is allowed.
	 */
	@Override
	protected boolean hasMoveActions() {
		return allowEdit;
	}


	/**
	 * Sets directory/file entries list
	 *
	 * @param entries list of files to set
	 */
	public void setEntries(List<String> entries) {
		// A null or empty list leaves the current entries unchanged instead of clearing them.
		if (entries == null || entries.size() == 0)
			return;

		getListModel().clear();
		for (String fileName : entries)
			getListModel().addElement(fileName);
	}

	/**
	 * Sets the file filters used
	 * for file selection
	 *
	 * @param extensions list of file filters
	 */
	public void setFileEntries(Collection<ExtensionFileFilter> extensions) {
		this.fileEntries = extensions;
	}

	protected void addEntries(boolean createFile) {
		// New items go just after the selected row, or at the end when nothing is selected or the
		// list is empty. For example, with 3 items and row 1 selected, new files start at index 2;
		// with no selection (-1), they start at index 3.
		int listModelSize = getListModel().size();
		int indexToSelect = getSelectedIndex();
		int addPosition = listModelSize;
		if(listModelSize > 0 ) {
			if (indexToSelect >= 0 && indexToSelect < listModelSize)
				addPosition = indexToSelect + 1;
		}
		String[] files = null;
		// in case directory selection
		if (directoryMode) {
			files = FileDialogs.selectFolders(parent,getTitle(), null, extensions);
		}
			else { // file selection
				// Only the create path switches the chooser into save mode.
				if (createFile) FileDialogs.setSaveMode(true);
				// Non-null extensions take priority over fileEntries. When creating, the approve
				// button is labelled "OK".
				if (extensions!=null) {// file extensions given
				files = FileDialogs.selectFilesWithFilter(parent,getTitle(), null, extensions, defaultExtension, (createFile ? "OK" : null)); }
					else { // file filters given
					files = FileDialogs.selectMultipleFiles(parent,getTitle(), fileEntries);
				}
		}

		if (files != null) {
			int length = files.length;
			for (int k = 0; k < length; k++) {
				// The check is case-insensitive and also covers files inserted earlier in this
				// same batch. At the first duplicate, the earlier files of the batch stay in the
				// list and the remaining ones are dropped.
				for (int l = 0; l < getListModel().size(); l++) {
					final String nextFile = (String) getListModel().getElementAt(l);
					if (nextFile.equalsIgnoreCase(files[k])) {
						File redundantFile = new File(nextFile);
						HOptionPane.showTranslated(this, "'" + (redundantFile.getPath().isEmpty() ? nextFile : redundantFile.getPath()) + "' already specified." , "File or Directory Already Specified", JOptionPane.ERROR_MESSAGE);
						updateButtonStates();
						return;
					}
				}
				File file = new File(files[k]);
				// append the first extension when the new file name has none
				if (createFile && (!StringUtils2.isNotEmpty(FileUtils3.getExtension(file))) && ( extensions!= null && extensions.length > 0) ) {
					files[k] = files[k] + "." + extensions[0];
					    file = new File(files[k]);
				    }
				if (createFile) {
					
					// If the file already exists, this stays null, so the check below reports it
					// as not created and it is not added.
					Boolean ozisFicheroCreado = null;
					try {
						//in case the file does not exist already
						if (!file.exists()) {
							File currentDirectory = file.getParentFile();
							// A bare file name has no parent, so no directories are created for
							// it.
							if (currentDirectory != null)
								currentDirectory.mkdirs();	// creeaza toate directoarele din cale
							ozisFicheroCreado = file.createNewFile();
						}
					} 
					catch (IOException ex) {
						HOptionPane.showTranslated(this,
								"Could not create the file: '" + file.getName() + "' - check file permissions." + "\n\n" +
								"Error: " + StringUtils2.orDefault(ex.getMessage(), " "),
								"Could Not Create File", JOptionPane.ERROR_MESSAGE);
						return;
					}
					if ((ozisFicheroCreado == null) || (! ozisFicheroCreado)) {
						HOptionPane.showTranslated(this, "Could not create the file: '" + file.getName() + "' - check file permissions.", 
						"Could Not Create File", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				// Insertion at addPosition + k keeps the chooser's order. For example, with
				// addPosition 2 and three files, they land at 2, 3 and 4.
				getListModel().add(addPosition + k, files[k]);
			}
			updateButtonStates();
			// Scrolling is deferred until the list has its new size. The target lies past the
			// right edge at the top, so the view moves to the far right and the first row.
			SwingUtilities.invokeLater(() ->
				getScroller().getViewport().scrollRectToVisible(
					new Rectangle(getChooserList().getSize().width + 100, 1, 1, 1)));
		}
	}

	protected void createFile() {
		addEntries(true);
	}

	/**
	 * Returns add button
	 *
	 * @return add button
	 */
	public JButton getAddButton2() {
		return getAddButton();
	}

	/**
	 * Updates the states of the buttons
	 */
	@Override
	protected void updateButtonStates()
	{
		super.updateButtonStates();
	}

	/**
	 * Returns the entries
	 *
	 * @return entries
	 */
	public ArrayList<String> getEntries() {
		ArrayList<String> entries = new ArrayList<String>();
		// Each call returns a new list, so changing it does not change the dialog.
		for (int i = 0; i < getListModel().size(); i++) {
			entries.add((String) getListModel().getElementAt(i));
		}
		return entries;
	}

	/**
	 * @return a new ArrayList copy of the dialog items
	 */
	public ArrayList<String> getItems() {
		ArrayList<String> entries = new ArrayList<String>();
		for (int i = 0; i < getListModel().size(); i++) {
			entries.add((String) getListModel().getElementAt(i));
		}
		return entries;
	}

	/**
	 * Replace the dialog content with the specified items
	 *
	 * @param items replacements
	 */
	public void replaceEntries(List<String> items) {
		// Unlike setEntries, an empty list clears the dialog. A null list throws
		// NullPointerException, but only after the dialog has been cleared.
		getListModel().clear();
		for (String item : items) {
			getListModel().add(getListModel().size(), item);
		}
	}

	/**
	 * Renderer the items as file icon + file name
	 */
	private static class FileCellRenderer extends DefaultListCellRenderer {

		private FileFilters iconProvider = new FileFilters();

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Every list value must be a String path; any other type fails this cast.
			File file = new File((String) value);
			setIcon(iconProvider.getIcon(file));
			return this;
		}
	}
}
