package ui.views.editor.diff.base;

import com.jidesoft.diff.Difference;

import java.util.List;

import javax.swing.JPanel;

/**
 * Base class for text difference panels.
 */
public abstract class DiffPanelBase extends JPanel
{
    /**
     * Return the differences.
     *
     * @return the List of differences.
     */
    abstract public List<Difference> getDifferences();

    /**
     * Return the title for the panel.
     *
     * @return the String the title for the panel.
     */
    abstract public String getTitle();
}
