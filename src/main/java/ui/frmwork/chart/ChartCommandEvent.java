package ui.frmwork.chart;

/**
 * A view command sent to a chart: 0 zooms in and 1 zooms out by a factor at a point, 2 fits the
 * content, and 3 zooms to a rectangle.
 */
public class ChartCommandEvent extends ChartEvent {

	private static final long serialVersionUID = 1L;

	private final int command;
	private final float factor;
	private final Object argument;

	public ChartCommandEvent(Object source, int command, float factor, Object argument) {
		super(source);
		this.command = command;
		this.factor = factor;
		this.argument = argument;
	}

	public int getCommand() {
		return command;
	}

	public float getFactor() {
		return factor;
	}

	/**
	 * @return the point or rectangle of the command
	 */
	public Object getArgument() {
		return argument;
	}
}
