/*
 * Task that a progress dialog runs for menu items carrying a long-task message. It executes the
 * item's menu ID on the host with the current selection, passing the check state as "true" or
 * "false" for checkbox items and an empty string otherwise. When finished it removes the waveform
 * event handler that MenuItemListener registered, so that handler lives only while the command
 * runs.
 */
package ui.views.waveformmenu;

import javax.swing.JMenuItem;

import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.TclEventListener;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.views.waveform.executive.protobuf.WVMenu;

class MenuConfirmCallback implements Task {
    final String title;
    final JMenuItem item;
    final WVMenu.WVMenuItemMessage message;
    final TclEventListener handler;
    final MenuItemListener listener;

    MenuConfirmCallback(MenuItemListener listener, String title, JMenuItem item, WVMenu.WVMenuItemMessage message, TclEventListener handler) {
        this.listener = listener;
        this.title = title;
        this.item = item;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The title doubles as the dialog message.
     */
    @Override
    public String getMessage() {
        return title;
    }

    /**
     * The command cannot be cancelled and reports no progress, so the dialog shows an
     * indeterminate state until onFinished.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void run() {
        // execute menu
        if (item instanceof ResourceCheckBoxMenuItem) {
            listener.owner.host.executeMenuItem(message.getMenuid(), listener.owner.selectedIds, Boolean.toString(item.isSelected()));
        } else {
            listener.owner.host.executeMenuItem(message.getMenuid(), listener.owner.selectedIds, "");
        }
    }

    @Override
    public void onFinished(int code) {
        EventBus.getInstance().removeListener(handler);
    }

    @Override
    public boolean isIndeterminate() {
        return true;
    }

    @Override
    public boolean runsInBackground() {
        return false;
    }
}
