/*
 * Shows one function profile column as a bar chart inside the inherited annotated panel.
 * initLayout builds a FunctionChartModel, and configureChart wraps it in a DefaultBarChart with a
 * category Y axis of function names and a numeric X axis. The chart is then sized, placed in
 * contentPanel and titled with its name. configureChart has to run first because the layout step
 * reads chartView's width and name.
 */
package app.chart.model;

import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;

import ui.waveform.chart.AnnotatedChartPanel;
import ui.waveform.chart.DefaultBarChart;
import ui.core.views.trace.waveform.profile.data.FunctionColumn;
import ui.core.views.trace.waveform.profile.view.FunctionProfile;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;

/**
 * Bar chart panel of one function profile column, with a title on top.
 */
public class FunctionChartPanel extends AnnotatedChartPanel {

    private DefaultBarChart chartView;

    private FunctionProfile profile;
    private FunctionColumn column;
    private String title;


    public FunctionChartPanel(FunctionProfile profile, String title, FunctionColumn column) {
        this.profile = profile;
        this.title = title;
        this.column = column;

        initLayout();
    }

    private void configureChart(FunctionChartModel model) {
        chartView = new DefaultBarChart();
        chartView.setModel(model);
        chartView.setName(title);

        // The Y axis uses the model's reversed category range, so the category order on the axis
        // follows that range.
        CategoryAxis yAxis = new CategoryAxis(model.getCategoryRange());
        yAxis.setLabel(new AutoPositionedLabel("Function"));
        chartView.setYAxis(yAxis);

        // The X axis runs from 0 to the column's largest value rounded up by NumberUtils.roundUp,
        // so the longest bar ends inside the axis.
        int max = NumberUtils.roundUp(profile.getProfileData().getMaxValue(column));
        Axis xAxis = new Axis(new NumericRange(0, max));
        xAxis.setLabel(new AutoPositionedLabel(StringUtils2.toPlainText(column.getTooltip())));
        chartView.setXAxis(xAxis);

        chartView.setBarStyle(model);

        // Setup highlight styles
        for (CategoryEntry entry : (List<CategoryEntry>) (List) model.getCategoryRange().getPossibleValues()) {
            // Each entry's highlight, which the model attached to its point, is mapped to a chart
            // style in that entry's color.
            chartView.setHighlightStyle(entry.getHighlight(), new ChartStyle(entry.getColor(), false, false, true));
        }
    }

    private void initLayout() {
        configureChart(new FunctionChartModel(profile, title, column));

        setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

        // This evaluates to 375 (5 × 75), which is always above the 90 floor; scaledDimension then
        // adjusts it for the display scale.
        int height = Math.max(90, 5 * (5 + 70));
        contentPanel.setPreferredSize(ComponentUtils.scaledDimension(
                chartView.getChartWidth(),
                height));
        contentPanel.add(chartView, BorderLayout.CENTER);

        // configureChart set the chart name to the title, so the label shows the title passed to
        // the constructor.
        titleLabel.setText(chartView.getName());
    }
}
