/*
 * Reads an editor's content as lines and replaces it with new text.
 */
package ui.views.editor;

public interface EditorHost
{
    String[] getTextLines();

    void setText(String content);
}
