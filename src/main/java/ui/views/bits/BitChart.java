/*
 * Lays out a chart of per-row timing spans as horizontal bars and keeps the hooks that concrete
 * charts fill in. The constructor reads the model and calls buildEntries, which walks the model's
 * rows from last to first and appends a tick label and position to entries for each one. For each
 * row it also passes the start, center and span triple to updateSpan, which keeps the narrowest
 * row's edges in spanWidth and spanEnd. trackWidth, the total height the rows take up, then drives
 * the track length, the visible window in updateRange and the tick positions. The chart also pins
 * a highlight overlay to its frame's drag layer while it is shown and can copy its current image
 * to the clipboard.
 */
package ui.views.bits;

import com.jidesoft.chart.Orientation;
import com.jidesoft.chart.axis.DefaultNumericTickCalculator;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.menu.ResourcePopupMenu;
import ui.frmwork.chart.ChartEvent;
import ui.frmwork.chart.ChartHighlight;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.hints.chart.ChartBase;
import ui.utils.hints.chart.ChartInteractionHandler;
import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;

public abstract class BitChart<T> extends ChartBase {

    /**
     * Pairs a row's axis text with its position along the track, in the same units as trackWidth
     * (10 per row).
     */
    public class TickLabel {
        protected String label;
        protected int position;

        public TickLabel(String label, int position) {
            this.label = label;
            this.position = position;
        }

        public String getLabel() {
            return label;
        }

        public int getPosition() {
            return position;
        }
    }

    protected static final int DEFAULT_SPACING = 12;
    protected static String timeAxisTitle = "Time (ps)";
    protected static String tapLabelPrefix = "Tap ";
    protected AbstractMarginPanel<T> model;
    protected T rootItem;
    protected int channel;
    protected boolean nibbleMode;
    protected boolean crossHairsEnabled;
    // ranging
    protected int maxValue;
    protected int spareCount;
    protected int trackWidth;
    protected int rowCount;
    protected int minSpan;
    protected int spanWidth;
    protected int spanEnd;
    /**
     * Index, in build order, of the row whose span was narrowest when updateSpan last lowered
     * minSpan.
     */
    protected int minIndex;
    /**
     * Stays at -1 until the first row group sets it from that group's size, so later groups don't
     * change it.
     */
    protected int axisWidth = -1;

    /**
     * One pair per row in build order: the tick, and the model's triple read as start, center and
     * span. Byte header rows carry a null triple, so code reading the second element must allow
     * for null.
     */
    protected ArrayList<Pair2<TickLabel, Triple<Integer, Integer, Integer>>> entries = new ArrayList<>();

    // CONTEXT MENUS
    protected JPopupMenu popup = null;

    // OVERLAY
    protected ChartHighlight.Overlay overlay = new ChartHighlight.Overlay();

    /**
     * Four horizontal bar styles built in initStyles, which differ only in their color.
     */
    protected ChartStyle firstStyle;
    protected ChartStyle secondStyle;
    protected ChartStyle thirdStyle;
    protected ChartStyle accentBarStyle;

    /**
     * model, channel and nibbleMode are stored before buildEntries because it reads all three.
     * Overrides called from here, such as isCrossHairsEnabled, prepareLayout and loadData, run
     * before a subclass constructor body, so they can't rely on fields that body sets.
     */
    public BitChart(AppWindow window, AbstractMarginPanel<T> model, int channel, boolean nibbleMode) {
        super(window, model.getTitle(), model.getResource());

        this.model = model;

        rootItem = model.getData();

        this.channel = channel;
        this.nibbleMode = nibbleMode;

        this.crossHairsEnabled = isCrossHairsEnabled();

        buildEntries();

        prepareLayout(); // Initialize chart layout
        loadData();      // Initialize chart data

        setBarsGrouped(true);

        setBarGap(5);
        setShadowVisible(false);

        // TO DISABLE GRIDLINES
        setHorizontalGridLinesVisible(false);
        setVerticalGridLinesVisible(false);

    }

    public boolean isCrossHairsEnabled() {
        return true;
    }

    /**
     * Clears the span and axis state, then chooses one of four layouts: nibble mode split by rank
     * or flat, and bit mode with many ranks or one. Each visited row adds 10 to trackWidth before
     * its tick takes that value, so ticks sit 10 apart from the top row downward.
     */
    protected void buildEntries() {
        prepareLayout();

        int idx = 0;

        minSpan = -1;

        minIndex = 0;
        axisWidth = -1;

        // Nibble layouts keep this starting value of 10, but both bit mode layouts reset it to 0.
        trackWidth = 10;

        if (nibbleMode) {
            if (model.isSinglePattern(false)) {
                // nbrRows and bitRows are read in parallel. nbrRows needs at least as many groups as bitRows,
                // and each of its groups at least as many items as the matching bits group.
                ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> nbrRows = model.getRowsByRank(channel, true);
                ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> bitRows = model.getRowsByRank(channel, false);

                // Ranks and rows are walked from last to first. With two ranks of two rows each,
                // ticks fall at 20 and 30 (Nibble 1 and 0), then Byte 1 at 40, with a gap at 50.
                // The next rank gives 60 and 70, then Byte 0 at 80, and trackWidth ends at 90.
                for (int jj = bitRows.size() - 1; jj >= 0; jj--) {
                    ArrayList<Triple<Integer, Integer, Integer>> nbrs = nbrRows.get(jj);
                    ArrayList<Triple<Integer, Integer, Integer>> bits = bitRows.get(jj);

                    // With four rows in the first group visited, axisWidth is (4 + 2) * 10 = 60.
                    if (axisWidth < 0) {
                        axisWidth = (bits.size() + 2) * 10;
                    }

                    for (int j = bits.size() - 1; j >= 0; j--) {

                        trackWidth += 10;

                        String label = "";

                        TickLabel tick = new TickLabel("     Nibble " + j, trackWidth);
                        Triple<Integer, Integer, Integer> entry = nbrs.get(j);
                        entries.add(new Pair2<>(tick, entry));
                        updateSpan(idx, entry.getFirst(), entry.getSecond(), entry.getThird());

                        idx++;
                    }

                    String label = "";
                    trackWidth += 10;
                    TickLabel tick = new TickLabel(" Byte " + jj, trackWidth);
                    // Byte header rows take an index and a position but skip updateSpan, so they
                    // never become the narrowest span.
                    entries.add(new Pair2<>(tick, null));
                    idx++;
                    // Leaves one empty row between this byte and the next group.
                    trackWidth += 10;

                }
            } else {
                ArrayList<Triple<Integer, Integer, Integer>> nbrRows = model.getRowsFlat(channel, true);
                ArrayList<Triple<Integer, Integer, Integer>> bitRows = model.getRowsFlat(channel, false);

                // With three rows, axisWidth = 40, ticks fall at 20, 30 and 40, and the closing
                // step leaves trackWidth at 50.
                if (axisWidth < 0) {
                    axisWidth = (bitRows.size() + 1) * 10;
                }

                for (int jj = bitRows.size() - 1; jj >= 0; jj--) {

                    trackWidth += 10;
                    Triple<Integer, Integer, Integer> nbr = nbrRows.get(jj);
                    String label = "";
                    TickLabel tick = new TickLabel("     Nibble " + jj, trackWidth);
                    entries.add(new Pair2<>(tick, nbr));
                    updateSpan(idx, nbr.getFirst(), nbr.getSecond(), nbr.getThird());
                    idx++;

                }
                trackWidth += 10;
            }
        } else {
            int hh = model.getRankCount();

            if (model.isMultiRank()) {
                // Multi-rank bit rows follow the same pattern as the nibble ranks but start from
                // 0, so each position is 10 lower.
                trackWidth = 0;
                for (int jj = hh - 1; jj >= 0; jj--) {
                    ArrayList<Triple<Integer, Integer, Integer>> rk = model.getEntriesByRank(jj, 0);
                    if (axisWidth < 0) {
                        axisWidth = (rk.size() + 2) * 10;
                    }
                    for (int j = rk.size() - 1; j >= 0; j--) {
                        trackWidth += 10;
                        String label = "";
                        TickLabel tick = new TickLabel("     Bit " + j, trackWidth);
                        Triple<Integer, Integer, Integer> bit = rk.get(j);
                        entries.add(new Pair2<>(tick, bit));
                        updateSpan(idx, bit.getFirst(), bit.getSecond(), bit.getThird());

                        idx++;
                    }

                    String label = "";
                    trackWidth += 10;
                    TickLabel tick = new TickLabel(" Byte " + jj, trackWidth);
                    entries.add(new Pair2<>(tick, null));
                    trackWidth += 10;
                    idx++;

                }
            } else {
                // rka must hold at least getRankCount() triples. Starts at 0, so "Byte n" lands at
                // (ranks - n) * 10, where the byte ticks are, and the track ends one row above.
                trackWidth = 0;
                ArrayList<Triple<Integer, Integer, Integer>> rka = model.getEntries(0, 0);
                // With three ranks, Byte 2 lands at 10, Byte 1 at 20, Byte 0 at 30, and trackWidth
                // ends at 40.
                for (int nn = hh - 1; nn >= 0; nn--) {
                    trackWidth += 10;
                    Triple<Integer, Integer, Integer> rk = rka.get(nn);
                    String label = "";
                    TickLabel tick = new TickLabel("Byte " + nn, trackWidth);
                    entries.add(new Pair2<>(tick, rk));
                    updateSpan(idx++, rk.getFirst(), rk.getSecond(), rk.getThird());
                }
                trackWidth += 10;
            }
        }
    }

    /**
     * Turns a row's triple into a left edge (hspan = |center - start|) and a right edge (hend =
     * center + span) and records the pair with the smallest width. For example, start 4, center 10
     * and span 3 give hspan 6, hend 13 and a width of 7.
     */
    protected void updateSpan(int idx, int start, int center, int span) {
        int hspan = Math.abs(center - start);
        int hend = center + span;

        // A width under 2 is widened by one on each side. Start 0, center 2 and span 0 give edges
        // 2 and 2, which become 1 and 3.
        if (hend - hspan < 2) {
            hspan--;
            hend++;
        }

        // minSpan is -1 on the first call, so the first row is always recorded. A recorded width
        // of zero or less sends the next call back through this branch.
        if (minSpan <= 0) {
            spanWidth = hspan;
            spanEnd = hend;
            minSpan = hend - hspan;
            minIndex = idx;
        } else {
            int mm = hend - hspan;

            if (minSpan > mm) {
                minSpan = mm;
                minIndex = idx;
            }

            // This test also runs after a new minimum is set, so it updates the edges then. A
            // later row that only ties the minimum replaces the edges but leaves minIndex
            // unchanged.
            if (minSpan == mm) {
                spanWidth = hspan;
                spanEnd = hend;
            }
        }
    }

    /**
     * Subclass hooks. prepareLayout and loadData run from the constructor, and prepareLayout runs
     * again at the start of buildEntries.
     */
    protected abstract void prepareLayout();

    protected abstract void loadData();

    public abstract boolean hasData();

    public abstract void onLayoutReady();

    public abstract void paintEntry(Triple<Integer, Integer, Integer> entry, int index, TickLabel tick, int row);

    protected abstract void paintBits(int start, int center, int span, TickLabel tick, boolean selected);

    protected abstract void paintValue(double position, int start, int center, int span, boolean selected);

    protected abstract void paintByte(int position, int value, TickLabel tick, boolean selected);

    protected abstract void paintCursor(double position, int start, int value, boolean selected);

    @Override
    protected void initStyles() {
        // All four bar styles use horizontal bars 12 units wide, scaled by
        // ComponentUtils.scaleFloat.
        thirdStyle = new ChartStyle(ChartColors.HIGHLIGHT_BAR, false, false, true);
        thirdStyle.setBarOrientation(Orientation.horizontal);
        thirdStyle.setBarWidth(ComponentUtils.scaleFloat(12.0F));
        firstStyle = new ChartStyle(ChartColors.BAR, false, false, true);
        firstStyle.setBarOrientation(Orientation.horizontal);
        firstStyle.setBarWidth(ComponentUtils.scaleFloat(12.0F));
        secondStyle = new ChartStyle(ChartColors.ALTERNATE_BAR, false, false, true);
        secondStyle.setBarOrientation(Orientation.horizontal);
        secondStyle.setBarWidth(ComponentUtils.scaleFloat(12.0F));
        accentBarStyle = new ChartStyle(ChartColors.ACCENT_BAR, false, false, true);
        accentBarStyle.setBarOrientation(Orientation.horizontal);
        accentBarStyle.setBarWidth(ComponentUtils.scaleFloat(12.0F));
    }

    public int getChannel() {
        return this.channel;
    }

    public int getSpanWidth() {
        return this.spanWidth;
    }

    public int getSpanEnd() {
        return this.spanEnd;
    }

    @Override
    public BigDecimal getMinimum() {
        return BigDecimal.ZERO;
    }

    @Override
    public BigDecimal getMaximum() {
        return BigDecimal.valueOf(maxValue);
    }

    @Override
    public BigDecimal getOrigin() {
        return BigDecimal.ZERO;
    }

    @Override
    public BigDecimal getTrackLength() {
        return BigDecimal.valueOf(trackWidth);
    }

    @Override
    public Range<?> getDefaultXRange() {
        return null;
    }

    @Override
    public Range<?> getDefaultYRange() {
        return null;
    }

    @Override
    public Range<?> createNumericRange(double start, double stop) {
        return new NumericRange(start, stop);
    }

    @Override
    public Range<?> createSpanRange(double start, double stop) {
        return new NumericRange(start, stop);
    }

    @Override
    public boolean isPointInRange(Point2D point2D, Point2D point2D1, ChartModel chartModel, int i) {
        return false;
    }

    @Override
    public void onMouseMoved(MouseEvent mouseEvent) {

    }

    @Override
    public void showContextMenu(MouseEvent e) {
        popup = new ResourcePopupMenu();
        popup.setOpaque(false);
        ComponentUtils.showPopupAtEvent(popup, e);
    }

    @Override
    protected ChartInteractionHandler createInteractionHandler() {
        return new ChartInteractionHandler(this);
    }

    @Override
    public void addNotify() {
        // The root is looked up after super.addNotify so the chart is already in its window. The
        // root must be a JFrame, because the cast throws otherwise.
        super.addNotify();

        Component root = SwingUtilities.getRoot(this);
        assert root instanceof JFrame;
        JFrame frame = (JFrame) root;
        // On the frame's drag layer the overlay paints above the chart and any other docked
        // content. It is also added as a listener on the root so it can follow resizes.
        frame.getRootPane().getLayeredPane().add(overlay, JLayeredPane.DRAG_LAYER);
        root.addComponentListener(overlay);

        // Covers the whole root area, starting at the layered pane's origin.
        overlay.setBounds(new Rectangle(root.getSize()));
    }

    @Override
    public void removeNotify() {
        // The overlay is detached before super.removeNotify while the root can still be reached.
        // The null check lets this run after cleanup has cleared the overlay.
        Component root = SwingUtilities.getRoot(this);
        assert root instanceof JFrame;
        JFrame frame = (JFrame) root;
        if (overlay != null) {
            frame.getRootPane().getLayeredPane().remove(overlay);
            root.removeComponentListener(overlay);
        }
        super.removeNotify();
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Each time the chart paints, the overlay gets the current pointer position in its
        // parent's coordinates and repaints, so the highlight follows the chart.
        overlay.setPointerLocation(ComponentUtils.getPointerInComponent(overlay.getParent()));
        overlay.repaint();
    }

    @Override
    public DockableView getDockableView() {
        return null;
    }

    @Override
    public void onChartPressed(ChartEvent chartEvent) {

    }

    @Override
    public void onChartDragged(ChartEvent chartEvent) {

    }

    @Override
    public void onChartReleased(ChartEvent chartEvent) {

    }

    protected abstract double getTickScale();

    /**
     * Sets the full range from 0 to maxValue and shows the top part of the track, whose length
     * depends on the tick scale. With trackWidth 90 and scale 3, the view is 60 to 90.
     */
    public void updateRange() {

        Range pp = createNumericRange(getMinimum().doubleValue(), getMaximum().doubleValue());
        double scale = getTickScale();

        // A scale below 1 would ask for more than the whole track. With scale 1 the view is 0 to
        // 90.
        if (scale < 1.0) {
            scale = 1.0;
        }

        double xx = getTrackLength().doubleValue();
        Range view = createSpanRange(xx - (xx / scale), xx);

        setRange(pp, view);
    }

    /**
     * Picks up to 6 ticks based on how the axis's pixel extent compares with trackWidth. The
     * result is 0 when either value is zero or less.
     */
    protected int computeTickCount() {
        int xx = 0;
        int sp = Math.abs(getYEnd() - getYStart());

        if (trackWidth > 0 && sp > 0) {
            if (sp > trackWidth) {
                xx = 6;
            } else {
                // With trackWidth 90 and a 30-pixel extent, 90 / 30 = 3 and the count is 6 / 3 =
                // 2. With a 10-pixel extent, 90 / 10 = 9 and the count is 0.
                xx = 6 / Math.max(1, trackWidth / sp);
            }
        }

        return xx;
    }

    protected abstract int getBitsPerByte();

    protected abstract int getEntryCount();

    protected DefaultNumericTickCalculator createTickCalculator(boolean nibbleMode) {
        if (nibbleMode) {
            return new DefaultNumericTickCalculator() {

                // Each byte takes bpb + 2 rows: one header row, bpb bit rows and one blank row.
                // With bpb = 2 and a stride of 4, indexes 0 to 4 give Byte 0, Bit 0, Bit 1, blank,
                // then Byte 1.
                private String formatBitLabel(int index, int bpb) {
                    int bpr = bpb + 2;

                    int hh = index % bpr;
                    if (hh == 0) {
                        return " Byte " + index / bpr + "      ";
                    }
                    if (hh > bpb) {
                        return "";
                    }
                    return " Bit " + (hh - 1);
                }

                @Override
                public Tick[] calculateTicks(Range<Double> range) {
                    double tickSpacing = 10;
                    int bitsPerByte = getBitsPerByte();

                    int lx = getEntryCount();

                    List<Tick> ticks = new ArrayList<Tick>();

                    // Positions depend only on trackWidth and getEntryCount, not on the range
                    // passed in. The first tick sits 10 below trackWidth and each later one is 10
                    // lower.
                    double tickPosition = trackWidth - 10;
                    for (int i = lx - 1; i >= 0; i--) {
                        // Since i counts down from lx - 1, the index passed counts up from 0, so
                        // index 0 gets the highest position.
                        String label = formatBitLabel(lx - (i + 1), bitsPerByte);
                        ticks.add(new Tick(tickPosition, label));
                        tickPosition -= tickSpacing;
                    }
                    return ticks.toArray(new Tick[ticks.size()]);
                }
            };
        } else {
            return new DefaultNumericTickCalculator() {
                @Override
                public Tick[] calculateTicks(Range<Double> range) {
                    double tickSpacing = 10;
                    List<Tick> ticks = new ArrayList<Tick>();
                    double tickPosition = trackWidth - 10;

                    // Byte k goes at trackWidth - 10 - 10k. With the single-rank layout, where
                    // trackWidth = (ranks + 1) * 10, that is (ranks - k) * 10, the same position
                    // the entry for Byte k was given.
                    int hh = model.getRankCount();

                    for (int i = hh - 1; i >= 0; i--) {
                        String tick = " Byte " + (hh - (i + 1));
                        ticks.add(new Tick(tickPosition, tick));
                        tickPosition -= tickSpacing;
                    }
                    return ticks.toArray(new Tick[ticks.size()]);
                }
            };
        }
    }

    /**
     * Copies the chart, as it is drawn now, to the system clipboard as an image.
     */
    public void copy() {
        // Returns early when the chart has no size, since a BufferedImage needs a width and height
        // of at least one.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        final BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            // The image starts black and has no alpha, so the background is filled first in case
            // paint leaves parts of it unpainted.
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            // This goes through the overridden paint, so the overlay's pointer location is updated
            // as a side effect.
            paint(g);
        } finally {
            g.dispose();
        }
        // Offers only the image flavor. The captured image is returned on every request, and any
        // other flavor throws UnsupportedFlavorException.
        Transferable transfer = new Transferable() {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.imageFlavor };
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.imageFlavor.equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(flavor)) {
                    throw new UnsupportedFlavorException(flavor);
                }
                return image;
            }
        };
        // A null owner means no callback when another application later takes the clipboard.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transfer, null);
    }

    @Override
    public void cleanup() {
        // Detaches the overlay while it still exists, then drops the references. After this,
        // removeNotify skips the overlay step because the overlay is null.
        if (overlay != null) {
            removeNotify();
        }

        overlay = null;

        entries = null;

        model = null;

        rootItem = null;

        super.cleanup();
    }
}
