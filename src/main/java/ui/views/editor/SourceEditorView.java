package ui.views.editor;

import java.io.File;

import ui.views.PlanaheadTab;

/**
 * Editor tab that shows one source or report file, scrolled to a line and titled as asked. It
 * opens the file for reading; editing follows the rules of the code editor.
 */
public class SourceEditorView extends CodeEditorView {

    private final int initialLine;

    public SourceEditorView(PlanaheadTab host, File file, int line, String title) {
        super(host, file.getPath(), false, false, false);
        this.initialLine = line;
        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }
        if (line > 0) {
            gotoLine(line);
        }
    }

    public SourceEditorView(PlanaheadTab host, File file) {
        this(host, file, 0, file.getName());
    }

    /** The line the view was opened at; 0 for the top of the file. */
    public int getInitialLine() {
        return initialLine;
    }
}
