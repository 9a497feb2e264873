package ui.utils.swing.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.e.icon.Icons;

/**
 * Check box whose tip and component name come from a Resource2. User changes run the STR
 * runnable so that the recorder logs them.
 */
public class CheckBox extends JCheckBox implements ResourceHolder, STRComponent {

    private Resource2 m_resource;
    private Runnable m_strRunnable;

    public CheckBox(Resource2 resource) {
        this((String) null, false, resource);
    }

    public CheckBox(String text, Resource2 resource) {
        this(text, false, resource);
    }

    public CheckBox(String text, boolean selected, Resource2 resource) {
        super(text, selected);
        setResource(resource);
        installListeners();
    }

    public CheckBox(String text, boolean selected, boolean enabled, Resource2 resource) {
        this(text, selected, resource);
        setEnabled(enabled);
    }

    public CheckBox(String text, Icon icon, boolean selected, Resource2 resource) {
        super(text, icon, selected);
        setResource(resource);
        installListeners();
    }

    /**
     * A box whose state is kept in the preference under the key (see persistState).
     */
    public CheckBox(String text, String preferenceKey, boolean defaultValue, Resource2 resource) {
        this(text, resource);
        persistState(preferenceKey, defaultValue);
    }

    public CheckBox(Action action, Resource2 resource) {
        super(action);
        setResource(resource);
        installListeners();
    }

    /**
     * Attaches the box to the recorder. Subclasses that add listeners of their own call this
     * first.
     */
    protected void installListeners() {
        STRLog.attachListener(this);
    }

    /** Same as isSelected; kept for callers that read the box as a flag. */
    public boolean isChecked() {
        return isSelected();
    }

    /** True when the box is selected and enabled, so that its option applies. */
    public boolean isActive() {
        return isSelected() && isEnabled();
    }

    /**
     * Restores the box from the preference stored under the key, with the given default, and
     * stores each later change there.
     */
    public void persistState(final String key, boolean defaultValue) {
        setSelected(ColorScheme.getInstance().getBoolean(key, defaultValue));
        addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                ColorScheme.getInstance().setBoolean(key, isSelected());
            }
        });
    }

    /** True when the box is both selected and enabled. */
    public boolean isSelectedAndEnabled() {
        return isSelected() && isEnabled();
    }

    /**
     * The tip is the given text, or the resource description, and is dropped when it only
     * repeats the label.
     */
    @Override
    public void setToolTipText(String text) {
        if (text == null && m_resource != null) {
            text = m_resource.getDescription();
        }
        super.setToolTipText(ToolTipUtils.formatLabelTip(text, getText(), m_resource));
    }

    /** Sets the text and the resource that describes the box. */
    public void setText(String text, Resource2 resource) {
        setText(text);
        setResource(resource);
    }

    @Override
    public void setResource(Resource2 resource) {
        m_resource = resource;
        if (resource != null) {
            setToolTipText(resource.getDescription());
            if (!StringUtils2.isNotEmpty(getName())) {
                setName(resource.getComponentName());
            }
        }
    }

    @Override
    public Resource2 getResource() {
        return m_resource;
    }

    @Override
    public void initSTRComponentListener(Runnable command) {
        m_strRunnable = command;
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (isShowing() && m_strRunnable != null) {
                    STRLog.runAfterCommit(m_strRunnable, false);
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (ComponentUtils.isEnterKeyCode(e) && m_strRunnable != null) {
                    STRLog.runAfterCommit(m_strRunnable, false);
                }
            }
        });
    }

    @Override
    public String getRobotCommand() {
        return RobotScriptWriter.selectCheckBox2(this, false);
    }

    /** Shows the icon of the given entry, or none for null. */
    public void setIcons(Icons icons) {
        setIcon(icons != null ? icons.getIcon() : null);
    }
}
