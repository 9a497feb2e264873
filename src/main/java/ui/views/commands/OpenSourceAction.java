/*
 * Shows a popup of the project's source files centered over the main frame and opens the chosen
 * sources through the OPEN_SRCS command. Pressing Enter or double-left-clicking in the popup's
 * table both go through one listener, which hides the popup and runs the command only when
 * something is selected. The action is offered and shown only outside block designs, pin planning
 * and VivadoLab.
 */
package ui.views.commands;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ui.dlg.sourcefiles.OpenSourcePopup;
import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class OpenSourceAction extends ProjectAwareCommand
{
  public OpenSourceAction(ProjectDesignWindow projectView)
  {
    super(projectView);
  }

  @Override
  protected boolean isAvailable()
  {
    // Availability is tied to visibility, so the two always agree.
    return isVisibleDefault();
  }

  @Override
  public boolean isVisibleDefault()
  {
    return !isBlockDesign() && !project.isPinPlanning() && !AppEnvironment.isVivadoLab();
  }

  @Override
  protected void run()
  {
    final OpenSourcePopup popup = new OpenSourcePopup(projectView);

    popup.setOwner(frame);
    // The popup is owned by the frame and the frame is then removed from its excluded components.
    popup.removeExcludedComponent(frame);

    final ActionListener openSource = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e) {
        // With an empty selection the popup stays open and no command runs.
        if (popup.getSourceTree().getSelectedObjects().size() > 0) {
          // The popup is hidden before OPEN_SRCS executes on the view, which reads the selection.
          popup.hidePopupImmediately(false);
          OpenSourceAction.this.projectView.getCommand(CommandId.OPEN_SRCS).execute();
        }
      }
    };
    
    popup.getSourceTree().getTable10().addKeyListener(new KeyAdapter() {
 
      @Override
      public void keyPressed(KeyEvent e) {
        if (ComponentUtils.isEnterKeyCode(e)) {
          openSource.actionPerformed(null);
        }
      }
    });
    
    popup.getSourceTree().getTable10().addMouseListener(new MouseAdapter() {
      
      @Override
      public void mouseClicked(MouseEvent e) {
        if (ComponentUtils.isDoubleLeftClick(e)) {
          openSource.actionPerformed(null);
        }
      }
    });

    Point location = frame.getLocationOnScreen();
    Dimension size = frame.getSize();
    // Sizes are scaled, so 400 by 200 grows on scaled displays.
    int popupWidth = ComponentUtils.scaleFloat(400.0F);
    int popupHeight = ComponentUtils.scaleFloat(200.0F);
    popup.setPreferredSize(new Dimension(popupWidth, popupHeight));
    // Centered over the frame: a frame at (100, 50) sized 1200 by 800 with an unscaled 400 by 200
    // popup gives x = 100 + 600 - 200 = 500 and y = 50 + 400 - 100 = 350.
    popup.showPopup(location.x + size.width/2 - popupWidth/2, location.y + size.height/2 - popupHeight/2, frame);
  }

  @Override
  public boolean isAllowed()
  {
    return false;
  }

  @Override
  public String getHandlerName()
  {
    return "OpenSource";
  }
}
