package ui.core.navigator.actions;

import javax.swing.AbstractAction;

/**
 * An action of a report menu entry that works on the report resource the entry was built for,
 * such as comparing two reports.
 */
public abstract class ResourceAction extends AbstractAction {
}
