/*
 * Wraps an Nlview schematic widget that draws the device chain. The constructor applies a license
 * key and then fixed display properties, button images and mouse bindings. runCommand hides Nlview
 * errors behind an empty string, while the command-line variants run synchronously on the event
 * dispatch thread and asynchronously on other threads. Zoom bindings are rebuilt after each zoom
 * step from canZoomIn and canZoomOut, which query the page, its contents and the chip image size
 * of the named instance. startRubberBand swaps those bindings for area drags, and setInstanceName
 * must be called before chip sizes can be measured.
 */
package ui.views.devicechain;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.util.AbstractList;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ui.data.license.LicenseKey;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.treemap.Diagonal;
import ui.views.schematic.BusPathGroup;
import ui.e.icon.Icons;

public class NlviewAdapter {

	private Nlview nlview;

	/**
	 * Pixel size last used to register the chip images. It starts at 0 and sizes are clamped to at
	 * least 16, so the first updateChipImages call with an instance name registers them.
	 */
	private int chipImageSize = 0;

	/**
	 * Nlview instance whose chip image is measured, and while it is null, getChipSize returns -1
	 * and updateChipImages does nothing.
	 */
	private String instanceName;



	public NlviewAdapter(Nlview nlview) {
		this.nlview = nlview;
		configureLicense();
		configureDefaults();
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	/**
	 * Sends fixed property, dbg and setter values and registers button images, then installs the
	 * bindings. The image names registered here are the ones the click-1-button and
	 * stroke-1-button bindings in applyBindings refer to, so the two lists must change together.
	 */
	public void configureDefaults() {
		nlview.setAutobundle(3);

		runCommand("property", "closeenough", "5");
		runCommand("property", "-colorscheme", "lightblue");
		runCommand("property", "boxcolor2", "#947058");

		runCommand("property", "selectionappearance", "14");
		runCommand("property", "decorate", "19");
		runCommand("property", "showmarks", "1");
		runCommand("property", "marksize", "12");
		runCommand("property", "nethidedetails", "1");
		runCommand("property", "minchannelwidth", "40");

		runCommand("property", "showlevels", "128");

		nlview.setMaxfontsize(14.0f);
		runCommand("dbg", "-netnet", "10");
		runCommand("dbg", "-rrsmoothnets");
		runCommand("dbg", "-rrremovejogs");
		nlview.setElidetext(25);
		nlview.setTimelimit(1);
		nlview.setSelectattr(80);
		nlview.setPinpermute(false);
		// This 5.0 ceiling is the same limit that canZoomIn and zoomFit compare against.
		nlview.setMaxzoom(5.0f);
		nlview.setSheetwidth(68.0f);
		nlview.setSheetheight(44.0f);

		nlview.setShowripindex(3);
		nlview.setPinattrmax(15);
		nlview.setGatecellname(2);

		nlview.setReducejogs(1000);
		nlview.registerImage("dashdash", Icons.DASHDASH.getImage(), false);
		nlview.registerImage("@iexplode", Icons.PLUS.getImage(), false);
		nlview.registerImage("@icollapse", Icons.MINUS.getImage(), false);
		nlview.registerImage("@iexplode2", Icons.PLUS.getImage(), false);
		nlview.registerImage("@icollapse2", Icons.MINUS.getImage(), false);
		nlview.registerImage("@resize_ll", Icons.RESIZE_LL.getImage(), false);
		nlview.registerImage("@resize_lr", Icons.RESIZE_LR.getImage(), false);
		nlview.registerImage("@resize_ul", Icons.RESIZE_UL.getImage(), false);
		nlview.registerImage("@resize_ur", Icons.RESIZE_UR.getImage(), false);

		applyBindings();
	}

	/**
	 * Each shorter overload pads the missing arguments with null and delegates to the six-argument
	 * form.
	 */
	public String runCommand(String command) {
		return runCommand(command, null, null, null, null, null);
	}

	public String runCommand(String command, String arg1) {
		return runCommand(command, arg1, null, null, null, null);
	}

	public String runCommand(String command, String arg1, String arg2) {
		return runCommand(command, arg1, arg2, null, null, null);
	}

	public String runCommand(String command, String arg1, String arg2, String arg3) {
		return runCommand(command, arg1, arg2, arg3, null, null);
	}

	public String runCommand(String command, String arg1, String arg2, String arg3, String arg4) {
		return runCommand(command, arg1, arg2, arg3, arg4, null);
	}

	/**
	 * An NlviewException becomes an empty string, so callers cannot tell a failed command from an
	 * empty reply. isEmpty, canCopy and hasSearchMatch read that empty string as "nothing found".
	 */
	public String runCommand(String command, String arg1, String arg2, String arg3, String arg4, String arg5) {
		String result = "";
		try {
			result = nlview.command(command, arg1, arg2, arg3, arg4, arg5);
		} catch (NlviewException e) {
			result = "";
		}
		return result;
	}

	/**
	 * A failing license command is caught and ignored without logging.
	 */
	public void configureLicense() {
		try {
			String licenseKey = new LicenseKey().getKey("a");
			nlview.command("license", "a", licenseKey);
		} catch (NlviewException e) {
		}
	}

	/**
	 * Builds #rrggbb from the red, green and blue channels, padding each to two hex digits and
	 * dropping alpha. For example, 10, 200, 0 gives #0ac800.
	 */
	public String colorToHex(Color color) {
		String student = Integer.toHexString(color.getRed());
		if (student.length() == 1)
			student = '0' + student;
		String mustang = Integer.toHexString(color.getGreen());
		if (mustang.length() == 1)
			mustang = '0' + mustang;
		String darling = Integer.toHexString(color.getBlue());
		if (darling.length() == 1)
			darling = '0' + darling;
		return '#' + student + mustang + darling;
	}

	/**
	 * Ctrl-drag pans, unwanted plain and shift gestures are bound to an empty action, and click-1
	 * selects hierarchically while click-3 selects plainly. The registered image buttons expand,
	 * collapse or resize, the resize buttons through callbacks.
	 */
	public void applyBindings() {

		runCommandLine("bind ctrl-stroke-1 -action pan");

		// do-nothing bindings; stroke-1 is rebound when a rubber band starts
		runCommandLine("bind stroke-1 -action \"\"");
		runCommandLine("bind stroke-2 -action \"\"");
		// The zoom bindings are added after stroke-1 is emptied, and applyZoomBindings empties it
		// again before adding the diagonal strokes.
		applyZoomBindings();

		runCommandLine("bind click-1 -action selection_hier");
		runCommandLine("bind click-3 -action selection");

		runCommandLine("bind ctrl-click-1 -action selection_append");
		runCommandLine("bind shift-click-1 -action \"\"");

		// Image buttons
		runCommandLine("bind \"click-1-button @iexplode\" -action iexplode-obj-const");
		runCommandLine("bind \"click-1-button @iexplode2\" -action iexplode-obj-const");
		runCommandLine("bind \"click-1-button @icollapse\" -action icollapse-obj-const");
		runCommandLine("bind \"click-1-button @icollapse2\" -action icollapse-obj-const");
		runCommandLine("bind \"stroke-1-button @resize_ll\" -action callback -autoscroll "
				+ " -echo_type resize");
		runCommandLine("bind \"stroke-1-button @resize_lr\" -action callback -autoscroll "
				+ " -echo_type resize");
		runCommandLine("bind \"stroke-1-button @resize_ul\" -action callback -autoscroll "
				+ " -echo_type resize");
		runCommandLine("bind \"stroke-1-button @resize_ur\" -action callback -autoscroll "
				+ " -echo_type resize");
		runCommandLine("bind \"click-1-button @hier_fold\" -action callback");
		runCommandLine("bind \"click-1-button @hier_unfold\" -action callback");

		
		
	}

	/**
	 * Returns an empty string on an Nlview error, whereas runCommandLineLogged logs and returns
	 * null. getChipSize depends on the empty string to detect a missing image.
	 */
	public String runCommandLine(String command) {
		try {
			String result = SwingUtilities.isEventDispatchThread() ? nlview.commandLine(command)
					: nlview.commandLineAsync(command);
			return result;
		} catch (NlviewException e) {
			return "";
		}
	}

	/**
	 * Run the command line in the Nlview widget, logging any failure. On the
	 * event dispatch thread it runs synchronously, elsewhere asynchronously.
	 * 
	 * @param command
	 *            the command line to run
	 * @return the string result of the <tt>command</tt> , <tt>null</tt> if an
	 *         exception occurred
	 */
	public String runCommandLineLogged(String command) {
		return execCommandLine(command, true);
	}

	/**
	 * showException only decides whether the failure is logged, and null is returned in both
	 * cases.
	 */
	private String execCommandLine(String command, boolean showException) {
		try {
			String result = SwingUtilities.isEventDispatchThread() ? nlview.commandLine(command)
					: nlview.commandLineAsync(command);
			return result;
		} catch (NlviewException e) {
			if (showException) {
				AppEnvironment.logException(e);
			}
			return null;
		}
	}

	/**
	 * Run the command in the Nlview widget.
	 * 
	 * @param command
	 *            the command and its arguments
	 * @return the string result of the <tt>command</tt>, <tt>null</tt> if an
	 *         exception occurred
	 */
	public String runCommandList(NlviewArgList command, boolean showException) {
		try {
			String result = nlview.command(command);
			return result;
		} catch (NlviewException e) {
			if (showException) {
				AppEnvironment.logException(e);
			}
			return null;
		}
	}

	/**
	 * Diagonal drags with button 1 map to zoom: north-west fits, north-east zooms out, south-east
	 * zooms to a rectangle and south-west zooms in. The out and in bindings are set to an empty
	 * action when canZoomOut or canZoomIn refuses. Because those checks depend on the current zoom
	 * and page size, zoomIn, zoomOut and zoomFit call this again after each step.
	 */
	public void applyZoomBindings() {
		runCommandLine("bind stroke-1 -action \"\"");
		runCommandLine("bind stroke-nw-1 -action callback -echo_type line -echo_text \"Zoom fit\""
				+ BusPathGroup.tooltipFormat());
		if (canZoomOut()) {
			runCommandLine("bind stroke-ne-1 -action callback -echo_type line -echo_text \"Zoom -%z\""
					+ BusPathGroup.tooltipFormat());
		} else {
			runCommandLine("bind stroke-ne-1 -action \"\"");
		}
		if (canZoomIn()) {
			runCommandLine("bind stroke-se-1 -action zoom_in -echo_type rectangle -autoscroll -echo_text \"Zoom area\""
					+ BusPathGroup.tooltipFormat());
			runCommandLine("bind stroke-sw-1 -action callback -echo_type line -echo_text \"Zoom +%z\""
					+ BusPathGroup.tooltipFormat());
		} else {
			runCommandLine("bind stroke-se-1 -action \"\"");
			runCommandLine("bind stroke-sw-1 -action \"\"");
		}
		Color b1 = Color.black;

		// The rubber band's font size follows the tooltip font only when the look and feel defines
		// one, and the band is drawn in black.
		Font toolTipFont = UIManager.getFont("ToolTip.font");
		if (toolTipFont != null) {
			nlview.setRubberbandfontsize(toolTipFont.getSize());
		} 
		nlview.setRubberbandcolor(b1);

	}

	/**
	 * startRubberBand calls this before rebinding stroke-1, and it logs any failing bind.
	 */
	public void clearZoomBindings() {
		runCommandLineLogged("bind stroke-nw-1 -action \"\"");
		runCommandLineLogged("bind stroke-ne-1 -action \"\"");
		runCommandLineLogged("bind stroke-se-1 -action \"\"");
		runCommandLineLogged("bind stroke-sw-1 -action \"\"");
	}

	public Dimension getPageSize() {
		// Expects exactly two integer tokens, width then height, so "1200 800" gives 1200 by 800.
		// Any other count or a non-integer token gives null, and canZoomOut treats that as unable
		// to zoom out.
		AbstractList<String> pSize = StringUtils2.splitToList(runCommand("pagesize"));
		if (pSize.size() != 2)
			return null;
		Integer x = null;
		Integer y = null;
		try {
			x = Integer.parseInt(pSize.get(0));
			y = Integer.parseInt(pSize.get(1));
		} catch (NumberFormatException e) {
			return null;
		}
		return new Dimension(x.intValue(), y.intValue());
	}

	/**
	 * Get the page reported by Nlview.
	 * 
	 * @return the page number, or 0 if there is none.
	 */
	public int getPageNumber() {
		try {
			// canZoomIn treats page 0 as no page being shown.
			String res = nlview.command("page");
			if (res == null || res.isEmpty()) {
				return 0;
			} else {
				return Integer.parseInt(res);
			}
		} catch (NlviewException e) {
			return 0;
		}
	}

	/**
	 * Is the current page empty or not
	 *
	 */
	public boolean isEmpty() {
		// Each kind is tested with search -exists, and the loop stops at the first that answers 1.
		// Any other reply, including the empty string from a failed command, counts as absent.
		String[] expTypeList = { "inst", "port", "portBus", "cgraphic" };
		for (String et : expTypeList) {
			String result = runCommand("search", "-exists", et, "*");
			if (result.equals("1")) {
				return false;
			}
		}
		return true;
	}

	


	/**
	 * Tries the instance's xilinxchip image bounding box first and then nonxilinxchip, and the
	 * width is the third bbox item minus the first. For example, 10 20 58 70 gives 48. Returns -1
	 * when neither image yields a box.
	 */
	public int getChipSize() {
		if (instanceName == null)
			return -1;
		String bbox = runCommandLine("bbox {image xilinxchip inst " + instanceName + "}");
		if (bbox.length() == 0) {
			bbox = runCommandLine("bbox {image nonxilinxchip inst " + instanceName + "}");
		}
		if (bbox.length() > 0) {
			NlviewArgList nargs = new NlviewArgList();
			try {
				nargs.split(bbox);
			} catch (NlviewArgListException e) {
				AppEnvironment.logException(e);
			}
			return Integer.parseInt(nargs.item(2)) - Integer.parseInt(nargs.item(0));
		} else {
			return -1;
		}
	}

	/**
	 * Get the zoom level
	 * 
	 * @return the zoom level
	 */
	public float getZoom() {
		String zoom = runCommand("zoom");
		if (zoom != null && zoom.length() > 0) {
			NlviewArgList nargs = new NlviewArgList();
			try {
				nargs.split(zoom);
			} catch (NlviewArgListException e) {
				AppEnvironment.logException(e);
			}
			// Only the first token of the zoom reply is used, and an empty reply gives 0.
			return Float.parseFloat(nargs.item(0));
		} else {
			return 0.0f;
		}
	}

	/**
	 * Set the zoom level
	 * 
	 * @param zoom
	 *            the level to set.
	 */
	public void setZoom(float zoom) {
		runCommand("zoom", Float.toString(zoom));
	}

	/**
	 * Estimate the zoom level when zooming into a rectangle
	 */
	public double zoomLevelFor(int startX, int startY, int endX, int endY) {
		int dx = startX - endX;
		int dy = startY - endY;
		// Only the drag's length matters, so the direction is discarded.
		if (dx < 0) {
			dx = -1 * dx;
		}
		if (dy < 0) {
			dy = -1 * dy;
		}
		double diff = Math.sqrt(dx * dx + dy * dy);
		int stepSize = 8;
		Diagonal d = new Diagonal(endX, endY, startX, startY);
		/* Max Diff between rect and screen */
		double maxDiff = d.maxDifference(nlview.getWidth(), nlview.getHeight());
		double geometricFactor = maxDiff / stepSize;
		double iterationTest = geometricFactor;
		double zoomLevel = 0.5;
		while (true) {
			if (iterationTest >= maxDiff) {
				break;
			}
			if (diff < iterationTest) {
				break;
			}
			zoomLevel = zoomLevel + 0.5;
			iterationTest += geometricFactor;
		}
		return zoomLevel;
	}

	/**
	 * Zooms in by 0.5.
	 */
	public void zoomIn() {
		// The bindings are rebuilt because the zoom limits may have changed, whereas zoomInBy and
		// zoomOutBy leave them as they are.
		runCommand("zoom", "+0.5");
		applyZoomBindings();
	}

	/**
	 * Zooms in by the given amount.
	 * 
	 * @param arg
	 *            the amount to zoom in by
	 */
	public void zoomInBy(double arg) {
		runCommand("zoom", "+" + Double.toString(arg));
	}

	public void zoomOut() {
		runCommand("zoom", "-0.5");
		applyZoomBindings();
	}

	/**
	 * Re-registers the three chip images scaled to the measured chip width, with a floor of 16
	 * pixels, so a size of -1 also becomes 16. When the size is unchanged since the last call, no
	 * image is registered and no repaint happens.
	 */
	public void updateChipImages() {
		if (instanceName == null)
			return;
		int size = getChipSize();
		if (size < 16) {
			size = 16;
		}
		if (chipImageSize != size) {
			chipImageSize = size;
			nlview.registerImage("xilinxchip", Icons.getScaledImage("nlview/xilinxchip50", size, size),
					true);
			nlview.registerImage("nonxilinxchip", Icons.getScaledImage("nlview/nonxilinxchip50", size,
					size), true);
			nlview.registerImage("configmemchip", Icons.getScaledImage("nlview/flashmemorychip50", size,
					size), true);
			nlview.repaint();
		}
	}

	/**
	 * Zooms out.
	 * 
	 * @param arg
	 *            the amount to zoom out by
	 */
	public void zoomOutBy(double arg) {
		runCommand("zoom", "-" + Double.toString(arg));
	}

	public void zoomFit() {
		// After the full fit the zoom is capped at the scale value divided by 100, so a scale of
		// 150 limits it to 1.5. Caps of 5 or more are not applied.
		runCommand("fullfit", null);
		float diff = ComponentUtils.getScaleFloat()/100f;
		if (getZoom() > diff) {
			if (diff < 5f) {
				/*
				 * 5f is the max zoom level set in the defaults.
				 */
				setZoom(diff);
			}
		}
		applyZoomBindings();
	}

	/**
	 * The two rubber-band starts differ only in the echo text the drag shows.
	 */
	public void startZoomArea() {
		startRubberBand("Zoom area");
	}

	public void startSelectArea() {
		startRubberBand("Select area");
	}

	/**
	 * Returns false with no page or an empty page. With a measured chip, zooming in is allowed
	 * while its image is under 75 pixels wide; otherwise the zoom level is compared with the 5.0
	 * maximum.
	 */
	public boolean canZoomIn() {
		if (getPageNumber() == 0 || isEmpty()) {
			return false;
		}
		int size = getChipSize();
		if (size > 0) {
			return size < 75;
		} else {
			return getZoom() < 5.0f;
		}
	}

	/**
	 * Returns true while the page is wider or taller than half the widget. For example, a 500 by
	 * 300 page in a 1200 by 800 widget gives false.
	 */
	public boolean canZoomOut() {
		Dimension pageSize = getPageSize();
		if (pageSize == null) {
			return false;
		}
		return pageSize.getWidth() > nlview.getWidth() / 2.0
				|| pageSize.getHeight() > nlview.getHeight() / 2.0;
	}

	/**
	 * The chain view is drawn anew from the hardware each time, so it keeps no edit history:
	 * there is nothing to undo or redo.
	 */
	public boolean canUndo() {
		return false;
	}

	public boolean canRedo() {
		return false;
	}

	public void undo() {
	}

	public void redo() {
	}

	/** Something is selected to copy. */
	public boolean canCopy() {
		return !runCommand("selection").isEmpty();
	}

	/** Selects every object of the shown page. */
	public void selectAll() {
		runCommand("select", "-all");
	}

	/**
	 * Adds the object of the given name to the viewer's selection. False when there is no name or
	 * the viewer does not know the object.
	 */
	public boolean selectObject(String name) {
		if (name == null || name.isEmpty()) {
			return false;
		}
		// The exception is caught here, not through runCommand, so a failed selection can be
		// reported as false.
		try {
			nlview.command("select", name, null, null, null, null);
			return true;
		} catch (NlviewException e) {
			return false;
		}
	}

	public boolean canSelectAll() {
		return true;
	}

	/**
	 * Both stroke-1 and ctrl-stroke-1 become rectangle callbacks, so ctrl-drag stops panning until
	 * resetBindings restores it.
	 */
	private void startRubberBand(String text) {
		// clear zoom bindings
		clearZoomBindings();
		// set up the rubberband bindings
		runCommandLineLogged("bind stroke-1 -action callback -echo_type rectangle"
				+ " -autoscroll -echo_text \"" + text + "\"" + BusPathGroup.tooltipFormat());
		runCommandLineLogged("bind ctrl-stroke-1 -action callback -echo_type rectangle"
				+ " -autoscroll -echo_text \"" + text + "\"" + BusPathGroup.tooltipFormat());
		// set nlview cursor
		nlview.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}

	/**
	 * Restores only stroke-1 and ctrl-stroke-1, and the diagonal zoom bindings return through
	 * applyZoomBindings.
	 */
	public void resetBindings() {
		runCommand("bind", "stroke-1", "-action", "");
		runCommand("bind", "ctrl-stroke-1", "-action", "pan");
	}
	
	/**
	 * Check if there are any matches for the search of the current page with this search list.
	 * 
	 * @param searchList
	 *            the kind, type and optional value to search for
	 * @return
	 * <tt>true</tt> if there is a match; <tt>false</tt> otherwise.
	 */
	public boolean hasSearchMatch(NlviewArgList searchList) {
		// Searches the current page exactly for the kind and type, plus the value when the list
		// has three items. Any non-empty reply counts as a match, and a failed search gives the
		// empty string and so false.
		if (searchList == null) {
			return false;
		}
		String kind = searchList.item(0);
		String type = searchList.item(1);
		String value = null;
		if (searchList.length() == 3 ) {
			value = searchList.item(2);
		}
		String command = runCommand("search", "-curpage",
        		   "-exact", kind, type, value);
		return command.length() > 0;
	}

}
