/*
 * Shows a project's source files as a filterable, sortable tree for one ViewSection, such as
 * hierarchy, partition definitions, compile order, library or IP sources. The constructor gets the
 * tree model for that view from the project's design manager and wraps the tree with status
 * widgets that depend on the view mode. It then subscribes to EventBus, project and selection
 * notifications, so that later Tcl and GUI events drive the status banner, message counts,
 * restoring of expansion and scroll, and re-selection. Row selection is not held by the tree but
 * read from and written to the shared SelectionModel2 through FileSetSelectionModel. Drag and drop
 * runs through SourceTransferHandler: importData records the target and the moved files, and
 * exportDone then moves, re-imports, re-libraries and reorders them in a background task. cleanup
 * undoes the registrations and returns the tree model to the design manager.
 */
package ui.views.fileset;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.tree.FilterableTreeModel;
import com.jidesoft.tree.SortableTreeModel;
import com.jidesoft.tree.TreeUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.PlanAhead;
import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.bdcmd.ProjectCommands;
import ui.data.DataTransferUtils;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.FeatureFlags;
import ui.data.common.NoneObject;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.design.DesignGraph;
import ui.data.design.DesignGraphManager;
import ui.data.design.DesignGraphManager.DesignUsage;
import ui.data.design.FileSet;
import ui.data.design.FileSetVector;
import ui.data.design.FileType;
import ui.data.design.dai;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionModule;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.filecompare.FileCompareDialog;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.frmwork.metadata.ProbeGroup;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.frmwork.shortcut.ShortcutBinding;
import ui.frmwork.shortcut.ShortcutManager;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.menu.SourceMenuActions;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.debug.DebugLog;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.tree.ExpandControlTreeUI;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.selection.ComponentSelectionModel;
import ui.utils.swing.wrap.ScrollPosition;
import ui.utils.timer.ActionTimer;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;
import ui.views.fileset.SourceTreeModel.ViewSection;
import ui.views.designtree.BaseDesignNode;
import ui.views.designtree.ConfigNode;
import ui.views.designtree.ContainerNode;
import ui.views.designtree.FolderNode;
import ui.views.fileset.nodes.GroupNode;
import ui.views.designtree.PartitionDefTree;
import ui.views.designtree.ReferenceFolderNode;
import ui.views.designtree.ToggleNode;
import ui.views.messages.MessageDialogBase;
import ui.views.messages2.MessageView;
import ui.views.systembuilder.BlockDesignView;
import ui.e.icon.Icons;

/**
 * The ViewSection is assigned only in the constructor, so one panel keeps one view mode for its
 * lifetime. That mode decides which status widgets, expansion rules, listeners and popup entries
 * apply.
 */
public class FileSetTreePanel extends SearchPanel implements GuiEventListener, TclEventListener {

  /**
   * Wraps the main panel so a text message can be laid over the tree, for example "Waiting to
   * update..." or a hierarchy status while the tree is still empty.
   */
  private final OverlayPanel overlayPanel;
  private transient MainViewManager viewManager;
  private FilterTree tree;
  private transient ProjectManager projectModel;
  private transient SortableTreeModel sortedModel;
  private JScrollPane scrollPane;
  private transient SelectionModel2 selection;
  private static final String SOURCE_VIEW_SUFFIX = "_source_view";
  private ViewSection viewMode;
  private BannerPanel2 statusPanel;
  private JPanel missingFilesPanel;
  private ToolBarPanel messageBar;
  /**
   * Maps a design name to a pair of (critical warning count, warning count). It is created only in
   * buildMessagePanel, so it exists only in the hierarchy and partition-definition views, and the
   * counting methods must not run in other views.
   */
  private transient HashMap<String, Pair2<Long, Long>> messageCounts;
  private ToolbarButton criticalButton;
  private ToolbarButton warningButton;
  private JPanel messagePanel;
  /**
   * Shared between the event dispatch thread and the polling task of runHierarchyUpdate. It is set
   * false before the task starts, and set true by the task once the designs stop compiling, or by
   * a GUI event of type 221 whose model has a selection path.
   */
  private boolean updateReady = false;
  private JPopupMenu popupMenu = null;
  private SourceTreeModel fileSetModel;
  private ResourceComboBox usedInCombo;
  /**
   * True only while processMouseEvent passes on a press or release that lies inside a row's expand
   * control. treeWillExpand reads it to let a reference-only folder expand from a click on its
   * handle alone.
   */
  private boolean expandingControl = false;
  private ToolbarButton messagesButton;
  private ScrollPosition scrollHelper;
  private RecordableLabel updatingLabel;
  /**
   * Lets the hierarchy view choose between expanding everything and expanding only the selected
   * parent once, on the first model refresh that is not marked invalid.
   */
  private boolean firstLoad = true;

  /**
   * The order of the steps matters. createTree sets tree, sortedModel and fileSetModel, which
   * every later step uses. The missing-files panel is built before createHierarchyStatus, because
   * updateHierarchyStatus can read its visibility through isMessagePanelVisible.
   */
  public FileSetTreePanel(MainViewManager viewManager, ViewSection viewMode) {
    super(PAResource.FileSetPanel_FILE_SET_PANEL_TREE);
    this.viewManager = viewManager;
    projectModel = viewManager.getProject();
    selection = viewManager.getProjectDataJ();
    this.viewMode = viewMode;
    createTree();
    JPanel contentPanel = new ContentPanel();
    contentPanel.setLayout(new BorderLayout(0, 0));
    contentPanel.setOpaque(false);
    contentPanel.add(tree, BorderLayout.CENTER);
    contentPanel.add(buildMissingFilesPanel(), BorderLayout.NORTH);
    JPanel mainPanel = new JPanel(new BorderLayout());
    JPanel statusHolder = new JPanel(new BorderLayout());
    // Hierarchy and partition-definition views get the message bar above the status banner. The
    // compile-order view gets the "Used in" panel there instead. All other views get the banner
    // alone.
    if (viewMode.isHierarchy() || viewMode.isPartitionDefs()) {
      buildMessagePanel();
      statusHolder.add(messagePanel, BorderLayout.NORTH);
      createHierarchyStatus();
      statusHolder.add(statusPanel, BorderLayout.CENTER);
      mainPanel.add(statusHolder, BorderLayout.NORTH);
    } else if (viewMode.isCompileOrder()) {
      statusHolder.add(createUsedInPanel(), BorderLayout.NORTH);
      createHierarchyStatus();
      statusHolder.add(statusPanel, BorderLayout.CENTER);
      mainPanel.add(statusHolder, BorderLayout.NORTH);
    } else {
      createHierarchyStatus();
      statusHolder.add(statusPanel, BorderLayout.CENTER);
      mainPanel.add(statusHolder, BorderLayout.NORTH);
    }
    // The scroll pane wraps the tree and the missing-files notice together, so the notice scrolls
    // with the rows. scrollHelper records and restores that viewport across model rebuilds in
    // handleGuiEvent.
    scrollPane = new ui.utils.swing.wrap.ScrollPane(contentPanel);
    mainPanel.add(scrollPane, BorderLayout.CENTER);
    scrollPane.getViewport().setBackground(Color.WHITE);
    scrollHelper = new ScrollPosition(contentPanel, scrollPane, false);
    overlayPanel = new OverlayPanel(mainPanel);
    add(overlayPanel);
    // These subscriptions feed handleTclEvent. DG_UPDATE_GRAPH is subscribed only when
    // event-driven updates are not disabled by the feature flag. cleanup removes all of them with
    // a single unregister call.
    EventBus.getInstance().register(EventType.DG_GRAPH_STALE, projectModel.getDesignGraph(), this);
    EventBus.getInstance().register(EventType.CS_DEBUG_XDC_ADD, this.viewManager.getDebugCoreSource(), this);
    if (!FeatureFlags.isEventDrivenUpdateDisabled()) {
      EventBus.getInstance().register(EventType.DG_UPDATE_GRAPH, null, this);
    }
    EventBus.getInstance().register(EventType.SRC_MGMT_MODE_CHANGE, null, this, false);
    EventBus.getInstance().register(EventType.HW_HANDOFF_TARGET_STALE_EVENT, null, this);
    // Registers as listener on both the project and the shared selection. cleanup and setContext
    // remove these registrations, so the panel stops receiving events after cleanup or after a
    // selection swap.
    viewManager.getProject().addListener(this);
    selection.addListener(this);
    registerActions();
  }

  /**
   * The notice starts hidden. In the hierarchy view, handleGuiEvent shows it when the sorted
   * model's root has no children and the source model is in missing mode. Its visibility is also
   * what isMessagePanelVisible reports.
   */
  private JPanel buildMissingFilesPanel() {
    missingFilesPanel = new JPanel(new BorderLayout(0, 0));
    missingFilesPanel.setOpaque(false);
    RecordableLabel label = new RecordableLabel("No missing files or instantiations found.");
    label.setBorder(ComponentUtils.createEmptyBorder(7, 9, 7, 7));
    missingFilesPanel.add(label, BorderLayout.CENTER);
    missingFilesPanel.setVisible(false);
    return missingFilesPanel;
  }

  /**
   * Counts the children of the sorted model's root, which is hidden in the tree. The root must be
   * a DefaultMutableTreeNode, or the cast throws.
   */
  public boolean isEmpty() {
    return ((DefaultMutableTreeNode) sortedModel.getRoot()).getChildCount() == 0;
  }

  /**
   * Whether this is the hierarchy tab of a design whose hierarchy is too large to search or to
   * act on as a whole.
   */
  public boolean isHierSelected() {
    // Null-safe for a project or design manager that is missing. The result is false in every view
    // except the hierarchy view.
    DesignGraphManager designs = projectModel != null ? projectModel.getDesigns() : null;
    return viewMode.isHierarchy() && designs != null && designs.isHierSelected();
  }

  /**
   * Attaches the toolbar button registered under the id "search" to this panel's search handling.
   */
  void addSearchButton(ToolBarPanel toolBar) {
    bindSearchButton(toolBar.getButton("search"), this);
  }

  /**
   * Each command is put into this panel's ActionMap under its command key. A ShortcutBinding is
   * also registered under the key plus "_source_view", so the shortcut invoked in this view
   * resolves to the same key. The handler is looked up when the action fires, so a handler that is
   * missing or not executable turns the shortcut into a no-op. cleanup removes the bindings
   * through unregisterAll.
   */
  private void registerActions() {
    ActionMap actionMap = getActionMap();
    actionMap.put(CommandId.OPEN_SRCS.getKey(), new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent event) {
          CommandHandler handler = viewManager.getDesignWindow().getCommand(CommandId.OPEN_SRCS);
          if (handler != null && handler.isExecutable()) {
            handler.execute();
          }
        }
      });
    ShortcutManager.getInstance().register(new ShortcutBinding(
        CommandId.OPEN_SRCS.getKey() + SOURCE_VIEW_SUFFIX,
        CommandId.OPEN_SRCS.getKey(), this));
    actionMap.put(CommandId.SRC_ENABLE.getKey(), new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent event) {
          CommandHandler handler = viewManager.getDesignWindow().getCommand(CommandId.SRC_ENABLE);
          if (handler != null && handler.isExecutable()) {
            handler.execute();
          }
        }
      });
    ShortcutManager.getInstance().register(new ShortcutBinding(
        CommandId.SRC_ENABLE.getKey() + SOURCE_VIEW_SUFFIX,
        CommandId.SRC_ENABLE.getKey(), this));
    actionMap.put(CommandId.SRC_DISABLE.getKey(), new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent event) {
          CommandHandler handler = viewManager.getDesignWindow().getCommand(CommandId.SRC_DISABLE);
          if (handler != null && handler.isExecutable()) {
            handler.execute();
          }
        }
      });
    ShortcutManager.getInstance().register(new ShortcutBinding(
        CommandId.SRC_DISABLE.getKey() + SOURCE_VIEW_SUFFIX,
        CommandId.SRC_DISABLE.getKey(), this));
    actionMap.put(CommandId.SRC_REIMPORT.getKey(), new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent event) {
          CommandHandler handler = viewManager.getDesignWindow().getCommand(CommandId.SRC_REIMPORT);
          if (handler != null && handler.isExecutable()) {
            handler.execute();
          }
        }
      });
    ShortcutManager.getInstance().register(new ShortcutBinding(
        CommandId.SRC_REIMPORT.getKey() + SOURCE_VIEW_SUFFIX,
        CommandId.SRC_REIMPORT.getKey(), this));
    actionMap.put(CommandId.IMPORT_ALL_SRCS.getKey(), new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent event) {
          CommandHandler handler = viewManager.getDesignWindow().getCommand(CommandId.IMPORT_ALL_SRCS);
          if (handler != null && handler.isExecutable()) {
            handler.execute();
          }
        }
      });
    ShortcutManager.getInstance().register(new ShortcutBinding(
        CommandId.IMPORT_ALL_SRCS.getKey() + SOURCE_VIEW_SUFFIX,
        CommandId.IMPORT_ALL_SRCS.getKey(), this));
    actionMap.put(CommandId.SET_SRC_LIB.getKey(), new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent event) {
          // A new SetSourceLibraryAction is built on every invocation, so isEnabled reflects the
          // window state at that moment rather than at registration.
          SetSourceLibraryAction action = new SetSourceLibraryAction(viewManager.getDesignWindow());
          if (action.isEnabled()) {
            action.performAction();
          }
        }
      });
    ShortcutManager.getInstance().register(new ShortcutBinding(
        CommandId.SET_SRC_LIB.getKey() + SOURCE_VIEW_SUFFIX,
        CommandId.SET_SRC_LIB.getKey(), this));
    ShortcutManager.getInstance().register(new ShortcutBinding(
        CommandId.UPDATE_HIER.getKey() + SOURCE_VIEW_SUFFIX,
        CommandId.UPDATE_HIER.getKey(), this));
    // UPDATE_HIER goes through reloadHierarchy, which picks the update path by thread instead of
    // asking a command handler.
    actionMap.put(CommandId.UPDATE_HIER.getKey(), new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent event) {
          reloadHierarchy();
        }
      });
  }

  /**
   * The design manager builds a SortableTreeModel for the view mode, and its actual model must be
   * a SourceTreeModel, otherwise the cast throws. The anonymous FilterTree adapts row lookup,
   * expansion, filtering, selection and mouse handling to that model.
   */
  private FilterTree createTree() {
    String title = "File Set Panel Tree";
    sortedModel = projectModel.getDesigns().createTreeModel(viewMode);
    fileSetModel = (SourceTreeModel) sortedModel.getActualModel();
    tree = new FilterTree(sortedModel, PAResource.FileSetPanel_FILE_SET_PANEL_TREE) {
      @Override
      public int indexOfItem(SelectableObject item) {
        if (sortedModel != null) {
          DefaultMutableTreeNode node = fileSetModel.findNodeFor(item);
          if (node == null) {
            return -1;
          }
          TreeNode[] path = node.getPath();
          return getRowForPath(new TreePath(path));
        }
        return -1;
      }

      @Override
      protected boolean canExpand(TreePath path) {
        // A reference-only ReferenceFolderNode with no children cannot expand. expandAll applies
        // the same rule, so neither path shows an expand control that would lead to nothing.
        Object lastPathComponent = path.getLastPathComponent();
        if (lastPathComponent instanceof ReferenceFolderNode) {
          if (((ReferenceFolderNode)lastPathComponent).isReferenceOnly() && ((ReferenceFolderNode)lastPathComponent).getChildCount() == 0) {
            return false;
          }
        }
        return super.canExpand(path);
      }

      @Override
      public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
      }

      @Override
      public boolean isPathClipped(TreePath path) {
        return super.isPathClipped(path);
      }

      @Override
      protected FilterField createFilterField() {
        // The display model's updateTree is overridden with an empty body, so TreeModelEvents that
        // reach the filter's display model do nothing in this method.
        return new FilterTree.FilterField() {
            protected FilterableTreeModel createDisplayTreeModel(TreeModel model) {
              return new FilterableTreeModel(model) {
                  protected void updateTree(TreeModelEvent event) {
                  }
                };
            }
          };
      }

      @Override
      public void installSelectionModel() {
        // Replaces the tree's own selection state with FileSetSelectionModel, which reads and
        // writes the shared SelectionModel2.
        setSelectionModel(new FileSetSelectionModel(this));
      }

      @Override
      protected void processMouseEvent(MouseEvent event) {
        // Only press and release events under an ExpandControlTreeUI are checked, against the path
        // closest to the pointer. The flag is reset right after super.processMouseEvent, so it is
        // true only while that event's expansion listeners run, and false for keyboard or
        // programmatic expansion.
        if ((event.getID() == MouseEvent.MOUSE_PRESSED || event.getID() == MouseEvent.MOUSE_RELEASED) && this.getUI() instanceof ExpandControlTreeUI) {
          expandingControl = ((ExpandControlTreeUI)getUI()).isLocationInExpandControl(getClosestPathForLocation(event.getX(), event.getY()), event.getX(), event.getY());
        }
        super.processMouseEvent(event);
        expandingControl = false;
      }
    };
    // Stops JTree from expanding the ancestors of a path when it is selected. Selection is driven
    // from the shared model and must not open branches on its own.
    tree.setExpandsSelectedPaths(false);
    // The root is hidden but root handles are shown, so each top-level node still gets an expand
    // control.
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.setCellRenderer(new SourceTreeCellRenderer(projectModel, selection, viewMode));
    tree.bindHandler(selection, this);
    tree.addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent event) {
          // The tree's click handling runs before the popup is built, so the menu reflects the
          // shared selection as it stands after the right-click.
          if (SwingUtilities.isRightMouseButton(event)) {
            tree.grabFocus();
            tree.handleClick(event);
            showTreePopup(event, tree);
          }
        }

        @Override
        public void mouseClicked(MouseEvent event) {
          if (ComponentUtils.isDoubleLeftClick(event) && !AppEnvironment.isReducedUi()) {
            boolean skipPrompt = FeatureFlags.isPartialReconfigEnabled() && viewMode.isPartitionDefs();
            new OpenDesignAction(viewManager.getDesignWindow()).setSkipPrompt(skipPrompt);
          }
        }
      });
    // Applies to views other than hierarchy and partition definitions. The library view may first
    // be re-sorted by preference, then most nodes are expanded.
    if (!viewMode.isHierarchy() && !viewMode.isPartitionDefs()) {
      if (viewMode.isLibrary()) {
        // Apply the ascending sort order if the user preference asks for it.
        ColorScheme preferences = ColorScheme.getInstance();
        boolean preferAscending = preferences.getBoolean("SOURCED_SORT_ASCENDING", false);
        if (preferAscending && sortedModel.getSortOrder() != 1) {
          sortTree(1);
        }
      }
      tree.expandAllWith(new TreeUtils2.NodeFilter() {
          @Override
          public boolean accept(DefaultMutableTreeNode node) {
            if (viewMode.isHierarchy() || viewMode.isPartitionDefs()) {
              return !(node instanceof ToggleNode || node instanceof FolderNode);
            }
            // Toggle nodes, "Unreferenced" nodes, unresolved modules and nodes that have a library
            // ancestor below the root stay collapsed. Every other node in these views is expanded.
            return !(node instanceof ToggleNode ||
                     isUnreferencedNode(node) ||
                     SourceTreeModel.isUnresolvedModule((SelectableObject) node.getUserObject()) ||
                     SourceTreeModel.hasLibraryAncestor((BaseDesignNode) node, fileSetModel.getRootNode()));
          }

        });
    } else {
        // Hierarchy and partition-definition trees can be deep or lazily built, so only the parent
        // of the model's selection path is opened.
        expandSelectedParent();
    }

    // The will-expand listener is added only in the HIER and PARTITION_DEFS views, where folders
    // fill in lazily and IP reference folders need confirmation.
    if (viewMode == ViewSection.HIER || viewMode == ViewSection.PARTITION_DEFS) {
        tree.addTreeWillExpandListener(new TreeWillExpandListener() {
              @Override
              public void treeWillExpand(final TreeExpansionEvent event) throws ExpandVetoException {
                // The listener runs before JTree expands the path. Throwing ExpandVetoException
                // cancels the expansion, and returning normally lets it go ahead.
                DefaultMutableTreeNode lastPathComponent = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();
                if (lastPathComponent instanceof FolderNode) {
                  // Children of an empty folder are created on first expansion.
                  if (lastPathComponent.getChildCount() == 0 &&
                        (fileSetModel instanceof HierarchyViewBuilder || fileSetModel instanceof PartitionDefTree)) {
                    // Children are built only when the folder is still empty, so later expansions
                    // reuse the nodes already built. Selection handling is switched off while they
                    // are inserted and switched back on afterwards.
                    final FolderNode folder = (FolderNode) lastPathComponent;
                    tree.setSelectionActive(false);
                    if (fileSetModel instanceof HierarchyViewBuilder) {
                      ((HierarchyViewBuilder)fileSetModel).expandNode(folder);
                    } else {
                      ((PartitionDefTree)fileSetModel).expandReferences(folder);
                    }
                    tree.setSelectionActive(true);
                  }
                }
                // A reference-only folder may expand only from a click on its expand control, and
                // any other route is vetoed. When the view manager is busy the expansion goes
                // ahead but is undone later. Otherwise the user is asked, and the hierarchy is
                // marked visible on the Node2 only when the dialog finishes.
                if (lastPathComponent instanceof ReferenceFolderNode) {
                  if (((ReferenceFolderNode)lastPathComponent).isReferenceOnly()) {
                    if (!expandingControl) {
                      throw new ExpandVetoException(event, "");
                    }
                    if (viewManager.isBusy()) {
                      collapseAndRefresh(lastPathComponent);
                      return;
                    }
                    String statusText = "OK to Show IP Hierarchy?\n For large IPs, this may slow down source hierarchy updates.";
                    String message = "OK to Show IP Hierarchy? For large IPs, this may slow down source hierarchy updates.";
                    PreferenceConfirmDialog dialog = new PreferenceConfirmDialog(getTopLevelAncestor(), 3,
                        statusText, "CONFIRM_SHOW_IP_HIERARCHY", "Show IP Hierarchy", false,
                        PAResource.FileSetPanel_OK_TO_SHOW_IP_HIERARCHY_FOR_LARGE_IPS);
                    dialog.showDialog();
                    if (dialog.isFinished()) {
                      ((Node2)(((ReferenceFolderNode)lastPathComponent).getDataObject())).setHierarchyVisible(true);
                    } else {
                      collapseAndRefresh(lastPathComponent);
                    }
                  }
                }
              }

              // The collapse is queued with invokeLater, because this runs inside the will-expand
              // notification and JTree expands the path after the listener returns.
              // nodeStructureChanged on the parent then makes the tree reread that subtree.
              private void collapseAndRefresh(DefaultMutableTreeNode node) {
                SwingUtilities.invokeLater(() -> {
                    tree.collapsePath(new TreePath(node.getPath()));
                    fileSetModel.nodeStructureChanged(node.getParent());
                  });
              }

              @Override
              public void treeWillCollapse(TreeExpansionEvent event) {
              }

            }
      );
    }
    // Rows can be dragged, and a drop location is computed between rows. The transfer handler
    // captures the current selection model, so setContext installs a new one whenever that model
    // changes.
    tree.setDragEnabled(true);
    tree.setDropMode(DropMode.INSERT);
    tree.setTransferHandler(new SourceTransferHandler(viewManager.getDesignWindow(), tree, fileSetModel, selection, viewMode));
    // Tree tooltips appear only for components registered with the shared ToolTipManager. cleanup
    // unregisters the tree again.
    ToolTipManager.sharedInstance().registerComponent(tree);
    return tree;
  }

  /**
   * Matches the label text exactly, so only a node whose toString is "Unreferenced" counts.
   */
  private static boolean isUnreferencedNode(DefaultMutableTreeNode node) {
    return node.toString().equals("Unreferenced");
  }

  @Override
  public FilterController getFilterController() {
    return tree;
  }

  public FilterTree getTree() {
    return tree;
  }

  public ViewSection getViewMode() {
    return viewMode;
  }

  /**
   * Starts from JTree's first selected path and walks toward the root until it reaches a
   * ContainerNode. The result is null with no selection, with no container ancestor, or when the
   * container's user object is not a FileSet.
   */
  public FileSet getSelectedFileSet() {
    TreePath selectionPath = tree.getSelectionPath();
    if (selectionPath == null) {
      return null;
    }
    while (!(selectionPath.getLastPathComponent() instanceof ContainerNode)) {
      selectionPath = selectionPath.getParentPath();
      if (selectionPath == null) {
        return null;
      }
    }
    ContainerNode container = (ContainerNode) selectionPath.getLastPathComponent();
    return container.getUserObject() instanceof FileSet ? (FileSet) container.getUserObject() : null;
  }

  /**
   * A new menu is built for each right-click and kept in popupMenu, so a GUI event of type 7 can
   * hide it and drop the reference.
   */
  private void showTreePopup(MouseEvent event, FilterTree source) {
    popupMenu = new ResourcePopupMenu();
    buildPopupMenu(popupMenu);
    ComponentUtils.showPopupAtEvent(popupMenu, source, event);
  }

  /**
   * Assembles the popup from the shared selection and the view mode. Items reach the menu through
   * addVisibleItem, so hidden actions are left out. Separators are added freely and thinned out at
   * the end.
   */
  private void buildPopupMenu(JPopupMenu menu) {
    // The reduced UI gets only highlight, a relabelled remove item and "add sources", then returns
    // before any of the full menu is built.
    if (AppEnvironment.isReducedUi()) {
      HighlightMenuBuilder builder = new HighlightMenuBuilder(viewManager.getDesignWindow(), selection.getSelectedItems());
      menu.add(builder.getHighlightItem());
      ResourceMenuItem removeItem = builder.getRemoveItem();
      removeItem.setText("Remove File from Project...");
      menu.add(removeItem);
      menu.addSeparator();
      menu.add(HighlightMenuBuilder.createCommandItem(viewManager.getDesignWindow(), CommandId.ADD_SOURCES));
      return;
    }
    SourceMenuActions actions = new SourceMenuActions(viewManager.getDesignWindow(), selection.getSelectedItems());
    // Treated as core when a CORE object is selected, or when any selected source file has an IP
    // file type. The first IP file found ends the scan.
    boolean isSrcFile = !selection.getSelected(ObjectType.SRC_FILE).isEmpty();
    boolean isFileSetCore = !selection.getSelected(ObjectType.CORE).isEmpty();
    if (!isFileSetCore) {
      for (SrcFile file : selection.<SrcFile>getSelected(ObjectType.SRC_FILE)) {
        if (file.getFileType().isIp()) {
          isFileSetCore = true;
          break;
        }
      }
    }
    if (AppEnvironment.isDebugEnabled() && viewMode.isPartitionDefs()) {
      AppEnvironment.log("isPRFflow: " + FeatureFlags.isPartialReconfigEnabled() + "\n");
      selection.dump();
    }

    // Partial-reconfiguration menu for the partition-definition view. If any selected source is a
    // block design, the composite items are added and the method returns, so the rest of the menu
    // is skipped.
    if (FeatureFlags.isPartialReconfigEnabled() && (viewMode.isPartitionDefs())) {
      HighlightMenuBuilder builder = new HighlightMenuBuilder(viewManager.getDesignWindow(), selection.getSelectedItems());
      menu.add(builder.getHighlightItem());
      menu.addSeparator();
      if (isSrcFile && !isFileSetCore) {
        addVisibleItem(menu, actions.getOpenSelectedSourceFiles());
      }

      menu.addSeparator();
      // Delete from project for PartitionDefinition or PartitionModule
      if (selection.getSelectedItems().size() == 1) {
        // With exactly one selected item that is a PartitionDefinition or a PartitionModule, a
        // "Delete from Project..." item and the edit or add commands follow. The edit and add
        // commands appear only for definitions that are not read-only.
        SelectableObject obj = selection.get(0);
        if (obj instanceof PartitionDefinition || obj instanceof PartitionModule) {
          ResourceMenuItem deleteItem = builder.getRemoveItem();
          deleteItem.setText("Delete from Project...");
          deleteItem.setResource(PAResource.FileSetPanel_DELETE_FROM_PROJECT);
          menu.add(deleteItem);
          if (obj instanceof PartitionModule) {
            ResourceMenuItem setDefaultRM = new ResourceMenuItem("Set as Default Reconfigurable Module", PAResource.FileSetPanel_SET_AS_DEFAULT_RECONFIGURABLE_MODULE);
            setDefaultRM.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                  // For a module "rm_a" whose definition is "pd1", this passes "DEFAULT_RM",
                  // "rm_a" and "get_partition_def pd1" to TclCommandManager.setProperty.
                  String val = "get_partition_def " + ((PartitionModule) obj).getPartitionDefinition().getName();
                  String property = "DEFAULT_RM";
                  String name = obj.getName();
                  TclCommandManager.getInstance();
                  TclCommandManager.setProperty(property, name, val);
                }
              });
            // Disabled when the module already is the partition's default.
            setDefaultRM.setEnabled(!obj.getName().equals(((PartitionModule)obj).getPartitionDefinition().getDefaultModuleName()) && !AppEnvironment.isLabEdition());
            // Also disabled in the lab edition, besides the case where the module already is the
            // default.
            menu.add(setDefaultRM);

            if (!((PartitionModule)obj).getPartitionDefinition().isReadOnly()) {
              menu.add(HighlightMenuBuilder.createCommandItem(viewManager.getDesignWindow(), CommandId.EDIT_RECONFIGURABLE_MODULE));
            }
          } else if (obj instanceof PartitionDefinition) {
            if (!((PartitionDefinition)obj).isReadOnly()) {
              menu.add(HighlightMenuBuilder.createCommandItem(viewManager.getDesignWindow(), CommandId.ADD_RECONFIGURABLE_MODULE));
            }
          }
          menu.addSeparator();
        }
      }

      for (SelectableObject obj : selection.getSelected(ObjectType.SRC_FILE)) {
        if (((SrcFile) obj).getFileType().isBlockDesign()) {
          if (FeatureFlags.isCompositeGenerationEnabled()) {
            addVisibleItem(menu, actions.getGenerateCompositeFile());
          }
          addVisibleItem(menu, actions.getResetCompositeFile());
          return;
        }
      }
    }

    // True only when no source file is selected and exactly one FILE_SET is selected, and that set
    // is a constraint or a simulation set. It later decides whether the remove-file-set item is
    // offered.
    boolean singleFileSet = false;
    if (!isSrcFile) {
      ArrayList fileSets = selection.getSelected(ObjectType.FILE_SET);
      if (fileSets.size() == 1) {
        for (SelectableObject object : (ArrayList<SelectableObject>) fileSets) {
          if (object != null && object instanceof FileSet) {
            if (((FileSet)object).getConfig().isConstraintSet() ||
                ((FileSet)object).getConfig().isSimulationSet()) {
              singleFileSet = true;
            }
          }
        }
      }
    }

    addVisibleItem(menu, actions.getHighlightItem());
    if (isSrcFile && !isFileSetCore) {
      addVisibleItem(menu, actions.getOpenSelectedSourceFiles());
      addVisibleItem(menu, actions.getOpenSourceTab());
    }

    // Either simulation item may be null in this context. Separators are placed around whichever
    // of them exist.
    ResourceMenu menuItem = actions.getSimulationRun();
    if (menuItem != null) {
      menu.addSeparator();
      addVisibleItem(menu, menuItem);
    }
    menuItem = actions.getSimulationReset();
    if (menuItem != null) {
      addVisibleItem(menu, menuItem);
      menu.addSeparator();
    }
    menu.addSeparator();
    if (isFileSetCore) {
      ArrayList sources = selection.getSelected(ObjectType.SRC_FILE);
      // True when every selected source is a core container.
      boolean allCoreContainers = !Iterables.any(sources, new Predicate<SelectableObject>() {
          @Override
          public boolean apply(SelectableObject object) {
            return isNotCoreContainer(object);
          }

          private boolean isNotCoreContainer(SelectableObject object) {
            if (object instanceof SrcFile) {
              if (((SrcFile) object).isCoreContainer()) {
                return false;
              }
            }
            return true;
          }
        }) && !sources.isEmpty();
      // The predicate reports any selected source that is not a core container, so
      // allCoreContainers is its negation, further requiring a non-empty list. For example, two
      // selected core-container files give true, one container with one plain file gives false,
      // and no files give false.
      if (allCoreContainers && AppEnvironment.isCoreContainerSupported()) {
        // Only files that support core containers and have no parent composite are sorted: enabled
        // ones into toDisable and the rest into toEnable. Each list gets its own item, enabled
        // only while the busy state is 0.
        final ArrayList<SrcFile> toDisable = new ArrayList<SrcFile>();
        final ArrayList<SrcFile> toEnable = new ArrayList<SrcFile>();
        for (Object object : sources) {
          if (object instanceof SrcFile) {
            SrcFile file = (SrcFile) object;
            if (file.getCoreInfo().supportsCoreContainer() && file.getParentComposite() == null) {
              if (file.isCoreContainerEnabled()) {
                toDisable.add(file);
              } else {
                toEnable.add(file);
              }
            }
          }
        }
        // Both toggle items are offered only when a current design exists and it supports core
        // containers.
        if (projectModel.getCurrentDesign() != null && projectModel.getCurrentDesign().supportsCoreContainers()) {
          if (toEnable.size() > 0) {
            ResourceMenuItem macroSubItem = new ResourceMenuItem("Enable Core Container", PAResource.FileSetPanel_ENABLE_CORE_CONTAINER);
            macroSubItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                  runCoreContainerToggle(viewManager.getFrame(), true, toEnable);
                }
              });
            macroSubItem.setEnabled(projectModel.getBusyTracker().getBusyState() == 0);
            addVisibleItem(menu, macroSubItem);
          }
          if (toDisable.size() > 0) {
            ResourceMenuItem macroSubItem = new ResourceMenuItem("Disable Core Container", PAResource.FileSetPanel_DISABLE_CORE_CONTAINER);
            macroSubItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                  runCoreContainerToggle(viewManager.getFrame(), false, toDisable);
                }
              });
            macroSubItem.setEnabled(projectModel.getBusyTracker().getBusyState() == 0);
            addVisibleItem(menu, macroSubItem);
          }
        }
      }
      addVisibleItem(menu, actions.getSetTopNode2());
      addVisibleItem(menu, actions.getRecustomizeCore());
      ResourceMenuItem item = actions.getEditInIpPackager();
      // The packager item is shown only when it is enabled, unlike most items, which are filtered
      // only on visibility.
      if (item.isEnabled()) {
        addVisibleItem(menu, item);
      }
      addVisibleItem(menu, actions.getGenerateCompositeFile());
      addVisibleItem(menu, actions.getResetCompositeFile());
      addVisibleItem(menu, actions.getExportForSimulation());
      addVisibleItem(menu, actions.getExportForSynthesis());
      addVisibleItem(menu, actions.getOpenIpExampleDesign());
      addVisibleItem(menu, actions.getCopyIp());
      addVisibleItem(menu, actions.getUpgradeIp());
      addVisibleItem(menu, actions.getIpDocumentation());
      if (FeatureFlags.isCoreLinkEnabled()) {
        menu.addSeparator();
        addVisibleItem(menu, actions.getUnlinkCore());
        addVisibleItem(menu, actions.getRelinkCore());
      }
    }
    if (viewMode.isIpSources()) {
      menu.addSeparator();
      addVisibleItem(menu, actions.getCopySharedLogicFiles());
      addVisibleItem(menu, actions.getReportIpStatus());
    }
    menu.addSeparator();
    addVisibleItem(menu, actions.getCreateTopHdl());
    addVisibleItem(menu, actions.getViewInstTempl());
    addVisibleItem(menu, actions.getCreateTestbench());
    // The composite and export items are added here only for non-core selections. The core branch
    // adds the same items earlier, so each appears once per menu.
    if (!isFileSetCore) {
      addVisibleItem(menu, actions.getGenerateCompositeFile());
      addVisibleItem(menu, actions.getResetCompositeFile());
      addVisibleItem(menu, actions.getExportForSimulation());
      addVisibleItem(menu, actions.getExportForSynthesis());
    }
    // The move items are offered only when no selected source has a constraint file type. For
    // example, selecting one HDL file together with one constraint file leaves all four out.
    if (isSrcFile && viewMode.isCompileOrder()) {
      ArrayList srcArray = selection.getSelected(ObjectType.SRC_FILE);
      boolean isNotLibraryFile = true;
      for (Object object : srcArray) {
        if (object instanceof SrcFile) {
          SrcFile srcFile = (SrcFile) object;
          if (srcFile.getFileType().isConstraint()) {
            isNotLibraryFile = false;
            break;
          }
        }
      }
      if (isNotLibraryFile) {
        menu.addSeparator();
        addVisibleItem(menu, actions.getMoveToTop());
        addVisibleItem(menu, actions.getMoveToUp());
        addVisibleItem(menu, actions.getMoveToDown());
        addVisibleItem(menu, actions.getMoveToBottom());
      }
    }
    if (isSrcFile) {
      menu.addSeparator();
      // Hardware manager mode drops the add, import, enable, disable and move items. Delete is
      // left out while the project is locked.
      if (!projectModel.isHardwareManagerMode()) {
        addVisibleItem(menu, actions.getAddSourcesToSet());
        addVisibleItem(menu, actions.getAddToProject());
        addVisibleItem(menu, actions.getImportSrc());
        addVisibleItem(menu, actions.getImportAllSrcs());
      }
      if (!projectModel.isLocked()) {
        addVisibleItem(menu, actions.getDeleteAction());
      }
      if (!projectModel.isHardwareManagerMode()) {
        addVisibleItem(menu, actions.getSrcEnable());
        addVisibleItem(menu, actions.getSrcDisable());
        if (!viewMode.isPartitionDefs()) {
          addVisibleItem(menu, actions.getMoveToSimSet());
          addVisibleItem(menu, actions.getMoveToDesignSet());
        } else {
          addVisibleItem(menu, actions.getMoveFromReconfigModule());
        }
      }


      if (selection.getSelected(ObjectType.SRC_FILE).size() == 2) {
        // Diff is offered only when both files can be read.
        ArrayList srcArray = selection.getSelected(ObjectType.SRC_FILE);
        // A diff is offered only for exactly two selected source files. Both must be local, text
        // and readable.
        final SrcFile srcL = (SrcFile) srcArray.get(0);
        final SrcFile srcR = (SrcFile) srcArray.get(1);
        if (srcL.isLocal() && srcL.isTextFile() && srcL.getFile().canRead() &&
            srcR.isLocal() && srcR.isTextFile() && srcR.getFile().canRead()) {
          addVisibleItem(menu, new ResourceMenuItem(new AbstractAction("Diff Selected Files...") {
              @Override
              public void actionPerformed(ActionEvent event) {
                new FileCompareDialog(viewManager, srcL.getFile(), srcR.getFile()).showDialog();
              }
            }, PAResource.FileSetPanel_DIFF_SELECTED_FILES));
        }
      }
    } else if (singleFileSet && actions.getRemoveFileSetItem().isEnabled()) {
      addVisibleItem(menu, actions.getRemoveFileSetItem());
    }
    menu.addSeparator();
    if (viewMode.isHierarchy()) {
      addVisibleItem(menu, actions.getAutoUpdateHier());
      addVisibleItem(menu, actions.getRefreshHierarchy());
      addVisibleItem(menu, actions.getIpHierarchy());
    }
    if (isSrcFile) {
      if (viewMode.isHierarchy()) {
        addVisibleItem(menu, actions.getSetTopNode());
        addVisibleItem(menu, actions.getSetGlobalInclude());
        addVisibleItem(menu, actions.getClearGlobalInclude());
      } else if (!viewMode.isIpSources()) { // hide for share logic tab
        if (viewMode.isPartitionDefs()) {
          addVisibleItem(menu, actions.getSetTopNode());
        }
        addVisibleItem(menu, actions.getSetTopModule());
        addVisibleItem(menu, actions.getAddIncludeFiles());
        addVisibleItem(menu, actions.getAutoFileOrder());
        addVisibleItem(menu, actions.getSetGlobalInclude());
        addVisibleItem(menu, actions.getClearGlobalInclude());
      }
    }
    menu.addSeparator();
    addVisibleItem(menu, actions.getMakeActiveCnsSet());
    addVisibleItem(menu, actions.getMakeActiveSimSet());
    addVisibleItem(menu, actions.getCreateOutOfContextFileset());
    // Uses the first selected SrcFile. A constraint file whose XDC type differs from the value
    // returned by dai.get_HDDASrcAttrs_XdcType_XDC_DEBUG() gets the target-constraint item. Any
    // other file gets the add-module-to-block-design item when that action exists.
    final SrcFile objFile = selection.getFirst(SrcFile.class);
    if (objFile != null) {
      if (objFile.getFileType().isConstraint() &&
          objFile.getAttributes().getXdcType() !=
          dai.get_HDDASrcAttrs_XdcType_XDC_DEBUG()) {
        addVisibleItem(menu, actions.getSetTargetConstrFile());
      } else {
        if (actions.getAddModuleToBd() != null) {
          addVisibleItem(menu, actions.getAddModuleToBd());
          menu.addSeparator();
        }
      }
    } else if (viewMode.isHierarchy() && selection.getSelectionSize() == 2) {
      // With no SrcFile selected in the hierarchy view and exactly two items selected, the second
      // item decides whether the add-module-to-block-design item is offered.
      SelectableObject obj = selection.get(1);
      if (obj instanceof SrcFile && !((SrcFile)obj).getFileType().isConstraint() && actions.getAddModuleToBd() != null) {
        addVisibleItem(menu, actions.getAddModuleToBd());
        menu.addSeparator();
      }
    }
    if (isSrcFile) {
      addVisibleItem(menu, actions.getSourceFileProperties());
      addVisibleItem(menu, actions.getSetLibrary());
      if (projectModel == null || !projectModel.isLocked()) {
        addVisibleItem(menu, actions.getSetFileType());
      }
      addVisibleItem(menu, actions.getSetUsedInProp());
    }

    // The create-partition items appear only when partial reconfiguration is on, the project is a
    // partial-reconfiguration project, and the hierarchy view has graph nodes selected. None of
    // those nodes may be a black box or a reconfigurable partition.
    if (FeatureFlags.isPartialReconfigEnabled() && projectModel.isPartialReconfig() && viewMode.isHierarchy() && selection.getSelected(ObjectType.DESIGN_GRAPH_NODE).size() > 0) {
      boolean showSubMenu = true;
      for (Object object : selection.getSelected(ObjectType.DESIGN_GRAPH_NODE)) {
        Node2 node = (Node2) object;
        if (node.isBlackBox() || node.isReconfigurablePartition()) {
          showSubMenu = false;
          break;
        }
      }
      if (showSubMenu) {
        menu.addSeparator();
        addVisibleItem(menu, actions.getCreatePartitionDefinition());
        // Becomes true in the first loop only if every selected source is an IP file and at least
        // one is selected. Failing that, with composite generation enabled, the second loop yields
        // true only for exactly one selected block-design file: a second file hits the else branch
        // and resets it. Any selected node that already has a composite clears it again.
        boolean isAllComposites = false;
        for (SelectableObject object : selection.getSelected(ObjectType.SRC_FILE)) {
          SrcFile file = (SrcFile) object;
          isAllComposites = true;
          if (!file.getFileType().isIp()) {
            isAllComposites = false;
            break;
          }
        }
        if (!isAllComposites && FeatureFlags.isCompositeGenerationEnabled()) {
          for (SelectableObject object : selection.getSelected(ObjectType.SRC_FILE)) {
            if (((SrcFile) object).getFileType().isBlockDesign() && !isAllComposites) {
              isAllComposites = true;
            } else {
              isAllComposites = false;
              break;
            }
          }
        }
        if (isAllComposites) {
          for (Object object : selection.getSelected(ObjectType.DESIGN_GRAPH_NODE)) {
            Node2 node = (Node2) object;
            if (node.hasComposite()) {
              isAllComposites = false;
              break;
            }
          }
        }
        // Move-to-reconfigurable-module is offered only when the project has at least one
        // reconfigurable-module file set.
        FileSetVector fileSetList = new FileSetVector();
        projectModel.getFileSetManager().collectReconfigModuleSets(fileSetList);
        if (isAllComposites && fileSetList.size() > 0) {
          addVisibleItem(menu, actions.getMoveToReconfigModule());
        }
      }
    }

    menu.addSeparator();
    addVisibleItem(menu, actions.getCopyConstraints());
    addVisibleItem(menu, actions.getEditConstraintsSets());
    addVisibleItem(menu, actions.getEditSimulationSets());
    // The ELF association item is added once, for the first selected source whose type is the ELF
    // type or a block design.
    for (SelectableObject object : selection.getSelected(ObjectType.SRC_FILE)) {
      SrcFile file = (SrcFile) object;
      if (file.getFileType().equals(FileType.getElfType()) || file.getFileType().isBlockDesign()) {
        addVisibleItem(menu, actions.getElfFileAssociation());
        break;
      }
    }
    menu.addSeparator();
    // The hardware manager offers "add existing IP". Other modes offer "add sources", except in
    // the partition-definition view.
    if (projectModel.isHardwareManagerMode()) {
      addVisibleItem(menu, actions.getAddExistingIp());
    } else if (!viewMode.isPartitionDefs()) {
      addVisibleItem(menu, actions.getAddSources());
    }
    menu.addSeparator();
    if (viewMode.isHierarchy() && projectModel.getDesigns().hasOutOfContextFileSets()) {
      menu.addSeparator();
      addVisibleItem(menu, actions.getReportIpStatus());
    }

    addVisibleItem(menu, actions.gotoInstantiationItem());
    // Many separators above are added unconditionally. This call removes the ones left redundant
    // by items that were skipped.
    ComponentUtils.hideRedundantSeparators(menu);
  }

  /**
   * Items whose action marks them invisible are dropped. The assert is checked only when
   * assertions are enabled.
   */
  private void addVisibleItem(JPopupMenu menu, JMenuItem item) {
    assert menu != null && item != null;
    if (item.isVisible()) {
      menu.add(item);
    }
  }

  /**
   * Returns true only when the source model has a node for the item. In that case the tree scrolls
   * that node into view inside this panel's scroll pane.
   */
  public boolean revealItem(SelectableObject item) {
    if (item != null) {
      BaseDesignNode node = fileSetModel.findNodeFor(item);
      if (node != null) {
        tree.scrollToNode(node, scrollPane);
        return true;
      }
    }
    return false;
  }

  /**
   * Builds the message bar with a critical-warning button and a warning button. Each opens the
   * message view with a different warning filter. The panel starts hidden, and the counts start
   * from collectMessageCounts. messagesButton is created here but not added to the bar; subclasses
   * reach it through getMessagesButton.
   */
  private void buildMessagePanel() {
    messagePanel = new JPanel(new BorderLayout(0, 0));
    messagePanel.setOpaque(false);
    messageBar = new ToolBarPanel("sources_msg_bar", null, viewManager.getDesignWindow());
    messageBar.setOpaque(false);
    messageBar.setPaintBackground(false);
    CommandBar bar = messageBar.getBar(0);
    bar.add(new RecordableLabel("Messages:"));
    criticalButton = new ToolbarButton("0 critical warning", Icons.CRITICAL_WARNING.getToolbarIcon(), new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
          showMessages(false);
        }
      }, PAResource.FileSetPanel_0_CRITICAL_WARNING);
    bar.add(criticalButton);
    warningButton = new ToolbarButton("0 warning", Icons.WARNING.getToolbarIcon(), new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
          showMessages(true);
        }
      }, PAResource.FileSetPanel_0_WARNING);
    bar.add(warningButton);
    messageCounts = new HashMap<String, Pair2<Long, Long>>();
    messagePanel.add(messageBar, BorderLayout.CENTER);
    messageBar.setVisible(true);
    messagePanel.setVisible(false);
    String title = "Messages";
    messagesButton = new ToolbarButton("", PAResource.FileSetPanel_MESSAGES);
    messagesButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
          // The icon is the warning icon only when updateMessageLabels found no critical warnings
          // but some warnings. In that case clicking opens the view with the warning filter on.
          boolean isWarning = messagesButton.getIcon() != null &&
                              messagesButton.getIcon().equals(Icons.WARNING.getIcon());
          showMessages(isWarning);
        }
      });
    collectMessageCounts();
  }

  /**
   * The filter is applied at once, while the filter name and refresh are queued on the event queue
   * and run after the current event. isWarning is passed as the third severity flag.
   */
  private void showMessages(final boolean isWarning) {
    final MessageView messageView = viewManager.getMessageView();
    if (messageView != null) {
      messageView.applySeverityFilters(true, true, isWarning, false, false, false);
      SwingUtilities.invokeLater(() -> {
          messageView.setFilterName(ProbeGroup.ANALYSIS_GROUP.getName());
          viewManager.refreshMessagesView();
        });
    }
  }

  /**
   * messageCounts exists only after buildMessagePanel, which runs only in the hierarchy and
   * partition-definition views. RTL designs are skipped in the hierarchy view and non-RTL designs
   * in the partition-definition view. Skipped designs are passed over, and the remaining designs
   * are counted before the labels are updated.
   */
  public void collectMessageCounts() {
    if (projectModel != null && projectModel.getDesigns() != null) {
      for (DesignGraph design : projectModel.getDesigns().getDesignGraphs()) {
        MessageSourceHandle sourceHandle = design.getMessageSource();
        boolean isRtl = projectModel.getDesigns().isRtlDesign(design);
        if (isRtl && viewMode.isHierarchy() || !isRtl && viewMode.isPartitionDefs()) {
          continue;
        }
        Pair2<Long, Long> pair = new Pair2<Long, Long>(sourceHandle.getMessageCount(MessageLevel.CRITICAL_WARNING),
            sourceHandle.getMessageCount(MessageLevel.WARNING));
        // Entries are keyed by design name, so a later count for the same design replaces the
        // earlier pair rather than adding to it.
        messageCounts.put(design.getName(), pair);
      }
      updateMessageLabels();
    }
  }

  /**
   * Same skip rule as collectMessageCounts, but for one design. The labels are recomputed from all
   * stored pairs afterwards.
   */
  private void updateMessageCount(final DesignGraph handle) {
    MessageSourceHandle sourceHandle = handle.getMessageSource();
    boolean isRtl = projectModel.getDesigns().isRtlDesign(handle);
    if (isRtl && viewMode.isHierarchy() || !isRtl && viewMode.isPartitionDefs()) {
      return;
    }
    Pair2<Long, Long> pair = new Pair2<Long, Long>(sourceHandle.getMessageCount(MessageLevel.CRITICAL_WARNING),
        sourceHandle.getMessageCount(MessageLevel.WARNING));
    messageCounts.put(handle.getName(), pair);
    updateMessageLabels();
  }

  /**
   * Totals are sums over all stored pairs. With designs (2, 5) and (0, 1), critical is 2 and
   * warnings is 6, so messagesButton shows the critical icon with "2", enabled. With only (0, 5)
   * it shows the warning icon with "5". With no messages it shows "0", disabled.
   */
  private void updateMessageLabels() {
    long critical = 0;
    long warnings = 0;
    for (Pair2<Long, Long> count : messageCounts.values()) {
      critical += count.getFirst();
      warnings += count.getSecond();
    }
    if (messagesButton != null) {
      Icon icon = Icons.CRITICAL_WARNING.getIcon();
      long messages = 0;
      if (critical > 0) {
        messages = critical;
      } else if (warnings > 0) {
        icon = Icons.WARNING.getIcon();
        messages = warnings;
      }
      messagesButton.setIcon(icon);
      messagesButton.setText(String.valueOf(messages));
      messagesButton.setEnabled(messages > 0);
    } else {
      // Pluralises above one: 1 gives "1 critical warning" and 3 gives "3 critical warnings". A
      // zero count hides its button, and the panel is visible only when the two totals add up to
      // more than zero.
      String msg = critical > 1 ? "warnings" : "warning";
      criticalButton.setText(critical + " critical " + msg);
      criticalButton.setVisible(critical > 0);
      msg = warnings > 1 ? "warnings" : "warning";
      warningButton.setText(warnings + " " + msg);
      warningButton.setVisible(warnings > 0);
      messagePanel.setVisible(critical + warnings > 0);
      messageBar.revalidate();
    }
  }

  /**
   * The banner starts hidden, and updateHierarchyStatus decides right away whether it shows.
   */
  private void createHierarchyStatus() {
    statusPanel = new BannerPanel2(false);
    statusPanel.setVisible(false);
    updateHierarchyStatus();
  }

  /**
   * Returns early when the view manager, project or design manager is missing, for example after
   * cleanup has cleared viewManager. In the hierarchy view the banner shows for any stale,
   * updating, pending, analyzing or not-up-to-date state, or when the tree is empty and the
   * missing-files notice is hidden. Other views only toggle the busy overlay.
   */
  public void updateHierarchyStatus() {
    if (viewManager == null || viewManager.getProject() == null || viewManager.getProject().getDesigns() == null) {
      return;
    }
    if (viewMode != null && viewMode.isHierarchy()) {
      updateStatusItems(viewManager.getProject().getDesigns().isStale() ||
                        viewManager.getProject().getDesigns().isShowingInitialHierarchy() ||
                        viewManager.getProject().getDesigns().isUpdatePending() ||
                        viewManager.getProject().getDesigns().isUpdating() ||
                        viewManager.getProject().getDesigns().isAnalyzingOutOfDate() ||
                        !viewManager.getProject().getDesigns().isUpToDate() ||
                        (fileSetModel.getRootNode().getChildCount() == 0 && !isMessagePanelVisible()));
    } else {
      setBusyOverlay(viewManager.getProject().getDesigns().isWaitingForUpdate());
    }
  }

  /**
   * Builds the overlay content: an empty overlay panel holding one text label.
   */
  private JComponent createOverlayPanel(String text) {
    JPanel panel = OverlayPanel.createEmptyPanel();
    panel.add(OverlayPanel.createTextLabel(text));
    return panel;
  }

  /**
   * Showing installs a "Waiting to update..." overlay first, while hiding only turns the overlay
   * off. updatingLabel is created only in the hierarchy view, which never calls this method, so
   * the label swap is skipped here.
   */
  private void setBusyOverlay(boolean show) {
    if (show) {
      String statusText = "Waiting to update...";
      if (overlayPanel != null) {
        overlayPanel.showComponent(createOverlayPanel(statusText));
      }
    }
    if (overlayPanel != null) {
      overlayPanel.setOverlayVisible(show);
    }
    if (updatingLabel != null) {
      updatingLabel.setVisible(show);
      statusPanel.setVisible(!show);
    }
  }

  /**
   * Picks the banner text, resource and style from the design manager's state. The default is
   * "Hierarchy is Out-of-date.". In analysis mode the checks run in this order: initial hierarchy,
   * analyzing out-of-date, compiling, cancelled, deferred, then plain updating. Outside analysis
   * mode only updating or pending states change the text.
   */
  private void updateStatusItems(boolean statusVisible) {
    if (statusVisible) {
      statusPanel.setStyle(BannerPanel2.BannerStyleKind.WARNING);
      ArrayList<ActionItem> items = new ArrayList<ActionItem>();
      boolean overlayText = false;
      boolean showUpdatingLabel = false;
      String statusText = "Hierarchy is Out-of-date.";
      String message = "Hierarchy is Out-of-date.";
      PAResource resource = PAResource.FileSetPanel_HIERARCHY_OUT_OF_DATE;
      if (projectModel.isAnalysisMode()) {
        statusPanel.setStyle(BannerPanel2.BannerStyleKind.BUSY);
        // Text goes to the overlay instead of the banner only in analysis mode with an empty tree,
        // and only for states that do not reset the flag. For example, while compiling with no
        // rows, the overlay reads "Compiling Source File Hierarchy...".
        overlayText = getTree().getModel().getChildCount(getTree().getModel().getRoot()) == 0;
        if (projectModel.getDesigns().isShowingInitialHierarchy()) {
          statusText = "Displaying initial hierarchy. Analyzing ...";
          message = statusText;
          resource = PAResource.FileSetPanel_DISPLAYING_INITIAL_HIERARCHY_ANALYZING;
          overlayText = false;
          showUpdatingLabel = true;
        } else if (projectModel.getDesigns().isAnalyzingOutOfDate()) {
          statusText = "Hierarchy out-of-date. Analyzing ...";
          message = statusText;
          resource = PAResource.FileSetPanel_HIERARCHY_OUT_OF_DATE_ANALYZING;
          overlayText = false;
          showUpdatingLabel = true;
        } else if (projectModel.getDesigns().isCompiling()) {
          statusText = "Compiling Source File Hierarchy...";
          message = statusText;
          resource = PAResource.FileSetPanel_COMPILING_SOURCE_FILE_HIERARCHY;
          showUpdatingLabel = true;
        } else if (projectModel.getDesigns().isUpdateCancelled()) {
          statusPanel.setStyle(BannerPanel2.BannerStyleKind.WARNING);
          statusText = "Hierarchy Update was Cancelled...";
          message = statusText;
          resource = PAResource.FileSetPanel_HIERARCHY_UPDATE_WAS_CANCELLED;
          overlayText = false;
          showUpdatingLabel = false;
        } else if (AppEnvironment.isUpdateDeferred()) {
          statusText = "Waiting to Update Source File Hierarchy...";
          message = statusText;
          resource = PAResource.FileSetPanel_WAITING_TO_UPDATE_SOURCE_FILE_HIERARCHY;
          showUpdatingLabel = true;
        } else {
          statusText = "Updating Hierarchy...";
          message = statusText;
          resource = PAResource.FileSetPanel_UPDATING_HIERARCHY;
          showUpdatingLabel = true;
        }
      } else if (projectModel.getDesigns().isUpdating() || projectModel.getDesigns().isUpdatePending()) {
        if (projectModel.getDesigns().isAnalyzingOutOfDate()) {
          statusText = "Hierarchy out-of-date. Analyzing ...";
          message = statusText;
          resource = PAResource.FileSetPanel_HIERARCHY_OUT_OF_DATE_ANALYZING;
          overlayText = false;
        } else {
          statusText = "Updating Hierarchy...";
          message = statusText;
          resource = PAResource.FileSetPanel_UPDATING_HIERARCHY;
        }
      }
      items.add(new ActionItem(statusText, resource));
      // Reload is offered after a cancelled update in analysis mode, or outside analysis mode when
      // nothing is updating or pending.
      if ((projectModel.isAnalysisMode() && projectModel.getDesigns().isUpdateCancelled()) ||
          !projectModel.isAnalysisMode() && !projectModel.getDesigns().isUpdating() && !projectModel.getDesigns().isUpdatePending()) {
        items.add(createReloadItem());
      }

      statusPanel.setItems(items);
      if (overlayText && overlayPanel != null) {
        overlayPanel.showComponent(createOverlayPanel(statusText));
        overlayPanel.setOverlayVisible(true);
      } else {
        statusPanel.setVisible(true);
        if (overlayPanel != null) {
          overlayPanel.setOverlayVisible(false);
        }
        // When the animated label exists and the state calls for it, the label takes the banner's
        // place.
        if (showUpdatingLabel && updatingLabel != null) {
          updatingLabel.setVisible(true);
          statusPanel.setVisible(false);
        }
      }
    } else {
      statusPanel.setVisible(false);
      if (overlayPanel != null) {
        overlayPanel.setOverlayVisible(false);
      }
      if (updatingLabel != null) {
        updatingLabel.setVisible(false);
      }
    }
  }

  /**
   * The Reload link opens a small menu with the auto-update and refresh items. The click is
   * ignored while an update is pending or the view manager is busy.
   */
  private ActionItem createReloadItem() {
    String title = "Reload";
    return new ActionItem("Reload...", new BannerAction() {

        @Override
        public void actionPerformed(ActionEvent event) {
          if (projectModel.getDesigns().isUpdatePending() || viewManager.isBusy()) {
            return;
          }
          JidePopupMenu menu = new JidePopupMenu();
          SourceMenuActions actions = new SourceMenuActions(viewManager.getDesignWindow(), selection.getSelectedItems());
          addVisibleItem(menu, actions.getAutoUpdateHier());
          addVisibleItem(menu, actions.getRefreshHierarchy());
          Component source = (Component) event.getSource();
          // The menu is placed under the link's centre shifted 10 px left. For an 80 px wide link
          // of height 20 this gives x 30, y 20.
          menu.show(source, source.getWidth() / 2 - 10, source.getHeight());
        }
      }, PAResource.FileSetPanel_RELOAD);
  }

  protected ToolbarButton getMessagesButton() {
    return messagesButton;
  }

  /**
   * The animated label is created lazily, once, and only in the hierarchy view. It returns null in
   * every other view.
   */
  protected RecordableLabel getUpdatingLabel() {
    if (viewMode.isHierarchy()) {
      if (updatingLabel == null) {
        updatingLabel = new RecordableLabel("Updating", Icons.REFRESH_ANIMATED.getIcon());
        updatingLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        updatingLabel.setBorder(ComponentUtils.createEmptyBorder(0, 7, 0, 7));
        updatingLabel.setVisible(false);
      }
      return updatingLabel;
    }
    return null;
  }

  protected ResourceComboBox getUsedInCombo() {
    return usedInCombo;
  }

  /**
   * The combo lists the usages for the project type. A selection that differs from the manager's
   * usage sets it and re-expands the top level. The initial setSelectedItem matches the manager's
   * usage, so the equality check keeps it from changing anything. The preferred width is widened
   * by 10 scaled pixels.
   */
  private JPanel createUsedInPanel() {
    FormPanel formPanel = new FormPanel(false, new Insets(0, 0, 0, 0));
    DesignUsage[] usages = DesignUsage.forProjectType(viewManager.getProject().getProjectType());
    String title = "Used in";
    usedInCombo = new ResourceComboBox(null, usages, PAResource.FileSetPanel_USED_IN);
    usedInCombo.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          DesignGraphManager manager = viewManager.getProject().getDesigns();
          DesignUsage selection = (DesignUsage) usedInCombo.getSelectedItem();
          if (!selection.equals(manager.getUsage())) {
            manager.setUsage(selection);
            tree.expandTopLevel();
          }
        }
      });
    usedInCombo.setSelectedItem(viewManager.getProject().getDesigns().getUsage());
    Dimension size = usedInCombo.getPreferredSize();
    usedInCombo.setPreferredSize(new Dimension(size.width + ComponentUtils.scaleFloat(10.0F), size.height));
    return formPanel;
  }

  /**
   * On the event dispatch thread the update goes through UpdateHierarchyAction. From another
   * thread, such as a Tcl event thread, the design manager refreshes directly.
   */
  private void reloadHierarchy() {
    if (SwingUtilities.isEventDispatchThread()) {
      new UpdateHierarchyAction(viewManager.getDesignWindow()).performAction();
    } else {
      projectModel.getDesigns().refreshHierarchy();
    }
  }

  /**
   * Only library views are sorted. Expansion and selection are saved by tree path rather than by
   * row, because sorting moves rows and saved rows would point at other nodes.
   */
  void sortTree(int order) {
    if (viewMode.isLibrary()) {
      Enumeration expansion = TreeUtils2.saveExpansionStateByTreePath(tree);
      TreePath[] selected = TreeUtils2.saveSelection(tree);
      sortedModel.sort(order);
      TreeUtils2.loadExpansionStateByTreePath(tree, expansion);
      TreeUtils2.loadSelection(tree, selected);
    }
  }

  /**
   * Acts only in the hierarchy and partition-definition views. A stale-graph post event refreshes
   * status for a known design. A graph update for a contained design refreshes status and counts
   * after the fact, or arms the polling task beforehand. A mode change or debug XDC addition
   * reloads the hierarchy when auto update is on.
   */
  @Override
  public void handleTclEvent(TclEvent event) {
    if (viewMode.isHierarchy() || viewMode.isPartitionDefs()) {
      TclEvent.HasTypeId type = event.getType();
      if (type == EventType.DG_GRAPH_STALE && event.isPostEvent()) {
        // The DesignGraph is built from the event's data pointer only to look up the matching
        // registered design.
        DesignGraph dgn = new DesignGraph(event.getFirstDataPtr());
        DesignGraph design = viewManager.getProject().getDesigns().findDesign(dgn);
        if (design != null) {
          updateHierarchyStatus();
        }
      } else if (type == EventType.DG_UPDATE_GRAPH) {
        if (viewManager.getProject().isClosing()) {
          return;
        }
        // isRtl is the result of containsDesign on a DesignGraph built from the event key.
        final DesignGraph dgn = new DesignGraph(event.getKey());
        DesignGraph design = dgn;
        final boolean isRtl = viewManager.getProject().getDesigns().containsDesign(design);
        if (isRtl) {
          if (event.isPostEvent()) {
            updateHierarchyStatus();
            updateMessageCount(design);
          } else {
            // updateReady is cleared before the task starts, so its polling loop waits for the
            // next end of compiling.
            updateReady = false;
            runHierarchyUpdate();
          }
        }
      } else if (type == EventType.SRC_MGMT_MODE_CHANGE && event.isPostEvent() ||
                 type == EventType.CS_DEBUG_XDC_ADD) {
        if (projectModel.getSourceMgmtMode().isAutoUpdate()) {
          reloadHierarchy();
        }
      }

      // A hardware handoff stale post event in the hierarchy view runs the software-only update
      // command when one is registered.
      if (viewMode.isHierarchy() && type == EventType.HW_HANDOFF_TARGET_STALE_EVENT && event.isPostEvent()) {
        CommandHandler h = viewManager.getDesignWindow().getCommand(CommandId.UPDATE_RUNS_WITH_SOFTWARE_ONLY_PARAMS);
        if (h != null) {
          h.execute();
        }
      }
    }
  }

  /**
   * Does nothing in the lab edition. The task polls every 100 ms until updateReady is set, either
   * by the task itself when the designs stop compiling or by handleGuiEvent. It exits early when
   * the application is exiting, shutdown is requested or all timers are disabled. The progress
   * dialog appears only after 1000 ms and can move to the background.
   */
  private void runHierarchyUpdate() {
    if (AppEnvironment.isLabEdition()) {
      return;
    }
    Task task = new Task() {
        @Override
        public String getTitle() {
          return "Hierarchy Update";
        }

        @Override
        public String getDescription() {
          return "Updating Hierarchy";
        }

        @Override
        public boolean isCancellable() {
          return false;
        }

        @Override
        public void run() {
          // Polls until the design graph is no longer compiling.
          try {
            while (updateReady == false) {
              Thread.sleep(100);
              if (AppEnvironment.isExiting() || PlanAhead.getInstance().isShutdownRequested() || ActionTimer.isDisableAllTimers()) {
                return;
              }
              if (!projectModel.getDesigns().isCompiling()) {
                updateReady = true;
              }
            }
          } catch (InterruptedException exception) {
          }
        }

        @Override
        public boolean showsResult() {
          return false;
        }

        @Override
        public boolean canRunInBackground() {
          return true;
        }

        // On a cancelled status in analysis mode, source management is set to NONE. Hierarchy
        // status is refreshed on every finish.
        @Override
        public void finished(int status) {
          if (status == TaskStatus.STATUS_CANCELED) {
            if (projectModel.isAnalysisMode()) {
              ProjectCommands.setSourceMgmtMode(projectModel, ProjectManager.SourceMgmtMode.NONE);
            }
          }
          updateHierarchyStatus();
        }
      };
    ProgressDialog dialog = new ProgressDialog(viewManager.getFrame(), task);
    dialog.setShowDelay(1000);
    dialog.start();
    dialog.enableStartInBackground();
  }

  /**
   * The enable flag only selects the title and description. What conversion happens is left to
   * DesignActions.convertCoreContainers, which gets only the files passed in, here either the
   * toEnable or the toDisable list.
   */
  private void runCoreContainerToggle(Component component, final boolean enable, final Collection<SrcFile> files) {
    MessageDialogBase message = new MessageDialogBase(viewManager) {
        @Override
        public void run() {
          super.run();
          DesignActions.convertCoreContainers(projectModel, files);
        }

        @Override
        public String getTitle() {
          if (enable) {
            return "Enable Core Container";
          }
          return "Disable Core Container";
        }

        @Override
        public String getDescription() {
          if (enable) {
            return "Enabling Core Container";
          }
          return "Disabling Core Container";
        }
      };
    new ProgressDialog(component, message).start();
  }

  /**
   * Reports the visibility of the missing-files notice, not the message bar.
   */
  public boolean isMessagePanelVisible() {
    return this.missingFilesPanel.isVisible();
  }

  public boolean isModelEmpty() {
    return fileSetModel.isMissingMode();
  }

  /**
   * Valid only in the HIER view, where the model is cast to HierarchyViewBuilder. Every other view
   * returns false.
   */
  public boolean isRootOnly() {
    if (viewMode.equals(ViewSection.HIER)) {
      return ((HierarchyViewBuilder) fileSetModel).isTruncated();
    }
    return false;
  }

  public boolean isHierarchyHidden() {
    return fileSetModel instanceof HierarchyViewBuilder ? ((HierarchyViewBuilder)fileSetModel).needsSelection() : false;
  }

  /**
   * Event type 221 always refreshes status, then ignores events whose object is a different
   * ViewSection. When marked invalid, expansion, scroll and selection are recorded. Otherwise, if
   * the model has a selection path, they are restored and selection is re-synced. Type 227 saves
   * or restores expansion, type 7 drops the popup, and type 159 refreshes message counts for
   * contained designs.
   */
  @Override
  public void handleGuiEvent(GuiEvent event) {
    if (event.getType() == 221) {
      Object object = event.getObject();
      updateHierarchyStatus();
      if (object != null && object instanceof ViewSection) {
        if (!object.equals(viewMode)) {
          return;
        }
      }
      if (event.isInvalid()) {
        List expandedPaths = tree.computeExpandedPaths();
        // In the hierarchy view nothing is recorded while the initial hierarchy is showing, and
        // the matching restore steps below are skipped under the same condition.
        if (!viewMode.isHierarchy() || !projectModel.getDesigns().isShowingInitialHierarchy()) {
          if (expandedPaths.size() > 0) {
            tree.setExpandedPaths(expandedPaths);
          }
          scrollHelper.capture();
          ArrayList selected = tree.computeSelectedPaths();
          if (selected.size() > 0) {
            tree.setSelectedPaths(selected);
          }
        }
      } else {
        if (fileSetModel.getSelectionPath() != null) {
          updateReady = true;
          if (!viewMode.isHierarchy() || !projectModel.getDesigns().isShowingInitialHierarchy()) {
            tree.restoreExpandedPaths();
          }
          if (viewMode.isHierarchy()) {
            // The first load expands everything when the model is in missing mode and the designs
            // are not truncated. Otherwise only the selected node's parent is opened.
            if (firstLoad) {
              DesignGraphManager designs = projectModel.getDesigns();
              if (fileSetModel.isMissingMode() && !designs.isTruncated()) {
                expandAll();
              } else {
                expandSelectedParent();
              }
              firstLoad = false;
            }
            missingFilesPanel.setVisible(sortedModel.getChildCount(sortedModel.getRoot()) == 0 && fileSetModel.isMissingMode());
          } else if (viewMode.isIpSources() || viewMode.isPartitionDefs()) {
            tree.expandTopLevel();
          } else {
            // A leaf path is replaced by its parent path. For example, for the leaf path
            // root/Design Sources/top.v, the path root/Design Sources is expanded.
            for (TreePath path : fileSetModel.getTreePaths()) {
              if (tree.getModel().isLeaf(path.getLastPathComponent())) {
                path = path.getParentPath();
              }
              // Unreferenced nodes stay collapsed.
              if (!path.getLastPathComponent().toString().equals("Unreferenced")) {
                tree.expandPath(path);
              }
            }
          }
          if (!viewMode.isHierarchy() || !projectModel.getDesigns().isShowingInitialHierarchy()) {
            scrollHelper.restore(false);
          }
          // Runs after expansion is restored, so that findPath can resolve the remembered string
          // paths against the rebuilt tree.
          syncSelectionToSource();
        }
      }
    } else if (event.getType() == 227) {
      if (event.isInvalid()) {
        tree.saveExpandedPaths();
      } else {
        if (fileSetModel.getSelectionPath() != null) {
          tree.restoreExpandedPaths();
        }
      }
    } else if (event.getType() == 7) {
      if (popupMenu != null && popupMenu.isVisible()) {
        popupMenu.setVisible(false);
      }
      popupMenu = null;
      tree.repaint();
    } else if (event.getType() == 159 && (viewMode.isHierarchy() || viewMode.isPartitionDefs())) {
      ArrayList<DesignGraph> designList = (ArrayList<DesignGraph>) event.getObject();
      for (DesignGraph design : designList) {
        if (viewManager.getProject().getDesigns().containsDesign(design)) {
          updateMessageCount(design);
        }
      }
    }
  }

  private void syncSelectionToSource() {
    // Re-selects the remembered paths, stopping once more than 100 items are collected.
    ArrayList<SelectableObject> all = new ArrayList<SelectableObject>();
    ArrayList<String[]> selectedPaths = tree.getSelectedPaths();
    if (selectedPaths == null) {
      return;
    }
    for (String[] strings : selectedPaths) {
      TreePath path = tree.findPath((DefaultMutableTreeNode) tree.getModel().getRoot(), strings);
      if (path == null) {
        continue;
      }
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
      if (node.getUserObject() instanceof SelectableObject) {
        all.add((SelectableObject) node.getUserObject());
      }
      // With 150 resolvable paths the loop stops after adding the 101st item, so at most 101 items
      // reach the shared selection.
      if (all.size() > 100) {
        break;
      }
    }
    if (all.size() > 0) {
            selection.addAll(all.iterator(), this);
          }

    // The remembered paths are cleared even when none resolved, so a later refresh does not apply
    // them again.
    tree.clearSelectedPaths();
  }

  /**
   * Opens the parent of the model's selection path, making that node visible without expanding the
   * node itself.
   */
  private void expandSelectedParent() {
    TreePath selectedItem = fileSetModel.getSelectionPath();
    if (selectedItem != null) {
      TreePath parent = selectedItem.getParentPath();
      tree.expandPath(parent);
    }
  }

  /**
   * Expands every node except a reference-only folder with no children, matching the canExpand
   * rule.
   */
  public void expandAll() {
    tree.expandAllWith(new TreeUtils2.NodeFilter() {
        @Override
        public boolean accept(DefaultMutableTreeNode node) {
          if (node instanceof ReferenceFolderNode) {
            if (((ReferenceFolderNode)node).isReferenceOnly() && ((ReferenceFolderNode)node).getChildCount() == 0) {
              return false;
            }
          }
          return true;
        }
    });
  }

  /**
   * Moves the panel to another window's selection model. The renderer and the transfer handler are
   * rebuilt because both were created with the old selection.
   */
  public void setContext(ProjectDesignWindow context) {
    if (selection != null) {
      selection.removeListener(this);
    }
    selection = context.getProjectDataJ();
    selection.addListener(this);
    tree.bindHandler(selection, this);
    tree.setCellRenderer(new SourceTreeCellRenderer(projectModel, selection, viewMode));
    tree.setTransferHandler(new SourceTransferHandler(viewManager.getDesignWindow(), tree, fileSetModel, selection, viewMode));
  }

  public boolean applyFilter(boolean selected) {
    return projectModel.getDesigns().setFilter(fileSetModel, selected);
  }

  /**
   * Returns the tree model to the design manager and removes every event, listener and shortcut
   * registration made in the constructor and registerActions. It then clears the references, with
   * super.cleanup last. Methods that dereference these fields cannot run on the panel afterwards.
   */
  @Override
  public void cleanup() {
    projectModel.getDesigns().releaseTreeModel(sortedModel);
    EventBus.getInstance().unregister(this);
    projectModel.removeListener(this);
    projectModel = null;
    selection.removeListener(this);
    selection = null;
    viewManager = null;
    if (tree != null) {
      ToolTipManager.sharedInstance().unregisterComponent(tree);
      tree.cleanup();
    }
    tree = null;
    fileSetModel = null;
    sortedModel = null;
    statusPanel = null;
    if (messageBar != null) {
      messageBar.cleanup();
    }
    messageBar = null;
    popupMenu = null;
    ShortcutManager.getInstance().unregisterAll(this);
    super.cleanup();
  }

  /**
   * Keeps no selection of its own. Queries and changes go to the outer panel's SelectionModel2,
   * with the panel as the change source.
   */
  class FileSetSelectionModel extends ComponentSelectionModel {
    public FileSetSelectionModel(FilterTree tree) {
      super(tree);
    }

    // Selection is read from the shared selection model rather than cached state.
    @Override
    public boolean isRowSelected(int row) {
      // A row counts as selected when its item is selected. For a Node2 row it also counts when
      // its source file is selected, provided that file is not of a sub-design type or is owned.
      // For example, a hierarchy node whose file top.v is selected elsewhere shows as selected.
      boolean result = false;
      FilterTree tree = treeRef.get();
      if (tree != null) {
        TreePath path = tree.getPathForRow(row);
        if (path == null) {
          return result;
        }
        SelectableObject selLast = fileSetModel.getItemForPath(path);
        result = FileSetTreePanel.this.selection.isSelected(selLast);
        if (!result && selLast instanceof Node2) {
          SrcFile srcFile = ((Node2) selLast).getSrcFile();
          if (srcFile != null) {
            if (!srcFile.getFileType().isSubDesign() || srcFile.isOwned()) {
              result = FileSetTreePanel.this.selection.isSelected(srcFile);
            }
          }
        }
      }
      return result;
    }

    @Override
    public void setSelectionPaths(TreePath[] pArray) {
      if (treeRef.get() == null) {
        return;
      }
      // Replaces the shared selection. The lead becomes the last given path, or stays as before
      // when the array is empty. fireSelection receives the new entries followed by the previous
      // ones, so both the rows that gained selection and those that lost it are reported.
      List previousSelection = selectedItems(true);
      TreePath previousLeadPath = leadPath;

      List newSelection = toItems(pArray);
      FileSetTreePanel.this.selection.clear(FileSetTreePanel.this);
      FileSetTreePanel.this.selection.addAll(newSelection.iterator(), FileSetTreePanel.this);
      leadPath = pArray.length > 0 ? pArray[pArray.length - 1] : previousLeadPath;

      List<ComponentSelectionModel.Entry> result = new ArrayList<ComponentSelectionModel.Entry>(selectedItems(true));
      result.addAll(previousSelection);
      fireSelection(previousLeadPath, new Vector<ComponentSelectionModel.Entry>(result));
    }

    @Override
    public void addSelectionPaths(TreePath[] pArray) {
      if (treeRef.get() == null) {
        return;
      }
      // Adds without clearing. The previous lead is taken from the first entry returned by
      // selectedItems(false), or null when nothing was selected.
      List previousSelection = selectedItems(false);
      TreePath previousLeadPath = (previousSelection.isEmpty()) ? null : ((ComponentSelectionModel.Entry) previousSelection.get(0)).getItemPath();

      List newSelection = toItems(pArray);
      FileSetTreePanel.this.selection.addAll(newSelection.iterator(), FileSetTreePanel.this);
      leadPath = pArray.length > 0 ? pArray[pArray.length - 1] : previousLeadPath;

      List<ComponentSelectionModel.Entry> result = new ArrayList<ComponentSelectionModel.Entry>(selectedItems(true));
      result.addAll(previousSelection);
      fireSelection(previousLeadPath, new Vector<ComponentSelectionModel.Entry>(result));
    }
  }

  /**
   * Carries both the dragged tree paths and the selection data. Inside this handler the paths are
   * what drives drop validation and the move.
   */
  private static class SourceTransferable extends DataTransferUtils.SelectionTransferable {

    // The tree path flavor comes first, followed by the selection flavors.
    private static final DataFlavor[] treeFlavors;

    static {
      // Built once from a plain SelectionTransferable's flavors, shifted right by one with
      // treePathFlavor at index 0. For example, two base flavors become an array of three.
      DataFlavor[] flavors = new DataTransferUtils.SelectionTransferable().getTransferDataFlavors();
      DataFlavor[] f2 = new DataFlavor[flavors.length + 1];
      System.arraycopy(flavors, 0, f2, 1, flavors.length);
      f2[0] = DataTransferUtils.treePathFlavor;
      treeFlavors = f2;
    }

    private Collection<TreePath> paths;

    public SourceTransferable(Collection<TreePath> paths, Collection<SelectableObject> items, String string) {
      super(string, items);
      this.paths = paths;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
      // Returns a clone so callers cannot alter the shared static array.
      return treeFlavors.clone();
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
      for (DataFlavor item : treeFlavors) {
        if (item.equals(flavor)) {
          return true;
        }
      }
      return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
      // The paths may be null when createTransferable found the selection invalid. Every other
      // flavor is served by the superclass.
      if (DataTransferUtils.treePathFlavor.equals(flavor)) {
        return paths;
      }
      return super.getTransferData(flavor);
    }
  }

  /**
   * Each field records the state of one drag. canImport and importData fill the target and the
   * moved files at drop time, and exportDone, which Swing calls afterwards on the same handler,
   * performs the move. A drop is accepted only on the tree the handler was built for.
   */
  private static class SourceTransferHandler extends TransferHandler {

    private DataFlavor flavor = DataTransferUtils.treePathFlavor;
    private ProjectManager projectModel;
    private FilterTree tree;

    /**
     * Filled with all tree items in canImport, then changed by the move task on a background
     * thread, so it is a synchronized collection.
     */
    private Collection<SelectableObject> selectedItems = Collections.synchronizedCollection(new ArrayList<SelectableObject>());
    private SelectionModel2 selection;
    private String targetKey;
    private ArrayList<SrcFile> sourceFiles = new ArrayList<SrcFile>();
    private ArrayList<SrcFile> differingSources = new ArrayList<SrcFile>();
    private SrcFile targetSource;
    private boolean dropBelow;
    private FileSet targetFileSet;
    private ViewSection viewMode;
    private ProjectDesignWindow context;
    private SourceTreeModel treeModel;

    public SourceTransferHandler(ProjectDesignWindow context, FilterTree tree, SourceTreeModel treeModel, SelectionModel2 selection, ViewSection viewMode) {
      this.context = context;
      projectModel = context.getProject();
      this.tree = tree;
      this.treeModel = treeModel;
      this.selection = selection;
      this.viewMode = viewMode;
    }

    /**
     * Refuses pastes, the IP sources view and transfers without the tree path flavor. The loop
     * starts at index 1, so only a drop onto the row of the second or a later selected path is
     * refused. It then refreshes selectedItems and checks both the dragged selection and the
     * target.
     */
    @Override
    public boolean canImport(TransferSupport info) {
      if (!info.isDrop() || viewMode.isIpSources()) {
        return false;
      }

      if (viewMode.isCompileOrder()) {
        info.setShowDropLocation(true);
      }

      if (!info.isDataFlavorSupported(flavor)) {
        return false;
      }

      JTree.DropLocation dl =
          (JTree.DropLocation) info.getDropLocation();
      JTree jTree = (JTree) info.getComponent();
      int row = jTree.getRowForPath(dl.getPath());
      int[] selRows = jTree.getSelectionRows();
      for (int i = 1; i < selRows.length; i++) {
        if (selRows[i] == row) {
          return false;
        }
      }

      selectedItems.clear();
      selectedItems.addAll(tree.getAllItems());
      return isValidSelection(getSelectedPaths()) &&
             isValidDrop(info) &&
             info.getComponent().equals(tree);
    }

    private Collection<TreePath> getSelectedPaths() {
      Collection<TreePath> selectedPaths = new ArrayList<TreePath>();
      TreePath[] getSelections = tree.getSelectionModel().getSelectionPaths();
      if (getSelections != null) {
        selectedPaths.addAll(Arrays.asList(getSelections));
      }
      return selectedPaths;
    }

    /**
     * Every selected path must hold a SrcFile that is a leaf, or an IP file even if it is not a
     * leaf. All must share one parent, where a GroupNode parent stands for the group's own parent.
     * In the compile-order view constraint-type files are refused. A Node2 in the hierarchy view
     * of a BlockDesignView ends the check with the result still true.
     */
    private boolean isValidSelection(Collection<TreePath> theseSelectedPaths) {
      if (theseSelectedPaths == null || theseSelectedPaths.size() == 0) {
        return false;
      }
      boolean valid = true;
      DefaultMutableTreeNode firstParent = null;
      for (TreePath p : theseSelectedPaths) {
        DefaultMutableTreeNode s = (DefaultMutableTreeNode) p.getLastPathComponent();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) s.getParent();
        if (firstParent == null) {
          firstParent = parent;
        }
        // For two files in the same group, the first file lifts firstParent from the group to the
        // group's parent. The second file finds firstParent no longer equal to the group, so only
        // its own parent is lifted, and the two then match.
        if (parent instanceof GroupNode) {
          if (firstParent.equals(parent)) {
            firstParent = (DefaultMutableTreeNode) parent.getParent();
          }
          parent = (DefaultMutableTreeNode) parent.getParent();
        }
        Object ob = s.getUserObject();
        if (ob instanceof Node2 && viewMode.isHierarchy() && context instanceof BlockDesignView) {
          break;
        }
        boolean isConfig =  ob instanceof SrcFile && ((SrcFile)ob).getFileType().isIp();
        boolean isLibraryFile = viewMode.isCompileOrder() && ob instanceof SrcFile && ((SrcFile)ob).getFileType().isConstraint();
        if (firstParent == null || (!s.isLeaf() && !isConfig) || !firstParent.equals(parent) || !(ob instanceof SrcFile) || isLibraryFile) {
          valid = false;
          break;
        }
      }
      return valid;
    }

    /**
     * The transfer's text joins the node labels with ", ". An invalid selection carries null
     * paths. A selection that includes a FolderNode marks a drag in progress on the design
     * manager, which exportDone clears.
     */
    @Override
    protected Transferable createTransferable(JComponent c) {
      Collection<TreePath> selectedPaths = getSelectedPaths();
      StringBuilder sb = new StringBuilder();
      boolean containsFolder = false;
      if (selectedPaths != null) {
        for (TreePath p : selectedPaths) {
          if (sb.length() > 0) {
            sb.append(", ");
          }
          sb.append(p.getLastPathComponent().toString());
          if (p.getLastPathComponent() instanceof FolderNode) {
            containsFolder = true;
          }
        }
      }

      if (!isValidSelection(selectedPaths)) {
        selectedPaths = null;
      } else {
        if (containsFolder) {
          projectModel.getDesigns().setDragInProgress(true);
        }
      }
      Transferable t = new SourceTransferable(selectedPaths, tree.getAllItems(), sb.toString());
      return t;
    }

    /**
     * A drag starts only when the current selection passes isValidSelection, so an invalid
     * selection produces no drag at all.
     */
    @Override
    public void exportAsDrag(JComponent comp, InputEvent e, int ac) {
      if (isValidSelection(getSelectedPaths())) {
        super.exportAsDrag(comp, e, ac);
      }
    }

    /**
     * Clears the drag flag first. For a move, confirmation of manual compile order is asked unless
     * this is a whole-group library move or all files have constraint types, and a refusal ends
     * the move. The work runs as a background task, which is not started while the window is busy.
     */
    @Override
    protected void exportDone(JComponent sourceComponent, Transferable data, int action) {
      projectModel.getDesigns().setDragInProgress(false);
      if ((action & MOVE) == MOVE) {
        final boolean movesWholeGroup = movesWholeGroup();
        final boolean allCoreSources = allCoreSources();
        if (!movesWholeGroup && !allCoreSources && !context.confirmManualCompileOrder()) {
          return;
        }
        Task task = new Task() {

            @Override
            public boolean isCancellable() {
              return false;
            }

            @Override
            public void finished(int status) {
            }

            @Override
            public String getDescription() {
              return "Moving sources ...";
            }

            @Override
            public String getTitle() {
              return "Move Sources";
            }

            @Override
            public boolean canRunInBackground() {
              return true;
            }

            @Override
            public void run() {
              // Outside manual mode, an ordinary move first switches source management to
              // DISPLAY_ONLY.
              if (!movesWholeGroup && !allCoreSources &&
                  !projectModel.isManualMode()) {
                ProjectCommands.setSourceMgmtMode(projectModel, ProjectManager.SourceMgmtMode.DISPLAY_ONLY);
              }
              if (targetFileSet == null) {
                DebugLog.printAndLog("Target FileSet is null. Cannot finish Drag-Drop operation.");
                return;
              }
              ArrayList<SrcFile> afterTargetFiles = new ArrayList<SrcFile>(sourceFiles.size());
              ArrayList<File> filesForNormalImport = new ArrayList<>();  // files moved from another file set
              ArrayList<File> filesForImport = new ArrayList<>();  // imported files among them
              HashMap<FileSet, StringList> filesToRemove = new HashMap<FileSet, StringList>();
              HashMap<FileSet, StringList> filesToImportRemove = new HashMap<>();
              ArrayList<File> selectedFiles = new ArrayList<>();
              ArrayList<File> differingFiles = new ArrayList<>();
              // Files already in the target set are only reordered. Files from other sets are
              // added to the target and removed from their original set, grouped by set and split
              // into imported and not imported.
              for (SrcFile sourceFile : sourceFiles) {
                FileSet sourceFileSet = sourceFile.getFileSet();
                assert sourceFileSet != null;
                if (!sourceFileSet.equals(targetFileSet)) { // cross file set move
                  File sourceF = sourceFile.getFile();
                  filesForNormalImport.add(sourceF);

                  // remembered for reselection and library update afterwards
                  if (selectedItems.remove(sourceFile)) {
                    // Moved files are remembered by File, because the target set holds a different
                    // SrcFile for them after the add. The new object is found again with
                    // findSrcFile.
                    selectedFiles.add(sourceF);
                  }
                  if (differingSources.remove(sourceFile)) {
                    differingFiles.add(sourceF);
                  }

                  String id = sourceFile.getId();
                  if (sourceFile.isImported()) {
                    filesForImport.add(sourceF);
                    if (filesToImportRemove.containsKey(sourceFileSet)) {
                      StringList list = filesToImportRemove.get(sourceFileSet);
                      list.hA(id);
                    } else {
                      StringList list = new StringList();
                      list.hA(id);
                      filesToImportRemove.put(sourceFileSet, list);
                    }
                  } else {
                    if (filesToRemove.containsKey(sourceFileSet)) {
                      StringList list = filesToRemove.get(sourceFileSet);
                      list.hA(id);
                    } else {
                      StringList list = new StringList();
                      list.hA(id);
                      filesToRemove.put(sourceFileSet, list);
                    }
                  }
                } else { // same file set
                  afterTargetFiles.add(sourceFile);
                }
              }

              if (filesForNormalImport.size() > 0) {
                // After the plain add, each File maps to the target's SrcFile, or to null when
                // none is found. Null entries are skipped when reordering and reselecting.
                DesignActions.addFiles(projectModel, targetFileSet, filesForNormalImport, false, false);
                HashMap<File, SrcFile> pForNormal = new HashMap<>();
                for (File file : filesForNormalImport) {
                  SrcFile srcFile = targetFileSet.findSrcFile(file);
                  pForNormal.put(file, srcFile);
                }
                if (filesForImport.size() > 0) {
                  // Remember the related paths before importing.
                  HashMap<File, String> relatedFiles = new HashMap<>();
                  // For files that were imported, the related path of the added entry is recorded
                  // before importFiles. After the import, the SrcFile found under that path
                  // replaces the mapping.
                  for (File file : filesForImport) {
                    SrcFile srcFile = pForNormal.get(file);
                    if (srcFile != null) {
                      relatedFiles.put(file, srcFile.getRelatedPath());
                    }
                  }
                  DesignActions.importFiles(projectModel, targetFileSet, filesForImport, false);
                  for (Map.Entry<File, String> entry : relatedFiles.entrySet()) {
                    File file = entry.getKey();
                    SrcFile relatedSrcFile = targetFileSet.findSrcFile(new File(entry.getValue()));
                    pForNormal.put(file, relatedSrcFile);
                  }
                }
                for (SrcFile srcFile : pForNormal.values()) {
                  if (srcFile != null) {
                    afterTargetFiles.add(srcFile);
                  }
                }
                // restore the selection of moved files
                for (File file : selectedFiles) {
                  SrcFile srcFile = pForNormal.get(file);
                  if (srcFile != null) {
                    selectedItems.add(srcFile);
                  }
                }
                // keep moved files that need a library update
                for (File file : differingFiles) {
                  SrcFile srcFile = pForNormal.get(file);
                  if (srcFile != null) {
                    differingSources.add(srcFile);
                  }
                }
              }
              // The removals run only after the target holds the files. The updateProject flag
              // passed is false for plain files and true for imported ones.
              if (filesToRemove.size() > 0) {
                for (Map.Entry<FileSet, StringList> entry : filesToRemove.entrySet()) {
                  FileSet fileset = entry.getKey();
                  boolean updateProject = false;
                  DesignActions.removeSources(projectModel, fileset, entry.getValue(), updateProject);
                }
              }
              if (filesToImportRemove.size() > 0) {
                for (Map.Entry<FileSet, StringList> entry : filesToImportRemove.entrySet()) {
                  FileSet fileset = entry.getKey();
                  boolean updateProject = true;
                  DesignActions.removeSources(projectModel, fileset, entry.getValue(), updateProject);
                }
              }
              // targetKey is null in the compile-order view or when there was no target source,
              // and then no library is changed.
              if (targetKey != null) {
                DesignActions.setLibraryForFiles(projectModel, differingSources, null, targetKey);
              }
              // A whole-group library move keeps its order. Any other move is reordered around
              // targetSource, on the side given by dropBelow.
              if (!movesWholeGroup && targetSource != null && afterTargetFiles.size() > 0) {
                DesignActions.reorderSources(projectModel, targetFileSet, afterTargetFiles, targetSource, dropBelow);
              }
              if (selectedItems != null) {
                for (SelectableObject item : selectedItems) {
                  selection.add(item, this);
                }
              }
            }

            @Override
            public boolean showsResult() {
              return false;
            }
          };

        if (context.isBusy()) {
          return;
        }
        new ProgressDialog(context.getFrame(), task).start();
      }
    }

    /**
     * differingSources is built as a subset of sourceFiles, so this is true in the library view
     * exactly when every moved file's library differs from the target's. For example, three files
     * from library A dropped on a file in library B give true: no confirmation, no reorder, and
     * the library becomes B.
     */
    private boolean movesWholeGroup() {
      if (viewMode.isLibrary() && differingSources.size() > 0 && differingSources.size() == sourceFiles.size()) {
        for (SrcFile diffSrc : differingSources) {
          if (!sourceFiles.contains(diffSrc)) {
            return false;
          }
        }
        return true;
      }
      return false;
    }

    /**
     * True when every moved file has a constraint file type, including an empty list.
     */
    private boolean allCoreSources() {
      boolean result = true;
      for (SrcFile file : sourceFiles) {
        if (!file.getFileType().isConstraint()) {
          result = false;
          break;
        }
      }
      return result;
    }

    @Override
    public int getSourceActions(JComponent c) {
      return COPY_OR_MOVE;
    }

    /**
     * Checks canImport again, then records the move for exportDone. The target is taken from the
     * drop node: a SrcFile, a FileSet, a design-set ConfigNode or a GroupNode. For the last three
     * the first source file found stands in as the target source. The method returns true without
     * moving anything; exceptions are printed and give false.
     */
    @Override
    public boolean importData(TransferSupport info) {
      if (!canImport(info)) {
        return false;
      }

      DefaultMutableTreeNode dropNode = getDropNode(info);
      try {
        Transferable t = info.getTransferable();
        Collection<TreePath> allMovedPaths = null;
        DataFlavor[] flavors = t.getTransferDataFlavors();
        for (DataFlavor df : flavors) {
          if (t.isDataFlavorSupported(df) && df.equals(flavor)) {
            allMovedPaths = (Collection<TreePath>) t.getTransferData(df);
          }
        }
        if (allMovedPaths == null) {
          return false;
        }
        final boolean targetIsLibrary = viewMode.isCompileOrder();
        Object ob = dropNode.getUserObject();
        if (ob instanceof SrcFile) {
          targetSource = (SrcFile) ob;
          targetFileSet = targetSource.getFileSet();
        } else if (ob instanceof FileSet) {
          targetFileSet = (FileSet) ob;
          targetSource = targetFileSet.srcFileIterator().hasNext() ? targetFileSet.srcFileIterator().nextSrcFile() : null;
        } else if (dropNode instanceof ConfigNode) {
          if (!((ConfigNode)dropNode).getConfig().isDesignSet()) {
            return false;
          }
          targetFileSet = projectModel.getDesigns().getSourcesFileSet();
          targetSource = targetFileSet.srcFileIterator().hasNext() ? targetFileSet.srcFileIterator().nextSrcFile() : null;
        } else if (dropNode instanceof GroupNode) {
          GroupNode groupNode = (GroupNode) dropNode;
          if (groupNode.getChildCount() <= 0) {
            return false;
          }
          DefaultMutableTreeNode node = (DefaultMutableTreeNode) groupNode.getChildAt(0);
          Object object = node.getUserObject();
          if (object instanceof SrcFile) {
            targetSource = (SrcFile) object;
            targetFileSet = targetSource.getFileSet();
          } else if (object instanceof NoneObject) {
            // A group whose first child holds a NoneObject uses that child's first child as the
            // target source, and refuses the drop when that child has none.
            if (node.getChildCount() <= 0) {
              return false;
            }
            targetSource = (SrcFile) ((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject();
            targetFileSet = targetSource.getFileSet();
          } else {
            return false;
          }
        }

        // Outside the compile-order view, each moved file whose library differs from the target's
        // library goes into differingSources. For example, with target library "libA", a file in
        // "libB" is added and one in "libA" is not.
        targetKey = targetIsLibrary || targetSource == null ? null : targetSource.getLibrary();
        sourceFiles = new ArrayList<SrcFile>();
        differingSources = new ArrayList<SrcFile>();
        for (TreePath p : allMovedPaths) {
          DefaultMutableTreeNode selected = (DefaultMutableTreeNode) p.getLastPathComponent();
          SrcFile srcFile = (SrcFile) selected.getUserObject();
          sourceFiles.add(srcFile);
          if (!targetIsLibrary && !srcFile.getLibrary().equals(targetKey)) {
            differingSources.add(srcFile);
          }
        }
        dropBelow = isDropBelow(info);
        return true;
      } catch (Exception ex) {
        ex.printStackTrace();
        return false;
      }
    }

    /**
     * Returns true when the drop point lies in the upper half of the closest row. For a row at y
     * 40 with height 20, y 45 gives true and y 55 gives false. The value is stored as dropBelow.
     */
    private boolean isDropBelow(TransferSupport info) {
      Point location = info.getDropLocation().getDropPoint();
      JTree tree = (JTree) info.getComponent();
      TreePath targetPath = tree.getClosestPathForLocation(location.x, location.y);
      Rectangle bounds = tree.getPathBounds(targetPath);
      return bounds != null && location.y < bounds.y + bounds.height / 2;
    }

    /**
     * Any exception while reading the drop node or the transferable makes the drop invalid.
     */
    private boolean isValidDrop(TransferSupport info) {
      try {
        DefaultMutableTreeNode dropNode = getDropNode(info);
        Collection<TreePath> allMovedPaths = getDraggedPaths(info.getTransferable());
        return isValidDropTarget(dropNode, allMovedPaths);
      } catch (Exception ex) {
        ex.printStackTrace();
        return false;
      }
    }

    /**
     * Collects the paths from the tree path flavor. When the transferable carries null paths,
     * addAll throws NullPointerException, which isValidDrop turns into false.
     */
    private Collection<TreePath> getDraggedPaths(Transferable t) throws UnsupportedFlavorException, IOException {
      Collection<TreePath> allPaths = new ArrayList<TreePath>();
      DataFlavor[] dfArray = t.getTransferDataFlavors();
      for (DataFlavor df : dfArray) {
        if (t.isDataFlavorSupported(df) && df.equals(flavor)) {
          allPaths.addAll((Collection<TreePath>) t.getTransferData(df));
        }
      }
      return allPaths;
    }


    /**
     * Uses the closest row, so a drop below the last row targets the last row.
     */
    private DefaultMutableTreeNode getDropNode(TransferSupport info) {
      Point location = info.getDropLocation().getDropPoint();
      JTree tree = (JTree) info.getComponent();
      TreePath targetPath = tree.getClosestPathForLocation(location.x, location.y);
      return (DefaultMutableTreeNode) targetPath.getLastPathComponent();
    }

    /**
     * Judges the whole drag by its first dragged path. Both the source folder and the drop node's
     * parent skip over an "Unreferenced" folder. A design-set ConfigNode accepts files from design
     * or simulation sets. A GroupNode accepts HDL files of those sets when its parent matches the
     * source folder's parent. FileSet and SrcFile targets follow the set-type pairs below or the
     * same-parent rules.
     */
    private boolean isValidDropTarget(DefaultMutableTreeNode dropNode, Collection<TreePath> allMovedPaths) {
      if (dropNode == null || allMovedPaths == null || allMovedPaths.size() == 0) {
        return false;
      }
      TreePath treePath = allMovedPaths.iterator().next();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
      DefaultMutableTreeNode nodeFolder = (DefaultMutableTreeNode) node.getParent();
      if (isUnreferencedNode(nodeFolder) && nodeFolder.getParent() != null) {
        nodeFolder = (DefaultMutableTreeNode) nodeFolder.getParent();
      }

      // drop target
      Object nodeObject = dropNode.getUserObject();
      DefaultMutableTreeNode nodeFolder2 = (DefaultMutableTreeNode) dropNode.getParent();
      if (isUnreferencedNode(nodeFolder2) && nodeFolder2.getParent() != null) {
        nodeFolder2 = (DefaultMutableTreeNode) nodeFolder2.getParent();
      }
      if (!(node.getUserObject() instanceof SrcFile)) {
        return false;
      }
      SrcFile srcFile = (SrcFile) node.getUserObject();
      FileSet originalFileSet = srcFile.getFileSet();

      if (dropNode instanceof ConfigNode) {
        if (((ConfigNode) dropNode).getConfig().isDesignSet()) {
          if (originalFileSet != null && (originalFileSet.getConfig().isDesignSet() || originalFileSet.getConfig().isSimulationSet())) {
            return true;
          }
        }
      } else if (dropNode instanceof GroupNode && originalFileSet != null
          && (originalFileSet.getConfig().isDesignSet() || originalFileSet.getConfig().isSimulationSet())
          && srcFile.getFileType().isHdl()) {
        if (nodeFolder2.equals(nodeFolder.getParent())) {
          return true;
        }
      } else if (nodeObject instanceof FileSet || nodeObject instanceof SrcFile) {
        FileSet targetFileSet;
        if (nodeObject instanceof FileSet) {
          targetFileSet = (FileSet) nodeObject;
        } else {
          targetFileSet = ((SrcFile) nodeObject).getFileSet();
        }
        if (targetFileSet == null || originalFileSet == null) {
          return false;
        }
        final boolean mixedSource = viewMode.isCompileOrder();
        // Simulation from design, design from simulation, simulation from simulation and
        // constraint from constraint are accepted outright. Design from design is not listed, so
        // it depends on the same-group or same-parent checks that follow.
        if (targetFileSet.getConfig().isSimulationSet() && originalFileSet.getConfig().isDesignSet() ||
            targetFileSet.getConfig().isDesignSet() && originalFileSet.getConfig().isSimulationSet() ||
            targetFileSet.getConfig().isSimulationSet() && originalFileSet.getConfig().isSimulationSet() ||
            targetFileSet.getConfig().isConstraintSet() && originalFileSet.getConfig().isConstraintSet()) {
          return true;
        } else if (!mixedSource && dropNode.isLeaf() &&
                   nodeObject instanceof SrcFile && nodeFolder instanceof GroupNode) {
          if (nodeFolder2.getParent().equals(nodeFolder.getParent())) {
            return true; // within the same group
          }
        } else if (dropNode.isLeaf() && nodeObject instanceof SrcFile &&
                   nodeFolder2.equals(nodeFolder)) {
          return true; // within the same parent
        }
      }
      return false;
    }

    /**
     * Identifies the handler by its runtime class name, which includes the outer class.
     */
    @Override
    public String toString() {
      return getClass().getName();
    }
  }
}
