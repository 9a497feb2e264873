/*
 * Legend whose entries are RecordableLabels with tooltips enabled, using the legend's label color
 * and font. Both label hooks, the one for chart models and the one for plain strings, create their
 * label through createLabel, and the model version uses the model's name.
 */
package ui.utils.hints;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Legend;
import com.jidesoft.chart.model.ChartModel;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

import ui.utils.swing.label.RecordableLabel;

/**
 * Subclass to Set legend display name
 */
public class ChartLegend extends Legend
{   
    public ChartLegend( Chart chart, int width )
    {
        super( chart, width );
    }
    
    @Override
    protected JComponent createLegendLabel( ChartModel chartModel )
    {
        if( chartModel instanceof ResourceChartModel )
        {
            return createLabel( chartModel.getName() );
        }

        return createLabel( chartModel.getName() );
    }
    
    /**
     * Builds the label shared by both legend hooks.
     */
    protected JLabel createLabel( String s )
    {
        RecordableLabel label = new RecordableLabel( s, JLabel.LEFT );
        label.setTooltipEnabled( true );

        //Support header specific font and colors
        Color color = getLabelColor();
        // Without a configured label color, the label keeps its default foreground.
        if( color != null )
            label.setForeground( color );

        label.setFont( getFont() );

        return label;
    }

    @Override
    protected JComponent createLegendLabel( String s )
    {
        return createLabel( s );
    }
}
