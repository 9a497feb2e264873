/*
 * Collects timing statistics for dispatched AWT events and installs optional AWT listeners that
 * print mouse and key activity. recordEvent logs any event lasting at least longEventMillis and
 * counts it in a histogram keyed by rounded duration. dumpBuckets writes that histogram to a CSV
 * log file and echoes each row. Both methods are gated by isEnabled, which returns false as
 * written, so both return at once. HangMonitorQueue.trackEvent is the caller of recordEvent.
 */
package ui.frmwork.events;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import ui.utils.AppEnvironment;
import ui.utils.debug.DebugLog;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;

public class GuiEventStats {

	/**
	 * Maps a bucket key in milliseconds to the number of events that fell in it. The map is
	 * static, shared by every caller, and has no synchronization.
	 */
	private static HashMap<Long, Integer> buckets = new HashMap<Long, Integer>();
	private static HashMap<Long, Integer> unusedBuckets = new HashMap<Long, Integer>();

	private static long longEventMillis = 1000;

	private static Boolean enabledCache = null;
	private static boolean isEnabled() {
		return false;
	}

	public static void recordEvent(long startMillis,
			long endMillis,
			AWTEvent event) {
		if (!isEnabled()) {
			return;
		}
		long delta = endMillis - startMillis;

		if (delta >= longEventMillis) {
			AppEnvironment.printLine("LONG_GUI_EVENT " + delta);
			AppEnvironment.printLine(">> " + event.toString());
		}

		HashMap<Long, Integer> myBuckets;
		// bucket key: (delta + 15) rounded down to a multiple of 10 ms.
		myBuckets = buckets;
		// Example: a delta of 7 gives key 22, mod 2, bucket 20. A delta of 0 gives bucket 10. A
		// delta of 1000 gives 1015 minus 5, bucket 1010.
		long key = delta + 15;
		long mod = key % 10L;
		key = key - mod;

		Integer num0 = myBuckets.get(key);
		if (num0 == null) {
			num0 = 0;
		}
		myBuckets.put(key, num0 + 1);
	}
	public static void enableEventLogging() {
		// Prints the label of the component behind every mouse and key event. Each call registers
		// a new listener, so repeated calls print each event more than once.
		long mask = AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK;
		addEventLogger(mask);
	}
	public static void enableMousePressLog() {
		Toolkit.getDefaultToolkit().addAWTEventListener
		(new AWTEventListener() {
			@Override
			public void eventDispatched(AWTEvent event) {
				if (event.getID() == MouseEvent.MOUSE_PRESSED) {
					if (event.getSource() instanceof Component) {
						System.out.println("MousePressed " + event.toString());
						System.out.flush();
					}
				}
			}
		}, AWTEvent.MOUSE_EVENT_MASK);
	}

	public static void addEventLogger(long eventLogMask) {
		Toolkit.getDefaultToolkit().addAWTEventListener
		(new AWTEventListener() {
			@Override
			public void eventDispatched(AWTEvent event) {
				Object src = event.getSource();
				if (src instanceof Component) {
					Component comp = (Component) src;
					String name = ComponentUtils.getComponentLabel
							(comp, true, true);
					AppEnvironment.printLine(name);
				}
			}
		}, eventLogMask);
	}

	public static void dumpBuckets() {
		if (!isEnabled()) {
			return;
		}
		String stem = DebugLog.buildLogFileName("csv", true);
		File out = FileUtils3.resolveFile(stem);

		PrintWriter pw = null;
		try {
			pw = new PrintWriter(out);
		} catch (FileNotFoundException e) {
			AppEnvironment.logException(e);
			return;
		}
		writeBuckets(pw, "Input Events", buckets);

		pw.flush();
		pw.close();
	}

	private static void writeBuckets(PrintWriter pw,
			String label,
			HashMap<Long, Integer> buckets) {
		pw.println(label);
		ArrayList<Long> keys = new ArrayList<Long>(buckets.keySet());
		// Keys are sorted so the CSV lists buckets from the shortest duration to the longest.
		Collections.sort(keys);
		for (long key : keys) {
			Integer val = buckets.get(key);
			if (val != null) {
				pw.println(key + ", " + val);
				AppEnvironment.printLine("GUI_EVENT_BUCKET " + key + " " + val);

			}
		}
	}
}
