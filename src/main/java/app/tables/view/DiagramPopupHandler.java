package app.tables.view;

import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.PlanaheadTab;

/**
 * The options side of a system diagram's split pane. The diagram's display choices are offered
 * from its toolbar, so this side carries the header with its reset and close buttons; reset shows
 * the diagram at actual size again.
 */
public class DiagramPopupHandler extends OptionsPanel {

    private final SystemDiagramView diagram;

    public DiagramPopupHandler(OptionsSplitPane split, PlanaheadTab view, SystemDiagramView diagram) {
        super(split, view, "Diagram Options");
        this.diagram = diagram;
    }

    @Override
    protected void reset() {
        diagram.resetZoom();
    }
}
