/*
 * Turns the margin data of one MIG device (a DataSample) into nested lists of Integer triples that
 * the chart tabs read by rank, group, bit and slot. resetCalibration fills a primary and a
 * secondary copy, either per rank per group per cell or per rank per bit, passing false and then
 * true as the last argument of the DataSample getters. updateSettings fills either flatCells or
 * flatGroupCells, depending on isMultiRank. The getters return null for an index out of range, and
 * the count methods choose which list's size to report. beforeBuild must create the lists before
 * anything reads them, and cleanup sets them all to null.
 */
package ui.views.mig;

import java.util.ArrayList;

import ui.data.labtools.mig.DataSample;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Triple;
import ui.views.ProjectDesignWindow;
import ui.views.bits.AbstractMarginPanel;
import ui.views.bandchart.MigChartTab;

/**
 * Data model that manages MIG slot rank info. It is an inner model of MigDashboardView
 * which manages overall MIG status and overview info.
 */
public class MigSlotModel extends AbstractMarginPanel<DataSample> {

    /**
     * Label passed to the superclass as this panel's name.
     */
    public static String migLabel = "MIG";
    private static String slotPrefix = "Slot ";
    private ArrayList<ArrayList<ArrayList<Triple<Integer, Integer, Integer>>>> primaryCells;   // per rank, per group, per cell
    private ArrayList<ArrayList<ArrayList<Triple<Integer, Integer, Integer>>>> secondaryCells; // per rank, per group, per cell
    private ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> primaryBits; // per rank, per bit
    private ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> secondaryBits; // per rank, per bit
    private ArrayList<Triple<Integer, Integer, Integer>> flatCells;
    private ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> flatGroupCells;

    public MigSlotModel(ProjectDesignWindow host1, DataSample data, Resource2 resource) {
        super(migLabel, host1, data, resource);
    }

    @Override
    protected void beforeBuild() {
        // Creates empty lists; a capacity of 3 is only an initial size, and resetCalibration and
        // the load methods later replace these lists.
        primaryCells = new ArrayList(3);
        secondaryCells = new ArrayList(3);
        primaryBits = new ArrayList(3);
        secondaryBits = new ArrayList(3);
        flatCells = new ArrayList();
        flatGroupCells = new ArrayList(3);
    }

    @Override
    protected void initModel() {
        this.statusPanel = new MigStatusPanel(this);
    }

    @Override
    protected void initCalibration() {
        this.secondaryStatusPanel = new MigStatusPanel2(this);
    }

    @Override
    protected void initMargins() {
        this.model = new MigChartTab(this);
    }

    @Override
    public boolean hasSettings() {
        if (data == null) {
            return false;
        }
        return data.hasSettings();
    }

    public boolean isDisplayEnabled() {
        return true;
    }

    @Override
    public void cleanup() {
        super.cleanup();
        this.primaryCells = null;
        this.secondaryCells = null;
        this.primaryBits = null;
        this.secondaryBits = null;
        this.flatCells = null;
        this.flatGroupCells = null;
    }

    @Override
    public ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> getRowsByRank(int number, boolean primary) {
        // number is the rank index into the outer list; an out-of-range rank returns null, not an
        // empty list.
        int slotSize = primary ? this.primaryCells.size() : this.secondaryCells.size();
        if (number >= 0 && number < slotSize) {
            return primary ? this.primaryCells.get(number) : this.secondaryCells.get(number);
        }
        return null;
    }

    @Override
    public ArrayList<Triple<Integer, Integer, Integer>> getRowsFlat(int number, boolean primary) {
        int rankSize = primary ? this.primaryBits.size() : this.secondaryBits.size();
        if (number >= 0 && number < rankSize) {
            return primary ? this.primaryBits.get(number) : this.secondaryBits.get(number);
        }
        return null;
    }

    @Override
    public ArrayList<Triple<Integer, Integer, Integer>> getEntries(int rank, int slot) {
        // Only rank 0 gets the flat list; slot is not used.
        if (rank != 0) {
            return null;
        }
        return this.flatCells;
    }

    @Override
    public ArrayList<Triple<Integer, Integer, Integer>> getEntriesByRank(int rank, int slot) {
        // Looks up flatGroupCells by rank only; slot is not used.
        int rankSize = this.flatGroupCells.size();
        if (rank >= 0 && rank < rankSize) {
            return this.flatGroupCells.get(rank);
        }
        return null;
    }

    @Override
    public int countRows(boolean multiSlot, boolean hasSingle) {
        // With a single slot the row count is the rank count. With multiSlot, hasSingle picks the
        // primary lists and otherwise the secondary ones, using the cell lists when they are
        // filled and the bit lists when not. For example, multiSlot and hasSingle with
        // primaryCells empty and primaryBits holding 2 ranks gives 2.
        if (!multiSlot) {
            return getRankCount();
        }
        if (hasSingle) {
            if (isSinglePattern(hasSingle)) {
                return primaryCells.size();
            }
            return primaryBits.size();
        }
        if (hasCells(false)) {
            return secondaryCells.size();
        }
        return secondaryBits.size();
    }

    @Override
    public int getRankCount() {
        // Multi-rank data counts the groups in flatGroupCells; otherwise it counts the triples in
        // flatCells.
        if (data.isMultiRank()) {
            return flatGroupCells.size();
        }
        return flatCells.size();
    }

    @Override
    public int countColumns(boolean multiSlot, boolean hasSingle) {
        // Each flag is passed together with its negation, so multiSlot true becomes (true, false,
        // ...) and hasSingle false becomes (..., false, true).
        return data.countSlots(multiSlot, !multiSlot, hasSingle, !hasSingle);
    }

    @Override
    public void updateSettings(boolean useSingle) {
        if (data.isMultiRank()) {
            loadFlatGroups(useSingle);
        } else {
            loadFlatCells(useSingle);
        }
    }

    protected void loadFlatCells(boolean useSingle) {
        int cellSize = data.getFlatCellCount();
        // The list is rebuilt from scratch on each call; a count of 0 leaves it empty.
        flatCells = new ArrayList(cellSize);
        for (int idx = 0; idx < cellSize; idx++) {
            int width = data.getFlatFirst(idx, useSingle);
            int left = data.getFlatSecond(idx, useSingle);
            int value = data.getFlatThird(idx, useSingle);
            Triple<Integer, Integer, Integer> margin = new Triple(width, left, value);
            flatCells.add(margin);
        }
    }

    protected void loadFlatGroups(boolean useSingle) {
        int rankSize = data.getFlatCellCount();
        // When the count is 0, the previous flatGroupCells is kept unchanged. Otherwise there is
        // one list per entry, each with getGroupSize triples; a count of 2 and a group size of 4
        // give 2 lists of 4 triples.
        if (rankSize > 0) {
            flatGroupCells = new ArrayList(rankSize);
            int cellSize = data.getGroupSize();
            for (int rank = 0; rank < rankSize; rank++) {
                ArrayList<Triple<Integer, Integer, Integer>> slotCells = new ArrayList(cellSize);
                for (int slot = 0; slot < cellSize; slot++) {
                    int width = data.getGroupFirst(rank, slot, useSingle);
                    int left = data.getGroupSecond(rank, slot, useSingle);
                    int value = data.getGroupThird(rank, slot, useSingle);
                    Triple<Integer, Integer, Integer> margin = new Triple(width, left, value);
                    slotCells.add(margin);
                }
                flatGroupCells.add(slotCells);
            }
        }
    }

    @Override
    protected void resetCalibration(boolean useSingle, boolean invertNominal) {
        // All four lists are cleared first, and only the branch taken below gets new lists, so the
        // other kind stays empty and hasCells shows which kind is filled. The lists must not be
        // null here, so this must not run after cleanup.
        primaryCells.clear();
        secondaryCells.clear();
        primaryBits.clear();
        secondaryBits.clear();

        // convert multi-slot and multi-rank info
        int rankSize = data.getRanks();
        int cellSize = data.getGroupCount();
        // When the device reports groups, the nested per-rank, per-group, per-cell form is built;
        // otherwise the per-rank, per-bit form is built. For example, 2 ranks, 3 groups and 8
        // cells give 2 by 3 by 8 triples in each of the primary and secondary lists.
        if (cellSize > 0) {
            primaryCells = new ArrayList(rankSize);
            secondaryCells = new ArrayList(rankSize);
            int slotSize = data.getCellCount();
            for (int rank = 0; rank < rankSize; rank++) {
                ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> patterns = new ArrayList(cellSize);
                ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> revPatterns = new ArrayList(cellSize);
                for (int cell = 0; cell < cellSize; cell++) {
                    ArrayList<Triple<Integer, Integer, Integer>> slots = new ArrayList(slotSize);
                    ArrayList<Triple<Integer, Integer, Integer>> revSlots = new ArrayList(slotSize);
                    for (int slot = 0; slot < slotSize; slot++) {
                        // The last argument is false for the primary triple and true for the
                        // secondary one; every other argument is the same for both.
                        int width = data.getCellFirst(rank, cell, slot, useSingle, invertNominal, false);
                        int left = data.getCellSecond(rank, cell, slot, useSingle, invertNominal, false);
                        int value = data.getCellThird(rank, cell, slot, useSingle, invertNominal, false);
                        Triple<Integer, Integer, Integer> margin = new Triple(width, left, value);
                        slots.add(margin);

                        width = data.getCellFirst(rank, cell, slot, useSingle, invertNominal, true);
                        left = data.getCellSecond(rank, cell, slot, useSingle, invertNominal, true);
                        value = data.getCellThird(rank, cell, slot, useSingle, invertNominal, true);
                        margin = new Triple(width, left, value);
                        revSlots.add(margin);
                    }
                    patterns.add(slots);
                    revPatterns.add(revSlots);
                }
                primaryCells.add(patterns);
                secondaryCells.add(revPatterns);
            }
        } else {
            primaryBits = new ArrayList(rankSize);
            secondaryBits = new ArrayList(rankSize);
            cellSize = data.getBitCount();
            for (int rank = 0; rank < rankSize; rank++) {
                ArrayList<Triple<Integer, Integer, Integer>> topCells = new ArrayList(cellSize);
                ArrayList<Triple<Integer, Integer, Integer>> revTopCells = new ArrayList(cellSize);
                for (int cell = 0; cell < cellSize; cell++) {
                    int width = data.getBitFirst(rank, cell, useSingle, invertNominal, false);
                    int left = data.getBitSecond(rank, cell, useSingle, invertNominal, false);
                    int value = data.getBitThird(rank, cell, useSingle, invertNominal, false);
                    Triple<Integer, Integer, Integer> margin = new Triple(width, left, value);
                    topCells.add(margin);

                    width = data.getBitFirst(rank, cell, useSingle, invertNominal, true);
                    left = data.getBitSecond(rank, cell, useSingle, invertNominal, true);
                    value = data.getBitThird(rank, cell, useSingle, invertNominal, true);
                    margin = new Triple(width, left, value);
                    revTopCells.add(margin);
                }
                primaryBits.add(topCells);
                secondaryBits.add(revTopCells);
            }
        }
        // The title is refreshed after each rebuild because it depends on whether the data is
        // slotted.
        this.title = getTitle();
    }

    @Override
    public String getTitle() {
        // Slotted data uses "Slot " with its trailing space; other data uses RANK_PREFIX from the
        // superclass.
        return data.isSlotted() ? slotPrefix : RANK_PREFIX;
    }

    @Override
    public boolean isOverlayNeeded() {
        if (data == null) {
            // With no data, an overlay is always reported as needed.
            return true;
        }
        return data.hasOverlay();
    }

    @Override
    public boolean isSinglePattern(boolean primary) {
        // A side counts as a single pattern exactly when its cell lists are not empty.
        return hasCells(primary);
    }

    public boolean hasCells(boolean primary) {
        return primary ? !primaryCells.isEmpty() : !secondaryCells.isEmpty();
    }

    public boolean hasSecondaryBits() {
        return !secondaryBits.isEmpty();
    }

    @Override
    public boolean isLowerLimitOk(int val, boolean hasSingle) {
        // Both limit checks go straight to the device data with the hasSingle flag.
        return data.checkLower(val, hasSingle);
    }

    @Override
    public boolean isUpperLimitOk(int val, boolean hasSingle) {
        return data.checkUpper(val, hasSingle);
    }

    @Override
    public boolean isMultiRank() {
        if (data == null) {
            return false;
        }
        return data.isMultiRank();
    }

}
