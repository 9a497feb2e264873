/*
 * Shows or hides the layer control of a floorplan view. The command is offered only for package
 * and device views and is hidden by default. run finds the first OptionsSplitPane under the
 * document area's holder, flips its expanded state, and then sends focus back to the holder on a
 * later event-thread pass.
 */
package ui.views.commands;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ui.utils.swing.options2.OptionsSplitPane;
import ui.views.FloorplanView;
import ui.views.ViewType2;

/**
 * Opens up Layer Control 
 *
 */

public class OpenLayerControlAction extends ProjectCommand
{ 
  public OpenLayerControlAction(FloorplanView src)
  { 
    super(src);
  }
 
  @Override
  public boolean isAvailable()
  {
    // Any other view type makes the command unavailable.
    if (getViewType() == ViewType2.PACKAGE || getViewType() == ViewType2.DEVICE)
      return true;
    return false;
  }
   
  @Override
  public boolean isVisibleDefault()
  { 
    return false;
  } 
  
  @Override
  public void run()
  {   
    // If no options split pane is found, nothing changes and focus is left alone.
    OptionsSplitPane options = findLayerControl(null);
    if (options != null) {
      // Expands a hidden options pane and collapses a showing one.
      options.setExpanded(!options.isOptionsShowing());
       
      // request focus on the holder after toggling
      SwingUtilities.invokeLater(new Runnable() {
        public void run() 
        { 
          frame.getCommandTarget().getDocumentArea().getHolder().requestFocusInWindow(); 
        }
      });
    }  
  }
   
  // Search through holder's subcomponent tree for the options split pane
  private OptionsSplitPane findLayerControl(JComponent holder)
  { 
    // A null argument starts the search at the holder; recursive calls pass each child instead.
    if (holder == null) 
      holder = frame.getCommandTarget().getDocumentArea().getHolder();;
    // The search is depth-first and returns the first match, checking a component before its
    // children; children that are not JComponents are skipped.
    if (holder != null) {
      if (holder instanceof OptionsSplitPane) 
        return (OptionsSplitPane)holder;
      for (Component subcomp: holder.getComponents()) { 
        if (subcomp instanceof JComponent) {
          OptionsSplitPane pane = findLayerControl((JComponent)subcomp);  
          if (pane != null)  
            return pane;
        } 
      }
    }
    return null;
  }
   
  @Override
  public String getHandlerName()
  {
    return "OpenLayerControl"; 
  }
}
