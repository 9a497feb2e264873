/*
 * Side-by-side diff pane whose two editors are the application's SourceEditor, with plain labels
 * as the from and to titles. setFromFile and setToFile load a file into the matching editor and
 * put the file's absolute path in that side's title. The typed getters return null when a side
 * holds some other component. When the pane is added to a container, it hooks each JideButton
 * under its root pane so that each click is written to the script log as a button-select
 * statement.
 */
package ui.views.editor.diff;

import com.jidesoft.diff.CodeEditorDiffPane;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComponent;

import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.resources.Messages;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.label.RecordableLabel;
import ui.views.PlanaheadTab;
import ui.views.codeedit.SourceEditor;
import ui.frmwork.resource.Resource2;

public class DiffPane extends CodeEditorDiffPane
{
    private PlanaheadTab owner;
    private File fromFile;
    private File toFile;

    public DiffPane(PlanaheadTab owner)
    {
        this.owner = owner;
    }

    /**
     * Called by the base pane to build each side; each call returns a new SourceEditor for the
     * owner tab.
     */
    protected CodeEditor createEditor()
    {
        String desc = "Diff Pane";
        Resource2 desc2 = Messages.HCodeEditorDiffPane_DIFF_PANE;
        SourceEditor ed = new SourceEditor(owner, false, desc2);
        return ed;
    }

    protected JComponent createFromTitle()
    {
        return new RecordableLabel("From File Path");
    }

    protected JComponent createToTitle()
    {
        return new RecordableLabel("To File Path");
    }

    public void setFromFile(File file)
    {
        // A null file is ignored and leaves the editor and the title unchanged.
        if (file == null)
        {
            return;
        }

        SourceEditor editor = this.getFromEditor();
        // When the from side is not a SourceEditor, neither the file nor the title is recorded.
        if (editor != null)
        {
            try
            {
                editor.loadFile(file);
            }
            catch (SourceEditor.EditorException e)
            {
                return;
            }
            finally
            {
                // Runs even when loadFile throws and the catch returns, so the file and its path
                // title are recorded whether or not the contents loaded.
                this.fromFile = file;
                this.setFromTitle(this.fromFile.getAbsolutePath());
            }
        }
    }

    public void setToFile(File file)
    {
        if (file == null)
        {
            return;
        }

        SourceEditor editor = this.getToEditor();
        if (editor != null)
        {
            try
            {
                editor.loadFile(file);
            }
            catch (SourceEditor.EditorException e)
            {
                return;
            }
            finally
            {
                // As on the from side, this is recorded even when loading failed.
                this.toFile = file;
                this.setToTitle(this.toFile.getAbsolutePath());
            }
        }
    }

    /**
     * Overridden so that both sides are handed out through the typed getters, which give null when
     * the base pane holds something other than a SourceEditor.
     */
    @Override
    public JComponent getToComponent()
    {
        return this.getToEditor();
    }

    @Override
    public JComponent getFromComponent()
    {
        return this.getFromEditor();
    }

    public SourceEditor getFromEditor()
    {
        JComponent compon = super.getFromComponent();
        if (compon != null)
        {
            if (compon instanceof SourceEditor)
                return (SourceEditor) compon;
        }

        return null;
    }

    public SourceEditor getToEditor()
    {
        JComponent compon = super.getToComponent();
        if (compon != null)
        {
            if (compon instanceof SourceEditor)
                return (SourceEditor) compon;
        }

        return null;
    }

    @Override
    public void addNotify()
    {
        ArrayList<Component> comps = new ArrayList<Component>();
        // Searches from the root pane, so only buttons already in that hierarchy when addNotify
        // runs get a listener.
        ComponentFinder.find(getRootPane(), JideButton.class, comps);

        for (Component child : comps)
        {
            JideButton button = (JideButton) child;
            button.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Commits any pending edit of the focused field first, so that edit is logged
                    // ahead of the button click.
                    STRLog.commitFocusedField();
                    STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.selectButton2(button), null));
                }
            });
        }

        super.addNotify();
    }

    private void declareStrings()
    {
        String tmpStr1 = "Go to the first change";
        String tmpStr2 = "Go to the previous change";
        String tmpStr3 = "Go to the next change";
        String tmpStr4 = "Go to the last change";
        String tmpStr5 = "Accepts all non-conflict changes";
    }
}
