/*
 * A read-only property dialog base that also listens for JIDE table cell-editing events. When
 * AppEnvironment reports edit tracking enabled, FilterSettings updates are switched off as a cell
 * edit begins and switched back on when the edit stops or is cancelled. Subclasses supply the
 * panels, since initContent does nothing here. showPropertyError lets subclasses report a failure
 * for a named property.
 */
package ui.dlg.probe;

import com.jidesoft.grid.JideCellEditorListener;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;

import ui.data.SelectableObject;
import ui.data.labtools.sio.FilterSettings;
import ui.dlg.base.PropertyPanelsDialog;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;

public abstract class AbstractTargetEditor extends PropertyPanelsDialog implements JideCellEditorListener
{
  public AbstractTargetEditor (ProjectDesignWindow owner, Component parentComponent)
  {
    super (owner, parentComponent);
  }
  
  @Override
  protected void initContent ()
  {
    // do nothing
  }

  @Override
  public void onObjectUnset (SelectableObject obj)
  {
    String title2 = context.getSelectedTitle();
    // Repaints only when the selected item is this dialog's properties panel. The emptiness check
    // also keeps a null title from reaching equals.
    if (StringUtils2.isNotEmpty(title2) && title2.equals (propertiesTitle)) {
      context.getSelectedComponent().repaint();
    }
  }

  @Override
  protected boolean supportsEditing ()
  {
    return false;
  }
  
  @Override
  public boolean canApply ()
  {
    return true;
  }
  
  /**
   * @see com.jidesoft.grid.JideCellEditorListener#editingStarting
   */
  @Override
  public boolean editingStarting (ChangeEvent e)
  {
    boolean ok = true;
    // editingStarted repeats this same disable call. Updates are turned back on only in
    // editingStopped or editingCanceled.
    if (AppEnvironment.isEditTrackingEnabled ()) {
      FilterSettings.setUpdatesEnabled(false);
    }
    return ok;
  }

  /**
   * @see com.jidesoft.grid.JideCellEditorListener#editingStopping
   */
  @Override
  public boolean editingStopping (ChangeEvent e)
  {
    // Never vetoes the end of an edit.
    boolean ok = true;
    return ok;
  }

  /**
   * @see com.jidesoft.grid.JideCellEditorListener#editingStarted
   */
  @Override
  public void editingStarted (ChangeEvent e)
  {
    if (AppEnvironment.isEditTrackingEnabled ()) {
      FilterSettings.setUpdatesEnabled(false);
    }
  }

  @Override
  public void editingStopped (ChangeEvent e)
  {
    if (AppEnvironment.isEditTrackingEnabled ()) {
      FilterSettings.setUpdatesEnabled(true);
    }
  }

  /**
   * @see javax.swing.event.CellEditorListener#editingCanceled
   */
  @Override
  public void editingCanceled (ChangeEvent e)
  {
    if (AppEnvironment.isEditTrackingEnabled ()) {
      FilterSettings.setUpdatesEnabled(true);
    }
  }

  protected void showPropertyError (String key, Exception ex) {
    // The message title names the property key, so key speed gives the title Property 'speed'.
    HOptionPane.showException (parentComponent, ex, "Property '" + key + "'", JOptionPane.ERROR_MESSAGE);
  }
  
}
