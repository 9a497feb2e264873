package ui.dlg.metrics;

/**
 * Properties of a metric.
 */
public class MetricPropPanel extends ui.dlg.base.PropertyPanelsDialog {
}
