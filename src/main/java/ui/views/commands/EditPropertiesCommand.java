/*
 * Brings up properties for the selected object. The command is available when the toolbar maps the
 * selection to a property target that is not a NoneObject. Running it passes the selected object
 * to the toolbar and then reactivates the view on a later event turn.
 */
package ui.views.commands;

import javax.swing.SwingUtilities;

import ui.data.common.NoneObject;
import ui.data.SelectableObject;
import ui.frmwork.cmd.CommandHandler;
import ui.views.PlanaheadTab;

public class EditPropertiesCommand extends CommandHandler {

  public EditPropertiesCommand(PlanaheadTab t) {
    super(t);
  }

  @Override
  public boolean isAvailable() {
    SelectableObject t = view.getDataModel().getSelectedItem();
    if( t == null ) {
      return false;
    }
    t = view.getToolbar().getPropertyTarget(t);
    if (t == null) {
      return false;
    }
    return !(t instanceof NoneObject);
  }
  
  @Override
  public void run() {
    openProperties();
  }
   
  @Override
  public boolean isAllowed() {
    return false;
  }
  
  @Override
  public String getHandlerName() { return "EditProperties"; }
  
  private void openProperties() {
    SelectableObject t = view.getDataModel().getSelectedItem();
    if( t != null ) {
      view.getToolbar().selectObject(t);
      SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
          // The view may be disposed before the deferred call runs, so activation is skipped in
          // that case.
          if( !view.isDisposed() )
            view.onActivate();
         }
      });      
    }
  }
}
