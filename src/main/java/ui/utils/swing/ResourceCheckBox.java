/*
 * Tristate check box that takes its tooltip and component name from a Resource2. Once
 * initSTRComponentListener is called, it runs a recording command when the user toggles it by
 * mouse, action or keyboard. The three listeners feed _processSTRModified, which drops events that
 * arrive within a short interval of the previous one, so a single toggle that raises both a mouse
 * press and an action event runs the command once. lastMouseEvent records whether the latest input
 * came from the mouse, and getRobotCommand passes that to the script writer.
 */
package ui.utils.swing;

import com.jidesoft.swing.TristateCheckBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.time.Clock;

public class ResourceCheckBox extends TristateCheckBox implements ResourceHolder, STRComponent {

    private Resource2 m_resource;
    private Runnable m_strRunnable;
    private long m_lastSTREventTimestamp;
    private MouseEvent lastMouseEvent;

    public ResourceCheckBox(String text, Resource2 resource) {
        // Boxes built this way start in state 1.
        this(text, 1, resource);
    }

    public ResourceCheckBox(String text, int state, Resource2 resource) {
        super(text);
        // set state
        setState(state);
        setResource(resource);
        _installListeners();
    }

    @Override
    public void setState(int state) {
        super.setState(state);
    }

    public void setText(String text, Resource2 key) {
        setText(text);
        if (key != null) {
            setResource(key);
        }
    }

    /**
     * Empty hooks called from the mouse listener installed by initSTRComponentListener; subclasses
     * may override them.
     */
    public void processMousePressedEvent(MouseEvent e) {
    }

    public void processMouseReleasedEvent(MouseEvent e) {
    }

    /**
     * The tip is taken from the action's long description if present,
     * else from the given text or the resource description.
     */
    @Override
    public void setToolTipText(String text) {
        if (getAction() != null && getAction().getValue(Action.LONG_DESCRIPTION) != null) {
            text = ToolTipUtils.actionTip(getAction());
        } else {
            // An explicit text wins over the resource description; the result is then formatted
            // against the label text.
            text = text != null ? text : (m_resource != null) ? m_resource.getDescription() : null;
        }
        super.setToolTipText(ToolTipUtils.formatLabelTip(text, getText(), m_resource));
    }

    /**
     * Sets the internationalization resource
     * @param key the resource, may be null
     */
    @Override
    public void setResource(Resource2 key) {
        m_resource = key;
        // A null resource clears the field but leaves the current tooltip and name unchanged.
        if (key != null) {
            setToolTipText(key.getDescription());
            // make resource name the component name
            if (!StringUtils2.isNotEmpty(getName())) {
                setName(key.getComponentName());
            }
        }
    }

    /**
     * Gets the internationalization resource
     * @return the internaationalization resource
     */
    @Override

    public Resource2 getResource() {
        return m_resource;
    }

    /**
     * init str component
     * @param command
     */
    @Override
    public void initSTRComponentListener(Runnable command) {
        m_strRunnable = command;
        final ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Events while hidden return before the timestamp is updated, so they do not delay
                // the next recording.
                if (!isShowing()) {
                    // ignore events when the component is not showing
                    return;
                }
                // An action event marks the input as non-mouse; its 1500 ms interval absorbs the
                // action event that follows a mouse press.
                lastMouseEvent = null;
                _processSTRModified(e.getWhen(), 1500L);
            }
        };
        addActionListener(listener);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                processMousePressedEvent(e);
                lastMouseEvent = e;
                _processSTRModified(e.getWhen(), 100L);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                lastMouseEvent = e;
                processMouseReleasedEvent(e);
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (ComponentUtils.isEnterKeyCode(e) || (e.isAltDown() && e.getKeyCode() == getMnemonic())) {
                    // Enter or Alt+mnemonic detaches the action listener for good, so later
                    // toggles record only through the mouse and key listeners.
                    removeActionListener(listener);
                    _processSTRModified(e.getWhen(), 100L);
                }
            }
        });
    }

    @Override
    public String getRobotCommand() {
        return RobotScriptWriter.selectCheckBox2(this, lastMouseEvent != null);
    }

    private void _installListeners() {
        STRLog.attachListener(this);
    }

    private void _processSTRModified(long eventTimestamp, long interval) {
        if (m_strRunnable == null) {
            return;
        }

        if (eventTimestamp == 0L) {
            eventTimestamp = Clock.now();
        }
        // E.g. last event at 1000 and a mouse press at 1050 with interval 100: 50 is not above
        // 100, so nothing runs, yet the timestamp still moves to 1050.
        if (eventTimestamp - m_lastSTREventTimestamp > interval) {
            STRLog.runAfterCommit(m_strRunnable, false);
        }

        m_lastSTREventTimestamp = eventTimestamp;
    }
}
