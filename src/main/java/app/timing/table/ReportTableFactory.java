/*
 * Tree table view that overrides panel creation so each table it builds is a report table panel.
 * That panel in turn installs the configuration-named column model and the report table with its
 * number renderer.
 */
package app.timing.table;

import ui.LayoutHolderPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.table.GenericTreeTableView;
import ui.utils.swing.table.TablePanel;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.views.PlanaheadTab;
import ui.views.ViewItem;

/**
 * Factory for creating Tables
 */
public class ReportTableFactory extends GenericTreeTableView {

    public ReportTableFactory( ViewItem author, PlanaheadTab session, String title ) {

        super( author, session, title );
    }
    
    @Override
    protected TablePanel newTreeTable(GenericTreeTableView view, LayoutHolderPanel parent, TableConfig config, boolean filterSection, Resource2 table ){
        
        return new ReportTablePanel( view, parent, config, filterSection, table );
    }
}
