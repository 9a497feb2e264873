package ui.views.search.files;

import java.awt.event.ActionEvent;

import ui.views.ProjectDesignWindow;
import ui.views.delete.FindInFilesAction;

/**
 * One run of Find in Files from the editor: opens the find dialog over the project's files,
 * starting from the editor the action event came from.
 */
public class FindInFilesOperation extends FindInFilesAction {

    public FindInFilesOperation(ProjectDesignWindow view, ActionEvent event) {
        super(view, event);
    }

    public FindInFilesOperation(ProjectDesignWindow view) {
        this(view, null);
    }
}
