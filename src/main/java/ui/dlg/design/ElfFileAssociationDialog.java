package ui.dlg.design;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.list.ListModelWrapperUtils;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.StyleRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

import ui.bdcmd.DesignActions;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.design.FileSet;
import ui.data.design.dai;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.data.memdata.MemAddressMap;
import ui.data.memdata.MemAssocIter;
import ui.data.memdata.MemData;
import ui.data.memdata.MemFile;
import ui.data.memdata.MemInstance;
import ui.data.memdata.MemTree;
import ui.data.memdata.MemTreeIter;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilterController;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.tclobject.TclObjectView;
import ui.e.icon.Icons;

/**
 * The dialog that associates elf files with embedded processor (address map) instances.
 */
public class ElfFileAssociationDialog extends StandardDialog2 {
	/** The current project window. */
	private static ProjectDesignWindow projectWindow;

	/** The current project. */
	private static ProjectManager project;

	/** The table model. */
	private static ElfFileTable fileTable;

	/** The searchable panel that holds the table. */
	private SearchPanel tablePane;

	/** The tree model for the treetable. */
	private static ElfTreeModel treeModel;

	/* Tree root nodes */
	/** The source set node for design mode */
	private static final String DESIGN_SOURCES_LABEL = "Design Sources";
	/** The source set node for simulation mode */
	private static final String SIMULATION_SOURCES_LABEL = "Simulation Sources";

	/** An array of the files selected in the ELF select sub-dialog. */
	protected static String[] selectedElfFiles;
	
	private MemData memData;

	/** The toolbar panel */
	private ToolBarPanel toolbar;
	
	/** True if the Switch View action is selected, false otherwise. */
	private ResourceToggleButton viewToggle;


	/**
	 * Constructor.
	 * 
	 * @param projectWindow The current project window.
	 */
	public ElfFileAssociationDialog(ProjectDesignWindow projectWindow) {
		// The static fields below are overwritten by each new dialog, and the static helpers read
		// whichever dialog was built last.
		super(projectWindow.getWindow(), CommandId.ELF_FILE_ASSOCIATION.getDisplayName(true));


		ElfFileAssociationDialog.projectWindow  = projectWindow;

		project = projectWindow.getProject();

		// memData exists only with the feature flag. When it is null, every path falls back to the
		// MemTree-based tree.
		if (FeatureFlags.isMemDataEnabled()) {
			memData = new MemData(project.getDesigns());
		}

		// Init() will set the table model, including generation of tree structures.
		init();
	}

	public ProjectManager getProject() {
		return project;
	}

	@Override
	protected void init() {
		super.init();
		// Start with the whole tree expanded.
		fileTable.resetExpansion();
		fileTable.expandAll();
		fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	/** Reinit the tree model to get new address spaces for embedded files.
	 */
	protected void reinitTree() {
		treeModel.init();
	}

	/**
	 * Checks for the existence of sources.
	 * 
	 * @return True if any sources exist in the project, false otherwise.
	 */
	public boolean hasSources() {
		if (memData != null) {
			return memData.getDesignSourceFiles().size() > 0
					|| memData.getSimSourceFiles().size() > 0;
		}
		// Without memData nothing can be counted, so sources are assumed to exist.
		return true;
	}

	@Override
	protected String getTitleText() {
 		return "Associate an ELF file with a processor instance (Address Map). "
			+ "ELF files are available after running generate on your embedded "
			+ "design sources. Only processors that are visible from the active"
			+ " top of the design will be shown.";
	}
	
	@Override
	protected Component createBodyComponent() {		
		TextPanel panel = new TextPanel(new BorderLayout());
		// Order matters here. createToolbar binds its search button to tablePane and its buttons
		// to fileTable, so createTable must run first. rebuildTree reads viewToggle through
		// addFileNodes, so it must come after createToolbar.
		createTable();
		createToolbar();
		rebuildTree();

		panel.add(ComponentUtils.wrapWithHeader(toolbar, tablePane), BorderLayout.CENTER);
		panel.setPreferredSize(ComponentUtils.scaledDimension(500, 350));

		return panel;
	}

	/**
	 * Sets up the treetable
	 */
	private void createTable() {
		// bind column names and data values
		String treeTableName = "Elf file association tree table";
		fileTable = new ElfFileTable(PAResource.ElfFileAssociationDialog_ELF_FILE_ASSOCIATION_TREE_TABLE);
		fileTable.setShowTreeLines(true);
		fileTable.setShowGrid(false);
		fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileTable.setCellSelectionEnabled(true);
		fileTable.setRowSelectionAllowed(false);
		fileTable.setColumnSelectionAllowed(false);
		fileTable.setSortable(false);

		JScrollPane scrollPane = new JScrollPane(fileTable);
		
		tablePane = new SearchPanel(PAResource.ElfFileAssociationDialog_ELF_FILE_ASSOCIATION_TREE_TABLE) {  

			{
				add(scrollPane);
			}

			@Override
			public FilterController getFilterController() {
				return fileTable;
			}
		};
	}

	/**
	 * Create the tool bar for the dialog
	 * @return the panel that holds the tool bar
	 */
	private ToolBarPanel createToolbar() {
		// Create a toolbar with the various action buttons
		toolbar = new ToolBarPanel("Templates", null, projectWindow, 0);

		// The search button
		SearchPanel.bindSearchButton((SearchPanel.createSearchAction(tablePane, toolbar, getRootPane(), "_elf_association")),tablePane);

		// Expand/Collapse buttons
		AbstractAction expandCollapseAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				String cmd = event.getActionCommand();
				if ("expand_all".equals(cmd)) {
					fileTable.expandAll();
				} else {
					fileTable.collapseAll();
				}
			}
		};

		toolbar.addNamedButton("collapse_all", "Collapse All",  PAResource.ElfFileAssociationDialog_COLLAPSE_ALL, fileTable, expandCollapseAction,"_elf_association");
		toolbar.addNamedButton("expand_all", "Expand All", PAResource.ElfFileAssociationDialog_EXPAND_ALL, fileTable, expandCollapseAction,"_elf_association");

		// Add the view toggle button
		String toggleName = "switch files display view";
		viewToggle = toolbar.addActionToggle(new SwitchViewAction(), PAResource.ElfFileAssociationDialog_SWITCH_FILES_DISPLAY_VIEW);
		// Selected means hierarchical view; addFileNodes reads this state every time the tree is
		// built.
		viewToggle.setSelected(true);

		return toolbar;
	}

	@Override
	public void dispose() {
		if (fileTable != null) {
			fileTable.setSortable(true);
			fileTable.setDefaultCellRenderer(null);
			fileTable.setModel(null);
		}
		fileTable = null;

		if (treeModel != null) {
			// Be sure to do cleanup on the tree model
			treeModel.cleanup(); // removes references: (implementation, simulationFiles)
			treeModel = null;
		}

		super.dispose();
	}

	/**
	 * Handles the submit action and updates each instance's ELF file(s).
	 */
	@Override
	public void submit() {
		if (memData != null) {
			for (Map.Entry<MemFile, SrcFile> entry : treeModel.getFileToElfMap().entrySet()) {
				// check if changed
				MemFile memFile = entry.getKey();
				SrcFile originalFile = entry.getValue();
				SrcFile currentFile = entry.getKey().getSrcFile();
				// A change is an entry whose current source file differs from the one recorded
				// when the tree was built. For example, null then a.elf is a change, a.elf then
				// a.elf is not, and a.elf then null is a change because equals(null) is false.
				if ((originalFile == null && currentFile == null)
						|| (originalFile != null && originalFile.equals(currentFile))) {
					continue;
				}
				memData.markChanged();
				// One change is enough to mark memData as changed, so the scan stops at the first
				// one.
				break;
			}
		} else {
			MemTree implementation = treeModel.getImplementation();
			Vector<MemTree> simulationFiles  = treeModel.getSimulationFiles();
			if (implementation != null) {
				implementation.clearCache();
			}
			if (simulationFiles != null) {
				for (MemTree tree : simulationFiles) {
					tree.clearCache();
				}
			}
		}

		super.submit();
	}

	/**
	 * Get the elf files map for a given source set and processor (file set) name.
	 */
	protected static HashMap<String, SrcFile> getFilesFor(String sourceSet, String processorName) {
		// Any label other than Design Sources is treated as simulation, and processorName is then
		// looked up as a file set name.
		if (sourceSet.equals(DESIGN_SOURCES_LABEL)) { 	// Design Mode view
			return getDesignFiles();
		} else {										// Simulation Mode view
			return getSimulationFiles(processorName);  
		}
	}

	/** Get the files belonging to the 'Design Sources' category.
	 */
	protected static HashMap<String, SrcFile> getDesignFiles() {
		HashMap<String, SrcFile> elfFiles = new HashMap<String, SrcFile>();
		// A fresh map is returned, so callers may change or clear it.
		elfFiles.putAll(collectElfFiles(project.getDesigns().getTopFileSet()));
		return elfFiles;
	}

	/** Get the files belonging to the 'Simulation Sources' category
	 * 
	 * @param simSetName The name of the simulation set to get files for.
	 */
	protected static HashMap<String, SrcFile> getSimulationFiles(String simSetName) {
		HashMap<String, SrcFile> elfFiles = new HashMap<String, SrcFile>(); 
		ArrayList<FileSet> fileSets = new ArrayList<FileSet>(); project.getDesigns().getFileSets().forEach(fileSets::add);
		// Only the first file set with a matching name is used. No match gives an empty map.
		for (FileSet fileSet : fileSets) {
			if (fileSet.getName().equals(simSetName)) {
				elfFiles.putAll(collectElfFiles(fileSet));
				break;
			}
		}
		return elfFiles;
	}

	/**
	 *  Collect all elf files associated with a given file set.
	 *  
	 *  @param fileSet The fileset to get elf files for.
	 */
	protected static HashMap<String, SrcFile> collectElfFiles(FileSet fileSet) {
		HashMap<String, SrcFile> map = new HashMap<String, SrcFile>();
		if (fileSet == null) {	
			return map;
		}
		for (SrcFile p : fileSet.getSrcFileIterator()) {
			if (p.getFileType().toString().equals("ELF")) {				
				// Files are keyed by full path, so a repeated path keeps the last file.
				map.put(p.getFullPath(), p);
			}
		}
		return map;
	}

	// ******************* TREE HELPER CLASSES *********************** //

	/** 
	 * The table to display the embedded files.
	 */
	private class ElfFileTable extends FilterableTreeTable {

		/**
		 * Constructor 
		 * 
		 * @param tableID The table Id to associate with preferences.
		 */
		public ElfFileTable(Resource2 tableID) {
			super(tableID);
			setTableStyleProvider(null);
		}

		@Override
		public TableCellRenderer getActualCellRenderer(int row, int column) {
			// Each call returns a fresh renderer, so a tooltip set for one cell does not carry
			// over to another.
			return new ElfCellRenderer();
		}

		/**
		 * This gets called whenever a row or cell is selected
		 */
		@Override
		public void valueChanged(ListSelectionEvent e) {
			super.valueChanged(e);
		}


		/**
		 * Handle the click and popup of the selectable dialog 
		 */
		@Override 
		protected void processMouseEvent(MouseEvent me) {
			super.processMouseEvent(me);

			// Only single clicks on this table open the selection dialog. The super call runs
			// first so normal selection handling is kept.
			if (me.getID() == MouseEvent.MOUSE_CLICKED && me.getClickCount() == 1 && (me.getSource() instanceof FilterableTreeTable)) { 
				FilterableTreeTable table = (FilterableTreeTable) me.getSource();
				// Store value at the point clicked
				Point mp = table.getMousePoint();
				Object value = treeModel.getValueAt(mp.y, mp.x);

				// Pop up the selectable dialog on the left click
				if (value instanceof AssociationNode && mp.x == 1) {
					AssociationNode node = (AssociationNode) value;
					// getFileNameAt returns the node's source set and getSourceSetAt its processor
					// name; the local names follow the returned values, not the method names.
					String sourceSet = treeModel.getFileNameAt(mp.y);					
					String processorName = treeModel.getSourceSetAt(mp.y);
					HashMap<String, SrcFile> selectableFiles = new HashMap<>();
					// The file entry may not belong to the file set of the clicked row
					if (node.getFileEntry() != null) {
						for (SrcFile file : memData.getSrcFilesFor(node.getFileEntry())) {
							selectableFiles.put(file.getFullPath(), file);
						}
					} else {
						selectableFiles.putAll(getFilesFor(sourceSet, processorName));
					}
					Vector<SrcFile> currentElfs = treeModel.getAssociatedFiles(mp.y);

					ArrayList<ElfFileEntry> elfNameList = new ArrayList<>(selectableFiles.size());

					for (SrcFile elf : selectableFiles.values()) {
						boolean isSelected = currentElfs.contains(elf);
						ElfFileEntry entry = new ElfFileEntry(elf.getFullPath(), isSelected);
						elfNameList.add(entry);
					}

					ElfSelectDialog sd = new ElfSelectDialog(projectWindow.getWindow(), "Select ELF Files", elfNameList, sourceSet, processorName, treeModel.getValueAt(mp.y, 0));

					sd.showDialog();
					if (sd.isFinished()) {
						//add corresponding files first
						if (sd.getAddedFiles().size() > 0) {
							Vector<File> newElfs = new Vector<File>(selectedElfFiles.length);
							for (String elf : sd.getAddedFiles()) {
								if (elf != null) {
									newElfs.add(new File(elf));
								}
							}
							// The file set is looked up by processor name. If that finds nothing
							// in a PR flow project, the partition manager's sets are searched. If
							// there is still no match, the top file set is used.
							FileSet fileSet = project.getDesigns().findFileSet(processorName);
							if ((fileSet == null) && project.isPrFlowProject()) {
								if (project.getPartitionMgr() != null) {
									fileSet = project.getPartitionMgr().findFileSet(processorName);
								}
							}
							if (fileSet == null) {
								fileSet = project.getDesigns().getTopFileSet();
							}
							// With copying on, the files are imported into the project; otherwise
							// they are added where they are.
							if (sd.isCopyChecked()) {
								DesignActions.importFilesWithOptions(project, fileSet, newElfs, false, false);
							} else {
								DesignActions.addFiles(project, fileSet, newElfs, false, false);
							}
							// Each file is looked up again after the add so that the project's own
							// SrcFile is used. Without memData, or when the lookup fails, the file
							// is skipped.
							for (String elf : sd.getAddedFiles()) {
								if (elf != null) {
									SrcFile file = fileSet.findFileInSet(new File(elf));
									if (file != null && memData != null) {
										memData.addSimulationFile(file);
										// Files that land in a simulation set are registered with
										// used_in_simulation set to false.
										if (fileSet.getFileSetType().isSimulationType()) {
											Design design = projectWindow.getProjectBase();
											TclObjectView view = new TclObjectView(design);
											view.setProperty(file, "used_in_simulation", false);
										}
									}
								}
							}

						}
						// If nothing was selected this stays empty, and writing an empty vector
						// clears the association.
						Vector<SrcFile> selectedSrcFiles = new Vector<SrcFile>(selectedElfFiles.length);
						if (selectedElfFiles.length > 0) {
							// Rebuild the list so that newly added files are found;
							// with memData, take the files valid for the node's file entry
							selectableFiles = getFilesFor(sourceSet, processorName);
							if (memData != null) {
								selectableFiles.clear();
								for (SrcFile file : memData.getSrcFilesFor(node.getFileEntry())) {
									selectableFiles.put(file.getFullPath(), file);
								}
							}
							boolean isCopyEnabled = sd.isCopyChecked();
							for (String fileName : selectedElfFiles) {
								SrcFile srcFile = selectableFiles.get(fileName);
								if (srcFile != null) {
									selectedSrcFiles.add(srcFile);
								} else {
									// With copying on, the selected name is the original path,
									// while the project file may now live at its imported
									// location. Such files are matched through getImportedPath,
									// and more than one can match.
									if (isCopyEnabled) {
										// try to search from imported files
										for (Map.Entry<String, SrcFile> entry : selectableFiles.entrySet()) {
											if (fileName.equals(entry.getValue().getImportedPath())) {
												selectedSrcFiles.add(entry.getValue());
											}
										}
									}
								}
							}
						}
						table.setValueAt(selectedSrcFiles, mp.y, mp.x);
					}

					// The sub-dialog is disposed whether or not OK was pressed.
					sd.dispose();

				}		
			}
		}
	}

	/**
	 * Create a tree model built from the design and simulation set data
	 */
	private void rebuildTree() {
		// Change the table model
		treeModel = new ElfTreeModel(project, memData);
		fileTable.setModel(treeModel);
		fileTable.expandAll();
	}

	/**
	 * Get a list of elf files associated with a given processor instance. 
	 */
	public static ArrayList<ElfFileEntry> getSelectableFiles(String sourceSet, String processorName) {
		HashMap<String, SrcFile> elfFiles = getFilesFor(sourceSet, processorName);
		// The selected row must be an AssociationNode; other rows give null from
		// getAssociatedFiles.
		Vector<SrcFile> currentElfs = treeModel.getAssociatedFiles(fileTable.getSelectedRow());
		ArrayList<ElfFileEntry> elfNameList = new ArrayList<>(elfFiles.size());

		// We need to compare if the elf file is associated with the selected association node
		// The file paths for ElfFileEntry should be full path
		for (SrcFile elf : elfFiles.values()) {
			boolean isSelected = currentElfs.contains(elf);
			ElfFileEntry entry = new ElfFileEntry(elf.getFullPath(), isSelected);
			elfNameList.add(entry);
		}
		return elfNameList;
	}

	/** Print a tree of files.
	 */
	protected void printFileTree(MemTree tree, String title) {
		AppEnvironment.printLine(title + " " + tree.getDisplayName3(true)); 
		MemTreeIter iter = tree.getInstanceIterator();
		while (iter.hasNext()) {
			iter.next();
			AppEnvironment.printLine("Instance path: " + iter.getKey());
			MemInstance ins = iter.getInstance();
			if (ins != null) {
				AppEnvironment.printLine("  " + ins.getDisplayName3(true));
				AppEnvironment.printLine("  SrcFileType: " + ins.getSrcFileType());
				AppEnvironment.printLine("  Associations:");  
				printAssociations(ins.getAssociations());
			}
		}
	}

	/**
	 * Print a list of address maps
	 */
	protected void printAssociations(MemAssocIter assocs) {
		while (assocs.hasNext()) {
			MemAddressMap map = assocs.nextAddressMap();
			if (map == null) continue;
			AppEnvironment.printLine("    " + map.getDisplayName3(true));
			AppEnvironment.printLine("    Address map: " + map.getName());
			AppEnvironment.printLine("    Address map path: " + map.getPath());
			SrcFileIter elfFiles = map.getElfFileIterator();
			if (!elfFiles.hasNext()) {
				AppEnvironment.printLine("    NO ELF FILE");
			} else {
				while (elfFiles.hasNext()) {
					SrcFile elf = elfFiles.nextFile();
					AppEnvironment.printLine("    ELF file: " + elf.getName() + " " + elf.getDisplayName3(true));
				}
			}
		}
	}

	// ****************** TABLE MODEL CLASSES ****************** 	//

	private static class AddressMapEntry {
		private String name; // This is just a common name of N versions of an address map
		private MemAddressMap addressMap = null; // This is one example of an address map
		public void cleanup() {
			addressMap = null;
		}
		public AddressMapEntry(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public MemAddressMap getAddressMap() {
			return addressMap;
		}

		public void setAddressMap(MemAddressMap addressMap) {
			this.addressMap = addressMap;
		}

		public String getElfNames() {
			return joinElfNames(getAddressMap());
		}
		public SrcFileIter getElfFiles() {
			return elfListOf(getAddressMap());
		}
		/**
		 * These two calls require an address map to be set, so they fail after cleanup.
		 */
		public void clearElfFiles() {
			addressMap.clearElfFiles();
		}
		public void addElfFile(SrcFile file) {
			addressMap.addElfFile(file);
		}
		private SrcFileIter elfListOf(MemAddressMap map) {
			return map.getElfFileIterator();
		}
		/**
		 * Names are joined with "; ", for example "a.elf; b.elf". A missing map or iterator gives
		 * an empty string.
		 */
		private String joinElfNames(MemAddressMap map) {
			String names = "";
			if (map == null) {
				return names;
			}
			SrcFileIter iter = elfListOf(map);
			if (iter == null) {
				return names;
			}

			while (iter.hasNext()) {
				String elfName = iter.nextFile().getName();
				if (names.isEmpty()) {
					names = elfName;
				} else {
					names = names + "; " + elfName;
				}
			}
			return names; 
		}

	}

	/** 
	 * The tree model for the ELF file association tree structure.
	 */
	private class ElfTreeModel extends ExpandableTableModel<TreeRow>  {
		/**
		 * Index 1 is the association column that processMouseEvent, the renderer and setValueAt
		 * rely on.
		 */
		private final String[] columnNames = new String[]{"Processors/Address Maps", "Associated ELF File"};
		private ProjectManager project;
		private MemTree implementation = null;
		private Vector<MemTree> simulationFiles  = null;
		private HashMap<String, Vector<AddressMapEntry>> addressMapsByName = new HashMap<String, Vector<AddressMapEntry>>();
		private MemData memData;
		/**
		 * This holds the original source file of each memData file, compared against the current
		 * one in submit.
		 */
		private HashMap<MemFile, SrcFile> fileToElfMap = new HashMap<>();

		/**
		 * Constructor
		 */
		public ElfTreeModel(ProjectManager project, MemData memData) {
			this.project = project;
			this.memData = memData;
			init();
		}

		/**
		 * Initialize the model.  Create the tree structure and build it from
		 * the project data.
		 */
		public void init() {
			populateTree();
		}

		/**
		 * Do cleanup on the tree model - remove references.
		 */
		@Override
		public void cleanup() {
			super.cleanup();
			// Address map entries and MemTrees exist only without memData, so this is the only
			// case with anything to release.
			if (memData == null) {
				for (Vector<AddressMapEntry> maps : addressMapsByName.values()) {
					for (AddressMapEntry map : maps) {
						map.cleanup();
					}
				}
				implementation = null;
				if (simulationFiles != null) {
					simulationFiles.clear();
				}
			}
		}

		public HashMap<MemFile, SrcFile> getFileToElfMap() {
			return fileToElfMap;
		}

		public MemTree getImplementation() {
			return implementation;
		}

		public Vector<MemTree> getSimulationFiles() {
			return simulationFiles;
		}

		public MemTree getSimulationFile(int index) {
			return simulationFiles.elementAt(index);
		}

		/** Creates a MemTree object, or returns null if loading failed. 
		 * @param dataType is one of HDDATypes_DF_IMPLEMENTATION or HDDATypes_DF_BEHAV_SIMULATION
		 */
		public MemTree createImplementation(FileSet fileSet, int dataType, String progressMessage) {
			MemTree implementation = new MemTree();
			TaskStatus taskStat = new TaskStatus(progressMessage);
			implementation.load(fileSet, dataType, taskStat);
			// A failed load gives null, and every caller adds no nodes for that set.
			if (taskStat.getState() == TaskStatus.STATUS_FAILED) {
				return null;
			}
			return implementation;
		}

		/**
		 * Populate the tree based on the design sourcesFileSet and the list
		 * of simulation fileSets.
		 */
		protected void populateTree() {
			if (memData == null) {
				addImplementationNode();
				addSimulationNodes();
			} else {
				addSourceNodes();
			}

		}

		private void addSourceNodes() {
			ArrayList<MemFile> designSources = memData.getDesignSourceFiles();
			ArrayList<MemFile> simSources = memData.getSimSourceFiles();

			// Use custom tree node data so users can click to change file associations
			ExpandableRow root = (ExpandableRow) getRoot();
			BaseNode designSetNode = new FolderNode(DESIGN_SOURCES_LABEL);
			root.addChild(designSetNode);
			BaseNode simSetNode = new FolderNode(SIMULATION_SOURCES_LABEL);
			root.addChild(simSetNode);
			
			addFileNodes(designSetNode, designSources);
			addFileNodes(simSetNode, simSources);		
		}

		private void addFileNodes(BaseNode parentNode, ArrayList<MemFile> sources) {
			BaseNode currentParent = null;
			String currentPath = "";
			for (MemFile file : sources) {
				// Each file starts again from the set's root node.
				currentParent = parentNode;
				String displayPath = memData.getDisplayPath(file);
				if (viewToggle.isSelected()) {
					// show hierarchical view			
					for (String s : displayPath.split("/")) {
						if (StringUtils2.hasText(s)) {
							FolderNode node = findFolder(currentParent, s);
							if (node == null) {
								node = new FolderNode(s);
								currentParent.addChild(node);
							}
							currentParent = node;
						}
					}
				} else {
					// show flat view
					currentPath = displayPath + "/" + file.getFileName();
				}
				// This records each file's source file at build time; submit compares the current
				// one against it.
				fileToElfMap.put(file, file.getSrcFile());
				AssociationNode node = new AssociationNode(memData, file, viewToggle.isSelected() ? null : currentPath);
				currentParent.addChild(node);
			}
		}

		private FolderNode findFolder(BaseNode parent, String name) {
			if (parent.getChildren() == null) {
				return null;
			}
			for (Object child : parent.getChildren()) {
				if (child instanceof FolderNode && name.equals(((FolderNode) child).getProcessorName())) {
					return (FolderNode) child;
				}
			}
			return null;
		}

		protected void addImplementationNode()  {
			// The implementation is built only once; a later call keeps the existing tree.
			if (implementation != null) return;
			FileSet designsFileSet = project.getDesigns().getTopFileSet();

			// Bail if there is no top design
			if (designsFileSet == null) return;

			implementation = createImplementation(designsFileSet, dai.get_HDDATypes_DF_IMPLEMENTATION(), "Initializing implementation...");

			// Need an implementation tree before attempting to add the nodes 
			if (implementation == null) return;

			// Use custom tree node data so users can click to change file associations
			ExpandableRow root = (ExpandableRow) getRoot();
			BaseNode parent = new FolderNode(DESIGN_SOURCES_LABEL);
			root.addChild(parent);
			addInstanceNodes((FolderNode) parent, implementation);
		}

		protected void addSimulationNodes() {
			if (simulationFiles != null)  return; // Bail if already done 
			if (project.getDesigns().getFileSetCount() == 0) return;
			ArrayList<FileSet> fileSets = new ArrayList<FileSet>(); project.getDesigns().getFileSets().forEach(fileSets::add);
			simulationFiles = new Vector<MemTree>(fileSets.size(), 1);

			// Use custom tree node data so users can click to change file associations
			ExpandableRow root = (ExpandableRow) getRoot();
			BaseNode simGroup = new SimulationSetNode(SIMULATION_SOURCES_LABEL);
			root.addChild(simGroup);

			String progressMessage = "Initializing simulation...";
			for (FileSet simSet: fileSets) {
				// A null set or a failed load is skipped, and any later sets are still added.
				if (simSet == null)  continue;
				MemTree simImpl = createImplementation(simSet, dai.get_HDDATypes_DF_BEHAV_SIMULATION(), progressMessage);
				// Need a simulation tree before attempting to add the nodes
				if (simImpl == null)  continue;

				// Use custom tree node data so users can click to change file associations
				BaseNode parent = new FolderNode(simSet.getName());
				simGroup.addChild(parent); // Group all the simulation children under a Simulation Set Node

				addInstanceNodes((FolderNode)parent, simImpl);

				simulationFiles.add(simImpl);
			}
		}

		protected void addInstanceNodes(FolderNode parent, MemTree tree) {
			// Collect all instances and associations from the MemTree implementation
			MemTreeIter iter = tree.getInstanceIterator();

			while (iter.hasNext()) {
				iter.next();
				String path = iter.getKey();
				MemInstance instance = iter.getInstance();

				InstanceNode node = new InstanceNode(this, new InstancePath(path), (instance != null) ? instance.getIcon() : null);
				parent.addChild(node); 

				if (instance != null) collectAddressMaps(instance.getAssociations());

				// Collect and display the common matchup of address map/elf file(s)
				for (Vector<AddressMapEntry> maps : addressMapsByName.values()) {
					BaseNode leaf = new AssociationNode(this, maps);
					node.addChild(leaf);
				}
				// The map is scratch space shared by all instances. Clearing it here makes each
				// instance start empty, and an instance without a MemInstance gets no children.
				addressMapsByName.clear();
			}
		}
		protected void collectAddressMaps(MemAssocIter assocs) {
			while (assocs.hasNext()) {
				MemAddressMap map = assocs.nextAddressMap();
				if (map == null) continue;
				String name = map.getName();
				AddressMapEntry entry = new AddressMapEntry(name);
				entry.setAddressMap(map);

				// Store maps with same name in a collection so they can be collated
				if (addressMapsByName.containsKey(name)) {
					Vector<AddressMapEntry> addrs = addressMapsByName.get(name);
					addrs.add(entry);
				} else {
					Vector<AddressMapEntry> addrs = new Vector<AddressMapEntry>();
					addrs.add(entry);
					addressMapsByName.put(name, addrs);
				}
			}
		}

		/**
		 * @return a vector of SrcFiles associated with the tree node at row <code>index</code>
		 */
		public Vector<SrcFile> getAssociatedFiles(int index) {
			// Rows that are not AssociationNodes return null.
			TreeRow node = getTypedRow(index);
			if (node instanceof AssociationNode) {
				return ((AssociationNode)node).getElfFiles();
			} 
			return null;
		}

		/**
		 * @return the source set name at row <code>index</code>
		 */
		public String getFileNameAt(int index) {
			TreeRow node = getTypedRow(index);
			if (node instanceof AssociationNode) {            	
				return ((AssociationNode) node).getSourceSet();
			} else {
				return "";
			}
		}

		/**
		 * @return the processor (file set) name at row <code>index</code>
		 */
		public String getSourceSetAt(int index) { 
			TreeRow node = getTypedRow(index);
			if (node instanceof AssociationNode) {            	
				return ((AssociationNode) node).getProcessorName();                    	
			} else {
				return "";
			}
		}

		@Override
		public String getColumnName(int index) {
			int colmax=columnNames.length;
			// An out-of-range index gives null instead of throwing.
			if ((index<0) || (index>=colmax)) {
				return null;
			}
			return columnNames[index];
		}


		@Override
		public int getColumnCount()     {
			return columnNames.length;
		}


	}

	/** Nodes in the Elf language tree */
	private static abstract class BaseNode extends TreeRow<BaseNode> {
		@Override
		public Object getRawValue(int column) {
			return null;
		}
		public abstract String getSourceSet();
		public abstract String getProcessorName();

	}

	/** This is for grouping file set categories */ 
	private static class SimulationSetNode extends BaseNode {
		private String name;
		public SimulationSetNode(String name) {
			this.name = name;
		}
		@Override
		public void cleanup() {
			ArrayList<BaseNode> children = new ArrayList<BaseNode>(getChildren());
			for (BaseNode node : children) {
				node.cleanup();
			}
			super.cleanup();
		}
		@Override
		public String getLabel(boolean hier) {
			return name;
		}
		@Override
		public Object getValueAt(int column) {
			return this;
		}

		@Override
		public String getSourceSet() {
			return name;
		}

		@Override
		public String getProcessorName() {
			// not valid for faux sim set node
			return null;
		}

		@Override
		public Object getRawValue(int column) {
			return getValueAt(column);
		}

	}

	/** This is for grouping file set processors */ 
	private static class FolderNode  extends BaseNode {
		private String name;
		public FolderNode(String name) {
			this.name = name;
		}
		@Override
		public void cleanup() {
			ArrayList<BaseNode> children = new ArrayList<BaseNode>(getChildren());
			for (BaseNode node : children) {
				node.cleanup();
			}
			super.cleanup();
		}
		@Override
		public String getLabel(boolean hier) {
			return name;
		}
		@Override
		public Object getValueAt(int column) {
			return this;
		}

		@Override
		public String getSourceSet() {
			// Only a folder directly under a SimulationSetNode reports its parent's label. Any
			// other folder reports its own name, and that includes folders nested inside the
			// hierarchical view.
			if (getParent() instanceof SimulationSetNode) {
				return ((BaseNode)getParent()).getSourceSet();
			} else { 
				return getProcessorName();
			}
		}
		@Override
		public String getProcessorName() {
			return name;
		}

		@Override
		public Object getRawValue(int column) {
			return getValueAt(column);
		}

	}

	/** This is for a processor (Address Space) instance */
	private static class InstanceNode extends BaseNode {

		private InstancePath instance = null;
		private Icons elfFile;


		public InstanceNode(ElfTreeModel model, InstancePath instance,
				Icons elfFile) {
			this.instance = instance;
			this.elfFile = elfFile;
		}

		@Override
		public void cleanup() {
			ArrayList<BaseNode> children = new ArrayList<BaseNode>(getChildren());

			for (BaseNode node : children) {
				node.cleanup();
			}

			instance = null;
			super.cleanup();
		}
		@Override
		public String getLabel(boolean hier) {
			return instance.getPath();
		}
		public String getInstancePath() {
			return instance.getPath();
		}	
		public Icons getElfFile() {
			return elfFile;
		}

		/**
		 * @param column the column
		 * @return this row
		 */
		@Override
		public Object getValueAt(int column) {
			return this;
		}

		@Override
		public String getSourceSet() {
			TreeRow node = (TreeRow)getParent(); 
			return ((BaseNode)node).getSourceSet();
		}

		@Override
		public String getProcessorName() {
			TreeRow node = (TreeRow)getParent(); 
			return ((BaseNode)node).getProcessorName();
		}

		@Override
		public Object getRawValue(int column) {
			return getValueAt(column);
		}

	}

	/** This is for a processor (AddressMap) object which usually includes a collection of AddressMapEntry objects. */
	private static class AssociationNode extends BaseNode {
		// the issue here is that we collect the elf list from the addressMapEntry list and present
		// the association column as a list of elf file without indicating that it is one and the same address map
		// this would be presented as the union elf file
		private Vector<AddressMapEntry> associations = null;
		private MemFile fileEntry;
		private MemData memData;
		private String elfName;

		public AssociationNode(ElfTreeModel model, Vector<AddressMapEntry> list) {
			this.associations = list;
		}
		public AssociationNode(MemData memData, MemFile file, String path) {
			this(memData, file);
			elfName = path;
		}
		public AssociationNode(MemData memData, MemFile file) {
			fileEntry = file;
			this.memData = memData;
		}
		
		public MemFile getFileEntry() {
			return fileEntry;
		}

		@Override
		public void cleanup() {
			if (associations != null) {
				ArrayList<BaseNode> children = new ArrayList<BaseNode>(getChildren());

				for (BaseNode node : children) {
					node.cleanup();
				}

				for (AddressMapEntry addr : associations) {
					addr.setAddressMap(null);
				}
				associations.clear();

			}
			super.cleanup();
		}

		/**
		 * This is the union over all same-named entries, so a file held by two entries appears
		 * twice.
		 */
		public Vector<SrcFile> getElfFiles() {
			Vector<SrcFile> elfFiles = new Vector<SrcFile>();
			if (associations != null) {
				for (AddressMapEntry entry : associations) {
					for (SrcFile elf : entry.getElfFiles()) {
						elfFiles.add(elf);
					}
				}
			} else {
				// In file-entry mode there is at most one file.
				SrcFile srcFile = fileEntry.getSrcFile();
				if (srcFile != null) {
					elfFiles.add(srcFile);
				}
			}
			return elfFiles;
		}

		public String getAssociationText() {
			if (associations != null) {
				StringBuilder buff = new StringBuilder();
				for (AddressMapEntry entry : associations) {
					String txt = entry.getElfNames();
					// Entries without ELF files are skipped so no empty "; " pieces appear.
					// [a.elf], [], [b.elf] gives "a.elf; b.elf".
					if (txt.isEmpty()) continue;

					if (buff.length() > 0) {
						buff.append("; ");
					}
					buff.append(txt);
				}
				return buff.toString();
			} else {
				if (fileEntry.getSrcFile() != null) {
					return fileEntry.getSrcFile().getName();
				}
				return "";
			}
		}
		// combines processor and address map name
		public String getDisplayName() {
			if (associations != null) {
				// The vector is never empty as built, because collectAddressMaps creates each one
				// with an entry.
				return associations.firstElement().getName();
			} else {
				if (StringUtils2.hasText(elfName)) {
					return elfName;
				}
				return fileEntry.getFileName();
			}
		}

		@Override
		public String getLabel(boolean hier) {
			if (associations != null) {
				return associations.firstElement().getName();
			} else {
				if (StringUtils2.hasText(elfName)) {
					return elfName;
				}
				if (fileEntry != null) {
					return fileEntry.getFileName();
				} else {
					return "ERROR";
				}
			}
		}

		/**
		 * @param column the column
		 * @return this row, or "ERROR" if the node has no data
		 */
		@Override
		public Object getValueAt(int column) {
			if (associations == null && fileEntry == null) {
				return "ERROR";
			}
			return this;
		}

		@Override
		public void setValueAt(Object value, int column) {
			// Only set values on an address map object, not a collection
			if (associations != null) {
				if (value instanceof Vector) {
					Vector<SrcFile> elfFiles = (Vector<SrcFile>) value;
					switch (column) {
					case 1:
						// For now, clear all existing associations and put the new one on the list
						associations.firstElement().clearElfFiles();
						for (SrcFile elf : elfFiles) {
							associations.firstElement().addElfFile(elf);
						}
					}
				}
			} else if (memData != null) {
				// Only the first file of the vector is stored. An empty vector stores null, which
				// clears the association. A failure is printed and not rethrown.
				if (column == 1 && value instanceof Vector) {
					//Do not support multi-selection of one set
					Vector<SrcFile> files = (Vector<SrcFile>) value;
					try {
						if (!files.isEmpty()) {
							// stored in memData for later processing by caller
							memData.setSrcFile(fileEntry, files.get(0));
						} else {
							memData.setSrcFile(fileEntry, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}


		}

		@Override
		public String getSourceSet() {
			TreeRow node = (TreeRow)getParent(); 
			return ((BaseNode)node).getSourceSet();
		}

		@Override
		public String getProcessorName() {
			// With this flag on, the name comes from fileEntry, which only memData-mode nodes
			// have.
			if (FeatureFlags.isFileSetNamesEnabled()) {
				return fileEntry.getFileSet().getName();
			}
			TreeRow node = (TreeRow)getParent(); 
			return ((BaseNode)node).getProcessorName();
		}

		@Override
		public Object getRawValue(int column) {
			return getValueAt(column);
		}

	}

	//****************** CELL RENDERERS ****************************** 
	private class ElfCellRenderer extends DefaultTableCellRenderer {
		private ElfDialogPanel textRenderer = new ElfDialogPanel(ElfFileAssociationDialog.this);

		@Override
		public Component getTableCellRendererComponent(JTable table, 
				Object val, boolean isSelected, boolean hasFocus,
				int rowIndex, int vColIndex) {
			String label = "";

			// Column 1 returns the read-only text panel instead of this label. Its tooltip lists
			// the full paths, one per line.
			if  (val instanceof AssociationNode) {
				if (vColIndex == 0) {
					setIcon(Icons.DEVICE.icon());
					label = ((AssociationNode)val).getDisplayName();
				} else {
					// render the association text
					// set the tool tip text for column to name a list of file(s)
					StringBuilder buff = new StringBuilder();
					for (SrcFile elf : ((AssociationNode)val).getElfFiles()) {
						if (buff.length() > 0) {
							buff.append("\n");
						}
						buff.append(elf.getFullPath());
					}
					if (buff.length() > 0) {
						setToolTipText(buff.toString());
					}

					String text = ((AssociationNode)val).getAssociationText();
					textRenderer.setText(text);
					return textRenderer;
				}
			} else if (val instanceof InstanceNode) {
				if (vColIndex == 0) {
					if (((InstanceNode)val).getElfFile() != null) {
						setIcon((((InstanceNode)val).getElfFile().icon()));
					}
					label = ((InstanceNode)val).getInstancePath();
				}
			} else if (val instanceof FolderNode) {
				if (vColIndex == 0) {
					FolderNode node = (FolderNode) val;
					if(node.getSourceSet().equals(DESIGN_SOURCES_LABEL)) {
						setIcon(node.isExpanded() ? Icons.SOURCE_ROOT.icon() : Icons.SOURCE_ROOT.icon());						
					} else {
						setIcon(node.isExpanded() ? Icons.OPENED_FOLDER.icon() : Icons.CLOSED_FOLDER.icon());
					}
					label = ((FolderNode)val).getName();
				}
			} else if (val instanceof SimulationSetNode) {
				if (vColIndex == 0) {
					SimulationSetNode node = (SimulationSetNode) val;
					setIcon(Icons.SIM_FILESET.icon());
					label = ((SimulationSetNode)val).getName();
				}
			} else {
				// Anything else must be a String or null, such as the "ERROR" from
				// AssociationNode.getValueAt.
				label = (String) val;
			}
			// Return this as the renderer.  Others could be returned if they implemented the renderer.
			return super.getTableCellRendererComponent(table, label,isSelected, hasFocus, rowIndex, vColIndex);
		}
	}

	/** The text panel used to render the associated ELF file names. */
	private static class ElfDialogPanel extends BrowsableTextField {
		public ElfDialogPanel(Dialog dialog) {
			super(dialog, null, false);
			getTextField().setBorder(ComponentUtils.createEmptyBorder());
		}

		@Override
		protected boolean isBrowseAccepted() {
			return true;
		}

		@Override
		protected String getObjectName() {
			return null;
		}
	}

	//******************** SelectableFile Dialog ********************//
	/** The path of a processor instance. */
	private static class InstancePath {
		private String path;

		public InstancePath(String path) {
			this.path = path;
		}

		public String getPath() {
			return path;
		}
	}

	/** A simple data to store the file name and the checked state. */
	private static class ElfFileEntry {
		private String m_name;
		private boolean selected;

		public ElfFileEntry(String name, boolean match) {
			m_name = name;
			selected = match;
		}

		public String getName() {
			return m_name;
		}

		public boolean isSelected() {
			return selected;
		}

		@Override
		public String toString() {
			return m_name;
		}
	}

	/** A simple dialog to add, view and edit related files. */
	private static class ElfSelectDialog extends StandardDialog2 {
		/** The list that holds the user-added files. */
		FilterableList fileList;

		/** Optionally copy the file to a local directory, otherwise link to existing location. */
		CheckBox copyCheckBox;

		/** The collection of files added from this dialog. */
		protected AbstractList<ElfFileEntry> files;

		/** The list model for the dialog's file list. */
		private ElfFileListModel listModel;

		private String sourceSet;
		private String processorName;
		private String dialogTitleText;
		/**
		 * Constructor.
		 * 
		 * @param owner The parent of this dialog.
		 * @param title The title of the dialog.
		 * @param elfFileNames A collection of files already added to the dialog.
		 */
		public ElfSelectDialog(Component owner, String title, AbstractList<ElfFileEntry> elfFileNames, String fileSetName, String processorName, Object obj) {
			super(owner, title);
			 
			files = elfFileNames;
			sourceSet = fileSetName;
			this.processorName = processorName;
			// When the processor name equals the source set, it is shown only once in the title.
			if (this.processorName.equals(sourceSet)) {
				dialogTitleText = sourceSet + ", " + obj.toString();
			} else {
				dialogTitleText = sourceSet + ", " + processorName + ", " + obj.toString();
			}

			init();
		}

		@Override
		public void dispose() {
			if (listModel != null) {
				listModel.clear();
				listModel = null;
			}
			super.dispose();
		}

		@Override
		public void cancel() {
			// Do nothing to change results
			super.cancel();
		}
		@Override
		public void submit() {
			// The getter can only be called once!
			selectedElfFiles = getSelectedFileNames();
			super.submit();
		}

		/**
		 * @return The names of the selected files.
		 */
		protected String[] getSelectedFileNames() {

			// Indices are mapped to model indices and applied to files, which refreshList keeps in
			// the same order as the model.
			int[] selectedIndices = fileList.getSelectedIndices();

			String[] selected = new String[selectedIndices.length];
			// When nothing is selected, this returns before the clean-up below, so files and the
			// renderer stay in place.
			if (selectedIndices.length == 0) return selected;

			int i=0;
			for (int j:selectedIndices) {
				selected[i] = files.get(ListModelWrapperUtils.getActualIndexAt(fileList.getModel(), j)).getName();
				i++;
			}

			// Clean up objects
			fileList.setCellRenderer(null);
			files.clear();

			return selected;
		}

		@Override
		protected String getTitleText() {
			return "Select an ELF file to associate with " + dialogTitleText + ". "
			+ "Use File>Add Sources to make additional files available.";
		}

		@Override
		protected Component createBodyComponent() {
			TextPanel panel = createTitledPanel("ELF Files");
			panel.setPreferredSize(ComponentUtils.scaledDimension(500, 200));
			panel.setLayout(new MigLayout("fill,ins 0", "align center", ""));		

			fileList = createFileList();

			copyCheckBox = new CheckBox("Copy elf files into project", PAResource.ElfFileAssociationDialog_COPY_ELF_FILES_INTO_PROJECT);

			refreshList();

			panel.add(new JScrollPane(fileList),"grow,wrap,push");
			ResourceJButton addButton = new ResourceJButton("Add Files...", PAResource.ElfFileAssociationDialog_ADD_FILES);
			panel.add(addButton);
			addButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					addFiles();
				}
			});

			// Add the copy/link check box to the main panel.
			panel.add(copyCheckBox, BorderLayout.SOUTH);

			return panel;
		}

		ArrayList<String> addedFiles = new ArrayList<String>();
		// Keep track of the files we explicitly added
		public ArrayList<String> getAddedFiles() {
			return addedFiles;

		}
		/**
		 * Lets the user add an Elf file to the list box.
		 */
		protected void addFiles() {

			// Retrieve the set of file(s) to add to the list
			String[] files = FileDialogs.selectMultipleFiles(this, "Add Source Files",
					new ArrayList<ExtensionFileFilter>(Arrays.asList(new ExtensionFileFilter[] { FileFilters.getElfFilter() })));
			// bail out if there was nothing to add
			if (files == null) {
				return;
			}
			for (String file : files) {
				String ext = FileUtils3.getFileExtension(file);
				// A single file without an .elf extension cancels the whole add, and nothing is
				// added.
				if (!StringUtils2.hasText(ext) || !ext.equalsIgnoreCase("elf")) {
					HOptionPane.showTranslated(this,"Elf file must have an '.elf' file extension.", "Elf File", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// Don't allow any duplicate files to be added to the list.
			HashSet<String> existing = new HashSet<String>();
			// Duplicates are detected by full path against the entries already listed.
			for (ElfFileEntry entry : this.files) {
				existing.add(entry.getName());
			}

			ElfFileEntry firstFound = null;

			for (String filename : files) {
				if (!existing.contains(filename)) {
					addedFiles.add(filename);
					ElfFileEntry entry = new ElfFileEntry(filename, true);  // newly added files get checked by default
					if (firstFound == null) {
						firstFound = entry;
					}
					this.files.add(entry);
				}
			}

			refreshList();
			if (firstFound != null) {
				// Find the new file in the list and select it
				ListModel model = fileList.getModel();
				for (int i=0; i< model.getSize(); i++) {
					// The visible index is mapped to a model index because the filterable list can
					// wrap its model. A result below zero means the row has no model entry.
					int f = ListModelWrapperUtils.getActualIndexAt(model, i);
					if (f >= 0) {
						// ElfFileEntry does not override equals, so this matches only the entry
						// just created.
						if (firstFound.equals(this.files.get(f))) {
							fileList.setSelectedIndex(i);
						}
					}
				}
			}

		}

		/*
		 *  Creates the list of ELF file names.
		 */
		private FilterableList createFileList() {
			ElfFileListModel model = createListModel();
			String fileListName = "Elf file association list";
			FilterableList list  = new FilterableList(model, PAResource.ElfFileAssociationDialog_ELF_FILE_ASSOCIATION_LIST) {
				/*
	             * Overriding this method so that the JList contents are not navigated when the user starts typing the file name
	             */
	            @Override
				public int getNextMatch(String prefix, int startIndex, Position.Bias bias) {
	                // Do nothing.  typed text has no impact
	                return -1; 
	            }
			};

			// Add the renderer for the list
			StyledListCellRenderer fileRenderer = new StyledListCellRenderer() {

				@Override
				protected void customizeStyledLabel(JList list, Object value, int index,
						boolean isSelected, boolean cellHasFocus) {
					super.customizeStyledLabel(list, value, index, isSelected, cellHasFocus);

					String label = getText();
					// show the parent directory in gray after the file name
					File file = new File(label);
					// "/a/b/x.elf" shows as "x.elf (/a/b)"; a bare name with no parent shows
					// "(null)". Text from the parenthesis onward is drawn in gray.
					label = file.getName() + " (" + file.getParent() + ")";
					setText(label);
					addStyleRange(new StyleRange(label.indexOf("("), -1, Font.PLAIN, Color.GRAY));
				}
			};
			list.setCellRenderer(fileRenderer);

			return list;
		}

		/**
		 * Updates the content of the list model and the selected files.
		 */
		private void refreshList() {
			listModel.removeAllElements();
			// files is sorted in place and is the same list the model reads, so list positions and
			// files indices agree.
			Collections.sort(files, new NaturalOrderComparator());
			listModel.setFiles(files);
			// create the array of selected file indices
			int[] slct = new int[files.size()];
			int i = 0;
			// add the entries and record the selected ones
			for (ElfFileEntry file : files) {
				listModel.addElement(file);
				boolean isSelected = file.isSelected();
				if (isSelected)  {
					slct[i++] = files.indexOf(file);
				}
			}
			// set the selection array
			int[] selection = new int[i];
			// Only the first i slots are filled. If entries 0 and 2 of three are checked, slct is
			// [0, 2, 0] and the selection is [0, 2].
			System.arraycopy(slct, 0, selection, 0, selection.length);
			fileList.setSelectedIndices(selection);
			fileList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}

		/**
		 * A helper method to create the list model.
		 * 
		 * @return The dialog's list model.
		 */
		private ElfFileListModel createListModel() {
			listModel = new ElfFileListModel();
			return listModel;
		}

		/**
		 * @return the sourceSet
		 */
		private String getSourceSet() {
			return sourceSet;
		}
		private boolean isCopyChecked() {
			return copyCheckBox.isSelected();
		}

	}

	private static class ElfFileListModel extends DefaultListModel {

		protected AbstractList<ElfFileEntry> files;

		/**
		 * Creates a new, empty list model.
		 */
		public ElfFileListModel() {

		}
		public void setFiles(AbstractList<ElfFileEntry> files) {
			this.files = files;
		}

		/**
		 * Size and elements come from files, not from the elements that addElement stores in the
		 * superclass.
		 */
		@Override
		public int getSize() {
			// No files yet means an empty list.
			if (files==null) return 0;
			return files.size();
		}

		@Override
		public Object getElementAt(int index) {
			return files.get(index).getName();
		}
		public boolean isSelectedAt(int index) {
			return files.get(index).isSelected();
		}

	}



	// ---------------------------------------------------------------------------
	@SuppressWarnings("serial")
	private class SwitchViewAction extends AbstractAction {

		private SwitchViewAction() {
			putValue(AbstractAction.ACTION_COMMAND_KEY, "Switch View");
			String label = "Switch View";
			putValue(AbstractAction.SHORT_DESCRIPTION,"Switch View");
			putValue(AbstractAction.SMALL_ICON, Icons.GROUP_BY_TYPE.getIcon());
			
		}
		@Override
		public void actionPerformed(ActionEvent ev) {
			// The tree is rebuilt from scratch, reading the toggle's new state. The source files
			// recorded by the previous model are kept for the comparison in submit.
			HashMap<MemFile, SrcFile> originals = treeModel.getFileToElfMap();
			rebuildTree();
			treeModel.getFileToElfMap().putAll(originals);
		}
	}
}
