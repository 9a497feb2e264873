/*
 * Stand-in for the vendor's popup panel with buttons: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A popup panel with OK and Cancel buttons under its content. The buttons run the actions given
 * (the combo box's commit and cancel actions).
 */
public class ButtonPopupPanel extends PopupPanel {
    private final Action okAction;
    private final Action cancelAction;
    private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private boolean initialized;

    public ButtonPopupPanel() {
        this(null, null);
    }

    public ButtonPopupPanel(Action okAction, Action cancelAction) {
        super(new BorderLayout());
        this.okAction = okAction;
        this.cancelAction = cancelAction;
        if (okAction != null) {
            JButton ok = new JButton(okAction);
            ok.setName("OK");
            buttonPanel.add(ok);
        }
        if (cancelAction != null) {
            JButton cancel = new JButton(cancelAction);
            cancel.setName("CANCEL");
            buttonPanel.add(cancel);
        }
        if (okAction != null || cancelAction != null) {
            add(buttonPanel, BorderLayout.SOUTH);
        }
    }

    public Action getOkAction() {
        return okAction;
    }

    public Action getCancelAction() {
        return cancelAction;
    }

    public JPanel getButtonPanel() {
        return buttonPanel;
    }

    /**
     * @return the content shown above the buttons; none here
     */
    protected JComponent createContentPanel() {
        return null;
    }

    @Override
    public void addNotify() {
        if (!initialized) {
            initialized = true;
            JComponent content = createContentPanel();
            if (content != null) {
                add(content, BorderLayout.CENTER);
            }
        }
        super.addNotify();
    }
}
