/*
 * Opens the address editor of a block design view, offered only when that design has an address
 * map and hidden in system view mode.
 */
package ui.views.commands;

import ui.utils.AppEnvironment;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

public class OpenAddressEditorAction extends ProjectAwareCommand
{

  //contains system builder to access design objects
  private BlockDesignView systemBuilder;

  public OpenAddressEditorAction(BlockDesignView systemBuilder)
  {
    super(systemBuilder);
    this.systemBuilder = systemBuilder;
  }

  @Override
  protected boolean isAvailable()
  {
    return systemBuilder.getBlockDesign().hasAddressMap();
  }

  @Override
  public boolean isVisibleDefault(){
    return !AppEnvironment.isSystemViewMode();
  }

  @Override
  public String getHandlerName()
  {
    return "OpenAddressEditor";
  }

  @Override
  protected void run()
  {
    // Passes true to showAddressEditor on the view's design panel.
    systemBuilder.getDesignPanel2().showAddressEditor(true);
  }

}
