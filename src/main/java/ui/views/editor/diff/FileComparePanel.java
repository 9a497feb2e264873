/*
 * Compares two files read-only in a DiffPane owned by the design view. The constructor loads both
 * sides, and getDifferences runs the pane's diff each time it is called.
 */
package ui.views.editor.diff;

import com.jidesoft.diff.Difference;

import java.awt.BorderLayout;
import java.io.File;
import java.util.List;

import ui.utils.GuiActions;
import ui.views.editor.diff.base.DiffPanelBase;

public class FileComparePanel extends DiffPanelBase
{
    private final File toFile;
    private final File fromFile;

    /**
     * Built during field initialization, before the constructor body assigns the files.
     */
    private final DiffPane comparePane = new DiffPane(GuiActions.getDesignView());

    public FileComparePanel(File fromFile, File toFile)
    {
        this.fromFile = fromFile;
        this.toFile = toFile;
        init();
    }

    private void init()
    {
        comparePane.setFromFile(fromFile);
        comparePane.setToFile(toFile);
        comparePane.setReadOnly(true);

        setLayout(new BorderLayout());
        add(comparePane);
    }

    @Override
    public List<Difference> getDifferences()
    {
        return comparePane.diff();
    }

    @Override
    public String getTitle()
    {
        // Throws a NullPointerException if either file is null, even though the pane itself
        // ignores a null file.
        return String.format("File Compare: %s - %s", fromFile.getName(), toFile.getName());
    }

}
