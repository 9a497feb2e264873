/*
 * Saves a block design through BlockDesignCommands.saveDesign, run as a task inside a
 * ProgressDialog. The command is enabled only while the block design reports modifications. run
 * stops early if the view's writability check fails.
 */
package ui.views.commands;

import ui.bdcmd.BlockDesignCommands;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

public class SaveRSBDesignCommand extends ProjectAwareCommand
{
  private BlockDesignView blockDesign;
  
  public SaveRSBDesignCommand(BlockDesignView blockDesign)
  {
    super(blockDesign);
    this.blockDesign = blockDesign;
  }
  
  protected boolean isAvailable()
  {
    return blockDesign.getBlockDesign().isModified();
  }

  public String getHandlerName()
  {
    return "SaveRSBDesign";
  }

  protected void run()
  {
    if (!blockDesign.checkWritable()) return;
    
    // The task is non-modal, cannot be cancelled and hides its progress bar. Its moveSources step
    // performs the save for the window's project.
    Task task = new Task()
    {
      public String getTitle() 
      {
          return "Save Design";
      }
      
      public String getProgressMessage() 
      {
          return "Saving block design";
      }
      
      public boolean isModal() 
      {
          return false;
      }
      
      public boolean isCancelable() 
      {
          return false;
      }
      
      public boolean isProgressVisible() 
      {
          return false;
      }
      
      public void setProgress(int percent) 
      {
      }
      
      public void moveSources() 
      {
          BlockDesignCommands.saveDesign(getProjectView().getProject(), blockDesign.getBlockDesign());
      }
    };
    
    // The dialog is parented to the top-level ancestor of the view's host component.
    new ProgressDialog(blockDesign.getHost2().getTopLevelAncestor(), task).start();   
  }
}
