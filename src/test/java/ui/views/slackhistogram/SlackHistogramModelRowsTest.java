/*
 * Builds slack histogram models from a single bin that holds given row ids, then checks the table
 * rows. Removing row 0 shifts the later ids up one row. After setData with a new engine-backed
 * timing report and new bins, each row reads its name from that report.
 */
package ui.views.slackhistogram;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.data.timing.TimingReport;

/** The slack histogram's table lists the endpoints of the bins it is given, row by row. */
class SlackHistogramModelRowsTest {

    @Test
    void removingARowDropsItFromTheTable() {
        SlackHistogramModel model = new SlackHistogramModel(null, null, 0, bins(10, 11, 12));
        // bins(10, 11, 12) puts three ids in one bin, so row 1 holds 11.
        assertEquals(11, model.getIdAt(1));

        model.removeRow(0);

        assertEquals(2, model.getRowCount());
        assertEquals(11, model.getIdAt(0));
        assertEquals(12, model.getIdAt(1));
    }

    @Test
    void setDataShowsTheGivenReport() {
        long handle = EngineStore.create("TimingReport");
        // The key Name/7 matches the id 7 in the bins passed to setData, so row 0 reads this name
        // from the new report.
        EngineStore.set(handle, "Name/7", "u_core/q_reg/D");
        SlackHistogramModel model = new SlackHistogramModel(null, null, 0, bins(3));

        model.setData(new TimingReport(handle), bins(7));

        assertEquals("u_core/q_reg/D", model.getValueAt(0, SlackHistogramModel.nameColumn));
    }

    private static ArrayList<SlackHistogram.Bin> bins(int... ids) {
        SlackHistogram.Bin bin = new SlackHistogram.Bin(0);
        for (int id : ids) {
            bin.addIndex(id);
        }
        ArrayList<SlackHistogram.Bin> bins = new ArrayList<SlackHistogram.Bin>();
        bins.add(bin);
        return bins;
    }
}
