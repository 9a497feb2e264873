/*
 * Shared behaviour for hardware property panels without editing support. Text fields and formatted
 * input fields report a modification to the parent when they lose focus. Per-tab key listeners
 * turn Enter into a modified check for that tab and Escape into a reload of that tab.
 */
package ui.dlg.probe;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.FormattedInputField;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public abstract class HwPropsBasePanel extends AbstractTargetEditor {

    public HwPropsBasePanel(ProjectDesignWindow parent,
        Component parentComponent) {
        super(parent, parentComponent);
    }

    @Override
    protected FocusAdapter createFocusListener() {
        return new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Without a view context there is nothing to notify. A running task also
                // suppresses the notification, and other component types are ignored.
                if (viewContext == null) {
                    return;
                }
                if ((e.getSource() instanceof ResourceTextField ||
                    e.getSource() instanceof FormattedInputField) &&
                    !AppEnvironment.isTaskRunning()) {
                    notifyParentModified();
                }
            }
            @Override
            public void focusGained(FocusEvent e) {
                // NOP
            }
        };
    }

    @Override
    protected KeyAdapter createKeyListener(final int index) {
        return new KeyAdapter() {
           @Override
            public void keyReleased(KeyEvent e) {
                if (ComponentUtils.isEnterKeyCode(e)) {
                    Object src = e.getSource();
                    // Enter checks the tab only if isKeyEnabledFor allows this source. Escape
                    // calls onItemClosed, which in IlaPropsPanel reloads the fields and drops
                    // edits.
                    if (isKeyEnabledFor(index, src)) {
                        notifyIfModified(index);
                    }
                } else if (ComponentUtils.isEscapeKey(e)) {
                    onItemClosed(index);
                }
            }
        };
    }

    @Override
    protected boolean supportsEditing() {
        return false;
    }

    /**
     * By default every source may trigger the Enter check; subclasses can narrow this.
     */
    protected boolean isKeyEnabledFor(int index, Object src) {
        return true;
    }
}
