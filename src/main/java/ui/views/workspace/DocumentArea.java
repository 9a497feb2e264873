package ui.views.workspace;

import ui.views.PlanaheadTab;
import ui.views.ViewItem;

/**
 * The document area of a design window: the workspace in the middle of the window holding the
 * design's documents (schematics, reports, editors, waveforms).
 */
public abstract class DocumentArea extends Workspace2 {

    protected DocumentArea(ViewItem type, PlanaheadTab host, boolean editable) {
        super(type, host, editable);
    }
}
