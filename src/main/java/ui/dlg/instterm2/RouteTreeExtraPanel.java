/*
 * Table panel whose popup offers properties, selection menus and, when the project selection holds
 * schematic objects, a schematic item. Selection and filter state come from the window's project
 * data. Each setConfig reinstalls selection, while the inherited selection mode is applied only
 * once per panel.
 */
package ui.dlg.instterm2;

import javax.swing.JPopupMenu;

import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.swing.table.TablePanel;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.views.ProjectDesignWindow;

public final class RouteTreeExtraPanel extends TablePanel {


    public RouteTreeExtraPanel(final ProjectDesignWindow context,
                          Resource2 key) {
        // Selection and filter state are taken from the project window, which also builds the
        // popup menu.
        super(context.getHost2(), true, key);

        selectionState = context.getProjectDataJ();
        filterState = context.getProjectLite();
        this.context = context;


        initialized = false;
    }

    @Override
    public void setConfig(TableConfig config) {
        super.setConfig(config);
        installSelection();
    }

    @Override
    protected void applySelectionMode() {
        // After the first call this returns at once, so later calls never reapply the superclass
        // selection mode.
        if (initialized) {
            return;
        }

        super.applySelectionMode();

        initialized = true;
    }

    /**
     * Empties the rows; the panel keeps its config and can be loaded again.
     */
    public void clearContents() {
        // The model may be null before a config is set; then nothing happens.
        if (model != null) {
            model.clear();
        }
    }

    @Override
    protected void populateMenu(JPopupMenu p) {
        HighlightMenuBuilder mb = new HighlightMenuBuilder(context,
                                                           getAllObjects());
        p.add(mb.propertiesItem());
        p.addSeparator();
        mb.addSelectionMenus(p);
        // The schematic item depends on the project selection, not on this table's objects.
        if (HighlightMenuBuilder.containsSchematicObjects(context.getProjectDataJ().getSelection())) {
            p.addSeparator();
            p.add(mb.schematicItem());
        }
    }

    private ProjectDesignWindow context;
    private boolean initialized;
}
