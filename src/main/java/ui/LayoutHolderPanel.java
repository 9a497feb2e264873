/*
 * Hosts the main window's dockable bars and keeps their arrangement on disk. init configures the
 * JIDE dockable bar manager and hooks rearrange, resize and move events to saveLayoutSafely.
 * saveLayoutSafely writes the layout only once the panel is visible and larger than 100 pixels
 * each way. loadLayout reads the saved layout back and then restores an iconified frame. Headless
 * runs and the AppEnvironment.isFlagX mode skip layout configuration and saving, and loadLayout
 * returns at once under the flag. Subclasses supply the window's models, command bar and views
 * through the abstract methods; the class also records tab clicks for robot scripts and toggles a
 * wait-cursor glass pane.
 */
package ui;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DefaultDockableBarManager;
import com.jidesoft.action.DockableBarHolderPanel;
import com.jidesoft.action.event.DockableBarsRearrangedEvent;
import com.jidesoft.action.event.DockableBarsRearrangedListener;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.RootPaneContainer;

import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.hints.LayoutUtils;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.PlanaheadTab;

public abstract class LayoutHolderPanel extends DockableBarHolderPanel implements MainWindowAccess {
  private static final short layoutVersion = 3;
  /**
   * True only while loadLayout is between beginLoadLayoutData and the end of its loadLayoutData
   * calls.
   */
  private boolean loadingLayout = false;
  /**
   * Lets the save-failure dialog appear at most once. It is cleared after the first exception
   * dialog or after the hidden-file message, while logging continues for every failure.
   */
  private boolean canShowSaveError = true;

  public abstract MenuManager getProjectModel();

  public abstract ToolbarManager getDesignModel();

  public abstract CommandBar getCommandBar();

  public abstract void notifyEvent(String param0);

  public abstract ToolbarManager getToolbarManager();

  public abstract java.awt.Window getWindow();

  public abstract void refresh();

  /** The docking panel of the views shown in this window. */
  public abstract ui.views.PlanAheadTab getViewPanel();

  /** The design window shown in this window, or null. */
  public abstract ui.views.ProjectDesignWindow getDesignView();

  /** Refreshes the menus and toolbars after the state of a view changed. */
  public void refreshHost() {
    refreshMenus();
    refreshToolbars();
  }

  /** Shows the message in the window's status. */
  public void notifyListeners(String message) {
    notifyEvent(message);
  }

  /** Clears the message in the window's status. */
  public void notifyListenersEmpty() {
    notifyEvent("");
  }

  public PlanaheadTab getActiveTab() {
    return getActiveView();
  }

  public LayoutHolderPanel(RootPaneContainer rootPaneContainer) {
    super(rootPaneContainer);
  }

  /**
   * Sets up the manager in a fixed order: the layout name (interactive mode only), version 3, and
   * then the listeners that save on every rearrange, resize and move. In headless and flag-X runs
   * the listeners still fire, but saveLayoutSafely returns at once.
   */
  protected void init() {
    if (!AppEnvironment.isHeadless() && !AppEnvironment.isFlagX()) {
      LayoutUtils.configureLayoutManager(this.getDockableBarManager(), this.getLayoutName());
    }

    this.getDockableBarManager().setVersion((short)3);
    this.getDockableBarManager().addDockableBarsRearrangedListener(new DockableBarsRearrangedListener() {
      public void dockableBarsRearranged(DockableBarsRearrangedEvent event) {
        LayoutHolderPanel.this.saveLayoutSafely();
      }
    });
    this.addComponentListener(new ComponentListener() {
      @Override
      public void componentResized(ComponentEvent e) {
        LayoutHolderPanel.this.saveLayoutSafely();
      }

      @Override
      public void componentMoved(ComponentEvent e) {
        LayoutHolderPanel.this.saveLayoutSafely();
      }

      @Override
      public void componentShown(ComponentEvent e) {
      }

      @Override
      public void componentHidden(ComponentEvent e) {
      }
    });
    // Headless runs get a 1000 by 800 minimum size; under the flag the size is 700 by 550, each
    // passed through ComponentUtils.scaleFloat.
    if (AppEnvironment.isHeadless()) {
      this.setMinimumSize(new Dimension(1000, 800));
    }

    if (AppEnvironment.isFlagX()) {
      this.setSize(ComponentUtils.scaleFloat(700.0F), ComponentUtils.scaleFloat(550.0F));
    }
  }

  /**
   * Name handed to LayoutUtils.configureLayoutManager in init; a subclass can override it to keep
   * a separate layout.
   */
  protected String getLayoutName() {
    return "application";
  }

  protected void saveLayoutSafely() {
    if (AppEnvironment.isHeadless() || AppEnvironment.isFlagX()) {
      return;
    }

    // With no manager, or no bar container for the argument 3, there is nothing to save yet, so
    // the call returns quietly.
    if (this.getDockableBarManager() == null || this.getDockableBarManager().getDockableBarContainer(3) == null) {
      return;
    }

    try {
      // Saving only a visible panel larger than 100 pixels each way keeps small sizes, e.g. 800 by
      // 60, from being written over the stored layout.
      if (this.isVisible() && this.getWidth() > 100 && this.getHeight() > 100) {
        String defaultLayout = this.getDockableBarManager().getLayoutDirectory() + "default.layout";
        // A hidden default.layout in the layout directory stops the save with a message on every
        // attempt. Setting canShowSaveError false here also silences the exception dialog further
        // down.
        if (FileUtils3.exists(defaultLayout) && FileUtils3.isHidden(defaultLayout)) {
          HOptionPane.showTranslated(
            this,
            "The default layout file '" + defaultLayout + "' and cannot be saved. Please 'unhide' the layout file.",
            "Failed to Save Layout Data",
            0
          );
          this.canShowSaveError = false;
          return;
        }

        this.getDockableBarManager().saveLayoutData();
      }
    } catch (RuntimeException e) {
      // Every runtime failure is logged, but the dialog appears only while canShowSaveError is
      // still true.
      AppEnvironment.logAndPrint("Error: Failed to save the layout data file: " + e.getMessage(), false, true);
      if (this.canShowSaveError) {
        HOptionPane.showTranslated(this, "Failed to save the layout data file: " + e.getMessage(), "Failed to Save Layout Data File", 0);
        this.canShowSaveError = false;
      }
    }
  }

  /**
   * Loads the saved bar positions, with frame bounds and frame state taken from the layout.
   */
  public void loadLayout() {
    if (AppEnvironment.isFlagX()) {
      return;
    }

    this.getDockableBarManager().setUseFrameBounds(true);
    this.getDockableBarManager().setUseFrameState(true);
    this.getDockableBarManager().beginLoadLayoutData();
    this.loadingLayout = true;
    // Turns off DefaultDockableBarManager's logger; nothing here restores the level afterwards.
    Logger logger = Logger.getLogger(DefaultDockableBarManager.class.getName());
    if (logger != null) {
      logger.setLevel(Level.OFF);
    }

    // The 1500 by 950 base size, scaled by ComponentUtils, becomes the manager's initial bounds at
    // the origin and is set before any layout data is read.
    Dimension dim = ComponentUtils.scaledDimension(1500, 950);
    this.getDockableBarManager().setInitBounds(new Rectangle(0, 0, dim.width, dim.height));
    this.getDockableBarManager().loadLayoutData();

    this.getDockableBarManager().loadLayoutData();

    this.loadingLayout = false;
    // Frame state 1 is Frame.ICONIFIED and 0 is Frame.NORMAL, so a window that loaded minimized is
    // restored.
    if (this.getDockableBarManager().getRootPaneContainer() instanceof JFrame) {
      JFrame frame = (JFrame)this.getDockableBarManager().getRootPaneContainer();
      if (frame.getState() == 1) {
        frame.setState(0);
      }
    }
  }

  /**
   * Returns false for an empty layout directory, and true when default.layout is missing or
   * accessible. An inaccessible file fails unless repair is set; then access is changed, any
   * exception is ignored, and the result is the file's accessibility after that attempt.
   */
  private boolean validateLayoutFile(boolean repair) {
    String dir = this.getDockableBarManager().getLayoutDirectory();
    if (!StringUtils2.isNotEmpty(dir)) {
      return false;
    } else {
      String fileName = dir + "/default.layout";
      File file = new File(fileName);
      if (!file.exists()) {
        return true;
      } else if (!FileUtils3.isAccessible(file)) {
        if (!repair) {
          return false;
        } else {
          try {
            FileUtils3.setAccess(file, true, true, false);
          } catch (Exception ignored) {
          }

          return FileUtils3.isAccessible(file);
        }
      } else {
        return true;
      }
    }
  }

  /**
   * Always false here; subclasses may override it.
   */
  public boolean isLayoutLocked() {
    return false;
  }

  /**
   * Each call adds one more listener to every JideTabbedPane found under this panel, so calling it
   * twice records each click twice. ResourceTabbedPane instances are left out.
   */
  public void addTabContextListeners() {
    for (Component component : ComponentFinder.findComponents(this, JideTabbedPane.class)) {
      final JideTabbedPane tabbedPane = (JideTabbedPane)component;
      if (tabbedPane instanceof ResourceTabbedPane) {
        continue;
      }
      tabbedPane.addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent event) {
          // A press outside any tab gives -1 and is not recorded.
          if (tabbedPane.getTabAtLocation(event.getX(), event.getY()) == -1) {
            return;
          }

          // The focused field is committed first, so its pending edit is logged before the
          // tab-selection line.
          STRLog.commitFocusedField();
          STRLog.logBuilder(RobotScriptWriter.buildNonRepeatingLine(RobotScriptWriter.selectTab2(tabbedPane, event), true));
        }
      });
    }
  }

  /**
   * Pairs with hideGlassPane, which puts back the default cursor and hides the same glass pane.
   */
  public void showGlassPane() {
    ComponentUtils.setWaitCursor(this.getFrame().getGlassPane());
    this.getFrame().getGlassPane().setVisible(true);
  }

  public void hideGlassPane() {
    ComponentUtils.setDefaultCursor(this.getFrame().getGlassPane());
    this.getFrame().getGlassPane().setVisible(false);
  }
}
