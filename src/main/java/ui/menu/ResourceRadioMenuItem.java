/*
 * Provides a radio-button menu item, registered in a ButtonGroup, that takes its tooltip and name
 * from a resource. It can also hold an optional command that supplies label, accelerator and tip,
 * plus a free user object. Every constructor installs a mouse listener that forwards enter and
 * exit events to a static adapter list shared by all items, and attaches the item to STRLog.
 * initSTRComponentListener runs a callback on press, or on release when no press was recorded.
 */
package ui.menu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;

import ui.frmwork.cmd.Command;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;

public class ResourceRadioMenuItem extends JRadioButtonMenuItem implements ResourceHolder, STRComponent {
  public static final String DESCRIPTION_KEY = "HRadioButtonMenuItem.descriptionKey";
  private Resource2 m_resource;
  private Command command;
  private Object userObject;
  /**
   * Static, so adapters added or removed here affect every item and stay referenced until removed.
   */
  private static ArrayList<MouseAdapter> globalMouseAdapters = new ArrayList<MouseAdapter>();
  private MouseEvent pressedEvent;

  /**
   * The delegated call runs setResource before this.command is assigned, so its tooltip comes from
   * the resource description. The second setResource then replaces it with the command's tooltip.
   * The name becomes the command key plus "_menu".
   */
  public ResourceRadioMenuItem(Command command, ButtonGroup group, boolean selected) {
    this(command.getLabel(), group, selected, command.getResource());
    setName(command.getKey() + "_menu");
    this.command = command;
    setAccelerator(ShortcutManager.getInstance().getKeyStroke(this.command.getKey()));
    setResource(this.command.getResource());
  }

  /**
   * No name is set from text here, so setResource may fill it from the resource name.
   */
  public ResourceRadioMenuItem(Action a, ButtonGroup group, Resource2 res) {
    super(a);
    installListeners();
    setResource(res);
    group.add(this);
  }

  public ResourceRadioMenuItem(java.lang.String text, ButtonGroup group, boolean selected, Resource2 res) {
    super(text, selected);
    setName(text);
    installListeners();
    setResource(res);
    group.add(this);
  }


  public ResourceRadioMenuItem(String text, ButtonGroup group, Resource2 res) {
    super(text);
    setName(text);
    installListeners();
    setResource(res);
    group.add(this);
  }

  public Command getCommand() {
    return command;
  }

  public static void addGlobalMouseAdapter(MouseAdapter adapter) {
    globalMouseAdapters.add(adapter);
  }

  public static void removeGlobalMouseAdapter(MouseAdapter adapter) {
    globalMouseAdapters.remove(adapter);
  }

  public void setText(String text, Resource2 res) {
    this.setText(text);
    if (res != null) {
      setResource(res);
    }
  }

  /**
   * Tooltips are cleared unless isDataZdxEnabled. Otherwise an action's long description wins when
   * no command is set. A null tip falls back to the resource description before being formatted
   * with the label.
   */
  @Override
  public void setToolTipText(String toolTip) {
    if (!AppEnvironment.isDataZdxEnabled()) {
      super.setToolTipText(null);
      return;
    }
    if (getAction() != null && getAction().getValue(Action.LONG_DESCRIPTION) != null && command == null) {
      // The action supplies its own long description
      toolTip = ToolTipUtils.actionTip(getAction());
    } else {
      // Get the tip from the resources, might be null
      if ((toolTip == null) && (m_resource != null))
        toolTip = m_resource.getDescription();
    }
    super.setToolTipText(ToolTipUtils.formatLabelTip(toolTip, getText(), m_resource));
  }

  @Override
  public void setResource(Resource2 res) {
    this.m_resource = res;
    if (m_resource != null) {
      String description = null;
      if (command != null)
        description = command.getToolTip();
      else
        description = m_resource.getDescription();
      setToolTipText(description);

      if (!StringUtils2.isNotEmpty(getName())) {
        setName(res.getName());
      }
    }
  }

  @Override
  public Resource2 getResource() {
    return m_resource;
  }

  private void installListeners() {
    this.addMouseListener(new MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        for (Iterator iter = globalMouseAdapters.iterator(); iter.hasNext();) {
          MouseAdapter ma = (MouseAdapter) iter.next();
          ma.mouseEntered(e);
        }
      }

      public void mouseExited(MouseEvent e) {
        for (Iterator iter = globalMouseAdapters.iterator(); iter.hasNext();) {
          MouseAdapter ma = (MouseAdapter) iter.next();
          ma.mouseExited(e);
        }
      }
    });
    STRLog.attachListener(this);
  }


  @Override
  public void initSTRComponentListener(final Runnable runnable) {
    this.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // Recording the press lets the release handler skip a second run. Release runs the
        // callback only when no press was seen by this listener, then clears the flag.
        pressedEvent = e;
        runnable.run();
      }


      @Override
      public void mouseReleased(MouseEvent e) {
        if (pressedEvent==null) {
          runnable.run();
        }
        pressedEvent=null;

      }
    });
  }


  public void setUserObject(Object userObject) {
    this.userObject = userObject;
  }

  public Object getUserObject() {
    return userObject;
  }

  @Override
  public String getRobotCommand() {
    return RobotScriptWriter.selectMenuItem2(this);
  }
}
