/*
 * Provides an abstract repository tree panel plus static and instance factories for the repository
 * menu items: refresh all, refresh one, remove and add. In standalone mode the base class handles
 * the search field. Otherwise createSearchComponent builds a padded filter box, setSearchComponent
 * later moves it into the supplied component on the west side of contentPanel, and
 * getSearchComponent always returns contentPanel. Adding repositories validates the chosen
 * folders, writes the new path list to the project and runs a background refresh. It then opens a
 * dialog listing the cores, interfaces and instances of each added repository.
 */
package ui.views.repository;

import com.google.common.collect.Lists;
import com.jidesoft.grid.QuickFilterField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.bdcmd.DesignActions;
import ui.data.common.filter.StringList;
import ui.data.coregen.IpCore;
import ui.data.coregen.IpList;
import ui.data.coregen.IpRepositoryPaths;
import ui.data.coregen.InterfaceGroup;
import ui.data.coregen.Repository;
import ui.dlg.base.AddRepositoryDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.resource.Resource2;
import ui.menu.CommandMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.PaddingBorder;
import ui.views.ProjectDesignWindow;
import ui.views.designs.tasks.RefreshAllRepositoriesTask;
import ui.views.designs.tasks.RefreshRepositoryTask;
import ui.e.icon.Icons;

public abstract class RepositoryPanel extends ScrollableTreePanel {

	private JComponent filterBox;
	/**
	 * This container is returned as the search component; in embedded mode it holds the search
	 * component on its west edge.
	 */
	private JPanel contentPanel = new JPanel();
	private boolean standalone;
	
	public RepositoryPanel(ProjectDesignWindow host, boolean allowMultipleSelection, boolean standalone, Resource2 resources) {
		super(host, allowMultipleSelection, resources);
		contentPanel.setLayout(new BorderLayout());
		this.standalone = standalone;
	}
	
	@Override
	public void setSearchComponent(JComponent component) {
		if (standalone) {
			super.setSearchComponent(component);
			return;
		} else {
			// filterBox is only set by createSearchComponent, so this branch depends on that
			// having run first; when it is null nothing is moved.
			super.setSearchComponent(filterBox);
			if (filterBox == null) {
				return;
			}
			remove(filterBox);
			component.add(filterBox);
			filterBox.setVisible(true);
			contentPanel.add(component, BorderLayout.WEST);
		}
	}
	
	@Override
	public JComponent createSearchComponent() {
		if (standalone) {
			return super.createSearchComponent();
		}
		
		QuickFilterField filterField = getFilterField();
		filterField.setMaximumSize(filterField.getPreferredSize());
		Dimension d = filterField.getPreferredSize();
		// The width is a fixed 175 scaled by the display factor, while the height stays at the
		// field's preferred height.
		filterField.setPreferredSize(new Dimension(ComponentUtils
				.scaleFloat(175.0F), (int) d.getHeight()));

		String name = null;
		// The text field is named from the resource key, then from the panel name, then with a
		// fixed fallback; the first two get a search-field suffix.
		if (filterField.getTextField() != null) {
			if (getResource() != null) {
				name = getResource().getKey() + "_SEARCH_FIELD";
			} else if (StringUtils2.hasText(getName())){
				name = getName() + "_SEARCH_FIELD";
			} else {
				name = "Search Field";
			}
			filterField.getTextField().setName(name);
		}

		filterBox = Box.createHorizontalBox();
		filterBox.setBorder(new PaddingBorder(0, 3, 0, 0));
		filterBox.add(filterField);

		// The returned box is empty, and the filter box is kept aside until setSearchComponent
		// inserts it.
		Box parent = Box.createHorizontalBox();
		parent.setVisible(true);
		return parent;
	}
	
	@Override
	public JComponent getSearchComponent() {
		return contentPanel;
	}
	
	public static ResourceMenuItem createRefreshAllAction(final ProjectDesignWindow window) {
		String t = "Refresh All Repositories";
		AbstractAction action;

		action = new AbstractAction(t, Icons.REFRESH.getActionIcon()) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// No refresh starts while another background task is running on the window.
				if (window.hasBackgroundTask()) {
					return;
				}

				if (window.hasBackgroundTask()) {
					return;
				}
				RefreshAllRepositoriesTask task = new RefreshAllRepositoriesTask(
						window, true);
				new ProgressDialog(window.getWindow(), task).start();
			}
		};
		ResourceMenuItem m = new ResourceMenuItem(action,
				PaResource.CoreAndInterfacesBaseTreeTablePanel_REFRESH_ALL_REPOSITORIES);
		return m;
	}

	public static ResourceMenuItem createRefreshAction(
			final ProjectDesignWindow window, final Repository repository) {
		final String t = "Refresh Repository";
		AbstractAction action = new AbstractAction(t) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A null repository or a busy window makes the item do nothing; otherwise only
				// that repository's location is refreshed in a progress dialog.
				if (repository == null || window.hasBackgroundTask()) {
					return;
				}

				RefreshRepositoryTask task = new RefreshRepositoryTask(window,
						repository.getLocation());
				new ProgressDialog(window.getWindow(), task).start();
			}
		};

		ResourceMenuItem m = new ResourceMenuItem(action,
				PaResource.CoreAndInterfacesBaseTreeTablePanel_REFRESH_REPOSITORY);
		return m;
	}
	
	public static ResourceMenuItem createRemoveAction(
			final ProjectDesignWindow window) {
		// Reuses the generic delete menu item and only relabels its text and resource.
		ResourceMenuItem m = new CommandMenuBuilder(window).deleteItem();
		m.setText("Remove from project", 
				PaResource.CoreAndInterfacesBaseTreeTablePanel_REMOVE_FROM_PROJECT);
		return m;
	}

	public ResourceMenuItem createAddAction(final ProjectDesignWindow window) {
		final String t = "Add Repository";
		AbstractAction action = new AbstractAction(t + "...", Icons.ADD.getActionIcon()) {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (window.hasBackgroundTask()) {
					return;
				}

				Component parent = (Component) window.getWindow();
				String title = "Repositories";
				String[] fileNames = FileDialogs.selectFolders(parent, title,
						null, null);
				// A null result means the folder dialog returned no selection, and nothing
				// changes.
				if (fileNames != null) {

					int count = fileNames.length;

					ArrayList<String> paths = IpRepositoryPaths
							.getPaths(window
									.getProject().getRepositoryConfig());

					// Each selected folder is checked case-insensitively against the configured
					// paths and against folders already appended in this loop, so duplicates
					// within the selection are rejected too. For example, with "C:/ip" configured,
					// choosing "c:/IP" shows the error and returns. Any rejection aborts the whole
					// addition, so no selected folder is added.
					for (int i = 0; i < count; ++i) {
						for (String path : paths) {
							if (path.equalsIgnoreCase(fileNames[i])) {
								File file = new File(path);
								// The message uses the file's path form unless that is empty, in
								// which case it uses the raw configured path.
								String message = "'"
										+ (file.getPath().isEmpty() ? path
												: file.getPath())
										+ "' already specified.";
								String title1 = "File or Directory Already Specified";
								HOptionPane.showTranslated(window.getWindow(),
										message, title1, JOptionPane.ERROR_MESSAGE);
								return;
							}
						}

						if (projectWindow.getProject().getIpMgr()
								.isIpCacheRepository(fileNames[i])) {
							String mess = "'"
									+ fileNames[i]
									+ "' path is a IP Cache repository and it can not be added.";
							String title1 = "IP Cache repository";
							HOptionPane.showTranslated(window.getWindow(),
									mess, title1, JOptionPane.ERROR_MESSAGE);
							return;
						}

						// Accepted folders are appended here, so later selections are checked
						// against them.
						paths.add(fileNames[i]);
					}

					addRepositories(paths, window, fileNames);
				}
			}
		};
		ResourceMenuItem m = new ResourceMenuItem(action,
				PaResource.CoreAndInterfacesBaseTreeTablePanel_ADD_REPOSITORY);
		return m;
	}
	
	public static void addRepositories(ArrayList<String> paths,
			final ProjectDesignWindow window, final String[] fileNames) {
		if (window.hasBackgroundTask()) {
			return;
		}

		// The project is updated and refreshed only when the new list differs from the configured
		// one by sameElements.
		if (!StringUtils2.sameElements(paths,
				IpRepositoryPaths.getPaths(window.getProject()
						.getRepositoryConfig()))) {
			DesignActions.setIpRepoPaths(window.getProject(), new StringList(
					paths));

			RefreshAllRepositoriesTask task = new RefreshAllRepositoriesTask(
					window, false) {
				@Override
				public void onRefresh(int totalIPsCount) {
					super.onRefresh(totalIPsCount);

					ArrayList<AddRepositoryDialog.RepositoryEntry> repositories = new ArrayList<AddRepositoryDialog.RepositoryEntry>();
					for (int i = 0, l = fileNames.length; i < l; ++i) {
						Repository repository = window.getProject()
								.getRepositoryConfig()
								.getRepository(fileNames[i]);
						if (repository == null) {
							// Folders the configuration does not resolve are skipped and get no
							// dialog entry.
							continue;
						}
						IpList ips = new IpList();
						InterfaceGroup interfaceGroup = new InterfaceGroup();
						repository.loadIps(ips);
						repository.loadInterfaces(interfaceGroup);

						Iterator i0 = ips.iterator();

						// Each core's instances are loaded into their own list and flattened into
						// one list for the entry.
						ArrayList instances = new ArrayList();
						while (i0.hasNext()) {
							IpCore core = (IpCore) i0.next();
							IpList ipInstanceList = new IpList();
							core.loadInto(ipInstanceList);
							instances.addAll(Lists
									.newArrayList(ipInstanceList
											.iterator()));
						}

						AddRepositoryDialog.RepositoryEntry entry = new AddRepositoryDialog.RepositoryEntry(
								repository, ips, interfaceGroup, instances);
						repositories.add(entry);
					}

					new AddRepositoryDialog(window.getWindow(), repositories).showCentered();
				}
			};

			new ProgressDialog(window.getWindow(), task).start();
		}
	}
	
}
