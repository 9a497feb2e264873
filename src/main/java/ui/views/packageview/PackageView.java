/*
 * Shows a device package as a grid of 200-unit pin cells and lets the user select, highlight and
 * place I/O ports on pins by pressing, clicking, dragging over an area, working through ports one
 * at a time, or placing into a bank. The outer view puts the canvas in a scroll pane inside a
 * layered pane with an options panel and a toolbar. It subscribes to design, selection, color and
 * highlight events, and answers them by repainting or by scrolling pins into view. The inner
 * canvas maps mouse pixels into device space through an orientation, offset and scale transform,
 * and finds the pin cell by flooring the offset over 200. It then hit-tests the port site, the pin
 * and the bank inside that cell. Placement gestures call placeAtPoint or placeInArea, which call
 * tryPlace to fill pinNetSet and pinSiteSet with matching nets and sites, and commitPlacement then
 * applies exactly those pairs, so a commit must follow a successful try.
 */
package ui.views.packageview;

import com.jidesoft.swing.JideScrollPane;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Paint;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Transparency;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.DecimalFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.ObjectHighlighter;
import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.TaskStatus;
import ui.data.device.iobank.IOBank;
import ui.data.device.bel.Bel;
import ui.data.device.packaging.BankNamer;
import ui.data.device.pinout.PinInfo;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.device.collections.ContextEntry;
import ui.data.device.lists.DeviceList;
import ui.data.signal.SignalCollection;
import ui.data.netlist.Terminal;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.netlist.model.NetList;
import ui.data.netlist.collections.NetPinIterator;
import ui.data.place.Placer;
import ui.data.place.PlacerOptions;
import ui.data.signal.Signal2;
import ui.data.signal.SignalIterator;
import ui.data.signal.SignalTree;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.CommandId;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.EventBus;
import ui.frmwork.Resettable;
import ui.frmwork.ShimTile;
import ui.frmwork.Task;
import ui.frmwork.Toggleable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.interaction.InteractionListener;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.CommandMenuBuilder;
import ui.menu.HighlightMenuBuilder;
import ui.menu.PortContextMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.menu.SelectionObjectMenu;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;
import ui.utils.FloorplanMode;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.treemap.ZoomContext;
import ui.utils.swing.text.FittedFont;
import ui.utils.swing.text.FontFitter;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.utils.time.Clock;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.GraphicalViewBase;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType;
import ui.views.ViewType2;
import ui.views.fed.utils.FedUtils;
import ui.views.floorplan.placement.PortPlacer;
import ui.views.panel.PanelController;

/**
 * The package view.
 */
public final class PackageView extends DockableView
		implements ActionListener, Printable, ShimTile,
		GuiEventListener, TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Toggleable, Resettable,
		CurrentLayoutProvider {
	public static final int DEFAULT_ZOOM_PERCENT = 100;

	/**
	 * Side of a pin shape inside its 200-unit cell; with the 15-unit inset on each side this fills
	 * the cell exactly (15 + 170 + 15 = 200), and PIN_BOUNDS, IO_SHAPE and CONFIG_SHAPE all use
	 * this box.
	 */
	private static final int PACKAGE_WIDTH = 170;
	private static final int PACKAGE_HEIGHT = 170;
	/**
	 * Hit box of a pin inside its 200x200 cell.
	 */
	private static final Rectangle2D PIN_BOUNDS =
			new Rectangle2D.Double(15, 15, PACKAGE_WIDTH, PACKAGE_HEIGHT);

	/**
	 * Size of the port site rectangle drawn inside a pin cell; SITE_BOUNDS centres it on both
	 * axes, since 46 + 108 + 46 = 200 and 73 + 54 + 73 = 200.
	 */
	private static final int SITE_WIDTH = 108;
	private static final int SITE_HEIGHT = 54;
	/**
	 * Hit box of a port site inside its 200x200 cell.
	 */
	private static final Rectangle2D SITE_BOUNDS =
			new Rectangle2D.Double(46, 73, SITE_WIDTH, SITE_HEIGHT);

	/**
	 * A circle with one diagonal line, built in the static block and stroked over pins that the
	 * signal tree reports as marked while labels are shown.
	 */
	private static final Path2D SELECTION_SHAPE;

	/**
	 * Set by startDrag when ports are selected and cleared by clearPortMove; while it is true,
	 * paintOverlay also draws the drag shape on every overlay paint.
	 */
	private boolean portMoveActive;

	private Rectangle viewBounds;
	/**
	 * Options panel created in setupOverlay from the constructor; isConnectionsVisible reads its
	 * differential pair setting, so the canvas must not paint before the constructor has finished.
	 */
	private PackageOptionsView overlayPanel;
	/**
	 * Suppresses selection logging while the info rows are being refreshed.
	 */
	private boolean suppressSelectionPopup = false;

	private static final int PIN_INSET = 25;

	/**
	 * Scaled 200 x 400 size reserved for the legend; getContentWidth and getContentHeight convert
	 * it to device units by dividing by the canvas scale, and paintLegend takes the panel size
	 * from it.
	 */
	private static final Dimension MIN_VIEW_SIZE;

	private static final Shape CLOCK_SHAPE;

	private static final Shape IO_SHAPE;

	private static final Shape CONFIG_SHAPE;

	/**
	 * Values stored in sideIndex; draw sets the canvas mirrored flag whenever sideIndex is
	 * BOTTOM_SIDE, which reverses the column order everywhere the grid is walked.
	 */
	public static final int TOP_SIDE = 0;
	public static final int BOTTOM_SIDE = 1;

	/**
	 * The Package Canvas sub class.
	 */
	public class PackageCanvas extends GraphicalViewBase {
		/**
		 * Placement modes stored through setPlacementMode; 0 means no placement gesture is
		 * running, and beginAreaPlacement, beginSequentialMode and beginBankPlacement only start a
		 * new gesture from 0.
		 */
		public static final int MODE_PLACE_AREA = 5;
		public static final int MODE_PLACE_ONE = 6;
		public static final int MODE_PLACE_AREA_PORTS = 7;
		public static final int MODE_SEQUENTIAL = 8;
		public static final int MODE_BANK = 9;

		/**
		 * Recomputed at the start of every draw from sideIndex, so it describes the side of the
		 * last paint; pinRect, bankBounds, layoutPins, paintDiffPairs and the axis labels reverse
		 * column order while it is true.
		 */
		private boolean mirrored;
		private boolean showLabels = true;
		/** Whether paintPackage marks the selected ports and pins. */
		private boolean highlightEnabled = true;
		/**
		 * Left null by the constructor and created by initFonts during the first draw; scaledFont
		 * and paintAxisLabels derive from it, so they can only run after a draw.
		 */
		private Font labelFont;
		private transient Stroke defaultStroke;
		/**
		 * Null until initStrokes runs inside draw; paintDragShape strokes with it, so drag
		 * feedback depends on at least one paint having happened.
		 */
		private transient Stroke highlightStroke;

		// the ports being placed at this moment
		protected transient List<Signal2> selectedPorts;

		// grid rects are offsets, drag rects are bounds
		private List<Rectangle> gridRects;
		/**
		 * Bounds of the site rectangles drawn as drag feedback, rebuilt by computeDragRects on
		 * each drag update; clearPortMove sets it to null and resetSelection gives a new empty
		 * list.
		 */
		protected List<Rectangle> dragRects;
		protected Point dragStart;
		protected Point dragEnd;

		/**
		 * Result of the last placement attempt, returned again by updateDragHit while the pointer
		 * stays on the same model point, so the placer is not rerun for mouse events that do not
		 * move.
		 */
		private boolean lastHitResult;

		private transient FontFitter fontFitter;
		// used when placing ports
		private transient NetList pinNetSet;
		/**
		 * Filled in step with pinNetSet by tryPlace: the n-th net is meant for the n-th site, and
		 * commitPlacement, getPlacedPorts and the status builders rely on that pairing.
		 */
		private transient DeviceList pinSiteSet;

		private String statusText = "";
		private transient BasicStroke outlineStroke;

		/**
		 * Built once by the constructor from the package pin map; isPinVisible treats a pin whose
		 * entry has an empty name set as hidden, which hit tests then ignore.
		 */
		private transient Map<PackagePin, PinEntry> pinEntries;

		/**
		 * Passed to every placer call made by tryPlace; they are final and reused across attempts
		 * rather than created per attempt.
		 */
		private final transient CellEditCommand placementOptions = new CellEditCommand();
		private final transient DeviceList placementResult = new DeviceList();

		/**
		 * Takes frame, window and resource from the enclosing view, so the view's frame field must
		 * be set before the canvas is built; presets 0 and 8 give the default and outline strokes,
		 * and the pin entries are built from the design's package right away.
		 */
		public PackageCanvas() {
			super(PackageView.this.frame, PackageView.this.frame.getAppWindow(), PackageView.this,
					PackageView.this.getResource());
			labelFont = null;
			defaultStroke = StrokeFactory.presetStroke(0);
			outlineStroke = StrokeFactory.presetStroke(8);
			highlightStroke = null;
			gridRects = new ArrayList<>();
			buildPinEntries();
		}

		@Override
		public void refreshCanvas() {
			// Once disposed, the canvas ignores refresh requests; otherwise the visible rectangle
			// is mapped into device space and that area is invalidated before the repaint is
			// queued.
			if (disposed) {
				return;
			}
			invalidateArea(transformShape(getVisibleRect()).getBounds());
			repaint();
		}

		public ProjectDesignWindow getDesignWindow() {
			return diagram;
		}

		/**
		 * Pick the object under the event, leaving out pins that are not shown.
		 */
		protected SelectableObject pickVisibleObject(MouseEvent event, boolean single, ArrayList<SelectableObject> objects) {
			// Runs the base hit test first, then filters the caller's list in place by copying the
			// kept objects and refilling it; a hidden pin that was the main hit becomes null, and
			// no other hit is promoted in its place.
			SelectableObject selObject = super.findObject(event, objects);
			if (objects != null) {
				ArrayList<SelectableObject> newAr = new ArrayList<>();
				for (SelectableObject obj : objects) {
					if (obj instanceof PackagePin && !isPinVisible((PackagePin) obj)) {
						continue;
					}
					newAr.add(obj);
				}
				objects.clear();
				objects.addAll(newAr);
			}
			return selObject instanceof PackagePin && !isPinVisible((PackagePin) selObject) ? null : selObject;
		}

		@Override
		public Collection<SelectableObject> objectsInArea(Rectangle rect) {
			// Returns null when the base search returns null, otherwise a new list holding the
			// found objects minus the hidden pins, in the base search's order.
			Collection<SelectableObject> result = null;
			Collection<SelectableObject> found = super.objectsInArea(rect);
			if (found != null) {
				result = new ArrayList<>();
				for (SelectableObject t : found) {
					if (t instanceof PackagePin && !isPinVisible((PackagePin) t)) {
						continue;
					}
					result.add(t);
				}
			}
			return result;
		}

		private boolean isPinVisible(PackagePin pin) {
			PinEntry entry;
			// A null pin, or a pin without an entry, counts as visible; only a pin whose entry has
			// no names is hidden, e.g. a pin listed in the pin map with an empty name list.
			return pin == null || (entry = pinEntries.get(pin)) == null || !entry.pinNames.isEmpty();
		}

		/**
		 * Get the status line text.
		 */
		public String getStatusText() {
			// Because && binds tighter than ||, the stored text is returned whenever it does not
			// mention placing a port or the selected port list is empty; only a "Placing port"
			// text with ports selected is rebuilt from the candidates.
			if (statusText != null && !statusText.contains("Placing port") || selectedPorts.isEmpty()) {
				return statusText;
			}
			int nPorts = selectedPorts.size();
			if (nPorts == 0) {
				return "Error - no locs to place!";
			}
			// With several ports that are not a port pair, the text counts how many candidate
			// sites have a real site, e.g. 3 sites found for 4 ports gives "Place 3 of 4 ports",
			// and sequential mode appends the frame's hint.
			if (nPorts != 1 && !PortPlacer.isPortPair(design.getNetlist().getSigTree(), pinNetSet)) {
				// count the sites actually found, they can be null
				int nlocs = 0;
				ContextEntry sitereader = pinSiteSet.belIterator();
				while (sitereader.hasNext()) {
					if (sitereader.nextBel(design.getPart()).getSite() != null) {
						nlocs++;
					}
				}
				if (nlocs == 0) {
					return "";
				}
				String result = "Place " + nlocs + " of " + nPorts + " ports";
				if (getPlacementMode() == MODE_SEQUENTIAL) {
					result = result + frame.getSequentialHint();
				}
				return result;
			}
			// Otherwise the first net and the first candidate site describe a single placement;
			// the site is resolved against the device grid before its display name is read, and a
			// missing net or site gives an empty text.
			Terminal net = pinNetSet != null && pinNetSet.size() > 0 ? pinNetSet.netIterator().nextNet() : null;
			Bel bel = pinSiteSet != null && pinSiteSet.size() > 0
					? pinSiteSet.belIterator().nextBel(design.getPart()) : null;
			if (bel != null) {
				bel.resolve(design.getDeviceGrid());
			}
			if (bel != null && bel.getSite() != null && net != null) {
				String result = "Place " + net.getName() + " at " + bel.getSite().getDisplayName(design.getPart());
				if (getPlacementMode() == MODE_SEQUENTIAL) {
					result = result + frame.getSequentialHint();
				}
				return result;
			}
			return "";
		}

		/**
		 * Get the associated {@link FloorplanDesign}.
		 *
		 * @return The associated {@link FloorplanDesign}.
		 */
		@Override
		public FloorplanDesign getDesign() {
			return design;
		}

		@Override
		protected List<String> getTooltipRows() {
			// Returns three rows in the order pin name, pin type and bank name, each null when
			// nothing of that kind is under the last mouse point; an alternate pin name is
			// appended in parentheses, e.g. pin A1 with alternate name X gives "A1 (X)".
			List<String> rows = new ArrayList<>(4);
			ArrayList<SelectableObject> objects = new ArrayList<>();
			// Passing a list makes findObjectAt collect every hit in the cell instead of returning
			// only the first, so both the pin and its bank can be found.
			findObjectAt(mouseHandler.getLastPoint(), objects);
			Collection<IOBank> bankObjects = ToolUtils.filterByType(objects, IOBank.class);
			IOBank bank = !bankObjects.isEmpty() ? bankObjects.iterator().next() : null;
			Collection<PackagePin> pinObjects = ToolUtils.filterByType(objects, PackagePin.class);
			PackagePin pin = !pinObjects.isEmpty() ? pinObjects.iterator().next() : null;
			String pinNameText = pin != null ? pin.getName() : null;
			String altNameText = pin != null ? pin.getAltName() : null;
			if (StringUtils2.isNotEmpty(altNameText)) {
				pinNameText = pinNameText + " (" + altNameText + ")";
			}
			rows.add(pinNameText);
			rows.add(pin != null ? pin.getPinType() : null);
			rows.add(bank != null ? bank.getName() : null);
			return rows;
		}

		protected PlacementMouseHandler createInfoHandler() {
			return new PlacementMouseHandler(this);
		}

		@Override
		public void updateInfo(MouseEvent e) {
			// The flag is set around the refresh so the findObjectAt call inside getTooltipRows
			// skips its selection logging and script recording, and it is cleared again at the
			// end.
			suppressSelectionPopup = true;
			if (mouseHandler.getLastPoint() != null) {
				List<String> tips = getTooltipRows();
				int r = tips.size();
				for (int i = 0; i < r; i++) {
					setInfoRow(i, tips.get(i));
				}
			} else {
				setInfoVisible(false);
			}
			// while snapping show the grid coordinates instead
			if (((PlacementMouseHandler) mouseHandler).isSnapping()) {
				Point op = mouseHandler.toWorld(e.getX(), e.getY());
				setStatusText(op.x + ", " + op.y);
			} else {
				// Outside snapping, the message comes from the handler mode, with the area and
				// single modes using the handler's own description; any non-empty statusText
				// replaces the mode message.
				String msg = "";
				switch (mouseHandler.getMode()) {
					case MODE_PLACE_AREA:
					case MODE_PLACE_ONE:
						msg = mouseHandler.getModeDescription();
						break;
					case MODE_PLACE_AREA_PORTS:
						msg = CommandId.PLACE_PORTS_AREA_MODE.getDescription();
						break;
					case MODE_SEQUENTIAL:
						msg = CommandId.SEQUENTIAL_PLACE_PORTS_MODE.getDescription();
						break;
					case MODE_BANK:
						msg = CommandId.PLACE_PORTS_BANK_MODE.getDescription();
						break;
					default:
						break;
				}
				if (statusText != null && statusText.length() > 0) {
					msg = statusText;
				}
				setStatusText(msg);
			}
			suppressSelectionPopup = false;
		}

		@Override
		public void updateCursor(MouseEvent event) {
			// The cursor comes from the canvas primary mode: crosshair for area modes, the
			// handler's choice in multi mode, a move cursor for sequential or bank placement while
			// no task runs, and a hand over a movable port.
			LabeledItem mode = getCanvas().getPrimaryMode();
			int type = Cursor.DEFAULT_CURSOR;
			Cursor c = null;

			if (event != null) {
				if (mode == InteractionMode.ZOOM_AREA_MODE ||
						mode == FloorplanMode.PLACE_PORTS_AREA_MODE ||
						mode == InteractionMode.SELECT_AREA_MODE) {
					type = Cursor.CROSSHAIR_CURSOR;
				} else if (mode == InteractionMode.MULTI_MODE) {
					type = mouseHandler.getCursorType(event);
				} else if (!AppEnvironment.isTaskRunning() &&
						(mode == FloorplanMode.SEQUENTIAL_PLACE_PORTS_MODE ||
								mode == FloorplanMode.PLACE_PORTS_BANK_MODE)) {
					type = Cursor.MOVE_CURSOR;
				} else if (canStartPortDrag(event)) {
					type = Cursor.HAND_CURSOR;
				}
			} else if (mouseHandler.getMode() == 4) {
				// coming in on a key stroke
				type = Cursor.HAND_CURSOR;
			}

			if (type != Cursor.DEFAULT_CURSOR) {
				c = Cursor.getPredefinedCursor(type);
			}

			setCursor(c);
		}

		@Override
		public void showPopupMenu(MouseEvent event) {
			// The menu is built in a fixed order: selection actions, port items, pin highlight
			// items and selection menus, context and view items, the side flip, diagram items,
			// debug timers, export and finally the find item.
			JPopupMenu popup = new ResourcePopupMenu();

			SelectionModel2 sel = design.getSelection();
			CommandMenuBuilder builder = null;
			// With a selection, a HighlightMenuBuilder supplies the properties, delete, unplace
			// and highlight items and later the find item; without one, a plain CommandMenuBuilder
			// is created for the find item.
			if (sel.size() > 0) {
				ArrayList<SelectableObject> list = sel.toArrayList();
				HighlightMenuBuilder highlightBuilder = new HighlightMenuBuilder(frame, list);
				builder = highlightBuilder;
				popup.add(highlightBuilder.propertiesItem());
				popup.add(highlightBuilder.deleteItem());
				popup.add(highlightBuilder.unplaceItem());
				popup.add(highlightBuilder.highlightItem());
				popup.addSeparator();
			}

			addPortItems(popup, sel.getObjectsOfType(ObjectType.PORT));

			if (!sel.getObjects().isEmpty()) {
				// Pins of selected banks are merged with the selected pins in a set, so a pin that
				// is both selected and inside a selected bank appears once in the highlight items.
				Collection<SelectableObject> pins = new HashSet<>();
				pins.addAll(sel.getObjectsOfClass(PackagePin.class));
				for (Iterator<?> iter = sel.getObjectsOfClass(IOBank.class).iterator(); iter.hasNext();) {
					IOBank bank = (IOBank) iter.next();
					pins.addAll(bank.getPins());
				}
				if (!pins.isEmpty()) {
					popup.addSeparator();
					addSelectionObjectItems(popup, pins);
				}
				addSelectionMenuItems(popup, event, pins);
				popup.addSeparator();
				new HighlightMenuBuilder(frame, sel.getObjects()).addSelectionMenus(popup);
			}

			if (builder == null) {
				builder = new CommandMenuBuilder(frame);
			}

			addContextItems(popup, event);
			addViewMenuItems(popup, frame, true);
			// The flip item offers the opposite side: the bottom-view command while the top is
			// shown and the top-view command on the bottom side; both run the same toggle command
			// and are enabled as that command allows.
			Command cmd = CommandId.BOTTOM_PACKAGE_VIEW;
			if (sideIndex == BOTTOM_SIDE) {
				cmd = CommandId.TOP_PACKAGE_VIEW;
			}
			final CommandHandler hh = host.findCommand(CommandId.TOGGLE_PACKAGE_VIEW);
			JMenuItem flip = new ResourceMenuItem(cmd.getLabel(), null, cmd.getResource());
			flip.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					hh.execute();
				}
			});
			flip.setEnabled(hh.isExecutable());
			flip.setAccelerator(ShortcutManager.getInstance().getKeyStroke(cmd.getKey()));
			popup.addSeparator();
			popup.add(flip);
			popup.addSeparator();
			addDiagramMenuItems(popup, frame);

			if (AppEnvironment.isDebugLicense()) {
				popup.add(new AbstractAction("time to get canPlace for selected ports (DEBUG license only)") {
					@Override
					public void actionPerformed(ActionEvent e) {
						Collection<SelectableObject> ports = new ArrayList<SelectableObject>(design.getSelection().getObjectsOfClass(Signal2.class));
						// Debug timer for the placer's legal site search on the selected ports;
						// the elapsed nanoseconds are divided by 1E06 to print milliseconds with
						// four decimals.
						long start = System.nanoTime();
						Collection<?> result = new Placer(design).findLegalSites(ports);
						float elapsedTimeMillis = (System.nanoTime() - start) / 1E06F;
						String sElapsedTimeMillis = new DecimalFormat("0.0000").format(elapsedTimeMillis);
						AppEnvironment.printLine("TermPlaceApi found " + result.size() + " legal drop sites for "
								+ ports.size() + " ports : " + sElapsedTimeMillis + "ms");
					}
				});
			}

			// draws into an offscreen image repeatedly and reports the average time
			if (AppEnvironment.isDebugLicense()) {
				popup.add(new AbstractAction("time package view drawing (DEBUG license only)") {
					@Override
					public void actionPerformed(ActionEvent e) {
						Graphics2D offscreen2d = GraphicsEnvironment.getLocalGraphicsEnvironment()
								.getDefaultScreenDevice().getDefaultConfiguration()
								.createCompatibleImage(canvas.getWidth(), canvas.getHeight(), Transparency.TRANSLUCENT)
								.createGraphics();
						// Draws 1000 times into an offscreen image of the canvas size; the average
						// is the total nanoseconds divided by 1000 x 1,000,000, and time1 marks
						// the end of the first draw so its cost is printed separately.
						long maxReps = 1000L;
						long start = System.nanoTime();
						long time1 = 0L;
						for (int i = 0; i < maxReps; i++) {
							PackageCanvas.this.draw(offscreen2d);
							if (i == 0) {
								time1 = System.nanoTime();
							}
						}
						long finish = System.nanoTime();
						DecimalFormat fmt = new DecimalFormat("0.0000");
						AppEnvironment.printLine("Average elapsed time to draw PV " + maxReps + " times: "
								+ fmt.format((float) (finish - start) / (maxReps * 1000000L)) + "ms");
						AppEnvironment.printLine("Time for first PV draw: : " + fmt.format((time1 - start) / 1E06F) + "ms");
					}
				});
			}

			ResourceMenuItem menuItem;
			// The export item is left out when its construction throws IllegalStateException; when
			// added, it is only visible while the design window allows export.
			try {
				menuItem = new ResourceMenuItem(CommandId.EXPORT_PINOUT, diagram);
			} catch (IllegalStateException e) {
				menuItem = null;
			}

			if (menuItem != null) {
				popup.addSeparator();
				popup.add(menuItem);
				menuItem.setVisible(diagram.isExportEnabled());
			}

			popup.addSeparator();
			popup.add(builder.findItem());

			// When a script recorder is active, the focused field is committed first and the popup
			// click is logged later on the event thread, after the menu is shown.
			if (m_strRunnable != null) {
				STRLog.commitFocusedField();
				SwingUtilities.invokeLater(() ->
						STRLog.logBuilder(RobotScriptWriter.buildStatementLine(
								RobotScriptWriter.describeComponent(PackageView.this, event), null)));
			}
			ComponentUtils.showPopupAtEvent(popup, this, event);
		}

		public void setShowLabels(boolean yesno) {
			showLabels = yesno;
		}

		/** Shows or hides the placed and the fixed ports on the package. */
		public void setPortsVisible(boolean visible) {
			// Both the placed and the fixed port classes are toggled together; portAtPin checks
			// the same visibility, so hidden ports can also not be hit.
			layoutModel.setPortVisible(ColorKey.PLACED_PORT, visible);
			layoutModel.setPortVisible(ColorKey.FIXED_PORT, visible);
			repaint();
		}

		@Override
		public String getToolTipText(MouseEvent e) {
			String result = null;

			// Tooltips are off during sequential and bank placement and in area placement mode, so
			// they do not cover the placement feedback; other states use the base tooltip.
			int vi = getPlacementMode();
			if (vi == PackageCanvas.MODE_SEQUENTIAL) {
				result = null;
			} else if (vi == PackageCanvas.MODE_BANK) {
				result = null;
			} else if (getCanvas().getPrimaryMode() == FloorplanMode.PLACE_PORTS_AREA_MODE) {
				result = null;
			} else {
				result = super.getToolTipText(e);
			}
			return result;
		}

		public void startDrag() {
			// Needs gridRects to be non-null, which the constructor and resetSelection guarantee;
			// with ports selected it lays out a fresh grid, marks the move active and shows the
			// drag overlay, and dragStart is reset either way so the next drag update sets it.
			if (!selectedPorts.isEmpty()) {
				dragEnd = new Point();
				gridRects.clear();
				layoutGridRects();
				portMoveActive = true;
				showMoveCursor();
			}
			dragStart = null;
		}

		/**
		 * Generate the rectangles for mouse dragging, laid out in a square grid
		 * centered on the origin.
		 */
		private void layoutGridRects() {
			// The grid is sized for the handler's port list; e.g. 5 ports give dim 3, totals 3 x
			// 108 + 2 x 21 = 366 by 3 x 54 + 2 x 10 = 182, an origin of (-183, -91), and cells
			// stepping 129.6 across and 64.8 down, truncated to ints, so the first row starts at x
			// -183, -53 and 76.
			int width = SITE_WIDTH;
			int height = SITE_HEIGHT;
			int count = ((PlacementMouseHandler) mouseHandler).getPortList().size();
			// ceil of the square root gives the column count of the smallest square that holds
			// every port, e.g. 10 ports give 4 columns and 3 rows, the last row holding 2.
			int dim = (int) Math.ceil(Math.sqrt(count));

			// including the gaps between the cells
			int totalWidth = dim * width + (dim - 1) * (int) (width * 0.2);
			int totalHeight = dim * height + (dim - 1) * (int) (height * 0.2);

			int xx = -totalWidth / 2;
			int yy = -totalHeight / 2;

			int x = xx;
			int j = 0;
			for (int i = 0; i < count; i++) {
				Rectangle rect = new Rectangle(x, yy, width, height);
				gridRects.add(rect);
				if (++j == dim) {
					// row complete, start the next one
					j = 0;
					x = xx;
					yy = (int) (yy + height * 1.2);
				} else {
					x = (int) (x + width * 1.2);
				}
			}
		}

		/**
		 * @param p The point at which we need to place the ports.
		 * @return true if the ports could be placed there
		 */
		public boolean placeAtPoint(Point p) {
			// Both candidate sets are replaced before any early return, so candidates from an
			// earlier point never survive a call that finds nothing; a null or empty port list
			// returns false at once.
			resetCursor();
			pinNetSet = new NetList();
			pinSiteSet = new DeviceList();

			if (selectedPorts == null) {
				return false;
			}
			if (selectedPorts.size() == 0) {
				return false;
			}
			statusText = PortPlacer.describePlacing(design.getNetlist().getSigTree(), selectedPorts);
			if (getPlacementMode() == MODE_SEQUENTIAL) {
				statusText = statusText + frame.getSequentialHint();
			}
			// The model point is used for the area search when the pointer is not inside a pin
			// cell; the device point is used for the direct cell lookup.
			Point ppd = toModelPoint(p.x, p.y);

			PackagePin pin = pinAt(toDevicePoint(p));
			Collection<PackagePin> pinList = new ArrayList<>();

			// When no pin cell lies under the point, areaAround builds areas of size 5, 10 and 15
			// around the model point and the first area holding any pins supplies the candidates.
			if (pin == null) {
				// search increasingly larger areas for candidates
				for (int i = 5; i < 16; i += 5) {
					Rectangle rect = areaAround(ppd, i);
					pinList = deviceModel.pinsIn(rect, false);
					if (pinList.size() > 0) {
						break;
					}
				}
			} else {
				pinList.add(pin);
			}

			boolean answer = false;
			boolean foundSomething = false;

			Cursor old = getCursor();
			// A wait cursor is shown only when there is something to try, and the final cursor set
			// afterwards is the default one.
			if (pinList.size() > 0) {
				Cursor newCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
				setCursor(newCursor);
				setCursor(newCursor);
			}

			// Candidates are tried in list order and the loop stops at the first success;
			// sequential mode tries the one pin as a pin set with the try-place flag, area-port
			// mode places on all pins in the dragStart to dragEnd rectangle, and other modes place
			// at the pin itself.
			for (PackagePin location : pinList) {
				new Placer(design);
				StringBuilder failureMessages = new StringBuilder();

				if (getPlacementMode() == MODE_SEQUENTIAL) {
					answer = tryPlace(null, new SignalCollection(location), true, failureMessages);
				} else if (getPlacementMode() == MODE_PLACE_AREA_PORTS) {
					Rectangle r = GeomUtil.rectBetween(dragStart, dragEnd);
					answer = tryPlace(null, new SignalCollection(pinsInShape(r)), false, failureMessages);
				} else {
					answer = tryPlace(location, null, false, failureMessages);
				}

				if (answer) {
					statusText = getStatusText();
				} else {
					// Only the first failure's messages become the status text, so later
					// candidates that also fail do not overwrite the most relevant reason.
					if (!foundSomething) {
						statusText = failureMessages.toString();
					}
					foundSomething = true;
				}

				if (answer) {
					break;
				}
			}
			if (pinList.size() > 0) {
				Cursor newCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
				setCursor(old);
				setCursor(newCursor);
			}
			setStatusText(statusText);
			return answer;
		}

		/**
		 * Places the selected ports on all pins inside the rectangle from dragStart to dragEnd
		 * through a non-modal, non-cancelable task; it returns without starting a task when the
		 * handler holds no ports or the rectangle holds no pins.
		 */
		private void placePortsAtEvent(MouseEvent event) {
			mouseHandler.resetDrag();
			dragStart = toModelPoint(event.getX(), event.getY());
			mouseHandler.setDragEnd(mouseHandler.toWorld(event.getX(), event.getY()));

			resetCursor();

			if (!((PlacementMouseHandler) mouseHandler).hasPorts()) {
				return;
			}

			statusText = "Place ports";
			Collection<PackagePin> selPins = pinsInShape(GeomUtil.rectBetween(dragStart, dragEnd));
			if (selPins.isEmpty()) {
				return;
			}
			final SignalCollection signals = new SignalCollection(selPins);
			new Placer(design);
			final StringBuilder failureMessages = new StringBuilder();
			Task task = new Task() {
				@Override
				public String getTitle() {
					return "Place Ports";
				}

				@Override
				public String getMessage() {
					return "Placing ports...";
				}

				@Override
				public boolean isCancelable() {
					return false;
				}

				@Override
				public void run() {
					tryPlace(null, signals, false, failureMessages);
				}

				// runs in the UI thread
				@Override
				public void finished(int status) {
					// Placing continues only when candidates were found and ports remain: those
					// ports are reselected, the drag restarts at the release point and area mode
					// is entered again. Candidates with no ports left, or any status other than
					// done, end the move and return to select mode; with no candidates and status
					// done, neither happens.
					boolean fail = false;
					if (status == TaskStatus.STATUS_DONE) {
						if (pinNetSet.size() > 0) {
							PlacementMouseHandler pmh = (PlacementMouseHandler) mouseHandler;
							// the port list now holds the ports that still have to be placed
							pmh.setPortList(getPlacedPorts());
							List<Signal2> retain = pmh.getPortList();
							commitPlacement(retain.size() == 0);
							if (retain.size() > 0) {
								dragEnd = toModelPoint(event.getX(), event.getY());
								dragStart = new Point(dragEnd);
								mouseHandler.setDragStart(mouseHandler.toWorld(event.getX(), event.getY()));
								mouseHandler.setDragEnd(mouseHandler.getDragStart());
								design.getSelection().selectAll(retain.iterator(), this);
								enterAreaMode();
								statusText = buildPlaceStatus();
							} else {
								fail = true;
							}
						}
					} else {
						fail = true;
					}
					if (fail) {
						clearPortMove();
						getCanvas().setPrimaryMode(InteractionMode.SELECT_MODE);
					}
					// Failure messages from the placer override the status text even after a
					// successful commit, so partial failures stay visible.
					if (failureMessages.length() > 0) {
						statusText = failureMessages.toString();
					}
					setStatusText(statusText);
				}

				@Override
				public boolean isModal() {
					return false;
				}

				@Override
				public boolean isBackground() {
					return false;
				}
			};
			new ProgressDialog(getWindow(), task).start();
		}

		/**
		 * Try to place the selected ports, either at one pin or on a set of pins.
		 */
		private boolean tryPlace(PackagePin location,
				SignalCollection signals, boolean applyTryPlace,
				StringBuilder failureMessages) {
			// Exactly one of location and signals must be given: a pin goes to tryPlaceAtPin, a
			// signal collection goes to tryPlaceOnPins, and both null or both non-null throw
			// IllegalArgumentException.
			Placer placer = new Placer(design);

			// The nets to place are always the currently selected ports; the placer writes its
			// chosen nets and sites into netsOut and sitesOut.
			NetList nets = new NetList(selectedPorts);
			NetList netsOut = new NetList();
			DeviceList sitesOut = new DeviceList();

			boolean placed;
			if (location != null && signals == null) {
				placed = placer.tryPlaceAtPin(
						nets,
						location,
						createPlacerOptions(),
						placementOptions,
						placementResult,
						netsOut, sitesOut,
						failureMessages);
			} else {
				if (location != null || signals == null) {
					throw new IllegalArgumentException(
							"one of either rootPin or pinsToCheck must be null and the other non-null");
				}
				placed = placer.tryPlaceOnPins(
						nets,
						signals,
						placementOptions,
						placementResult,
						netsOut, sitesOut,
						createPlacerOptions(),
						applyTryPlace,
						failureMessages);
			}

			// The outputs are copied into fresh candidate sets, keeping only sites whose package
			// pin the layout shows; nets and sites are read in step, so the two outputs must have
			// the same order. The result is true only when the placer succeeded and at least one
			// shown site remains.
			pinNetSet = new NetList();
			pinSiteSet = new DeviceList();
			NetPinIterator ni = netsOut.netIterator();
			ContextEntry di = sitesOut.belIterator();

			while (di.hasNext()) {
				Terminal net = ni.nextNet();
				Bel bel = di.nextBel(design.getPart());
				// keep only the sites that are shown in the view
				if (layoutModel.hasPin(bel.getPackagePin(deviceModel))) {
					pinNetSet.add(net);
					pinSiteSet.add(bel);
				}
			}
			return placed && pinNetSet.size() > 0;
		}

		private AbstractList<PackagePin> pinsInRect(Rectangle newRect) {
			// Pins without a site are dropped before sorting; an empty search returns the search
			// result itself rather than a copy.
			AbstractList<PackagePin> list = (AbstractList<PackagePin>) pinsIn(newRect, true);

			if (list.size() == 0) {
				return list;
			}

			// The rectangle's shape picks the main sort axis: wider than tall sorts by column
			// first, otherwise by row first, and the other axis breaks ties.
			final boolean horizontal = newRect.height < newRect.width;
			ArrayList<PackagePin> result = new ArrayList<>(list.size());
			for (PackagePin pin : list) {
				if (pin.getSite() != null) {
					result.add(pin);
				}
			}

			boolean decreasingY = false;
			boolean decreasingX = false;

			// The drag direction picks the order per axis; a true flag sorts that axis with
			// smaller values first. SE gives both ascending, NE columns ascending and rows
			// descending, NW both descending, SW columns descending and rows ascending, and other
			// directions both descending.
			switch (mouseHandler.getDragDirection()) {
				case SE:
					decreasingX = true;
					decreasingY = true;
					break;
				case NE:
					decreasingY = false;
					decreasingX = true;
					break;
				case NW:
					decreasingY = false;
					decreasingX = false;
					break;
				case SW:
					decreasingY = true;
					decreasingX = false;
					break;
				default:
					break;
			}

			// On the bottom side the column order is flipped, so the sort follows the columns as
			// they appear on screen.
			if (mirrored) {
				decreasingX = !decreasingX;
			}

			final boolean sortX = decreasingX;
			final boolean sortY = decreasingY;

			Collections.sort(result,
					new Comparator() {
						public int comparePins(PackagePin pin1, PackagePin pin2) {
							int xA = deviceModel.getColumn(pin1.getName());
							int yA = deviceModel.getRow(pin1.getName());
							int xB = deviceModel.getColumn(pin2.getName());
							int yB = deviceModel.getRow(pin2.getName());

							if (horizontal) {
								if (xA < xB) {
									return sortX ? -1 : 1;
								} else if (xB < xA) {
									return sortX ? 1 : -1;
								} else if (yA < yB) {
									return sortY ? -1 : 1;
								} else {
									return sortY ? 1 : -1;
								}
							} else {
								if (yA < yB) {
									return sortY ? -1 : 1;
								} else if (yB < yA) {
									return sortY ? 1 : -1;
								} else if (xA < xB) {
									return sortX ? -1 : 1;
								} else {
									return sortX ? 1 : -1;
								}
							}
						}

						@Override
						public int compare(Object o1, Object o2) {
							return comparePins((PackagePin) o1, (PackagePin) o2);
						}
					});
			return result;
		}

		/**
		 * Like getStatusText, but each site is resolved against the device grid before it is
		 * counted, and a single placement also gets the site type and bank id of the pin at that
		 * site on extra lines. Callers use it only after a successful tryPlace, so the first net
		 * and site exist.
		 */
		private String buildPlaceStatus() {
			int nPorts = selectedPorts.size();
			if (nPorts == 0) {
				return "Error - no locs to place!";
			}
			if (nPorts != 1 && !PortPlacer.isPortPair(frame.getNetlistApi().getSigTree(), pinNetSet)) {
				// count the sites actually found, they can be null
				int nlocs = 0;
				ContextEntry sitereader = pinSiteSet.belIterator();
				while (sitereader.hasNext()) {
					Bel bel = sitereader.nextBel(design.getPart());
					bel.resolve(design.getDeviceGrid());
					if (bel.getSite() != null) {
						nlocs++;
					}
				}
				if (nlocs == 0) {
					return "";
				}
				String result = "Place " + nlocs + " of " + nPorts + " ports";
				if (getPlacementMode() == MODE_SEQUENTIAL) {
					result = result + frame.getSequentialHint();
				}
				return result;
			}
			Terminal net = pinNetSet.netIterator().nextNet();
			Bel bel = pinSiteSet.belIterator().nextBel(design.getPart());
			bel.resolve(design.getDeviceGrid());
			if (bel.getSite() == null) {
				return "";
			}
			Site site = bel.getSite();
			PackagePin pin = deviceModel.getPinAt(site);
			StringBuilder sb = new StringBuilder("Place ");
			sb.append(net.getName());
			sb.append(" at ");
			sb.append(site.getDisplayName(design.getPart()));
			if (pin != null) {
				sb.append("\nSite type: ");
				sb.append(pin.getSiteType());
				sb.append(" ");
				IOBank bank = pin.getBank();
				if (bank != null) {
					sb.append("\nBank: ");
					sb.append(bank.getId());
				}
			}
			String result = sb.toString();
			if (getPlacementMode() == MODE_SEQUENTIAL) {
				result = result + frame.getSequentialHint();
			}
			return result;
		}

		private PlacerOptions createPlacerOptions() {
			// Every placement attempt from this view runs with preview set; the resulting
			// candidates are only applied when commitPlacement hands them to
			// PortPlacer.runPlacement.
			PlacerOptions answer = new PlacerOptions();
			answer.setPreview(true);
			return answer;
		}

		public boolean canAcceptDrop(DropTargetDragEvent event) {
			// A drop is accepted only while no task runs and the selection holds at least one port
			// that the signal tree reports as movable for this design.
			if (!AppEnvironment.isTaskRunning()) {
				SignalTree tree = design.getNetlist().getSigTree();
				Collection<SelectableObject> portList = design.getSelection().getObjects();
				return !tree.getMovablePorts((FloorplanSession) design, (Object) portList).isEmpty();
			}
			return false;
		}

		public void enterBankMode() {
			getCanvas().setPrimaryMode(FloorplanMode.PLACE_PORTS_BANK_MODE);
			setPlacementMode(MODE_BANK);
		}

		private void enterAreaMode() {
			// Area mode puts the placement mode back to 0, so the next press starts a fresh area
			// gesture through beginAreaPlacement.
			getCanvas().setPrimaryMode(FloorplanMode.PLACE_PORTS_AREA_MODE);
			setPlacementMode(0);
		}

		private void enterSequentialMode() {
			getCanvas().setPrimaryMode(FloorplanMode.SEQUENTIAL_PLACE_PORTS_MODE);
			setPlacementMode(MODE_SEQUENTIAL);
		}

		public void onMouseClickArea(MouseEvent event) {
			// After a click that places ports with some left, the rest are reselected, bank mode
			// is entered and a new drag starts from the click; a click that places nothing keeps
			// the current state. A null event, or a click that leaves no ports, ends the move.
			mouseHandler.resetDrag();
			boolean failed = true;
			if (event != null) {
				dragStart = toModelPoint(event.getX(), event.getY());
				mouseHandler.setDragEnd(mouseHandler.toWorld(event.getX(), event.getY()));

				if (placeAtPoint(new Point(event.getX(), event.getY()))) {
					PlacementMouseHandler pmh = (PlacementMouseHandler) mouseHandler;
					// the port list now holds the ports that still have to be placed
					pmh.setPortList(getPlacedPorts());
					List<Signal2> retain = pmh.getPortList();

					commitPlacement(retain.size() == 0);

					if (retain.size() > 0) {
						dragEnd = toModelPoint(event.getX(), event.getY());
						dragStart = new Point(dragEnd);
						mouseHandler.setDragStart(mouseHandler.toWorld(event.getX(), event.getY()));
						mouseHandler.setDragEnd(new Point(mouseHandler.getDragStart()));

						design.getSelection().selectAll(retain.iterator(), this);
						enterBankMode();
						startDrag();
						failed = false;
					}
				} else {
					failed = false;
				}
			}
			if (failed) {
				clearPortMove();
				getCanvas().setPrimaryMode(InteractionMode.SELECT_MODE);
			}
		}

		/**
		 * Apply the pending placement.
		 *
		 * @param allPlaced true if all of the ports got placed
		 */
		public void commitPlacement(boolean allPlaced) {
			// Runs the placement of pinNetSet onto pinSiteSet between suspendRendering and
			// flushDeferredUpdates, with highlight mode switched before and after; the sets from
			// the last tryPlace must still hold the intended pairs when this is called.
			frame.suspendRendering();
			FedUtils.applyHighlightMode(frame, true, false, false);
			PortPlacer.runPlacement(frame, canvas, design, pinNetSet, pinSiteSet, allPlaced);
			frame.flushDeferredUpdates();
			FedUtils.applyHighlightMode(frame, false, true, false);
			refreshCanvas();
		}

		private void addPortItems(
				JPopupMenu popup,
				Collection<SelectableObject> ports) {
			// Port-specific items, such as configuration, diff pair and bank, area or sequential
			// placement, appear only with ports selected; the place, fix and unfix items are added
			// in every case.
			PortContextMenu pm = new PortContextMenu(frame, ports);
			if (!ports.isEmpty()) {
				popup.add(pm.getConfigureIoPortsItem());
				pm.addDiffPairItems(popup);
				popup.add(pm.getMakeDiffPairItem());
				popup.add(pm.getSplitDiffPairItem());
			}
			popup.add(pm.placeIoPortsItem());

			if (!ports.isEmpty()) {
				popup.addSeparator();
				popup.add(pm.placeInBankItem());
				popup.add(pm.placeInAreaItem());
				popup.add(pm.placeSequentialItem());
				popup.addSeparator();
			}
			popup.add(pm.fixPortsItem());
			popup.add(pm.unfixPortsItem());
		}

		private void addSelectionObjectItems(
				JPopupMenu popup,
				Collection<SelectableObject> list) {
			SelectionObjectMenu sm = new SelectionObjectMenu(frame, list);
			popup.add(sm.highlightItem(list));
			popup.add(sm.unhighlightItem(list));
		}

		private void repaintDragShape() {
			// Paints straight onto the component's graphics outside the normal paint cycle, so the
			// feedback shows immediately; the graphics copy is disposed afterwards.
			Graphics g = getGraphics();
			paintDragShape(g);
			g.dispose();
		}

		private void paintDragShape(Graphics g) {
			Graphics2D g2d = (Graphics2D) g;

			// Scale then translate maps the model-space drag rectangles into component pixels;
			// highlightStroke must already be set by initStrokes during a draw.
			g2d.scale(getScale(), getScale());
			g2d.translate(getOffsetX(), getOffsetY());

			g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_SPEED);
			Stroke oldStroke = g2d.getStroke();

			g2d.setStroke(highlightStroke);
			g2d.setColor(getForegroundColor());

			// transparent sites for the ports being dragged
			AlphaComposite highComposite = ThemeColors.alphaComposite(4);
			for (Rectangle siteRect : dragRects) {
				g2d.setColor(ColorScheme.getInstance().getColor(ColorKey.FIXED_PORT));
				g2d.draw(siteRect);
				Composite oldComposite = g2d.getComposite();
				g2d.setComposite(highComposite);
				StrokeFactory.fillRectangle(g2d, siteRect);
				g2d.setComposite(oldComposite);
			}

			// With sites to show, the crosshair joins the centre of their union with dragStart
			// moved 8 scaled units to the right; without sites it joins dragEnd and dragStart.
			if (dragRects.size() > 0) {
				// crosshair at the group center
				Rectangle dragBounds = GeomUtil.union(dragRects);
				int xOffset = scaledSize(8);
				Point offset = new Point(xOffset, 0);
				Point dragCenter = GeomUtil.midpoint(dragBounds);
				Point mouseLoc = new Point(dragStart);
				mouseLoc.translate(offset.x, offset.y);
				drawCrosshair(g2d, dragCenter, mouseLoc, true);
			} else {
				drawCrosshair(g2d, dragEnd, dragStart, true);
			}

			g2d.setStroke(oldStroke);
		}

		public void resetSelection() {
			// Gives fresh empty lists and an empty site set so a new gesture can start after
			// clearPortMove has set them to null; pinNetSet and dragEnd are left as they are.
			selectedPorts = new ArrayList<>();
			gridRects = new ArrayList<>();
			dragRects = new ArrayList<>();
			pinSiteSet = new DeviceList();
			dragStart = null;
		}

		/**
		 * Clean up after a port move ends or is cancelled.
		 */
		public void clearPortMove() {
			// Nulls the drag lists and the site set, so resetSelection must run before startDrag
			// or computeDragRects is used again; the handler's port list, drag points, cursor and
			// placement mode are all reset.
			portMoveActive = false;
			dragRects = null;
			gridRects = null;
			pinSiteSet = null;

			((PlacementMouseHandler) mouseHandler).setPortList(null);

			statusText = "";
			setPlacementMode(0);
			resetCursor();
			setCursor(null);

			mouseHandler.setDragEnd(null);
			mouseHandler.setDragStart(null);

			hideMoveCursor();
			dragEnd = null;
			dragStart = null;
		}

		public void finishPortMove(MouseEvent event) {
			((PlacementMouseHandler) mouseHandler).setDragging(false);

			mouseHandler.resetDrag();
			if (event != null && diagram.isPlacementAllowed()
					&& placeAtPoint(new Point(event.getX(), event.getY()))) {
				commitPlacement(true);
			}
			clearPortMove();
			getCanvas().setPrimaryMode(InteractionMode.SELECT_MODE);
		}

		public void onMouseClickSite(MouseEvent event) {
			// Each successful place commits without ending the move and advances the frame to its
			// next port; if there is one, the drag restarts at the click with only that port, it
			// is selected and sequential mode continues, otherwise the move ends. A failed place
			// keeps the state, and a null event ends the move.
			mouseHandler.resetDrag();

			if (event != null) {
				if (placeAtPoint(new Point(event.getX(), event.getY()))) {
					commitPlacement(false);
					frame.advanceSelection();
					Signal2 seqPort = frame.getCurrentSelection();
					if (seqPort != null) {
						dragEnd = toModelPoint(event.getX(), event.getY());
						dragStart = new Point(dragEnd);
						PlacementMouseHandler pmh = (PlacementMouseHandler) mouseHandler;
						pmh.setDragStart(mouseHandler.toWorld(event.getX(), event.getY()));
						pmh.setDragEnd(mouseHandler.getDragStart());
						// The handler's own list is cleared and refilled with the single next port
						// before being set back, so only that port is carried into the new drag.
						List<Signal2> add = pmh.getPortList();
						add.clear();
						add.add(seqPort);
						pmh.setPortList(add);
						startDrag();

						design.getSelection().select(seqPort, this);
						enterSequentialMode();
					} else {
						clearPortMove();
						getCanvas().setPrimaryMode(InteractionMode.SELECT_MODE);
					}
				}
			} else {
				clearPortMove();
				getCanvas().setPrimaryMode(InteractionMode.SELECT_MODE);
			}
		}

		public void releaseMouse(MouseEvent event) {
			// A release places the ports only while no task is running; otherwise, or with no
			// event, the move is cleared and select mode restored.
			if (!AppEnvironment.isTaskRunning() && event != null) {
				placePortsAtEvent(event);
			} else {
				clearPortMove();
				getCanvas().setPrimaryMode(InteractionMode.SELECT_MODE);
			}
		}

		public ArrayList<Signal2> getPlacedPorts() {
			// Hands the handler's port list and the current candidates to
			// PortPlacer.filterUnplacedPorts; callers store the result back as the port list and
			// treat an empty result as all ports placed.
			return PortPlacer.filterUnplacedPorts(frame.getProjectBase(),
					((PlacementMouseHandler) mouseHandler).getPortList(),
					pinNetSet,
					pinSiteSet);
		}

		private List<Rectangle> computeDragRects() {
			// Candidate sites come first: each one becomes a site rectangle at its pin. Only when
			// none were found and both drag points exist are grid rectangles used, shifted by
			// dragStart minus dragEnd and capped at the remaining port count; e.g. dragEnd (100,
			// 100) and dragStart (300, 250) shift each cell by (200, 150).
			List<Rectangle> result = new ArrayList<>();

			// the sites found so far
			ContextEntry iter = pinSiteSet.belIterator();
			while (iter.hasNext()) {
				PackagePin pin = iter.nextBel(design.getPart()).getPackagePin(deviceModel);
				assert pin != null : "No package pin found - this should never happen";
				result.add(siteRectFor(pinRect(pin, false)));
			}

			// The count falls back to the handler's port list when no ports were selected for the
			// gesture, as in sequential mode.
			int placeSitesLeft = selectedPorts.size();
			if (placeSitesLeft == 0) {
				placeSitesLeft = ((PlacementMouseHandler) mouseHandler).getPortList().size();
			}

			if (result.size() == 0 && dragStart != null && dragEnd != null) {
				// lay the ports out on their grid around the mouse
				int remaining = placeSitesLeft - result.size();
				int diffX = dragStart.x - dragEnd.x;
				int diffY = dragStart.y - dragEnd.y;
				for (int i = 0; i < remaining && i < gridRects.size(); i++) {
					Rectangle rect = new Rectangle(gridRects.get(i));
					rect.translate(diffX, diffY);
					result.add(rect);
				}
			}
			return result;
		}

		/**
		 * Try to place at the given point and update the drag feedback.
		 *
		 * @param p the point where we're trying to place from
		 * @return true iff ports could be placed
		 */
		public boolean updateDragFromPoint(Point p) {
			// Placement is tried before dragStart moves to the point, and the drag rectangles are
			// rebuilt afterwards, so they show the candidates just found.
			boolean result = placeAtPoint(p);
			dragStart = toModelPoint(p.x, p.y);
			dragRects = computeDragRects();
			repaintDragShape();
			return result;
		}

		public void beginAreaPlacement(MouseEvent event) {
			// dragEnd anchors the area at the press point; new movable ports are taken from the
			// selection only when no placement mode is active, so a press during a running gesture
			// keeps the current ports.
			dragEnd = toModelPoint(event.getX(), event.getY());
			dragStart = null;
			if (getPlacementMode() == 0) {
				resetSelection();
				setPlacementMode(MODE_PLACE_AREA_PORTS);
				SignalTree tree = design.getNetlist().getSigTree();
				Collection<SelectableObject> objects = design.getSelection().getObjects();
				selectedPorts = new ArrayList<>(tree.getMovablePorts((FloorplanSession) design, (Object) objects));
			}
			updateCursor(event);
		}

		public void onAreaDrag(MouseEvent event) {
			Point point = new Point(event.getX(), event.getY());
			// Mouse events that stay on the same model point as the last update are ignored;
			// trackDrag returns true, so the move cursor is set on every real move before
			// placement is tried.
			if (dragStart != null && toModelPoint(point.x, point.y).equals(dragStart)) {
				return;
			}
			setCursor(trackDrag(point) ? Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR) : DragSource.DefaultMoveNoDrop);
			placeAtPoint(point);
		}

		public void refreshOnMove(MouseEvent event) {
			overlayController.refresh();
		}

		public void refreshOnDrag(MouseEvent event) {
			overlayController.refresh();
		}

		public void refreshOnRelease(MouseEvent event) {
			overlayController.refresh();
		}

		private boolean trackDrag(Point point) {
			// Moves dragStart to the pointer, rebuilds the drag rectangles and draws the area
			// rectangle and drag shape straight onto the component.
			mouseHandler.resetDrag();
			dragStart = toModelPoint(point.x, point.y);
			dragRects = computeDragRects();
			paintAreaRect();
			repaintDragShape();
			return true;
		}

		private boolean placeInArea() {
			// Same flow as placePortsAtEvent but run directly, and using pinsInRect, so pins
			// without a site are left out and the pins are ordered by the drag direction; the
			// status shows the placement text or the failure messages.
			resetCursor();
			pinNetSet = new NetList();
			pinSiteSet = new DeviceList();
			if (!((PlacementMouseHandler) mouseHandler).hasPorts()) {
				return false;
			}
			statusText = "Place ports";
			AbstractList<PackagePin> list = pinsInRect(GeomUtil.rectBetween(dragStart, dragEnd));
			if (list.size() == 0) {
				return false;
			}
			SignalCollection signals = new SignalCollection(list);
			new Placer(design);
			StringBuilder failureMessages = new StringBuilder();
			boolean placed = tryPlace(null, signals, false, failureMessages);
			if (placed) {
				statusText = buildPlaceStatus();
			} else {
				statusText = failureMessages.toString();
			}
			setStatusText(statusText);
			return placed;
		}

		private void paintAreaRect() {
			// The rectangle between dragStart and dragEnd is taken as device space and mapped back
			// to component pixels before it is drawn with preset stroke 4.
			Graphics2D graphics = (Graphics2D) getGraphics();
			graphics.setColor(getForegroundColor());
			graphics.setStroke(StrokeFactory.scaleStroke(StrokeFactory.presetStroke(4), 1.0));
			graphics.draw(inverseTransformShape(GeomUtil.rectBetween(dragStart, dragEnd)));
			graphics.dispose();
		}

		private void showMoveCursor() {
			getDragOverlay().setVisible(true);
			AppEnvironment.debugPrint("** port move started **");
		}

		private void hideMoveCursor() {
			getDragOverlay().setVisible(false);
			AppEnvironment.debugPrint("** port move ended **");
		}

		public boolean startPortDrag(MouseEvent event) {
			// Starts moving the selection's movable ports only when the press is on an unfixed
			// port of that set; resetSelection clears the list canStartPortDrag filled, so it is
			// rebuilt here. Otherwise the placement mode returns to 0 and false tells the caller
			// no drag started.
			if (event != null && canStartPortDrag(event)) {
				mouseHandler.beginDrag();
				setPlacementMode(MODE_PLACE_AREA);
				resetSelection();
				SignalTree tree = getDesign().getNetlist().getSigTree();
				Collection<SelectableObject> objects = getDesign().getSelection().getObjects();
				List<Signal2> ports = tree.getMovablePorts((FloorplanSession) getDesign(), (Object) objects);
				selectedPorts = new ArrayList<>(ports);
				dragEnd = toModelPoint(event.getX(), event.getY());
				startDrag();
				setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				return true;
			}
			setPlacementMode(0);
			return false;
		}

		public void updatePortDrag(MouseEvent event) {
			// The base class drag is cancelled before each update; the cursor then shows a move
			// when placement succeeds at the point and the no-drop cursor when it does not.
			cancelDrag();
			setCursor(updateDragHit(new Point(event.getX(), event.getY())) ? Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)
					: DragSource.DefaultMoveNoDrop);
		}

		public boolean updateDragHit(Point point) {
			((PlacementMouseHandler) mouseHandler).setDragging(true);
			Point p = new Point(point.x, point.y);
			if (dragStart != null && toModelPoint(p.x, p.y).equals(dragStart)) {
				return lastHitResult;
			}
			lastHitResult = updateDragFromPoint(p);
			return lastHitResult;
		}

		public void beginSequentialMode(MouseEvent e) {
			// Only from an idle state: the handler is switched to sequential mode, its port list
			// is seeded with the frame's current port and a drag starts at the press point.
			if (getPlacementMode() == 0) {
				mouseHandler.setMode(MODE_SEQUENTIAL);
				resetSelection();
				mouseHandler.setDragStart(mouseHandler.toWorld(e.getX(), e.getY()));
				((PlacementMouseHandler) mouseHandler).addPort(frame.getCurrentSelection());
				startDrag();
			}
			updateCursor(e);
		}

		public void onSequentialDrag(MouseEvent event) {
			updatePortDrag(event);
		}

		public void beginBankPlacement(MouseEvent e) {
			// Takes every selected port, movable or not, and enters bank mode and starts the drag
			// only when at least one port is selected.
			if (getPlacementMode() == 0) {
				resetSelection();
				dragEnd = toModelPoint(e.getX(), e.getY());
				ArrayList<SelectableObject> ports = design.getSelection().getObjectsOfType(ObjectType.PORT);
				selectedPorts = new ArrayList<>(ports.size());
				for (SelectableObject port : ports) {
					selectedPorts.add((Signal2) port);
				}
				if (selectedPorts.size() > 0) {
					setPlacementMode(MODE_BANK);
					startDrag();
				}
			}
			updateCursor(e);
		}

		public void onBankDrag(MouseEvent event) {
			updatePortDrag(event);
		}

		private boolean canStartPortDrag(MouseEvent event) {
			// True needs no running task, a visible unfixed port under the point, and that port
			// among the selection's movable ports; a true result also stores all movable selected
			// ports in selectedPorts, and updateCursor calls this too, so hovering refreshes that
			// list.
			if (AppEnvironment.isTaskRunning()) {
				return false;
			}
			Point2D devPoint = toDevicePoint(event.getPoint());
			PackagePin pin = pinAt(devPoint);
			Signal2 port = pin != null ? portAtPin(devPoint, pin) : null;
			if (port != null && !PackagePin.isPortFixed(getDesign(), port)) {
				// only ports of the selection that can be moved here
				SignalTree tree = design.getNetlist().getSigTree();
				Collection<SelectableObject> list = design.getSelection().getObjects();
				Collection<Signal2> movable = tree.getMovablePorts((FloorplanSession) design, (Object) list);
				if (!movable.contains(port)) {
					return false;
				}
				selectedPorts = new ArrayList<>(movable);
				return true;
			}
			return false;
		}

		public PackagePin pinUnderPoint(Point point) {
			// Works in model coordinates with the grid origin at (300, 300) and 200-unit cells,
			// mirrored across the grid width on the bottom side; points left of or above the grid
			// get index -1.
			int xBase = 300;
			int yBase = 300;
			int w = 200 * layoutModel.getColumnCount();
			int h = 200 * layoutModel.getRowCount();
			Rectangle r = new Rectangle(xBase, yBase, w, h);

			AffineTransform at = new AffineTransform();
			if (mirrored) {
				at.translate(r.width, 0.0);
				at.scale(-1.0, 1.0);
			}
			at.translate(-xBase, -yBase);

			Point modelPoint = mouseHandler.toWorld(point.x, point.y);
			Point2D transPoint = at.transform(new Point2D.Double(modelPoint.x, modelPoint.y), null);

			int col = transPoint.getX() >= 0.0 ? (int) (transPoint.getX() / 200.0) : -1;
			int row = transPoint.getY() >= 0.0 ? (int) (transPoint.getY() / 200.0) : -1;
			PackagePin pin = deviceModel.getPin(col, row);

			// The offset within the cell must be 15 to 185 on both axes, matching PIN_BOUNDS; e.g.
			// model x 515 gives column 1 with offset 15, a hit, while x 505 gives offset 5 and no
			// pin.
			if (pin != null) {
				// reject points on the gap between pins
				int x = (int) (transPoint.getX() - col * 200);
				if (x >= 15 && x <= 185) {
					int y = (int) (transPoint.getY() - row * 200);
					if (y < 15 || y > 185) {
						pin = null;
					}
				} else {
					pin = null;
				}
			}
			return pin;
		}

		@Override
		protected Collection<SelectableObject> findObjectsIn(Rectangle rectangle) {
			// Ports are listed before pins, so callers that take the first result get a port when
			// a port and its pin both lie in the rectangle.
			ArrayList<SelectableObject> result = new ArrayList<>();
			Collection<Signal2> list = canvas.portsIn(rectangle);
			Collection<PackagePin> pins = canvas.pinsIn(rectangle, false);
			result.addAll(list);
			result.addAll(pins);
			return result;
		}

		private Collection<Signal2> portsIn(Rectangle area) {
			// Every port of the signal tree is tested against the area, so the cost grows with the
			// number of ports in the design, not with the area size.
			ArrayList<Signal2> result = new ArrayList<>(64);
			SignalIterator it = frame.getNetlistApi().getSigTree().getPortList().portIterator();
			while (it.hasNext()) {
				Signal2 port = it.nextPort();
				if (GeomUtil.intersects(portBounds(port), area)) {
					result.add(port);
				}
			}
			return result;
		}

		/**
		 * Get the pins in the given area (device coords).
		 */
		private Collection<PackagePin> pinsIn(Rectangle area, boolean packageAdjust) {
			// On the bottom side the rectangle goes through adjustForMirror before the model
			// lookup, because the model's pin positions are not mirrored.
			Rectangle adjusted = adjustForMirror(area);
			return deviceModel.pinsIn(adjusted, packageAdjust);
		}

		/**
		 * Get the pin rectangle for the given pin.
		 *
		 * @param pin          The pin to return the rectangle for.
		 * @param packageInset whether the package inset is applied
		 * @return The pin rectangle for the given pin.
		 */
		public Rectangle pinRect(PackagePin pin, boolean packageInset) {
			// The pin is found by name; on the bottom side its column index is mirrored, e.g.
			// column 2 of 10 becomes 10 - 2 - 1 = 7, before the model builds the rectangle.
			String label = pin.getName();
			int x = deviceModel.getColumn(label);
			int y = deviceModel.getRow(label);
			if (mirrored) {
				x = deviceModel.getColumnCount() - x - 1;
			}
			return deviceModel.getPinRect(x, y, packageInset);
		}

		private Collection<Rectangle> bankBounds(IOBank bank) {
			// Walks every grid cell and returns the inset rectangle of each pin whose bank equals
			// the given bank; cells without a pin or without a bank are skipped.
			ArrayList<Rectangle> result = new ArrayList<>();
			int xCount = deviceModel.getColumnCount();
			int yCount = deviceModel.getRowCount();
			for (int xOrdinal = 0; xOrdinal < xCount; xOrdinal++) {
				int x = mirrored ? xCount - xOrdinal - 1 : xOrdinal;
				for (int y = 0; y < yCount; y++) {
					PackagePin pin = deviceModel.getPin(x, y);
					if (pin != null) {
						IOBank bankForPin = pin.getBank();
						if (bankForPin != null && bankForPin.equals(bank)) {
							result.add(canvas.pinRect(pin, true));
						}
					}
				}
			}
			return result;
		}

		public Point toViewPoint(int x, int y) {
			return mouseHandler.toWorld(x, y);
		}

		private Rectangle adjustForMirror(Rectangle b) {
			if (mirrored) {
				Point p = GeomUtil.midpoint(b);
				Point s = GeomUtil.mirroredCorner(b);
				b = new Rectangle(s.x, p.y, b.width, b.height);
			}
			return b;
		}

		@Override
		public int getContentWidth() {
			if (deviceModel == null) {
				return 0;
			}
			int width = deviceModel.getWidth();
			// With the legend layer shown, the width grows by the legend width divided by the
			// scale, so the legend keeps its pixel size at any zoom; e.g. a legend width of 200 at
			// scale 0.1 adds 2000 units.
			return showPopupLayer ? width + (int) (MIN_VIEW_SIZE.width / canvas.getScale()) : width;
		}

		@Override
		public int getContentHeight() {
			if (deviceModel == null) {
				return 0;
			}
			int height = deviceModel.getHeight();
			// With the legend layer shown, the height is the larger of the package height and the
			// legend height in device units.
			return showPopupLayer ? Math.max(height, (int) (MIN_VIEW_SIZE.height / canvas.getScale())) : height;
		}

		@Override
		public int getGridSpacing() {
			// Every cell computation in this canvas, from pinAt to layoutPins, uses this same
			// 200-unit spacing.
			return 200;
		}

		public int getGridWidth() {
			if (deviceModel == null) {
				return 0;
			}
			return deviceModel.getColumnCount() * 200;
		}

		public int getGridHeight() {
			if (deviceModel == null) {
				return 0;
			}
			return deviceModel.getRowCount() * 200;
		}

		@Override
		protected int getMaxZoomPercent() {
			return 3571;
		}

		@Override
		public SelectableObject findObjectAt(Point location, ArrayList<SelectableObject> df) {
			// The cell under the point is checked in a fixed priority: port site, then the pin's
			// hit box, then the pin's bank. Without a list the first hit is returned at once; with
			// a list every hit is added and the first one found is returned.
			SelectableObject result = null;
			Point2D devPoint = toDevicePoint(location);
			PackagePin pin = pinAt(devPoint);
			boolean doMulti = df != null;

			if (pin != null) {
				result = portAtPin(devPoint, pin);
				if (result != null) {
					if (!doMulti) {
						return result;
					}
					df.add(result);
				}

				SelectableObject mb = pinHitBox(devPoint, pin);
				if (mb != null) {
					if (!doMulti) {
						return mb;
					}
					df.add(mb);
					if (result == null) {
						result = mb;
					}
				}

				SelectableObject bank = bankAtPin(devPoint, pin);
				if (bank != null) {
					if (!doMulti) {
						return bank;
					}
					df.add(bank);
					if (result == null) {
						result = bank;
					}
				}
			}
			// Logging and script recording run only for list searches and not during the info
			// refresh, which sets suppressSelectionPopup around its own call.
			if (doMulti && !suppressSelectionPopup) {
				if (result != null) {
					AppEnvironment.log("Package select: '" + result.getTypeName() + " - " + result.getName() + "'");
				}
				STRLog.logBuilder(RobotScriptWriter.buildStatementLine(
						RobotScriptWriter.selectView2(PackageView.this, location.x, location.y, null), null));
			}
			return result;
		}

		private Signal2 portAtPin(Point2D devPoint, PackagePin pin) {
			// The port on the pin is returned only when its placed or fixed class is visible and
			// the point lies inside SITE_BOUNDS relative to the pin's box; e.g. an offset of (50,
			// 80) hits and (20, 80) does not.
			SignalTree tree = design.getNetlist().getSigTree();
			Signal2 port = pin != null ? tree.getPortAt(design, pin) : null;
			if (port != null) {
				ColorKey key = design.getFloorplanConstraints().isFixed(port.getTerminal()) ? ColorKey.FIXED_PORT : ColorKey.PLACED_PORT;
				if (layoutModel.isPortVisible(key)) {
					Rectangle2D pinBox = layoutModel.getPinBounds(pin);
					double xOff = devPoint.getX() - pinBox.getX();
					double yOff = devPoint.getY() - pinBox.getY();
					if (SITE_BOUNDS.contains(xOff, yOff)) {
						return port;
					}
				}
			}
			return null;
		}

		/**
		 * Return the pin if the given point lies on its hit box.
		 *
		 * @param devPoint The point in device space coordinates.
		 * @return The pin, or null if not hit.
		 */
		private PackagePin pinHitBox(Point2D devPoint, PackagePin pin) {
			// Needs the layout to show the pin; PIN_BOUNDS spans 15 to 185 in the cell, so points
			// in the 15-unit margin miss the pin but still reach the bank test.
			if (pin != null && layoutModel.hasPin(pin)) {
				Rectangle2D pinBox = layoutModel.getPinBounds(pin);
				double xOff = devPoint.getX() - pinBox.getX();
				double yOff = devPoint.getY() - pinBox.getY();
				if (PIN_BOUNDS.contains(xOff, yOff)) {
					return pin;
				}
			}
			return null;
		}

		private IOBank bankAtPin(Point2D devPoint, PackagePin pin) {
			// Any point inside the pin's cell yields the pin's bank, so a bank is found even in
			// the margin around the pin.
			if (pin != null) {
				return layoutModel.getPinBank(pin);
			}
			return null;
		}

		private AffineTransform inverseViewTransform() {
			// Returns null on the top side; otherwise the inverted orientation transform, whose
			// scale factors paintLayout and paintOverlay use to flip pin drawing back.
			AffineTransform ret = null;
			if (layoutModel.getOrientation() != PackageViewModel.ViewSide.Top) {
				try {
					ret = layoutModel.getOrientationTransform();
					ret.invert();
				} catch (NoninvertibleTransformException ex) {
					ex.printStackTrace();
				}
			}
			return ret;
		}

		private AffineTransform viewTransformNoDevice() {
			AffineTransform ret = new AffineTransform();
			ret.translate(-getOffsetX(), -getOffsetY());
			ret.scale(1.0 / getScale(), 1.0 / getScale());
			return ret;
		}

		private AffineTransform currentTransform() {
			// Maps component pixels to device space; AffineTransform applies the last added step
			// to a point first, so a pixel is divided by the scale, shifted by the negative
			// offset, then oriented. E.g. at scale 0.5 and offset (10, 20) with identity
			// orientation, pixel (100, 40) maps to (190, 60).
			AffineTransform ret = new AffineTransform();
			ret.concatenate(layoutModel.getOrientationTransform());
			ret.translate(-getOffsetX(), -getOffsetY());
			ret.scale(1.0 / getScale(), 1.0 / getScale());
			return ret;
		}

		private AffineTransform inverseCurrentTransform() {
			AffineTransform ret = new AffineTransform(currentTransform());
			try {
				ret.invert();
			} catch (NoninvertibleTransformException ex) {
				assert false : "inverse trnsform did not work (0)";
			}
			return ret;
		}

		private Point2D toDevicePoint(Point2D point) {
			// Pixel to device space; the hit tests and pin lookups all take points converted here.
			return currentTransform().transform(point, null);
		}

		private Point2D fromDevicePoint(Point2D point) {
			Point2D ret;
			try {
				ret = currentTransform().inverseTransform(point, null);
			} catch (NoninvertibleTransformException ex) {
				assert false : "inverse trnsform did not work (1)";
				ret = new Point2D.Double();
			}
			return ret;
		}

		public Shape transformShape(Shape shape) {
			// Pixel to device space for shapes; refreshCanvas uses it to turn the visible
			// rectangle into the area to invalidate.
			return currentTransform().createTransformedShape(shape);
		}

		private Shape inverseTransformShape(Shape shape) {
			// Device space back to pixels; a non-invertible transform falls back to the identity
			// so drawing still gets a shape.
			AffineTransform tx;
			try {
				tx = currentTransform().createInverse();
			} catch (NoninvertibleTransformException exc) {
				assert false : "inverse trnsform did not work (2)";
				tx = new AffineTransform();
			}
			return tx.createTransformedShape(shape);
		}

		private PackagePin pinAt(Point2D point) {
			Rectangle2D bounds = layoutModel.getBounds();
			// Cells are 200 units from the layout bounds origin; the index is rounded down.
			int x = (int) Math.floor((point.getX() - bounds.getX()) / 200.0);
			int y = (int) Math.floor((point.getY() - bounds.getY()) / 200.0);
			return deviceModel.getPin(x, y);
		}

		private int columnAt(Point2D point) {
			Rectangle2D bounds = layoutModel.getBounds();
			// Same floor rule as pinAt, used for the axis badges, which test the index range
			// themselves.
			return (int) Math.floor((point.getX() - bounds.getX()) / 200.0);
		}

		private int rowAt(Point2D point) {
			Rectangle2D bounds = layoutModel.getBounds();
			return (int) Math.floor((point.getY() - bounds.getY()) / 200.0);
		}

		private Collection<PackagePin> pinsInShape(Shape shape) {
			// The shape is clipped to the layout bounds and every cell its bounding box touches is
			// scanned with truncation; an edge exactly on a cell boundary includes the next cell,
			// e.g. a box from 0 to 400 units scans cells 0 to 2. The set gives each pin once, in
			// no particular order.
			Area area = new Area(shape);
			Rectangle2D bounds = layoutModel.getBounds();
			area.intersect(new Area(bounds));
			Rectangle2D rect = area.getBounds2D();

			int xStart = (int) ((rect.getMinX() - bounds.getX()) / 200.0);
			int xEnd = (int) ((rect.getMaxX() - bounds.getX()) / 200.0);
			int yStart = (int) ((rect.getMinY() - bounds.getY()) / 200.0);
			int yEnd = (int) ((rect.getMaxY() - bounds.getY()) / 200.0);

			HashSet<PackagePin> result = new HashSet<>();
			for (int x = xStart; x <= xEnd; x++) {
				for (int y = yStart; y <= yEnd; y++) {
					PackagePin pin = deviceModel.getPin(x, y);
					if (pin != null) {
						result.add(pin);
					}
				}
			}
			return result;
		}

		private void paintLayout(Graphics2D g2d) {
			// Transform, paint, hints, composite, stroke and clip are saved at entry and restored
			// at the end, so callers get the graphics state back unchanged; with no clip, the
			// component bounds mapped into the current space become the clip so off-screen pins
			// can be culled.
			AffineTransform transform = g2d.getTransform();
			Paint clippingPaint = g2d.getPaint();
			RenderingHints hints = g2d.getRenderingHints();
			Composite clippingComposite = g2d.getComposite();
			Stroke clippingStroke = g2d.getStroke();
			Rectangle clippingRect = g2d.getClipBounds();
			if (clippingRect == null) {
				AffineTransform at = new AffineTransform(g2d.getTransform());
				try {
					at.invert();
				} catch (NoninvertibleTransformException ex) {
					ex.printStackTrace();
				}
				g2d.setClip(at.createTransformedShape(getBounds()));
			}

			Rectangle diagramBounds = PackageView.this.getLayoutModel().getBounds().getBounds();
			int transX = diagramBounds.x;
			int transY = diagramBounds.y;
			AffineTransform inverse = inverseViewTransform();
			// On the bottom side the whole drawing goes through the orientation transform, and
			// each pin is then scaled by the inverse orientation's factors about x = 100 in its
			// local space, the middle of a 200-unit cell.
			if (inverse != null) {
				g2d.transform(layoutModel.getOrientationTransform());
			}
			Rectangle pinClip = g2d.getClipBounds();
			for (PackagePin pin : layoutModel.getPackagePins()) {
				int col = layoutModel.getPinColumn(pin) * 200;
				int row = layoutModel.getPinRow(pin) * 200;
				Rectangle2D bounds = layoutModel.getPinBounds(pin);
				// Pins outside the clip are skipped; after each drawn pin the transform, paint and
				// composite are put back before the next one.
				if (bounds.intersects(pinClip)) {
					g2d.translate(bounds.getX(), bounds.getY());
					AffineTransform pinTransform = g2d.getTransform();
					if (inverse != null) {
						g2d.translate(100, 0);
						g2d.scale(inverse.getScaleX(), inverse.getScaleY());
						g2d.translate(-100, 0);
					}
					paintPinShape(g2d, pin, new Rectangle((int) bounds.getWidth(), (int) bounds.getHeight()));
					g2d.setTransform(pinTransform);
					g2d.translate(-bounds.getX(), -bounds.getY());
					g2d.setPaint(clippingPaint);
					g2d.setComposite(clippingComposite);
				}
			}

			// The grid path is translated to the layout bounds origin and drawn at 25 percent
			// opacity in the foreground color.
			if (layoutModel.isGridVisible()) {
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25F));
				g2d.setPaint(getForegroundColor());
				Path2D grid = new Path2D.Double();
				grid.append(layoutModel.getGridPath(), false);
				grid.transform(AffineTransform.getTranslateInstance(diagramBounds.x, diagramBounds.y));
				g2d.draw(grid);
				g2d.setComposite(clippingComposite);
			}

			if (layoutModel.isOutlineVisible()) {
				AffineTransform translate = AffineTransform.getTranslateInstance(diagramBounds.getX(), diagramBounds.getY());
				Stroke clipStroke = g2d.getStroke();
				Rectangle clip = g2d.getClipBounds();
				// The outline stroke is 6 units divided by the smaller absolute scale, about 6
				// pixels at any zoom; each shown bank path is drawn clipped to itself, so only the
				// inner half of the stroke remains.
				g2d.setStroke(StrokeFactory.widthStroke(2.0F * 3.0F /
						(float) Math.min(
								Math.abs(g2d.getTransform().getScaleX()),
								Math.abs(g2d.getTransform().getScaleY()))));
				for (String bankName : layoutModel.getBankNames()) {
					boolean bankShown = !layoutModel.isBankHidden(bankName);
					Paint paint = bankShown ? layoutModel.getBankPaint(bankName) : null;
					Path2D path = bankShown ? layoutModel.getBankPath(bankName) : null;
					Path2D.Double shape = path != null ? new Path2D.Double(path, translate) : null;
					if (paint != null && shape != null) {
						g2d.setClip(shape);
						g2d.setPaint(paint);
						g2d.draw(shape);
					}
				}
				g2d.setClip(clip);
				g2d.setStroke(clipStroke);
			}
			g2d.setPaint(getForegroundColor());
			StrokeFactory.drawFrame(g2d, diagramBounds);
			AffineTransform oldTransform = g2d.getTransform();
			AffineTransform translate = new AffineTransform();
			// Bank shapes are drawn in pixel space: the transform becomes a translate of the
			// bounds origin times the scale, and each bank path is first passed through the
			// previous transform.
			translate.translate(transX * oldTransform.getScaleX(), transY * oldTransform.getScaleY());
			g2d.setTransform(translate);
			BasicStroke bankStroke = StrokeFactory.presetStroke(3);
			AlphaComposite alphaComposite = ThemeColors.alphaComposite(7);

			for (String bankName : layoutModel.getBankNames()) {
				IOBank bank = layoutModel.getBank(bankName);
				if (!layoutModel.isBankHidden(bankName)) {
					// A selected bank uses the selection color, otherwise the highlighter's color,
					// which can be null; a bank with neither a color nor a visible bank type is
					// skipped.
					Color hiliteColor = bank != null
							? design.getSelection().isSelected(bank) ? getSelectionColor()
									: frame.getHighlighter().getHighlightColor(bank)
							: null;
					IOBank.BankType type = layoutModel.getBankType(bankName);
					boolean typeShown = layoutModel.isBankTypeVisible(type);
					if (hiliteColor == null && !typeShown) {
						continue;
					}
					Path2D path = layoutModel.getBankPath(bankName);
					if (path != null) {
						Path2D.Double shape = new Path2D.Double(path, oldTransform);
						// A colored bank is filled with alpha preset 7 and outlined at full
						// opacity; a visible bank type is filled with its type paint and outlined
						// in gray, on top of any highlight.
						if (hiliteColor != null) {
							g2d.setStroke(bankStroke);
							g2d.setPaint(hiliteColor);
							g2d.setComposite(alphaComposite);
							g2d.fill(shape);
							g2d.setComposite(clippingComposite);
							g2d.draw(shape);
						}
						if (typeShown) {
							g2d.setStroke(bankStroke);
							g2d.setPaint(layoutModel.getBankTypePaint(type));
							g2d.fill(shape);
							g2d.setPaint(Color.gray);
							g2d.draw(shape);
						}
						continue;
					}
					AppEnvironment.debugPrint(bankName + "'s shape is null");
				}
			}

			g2d.setTransform(transform);
			g2d.setClip(clippingRect);
			g2d.setStroke(clippingStroke);
			g2d.setComposite(clippingComposite);
			g2d.setRenderingHints(hints);
			g2d.setPaint(clippingPaint);
		}

		private void paintPinShape(
				Graphics2D g2d,
				PackagePin pin,
				Rectangle pinFrame) {
			// Drawn in the pin's local space: the bank tint first, then the outline shape, the
			// inner shape, the selection mark, the port site and name, the marked-pin symbol and
			// the labels. Nothing after the tint is drawn when the pin has neither shape.
			Paint bankPaint = layoutModel.isPinBankVisible(pin) ? layoutModel.getPinBankPaint(pin) : null;
			if (bankPaint != null && layoutModel.isFillVisible()) {
				Composite composite = g2d.getComposite();
				g2d.setComposite(ThemeColors.alphaComposite(3));
				g2d.setPaint(bankPaint);
				g2d.fill(pinFrame);
				g2d.setComposite(composite);
			}

			Path2D outline = layoutModel.getPinOutline(pin);
			Path2D fill = layoutModel.getPinShape(pin);
			if (outline != null || fill != null) {
				RenderingHints hints = g2d.getRenderingHints();
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				Stroke oldStroke = g2d.getStroke();
				g2d.setStroke(StrokeFactory.presetStroke(1));
				Paint outlinePaint = layoutModel.getPinPaintOutline(pin);
				Paint outlineBorderPaint = layoutModel.getPinOutlinePaintShape(pin);
				if (outline != null) {
					if (outlinePaint != null) {
						g2d.setPaint(outlinePaint);
						g2d.fill(outline);
					}
					if (outlineBorderPaint != null) {
						g2d.setPaint(outlineBorderPaint);
						g2d.draw(outline);
					}
				}
				if (fill != null) {
					Paint fillPaint = layoutModel.getPinPaintFill(pin);
					Paint fillBorderPaint = layoutModel.getPinFillPaintShape(pin);
					// An inner shape without its own paint takes the bank paint when an outline
					// exists, and its border falls back to the outline border; gray is the last
					// fallback, so an inner shape is always filled.
					if (fillPaint == null && outline != null) {
						fillPaint = bankPaint;
						if (fillBorderPaint == null) {
							fillBorderPaint = outlineBorderPaint;
						}
					}
					if (fillPaint == null) {
						fillPaint = Color.gray;
					}
					if (fillPaint != null) {
						g2d.setPaint(fillPaint);
						g2d.fill(fill);
					}
					if (fillBorderPaint != null) {
						g2d.setPaint(fillBorderPaint);
						g2d.draw(fill);
					}
				}
				g2d.setStroke(oldStroke);
				g2d.setRenderingHints(hints);

				// The mark fills the shape at alpha preset 7 in local space, but draws its border
				// under the identity transform with the shape pre-transformed, so the stroke width
				// stays in pixels at any zoom.
				Color selectionColor = design.getSelection().isSelected(pin) ?
						getSelectionColor() :
						frame.getHighlighter().getHighlightColor(pin);
				if (selectionColor != null) {
					AffineTransform xForm = g2d.getTransform();
					AffineTransform identity = new AffineTransform();
					Composite compo = g2d.getComposite();
					Path2D s = outline != null ? outline : fill;
					Path2D.Double soft = new Path2D.Double(s, xForm);
					RenderingHints oldHints = g2d.getRenderingHints();
					g2d.setStroke(StrokeFactory.presetStroke(3));
					g2d.setPaint(selectionColor);
					g2d.setComposite(ThemeColors.alphaComposite(7));
					g2d.fill(s);
					g2d.setTransform(identity);
					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g2d.setComposite(compo);
					g2d.draw(soft);
					g2d.setTransform(xForm);
					g2d.setRenderingHints(oldHints);
					g2d.setStroke(oldStroke);
				}
				Signal2 pinPort = layoutModel.getPinSignal(pin);
				ColorKey portKey = layoutModel.getPortType(pinPort);
				if (portKey != null) {
					Color portColor = design.getSelection().isSelected(pinPort) ?
							getSelectionColor() :
							frame.getHighlighter().getHighlightColor(pinPort);
					boolean highlight = portColor != null;
					// A selected or highlighted port uses that color and has its site border drawn
					// in pixel space; otherwise the port class paint is used and the border is
					// drawn in local space, scaling with zoom.
					Paint sitePaint = highlight ? portColor : layoutModel.getPortPaint(portKey);
					if (sitePaint != null) {
						AffineTransform xForm = g2d.getTransform();
						AffineTransform identity = new AffineTransform();
						Composite compo = g2d.getComposite();
						RenderingHints oldHints = g2d.getRenderingHints();
						g2d.setPaint(sitePaint);
						g2d.setComposite(ThemeColors.alphaComposite(6));
						Rectangle2D siteRect = SITE_BOUNDS;
						g2d.fill(siteRect);
						g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
						g2d.setComposite(compo);
						g2d.setStroke(StrokeFactory.presetStroke(3));
						if (highlight) {
							g2d.setTransform(identity);
						}
						g2d.draw(new Path2D.Double(siteRect, highlight ? xForm : identity));
						g2d.setTransform(xForm);
						// Port names and pin labels are skipped at scales of 0.18 or less; the
						// name is fitted into SITE_BOUNDS shrunk to 95 percent about its centre.
						if (getScale() > 0.18) {
							paintPortName(g2d, pinPort, GeomUtil.scaleAboutCenter(SITE_BOUNDS, 0.95F, 0.95F).getBounds());
						}
						g2d.setRenderingHints(oldHints);
						g2d.setStroke(oldStroke);
					}
				}
				// Pins the signal tree marks get SELECTION_SHAPE stroked 34 units wide with round
				// caps and joins, in the selection or highlight color when there is one, else red.
				if (showLabels && frame.getNetlistApi().getSigTree().isMarked((FloorplanSession) design, (Object) pin)) {
					Stroke s = g2d.getStroke();
					Paint p = g2d.getPaint();
					RenderingHints rh = g2d.getRenderingHints();
					Color selColor = selectionColor != null ? selectionColor : Color.red;
					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g2d.setPaint(selColor);
					g2d.setStroke(new BasicStroke(34.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					g2d.draw(SELECTION_SHAPE);
					g2d.setStroke(s);
					g2d.setPaint(p);
					g2d.setRenderingHints(rh);
				}
				if (getScale() > 0.18) {
					paintPinLabels(g2d, pin, GeomUtil.scaleAboutCenter(pinFrame, 0.8F, 0.8F).getBounds());
				}
			}
		}

		@Override
		public void draw(Graphics2D g2d) {
			// mirrored must be set before layoutPins, since the pin frames depend on it; the
			// legend is drawn only while the legend layer is on, and parts whose name contains
			// "die" get a watermark.
			long startTimeNanos = System.nanoTime();
			initFonts(g2d);
			initStrokes(g2d);
			mirrored = sideIndex == BOTTOM_SIDE;
			layoutPins();
			paintPackage(g2d);
			paintAxisBorder(g2d);
			if (showPopupLayer) {
				paintLegend(g2d);
			}
			if (design.getPart().getName().contains("die")) {
				paintDoNotUse(g2d);
			}
			AppEnvironment.debugPrint("** drawing PackageView elapsed time: "
					+ (System.nanoTime() - startTimeNanos) / 1000000L + "ms");
		}

		Rectangle getDrawBounds() {
			return inverseTransformShape(PackageView.this.getLayoutModel().getBounds().getBounds()).getBounds();
		}

		private void paintDoNotUse(Graphics g) {
			// Draws on a copy of the graphics, clipped to the package bounds and disposed at the
			// end; the text is scaled to the package width over the text width, less 0.5, e.g.
			// 4000 over 80 gives 49.5.
			String s = "Do not use";

			Graphics2D g2d = (Graphics2D) g.create();
			Rectangle rect = PackageView.this.getLayoutModel().getBounds().getBounds();
			g2d.setClip(rect);
			g2d.setColor(new Color(255, 0, 0, 96));
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.translate(rect.x, rect.y);

			Rectangle bounds = g2d.getFontMetrics().getStringBounds(s, g2d).getBounds();
			double scale = rect.getWidth() / bounds.getWidth() - 0.5;
			g2d.scale(scale, scale);

			// The scaled text is centred on the package, then rotated 45 degrees about its own
			// horizontal centre.
			Rectangle scaledBounds = g2d.getFontMetrics().getStringBounds(s, g2d).getBounds();
			g2d.translate((rect.getCenterX() - rect.x) / scale - scaledBounds.getCenterX(),
					(rect.getCenterY() - rect.y) / scale - scaledBounds.getCenterY());
			g2d.translate(scaledBounds.getCenterX() - scaledBounds.getX(), 0.0);
			g2d.rotate(Math.PI / 4);
			g2d.translate(-scaledBounds.getCenterX() + scaledBounds.getX(), 0.0);
			g2d.drawString(s, 0, 0);
			g2d.dispose();
		}

		private void buildPinEntries() {
			// One entry per pin of the package pin map; a pin that appears under several keys
			// keeps the entry of the last one read.
			pinEntries = new HashMap<>();
			for (PinInfo device : getDesign().getDevicePackage().getPinMap().values()) {
				pinEntries.put(device.pin, new PinEntry(device));
			}
		}

		private Point currentPointerLocation() {
			// With no pointer information the point (-1, -1) is used; it is converted from screen
			// to component coordinates either way.
			PointerInfo info = MouseInfo.getPointerInfo();
			Point p = info != null ? info.getLocation() : null;
			if (p == null) {
				p = new Point(-1, -1);
			}
			SwingUtilities.convertPointFromScreen(p, this);
			return p;
		}

		@Override
		protected void paintOverlay(Graphics2D g2d, ZoomContext zoomContext) {
			// Drawn only while not printing and with the pointer inside the visible area; the
			// graphics state is saved here and restored at the end.
			Point mousePoint = currentPointerLocation();
			if (!isPrinting() && getVisibleRect().contains(mousePoint)) {
				AffineTransform oldTransform = g2d.getTransform();
				Paint oldPaint = g2d.getPaint();
				RenderingHints oldHints = g2d.getRenderingHints();
				Stroke oldStroke = g2d.getStroke();
				Font oldFont = g2d.getFont();

				// find the pin/port/bank under the cursor, like selecting but without selecting
				Point2D devPoint = toDevicePoint(mousePoint);
				PackagePin pin = pinAt(devPoint);

				boolean wantMouseHilite = getPlacementMode() == 0
						&& getCanvas().getPrimaryMode() == InteractionMode.SELECT_MODE;

				// In plain select mode the overlay requests a repaint each time it paints, so the
				// hover marks keep up with the pointer.
				if (wantMouseHilite) {
					repaint();
				}

				if (pin != null && wantMouseHilite) {
					g2d.setPaint(getSelectionColor());
					g2d.setStroke(StrokeFactory.presetStroke(3));

					// The hover outline joins the pin's outline and inner shape when both exist,
					// moved to the pin's box and mapped to pixels.
					if (pinHitBox(devPoint, pin) != null) {
						Rectangle2D pr = layoutModel.getPinBounds(pin);
						AffineTransform pinToBox = AffineTransform.getTranslateInstance(pr.getX(), pr.getY());
						Path2D hitOutline = layoutModel.getPinOutline(pin);
						Path2D hitShape = layoutModel.getPinShape(pin);
						Path2D hitModel;
						if (hitOutline != null && hitShape != null) {
							hitModel = new Path2D.Double(hitOutline, pinToBox);
							hitModel.append(new Path2D.Double(hitShape, pinToBox), false);
						} else {
							hitModel = new Path2D.Double(hitOutline != null ? hitOutline : hitShape, pinToBox);
						}
						Shape drawThis = inverseTransformShape(hitModel);

						// On the bottom side the outline is flipped about the centre of the pin's
						// on-screen box with the inverse orientation's scale factors.
						AffineTransform invert = inverseViewTransform();
						if (invert != null) {
							// mirror around the center of the pin
							Rectangle2D bounds = inverseTransformShape(pr).getBounds2D();
							double x = bounds.getX() + bounds.getWidth() / 2.0;
							double y = bounds.getY() + bounds.getHeight() / 2.0;
							g2d.translate(x, y);
							g2d.scale(invert.getScaleX(), invert.getScaleY());
							g2d.translate(-x, -y);
						}

						g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
						g2d.draw(drawThis);
						g2d.setRenderingHints(oldHints);
					}

					// The bank outline of the hovered pin is moved by the layout bounds origin
					// rather than the pin box, then mapped to pixels.
					if (bankAtPin(devPoint, pin) != null) {
						g2d.setTransform(oldTransform);
						Rectangle2D pr = layoutModel.getBounds();
						AffineTransform pinToBox = AffineTransform.getTranslateInstance(pr.getX(), pr.getY());
						g2d.draw(inverseTransformShape(new Path2D.Double(layoutModel.getPinBankOutline(pin), pinToBox)));
					}

					// A hovered port gets SITE_BOUNDS moved to the pin box and outlined in pixels.
					if (portAtPin(devPoint, pin) != null) {
						g2d.setTransform(oldTransform);
						Rectangle2D pr = layoutModel.getPinBounds(pin);
						AffineTransform pinToBox = AffineTransform.getTranslateInstance(pr.getX(), pr.getY());
						g2d.draw(inverseTransformShape(new Path2D.Double(SITE_BOUNDS, pinToBox)));
					}
				}

				// axis badges for the cell under the mouse, if a cell is large enough for them
				Rectangle2D nominal = new Rectangle2D.Double(0.0, 0.0, 200.0, 200.0);
				// The badges need the letter X to fit in a cell no larger than 25 pixels, and they
				// sit in the 25-pixel strip at the top and left of the visible area, centred on
				// the hovered column and row.
				Rectangle2D viewSpace = inverseTransformShape(nominal).getBounds2D();
				if (hasAxisLabels() && fitsWithin(g2d, "X",
						new Rectangle2D.Double(0.0, 0.0, Math.min(25.0, viewSpace.getWidth()),
								Math.min(25.0, viewSpace.getHeight())))) {
					g2d.setTransform(oldTransform);
					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g2d.setFont(scaledFont(zoomContext.getGraphics().getTransform()));

					int col = columnAt(devPoint);
					int row = rowAt(devPoint);
					double x = layoutModel.getBounds().getX() + col * nominal.getWidth();
					double y = layoutModel.getBounds().getY() + row * nominal.getHeight();
					Rectangle2D logical = inverseTransformShape(
							new Rectangle2D.Double(x, y, nominal.getWidth(), nominal.getHeight())).getBounds2D();

					Rectangle2D vr = getVisibleRect();

					if (col >= 0 && col < layoutModel.getColumnCount()) {
						// The badge is 25 pixels or the cell width if smaller, centred on the
						// cell; e.g. a 40-pixel cell gives a 25-pixel badge starting 7.5 pixels
						// into it.
						double w = logical.getWidth() < 25.0 ? logical.getWidth() : 25.0;
						double lx = (logical.getWidth() > 25.0 ? (logical.getWidth() - 25.0) / 2.0 : 0.0)
								+ logical.getX();
						double ly = vr.getY() + (25.0 - w) / 2.0;
						Rectangle2D.Double label = new Rectangle2D.Double(lx, ly, w, w);
						if (vr.intersects(logical)) {
							paintBadge(g2d, label, deviceModel.getColumnLabel(col));
						}
					}

					if (row >= 0 && row < layoutModel.getRowCount()) {
						double h = logical.getHeight() < 25.0 ? logical.getHeight() : 25.0;
						double lx = vr.getX() + (25.0 - h) / 2.0;
						double ly = (logical.getHeight() > 25.0 ? (logical.getHeight() - 25.0) / 2.0 : 0.0)
								+ logical.getY();
						Rectangle2D.Double label = new Rectangle2D.Double(lx, ly, h, h);
						if (vr.intersects(logical)) {
							paintBadge(g2d, label, deviceModel.getRowLabel(row));
						}
					}
				}

				// The drag shape is drawn here as well, so the feedback survives ordinary repaints
				// while a move is running.
				if (portMoveActive) {
					paintDragShape(g2d);
				}

				g2d.setFont(oldFont);
				g2d.setStroke(oldStroke);
				g2d.setRenderingHints(oldHints);
				g2d.setPaint(oldPaint);
				g2d.setTransform(oldTransform);
			}
		}

		private void paintBadge(Graphics2D g2d, Rectangle2D.Double label, String labelText) {
			// A white circle at alpha 200 with the label centred on it in black.
			Ellipse2D.Double badge = new Ellipse2D.Double(
					label.getX(),
					label.getY(),
					label.getWidth(),
					label.getHeight());

			g2d.setColor(new Color(255, 255, 255, 200));
			g2d.fill(badge);
			g2d.setColor(Color.black);

			Point2D.Double labelPoint = centeredTextOrigin(g2d, labelText, label);
			if (labelPoint != null) {
				g2d.drawString(labelText, (float) labelPoint.x, (float) labelPoint.y);
			}
		}

		private void paintLegend(Graphics2D g2d) {
			// Drawn in pixel space with no clip: a rounded panel 30 pixels right of the last
			// column, MIN_VIEW_SIZE less 60 pixels wide and less 30 high, filled with a gradient
			// from foreground to background.
			AffineTransform oldTransform = g2d.getTransform();
			Shape oldClip = g2d.getClip();
			Font oldFont = g2d.getFont();
			RenderingHints oldHints = g2d.getRenderingHints();

			g2d.setClip(null);
			g2d.setTransform(new AffineTransform());
			Rectangle2D bounds = cellBounds(oldTransform);

			// to the right of the rightmost column
			int pkgWidth = deviceModel.getColumnCount();
			int offsetX = 30;
			double popupX = bounds.getX() + pkgWidth * bounds.getWidth() + offsetX;
			double popupY = bounds.getY();
			double popupWidth = MIN_VIEW_SIZE.width - 2 * offsetX;
			double popupHeight = MIN_VIEW_SIZE.height - offsetX;

			RoundRectangle2D.Double container = new RoundRectangle2D.Double(
					popupX, popupY, popupWidth, popupHeight, 45.0, 45.0);

			Color fg = canvas.getForegroundColor();
			Color bg = canvas.getBackgroundColor();

			GradientPaint bgBlend = new GradientPaint((float) popupX, (float) popupY, fg,
					(float) (popupX + popupWidth), (float) (popupY + popupHeight), bg);
			g2d.setColor(fg);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setPaint(bgBlend);
			g2d.fill(container);

			// The legend component is laid out at the panel size and painted through this
			// graphics, without being added to any container.
			JComponent panel = getLegendPanel();
			panel.setBounds(new Rectangle(0, 0, (int) popupWidth, (int) popupHeight));
			panel.setPreferredSize(new Dimension((int) popupWidth, (int) popupHeight));
			panel.doLayout();

			g2d.translate(popupX, popupY);
			panel.paint(g2d);

			g2d.setRenderingHints(oldHints);
			g2d.setFont(oldFont);
			g2d.setClip(oldClip);
			g2d.setTransform(oldTransform);
		}

		private JComponent getLegendPanel() {
			// Built once and cached; the legend only paints its children, with 10-pixel insets,
			// stacked vertically.
			if (legendPanel == null) {
				legendPanel = new JComponent() {
					@Override
					public void paint(Graphics g) {
						paintChildren(g);
					}

					@Override
					public Insets getInsets() {
						return new Insets(10, 10, 10, 10);
					}
				};
				legendPanel.setLayout(new BoxLayout(legendPanel, BoxLayout.Y_AXIS));

				// Shapes are scaled so the 170-wide configuration square becomes 16 pixels wide, a
				// factor of 16 / 170, and shifted by 2 so they sit inside the 24-pixel icons.
				double scaleVal = 16.0 / CONFIG_SHAPE.getBounds2D().getWidth();

				AffineTransform scaleUp = new AffineTransform();
				scaleUp.translate(2.0, 2.0);
				scaleUp.scale(scaleVal, scaleVal);
				Path2D.Double io = new Path2D.Double(IO_SHAPE, scaleUp);
				Color ioColor = colorScheme.getColor(ColorKey.INPUT_PIN);
				String ioLabel = "User I/O";
				legendPanel.add(createLegendLabel("User I/O", createPinIcon(io, ioColor)));

				Path2D.Double clock = new Path2D.Double(CLOCK_SHAPE, scaleUp);
				Color captureColor = colorScheme.getColor(ColorKey.CLOCK_CAPABLE_PIN);
				legendPanel.add(createLegendLabel("Clock Capable", createPinIcon(clock, captureColor)));

				scaleUp.translate(-2.0, 0.0);
				Path2D.Double config = new Path2D.Double(CONFIG_SHAPE, scaleUp);
				Color configColor = colorScheme.getColor(ColorKey.CONFIG_PIN);
				legendPanel.add(createLegendLabel("Configuration", createPinIcon(config, configColor)));

				// Transceiver, ground and VCC reuse the configuration square and differ only in
				// color.
				Color gtColor = colorScheme.getColor(ColorKey.GT_PIN);
				legendPanel.add(createLegendLabel("Transceiver", createPinIcon(config, gtColor)));

				Color gndColor = colorScheme.getColor(ColorKey.GND_PIN);
				legendPanel.add(createLegendLabel("Ground", createPinIcon(config, gndColor)));

				Color vccColor = colorScheme.getColor(ColorKey.VCC_PIN);
				legendPanel.add(createLegendLabel("VCC", createPinIcon(config, vccColor)));
			}

			return legendPanel;
		}

		private Icon createPinIcon(Shape shape, Color color) {
			// Each icon is a 24 x 24 premultiplied ARGB image with the shape filled in the given
			// color and outlined in black.
			BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g2d = image.createGraphics();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setColor(color);
			g2d.fill(shape);
			g2d.setColor(Color.black);
			g2d.draw(shape);
			g2d.dispose();
			return new ImageIcon(image);
		}

		private JLabel createLegendLabel(String label, Icon icon) {
			// The text uses the canvas background color, drawn over the legend's gradient panel.
			JLabel pinLabel = new RecordableLabel(label, icon, SwingConstants.CENTER) {
				@Override
				public Color getForeground() {
					return canvas.getBackgroundColor();
				}
			};
			pinLabel.setHorizontalAlignment(SwingConstants.CENTER);
			pinLabel.setAlignmentX(LEFT_ALIGNMENT);
			return pinLabel;
		}

		/**
		 * Paint the row and column labels along the view border.
		 *
		 * @return true if the labels were painted
		 */
		private boolean paintAxisBorder(Graphics2D g2d) {
			// Draws in pixel space a 25-pixel band along the top and left of the viewport and
			// returns true when labels were drawn; nothing is drawn while printing, or when a W
			// does not fit in a cell no larger than 25 pixels square.
			if (isPrinting()) {
				return false;
			}

			AffineTransform oldTransform = g2d.getTransform();
			Shape oldClip = g2d.getClip();
			Font oldFont = g2d.getFont();

			g2d.setFont(scaledFont(oldTransform));

			Rectangle r = scrollPane.getViewport().getViewRect();
			Rectangle outerBounds = new Rectangle(r.getSize());
			Rectangle innerBounds = new Rectangle(outerBounds);
			innerBounds.translate(25, 25);

			Area border = new Area(outerBounds);
			border.subtract(new Area(innerBounds));

			g2d.setTransform(new AffineTransform());
			g2d.setClip(border);
			g2d.setColor(new Color(132, 132, 132, 127));

			Rectangle2D b2 = cellBounds(oldTransform);

			if (hasAxisLabels() && fitsWithin(g2d, "W",
					new Rectangle2D.Double(0.0, 0.0, Math.min(25.0, b2.getWidth()), Math.min(25.0, b2.getHeight())))) {
				g2d.fill(border);

				g2d.setColor(Color.white);
				Rectangle2D.Double letter = new Rectangle2D.Double(b2.getX(), 0.0, b2.getWidth(), 25.0);
				int cols = deviceModel.getColumnCount();
				for (int i = 0; i < cols; i++) {
					// Column labels are written in screen order, mirrored on the bottom side,
					// stepping one cell width at a time.
					String pinCol = deviceModel.getColumnLabel(mirrored ? cols - i - 1 : i);
					Point2D.Double point = centeredTextOrigin(g2d, pinCol, letter);
					if (point != null) {
						g2d.drawString(pinCol, (float) point.x, (float) point.y);
					}
					g2d.translate(b2.getWidth(), 0.0);
				}

				// The column stepping is undone by removing the whole x translation, leaving x at
				// 0 for the row labels.
				g2d.translate(-g2d.getTransform().getTranslateX(), 0.0);

				Rectangle2D.Double rowLetter = new Rectangle2D.Double(0.0, b2.getY(), 25.0, b2.getHeight());
				int rows = deviceModel.getRowCount();
				for (int i = 0; i < rows; i++) {
					String pinRow = deviceModel.getRowLabel(i);
					Point2D.Double point = centeredTextOrigin(g2d, pinRow, rowLetter);
					if (point != null) {
						g2d.drawString(pinRow, (float) point.x, (float) point.y);
					}
					g2d.translate(0.0, b2.getHeight());
				}

				g2d.setFont(oldFont);
				g2d.setClip(oldClip);
				g2d.setTransform(oldTransform);
				return true;
			}
			g2d.setFont(oldFont);
			g2d.setClip(oldClip);
			g2d.setTransform(oldTransform);
			return false;
		}

		private Rectangle2D cellBounds(AffineTransform oldTransform) {
			// The 200-unit cell at the grid origin (300, 300) mapped through the given transform;
			// its size is the cell size on screen and its origin the grid's screen origin.
			return oldTransform.createTransformedShape(new Rectangle2D.Double(300, 300, 200, 200)).getBounds2D();
		}

		private boolean hasAxisLabels() {
			// Axis labels exist only when row 0 has a non-empty label.
			return StringUtils2.isNotEmpty(deviceModel.getRowLabel(0));
		}

		private boolean fitsWithin(Graphics2D g2d, String testLetter, Rectangle2D.Double l2) {
			return textWidth(g2d, testLetter) <= l2.width && textHeight(g2d, testLetter) <= l2.height;
		}

		private double textWidth(Graphics2D g2d, String label) {
			return g2d.getFont().getStringBounds(label, g2d.getFontRenderContext()).getWidth();
		}

		private double textHeight(Graphics2D g2d, String label) {
			return g2d.getFont().getStringBounds(label, g2d.getFontRenderContext()).getHeight();
		}

		private Point2D.Double centeredTextOrigin(Graphics2D g2d, String label, Rectangle2D.Double box) {
			// The origin is a baseline: half the free width from the left and half of box height
			// plus text height from the top, e.g. a 25-high box with 13-high text gives y + 19.
			double slopW = (box.getWidth() - textWidth(g2d, label)) / 2.0;
			double slopH = (box.getHeight() + textHeight(g2d, label)) / 2.0;
			return new Point2D.Double(box.getX() + slopW, box.getY() + slopH);
		}

		private Font scaledFont(AffineTransform at) {
			// Scales labelFont by the transform's x scale, e.g. a 200-point label at scale 0.04
			// gives 8 points, which is under 9 and falls back to the component font.
			Font result = labelFont.deriveFont((float) (labelFont.getSize() * at.getScaleX()));
			if (result.getSize() < 9 || result.getSize2D() > getFont().getSize2D()) {
				// too small to read or larger than the component font
				result = getFont();
			}
			return result;
		}

		private void initFonts(Graphics2D g2d) {
			// Runs its setup only once: the fitter and the label font are cached after the first
			// draw.
			if (fontFitter == null) {
				fontFitter = new FontFitter(g2d);
			}

			if (labelFont == null) {
				Font startingFont = g2d.getFont();
				// The starting font is scaled so the letter A is about 133.33 units wide, then
				// reduced by 0.5 points until the width plus 15 is under 100, i.e. A is at most 84
				// units wide.
				float scaleFactor = 133.33333F / g2d.getFontMetrics().charWidth('A');
				float fontSizeValue = startingFont.getSize2D() * scaleFactor;
				labelFont = startingFont.deriveFont(fontSizeValue);
				g2d.setFont(labelFont);
				// shrink until the character width leaves room in the cell
				for (int charWidth = g2d.getFontMetrics().charWidth('A'); charWidth + 15 >= 100;
						charWidth = g2d.getFontMetrics().charWidth('A')) {
					fontSizeValue = (float) (fontSizeValue - 0.5);
					labelFont = startingFont.deriveFont(fontSizeValue);
					g2d.setFont(labelFont);
				}
			}
		}

		public void initStrokes(Graphics2D g2d) {
			// The highlight stroke is 3 divided by the zoom factor, about 3 pixels wide, e.g. 12
			// units at zoom 0.25; it is rebuilt on every draw.
			g2d.setStroke(defaultStroke);
			highlightStroke = StrokeFactory.widthStroke((float) (3.0 / mouseHandler.getZoomFactor()));
		}

		public void paintPackage(Graphics2D g2d) {
			// The layout comes first, then the diff pair marks, then the highlights when enabled,
			// so highlights lie on top.
			paintLayout(g2d);
			paintDiffPairs(g2d);
			if (highlightEnabled) {
				paintHighlights(g2d);
			}
		}

		/**
		 * Turns the marks of the selected ports and pins on or off for the following paints.
		 */
		public void setHighlightEnabled(boolean enabled) {
			highlightEnabled = enabled;
		}

		private boolean isConnectionsVisible() {
			// Reads the options panel, which setupOverlay creates in the view constructor.
			return overlayPanel.isDifferentialPairsShown();
		}

		/**
		 * Paint the p/n markers of differential pairs and the lines between them.
		 */
		public void paintDiffPairs(Graphics2D g2d) {
			// For each P-side pin, writes p in its frame and n in its partner's, each fitted to 75
			// percent of the frame, and joins their centres in red; the frames come from
			// layoutPins, so this must follow it in the same draw.
			if (!showLabels) {
				return;
			}
			if (!isConnectionsVisible()) {
				return;
			}
			g2d.setColor(Color.red);
			int cols = deviceModel.getColumnCount();
			int rows = deviceModel.getRowCount();
			for (int cOrd = 0; cOrd < cols; cOrd++) {
				int c = mirrored ? cols - cOrd - 1 : cOrd;
				for (int r = 0; r < rows; r++) {
					PackagePin pin = deviceModel.getPin(c, r);
					if (pin != null && pin.getDiffType() == PackagePin.DIFF_PAIR_P) {
						PackagePin partner = pin.getPartner();
						PackagePin partnerPin = deviceModel.resolvePin(partner);

						Rectangle dRect = pin.getFrame();
						Rectangle partnerRect = partnerPin.getFrame();
						if (dRect != null && partnerRect != null) {
							Rectangle dBounds = GeomUtil.scaleAboutCenter(dRect, 0.75F, 0.75F).getBounds();
							FittedFont fp = fontFitter.fitText(g2d, dBounds,
									"p", FittedFont.Direction.HORIZONTAL,
									FontFitter.Alignment.CENTER);
							g2d.setFont(fp.font);
							g2d.drawString("p", fp.x, fp.y);

							Rectangle nBounds = GeomUtil.scaleAboutCenter(partnerRect, 0.75F, 0.75F).getBounds();
							FittedFont fp2 = fontFitter.fitText(g2d, nBounds,
									"n", FittedFont.Direction.HORIZONTAL,
									FontFitter.Alignment.CENTER);
							g2d.setFont(fp2.font);
							g2d.drawString("n", fp2.x, fp2.y);

							Point partnerPoint = partnerPin.getCenter();
							Point pinPoint = pin.getCenter();
							g2d.drawLine(partnerPoint.x, partnerPoint.y, pinPoint.x, pinPoint.y);
						}
					}
				}
			}
		}

		/**
		 * Layout all the pins that exist for this package based on row and
		 * column.
		 */
		public void layoutPins() {
			// Frames are in model space from the origin (300, 300) with 200-unit cells and a
			// 170-square frame at a 15 inset, e.g. displayed column 2, row 1 gets a frame at (715,
			// 515); on the bottom side displayed column 0 holds the last model column, and pins
			// without a shape keep their old frame.
			int cols = deviceModel.getColumnCount();
			int rows = deviceModel.getRowCount();

			int xBase = 300;
			int yBase = 300;

			for (int cOrd = 0; cOrd < cols; cOrd++) {
				int x = xBase + cOrd * 200 + 15;
				int c = mirrored ? cols - cOrd - 1 : cOrd;
				for (int r = 0; r < rows; r++) {
					PackagePin pin = deviceModel.getPin(c, r);
					int y = yBase + r * 200 + 15;
					if ((pin != null ? pin.getShape() : null) != null) {
						pin.setFrame(new Rectangle(x, y, 170, 170));
					}
				}
			}
		}

		/**
		 * Mark the given port or pin.
		 */
		@Override
		protected void paintHighlight(Graphics2D ig, SelectableObject hilite) {
			// A port is marked at its pin; the mark is one marker at the centre of the pin's inset
			// rectangle, colored by the window's color provider, and other object types draw
			// nothing.
			ObjectType2 objectType = hilite.getObjectType();
			PackagePin pin = null;
			if (objectType == ObjectType.PORT) {
				Signal2 port = (Signal2) hilite;
				pin = canvas.pinForPort(port);
			} else if (objectType == ObjectType.PACKAGE_PIN) {
				pin = (PackagePin) hilite;
			}

			if (pin != null) {
				Rectangle pr = canvas.pinRect(pin, true);
				Color colorAgent = diagram.getColorProvider().colorOf(hilite);
				ArrayList<Point> centers = new ArrayList<>();
				centers.add(new Point((int) pr.getCenterX(), (int) pr.getCenterY()));
				drawMarkers(ig, centers, colorAgent, colorAgent, colorAgent, getMarkerSize());
			}
		}

		private PackagePin pinForPort(Signal2 port) {
			return frame.getNetlistApi().getSigTree().findPackagePin(design, port);
		}

		/**
		 * Get a site rectangle at the given pin coordinates.
		 *
		 * @param pinX An un-transformed device space pin x coordinate.
		 * @param pinY An un-transformed device space pin y coordinate.
		 * @return A site rectangle at the given pin coordinates.
		 */
		private Rectangle siteRectAt(int pinX, int pinY) {
			// With a pin rectangle at the 15-unit inset, offsets 31 and 58 give the cell offsets
			// 46 and 73 of SITE_BOUNDS.
			return new Rectangle(pinX + 31, pinY + 58, SITE_WIDTH, SITE_HEIGHT);
		}

		private Rectangle siteRectFor(Rectangle pinRect) {
			return siteRectAt(pinRect.x, pinRect.y);
		}

		private Rectangle portBounds(Signal2 port) {
			// A port without a pin has no bounds; hasPlaceablePorts and the fit methods rely on
			// this null to skip unplaced ports.
			PackagePin pin = pinForPort(port);
			if (pin == null) {
				return null;
			}
			return siteRectFor(pinRect(pin, false));
		}

		/**
		 * Paint the axis labels around the pins.
		 *
		 * @param g2d The graphics context.
		 */
		public void paintAxisLabels(Graphics2D g2d) {
			// The clip is lifted so labels outside the grid can be drawn; labels go above and
			// below each column and left and right of each row, only when the font ascent is at
			// least 6 pixels at the current zoom.
			Shape clip = g2d.getClip();
			g2d.setClip(null);

			g2d.setFont(labelFont);
			FontMetrics metrics = g2d.getFontMetrics();
			int ascent = metrics.getAscent();
			int descent = metrics.getDescent();
			int ch = metrics.getHeight();
			int so3 = metrics.charWidth('9');
			int mcw = metrics.charWidth('M');
			// Centring uses two widths of the digit 9, e.g. a 40-unit digit gives (200 - 80) / 2 =
			// 60; single-character labels move half a digit further right.
			int hAdjust = (200 - so3 * 2) / 2;
			int vAdjust = (200 - ch) / 2;

			if ((int) (ascent * mouseHandler.getZoomFactor()) >= 6) {
				g2d.setColor(getForegroundColor());
				int cols = deviceModel.getColumnCount();
				int rows = deviceModel.getRowCount();

				int xBase = 300;
				int yBase = 300;

				int xMax = xBase + cols * 200;
				int yMax = yBase + rows * 200;

				for (int c = 0; c < cols; c++) {
					int col = mirrored ? cols - c - 1 : c;
					String s = deviceModel.getColumnLabel(col);
					int x = xBase + c * 200 + hAdjust + (s.length() == 1 ? so3 / 2 : 0);
					g2d.drawString(s, x, yBase - descent);
					g2d.drawString(s, x, yMax + ch - descent);
				}

				for (int r = 0; r < rows; r++) {
					int x = xBase - mcw * 2 - 15 - descent;
					int y = yBase + (r + 1) * 200 - vAdjust;
					String s = deviceModel.getRowLabel(r);
					g2d.drawString(s, x, y);
					g2d.drawString(s, xMax + 15 + descent, y);
				}
			}

			g2d.setClip(clip);
		}

		private void paintPortName(
				Graphics2D g2d,
				Signal2 port,
				Rectangle pinBounds) {
			if (!showLabels) {
				return;
			}
			// The text box is the site bounds less a twentieth of the width on each side and a
			// quarter of the height top and bottom, e.g. a 100 x 52 box gives pads 5 and 13 and
			// leaves 90 x 26.
			int hpad = pinBounds.width / 20;
			int vpad = pinBounds.height / 4;
			Rectangle textBounds = new Rectangle(pinBounds.x + hpad, pinBounds.y + vpad,
					pinBounds.width - 2 * hpad, pinBounds.height - 2 * vpad);

			FittedFont fp = fontFitter.fitText(
					g2d,
					textBounds,
					port.getName(),
					FittedFont.Direction.HORIZONTAL,
					FontFitter.Edge.LEADING,
					FontFitter.Alignment.CENTER);
			if (fp != null && fp.font != null) {
				g2d.setColor(getForegroundColor());
				g2d.setFont(fp.font);
				g2d.drawString(port.getName(), fp.x, fp.y);
			}
		}

		private void paintPinLabels(Graphics2D g2d,
				PackagePin pin,
				Rectangle labelBounds) {
			if (!showLabels) {
				return;
			}

			// nominal label at the top, actual label at the bottom
			Rectangle nomBounds = new Rectangle(labelBounds.x, labelBounds.y - labelBounds.height / 12,
					labelBounds.width, labelBounds.height / 5);
			Rectangle actualBounds = new Rectangle(labelBounds.x, labelBounds.y + labelBounds.height * 4 / 5,
					labelBounds.width, labelBounds.height / 5);
			String nom = pin.getNominalLabel();
			String act = pin.getActualLabel();

			g2d.setColor(getForegroundColor());
			if (nom != null) {
				FittedFont fp = fontFitter.fitText(
						g2d,
						nomBounds,
						nom,
						FittedFont.Direction.HORIZONTAL,
						FontFitter.Edge.LEADING,
						FontFitter.Alignment.CENTER);
				if (fp != null && fp.font != null) {
					g2d.setFont(fp.font);
					g2d.drawString(nom, fp.x, fp.y);
				}
			}
			if (act != null) {
				FittedFont fp = fontFitter.fitText(
						g2d,
						actualBounds,
						act,
						FittedFont.Direction.HORIZONTAL,
						FontFitter.Edge.TRAILING,
						FontFitter.Alignment.CENTER);
				if (fp != null && fp.font != null) {
					g2d.setFont(fp.font);
					g2d.drawString(act, fp.x, fp.y);
				}
			}
		}

		@Override
		protected int getMinZoomPercent() {
			return 1360;
		}

		@Override
		public Color getBackgroundColor() {
			// Canvas colors are read from the color scheme on each call, so a scheme change shows
			// on the next paint.
			return colorScheme.getColor(ColorKey.PACKAGE_BACKGROUND);
		}

		@Override
		public Color getForegroundColor() {
			return colorScheme.getColor(ColorKey.PACKAGE_FOREGROUND);
		}

		@Override
		public Color getSelectionColor() {
			return colorScheme.getColor(ColorKey.PACKAGE_SELECTION);
		}

		@Override
		public Color getMarkerColor() {
			return colorScheme.getColor(ColorKey.PACKAGE_MARKERS);
		}

		@Override
		protected InteractionListener createInteractionListener() {
			return createInfoHandler();
		}

		private class PinEntry {
			/**
			 * Per-pin copy of the names from the package pin info, with a color slot per name set
			 * to null; only the name set is read by isPinVisible.
			 */
			PinInfo device;
			Set<String> pinNames;
			private Map<String, Color> pinColors;

			PinEntry(PinInfo device) {
				this.device = device;
				pinNames = new HashSet<>(device.pinNames);
				pinColors = new HashMap<>();
				for (String name : this.device.pinNames) {
					pinColors.put(name, null);
				}
			}
		}
	}

	static {
		// SELECTION_SHAPE is a 140-unit circle centred in the 200-unit cell, starting at 30, plus
		// a centred diagonal of length 140 times the square root of 0.5, about 99, running from
		// about 50.5 to 149.5.
		double k = 140;
		double m = Math.pow(0.5, 0.5) * k;
		double x0 = (200 - k) / 2;
		double y0 = (200 - k) / 2;
		double mx0 = (200 - m) / 2;
		double my0 = (200 - m) / 2;

		Path2D selPath = new Path2D.Double();
		selPath.append(new Ellipse2D.Double(x0, y0, k, k), false);
		selPath.append(new Line2D.Double(mx0, my0, mx0 + m, my0 + m), false);

		SELECTION_SHAPE = selPath;

		MIN_VIEW_SIZE = ComponentUtils.scaledDimension(200, 400);

		// Clock Capable: hexagon
		int inset = 15;
		// The hexagon starts at the top middle (100, 15) and runs clockwise on screen through the
		// right, bottom and left edges, all inside the 170-unit box at the 15 inset; the path
		// returns to its first point to close the outline.
		int x[] = {
				85 + inset,
				170 + inset,
				170 + inset,
				85 + inset,
				inset,
				inset};
		int y[] = {
				inset,
				42 + inset,
				128 + inset,
				170 + inset,
				128 + inset,
				42 + inset};

		assert x.length == y.length;
		Path2D.Double hexPath = new Path2D.Double();
		hexPath.moveTo(x[0], y[0]);
		for (int i = 1; i < x.length; i++) {
			hexPath.lineTo(x[i], y[i]);
		}
		hexPath.lineTo(x[0], y[0]);
		CLOCK_SHAPE = hexPath;

		// User I/O
		IO_SHAPE = new Ellipse2D.Double(15, 15, PACKAGE_WIDTH, PACKAGE_HEIGHT);

		CONFIG_SHAPE = new Rectangle2D.Double(15, 15, PACKAGE_WIDTH, PACKAGE_HEIGHT);
	}

	/**
	 * Created in the constructor before the scroll pane, overlay controller and toolbar, which all
	 * take it.
	 */
	private PackageCanvas canvas;

	private JideScrollPane scrollPane;

	private transient FloorplanDesign design;

	/**
	 * Package model used for pin, row, column and label lookups; it is the design's device
	 * package.
	 */
	private transient BankNamer deviceModel;

	/**
	 * TOP_SIDE or BOTTOM_SIDE; toggleSide flips it, and draw copies it into the canvas mirrored
	 * flag.
	 */
	private int sideIndex = TOP_SIDE;

	private transient FloorplanView frame;

	private ResourceJideButton popupBar;

	private transient ProjectManager project;

	/**
	 * Holds the orientation, visibility flags, paints and pin geometry the canvas draws;
	 * toggleSide flips its orientation.
	 */
	private transient PackageViewModel layoutModel;

	/**
	 * Set to null by cleanup, which is why refreshAll and refreshHelper test it before use.
	 */
	private transient PanelController overlayController;

	private ResourceToggleButton autoFitItem;

	private ResourceToggleButton zoomItem;

	/**
	 * When true, the canvas reserves room for the legend and draws it in draw.
	 */
	private boolean showPopupLayer = false;

	private JComponent legendPanel;

	private JLayeredPane layeredPane;

	private OptionsSplitPane overlayScrollable;

	private ResourceToggleButton toggleViewItem;

	/**
	 * Create a Package view.
	 *
	 * @param parentComponent The floorplan window containing this package view.
	 */
	public PackageView(FloorplanView parentComponent) {
		super(ViewType2.PACKAGE, parentComponent);
		// Order matters: the design fields must be set before the canvas is built, the canvas
		// before the scroll pane and overlay controller, and setupOverlay needs the layered pane
		// and scroll pane.
		long t1 = Clock.now();

		this.frame = parentComponent;

		design = parentComponent.getDesign();
		project = parentComponent.getProject();

		deviceModel = design.getDevicePackage();
		layoutModel = new PackageViewModel(design);

		EventBus bus = EventBus.getInstance();
		// Listens for constraint, floorplan, pin, property and netlist events of this design;
		// cleanup unsubscribes and removes each listener added here.
		bus.subscribe(EventType.LOC_CONSTRAINT_ADD, design, this);
		bus.subscribe(EventType.LOC_CONSTRAINT_REMOVE, design, this);
		bus.subscribe(EventType.FLOORPLAN_MODIFY, design, this);
		bus.subscribe(EventType.PACKAGE_PIN_MODIFIED, design, this);
		bus.subscribe(EventType.PROPERTY_SET, design, this);
		bus.subscribe(EventType.NETLIST_UPDATE, design, this);
		design.addView(this);
		ColorScheme.getInstance().addListener(this);
		design.getSelection().addListener(this);
		this.frame.getHighlighter().addListener(this);

		canvas = new PackageCanvas();
		// The scroll pane's name is the view name plus "_editor", so it can be found by name.
		scrollPane = new JideScrollPane(canvas) {
			@Override
			public String getName() {
				return PackageView.this.getName() + "_editor";
			}
		};

		setLayout(new BorderLayout());

		JViewport port = scrollPane.getViewport();
		// Simple scroll mode repaints the whole visible area on each scroll instead of copying
		// pixels, so overlays drawn outside paint are not carried along.
		port.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

		port.setBackground(canvas.getBackgroundColor());
		scrollPane.setOpaque(false);

		layeredPane = new JLayeredPane();
		layeredPane.add(scrollPane, JLayeredPane.DEFAULT_LAYER);
		add(layeredPane);

		overlayController = new PanelController(this.frame, this, canvas, scrollPane, layeredPane);
		canvas.setScrollable(overlayController.getScrollable());
		setupOverlay();

		addKeyListener(canvas.getInteractionHandler());

		// The toolbar is created vertical, then switched to horizontal here before being added at
		// the top.
		viewHelper = createPackageToolbar();

		String westSide = BorderLayout.WEST;
		String northSide = BorderLayout.NORTH;
		viewHelper.setOrientation(SwingConstants.HORIZONTAL);
		add(viewHelper, northSide);

		refreshHelper();

		this.frame.registerCommand(StandardCommand.PROPERTIES, this);
		this.frame.registerCommand(StandardCommand.DELETE, this);
		this.frame.registerCommand(CommandId.UNPLACE, this);

		this.frame.registerCommand(CommandId.ZOOM_IN, this);
		this.frame.registerCommand(CommandId.ZOOM_OUT, this);
		this.frame.registerCommand(CommandId.ZOOM_FIT, this);
		this.frame.registerCommand(CommandId.ZOOM_AREA, this);
		this.frame.registerCommand(CommandId.FIT_SELECTION, this);
		this.frame.registerCommand(CommandId.PAN_SELECTION, this);
		this.frame.registerCommand(CommandId.FIT_HIGHLIGHT, this);
		this.frame.registerCommand(CommandId.OPEN_LAYER_CONTROL, this);

		AppEnvironment.debugPrint("PackageView ctor: " + (Clock.now() - t1));
	}

	/**
	 * Create the panel of package view options over the scroll pane.
	 */
	private void setupOverlay() {
		// The options panel and the scroll pane share the layered pane through a split pane, with
		// the options hidden at start.
		JComponent container = layeredPane;
		container.setLayout(new BorderLayout());
		overlayScrollable = new OptionsSplitPane(getHost());
		overlayScrollable.setInheritsPopupMenu(true);
		overlayPanel = new PackageOptionsView(overlayScrollable, getHost(), this);
		overlayScrollable.addOptions(overlayPanel, scrollPane);
		overlayScrollable.setOptionsVisible(false);
		container.add(overlayScrollable);
	}

	/**
	 * Accessor to the layout model used by the package view.
	 *
	 * @return The current layout model for the package view.
	 */
	public PackageViewModel getLayoutModel() {
		return layoutModel;
	}

	public String getDescription() {
		return getTitle();
	}

	/**
	 * Return this view as a Printable object.
	 *
	 * @return This view as a Printable object.
	 */
	@Override
	public Printable getPrintable() {
		return this;
	}

	/**
	 * Print this view to the given graphics context.
	 *
	 * @param graphics  The graphics context where the print output goes.
	 * @param format    The requested page format.
	 * @param pageIndex The requested page number.
	 * @return PAGE_EXISTS for the first page, NO_SUCH_PAGE otherwise.
	 */
	@Override
	public int print(Graphics graphics, PageFormat format, int pageIndex) {
		// Only page 0 exists; it is printed from the current scroll bar positions, 0 when a bar is
		// missing.
		int value = Printable.NO_SUCH_PAGE;
		if (pageIndex == 0) {
			JScrollBar hsb = scrollPane.getHorizontalScrollBar();
			JScrollBar vsb = scrollPane.getVerticalScrollBar();
			int hPos = hsb != null ? hsb.getValue() : 0;
			int vPos = vsb != null ? vsb.getValue() : 0;
			canvas.printPage(graphics, format, hPos, vPos);
			value = Printable.PAGE_EXISTS;
		}
		return value;
	}

	@Override
	public void zoomFit() {
		canvas.zoomToFit(true);
	}

	/** Resets the view to show the whole package. */
	@Override
	public void reset() {
		// Resetting means zooming to fit the whole package.
		zoomFit();
	}

	/** The package view is never active in this sense, so there is nothing to deactivate. */
	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void zoomIn() {
		canvas.zoomIn(null);
	}

	@Override
	public void zoomOut() {
		canvas.zoomOut(null);
	}

	@Override
	public void zoomArea() {
	}

	@Override
	public boolean canZoomIn() {
		return canvas.canZoomIn();
	}

	@Override
	public boolean canZoomOut() {
		return canvas.canZoomOut();
	}

	@Override
	public boolean canZoomFit() {
		return true;
	}

	/**
	 * Repaints the canvas and refreshes the overlay, which may already be gone after cleanup.
	 */
	private void refreshAll() {
		canvas.refreshCanvas();
		if (overlayController != null) {
			overlayController.refresh();
		}
	}

	public void repaintCanvas() {
		canvas.refreshCanvas();
	}

	@Override
	public void handleGuiEvent(GuiEvent event) {
		// Event types 1, 2, 80, 81 and 100 to 102 carry a collection: each selected pin and each
		// selected port with a pin is scrolled into view, and ports are skipped when the
		// collection has over 2000 items. Types 7 and 245 refresh the toolbar, and type 7 from
		// outside this canvas also auto fits.
		int type = event.getType();
		Rectangle pinRect = null;

		if (type != 1 && type != 2 && type != 80 && type != 81 && type != 100 && type != 101 && type != 102) {
			switch (type) {
				case 7:
				case 245:
					if (design != null && design.getSelection() != null && !design.getSelection().isUpdating()) {
						refreshHelper();
						if (type == 7 && event.getSource() != canvas
								&& TclCommandManager.getInstance().getUserObject() != canvas) {
							autoFitSelection();
						}
						break;
					}
					// While the selection is updating, types 7 and 245 return without repainting;
					// every other path ends with the canvas refresh below.
					return;
				default:
					break;
			}
		} else {
			if (design.getSelection().isUpdating()) {
				return;
			}
			Collection<SelectableObject> selection = (Collection<SelectableObject>) event.getObject();
			for (SelectableObject selectedItem : selection) {
				ObjectType objectType = (ObjectType) selectedItem.getObjectType();
				switch (objectType) {
					case PORT: {
						if (selection.size() > 2000) {
							break;
						}
						PackagePin pin = canvas.pinForPort((Signal2) selectedItem);
						if (pin != null) {
							pinRect = canvas.pinRect(pin, true);
						}
						break;
					}
					case PACKAGE_PIN: {
						PackagePin pin = (PackagePin) selectedItem;
						pinRect = canvas.pinRect(pin, true);
						break;
					}
					default:
						break;
				}
				if (pinRect != null) {
					canvas.revealArea(pinRect);
				}
				pinRect = null;
			}
		}
		canvas.refreshCanvas();
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		// Constraint, floorplan, pin and property events repaint directly, and netlist updates
		// only on the post event; neither repaints when the UI is not interactive or the frame is
		// in a placement mode.
		EventType type = (EventType) event.getType();
		if (type != EventType.LOC_CONSTRAINT_ADD && type != EventType.LOC_CONSTRAINT_REMOVE
				&& type != EventType.FLOORPLAN_MODIFY && type != EventType.PACKAGE_PIN_MODIFIED
				&& type != EventType.PROPERTY_SET) {
			if (type == EventType.NETLIST_UPDATE && event.isPostEvent() && !AppEnvironment.isUiAndNotInteractive(true)
					&& !FloorplanMode.isPlacementMode(frame.getCurrentMode())) {
				canvas.refreshCanvas();
			}
		} else if (!AppEnvironment.isUiAndNotInteractive(true) && !FloorplanMode.isPlacementMode(frame.getCurrentMode())) {
			canvas.refreshCanvas();
		}
	}

	@Override
	public boolean supportsWorldView() {
		return true;
	}

	@Override
	public WorldViewOverview getWorldView() {
		return overlayController.getScrollable();
	}

	/**
	 * @return BOTTOM_SIDE if the package is shown from the bottom, TOP_SIDE otherwise.
	 */
	public int getSideIndex() {
		return sideIndex;
	}

	/**
	 * True while the view shows the bottom side of the package.
	 */
	public boolean isPortPlacementEnabled() {
		return getSideIndex() == BOTTOM_SIDE;
	}

	/**
	 * @param sideIndex TOP_SIDE or BOTTOM_SIDE
	 */
	public void setSideIndex(int sideIndex) {
		this.sideIndex = sideIndex;
	}

	/**
	 * Create and return the toolbar of the Package View.
	 *
	 * @return The non-null toolbar for this view.
	 */
	private ToolBarPanel createPackageToolbar() {
		// The settings expansion button shows or hides the options panel each time it is pressed.
		viewHelper = new ToolBarPanel(ViewType2.PACKAGE, this, getHost());
		frame.addToolBar(viewHelper);
		viewHelper.setOrientation(SwingConstants.VERTICAL);
		canvas.setToolBar(viewHelper);
		autoFitItem = viewHelper.addSettingCommand(CommandId.AUTO_FIT_SELECTION,
				"AUTO_FIT_SELECTION_PACKAGE_VIEW", false, false);
		toggleViewItem = viewHelper.addSettingsExpansion();
		toggleViewItem.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (overlayScrollable != null) {
							overlayScrollable.setOptionsVisible(!overlayScrollable.isOptionsVisible());
						}
					}
				}
		);
		return viewHelper;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The canvas sees each action first; the show commands repaint, the toggle command flips
		// the side, and every command ends with a toolbar refresh.
		canvas.actionPerformed(event);
		String cmd = event.getActionCommand();
		if (cmd.equals("showbanks") || cmd.equals("showpnpairs") ||
				cmd.equals("showsignals") || cmd.equals("showprohibit")) {
			canvas.refreshCanvas();
		} else if (cmd.equals("togglepackageview")) {
			toggleSide();
		}
		refreshHelper();
	}

	/**
	 * Update the toolbar to match the controls.
	 */
	@Override
	public void refreshHelper() {
		// The canvas actions, the overlay and the options checkboxes are refreshed before the base
		// toolbar refresh.
		canvas.refreshActions();
		if (overlayController != null) {
			overlayController.refresh();
		}
		if (overlayPanel != null) {
			overlayPanel.refreshCheckboxes();
		}
		super.refreshHelper();
	}

	private boolean isAutoFitSelected() {
		return autoFitItem.isSelected();
	}

	/**
	 * Zoom to the current selection if auto fit is enabled.
	 */
	public void autoFitSelection() {
		// Zooms to the union of the selected bounds only with auto fit on and something placeable
		// selected; when the canvas can still zoom out, it zooms only if the view rectangle from
		// toViewRect with 8 is not already inside the view bounds.
		if (hasPlaceablePorts() && isAutoFitSelected()) {
			Rectangle selectionRect = GeomUtil.union(collectSelectedBounds());
			if (selectionRect != null) {
				Rectangle viewRect = canvas.toViewRect(selectionRect, 8);
				if (!canvas.canZoomOut()) {
					canvas.zoomTo(selectionRect, true);
				} else if (!canvas.getViewBounds().contains(viewRect)) {
					canvas.zoomTo(selectionRect, true);
				}
			}
		}
	}

	/**
	 * Accessor for the Package Canvas.
	 *
	 * @return The non-null Package Canvas.
	 */
	public PackageCanvas getCanvas() {
		return canvas;
	}

	@Override
	public void cleanup() {
		// Undoes what the constructor registered, then cleans the canvas and controller;
		// overlayController is set to null afterwards.
		overlayPanel.cleanup();
		frame.removeToolBar(viewHelper);
		EventBus.getInstance().unsubscribe(this);
		ColorScheme.getInstance().removeListener(this);
		design.removeView(this);
		design.getSelection().removeListener(this);
		frame.getHighlighter().removeListener(this);
		canvas.cleanup();
		if (overlayController != null) {
			overlayController.cleanup();
		}
		overlayController = null;
		super.cleanup();
	}

	@Override
	public boolean hasPlaceablePorts() {
		// A selected bank or pin returns true at once; a port counts when its pin has bounds, or,
		// with over 1000 selected ports, when it is in the placeable port list, which is fetched
		// only once.
		Collection<SelectableObject> fromSelection = design.getSelection().getObjectsOfType(ObjectType.PORT);
		ArrayList<Signal2> possibles = null;

		for (SelectableObject obj : design.getSelection().getObjects()) {
			ObjectType objectType = (ObjectType) obj.getObjectType();
			switch (objectType) {
				case IOBANK:
				case PACKAGE_PIN:
					return true;
				case PORT: {
					Signal2 port = (Signal2) obj;
					// large selections are checked against the placeable ports instead
					if (fromSelection.size() > 1000) {
						if (possibles == null) {
							possibles = design.getFloorplanConstraints().getPlaceablePorts();
						}
						if (possibles.contains(port)) {
							return true;
						}
						continue;
					}
					if (canvas.portBounds(port) != null) {
						return true;
					}
					continue;
				}
				default:
					continue;
			}
		}
		return false;
	}

	@Override
	public boolean hasHighlights() {
		return frame.getHighlighter().getCount() > 0;
	}

	@Override
	public void fitHighlights() {
		Rectangle selectionRect = GeomUtil.union(collectHighlightBounds());
		if (selectionRect != null) {
			canvas.zoomTo(selectionRect, true);
		}
	}

	private Collection<Rectangle> collectHighlightBounds() {
		// Banks add every pin rectangle they contain, ports add their site rectangle when they
		// have a pin, and pins add their inset rectangle.
		ObjectHighlighter highlighter = frame.getHighlighter();
		ArrayList<Rectangle> result = new ArrayList<>(highlighter.getCount());
		for (Iterator<?> iter = highlighter.iterator(); iter.hasNext();) {
			SelectableObject selectedObj = (SelectableObject) iter.next();
			ObjectType objectType = (ObjectType) selectedObj.getObjectType();
			switch (objectType) {
				case IOBANK: {
					IOBank bank = (IOBank) selectedObj;
					result.addAll(canvas.bankBounds(bank));
					continue;
				}
				case PORT: {
					Signal2 port = (Signal2) selectedObj;
					Rectangle pinRect = canvas.portBounds(port);
					if (pinRect != null) {
						result.add(pinRect);
					}
					continue;
				}
				case PACKAGE_PIN: {
					PackagePin pin = (PackagePin) selectedObj;
					result.add(canvas.pinRect(pin, true));
					continue;
				}
				default:
					continue;
			}
		}
		return result;
	}

	@Override
	public void fitSelection() {
		// Zooms to the union of the selected ports, pins and banks; nothing happens when the union
		// is null.
		Rectangle bestFit = GeomUtil.union(collectSelectedBounds());
		if (bestFit != null) {
			canvas.zoomTo(bestFit, true);
		}
	}

	@Override
	public boolean canPanToSelection() {
		return hasPlaceablePorts();
	}

	@Override
	public void panToSelection() {
		// Pans so the centre of the selection's union is in view, without changing the zoom.
		Rectangle selectionRect = GeomUtil.union(collectSelectedBounds());
		if (selectionRect != null) {
			canvas.getInteractionHandler().panTo(GeomUtil.centerOf(selectionRect), false);
		}
	}

	/**
	 * @return the rectangles of the selected ports, pins and banks
	 */
	private Collection<Rectangle> collectSelectedBounds() {
		// Same rules as collectHighlightBounds, applied to the current selection.
		ArrayList<Rectangle> result = new ArrayList<>();
		for (SelectableObject selectedObj : design.getSelection().getObjects()) {
			ObjectType objectType = (ObjectType) selectedObj.getObjectType();
			switch (objectType) {
				case IOBANK: {
					IOBank bank = (IOBank) selectedObj;
					result.addAll(canvas.bankBounds(bank));
					continue;
				}
				case PORT: {
					Signal2 port = (Signal2) selectedObj;
					Rectangle pinRect = canvas.portBounds(port);
					if (pinRect != null) {
						result.add(pinRect);
					}
					continue;
				}
				case PACKAGE_PIN: {
					PackagePin pin = (PackagePin) selectedObj;
					result.add(canvas.pinRect(pin, true));
					continue;
				}
				default:
					continue;
			}
		}
		return result;
	}

	@Override
	public void fitConstrained() {
		Rectangle bestFit = GeomUtil.union(collectConstrainedBounds());
		if (bestFit != null) {
			canvas.zoomTo(bestFit, true);
		}
	}

	/**
	 * @return the rectangles of the ports and pins of the full object list
	 */
	private Collection<Rectangle> collectConstrainedBounds() {
		// Walks every object reachable from the selection's full iterator; unlike the selection
		// bounds, banks are not included.
		ArrayList<Rectangle> result = new ArrayList<>();
		Iterator<?> iter = design.getSelection().allObjectsIterator();
		while (iter.hasNext()) {
			SelectableObject selectedObj = (SelectableObject) iter.next();
			ObjectType objectType = (ObjectType) selectedObj.getObjectType();
			switch (objectType) {
				case PORT: {
					Signal2 port = (Signal2) selectedObj;
					Rectangle pinRect = canvas.portBounds(port);
					if (pinRect != null) {
						result.add(pinRect);
					}
					continue;
				}
				case PACKAGE_PIN: {
					PackagePin pin = (PackagePin) selectedObj;
					result.add(canvas.pinRect(pin, true));
					continue;
				}
				default:
					continue;
			}
		}
		return result;
	}

	public void toggleSide() {
		// Both the layout orientation and sideIndex are flipped, each from its own current value,
		// so they stay matched only if they matched before.
		int idx = (layoutModel.getOrientation() == PackageViewModel.ViewSide.Top) ? TOP_SIDE : BOTTOM_SIDE;
		String CMD_TOP = "Show Top View";
		String CMD_BOTTOM = "Show Bottom View";
		String CMD_PREFER_PLACE = "Place Ports";

		layoutModel.setOrientation(idx == TOP_SIDE ? PackageViewModel.ViewSide.Bottom : PackageViewModel.ViewSide.Top);

		int which = getSideIndex() == BOTTOM_SIDE ? TOP_SIDE : BOTTOM_SIDE;
		setSideIndex(which);

		refreshAll();
		revalidateTabGroup();
	}

	/**
	 * @return true if the package is drawn mirrored
	 */
	public boolean isMirrored() {
		// The canvas flag changes only at the next draw, so right after toggleSide this still
		// reports the old side.
		return canvas.mirrored;
	}

	@Override
	public boolean hasConstrainedObjects() {
		// True as soon as any package pin or port is found among all selection objects.
		Iterator<?> iter = design.getSelection().allObjectsIterator();
		while (iter.hasNext()) {
			SelectableObject object = (SelectableObject) iter.next();
			if (object.getObjectType() == ObjectType.PACKAGE_PIN || object.getObjectType() == ObjectType.PORT) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean isBuffered() {
		return false;
	}

	public void resetOverlayState() {
		// Hides the options panel and unselects the button that toggles it, so the two agree.
		if (overlayScrollable != null) {
			overlayScrollable.setOptionsVisible(false);
		}
		if (toggleViewItem != null) {
			toggleViewItem.setSelected(false);
		}
	}
}
