package ui.frmwork.event;

/**
 * Records whether a run of many changes is being made, during which views may hold back
 * repaints.
 */
public class PaintThrottle {

	private static volatile boolean batchMode;

	private PaintThrottle() {
	}

	/**
	 * Turns batch mode on before a run of changes and off after it.
	 */
	public static void setBatchMode(boolean on) {
		batchMode = on;
	}
}
