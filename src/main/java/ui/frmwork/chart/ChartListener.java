package ui.frmwork.chart;

/**
 * Hears the interactions on a chart. The interaction handlers report the start, progress and end
 * of a drag; implementers override chartCreated, chartChanged and chartDisposed, which the
 * other names reach.
 */
public interface ChartListener {
	public default void chartCreated(ChartEvent event) { }
	public default void chartChanged(ChartEvent event) { }
	public default void chartDisposed(ChartEvent event) { }
	public default void started(ChartEvent event) { chartCreated(event); }
	public default void dragStarted(ChartEvent event) { chartCreated(event); }
	public default void dragged(ChartEvent event) { chartChanged(event); }
	public default void ended(ChartEvent event) { chartDisposed(event); }
	public default void dragEnded(ChartEvent event) { chartDisposed(event); }
}
