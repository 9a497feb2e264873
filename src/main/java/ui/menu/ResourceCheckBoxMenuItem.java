/*
 * A check-box menu item that can be built from a Command, an Action or a plain label, each with an
 * optional Resource2 that supplies tooltip text and a fallback name. Whether it is enabled depends
 * on both the normal Swing state and an application-wide lock, and the lockable flag decides
 * whether that lock applies. Every constructor that does not take a Command calls
 * installListeners, which forwards mouse enter and exit events to a static list of adapters shared
 * by all instances and attaches STR logging. initSTRComponentListener later adds a press/release
 * listener that runs the recording callback once per click.
 */
package ui.menu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToggleButton;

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

/**
 * JCheckBoxMenuItem subclass: allow client to attach a command to this menu class
 */
public class ResourceCheckBoxMenuItem extends JCheckBoxMenuItem implements ToggleState, ResourceHolder, STRComponent {
    public static final String DESCRIPTION_KEY = "HCheckBoxMenuItem.descriptionKey";

    /**
     * Static and shared by every instance; each enter or exit event reads the list again, so
     * adapters added or removed later take effect on items that already exist.
     */
    private static ArrayList<MouseAdapter> globalMouseAdapters = new ArrayList<MouseAdapter>();

    private Command command;
    private Resource2 m_resource;
    private Object userObject;
    private String helpKey;
    /**
     * Defaults to true, so an item is disabled under the application lock unless setToggled(false)
     * is called or its Action is a ToggleState that reports false.
     */
    private boolean lockable = true;
    /**
     * Holds the press seen by the STR listener until the matching release clears it.
     */
    private MouseEvent lastPressEvent;

    public ResourceCheckBoxMenuItem(Command command,
                                    boolean selected) {
        // The delegated constructor runs setResource while command is still null, so the first
        // tooltip comes from the resource description and the name is the label; both are replaced
        // below.
        this(command.getLabel(), selected, command.getResource());
        setName(command.getKey() + "_menu");
        this.command = command;
        setAccelerator(ShortcutManager.getInstance().getKeyStroke(this.command.getKey()));
        // Calling setResource again now that command is set makes the tooltip come from
        // command.getToolTip() instead of the resource description.
        setResource(this.command.getResource());
    }

    public ResourceCheckBoxMenuItem(Action action, Resource2 R) {
        super(action);
        installListeners();
        setResource(R);
    }

    public ResourceCheckBoxMenuItem(String label, boolean selected, Resource2 R) {
        super(label, selected);
        setName(label);
        installListeners();
        setResource(R);
    }

    public ResourceCheckBoxMenuItem(String label, Resource2 R) {
        super(label);
        setName(label);
        installListeners();
        setResource(R);
    }

    @Override
    public boolean isToggled() {
        return lockable;
    }

    @Override
    public void setToggled(boolean state) {
        lockable = state;
    }

    public Command getCommand() {
        return command;
    }

    /**
     * Global mouse adapters are added such that they handle all mouse events that occur on all instances of
     * this class.
     */
    public static void addGlobalMouseAdapter(MouseAdapter mouseAdapter) {
        globalMouseAdapters.add(mouseAdapter);
    }

    public static void removeGlobalMouseAdapter(MouseAdapter mouseAdapter) {
        globalMouseAdapters.remove(mouseAdapter);
    }

    public void setText(String label, Resource2 R) {
        setText(label);
        if (R != null)
            setResource(R);
    }

    public void setHelpKey(String key) {
        helpKey = key;
    }

    public String getHelpKey() {
        return helpKey;
    }

    @Override
    public void setToolTipText(String str) {
        // With tooltips turned off the tooltip is cleared whatever text was passed in.
        if (!AppEnvironment.isToolTipsEnabled()) {
            super.setToolTipText(null);
        } else {

            // An action's long description takes precedence, but only for items that have no
            // Command; a null string falls back to the resource description, and either result
            // then goes through formatLabelTip with the current text.
            if (getAction() != null && getAction().getValue(Action.LONG_DESCRIPTION) != null && command == null) {
                str = ToolTipUtils.actionTip(getAction());
            } else if (str == null && m_resource != null) {
                str = m_resource.getDescription();
            }

            str = ToolTipUtils.formatLabelTip(str, getText(), m_resource);
            super.setToolTipText(str);
        }
    }

    @Override
    public void setResource(Resource2 R) {
        m_resource = R;
        if (m_resource != null) {
            setToolTipText(command != null ? command.getToolTip() : m_resource.getDescription());
            // The resource key becomes the name only when no name is set yet, so a name taken from
            // a label or a command key is kept.
            if (!StringUtils2.isNotEmpty(getName()))
                setName(R.getKey());
        }
    }

    @Override
    public Resource2 getResource() {
        return m_resource;
    }

    private void installListeners() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                for (MouseAdapter mouseAdapter : globalMouseAdapters) {
                    mouseAdapter.mouseEntered(e);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                for (MouseAdapter mouseAdapter : globalMouseAdapters) {
                    mouseAdapter.mouseExited(e);
                }
            }
        });
        // Only the Action constructor has an action at this point; the label constructors keep
        // lockable at its default of true.
        if (getAction() instanceof ToggleState) {
            lockable = ((ToggleState) getAction()).isToggled();
        }
        STRLog.attachListener(this);
    }

    @Override
    public void setModel(ButtonModel newModel) {
        // The model that is installed is a new ToggleButtonModel rather than the one passed in,
        // and its isEnabled applies the same lock rule, so the model and the component report the
        // same state.
        super.setModel(new JToggleButton.ToggleButtonModel() {
            @Override
            public boolean isEnabled() {
                return (!lockable || !AppEnvironment.isLocked()) && super.isEnabled();
            }
        });
    }

    @Override
    public boolean isEnabled() {
        // Example: lockable true with the application locked gives false even if Swing says
        // enabled; lockable false ignores the lock and returns only the Swing state.
        return (!lockable || !AppEnvironment.isLocked()) && super.isEnabled();
    }

    @Override
    public void initSTRComponentListener(final Runnable callback) {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                lastPressEvent = e;
                callback.run();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // A release with no recorded press still runs the callback; after a press the
                // release only clears the field, so one click produces one callback.
                if (lastPressEvent == null) {
                    callback.run();
                }
                lastPressEvent = null;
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
