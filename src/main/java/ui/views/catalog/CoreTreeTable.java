/*
 * Shows the IP catalog as a filterable, sortable tree table whose rows wrap cores, family folders
 * and repositories, and supplies its popup menu, cell rendering and drag support. The filter flags
 * and the grouping bit set are read from persisted settings in the constructor and written back by
 * the setters, and they only change the rows when refreshTable repopulates the model. Population
 * takes one of two paths: the whole catalog through a fixed chain of filters (showAll or simple
 * mode), or each repository in turn with folders for repositories and families. Both paths build
 * folder rows through shared helpers that key rows by path in a map, so a path reached again
 * reuses its row.
 */
package ui.views.catalog;

import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.DataTransferUtils;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.CoreIterator;
import ui.data.coregen.CoregenBlock;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpCore;
import ui.data.coregen.IpRepositoryPaths;
import ui.data.coregen.LibraryNode;
import ui.data.coregen.Repositories;
import ui.data.coregen.Repository;
import ui.data.coregen.RepositoryList;
import ui.bdcmd.DesignActions;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.menu.CommandMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.c.ip.IPPackagerHandler;
import ui.views.installer.tasks.InstallIpTask;
import ui.views.messages.MessageDialogBase;
import ui.views.repository.RepositoryPanel;
import ui.views.systembuilder.BlockDesignView;
import ui.e.icon.Icons;

/**
 * This panel lists all available cores in the table for viewing or selecting.
 *
 */
public class CoreTreeTable extends RepositoryPanel
{
	/**
	 * Bit index in groupingBits that turns on family (taxonomy) folders.
	 */
	static final int TAXONOMY_LEVEL = 0;
	/**
	 * Bit index in groupingBits that turns on one top-level row per repository.
	 */
	static final int REPOSITORY_LEVEL = 1;
	protected final transient MouseListener mouseHandler;
	/**
	 * When true, cores with a non-empty incompatibility reason for the project's part are left out
	 * of the repository view.
	 */
	protected boolean showCompatibleOnly;
	private transient IpCatalogActions catalog;
	private boolean showProductionOnly;
	private boolean simpleMode;
	/**
	 * Forces the whole-catalog population path even outside simple mode; set only through
	 * setShowAll and not persisted.
	 */
	private boolean showAll = false;
	private CatalogFilterPanel itemFilter;
	/**
	 * Cores that passed every filter except itemFilter in the last population.
	 */
	private int totalCount = 0;
	/**
	 * Cores that also passed itemFilter and were given rows.
	 */
	private int visibleCount = 0;
	/**
	 * An empty set means a flat list, with no folder rows at all.
	 */
	private BitSet groupingBits = new BitSet(0);
	/**
	 * Keyed by repository name; used to label repository rows and to look up the repository behind
	 * a folder row.
	 */
	private transient HashMap<String, Repository> coreRepositories;
	private transient HashMap<String, Repository> userRepositories;
	private QuickTableFilterField searchField;
	/**
	 * A core for which this predicate returns true is dropped from the whole-catalog path; null
	 * applies no extra filter.
	 */
	private Predicate<CoreDefinition> extraFilter;
	
	/**
	 * This creates an instance of the panel and table.
	 * @param context view containing the panel
	 * @param itemFilter catalog filtering
	 */
	public CoreTreeTable(ProjectDesignWindow context, CatalogFilterPanel itemFilter)
	{
		// Defaults: toolbar shown, normal style, full (not simple) mode, no extra filter.
		this(context, itemFilter, true, false, false, null);
	}

	/**
	 * This creates an instance of the panel and table.
	 * @param context view containing the panel
	 * @param itemFilter catalog filtering
	 * @param simpleMode simple mode
	 */
	public CoreTreeTable(ProjectDesignWindow context, CatalogFilterPanel itemFilter, boolean simpleMode, Predicate<CoreDefinition> extraFilter)
	{
		// Simple mode hides the toolbar and uses the compact style; full mode does the opposite.
		this(context, itemFilter, !simpleMode, simpleMode, simpleMode, extraFilter);
	}

	/**
	 * This creates an instance of the panel and table.
	 * @param context view containing the panel
	 * @param itemFilter catalog filtering
	 **/
	public CoreTreeTable(ProjectDesignWindow context, CatalogFilterPanel itemFilter, boolean showToolbar, boolean compactStyle, boolean simpleMode, Predicate<CoreDefinition> extraFilter)
	{
		super(context, showToolbar, compactStyle, PaResource.CoreTreeTablePanel_CORE_TREE_TABLE);
		String tableName = "Core tree table";
		this.catalog = this.context.getProject().getIpMgr();
		this.extraFilter = extraFilter;
		userRepositories = IpRepositoryPaths.getUserRepositories(this.context.getProject().getRepositoryConfig());
		coreRepositories = IpRepositoryPaths.getCoreRepositories(this.context.getProject().getRepositoryConfig());
		this.itemFilter = itemFilter;
		showProductionOnly = ColorScheme.getInstance().getBoolSetting("SHOW_PRODUCTION_IP_ONLY", true);
		// Compatible-only defaults to on unless the project is IP-only.
		showCompatibleOnly = ColorScheme.getInstance().getBoolSetting("SHOW_COMPATIBLE_IP_ONLY", !this.context.getProject().isIpOnlyProject());   
		// The flat-list setting or simple mode wins over the grouping settings; otherwise each
		// grouping level is on unless its setting is turned off.
		if (ColorScheme.getInstance().getBoolSetting("SHOW_FLAT_IP_LIST", false) || simpleMode)
		{
			groupingBits.clear();
		}
		else
		{
			groupingBits.clear();
			if(ColorScheme.getInstance().getBoolSetting("GROUP_IP_BY_REPOSITORY", true))
			{
				groupingBits.set(REPOSITORY_LEVEL);
			}
			if(ColorScheme.getInstance().getBoolSetting("GROUP_IP_BY_TAXONOMY", true))
			{
				groupingBits.set(TAXONOMY_LEVEL);
			}
		}
		this.simpleMode = simpleMode;
		
		if (this.simpleMode && FeatureFlags.isCompactCatalog())
		{
			// Compact dialog requested - remove header
			table3.getTableHeader().setVisible(false);
			// A zero preferred size also removes the space the hidden header would take; the
			// single-colour stripe provider draws every row in the table background.
			table3.getTableHeader().setPreferredSize(new Dimension(0, 0));
			table3.setTableStyleProvider(new RowStripeTableStyleProvider(new Color[]{table3.getBackground()}));
		}
		
		table3.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// Root handles are only useful when there are folder rows to expand.
		table3.setShowsRootHandles(!groupingBits.isEmpty());
		table3.setDragEnabled(true);
		
		// The mouse handler must exist before any rows do; CoreTreeLinkListener reaches this panel
		// through its owner.
		mouseHandler = new CoreTreeMouseListener(this);
		table3.addMouseListener(mouseHandler);
		// createModel installs an empty model, and refreshTable then fills it, so the order
		// matters.
		createModel();
		refreshTable();

		if (isGroupByRepository())
		{
			// Repository rows are the first level, so this opens them to show their families or
			// cores.
			treeModel.expandFirstLevel();
		}

		// Only the name column gets the core renderer here; other columns get theirs through
		// createColumnRenderer.
		JTableUtils.getTableColumnByIndex(table3, IpTreeModel.Column.NAME.getIndex()).setCellRenderer(
				new CoreTreeCellRenderer(this));
		
	}
	
	public void setSearchField(QuickTableFilterField quickFilterField)
	{
		searchField = quickFilterField;
	}

	/**
	 * A null or empty reason means the core is compatible with the block; every caller treats any
	 * non-empty text as incompatible.
	 */
	public static String getIncompatibilityReason(CoreDefinition core, CoregenBlock block)
	{
		return core.getReason(block, true);
	}

	@Override
	protected SortableTable createTable()
	{
		// Customises the tree table for the catalog: column preferences, renderers, match
		// counting, auto-selection and expansion after filtering, and which columns start
		// selected.
		table3 = new FilterableTreeTable(getResource())
		{
			@Override
			public String getLabel()
			{
				return getColumnPreferenceKey();
			}
			
			@Override
			protected TablePreferenceSupport createTableHelper()
			{
				return new TablePreferenceSupport(this, getLabel())
				{
					@Override
					public boolean restorePreference()
					{
						// Looks up the saved layout name under preferenceName in the settings and
						// applies it with the restoring flag set; the finally block puts back the
						// earlier flag even when applying fails. Returns false when there is no
						// preference name or nothing is stored.
						boolean bResult = false;
						if (StringUtils2.isNotEmpty(preferenceName))
						{
							String key = ColorScheme.getInstance().getStringSetting(preferenceName, null);
							if (StringUtils2.isNotEmpty(key))
							{
								boolean wasRestoring = isRestoring();
								setRestoring(true);
								try
								{
									bResult = TableUtils.setTablePreferenceByName(table, key, true, true);
								}
								finally
								{
									setRestoring(wasRestoring);
								}
							}
						}
						return bResult;
					}
				};
			}
			
			@Override
			public TableCellRenderer createColumnRenderer(int index)
			{
				// Indices inside the IpTreeModel column list get the core renderer; anything else
				// falls back to the base renderer.
				boolean isIpTree = (index >= 0 && index < IpTreeModel.Column.getColumns().size());
				return isIpTree ? new CoreTreeCellRenderer(CoreTreeTable.this) : new BaseCellRenderer(CoreTreeTable.this);
			}
			
			@Override
			public int getMatchCount()
			{
				// In simple mode don't count the parent rows in the match count.
				if (simpleMode)
				{
					// Simple mode counts every visible row; full mode defers to the base count.
					return getRowCount();
				}
				else
				{
					return super.getMatchCount();
				}
			}
			
			@Override
			public void onPropertyChange(PropertyChangeEvent e)
			{
				super.onPropertyChange(e);

				// When filtering leaves exactly one row in simple mode, it is selected at once.
				if (simpleMode && table3.getRowCount() == 1)
				{
					table3.setSelectedRow(table3.getRowAt(0));
				}

				// searchField must be an IPCoresView.FilterField, or the cast throws.
				if (searchField != null)
				{
					((IPCoresView.FilterField) searchField).refreshMatches();
				}
				QuickTableFilterField quickFilterField = getQuickFilterField();
				// Typed filter text opens the whole tree so matches inside folders can be seen.
				if ((quickFilterField != null) && (StringUtils2.isNotEmpty(quickFilterField.getTextField().getText())))
				{
					treeModel.expandAll();
				}
				// Cleared filter text, when grouping by repository, collapses everything and
				// reopens only the repository rows.
				if ((quickFilterField != null) && (!StringUtils2.isNotEmpty(quickFilterField.getTextField().getText()))
						&& (isGroupByRepository()))
				{
					treeModel.collapseAll();
					treeModel.expandFirstLevel();
				}

			}
			
			@Override
			protected boolean applyColumnFlag(boolean b, int column)
			{
				if (simpleMode)
				{
					// In simple mode only the name and VLNV columns get the flag, whatever b is;
					// full mode passes b through.
					return (column == IpTreeModel.Column.NAME.getIndex()) || (column == IpTreeModel.Column.VLNV.getIndex());
				}
				else
				{
					return b;
				}
			}

			@Override
			public int[] getInitialSelection()
			{
				// Column indices to start selected; the compact catalog adds the VLNV, repository
				// and description columns to the simple-mode set.
				if (simpleMode)
				{
					if (FeatureFlags.isCompactCatalog())
					{
						return new int[]{
								IpTreeModel.Column.AXI.getIndex(),
								IpTreeModel.Column.STATUS.getIndex(),
								IpTreeModel.Column.LICENSE.getIndex(),
								IpTreeModel.Column.VENDOR.getIndex(),
								IpTreeModel.Column.VERSION.getIndex(),
								IpTreeModel.Column.VLNV.getIndex(),
								IpTreeModel.Column.REPOSITORY.getIndex(),
								IpTreeModel.Column.DESCIPTION.getIndex()
						};
					}
					else
					{
						return new int[]{
								IpTreeModel.Column.AXI.getIndex(),
								IpTreeModel.Column.STATUS.getIndex(),
								IpTreeModel.Column.LICENSE.getIndex(),
								IpTreeModel.Column.VENDOR.getIndex(),
								IpTreeModel.Column.VERSION.getIndex()
						};
					}
				}
				else
				{
					return new int[]{
							IpTreeModel.Column.VERSION.getIndex(),
							IpTreeModel.Column.VENDOR.getIndex(),
							IpTreeModel.Column.REPOSITORY.getIndex(),
							IpTreeModel.Column.DESCIPTION.getIndex(),
					};
				}
			}

			@Override
			public void reset3()
			{
				// Keep the leaf level collapsed on reset
				collapseLastLevel();
			}
		};
		table3.setDragEnabled(true);
		// Drags carry the selected catalog objects through CoreTreeTransferHandler.
		table3.setTransferHandler(new CoreTreeTransferHandler());
		// Puts the standard copy action in the action map under its own name, so copy requests on
		// the table go through the transfer handler.
		table3.getActionMap().put(TransferHandler.getCopyAction().getValue(Action.NAME), TransferHandler.getCopyAction());
		return table3;
	}
	
	protected String getColumnPreferenceKey()
	{
		// Serves both as the table label and as the settings key under which the column layout is
		// stored.
		return "IP_TREE_COLUMNS";
	}
	
	public Object getCellValue(int row, int column)
	{
		// Cells may hold the whole IpTreeRow; in that case the value for the requested column is
		// taken from the row.
		Object value = table3.getValueAt(row, column);
		if (value instanceof IpTreeRow)
		{
			return ((IpTreeRow) value).getColumnValue(column);
		}
		else
		{
			return value;
		}
	}
	
	@Override
	public void setSearchShown(boolean isShown)
	{
		super.setSearchShown(isShown);
		// Persists whether the search bar is shown.
		ColorScheme.getInstance().setBoolSetting("IP_CATALOG_CORES_SEARCH", isShown);
	}
	
	private void createModel()
	{
		// An empty model; rows are added later by populateModel through refreshTable.
		ArrayList<TreeRow> data = new ArrayList<TreeRow>();
		treeModel = new IpTreeModel(data);
		setModel4(treeModel);
	}
	
	@Override
	public boolean isPopupEnabled()
	{
		// Simple mode shows no popup menu.
		return !simpleMode;
	}
	
	public int getTotalCount()
	{
		return totalCount;
	}

	public int getVisibleCount()
	{
		return visibleCount;
	}
	
	@Override
	protected void populateMenu(JPopupMenu menu)
	{
		boolean locked = false;
		boolean disabled = false;

		// Only the first selected core drives the menu; the locked, disabled and compatible flags
		// below decide which items are enabled.
		SelectableObject selected = selectionState.getFirstSelected(ObjectType.CORE);
		if (selected != null && ((selected instanceof CoreDefinition) && ((CoreDefinition) selected).isLocked()))
		{
			locked = true;
		}
		
		if (selected != null && ((selected instanceof CoreDefinition) && ((CoreDefinition) selected).isDisabled()))
		{
			disabled = true;
		}

		boolean compatibleITProject = false;
		if (selected != null && (selected instanceof CoreDefinition))
		{
			// Compatible means the reason text is null or empty for the project's part.
			compatibleITProject = !StringUtils2.isNotEmpty(getIncompatibilityReason((CoreDefinition) selected, getBlockForCore()));
		}

		ResourceMenuItem item = createItem(StandardCommand.PROPERTIES);
		item.setMnemonic('P');
		menu.add(item);
		menu.addSeparator();
		
		item = createItem(CommandId.IP_SETTINGS);
		item.setMnemonic('S');
		item.setIcon(null);
		menu.add(item);

		// Repository-level actions are always offered, whatever is selected.
		final ResourceMenuItem addAction = createAddAction(source);
		addAction.setMnemonic('A');
		addAction.setIcon(null);
		menu.add(addAction);

		final ResourceMenuItem dashboardAction = createRefreshAllAction(source);
		dashboardAction.setIcon(null);
		dashboardAction.setMnemonic('R');
		menu.add(dashboardAction);
		
		menu.addSeparator();
				
		// Core-specific items appear only when a core is selected, not a folder or repository.
		if (selected instanceof CoreDefinition)
		{
			item = createItem(CommandId.CUSTOMIZE_CORE);
			item.setMnemonic('C');
			item.setEnabled(!locked && !disabled && compatibleITProject);
			menu.add(item);
			
			item = createItem(CommandId.EDIT_IN_IP_PACKAGER);
			// createItem already enabled the item from its handler; the item is added only when
			// the handler can execute, then narrowed by the lock and disable state.
			if (item.isEnabled())
			{
				item.setMnemonic('E');
				item.setEnabled(!locked && !disabled);
				menu.add(item);
			}

			if (FeatureFlags.isPackagerEnabled())
			{
					final CoreDefinition finalCore = (CoreDefinition) selected;
					item = new ResourceMenuItem(new AbstractAction("Edit IP Meta Data")
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// Start the IP Packager
							String sXmlPath = finalCore.getIpXmlPath();
							// The handler found for IP_PACKAGER is cast to IPPackagerHandler so
							// the core's XML path can be handed to it before it runs.
							CommandHandler openPackagerCommand = context.findCommand(CommandId.IP_PACKAGER);
							if (openPackagerCommand != null)
							{
								((IPPackagerHandler) openPackagerCommand).setXmlPath(sXmlPath);
								if (openPackagerCommand.isExecutable())
								{
									openPackagerCommand.execute();
								}
							}
						}
					}, PaResource.CoreTreeTablePanel_EDIT_IP_META_DATA);
					item.setEnabled(!locked && !disabled && compatibleITProject);
					item.setMnemonic('M');
					menu.add(item);
			}

			// Enable and disable are offered only for non-local IP, and the current disabled state
			// picks which of the two appears.
			if (!((CoreDefinition) selected).isLocalIp())
			{
				final CoreDefinition finalCore = (CoreDefinition) selected;
				if(finalCore.isDisabled())
				{
					item = new ResourceMenuItem(new AbstractAction("Enable IP")
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// The core's normalized XML path becomes the task's IP name and its
							// VLNV text is passed alongside; the progress dialog drives the task.
							EnableIpTask task = new EnableIpTask(context, FileUtils3.normalizePath(finalCore.getIpXmlPath()), finalCore.getVlnvText(), context.getProject(), true);
							ProgressDialog dlg = new ProgressDialog(context.getWindow(), task, true, true);
							dlg.start();
						}
					}, PaResource.CoreTreeTablePanel_ENABLE_IP);
					item.setEnabled(!locked);
					item.setMnemonic('E');
					menu.add(item);
				}
				else
				{
					item = new ResourceMenuItem(new AbstractAction("Disable IP")
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							EnableIpTask task = new EnableIpTask(context, FileUtils3.normalizePath(finalCore.getIpXmlPath()), finalCore.getVlnvText(), context.getProject(), false);
							ProgressDialog dlg = new ProgressDialog(context.getWindow(), task, true, true);
							dlg.start();
						}
					}, PaResource.CoreTreeTablePanel_DISABLE_IP);
					// Disabling also needs the core to be compatible, while enabling only needs it
					// to be unlocked.
					item.setEnabled(!locked && compatibleITProject);
					item.setMnemonic('E');
					menu.add(item);
				}
			}

			// Delete IP only for unlocked, compatible cores that are not local (unless the packager is enabled)
			if ((FeatureFlags.isPackagerEnabled() || !((CoreDefinition) selected).isLocalIp())
					&& !((CoreDefinition) selected).isLocked()
					&& !StringUtils2.isNotEmpty(getIncompatibilityReason((CoreDefinition) selected, getBlockForCore())))
			{
				CommandMenuBuilder deleteBuilder = new CommandMenuBuilder(source);
				item = deleteBuilder.deleteItem();
				item.setText("Delete IP", PaResource.CoreTreeTablePanel_DELETE_IP);
				menu.add(item);
			}

			menu.addSeparator();
			item = createItem(CommandId.SHOW_LICENSE_STATUS);
			item.setMnemonic('L');
			menu.add(item);
			item = createItem(CommandId.SHOW_COMPATIBLE_FAMILIES);
			item.setMnemonic('F');
			menu.add(item);
			item = createItem(CommandId.SHOW_COMPATIBLE_SIMULATORS);
			item.setMnemonic('S');
			menu.add(item);
			
			menu.addSeparator();
			
			item = createItem(CommandId.SHOW_DATA_SHEET);
			item.setMnemonic('D');
			item.setEnabled(!locked && !disabled && compatibleITProject);
			menu.add(item);
			
			item = createItem(CommandId.SHOW_PRODUCT_GUIDE);
			item.setMnemonic('G');
			item.setEnabled(!locked && !disabled && compatibleITProject);
			menu.add(item);
			
			item = createItem(CommandId.SHOW_CHANGE_LOG);
			item.setMnemonic('V');
			item.setEnabled(!locked && !disabled && compatibleITProject);
			menu.add(item);
			
			item = createItem(CommandId.SHOW_PRODUCT_WEBPAGE);
			item.setMnemonic('W');
			item.setEnabled(!disabled && compatibleITProject);
			menu.add(item);
			
			item = createItem(CommandId.SHOW_ANSWER_RECORD);
			item.setMnemonic('A');
			item.setEnabled(!locked && !disabled && compatibleITProject);
			menu.add(item);

			item = createItem(CommandId.SHOW_READ_ME);
			item.setMnemonic('R');
			item.setEnabled(!locked && !disabled && compatibleITProject);
			menu.add(item);
		}

		// User Defined Repository
		SelectableObject node = selectionState.getFirstSelected(ObjectType.CORE_IP_REPOSITORY);
		// Repository actions appear only when the selected repository's name is one of the user
		// repositories.
		if ((node instanceof Repository) && (userRepositories.containsKey(((Repository) node).getName())))
		{
			final Repository finalRepository = (Repository)node;
			menu.addSeparator();
			ResourceMenuItem userAction = new ResourceMenuItem(new AbstractAction("Add IP to Repository...")
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					String repoPath = FileDialogs.selectFileByExtensions(context.getWindow(), "Select IP to Add to Repository", new String[]{"xml", "zip"}, "IP Packages", false);
					// An empty path means the dialog was closed without a choice.
					if (!StringUtils2.isNotEmpty(repoPath))
						return;

					if (finalRepository != null) 
					{
						if (!context.isVisible3())
						{
							InstallIpTask task = new InstallIpTask(context, finalRepository.getName(), repoPath, context.getProject());
							ProgressDialog dlg = new ProgressDialog(context.getWindow(), task);
							dlg.start();
						}
					}
				}
			}, PaResource.CoreTreeTablePanel_ADD_IP_TO_REPOSITORY);
			userAction.setMnemonic('I');
			
			menu.add(userAction);
			
			// Remove and refresh act on the selected user repository.
			menu.add(createRemoveAction(source));
			ResourceMenuItem refreshAction = createRefreshAction(source, finalRepository);
			refreshAction.setMnemonic('f');
			menu.add(refreshAction);
		}
	}
	
	/**
	 * Builds a menu item whose enabled and visible state come from the command's handler at build
	 * time; a command with no handler gives a disabled, hidden item.
	 */
	private ResourceMenuItem createItem(Command command)
	{
		ResourceMenuItem item = new ResourceMenuItem(command);
		item.addActionListener(new CommandActionListener(command));
		item.setEnabled(isCommandEnabled(command));
		item.setVisible(isCommandVisible(command));
		return item;
	}

	private boolean isCommandEnabled(Command command)
	{
		boolean enabled = false;
		CommandHandler commandHandler = source.findCommand(command);
		if (commandHandler != null)
		{
			// A missing handler leaves enabled false.
			enabled = commandHandler.isExecutable();
		}
		return enabled;
	}
	
	private boolean isCommandVisible(Command command)
	{
		boolean visible = false;
		CommandHandler commandHandler = source.findCommand(command);
		if (commandHandler != null)
		{
			visible = commandHandler.isVisibleDefault();
		}
		return visible;
	}

	public boolean isProductionOnly()
	{
		return showProductionOnly;
	}

	public void setProductionOnly(boolean b)
	{
		showProductionOnly = b;
		// Each setter persists its flag right away; the rows change only on the next repopulation.
		ColorScheme.getInstance().setBoolSetting("SHOW_PRODUCTION_IP_ONLY", showProductionOnly);
	}
	
	public boolean isCompatibleOnly()
	{
		return showCompatibleOnly;
	}
	
	public void setCompatibleOnly(boolean b)
	{
		showCompatibleOnly = b;
		ColorScheme.getInstance().setBoolSetting("SHOW_COMPATIBLE_IP_ONLY", showCompatibleOnly);
	}

	public boolean isFlatList()
	{
		return groupingBits.isEmpty();
	}

	public void setFlatList(boolean b)
	{
		// true clears all grouping; false rebuilds the grouping bits from the two grouping
		// settings, so no grouping state is kept across a flat phase.
		if(b)
		{
			groupingBits.clear();
		}
		else
		{
			groupingBits.clear();
			if(ColorScheme.getInstance().getBoolSetting("GROUP_IP_BY_REPOSITORY", true))
			{
				groupingBits.set(REPOSITORY_LEVEL);
			}
			if(ColorScheme.getInstance().getBoolSetting("GROUP_IP_BY_TAXONOMY", true))
			{
				groupingBits.set(TAXONOMY_LEVEL);
			}
		}
		ColorScheme.getInstance().setBoolSetting("SHOW_FLAT_IP_LIST", b);
	}

	public boolean isGroupByRepository()
	{
		return groupingBits.get(REPOSITORY_LEVEL);
	}

	public void setGroupByTaxonomy(boolean b)
	{
		groupingBits.set(TAXONOMY_LEVEL, b);
		// Turning any grouping level on or off also records that the list is no longer flat.
		ColorScheme.getInstance().setBoolSetting("GROUP_IP_BY_TAXONOMY", b);
		ColorScheme.getInstance().setBoolSetting("SHOW_FLAT_IP_LIST", false);
	}

	public void setGroupByRepository(boolean b)
	{
		groupingBits.set(REPOSITORY_LEVEL, b);
		ColorScheme.getInstance().setBoolSetting("GROUP_IP_BY_REPOSITORY", b);
		ColorScheme.getInstance().setBoolSetting("SHOW_FLAT_IP_LIST", false);
	}

	public void setShowAll(boolean showAll)
	{
		this.showAll = showAll;
	}

	protected void refreshTable()
	{
		// The restoring flag is held while rows are rebuilt, columns are reset and sorted, then
		// dropped before any stored preference is applied.
		TablePreferenceSupport tablePref = table3.getTableHelper();
		if (tablePref != null)
			tablePref.setRestoring(true);
		// The model stays in adjusting mode through the rebuild and stored sort, and refresh runs
		// once at the end.
		getTable3().getTreeModel().setAdjusting(true);
		populateModel();
		setColumnWidths();
		sort();
		if (tablePref != null)
			tablePref.setRestoring(false);
		if (table3.hasStoredPreference())
		{
			// A stored preference applies after the default widths and sort, so it overrides them.
			table3.restoreStoredPreference();
		}
		table3.applySortingColumns();
		getTable3().getTreeModel().setAdjusting(false);
		getTable3().getTreeModel().refresh();
	}

	private void sort()
	{
		table3.sortColumn(0);
		table3.sortColumn(1, false, false);
	}

	public void reloadTable()
	{
		// Order: save expanded state and clear (onCleanup), repopulate, reselect, then reopen
		// repository rows.
		table3.setShowsRootHandles(!groupingBits.isEmpty());
		expandTreeModel();
		onCleanup();
		refreshTable();
		collapseTreeModel();
		selectFirstMatch();
		if (isGroupByRepository())
		{
			treeModel.expandFirstLevel();
		}
		// With a search field present, a searchText property change is fired and the tree fully
		// expanded so the field's match count reflects the new rows.
		if (searchField != null)
		{

			table3.firePropertyChange("searchText", false, false);
			expandAll();
			((IPCoresView.FilterField) searchField).refreshMatches();
		}
	}
	
	public void rebuildTable()
	{
		// Unlike reloadTable, this also reloads both repository maps from the project's repository
		// configuration before repopulating.
		onCleanup();
		userRepositories.clear();
		userRepositories = IpRepositoryPaths.getUserRepositories(source.getProject().getRepositoryConfig());
		coreRepositories.clear();
		coreRepositories = IpRepositoryPaths.getCoreRepositories(source.getProject().getRepositoryConfig());
		refreshTable();
		selectFirstMatch();
		// Restores the expanded state that onCleanup pushed before clearing.
		treeModel.popExpandedState();
		if (isGroupByRepository())
		{
			treeModel.expandFirstLevel();
		}
	}
	
	/**
	 * Select first matching item (also expand).
	 */
	void selectFirstMatch()
	{
		// Does nothing unless auto-selection is enabled.
		if (!isAutoSelectEnabled())
			return;
		int firstRow = Integer.MAX_VALUE;

		// Selects every selected core that still has a row and keeps the smallest row index; for
		// matches at rows 7 and 3 it scrolls to 3. With none, firstRow stays at Integer.MAX_VALUE
		// and nothing scrolls.
		for (SelectableObject object : getAllObjects())
		{
			if (object != null && (object instanceof CoreDefinition))
			{
				selectObject(object);
				int rowIndex = getObjectIndex(object);

				if (rowIndex < firstRow && rowIndex > -1)
					firstRow = rowIndex;
			}
		}
		if (firstRow < Integer.MAX_VALUE)
			scrollToRow(firstRow);
	}
	
	@Override
	public ArrayList<SelectableObject> getAllObjects()
	{
		ArrayList<SelectableObject> itemsCopy = new ArrayList<SelectableObject>();
		// Keeps only selected objects that still have a row; selected IpCore objects without a row
		// are refreshed in the selection state instead of being returned.
		for (SelectableObject value : new ArrayList<SelectableObject>(getSelectionState().getObjects()))
		{
			if (getRowFor(value) != null)
			{
				itemsCopy.add(value);
			}
			else if (value instanceof IpCore)
			{
				getSelectionState().refreshObject(value, this);
			}
		}
		return itemsCopy;
	}
	
	boolean selectItem(SelectableObject obj)
	{
		if (!isAutoSelectEnabled())
			return false;
		// Only cores and family folders can be selected this way; returns true only when the
		// object got a row and was scrolled to.
		if (obj != null && (obj instanceof CoreDefinition || obj instanceof LibraryNode))
		{
			selectObject(obj);
			int rowIndex = getObjectIndex(obj);
			if (rowIndex > -1)
			{
				scrollToRow(rowIndex);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The component that the selections made in this tree come from: its table.
	 */
	public Object getSelectionOwner()
	{
		return table3;
	}

	/**
	 * Builds the columns again from the model, in their model order and default widths.
	 */
	protected void resetColumnLayout()
	{
		table3.createDefaultColumnsFromModel();
	}

	protected void setColumnWidths()
	{
		// Rebuilding the columns first drops the old widths, so the preferred widths below start
		// from a clean layout.
		resetColumnLayout();

		TableColumn col = JTableUtils.getTableColumnByIndex(table3, IpTreeModel.Column.NAME.getIndex());
		if (col != null)
		{
			if (simpleMode)
			{
				// Widths are in unscaled pixels, scaled for the display: the name column is 185 in
				// simple mode and 300 otherwise, and the AXI column is 120.
				col.setPreferredWidth(ComponentUtils.scaleFloat(185));
			}
			else
			{
				col.setPreferredWidth(ComponentUtils.scaleFloat(300));
			}
		}
		col = JTableUtils.getTableColumnByIndex(table3, IpTreeModel.Column.AXI.getIndex());
		if (col != null)
		{
			col.setPreferredWidth(ComponentUtils.scaleFloat(120));
		}
	}
	
	private Repository findRepository(String sRepo)
	{
		// A user repository with the same name takes precedence over a core repository; an unknown
		// name gives null.
		if ((userRepositories.size() != 0) && (userRepositories.containsKey(sRepo)))
		{
			return  userRepositories.get(sRepo);
		}

		if ((coreRepositories.size() != 0) && (coreRepositories.containsKey(sRepo)))
		{
			return  coreRepositories.get(sRepo);
		}
		return null;
	}

	private void populateModel()
	{
		// showAll or simple mode lists the whole catalog; otherwise rows come from each repository
		// in turn.
		if (showAll || simpleMode)
		{
			populateFiltered();
		}
		else
		{
			populateFromCoreRepositories();
		}
	}
	
	private void ensureRepositoryNode(HashMap<String, IpTreeRow> folderMap, String sRepoName)
	{
		// Adds at most one top-level row per repository name, even when core and user repositories
		// share a name.
		if (!folderMap.containsKey(sRepoName))
		{
			IpTreeRow row = new IpTreeRow(findRepository(sRepoName), treeModel, source);
			addRowAfter(null, row);
			folderMap.put(sRepoName, row);
		}
	}
	
	/**
	 * Populates the tree from the core repositories and then the user repositories.
	 */
	private void populateFromCoreRepositories()
	{
		// Reset here because addCatalogItems adds to both counts for each repository.
		totalCount = 0;
		visibleCount = 0;
		HashMap<String, IpTreeRow> folderMap = new HashMap<String, IpTreeRow>();
		Repositories con = source.getProject().getRepositoryConfig();
		RepositoryList repoList = new RepositoryList();
		// Core repositories are added first, then user repositories, and both share one folderMap.
		con.collectCoreRepositories(repoList);
		for (Repository repository : repoList)
		{
			if (groupingBits.get(REPOSITORY_LEVEL))
			{
				ensureRepositoryNode(folderMap, repository.getName());
			}
			addCatalogItems(repository.getCores(), folderMap, repository.getName());
		}

		repoList.clear();
		con.collectUserRepositories(repoList);
		for (Repository repository : repoList)
		{
			if (groupingBits.get(REPOSITORY_LEVEL))
			{
				ensureRepositoryNode(folderMap, repository.getName());
			}
			addCatalogItems(repository.getCores(), folderMap, repository.getName());
		}
	}
	
	private void addCatalogItems(CoreIterator cores, HashMap<String, IpTreeRow> folderMap, String sRepoName)
	{
		// Per-repository counters, added to the fields at the end of this method.
		int totalVisibleCount = 0;
		int visibleCount = 0;
		while (cores.hasNext())
		{
			CoreDefinition core = new CoreDefinition(cores.nextCore());
			String coreName = core.getVLNV().getName();

			// Skip memory interface PHY cores
			if ((coreName.startsWith("mig") && coreName.endsWith("phy"))
					|| (coreName.startsWith("ddr") && coreName.endsWith("phy")) || (coreName.contentEquals("qdriip_phy"))
					|| (coreName.contentEquals("rld3_phy")) || (coreName.contentEquals("lpddr3_phy"))
					|| (coreName.contentEquals("qdriv_phy")))
			{
				continue;
			}
	    	if (core.isExcluded(getBlockForCore()) || !core.isVisibleEntry())
	    		continue;
	    	
			if (core.isHidden())
			{
				continue;
			}
			// An unsupported core is dropped only when it is local IP; unsupported non-local cores
			// stay in the list.
			if (core.isUnsupported(getBlockForCore()))
			{
				if(core.isLocalIp())
					continue;
	
			}
	
			if (showCompatibleOnly && StringUtils2.isNotEmpty(getIncompatibilityReason(core, getBlockForCore())))
			{
				continue;
			}
	            
	        // Counted before itemFilter, so totalCount includes cores that the filter panel later
	        // hides.
	        totalVisibleCount++;
	        
	        if (itemFilter != null)
	        {
	        	// returns true when core must be filtered out
		        if (itemFilter.matches(core))
		        {
		        	continue;
		        }
	        }
	        visibleCount++;
	        // Flat list: every core is a top-level row.
	        if (groupingBits.isEmpty())
	        {
	            addRowAfter(null, new IpTreeRow(core, treeModel, source));
	            continue;
	        }
	        // Both levels: each core goes under its repository row, and in a separate family
	        // folder for each family it lists, so a core in two families gets two rows.
	        if (groupingBits.get(TAXONOMY_LEVEL) && groupingBits.get(REPOSITORY_LEVEL))
	        {
	        	StringList familyList = new StringList();
		        IpTreeRow repo = null;
		        if (folderMap.containsKey(sRepoName))
		        {
		        	repo = folderMap.get(sRepoName);
		        }
		        assert repo != null;
		        core.fillFamilies(familyList);
		        // A core with no families sits directly under its repository row.
		        if(!StringUtils2.hasElements(familyList))
		        {
		        	addRowAfter(repo, new IpTreeRow(core, treeModel, source));
		        	continue;
		        }
				for (String familyName : familyList)
				{
					// Underscores become spaces before the family name is used as a folder path;
					// "/" inside the name still splits it into nested folders.
					familyName = familyName.replace("_", " ");
					// add node if new folder
					IpTreeRow series = null;
					if (folderMap.containsKey(sRepoName + familyName))
					{
						series = folderMap.get(sRepoName + familyName);
					}
					else
					{
						series = findOrCreatePath(familyName, repo, sRepoName, folderMap);
					}
					if (series != null)
					{
						addRowAfter(series, new IpTreeRow(core, treeModel, source));
					}
				}
	        }
	        else if (groupingBits.get(TAXONOMY_LEVEL))
	        {
	        	StringList familyList = new StringList();
			    core.fillFamilies(familyList);
			    if(!StringUtils2.hasElements(familyList))
			    {
			    	addRowAfter(null, new IpTreeRow(core, treeModel, source));
			    	continue;
			    }
				for (String familyName : familyList)
				{
					familyName = familyName.replace("_", " ");
					// add node if new folder
					IpTreeRow series = null;
					if (folderMap.containsKey(familyName))
					{
						series = folderMap.get(familyName);
					}
					else
					{
					series = findOrCreateFolder(familyName, null, folderMap);
					}
					if (series != null)
					{
						addRowAfter(series, new IpTreeRow(core, treeModel, source));
					}
		        }
	        }
	        else
	        {
		        IpTreeRow repo = null;
		        if (folderMap.containsKey(sRepoName))
		        {
		        	repo = folderMap.get(sRepoName);
		        }
		        assert repo != null;
		        if(repo != null)
		        {
		        	addRowAfter(repo, new IpTreeRow(core, treeModel, source));
		        }
	        }
	    }
	    // Added to the fields rather than assigned, so the totals cover every repository.
	    totalCount += totalVisibleCount;
	    this.visibleCount += visibleCount;
	}

	/**
	 * This method includes all available IP in catalog.
	 */
	private void populateFiltered()
	{
		HashMap<String, IpTreeRow> folderMap = new HashMap<String, IpTreeRow>();
		// Reads every core from the catalog, not per repository; this path never makes repository
		// rows.
		CoreIterator cores = catalog.getCores();
		int totalVisibleCount = 0;
		int visibleCount = 0;
		while (cores.hasNext())
		{
			CoreDefinition core = new CoreDefinition(cores.nextCore());
			String coreName = core.getVLNV().getName();
			
			// Skip memory interface PHY cores
			if ((coreName.startsWith("mig") && coreName.endsWith("phy")) || (coreName.startsWith("ddr") && coreName.endsWith("phy")) || (coreName.contentEquals("qdriip_phy")) || (coreName.contentEquals("rld3_phy")) || (coreName.contentEquals("lpddr3_phy")) || (coreName.contentEquals("qdriv_phy")))
			{
				continue;
			}

			// Hidden, disabled, deprecated and non-visible cores are always dropped, and private
			// cores too unless showAll is set.
			if (!core.isVisibleEntry() || core.isHidden() || core.isDisabled() || core.isDeprecated() || (!showAll && core.isPrivate() && !core.isUnsupported(getBlockForCore())))
			{
				continue;
		}
	
            if (core.isUnsupported(getBlockForCore()))
	        {
            	continue;
	        }
			
			// Compatible-only here uses isCompatible, not the incompatibility reason used by the
			// repository view.
			if ((showCompatibleOnly && !isCompatibleWith(core) && !core.isUnsupported(getBlockForCore())))
		{
			continue;
		}
			
	    	// Apply any additional custom filter.
	    	if (extraFilter != null && extraFilter.test(core))
	    	{
	    	    continue;
	    	}
			
			// In simple mode inside a block design view, only cores that the block design contains
			// are listed.
			if (source instanceof BlockDesignView && simpleMode && !((BlockDesignView) source).getBlockDesign().containsCore(core))
	        continue;
		
			if (simpleMode && !core.isSimpleEntry())
	    	{
				continue;
	    	}

	    	// Beta and preview cores appear only in simple mode.
	    	if (!simpleMode && (core.isBeta() || core.isPreview()))
	    	{
	    		continue;
	    	}

	    	// Simple mode drops cores that are both upgradable and deprecated later.
	    	if (simpleMode && core.isUpgradable() && core.isDeprecatedLater())
	    	{
	    		continue;
	    	}

	        totalVisibleCount++;
	        if (itemFilter != null)
	        {
	        	// returns true when core must be filtered out
		        if (itemFilter.matches(core))
		        {
		        	continue;
		        }
	        }
	        visibleCount++;
	        if (isFlatList())
	        {
	            addRowAfter(null, new IpTreeRow(core, treeModel, source));
	            continue;
	        }
	        	// Any grouping bit puts the core under family folders here; the repository bit
	        	// makes no separate level on this path.
	        	StringList familyList = new StringList();
	        core.fillFamilies(familyList);
			for (String familyName : familyList)
			{
				familyName = familyName.replace("_", " ");
				// add node if new folder
				IpTreeRow series = null;
	            if (folderMap.containsKey(familyName))
	            {
	            	series = folderMap.get(familyName);
	            } 
	            else 			
	            {
	        		series = findOrCreateFolder(familyName, null, folderMap);
					}
				if (series != null)
					{
					addRowAfter(series, new IpTreeRow(core, treeModel, source));
				}
	        }
		}
	    // Assigned, not added, since this path makes a single pass over the catalog.
	    totalCount = totalVisibleCount;
	    this.visibleCount = visibleCount;
	}
	
	/**
	 * Finds or creates Family folder.
	 * @param sTaxonomyPath Taxonomy path separated by "/"
	 * @param parent Parent row
	 * @param folderMap Folder tree
	 * @return Parent row
	 */
	private IpTreeRow findOrCreateFolder(String sTaxonomyPath, IpTreeRow parent, HashMap<String, IpTreeRow> folderMap)
	{
		// An empty root gives keys such as "/IO/UART", which cannot clash with keys that start
		// with a repository name.
		return findOrCreatePath(sTaxonomyPath, parent, "", folderMap);
	}
	
	/**
	 * Finds or creates Family folder.
	 * @param sTaxonomyPath Taxonomy path separated by "/"
	 * @param parent Parent row
	 * @param sRootPath Root path
	 * @param folderMap Folder tree
	 * @return Parent row
	 */
	private IpTreeRow findOrCreatePath(String sTaxonomyPath, IpTreeRow parent, String sRootPath, HashMap<String, IpTreeRow> folderMap)
	{
		// Walks the "/"-separated path one level at a time, reusing the row mapped to each key or
		// adding a LibraryNode row under the current parent. For root "R" and path "A/B", it uses
		// keys "R/A" then "R/A/B" and returns the B row; a path with no tokens returns parent.
		IpTreeRow newParent = parent;
	    StringTokenizer path = new StringTokenizer(sTaxonomyPath, "/");
	    String key = sRootPath;
	    while (path.hasMoreTokens())
	    {
	        String node = path.nextToken();
	        key += "/" + node;
	        if (folderMap.containsKey(key))
			{
	            newParent = folderMap.get(key);
	        }
	        else
	        {
	            IpTreeRow row = new IpTreeRow(new LibraryNode(node), treeModel, source);
	            addRowAfter(newParent, row);
	            folderMap.put(key, row);
	            newParent = row;
	        }
	    }
	    return newParent;
	}
	
	protected CoregenBlock getBlockForCore()
	{
		// A new block is built from the project's current part on every call.
		return new CoregenBlock(source.getProject().getPart());
	}
	
	protected boolean isCompatibleWith(CoreDefinition core)
	{
		return core.isCompatible(getBlockForCore());
	}

	@Override
	public void onCleanup()
	{
		// Saves the expanded state before clearing so rebuildTable can restore it; an already
		// empty model is left alone and nothing is pushed.
		if (treeModel.getRowCount() > 0)
		{
			treeModel.pushExpandedState();
			treeModel.clear();
			clearRowMap();
	    }
	}
	
	/**
	 * Progress task that enables or disables one IP in its repository; the enable flag picks the
	 * title, message and action.
	 */
	public static class EnableIpTask extends MessageDialogBase
	{
		/**
		 * Holds whatever name the caller gives; the catalog menu passes the normalized XML path of
		 * the core.
		 */
		private final String ipName;
		private final String ipVlnv;
		private ProjectManager project;
		private boolean enable;
		
		public EnableIpTask(ProjectDesignWindow context, String name, String vlnvText, ProjectManager project, boolean enable)
		{
			super(context);
			this.ipName = name;
			this.ipVlnv = vlnvText;
			this.project = project;
			this.enable = enable;
		}

		@Override
		public String getTitle()
		{
			return enable ? "Enable IP" : "Disable IP";
		}

		@Override
		public String getDescription()
		{
			return enable ? "Enabling IP (" + ipName + ")..."
					: "Disabling IP (" + ipName + ")...";
		}

		@Override
		public boolean isCancelable()
		{
			return false;
		}

		@Override
	    public void runTask()
		{
			// Base runTask runs before the repository change.
			super.runTask();
			DesignActions.enableIpInRepo(project, ipName, ipVlnv, enable);
	    }
	
		@Override
		public void updateProgress(int progress)
		{
			super.updateProgress(progress);
		}
	}
	
	/**
     * Executes the given command when the menu item is activated.
     */
    private class CommandActionListener implements ActionListener
    {
        private Command command;

        CommandActionListener(Command command)
        {
            this.command = command;
        }

        @Override
        public void actionPerformed(ActionEvent src)
        {
        	// The handler is looked up when the item is clicked, so a command without a handler
        	// then does nothing.
        	CommandHandler handler = source.findCommand(command);
        	if (handler != null)
            {
        		handler.execute();
            }
        }
    }
	
	/**
	 * Grays out cores that are incompatible or filtered out, gives them the incompatible icon in
	 * the name column, and labels repository rows.
	 */
	private class CoreTreeCellRenderer extends BaseCellRenderer
	{
		public CoreTreeCellRenderer(SelectableTablePanel panel)
		{
			super(panel);
		}
		
		@Override
		protected void customizeStyledLabel(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.customizeStyledLabel(table, obj, isSelected, hasFocus, row, column);
			
			if (obj instanceof IpTreeRow)
			{
			    IpTreeRow masterRow =  ((IpTreeRow) obj);
			    SelectableObject ipOrLib = masterRow.getValue2();
			    boolean isVisible = false;
			    if (ipOrLib instanceof CoreDefinition)
			    {
					CoreDefinition core = (CoreDefinition) masterRow.getValue2();
					// The name is grayed only when none of these hold; in full mode any non-empty
					// incompatibility reason also grays it and puts the reason in the tooltip.
					isVisible = isCompatibleOnly() || isCompatibleWith(core) || core.isHidden() || core.isDisabled() || core.isUnsupported(getBlockForCore());
					if (!isVisible)
				{
					clearStyleRanges();
					addStyleRange(new StyleRange(0, Color.gray));
				}
					if (!simpleMode && StringUtils2.isNotEmpty(getIncompatibilityReason(core, getBlockForCore())))
					{
						clearStyleRanges();
						addStyleRange(new StyleRange(0, Color.gray));
						setToolTipText(getIncompatibilityReason(core, getBlockForCore()));
					}
			    }
			    else if (ipOrLib instanceof Repository && IpTreeModel.Column.getColumns().get(column) == IpTreeModel.Column.NAME)
			    {
			    	Repository repository = (Repository) ipOrLib;
				// Repository rows are labelled by where their name is found: the product
				// repository for core repositories, otherwise "User Repository (name)".
				if (coreRepositories.containsKey(repository.getName()))
				{
			    			setText(AppEnvironment.getProductName() + " Repository");
				}
				else
				{
						setText("User Repository" + " (" + repository.getName() + ")");
				}
						ComponentUtils.addGrayParenStyle(this);
			    }
			}
			else if (table.getValueAt(row, 0) instanceof IpTreeRow)
			{
			    // Cells in other columns take their styling from the row object in column 0; only
			    // rows with children that hold a core can be grayed here.
			    IpTreeRow masterRow =  (IpTreeRow) table.getValueAt(row, 0);
			    boolean isVisible = true;
			    if (masterRow.hasChildren())
			    {
			    	if (masterRow.getValue2() instanceof CoreDefinition) 
					{
						CoreDefinition core = (CoreDefinition) masterRow.getValue2();
						isVisible = isCompatibleOnly() || isCompatibleWith(core) || core.isHidden() || core.isDisabled() || core.isUnsupported(getBlockForCore());
						if (!simpleMode && StringUtils2.isNotEmpty(getIncompatibilityReason(core, getBlockForCore())))
						{
							isVisible = false;
						}
					}
			    }
			    if (!isVisible)
			    {
					clearStyleRanges();
					addStyleRange(new StyleRange(0, Color.gray));
			    }
			}
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);

			if (obj instanceof IpTreeRow)
			{
				if (IpTreeModel.Column.getColumns().get(column) == IpTreeModel.Column.NAME)
				{
					SelectableObject ipOrLib = ((IpTreeRow) obj).getValue2();
					// The incompatible icon replaces the normal one only when the source has a
					// renderer for the object.
					if ((ipOrLib instanceof CoreDefinition) && (!isCompatibleOnly() && !isCompatibleWith((CoreDefinition) ipOrLib)))
					{
						if (source.getRenderer(ipOrLib) != null)
						{
							// Replace the icon with the one which shows it is incompatible.
							setIcon(Icons.IP_INCOMPATIBLE.getIcon());
						}
					}
					if ((!simpleMode) && (ipOrLib instanceof CoreDefinition))
					{
						String incompatibilityReason = getIncompatibilityReason((CoreDefinition) ipOrLib, getBlockForCore());
						if (StringUtils2.isNotEmpty(incompatibilityReason))
						{
							if (source.getRenderer(ipOrLib) != null)
							{
								// Replace the icon with the one which shows it is incompatible.
								setIcon(Icons.IP_INCOMPATIBLE.getIcon());
							}
						}
					}
				}
				else
				{
					// Only the name column shows an icon for tree rows.
					setIcon(null);
				}
			}
			return this;
		}
	}
	
	private class CoreTreeTransferHandler extends DataTransferUtils.SelectionTransferHandler
	{
		@Override
		protected Transferable createTransferable(JComponent c)
		{
			// The transferable holds the selected objects, whatever component starts the drag.
			return new DataTransferUtils.SelectionTransferable(getSelectedObjects());
		}

		@Override
		public boolean canImport(TransferHandler.TransferSupport support)
		{
			// Nothing is imported into this table.
			return false;
		}
	}

}
