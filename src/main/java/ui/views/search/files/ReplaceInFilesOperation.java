package ui.views.search.files;

import java.awt.event.ActionEvent;

import ui.views.ProjectDesignWindow;
import ui.views.delete.ReplaceInFilesAction;

/**
 * One run of Replace in Files from the editor; refused on read-only projects.
 */
public class ReplaceInFilesOperation extends ReplaceInFilesAction {

    public ReplaceInFilesOperation(ProjectDesignWindow view) {
        super(view);
    }

    public ReplaceInFilesOperation(ProjectDesignWindow view, ActionEvent event) {
        super(view, event);
    }
}
