/*
 * Immutable pairing of a dockable view with the editable document it shows; getEditor returns the
 * view and getView returns the document.
 */
package ui.views.editor;

import ui.views.DockableView;

public class EditorPair
{
    private final DockableView dockable;
    private final EditableDocument document;

    public EditorPair(DockableView view, EditableDocument doc)
    {
        this.dockable = view;
        this.document = doc;
    }

    public DockableView getEditor()
    {
        return dockable;
    }

    public EditableDocument getView()
    {
        return this.document;
    }
}
