package ui.views.instancetree;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import ui.AppWindow;
import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.Highlighter2;
import ui.data.NetlistTreeView;
import ui.data.ObjectHighlighter;
import ui.data.ObjectMarkHandler;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.netlist.NetlistCell;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.interaction.InteractionListener;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.CommandMenuBuilder;
import ui.menu.InstanceContextMenu;
import ui.menu.LeafCellMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.FloorplanMode;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.text.FittedFont;
import ui.utils.swing.text.FontFitter;
import ui.views.GraphicalViewBase;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

/**
 * Display a Impl of the instances in a design as an instance tree.
 * 
 * <p/>
 * The user may navigate the instance tree, and push into sub-cells of the
 * hierarchy.
 */
public class InstanceHierarchyView extends GraphicalViewBase {

	/**
	 * Initialize.
	 */
	public InstanceHierarchyView(ProjectDesignWindow targetWnd, NetlistTreeView dataModel, InstanceTreeView treeEditor) {
		super(targetWnd, targetWnd.getAppWindow(), treeEditor, 
			treeEditor.getResource());
		this.dataModel = dataModel;
		this.treeEditor = treeEditor;
		// Runs only after dataModel and treeEditor are assigned, because initState reads
		// treeEditor; the diagram it also reads must already be set up by the superclass
		// constructor.
		initState();
		
	}
	
	private void initState() {
		treeModel = treeEditor.getHierarchyModel();
		selectionManager = diagram.getSelectionModel();
		initRenderer();
	}
	
	/**
	 * Get the diagram data
	 * @return The diagram data.
	 */
	@Override
	public FloorplanDesign getDiagramData() { return diagram.getDiagramData(); }

	@Override
	protected List<String> getHelpLines() {
		return null;
	}

	/* Create the popup menu renderer. */
	protected InstanceHierarchyRenderer createPopupFactory() {
		return new InstanceHierarchyRenderer(this);
	}

	/**
	 * Get the currently selected object.
	 * 
	 * @return The currently selected object.
	 */
	public SelectableObject getSelectedObject() {
		return selectedObject;
	}

	@Override
	public void handleDrag(MouseEvent event) {
		// Nothing to do right now
	}

	@Override
	public void updateCursor(MouseEvent event) {
		AppWindow wnd = getParentView();
		// This field is reset on every cursor update and set again only in select mode, for an
		// instance or primitive under the pointer that is already selected. startDrag reads
		// whatever the last call left here.
		selectedObject = null; // assume no selection
		LabeledItem mode = wnd.getDesignView().getPrimaryMode();
		int cursorID = Cursor.DEFAULT_CURSOR;
		if (event == null) {
			// With no mouse event the cursor depends only on the drag state of the view control.
			if (mouseHandler.getMode() == 4) {
				cursorID = Cursor.HAND_CURSOR;
			}
		} else if (mode == InteractionMode.ZOOM_AREA_MODE || mode == InteractionMode.SELECT_AREA_MODE) {
			cursorID = Cursor.CROSSHAIR_CURSOR;
		} else if (mode == InteractionMode.MULTI_MODE) { 
			cursorID = mouseHandler.getCursorType(event);
		} else if (mode == InteractionMode.SELECT_MODE) {
			// Check if the picked object is a selected instance or site.
			Point point = toModelPoint(event.getX(), event.getY());
			SelectableObject pickedObject = treeModel.findObjectAt(point);
			if (pickedObject != null) {
				ObjectType2 objectType = pickedObject.getObjectType();
				if (objectType == ObjectType.INSTANCE || objectType == ObjectType.PRIMITIVES) {
					if (diagram.getSelectionModel().isSelected(pickedObject)) {
						selectedObject = pickedObject;
					}

				}
			}
			if (selectedObject != null) {
				cursorID = Cursor.HAND_CURSOR;
			}
		} 
		// Determine and set cursor based on mode and valid objects
		setCursor(Cursor.getPredefinedCursor(cursorID));
	}

	/**
	 * The menu is rebuilt on every request, so the enabled state of each navigation item matches
	 * the selection at the moment the popup opens.
	 */
	@Override
	public void showPopupMenu(MouseEvent event) {

		// Request filtered objects. This view will handle these instances.
		ArrayList instanceHolder = diagram.getSelectionModel().getSelectedOfTypes(new ObjectType2[] {
				ObjectType.INSTANCE, ObjectType.PRIMITIVES, ObjectType.NETLIST });
		JPopupMenu popupMenu = new ResourcePopupMenu();
		InstanceContextMenu builder = new InstanceContextMenu(diagram, dataModel, instanceHolder, 
			new LeafCellMenu.InstanceFilter() {
				@Override
				public boolean accept(CellInstance instance) {
					return treeModel.getCellFilter().includes(instance);
				}
			});
		popupMenu.add(builder.createSelectItem());
		popupMenu.add(createTopLevelItem());
		popupMenu.add(createUpLevelItem());
		popupMenu.add(createPushIntoItem());
		popupMenu.addSeparator();
		// Place and unplace need both a writable data model and an editable diagram; the mark item
		// further down needs only the diagram to be editable.
		if (!dataModel.isReadOnly() && diagram.isEditable()) {
			popupMenu.add(builder.createPlaceItem());
			popupMenu.add(builder.createUnplaceItem());
		}
		
		popupMenu.addSeparator();
		boolean allowClockSectionItems = false;
		if (!dataModel.isReadOnly()) {
			allowClockSectionItems = true;
			builder.addEditItems(popupMenu);
			popupMenu.addSeparator();
		}
		popupMenu.add(builder.createHighlightItem());
		if (diagram.isEditable()) {
			popupMenu.add(builder.createMarkItem());
		}
		builder.addExportItems(popupMenu);
		if (!allowClockSectionItems) {
			popupMenu.addSeparator();
			builder.addDeleteItems(popupMenu);
		}

		popupMenu.addSeparator();
		addContextItems(popupMenu, event);
		addViewMenuItems(popupMenu, diagram, true);
		popupMenu.addSeparator();
		popupMenu.add(new CommandMenuBuilder(diagram).createMenu());
		// Recording starts before the popup is shown. The popup description is deferred with
		// invokeLater, so it is written after showPopup has run on the event thread.
		if (treeEditor.m_strRunnable != null) {
			STRLog.commitFocusedField();
			SwingUtilities.invokeLater(() -> {
				StringBuilder recordingEvent = RobotScriptWriter.buildStatementLine(RobotScriptWriter.selectView3(treeEditor, event), null);
				STRLog.logBuilder(recordingEvent);
			});
		}
		ComponentUtils.showPopupAtEvent(popupMenu, this, event);
	}

	/**
	 * A popup menu item to go up one level in the instance tree.
	 * 
	 * @return Popup menu item to go up one level in the instance tree.
	 */
	private ResourceMenuItem createUpLevelItem() {
		final ResourceMenuItem menuItem = new ResourceMenuItem("Go up one level",
			Icons.MOVEUP, 
			PAResource2.InstanceTreeEditor_GO_UP_ONE_LEVEL);
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) { goUpOneLevel(); }
		});
		menuItem.setEnabled(canGoUp());
		return menuItem;
	}

	/**
	 * Menu item to go to the top level of the instance tree.
	 * 
	 * @return A popup Menu item to go to the top level of the instance tree.
	 */
	private ResourceMenuItem createTopLevelItem() {
		final ResourceMenuItem menuItem = new ResourceMenuItem("Go to Top level",
			Icons.MOVETO_TOP, 
			PAResource2.InstanceTreeEditor_GOTO_TOP_LEVEL);
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) { goToTopLevel(); }
		});
		menuItem.setEnabled(canGoUp());
		return menuItem;
	}

	/**
	 * A popup menu item to allow the user to push into the currently selected
	 * cell in the treemap.
	 * 
	 * @return A popup menu item to allow the user to push into the currently
	 *          selected cell in the treemap.
	 */
	private ResourceMenuItem createPushIntoItem() {
		final ResourceMenuItem menuItem = new ResourceMenuItem("Push into selected cell",
			Icons.MOVEDOWN, 
			PAResource2.InstanceTreeEditor_PUSH_INTO_SELECTED_CELL);
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) { pushIntoSelected(); }
		});
		menuItem.setEnabled(canPushInto());
		return menuItem;
	}

	@Override
	public void populateToolBar(ToolBarPanel toolBarPanel) {
		super.populateToolBar(toolBarPanel);
	}

	@Override
	public SelectableObject findObjectAt(Point location, ArrayList<SelectableObject> result) {
		SelectableObject found = null;
		// Transform screen point to view model point
		Point point = toModelPoint(location.x, location.y);
		SelectableObject selectedObject = treeModel.findObjectAt(point);
		if (selectedObject != null) {
			found = selectedObject;
			if (result != null) {
				result.add(selectedObject);
			}
		}
		
		if (result != null) {
			if (found != null) {
				AppEnvironment.log("Instance Tree: '" + found.getTypeName() + " - " + found.getName() + "'");
			}
			STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.selectView2(
				treeEditor, location.x, location.y, null), null));
		}
		return found;
	}

	/**
	 * Set a new data model.
	 * 
	 * @param newModel
	 *            The new data model.
	 */
	public void setTreeModel(HierarchyModel newModel) { this.treeModel = newModel; }

	/**
	 * Selects one object in the view's selection model; null clears the selection.
	 */
	public void select(SelectableObject object) {
		if (object == null) {
			selectionManager.clearSelection(this);
		} else {
			selectionManager.setSelection(object, this);
		}
	}

	/**
	 * Highlights one object in the default highlight colour; null removes every highlight.
	 */
	public void highlight(SelectableObject object) {
		ObjectHighlighter highlighter = diagram.getHighlighter();
		if (object == null) {
			highlighter.removeAll();
		} else {
			highlighter.setObjectColor(object, ColorScheme.getInstance().getDefaultHighlightColor());
		}
		repaint();
	}

	/**
	 * Navigate to a specific cell.
	 * 
	 * @param newCellInstance
	 *            The new instance.
	 */
	public void navigateTo(CellInstance newCellInstance) {
		treeEditor.showInstance(newCellInstance, treeModel.isFlattened());
	}

	/**
	 * Return a collection of objects that are within a specified bounding box
	 * rectangle in Impl coordinates.
	 * 
	 * @param selectionRect
	 *            A rectangle in Impl coordinates.
	 * @return A collection of {@link SelectableObject} instances that are within
	 *          or cross the given rectangle.
	 */
	@Override
	protected Collection<SelectableObject> collectObjectsIn(Rectangle selectionRect) {
		ArrayList result = new ArrayList();
		treeModel.collectObjects(selectionRect, result);
		return result;
	}

	@Override
	public int getContentWidth() { return treeModel.getWidth(); }

	@Override
	public int getContentHeight() { return treeModel.getHeight(); }

	@Override
	public int getMinZoomPercent() { return 100; }
	
	@Override
	public int getGridSpacing() {
		return 1;
	}

	@Override
	protected int getMargin() { return 10; }

	/**
	 * @return True if the diagram is flattened.
	 */
	public boolean isFlattened() {
		return treeModel.isFlattened();
	}
	
	@Override
	public void draw(Graphics2D g) {
		// Fit text to cells
		this.ensureTextRenderer(g);
		
		// Cache colors and render the diagram
		lineColor = colorScheme.getColor(ColorKey.INST_HIER_LINE);
		cellFillColor = colorScheme.getColor(ColorKey.INST_HIER_FILL);
		textColor = colorScheme.getColor(ColorKey.INST_HIER_TEXT);
		leafCellFillColor = colorScheme.getColor(ColorKey.INST_HIER_LEAF_CELL_FILL);
		g.setStroke(outlineStroke);

		// Paint contents of the view model
		if (isFlattened()) {
			paintNestedCell(g, treeModel.getRootCell(), 0);
		} else {
			paintCell(g, treeModel.getRootCell());
		}
		
		// Selection outlines are painted last so they sit on top of highlight outlines and
		// annotations.
		paintNetlistHighlights(g);
		paintAnnotations(g);
		paintSelectionHighlights(g);
	}

	// Initialize the text renderer
	private void ensureTextRenderer(Graphics2D g) {
		if (textRenderer == null) {
			textRenderer = new FontFitter(g);
		}
	}

	// Mark the selected objects in this view.
	private void paintSelectionHighlights(Graphics2D g) {
		Stroke oldStroke = g.getStroke();
		Composite oldComposite = g.getComposite();
		AlphaComposite overlaySelectComposite = ThemeColors.alphaComposite(4);
		// Dividing by the zoom scale keeps the outline a constant width on screen. At zoom 2 the
		// stroke is 2.0 model units, which is 4 pixels.
		BasicStroke selectStroke = StrokeFactory.createStroke((float)(4.0 / mouseHandler.getZoomFactor()));
		g.setColor(getSelectionColor());
		// Selected primitives whose parent netlist cell is selected are merged into one outline
		// per netlist cell. The set keeps the parent from being outlined once per child.
		HashSet netCells = new HashSet();
		for (SelectableObject selObj : selectionManager.getSelectedObjects()) {
			NetlistCell netlistCell = findSelectedNetlist(selObj);
			if (netlistCell != null) {
				netCells.add(netlistCell);
			} else {
				paintObjectOutline(g, overlaySelectComposite, oldComposite, selectStroke, oldStroke, selObj);
			}
		}
		for ( NetlistCell netlistCell : (HashSet<NetlistCell>) netCells) {
			paintObjectOutline(g, overlaySelectComposite, oldComposite, selectStroke, oldStroke, netlistCell);
		}
		g.setComposite(oldComposite);
		g.setStroke(oldStroke);
	}
	
	// Outline the cell of an object.
	private void paintObjectOutline(
		Graphics2D g, 
		Composite overlaySelectComposite,
		Composite oldComposite,
		Stroke selectStroke,
		Stroke oldStroke, 
		SelectableObject object) 
	{
		Rectangle bounds = null;
		// Bounds come from the hierarchy cell when the object has one, or from the model's
		// instance bounds for a bare instance. Any other object is not outlined.
		HierarchyCell selectedHCell = treeModel.findCell(object);
		if (selectedHCell != null) {
			bounds = cellRectangle(selectedHCell);
		} else if (object.getObjectType() == ObjectType.INSTANCE) {
			CellInstance cellInstToBeMarked = (CellInstance) object;
			bounds = treeModel.getInstanceBounds(cellInstToBeMarked);
		}
		
		if (bounds == null) {
			return; 
		}
		if (!isRectVisible(bounds)) {
			return;
		}
		
		Stroke saveStroke = g.getStroke();
		Composite saveComposite = g.getComposite();
		// Outlines narrower than 4 pixels on screen are drawn with the caller's thin stroke and
		// composite and grown by one scaled inset, so they stay visible. A 3-unit-wide cell at
		// zoom 1 takes this path.
		boolean paintBoundingBox = bounds.getWidth() * mouseHandler.getZoomFactor() > 4;
		if (paintBoundingBox) {
			g.setStroke(selectStroke);
			g.setComposite(overlaySelectComposite);
			StrokeFactory.drawRect(g, bounds);
		} else {
			g.setStroke(oldStroke);
			g.setComposite(oldComposite);
			Rectangle boundsCopy = new Rectangle(bounds);
			int margin = scaledInset(1);
			boundsCopy.width += margin;
			boundsCopy.height += margin;
			StrokeFactory.drawRect(g, boundsCopy);
		}
		// Stroke and composite are restored so that the caller's loop sees the same graphics state
		// for each object.
		g.setStroke(saveStroke);
		g.setComposite(saveComposite);
	}

	// Hilite highlighted items.
	private void paintNetlistHighlights(Graphics2D g) {
		Stroke oldStroke = g.getStroke();
		BasicStroke highlightStroke = StrokeFactory.createStroke((float)(3.0 / mouseHandler.getZoomFactor()));		
		g.setStroke(highlightStroke);
		Composite oldComposite = g.getComposite();
		AlphaComposite overlayComposite = ThemeColors.alphaComposite(4);
		Color saveColor = g.getColor();
		ObjectHighlighter highlighter = diagram.getHighlighter();
		
		/* Mark objects that have been explicitly colored */
		HashMap highlights = highlighter.getColoredObjects();
		HashSet netCells = new HashSet();
		for (Object o : highlights.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			SelectableObject object = (SelectableObject) entry.getKey();
			Color color = (Color) entry.getValue();
			g.setColor(color);

			// Among explicitly colored objects, only cell instances are outlined here.
			if (object instanceof CellInstance) {
				paintObjectOutline(g, overlayComposite, oldComposite, highlightStroke, oldStroke, object);
			}
		}
		
		// Mark the objects of each color group
		for (Iterator it = highlighter.colorGroups(); it.hasNext(); ) {
			Highlighter2.ColorGroup colorGroup = (Highlighter2.ColorGroup)it.next();
			g.setColor(colorGroup.getColor());
			for (SelectableObject selObj : colorGroup) {
				NetlistCell netlistCell = findHighlightedNetlist(selObj);
				if (netlistCell != null) {
					netCells.add(netlistCell);
				} else {
					paintObjectOutline(g, overlayComposite, oldComposite, highlightStroke, oldStroke, selObj);
				}
			}
		}		

		// Netlist cells are outlined after both loops in their own netlist color, which replaces
		// the color of the group that brought them in.
		for (NetlistCell netlistCell : (HashSet<NetlistCell>) netCells) {
			g.setColor(highlighter.getObjectColor(netlistCell));
			paintObjectOutline(g, overlayComposite, oldComposite, highlightStroke, oldStroke, netlistCell);
		}
		
		g.setStroke(oldStroke);
		g.setColor(saveColor);
	}

	private NetlistCell findHighlightedNetlist(SelectableObject selObj) {
		ObjectHighlighter highlighter = diagram.getHighlighter();
		if (selObj instanceof CellInstance) {
			CellInstance dCell = (CellInstance) selObj;
			if (dCell.isPrimitive()) {
				// A primitive with no parent belongs to the top instance.
				CellInstance netCell = dataModel.getParentInstance(dCell);
				NetlistCell netlistCell;
				if (netCell != null) {
					// A new NetlistCell is built on each call. The lookup and the callers' HashSet
					// only treat two of these as the same when NetlistCell equality follows the
					// wrapped instance.
					netlistCell = new NetlistCell(netCell);
				} else {
					netlistCell = new NetlistCell(dataModel.getRootCell());
				}
				Color pinkColor = highlighter.getObjectColor(netlistCell);
				if (pinkColor != null) {
					return netlistCell;
				}
			}
		}
		return null;
	}

	private NetlistCell findSelectedNetlist(SelectableObject selObj) {
		SelectionModel2 marking = diagram.getSelectionModel();
		if (selObj instanceof CellInstance) {
			CellInstance dCell = (CellInstance) selObj;
			if (dCell.isPrimitive()) {
				CellInstance netCell = dataModel.getParentInstance(dCell);
				NetlistCell netlistCell;
				if (netCell != null) {
					netlistCell = new NetlistCell(netCell);
				} else {
					netlistCell = new NetlistCell(dataModel.getRootCell());
				}
				if (marking.isSelected(netlistCell)) {
					return netlistCell;
				}
			}
		}
		return null;
	}

	/**
	 * Paints a marker at the centre of the cell of the object under the mouse
	 * pointer.
	 *
	 * @param g
	 *            The graphics context.
	 * @param selectableObject
	 *            The object under the mouse pointer.
	 */
	@Override
	protected void paintHoverHighlight(Graphics2D g, SelectableObject selectableObject) {
		ObjectType2 t = selectableObject.getObjectType();
		// PBLOCK objects pass this check, but only instances fall back to instance bounds. A
		// PBLOCK is marked only when the tree model has a cell for it.
		if (t == ObjectType.INSTANCE || t == ObjectType.PBLOCK) {
			Rectangle bounds = null;
			HierarchyCell selectedHCell = treeModel.findCell(selectableObject);
			if (selectedHCell != null) {
				bounds = cellRectangle(selectedHCell);
			} else if (selectableObject.getObjectType() == ObjectType.INSTANCE) { 
				// Mark the instance's Impl
				CellInstance instanceToBeMarked = (CellInstance) selectableObject;
				bounds = treeModel.getInstanceBounds(instanceToBeMarked);
			}

			if (bounds != null && isRectVisible(bounds)) {
				ArrayList center = new ArrayList();
				Color fillColor = selectionManager.getMarkColor(selectableObject);
				center.add(new Point((int) bounds.getCenterX(), (int) bounds.getCenterY()));
				drawPoints(g, center, fillColor, fillColor, fillColor, isPrinting());
			}
		}
	}//end:paintHoverLighlight

	/**
	 * Nested bounds apply in flattened mode and tree bounds otherwise. Using the wrong one
	 * misplaces outlines and hover markers.
	 */
	private Rectangle cellRectangle(HierarchyCell selectedHCell) {
		Rectangle bounds;
		if (isFlattened()) {
			bounds = selectedHCell.getNestedBounds();
		} else {
			bounds = selectedHCell.getBounds();
		}
		return bounds;
	}

	// Paint a cell in the instance tree and, recursively, its sub-cells.
	private void paintCell(Graphics2D g, HierarchyCell cell) {
		Rectangle rect = cell.getBounds();
		// A cell with no bounds is skipped together with its whole subtree, because this return
		// comes before the recursion.
		if (rect == null) {
			return;
		}
		// An off-screen cell still draws its connectors and recurses, since its children may be
		// visible.
		if (isRectVisible(rect)) {
			if (cell.isLeaf()) {
				g.setColor(leafCellFillColor);
			} else {
				g.setColor(cellFillColor);
			}
			final int inset = 0;
			Rectangle fillRect = new Rectangle(rect.x + inset, rect.y + inset,
				rect.width - 2 * inset, rect.height - 2 * inset);
			StrokeFactory.fillRect(g, fillRect);

			// Outline the cell
			g.setColor(getForegroundColor());
			StrokeFactory.drawRect(g, fillRect);

			// Mark picked objectS
			Color fillColor = cellFillFor(cell);
			// Selected or highlighted cells get a translucent tint over the normal fill, and the
			// label is then drawn bold in the tint color.
			if (fillColor != null) {
				Composite oldComposite = g.getComposite();
				g.setComposite(ThemeColors.alphaComposite(1));
				g.setColor(fillColor);
				g.fill(rect);
				g.setComposite(oldComposite);
			}
			// For example, a cell named "cpu" with 12 instances is labelled "cpu (12)".
			String cellLabel = cell.getName() + " (" + cell.getInstanceCount() + ")";
			paintLabel(g, cellLabel, fillColor, fillRect);
		}

		// Paint the connection lines to the children
		if (cell.getVisibleChildCount() > 0) {
			g.setColor(getForegroundColor());
			Rectangle fromRect = cell.getBounds();
			// The horizontal bus runs halfway down the channel below the parent. With y=10,
			// height=20 and channel height 16, the bus is at y=38.
			int chanelY = fromRect.y + fromRect.height + treeModel.getChannelHeight() / 2;
			int fromX = fromRect.x + fromRect.width / 2;
			int fromY = fromRect.y + fromRect.height;
			
			Rectangle leftRect = cell.getFirstChild().getBounds();
			int leftX = leftRect.x + leftRect.width / 2;
			Rectangle rightRect = cell.getLastChild().getBounds();
			int rightX = rightRect.x + rightRect.width / 2;
			// With a single child both centres are equal, so only the vertical stems are drawn.
			if (leftX != rightX) {
				g.drawLine(leftX, chanelY, rightX, chanelY);
			}
			
			// Draw stem to connection
			g.drawLine(fromX, fromY, fromX, chanelY);

			// Draw lines to children
			for (Iterator it = cell.children(); it.hasNext();) {
				HierarchyCell childCell = (HierarchyCell) it.next();
				Rectangle childRect = childCell.getBounds();
				// A child without bounds gets no stem; its own paintCell call returns at once.
				if (childRect== null) {
					continue;
				}
				fromX = childRect.x + childRect.width / 2;
				fromY = childRect.y;
				Line2D stem = new Line2D.Float(fromX, fromY, fromX, chanelY);
				g.draw(stem);
			}
		}
		
		// Paint all sub-cells
		for (Iterator it = cell.children(); it.hasNext();) {
			HierarchyCell child = (HierarchyCell) it.next();
			paintCell(g, child);
		}
	}//emd:paintCell

	private Color cellFillFor(HierarchyCell cell) {
		Color color = null;
		if (diagram.getSelectionModel().isSelected(cell.getSelectable())) {
			color = getSelectionColor();
		} else {
			// Check if it's highlighted by something else
			ObjectHighlighter highlighter = diagram.getHighlighter();
			Color pinkColor = highlighter.getObjectColor(cell.getSelectable());
			if (pinkColor != null) {
				color = pinkColor;
			}
		}
		return color;
	}

	// Paint a cell within
	private void paintNestedCell(Graphics2D g, HierarchyCell cell, int depth) {
		Rectangle rect = cell.getNestedBounds();
		if (rect == null) {
			return;
		}
		if (isRectVisible(rect)) {
		
			// Constrcute the rects to paint for the object
			Rectangle innerRect = new Rectangle(rect.x, rect.y, rect.width,
				rect.height);
			if (cell.getChildCount() == 0) {
				g.setColor(leafCellFillColor);
				StrokeFactory.fillRect(g, innerRect);
			} else {
				g.setColor(cellFillColor);
				g.fill(rect);
			}

			// Mark picked objects
			Color fillColor = cellFillFor(cell);
			if (fillColor != null) {
				Composite oldComposite = g.getComposite();
				g.setComposite(ThemeColors.alphaComposite(1));
				g.setColor(fillColor);
				g.fill(rect);
				g.setComposite(oldComposite);
			}

			// Paint nested objects			
			for (Iterator it = cell.children(); it.hasNext();) {
				HierarchyCell nestedCell = (HierarchyCell) it.next();
				paintNestedCell(g, nestedCell, depth + 1);
			}

			// Paint instance outline
			g.setColor(getForegroundColor());
			StrokeFactory.drawRect(g, innerRect);

			// Paint cell name and number of sub cells in instance client area
			String instanceLabel = cell.getName();
			// The name gets the leading 80% of the width and the count takes the rest. With width
			// 200 and label height 40, the margin is 6, so the name box is 148 wide and the count
			// box starts 154 from the left with width 46 before scaling.
			Rectangle labelRect = new Rectangle(innerRect.x, innerRect.y,
				(int) (innerRect.width * 0.8f), treeModel.getLabelHeight(innerRect));
			int margin = (int) (labelRect.height * 0.15f);
			labelRect = GeomUtil.inset(labelRect, margin, margin, margin, margin);
			paintAlignedLabel(g, instanceLabel, fillColor, labelRect, null, FontFitter.Alignment.LEADING);
			// paintAlignedLabel may already have clamped labelRect in place, so this box uses the
			// clamped height.
			Rectangle labelRect2 = new Rectangle(labelRect.x 
				+ labelRect.width, labelRect.y, (innerRect.x + innerRect.width)
				- (labelRect.x + labelRect.width), labelRect.height);
			labelRect2 = GeomUtil.scale(labelRect2, 0.85f, 1f).getBounds();
			paintAlignedLabel(g, "" + cell.getInstanceCount(), fillColor, labelRect2, null, FontFitter.Alignment.TRAILING);
		}
	}	

	private void paintLabel(Graphics2D g, String text, Color fillColor, Rectangle innerRect) {
		// No cell labels are painted while printing; paintAlignedLabel makes the same check.
		if (isPrinting()) {
			return;
		}

		FittedFont.Direction direction;
		Rectangle labelRect;
		// Tall, narrow cells get vertical text once height is at least three times width. A 20x60
		// cell is labelled vertically.
		if (innerRect.getHeight() >= innerRect.getWidth() * 3) {
			direction = FittedFont.Direction.VERTICAL;
		} else {
			direction = FittedFont.Direction.HORIZONTAL;
		}
		
		labelRect = new Rectangle(innerRect);
		if (direction == FittedFont.Direction.HORIZONTAL) {
			// Horizontal labels use the top half of the cell, with a margin of 5% of the smaller
			// side.
			labelRect.height = (int) (labelRect.height * 0.50);
			int margin = (int) (Math.min(innerRect.getWidth(), innerRect.getHeight()) * 0.05f);
			labelRect = GeomUtil.inset(labelRect, margin, margin, -margin, margin);
		} else {
			// Vertical labels use the right half of the cell, capped at the label size limit and
			// aligned to the right edge.
			labelRect.width = (int) (labelRect.width * 0.50);
			labelRect.width = Math.min(labelRect.width, getLabelSizeLimit());
			labelRect.x = labelRect.x + innerRect.width - labelRect.width;
			int margin = (int) (innerRect.getWidth() * 0.05f);
			labelRect = GeomUtil.inset(labelRect, margin, -margin, margin, margin);
		}
		paintAlignedLabel(g, text, fillColor, labelRect, direction, null);
	}

	private void paintAlignedLabel(Graphics2D g, String text, Color fillColor,
		Rectangle labelRect, FittedFont.Direction direction, FontFitter.Alignment align) {
		if (isPrinting()) {
			return;
		}
		// Labels shorter than the minimum height are not drawn, which keeps text out of cells that
		// are too small to read.
		if (getMinLabelHeight() > labelRect.height) {
			// Reject if label height is too small
			return;
		}
		if (direction == null) {
			direction = FittedFont.Direction.HORIZONTAL;
		}
		if (align == null) {
			align = FontFitter.Alignment.LEADING;
		}
		
		// Clip box to limit glyph explosion on zoom
		if (direction == FittedFont.Direction.HORIZONTAL) {
			labelRect.height = Math.min(labelRect.height, getLabelSizeLimit());
		} else {
			labelRect.width = Math.min(labelRect.width, getLabelSizeLimit());			
		}
		
		FittedFont font = textRenderer.fitText(g, labelRect, text,
			direction, align);
		// A null font means the text did not fit the box, and nothing is drawn.
		if (font.font != null) {
			if (fillColor == null) {
				g.setColor(textColor);
				g.setFont(font.font);
			} else {
				g.setColor(fillColor);
				g.setFont(font.font.deriveFont(Font.BOLD));
			}
			g.drawString(text, font.x, font.y);
		}
	}//end:paintAlignedLabel(..)
	
	/**
	 * This methods sets up the cell instance data for transfer. This is
	 * required for dropping cell instances on to a view.
	 */
	public void startDrag(MouseEvent event) {

		// Bail if mode is not selection
		if (diagram.getAppWindow().getDesignView().getPrimaryMode() != InteractionMode.SELECT_MODE) {
			return;
		}

		final boolean isSiteType = selectedObject.getObjectType() == ObjectType.PRIMITIVES;
		final boolean isCellInstance = selectedObject.getObjectType() == ObjectType.INSTANCE;
		if (!(isSiteType || isCellInstance)) {
			return;
		}
		
		// Skip read-only objects
		if (isSiteType) {
			NetlistCell selectedSites = (NetlistCell) selectedObject;
			if (selectedSites.isReadOnly()) {
				return;
			}
		} else {
			CellInstance selCellInst = (CellInstance) selectedObject;
			if (selCellInst.isReadOnly()) {
				return;
			}
		}
		
		// Prevent a single site when a cluster is expected or visa-versa
		boolean wantsCellInstance = (diagram.getCreateMode() == FloorplanMode.CREATE_SITE_CONST_MODE
				|| diagram.getCreateMode() == FloorplanMode.CREATE_BEL_CONST_MODE);
		if (isCellInstance) {
			CellInstance selCellInst = (CellInstance) selectedObject;
			if (wantsCellInstance && !selCellInst.isPrimitive()) {
				return;
			}
		}

		// Ensure the selected cells are marked
		SelectionModel2 selectionModel = diagram.getSelectionModel();
		int marks = selectionModel.indexOf(selectedObject);
		// An object that is not already selected replaces the whole selection. An already selected
		// one keeps the existing multi-selection and becomes the entry at its index.
		if (marks < 0) {
			selectionModel.clearSelection(this);
			selectionModel.addSelection(selectedObject, this);
		} else {
			selectionModel.selectAt(marks, this);
		}
		TransferHandler th = getTransferHandler();
		// The transfer is exported as a copy, so the dragged instances stay in this view.
		th.exportAsDrag(this, event, TransferHandler.COPY);
	}

	@Override
	protected int getMaxWidth() {
		// In flattened mode the limit is fixed; in tree mode it is twice the widest level.
		if (isFlattened()) {
			return 100000;
		}		
		return treeModel.getMaxLevelWidth() * 2;
	}

	/**
	 * Return true if we can push to a sub-cell. Used to enable the
	 * "push into" menu item.
	 * 
	 * @return True if the user can push into, false otherwise.
	 */
	public boolean canPushInto() {
		SelectableObject selObj = diagram.getSelectionModel().getPrimarySelection();
		if (selObj == null) { 
			return false;
		}
		if (selObj.getObjectType() != ObjectType.INSTANCE) {
			return false;
		}
		return isPushable((CellInstance) selObj);
	}
	
	// Determine if the cell instance can be pushed into.
	public boolean isPushable(CellInstance cellInstance) {
		// Can't push into same instance
		if (treeModel.getRootCell().hasCellInstance()) {
			if (treeModel.getRootCell().getCellInstance().equals(cellInstance)) {
				return false;
			}
		}
		return !cellInstance.isPrimitive() && cellInstance.getMasterCell().isHierarchical();
	}

	/**
	 * @return True if the root of the view is a pushed-into instance.
	 */
	public boolean canGoUp() {
		// The root has a cell instance only after a push; at top level it has none.
		return treeModel.getRootCell().hasCellInstance();
	}
	

	// Reset the view to show the specified cell instance
	public void pushIntoSelected() {
		// Casts the primary selection without a check. The menu item is enabled only when
		// canPushInto holds.
		SelectableObject selectedObject = diagram.getSelectionModel().getPrimarySelection();
		treeEditor.showInstance(
			(CellInstance) selectedObject, 
				treeModel.isFlattened());
	}

	// Step up one by navigating to the parent instance
	public void goUpOneLevel() {
		CellInstance parentCi = treeModel.getRootCell().getCellInstance();
		// When the root's instance has no parent this passes null, the same call goToTopLevel
		// makes.
		CellInstance grandCi = dataModel.getParentInstance(parentCi);
		treeEditor.showInstance(grandCi, treeModel.isFlattened());
	}

	// Go directly to top level
	public void goToTopLevel() {
		// Null selects the top level, and the current flattened mode is kept.
		treeEditor.showInstance(null, treeModel.isFlattened());
	}

	/**
	 * In printing mode all objects are (in theory) printable, so return true,
	 * otherwise check the bounds using the superclass implementation.
	 */
	@Override
	public boolean isShapeVisible(Shape shape) {

		// Always draw when print is active
		return isPrinting() || super.isShapeVisible(shape);
	}

	// In printing mode all objects are (in theory) printable, so return true,
	// otherwise check the bounds using the superclass implementation.
	@Override
	public boolean isRectVisible(Rectangle rect) {
		// While printing every rectangle counts as visible, so the whole diagram is painted and
		// not only the on-screen part.
		return isPrinting() || super.isRectVisible(rect);
	}

	@Override
	public Color getBackgroundColor() {
		return colorScheme.getColor(ColorKey.INST_HIER_BACKGROUND);
	}

	@Override
	public Color getForegroundColor() {
		return colorScheme.getColor(ColorKey.INST_HIER_FOREGROUND);
	}

	@Override
	public Color getSelectionColor() {
		return colorScheme.getColor(ColorKey.INST_HIER_SELECTION);
	}

    // Get a "pink" color for marking
	@Override
	public Color getMarkerColor() {
		return colorScheme.getColor(ColorKey.INST_HIER_MARKERS);
	}
	
	@Override
	protected InteractionListener createInteractionListener() {
		return createPopupFactory();
	}

	private HierarchyModel treeModel;
	
	private SelectionModel2 selectionManager;

	BasicStroke outlineStroke = StrokeFactory.createLineStroke(0);


	// Colors cached at paint time.
	private Color cellFillColor, leafCellFillColor, lineColor, textColor;

	// Maintain fonts that fit the renderable areas of the diagram view
	private FontFitter textRenderer;

	private NetlistTreeView dataModel;
	
	// Selected object under the cursor that may be dragged
	private SelectableObject selectedObject;

	private InstanceTreeView treeEditor;
}
