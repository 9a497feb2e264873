/*
 * Presents the entries of slack histogram bins as table rows. The bins are laid end to end in list
 * order, and each row resolves to an id held by a bin. The id's name, slack, type, group, corner
 * and clocks are then read from a TimingReport. The row count is the sum of the bin counts. A
 * per-row id cache is reset to nulls whenever the bins change and is filled lazily by getIdAt. Row
 * removal, clearing, report changes and id replacement all rebuild the cache and fire table events
 * so attached tables reload.
 */
package ui.views.slackhistogram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.timing.TimingReport;
import ui.views.ProjectDesignWindow;

public class SlackHistogramModel extends AbstractTableModel {

    /**
     * Column indexes are shared by getValueAt, getColumnName, getColumnClass and the panel. They
     * are public, static and not final, so changing one moves that column for every model.
     */
    public static int nameColumn = 0;
    public static int slackColumn = 1;
    public static int typeColumn = 2;
    public static int groupColumn = 3;
    public static int cornerColumn = 4;
    public static int sourceClockColumn = 5;
    public static int destClockColumn = 6;
    public static int columnCount = 7;

    protected ProjectDesignWindow view;

    protected ArrayList<SlackHistogram.Bin> bars;
    protected TimingReport timingData;
    /**
     * Holds one slot per row; a null slot means the id for that row has not been looked up yet.
     */
    protected ArrayList<Integer> rowIndices;

    public SlackHistogramModel(ProjectDesignWindow view, TimingReport timingData, int scale, ArrayList<SlackHistogram.Bin> bars) {
        this.view = view;
        this.timingData = timingData;
        setBars(bars);
        // This check runs only when assertions are enabled.
        assert (this.bars != null) : "Creating histogram model without bar data is not allowed";
    }

    private void setBars(ArrayList<SlackHistogram.Bin> bars) {
        if (bars == null) {
            // A null argument empties the current bin list in place rather than replacing it, so
            // the list passed in earlier is cleared too.
            this.bars.clear();
        } else {
            this.bars = bars;
        }
        // Every bin change resets the row cache, since row positions shift with the bins.
        rebuildRowIndex();
    }

    private void rebuildRowIndex() {
        int count = countRows();
        if (rowIndices == null) {
            rowIndices = new ArrayList<Integer>(count);
        } else {
            rowIndices.clear();
            rowIndices.ensureCapacity(count);
        }
        for (int i = 0; i < count; i++) {
            // Filling with nulls sets the size that getRowCount reports and marks every row as not
            // yet resolved.
            rowIndices.add(null);
        }
    }

    private int countRows() {
        int count = 0;
        // Null bins add no rows. Example: counts 3, null and 2 give 5 rows.
        for (SlackHistogram.Bin bin : bars) {
            if (bin != null) {
                count += bin.getCount();
            }
        }
        return count;
    }

    /**
     * Rows outside 0 to row count minus 1 return null. A non-null id found by findIdAt stays
     * cached until the next rebuild, so that row is not searched again.
     */
    public Integer getIdAt(int row) {
        Integer id = null;
        if ((row >= 0) && (row < rowIndices.size())) {
            id = rowIndices.get(row);
            if (id == null) {
                id = findIdAt(row);
                rowIndices.set(row, id);
            }
        }
        return id;
    }

    /**
     * Walks the bins, subtracting each bin's count until the row falls inside one. Example: counts
     * 3, null and 2 with row 4. The first bin leaves offset 3, the null bin is skipped, and the
     * third bin returns its entry at index 1.
     */
    private Integer findIdAt(int row) {
        int bar = 0;
        int first = 0;
        int last = 0;
        for (SlackHistogram.Bin bin : bars) {
            if ((bin != null) && (row >= first)) {
                int barRow = row - first;
                int n = bin.getCount();
                if (barRow < n) {
                    return bin.indexAt(barRow);
                }
                first += n;
            }
        }
        return null;
    }

    /**
     * Works as the reverse of findIdAt. The first bin holding the id gives the row, offset by the
     * counts of the bins before it, and -1 means no bin holds the id.
     */
    public int indexOfId(Integer id) {
        int bar = 0;
        int first = 0;
        for (SlackHistogram.Bin bin : bars) {
            if (bin == null) {
                continue;
            }
            List<Integer> list = bin.getIndices();
            int barRow = list.indexOf(id);
            if (barRow >= 0) {
                return first + barRow;
            }
            first += bin.getCount();
        }
        return -1;
    }

    /**
     * Returns null when the row has no id or no report is set.
     */
    public SelectableObject getObjectAt(int row) {
        Integer id = getIdAt(row);
        if ((id != null) && (timingData != null)) {
            return timingData.getObject(id);
        }
        return null;
    }

    @Override
    public int getRowCount() {
        return rowIndices.size();
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Returns null for an unknown column, a row without an id, or a missing report.
     */
    @Override
    public synchronized Object getValueAt(int row, int col) {
        Integer id = getIdAt(row);
        if ((id != null) && (timingData != null)) {
            if (col == nameColumn) {
                return timingData.getName(id);
            } else if (col == slackColumn) {
                // The slack is cast to double and boxed, matching the Double class that
                // getColumnClass reports for this column.
                return (double) (timingData.getSlack(id));
            } else if (col == typeColumn) {
                return timingData.getType(id);
            } else if (col == groupColumn) {
                return timingData.getGroup(id);
            } else if (col == cornerColumn) {
                return timingData.getCorner(id);
            } else if (col == sourceClockColumn) {
                return timingData.getSourceClock(id);
            } else if (col == destClockColumn) {
                return timingData.getDestClock(id);
            }
        }
        return null;
    }

    @Override
    public String getColumnName(int col) {
        if (col == nameColumn) {
            return "Name";
        } else if (col == slackColumn) {
            return "Slack";
        } else if (col == typeColumn) {
            return "Type";
        } else if (col == groupColumn) {
            return "Group";
        } else if (col == cornerColumn) {
            return "Corner";
        } else if (col == sourceClockColumn) {
            return "Source Clock";
        } else if (col == destClockColumn) {
            return "Destination Clock";
        } else {
            // Any other index gets an empty header.
            return "";
        }
    }

    @Override
    public Class getColumnClass(int col) {
        if (col == slackColumn) {
            return Double.class;
        } else {
            return String.class;
        }
    }

    public boolean isEmpty() {
        return (getRowCount() == 0);
    }

    /**
     * Finds the bin the same way as findIdAt and removes the entry there. The whole cache is
     * rebuilt because every later row moves up by one. A row outside the range removes nothing and
     * fires no event.
     */
    public void removeRow(int row) {
        int barBase = 0;
        int first = 0;
        int last = 0;
        for (SlackHistogram.Bin bin : bars) {
            if ((bin != null) && (row >= first)) {
                int barRow = row - first;
                int barN = bin.getCount();
                if (barRow < barN) {
                    bin.removeIndex(barRow);
                    rebuildRowIndex();
                    fireTableRowsDeleted(row, row);
                    return;
                }
                first += barN;
            }
        }
    }

    public void clear() {
        timingData = null;
        // Drops the report and empties the bins, then signals that the whole table changed.
        setBars(null);
        this.fireTableStructureChanged();
    }

    public TimingReport getTimingData() {
        return timingData;
    }

    public void setTimingData(TimingReport report) {
        timingData = report;
        // Setting a report also empties the bins, so rows must be supplied again afterwards.
        setBars(null);
        this.fireTableStructureChanged();
    }

    public synchronized void setData(TimingReport report, ArrayList<SlackHistogram.Bin> bars) {
        // clear fires its own structure change first; the second event below announces the new
        // report and bins.
        clear();
        timingData = report;
        setBars(bars);
        this.fireTableStructureChanged();
    }

    /**
     * Replaces all bins with one bin holding the ids in iteration order. Each element must be an
     * Integer or the cast fails.
     */
    public synchronized void setIds(Iterator idList) {
        SlackHistogram.Bin bin = new SlackHistogram.Bin(0);
        while (idList.hasNext()) {
            Integer id = (Integer) idList.next();
            bin.addIndex(id);
        }
        ArrayList<SlackHistogram.Bin> bins = new ArrayList<SlackHistogram.Bin>(1);
        bins.add(bin);
        setBars(bins);
        this.fireTableStructureChanged();
    }

}
