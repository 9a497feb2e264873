/*
 * Stand-in for the vendor's find and replace dialog: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.search;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.Frame;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * A dialog that edits a find and replace model in a find and replace panel.
 */
public class FindAndReplaceDialog extends StandardDialog {
    protected final FindAndReplace _findAndReplace;
    protected FindAndReplacePanel _findAndReplacePanel;

    public FindAndReplaceDialog(Frame owner, String title, FindAndReplace findAndReplace) {
        super(owner, title, false);
        _findAndReplace = findAndReplace;
    }

    public FindAndReplace getFindAndReplace() {
        return _findAndReplace;
    }

    @Override
    public JComponent createBannerPanel() {
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        _findAndReplacePanel = new FindAndReplacePanel(_findAndReplace);
        return _findAndReplacePanel;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel panel = new ButtonPanel();
        JButton close = new JButton(new AbstractAction("Close") {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                setDialogResult(RESULT_CANCELLED);
                setVisible(false);
            }
        });
        close.setName(CANCEL);
        panel.addButton(close, ButtonPanel.CANCEL_BUTTON);
        setDefaultCancelAction(close.getAction());
        return panel;
    }
}
