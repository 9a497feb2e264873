package ui.utils.swing;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import ui.utils.timer.ActionTimer;

class InitialFocusListener extends WindowAdapter {

    final Component component;

    InitialFocusListener(Component component) {
        this.component = component;
    }

    @Override
    public void windowActivated(WindowEvent e) {
        // Runs on every activation, not only the first. Focus goes through an ActionTimer (100)
        // instead of being requested inside this event.
        new ActionTimer(100, new InitialFocusAction(this), true, false, "SwingUtils Initial Focused Timer");
    }
}
