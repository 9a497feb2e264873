/*
 * Stand-in for the vendor's popup panel with buttons: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.combobox;

import com.jidesoft.dialog.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * A popup panel with OK and Cancel buttons that run the actions given (the combo box's commit and
 * cancel actions); a button whose action has no name reads OK or Cancel. The panel lays out its content itself and puts the buttons where it wants them,
 * from createButtonPanel.
 */
public class ButtonPopupPanel extends PopupPanel {
    protected Action _okAction;
    protected Action _cancelAction;
    protected JButton _okButton;
    protected JButton _cancelButton;
    private ButtonPanel buttonPanel;
    private boolean initialized;
    private ActionEvent okPressed;

    public ButtonPopupPanel() {
        this(null, null);
    }

    public ButtonPopupPanel(Action okAction, Action cancelAction) {
        super(new BorderLayout());
        _okAction = okAction;
        _cancelAction = cancelAction;
        if (okAction != null) {
            _okButton = new JButton(okAction) {
                @Override
                protected void fireActionPerformed(ActionEvent event) {
                    okPressed = event;
                    try {
                        super.fireActionPerformed(event);
                    } finally {
                        okPressed = null;
                    }
                }

                /** Taking the OK action off the button (Swing then drops the action's text) keeps the text shown. */
                @Override
                public void removeActionListener(java.awt.event.ActionListener listener) {
                    String text = getText();
                    super.removeActionListener(listener);
                    setText(text);
                }
            };
            _okButton.setName("OK");
            if (okAction.getValue(Action.NAME) == null) {
                _okButton.setText("OK");
            }
        }
        if (cancelAction != null) {
            _cancelButton = new JButton(cancelAction);
            _cancelButton.setName("CANCEL");
            if (cancelAction.getValue(Action.NAME) == null) {
                _cancelButton.setText("Cancel");
            }
        }
    }

    public Action getOkAction() {
        return _okAction;
    }

    public Action getCancelAction() {
        return _cancelAction;
    }

    public JButton getOkButton() {
        return _okButton;
    }

    /**
     * @return the button panel made by createButtonPanel, or null
     */
    public ButtonPanel getButtonPanel() {
        return buttonPanel;
    }

    /**
     * Makes the panel of the OK and Cancel buttons, for the panel to place.
     *
     * @param alignment where the buttons sit in the panel, as a SwingConstants value (RIGHT, LEFT,
     *        CENTER)
     */
    public Component createButtonPanel(int alignment) {
        buttonPanel = new ButtonPanel(alignment == SwingConstants.LEFT || alignment == SwingConstants.CENTER
                || alignment == SwingConstants.RIGHT ? alignment : SwingConstants.RIGHT);
        if (_okButton != null) {
            buttonPanel.addButton(_okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        }
        if (_cancelButton != null) {
            buttonPanel.addButton(_cancelButton, ButtonPanel.CANCEL_BUTTON);
        }
        return buttonPanel;
    }

    /**
     * Runs as OK is pressed, before the combo box takes the selected object: subclasses store the
     * values of their fields as the selected object here; nothing here.
     */
    public void prepareSelectedObject() {
    }

    /**
     * A subclass that takes the OK action off the OK button (to check the entered values first)
     * sets the selection as OK is pressed: that runs the OK action once, which commits and closes.
     */
    @Override
    public void setSelectedObject(Object selectedObject) {
        super.setSelectedObject(selectedObject);
        ActionEvent event = okPressed;
        if (event != null && !Arrays.asList(_okButton.getActionListeners()).contains(_okAction)) {
            okPressed = null;
            _okAction.actionPerformed(event);
        }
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
