/*
 * Shows an IP's resource estimate as a bar chart of utilization percentages and a sortable table
 * of used, total and percent per resource, with an overlay for the empty and loading states. A
 * space-separated estimate string given to setEstimateData is parsed into usage, from which
 * updateChart and fillTable both rebuild their views. scheduleUpdate starts a ResourceTimer that,
 * once no worker is running, launches a ResourceWorker to fetch that string in the background and
 * feed it back through setEstimateData. When the panel is built with an IP, the chart is left out
 * and only the table shows.
 */
package ui.dlg.compatible;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.annotation.ChartLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.axis.DefaultNumericTickCalculator;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.chart.style.LabelStyle;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;

import ui.data.coregen.IpInstance;
import ui.frmwork.BackgroundWorker;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.OverlayPanel;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;

/**
 * Represents a view of the current resources used by the selected IP.
 *
 */
public class ResourceEstimationPanel extends TextPanel {

    private SortableTable table;
    private Chart chart;
    private BannerPanel2 noticePanel;
    private IpInstance ip;
    /**
     * Package-visible so ResourceTimer and ResourceWorker can check, replace and start it;
     * cleanup() cancels it while its thread is alive.
     */
    BackgroundWorker worker;
    /**
     * True when the IP core's name is in the project's zero-utilization list; it only changes the
     * message shown when no estimate data arrives.
     */
    private boolean noResources;
    /**
     * A LinkedHashMap, so table rows and chart bars follow the order resources appear in the
     * estimate string. Each value is (total, used), total first.
     */
    private HashMap<String, Pair2<Float,Float>> usage = new LinkedHashMap<String, Pair2<Float,Float>>();

    /**
     * Static, so all panels share it and a resource name keeps its color across panels.
     */
    private static HashMap<String, Color> colorCache = new HashMap<String, Color>();

    /**
     * Resource estimation string, parsed into a map of resource name to (total, used):
     */
    private String estimateData; //eg. "s000u_LUT:2415:601088 obuf_LIO2U:0:3072 xadc_ANALOG:1:1"

    public final int barGap = ComponentUtils.scaleFloat(40);
    public final int barWidth = ComponentUtils.scaleFloat(20);
    /**
     * Wraps the chart and table; it is built in buildLayout and shows either the no-data message
     * or the loading panel over them.
     */
    private OverlayPanel overlay;

    public ResourceEstimationPanel() {
        setLayout(new BorderLayout());
        setBorder(null);
        buildLayout();
        initDefaults();
    }

    public ResourceEstimationPanel(IpInstance ip) {
        // ip is assigned before buildLayout, which reads it to decide whether the chart is shown.
        this.ip = ip;
        setLayout(new BorderLayout());
        setBorder(null);
        buildLayout();
        initDefaults();
        // Only this constructor adds the notice banner.
        initNoticePanel();
        if (this.ip != null && this.ip.getIpCore() != null && ProjectManager.getResEstZeroUtilIps().contains(this.ip.getIpCore().getName())) {
            noResources = true;
        }
    }

    public void setEstimateData(String estString) {
        this.estimateData = estString;
        // Empty or missing data leaves the chart and table as they were and shows the overlay; the
        // second message replaces the first when the IP is known to use no resources.
        if (!StringUtils2.hasText(this.estimateData)) {
            overlay.showMessage("Resources estimation data not available");
            overlay.setOverlayVisible(true);
            if (noResources) {
                overlay.showMessage("No resources utilized by this IP");
            }
        } else {
           overlay.setOverlayVisible(false);
           // Parsing must come first because updateChart and fillTable both read the usage map it
           // fills.
           parseEstimateData();
           updateChart();
           fillTable();
        }
    }

    private void parseEstimateData() {
        // Clears old entries so resources absent from the new string disappear from the views.
        usage.clear();

        String[] resData = estimateData.split(" ");
        for (String s : resData) {
            String[] vals = s.split(":");
            // Tokens without exactly three colon-separated parts, such as "a:1" or "a:1:2:3", are
            // ignored.
            if (vals.length == 3) {
                String name = vals[0];
                try {
                    float used = Float.parseFloat(vals[1]);
                    // A repeated resource name overwrites the earlier values but keeps its first
                    // position in the map's order.
                    float total = Float.parseFloat(vals[2]);
                    //validate that "used" and "total" are numbers:
                    usage.put(name, new Pair2<Float, Float>(total, used));
                } catch(Exception nfe) {
                    // entries that are not numbers are skipped
                }
            }
        }
    }

    private void buildLayout() {

        // A non-null ip selects the layout with the table at the top and no chart.
        boolean isCatalog = ip != null;

        createChart();
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JPanel chartPanel = new JPanel(new BorderLayout());
        chartPanel.setOpaque(false);
        // usage is still empty when this runs from a constructor, so the height comes out as the
        // 90 minimum; each resource would otherwise add 75.
        int prefh = Math.max(90, usage.size() * (5 + 70));
        chartPanel.setPreferredSize(ComponentUtils.scaledDimension(chart.getChartWidth(), prefh));
        chartPanel.add(chart, BorderLayout.CENTER);
        if (!isCatalog) {
            content.add(chartPanel, BorderLayout.CENTER);
        }

        table = new SortableTable();
        table.setRowHeight(ComponentUtils.scaleFloat(22));
        // usage is empty at this point, so the table starts with column headers and no rows.
        fillTable();

        TextPanel tablePanel = new TextPanel(new BorderLayout());
        tablePanel.setBorder(ComponentUtils.createLineBorderColor(ThemeColors.getBorderColor()));
        // The table is not inside a scroll pane, so its header has to be added to the panel by
        // hand.
        tablePanel.add(table.getTableHeader(), BorderLayout.PAGE_START);
        tablePanel.add(table);

        content.add(tablePanel, isCatalog ? BorderLayout.NORTH : BorderLayout.SOUTH);

        // Built last because it wraps the content panel; the anonymous subclass gives its overlay
        // an empty border.
        overlay = new OverlayPanel(content, false, "Resources estimation data not available") {
            @Override
            protected Border createOverlayBorder() {
                return ComponentUtils.createEmptyBorder();
            }
        };
        add(overlay, BorderLayout.CENTER);
    }

    protected void initNoticePanel() {
        noticePanel = new BannerPanel2(false);
        // Hidden until setNoticeVisible(true) is called.
        setNoticeVisible(false);
        add(noticePanel, BorderLayout.NORTH);
    }


    public String getTargetName() {
        // When a component exists, its VLNV name takes precedence over the component name.
        String compName = ip.getComponentName();
        if (ip.getComponent() != null) {
            compName = ip.getComponent().getVLNV().getName();
        }
        String targetName = ProjectManager.getResourceDataForIp(compName, ip);
        if(StringUtils2.hasText(targetName))
            return targetName;

        // Returning "" rather than null means ResourceWorker.done still passes the result on, and
        // setEstimateData then shows the no-data overlay.
        return "";
    }

    public void setNoticeVisible(boolean visible) {
        if (visible) {
            ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
            actionItems.add(new ActionItem("Resources estimation is out-of-date. ", Strings2.ResourceEstimationChartTablePanel_RESOURCES_ESTIMATION_OUT_OF_DATE));

            // Refresh hides the banner, then schedules a fresh estimate load.
            ActionItem item = new ActionItem("Refresh", new BannerAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    setNoticeVisible(false);
                    scheduleUpdate();
                }
            }, Strings2.ResourceEstimationChartTablePanel_REFRESH);
            item.setHighlighted(false);
            actionItems.add(item);

            noticePanel.setActionItems(actionItems);
            noticePanel.setVisible(true);
        } else {
            noticePanel.setVisible(visible);
        }
    }

    public void scheduleUpdate() {
        // A new repeating timer on each call; it keeps firing until no earlier worker is alive and
        // it can start its own.
        ResourceTimer timer = new ResourceTimer(this, 300, true, true, "Update resource estimation chart timer");
        timer.start();
    }

    public void showLoading() {
        // Guards against a call before buildLayout has created the overlay.
        if (overlay != null) {
            setOverlay(createLoadingPanel());
            overlay.setOverlayVisible(true);
        }
    }

    public JComponent createLoadingPanel() {
        JPanel overlayPanel = new JPanel();
        new OverlayPanel(overlayPanel, false).setBackground(ThemeColors.getBackgroundColor());

        // A grey label above an indeterminate progress bar, both centred in a vertical box.
        JPanel panel = new JPanel();
        panel.setBackground(ThemeColors.getBackgroundColor());
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JLabel descriptionLabel = new JLabel(
                "Populating resources estimation...");
        descriptionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        descriptionLabel.setForeground(Color.gray);
        descriptionLabel.setAlignmentX(JComponent.CENTER_ALIGNMENT);

        JProgressBar estProgressBar = new JProgressBar();
        estProgressBar.setIndeterminate(true);
        estProgressBar.setPreferredSize(new Dimension(ComponentUtils.scaleFloat(60), ComponentUtils.scaleFloat(8)));
        estProgressBar.setBorderPainted(false);
    estProgressBar.setAlignmentX(JComponent.CENTER_ALIGNMENT);

        panel.add(descriptionLabel);
        panel.add(Box.createVerticalStrut(ComponentUtils.scaleFloat(4)));
        panel.add(estProgressBar);

        return panel;
}

    public void setOverlay(JComponent loadingComponent) {
        overlay.showComponent(loadingComponent);
    }

    private void fillTable() {
        String[] hdr = new String[] { "Resource", "Used", "Total", "Utilization (%)" };
        Vector v = new Vector();
        // One row per resource in usage order, with every cell a string.
        for (Map.Entry<String, Pair2<Float,Float>> entry : usage.entrySet()) {
            String name = entry.getKey();
            float used = entry.getValue().getSecond();
            float total = entry.getValue().getFirst();
            Vector row = new Vector();
            row.add(name);
            // Whole numbers print without decimals and fractions with one, so 601 gives "601" and
            // 12.5 gives "12.5".
            row.add(String.format((used%1 == 0) ? "%.0f" : "%.1f", used));
            row.add(String.format("%.0f", total));
            // The percent cell is the float's own text: 2415 used of 601088 gives "0.4018".
            float p = percentOf(entry.getValue());
            row.add(String.valueOf(p));
            v.add(row);
        }

        Vector columns = new Vector(List.of(hdr));
        // A fresh model on each call replaces all earlier rows.
        table.setModel(new DefaultTableModel(v, columns));
    }

    private void createChart() {

        chart = new Chart();
        chart.setShadowVisible(false);
        chart.setChartBackground(Color.white);
        chart.setAnimateOnShow(false);
        chart.setGridColor(ThemeColors.getBorderColor());
        chart.setVerticalGridLinesVisible(false);
        chart.setBarGap(barGap);
        chart.setOpaque(false);
        chart.setRolloverEnabled(false);

        // usage is empty here, so this only sets up empty axes.
        updateChart();
    }

    private void updateChart() {
        // Drops every model so bars from earlier data do not remain.
        chart.removeModels();
        CategoryRange categoryRange = new CategoryRange();

        // i counts only the bars actually added, starting at 1, and is passed to createBarLabel as
        // the label's x position.
        int i = 1;
        // Starts at 0.1 so the value axis still has a positive range when no bar is drawn.
        float maxRangeDelta = 0.1f;
        for (Map.Entry<String, Pair2<Float, Float>> entry : usage.entrySet()) {
            String name = entry.getKey();
            //if cache skip
            if("cache".equalsIgnoreCase(name))
                continue;
            float p = percentOf(entry.getValue());
            //if 0 percent skip
            if(p == 0)
                continue;
            if(maxRangeDelta < p)
                maxRangeDelta = p;

            DefaultChartModel model = new DefaultChartModel(name);
            ChartCategory category = new ChartCategory(name);
            // Each resource gets its own model and category, so each bar gets its own style and
            // color.
            category.setRange(new CategoryRange(new String[] {name}));
            categoryRange.add(category);
            model.addPoint(new ChartPoint(category, new RealPosition(p), new Highlight(name)));

            model.addAnnotation(createBarLabel(i++, (String) category.getValue()));

            ChartStyle style = new ChartStyle(colorFor(name)).withBars();
            style.setBarsVisible(true);
            style.setBarWidth(barWidth);
            chart.addModel(model, style);
        }

        CategoryAxis categoryAxis = new CategoryAxis(categoryRange);
        categoryAxis.setLabel(new AutoPositionedLabel(""));

        chart.setXAxis(categoryAxis);
        // The tick step is a tenth of the largest percentage, rounded down, plus one: a maximum of
        // 45 gives a step of 5 and an axis from 0 to 50 with ticks 0, 5, ..., 45, while with no
        // bars the step is 1 and the axis runs to 1.1.
        int tickDelta = (int) (maxRangeDelta/10)+1;
        Axis valueAxis = new Axis(new NumericRange(0d, (double)(maxRangeDelta + tickDelta)));
        valueAxis.setLabel(new AutoPositionedLabel("Utilization (%)"));
        chart.setYAxis(valueAxis);

        valueAxis.setTickCalculator(new DefaultNumericTickCalculator(){
            @Override
            public Tick[] calculateTicks(Range<Double> range) {
            List<Tick> tickList = new ArrayList<Tick>();
            // Ticks start at the range minimum and stop before the maximum, so the top edge gets
            // no tick.
            for(int i = (int)range.minimum();i < range.maximum();i+=tickDelta){
                tickList.add(new Tick(i, Integer.toString(i)));
            }
            return tickList.toArray(new Tick[tickList.size()]);
            }
        });
    }

    private ChartLabel createBarLabel(int i, String name) {
        // This label only supplies the base font from which the bold size-11 label font is
        // derived.
        JLabel lsm = new RecordableLabel("100%");
        int fontHeight = 11;
        Font f = LookAndFeelFonts.deriveFontStyleSize(lsm.getFont(), Font.BOLD, fontHeight);
        lsm.setFont(f);
        float p = percentOf(usage.get(name));
        // Placed at the bar's x position and at its percentage height, with text such as "0.4%"
        // for 0.4018.
        ChartLabel label = new ChartLabel(new RealPosition(i), new RealPosition(p),
                String.format("%.1f", p) + "%");
        label.setPixelOffset(new Point(10, 0));
        // Red marks utilization over 100 percent, gray everything else.
        label.setLabelStyle(new LabelStyle(p > 100? Color.RED : Color.GRAY, f, 0));
        return label;
    }

    @Override
	public void cleanup() {
        // Only a worker whose thread is still alive is cancelled.
        if (worker != null && worker.isThreadAlive()) {
            worker.cancel(false);
        }
    }

    private static Color colorFor(String name) {
        //exact match
        if(colorCache.containsKey(name))
            return colorCache.get(name);

        //compare keys:
        for(String k : colorCache.keySet()) {
            // Substring matches link related names: a name containing a cached key gets a varied
            // copy of that key's color, while a cached key containing the name hands its color to
            // the name and takes a varied one itself. The first match in the HashMap's iteration
            // order wins.
            if(name.contains(k)) {
                Color color = ThemeColors.varyColor(colorCache.get(k));
                colorCache.put(name, color);
                return color;
            } else if(k.contains(name)) {
                Color color = colorCache.get(k);
                colorCache.put(name, color);
                colorCache.put(k, ThemeColors.varyColor(color));
                return color;
            }
        }

        //hash name to set the same color every time
        //calculate sum of unicode values for all chars in "name" and use the sum as a random seed
        //for reproductable results:
        int sum = 255;
        // The seed is 255 plus the sum of the character codes, so "LUT" gives 255+76+85+84 = 500,
        // and the same name always yields the same color, with each channel in 0..254.
        for(char c : name.toCharArray())
            sum += Character.valueOf(c).hashCode();

        Random r = new Random(sum);
        int red = r.nextInt(255);
        int green = r.nextInt(255);
        int blue = r.nextInt(255);
        Color color = new Color(red, green, blue);
        colorCache.put(name, color);

        return color;
    }

    private float percentOf(Pair2<Float, Float> val) {
        // A zero total gives 0 instead of dividing by zero. Otherwise used*100/total is rounded to
        // at most four decimals, and Locale.ROOT keeps the decimal separator a '.', which
        // Float.valueOf needs in order to parse the text back.
        double d = val.getFirst() == 0 ? 0 : val.getSecond() * 100 / val.getFirst();
        return Float.valueOf(new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(d));
    }

    private void initDefaults() {
    }


}
