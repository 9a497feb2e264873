/*
 * Wraps a source editor in a panel with a horizontal toolbar above it, filled either from given
 * text or from a file. Construction runs buildLayout, which creates the editor first, then the
 * toolbar, then the toolbar buttons. The find button toggles the editor's search bar and the copy
 * button copies from the editor. Both buttons then queue a repaint of the whole panel tree.
 */
package ui.views.editor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.components.TextPanel;
import ui.views.PlanaheadTab;
import ui.views.ViewItem;
import ui.views.codeedit.SourceEditor;
import ui.e.icon.Icons;

public class CodeEditorPanel extends TextPanel
{
    private SourceEditor editor;
    /**
     * Null when the panel is built from text alone; then no file name is set on the editor.
     */
    private final File file;
    /**
     * When not null it is shown instead of the file's contents.
     */
    private final String text;
    private PlanaheadTab owner;
    private ToolBarPanel toolbar;
    private ViewItem context;

    public CodeEditorPanel(PlanaheadTab owner, ViewItem context, File file)
    {
        // Passing null text makes createEditor read the file's contents instead.
        this(owner, context, file, null);
    }

    public CodeEditorPanel(PlanaheadTab owner, ViewItem context, String text)
    {
        this.owner = owner;
        this.context = context;
        this.file = null;
        this.text = text;
        buildLayout();
    }

    public CodeEditorPanel(PlanaheadTab owner, ViewItem context, File file, String text)
    {
        this.owner = owner;
        this.context = context;
        this.file = file;
        this.text = text;
        buildLayout();
    }

    public SourceEditor getEditor()
    {
        return editor;
    }

    public ToolBarPanel getToolbar()
    {
        return toolbar;
    }

    private void buildLayout()
    {
        // Order matters: createActions adds buttons to the toolbar, and its listeners read the
        // editor field, so both must exist first.
        createEditor();
        createToolbar();
        createActions();

        this.setLayout(new BorderLayout());
        this.add(toolbar, BorderLayout.NORTH);

        JPanel textBorderPanel = new JPanel(new BorderLayout());
        textBorderPanel.add(editor);

        this.add(textBorderPanel);
    }

    private void createEditor()
    {
        // The anonymous subclass makes the view's default file this panel's file, which is null
        // for text-only panels.
        CodeEditorView viewer = new CodeEditorView(owner, FileUtils3.getFilePath(file), false, false, false)
        {
            @Override
            protected File getDefaultFile()
            {
                return file;
            }
        };

        String title = "Code Editor";
        viewer.openInNewView("", true, (Resource2) null);
        SourceEditor textEditor = viewer.getEditor();

        // either the given text or the content of the file
        try
        {
            if (text != null)
            {
                textEditor.setText(text);
            }
            else
                textEditor.setText(FileUtils3.readFileText(file));
        }
        catch (IOException e)
        {
            // the editor stays empty if the file cannot be read
        }
        if (file != null)
        {
            textEditor.setFileName(file.getAbsolutePath());
        }

        // Clearing the selection after the text is set means the panel opens with nothing
        // selected.
        textEditor.setAutoSave(false);
        textEditor.setLineNumberVisible(false);
        textEditor.clearSelection();
        this.editor = textEditor;
        this.editor.setBorder(new PaddingBorder(0, 2, 0, 0));
    }

    /**
     * Replaces the toolbar field on each call; buildLayout relies on this to have the toolbar
     * ready before it adds buttons and places it at the top.
     */
    public ToolBarPanel createToolbar()
    {
        toolbar = new ToolBarPanel(context, owner);
        toolbar.setOrientation(SwingConstants.HORIZONTAL);
        return toolbar;
    }

    private void createActions()
    {
        ActionListener findAction = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                SourceEditor textEditor = editor;
                // Guards against a click arriving while the editor field is not set.
                if (textEditor == null)
                {
                    return;
                }
                // From the toggle button, the action closes the search bar when it is open and
                // opens find otherwise. From any other source it always opens find. Example: a
                // first click opens the bar and a second closes it.
                if (e.getSource() instanceof ResourceToggleButton)
                {
                    if (textEditor.isSearchBarShowing())
                    {
                        textEditor.closeSearchBar2(); //close find bar
                    }
                    else
                    {
                        textEditor.find();
                    }
                }
                else
                {
                    textEditor.find();
                }
                // Queued to run on the event dispatch thread after this handler returns,
                // repainting the whole panel tree.
                SwingUtilities.invokeLater(() -> ComponentUtils.repaintTree(CodeEditorPanel.this));
            }
        };

        ActionListener copyListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (editor != null)
                {
                    editor.clipboardCopy();
                }
                SwingUtilities.invokeLater(() -> ComponentUtils.repaintTree(CodeEditorPanel.this));
            }
        };

        String desc = "Find (Ctrl+F)";
        ResourceToggleButton findButton = toolbar.addTextButton("find", desc, Messages.HTextEditorPanel_FIND, false);

        findButton.setIcon(Icons.FIND_IN_TEXT.getIcon());
        findButton.addActionListener(findAction);

        String descr2 = "Copy";
        toolbar.addNamedButton("copy", descr2, Messages.HTextEditorPanel_COPY, this, copyListener, "_utiliztion");
        toolbar.refreshAll();
    }

}
