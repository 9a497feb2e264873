/*
 * Shows the result of a diff panel in its own frame, but only after the differences have been
 * computed. showDialog runs the panel's getDifferences inside a modal progress dialog. That dialog
 * is parented on the top view's window, or on the active window when there is no top view. The
 * frame is made visible only when the task finishes with the done status; on any other status it
 * stays hidden.
 */
package ui.views.editor.diff;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.swing.ComponentUtils;
import ui.views.editor.diff.base.DiffPanelBase;

/**
 * Frame showing the differences computed by a diff panel.
 */
public class DiffFrame extends JFrame
{
    private final DiffPanelBase panel;

    public DiffFrame(DiffPanelBase panel)
    {
        this.panel = panel;
        init();
    }

    /**
     * The icon is taken from the window that holds the top view, when there is one and it is a
     * JFrame. pack runs first, then setSize replaces the packed size with the scaled
     * default.
     */
    private void init()
    {
        add(panel);
        // Both getTopView calls are guarded against null; without a top view, or when its window
        // is not a JFrame, the frame keeps the default icon.
        Window owner = GuiActions.getTopView() != null ? SwingUtilities.getWindowAncestor(GuiActions.getTopView()) : null;
        if (owner instanceof JFrame)
            this.setIconImage(((JFrame)owner).getIconImage());
        pack();
        setSize(defaultSize());
        // A null argument centers the frame on the screen.
        setLocationRelativeTo(null);
        setTitle(panel.getTitle());
    }

    private Dimension defaultSize()
    {
        return ComponentUtils.scaledDimension(1000, 800);
    }

    public void showDialog()
    {
        ProgressDialog dlg = new ProgressDialog(parentWindow(), new Task()
        {
            @Override
            public String getTitle()
            {
                return "File Diff";
            }

            @Override
            public String getMessage()
            {
                return "Diffing selecting files...";
            }

            @Override
            public boolean isCancellable()
            {
                return false;
            }

            @Override
            public void run()
            {
                // Runs as the progress dialog's task; the returned list is discarded here.
                panel.getDifferences();
            }

            @Override
            public void onFinished(int status)
            {
                if (status != TaskStatus.STATUS_DONE)
                    return;
                DiffFrame.this.setVisible(true);
            }

            @Override
            public boolean isModal()
            {
                return true;
            }

            @Override
            public boolean isRetryable()
            {
                return false;
            }
        });

        dlg.setWorkerCancellable(true);
        dlg.start();
    }

    private static Window parentWindow()
    {
        // Prefers the top view's owner window and falls back to the active window when no top view
        // exists.
        return GuiActions.getTopView() != null ? GuiActions.getTopView().getOwnerWindow() : AppEnvironment.getActiveWindow2();
    }
}
