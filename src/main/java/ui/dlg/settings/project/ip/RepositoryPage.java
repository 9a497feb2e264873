/*
 * Lets the user edit the project's list of IP repository paths and manage the IP cores inside a
 * chosen repository. Two chooser panels sit side by side: the left one lists the repositories from
 * the project's repository configuration, and selecting one fills the right one with that
 * repository's IP cores. Path edits reach the project through syncRepositories, which compares the
 * panel's paths with the project's, then either applies them and starts a refresh task or just
 * reloads the panel. Catalog refreshes and IP adds and deletes run as tasks inside progress
 * dialogs, and their onComplete callbacks reload the lists. savedRepoPaths holds the paths last
 * loaded from the project; hasUnsavedChanges and revertChanges compare the panel against it.
 */
package ui.dlg.settings.project.ip;

import ui.dlg.bitstreamsettings.IpSettingsPage;
import com.google.common.collect.Lists;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideSplitPane;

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
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoregenBlock;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpCore;
import ui.data.coregen.IpList;
import ui.data.coregen.IpRepositoryPaths;
import ui.data.coregen.InterfaceGroup;
import ui.data.coregen.Repositories;
import ui.data.coregen.Repository;
import ui.data.coregen.RepositoryList;
import ui.data.design.DesignDialogHandler;
import ui.dlg.base.AbstractMultiChooser;
import ui.dlg.base.AddRepositoryDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.EventBus;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.views.ProjectDesignWindow;
import ui.views.ipcommands.NewIpLocationHandler;
import ui.views.messages.MessageDialogBase;

public class RepositoryPage extends IpSettingsPage implements TclEventListener {
   /**
    * Page type name handed to the superclass constructor.
    */
   private static final String TYPE_REPOSITORY = "Repository";   
   
   
   /*
    * 2 lists, one on the left of all the specified repository paths (chooser)
    *     one of the right of all the IPs found in the selected repository path (chooser)
    */
   private RepositoryListPanel repoList;
   /**
    * Both panels are created in buildPanel, so they are null until initContent has run; several
    * methods check them for null for that reason.
    */
   private IpListPanel ipList;
   
   /**
    * List of path from the startup time (used to determine if there are changes)
    */
   private ArrayList<String> savedRepoPaths = new ArrayList<>();
   
   /**
    * Repository configuration of the project.
    */
   protected final Repositories repoManager;

   /**
    * If the catalog is not loaded yet, loading is deferred with invokeLater so it runs on the
    * event thread after construction. When a task is already running, the catalog is loaded
    * directly with the current status. Otherwise a progress dialog runs an OpenIpCatalogTask.
    * Either way, the page then reloads with refreshFromProject(true), which also resets the
    * saved-path baseline.
    */
   public RepositoryPage(SettingsDialog owner, ProjectManager targetProject) {
      super(owner, targetProject, TYPE_REPOSITORY);
      repoManager = project.getRepositoryConfig();

      if (!repoManager.isCatalogLoaded()) {
         SwingUtilities.invokeLater(() -> {
            if (AppEnvironment.isTaskRunning()) {
               IpCatalogActions.loadCatalog(project, TclCommandManager.getCurrentStatus(), true);
               refreshFromProject(true);
            } else {
               NewIpLocationHandler.OpenIpCatalogTask progressHandler = new NewIpLocationHandler.OpenIpCatalogTask(host.getDesignWindow()) {
                  @Override
                  public void onComplete(int finalStatus) {
                     RepositoryPage.this.refreshFromProject(true);
                  }
               };
               ProgressDialog progressDlg = new ProgressDialog(host.getDesignWindow().getWindow(), progressHandler, true, false);
               progressDlg.start();
            }
         });
      }
      
   }

   /**
    * Registers for CREATE_IP_CATALOG events from the project's IP manager; handleTclEvent reacts
    * to them, and cleanup removes the registration.
    */
   @Override protected void initContent() {
      bodyPanel = buildPanel();

      EventBus.getInstance().addListener(EventType.CREATE_IP_CATALOG, project.getIpMgr(), this);
   }
   
   @Override
   protected String getDescription() {
      return "Add directories to the list of repositories. You may then add additional IP to a selected repository. If an IP is disabled then a tool-tip will alert you to the reason.";
   }
   
   /**
    * Creates and lays out the user-interface
    */
   private TextPanel buildPanel() {
      FormPanel form = new FormPanel();
      
      // repoList is built before ipList because the IP panel's empty-state content reads
      // repoList's items.
      repoList = new RepositoryListPanel(this, "IP Repositories", Strings2.SettingsProjectIPRepositoryPage_IP_REPOSITORIES);
      ipList = new IpListPanel(this, "IP in Selected Repository", Strings2.SettingsProjectIPRepositoryPage_IP_IN_SELECTED_REPOSITORY);
      
      ipList.refreshEmptyState();
      
      JideSplitPane splitter = new ProportionalSplitPane(0);
      // The left pane holds the repositories and the right pane holds the IPs of the selected one.
      splitter.addPane(repoList);
      splitter.addPane(ipList);
      
      
      form.addComponent(0, 0, splitter, true);
      
      // Fills the repository list and records the saved-path baseline; refreshFromProject returns
      // early if repoList is not yet assigned, so this must come after the panels exist.
      refreshFromProject(true);

      return form;
   }

   
   
   
   
   /**
    * Items in the repository list are either Repository objects loaded from the project or plain
    * String paths the user has just added and not yet applied. Both are turned into paths in list
    * order, and items of any other type are skipped.
    */
   private ArrayList<String> collectRepoPaths() {
      ArrayList<String> targetList = new ArrayList<>();
      
      for (Object repObj : repoList.getItems()) {
         if (repObj instanceof Repository) {
            Repository repository = (Repository)repObj;
            targetList.add(repository.getPath());
         } else if (repObj instanceof String) {
            targetList.add((String) repObj);
         }
      }
      return targetList;
   }

   /**
    * Starts a full repository refresh in a progress dialog. Returns {@code false} if the design
    * window is busy.
    */
   private boolean startRefresh(boolean updateRepoList, boolean updateIpList, int i, String[] addedRepoArr) {
      // Returns false without starting anything while the design window is busy.
      if (host.getDesignWindow().isBusy()) return false;
      
      // Argument order differs from this method's parameters: updateRepoList becomes forceReload,
      // i becomes savedIndex and updateIpList becomes keepSelection. For example,
      // startRefresh(true, false, -1, null) builds RefreshAllTask(true, -1, false).
      RefreshAllTask dlgHandler= new RefreshAllTask(updateRepoList, i, updateIpList) {
         @Override
         public void onComplete(int finalStatus) {
            super.onComplete(finalStatus);
            
            // After the refresh, each newly added path is looked up in the repository
            // configuration, and paths that do not resolve are skipped. For each resolved
            // repository, its IPs, its interface groups and the children of every IP are collected
            // into an entry shown by AddRepositoryDialog.
            if (addedRepoArr != null && addedRepoArr.length > 0) {
               ArrayList<AddRepositoryDialog.RepositoryEntry> list = new ArrayList<>();
               for (int j = 0; j < addedRepoArr.length; j++) {
                  String repoPath = addedRepoArr[j];
                  Repository repo = project.getRepositoryConfig().findRepository(repoPath);
                  if (repo != null) {
                     IpList ipList = new IpList();
                     InterfaceGroup groups = new InterfaceGroup();
                     
                     repo.collectIps(ipList);
                     repo.collectInterfaceGroups(groups);
                     Iterator<IpCore> ipIter = ipList.iterator(); 
                     ArrayList<IpCore> allList = new ArrayList<>();
                     while (ipIter.hasNext()) {
                        IpCore ipCore = ipIter.next();
                        IpList netList = new IpList();
                        ipCore.collectChildren(netList);
                        // Copies the children collected for one IP into the combined list.
                        allList.addAll(Lists.newArrayList(netList.iterator()));
                     }
                     list.add(new AddRepositoryDialog.RepositoryEntry(repo, ipList, groups, allList));
                  }
               }
               AddRepositoryDialog dialog = new AddRepositoryDialog(RepositoryPage.this, list);
               dialog.showCentered();
            }
         }
      };
      ProgressDialog dlg = new ProgressDialog(host.getDesignWindow().getWindow(), dlgHandler, true, false);
      dlg.start();
      return true;
   }

   /**
    * A saved index of -1 makes the task capture the current selection when it runs, and no
    * added-repository summary is shown.
    */
   public boolean refresh(boolean updateRepoList, boolean updateIpList) {
      return startRefresh(updateRepoList, updateIpList, -1, null);
   }

   
   
   /**
    * @return {@code true}  if the repository manager is ready
    */
   public boolean isRepositoryReady() {
      if(repoManager == null) return false;
      return repoManager.isReady(true);
   }

   
   
   /**
    * If the panel's paths differ from the project's, the project is updated, and a full refresh
    * runs unless postponeRefresh is set. If they match, the page only reloads from the project,
    * which also resets the saved-path baseline.
    */
   public void syncRepositories(boolean updateRepoList, boolean updateIps, boolean postponeRefresh, String[] addedRepoArr) {
      // matchesList compares the project's current paths with the panel's paths. On a mismatch the
      // panel's list is written to the project, and the current selection index is passed so the
      // refresh can restore it.
      ArrayList<String> list = collectRepoPaths();
      StringList presentRepos = new StringList(IpRepositoryPaths.getPaths(repoManager));
      if (!StringUtils2.matchesList(presentRepos, list)) {
         // YES: Update the repository list
         DesignActions.setIpRepoPaths(project, new StringList(list));
         if (!postponeRefresh) {
            startRefresh(updateRepoList, updateIps, repoList.currentIndex(), addedRepoArr);
         }
      } else {
         refreshFromProject(true);
      }
   }

   /**
    * @return {@code true} if the list of path included in the repository page has changed
    */
   public boolean hasUnsavedChanges() {
      // Example: with a baseline of [a, b] and a panel holding [a, b, c], the lists differ and the
      // result is true.
      ArrayList<String> currentPaths = collectRepoPaths();
      
      boolean retval = StringUtils2.equalLists(currentPaths, savedRepoPaths) ? false : true;
      return retval;
   }

   @Override
   protected boolean isActive() {
      // Pushes any pending path edits into the project with the refresh postponed, so that at most
      // one refresh runs at the end of this method.
      syncRepositories(false, true, true, null);
      
      // A refresh is wanted whenever the repository manager reports ready, even if the cache
      // setting is unchanged.
      boolean needRefresh = isRepositoryReady();
      
      // Apply the cache setting if it has changed
      String currentScope = (String)cacheScopeCombo.getSelectedItem();
      String path = cacheLocationField.getText();

      // The cache setting counts as changed when the scope differs from the current one, or when
      // the location field is enabled and its text differs from the project's global cache path.
      if (!currentScope.equals(currentCacheScope()) 
            || (cacheLocationField.isEnabled() && !path.equals(DesignActions.ipCacheGlobalRepo(project)))) {
         // "Remote" with an enabled location field switches to the global cache at that path,
         // "Local" switches to the project cache, and any other choice disables the cache.
         if (currentScope.equals("Remote") && cacheLocationField.isEnabled()) {
            DesignActions.ipCacheUseGlobal(project, path);      
         } else if (currentScope.equals("Local")) {
            DesignActions.ipCacheUseProject(project);
         } else {
            DesignActions.ipCacheDisable(project);
         }
         needRefresh = true;
      } 
      
      if (needRefresh) {
         // Runs without a forced reload and with keepSelection set, so the completed task also
         // resets the saved-path baseline.
         refresh(false, true);
      }
      
      // Always returns true.
      return true;
   }

   @Override public void revertChanges() {
      // Restore the saved repository paths if they were changed
      if (!StringUtils2.equalLists(collectRepoPaths(), savedRepoPaths) && !AppEnvironment.isTaskRunning()) {
         DesignActions.setIpRepoPaths(project, new StringList(savedRepoPaths));
         refresh(false, true);
      }
   }

   @Override
   /**
    * Communicate changes from {@code project} to the dialog
    */
   public void refreshFromProject(boolean updateSavedPaths) {
      // Called from the constructor's deferred load and from tasks, which may run before or after
      // buildPanel; it does nothing until the repository panel exists.
      if (repoList == null) return;
      
      // The selected index is taken before the list contents are replaced, so the same row can be
      // reselected afterwards.
      int repoIndex = repoList.currentIndex();
      
      RepositoryList repositories =  new RepositoryList();
      repoManager.getRepositories(repositories);
      
      // With false, as after a catalog event, the baseline is kept, so path edits not yet applied
      // still count as unsaved changes.
      if (updateSavedPaths) {
         // When reloading IP repositories ,always update the list of save paths
         savedRepoPaths = new ArrayList<>(repositories.size());
         for(Repository repository : repositories) {
            savedRepoPaths.add(repository.getPath()); 
         }
      } 
      repoList.setItems(repositories);
      if (ipList != null) {
         // The IP list belongs to the previous selection, so it is emptied. Reselecting below
         // fires the selection listener, which fills it again.
         ipList.clear();
      }
      // Out-of-range indexes are ignored. For example, a saved index of 2 with only 2 repositories
      // leaves nothing selected, and only a saved index of -1 falls back to the first row.
      repoList.selectIndex(repoIndex);
      if (repoIndex == -1 && repositories.size() > 0) {
         repoList.getChooserList().setSelectedIndex(0);
      }
      
   }

   @Override
   public void handleTclEvent(TclEvent event) {

      // Before catalog creation the IP list is emptied so cores that are about to be replaced are
      // not shown. After it, the page reloads without resetting the saved-path baseline.
      switch ((EventType) event.getType()) {
      case CREATE_IP_CATALOG:
         if (event.isNotPostEvent()) {
            if (ipList != null) {
               ipList.clear();
            }
         } else if (event.isPostEvent()) {
            refreshFromProject(false);
         }   
         break;
      default:
         break;
      }
   }

   @Override
   public void cleanup() {
      EventBus.getInstance().removeListener(this);
      super.cleanup();
   }

   /**
    * Left-hand chooser of repository paths. It inserts chosen folders as String items, removes
    * items, and pushes each change to the project through syncRepositories.
    */
   private class RepositoryListPanel extends AbstractMultiChooser {
      private RepositoryListPanel(Component parent, String title, Resource2 description) {
         super(parent, title, description, true, true);
         addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
               RepositoryPage.this.onOk();
            }
         });
         getChooserList().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
               // Intermediate selection events while the selection is adjusting are ignored, so
               // the IP list is filled once per final selection.
               if(e.getValueIsAdjusting()) {
                  return;
               }
               onSelectionChanged();
            }
         });
         
         
          // Each row reads "path (type display name)". Invalid output repositories are drawn in
          // gray, while other invalid repositories are drawn in red with their error message as
          // the tooltip.
          setItemRenderer(new StyledListCellRenderer() {
            @Override
            protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
               super.customizeStyledLabel(list, value, index, isSelected, cellHasFocus);

               if (value instanceof Repository) {
                  Repository repository = (Repository)value;
                  String tooltip = repository.getPath();
                  String display = repository.getPath();
                  IpRepositoryPaths.RepositoryType repositoryType = IpRepositoryPaths.RepositoryType.fromValue(repository.getTypeName());
                  setToolTipText(tooltip);
                  if (!repository.isValid()) {
                     if (repositoryType == IpRepositoryPaths.RepositoryType.OUTPUTREPO) {
                        setForeground(Color.GRAY);
                     } else {
                        setForeground(Color.RED);
                        setToolTipText(repository.getErrorMessage());
                     }
                  }
                  String name = repositoryType.getDisplayName();
                  display = String.format("%s (%s)", display, name);
                  setText(display);
                  ComponentUtils.addGrayParenStyle(this);
               }
            }
         });

         updateButtonStates();
      }
      
      /**
       * Acts only for an index inside the model. A Repository row shows its IPs. A String row is a
       * path added but not yet applied, which has no IPs to list, so the IP list is emptied.
       */
      protected void onSelectionChanged() {
         int numElements = getListModel().size();
         int selectedIndex = getSelectedIndex();
         boolean validSelectedIndex = (numElements > 0 && selectedIndex >= 0 && selectedIndex < numElements);
         if (validSelectedIndex && ipList != null) {
            Object value = getListModel().getElementAt(selectedIndex);
            if (value instanceof Repository) {
               ipList.setSelectedRepo((Repository)value);
               ipList.refreshSelectedIp();
            } else {
               ipList.clear();
            }
            ipList.refreshEmptyState();
         }
         
      }
      


      
      @Override protected FilterableList createChooserList() {
         String title = "Repository Chooser";
         

         // The popup is enabled only while the list is displayed, through addNotify and
         // removeNotify.
         return new FilterableList(getListModel(), Strings2.SettingsProjectIPRepositoryPage_REPOSITORY_CHOOSER) {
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
               RepositoryListPanel.this.customizePopupMenu(popup);
               return popup;
            }

            
            @Override public String getToolTipText(MouseEvent event) {
               String tooltip = super.getToolTipText(event);
               // Use the repository path when the tooltip is empty or contains '@'
               if(!StringUtils2.isNotEmpty(tooltip) || tooltip.contains("@")) {
                  if(event != null) {
                     int idx = locationToIndex(event.getPoint());
                     if (idx > -1) {
                        Object value = getModel().getElementAt(idx);
                        
                        if(null != value && value instanceof Repository) {
                           Repository file = (Repository)value;
                           tooltip = file.getPath();
                        }
                     }
                  }
               }
               
               return tooltip;
            }

            @Override protected boolean isTooltipAllowed(JLabel label) {
               return true;
            }

            @Override
            public boolean isAutoScrollEnabled() {
               return false;
            }
         };
      }
      
      @Override
      protected void onItemChosen() {
         // The busy check runs both before and after the folder dialog, because a task may start
         // while the dialog is open.
         if(AppEnvironment.warnIfBusy(owner)) return;
         
         int numElements = getListModel().size();
         int selectedIndex = getSelectedIndex();
         boolean validSelectedIndex = (numElements > 0 && selectedIndex >= 0 && selectedIndex < numElements);
         // New paths go right after the selected row, or at the end if nothing is selected.
         // Example: with 3 items and row 0 selected, the chosen folders are inserted at 1, 2 and
         // so on; with no selection they start at 3.
         int appendIndex = validSelectedIndex ? selectedIndex + 1 : numElements;

         String[] dirs = FileDialogs.selectFolders(owner, getTitle(), (String) null, (String[]) null);
         if(AppEnvironment.warnIfBusy(owner)) return;

         if (dirs != null) {
            for (int i=0, numDirs = dirs.length; i<numDirs; ++i) {
               // Returns as soon as a cache repository is found, before any syncing.
               if (project.getIpMgr().isIpCacheRepository(dirs[i])) {
                  String title = "IP Cache repository";
                  String msg = "'" + dirs[i] + "' path is a IP Cache " +
                         "repository and it can not be added.";
                  HOptionPane.showTranslated(createHost().getDesignWindow().getWindow(), msg, title, 0);
                  return;
               }
               // The comparison is case-insensitive and runs against the current model, so folders
               // inserted earlier in this loop are also caught as duplicates.
               for (int j=0, numElem = getListModel().size(); j<numElem ; ++j) {
                  Object value = getListModel().getElementAt(j);
                  String path;
                  if (value instanceof Repository) {
                     path = ((Repository)value).getPath();
                  } else {
                     path = (String)value;
                  }
                  if (path.equalsIgnoreCase(dirs[i])) {
                     // Shows the path as normalized by File, falling back to the raw text when
                     // that result is empty.
                     File file = new File(path);
                     String title = "File or Directory Already Specified"; 
                     String path1 = file.getPath();
                     if (path1.isEmpty()) {
                        path1 = path; 
                     }
                     String msg = "'" + path1 + "' already specified.";
                     HOptionPane.showTranslated(this, msg, title, 0);
                     updateButtonStates();
                     return;
                  }
                  
               }
               // Adding i keeps the chosen folders in the order the dialog returned them.
               getListModel().add(appendIndex + i, dirs[i]);
            }
            getChooserList().setSelectedIndex(appendIndex);
            
            updateButtonStates();
            // Applies the new paths and starts a refresh, passing the chosen folders so the
            // added-repository summary is shown after the refresh completes.
            syncRepositories(false, false, false, dirs);
         }
      }

      protected int currentIndex() {
         
         return getSelectedIndex();
      }

      @Override
      protected String getAddActionName() {
         return "Add Repository";
      }

      @Override
      protected Resource2 getAddDescription() {
         String addActionName = "Add Repository";
         return Strings2.SettingsProjectIPRepositoryPage_ADD_REPOSITORY;
      }
      
      /**
       * Handles "Refresh All". If the panel's paths differ from the project's, syncRepositories
       * applies them and refreshes with a forced reload; otherwise only the forced-reload refresh
       * runs.
       */
      @Override protected void onCreate() {
         // Design window is busy
         if(createHost().getDesignWindow().isBusy()) {
            return;
         }
         ArrayList<String> list = collectRepoPaths();
         StringList presentRepos = new StringList(IpRepositoryPaths.getPaths(repoManager));
         if (!StringUtils2.matchesList(presentRepos, list)) {
            syncRepositories(true, false, false, null);
         } else {
            refresh(true, false);
         }
         
      }

      
      @Override
      protected String getCreateButtonText() {
         return "Refresh All";
      }
      
      @Override
      protected Resource2 getCreateLabel() {
         String createDescription = "Refresh All";
         return Strings2.SettingsProjectIPRepositoryPage_REFRESH_ALL;
      }

      /**
       * The IPs on display may belong to a removed repository, so the IP list is emptied.
       */
      @Override protected void onItemsRemoved(ArrayList<Object> removedItems) {
         if (ipList != null) {
            ipList.clear();
         }
      }
      
      @Override
      protected void removeSelectedElements() {
         if(AppEnvironment.warnIfBusy(owner)) return;
         
         super.removeSelectedElements();
         syncRepositories(false, false, false, null);
      }

      
      
      @Override
      public void clear() {
         super.clear();
         if (ipList != null) {
            ipList.clear();
         }
      }

      
      /**
       * Indexes outside the model are ignored, so no selection event fires for them.
       */
      public void selectIndex(int i) {
         if (i > -1 && i < getListModel().getSize()) {
            getChooserList().setSelectedIndex(i);
         }
      }

      @Override 
      protected void updateButtonStates() {
         super.updateButtonStates();
            
         if (project.isReadOnlyProject()) {
            createButton.setEnabled(false);
            getAddButton().setEnabled(false);
         }
      }
      
      
      
   }

   /**
    * Right-hand chooser of the IP cores in selectedRepo. Adding, refreshing and deleting each run
    * as tasks in a progress dialog, and the list is refilled from the repository when they
    * complete.
    */
   private class IpListPanel extends AbstractMultiChooser {

      /**
       * Repository whose IPs are shown
       */
      private Repository selectedRepo;
      
      private IpListPanel(Component parent, String title, Resource2 description) {
         super(parent, title, description, false, true);
         addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
               RepositoryPage.this.onOk();
            }
         });
         
         setItemRenderer(new StyledListCellRenderer() {

            // Sets up the cell itself rather than through the superclass. The enabled state is
            // copied from the list before customizeStyledLabel runs, so an invalid IP disabled
            // there stays disabled. The focus border prefers the selected-focus border and falls
            // back to the plain focus border when that is missing.
            @Override
            public Component getListCellRendererComponent(JList list,
                  Object value, int index, boolean isSelected,
                  boolean cellHasFocus) {

               applyComponentOrientation(list.getComponentOrientation());

               if (isSelected) {
                  setBackground(list.getSelectionBackground());
                  setForeground(list.getSelectionForeground());
               } else {
                  setBackground(list.getBackground());
                  setForeground(list.getForeground());
               }
               setEnabled(list.isEnabled());
               setIgnoreColorSettings(isSelected);
               customizeStyledLabel(list, value, index, isSelected, cellHasFocus);
               setFont(list.getFont());
               Border border = null;
               if (cellHasFocus) {
                  if (isSelected) {
                     border = UIDefaultsLookup.getBorder("List.focusSelectedCellHighlightBorder");
                  }
                  if (border == null) {
                     border = UIDefaultsLookup.getBorder("List.focusCellHighlightBorder");
                  }
               } else {
                  border = noFocusBorder;  
               }
               setBorder(border);

               return this;
            }
            
            @Override
            protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
               // The renderer is reused for every row, so style ranges from the previous row are
               // cleared first.
               clearStyleRanges();
               if (value instanceof IpCore) {
                  
                  // Text is "display name (VLNV key)", with the parenthesized part styled gray by
                  // addGrayParenStyle.
                  setText(String.format("%s (%s)", ((IpCore)value).getDisplayName(), ((IpCore)value).getVLNV().getKey()));
                  setToolTipText(((IpCore)value).getTooltip());
                  
                  ComponentUtils.addGrayParenStyle(this);
                  if (((IpCore)value).hasIcon()) {
                     setIcon(new ImageIcon(((IpCore) value).getIconImage(), ((IpCore) value).getDisplayName()));
                  } else {
                     setIcon(null);
                  }
                  // Validity is checked against the project's part. A non-empty reason disables
                  // the row and becomes its tooltip.
                  CoregenBlock coregenBlock  = new CoregenBlock(project.getPart());
                  String invalidReason = ((IpCore)value).getInvalidReason(coregenBlock);
                  if (StringUtils2.isNotEmpty(invalidReason)) {
                     setEnabled(false);
                     setToolTipText(invalidReason);
                  }
                  
               } else if (value != null) {
                  setText(value.toString());
                  setToolTipText("");
               }
            }
         });

         updateButtonStates();
      }
      
      /**
       * Four cases: no repositories at all, no repository selected, an invalid selected
       * repository, or a valid one. A valid repository with no IPs gets the superclass's empty
       * content. A valid repository with IPs leaves the message null, so null is returned.
       */
      @Override protected JComponent createEmptyStateContent() {
         // This depends on the current selected repo
         String s = null;
         String noRepoStr = "Press 'Add Repository' to add an IP Repository.";
         String noRepoSelected = "Select an IP Repository to view its contents";
         String badRepo = "Selected IP Repository location is invalid";
         
         if (selectedRepo == null && repoList.getChooserList().getItems().isEmpty()) {
            s = noRepoStr;
         } else if (selectedRepo == null){ 
            s = noRepoSelected;
         } else if (!selectedRepo.isValid()) {
            s = badRepo;
         } else {
            IpList ipList = new IpList();
            selectedRepo.collectIps(ipList);
            if (ipList.size() == 0) {
               return super.createEmptyStateContent();
            } 
         }
         JComponent content = null; 
         if (s != null) {
            content = OverlayPanel.createTextLabel(s);
         }
         return content;
         
      }

      @Override
      protected FilterableList createChooserList() {
         String title = "IP Chooser";
         

         return new FilterableList(getListModel(), Strings2.SettingsProjectIPRepositoryPage_IP_CHOOSER) {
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
               IpListPanel.this.customizePopupMenu(popup);
               return popup;
            }

            
            @Override public String getToolTipText(MouseEvent event) {
               String tooltip = super.getToolTipText(event);
               // Use the IP's own tooltip when the tooltip is empty or contains '@'
               if(!StringUtils2.isNotEmpty(tooltip) || tooltip.contains("@")) {
                  if(event != null) {
                     int idx = locationToIndex(event.getPoint());
                     if (idx > -1) {
                        Object value = getModel().getElementAt(idx);
                        
                        if(null != value && value instanceof IpCore) {
                           IpCore file = (IpCore)value;
                           tooltip = file.getTooltip();
                        }
                     }
                  }
               }
               
               return tooltip;
            }

            @Override protected boolean isTooltipAllowed(JLabel label) {
               return true;
            }

            @Override
            public boolean isAutoScrollEnabled() {
               return false;
            }
         };
      }
      
      @Override
      protected void onItemChosen() {

         // Only xml and zip packages can be chosen. Nothing happens unless a repository is
         // selected and the design window is idle.
         String ipPackage = FileDialogs.selectFileByExtensions(this,
               "Select IP to Add to Repository", new String[] { "xml", "zip" }, "IP Packages",
                   false);
         
         if (StringUtils2.isNotEmpty(ipPackage)) {
            if (selectedRepo != null) {
               // Design window is busy
               if(createHost().getDesignWindow().isBusy()) {
                  return;
               }
               
               AddIpTask task = new AddIpTask(selectedRepo.getPath(),  ipPackage);
               ProgressDialog progressBar = new ProgressDialog(createHost().getDesignWindow().getWindow(),
                     task, true, false);
               progressBar.start();
            }
         }
      }

      @Override
      protected String getAddActionName() {
         return "Add IP";
      }

      @Override
      protected Resource2 getAddDescription() {
         String addActionName = "Add IP";
         return Strings2.SettingsProjectIPRepositoryPage_ADD_IP;
      }

      @Override
      protected void onCreate() {
         if (selectedRepo != null) {
            // Design window is busy
            if(createHost().getDesignWindow().isBusy()) {
               return;
            }
            RefreshRepositoryTask task = new RefreshRepositoryTask(selectedRepo.getPath());
            ProgressDialog progressBar = new ProgressDialog(createHost().getDesignWindow().getWindow(),
                  task, true, false);
            progressBar.start();
         }
         
      }

      @Override
      protected String getCreateButtonText() {
         return "Refresh Repository";
      }
      
      @Override
      protected Resource2 getCreateLabel() {
         String createDescription = "Refresh Repository";
         return Strings2.SettingsProjectIPRepositoryPage_REFRESH_REPOSITORY;
      }

      @Override
      protected void onItemsRemoved(ArrayList<Object> removedItems) {
         if(removedItems != null && removedItems.size() > 0) {
            // Design window is busy
            if(createHost().getDesignWindow().isBusy()) {
               return;
            }
            
            if(removedItems.size() == 1) {
               DeleteIpTask task = new DeleteIpTask(createHost().getDesignWindow(), this, ((IpCore)removedItems.get(0)).getVLNV().getKey());
               ProgressDialog progressBar = new ProgressDialog(createHost().getDesignWindow().getWindow(),
                     task, true, false);
               progressBar.start();
            }
            else {
               ArrayList<String> list = new ArrayList<>(removedItems.size());
               for (Object value : removedItems) {
                  IpCore ip = (IpCore)value;
                  list.add(ip.getVLNV().getKey());   
               }

               
               DeleteIpTask task = new DeleteIpTask(createHost().getDesignWindow(), this, list);
               ProgressDialog progressBar = new ProgressDialog(createHost().getDesignWindow().getWindow(),
                     task, true, false);
               progressBar.start();
            }   
         }
         
      }

      @Override
      protected void removeSelectedElements() {
         // Design window is busy
         if(createHost().getDesignWindow().isBusy()) {
            return;
         }
         
         String message = "Removing the IP will delete all its files from disk. To disable the IP instead, remove its repository path from the project.\n"
               + "OK to continue with deletion?";
         String title = "Remove IP";
         int yesNo = HOptionPane.showMessageOfType(owner, message, title, 0, 3);
         if(yesNo != 0) {
            return;
         }
         
         super.removeSelectedElements();
      }
      
      
      
      @Override
      public void clear() {
         super.clear();
         setSelectedRepo(null);
         updateButtonStates();
      }

      /**
       * Shows the IPs of the selected repository
       */
      protected void refreshSelectedIp() {
         // Does nothing when no repository is selected.
         if (selectedRepo != null) {
            setItemsFromIterator(selectedRepo.getIpIterator());
         }
      }

      /**
       * @param selectedRepository
       */
      protected void setSelectedRepo(
            Repository selectedRepository) {
         selectedRepo = selectedRepository;
         updateButtonStates();
      }
      
      @Override 
      protected void updateButtonStates() {
         super.updateButtonStates();
         
         // Edit and delete IP are blocked for read only projects
         boolean isRepoSelected = selectedRepo != null;
         boolean isRepoSelectedAndValid = isRepoSelected && selectedRepo.isValid();
            
         createButton.setEnabled(!project.isReadOnlyProject() && isRepoSelected);
         getAddButton().setEnabled(!project.isReadOnlyProject() && isRepoSelectedAndValid);
      }
   }

   /**
    * Deletes one IP or a list of IPs, given by VLNV key, from a repository. The private
    * constructors tie the task to the IP panel; the public one takes a repository path and updates
    * no panel. Exactly one of ipName and ipNames is non-null.
    */
   public static class DeleteIpTask extends MessageDialogBase {
      
      private final String ipName;
      private final List<String> ipNames;
      private final Repository selectedRepo;
      private String repoPath;
      private final IpListPanel ipList;
      private ProjectDesignWindow frame;

      private DeleteIpTask(ProjectDesignWindow frame, IpListPanel container, String ip) {
         super(frame);
         ipName = ip;
         ipNames = null;
         this.frame = frame;
         ipList = container;
         // The repository is captured here because runTask clears the panel, which sets its
         // selected repository to null.
         selectedRepo = ipList.selectedRepo;
      }
      
      private DeleteIpTask(ProjectDesignWindow frame, IpListPanel container, List<String> ips) {
         super(frame);
         ipNames = ips;
         this.frame = frame;
         ipName = null;
         ipList = container;
         selectedRepo = ipList.selectedRepo;
      }

      public DeleteIpTask(ProjectDesignWindow frame, String ip, String repoPath) {
         super(frame);
         ipName = ip;
         this.frame = frame;
         ipNames = null;
         ipList = null;
         selectedRepo = null;
         this.repoPath = repoPath;
      }

      @Override
      public String getTaskTitle() {
         return "Delete IP";
      }

      @Override
      public String getTaskMessage() {
         // Names the single IP, otherwise the first of the list, otherwise "selected IP".
         return "Deleting IP (" + (ipName != null ? ipName : (ipNames != null && !ipNames.isEmpty() ? ipNames.get(0) : "selected IP")) + ")...";
      }
      
      @Override
      public boolean canCancel() {
         return false;
      }

      @Override
      public void runTask() {
         // The panel is emptied before the delete so it does not show IPs that are being removed.
         if(ipList != null) {
            ipList.clear();
         }
         
         
         super.runTask();
         
         // The captured repository's path is preferred, and the path given to the public
         // constructor is used otherwise.
         String path = selectedRepo != null ? selectedRepo.getPath() : repoPath;
         if(ipName != null) {
            DesignActions.deleteIp(frame.getProject(), ipName, path);
         }
         else if (ipNames != null) {
            DesignActions.deleteIps(frame.getProject(), ipNames, path);
         }

      }
      
      @Override
      public void onComplete(int finalStatus) {
         super.onComplete(finalStatus); 
         
         // Reset and show the new contents
         if (ipList != null) {
            // Restores the captured repository, which clear had reset, and refills the list from
            // it.
            ipList.setSelectedRepo(selectedRepo);
            ipList.refreshSelectedIp();
         }
      }
   }


   /**
    * Adds an IP package to a repository. On completion the IP list is refilled from the
    * still-selected repository.
    */
   private class AddIpTask extends MessageDialogBase {
      
      private final String packagePath;
      private final String repoPath;

      private AddIpTask(String repoPath, String packagePath) {
         super(host.getDesignWindow());
         this.packagePath = packagePath;
         this.repoPath = repoPath;
      }

      @Override
      public String getTaskTitle() {
         return "Add IP";
      }

      @Override
      public String getTaskMessage() {
         return "Adding IP (" + packagePath + ")...";
      }
      
      @Override
      public boolean canCancel() {
         return false;
      }

      @Override
      public void runTask() {
         super.runTask();
         DesignActions.addIpToRepo(project, repoPath, packagePath);
      }
      
      @Override public void onComplete(int finalStatus) {
         super.onComplete(finalStatus); 
         
         if (ipList != null) {
            ipList.refreshSelectedIp();
         }
         
      }
   }

   /**
    * Reloads the whole IP catalog. forceReload is passed to updateIpCatalog, and keepSelection is
    * passed to refreshFromProject, where it decides whether the saved-path baseline is reset.
    */
   class RefreshAllTask extends DesignDialogHandler {
      private final boolean forceReload;
      protected int savedIndex;
      private boolean keepSelection;

      RefreshAllTask(boolean force, int i, boolean updateList) {
         forceReload = force;
         savedIndex = i;
         keepSelection = updateList;
      }

      @Override
      public String getTaskTitle() {
         return "Refresh All IP Repositories";
      }

      @Override
      public String getTaskMessage() {
         return "Refreshing IP repositories...";
      }

      @Override
      public boolean canCancel() {
         return false;
      }

      @Override
      public void runTask() {
         if (savedIndex == -1) {
            // A saved index of -1 means "use the selection at run time", which is captured before
            // the list is cleared below.
            savedIndex = repoList.currentIndex();
         }

         // Clearing the repository list also clears the IP list, through the overridden clear.
         // Messages produced during the catalog update are collected until stopCollecting in
         // onComplete.
         repoList.clear();
         beginCollecting(true);
         DesignActions.updateIpCatalog(project, forceReload);
      }
      
      @Override
      public void onComplete(int finalStatus) {
         stopCollecting();
         showDialogFor(host.getDesignWindow().getMessageLog());              
         refreshFromProject(keepSelection);
         // Restores the saved selection after the reload; the index is ignored if the new list is
         // shorter.
         repoList.selectIndex(savedIndex);
         
         if (ipList != null) {
            ipList.refreshEmptyState();
         }
         
      }

      @Override
      public boolean isStandalone() {
         return true;
      }

      @Override
      public boolean isSilent() {
         return false;
      }

   }

   /**
    * Refreshes a single repository by path and then restores the repository selection and the IP
    * list.
    */
   private class RefreshRepositoryTask extends DesignDialogHandler {
      private final String repoPath;
      private int savedIndex;

      private RefreshRepositoryTask(String repoPath) {
         this.repoPath = repoPath;
      }

      @Override
      public String getTaskTitle() {
         return "Refresh IP Repository";
      }

      @Override
      public String getTaskMessage() {
         return "Refreshing IP repository (" + repoPath + ")...";
      }
      
      @Override
      public boolean canCancel() {
         return false;
      }

      @Override
      public void runTask() {
         if (ipList != null) {
            ipList.clear();
         }
         // Taken from the chooser before the refresh, so the same row can be selected again
         // afterwards.
         savedIndex = repoList.getChooserList().getSelectedIndex();
         beginCollecting(true);
         DesignActions.refreshRepo(project, repoPath);
      }
      
      @Override
      public void onComplete(int finalStatus) {
         stopCollecting();
         showDialogFor(host.getDesignWindow().getMessageLog());              
         // onSelectionChanged is called directly because setting the index that is already
         // selected fires no selection event, so the IP list would otherwise stay empty.
         if (savedIndex >= 0 && savedIndex < repoList.getChooserList().getModel().getSize()) {
            repoList.getChooserList().setSelectedIndex(savedIndex);
            repoList.onSelectionChanged();
         }
         if (ipList != null) {
            ipList.refreshSelectedIp();
         }
      }
      
      @Override
      public boolean isSilent() {
         return false;
      }
   }



 

}
