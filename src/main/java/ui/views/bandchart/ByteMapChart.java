/*
 * Sets up the Y axis of a per-byte margin chart, places each margin entry on a row, and answers
 * mouse tooltips by hit-testing those rows. In nibble mode the ticks come from the model's rows
 * for this channel. Otherwise the track width comes from the rank count, and whether rootItem is
 * packed decides how many 10-unit slots each rank takes. onLayoutReady sets trackWidth and
 * rowCount, which hitTestEntry and getToolTipText read afterwards. The tooltip scan walks entries
 * from last to first and carries the byte index forward from each "Byte" label it passes.
 */
package ui.views.bandchart;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.DefaultNumericTickCalculator;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import ui.AppWindow;
import ui.data.labtools.mig.DataSample;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.BitChart;

/**
 * Chart of per-byte margins, optionally broken down into nibbles.
 */
public abstract class ByteMapChart extends BitChart<DataSample> {
    public ByteMapChart(AppWindow aw, AbstractMarginPanel model, int rank, boolean leftAligned) {
        super(aw, model, rank, leftAligned);
    }

    @Override
    protected int getBitsPerByte() {
        // The root item's digit count is used as the number of bits per byte.
        return rootItem.getDigitCount();
    }

    @Override
    protected int getEntryCount() {
        // Each sample takes its digits plus two extra rows, so 4 samples of 8 digits give 4 * 10 =
        // 40 entries.
        return rootItem.getSampleCount() * (getBitsPerByte() + 2);
    }

    @Override
    public void onLayoutReady() {
        Axis axis = null;

        if (nibbleMode) {
            axis = new Axis(new NumericRange(0, trackWidth));
            axis.setTickCalculator(new DefaultNumericTickCalculator() {
                // With a single pattern, labels repeat with period dq + 2: offset 0 is the byte
                // label, offsets 1 and 2 are nibbles 0 and 1, and the rest are blank. For example,
                // with dq = 8, i = 10 gives " Byte 1", i = 11 gives " Nibble 0" and i = 13 gives
                // "". Otherwise every tick is labelled as a nibble with its own index.
                private String formatLabel(int i, boolean single, int dq) {
                    int period = dq + 2;
                    String label = "";
                    if (single) {
                        int j = i % period;
                        if (j == 0) {
                            label = " Byte " + i / period + "      ";
                        } else if (j > 2) {
                            label = "";
                        } else {
                            label = " Nibble " + (j - 1);
                        }
                    } else {
                        label = " Nibble " + i;
                    }
                    return label;
                }

                @Override
                public Tick[] calculateTicks(Range<Double> range) {

                    // Ticks sit 10 user units apart, matching the factor of 10 used for trackWidth
                    // in the non-nibble branch.
                    final double delta = 10;
                    int rowCount;
                    int nibbleCount;
                    boolean single = model.isSinglePattern(false);
                    if (single) {
                        int windows = model.getRowsByRank(channel, false).size();
                        // The nibble count is the size of the first rank's row list, so at least
                        // one rank row is required here.
                        nibbleCount = ((ArrayList) model.getRowsByRank(channel, false).get(0)).size();
                        rowCount = windows * (nibbleCount + 2);
                    } else {
                        nibbleCount = model.getRowsFlat(channel, true).size();
                        rowCount = nibbleCount;
                    }

                    List<Tick> ticks = new ArrayList<Tick>();
                    // The first tick sits at trackWidth - 10 and each later one is 10 lower. The
                    // index passed to formatLabel runs 0..rowCount-1, so index 0 is the top tick.
                    double startValue = trackWidth - delta;

                    for (int i = rowCount - 1; i >= 0; i--) {
                        String label = formatLabel(rowCount - (i + 1), single, nibbleCount);
                        ticks.add(new Tick(startValue, label));
                        startValue -= delta;
                    }

                    return ticks.toArray(new Tick[ticks.size()]);
                }
            });
        } else {
            if (rootItem.isPacked()) {
                int dq = rootItem.getDigitCount();
                // In packed mode each rank gets dq + 2 slots of 10 units, so 2 ranks with dq = 8
                // give 20 slots and trackWidth = 200.
                int required = model.getRankCount() * (dq + 2);
                trackWidth = required * 10;
                axis = new Axis(new NumericRange(0, trackWidth));
            } else {
                // In unpacked mode there is one 10-unit slot per rank plus one spare.
                trackWidth = (model.getRankCount() + 1) * 10;
                axis = new Axis(new NumericRange(0, trackWidth));
            }

            axis.setTickCalculator(createTickCalculator(rootItem.isPacked()));
        }

        axis.setAxisColor(Color.black);
        setYAxis(axis);

        // The rowCount field set here is the vertical tolerance hitTestEntry uses around each row.
        rowCount = computeTickCount();

        int r = 0, ci = 1;

        // In packed mode ci rises by one per entry and skips one extra value after every
        // digitCount + 1 entries. With 8 digits, ci goes 2..9 for r = 1..8, then jumps to 11 at r
        // = 9. In unpacked mode ci stays 1.
        int delta = rootItem.getDigitCount() + 1;
        for (Pair2<TickLabel, Triple<Integer, Integer, Integer>> pair : entries) {
            TickLabel label = pair.getFirst();
            Triple margins = pair.getSecond();

            // Entries without margins are not painted, but r still advances so later rows keep
            // their positions.
            if (margins != null) {
                paintEntry(margins, r, label, ci);
            }
            r++;

            if (rootItem.isPacked()) {
                ci++;
                if (r % delta == 0) {
                    ci++;
                }
            }
        }
    }

    public boolean hitTestEntry(TickLabel label, int row, Point pt) {
        // The label's position is the row's Y in chart units, and the mouse point is converted
        // into the same units before comparing. Every mode requires a non-negative X.
        int crossHairRow = label.getPosition();
        Point2D loc = calculateUserPoint(pt);

        if (nibbleMode) {
            // In nibble mode the hit band is rowCount on either side of the label position.
            return (loc.getX() >= 0 && (loc.getY() >= (crossHairRow - rowCount) && loc.getY() <= (crossHairRow + rowCount)));
        } else {
            if (rootItem != null && rootItem.isPacked()) {
                // In packed mode the band runs from 2 * rowCount below the label position up to
                // the position itself.
                return (loc.getX() >= 0 && (loc.getY() >= (crossHairRow - 2 * rowCount) && loc.getY() <= crossHairRow));
            }

            // In unpacked mode the label position is ignored: the band starts at (rankCount - row)
            // * 10 and spans rowCount. For example, 4 ranks and row 1 give 30..30 + rowCount.
            int startRow = (model.getRankCount() - row) * 10;
            int p1 = startRow;
            int p2 = p1 + rowCount;
            return (loc.getX() >= 0 && (loc.getY() >= p1 && loc.getY() <= p2));
        }
    }

    @Override
    protected double getTickScale() {
        // The scale is the number of drawn rows divided by 8. For example, a packed root with 4
        // samples of 8 digits gives 32 / 8 = 4.0.
        double delta = 1;
        if (nibbleMode) {
            int nibbleCount = 0, rowCount = 0;
            if (model.isSinglePattern(true)) {
                rowCount = model.getRowsByRank(channel, false).size();
                nibbleCount = ((ArrayList) model.getRowsByRank(channel, false).get(0)).size();
                delta = (rowCount * nibbleCount) / 8.0;
            } else {
                rowCount = model.getRowsFlat(channel, true).size();
                delta = rowCount / 8.0;
            }
        } else {
            if (rootItem.isPacked()) {
                delta = (rootItem.getSampleCount() * rootItem.getDigitCount()) / 8.0;
            } else {
                delta = model.getRankCount() / 8.0;
            }
        }
        return delta;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        Point pt = event.getPoint();
        int windex = 0;

        // The scan runs backwards so that each "Byte" label sets windex for the rows that follow
        // it in the scan. The text after the first five characters of the trimmed label is parsed
        // as the byte number.
        for (int i = entries.size() - 1; i >= 0; i--) {
            Pair2<TickLabel, Triple<Integer, Integer, Integer>> pair = entries.get(i);
            TickLabel label = pair.getFirst();
            String desc = label.getLabel().trim();
            if (desc.contains("Byte")) {
                windex = Integer.parseInt(desc.substring(5).trim());
                if (nibbleMode) {
                    // In nibble mode byte rows are never hit-tested themselves, so tooltips come
                    // only from nibble rows.
                    continue;
                }
            }

            if (hitTestEntry(label, windex, pt)) {
                label = pair.getFirst();
                Triple margins = pair.getSecond();

                if (margins == null) {
                    // A hit on a row without margins returns an empty string rather than null,
                    // which ends the search with no text shown.
                    return "";
                }

                String tp = "<html>" + "Byte " + windex + " - ";

                // The row's own label (for example " Nibble 1") is appended in nibble mode or when
                // the root is packed.
                if (nibbleMode || (!nibbleMode && rootItem != null && rootItem.isPacked())) {
                    tp += label.getLabel().trim();
                }

                tp += "<br>&nbsp;&nbsp;&nbsp;";
                tp += "Left margin: " + margins.getFirst() + "<br>&nbsp;&nbsp;&nbsp;";
                tp += "Center point: " + margins.getSecond() + "<br>&nbsp;&nbsp;&nbsp;";
                tp += "Right margin: " + margins.getThird();

                return tp;
            }
        }

        // No row was hit, so no tooltip is shown.
        return null;
    }

}
