package ui.menus;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarSeparator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ui.AppWindow;
import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.ToolbarManager;
import ui.CustomCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandButton;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;
import ui.menu.HardwareMenu;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.Alignment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.filterbar.ToolBarPanel.CommandDropdownButton;
import ui.views.ProjectDesignWindow;
import ui.views.PlanaheadTab;
import ui.views.ViewType2;
import ui.views.designs.MainViewManager;
import ui.views.simulation3.SimulationView;
import ui.views.hardware.HwUtils;
import ui.views.simulation.liverun.LiveRunTimePanel;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * The main toolbar manager.
 */
public class MainToolbar extends ToolbarManager  
{    
  /**
   * Main window.
   */
  private AppWindow project;
    
  /**
   * Separator placed right after the design views section in the toolbar.
   */
  private CommandBarSeparator designSeparator;
  
  /**
   * Anchor component used to position a component in the toolbar by adding
   * it to the right of this component. The anchor is only a convenience object.
   * Once the location is obtained using this anchor, the anchor can serve some
   * other purpose.
   */
  private JComponent anchorComponent;
  
  /**
   * Toolbar panel for controlling live-run-time.
   */
  private LiveRunTimePanel simulationControl;
    
  /**
   * Open drop down button.
   */
  private CommandDropdownButton openButton;
    
  /**
   * Run drop down button.
   */
  private CommandDropdownButton runButton;
    
  /**
   * Constructor.
   *
   * @param   project The main window
   */
  public MainToolbar(AppWindow project)
  {
    // The project is stored before createContent runs because the build steps pass it on to
    // createLayoutCombo and LiveRunTimePanel and read it when the open menu fills.
    super();
    this.project = project;

    // Build the toolbar
    createContent();
  }
  
  /**
   * Builds the main toolbar.
   */
  @Override
  protected void createContent()
  {
    // Save commands.
    addSaveCommands(toolBar);
    toolBar.addSeparator();
    
    // Edit commands.
    addEditCommands(toolBar);
    toolBar.addSeparator();    
    
    // Validation commands.
    addValidationCommands(toolBar);
        
    // Lite mode skips run, report and project commands, leaving runButton null so refreshRunButton
    // does nothing.
    if (!AppEnvironment.isLiteMode()) {
      addRunCommands(toolBar);
      toolBar.addSeparator();
    
      addReportCommands(toolBar);
      toolBar.addSeparator();
      
      addProjectCommands(toolBar);
    }
          
    // Create the layout combo box, but add it to the toolbar later.
    // Add into the toolbar later in order to place it at the toolbar's far right. 
    ResourceComboBox projectLayoutCombo = (AppEnvironment.isLiteMode()) ? null : createLayoutCombo(project);

    // Unhighlight All
    if (!AppEnvironment.isLiteMode()) {
      addHighlightCommands(toolBar);
    }
    // This separator is added in every mode, after highlight commands or directly after validation
    // in lite mode.
    toolBar.addSeparator();
    
    // Simulator commands.
    addSimulationCommands(toolBar);
    toolBar.addSeparator();

    // Hardware Dashboard button
    addDashboardButton(toolBar);
    toolBar.addSeparator();
    
    // Plug-in Commands.
    addPluginCommands(toolBar);
    
    // Lite flow commands 
    if (AppEnvironment.isLiteMode()) {
      // Lite commands come after the plug-in group so they sit just left of the expansion.
      addLiteCommands(toolBar);
    }
    
    // Add customize popup menu
    toolBar.setComponentPopupMenu(getComponentPopupMenu());
    
    // Add expansion to the toolbar, which will fill up whatever left space
    // available in the toolbar.
    toolBar.addExpansion();
    
    // Add the layout combo to the toolbar. Add it to the far right in the toolbar
    // under the expansion, so that the expansion can fill up the whole available
    // space up to the the right border of the toolbar.
    if (projectLayoutCombo != null) {
      // Added after the expansion so the expansion fills the gap and pushes the combo to the far
      // right edge; in lite mode no combo exists.
      toolBar.add(projectLayoutCombo);
    }
             
    // Refresh layouts
    refreshLayouts();
  }
  
  /**
   * Builds component popup menu for this toolbar.
   * 
   * @return Component popup menu.
   */
  protected JPopupMenu getComponentPopupMenu() {
    // Create popup.
    JPopupMenu popup = new ResourcePopupMenu();    
    
    // Add menu item to launch customize.
    addCustomizeMenuItem(popup);
    
    // Return the popup.
    return popup;
  }

  /**
   * Refreshes the open button.
   */
  private void refreshOpenButton()
  {
    if (openButton != null) {
      ProjectDesignWindow dw = project.getDesignView();
      openButton.updateItems(dw);
    }
  }  
  
  /**
   * Refresh the run drop down button. Hide it if run is not applicable.
   */
  private void refreshRunButton()
  {
    if (runButton != null) {
      ProjectDesignWindow dw = project.getDesignView();
      // Items are refreshed even when the button ends up hidden, so it is current as soon as it
      // becomes visible.
      runButton.updateItems(dw);
      
      // The run button shows only when a design view and a current project exist, the mode is
      // neither lab nor restricted, the project is not hardware-only, the new project is not
      // empty, and at least one of the two run items is applicable.
      if (dw != null && (project.getCurrentProject() != null) && ! AppEnvironment.isVivadoLab() && !AppEnvironment.isRestrictedMode() && 
          !HwUtils.isHardwareOnly(dw.getProject()) && !SimulatorUtils.isNewProjectEmpty(dw.getSplitView())) {
        
        // Hide the run button if both synthesis and implementation are not applicable. 
        if (dw.getCommand(CommandId.RUN_SYNTHESIS).isExecutable() || dw.getCommand(CommandId.RUN_IMPLEMENTATION).isExecutable()) {
          runButton.setVisible(true);
        } else {
          runButton.setVisible(false);
        }
      } else {
        runButton.setVisible(false);
      }
    }
  }
  
  /**
   * Refreshes display of layout.
   */
  @Override
  public void refreshLayouts()
  {
    // Do not refresh layouts in case of FlagX. FlagX doesn't have layouts..
    if (AppEnvironment.isFlagX() || AppEnvironment.isLiteMode()) return;
    
    // Reached only outside FlagX and lite mode, which have no layout combo to update.
    ProjectDesignWindow dw = project.getDesignView();

    // Put the design separator at its appropriate location in the layout. 
    // If the design view is present, this separator should be invisible in the
    // layout, and visible otherwise.
    if (designSeparator != null) {
      // The separator is shown only when no design view is open.
      if (dw == null) {
        // Add the separator back in the toolbar if its not there. 
        if (designSeparator.getParent() == null) {
          // Separator not in the toolbar. Add it after the 'anchor' component.
          // Use indexOf to get the anchor index in the toolbar components and add
          // the separator at the anchor index + 1.
          List<Component> components = Arrays.asList(toolBar.getComponents());
          // indexOf returns -1 when the anchor is null or not a child of the toolbar, and then the
          // separator stays detached even though it is marked visible below.
          int index = components.indexOf(anchorComponent);
          if ((index >= 0) && (index < toolBar.getComponents().length)) {
            // Inserting at anchor index plus one places the separator directly to the right of the
            // anchor, whatever was added after it.
            toolBar.add(designSeparator, index + 1);
          }
        } 
        // Mark separator visible.
        designSeparator.setVisible(true);
        
      } else {
        // Remove the separator from its location if shown. 
        if (designSeparator.getParent() != null) {
          // The separator is removed rather than only hidden, so it takes no slot in the toolbar
          // while a design view is shown.
          toolBar.remove(designSeparator);          
        } 
        // Mark it invisible.
        designSeparator.setVisible(false);
      }
    }
    
    // Update the layout combo display in the toolbar with current project.
    layoutCombo.removeActionListener(layoutListener);
    // When locked, the combo is emptied and hidden so no layout can be chosen.
    if (isLocked()) {
      // Locked: clear and hide the layout combo.
      layoutCombo.removeAllItems();
      layoutCombo.setVisible(false);
      
    } else {
      // Add all by default.
      layoutCombo.init();
      layoutCombo.setVisible(true);
                   
      // Show and select the current design layout in case design view is present.
      if (dw != null) {
        // If the current layout is not listed, the first entry is selected instead.
        if (layoutCombo.containsItem(dw.getCurrentLayoutName())) {
          layoutCombo.setSelectedItem(dw.getCurrentLayoutName());        
        } else {
          // Select the first layout in case the current one is not listed. 
          layoutCombo.setSelectedIndex(0);
        }
      } 
    }   
    // The listener is detached just before the repopulation step and reattached only here, so the
    // removeAllItems, init and setSelected calls above never reach layoutListener as if the user
    // had picked a layout.
    layoutCombo.addActionListener(layoutListener);
  }
    
  /**
   * Updates all the buttons in the toolbar: they are disabled while a task
   * is running and hidden while the toolbar is locked.
   */
  @Override
  public void updateButtonsEnabled()
  {   
    // Enabling follows whether a task runs and visibility follows the lock, so a button can be
    // visible but disabled, never the reverse driven by one flag.
    boolean isControlLocked = AppEnvironment.isTaskRunning();
    boolean locked = isLocked();
    
    if (commandButtons != null && commandButtons.length > 0) {
      for (ResourceJideButton commandButton : commandButtons) {
        if (commandButton != null) {
          commandButton.setEnabled(! isControlLocked);
          commandButton.setVisible(!locked);
        }
      }
    }
  }
  
  /**
   * Updates the simulation control to centralize gui element management and proper element updates.
   *
   * @param   visible Specifies whether component is visible
   * @param   enabled Specifies whether component is enabled
   * @param   view    The simulation view to be associated with the control
   */
  public void updateSimulationControl(boolean visible, boolean enabled, SimulationView view)
  {
    // A target is set only when visibility actually changes and a view is given; enabled state is
    // applied on every call.
    boolean curVisible = simulationControl.isVisible();
    if ((view != null) && (curVisible != visible)) {
      simulationControl.setTarget(view, true);
    }
    if (curVisible != visible) {
      simulationControl.setVisible(visible);
    }
    simulationControl.setEnabled(enabled);
  }
  
  /**
   * Gets the simulation control.
   *
   * @return  The simulation control
   */
  public LiveRunTimePanel getSimulationControl()
  {
    return simulationControl;
  }
    
  /**
   * Determine if the toolbar is in a locked state.
   *
   * @return  True is locked; false otherwise
   */
  private boolean isLocked()
  {
    // Locked means no active view at all, or an active PlanAheadTab whose project is in RDI mode;
    // a tab without a project is not locked.
    boolean isLocked = false;
    if ((getActiveView() == null) ||
        ((getActiveView() instanceof PlanAheadTab) && 
         (((PlanAheadTab)getActiveView()).getProject() != null) &&
         (((PlanAheadTab)getActiveView()).getProject().isRdiMode()))) {
      isLocked = true;
    }
    return isLocked;
  }
  
  /**
   * Adds the save commands.
   *
   * @param   bar The command bar to add the commands
   */
  private void addSaveCommands(CommandBar bar)
  {
    // Created first so the Open dropdown is the leftmost toolbar item.
    openButton = createOpenButton(bar);

    Command cmd = CommandId.SAVE_DESIGN;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
    
    cmd = CommandId.SAVE_RSB_DESIGN;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
    
    cmd = CommandId.SAVE_CHECKPOINT;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
  }
  
  /**
   * Adds the edit commands.
   *
   * @param   bar The command bar to add the commands
   */
  private void addEditCommands(CommandBar bar)
  {
    Command cmd = StandardCommand.UNDO;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));

    cmd = StandardCommand.REDO;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));

    cmd = StandardCommand.COPY;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));                                 
    
    cmd = StandardCommand.PASTE;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
    
    cmd = StandardCommand.DELETE;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
    
    cmd = StandardCommand.FIND;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
  }
  
  /**
   * Adds the run commands.
   *
   * @param   bar The command bar to add the commands
   */
  private void addRunCommands(CommandBar bar)
  {
    runButton = createRunButton(bar);

    Command cmd = CommandId.RUN_BITGEN;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
    
    cmd = CommandId.GENERATE_DEVICE_IMAGE;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
  }
  
  /**
   * Adds the reports commands.
   *
   * @param   bar The command bar to add the commands
   */
  private void addReportCommands(CommandBar bar)
  {
    Command cmd = CommandId.SCHEMATIC;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));    
    
    cmd = CommandId.REPORT_TIMING_SUMMARY;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
    
    cmd = CommandId.REPORT_METHODOLOGY;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));

    // With merged settings one Settings button replaces the separate project settings and options
    // buttons.
    if (AppEnvironment.isMergeSettings()) {    
      cmd = StandardCommand.SETTINGS;
      // The cast relies on addOptionButton returning a ResourceJideButton; the wait cursor shows
      // while the settings dialog opens.
      JButton b = addOptionButton(cmd, false, false, bar);
      ((ResourceJideButton) b).setWaitCursorOnClick(true);
      registerButton(cmd, b);
    } else {
      cmd = CommandId.PROJECT_SETTINGS;
      JButton b = addOptionButton(cmd, false, false, bar);
      ((ResourceJideButton) b).setWaitCursorOnClick(true);
      registerButton(cmd, b);
    
      cmd = StandardCommand.OPTIONS;
      b = addOptionButton(cmd, false, false, bar);
      ((ResourceJideButton) b).setWaitCursorOnClick(true);
      registerButton(cmd, b);
    }
  }
  
  /**
   * Adds the project commands.
   *
   * @param   bar The command bar to add the commands
   */
  private void addProjectCommands(CommandBar bar) 
  {
    Command cmd = CommandId.PROJECT_SUMMARY;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
  }
  
  /**
   * Adds the highlight commands.
   *
   * @param   bar The command bar to add the commands
   */
  private void addHighlightCommands(CommandBar bar) 
  {    
    Command cmd = CommandId.UNHIGHLIGHT_ALL;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));

    cmd = CommandId.UNMARK_ALL;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
    
    cmd = StandardCommand.UNSELECT_ALL;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
  }
  
  /**
   * Adds the help commands.
   *
   * @param   bar The command bar to add the commands
   */
  private void addHelpCommands(CommandBar bar)
  {
    Command cmd = CommandId.LEAVE_FEEDBACK_HELP; 
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
  }
  
  /**
   * Adds the dashboard button to the main toolbar. In this particular case
   * we modify the button style by adding a dropdown triangle to the icon
   * as the style we like for this button is different.
   *
   * @param   bar The command bar to add the dashboard button
   */
  private void addDashboardButton(CommandBar bar)
  {
    Command cmd = CommandId.CREATE_HARDWARE_DASHBOARDS;
    final JButton dashboardButton = addIconButton(cmd, cmd.getIconType(), null,
                                                  false, true, bar);
    
    // Register the button.
    registerButton(cmd, dashboardButton);
    
    // Register a listener to the button click event. The popup behavior on
    // this button is custom and is the not the same as other popups that
    // are invoked at the mouse location.
    dashboardButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          // A synthetic click at x 0 and y equal to the button height, relative to the button,
          // makes the popup open flush below the button's left edge instead of at the pointer
          // position.
          MouseEvent me = new MouseEvent(dashboardButton, MouseEvent.MOUSE_CLICKED, 
                                         0L, 0, 0, dashboardButton.getHeight(), 1, false); 
          JPopupMenu p = new ResourcePopupMenu();
          // A fresh HardwareMenu is built on every click from the current design view, so the
          // three items always reflect the design shown at click time.
          HardwareMenu hm = new HardwareMenu(project.getDesignView(), new ArrayList<>());
          p.add(hm.getNewHardwareDashboard());
          p.add(hm.getResetHardwareDashboards());
          p.add(hm.getCloseHardwareDashboards());
          ComponentUtils.showPopupAtEvent(p, me);
        }
      });
    
    // Increase the standard button width by 13 pixels and prepare an icon
    // with a highlighted triangle to denote that the button decends out
    // to a dropdown menu.
    dashboardButton.setPreferredSize(new Dimension(dashboardButton.getPreferredSize().width+13,
                                                   dashboardButton.getPreferredSize().height));
    // The icon is replaced after sizing, and the size computed above stays in force.
    dashboardButton.setIcon(Icons.createDropdownIcon(cmd.getIconType().getIcon(), true));
  }
  
  /**
   * Adds the commands to the simulator subsection of the toolbar.
   *
   * @param   bar The command bar to add the commands
   */
  private void addSimulationCommands(CommandBar bar)
  {
    Command cmd = CommandId.SIMULATION_LIVE_RESTART;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
    
    cmd = CommandId.SIMULATION_LIVE_RUN_ALL;    
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
    
    cmd = CommandId.SIMULATION_LIVE_RUN_FOR_TIME;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));

    // Add the live simulation control
    toolBar.add(simulationControl = new LiveRunTimePanel(project));
    // Hides and disables the control right after it is added; with a null view no target is set.
    updateSimulationControl(false, false, null);
    
    cmd = CommandId.SIMULATION_LIVE_STEP;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));

    cmd = CommandId.SIMULATION_LIVE_BREAK;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));

    cmd = CommandId.SIMULATION_RELAUNCH;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
  }
  
  /**
   * Adds the validation commands.
   *
   * @param   bar The command bar to add the commands
   */
  private void addValidationCommands(CommandBar bar)
  {
    // In lite mode IP settings and the board window toggle come before validation, set off by
    // their own separator.
    if (AppEnvironment.isLiteMode()) {
      Command cmd = CommandId.IP_SETTINGS;
      registerButton(cmd, addOptionButton(cmd, false, false, bar));

      cmd = CommandId.LITE_TOGGLE_BOARD_WINDOW;
      registerButton(cmd, addOptionButton(cmd, false, true, bar));
      
      bar.addSeparator();
    }
    
    Command cmd = CommandId.VALIDATE_RSB_DESIGN;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
  }
    
  /**
   * Adds the plug-in commands.
   *
   * @param   bar The command bar to add the commands
   */
  private void addPluginCommands(CommandBar bar)
  {
    addGroup(bar, CustomCommandManager.getInstance().getRegistry());
  }

  /**
   * Adds commands associated with lite flow.
   * 
   * @param bar The command bar to add the commands
   */
  private void addLiteCommands(CommandBar bar) {
    // implement
    Command cmd = CommandId.LITE_IMPLEMENT;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
    
    // implement and debug
    cmd = CommandId.LITE_IMPLEMENT_WITH_DEBUG;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
    
    // setup hardware
    cmd = CommandId.LITE_SETUP_HARDWARE;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
    
    bar.addSeparator();
    
    // hardware manager
    cmd = CommandId.OPEN_HARDWARE_MANAGER;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
    
    // ip integrator
    cmd = CommandId.GOTO_IP_INTEGRATOR;
    registerButton(cmd, addOptionButton(cmd, false, false, bar));
  }
  
  /*
   * Updates toggle button for board window based on whether board window is actively shown or not
   */
  private void syncBoardWindowToggle() {
    getButton(CommandId.LITE_TOGGLE_BOARD_WINDOW).setSelected(
        project.getSplitView().getViewState().isShown(ViewType2.SYSTEMBOARDINTERFACETREE));
  }
  
  /**
   * Creates the run drop down button. This also creates an unattached menu
   * that pops up when the run button is clicked.
   *
   * @param   bar The command bar to add the drop down button
   *
   * @return  The run drop down button
   */
  protected CommandDropdownButton createRunButton(CommandBar bar)
  {
    // The label doubles as the action command.
    final String text = "Run";
    Icon icon = Icons.RUN.getIcon();
    
    CommandDropdownButton button = 
      new CommandDropdownButton(null, icon, text, PAResource2.MainToolbarMgr_RUN, null) {
      @Override
      protected void addAllItems() {
        // refreshRunButton decides visibility from exactly these two commands, so it must change
        // if this list changes.
        createItem(CommandId.RUN_SYNTHESIS, false);
        createItem(CommandId.RUN_IMPLEMENTATION, false);
      }
    };
    
    // Add the button to the toolbar.
    button.setActionCommand(text);
    bar.add(button);

    // Add mouse listener to the button to show tooltip.
    button.addMouseListener(tooltipListener);

    // Disable opaqueness, so that rollovers from any other buttons do not show
    // up in the gaps between these buttons.
    button.setOpaque(false);
    
    // Disable focus painting on the buttons.
    button.setRequestFocusEnabled(false);
    button.setFocusable(false);
    
    return button;
  }
  
  /**
   * Creates the open drop down button. This also creates an unattached menu
   * that pops up when the open button is clicked.
   *
   * @param   bar The command bar to add the drop down button
   *
   * @return  The open drop down button
   */
  protected CommandDropdownButton createOpenButton(CommandBar bar)
  {
    final String text = "Open";
    Icon icon = Icons.OPEN.getIcon();
    
    final CommandDropdownButton button =
      new CommandDropdownButton(null, icon, text, PAResource2.MainToolbarMgr_OPEN, null) {
      @Override
      protected void addAllItems() {
        addItem(CommandId.OPEN_PROJECT);
        populateRecentProjects(this);
        
        // In lite mode the menu holds only Open Project and the recent projects submenu.
        if (AppEnvironment.isLiteMode()) return;
        
        if (!AppEnvironment.isRestrictedMode() && !AppEnvironment.isVivadoLab()) {
          addItem(CommandId.OPEN_EXAMPLE_PROJECT);
        }
        
        addSeparator();

        addItem(CommandId.OPEN_CHECKPOINT);
        if (!AppEnvironment.isRestrictedMode() && !AppEnvironment.isSystemViewMode() && !AppEnvironment.isVivadoLab()) {
          populateRecentCheckpoints(this);
        }
        addSeparator();

        addItem(CommandId.OPEN_IP_LOCATION);
        if (!AppEnvironment.isRestrictedMode() && !AppEnvironment.isVivadoLab()) {
          populateRecentIpLocations(this);
        }
        addSeparator();

        addItem(CommandId.OPEN_FILE);
        if (project.getSplitView().isRecentFilesEnabled()) {
          populateRecentFiles(this);
        }
        addItem(CommandId.PACKAGER_OPEN_IPXACT_FILE);
        addSeparator();

        addItem(CommandId.OPEN_SOURCE);
        
        // Remove duplicate trailing separators if present
        ComponentUtils.removeDuplicateSeparators(this);
      }
    };
    
    // Add the button to the toolbar.
    button.setActionCommand(text);
    bar.add(button);

    // Add mouse listener to the button to show tooltip.
    button.addMouseListener(tooltipListener);

    // Disable opaqueness, so that rollovers from any other buttons do not show
    // up in the gaps between these buttons.
    button.setOpaque(false);
    
    // Disable focus painting on the buttons.
    button.setRequestFocusEnabled(false);
    button.setFocusable(false);
    
    return button;
  }

  /**
   * Populates recent projects section.
   * @param button the parent button.
   */
  private void populateRecentProjects(CommandDropdownButton button) {
    final ResourceMenu subMenu = RecentMenus.addRecentProjectsMenu(button);
    final MainViewManager splitView = project.getSplitView();
    boolean projectSupported = !isLocked() && !splitView.isNonProjectMode();
    subMenu.setVisible(projectSupported);
    
    // Populate the recent projects submenu and add it to the menu.
    Collection<String> recentProjects = PlanAhead.getInstance().getRecentProjectStore().getRecentProjects();
    // With no entries the submenu stays in the menu but disabled, and gets no Clear List item.
    if (recentProjects.size() == 0) {
      // No recent projects. Disable the recent projects menu.
      subMenu.setEnabled(false);
      
    } else {
      // Enable the recent projects menu.
      subMenu.setEnabled(true);
      
      // Populate recent projects if any are listed.
      // Get preferred menu size of submenu.
      Rectangle maxBounds = 
        new Rectangle(RecentMenus.getMenuWidth(button, 
                                              button.getPopupMenu().getPreferredSize().width+16), 
                      subMenu.getHeight());
      // Three pixels top and bottom and five at each side are reserved when fitting a path into
      // the menu width.
      Insets menuInsets = new Insets(3, 5, 3, 5);
      
      for (final String cpPath : recentProjects) {
        // Skip if project is not a valid path.
        if (! StringUtils2.isValidPath(cpPath)) {
          continue;
        }
        
        // Truncate too long path names in the menu item.
        Rectangle bounds = new Rectangle(maxBounds); 
        // Each path gets its own copy of maxBounds, so any change truncate makes to the rectangle
        // cannot carry over to the next item.
        String truncText = 
          StringUtils2.truncate(subMenu.getFontMetrics(subMenu.getFont()),
                                                cpPath, bounds, menuInsets, Alignment.MIDDLE);
        JMenuItem menuItem = new ResourceMenuItem(truncText, (Resource2)null);
        ToolTipUtils.setTipRecursive(menuItem, cpPath);                
        // The enabled state is taken when the menu is built, so items stay disabled if a task was
        // running then.
        menuItem.setEnabled(!AppEnvironment.isTaskRunning());  
        menuItem.addMouseListener(RecentMenus.menuItemListener);        
        
        // Add the menu item to recents submenu.
        subMenu.add(menuItem);
          
        // Add a listener to hook up the menu item action.
        menuItem.addActionListener(new ActionListener() { 
          @Override
          public void actionPerformed(ActionEvent e) { 
            // The full stored path is opened, not the middle-truncated label text.
            splitView.openProjectNoList(cpPath);
          }
        });
      }
      subMenu.addSeparator();
      Descriptions.description = "Clear Recent Projects";
      JMenuItem menuItem = new ResourceMenuItem("Clear List", PAResource2.MainToolbarMgr_CLEAR_LIST);
      menuItem.addMouseListener(RecentMenus.menuItemListener);
        
      // Add a listener to hook up the menu item action.
      menuItem.addActionListener(new ActionListener() { 
        @Override
        public void actionPerformed(ActionEvent e) {
          splitView.clearRecentProjects();
        }
      });
      
      subMenu.add(menuItem);     
    }
    // Width is fixed at 300 pixels while the height follows the popup's preferred height.
    subMenu.getPopupMenu().setSize(new Dimension(300, 
                                                           subMenu.getPopupMenu().getPreferredSize().height));
  }
  
  /**
   * Populates recent checkpoints section.
   * @param button the parent button.
   */
  private void populateRecentCheckpoints(CommandDropdownButton button) {
    ResourceMenu subMenu = 
      RecentMenus.addSubMenu(button, 
                                        "Open Recent Checkpoint", 'c', PAResource2.MainToolbarMgr_OPEN_RECENT_CHECKPOINT);
    final MainViewManager splitView = project.getSplitView();
    // Recent checkpoints are hidden while an open or close is in progress, as well as when locked
    // or outside project mode.
    boolean noOpenOrClose = !RecentMenus.isOpenOrCloseInProgress(splitView);
    boolean projectSupported = !isLocked() && !splitView.isNonProjectMode();
    subMenu.setVisible(noOpenOrClose && projectSupported);
      
    // Populate the recent checkpoints submenu and add it to the menu.
    Collection<String> recentCheckpoints = 
      PlanAhead.getInstance().getUiStateStore().getRecentCheckpoints();
    if (recentCheckpoints.size() == 0) {
      // No recent checkpoints. Disable the recent checkpoints menu.
      subMenu.setEnabled(false);
    } else {
      // Enable the recent checkpoints menu.
      subMenu.setEnabled(true);
      
      // Populate recent checkpoints if any are listed.
      // Get preferred menu size of submenu.
      Rectangle maxBounds = 
        new Rectangle(RecentMenus.getMenuWidth(button, 
                                              button.getPopupMenu().getPreferredSize().width+16), 
                      subMenu.getHeight());
      Insets menuInsets = new Insets(3, 5, 3, 5);
      
      for (final String cpPath : recentCheckpoints) {
        // Truncate too long path names in the menu item.
        Rectangle bounds = new Rectangle(maxBounds); 
        String truncText = 
          StringUtils2.truncate(subMenu.getFontMetrics(subMenu.getFont()),
                                                cpPath, bounds, menuInsets, Alignment.MIDDLE);
        JMenuItem menuItem = new ResourceMenuItem(truncText, (Resource2) null);
        ToolTipUtils.setTipRecursive(menuItem,cpPath);
        menuItem.setEnabled(!AppEnvironment.isTaskRunning()); 
        menuItem.addMouseListener(RecentMenus.menuItemListener);        
        
        // Add the menu item to recents submenu.
        subMenu.add(menuItem);
          
        // Add a listener to hook up the menu item action.
        menuItem.addActionListener(new ActionListener() { 
          @Override
          public void actionPerformed(ActionEvent e) {
            splitView.openCheckpointNoList(cpPath);
          }
        });
      }
      subMenu.addSeparator();
      String tipString = "Clear recent checkpoints.";
      JMenuItem menuItem = 
        new ResourceMenuItem("Clear List", PAResource2.MainToolbarMgr_CLEAR_RECENT_CHECKPOINTS);
      menuItem.addMouseListener(RecentMenus.menuItemListener);
      // Add a listener to hook up the menu item action.
      menuItem.addActionListener(new ActionListener() { 
        @Override
        public void actionPerformed(ActionEvent e) {
              
          splitView.zoomOut();
        }
      });
      subMenu.add(menuItem);     
    }
  }
  
  /**
   * Populates recent IP Location section.
   * @param button the parent button.
   */
  private void populateRecentIpLocations(CommandDropdownButton button) {
    ResourceMenu subMenu = 
      RecentMenus.addSubMenu(button, 
                                        "Open Recent IP Location", 'c', PAResource2.MainToolbarMgr_OPEN_RECENT_IP_LOCATION);
    boolean projectSupported = !isLocked() && !project.getSplitView().isNonProjectMode();
    subMenu.setVisible(projectSupported);
        
    // Populate the recent IP locations submenu and add it to the menu.
    for (final String cpPath : PlanAhead.getInstance().getDialogFactory().getExistingRecent()) {
      // Here the label is the full path, untruncated; the action reads it back with getText, so
      // the text must stay the path.
      JMenuItem menuItem = new ResourceMenuItem(cpPath, (Resource2) null);
      ToolTipUtils.setTipRecursive(menuItem, cpPath);  
      menuItem.setEnabled(!AppEnvironment.isTaskRunning()); 
      menuItem.addMouseListener(RecentMenus.menuItemListener);
      
      // Only locations whose IP project still exists are shown.
      if (ProjectCommands.doesIpProjectExist(cpPath)) {
        // Add the menu item to recents submenu.
          subMenu.add(menuItem);
      }
          
      // Add a listener to hook up the menu item action.
      menuItem.addActionListener(new ActionListener() { 
        @Override
        public void actionPerformed(ActionEvent e) { 
          String filename = menuItem.getText();
          project.getSplitView().openIpLocation(filename);
        }
      });
    }
        
    String tipString = "Clear recent customized IP locations.";
    JMenuItem menuItem = 
      new ResourceMenuItem("Clear List", PAResource2.MainToolbarMgr_CLEAR_RECENT_CUSTOMIZED_IP_LOCATIONS);
    menuItem.addMouseListener(RecentMenus.menuItemListener);
      
    // Add a listener to hook up the menu item action.
    menuItem.addActionListener(new ActionListener() { 
      @Override
      public void actionPerformed(ActionEvent e) {
          
        project.getSplitView().zoomFit();
      }
    });
      
    // Clear List and its separator appear only when at least one location was listed.
    if (subMenu.getItemCount() > 0) {
      subMenu.addSeparator();
      subMenu.add(menuItem);     
    }
      
    // Disabled when no location survived the existence check.
    subMenu.setEnabled(subMenu.getItemCount() == 0 ? false : true);
  }

  /**
   * Populates recent files section.
   * @param button the parent button.
   */
  private void populateRecentFiles(CommandDropdownButton button) {
    Descriptions.description = "Open a recent file";
    ResourceMenu subMenu = 
      RecentMenus.addSubMenu(button,
                                        "Open Recent File", 'f', PAResource2.MainToolbarMgr_OPEN_RECENT_FILE);
          
    // Populate the recent files submenu and add it to the menu.
    Collection<String> recentFiles = 
      PlanAhead.getInstance().getToolPreferences().getRecentFiles();
    if (recentFiles.size() == 0) {
      // No recent files. Disable the recent files menu.
      subMenu.setEnabled(false);
    } else {
      // Enable the recent files menu.
      subMenu.setEnabled(true);
      
      // Populate recent files if any are listed.
      for (final String cpPath : recentFiles) {
        final ResourceMenuItem menuItem = new ResourceMenuItem(cpPath, (Resource2) null);
        ToolTipUtils.setTipRecursive(menuItem, cpPath);
        menuItem.setToggled(false); 
        menuItem.addMouseListener(RecentMenus.menuItemListener);        

        // Add the menu item to recents submenu.
        subMenu.add(menuItem);
          
        // Add a listener to hook up the menu item action.
        menuItem.addActionListener(new ActionListener() { 
          @Override
          public void actionPerformed(ActionEvent e) { 
            // Opens the label text, which is the full path because no truncation is applied in
            // this submenu.
            String filename = menuItem.getText();
            project.getSplitView().openFile(filename);
          }
        });
      }
      subMenu.addSeparator();
      String tipString = "Clear recent files.";
      final ResourceMenuItem menuItem = 
        new ResourceMenuItem("Clear List", PAResource2.MainToolbarMgr_CLEAR_RECENT_FILES);
      menuItem.setToggled(false);
      menuItem.addMouseListener(RecentMenus.menuItemListener);
      // Add a listener to hook up the menu item action.
      menuItem.addActionListener(new ActionListener() { 
        @Override
        public void actionPerformed(ActionEvent e) {
          PlanAhead.getInstance().getToolPreferences().clearRecentFiles();
        }
      });
      subMenu.add(menuItem);     
    }
  }
  
  /**
   * Updates the tool bar state.
   */
  @Override
  public void update()
  {
    // The base update runs first, then the layout combo, open and run buttons and separators are
    // refreshed on top of it.
    super.update();
    
    // Refresh the layout combo.
    refreshLayouts();
    
    // Refresh the RUN and OPEN buttons. 
    refreshOpenButton();
    // Run visibility is refreshed after the open button, both from the current design view.
    refreshRunButton();
    if (AppEnvironment.isLiteMode()) {
      // Only lite mode has the board window toggle button.
      syncBoardWindowToggle();
    }
    // Refresh the button text for buttons having text attribute
    if ((project.getProjectState() != null) && (project.getProjectState().isRdiMode())) { // change the text for rdi mode
      // In RDI mode each button shows text from its description.
      for (Map.Entry e : this.getButtonsByFullName().entrySet()) {
        CommandButton btn = (CommandButton) e.getValue();
        btn.getButton().setText(StringUtils2.toButtonText(btn.getDescription()));
        // Clearing the preferred size lets Swing recompute the width for the new text.
        btn.getButton().setPreferredSize(null);
      }
    }
    
    // Update the separators.
    ArrayList l = new ArrayList();
    l.add(toolBar);
    // Separators are updated after the run button's visibility changed, so they match the visible
    // buttons.
    ToolBarPanel.updateSeparators(l);
  }

  /**
   * Returns the main toolbar.
   *
   * @return  The main toolbar
   */
  @Override
  public CommandBar getToolBar()
  {
    return toolBar;
  }
  
  /**
   * Returns the active view.
   *
   * @return  The active view
   */
  @Override
  public PlanaheadTab getActiveView()
  {
    // Falls back to the split view, so this returns null only when both views are null, which
    // isLocked treats as locked.
    PlanaheadTab activeView = project.getDesignView();
    if (activeView == null) {
      activeView = project.getSplitView();
    }
    return activeView;
  }
  
  /**
   * Cleans up objects the object.
   */
  @Override
  public void cleanup()
  {
    // After this no refresh may run: update, refreshLayouts, getActiveView and the open menu all
    // dereference project.
    project = null;

    super.cleanup();
  }
}
