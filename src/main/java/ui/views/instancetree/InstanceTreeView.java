/*
 * Shows a cell instance hierarchy as a zoomable, printable view. A HierarchyModel supplies cell
 * bounds, and an InstanceHierarchyView editor inside a scroll pane paints them, surrounded by a
 * toolbar, an options split pane, a tree controller and a side panel. A hierarchy is built either
 * behind a progress dialog by the inner HierarchyLoader task or synchronously, and is then put
 * into use by reloadHierarchy, which re-binds the editor and refreshes the widgets that depend on
 * it. Selection, highlight, GUI and Tcl events reach the listeners registered in the constructor
 * and drive scrolling, auto-fit zooming and refreshes. A netlist update is handled in two phases
 * that save and later restore the shown instance and the flat mode.
 */
package ui.views.instancetree;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.Highlighter2;
import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.ObjectReference;
import ui.data.ahier.CellDefinition;
import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.CommandId;
import ui.frmwork.ShimTile;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Toggleable;
import ui.frmwork.Resettable;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.events.EventType;
import ui.project.ProjectManager;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.options2.OptionsFrame;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.selection.AutoFitSelection;
import ui.views.commands.selection.AutoFitCallback;
import ui.views.panel.PanelController;
import ui.resources.PAResource2;
import ui.e.icon.Icons;

/**
 * View for work involving {@link ui.data.CellInstance}s across the entire design
 *
 */
public class InstanceTreeView extends DockableView implements ActionListener, Printable, ShimTile, GuiEventListener,
		TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Toggleable, Resettable,
		CurrentLayoutProvider, AutoFitCallback {
	/**
	 * Actual component showing the instance hierarchy
	 */
   public InstanceHierarchyView editor;
   private JideScrollPane scrollPane;
	/**
	 * tells the instance view what to paint and what rectangles to scroll to
	 */
   private HierarchyModel hierarchy;
   /**
    * Same object as the context's selection model; the selection queries below read it, and
    * cleanup sets it to null.
    */
   private transient SelectionModel2 selection;
   private ProjectDesignWindow context;
   private ProjectManager projectManager;
   private NetlistTreeView design;
   private PanelController sidePanel;
   private ResourceToggleButton autoFitButton;
   private OptionsFrame helper;
   private ResourceToggleButton treeViewToggle;
   private AbstractButton optionsButton;
   private OptionsSplitPane optionsPanel;
   private TreeController treeController;
   private AutoFitSelection autoFitAction;
   private JLayeredPane layeredPane;
   /**
    * Reference to the instance of the current level, taken in the first phase of a netlist update
    * and resolved against the floorplan in the second; null when the current level had no
    * instance.
    */
   private ObjectReference<CellInstance> cachedSelection;
   /**
    * Flat mode saved next to cachedSelection in the first phase of a netlist update so the rebuilt
    * hierarchy keeps it; HierarchyLoader declares its own field of this name, which shadows this
    * one inside the loader.
    */
   private boolean flatView;

   /**
    *
    * @param context
    *           Project design window parent
    * @param root
    *           top level {@link CellInstance} to display
    */
   public InstanceTreeView(ProjectDesignWindow context, CellInstance root) {
      super(ViewType2.INSTANCE_TREE, context);
      design = context.getNetlistTreeView();
      this.context = context;
      // The options pane and tree controller are created before the HierarchyModel because the
      // model constructor takes the controller.
      optionsPanel = new OptionsSplitPane(this.context);
      treeController = new TreeController(optionsPanel, this.context);
      // The action key is the same string passed to the toolbar's auto-fit setting command in
      // createToolBar; invoke checks both the button and this action.
      autoFitAction = new AutoFitSelection(this,
            "AUTO_FIT_SELECTION_INSTANCETREE_VIEW");
      hierarchy = new HierarchyModel(design, root, treeController);
      projectManager = this.context.getProjectManager();
      selection = this.context.getSelectionModel();
      setLayout(new BorderLayout());
      // Anonymous subclasses derive their component names from this view's name plus a fixed
      // suffix, so each child's name follows this view's name.
      editor = new InstanceHierarchyView(this.context, design, this) {
         @Override
         public String getName() {
            return InstanceTreeView.this.getName() + "_editor";
         }
      };
      scrollPane = new JideScrollPane(editor) {
         @Override
         public String getName() {
            return InstanceTreeView.this.getName() + "_scrollPane";
         }
      };
      JViewport viewport = scrollPane.getViewport();
      // SIMPLE_SCROLL_MODE makes Swing repaint the whole visible contents on each scroll instead
      // of copying pixels.
      viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
      viewport.setBackground(editor.getBackgroundColor());
      scrollPane.setOpaque(false);
      layeredPane = new JLayeredPane();
      layeredPane.add(scrollPane, JLayeredPane.DEFAULT_LAYER);
      add(layeredPane);
      // The side panel takes the editor, scroll pane and layered pane, so it must be built after
      // all three; the editor then takes the panel's scrollable overview.
      sidePanel = new PanelController(this.context, this, editor, scrollPane, layeredPane);
      editor.setScrollable(sidePanel.getScrollable());
      // layoutOptions wraps the existing scroll pane in the options panel and adds it to the
      // layered pane, so it must run after both exist.
      layoutOptions();
      addKeyListener(editor.getInteractionHandler());
      // createToolBar also assigns viewHelper and leaves it vertical. The orientation is
      // set back to horizontal here before the toolbar is added.
      viewHelper = createToolBar();
      viewHelper.setOrientation(SwingConstants.HORIZONTAL);
      // refreshHelper reads viewHelper, sidePanel and treeController, so it runs only once all
      // three are assigned.
      refreshHelper();
      add(viewHelper, BorderLayout.NORTH);
      // handleTclEvent acts on NETLIST_UPDATE and RESOURCE_UPDATED; cleanup removes these
      // registrations with unregister(this).
      EventBus bus = EventBus.getInstance();
      bus.register(EventType.NETLIST_UPDATE, projectManager, this);
      bus.register(EventType.RESOURCE_UNLOADED, projectManager, this);
      bus.register(EventType.RESOURCE_UPDATED, projectManager, this);
      projectManager.addListener(this);
      this.context.getSelectionModel().addListener(this);
      this.context.getHighlighter().addListener(this);
      // Runs later on the event thread; the null check covers a view whose cleanup set editor to
      // null before the queued task ran.
      SwingUtilities.invokeLater(() -> {
         if (editor != null) {
            editor.refreshView();
         }
      });
      // The reload action reads hierarchy when it runs, so it always reloads whatever root and
      // flat mode the current model has, through the asynchronous path.
      treeController.setReloadAction(new Runnable() {
         @Override
         public void run() {
            showInstance(hierarchy.getRootInstance(),
                  hierarchy.isFlat());
         }
      });
   }

   /** Shows the world area in the editor, keeping its zoom. */
   public void setViewRect(Rectangle r) {
      editor.setViewRect(r);
   }

   /** The part of the world the editor shows. */
   public Rectangle getViewRect() {
      return editor.getViewBounds();
   }

   public boolean hasHierarchy() {
      return hierarchy.hasHierarchy();
   }

   /**
    * Task given to a ProgressDialog by setInstanceHierarchy: buildHierarchy builds a new model
    * into pendingHierarchy without touching the live one, and onResult puts it into use unless the
    * status is canceled. The task reports itself as not cancellable, not modal and not closing
    * itself automatically.
    */
   private class HierarchyLoader
         implements Task {
      /**
       * Filled by buildHierarchy; becomes the live model only in onResult.
       */
      private HierarchyModel pendingHierarchy;
      /**
       * Instance we're loading
       */
      private CellInstance instance;
      /**
       * Are we flattening
       */
      private boolean flatView;

      public HierarchyLoader(CellInstance instance,
            boolean flatView) {
         this.instance = instance;
         this.flatView = flatView;
      }

      @Override
      public String getTitle() {
         return "Instance Hierarchy";
      }

      @Override
      public String getStatusMessage() {
         return "Calculating hierarchy...";
      }

      @Override
      public boolean isCancellable() {
         return false;
      }

      @Override
      public void buildHierarchy() {
         pendingHierarchy = new HierarchyModel(
               design, instance, treeController);
         pendingHierarchy.setFlat(flatView);
      }

      @Override
      public void onResult(int status) {
         // On cancel the live hierarchy stays in place and only the controller is told that
         // loading stopped.
         if (status == TaskStatus.STATUS_CANCELED) {
            treeController.loadingCanceled();
         } else {
            treeController.loadingFinished();
            // The swap happens here, before reloadHierarchy(true) binds the new model and zooms to
            // fit it.
            hierarchy = pendingHierarchy;
            reloadHierarchy(true);
         }
      }

      @Override
      public boolean isModal() {
         return false;
      }

      @Override
      public boolean shouldAutoClose() {
         return false;
      }
   }

   private void reloadHierarchy(boolean resetPosition) {
      // Binds the editor to whatever the hierarchy field holds now, so every caller assigns
      // hierarchy before calling; afterwards it refreshes the title, painting, side panel and
      // toolbar state.
      editor.setTreeModel(hierarchy);
      if (resetPosition) {
         // The loader passes true and the view is fitted to the new model; the synchronous path
         // passes false, so after a netlist update the position is kept.
         editor.zoomToFit(false);
      }
      context.getDesignPanel().refreshTitle(this);
      repaint();
      editor.refreshView();
      sidePanel.refresh();
      refreshHelper();
   }

   /**
    * Always goes through the progress dialog; the live hierarchy changes only when the loader
    * finishes.
    */
   public void showInstance(CellInstance instance,
         boolean flat) {
      setInstanceHierarchy(instance, flat, false);
   }

   public void setInstanceHierarchy(CellInstance instance,
         boolean flat, boolean synchronous) {
      HierarchyLoader loader = new HierarchyLoader(instance, flat);
      // Asynchronous path: the dialog runs the loader and onResult swaps the model in. Synchronous
      // path: the model is built and swapped in at once on the calling thread, then shown without
      // resetting the position.
      if (!synchronous) {
         new ProgressDialog(loader).start();
      } else {
         hierarchy = new HierarchyModel(design, instance,
               treeController);
         hierarchy.setFlat(flat);
         treeController.loadingFinished();
         reloadHierarchy(false);
      }
   }

   private void layoutOptions() {
      JComponent layers = layeredPane;
      // The layered pane gets a BorderLayout so the options panel, which now holds the scroll
      // pane, fills it.
      layers.setLayout(new BorderLayout());
      optionsPanel.setInheritsPopupMenu(true);
      optionsPanel.addOptions(treeController, scrollPane);
      // Options start hidden; the settings expansion button in createToolBar toggles them.
      optionsPanel.setOptionsVisible(false);
      layers.add(optionsPanel);
      String label = "View Options";
   }

   private void createTreeViewToggle() {
      // The toggle starts unselected; toggleTreeView reads its state after each click, and an
      // unselected toggle means flat mode.
      treeViewToggle = viewHelper.addNamedToggle("tree",
            Icons.INSTANCE_TREE, "Show tree view",
            PAResource2.InstanceTreeView_SHOW_TREE_VIEW);
      treeViewToggle.setSelected(false);
      treeViewToggle.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent event) {
            toggleTreeView();
         }
      });
   }

   private ToolBarPanel createToolBar() {
      // Assigns the inherited viewHelper field as well as returning it, so the tree toggle and
      // settings code further down can use viewHelper.
      viewHelper = new ToolBarPanel(ViewType2.INSTANCE_TREE, this,
            host);
      // The first argument is the action command; actionPerformed and refreshHelper match these
      // exact strings, so renaming a command means changing it in all three places.
      viewHelper.addLargeButton("Pop to top block", "Go to top level",
            PAResource2.InstanceTreeView_GO_UP_ONE_LEVEL);
      viewHelper.addLargeButton("Pop to parent block", "Go up one level",
            PAResource2.InstanceTreeView_GO_UP_ONE_LEVEL);
      viewHelper.addLargeButton("Push into block", "Push into selected cell",
            PAResource2.InstanceTreeView_PUSH_INTO_SELECTED_CELL);
      // Editor buttons are added before the orientation is set to vertical; the constructor sets
      // it back to horizontal after this method returns.
      editor.addToolBarButtons(viewHelper, false, true);
      autoFitButton = viewHelper.addSettingCommand(CommandId.AUTO_FIT_SELECTION,
            "AUTO_FIT_SELECTION_INSTANCETREE_VIEW", false,
            false);
      viewHelper.setOrientation(SwingConstants.VERTICAL);
      createTreeViewToggle();
      optionsButton = viewHelper.addSettingsExpansion();
      optionsButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent event) {
            if (optionsPanel != null) {
               optionsPanel.setOptionsVisible(!optionsPanel.isOptionsVisible());
            }
         }
      });
      // Keeps the settings button's selected state in step when the options panel opens or closes
      // by itself; the comparison skips a redundant setSelected.
      optionsPanel.addPropertyChangeListener(new PropertyChangeListener() {
         @Override
         public void propertyChange(PropertyChangeEvent event) {
            if ("optionsOpened".equals(event.getPropertyName())) {
               if (optionsButton.isSelected() != optionsPanel
                     .isOptionsVisible()) {
                  optionsButton.setSelected(optionsPanel.isOptionsVisible());
               }
            }
         }

      });
      return viewHelper;
   }

   public CellDefinition getHierarchyData() {
      return hierarchy.getHierarchyData();
   }

   @Override
   public Printable getPrintable() {
      return this;
   }

   @Override
   public boolean hasInteractiveView() {
      return true;
   }

   @Override
   public WorldViewOverview getScrollModel() {
      return sidePanel.getScrollable();
   }

   @Override
   public int print(Graphics graphics, PageFormat format, int pageIndex) {
      // Only page 0 exists; it passes the current scroll bar values to printPage, using 0 for a
      // missing bar, and any other index returns NO_SUCH_PAGE.
      int result = Printable.NO_SUCH_PAGE;
      if (pageIndex == 0) {
         JScrollBar horizontalScrollBar = scrollPane.getHorizontalScrollBar();
         JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
         int hValue = (horizontalScrollBar != null) ? horizontalScrollBar
               .getValue() : 0;
         int vValue = (verticalScrollBar != null) ? verticalScrollBar.getValue()
               : 0;
         editor.printPage(graphics, format, hValue, vValue);
         result = Printable.PAGE_EXISTS;
      }
      return result;
   }

   /**
    * Scrolls to the cells of changed selections and refreshes the view on
    * update events.
    */
   @Override
   public void handleGuiEvent(GuiEvent event) {
      // Event types are raw numbers; 1, 2, 80, 81, 100 and 101 carry a collection of
      // SelectableObject as the event object, which is cast without a check.
      int type = event.getType();
      Rectangle rectangle = null;
      boolean needsRefresh = false;
      switch (type) {
      case 1:
      case 2:
      case 80:
      case 81:
      case 100:
      case 101:
         for (SelectableObject object : ((Collection<SelectableObject>) event
               .getObject())) {
            ObjectType objectType = (ObjectType) object.getObjectType();
            switch (objectType) {
            case INSTANCE:
               CellInstance instance = (CellInstance) object;
               // An instance with no cell of its own in the model is revealed through its
               // enclosing cell, but only when it is nested.
               CellHandle cell = hierarchy.findCell(instance);
               if (cell != null) {
                  rectangle = hierarchy.getBounds(cell);
               } else if (instance.isNested()) {
                  cell = hierarchy.findEnclosingCell(instance);
                  if (cell != null) {
                     rectangle = hierarchy.getBounds(cell);
                  }
               }
               break;
            case FLOORPLAN:
            case NETLIST:
            case PRIMITIVES:
               // Floorplan, netlist and primitive objects are revealed only when they have a cell;
               // there is no enclosing-cell fallback for them.
               cell = hierarchy.findCell(object);
               if (cell != null) {
                  rectangle = hierarchy.getBounds(cell);
               }
               break;
            default:
               break;
            }
            if (rectangle != null) {
               // revealArea is called once for each object that has bounds, not once for their
               // union.
               editor.revealArea(rectangle);
            }
            // Cleared so an object without bounds never reuses the previous object's rectangle.
            rectangle = null;
         }
         break;
      /*
       * Refresh if we see one of the following events
       *
       */
      case 7:
      case 85:
         refreshHelper();
         // Only type 7 can trigger auto-fit, and only when neither the event source nor the Tcl
         // command manager's user object is this editor, so the editor's own changes cause no
         // zoom.
         if (type == 7) {
            if (event.getSource() != editor) {
               Object tclFilter = TclCommandManager.getInstance()
                     .getUserObject();
               if (tclFilter != editor) {
                  invoke();
               }
            }
         }
         needsRefresh = true;
         break;

      // Type 102 only refreshes the editor.
      case 102:
         needsRefresh = true;
         break;
      default:
         break;
      }
      if (needsRefresh) {
         editor.refreshView();
      }
   }

   @Override
   public void handleTclEvent(TclEvent event) {
      // Events can still arrive after cleanup has set editor to null.
      if (editor == null) {
         return;
      }
      EventType eventType = (EventType) event.getType();
      boolean needsRefresh = false;
      if (eventType == EventType.NETLIST_UPDATE) {
         FloorplanDesign floorplan = context.getFloorplanDesign();
         needsRefresh = true;
         // First phase: store the current level's instance as a reference bound to the floorplan,
         // save the flat mode, and clear the model. Second phase: resolve the reference against
         // the floorplan and rebuild synchronously; with no cached reference, null is passed as
         // the instance.
         if (event.isNotPostEvent())
         {
            CellInstance instance = hierarchy.getCurrentLevel().getInstance();
            cachedSelection = (instance != null) ? new ObjectReference<>(
                  floorplan, instance) : null;
            flatView = hierarchy.isFlat();
            hierarchy.clear();
            repaint();
         } else {
            setInstanceHierarchy(
                  cachedSelection != null ? cachedSelection.resolve(floorplan)
                        : null,
                  flatView, true);
         }
      }
      if (eventType == EventType.RESOURCE_UPDATED) {
         needsRefresh = true;
      }
      if (needsRefresh) {
         editor.refreshView();
      }
   }

   private void toggleTreeView() {
      // A selected toggle means tree mode, so flat is its inverse; the model is switched in place
      // rather than rebuilt, then the editor refits and the side panel's overview collapses if it
      // is showing.
      hierarchy.setFlat(!treeViewToggle.isSelected());
      editor.refreshView();
      editor.zoomToFit(false);
      if (sidePanel.scrollable.isShowing()) {
         sidePanel.scrollable.collapse();
      }
   }

   public boolean hasSelectedHierarchyItems() {
      // A selected object counts if it has a cell; a nested instance without one counts only when
      // its enclosing cell is in the model and it has children, a stricter test than
      // handleGuiEvent uses for revealing.
      for (SelectableObject object : selection.getSelectedObjects()) {
         if (hierarchy.findCell(object) != null) {
            return true;
         }
         if (object.getObjectType() == ObjectType.INSTANCE) {
            CellInstance instance = (CellInstance) object;
            if ((instance.isNested()) && (hierarchy.findEnclosingCell(instance) != null)
                  && (hierarchy.getChildCount(instance) > 0)) {
               return true;
            }
         }
      }
      return false;
   }

   private Collection<Rectangle> getSelectionRects() {
      // For example, a selection of one instance with a cell and one non-instance object without a
      // cell yields one rectangle; instances without a cell fall back to getInstanceBounds and are
      // skipped when that is null.
      ArrayList rects = new ArrayList<>(selection.getSelectedCount());
      for (SelectableObject object : selection.getSelectedObjects()) {
         CellHandle cell = hierarchy.findCell(object);
         if (cell != null) {
            rects.add(hierarchy.getBounds(cell));
         } else if (object.getObjectType() == ObjectType.INSTANCE) {
            Rectangle rectangle = hierarchy.getInstanceBounds((CellInstance) object);
            if (rectangle != null) {
               rects.add(rectangle);
            }
         }
      }
      return rects;
   }

   private Collection<Rectangle> getBlockRects() {
      ArrayList list = new ArrayList<>();
      Iterator iterator = context.getSelectionModel().iterator();
      while (iterator.hasNext()) {
         SelectableObject object = (SelectableObject) iterator.next();
         // Only INSTANCE and PBLOCK objects count; a PBLOCK contributes only through findCell,
         // while an instance can also fall back to getInstanceBounds.
         if ((object.getObjectType() != ObjectType.INSTANCE)
               && (object.getObjectType() != ObjectType.PBLOCK)) {
            continue;
         }
         CellHandle cell = hierarchy.findCell(object);
         if (cell != null) {
            list.add(hierarchy.getBounds(cell));
            continue;
         }
         if (object.getObjectType() == ObjectType.INSTANCE) {
            CellInstance instance = (CellInstance) object;
            Rectangle rectangle = hierarchy.getInstanceBounds(instance);
            if (rectangle != null) {
               list.add(rectangle);
            }
         }
      }
      return list;
   }

   private Collection<Rectangle> getNetlistRects() {
      ArrayList list = new ArrayList<>();
      // Collects the bounds of every highlighted object, across all color groups, that has a cell
      // in the model; unlike the selection helpers there is no instance-bounds fallback.
      Iterator iterator = context.getHighlighter().highlightIterator();
      while (iterator.hasNext()) {
         Highlighter2.ColorGroup group = (Highlighter2.ColorGroup) iterator
               .next();
         for (SelectableObject object : group) {
            CellHandle cell = hierarchy.findCell(object);
            if (cell != null) {
               list.add(hierarchy.getBounds(cell));
            }
         }
      }
      return list;
   }

   public void scrollToRect(Rectangle rectangle) {
      editor.revealArea(rectangle);
   }

   @Override
   public boolean isScrollable() {
      return true;
   }

   @Override
   public void refresh() {
      // Re-applies the editor's background to the viewport so a changed background color is picked
      // up; sidePanel is checked because cleanup sets it to null.
      scrollPane.getViewport().setBackground(editor.getBackgroundColor());
      editor.refreshView();
      if (sidePanel != null) {
         sidePanel.refresh();
      }
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // The three navigation commands are handled here; every event, whether matched or not, is
      // then also passed to the editor, and the toolbar state is refreshed because the level may
      // have changed.
      switch (event.getActionCommand()) {
      case "Pop to top block":
         editor.goToTopLevel();
         break;
      case "Pop to parent block":
         editor.goUpOneLevel();
         break;
      case "Push into block":
         editor.pushIntoSelected();
         break;
      }
      editor.actionPerformed(event);
      refreshHelper();
   }

   /**
    * Enables the navigation buttons that apply to the current hierarchy level.
    */
   @Override
   public void refreshHelper() {
      editor.refreshActions();
      // Both pop commands share the same canGoUp test.
      viewHelper.setCommandEnabled("Pop to top block", editor.canGoUp());
      viewHelper.setCommandEnabled("Pop to parent block", editor.canGoUp());
      viewHelper.setCommandEnabled("Push into block", editor.canPushInto());
      if (sidePanel != null) {
         sidePanel.refresh();
      }
      treeController.refresh();
      // Local commands are updated before the base class refreshes its own helper state.
      super.refreshHelper();
   }

   @Override
   public void invoke() {
      // Auto-fit needs at least one selected object that the model can place, and either the
      // toolbar button or the shared action in the selected state.
      if (!hasSelectedItems()) {
         return;
      }
      if ((autoFitButton.isSelected())
            || (Boolean.TRUE == autoFitAction
                  .getValue(Action.SELECTED_KEY))) {
         Rectangle rectangle = GeomUtil.union(getSelectionRects());
         // The null check covers a union that yields no rectangle.
         if (rectangle != null) {
            final Rectangle rectangle1 = editor.toViewRect(rectangle, 8);
            // It zooms when the editor cannot zoom out further, or when the rectangle produced by
            // toViewRect is not fully inside the visible area; otherwise the view is left alone.
            if (!editor.canZoomOut()) {
               editor.zoomTo(rectangle, true);
            } else if (!getVisibleArea().contains(rectangle1)) {
               editor.zoomTo(rectangle, true);
            }
         }
      }
   }

   public HierarchyModel getHierarchyModel() {
      return hierarchy;
   }

   @Override
   public boolean hasSelectedItems() {
      // Delegates, so toolbar and fit-selection state follow the same rule as
      // hasSelectedHierarchyItems.
      return hasSelectedHierarchyItems();
   }

   @Override
   public boolean canSelectAll() {
      return true;
   }

   @Override
   public void clearHighlight() {
      editor.highlight(null);
   }

   @Override
   public void clearSelection() {
      editor.select(null);
   }

   @Override
   public boolean canZoom() {
      return true;
   }

   @Override
   public boolean canFitSelection() {
      // Fitting is offered exactly when hasSelectedItems finds a selected object the model can
      // place.
      return hasSelectedItems();
   }

   @Override
   public void zoomToSelection() {
      // Zooms to the union of all selection rectangles, whether or not they are already visible.
      Rectangle rectangle = GeomUtil.union(getSelectionRects());
      if (rectangle != null) {
         editor.zoomTo(rectangle, true);
      }
   }

   @Override
   public void panToSelection() {
      Rectangle rectangle = GeomUtil.union(getSelectionRects());
      if (rectangle != null) {
         // Pans to the center of the selection union without changing the zoom.
         editor.getInteractionHandler().panTo(GeomUtil.center(rectangle),
               false);
      }
   }

   @Override
   public void showHighlight() {
      editor.zoomToFit(true);
   }

   @Override
   public boolean isActive() {
      // Uses the same INSTANCE and PBLOCK filter and fallbacks as getBlockRects, which deactivate
      // zooms to, but stops at the first match.
      Iterator iterator = context.getSelectionModel().iterator();
      while (iterator.hasNext()) {
         SelectableObject object = (SelectableObject) iterator.next();
         if ((object.getObjectType() != ObjectType.INSTANCE)
               && (object.getObjectType() != ObjectType.PBLOCK)) {
            continue;
         }
         if (hierarchy.findCell(object) != null) {
            return true;
         }
         if (object.getObjectType() == ObjectType.INSTANCE) {
            CellInstance instance = (CellInstance) object;
            if (hierarchy.getInstanceBounds(instance) != null) {
               return true;
            }
         }
      }
      return false;
   }

   @Override
   public void deactivate() {
      // Zooms to the union of the selected instance and pblock bounds; nothing happens when none
      // of them can be placed.
      Rectangle rectangle = GeomUtil.union(getBlockRects());
      if (rectangle != null) {
         editor.zoomTo(rectangle, true);
      }
   }

   @Override
   public boolean hasHighlightedObjects() {
      // Walks the highlight groups the same way as getNetlistRects, which reset zooms to, and
      // stops at the first object that has a cell.
      Iterator iterator = context.getHighlighter().highlightIterator();
      while (iterator.hasNext()) {
         Highlighter2.ColorGroup group = (Highlighter2.ColorGroup) iterator
               .next();
         for (SelectableObject object : group) {
            if (hierarchy.findCell(object) != null) {
               return true;
            }
         }
      }
      return false;
   }

   @Override
   public void reset() {
      // Zooms to the union of the highlighted objects' cell bounds; nothing happens when none of
      // them can be placed.
      Rectangle rectangle = GeomUtil.union(getNetlistRects());
      if (rectangle != null) {
         editor.zoomTo(rectangle, true);
      }
   }

   @Override
   public void resetView() {
   }

   @Override
   protected boolean isBuffered() {
      return false;
   }

   @Override
   public void cleanup() {
      // Listeners are removed first so no further event reaches the fields set to null below.
      EventBus.getInstance().unregister(this);
      projectManager.removeListener(this);
      context.getSelectionModel().removeListener(this);
      context.getHighlighter().removeListener(this);
      // The shared hierarchy cache is released only when the design panel reports no views left.
      if (context.getDesignPanel().getAllViews().size() == 0) {
         design.getHierarchy().releaseCache();
      }
      // The current level is disposed while hierarchy is still set, before it becomes null.
      hierarchy.getCurrentLevel().dispose();
      if (treeController != null) {
         treeController.cleanup();
      }
      treeController = null;
      editor.cleanup();
      if (sidePanel != null) {
         sidePanel.cleanup();
      }
      sidePanel = null;
      if (helper != null) {
         helper.cleanup();
      }
      helper = null;
      // After this point every method that uses editor without a null check would fail; only
      // handleTclEvent and the deferred refresh check for null.
      editor = null;
      scrollPane = null;
      hierarchy = null;
      selection = null;
      context = null;
      projectManager = null;
      design = null;
      sidePanel = null;
      autoFitButton = null;
      super.cleanup();
   }

   /**
    *
    * @return whether the hierarchy has children
    */
   public boolean hasChildren5() {
      // Delegates directly to the model, which is null after cleanup.
      return this.hierarchy.hasChildren();
   }

   public Rectangle getVisibleArea() {
      // Returns the same bounds as getViewRect; invoke compares the converted selection rectangle
      // against it.
      return editor.getViewBounds();
   }
}
