/*
 * Puts a layer table for the given network in a single "Layers" tab, with hide-one-tab turned on,
 * and passes the pane and the same tab name to register on the table's model.
 */
package ui.flexml.columns;

import ui.design.model.Network;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.tabs.ResourceTabbedPane;

public class LayersTabPane extends ResourceTabbedPane
{
    private final Network layers;

    public LayersTabPane(Network layers)
    {
        super((Resource2) null);

        this.layers = layers;

        init();
    }

    private void init()
    {
        LayerTablePanel layersPanel = new LayerTablePanel(layers);
        addResourceTab("Layers", layersPanel, (Resource2) null);
        setHideOneTab(true);

        layersPanel.getTreeModel().getTable3().register(this, "Layers");
    }
}
