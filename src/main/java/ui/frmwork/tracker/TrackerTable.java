/*
 * Results grid of the tracker. Cells are coloured from the TestRecord the owner maps them to, and
 * a tooltip over model column 0 shows the full test name. A press on a non-passing cell opens its
 * result file plus related output, debug, crash-log and image files found under DATABASE_ROOTS.
 * Rows and columns go through owner.actualRow and owner.modelColumn, so sorted rows and moved
 * columns still reach the right data. A header click on column 0 offers copying the test name.
 */
package ui.frmwork.tracker;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.AppEnvironment;
import ui.utils.ToolUtils;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;

class TrackerTable extends FilterableTable2
{
    final TestTracker owner;

    TrackerTable(TestTracker owner, Resource2 style)
    {
        super(style);
        this.owner = owner;
    }

    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int colIndex)
    {
        Component comp = super.prepareRenderer(renderer, rowIndex, colIndex);

        TestTracker.TestRecord rec = owner.recordAt(rowIndex, colIndex);
        // Cells without a record keep the colours set by the base renderer.
        if (rec == null)
        {
            return comp;
        }

        comp.setBackground(rec.status.background);
        comp.setForeground(rec.status.foreground);

        return comp;
    }

    public TableCellRenderer createColumnRenderer(int column)
    {
        TableCellRenderer r = super.createColumnRenderer(column);

        // Model column 0 keeps the base renderer, and every other column gets ResultCellRenderer.
        // Using the model index keeps this correct after columns are moved.
        if (owner.modelColumn(column) == 0)
        {
            return r;
        }

        // owner.new is required because ResultCellRenderer is an inner class of TestTracker; each
        // call creates a new renderer bound to this owner.
        return owner.new ResultCellRenderer();
    }

    public String getToolTipText(MouseEvent e)
    {
        Point pt = e.getPoint();
        int r = rowAtPoint(pt);
        int c = columnAtPoint(pt);

        // With no record, model column 0 shows the full test name and other cells show no tooltip;
        // with a record, the record builds its own HTML detail.
        TestTracker.TestRecord rec = owner.recordAtPoint(e);

        if (rec == null)
        {
            if (owner.modelColumn(c) == 0)
            {
                return owner.visibleTestNames.get(owner.actualRow(r));
            }

            return null;
        }

        return rec.buildDetailHtml();
    }

    public void updateCursor(MouseEvent e)
    {
        TestTracker.TestRecord rec = owner.recordAtPoint(e);

        // Empty cells and passing records keep the default cursor, while every other record gets a
        // hand cursor to show that a press opens files.
        if (rec == null || rec.status == rec.status.PASS)
        {
            super.updateCursor(e);

            return;
        }

        setCursor(ComponentUtils.HAND_CURSOR);
    }

    protected void processMouseEvent(MouseEvent e)
    {
        super.processMouseEvent(e);

        // Only presses trigger file opening; every event still reaches the base handling first.
        if (!ComponentUtils.isMousePressed(e))
        {
            return;
        }

        final TestTracker.TestRecord rec = owner.recordAtPoint(e);

        // Nothing opens for empty cells or passing records, which matches the cursor rule in
        // updateCursor.
        if (rec == null || rec.status == rec.status.PASS)
        {
            return;
        }

        try
        {
            // The record's file opens first. Each search below passes rec.file, a name or
            // extension pattern and DATABASE_ROOTS.
            ToolUtils.openFileUrl(owner.frame, rec.file);            

            final List<File> jetData = FileUtils3.findFiles(rec.file, R.OUTPUT, R.DATABASE_ROOTS);
            final List<File> debugData = FileUtils3.findFiles(rec.file, R.DEBUG_FOLDER, R.DATABASE_ROOTS);
            final List<File> runTimeErrorLog = FileUtils3.findFiles(rec.file, R.LOG_EXT, R.DATABASE_ROOTS);
            final List<File> codsLog = FileUtils3.findFiles(rec.file, R.PNG_EXT, R.DATABASE_ROOTS);

            // All follow-up opening depends on finding OUTPUT data: without it, debug, log and
            // image files are not opened even when they were found.
            if (!jetData.isEmpty())
            {
                // The first OUTPUT file opens in the editor at the line from findLineNumber only
                // when it is under 500000 bytes. Larger files are skipped, but the follow-up
                // thread still starts.
                if (jetData.get(0).length() < 500000L)
                {
                    File file = jetData.get(0);
                    int i = FileUtils3.findLineNumber(file);

                    ToolUtils.openInEditorAtLine(file.getCanonicalPath(), i);
                }

                // Follow-up files open on a separate thread after a 2500 ms pause, so the sleeps
                // never block the event thread.
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        AppEnvironment.sleepMillis(2500);

                        try
                        {
                            if (!debugData.isEmpty())
                            {
                                ToolUtils.openInTextEditor(debugData.get(0).getCanonicalPath());
                            }

                            // For a crash, only the first log whose name contains hs_err_pid is
                            // opened.
                            if (rec.status == rec.status.CRASH)
                            {
                                if (!runTimeErrorLog.isEmpty())
                                {
                                    for (File error : runTimeErrorLog) {
                                        if (error.getName().contains(R.HS_ERR_PREFIX)) {
                                            ToolUtils.openInTextEditor(error.getCanonicalPath());
                                            break;
                                        }
                                    }
                                }
                            }

                            if (!codsLog.isEmpty())
                            {
                                // After a further 1000 ms pause, the first image named with
                                // vivado_pid is preferred when there are several. Otherwise, or
                                // when there is only one, the first image found opens.
                                AppEnvironment.sleepMillis(1000);
                                boolean opened = false;
                                if (codsLog.size() > 1) {
                                    for (File cods : codsLog) {
                                        if (cods.getName().contains("vivado_pid")) {
                                            ToolUtils.openFileDesktop(cods);
                                            opened = true;
                                            break;
                                        }
                                    }
                                }
                                if (!opened) {
                                    ToolUtils.openFileDesktop(codsLog.get(0));
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            // A failure here is logged and stops the remaining opens in this
                            // thread.
                            AppEnvironment.logException(ex);
                        }
                    }
                }).start();
            }
        }
        catch (Exception ex)
        {
            // Any failure, such as an IOException from getCanonicalPath, is logged and the press
            // is otherwise ignored.
            AppEnvironment.logException(ex);
        }
    }

    protected void onHeaderClick(MouseEvent e)
    {
        super.onHeaderClick(e);

        Point pt = e.getPoint();
        int r = rowAtPoint(pt);
        int c = columnAtPoint(pt);

        // The menu appears only when the clicked view column is 0 and that column maps to model
        // column 0.
        if (c != 0 || owner.modelColumn(c) != 0)
        {
            return;
        }

        ResourcePopupMenu menu = new ResourcePopupMenu();
        ResourceMenuItem copy = new ResourceMenuItem("Copy to clipboard", (Resource2)null);
        menu.add(copy);
        // r is a view row; CopyRowListener maps it through actualRow when the action fires.
        copy.addActionListener(new CopyRowListener(this, r));

        menu.show((Component)e.getSource(), e.getX(), e.getY());
    }
}
