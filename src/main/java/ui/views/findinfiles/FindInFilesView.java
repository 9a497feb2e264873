/*
 * Shows the results of find and replace runs as tabs in a dockable view, one tab per run. Each tab
 * holds a toolbar and a filterable tree built from the nested FindResults sets. Selecting a node
 * highlights its file in the project, and opening a match brings up an editor with the match
 * selected. In replace mode, buttons hand the chosen matches to a ReplaceTask run under a
 * ProgressDialog. The task edits each file from its last match to its first, saves the editors it
 * loaded itself, then repeats the search and rebuilds the same tree. A listener on the
 * FindAndReplace advances the replacedCount and replaceTotal counters kept on the outer view.
 */
package ui.views.findinfiles;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.caret.CaretPosition;
import com.jidesoft.search.FindAndReplace;
import com.jidesoft.search.FindAndReplaceEvent;
import com.jidesoft.search.FindAndReplaceListener;
import com.jidesoft.search.FindResult;
import com.jidesoft.search.FindResultIntepreter;
import com.jidesoft.search.FindResultTreeCellRenderer;
import com.jidesoft.search.FindResults;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.AppWindow;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.FilterController;
import ui.dlg.base.ProgressDialog;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourcePopupMenu;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.DocumentTabPane;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.views.codeedit.SourceEditor;
import ui.views.designs.MainViewManager;
import ui.views.editor.CodeView;
import ui.views.messages.MessageDialogBase;
import ui.views.workspace.Workspace2;

public class FindInFilesView extends DockableView implements DocumentTabPane.CloseListener
{
  private MainViewManager viewContainer;
  private DocumentTabPane tabs;

  /**
   * Progress counters for a running replace. They live on the outer view, so the listener of every
   * results tab writes the same pair. replaceResults resets both before each run.
   */
  private int replacedCount = 0;
  private int replaceTotal = 0;

  public FindInFilesView(MainViewManager root)
  {
    super(ViewType2.FIND_IN_FILES, root);

    viewContainer = root;

    initTabs();
  }

  private void initTabs()
  {
    String tabName = "Tabbed Pane";

    tabs = createTabs();

    bindDocumentPane(tabs, getDockingManager());

    tabs.setName("FindInFiles");

    add(tabs);
  }

  private DocumentTabPane createTabs()
  {
    return new DocumentTabPane(host, this, descriptor.getResource())
    {
      // Refreshes the view title from the tabs whenever a tab group becomes active.
      @Override
      protected void onGroupActivated()
      {
        FindInFilesView.this.updateTitle();
      }

      @Override
      protected void customizeTabbedPane(JideTabbedPane pane, int oldIndex, boolean activeState)
      {
        super.customizeTabbedPane(pane, oldIndex, activeState);
      }
    };
  }

  public void updateTitle()
  {
    updateTitleFromTabs(tabs);
  }

  /**
   * Returns the component of the newest document tab, or null when no tab is open.
   */
  public Component getLastTab()
  {
    int count = tabs.countDocuments();

    if(count > 0)
      return(tabs.getDocumentComponent(count - 1));
    else
      return(null);
  }

  /**
   * Closes the tab that holds the given component through the tab pane. The argument must be a
   * JComponent or the cast throws.
   */
  public void addTab(Component result)
  {
    tabs.closeComponent((JComponent)result);
  }

  public MainViewManager getHost()
  {
    return(viewContainer != null ? viewContainer : (MainViewManager)(getHost() instanceof MainViewManager ? getHost() : ((AppWindow)getContainer3()).getSplitView()));
  }

  /**
   * Builds a tab name that no open document uses yet by appending a counter starting at 2. For
   * example, if "Occurrences of 'x'" and "Occurrences of 'x'2" are both open, it returns
   * "Occurrences of 'x'3". It returns an empty string when the plain title is still free.
   */
  private String uniqueTabName(String title)
  {
    int tabInstance = 1;
    title = new StringBuilder().append(title).toString();

    String name = new StringBuilder().append(title).toString();

    while(tabs.isDocumentOpened(name))
      name = new StringBuilder().append(title).append(++tabInstance).toString();

    return((name.equals(title))?"":name);
  }

  /**
   * Add the <code>results</code> retrieved from the <code>find</code> command
   * into the list of tabs.
   * @param find the find and replace object
   * @param result the results
   * @param usages true if usages are desired, false for occurrences
   */
  public void showResults(FindAndReplace find, List<FindResults> result, boolean usages)
  {
    FindInFilesContainer container = new FindInFilesContainer(find, result);

    String text = buildTitle(find, result, usages);

    String name = uniqueTabName(text);

    // An empty name from uniqueTabName means the title is unused, so the tab is added under its
    // title alone; otherwise the numbered name distinguishes it from the earlier tab.
    if(StringUtils2.hasText(name))
      tabs.addDocument(container, name, text, null);
    else
      tabs.addDocumentWithTitle(container, text, null);

    tabs.activateComponent(container);
  }

  /**
   * Add the <code>results</code> retrieved from the <code>find</code> command
   * into the list of tabs. Search for true text occurrences the user may have
   * searched for. For specific symbol usages, use the other showResults
   * method.
   * @param find the find and replace object
   * @param result the results
   */
  public void showResults(FindAndReplace find, List<FindResults> result)
  {
    showResults(find, result, false);
  }

  private String buildTitle(FindAndReplace find, List<FindResults> result, boolean usages)
  {
    FindReplaceTarget target = (FindReplaceTarget)find.getTarget();
    String title,message,pattern = find.getFindText();

    int count = 0;

    // Adds up the match counts of every top-level result set, so the title reports the total for
    // the whole run.
    for(FindResults found : result)
      count += found.getNumberOfFindResults();

      message = Integer.toString(count);

      if(count == 1)
        title = new StringBuilder().append(message).append(" occurrence of '").toString();
      else
        title = new StringBuilder().append(message).append(" occurrences of '").toString();

      // The count only chooses between singular and plural. For example, one usage of foo gives
      // "Usage of 'foo'", and three plain matches give "Occurrences of 'foo'".
      if(usages)
        title = new StringBuilder().append((count == 1 ? "Usage of '" : "Usages of '")).append(pattern).append("'").toString();
      else
        title = new StringBuilder().append((count == 1 ? "Occurrence of '" : "Occurrences of '")).append(pattern).append("'").toString();

    return(title);
  }

  private int countMatchingElements(List<FindResults> root)
  {
   int ret = 0;

   for(FindResults results : root)
      for(int i = 0; i < results.getElementCount(); i++)
      {
       Object o = results.getElementAt(i);

        if(o instanceof FindResults && ((FindResults)o).getElementCount() != 0)
          ++ret;
      }

    return(ret);
  }

  @Override
  public boolean isEmpty()
  {
    return(tabs.countDocuments() == 0);
  }

  @Override
  public void closeRequested(JComponent tab)
  {
    // A results tab is closed only when the host reports isVisible3 as false; otherwise the
    // request leaves the tab open.
    if(tab instanceof FindInFilesContainer && !getHost().isVisible3())
      addTab((FindInFilesContainer)tab);
  }

  @Override
  public void onClose()
  {
    while(tabs.getActiveComponent() != null)
      closeRequested(tabs.getActiveComponent());
  }

  @Override
  public void setDockableFrame(DockableFrame frame)
  {
    super.setDockableFrame(frame);

    if(getDockableFrame() != null)
    {
      // Wraps the frame's own close action so that onClose runs after the default close behaviour
      // has finished.
      frame.setCloseAction(frame.new CloseAction()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          super.actionPerformed(e);

          onClose();
        }
      });
    }
  }

  /**
   * Tab content that puts the toolbar above a ResultsPanel. It also acts as the toolbar's action
   * listener, handling the expand and collapse commands on that panel's tree.
   */
  private class FindInFilesContainer extends TextPanel implements ActionListener
  {
    private final ResultsPanel resultsPanel;
    private ToolBarPanel toolBar;

    public FindInFilesContainer(FindAndReplace find, List<FindResults> results)
    {
      super(new BorderLayout());

      resultsPanel = new ResultsPanel(find, results);

      initToolbar();

      SearchPanel searchPanel = null;

      searchPanel.bindSearchButton(toolBar.getButton("search"), resultsPanel);

      toolBar.setOrientation(SwingConstants.HORIZONTAL);

      add(toolBar, BorderLayout.NORTH);
      toolBar.refreshSeparators();
      add(resultsPanel, BorderLayout.CENTER);
    }

    private void initToolbar()
    {
      toolBar = new ToolBarPanel(ViewType2.FIND_IN_FILES, this, viewContainer);
      toolBar.setOrientation(SwingConstants.VERTICAL);

      SearchPanel searchPanel = null;

      searchPanel.createSearchAction(toolBar, this, "_find_in_files_view", false);
      toolBar.createCollapseAllButton(this, this, "_find_in_files_view");
      toolBar.createExpandAll(this, this, "_find_in_files_view");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      String cmd = e.getActionCommand();

      // The action commands are plain strings coming from the toolbar buttons, and any other
      // command is ignored.
      if(cmd.equals("expand_all"))
        TreeUtils2.expandAll(resultsPanel.getTree());
      else if(cmd.equals("collapse_all"))
      {
        TreeUtils2.collapseAll(resultsPanel.getTree(), resultsPanel.getScrollPane(), new TreeUtils2.TreeCollapsePolicy()
        {
          @Override
          public boolean canCollapse(DefaultMutableTreeNode node)
          {
            // Collapses only nodes whose parent is not the hidden root. For a root → set → file →
            // match chain, the file node collapses but the set node stays expanded, so the file
            // list remains visible.
            return(node.getParent() != null && node.getParent().getParent() != null);
          }
        });
      }
    }
  }

  /**
   * Holds one run's result tree together with its FindAndReplace. In replace mode it also shows
   * the replacement text and the replace buttons. It drives the ReplaceTask and rebuilds the tree
   * when the task finishes.
   */
  private class ResultsPanel extends SearchPanel implements ResourceTabbedPane.CleanableTab
  {
    private ResultsTree resultsTree;
    private JScrollPane scrollPane;
    private FindAndReplace findReplace;

    ResourceJButton replaceAllButton;
    private ResourceJButton replaceSelectedButton;
    private ResourceJButton cancelButton;

    private ProgressDialog progressDialog;

    private FindAndReplaceListener replaceListener = null;

    DefaultMutableTreeNode rootNode;

    public ResultsPanel(FindAndReplace find, List<FindResults> results)
    {
      super(ViewType2.FIND_IN_FILES.getResource());

      setLayout(new java.awt.BorderLayout());

      findReplace = find;
      // This listener stays registered for the life of the panel. Once the user cancels the
      // progress dialog, each status event from the search asks the target to cancel the running
      // operation.
      findReplace.addFindAndReplaceListener(new FindAndReplaceListener()
      {
        public void statusChanged(FindAndReplaceEvent e)
        {
          if(progressDialog != null && progressDialog.getTaskState().isCancelled())
          {
            FindReplaceTarget target = (FindReplaceTarget)findReplace.getTarget();
            target.cancel();
          }
        }
      });

      // The tree does not exist yet. refreshTree creates it and installs it as the viewport view,
      // so the scroll pane must be built before that call.
      scrollPane = new ScrollPane(resultsTree);
      refreshTree(results);

      add(scrollPane);

      // The replacement label and buttons appear only for a replace run, so the replace buttons
      // stay null in plain find mode.
      if(findReplace.isReplace())
      {
        JPanel pnl = new JPanel(new java.awt.BorderLayout(5, 0));
        JLabel lbl = new JLabel();

        lbl.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 11, 0, 2));

        lbl.setText(new StringBuilder().append("Replace with: \"").append(findReplace.getReplaceText()).append("\"").toString());

        pnl.add(lbl, BorderLayout.NORTH);
        pnl.add(createButtonPanel(), BorderLayout.CENTER);

        add(pnl, BorderLayout.SOUTH);
      }

      // Registers with the target every editor behind the current matches before the filter and
      // expansion are set up.
      updateInterpreters();

      resultsTree.ensureFilterField().setKeepAllChildren(false);

      // In replace mode every match is expanded and visible. Otherwise only the top-level sets are
      // opened, so their file nodes show without each individual match.
      if(findReplace.isReplace())
        resultsTree.expandAll();
      else
      {
        resultsTree.collapseAll();
        resultsTree.expandFirstLevel();
      }
    }

    /**
     * Rebuilds the tree from the given result sets. The first call creates the model, root and
     * tree; later calls empty the existing root and reuse the tree, so listeners and the filter
     * stay attached.
     */
    public void refreshTree(List<FindResults> results)
    {
      boolean firstBuild = (resultsTree == null);

      if(resultsTree == null)
      {
        rootNode = new DefaultMutableTreeNode("ROOT");
        DefaultTreeModel model = new DefaultTreeModel(rootNode);

        resultsTree = new ResultsTree(model, PAResource.FindInFilesView_ROOT);
      }
      else
      {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)resultsTree.getModel().getRoot();
        root.removeAllChildren();
      }

      // Expanded paths are saved before the new nodes are added and restored afterwards, so a
      // rebuild after a replace keeps the user's open branches.
      resultsTree.saveExpandedPaths();

      int selectedRow = resultsTree.getMinSelectionRow();
      resultsTree.addResults(results);
      resultsTree.restoreExpandedPaths();
      // The previous selection row is kept unless it now lies past the end. For example, if row 7
      // was selected and only 7 rows remain (0 to 6), row 6 gets selected instead.
      resultsTree.setSelectionRow(selectedRow < resultsTree.getRowCount() ? selectedRow : selectedRow - 1);

      scrollPane.setViewportView(resultsTree);

      // Listeners are added on the first build only, because onFinished calls refreshTree again
      // after every replace.
      if(firstBuild)
        addTreeListeners();

      // After a rebuild, "Replace Selected" stays off until the selection listener finds an
      // editable selection.
      if(replaceSelectedButton != null)
        replaceSelectedButton.setEnabled(false);
    }

    /**
     * Builds the three replace-mode buttons. Each one first disables all three, and onFinished
     * turns them back on once a replace completes.
     */
    public ButtonPanel createButtonPanel()
    {
      String tooltip = "Replace all occurrences in all files";
      replaceAllButton = new ResourceJButton(new AbstractAction("Replace All")
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          setReplaceEnabled(false);
          replaceAllInFiles();
        }
      }, PAResource.FindInFilesView_REPLACE_ALL_OCCURRENCES_IN_ALL_FILES);
      replaceAllButton.setMnemonic('R');

      tooltip = "Replace all occurrences in the selected files";
      replaceSelectedButton = new ResourceJButton(new AbstractAction("Replace Selected")
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          setReplaceEnabled(false);
          replaceResults(getSelectedResults());
        }
      }, PAResource.FindInFilesView_REPLACE_ALL_OCCURRENCES_IN_SELECTED);
      replaceSelectedButton.setMnemonic('S');
      replaceSelectedButton.setEnabled(false);

      tooltip = "Cancel";
      cancelButton = new ResourceJButton(new AbstractAction("Cancel")
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          setReplaceEnabled(false);
          // The panel's parent is the FindInFilesContainer that added it, so Cancel closes this
          // results tab.
          closeRequested((FindInFilesContainer)getParent());
        }
      }, PAResource.FindInFilesView_CANCEL);

      ButtonPanel pnl = new ButtonPanel(SwingConstants.LEFT);
      pnl.setGroupGap(10);
      pnl.addButton(replaceAllButton, "ALTERNATIVE");
      pnl.addButton(replaceSelectedButton, "ALTERNATIVE");
      pnl.addButton(cancelButton, "ALTERNATIVE");

      pnl.setBorder(ComponentUtils.createEmptyInsetsBorder(1, 10, 0, 1));

      return(pnl);
    }

    protected void setReplaceEnabled(boolean flag)
    {
      replaceAllButton.setEnabled(flag);
      replaceSelectedButton.setEnabled(flag);
      cancelButton.setEnabled(flag);
    }

    /**
     * Collects the matches under every selected path. A selected set contributes all of its nested
     * matches through collectResults, while a selected match is added unless it is already in the
     * list.
     */
    protected ArrayList<FindResult> getSelectedResults()
    {
      ArrayList<FindResult> ret = new ArrayList<FindResult>();
      TreePath[] selection = resultsTree.getSelectionModel().getSelectionPaths();

      for(TreePath node : selection)
      {
        Object o = ((DefaultMutableTreeNode)node.getLastPathComponent()).getUserObject();

        if(o instanceof FindResults)
        {
          ret.addAll(collectResults((FindResults)o));

          // After adding the matches of a set named "Found usages", the scan stops, so any later
          // selected paths are ignored.
          if("Found usages".equals(((FindResults)o).getName()))
            break;
        }
        else if(o instanceof FindResult)
        {
          if(!ret.contains(o))
            ret.add((FindResult)o);
        }
      }

      return(ret);
    }

    /**
     * Walks a set depth-first in element order and flattens nested sets into one list of matches;
     * a match repeated within one set's own loop is kept only once.
     */
    protected ArrayList<FindResult> collectResults(FindResults result)
    {
      ArrayList<FindResult> ret = new ArrayList<FindResult>();

      for(int i = 0; i < result.getElementCount(); i++)
      {
        Object o = result.getElementAt(i);

        if(o instanceof FindResult)
        {
          if(!ret.contains(o))
            ret.add((FindResult)o);
        }
        else if(o instanceof FindResults)
          ret.addAll(collectResults((FindResults)o));
      }

      return(ret);
    }

    protected void replaceAllInFiles()
    {
      // Only the first node under the root is replaced. Its user object must be a FindResults, or
      // the cast throws.
      TreeNode root = (TreeNode)resultsTree.getModel().getRoot();

      if(root.getChildCount() != 0)
      {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)(root.getChildAt(0));
        FindResults all = (FindResults)treeNode.getUserObject();

        if(all != null)
          replaceResults(collectResults(all));
      }
    }

    protected void replaceResults(List<FindResult> results)
    {
      replacedCount = 0;
      replaceTotal = results.size();

      // The progress listener is created once and then reused by later runs, so it keeps counting
      // into the shared replacedCount and replaceTotal fields.
      if(replaceListener == null)
      {
        // The listener is built and registered once per panel, so later calls reuse the same
        // instance.
        replaceListener = new FindAndReplaceListener()
        {
          public void statusChanged(FindAndReplaceEvent e)
          {
            if(progressDialog != null && !progressDialog.getTaskState().isCancelled())
            {
              // Progress advances only on events whose status equals 5. For example, the third
              // such event out of 12 gives (3 / 12) × 100 = 25 percent and the message "Replacing
              // 3 of 12 occurrences".
              if(e.getStatus() == 5)
              {
                int complete = (int)(((float)++replacedCount / replaceTotal) * 100);

                progressDialog.getTaskState().setProgress(complete);
                String msg = new StringBuilder().append("Replacing ").append(replacedCount).append(" of ").append(replaceTotal).append(" occurrences").toString();
                progressDialog.getTaskState().setMessage(msg);
              }
            }
          }
        };

        findReplace.addFindAndReplaceListener(replaceListener);
      }

      ReplaceTask doReplace = new ReplaceTask(results);
      // Each run gets a new dialog, and the listeners check the progressDialog field, so they
      // always see the dialog of the current run.
      progressDialog = new ProgressDialog(getWindow(), doReplace);
      progressDialog.start();

      progressDialog.getTaskState().setIndeterminate(true);
    }

    @Override
    public FilterController getFilterController()
    {
      return(resultsTree);
    }

    @Override
    public boolean isEmpty()
    {
      return false;
    }

    /**
     * Walks the whole tree and gathers the distinct editors behind the leaf matches, then passes
     * that set to the search target. Every match's interpreter must be a SourceEditor, or the cast
     * throws.
     */
    public void updateInterpreters()
    {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)resultsTree.getModel().getRoot();

      Set<SourceEditor> intepreters = new HashSet<SourceEditor>();

      Enumeration<?> elements = root.depthFirstEnumeration();

      while(elements.hasMoreElements())
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)elements.nextElement();
        Object element = node.getUserObject();

        if(element instanceof FindResult)
          intepreters.add((SourceEditor)((FindResult)element).getIntepreter());
      }

      FindReplaceTarget target = (FindReplaceTarget)findReplace.getTarget();
      target.setInterpreters(intepreters);
    }

    /**
     * Tears the panel down in order: it empties the tree, disposes of it and drops its references,
     * then cleans up the search target before the base class. After this, resultsTree is null,
     * which hasEditableSelection guards against.
     */
    @Override
    public void cleanup()
    {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)resultsTree.getModel().getRoot();
      root.removeAllChildren();

      resultsTree.cleanup();
      resultsTree = null;
      progressDialog = null;
      rootNode = null;

      clearFocus();

      FindReplaceTarget target = (FindReplaceTarget)findReplace.getTarget();
      target.cleanup();

      super.cleanup();
    }

    private void addTreeListeners()
    {
      // A selection change opens the match without moving focus, acting as a preview. In replace
      // mode it also enables "Replace Selected" only when the selection contains something
      // writable.
      resultsTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
      {
        @Override
        public void valueChanged(TreeSelectionEvent e)
        {
          if(findReplace.isReplace())
            replaceSelectedButton.setEnabled(hasEditableSelection());

          openSelected(false);
        }
      });

      resultsTree.addKeyListener(new KeyAdapter()
      {
        @Override
        public void keyPressed(KeyEvent e)
        {
          // Enter and a double-click open the lead selection with focus, unlike the plain
          // selection preview.
          if(ComponentUtils.isEnterKeyCode(e))
            openSelected(true);
        }
      });

      resultsTree.addMouseListener(new MouseAdapter()
      {
        @Override
        public void mousePressed(MouseEvent e)
        {
          if(e.getClickCount() == 2)
            openSelected(true);
        }
      });
    }

    /**
     * Returns true as soon as any selected match or set has an editor whose file, or temp editor
     * file when it has no file, is writable. Nodes with no editor are skipped, and an empty
     * selection gives false.
     */
    private boolean hasEditableSelection()
    {
      boolean flag = false;

      if(resultsTree == null || resultsTree.getSelectionModel().getSelectionCount() == 0)
        return(false);

      TreePath[] paths = resultsTree.getSelectionModel().getSelectionPaths();

      for(TreePath treePath : paths)
      {
        Object tmp = ((DefaultMutableTreeNode)treePath.getLastPathComponent()).getUserObject();
        SourceEditor interp = null;

        if(tmp instanceof FindResult)
          interp = (SourceEditor)((FindResult)tmp).getIntepreter();
        else if(tmp instanceof FindResults)
          interp = (SourceEditor)((FindResults)tmp).getIntepreter();

        if(interp == null)
          continue;

        File root = interp.getFile();

        if(root == null)
          root = interp.getTempEditorFile();

        if(root != null && FileUtils3.isWritable(root))
          return(true);
      }

      return(flag);
    }

    /**
     * Shows a wait cursor while the lead selection is handled. Every selected node is mapped into
     * the project selection, but only a single match opens an editor; a set node only selects its
     * file.
     */
    private void openSelected(boolean focus)
    {
      Cursor oldCursor = getContainer3().getCursor();
      getContainer3().setCursor(ComponentUtils.WAIT_CURSOR);

      TreePath treePath = resultsTree.getSelectionModel().getLeadSelectionPath();

      if(treePath != null)
      {
        Object object = ((DefaultMutableTreeNode)treePath.getLastPathComponent()).getUserObject();

        selectInProject(object);

        if(object instanceof FindResult)
        {
          FindResult result = (FindResult)object;

          FindResultIntepreter interp = result.getIntepreter();
          File f = null;

          if(interp != null)
          {
            f = ((SourceEditor)interp).getFile();

            if(f == null)
              f = ((SourceEditor)interp).getTempEditorFile();
          }

          openAtResult(f, result, oldCursor, focus);
        }
      }

      getContainer3().setCursor(oldCursor);
    }

    public void openAtResult(File file, FindResult result, Cursor oldCursor, boolean focus)
    {
      CodeView view = null;

      if(FileUtils3.exists(file))
      {
        if(ToolUtils.isEditorConfigured())
        {
          int line = 0;

          try
          {
            line = FileUtils3.getLineOfOffset(file, result.getStart());
          }
          catch(Exception e)
          {}

          view = getHost().getEditorView().getEditors().openFileAtLine(file, isExcluded(file), line);

          if(view == null)
          {
            getContainer3().setCursor(oldCursor);
            return;
          }
        }

        if(view == null)
          view = getHost().getEditorView().getEditors().openFile(file, focus, isExcluded(file), false, null, null, 0, false);

        SourceEditor editor = view.getEditor();
        this.setFocusable(false);

        CaretPosition start = editor.offsetToModelPosition(result.getStart());
        int startOffset = editor.getLineStartOffset(start.line) + start.column;
        int endOffset = startOffset + (result.getEnd() - result.getStart());

        boolean scroll = isSplitScrollSynced();

        // Synchronized split-view scrolling is switched on only for the select call and switched
        // back off afterwards, so the user's setting is unchanged once this returns.
        if(scroll == false)
          getEditorSettings().setBoolean("CODE_EDITOR_SYNCHRONIZE_SPLIT_VIEW_SCROLLING", true);

        editor.select(startOffset, endOffset, true);

        if(scroll == false)
          getEditorSettings().setBoolean("CODE_EDITOR_SYNCHRONIZE_SPLIT_VIEW_SCROLLING", scroll);

        // Only a focused open moves the caret to the match start; a preview leaves it at the
        // selection set just above.
        if(focus)
          editor.setCaretPosition(result.getStart());

        this.setFocusable(true);
      }
    }

    protected boolean isSplitScrollSynced()
    {
      return(ColorScheme.isSplitScrollSyncEnabled());
    }

    protected ColorScheme getEditorSettings()
    {
      return(ColorScheme.getInstance());
    }

    /**
     * Makes the file behind the node the only selection in the current design root, in the order
     * clear, add, commit. Nodes that map to no file, or to a file outside the design sets, change
     * nothing.
     */
    private void selectInProject(Object o)
    {
      File f = fileOf(o);

      if(f == null)
        return;

      ProjectManager project = getHost().getProject();

      assert (project != null);

      DesignGraphManager designs = project.getDesigns();

      assert (designs != null);

      SrcFile srcFile = designs.findFileInSet(f);

      if(srcFile != null && project.getCurrentDesignRoot() != null)
      {
        project.getCurrentDesignRoot().clearSelection();
        project.getCurrentDesignRoot().addToSelection(srcFile, this);
        project.getCurrentDesignRoot().commitSelection(this);
      }
    }

    /**
     * A set's name is taken as its file path. A match uses its editor's file, falling back to the
     * editor's temp file; any other object yields null.
     */
    private File fileOf(Object o)
    {
      if(o instanceof DefaultMutableTreeNode)
        o = ((DefaultMutableTreeNode)o).getUserObject();

      if(o instanceof FindResults)
      {
        String name = ((FindResults)o).getName();

        return(name != null ? new File(name) : null);
      }

      if(o instanceof FindResult)
      {
        SourceEditor interp = (SourceEditor)((FindResult)o).getIntepreter();

        if(interp == null)
          return(null);
        else
        {
          File f = interp.getFile();

          if(f == null)
            f = interp.getTempEditorFile();

          return f;
        }
      }

      return(null);
    }

    /**
     * Returns true when the file is found in any of the default source, constraints or simulation
     * sets; the result is passed on as the exclusion flag of the open calls.
     */
    private boolean isExcluded(File f)
    {
      FileSet srcSet = getScopeFirst();
      FileSet constrSet = getScopeSecond();
      FileSet simSet = getScopeThird();

      assert (srcSet != null);

      DesignGraphManager designs = getHost().getProject().getDesigns();

      assert (designs != null);

      return(designs.lookupFile(srcSet, f) != null ||
             designs.lookupFile(constrSet, f) != null ||
             designs.lookupFile(simSet, f) != null);
    }

    private FileSet getScopeFirst()
    {
      return getHost().getProject().getDesigns().getDefaultSrcSet();
    }

    private FileSet getScopeSecond()
    {
      return getHost().getProject().getDesigns().getDefaultConstrsSet();
    }

    private FileSet getScopeThird()
    {
      return getHost().getProject().getDesigns().getDefaultSimSet();
    }

    public FilterTree getTree()
    {
      return(resultsTree);
    }

    public JScrollPane getScrollPane()
    {
      return(scrollPane);
    }

    /**
     * Result tree whose root is hidden, so each result set shows as a top-level row. Matches are
     * leaves that cannot have children.
     */
    private class ResultsTree extends FilterTree
    {
      private DefaultTreeModel model;

      public ResultsTree(DefaultTreeModel model, Resource2 key)
      {
        super(model, key);

        this.model = model;

        setRootVisible(false);
        setShowsRootHandles(true);

        // The renderer draws a node in red strikethrough when its editor's file no longer exists
        // on disk. Exceptions from the base renderer are ignored, and the returned component is
        // null in that case.
        setCellRenderer(new FindResultTreeCellRenderer()
        {
          @Override
          public Component getTreeCellRendererComponent(
                  JTree tree, Object value, boolean sel,
                  boolean expanded, boolean leaf, int row,
                  boolean hasFocus)
          {
            Component ret = null;

            try
            {
              ret = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            }
            catch(Exception e)
            {}

            FindResultIntepreter interp = interpreterOf(value);
            File f = (interp instanceof SourceEditor) ? ((SourceEditor)interp).getFile() : null;
            boolean flag = f != null && !FileUtils3.exists(f);

            if(applyStrikethrough(flag))
              setForeground(Color.red);

            return ret;
          }

          // Returns the editor behind a tree node's set or match. A set named "Found usages" and
          // any value that is not a tree node give null, so those rows are never struck through.
          private FindResultIntepreter interpreterOf(Object obj)
          {
            if(obj instanceof DefaultMutableTreeNode)
              obj = ((DefaultMutableTreeNode)obj).getUserObject();
            else
              obj = null;

            FindResultIntepreter interp = null;

            if(obj instanceof FindResult)
              interp = ((FindResult)obj).getIntepreter();
            else if(obj instanceof FindResults)
              interp = ((FindResults)obj).getIntepreter();

            return((obj instanceof FindResults && "Found usages".equals(((FindResults)obj).getName())) ? null : interp);
          }

          // A new font is derived only when the strikethrough state has to change, so rendering
          // the same row again reuses the current font.
          private boolean applyStrikethrough(boolean flag)
          {
            if(getFont() == null)
              return(false);

            boolean current = TextAttribute.STRIKETHROUGH_ON.equals(getFont().getAttributes().get(TextAttribute.STRIKETHROUGH));

            if(current != flag)
            {
              Map<TextAttribute, Object> tmp = new HashMap<TextAttribute, Object>();

              tmp.put(TextAttribute.STRIKETHROUGH, (flag ? TextAttribute.STRIKETHROUGH_ON : -1));

              setFont(getFont().deriveFont(tmp));
            }

            return(flag);
          }
        });
      }

      /**
       * Expands the top rows under the hidden root, so their children show.
       */
      public void expandFirstLevel()
      {
        TreeNode root = (TreeNode) model.getRoot();
        if (root == null)
          return;
        TreePath rootPath = new TreePath(root);
        expandPath(rootPath);
        for (int i = 0; i < root.getChildCount(); i++)
          expandPath(rootPath.pathByAddingChild(root.getChildAt(i)));
      }

      @Override
      protected void paintComponent(Graphics g)
      {
        try
        {
          super.paintComponent(g);
        }
        catch(Exception e)
        {}
      }

      @Override
      public String getNodeText(DefaultMutableTreeNode node, boolean update, boolean select)
      {
        String ret = super.getNodeText(node, update, select);

        // Drops everything from the first opening parenthesis when the text ends with ')'. For
        // example, "top.v (3 matches)" becomes "top.v ", leaving the trailing space in place.
        if(ret.endsWith(")"))
          ret = ret.replaceFirst("\\(.*", "");

        return(ret);
      }

      @Override
      public void cleanup()
      {
        // Empties the root and detaches it from the model before the base class cleans up.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
        root.removeAllChildren();

        model.setRoot(null);
        model = null;

        super.cleanup();
      }

      /**
       * Appends one subtree per result set and sends a single structure-change event after all of
       * them are added.
       */
      public void addResults(List<FindResults> results)
      {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();

        for(FindResults found : results)
          root.add(buildNode(found));

        model.nodeStructureChanged(root);
      }

      private DefaultMutableTreeNode buildNode(FindResults results)
      {
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(results);
        child.setAllowsChildren(true);

        for(int i = 0; i < results.getElementCount(); i++)
        {
          Object o = results.getElementAt(i);

          if(o instanceof FindResult)
            child.add(buildLeaf((FindResult)o));
          else if(o instanceof FindResults)
          {
            // Nested sets with no matches get no node, so empty branches never appear in the tree.
            if(((FindResults)o).getNumberOfFindResults() != 0)
              child.add(buildNode((FindResults)o));
          }
        }

        return(child);
      }

      private DefaultMutableTreeNode buildLeaf(FindResult result)
      {
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(result);
        child.setAllowsChildren(false);

        return(child);
      }

      @Override
      public String convertValueToText(Object value, boolean selected,
              boolean expanded, boolean leaf, int row,
              boolean hasFocus)
      {
        String ret = "";

        FindResultTreeCellRenderer renderer = new FindResultTreeCellRenderer();
        Object tmp = ((DefaultMutableTreeNode)value).getUserObject();

        // When a node has an editor, its text is whatever that editor writes into a new
        // FindResultTreeCellRenderer. Other nodes fall back to the default text.
        if(tmp instanceof FindResult && (((FindResult)tmp).getIntepreter() != null))
          ((FindResult)tmp).getIntepreter().configureStyledLabel(renderer, tmp);
        else if(tmp instanceof FindResults && (((FindResults)tmp).getIntepreter() != null))
          ((FindResults)tmp).getIntepreter().configureStyledLabel(renderer, tmp);
        else
          return(super.convertValueToText(value, selected, expanded, leaf, row, hasFocus));

        ret = renderer.getText();

        return(ret);
      }

      @Override
      protected void processMouseEvent(MouseEvent e)
      {
        // On a popup trigger the context menu is shown first, and the event is then always passed
        // on to normal mouse handling.
        if(e.isPopupTrigger())
        {
          JPopupMenu menu = createContextMenu();

          if(menu != null)
            ComponentUtils.showPopupAtEvent(menu, this, e);
        }

        super.processMouseEvent(e);
      }

      private JPopupMenu createContextMenu()
      {
        ResourcePopupMenu menu = new ResourcePopupMenu();

        return(menu);
      }
    }

    /**
     * Replace job run by the ProgressDialog. runReplace edits the files, and onFinished saves
     * them, repeats the search and refreshes the panel.
     */
    private class ReplaceTask extends MessageDialogBase
    {
      private List<FindResult> results;

      public ReplaceTask(List<FindResult> results)
      {
        super();

        this.results = results;
      }

      @Override
      public String getTaskName()
      {
        return("Replace in Files");
      }

      @Override
      public String getProgressMessage()
      {
        return("Replacing in files...");
      }

      @Override
      public boolean canCancel()
      {
        return(true);
      }

      /**
       * Groups the matches by their editor's file, with each group in a TreeMap sorted by start
       * offset. Two matches with the same start keep only the later one. For example, starts 40,
       * 10, 40 in one file give {10, 40}, holding the second match at 40.
       */
      protected Map<File, TreeMap<Integer, FindResult>> groupByFile()
      {
        Map<File, TreeMap<Integer, FindResult>> grouped = new HashMap<File, TreeMap<Integer, FindResult>>();
        Map<Integer, FindResult> group = null;

        for(FindResult result : results)
        {
          File f = ((SourceEditor)result.getIntepreter()).getFile();

          if(grouped.containsKey(f))
            group = grouped.get(f);
          else
          {
            group = new TreeMap<Integer, FindResult>();
            grouped.put(f, (TreeMap<Integer, FindResult>)group);
          }

          group.put(result.getStart(), result);
        }

        return(grouped);
      }

      @Override
      public void runReplace()
      {
        Map<File, TreeMap<Integer, FindResult>> grouped = groupByFile();

        for(Map.Entry<File, TreeMap<Integer, FindResult>> entry : grouped.entrySet())
        {
          File f = entry.getKey();

          SrcFile file = getHost().getProject().getDesigns().findFileInSets(f);

          // Skips files that are outside the project's sets, not writable, or not editable. A file
          // the target cannot load is skipped too.
          if(file == null || !(FileUtils3.isWritable(f)) || !file.isEditable())
            continue;

          SourceEditor interpreter = null;
          FindReplaceTarget target = (FindReplaceTarget)findReplace.getTarget();

          if(target == null || !target.loadFile(f))
            continue;

          boolean created = false;
          Workspace2 docPane = getContainer3().getActiveView().getDocumentArea();
          final CodeView view = docPane.findCodeViewForFile(f);

          // With no open view, the editor loaded by the target receives the edits and is marked
          // for saving and cleanup. An open view that is not the active one is activated on the
          // event thread first, and any failure there stops the whole run.
          if(view == null)
          {
            created = true;
            interpreter = target.getLoadedEditor();
          }
          else if(docPane.getActiveView() instanceof CodeView)
          {
            CodeView active = (CodeView)docPane.getActiveView();

            if(!docPane.findCodeViewForFile(f).equals(active))
            {
              try
              {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                  public void run()
                  {
                    docPane.getDocumentPane().setActiveDocument(docPane.findCodeViewForFile(f).getGroupName(), true);
                  }
                });
              }
              catch(InvocationTargetException it)
              {
                break;
              }
              catch(InterruptedException ie)
              {
                break;
              }
            }
          }

          replaceGroup(entry.getValue());

          // Only editors this task loaded itself are saved and cleaned up, on the event thread. A
          // failed save is ignored, but cleanup still runs.
          if(created && interpreter != null)
          {
            try
            {
              final SourceEditor editorToSave = interpreter;

              SwingUtilities.invokeAndWait(new Runnable()
              {
                public void run()
                {
                  try
                  {
                    editorToSave.saveFile();
                  }
                  catch(IOException e)
                  {}

                  editorToSave.cleanup();
                }
              });
            }
            catch(InvocationTargetException it)
            {
              break;
            }
            catch(InterruptedException ie)
            {
              break;
            }
          }
        }
      }

      protected void replaceGroup(TreeMap<Integer, FindResult> group)
      {
        // Replace from the highest offset down so earlier offsets stay valid.
        while(group != null && !group.isEmpty())
        {
          // lastKey picks the highest remaining start. For {10, 40}, the match at 40 is replaced
          // first, so growing it from 1 to 3 characters leaves offset 10 untouched.
          FindResult result = group.remove(group.lastKey());

          replaceOne(result);
        }
      }

      protected void replaceOne(FindResult result)
      {
        String replaceText = findReplace.getReplaceText();
        String replaceText2 = findReplace.getReplaceText();

        // In regex mode with a CodeEditor, the matched text is read back and rewritten with the
        // find pattern. Group references then expand against it; for example, pattern "(\w+)_old"
        // with "$1_new" turns "count_old" into "count_new". If this fails, the raw replacement
        // text is used.
        if(findReplace.isUseRegexOrWildcards() && findReplace.isUseRegex())
        {
          if(result.getIntepreter() instanceof CodeEditor)
          {
            try
            {
              replaceText = ((CodeEditor)result.getIntepreter()).getDocument().getText(result.getStart(), result.getEnd() - result.getStart());
              replaceText = replaceText.replaceAll(findReplace.getFindText(), replaceText2);
            }
            catch(Exception e)
            {}
          }
        }

        findReplace.replace(result, replaceText);
      }

      /**
       * Trigger the 'inspect' command on the first open editor that has
       * assist enabled.
       */
      protected void inspectAfterReplace()
      {
        AppWindow window = (AppWindow)getContainer3();

        if(window == null)
          return;

        ArrayList<CodeView> views = window.getViews();

        if(views == null || views.isEmpty())
          return;

        for(CodeView view : views)
        {
          SourceEditor editor = view.getEditor();

          if(editor.isAssistEnabled())
          {
            editor.inspectCode();
            return;
          }
        }
      }

      @Override
      public void onFinished(int oldState)
      {
        // Regroups the same matches so that each file with an open view gets its temp file saved
        // before the search runs again.
        Map<File, TreeMap<Integer, FindResult>> map = groupByFile();

        Workspace2 docPane = getContainer3().getActiveView().getDocumentArea();
        CodeView view = null;

        for(Iterator<File> iter = map.keySet().iterator(); iter.hasNext();)
        {
          view = docPane.findCodeViewForFile(iter.next());

          if(view != null)
            view.getEditor().saveTempFile();

        }

        ((FindReplaceTarget)findReplace.getTarget()).setReload(true);

        FindReplaceTarget target = (FindReplaceTarget)findReplace.getTarget();
        target.resetSearch();

        // The repeated search returns one FindResults, so the rebuilt tree has a single top-level
        // set. That is why child 0 of the root is read below.
        FindResults results = findReplace.searchAll();
        List<FindResults> list = new ArrayList<FindResults>(1);
        list.add(results);

        inspectAfterReplace();

        refreshTree(list);

        progressDialog.hide2();

        // Closes the tab when the new search's first set is empty, or when none of its nested sets
        // has a writable file.
        if(resultsTree.model.getChildCount(rootNode.getChildAt(0)) == 0 || !hasEditableResults(results))
          closeRequested((FindInFilesContainer)getParent());

        setReplaceEnabled(true);

        if(findReplace.isReplace())
          replaceSelectedButton.setEnabled(hasEditableSelection());
      }

      /**
       * Checks only the nested sets directly under the root, skipping empty ones, and returns true
       * at the first one whose editor's file, or temp file, is writable. Direct matches under the
       * root are not considered.
       */
      private boolean hasEditableResults(FindResults root)
      {
        boolean flag = false;

        for(int i = 0; i < root.getElementCount(); i++)
        {
          Object obj = root.getElementAt(i);

          if(obj instanceof FindResults)
          {
            FindResults current = (FindResults)obj;

            if(current.getElementCount() == 0)
              continue;

            SourceEditor interp = (SourceEditor)current.getIntepreter();
            File root2 = interp.getFile();

            if(root2 == null)
              root2 = interp.getTempEditorFile();

            if(root2 != null && FileUtils3.isWritable(root2))
              return(true);
          }
        }

        return(flag);
      }

      @Override
      public boolean showDetails()
      {
        return(false);
      }

      @Override
      public boolean runInBackground()
      {
        return(false);
      }
    }
  }
}
