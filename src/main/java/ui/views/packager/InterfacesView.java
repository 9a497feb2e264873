/*
 * Dockable view that lists IP interface definitions in a tree table, with a toolbar for searching,
 * expanding or collapsing, editing the selected definition and choosing how rows are grouped. It
 * registers with the project, the project data model and the event bus for catalog creation:
 * before that event it clears the panel's selection, and afterwards it reloads the repositories.
 * Editing goes from the panel's selection to a catalog lookup by VLNV key. Only entries that are
 * neither read-only nor unwritable reach openInterfaceDefinition, which finds the matching
 * definition behind a progress dialog and hands its XML file to the IP packager command. A
 * stale-catalog banner sits above the tree. Cleanup unregisters the listeners and nulls context,
 * which the queued banner callback checks.
 */
package ui.views.packager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXPanel;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.filter.StringList;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.CatalogEntry;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.busycursor.ComponentLookup;
import ui.dlg.busycursor.DefinitionPair;
import ui.e.icon.Icons;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource2;
import ui.utils.popup.Popup2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.BannerPanel2;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.StaleMessagesView;
import ui.views.ActionItem;
import ui.views.ViewType2;
import ui.views.action.DocumentAction;
import ui.views.c.ip.IPPackagerHandler;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;

public class InterfacesView extends DockableView implements GuiEventListener, TclEventListener {
    private final static String interfacesViewKey = "_interfaces_view";
	ProjectDesignWindow context;
	private InterfacesTreeTablePanel interfacesPanel;

    /**
     * Created hidden in initStaleBanner and placed at the top of interfacesPanel.
     * CatalogUpdateListener hides it again, through UpdateCatalogAction.view, after a successful
     * update.
     */
    BannerPanel2 staleCatalogBanner;

    /**
     * Opens a non-cancelable, indeterminate progress dialog that closes itself when finished.
     * doWork stores the matching definition in match, and onFinished either reports that none was
     * found or passes its XML path to the IP packager command.
     */
    public static void openInterfaceDefinition(final ProjectDesignWindow window, final BusDefinition busDefinition, final CatalogEntry item) {
        MessageDialogBase dialog = new MessageDialogBase() {
            // Shared between doWork and onFinished; it stays null when no definition's VLNV key
            // matches.
            private DefinitionPair match;



            public String getTitle() {
                // For example, an entry with isReadOnly() false and isWritable() true gets "Edit
                // Interface"; if either check fails the title is "View Interface".
                String title = item.isReadOnly() || !item.isWritable() ? "View Interface" : "Edit Interface";
                return title;
            }

            public String getMessage() {
                return "Opening Interface Definition...";
            }

            public boolean isCancelable() {
                return false;
            }

            public void doWork() {
                //Now find this definitions
                for (DefinitionPair pair : ComponentLookup.findDefinitions(window)) {
                    // Definitions are matched by VLNV key string equality, and the first match
                    // found wins because of the break.
                    if (pair.getDefinition().getVLNV().getKey().equals(busDefinition.getVLNV().getKey())) {
                        match = pair;
                        break;
                    }
                }
            }

            public void onFinished(int result) {
                if (match == null) {
                	String message = "Abstract Definition not found for "+busDefinition.getVLNV().getKey();
                	HOptionPane.showTranslated(window.getWindow(), message, "Abstract Definition not found", 
                			JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The path must be set on the handler before execute, because execute is what
                // opens it. If the handler is missing or not executable, nothing opens and no
                // message is shown.
                String path = match.getDefinition().getXmlFile();
                CommandHandler handler = window.findCommand(CommandId.IP_PACKAGER);
                if (handler != null) {
                    ((IPPackagerHandler)handler).setXmlPath(path);
                    if (handler.isExecutable()) {
                        handler.execute();
                    }
                }
            }

            public boolean isDeterminate() {
                return false;
            }

            public boolean closeOnFinish() {
                return true;
            }
        };
        new ProgressDialog(window.getWindow(), dialog, true, true).start();
    }

    /**
     * initLayout must run before initStaleBanner, because the banner is added to interfacesPanel,
     * which initLayout creates.
     */
    public InterfacesView(ProjectDesignWindow host) {
		super(ViewType2.INTERFACES_VIEW, host);
		this.context = host;
		
		initLayout();
        initStaleBanner();
        // Add to NORTH of interfaces component
        interfacesPanel.add(staleCatalogBanner, BorderLayout.NORTH);
		
		context.getProject().addListener(this);
		context.getProjectDataJ().addListener(this);
        // Registers only for catalog creation events whose source is this project's catalog;
        // cleanup removes the registration with removeListener(this).
        EventBus.getInstance().addListener(EventType.CREATE_IP_CATALOG, context.getProject().getCatalog(), this);
	}

	private void initLayout() {
		removeAll();
		// Built before initToolbar, because the toolbar binds its search button to this panel and
		// reads its selection and flat-list state.
		interfacesPanel = new InterfacesTreeTablePanel(context, true, true, false);

		initToolbar();
		// initToolbar leaves the helper vertical; it is switched to horizontal here, just before
		// it is docked at the top of the view.
		viewHelper.setOrientation(SwingConstants.HORIZONTAL);
		add(viewHelper, BorderLayout.NORTH);
		JPanel borderPanel = new JPanel(new BorderLayout());
		borderPanel.add(interfacesPanel, BorderLayout.CENTER);
		add(borderPanel, BorderLayout.CENTER);
	}
	
	private static final String groupViewKey = "groupInterfacesView";
    private ResourceToggleButton interfaceViewRef;


	private void initStaleBanner() {
        staleCatalogBanner = new BannerPanel2(false);
        staleCatalogBanner.setVisible(false);
        checkStaleCatalogAsync();
    }

    /**
     * Builds an empty message list and posts showStaleBanner(false, ...) to the event thread, so
     * the banner is set hidden on the event thread after construction.
     */
    private void checkStaleCatalogAsync() {
    
        new BackgroundWorker("Check Stale IP Catalog") {

            @Override
            public Object doInBackground() {
                final StringList staleMessages = new StringList();
                // Then switch to EDT
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // cleanup sets context to null, so a callback that arrives after the view
                        // is disposed returns without touching the banner.
                        if (context == null) {
                            // Panel is already cleaned up
                            return;
                        }
                        showStaleBanner(false, staleMessages);
                    }
                });
                return null;
            }
        }.start();
    }

    /*
     * Must run on EDT!
     */
    private void showStaleBanner(boolean show, StringList staleMessages) {
        if (show) {
            ArrayList<ActionItem> actions = new ArrayList<>();
            String title = "IP Catalog is Out-of-date";
            actions.add(new ActionItem("IP Catalog is Out-of-date. A newer version of the catalog is available."
                    , PAResource2.InterfacesView_IP_CATALOG_OUT_OF_DATE_NEWER_VERSION
            ));
            StaleMessagesView staleMessagesView = new StaleMessagesView(staleMessages, context.getConsoleFrame(), title);
            if (staleMessagesView.getDetailsAction() != null) {
                actions.add(staleMessagesView.getDetailsAction());
            }
            // The Update item wraps UpdateCatalogAction, which links the update task's end back to
            // this view's banner.
            actions.add(new ActionItem("Update"
                    , new UpdateCatalogAction(this)
                    , PAResource2.InterfacesView_UPDATE
            ));
            staleCatalogBanner.setActions(actions);
            staleCatalogBanner.setVisible(true);
        } else {
            staleCatalogBanner.setVisible(false);
        }
    }

    private void initToolbar() {
		viewHelper = new ToolBarPanel(ViewType2.INTERFACES_VIEW, host);
		viewHelper.setOrientation(SwingConstants.VERTICAL);

		//interface view searchbox
        interfaceViewRef = SearchPanel.createSearchAction(viewHelper, this, "_interface_view");
        SearchPanel.bindSearchButton(interfaceViewRef, interfacesPanel);

        // One action instance serves both buttons; ExpandCollapseAction tells expand from collapse
        // by the action command string.
        ExpandCollapseAction expandCollapse = new ExpandCollapseAction();
        viewHelper.addNamedButton("collapse_all"
                                   , "Collapse All"
                                   , PAResource2.InterfacesView_COLLAPSE_ALL
                                   , this
                                   , expandCollapse, interfacesViewKey);
        viewHelper.addNamedButton("expand_all"
                                   , "Expand All"
                                   , PAResource2.InterfacesView_EXPAND_ALL
                                   , this
                                   , expandCollapse, interfacesViewKey);
		
		String editLabel = " Edit Interface";
		ResourceJideButton editButton = viewHelper.addLargeAction(new EditInterfaceAction(context)
				, PAResource2.InterfacesView_EDIT_INTERFACE);
		editButton.setToggled(false);
		editButton.setText("");
		editButton.setIcon(Icons.EDIT.getIcon());
		editButton.setToolTipText(PAResource2.InterfacesView_EDIT_INTERFACE.getDescription());
		// Sets the starting enabled state from the panel's current selection; refreshHelper
		// applies the full catalog check afterwards.
		editButton.setEnabled(interfacesPanel.getSelectionState().hasSelection(ObjectType.IP_BUS_DEFINITION));
		
		String groupLabel = "Group Interfaces by category or repository";
		viewHelper.addLargeAction(new GroupAction(groupViewKey)
		      								                 , PAResource2.InterfacesView_GROUP_INTERFACES_BY_CATEGORY_OR_REPOSITORY);
		viewHelper.addSeparator();
				
		refreshHelper();
	}

	/**
	 * Collapse and expand are enabled only when the panel is not a flat list. Edit is enabled only
	 * when the first selected bus definition has a catalog entry that is neither read-only nor
	 * writable-blocked, the same rule as EditInterfaceAction.isEnabled.
	 */
	@Override
	public void refreshHelper() {
		viewHelper.setCommandEnabled("collapse_all", !interfacesPanel.isFlatList());
		viewHelper.setCommandEnabled("expand_all", !interfacesPanel.isFlatList());
		viewHelper.refreshAll();
		boolean enabled = false;
		if (interfacesPanel.getSelectionState().hasSelection(ObjectType.IP_BUS_DEFINITION)) {
			BusDefinition busDef = (BusDefinition)interfacesPanel.getSelectionState().getFirstOfType(ObjectType.IP_BUS_DEFINITION);
			CatalogEntry item = context.getProject().getCatalog().findEntry(busDef.getVLNV().getKey());
			if (item != null && !item.isReadOnly() && item.isWritable()) {
				enabled = true;
			}
		}
		// The command name matches EditInterfaceAction.actionCommand, the command key set on the
		// edit action.
		viewHelper.setCommandEnabled("Edit Interface", enabled);
	}


	@Override
	public void handleGuiEvent(GuiEvent a1) {
		// GUI events of any other type are ignored.
		if (a1.getType() == 7) {
			refreshHelper();
		}
	}
	
	@Override
	public void handleTclEvent(TclEvent a1) {
		EventType type = (EventType)a1.getType();
		switch (type) {
		case CREATE_IP_CATALOG:
            // The catalog-creation event arrives once before and once after the catalog is
            // created. Before, the selection is cleared; after, the repositories are reloaded.
            if (a1.isNotPostEvent()) {
                resetSelection();
            } else {
                reloadInterfaces();
            }
			break;
		default:
			break;
		}
	}
	
	public InterfacesTreeTablePanel getInterfacesPanel() {
		return interfacesPanel;
	}

	private void resetSelection() {
		interfacesPanel.onCleanup();
	}

    /**
     * Clears the selection first, so nothing keeps pointing at rows that reloadRepositories
     * replaces.
     */
    public void reloadInterfaces() {
        resetSelection();
        interfacesPanel.reloadRepositories();
    }

	/**
	 * context is nulled last because the removeListener calls above go through it. After this, the
	 * banner callback checks context and returns early.
	 */
	@Override
	public void cleanup() {
		super.cleanup();
		EventBus.getInstance().removeListener(this);
		context.getProject().removeListener(this);
        context.getProjectDataJ().removeListener(this);
		interfacesPanel.cleanup();
		context = null;
	}

	public class EditInterfaceAction extends DocumentAction {

		public EditInterfaceAction(ProjectDesignWindow context) {
			super("Edit Interface", context, PAResource2.InterfacesView_EDIT_INTERFACE);
			putValue(Action.ACTION_COMMAND_KEY, EditInterfaceAction.actionCommand);
		}

		/**
		 * Acts only on the first selected bus definition. A missing catalog entry shows an error.
		 * Read-only or unwritable entries return silently, because isEnabled already keeps the
		 * action disabled for them.
		 */
		@Override
		public void actionPerformed(ActionEvent a1) {
			ArrayList list = getObjectsOfType(ObjectType.IP_BUS_DEFINITION);
			if (list.size() == 0) {
				return;
			}
			CatalogEntry item = InterfacesView.this.context.getProject().getCatalog().findEntry(((BusDefinition)list.get(0)).getVLNV().getKey());
			if (item == null) {
				String message = "Bus Definition not found for selected item";
				String title = "Bus Definition not found";
				HOptionPane.showTranslated(InterfacesView.this, message, title, JOptionPane.ERROR_MESSAGE);
				return;
			}

            if (item.isReadOnly()) {
				return;
			}
            if (!item.isWritable()) {
                return;
            }
            openInterfaceDefinition(getPanel(), (BusDefinition)list.get(0), item);
		}

		static final String actionCommand = "Edit Interface";

        /**
         * Supplies the interfaces panel's selection model, not the window's, as this action's
         * document.
         */
        @Override
		protected SelectionModel2 getDocument() {
			ProjectDesignWindow panel = getPanel();
			assert(panel != null);
			return interfacesPanel.getSelectionState();
		}

		@Override
		public boolean isEnabled() {
			if (interfacesPanel.getSelectionState().hasSelection(ObjectType.IP_BUS_DEFINITION)) {
				BusDefinition busDef = (BusDefinition)interfacesPanel.getSelectionState().getFirstOfType(ObjectType.IP_BUS_DEFINITION);
				CatalogEntry item = InterfacesView.this.context.getProject().getCatalog().findEntry(busDef.getVLNV().getKey());
				if (item != null && !item.isReadOnly() && item.isWritable()) {
					return true;
				}
			}
			return false;
		}
	}
	
	public class ExpandCollapseAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent a1) {
			// Any command other than "expand_all" collapses the tree.
			if ("expand_all".equals(a1.getActionCommand())) interfacesPanel.expandAll();
			else interfacesPanel.collapseAll();
		}
	};
	
	/**
	 * With a null key the action is set up as a filter action. With "groupInterfacesView" it gets
	 * the grouping icon and descriptions. Any other key sets only the action command.
	 */
	private class GroupAction extends AbstractAction {
		private String groupKey;
		
		public GroupAction(String groupKey) {
			this.groupKey = groupKey;
			
			if (this.groupKey == null) {
				putValue(Action.ACTION_COMMAND_KEY, "InterfaceBrowserView.filterListAction");
				putValue(Action.SHORT_DESCRIPTION, "Filter");
				String label = "Filter List";
				putValue(Action.LONG_DESCRIPTION, Descriptions.getLongDescription(PAResource2.InterfacesView_FILTER_LIST));
			} else {
				putValue(Action.ACTION_COMMAND_KEY, this.groupKey);
				switch (this.groupKey) {
				case "groupInterfacesView":
					putValue(Action.SMALL_ICON, Icons.toSmallIcon(Icons.GROUP_BY_TYPE.getIcon()));
					putValue(Action.LONG_DESCRIPTION, getGroupDescription());
					putValue(Action.SHORT_DESCRIPTION, "Group");
					break;
				}
			}
		}
		
		private String getGroupDescription() {
			String description = "Group by Category or repository";
			
			return Descriptions.getLongDescription(PAResource2.InterfacesView_GROUP_BY_CATEGORY_OR_REPOSITORY);
		}

		/**
		 * The group menu opens only for the grouping command, but the toolbar state is refreshed
		 * for every command.
		 */
		public void actionPerformed(ActionEvent a1) {
			if (a1.getActionCommand().equals(groupViewKey )) {
				showGroupMenu(viewHelper);
			}
			refreshHelper();
		}
	}

	/**
	 * Opens a titled "Group by" popup with two checkboxes, one for category and one for
	 * repository. Each checkbox applies its grouping flag to the panel, refreshes the panel, then
	 * refreshes the toolbar, since the flat-list state drives collapse and expand.
	 */
	public void showGroupMenu(ToolBarPanel panel) {
		// Shifted 5 pixels up and left, so the popup opens slightly above and to the left of the
		// pointer.
		Point pnt = MouseInfo.getPointerInfo().getLocation();
		pnt.x -= 5;
		pnt.y -= 5;
		
		JXPanel contents = new JXPanel(new BorderLayout(0,0));
		Popup2 popup = new Popup2(new Popup2.TitledContent() {
			@Override
			public Component getComponent() {
				return contents;
			}
        
			@Override
			public String getTitle() {
				return "Group by";
			}
		}, panel) {
        
		};
		
		
		FormPanel filterArea = new FormPanel();

		final CheckBox groupByCategory = filterArea.addCheckBox(0, 0
				, "Category", PAResource2.InterfacesView_CATEGORY
				, "GROUP_INTERFACE_BY_CATEGORY"
				, true, true);
		final CheckBox groupByRepository = filterArea.addCheckBox(0, 1, "Repository", 
				  PAResource2.InterfacesView_REPOSITORY
				, "GROUP_INTERFACE_BY_REPOSITORY"
				, true, true);
		
		// The panel is refreshed before refreshHelper, so that isFlatList reflects the new
		// grouping when the buttons are re-enabled.
		groupByCategory.addActionListener (new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent a1) {				
				interfacesPanel.setGroupByCategory(groupByCategory.isSelected());
				interfacesPanel.refresh();
				refreshHelper();
			}
		});
		
		groupByRepository.addActionListener (new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent a1) {				
				interfacesPanel.setGroupByRepository(groupByRepository.isSelected());
				interfacesPanel.refresh();
				refreshHelper();
			}
		});

		contents.add(filterArea, BorderLayout.CENTER);
		contents.setBackgroundPainter(ThemeColors.getBackgroundPainter());
		
		popup.showClamped(pnt.x, pnt.y);
	}
	
	/**
	 * Mirrors the "autoscroll_to_selection" toggle into the panel's auto-select flag. When the
	 * toggle is on, it scrolls once right away to the project's current selection.
	 */
	private class AutoScrollAction extends AbstractAction {
		public void actionPerformed(ActionEvent a1) {
			AbstractButton button = getViewHelper().getButton("autoscroll_to_selection");
			if (button == null) return;
						
			interfacesPanel.setAutoSelect(button.isSelected());
			// Turning the toggle off only clears the flag; nothing scrolls.
			if (!button.isSelected()) return;
			
			//force an autoscroll now to initiated the scrolling
			SelectionModel2 doc = context.getProjectDataJ();
			if (doc.getSelectionCount() == 0) { 
				return;
			}
			
			//try to do a precise hit				
			SelectableObject o = doc.getPrimarySelection();
			// The primary selection is tried first. If the panel cannot expand to it, each
			// selected object is tried in order until one succeeds.
			if (interfacesPanel.expandToItem(o)) return;
			
			//do a greedy hit
			for (SelectableObject item : doc.getSelection()) {
				if (interfacesPanel.expandToItem(item)) return;
			}
		}
	}

}
