/*
 * Keeps the row header's selection in step with a shared tracker of selected objects and with the
 * source table's row selection. Local marks live in the inherited list model. Rows whose objects
 * the tracker holds also count as selected, and firstSelectedRow and lastSelectedRow cache the
 * first and last such rows. Each set, add or remove call mirrors the rows onto the source table.
 * When the source's header fill is on, it also replaces the tracker's selection, passing the table
 * as the event source. refreshSelection rebuilds the cache after changes and on tracker events.
 */
package ui.views.propertyeditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListSelectionModel;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;

public class RowSelectionModel
    extends DefaultListSelectionModel
    implements GuiEventListener
{
    private RowHeaderTable table;
    private SelectionModel2 tracker;
    /**
     * -1 means no tracker-backed row.
     */
    private int firstSelectedRow;
    private int lastSelectedRow;

    public RowSelectionModel(RowHeaderTable table, SelectionModel2 tracker)
    {
        this.table = table;
        this.tracker = tracker;
        // Without this call both fields would start at 0, making row 0 look selected.
        refreshSelection();
    }


    @Override
    public int getMinSelectionIndex()
    {
        int superIndex = super.getMinSelectionIndex();
        // -1 from either side means none, so the smaller value is taken only when both are valid.
        // For example, super 5 and first 3 give 3; super -1 and first 3 give 3 through max; both
        // -1 give -1.
        if (superIndex >= 0 && firstSelectedRow >= 0)
        {
            return Math.min(superIndex, firstSelectedRow);
        }

        return Math.max(superIndex, firstSelectedRow);
    }


    @Override
    public int getMaxSelectionIndex()
    {
        // A plain max works here, since -1 marks none on either side.
        return Math.max(super.getMaxSelectionIndex(), lastSelectedRow);
    }


    @Override
    public int getSelectionMode()
    {
        return MULTIPLE_INTERVAL_SELECTION;
    }


    /**
     * Requests are ignored, so the mode always reads as multiple interval.
     */
    @Override
    public void setSelectionMode(int selectionMode)
    {
    }


    @Override
    public boolean isSelectedIndex(int index)
    {
        // The index is checked against the row count before the row value is read.
        return super.isSelectedIndex(index) || (index >= 0 && index < table.getRowCount() && tracker.isSelected(table.getRowValue(index)));
    }


    @Override
    public boolean isSelectionEmpty()
    {
        // Only firstSelectedRow decides whether tracker-backed rows exist.
        return super.isSelectionEmpty() && firstSelectedRow < 0;
    }


    @Override
    public void clearSelection()
    {
        super.clearSelection();
        // The source is cleared too. The tracker is cleared only when header fill is on; otherwise
        // refreshSelection finds its objects still selected and restores the cached range.
        table.source.clearSelection();

        if (table.source.getHeaderFillEnabled())
        {
            tracker.setSelection(Collections.<SelectableObject>emptySet(), table);
        }
        refreshSelection();
    }


    @Override
    public void setSelectionInterval(int index0, int index1)
    {
        // Calls with -1 return without changing anything.
        if (index0 == -1 || index1 == -1)
        {
            return;
        }

        super.setSelectionInterval(index0, index1);

        if (table.source.getColumnCount() > 0)
        {
            // Every source column is selected so whole rows appear selected there.
            table.source.setColumnSelectionInterval(0, table.source.getColumnCount() - 1);
        }

        if (table.source.getRowCount() > 0)
        {
            table.source.setRowSelectionInterval(index0, index1);
        }

        int indexMax = Math.max(index0, index1);
        int indexMin = Math.min(index0, index1);
        List<SelectableObject> current = new ArrayList<SelectableObject>((indexMax - indexMin) + 1);

        // The cache is rebuilt from the new range alone. For example, rows 2..5 where row 3 holds
        // no SelectableObject give first 2, last 5, and three objects.
        lastSelectedRow = -1;
        firstSelectedRow = -1;

        for (int i = indexMin; i <= indexMax; i++)
        {
            Object item = table.getRowValue(i);
            if (item instanceof SelectableObject)
            {
                current.add((SelectableObject) item);

                if (firstSelectedRow < 0)
                {
                    firstSelectedRow = i;
                }

                lastSelectedRow = i;
            }
        }

        if (table.source.getHeaderFillEnabled())
        {
            // Replaces the tracker's selection with the new range only.
            tracker.setSelection(current, table);
        }
    }


    @Override
    public void addSelectionInterval(int index0, int index1)
    {
        if (index0 == -1 || index1 == -1)
        {
            return;
        }

        super.addSelectionInterval(index0, index1);

        if (table.source.getColumnCount() > 0)
        {
            table.source.setColumnSelectionInterval(0, table.source.getColumnCount() - 1);
        }

        if (table.source.getRowCount() > 0)
        {
            table.source.addRowSelectionInterval(index0, index1);
        }

        int indexMax = Math.max(index0, index1);
        int indexMin = Math.min(index0, index1);
        List<SelectableObject> current = new ArrayList<SelectableObject>((indexMax - indexMin) + 1);

        // lastSelectedRow moves to indexMax even when no row in the range holds a
        // SelectableObject. For example, last 4 plus an added range 6..8 gives 8.
        lastSelectedRow = Math.max(lastSelectedRow, indexMax);
        for (int i = indexMin; i <= indexMax; i++)
        {
            Object item = table.getRowValue(i);
            if (item instanceof SelectableObject)
            {
                if (firstSelectedRow < 0 || i < firstSelectedRow)
                {
                    firstSelectedRow = i;
                }

                lastSelectedRow = Math.max(lastSelectedRow, i);
                current.add((SelectableObject) item);
            }
        }

        // The tracker's existing objects are appended, so the tracker ends up with the old and new
        // objects together.
        current.addAll(tracker.getSelectedObjects());

        if (table.source.getHeaderFillEnabled())
        {
            tracker.setSelection(current, table);
        }
    }


    @Override
    public void removeSelectionInterval(int index0, int index1)
    {
        if (index0 == -1 || index1 == -1)
        {
            return;
        }

        super.removeSelectionInterval(index0, index1);

        if (table.source.getRowCount() > 0)
        {
            table.source.removeRowSelectionInterval(index0, index1);
        }

        int indexMax = Math.max(index0, index1);
        int indexMin = Math.min(index0, index1);
        List<SelectableObject> current = new ArrayList<SelectableObject>(tracker.getSelectedObjects().size());

        for (int i = indexMin; i <= indexMax; i++)
        {
            if (table.getRowValue(i) instanceof SelectableObject)
            {
                current.add((SelectableObject) table.getRowValue(i));
            }
        }

        // The tracker's selection minus the removed range. For example, tracker {A, B, C} and a
        // range holding B leave {A, C}.
        Set<SelectableObject> toHighlight = new HashSet<SelectableObject>(tracker.getSelectedObjectSet());

        toHighlight.removeAll(new HashSet<SelectableObject>(current));

        if (table.source.getHeaderFillEnabled())
        {
            tracker.setSelection(toHighlight, table);
        }

        // Rebuilds the cached range after the removal.
        refreshSelection();
    }


    @Override
    public void handleGuiEvent(GuiEvent event)
    {
        // Skips events of types other than 7, invalid events, and events this table caused through
        // setSelection, so the table's own updates don't trigger a second refresh.
        if (event.getType() != 7 || !event.isValid() || event.getSource() == table)
        {
            return;
        }

        refreshSelection();
    }


    /**
     * Rebuilds firstSelectedRow and lastSelectedRow from the tracker. Rows marked only locally are
     * deselected on this model and on the source's model, in runs of adjacent
     * rows: e.g. local rows 2, 3, 4 and 7 give 2..4 and 7..7. Rows that don't hold a
     * SelectableObject are left as they are.
     */
    void refreshSelection()
    {
        int startIndex = -1;
        int endIndex = -1;
        lastSelectedRow = -1;
        firstSelectedRow = -1;
        Set<SelectableObject> superSelected = tracker.getSelectedObjectSet();

        for (int i = 0; i < table.getRowCount(); ++i)
        {
            Object val = table.getRowValue(i);
            if (val instanceof SelectableObject)
            {
                SelectableObject item = (SelectableObject) val;
                if (superSelected.contains(item))
                {
                    if (firstSelectedRow < 0)
                    {
                        firstSelectedRow = i;
                    }

                    lastSelectedRow = i;
                    // Tracker-backed rows are skipped without extending a run, so a run is split
                    // around them.
                    continue;
                }

                // Drop rows that are only selected locally, in contiguous runs
                if (super.isSelectedIndex(i))
                {
                    if (startIndex == -1)
                    {
                        startIndex = i;
                        endIndex = i;
                    }
                    else if (endIndex == i - 1)
                    {
                        endIndex = i;
                    }
                    else
                    {
                        // A gap closes the current run, which is removed from this model and from
                        // the source before a new run starts at i.
                        super.removeSelectionInterval(startIndex, endIndex);

                        if (table.source.getRowCount() > 0)
                        {
                            table.source.getSelectionModel().removeSelectionInterval(startIndex, endIndex);
                        }

                        startIndex = i;
                        endIndex = i;
                    }
                }
            }
        }

        // The last open run is removed after the loop.
        if (startIndex != -1)
        {
            super.removeSelectionInterval(startIndex, endIndex);

            if (table.source.getRowCount() > 0)
            {
                table.source.getSelectionModel().removeSelectionInterval(startIndex, endIndex);
            }
        }
    }
}
