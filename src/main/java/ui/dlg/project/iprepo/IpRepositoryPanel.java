/*
 * Manages a project's IP repositories in two stacked lists: the repository paths, and the IP found
 * in whichever repository is selected. Edits to the repository list are compared with the saved
 * configuration and written through DesignActions.setIpRepoPaths. A blocking RefreshAllTask then
 * updates the IP catalog and reloads the list. After folders are added, an AddRepositoryDialog
 * summarises the IP, interfaces and sub-IP found in them. Selecting a repository fills the IP
 * list, and adding, refreshing or deleting IP each runs as a task in a ProgressDialog that reloads
 * the IP list when it finishes. lastRepoPaths holds the snapshot used to detect unsaved changes.
 */
package ui.dlg.project.iprepo;

import com.google.common.collect.Lists;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoregenBlock;
import ui.data.coregen.InterfaceGroup;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpCore;
import ui.data.coregen.IpList;
import ui.data.coregen.IpRepositoryPaths;
import ui.data.coregen.Repositories;
import ui.data.coregen.Repository;
import ui.data.coregen.RepositoryList;
import ui.data.design.DesignDialogHandler;
import ui.dlg.base.AddRepositoryDialog;
import ui.dlg.base.AbstractMultiChooser;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.project.settings.ProjectSettingsDialog;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.LayoutUtils;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.views.ProjectDesignWindow;
import ui.views.ipcommands.NewIpLocationHandler;
import ui.views.messages.MessageDialogBase;
import ui.resources.PAResource3;

/**
 * Panel in project settings dialog for managing the IP repositories of the project.
 */
public class IpRepositoryPanel extends TextPanel implements TclEventListener {
	
	private ProjectSettingsDialog project;
	ProjectManager projectModel;
	
	/**
	 * Run on every action event from either list pane; may be null, so each caller checks it
	 * first.
	 */
	private Runnable changeListener;
	private RepositoryListPane repoList;
	private IpListPane ipList;
	
	/**
	 * Paths of the saved configuration at the last reloadRepositories(true); hasUnsavedChanges
	 * compares the list against this snapshot.
	 */
	private ArrayList<String> lastRepoPaths;
	
	/**
	 * Project repository configuration: the source of the saved paths and of the Repository
	 * objects shown in the list.
	 */
	protected final Repositories repositories;
	
	/**
	 * Constructs the ip repository panel.
	 * @param dlg the project settings dialog of this panel
	 * @param window the design window of project
	 * @param changeListener listener to run when dialog field values change
	 */
	public IpRepositoryPanel(ProjectSettingsDialog dlg, ProjectDesignWindow window, Runnable changeListener) {
		project = dlg;
		projectModel = window.getProject();
		this.changeListener = changeListener;
		lastRepoPaths = new ArrayList<>();
		
		// Delivers CREATE_IP_CATALOG events tied to the project's IP manager to handleTclEvent;
		// cleanup removes the subscription.
		EventBus.getInstance().subscribe(EventType.CREATE_IP_CATALOG, projectModel.getIpMgr(), this);
		
		// Must be assigned before buildUi, because buildUi calls reloadRepositories, which reads
		// it.
		repositories = projectModel.getRepositoryConfig();
		
		buildUi();
		
		// Loading is posted to the event dispatch thread and runs after the constructor returns.
		// buildUi has already filled the list from whatever the configuration holds, and both
		// branches reload it with a fresh change snapshot.
		if (!repositories.isLoaded()) {
			SwingUtilities.invokeLater(() -> {
				// a task is already running: only update the catalog status and reload the list
				if (AppEnvironment.isTaskRunning()) {
					IpCatalogActions.updateCatalogStatus(projectModel, TclCommandManager.getCurrentStatus(), true);
					reloadRepositories(true);
				} else {
					// The catalog is opened in a progress dialog, and onFinished reloads with
					// refreshState true so lastRepoPaths matches the freshly loaded paths.
					NewIpLocationHandler.OpenIpCatalogTask openTask = new NewIpLocationHandler.OpenIpCatalogTask(
							dlg.getMainView()) {
						@Override
						public void onFinished(int status) {
							reloadRepositories(true);
						}
					};
							
					new ProgressDialog(dlg.getMainView().getWindow(), openTask).start();
				}
			});
		}
		
	}
	
	/**
	 * Lays out the header, then the repository pane above the IP pane in a proportional vertical
	 * split, and fills the repository list from the configuration.
	 */
	private void buildUi() {
		setLayout(new BorderLayout(7, 0));
		setBorder(ComponentUtils.createEmptyInsetsBorder(7,7,7,7));
		JComponent header = LayoutUtils.createTitleLabel("Add directories to the list of repositories. You may then add additional IP to a selected repository. If an IP is disabled then a tool-tip will alert you to the reason.");
		header.setBorder(ComponentUtils.createEmptyInsetsBorder(0,2,7,0));
		add(header, BorderLayout.NORTH);
		
		repoList = new RepositoryListPane(this, "IP Repositories",
				PAResource3.ProjectSettingsIPRepositoryPanel_IP_REPOSITORIES);
		ipList = new IpListPane(this, "IP in Selected Repository",
				PAResource3.ProjectSettingsIPRepositoryPanel_IP_IN_SELECTED_REPOSITORY);
		// No repository is selected yet, so this shows the "add" or "select" prompt from
		// createEmptyStateContent.
		ipList.refreshEmptyState();
		
		JideSplitPane splitPane = new ProportionalSplitPane(JideSplitPane.VERTICAL_SPLIT);
		splitPane.addPane(repoList);
		splitPane.addPane(ipList);
		add(splitPane, BorderLayout.CENTER);
		
		reloadRepositories(true);
	}
	
	/**
	 * List items are either Repository objects loaded from the configuration or plain String paths
	 * just added by onItemChosen and not yet saved. Both become paths in list order, and items of
	 * any other type are skipped.
	 */
	private ArrayList<String> collectRepoPaths() {
		ArrayList<String> list = new ArrayList<String>();
		for(Object o: repoList.getItems()) {
			if (o instanceof Repository) {
				list.add(((Repository)o).getPath());
			} else if (o instanceof String) {
				list.add((String)o);
			}
		}
		return list;
	}
	
	/**
	 * Does nothing and returns false when project.getMainView().isVisible3() is true. Otherwise it
	 * starts a RefreshAllTask in a progress dialog and returns true. When repos is non-empty, the
	 * finished task looks up each path in the refreshed configuration and skips paths without a
	 * match. It then opens AddRepositoryDialog with one entry per matched repository; the dialog
	 * opens even if no path matched.
	 */
	private boolean startRefresh(boolean forceRefresh, boolean reselectAfter, int savedRow, final String[] repos) {
		if (project.getMainView().isVisible3()) return false;
		
		RefreshAllTask refreshTask = new IpRepositoryPanel.RefreshAllTask(forceRefresh, savedRow, reselectAfter) {
			@Override
			public void onFinished(int status) {
				super.onFinished(status);
				
				// Only onItemChosen passes a non-null repos array, through saveAndRefresh; every
				// other caller passes null, so no dialog opens.
				if (repos != null && repos.length > 0) {
					ArrayList<AddRepositoryDialog.RepositoryEntry> entries = new ArrayList<>();
					
					for (int i=0; i<repos.length; i++) {
						Repository r = projectModel.getRepositoryConfig().findRepository(repos[i]);
						if (r != null) {
							IpList ips = new IpList();
							InterfaceGroup interfaces = new InterfaceGroup();
							r.loadIps(ips);
							r.loadInterfaces(interfaces);
							
							Iterator<IpCore> iterator = ips.iterator();
							ArrayList<IpCore> subCores = new ArrayList<>();
							
							// Sub-IP of every top-level IP are loaded into a fresh IpList each
							// time and flattened into one subCores list for the whole repository.
							while (iterator.hasNext()) {
								IpList list = new IpList();
								iterator.next().loadSubIps(list);
								subCores.addAll(Lists.newArrayList(list.iterator()));
							}
							
							entries.add(new AddRepositoryDialog.RepositoryEntry(r, ips, interfaces, subCores));
						}
					}
					
					new AddRepositoryDialog(IpRepositoryPanel.this, entries).showCentered();
				}
			}
		};
		
		new ProgressDialog(project.getMainView().getWindow(), refreshTask).start();
		
		return true;
	}
	
	/**
	 * A saved row of -1 makes RefreshAllTask.execute take whatever row is selected when it runs.
	 */
	public boolean refresh(boolean forceRefresh, boolean reselectAfter) {
		return startRefresh(forceRefresh, reselectAfter, -1, null);
	}
	
	/**
	 * Returns false when the project has no repository configuration.
	 */
	public boolean hasRepositories() {
		if (repositories == null) return false;
		return repositories.hasEntries(true);
	}
	
	/**
	 * When the list paths differ from the saved ones under matchesPaths, the new list is written
	 * to the project. Unless skipAddReposFlow is set, a full refresh then starts and restores the
	 * current row. When skipAddReposFlow is set, the paths are saved without reloading the list.
	 * When the paths match, the list is simply reloaded from the configuration and the change
	 * snapshot is reset.
	 */
	public void saveAndRefresh(boolean forceRefresh, boolean reselectAfter, boolean skipAddReposFlow, final String[] repos) {
		ArrayList<String> single = collectRepoPaths();
		ArrayList<String> original = IpRepositoryPaths.pathsOf(repositories);
		// save and refresh only when the paths have changed, else just reload the list
		if (!StringUtils2.matchesPaths(original, single)) {
			DesignActions.setIpRepoPaths(projectModel, new StringList(single));
			if (!skipAddReposFlow)
				startRefresh(forceRefresh, reselectAfter, this.repoList.selectedIndex(), repos);
		} else {
			reloadRepositories(true);
		}
	}
	
	/**
	 * Example: after one folder is added the list holds one more path than lastRepoPaths, so this
	 * returns true until the next reloadRepositories(true) resets the snapshot.
	 */
	public boolean hasUnsavedChanges() {
		ArrayList<String> single = collectRepoPaths();
		if(!StringUtils2.sameStrings(single, lastRepoPaths))
			return true;
		
		return false;
	}
	
	public void saveChanges() {
		ArrayList<String> single = collectRepoPaths();
		if(!StringUtils2.sameStrings(single, lastRepoPaths)) {
			DesignActions.setIpRepoPaths(projectModel, new StringList(lastRepoPaths));
			refresh(false, true);
		}
	}
	
	/**
	 * Refills the repository list from the configuration, clears the IP pane, and restores the
	 * previously selected row if it is still in range. Example: row 3 was selected and only 2
	 * entries reload, so nothing is selected. When no row was selected and entries exist, row 0 is
	 * selected, and the selection listener then loads its IP.
	 */
	public void reloadRepositories(boolean refreshState) {
		int prevRow = repoList.selectedIndex();
		RepositoryList entries = new RepositoryList();
		
		repositories.fill(entries);
		
		// With refreshState false the old snapshot is kept, so hasUnsavedChanges still compares
		// against the earlier paths. The snapshot comes from the configuration, not from the list.
		if(refreshState) {
			// for change detection
			lastRepoPaths = new ArrayList<>(entries.size());
			for(Repository r: entries) {
				lastRepoPaths.add(r.getPath());
			}
		}
		
		repoList.setItems(entries);
		// Cleared before reselection so the IP pane is refilled only by the selection listener for
		// the restored row.
		ipList.clear();
		repoList.selectIndex(prevRow);
		
		if (prevRow == -1 && entries.size() > 0) {
			repoList.getChooserList().setSelectedIndex(0);
		}
	}
	
	@Override
	public void handleTclEvent(TclEvent event) {
		// The cast needs the event type to be an EventType; any other type throws
		// ClassCastException.
		EventType type = (EventType)(event.getType());
		
		switch(type) {
			case CREATE_IP_CATALOG:
				// Before catalog creation the IP pane is emptied so it shows no stale entries;
				// after it, the pane is reloaded for the selected repository. Other event types
				// are ignored.
				if (event.isNotPostEvent()) {
					ipList.clear();
				} else if (event.isPostEvent()) {
					repoList.updateIpList();
				}
				break;
		}
	}
	
	@Override
	public void cleanup() {
		// Unsubscribes before the base cleanup so no catalog event reaches a panel that is being
		// torn down.
		EventBus.getInstance().unsubscribe(this);
		super.cleanup();
	}
	
	private class RepositoryListPane extends AbstractMultiChooser {
		
		private RepositoryListPane(Component owner, String titleResource, Resource2 labelResource) {
			super(owner, titleResource, labelResource, true, true);
			addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (changeListener != null)
						changeListener.run();
				}
			});
			getChooserList().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					// Intermediate events during a drag are ignored, so the IP list loads once for
					// the final selection.
					if (e.getValueIsAdjusting())
						return;
					updateIpList();
				}
			});
			// Repository rows read "<path> (<type display name>)" with the parenthesis styled
			// gray, and the path as tooltip. Invalid output repositories are drawn gray and keep
			// the path tooltip; other invalid ones are red, with the invalid reason as tooltip.
			setItemRenderer(new StyledListCellRenderer() {
				@Override
				protected void customizeStyledLabel(JList list, Object value, int index, boolean selected, boolean focus) {
					super.customizeStyledLabel(list, value, index, selected, focus);
					
					if(value instanceof Repository) {
						Repository r = (Repository)value;
						String path = r.getPath();
						
						IpRepositoryPaths.RepositoryType type = IpRepositoryPaths.RepositoryType.fromValue(r.getType());
						setToolTipText(path);
						
						if(!r.isValid()) {
							// invalid output repositories are grayed, other invalid ones shown in red
							if(type == IpRepositoryPaths.RepositoryType.OUTPUTREPO)
								setForeground(Color.GRAY);
							else {
								setForeground(Color.RED);
								setToolTipText(r.getInvalidReason());
							}
						}
						
						String typeName = type.getDisplayName();
						
						setText(String.format("%s (%s)", path, typeName));
						ComponentUtils.addGrayParenStyle(this);
					}
				}
			});
			updateButtonStates();
		}
		
		/**
		 * With no selection (-1) or a stale out-of-range row, the IP pane is left as it is. A
		 * Repository item loads its IP; a String item, an added path not yet saved, clears the
		 * pane instead.
		 */
		protected void updateIpList() {
			int row = getSelectedIndex();
			
			if (row < 0 || row >= getListModel().size()) {
				return;
			}
			
			Object item = getListModel().getElementAt(row);
			
			if(item instanceof Repository) {
				ipList.setRepo((Repository) item);
				ipList.loadDetails();
			} else {
				ipList.clear();
			}
			
			ipList.refreshEmptyState();
		}
		
		@Override
		protected FilterableList createChooserList() {
			// The popup menu is enabled only while the list is in a displayed hierarchy, and it is
			// extended with the pane's own popup items. Auto-scroll is turned off.
			return new FilterableList(getListModel(), PAResource3.ProjectSettingsIPRepositoryPanel_REPOSITORY_CHOOSER) {
				@Override
				public void addNotify() {
					super.addNotify();
					setPopupEnabled(true);
				}
				@Override
				public void removeNotify() {
					setPopupEnabled(false);
					super.removeNotify();
				}
				@Override
				protected JPopupMenu createPopupMenu() {
					JPopupMenu popup = super.createPopupMenu();
					RepositoryListPane.this.customizePopupMenu(popup);
					return popup;
				}
				@Override
				public boolean isAutoScrollEnabled() {
					return false;
				}
				@Override
			    public String getToolTipText(MouseEvent evt) {
					// When the renderer's tooltip is empty or contains "@", the tooltip falls back
					// to the path of the repository under the mouse.
					String tip = super.getToolTipText(evt);
					if (!StringUtils2.hasText(tip) || tip.contains("@")) {
						if (evt != null) {
							int index = locationToIndex(evt.getPoint());
							if (index > -1) {
								Object value = getModel().getElementAt(index);
								if (value != null && value instanceof Repository) {
									tip = ((Repository) value).getPath();
								}
							}
						}
					}

					return tip;
				}
				@Override
				protected boolean isTooltipAllowed(JLabel label) {
					return true;
				}
			};
		}
		
		@Override
		@SuppressWarnings("deprecation")
		protected void onItemChosen() {
			if (project.getMainView().isVisible3()) return;
			// If no entries, add at first position. Else, add after selection
			int count = getListModel().size();
			int selected = getSelectedIndex();
			int index = count;
			if (count > 0 && selected >= 0 && selected < count) {
				index = selected+1;
			}
			
			String[] paths = FileDialogs.selectFolders(owner, getTitle(), null, null);
			if (paths != null) {
				int length = paths.length;
				for (int i=0; i<length; i++) {
					if (projectModel.getIpMgr().isIpCacheRepository(paths[i])) {
						String message = ("'" + paths[i] + "' path is a IP Cache repository and it can not be added.");
						HOptionPane.showMessage(project.getMainView().getWindow(), message, "IP Cache repository",
								JOptionPane.OK_OPTION);
						return;
					}
					// The check runs against the list as it grows, so a folder chosen twice in one
					// selection is caught as a duplicate too.
					for(int x=0; x<getListModel().size(); x++) {
						Object value = getListModel().getElementAt(x);
						// Items must be Repository or String; anything else fails the cast with
						// ClassCastException.
						String path = value instanceof Repository ? ((Repository)value).getPath() : ((String)value);
						
						if (path.equalsIgnoreCase(paths[i])) {
							File f = new File(path);
							HOptionPane.showMessage(this,
									"'" + (f.getPath().isEmpty() ? path : f.getPath()) + "' already specified.",
									"File or Directory Already Specified", JOptionPane.OK_OPTION);
							updateButtonStates();
							return;
						}
					}
										
					getListModel().add(index + i, paths[i]);
				}
				// Selects the first inserted folder, then saves and refreshes, passing the chosen
				// paths so AddRepositoryDialog reports what was found in them.
				getChooserList().setSelectedIndex(index);
				updateButtonStates();
				saveAndRefresh(false, false, false, paths);
			}
		}
		
		protected int selectedIndex() {
			return getSelectedIndex();
		}
		
		@Override
		protected String getAddActionName() { return "Add Repository"; }
		@Override
		protected Resource2 getAddDescription() { return PAResource3.ProjectSettingsIPRepositoryPanel_ADD_REPOSITORY; }
		
		/**
		 * Handles "Refresh All". Unsaved list edits are written first and then refreshed;
		 * otherwise only the refresh runs. Both paths force the catalog refresh.
		 */
		@Override
		protected void onCreate() {
			if (project.getMainView().isVisible3()) return;
			
			ArrayList<String> single = collectRepoPaths();
			ArrayList<String> original = IpRepositoryPaths.pathsOf(repositories);
			if (!StringUtils2.matchesPaths(original, single))
				saveAndRefresh(true, false, false, null);
			else
				refresh(true, false);
		}
		@Override
		protected String getCreateButtonText() { return "Refresh All"; }
		@Override
		protected Resource2 getCreateLabel() { return PAResource3.ProjectSettingsIPRepositoryPanel_REFRESH_ALL; }
		
		@Override
		protected void onItemsRemoved(ArrayList<Object> list) {
			ipList.clear();
		}
		
		@Override
		protected void removeSelectedElements() {
			if (project.getMainView().isVisible3()) return;
			super.removeSelectedElements();
			saveAndRefresh(false, false, false, null);
		}
		
		@Override
		public void clear() {
			super.clear();
			ipList.clear();
		}
		
		/**
		 * Any index outside the list, including -1, is ignored and leaves the current selection as
		 * it is.
		 */
		public void selectIndex(int index) {
			if (index > -1 && index < getListModel().getSize()) {
				getChooserList().setSelectedIndex(index);
			}
		}
		
		/**
		 * In a read-only project, Refresh All and Add are disabled whatever the base class
		 * decided.
		 */
		@Override
		protected void updateButtonStates() {
			super.updateButtonStates();
			if (projectModel.isReadOnlyProject()) {
				createButton.setEnabled(false);
				getAddButton().setEnabled(false);
			}
		}
	}
	
	private class IpListPane extends AbstractMultiChooser {
		
		/**
		 * The repository whose IP are listed, or null when none is. It is set only through
		 * setRepo, and DeleteIpTask reads it directly.
		 */
		private Repository selectedRepo;
	
		private IpListPane(Component owner, String titleResource, Resource2 labelResource) {
			super(owner, titleResource, labelResource, false, true);
			addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (changeListener != null)
						changeListener.run();
				}
			});
			setItemRenderer(new StyledListCellRenderer() {
				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			        Component cur = this;
			        
			        applyComponentOrientation(list.getComponentOrientation());
			        if (isSelected) {
			        	setBackground(list.getSelectionBackground());
			        	setForeground(list.getSelectionForeground());
			        } else {
			        	setBackground(list.getBackground());
			        	setForeground(list.getForeground());
			        }
			        setEnabled(list.isEnabled());
			        setIgnoreColorSettings(isSelected);		// set to true => apply color for selection
			        customizeStyledLabel(list, value, index, isSelected, cellHasFocus);
			        setFont(list.getFont());              
			        Border border = null;
			        if (cellHasFocus) {
			            if (isSelected) {
			                // Prefers the focused-and-selected border and falls back to the plain
			                // focus border when the look and feel defines none.
			                border = UIDefaultsLookup.getBorder("List.focusSelectedCellHighlightBorder");
			            }
			            if (border == null) {
			                border = UIDefaultsLookup.getBorder("List.focusCellHighlightBorder");
			            }
			        } else {
			            border = noFocusBorder;
			        }
					setBorder(border);

			        return cur;
				}
				@Override
				protected void customizeStyledLabel(JList list, Object value, int index, boolean selected, boolean focus) {
					// The renderer label is reused for every cell, so the previous cell's gray
					// style ranges are dropped first. The icon is likewise reset to null when the
					// IP has none.
					clearStyleRanges();
					if(value instanceof IpCore) {
						IpCore core = (IpCore) value;
						
						setText(String.format("%s (%s)", core.getDisplayName(), core.getVLNV().getKey()));
						setToolTipText(core.getTooltip());
						ComponentUtils.addGrayParenStyle(this);
						
						if (core.hasIcon()) {
							setIcon(new ImageIcon(core.getIconImage(), core.getDisplayName()));
						} else {
							setIcon(null);
						}
						
						// Compatibility is checked against a CoregenBlock built from the project
						// part for each rendered cell. A non-empty incompatibility text disables
						// the row and replaces its tooltip with the reason.
						CoregenBlock block = new CoregenBlock(projectModel.getPart());
						String reason = "";
						if (StringUtils2.hasText(reason = core.getIncompatibility(block))) {
							setEnabled(false);
							setToolTipText(reason);
						}
					} else if (value != null) {
						setText(value.toString());
						setToolTipText("");
					}
				}
			});
			updateButtonStates();
		}

		@Override
		protected JComponent createEmptyStateContent() {
			String repoText = null;
			
			if (selectedRepo == null && (repoList.getChooserList().getItems().isEmpty())) {
				repoText = "Press 'Add Repository' to add an IP Repository."; //resource
			} else if (selectedRepo == null) {
				repoText = "Select an IP Repository to view its contents"; //resource
			} else if (!selectedRepo.isValid()) {
				repoText = "Selected IP Repository location is invalid"; //resource
			} else {
				IpList ips = new IpList();
				selectedRepo.loadIps(ips);
				if (ips.size() == 0)
					return super.createEmptyStateContent();
			}
			
			if (repoText != null) {
				return OverlayPanel.createTextLabel(repoText);
			}
			
			return null;
		}
		
		@Override
		protected FilterableList createChooserList() {
			return new FilterableList(getListModel(), PAResource3.ProjectSettingsIPRepositoryPanel_IP_CHOOSER) {
				@Override
				public void addNotify() {
					super.addNotify();
					setPopupEnabled(true);
				}
				@Override
				public void removeNotify() {
					setPopupEnabled(false);
					super.removeNotify();
				}
				@Override
				protected JPopupMenu createPopupMenu() {
					JPopupMenu popup = super.createPopupMenu();
					IpListPane.this.customizePopupMenu(popup);
					return popup;
				}
				@Override
				public boolean isAutoScrollEnabled() {
					return false;
				}
				@Override
			    public String getToolTipText(MouseEvent evt) {
					String tip = super.getToolTipText(evt);
					// Falls back to the tooltip of the IP under the mouse when the renderer's
					// tooltip is empty or contains "@".
					if (!StringUtils2.hasText(tip) || tip.contains("@")) {
						if (evt != null) {
							int index = locationToIndex(evt.getPoint());
							if (index > -1) {
								Object value = getModel().getElementAt(index);
								if (value != null && value instanceof IpCore) {
									tip = ((IpCore) value).getTooltip();
								}
							}
						}
					}
					return tip;
				}
				@Override
				protected boolean isTooltipAllowed(JLabel label) {
					return true;
				}
			};
		}
		
		@Override
		protected void onItemChosen() {
			// Asks for one .xml or .zip package. AddIpTask starts only when a path was chosen, a
			// repository is selected and isVisible3() is false.
			String xmlPath = FileDialogs.selectFileByExtensions(this, 
					"Select IP to Add to Repository", 
					new String[]{ "xml", "zip" },
					"IP Packages", false);
			if (StringUtils2.hasText(xmlPath)
					&& selectedRepo != null
					&& !project.getMainView().isVisible3()) {
				AddIpTask task = new AddIpTask(selectedRepo.getPath(), xmlPath);
				new ProgressDialog(project.getMainView().getWindow(), task).start();
			}
		}
		@Override
		protected String getAddActionName() { return "Add IP"; }
		@Override
		protected Resource2 getAddDescription() { return PAResource3.ProjectSettingsIPRepositoryPanel_ADD_IP; }
		
		@Override
		protected void onCreate() {
			// Handles "Refresh Repository" for the selected repository; it does nothing with no
			// selection or when isVisible3() is true.
			if (selectedRepo != null && !project.getMainView().isVisible3()) {
				RefreshRepositoryTask refresh = new RefreshRepositoryTask(selectedRepo.getPath());
				new ProgressDialog(project.getMainView().getWindow(), refresh).start();
			}
		}
		@Override
		protected String getCreateButtonText() { return "Refresh Repository"; }
		@Override
		protected Resource2 getCreateLabel() { return PAResource3.ProjectSettingsIPRepositoryPanel_REFRESH_REPOSITORY; }
		
		@Override
		@SuppressWarnings("unchecked")
		protected void onItemsRemoved(ArrayList<Object> list) {
			// Nothing starts for a null or empty list or when isVisible3() is true. One item gives
			// a single-name DeleteIpTask and more give a name list; every item must be an IpCore,
			// or the cast fails.
			if (list != null && list.size() > 0 && !project.getMainView().isVisible3()) {
				if (list.size() == 1) {
					DeleteIpTask task = new DeleteIpTask(project.getMainView(), this, ((IpCore)list.get(0)).getVLNV().getKey());
					new ProgressDialog(project.getMainView().getWindow(), task).start();
				} else {
					ArrayList<String> names = new ArrayList<>(list.size());
					for (IpCore ip: ((ArrayList<IpCore>) (ArrayList<?>) list)) {
						names.add(ip.getVLNV().getKey());
					}
					DeleteIpTask task = new DeleteIpTask(project.getMainView(), this, names);
					new ProgressDialog(project.getMainView().getWindow(), task).start();
				}
			}
		}
		
		@Override
		protected void removeSelectedElements() {
			if (project.getMainView().isVisible3()) return;
			
			// Only an explicit Yes goes on to the base removal; No or closing the prompt leaves
			// the IP and files untouched.
			if (HOptionPane.showMessageOfType(IpRepositoryPanel.this.project,
					"Removing the IP will delete all its files from disk. To disable the IP instead," 
					+ " remove its repository path from the project.\n"
					+ "OK to continue with deletion?", "Remove IP", JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
				return;
			} else {
				super.removeSelectedElements();
			}
		}
		
		@Override
		public void clear() {
			// Also resets selectedRepo to null, which disables both buttons through setRepo.
			super.clear();
			setRepo(null);
			updateButtonStates();
		}
		
		/**
		 * No-op with no repository selected; otherwise the list is replaced with the repository's
		 * current IP.
		 */
		protected void loadDetails() {
			if (selectedRepo != null) {
				setItemsFromIterator(selectedRepo.ipIterator());
			}
		}
		
		protected void setRepo(Repository repo) {
			selectedRepo = repo;
			updateButtonStates();
		}
		
		@Override
		protected void updateButtonStates() {
			super.updateButtonStates();
			boolean selected = selectedRepo != null;
			boolean validRepo = selected && selectedRepo.isValid();
			createButton.setEnabled(!projectModel.isReadOnlyProject() && selected);
			getAddButton().setEnabled(!projectModel.isReadOnlyProject() && validRepo);
		}
	}
	
	/**
	 * Package-private so startRefresh can extend it with the AddRepositoryDialog step; selectedRow
	 * -1 means "take the selection when execute runs".
	 */
	class RefreshAllTask extends DesignDialogHandler {
		
		private final boolean forceRefresh;
		protected int selectedRow;
		private boolean reselectAfter;
		
		RefreshAllTask(boolean forceRefresh, int savedRow, boolean reselectAfter) {
			this.forceRefresh = forceRefresh;
			this.selectedRow = savedRow;
			this.reselectAfter = reselectAfter;
		}
		
		@Override
		public String getTaskName() {
			return "Refresh All IP Repositories"; //TODO - hard code
		}
	
		@Override
		public String getProgressText() {
			return "Refreshing IP repositories..."; //TODO - hard code
		}
	
		@Override
		public boolean isCancellable() {
			return false;
		}
	
		@Override
		public void execute() {
			// The row must be read before the list is cleared, since clearing drops the selection.
			// The catalog update then runs while output messages are collected.
			if (selectedRow == -1)
				selectedRow = repoList.selectedIndex();
			repoList.clear();
			beginCollecting(true);
			DesignActions.updateIpCatalog(projectModel, forceRefresh);
		}
	
		@Override
		public void onFinished(int status) {
			stopCollecting();
			
			showDialogFor(project.getMainView().getConsoleFrame());
			reloadRepositories(reselectAfter);
			repoList.selectIndex(selectedRow);
			ipList.refreshEmptyState();
		}
	
		@Override
		public boolean isBlocking() {
			return true;
		}
	
		@Override
		public boolean isClosable() {
			return false;
		}
		
	}
	
	private class RefreshRepositoryTask extends DesignDialogHandler {
		
		private final String repoPath;
		/**
		 * Captured in execute and restored in onFinished only when still within the list.
		 */
		private int savedRow;
		
		private RefreshRepositoryTask(String repoPath) {
			this.repoPath = repoPath;
		}
		
		@Override
		public String getTaskName() {
			return "Refresh IP Repository"; //TODO - hard code
		}
	
		@Override
		public String getProgressText() {
			return "Refreshing IP repository (" + repoPath + ")..."; //TODO - hard code
		}
	
		@Override
		public boolean isCancellable() {
			return false;
		}
	
		@Override
		public void execute() {
			ipList.clear();
			savedRow = repoList.getChooserList().getSelectedIndex();
			beginCollecting(true);
			DesignActions.refreshRepo(projectModel, repoPath);
		}
	
		@Override
		public void onFinished(int status) {
			stopCollecting();
			
			showDialogFor(project.getMainView().getConsoleFrame());
			if (savedRow >= 0 && savedRow < repoList.getChooserList().getModel().getSize())
				repoList.getChooserList().setSelectedIndex(savedRow);
			// Reloads the IP pane for whatever row is now selected; the pane was cleared in
			// execute.
			repoList.updateIpList();
		}
	
		@Override
		public boolean isClosable() {
			return false;
		}
		
	}
	
	/**
	 * Adds a package file to a repository and reloads the IP pane from the currently selected
	 * repository when done.
	 */
	private class AddIpTask extends MessageDialogBase {
	
		private final String ipPath;
		private final String repoPath;
		
		private AddIpTask(String repoPath, String ipPath) {
			super(project.getMainView());
			this.ipPath = ipPath;
			this.repoPath = repoPath;
		}
	
		@Override
		public String getTaskName() {
			return "Add IP"; //TODO - hard code
		}
	
		@Override
		public String getProgressText() {
			return "Adding IP (" + ipPath + ")..."; //TODO - hard code
		}
	
		@Override
		public boolean isCancellable() {
			return false;
		}
	
		@Override
		public void execute() {
			super.execute();
			DesignActions.addIpToRepo(projectModel, ipPath, repoPath);
		}
	
		@Override
		public void onFinished(int status) {
			super.onFinished(status);
			ipList.loadDetails();
		}
	
	}
	
	/**
	 * Deletes one or more IP from a repository. Each constructor sets ipName or ipNames and leaves
	 * the other null. The public constructor has no owner pane and takes an explicit repository
	 * path.
	 */
	public static class DeleteIpTask extends MessageDialogBase {
		
		private final String ipName;
		private final List<String> ipNames;
		private final Repository repo;
		private String repoPath;
		private final IpListPane ownerList;
		private ProjectDesignWindow projectHost;
		
		private DeleteIpTask(ProjectDesignWindow projectHost, IpListPane ownerList, String ipName) {
			super(projectHost);
			this.ipName = ipName;
			this.ipNames = null;
			this.projectHost = projectHost;
			this.ownerList = ownerList;
			
			// The repository is captured now because execute clears the owner pane, which sets its
			// selectedRepo to null.
			repo = ownerList.selectedRepo;
		}
		
		private DeleteIpTask(ProjectDesignWindow projectHost, IpListPane ownerList, List<String> ipNames) {
			super(projectHost);
			this.ipNames = ipNames;
			this.projectHost = projectHost;
			this.ownerList = ownerList;
			ipName = null;
			
			repo = ownerList.selectedRepo;
		}
		
		public DeleteIpTask(ProjectDesignWindow projectHost, String ipName, String repopath) {
			super(projectHost);
			this.ipName = ipName;
			this.projectHost = projectHost;
			ipNames = null;
			ownerList = null;
			repo = null;
			repoPath = repopath;
		}
		
		@Override
		public String getTaskName() {
			return "Delete IP"; //TODO -hard code
		}
		
		@Override
		public String getProgressText() {
			// Example: names [a, b] give "Deleting IP (a)..."; with neither name set, "selected
			// IP" is shown.
			return "Deleting IP (" + ((ipName != null) ? ipName : ((ipNames != null && !ipNames.isEmpty()) ? ipNames.get(0) : "selected IP") ) +")..."; //TODO -hard code
		}
		
		@Override
		public boolean isCancellable() {
			return false;
		}
		
		@Override
		public void execute() {
			if (ownerList != null)
				ownerList.clear();
			super.execute();
			// Uses the captured repository when there is one, otherwise the explicit path from the
			// public constructor.
			String path = (repo != null) ? repo.getPath() : repoPath;
			if (ipName != null) 
				DesignActions.deleteIpFromRepo(projectHost.getProject(), ipName, path);
			else if (ipNames != null)
				DesignActions.deleteMultipleIpsFromRepo(projectHost.getProject(), ipNames, path);
		}
		
		@Override
		public void onFinished(int status) {
			super.onFinished(status);
			// Puts the captured repository back on the pane that execute cleared and reloads its
			// IP; the public constructor has no pane, so nothing is reloaded.
			if (ownerList != null) {
				ownerList.setRepo(repo);
				ownerList.loadDetails();
			}
		}
			
	}
	
}
