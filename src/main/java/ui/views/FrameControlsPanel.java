/*
 * Provides a strip of window-control buttons for dockable views, while subclasses supply how to
 * find the view and how to minimize, restore, float, dock, close, split or unsplit it. Which
 * buttons are built, and in what order, depends on whether help is allowed and on the group and
 * split flags. Each ControlButton picks its action, tooltip and component name by comparing its
 * current icon by reference, so changing a button's icon changes what it does. A click runs later
 * on the event thread: it calls the matching subclass hook, queues a robot-script log comment
 * naming the view, and then refreshes the button's tooltip and name.
 */
package ui.views;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;

import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.help.QuickHelp;
import ui.utils.lnf.Icons;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;

/**
 * Common controls for dockable views and containers.
 * 
 */
public abstract class FrameControlsPanel extends JPanel implements UIResource {
  /**
   * These dimensions are scaled by the screen factor. Every ControlButton reports this size as its
   * preferred, minimum and maximum size.
   */
  public static final Dimension BUTTON_SIZE = new Dimension(ComponentUtils.scaleValue(20), ComponentUtils.scaleValue(20));
  public static final int BUTTON_PADDING = ComponentUtils.scaleFloat(4.0F);
  /**
   * This flag decides whether the float and close buttons exist at all.
   */
  protected final boolean splitControlsEnabled;
  protected final boolean groupControlsEnabled;

  /**
   * A button that is not built stays null, and so does its getter. Help is built only when help is
   * allowed, the four group buttons only with group controls, and float and close only with split
   * controls.
   */
  private ControlButton minimizeButton;
  private ControlButton maximizeRestoreButton;
  private ControlButton floatButton;
  private ControlButton closeButton;
  private ControlButton helpButton;
  private ControlButton placeholderButton;


  private ControlButton newHorizontalGroupButton;
  private ControlButton newVerticalGroupButton;
  private ControlButton changeOrientationButton;
  private ControlButton moveToOneGroupButton;

  public FrameControlsPanel(boolean horizontalSplitEnabled) {
    this(horizontalSplitEnabled, false);
  }
  
  /**
   * isMaximized is called from this constructor, before any subclass fields are initialized, so an
   * override must not depend on them.
   */
  public FrameControlsPanel(boolean horizontalSplitEnabled, boolean groupControls) {
    super(new FlowLayout(FlowLayout.CENTER, 0, 0));

    splitControlsEnabled = horizontalSplitEnabled;
    groupControlsEnabled = groupControls;

    buildControls(isMaximized());
  }

  /**
   * The caller passes the maximized state here instead of asking isMaximized.
   */
  public FrameControlsPanel(boolean horizontalSplitEnabled, boolean groupControls, boolean maximize) {
    super(new FlowLayout(FlowLayout.CENTER, 0, 0));
    splitControlsEnabled = horizontalSplitEnabled;
    groupControlsEnabled = groupControls;
    buildControls(maximize);
  }
  
  /**
   * FlowLayout places the buttons left to right in the order they are added here.
   */
  private void buildControls(boolean maximize) {
    setOpaque(false);
    if (AppEnvironment.isHelpAllowed()) {
      helpButton = new ControlButton(Icons.FRAME_HELP);
      add(helpButton);
    }
    
    // The placeholder has no icon, so no action or tooltip branch matches it. It starts hidden.
    add(placeholderButton = new ControlButton(null));
    placeholderButton.setVisible(false);

    // The group buttons are created hidden. They can be shown through their getters.
    if (groupControlsEnabled) {
      add(newHorizontalGroupButton = new ControlButton(Icons.FRAME_NEW_HORIZONTAL_GROUP));
      add(newVerticalGroupButton = new ControlButton(Icons.FRAME_NEW_VERTICAL_GROUP));
      add(changeOrientationButton = new ControlButton(Icons.FRAME_CHANGE_ORIENTATION));
      add(moveToOneGroupButton = new ControlButton(Icons.FRAME_MOVE_TO_ONE_GROUP));
      newHorizontalGroupButton.setVisible(false);
      newVerticalGroupButton.setVisible(false);
      changeOrientationButton.setVisible(false);
      moveToOneGroupButton.setVisible(false);
    }

    add(minimizeButton = new ControlButton(Icons.FRAME_MINIMIZE));
    // The icon decides the action. Both the restore icon and the maximize icon call restoreView.
    add(maximizeRestoreButton = new ControlButton(maximize ? Icons.FRAME_RESTORE : Icons.FRAME_MAXIMIZE));

    if (splitControlsEnabled) {
      add(floatButton = new ControlButton(Icons.FRAME_FLOAT));
      add(closeButton = new ControlButton(Icons.FRAME_CLOSE));
    }
  }
  
  protected abstract DockableView getCurrentView();
  /**
   * The button code always calls this with false.
   */
  protected abstract DockableView findView(boolean forHamburger);
  protected abstract boolean isMaximized();
  protected abstract void minimizeView();
  protected abstract void restoreView();
  protected abstract void floatViewAt(DockableView view, Rectangle bounds);
  protected abstract void dockView(DockableView view);
  protected abstract void closeView(DockableView view);
  protected abstract void splitHorizontally(DockableView view);
  protected abstract void splitVertically(DockableView view);
  protected abstract void changeOrientation(DockableView view);
  protected abstract void unsplitView(DockableView view);
  
  public ControlButton getMinimizeButton() {
    return minimizeButton;
  }

  public ControlButton getMaximizeRestoreButton() {
    return maximizeRestoreButton;
  }

  public ControlButton getFloatButton() {
    return floatButton;
  }

  public ControlButton getCloseButton() {
    return closeButton;
  }

  public ControlButton getHelpButton() {
    return helpButton;
  }

  public ControlButton getPlaceholderButton() {
    return placeholderButton;
  }

  public ControlButton getNewHorizontalGroupButton() {
    return newHorizontalGroupButton;
  }

  public ControlButton getNewVerticalGroupButton() {
    return newVerticalGroupButton;
  }

  public ControlButton getChangeOrientationButton() {
    return changeOrientationButton;
  }

  public ControlButton getMoveToOneGroupButton() {
    return moveToOneGroupButton;
  }

  /**
   * These are empty hooks that subclasses may override.
   */
  protected void onLayoutChanged() {
    // do nothing.
  }
  
  protected void onTabbedPaneChanged(JideTabbedPane tabs) {
    // do nothing.
  }

  @Override
  public Insets getInsets() {
    return ComponentUtils.createZeroInsets();
  }

  /**
   * The preferred size adds BUTTON_PADDING to the height and 7 pixels to the width of the flow
   * layout's own size.
   */
  @Override
  public Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();
    size.height += BUTTON_PADDING;
    size.width += 7;
    return size;
  }
  
  /**
   * This is an inner class, so its handlers call the abstract hooks of the enclosing panel.
   */
  public class ControlButton extends JideButton {
    private ControlButton(Icon icon) {
      super(icon);
      init();
    }
    
    /**
     * With focus disabled, a click does not take keyboard focus from whatever holds it.
     */
    private void init() {
      setMargin(ComponentUtils.createZeroInsets());
      setRolloverEnabled(true);
      setFocusable(false);
      setRequestFocusEnabled(false);
      refreshState();

      addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent ev) {
          // The action is deferred until the current event finishes. refreshState runs after the
          // hook so that a changed icon gets its matching tooltip and name.
          SwingUtilities.invokeLater(() -> {
            if (getIcon() == Icons.FRAME_MAXIMIZE || getIcon() == Icons.FRAME_RESTORE) { // maximize or restore
              restoreView();
            } else if (getIcon() == Icons.FRAME_MINIMIZE) { // minimize
              minimizeView();
            } else if (getIcon() == Icons.FRAME_FLOAT) { // float
              onFloat();
            } else if (getIcon() == Icons.FRAME_DOCK) { // dock
              onDock();
            } else if (getIcon() == Icons.FRAME_CLOSE) { // close
              onClose();
            } else if (getIcon() == Icons.FRAME_HELP) { // help
              showHelp(ev);
            } else if (getIcon() == Icons.FRAME_NEW_HORIZONTAL_GROUP) { // new horizontal tab group
              onSplitHorizontal();
            } else if (getIcon() == Icons.FRAME_NEW_VERTICAL_GROUP) { // new vertical tab group
              onSplitVertical();
            } else if (getIcon() == Icons.FRAME_CHANGE_ORIENTATION) { // change orientation
              onChangeOrientation();
            } else if (getIcon() == Icons.FRAME_MOVE_TO_ONE_GROUP) {
              onUnsplit();
            }
            refreshState();
          });
        }
      });
    }

    private void showHelp(ActionEvent ev) {
      String id = getHelpViewId();
      QuickHelp helpCenter = QuickHelp.sharedInstance();
      helpCenter.displayDynamicHelp(ev, this, id, QuickHelp.HelpType.WINDOW);
    }

    /**
     * When no view is current, help is looked up under "some_frame".
     */
    private String getHelpViewId() {
      DockableView view = getCurrentView();
      if (view != null) {
        return view.getDisplayTitle();
      }
      return "some_frame";
    }

    /**
     * An icon that matches no branch, such as the placeholder's null icon, leaves the tooltip and
     * name as they were.
     */
    public void refreshState() {
      // only the components that we use here
      if (getIcon() == Icons.FRAME_MAXIMIZE) {
        setToolTipText(ToolTipUtils.buildTip("Maximize", Messages.FrameControlsPanel_MAXIMIZE));
        setName("Maximize");
      } else if (getIcon() == Icons.FRAME_MINIMIZE) {
        setToolTipText(ToolTipUtils.buildTip("Minimize", Messages.FrameControlsPanel_MINIMIZE));
        setName("Minimize");
      } else if (getIcon() == Icons.FRAME_RESTORE) {
        setToolTipText(ToolTipUtils.buildTip("Restore", Messages.FrameControlsPanel_RESTORE));
        setName("Restore");
      } else if (getIcon() == Icons.FRAME_FLOAT) {
        setToolTipText(ToolTipUtils.buildTip("Float", Messages.FrameControlsPanel_FLOAT));
        setName("Float");
      } else if (getIcon() == Icons.FRAME_DOCK) {
        setToolTipText(ToolTipUtils.buildTip("Dock", Messages.FrameControlsPanel_DOCK));
        setName("Dock");
      } else if (getIcon() == Icons.FRAME_CLOSE) {
        setToolTipText(ToolTipUtils.buildTip("Close", Messages.FrameControlsPanel_CLOSE));
        setName("Close");
      } else if (getIcon() == Icons.FRAME_HELP) {
        setToolTipText(ToolTipUtils.buildTip("Help", Messages.FrameControlsPanel_HELP));
        setName("Help");
      } else if (getIcon() == Icons.FRAME_NEW_HORIZONTAL_GROUP) {
        setToolTipText(ToolTipUtils.buildTip("New Horizontal Group", Messages.FrameControlsPanel_NEW_HORIZONTAL_GROUP));
        setName("New Horizontal Group");
      } else if (getIcon() == Icons.FRAME_NEW_VERTICAL_GROUP) {
        setToolTipText(ToolTipUtils.buildTip("New Vertical Group", Messages.FrameControlsPanel_NEW_VERTICAL_GROUP));
        setName("New Vertical Group");
      } else if (getIcon() == Icons.FRAME_CHANGE_ORIENTATION) {
        setToolTipText(ToolTipUtils.buildTip("Change Tab Groups Orientation", Messages.FrameControlsPanel_CHANGE_TAB_GROUPS_ORIENTATION));
        setName("Change Tab Group Orientation");
      } else if (getIcon() == Icons.FRAME_MOVE_TO_ONE_GROUP) {
        setToolTipText(ToolTipUtils.buildTip("Move to One Group", Messages.FrameControlsPanel_MOVE_TO_ONE_GROUP));
        setName("Move to One Group");
      }
    }

    /**
     * Docking acts on getCurrentView, while float, split, orientation and unsplit act on
     * findView(false). A null view does nothing.
     */
    private void onDock() {
      DockableView view = getCurrentView();
      if (view != null) {
        dockView(view);
        SwingUtilities.invokeLater(() -> {
          // The view is cast to ResourceHolder for the log comment, so a view that does not
          // implement it throws here, on a later event.
          STRLog.logBuilder(RobotScriptWriter.buildResourceComment((ResourceHolder) view, view.getTitle() + ": dock view"));
        });
      }
    }
    
    private void onFloat() {
      DockableView view = findView(false);
      if (view != null) {
        floatViewAt(view, view.getFloatingBounds());
        SwingUtilities.invokeLater(() -> {
          STRLog.logBuilder(RobotScriptWriter.buildResourceComment((ResourceHolder) view, view.getTitle() + ": float view"));
        });
      }
    }

    private void onClose() {
      closeView(getCurrentView());
    }
    
    /**
     * This method shadows the enclosing closeView, so the call below must be qualified with
     * FrameControlsPanel.this; without it, the method would call itself. The log entry is queued
     * before the close but runs after it.
     */
    private void closeView(DockableView view) {
      if (view == null) {
        return;
      }
      SwingUtilities.invokeLater(() -> {
        STRLog.logBuilder(RobotScriptWriter.buildResourceComment((ResourceHolder) view, view.getTitle() + ": close view"));
      });
      FrameControlsPanel.this.closeView(view);
    }


    private void onSplitHorizontal() {
      DockableView view = findView(false);
      if (view != null) {
        splitHorizontally(view);
        SwingUtilities.invokeLater(() -> {
          STRLog.logBuilder(RobotScriptWriter.buildResourceComment((ResourceHolder) view, view.getTitle() + ": split horizontally view"));
        });
      }
    }

    private void onSplitVertical() {
      DockableView view = findView(false);
      if (view != null) {
        splitVertically(view);
        SwingUtilities.invokeLater(() -> {
          STRLog.logBuilder(RobotScriptWriter.buildResourceComment((ResourceHolder) view, view.getTitle() + ": split vertically view"));
        });
      }
    }

    private void onChangeOrientation() {
      DockableView view = findView(false);
      if (view != null) {
        changeOrientation(view);
        SwingUtilities.invokeLater(() -> {
          STRLog.logBuilder(RobotScriptWriter.buildResourceComment((ResourceHolder) view, view.getTitle() + ": change orientation view"));
        });
      }
    }

    private void onUnsplit() {
      DockableView view = findView(false);
      if (view != null) {
        unsplitView(view);
        SwingUtilities.invokeLater(() -> {
          STRLog.logBuilder(RobotScriptWriter.buildResourceComment((ResourceHolder) view, view.getTitle() + ": unsplit view"));
        });
      }
    }

    /**
     * Fixing preferred, minimum and maximum to BUTTON_SIZE keeps each button at the same scaled
     * size in the flow layout.
     */
    @Override
    public Dimension getPreferredSize() {
      return BUTTON_SIZE;
    }

    @Override
    public Dimension getMinimumSize() {
      return BUTTON_SIZE;
    }

    @Override
    public Dimension getMaximumSize() {
      return BUTTON_SIZE;
    }

  }

}
