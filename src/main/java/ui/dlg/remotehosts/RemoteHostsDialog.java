/*
 * A settings section whose body is a statistics table panel, with child buttons attached to its
 * table under the remote-hosts title. initContent builds that panel, installs it as bodyPanel and
 * creates a new key listener. refresh5 does nothing, and isActive always returns true.
 */
package ui.dlg.remotehosts;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.utils.swing.ComponentUtils;

/**
 * Remote Hosts dialog panel.
 */
public class RemoteHostsDialog extends SectionDialogPanel {

    public static final String REMOTE_HOSTS_TITLE = "Remote Hosts";

    /**
     * This field is static, so each initContent call replaces the one listener shared by every
     * instance of this class.
     */
    protected static HostKeyListener keyListener;

    public RemoteHostsDialog(SettingsDialog settingsDialog) {
        super(settingsDialog, REMOTE_HOSTS_TITLE);
    }

    public RemoteHostsDialog(SettingsDialog settingsDialog, String title) {
        super(settingsDialog, title, REMOTE_HOSTS_TITLE);
    }

    @Override
    protected void initContent() {

        keyListener = new HostKeyListener();

        StatisticsTablePanel tablePanel = new StatisticsTablePanel();
        // The scroll pane gets the empty border supplied by ComponentUtils instead of its usual
        // one.
        tablePanel.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
        addChildButtons(tablePanel.getTable(), 0, REMOTE_HOSTS_TITLE);
        bodyPanel = tablePanel;
    }

    @Override
    protected String getDescription() {
        return "Configure remote hosts.";
    }

    @Override
    protected boolean isActive() { return true; }

    @Override
    protected void refresh5() {

    }

    private class HostKeyListener implements KeyListener {

        @Override
        public void keyTyped(KeyEvent e) {}

        @Override
        public void keyPressed(KeyEvent e) {}

        /**
         * Every key release, whatever the key, calls onOk; key presses and typed keys are ignored.
         */
        @Override
        public void keyReleased(KeyEvent e) {
            onOk();
        }
    }

}
