/*
 * Timer action that asks the component held by an InitialFocusListener to take the focus within
 * its window.
 */
package ui.utils.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InitialFocusAction implements ActionListener {

    final InitialFocusListener listener;

    InitialFocusAction(InitialFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        listener.component.requestFocusInWindow();
    }
}
