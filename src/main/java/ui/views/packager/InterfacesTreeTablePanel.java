package ui.views.packager;

import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.filter.StringList;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.CatalogEntry;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.CoregenBlock;
import ui.data.coregen.InterfaceGroup;
import ui.data.coregen.InterfaceIterator;
import ui.data.coregen.IpCore;
import ui.data.coregen.IpRepositoryPaths;
import ui.data.coregen.LibraryNode;
import ui.data.coregen.Repositories;
import ui.data.coregen.Repository;
import ui.data.coregen.RepositoryList;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.busycursor.PackagerEnums.GroupCategory;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.table.JTableUtils;
import ui.utils.table.TablePreferenceSupport;
import ui.views.ProjectDesignWindow;
import ui.views.catalog.IPCatalogRow;
import ui.views.catalog.IPCatalogTableModel;
import ui.views.catalog.IPCatalogTableModel.Column;
import ui.views.ipimport.commands.IPPackageImportCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.repository.RepositoryPanel;

/**
 * Panel that lists the bus definitions found in the core and user repositories as a tree table.
 * Rows are grouped by repository, by category, by both, or not at all (a flat list).
 */
public class InterfacesTreeTablePanel extends RepositoryPanel {

	// defaults for grouping filters in packager view
	protected BitSet groupingFlags = new BitSet(0);
	protected final transient MouseListener clickListener;

	/**
	 * Bit indexes into groupingFlags, not independent settings.
	 */
	protected static final int GROUP_BY_CATEGORY		= 0;
	protected static final int GROUP_BY_REPOSITORY	= 1;

	/** Quick filter field that searches the interface picker nodes. */
	QuickTableFilterField filterField;

	// all interface definitions
	private HashMap<String, BusDefinition> busDefinitions = new HashMap<String, BusDefinition>();

	/**
	 * Both maps are keyed by repository key and rebuilt by reloadRepositories. A repository is
	 * treated as core, e.g. for the "Add Interface" menu, only when its key is in
	 * coreRepositories.
	 */
	private transient HashMap<String, Repository> userRepositories;  // <REPO KEY, REPO>
	private transient HashMap<String, Repository> coreRepositories;  // <REPO KEY, REPO>

	/**
	 * Packager flat view if true
	 * @param singleRootView
	 */
	public InterfacesTreeTablePanel(ProjectDesignWindow context, boolean singleRootView) {
		// A single-root view hides the header and passes scrollVisible as true, which forces the
		// flat list.
		this(context, !singleRootView, singleRootView, singleRootView);
	}


	public InterfacesTreeTablePanel(ProjectDesignWindow context, boolean showHeader, boolean singleRootView, boolean scrollVisible) {
		super(context, showHeader, singleRootView, PAResource2.InterfacesTreeTablePanel_INTERFACE_TREE_TABLE);

		String tableName = "Interface Tree Table";

		coreRepositories = IpRepositoryPaths.mapCoreRepositories(this.context.getProject().getRepositoryConfig());
		userRepositories = IpRepositoryPaths.mapUserRepositories(this.context.getProject().getRepositoryConfig());

		// the flat list in interfaces view has repository and category grouping off
		if (ColorScheme.getInstance().getBoolean("SHOW_FLAT_IP_LIST", false) || scrollVisible) {
			groupingFlags.clear();
		} else {
			groupingFlags.clear();

			if (ColorScheme.getInstance().getBoolean("GROUP_INTERFACE_BY_REPOSITORY", true)) {
				groupingFlags.set(GROUP_BY_REPOSITORY); // group by repositories if true
			}

			if (ColorScheme.getInstance().getBoolean("GROUP_INTERFACE_BY_CATEGORY", true)) {
				groupingFlags.set(GROUP_BY_CATEGORY); // group by categories if true
			}
		}

		table3.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		// Root handles only make sense when grouping creates parent rows.
		table3.setShowsRootHandles(!groupingFlags.isEmpty());

		// enable dragging on the table
		table3.setDragEnabled(true);

		// handle double-click on right hand side of split to open edit interface
		clickListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				if (ComponentUtils.isDoubleLeftClick(event)) {

					SelectionModel2 selectionModel = InterfacesTreeTablePanel.this.context.getProjectDataJ();
					SelectableObject selected = getObjectAtPoint(event.getPoint());

					// A double-click acts only on a row that is part of the current selection;
					// empty space yields null.
					if (selected == null || !selectionModel.isSelected(selected)) {
						// null selection or on White space
						return;
					}

					CommandHandler selTypeIpPackager = InterfacesTreeTablePanel.this.context.findCommand(CommandId.IP_PACKAGER);

					if (selTypeIpPackager != null && InterfacesTreeTablePanel.this.context.isVisible3()) {
						return;
					}

					// allow for double click edit bus definition
					SelectableObject obj = selectionModel.getPrimarySelection();
					if (obj != null && obj instanceof BusDefinition) {
						BusDefinition busDef = (BusDefinition)obj;

						CatalogEntry catalogEntry = InterfacesTreeTablePanel.this.context.getProject().getCatalog().findEntry(busDef.getVLNV().getKey());

						if (catalogEntry == null) {
							HOptionPane.showTranslated(InterfacesTreeTablePanel.this, "Bus Definition not found for " + busDef.getVLNV().getKey(), "Bus Definition not found", JOptionPane.ERROR_MESSAGE);
							return;
						}
						InterfacesView.openInterfaceDefinition(InterfacesTreeTablePanel.this.context, busDef, catalogEntry);
					}
				}
			}
		};
		table3.addMouseListener(clickListener);

		// this is the task to be performed first.
		// This just loads up the busDefinition collection
		Runnable loadDefinitionsTask = new Runnable() {
			@Override
			public void run() {
				List<CatalogEntry> list = InterfacesTreeTablePanel.this.context.getProject().getCatalog().getEntries();
				for (CatalogEntry catalogEntry : list) {
					busDefinitions.put(catalogEntry.getVLNV().getKey(), catalogEntry.getBusDefinition());
				}
			}
		};

		// this is the task to be performed second.
		// This task uses the busDefinition members from the loadDefinitionsTask
		// to populate the tree
		Runnable populateTask = new Runnable() {
			@Override
			public void run() {

				createModel();
				reloadTree();

				if (isGroupedByRepository()) {
					treeModel.expandFirstLevel();
				}

				// columnar tree table render the infix on the component name
				TableColumn componentColumn = JTableUtils.getTableColumnByIndex(table3, IPCatalogTableModel.Column.NAME.getIndex());
				componentColumn.setCellRenderer(new InterfaceCellRenderer(InterfacesTreeTablePanel.this));
			}
		};

		// Loading runs in runTask and the tree is built in taskCompleted, so the build always
		// follows the load.
		MessageDialogBase task = new MessageDialogBase() {

			/** {@inheritDoc} */
			@Override
			public String getTitle() {
				return "Open IP Catalog";
			}

			/** {@inheritDoc} */
			@Override
			public String getMessage() {
				return "Finding interfaces from IP repository";
			}

			/** {@inheritDoc} */
			@Override
			public void runTask() {
				super.runTask();
				// load the interfaces from catalog into the hash map
				loadDefinitionsTask.run();
			}

			/** {@inheritDoc} */
			@Override
			public void taskFinished(int command) {
				super.taskFinished(command);
				populateTask.run();
			}
		};

		// While another task is running, both steps run inline, in order, instead of opening a
		// second progress dialog.
		if (AppEnvironment.isTaskRunning()) {
			loadDefinitionsTask.run();
			populateTask.run();
		} else {
			new ProgressDialog(this, task).start();
		}
	}

	public void setFilterField(QuickTableFilterField searchField) {
		this.filterField = searchField;
	}

	/**
	 * Replaces treeModel; rows of any previous model are not carried over.
	 */
	private void createModel() {
		java.util.List<IPCatalogRow> columns = new ArrayList<IPCatalogRow>();
		treeModel = new IPCatalogTableModel(columns);
		setModel4(treeModel);
	}


	/**
	 * Add the interfaces found in the repository to the tree
	 */
	protected void addRepositoryInterfaces(Repository repository, HashMap<String, IPCatalogRow> repositoryPathMap) {
		InterfaceGroup interfaceGroup = new InterfaceGroup();

		repository.collectInterfaces(interfaceGroup);

		InterfaceIterator iterator = interfaceGroup.interfaceIterator();

		String repoKey = repository.getKey();

		while (iterator.hasNext()) {
			CatalogEntry catalogEntry = new CatalogEntry(iterator.nextEntry());
			BusDefinition busDefinition = busDefinitions.get(catalogEntry.getVLNV().getKey());

			if (busDefinition == null) {
				HOptionPane.showTranslated(this, "Bus Definition not found for " + catalogEntry.getVLNV().getKey(), "Bus Definition not found", JOptionPane.ERROR_MESSAGE);
				continue;
			}

			if (!busDefinition.getCategory().equals("hidden") && !busDefinition.getName().startsWith("display_")) {

				// add to root if no categories
				if (groupingFlags.isEmpty()) {
					addRowAfter(null, new IPCatalogRow(catalogEntry, treeModel, source));
				} else {
					// With both groupings, rows hang under repository node, then category node.
					// The category node's map key starts with the repository key, so each
					// repository gets its own category node.
					if (groupingFlags.get(GROUP_BY_CATEGORY) && groupingFlags.get(GROUP_BY_REPOSITORY)) {

						GroupCategory category = GroupCategory.fromLabel(busDefinition.getCategory());
						StringList paths = new StringList(Arrays.asList(category.getDisplayName()));

						IPCatalogRow repoNode = null;

						if (repositoryPathMap.containsKey(repoKey)) {
							repoNode = repositoryPathMap.get(repoKey);
						}

						assert repoNode != null;

						// add to the repository node if no IP groupings found
						if (!StringUtils2.isNotEmpty(paths)) {
							addRowAfter(repoNode, new IPCatalogRow(catalogEntry, treeModel, source));
						} else {

							for (String path : paths) {
								// Underscores become spaces before the text is used as a node
								// label and map key, so "Bus_Types" becomes "Bus Types".
								path = path.replace("_", " ");

								IPCatalogRow categoryNode = null;

								// check to see if we already have that category node created
								if (repositoryPathMap.containsKey( repoKey + path)) {
									categoryNode = repositoryPathMap.get(repoKey + path);
								} else {
									categoryNode = getOrCreateNodePath(path, repoNode, repoKey, repositoryPathMap);
								}

								if (categoryNode != null) {
									addRowAfter(categoryNode, new IPCatalogRow(catalogEntry, treeModel, source));
								}
							}
						}

					} else if (groupingFlags.get(GROUP_BY_CATEGORY)) {

						// With category grouping only, category nodes hang off the root and are
						// keyed with an empty prefix, e.g. "/Bus Types". One category node is
						// shared by all repositories.
						GroupCategory category = GroupCategory.fromLabel(busDefinition.getCategory());
						StringList paths = new StringList(Arrays.asList(category.getDisplayName()));

						// add to root if no IP groupings found
						if (!StringUtils2.isNotEmpty(paths)) {
							addRowAfter(null, new IPCatalogRow(catalogEntry, treeModel, source));
						} else {
							for (String path : paths) {
								path = path.replace("_", " ");

								IPCatalogRow categoryNode = null;

								// check to see if we already have that category node created
								if (repositoryPathMap.containsKey(path)) {
									categoryNode = repositoryPathMap.get(path);
								} else {
									categoryNode = getOrCreateNode(path, null, repositoryPathMap);
								}

								if (categoryNode != null) {
									addRowAfter(categoryNode, new IPCatalogRow(catalogEntry, treeModel, source));
								}
							}
						}

					} else {
						// grouped by repository only
						IPCatalogRow repoNode = null;

						if (repositoryPathMap.containsKey(repoKey)) {
							repoNode = repositoryPathMap.get(repoKey);
						}

						// When assertions are disabled, an interface whose repository has no node
						// is simply not added.
						assert repoNode != null;

						if (repoNode != null) {
							addRowAfter(repoNode, new IPCatalogRow(catalogEntry, treeModel, source));
						}
					}
				}
			}
		}
	}

	@Override
	protected SortableTable createTable() {
		// Assigns table3 as a side effect so the rest of the panel uses this table.
		return (table3 = new InterfacesTreeTable(this, getResource()));
	}

	protected static String getColumnsPreferenceKey() {
		return "INTERFACE_TREE_COLUMNS";
	}


	/** Creates a menu item for the specified command. */
	private ResourceMenuItem createCommandButton(Command command)
	{
		ResourceMenuItem button = new ResourceMenuItem(command);
		button.addActionListener(new CommandActionListener(command));
		return button;
	}

	/** {@inheritDoc} */
	@Override
	public void populateMenu(JPopupMenu dataPopupMenu) {
		// Menu order is properties, settings, add, reload, then the interface item, then
		// repository items. The early returns below also drop the repository items.
		boolean hasBusDefinition = selectionState.hasSelected(ObjectType.IP_BUS_DEFINITION);

		// standard properties command
		ResourceMenuItem propertiesItem = createCommandButton(StandardCommand.PROPERTIES);
		propertiesItem.setMnemonic('P');
		dataPopupMenu.add(propertiesItem);

		dataPopupMenu.addSeparator();
		ResourceMenuItem item = createCommandButton(CommandId.IP_SETTINGS);
		item.setMnemonic('S');
		item.setIcon(null);
		dataPopupMenu.add(item);

		item = createAddAction(source);
		item.setMnemonic('A');
		item.setIcon(null);
		dataPopupMenu.add(item);

		item = createRefreshAllAction(source);
		item.setMnemonic('R');
		item.setIcon(null);
		dataPopupMenu.add(item);


		dataPopupMenu.addSeparator();

		if (hasBusDefinition) {

			if (source.isVisible3()) {
				return;
			}

			final SelectableObject obj = selectionState.getFirstSelected(ObjectType.IP_BUS_DEFINITION);
			BusDefinition busDef = (BusDefinition)obj;

			final CatalogEntry catalogEntry = source.getProject().getCatalog().findEntry(busDef.getVLNV().getKey());

			if (catalogEntry == null) {
				HOptionPane.showTranslated(this, "Bus definition not found for " + busDef.getVLNV().getKey(), "Bus Definition not found", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// this is only to view the interface
			// should be disabled when in the packager view
			ResourceMenuItem item2 = new ResourceMenuItem(new AbstractAction("Edit Interface...") {
				@Override
				public void actionPerformed(ActionEvent evt) {
					InterfacesView.openInterfaceDefinition(context, (BusDefinition)obj, catalogEntry);
				}
			}, PAResource2.InterfacesTreeTablePanel_EDIT_INTERFACE);
			item2.setMnemonic('E');

			// Locked or read-only entries get a "View" label; the same action opens the
			// definition.
			if (catalogEntry.isLocked() || !catalogEntry.isWritable()) {
				item2.setText("View Interface...", PAResource2.InterfacesTreeTablePanel_VIEW_INTERFACE);
				item2.setMnemonic('V');
			}

			dataPopupMenu.add(item2);
		}

		dataPopupMenu.addSeparator();

		// allow for interface packages to be added on the Repository workflow
		SelectableObject obj = selectionState.getFirstSelected(ObjectType.CORE_IP_REPOSITORY);

		// Repository actions appear only for core repositories.
		if (obj instanceof Repository && coreRepositories.containsKey( ((Repository)obj).getKey() )) {

			final Repository repository = (Repository)obj;

			dataPopupMenu.addSeparator();

			// only a selected Repository menu item
			AbstractAction	addCoreAction = new AbstractAction("Add Interface to Repository...")	{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					String iplibrary = FileDialogs.selectFileByExtensions(
							context.getWindow(), "Select Interface to Add to Repository", new String[]{"xml", "zip"}, "IP Packages", false);

					// Nothing is imported when no file was chosen.
					if (StringUtils2.hasText(iplibrary)) {
						if (repository != null && !context.isVisible3()) {

							final IPPackageImportCommand importCommand = new IPPackageImportCommand(
									context, repository.getKey(), iplibrary, context.getProject() );

							new ProgressDialog( context.getWindow(), importCommand ).start();
						}
					}
				}
			};

			ResourceMenuItem command = new ResourceMenuItem(addCoreAction, PAResource2.InterfacesTreeTablePanel_ADD_INTERFACE_TO_REPOSITORY);
			command.setMnemonic('I');
			dataPopupMenu.add(command);

			dataPopupMenu.add(createRemoveAction(source));

			// populate the refresh repositories menu item
			command = createRefreshAction(source, repository);
			command.setMnemonic('f');
			dataPopupMenu.add(command);
		}
	}

	public boolean isFlatList() {
		return groupingFlags.isEmpty();
	}

	/**
	 * Only changes flags and the saved preference; the tree changes on the next refresh(). Leaving
	 * flat mode restores groupings from preferences.
	 */
	public void setFlatList(boolean useFlatList) {
		if (useFlatList) {
			groupingFlags.clear();
		} else {
			groupingFlags.clear();

			if (ColorScheme.getInstance().getBoolean("GROUP_INTERFACE_BY_REPOSITORY", true)) {
				groupingFlags.set(GROUP_BY_REPOSITORY); // group by repositories if true
			}

			if (ColorScheme.getInstance().getBoolean("GROUP_INTERFACE_BY_CATEGORY", true)) {
				groupingFlags.set(GROUP_BY_CATEGORY); // group by categories if true
			}
		}

		ColorScheme.getInstance().setBoolean("SHOW_FLAT_IP_LIST", useFlatList);
	}

	public boolean isGroupedByRepository() {
		return groupingFlags.get(GROUP_BY_REPOSITORY);
	}

	/**
	 * Any explicit grouping choice also saves the flat-list preference as false. The tree is not
	 * rebuilt here.
	 */
	public void setGroupByCategory(boolean group) {
		groupingFlags.set(GROUP_BY_CATEGORY, group);

		// save off the grouping
		ColorScheme.getInstance().setBoolean("GROUP_INTERFACE_BY_CATEGORY", group);
		ColorScheme.getInstance().setBoolean("SHOW_FLAT_IP_LIST", false);
	}

	public void setGroupByRepository(boolean group) {
		groupingFlags.set(GROUP_BY_REPOSITORY, group);

		// save off the grouping
		ColorScheme.getInstance().setBoolean("GROUP_INTERFACE_BY_REPOSITORY", group);
		ColorScheme.getInstance().setBoolean("SHOW_FLAT_IP_LIST", false);
	}

	/**
	 * Restoring mode keeps the column and sort changes made during the rebuild from being stored
	 * as user settings. It must be switched off again afterwards.
	 */
	protected void reloadTree() {

		TablePreferenceSupport tableHelper = table3.getTableHelper();

		// Suppress table helper from storing settings
		if (tableHelper != null) {
			tableHelper.setRestoring(true);
		}

		populateModel();
		configureColumns();
		sort();


		// Allow table helper to store settings
		if (tableHelper != null) {
			tableHelper.setRestoring(false);
		}

		if (table3.isEditable3()) {
			table3.isVisible2();
		}

		table3.applySortingColumns();
	}

	private void sort() {
		table3.sortColumn(0);
		table3.sortColumn(1, /*ascending*/false, /*append*/false);
	}

	/**
	 * onCleanup must clear the rows before reloadTree, since buildTree adds rows without removing
	 * old ones.
	 */
	public void refresh() {
		table3.setShowsRootHandles(!groupingFlags.isEmpty());

		expandTreeModel();
		onCleanup();
		reloadTree();
		collapseTreeModel();

		restoreSelection();

		if (isGroupedByRepository()) {
			treeModel.expandFirstLevel();
		}
	}

	/**
	 * Re-reads both repository maps so findRepository sees added or removed repositories. The
	 * expanded state saved by onCleanup is restored after the rebuild.
	 */
	public void reloadRepositories() {
		// save off expanded state
		onCleanup();

		coreRepositories.clear();
		coreRepositories = IpRepositoryPaths.mapCoreRepositories(source.getProject().getRepositoryConfig());

		userRepositories.clear();
		userRepositories = IpRepositoryPaths.mapUserRepositories(source.getProject().getRepositoryConfig());

		reloadTree();
		restoreSelection();

		treeModel.popExpandedState();

		if (isGroupedByRepository()) {
			treeModel.expandFirstLevel();
		}
	}

	/**
	 * Selects every selected CoreDefinition that still has a row and scrolls to the smallest row
	 * index. Integer.MAX_VALUE marks "none found" (no scroll); index -1 is ignored.
	 */
	void restoreSelection() {
		if (!isAutoSelectEnabled()) {
			return;
		}

		int index = Integer.MAX_VALUE;

		for (SelectableObject item : getAllObjects()) {
			if (item != null && item instanceof CoreDefinition) {
				selectObject(item);

				int objectIndex = getObjectIndex(item);
				if (objectIndex < index && objectIndex > -1) {
					index = objectIndex;
				}
			}
		}

		if (index < Integer.MAX_VALUE) {
			scrollToRow(index);
		}
	}

	@Override
	public ArrayList<SelectableObject> getAllObjects() {
		ArrayList<SelectableObject> objects = new ArrayList<SelectableObject>();
		// Iterates a copy because deselect changes the selection while looping.
		for (SelectableObject so : new ArrayList<SelectableObject>(getSelectionState().getSelectedObjects())) {

			//The row may not exist when IP is added to node, but not yet refreshed for reference
			IPCatalogRow mapRow = (IPCatalogRow) getRowFor(so);
			if (mapRow != null) {
				objects.add(so);
			} else if (so instanceof IpCore) {
				// object no longer exists in model so remove from selection
				getSelectionState().deselect(so, this);
			}
		}

		return objects;
	}

	/**
	 * Returns true only for a CoreDefinition or LibraryNode that has a row to scroll to.
	 */
	boolean expandToItem(SelectableObject item) {
		if (!isAutoSelectEnabled()) {
			return false;
		}

		if (item != null && (item instanceof CoreDefinition || item instanceof LibraryNode)) {
			selectObject(item);
			int rowIndex = getObjectIndex(item);
			if (rowIndex > -1) {
				scrollToRow(rowIndex);
				return true;
			}
		}
		return false;
	}

	/**
	 * Reloads the rows and sets the default width of the name column.
	 */
	protected void configureColumns() {
		reloadRows();

		// make some columns a lot wider by default
		TableColumn column = JTableUtils.getTableColumnByIndex(table3, IPCatalogTableModel.Column.NAME.getIndex());
		if (column != null) {
			column.setPreferredWidth(ComponentUtils.scaleFloat(300.0F));
		}
	}

	/**
	 * A core repository wins over a user repository with the same key. Returns null if neither map
	 * has the key.
	 */
	private Repository findRepository(String repositoryKey) {
		if (coreRepositories.size() != 0 && coreRepositories.containsKey(repositoryKey)) {
			return coreRepositories.get(repositoryKey);
		}

		if (userRepositories.size() != 0 && userRepositories.containsKey(repositoryKey)) {
			return userRepositories.get(repositoryKey);
		}

		return null;
	}

	private void populateModel() {
		buildTree();
	}

	/**
	 * Add the repository to the table if not already present.
	 *
	 * @param repositoryPathMap Collection of parent nodes so far added to the tree.
	 * @param repositoryKey key of the repository to add
	 */
	private void addRepositoryNode(HashMap<String, IPCatalogRow> repositoryPathMap, String repositoryKey) {

		// place the repository row into the table if it does not yet exist
		if (!repositoryPathMap.containsKey(repositoryKey)) {
			IPCatalogRow repoRow = new IPCatalogRow(findRepository(repositoryKey), treeModel, source);
			addRowAfter(null, repoRow);

			repositoryPathMap.put(repositoryKey, repoRow);
		}
	}

	/**
	 * Builds the tree rows from the interfaces of the core and user repositories,
	 * loading the interface definitions first if none are present.
	 */
	private void buildTree() {
		// keep track of categories and repository path names in a flat collection
		HashMap<String, IPCatalogRow> repositoryPathMap = new HashMap<String, IPCatalogRow>();

		// look for all the repositories and create the IpInterface
		// from the interfaces listed in the repositories

		Repositories repos = source.getProject().getRepositoryConfig();
		RepositoryList repositories = new RepositoryList();

		// populate the repositories to list
		repos.collectCoreRepositories(repositories);

		// Refills the map when a build runs without loadDefinitionsTask, e.g. from refresh().
		if (busDefinitions.size() == 0) {
			List<CatalogEntry> list = source.getProject().getCatalog().getEntries();

			for (CatalogEntry catalogEntry : list) {
				busDefinitions.put(catalogEntry.getVLNV().getKey(), catalogEntry.getBusDefinition());
			}
		}

		for (Repository depot : repositories) {
			if (groupingFlags.get(GROUP_BY_REPOSITORY)) {
				addRepositoryNode(repositoryPathMap, depot.getKey());
			}

			addRepositoryInterfaces(depot, repositoryPathMap);
		}

		// Now, reset the list, get the user repositories and get the IpInterfaces
		// from those user repositories

		repositories.clear();

		repos.collectUserRepositories(repositories);

		for (Repository depot : repositories) {

			if (groupingFlags.get(GROUP_BY_REPOSITORY)) {
				addRepositoryNode(repositoryPathMap, depot.getKey());
			}

			addRepositoryInterfaces(depot, repositoryPathMap);
		}

		// done with the bus definitions
		busDefinitions.clear();
	}

	/**
	 * Get the interface node.
	 */
	protected IPCatalogRow getOrCreateNode(String path, IPCatalogRow parentNode, HashMap<String, IPCatalogRow> repositoryPathMap) {
		return getOrCreateNodePath(path, parentNode, "", repositoryPathMap);
	}


	/**
	 * Get the interface node from the collection that should
	 * create all intermediate parent nodes.
	 */
	protected IPCatalogRow getOrCreateNodePath(String path, IPCatalogRow parentNode, String pathPrefix, HashMap<String, IPCatalogRow>  repositoryPathMap) {
		IPCatalogRow currentNode = parentNode;
		String delimiter = "/";

		StringTokenizer tokenizer = new StringTokenizer(path, delimiter);
		StringBuilder accumulator = new StringBuilder();

		String pathName = pathPrefix;

		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();

			accumulator.append(pathName).append(delimiter).append(token);

			pathName = accumulator.toString();

			if (repositoryPathMap.containsKey(pathName)) {
				currentNode = repositoryPathMap.get(pathName);
			} else {
				// create the category paths in the tree
				IPCatalogRow row = new IPCatalogRow(new LibraryNode(token), treeModel, source);

				addRowAfter(currentNode, row);

				repositoryPathMap.put(pathName, row);

				currentNode = row;
			}
		}

		return currentNode;
	}

	/**
	 * Get the source table for the interface packs.
	 */
	protected CoregenBlock createInterfaceSource() {
		CoregenBlock table;
		table = new CoregenBlock(source.getProject());

		return table;
	}

	/**
	 * Saves the expanded state before clearing. An empty model is left alone and no state is
	 * pushed.
	 */
	@Override
	public void onCleanup() {
		if (treeModel.getRowCount() > 0) {
			treeModel.pushExpandedState();
			treeModel.clear();
			clearRowMap(); // clear local caches
		}
	}

	/**
	 * Runs the given command when the menu item is activated.
	 */
	private class CommandActionListener implements ActionListener {
		private Command command;

		CommandActionListener(Command command) {
			this.command = command;
		}

		@Override
		public void actionPerformed(ActionEvent ev) {
			CommandHandler handler = InterfacesTreeTablePanel.this.context.findCommand(command);
			if (handler != null)
				handler.execute();
		}
	}

	/** Interfaces View table cell rendering */
	class InterfaceCellRenderer extends SelectableTablePanel.BaseCellRenderer {

		/** Creates a new TableCellRenderer. */
		public InterfaceCellRenderer(SelectableTablePanel tablePanel) {
			super(tablePanel);
		}

		/** {@inheritDoc} */
		@Override
		protected void customizeStyledLabel(JTable table, Object obj, boolean isSelected, boolean hasFocus,
				int row, int column) {

			super.customizeStyledLabel(table, obj, isSelected, hasFocus, row, column);

			if (obj instanceof IPCatalogRow) {

				IPCatalogRow rowObj = (IPCatalogRow) obj;
				SelectableObject selectable = rowObj.getValue2();

				if (selectable instanceof Repository && Column.getColumns().get(column) == Column.NAME) {
					Repository repository = (Repository)selectable;
					// label text is based on which repository map holds the key
					if (coreRepositories.containsKey(repository.getKey())) {
						setText(AppEnvironment.getProductName() + " Repository");
					} else {
						setText("User Repository (" + repository.getKey() + ")");
					}
					ComponentUtils.addGrayParenStyle(this);
				}
			}
		}

		/** {@inheritDoc} */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Set column cell icons
			if( value instanceof IPCatalogRow ) {

				IPCatalogRow data = (IPCatalogRow)value;
				Column col = Column.getColumns().get(column);

				// Non-name columns always lose their icon. The name column gets the interface icon
				// only for bus definitions that have a renderer.
				switch(col) {
				case NAME:
					SelectableObject val = data.getValue2();

					if (val instanceof BusDefinition
							&& source.getRenderer(val) != null) {

						setIcon( Icons.RSB_BLOCK_INTERFACE_OBJECT.getIcon() );
					}
					break;
				default:
					setIcon(null);
				}
			}
			return this;
		}
	}


}
