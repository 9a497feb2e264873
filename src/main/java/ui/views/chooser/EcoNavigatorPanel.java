/*
 * Presents ECO-related commands as a column of buttons in Edit, Run, Report and Program groups,
 * with a separate show button meant for when that toolbar is hidden. Each command button is stored
 * in a map keyed by its command; a click looks up the command's ViewCommand in the active top
 * view, then in the tab, and runs it only when executable. refreshButtons uses the same lookup to
 * set each button's visibility and enablement, and runs at construction and on GUI events of type
 * 7 from the top view. Hovering a button pushes its resource description to AppEnvironment
 * listeners. cleanup unregisters from the top view, drops hover listeners from each button and
 * clears the map.
 */
package ui.views.chooser;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneDivider;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.data.gutils.NetTree;
import ui.frmwork.CommandId;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.StandardCommand;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.TabTitleBar;
import ui.views.FloorplanView;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.views.commands.ViewCommand;
import ui.views.PlanaheadTab;
import ui.e.icon.Icons;

/**
 * A dockable view with buttons for the ECO commands.
 */
public class EcoNavigatorPanel extends DockableView implements GuiEventListener {

  FloorplanView tab;
  /**
   * Filled by createCommandButton; refreshButtons iterates it and findButtonIn matches components
   * against its entries by identity.
   */
  private HashMap<Command, ResourceJideButton2> buttons = new HashMap<>();

  /**
   * Holds the toolbar so setNavigatorVisible can hide or show it as a unit.
   */
  private Container toolbarContainer;
  private ResourceJideButton2 showButton;
  private ButtonHoverListener hoverListener;
  /**
   * Kept in a field so cleanup can remove it.
   */
  private DockableFrameListener frameListener2;

  public EcoNavigatorPanel(FloorplanView tab) {
    super(ViewType2.ECO_NAVIGATOR, tab);
    this.tab = tab;



    // Build the toolbar
    hoverListener = new ButtonHoverListener();
    toolbarContainer = new Container();
    toolbarContainer.setLayout(new BorderLayout());
    // createToolbar fills the buttons map as a side effect, so it must run before refreshButtons.
    toolbarContainer.add(createToolbar());

    // Build the showbutton
    showButton = createShowButton();

    // Add show button
    JPanel container = new JPanel(new BorderLayout());
    container.setOpaque(false);
    container.setBorder(ComponentUtils.createEmptyBorder());
    container.add(toolbarContainer);
    // The show button sits to the west of the toolbar in the same panel and stays hidden until
    // setNavigatorVisible hides the toolbar.
    container.add(showButton, BorderLayout.WEST);
    this.add(container);

    // The show button is only visible while the toolbar is hidden
    showButton.setVisible(false);

    // Runs after every button exists, so initial states come from the view that is active now.
    refreshButtons();

    // Registers for GUI events; handleGuiEvent refreshes the buttons when a matching event
    // arrives.
    tab.getTopView().addListener(this);


    // Relayout the host when the frame is autohidden or docked
    frameListener2 = new DockableFrameAdapter() {
      @Override
      public void dockableFrameAutohidden(DockableFrameEvent e) {
        EcoNavigatorPanel.this.getHost().updateLayout();
      }


      @Override
      public void dockableFrameDocked(DockableFrameEvent e) {
        EcoNavigatorPanel.this.getHost().updateLayout();
      }
    };
    // Added to the host's layout manager so autohiding or docking the frame relayouts the host.
    getHost().getLayoutManager().addDockableFrameListener(frameListener2);

  }

  private JPanel createHideToolbar() {
    // Create the toolbar
    TabTitleBar toolbar = new TabTitleBar("ECO Navigator");

    String label = "Hide ECO Navigator";
    // Hide the toolbar

    AbstractAction action = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        // The frame is autohidden on the west side at an index equal to the current group count,
        // so with 2 groups it lands at index 2, after the existing ones.
        int groupCount = getDockingManager().getAutoHideContainer(DockingManager.DOCK_SIDE_WEST).getGroups().size();
        getDockingManager().autohideFrame(getDockableFrame().getKey(), DockingManager.DOCK_SIDE_WEST, groupCount);
      }
    };

    toolbar.addActionButton(action, PAResource.ECOToolbarView_HIDE_ECO_NAVIGATOR);
    return toolbar;
  }

  private ResourceJideButton2 createShowButton() {
    // Create the button
    String label = "Show ECO Navigator";

    AbstractAction action = new AbstractAction("", Icons.SHOW.getIcon()) {

      public void actionPerformed(ActionEvent e) {
        // Only reveals the toolbar; setNavigatorVisible ignores it unless the view sits inside a
        // split pane.
        setNavigatorVisible(true);
      }
    };

    ResourceJideButton2 button2 = new ResourceJideButton2(action, PAResource.ECOToolbarView_SHOW_ECO_NAVIGATOR);
    return button2;
  }

  /**
   * Sets whether the ECO navigator toolbar is visible. Does nothing unless
   * the view is inside a split pane.
   */
  private void setNavigatorVisible(boolean visible) {
    // Get the containing splitpane
    JideSplitPane splitPane = (JideSplitPane) SwingUtilities.getAncestorOfClass(JideSplitPane.class, this);


    // Outside a split pane nothing changes, so the toolbar and show button keep their current
    // visibility.
    if (splitPane != null) {
      // Set the toolbar visible, show buttons are never visible
      // when the toolbar is visible.
      toolbarContainer.setVisible(visible);
      showButton.setVisible(!visible);

      // The divider location is the width of the visible component
      int loc;

      if (visible) {
        // Uses the toolbar's current size, so the divider returns to whatever width the toolbar
        // last had.
        loc = toolbarContainer.getSize().width;
      } else {
        // Use the preferred width of the show button
        loc = showButton.getPreferredSize().width;
      }

      // Update divider
      JideSplitPaneDivider divider = splitPane.getDividerAt(0);
      splitPane.setDividerLocation(divider, loc);
      divider.setVisible(visible);
    }
  }

  @Override
  public boolean isPersistent() {
    // Persistent unless the project is temporary.
    boolean persistent = !tab.isTemporaryProject();
    return persistent;
  }

  /**
   * Finds the button associated with the given command. This method recurses through the toolbar container looking for the button.
   *
   * @param command - command of button we're searching for
   * @return the button, or null if none was found
   */
  public AbstractButton findButton(Command command) {
    AbstractButton button = findButtonIn(command, toolbarContainer);
    return button;
  }

  /**
   * Searches the component (container for buttons) looking for the button associated with the given command.
   *
   * @param command
   * @param component
   * @return the button, or null if none was found
   */
  private AbstractButton findButtonIn(Command command, Component component) {
    // Leaf buttons match only when they are the same object the map holds for the command;
    // containers are searched depth-first in child order and the first hit wins. A command with no
    // map entry yields null from get, so nothing matches and the search returns null.
    if (component instanceof AbstractButton) {
      if (component == buttons.get(command)) {
        return (AbstractButton) component;
      }
    } else if (component instanceof Container) {
      Component[] children = ((Container) component).getComponents();

      for (Component child : children) {
        AbstractButton button = findButtonIn(command, child);

        if (button != null) {
          return button;
        }
      }
    }

    return null;
  }

  private JComponent createToolbar() {
    // Horizontal scrolling is turned off so the button column fits the view's width.
    StatisticsTablePanel container = new StatisticsTablePanel(false, new Insets(3, 13, 3, 10));
    container.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    ComponentUtils.clearBordersRecursive(container.getScrollPane());
    FormPanel section = container.getTable();

    // sectionRow counts group boxes in the outer form, while row restarts at 0 inside each group.
    int sectionRow = 0;
    Insets groupBoxInset = new Insets(2, 0, 1, 0);


    // Edit Section
    int col = 0;
    int row = 0;

    FormPanel call = ComponentUtils.createLabelFull("Edit",  groupBoxInset, true);

    call.addComponentRow(col, row++, createButton(CommandId.ECO_CREATE_NETS), false);
    call.addComponentRow(col, row++, createButton(CommandId.ECO_CREATE_CELLS), false);
    call.addComponentRow(col, row++, createButton(CommandId.ECO_CREATE_PORTS), false);
    call.addComponentRow(col, row++, createButton(CommandId.ECO_CREATE_PINS), false);
    call.addComponentRow(col, row++, createButton(CommandId.ECO_CONNECT_NETS), false);
    call.addComponentRow(col, row++, createButton(CommandId.ECO_DISCONNECT_NETS), false);
    call.addComponentRow(col, row++, createButton(CommandId.ECO_CONNECT_PROBES), false);

    // Adds a development-only button opening a NetTree dialog; it is a plain JButton outside the
    // buttons map, so refreshButtons and findButton never touch it.
    if (AppEnvironment.isTreeTableDev()) {
      call.addComponentRow(col, row++, new JButton(new AbstractAction() {
        {
          putValue(Action.NAME, "Big Tree Test");
        }

        public void actionPerformed(ActionEvent ae) {
          final NetTree tree = new NetTree(tab);
          tree.setModel(NetTree.createModel(tab));
          JDialog dialog = new JDialog(tab.getFrame());

          dialog.getContentPane().setLayout(new BorderLayout());
          dialog.getContentPane().add(new JScrollPane(tree));

          JToolBar toolbar = new JToolBar();
          toolbar.add(new AbstractAction() {
            {
              putValue(Action.NAME, "expand");
              putValue(Action.ACTION_COMMAND_KEY, "expand");
              putValue(Action.SMALL_ICON, Icons.EXPAND.getIcon());
            }

            public void actionPerformed(ActionEvent e) {
              tree.expandAll();
            }
          });

          toolbar.add(new AbstractAction() {
            {
              putValue(Action.NAME, "collapse");
              putValue(Action.ACTION_COMMAND_KEY, "collapse");
              putValue(Action.SMALL_ICON, Icons.COLLAPSE.getIcon());
            }

            public void actionPerformed(ActionEvent e) {
              tree.collapseAll();
            }
          });

          dialog.getContentPane().add(toolbar, BorderLayout.NORTH);
          dialog.pack();
          dialog.setLocationRelativeTo(null);
          dialog.setVisible(true);
        }
      }), false, false);
    }

    // Explicit labels override the command's display name; the null icon still falls back in
    // createCommandButton.
    call.addComponentRow(col, row++, createCommandButton(CommandId.ECO_PLACE_CELL, null, "Place Cell"), false);
    call.addComponentRow(col, row++, createCommandButton(CommandId.ECO_UNPLACE_CELL, null, "Unplace Cell"), false);
    call.addComponentRow(col, row++, createCommandButton(StandardCommand.DELETE, Icons.DUMMY.getIcon(), "Delete Objects"), false);
    call.addComponentRow(col, row++, createButton(CommandId.ECO_ENTER_ASSIGN_ROUTING_MODE), false);

    section.addComponentRow(col, sectionRow++, call, false);

    row = 0;
    // Run Section
    call = ComponentUtils.createLabelFull("Run", groupBoxInset, true);
    row = 0;
    call.addComponentRow(col, row++, createButton(CommandId.ECO_CHECKS), false);
    call.addComponentRow(col, row++, createButton(CommandId.ECO_OPT_DESIGN), false);
    call.addComponentRow(col, row++, createButton(CommandId.ECO_PLACE_DESIGN), false);
    call.addComponentRow(col, row++, createButton(CommandId.ECO_PHYS_OPT_DESIGN), false);
    call.addComponentRow(col, row++, createButton(CommandId.ECO_ROUTE), false);
    section.addComponentRow(col, sectionRow++, call, false);

    // Report Section
    row = 0;
    call = ComponentUtils.createLabelFull("Report", groupBoxInset, true);
    call.addComponentRow(col, row++, createButton(CommandId.EDIT_TIMING_CONSTRAINTS), false);
    call.addComponentRow(col, row++, createButton(CommandId.REPORT_TIMING_SUMMARY), false);
    call.addComponentRow(col, row++, createButton(CommandId.REPORT_CLOCK_NETWORKS), false);
    call.addComponentRow(col, row++, createButton(CommandId.REPORT_CLOCK_INTERACTION), false);
    call.addComponentRow(col, row++, createButton(CommandId.REPORT_DRC), false);
    call.addComponentRow(col, row++, createButton(CommandId.RESOURCE_UTILIZATION), false);
    call.addComponentRow(col, row++, createButton(CommandId.POWER_ESTIMATION), false);
    section.addComponentRow(col, sectionRow++, call, false);

    row = 0;
    // Programs Section
    call = ComponentUtils.createLabelFull("Program",  groupBoxInset, true);
    call.addComponentRow(col, row++, createButton(CommandId.SAVE_CHECKPOINT_AS), false);
    call.addComponentRow(col, row++, createButton(CommandId.ECO_WRITE_BITSTREAM), false);
    call.addComponentRow(col, row++, createButton(CommandId.ECO_WRITE_DEVICE_IMAGE), false);
    call.addComponentRow(col, row++, createButton(CommandId.ECO_WRITE_PROBES), false);
    call.addComponentRow(col, row++, createButton(CommandId.OPEN_HARDWARE_MANAGER), false);
    section.addComponentRow(col, sectionRow++, call, false);

    return container;
  }

  private ResourceJideButton2 createButton(Command command) {
    return createCommandButton(command, null, null);
  }

  private ResourceJideButton2 createCommandButton(final Command command, Icon icon, String name) {
    if (icon == null) {
      // Uses the command's icon type when it has one, otherwise a placeholder icon, so every
      // button gets an icon.
      icon = command.getIconType() != null ? command.getIconType().getIcon() : Icons.DUMMY.getIcon();
    }
    if (name == null) {
      name = command.getDisplayName(true);
    }


    final ResourceJideButton2 button = new ResourceJideButton2(name, icon, name, command.getResource());
    button.setIconTextGap(7);
    putClientProperty("ToolTipText", null);
    // Tooltips are switched off for the button; its description goes to the hover listener
    // instead.
    ToolTipManager.sharedInstance().unregisterComponent(button);

    button.setHorizontalAlignment(SwingConstants.LEFT);

    button.addMouseListener(hoverListener);
    button.addMouseMotionListener(hoverListener);

    // Not focusable, so clicking a button leaves keyboard focus where it was.
    button.setFocusable(false);


    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // The command is resolved at click time, so the button acts on whichever view is active
        // then.
        ViewCommand vc = findPanel(command);

        if (vc != null && vc.isExecutable()) {
          vc.execute();
        }
      }
    });

    // A command added twice replaces the earlier map entry; the earlier button stays in the
    // toolbar but is no longer refreshed.
    buttons.put(command, button);
    return button;
  }

  private void refreshButtons() {
    // A button with no matching ViewCommand is disabled but keeps its current visibility.
    for (Command command : buttons.keySet()) {
      ResourceJideButton2 button = buttons.get(command);

      ViewCommand vc = findPanel(command);

      if (vc != null) {
        button.setVisible(vc.isVisibleDefault());
        button.setEnabled(vc.isExecutable());
      } else {
        button.setEnabled(false);
      }
    }
  }

  /**
   * Looks in the active top view first and falls back to the tab; with a null command or no active
   * view it returns null without trying the tab.
   */
  private ViewCommand findPanel(Command command) {
    ViewCommand vc = null;
    {
      PlanaheadTab top = tab.getTopView().getActiveView();

      if (command != null && top != null) {
        vc = (ViewCommand) top.findCommand(command);

        if (vc == null) {
          vc = (ViewCommand) tab.findCommand(command);
        }
      }
    }
    return vc;
  }

  public void refresh() {

    refreshButtons();
  }

  @Override
  public boolean isTransient() {
    return !tab.isTemporaryProject();
  }

  @Override
  public void cleanup() {
    // Removes the dockable-frame listener through the docking manager before the view is torn
    // down.
    getDockingManager().removeDockableFrameListener(frameListener2);


    this.tab.getTopView().removeListener(this);
    // Nulled after unregistering, so methods that read tab, such as findPanel and isPersistent,
    // must not run after cleanup.
    this.tab = null;

    for (ResourceJideButton2 button : buttons.values()) {
      button.removeMouseListener(hoverListener);
      button.removeMouseMotionListener(hoverListener);
    }

    buttons.clear();

    // Called last, after this class has released its own listeners and map.
    super.cleanup();
  }

  @Override
  protected void processEvent(AWTEvent e) {
    // Runtime exceptions from event handling are logged here instead of propagating to the event
    // dispatch thread.
    try {
      super.processEvent(e);
    } catch (RuntimeException ex) {
      AppEnvironment.logException(ex);
    }
  }

  private class ButtonHoverListener extends MouseAdapter {

    /**
     * Shows the description of the button the mouse is over.
     *
     * @param me MouseEvent
     */
    public void mouseMoved(MouseEvent me) {
      Object source = me.getSource();
      // Checked only when assertions are enabled; the listener is attached only to buttons built
      // in createCommandButton.
      assert (source instanceof ResourceJideButton2);

      AppEnvironment.notifyListeners(((ResourceJideButton2) source).getResource().getDescription());
    }

    public void mouseExited(MouseEvent e) {
      // Clears the description shown while hovering when the pointer leaves a button.
      AppEnvironment.notifyListenersEmpty();
    }
  }

  public void handleGuiEvent(GuiEvent event) {
    switch (event.getType()) {
    // Events of type 7 refresh the buttons; every other type is ignored.
    case 7:
      refresh();
      break;
    }
  }

  public void setDockableFrame(DockableFrame m) {
    // Sets the frame's tab title from the view type's tooltip before the superclass stores the
    // frame.
    m.setTabTitle(ViewType2.ECO_NAVIGATOR.getTooltip());
    super.setDockableFrame(m);
  }

}
