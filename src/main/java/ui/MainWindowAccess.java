package ui;

import com.jidesoft.action.DockableBarManager;
import com.jidesoft.docking.DockingManager;

import java.util.ArrayList;

import javax.swing.JFrame;

import ui.utils.hints.AppStatusBar;
import ui.views.PlanaheadTab;
import ui.views.editor.CodeView;

/**
 *   the main windows access interface
 */
public interface MainWindowAccess {
  /**
   * Refresh menus
   */
  public void refreshMenus();
  
  /**
   * Refresh toolbars
   */
  public void refreshToolbars();
  
  /**
   * Save the layout
   */
  public void saveLayout();
  
  /**
   * Restore the layout
   */
  public void restoreLayout();
  
  /**
   * get the Settings map
   */
  public AppStatusBar getSettings();
  
  /** 
   * Returns the active tab
   */
  public PlanaheadTab getActiveView();
  
  /**
   * Returns the docking manager i.e. manages all docking
   */
  public DockingManager getDockingManager();

  /**
   * Returns the dockable bar manager
   */
  public DockableBarManager getDockableBarManager();

  /**
   * Declared as ArrayList rather than List, so implementations must return that class or a
   * subclass.
   */
  public ArrayList<CodeView> getViews();
  
  /**
   * Return the frame
   */
  public JFrame getFrame();
}
