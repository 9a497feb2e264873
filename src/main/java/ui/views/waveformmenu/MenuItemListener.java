/*
 * Click handler for one item of a waveform popup menu. It finds the item's message by its
 * displayed text, and when the item has a long-task message it first makes the tab's wave
 * configuration current. Later on the event thread it registers a ModelEventHandler for waveform
 * model events, then either runs the command in a progress dialog through MenuConfirmCallback,
 * which removes the handler when finished, or runs it directly and removes the handler right away.
 */
package ui.views.waveformmenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import ui.dlg.base.ProgressDialog;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.EventType;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.utils.StringUtils2;
import ui.views.simulation.SimulationTab;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.waveform.executive.protobuf.WVMenu;

class MenuItemListener implements ActionListener {
    final JMenuItem item;
    final WaveformMenuBuilder owner;

    MenuItemListener(WaveformMenuBuilder owner, JMenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Lookup is by the shown text, from which WaveformMenuBuilder already stripped the '&';
        // items with the same text share the message stored last.
        WVMenu.WVMenuItemMessage itemData = owner.itemsByName.get(item.getText());
        SimulatorUtils.logSimulationDebug("Custom: " + itemData.getCustom());
        String logtaskMessage = itemData.hasLongtaskMsg() ? itemData.getLongtaskMsg() : null;
        String tabName = null;
        tabName = ((SimulationTab) owner.host.getParentView()).getScopeName();
        if (StringUtils2.isNotEmpty(logtaskMessage)) {
            WaveformMenuBuilder.selectWaveConfig((SimulationTab) owner.host.getParentView());
        }
        // the menu action itself runs later on the EDT
        SwingUtilities.invokeLater(() -> {
            // register for wave model events
            ModelEventHandler waveformModelEventHandler = new ModelEventHandler(MenuItemListener.this);
            // Registering before the command runs lets waveform events raised during it reach the
            // handler and refresh the matching views.
            EventBus.getInstance().addListener(EventType.WAVEFORM_MODEL_EVENT, null, waveformModelEventHandler);
            EventBus.getInstance().addListener(EventType.WAVEFORM_DELAYED_MODEL_EVENT, null, waveformModelEventHandler);
            EventBus.getInstance().addListener(EventType.WAVEFORM_UPDATE_WAVEFORM, null, waveformModelEventHandler);
            if (StringUtils2.isNotEmpty(logtaskMessage)) {
                // show logtask progress dialog
                Task task = new MenuConfirmCallback(MenuItemListener.this, logtaskMessage, item, itemData, waveformModelEventHandler);
                new ProgressDialog(owner.host.getParentView().getSimulationFrame(), task).start();
            } else {
                // execute menu
                if (item instanceof ResourceCheckBoxMenuItem) {
                    owner.host.executeMenuItem(itemData.getMenuid(), owner.selectedIds, Boolean.toString(item.isSelected()));
                } else {
                    owner.host.executeMenuItem(itemData.getMenuid(), owner.selectedIds, "");
                }
                EventBus.getInstance().removeListener(waveformModelEventHandler);
            }
        });
    }
}
