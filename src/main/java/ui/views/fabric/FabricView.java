package ui.views.fabric;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import ui.LayoutHolderPanel;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.ProductEnvironment;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.me.ChannelLocation;
import ui.data.me.Connection;
import ui.data.me.CoreLocation;
import ui.data.me.KernelRef;
import ui.data.me.MemoryBank;
import ui.data.me.ThemeBundleHolder;
import ui.data.engine.RouteEntry;
import ui.data.me.ScopedName;
import ui.data.me.SiteLocation;
import ui.data.me.types.MeTypes;
import ui.data.me.types.MeTypes.MeElementType;
import ui.data.noc.NocComponent;
import ui.data.xgd.XgdSession;
import ui.data.render.paint.ComponentModel;
import ui.data.render.paint.SelectionData;
import ui.data.xgd.convert.ElementRegistry;
import ui.data.xgd.convert.XgdLoadUtils;
import ui.data.xgd.drawing.element.layer.DeviceElement;
import ui.data.xgd.proto.ElementKind.ElementTypeKey;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.interaction.InteractionListener;
import ui.frmwork.canvas.Overlay;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.theme.ThemeColors;
import ui.views.PlanaheadTab;
import ui.views.fed.utils.FedUtils;

/**
 * 
 * Draws the view of the whole device
 *  
 */
public class FabricView extends Overlay {


	private XgdSession design;
	private MathEngineView model;
	
	private static DeviceElement[] layerDefs;
	private SelectionModel2 objectIndex;
	
	private File designFile;
	
	/**
	 * Creates the view for the given part.
	 *
	 * @param parent2 the parent tab
	 * @param thisModel the math engine model
	 * @param partName the part file name
	 */
	public FabricView(PlanaheadTab parent2, MathEngineView thisModel, String partName) {
		super(parent2, thisModel, thisModel.getResource());
		this.model = thisModel;
		
		String cardanoPath = "parts/xilinx/common/cardano/" + partName;
		this.designFile = new File(ProductEnvironment.getInstance().getRdiDataDir(cardanoPath) + "/" + cardanoPath);
		
		initialize();
		this.objectIndex = thisModel.host.getDataModel();
		
		updateStrokes();
		
		// When the design file is missing, design stays null, and the methods that read
		// design.renderer or design.hitTester then cannot be used. hasDesign reports this.
		loadDesign();
			
		// The refresh is posted to the event queue so that it runs after the constructor has
		// finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				FabricView.this.refreshView();
			}
		});
	}
	
	@Override
	public LayoutHolderPanel getContainer3() {
		return holder!=null ? holder.getContainer3() : null;				
	}
	
	@Override
	public Window getWindow() {
		return holder!=null ? holder.getWindow() : null;
	}

	/**
	 * @return the model
	 */
	public MathEngineView getModel() {
		return model;
	}
	
	/**
	 * Returns whether the design has been loaded
	 * @return true if we have a design
	 */
	public boolean hasDesign(){
		return design!=null;
	}
	/**
	 * @return the design
	 */
	public XgdSession getDesign() {
		return design;
	}

	@Override
	public Color getCanvasBackground(){
		return ColorScheme.getInstance().getColor2(ColorKey.NOC_BACKGROUND);

	}


	@Override
	public Color getForegroundColor(){
		return ColorScheme.getInstance().getColor2(ColorKey.NOC_FOREGROUND);
	}

	
	@Override
	public int getVerticalStep(){
		// This gives a step of one fifteenth of the view height, rounded up and at least 1. A
		// height of 100 gives 7.
		return (int) Math.max(1, Math.ceil(getViewBounds().getHeight()/15));	
	}
	
	@Override
	public int getMiniMapHeight(){
		return 22; 
	}
	
	/**
	 * Returns the layer definition elements, loading them on first use
	 * @return the layer definition elements
	 */
	public static DeviceElement[] loadLayerDefs(){
		
		// The definitions are read once and shared by every view through the static field. A null
		// result is read again on the next call.
		if (layerDefs==null){

			
			String          dirName = "parts/xilinx/common/" + "melayerdefs.xgd";
			File			designFolder = new File(ProductEnvironment.getInstance().getRdiDataDir(dirName) + "/" + dirName);
			
			layerDefs = XgdLoadUtils.readLayerDefsFromFile(designFolder, true);
		}

		return layerDefs;
	}
	
	/**
	 * Applies the valid layer elements whose ids are enabled in the design.
	 * 
	 * @param design the design
	 */
	public void applyLayerDefs(XgdSession design) {
		// Null, invalid and skipped definitions are ignored, and the rest are applied only when
		// their id is enabled in the design.
		for (DeviceElement eLayer : loadLayerDefs()) {
			if (eLayer != null
				&& eLayer.isValid()
				&& !eLayer.isSkipped()
				) {
				Integer       eeId = eLayer.getElementId();
				if (design.enabledIds.contains(eeId)) {
					eLayer.applyTo(design);
				}
			}
		}
	}
	
	/**
	 * Reads the design from the file system.
	 */
	public void loadDesign(){
		
		FileInputStream inputStream;

		try {
				inputStream = new FileInputStream(new File(designFile.getPath()));
		}
		catch (FileNotFoundException e) {			
				return;
		}

		// The layer definitions in ElementRegistry are global, so this view's definitions are
		// swapped in only while the design is read, and the previous ones are restored afterwards.
		// A missing file returns before the swap and leaves the registry and the design untouched.
		DeviceElement[] layerDefs = ElementRegistry.getLayerDefs();
		ElementRegistry.setLayerDefs(loadLayerDefs());

		// The first load creates the session and revalidates so that the layout picks up the
		// design bounds. Later loads refill the same session.
		if (design==null){
			design = new XgdSession(FileUtils3.getFileName(designFile), this);
			design.cache = null;
			design.enabledKeys=null;
			design.loadStream(inputStream);

			revalidate();
		}
		else {
			design.replaceStream(inputStream);
		}
		
		ElementRegistry.setLayerDefs(layerDefs);
	}

	/**
	 * Returns the mouse handler for this view
	 * @return mouse handler
	 */
	
	@Override
	protected InteractionListener createInteractionListener() {
		return new DiagramMouseHandler(this);
	}


	@Override
	public int getContentWidth(){
		return design.renderer.bounds.width;
	}
	
	@Override
	public int getContentHeight(){
		return design.renderer.bounds.height;
	}

	/**
	 * Minimum zoom (precision) level is 1
	 *
	 * @return the minimum supported zoom level
	 */
	@Override
	public int getMinimumZoom(){
		return 1;
	}

	@Override
	public void onMousePressed(MouseEvent event) {}

	@Override
	public void onMouseReleased(MouseEvent event) {}

	@Override
	public void handleDrag(MouseEvent event) {}

	/**
	 * Returns whether the low byte of the code denotes a master port
	 */
	boolean isMasterPortType(int f){

		// Only the low byte is compared, so the higher bits of the code are ignored.
		f &= 0xFF;
		return (f == 2);
	}

	/**
	 * Returns whether the low byte of the code denotes a slave port
	 */
	boolean isSlavePortType(int f){

		f &= 0xFF;
		return (f == 1);
	}

	/**
	 * Returns whether the low byte of the code denotes a shim type
	 */
	boolean isShimType(int f){

		f &= 0xFF;
		return (f == 0 || f == 3);
	}

	/**
	 * Returns the tooltip text for the mouse position
	 */
	@Override
	public String getToolTipText(MouseEvent e){
		return super.getToolTipText(e);
		
	}

	@Override
	protected String getItemLabel(SelectableObject selectable) {
		// The tooltip is empty for other object types or when nothing is found. A single kernel or
		// buffer is shown by name, and several are shown as a count.
		String text = "";
		if( selectable instanceof CoreLocation){
			CoreLocation cLoc = (CoreLocation)selectable;
			Collection<KernelRef> kernels = model.findKernelRefs(cLoc);
			
			
			if (kernels.size()>0 ) {
				if (kernels.size()==1){
					text = FedUtils.appendLine(text, "Kernel: " + kernels.iterator().next().getName());
				}
				else {
					text = FedUtils.appendLine(text, " " + kernels.size() + " kernels");
				}					
			}

			
		} else if( selectable instanceof MemoryBank){
			Collection<ScopedName> buffers = model.findScopedNames((MemoryBank) selectable);
			
			
			if (buffers.size()>0 ) {
				if (buffers.size()==1){
					text = FedUtils.appendLine(text, "Buffer: " + buffers.iterator().next().getName());
				}
				else {
					text = FedUtils.appendLine(text, " " + buffers.size() + " buffers");
				}					
			}

			
		}

		
		return text;
	}
	
	private String describeNocSite(NocComponent comp){
		
		String type = comp.getTypeName();
		// The DDR, HBM and Math Engine site types replace the component's type name, and they are
		// checked in that order.
		if (comp.getSiteType().isDdr()){
			type = "DDR";
		} else if (comp.getSiteType().isHbm()){
			type = "HBM";
		} else if (comp.getSiteType().isMathEngine()){
			type = "Math Engine";
		}
		
		return "NoC " + type + " Site: " + comp.getName();

	}
	
	/**
	 * Finds the selectable object at the given point and adds it to the candidates.
	 * 
	 * @param p the point in view coordinates
	 * @param candidates list receiving the found object, may be null
	 * @return the found object, or null
	 */
	@Override
	public SelectableObject findObjectAt(Point p, ArrayList<SelectableObject> candidates) {
		
		// The same registry swap as in loading is made here, because hit testing uses the layer
		// definitions. The previous definitions are restored before the candidate is added.
		DeviceElement[] layerDefs = ElementRegistry.getLayerDefs();
		ElementRegistry.setLayerDefs(loadLayerDefs());

		Point pgrid = toModelPoint(p.x, p.y); // model coordinates
		
		// The hit box is 5 units when the zoom factor is over 10 and 10 units otherwise.
		Rectangle primarySelectionRect = getHitRectangle(pgrid, getZoomFactor()>10 ? 5 : 10);
		ComponentModel compr = design.hitTester.findComponent(primarySelectionRect);
		
		// This 5x5 box lies up and to the left of the point. For pgrid (100,40) it covers x
		// 95..100 and y 35..40. A component found in it takes precedence over the wider hit, and
		// it is searched only when the wider hit found something.
		Rectangle bestSelectionRect = new Rectangle(pgrid.x-5, pgrid.y-5, 5, 5);
		ComponentModel compr1 =  null;
		if (compr!=null){
			compr1 = design.hitTester.findComponent(bestSelectionRect);		// a component in the smaller selection rectangle
		}
		

		SelectableObject so = null;
		ComponentModel usingCompModel = null;
		if (compr!=null){
			usingCompModel = compr;
		}
		if (compr1!=null){
			usingCompModel = compr1; 
		}
		if (usingCompModel!=null){
			int tileCol=0;
			int tileRow=0;
			int site;

			ArrayList<Triple<Integer, Integer, Integer>> elementList = usingCompModel.getElements();
			Pair2<Integer, Integer> siteInfo = usingCompModel.getSite();
			if( siteInfo != null){
				// This assumes the component's element list is not empty. The last element
				// supplies the tile code, and tileCol stays 0 when there is no site.
				Triple<Integer, Integer, Integer> tileInfo =  elementList.get(elementList.size()-1);
				tileCol = tileInfo.getFirst();
				site = siteInfo.getFirst();
			}
			else {
				// in this case the last element is the site
				Triple<Integer, Integer, Integer> tileInfo =  elementList.get(elementList.size()-1);
				site = tileInfo.getFirst();
			}

			// The lookups fall back from core to memory bank to a generic SiteLocation, so a
			// located component always yields an object.
			so = CoreLocation.fromCodes(tileCol, site);
			if (so==null){
				so = MemoryBank.fromCodes(tileCol, site);
			}
			if (so==null){
				so = new SiteLocation(tileCol, site);	// generic
			}
			
			if (so!=null){
				String soName = so.getName();
			}
			
		}

		ElementRegistry.setLayerDefs(layerDefs);

		// add the selection if not null
		if (so!=null && candidates!=null){
			candidates.add(so);
		}
		
		return so;
	}
	
	
	/**
	 * Returns the shape of the tile or site with the given codes
	 * 
	 * @param colw tile code
	 * @param rowTypew site code, the low byte holds the element type
	 * @return the shape
	 */

	private Shape createTileShape( int colw, int rowTypew){
		
			SelectionData selData = new SelectionData();		
			
			// Only the low byte selects between a tile lookup and a site lookup. Tiles are found
			// by their own code, and sites by the tile code plus the site code.
			int type = rowTypew & 0xff;
			
			// tiles are looked up by their own code only
			if (type == MeElementType.ME_TILE.getNumber() || type == MeElementType.ME_SHIM_TILE.getNumber() ){
				selData.addEntry(rowTypew, ElementTypeKey.XGD_NONE);
			} else{
				
				// sites are looked up by tile code and site code
				selData.addEntry(colw, ElementTypeKey.XGD_NONE);
				selData.setIndexAndType(rowTypew, ElementTypeKey.XGD_SITE);
			}
		
			return design.hitTester.getShape(selData);
	}
	
	/**
	 * Returns the site type id of the component model
	 * @param compro the component model
	 * @return the site type id, or null
	 */
	private Integer getSelectedId(ComponentModel compro) {

		Integer sitetype=null;
		ArrayList<Triple<Integer, Integer, Integer>> elementList = compro.getElements();
		// With no elements, the id comes from the site pair. The result is null when the site pair
		// is absent too.
		if (elementList.size()==0){
			Pair2<Integer, Integer> p = compro.getSite();
			if (p!=null){
				sitetype = p.getFirst();
			}
		}
		else {
			sitetype = elementList.get(0).getFirst();
		}
		return sitetype;
		
	}	
	
	
	private static MeElementType getTileType(Integer sitetypeID){
		int site = sitetypeID;
		int type = site & 0xFF;

		MeElementType realType = MeElementType.fromNumber(type);
		return realType;	
	}
	
	
	
	private String describeTile(Integer sitetypeID, Integer parentTileID){
		
		MeElementType realType = getTileType(sitetypeID);
		
		// Element codes pack a row in bits 20 and up, a column in bits 8 to 19 and the element
		// type in the low byte. For example, 0x00305012 gives row 3, column 80 and type 0x12.
		int row = sitetypeID>>20;
		int col = (sitetypeID>>8)&0xFFF;



		String desc = "";
		if (realType==MeElementType.ME_TILE) {
			desc = "ME(" + row + "," + col +")";	
		}
		else if (realType==MeElementType.ME_SHIM_TILE){
			// Shim tiles print every bit above the low byte as a single number, with no row and
			// column split.
			desc = "SHIM(" + (sitetypeID>>8) +")";	
		}
		else {
			
			// A child whose parent is not an ME or shim tile gets an empty description. So does a
			// child type not listed below, which gets only the suffix.
			MeElementType parentTileType = getTileType(parentTileID);
			
			if (parentTileType == MeElementType.ME_TILE || parentTileType == MeElementType.ME_SHIM_TILE){
				
				// The child object here is on a tile:
				row = sitetypeID>>8;
				col = 0;
			
				if (realType==MeElementType.ME_CORE)		{ desc += "CORE";}
				else if (realType==MeElementType.ME_BANK)		{ desc += "BANK"+row;}
				else if (realType==MeElementType.ME_LOCK)		{ desc += "LOCK"+row;}
				else if (realType==MeElementType.ME_SWITCH)		{ desc += "STREAM_SWITCH";}
				else if (realType==MeElementType.ME_DMA)		{ desc += "DMA"+row;}
				else if (realType==MeElementType.ME_FIFO)		{ desc += "FIFO"+row;}
				else if (realType==MeElementType.ME_MASTER_PORT)		{ desc += MeTypes.PathRef.fromNumber(row).name();}
				else if (realType==MeElementType.ME_SLAVE_PORT)  { desc += MeTypes.skip.fromNumber(row).name();}
				else if (realType==MeElementType.ME_SHIM_MASTER_PORT){	desc += MeTypes.ShimMasterPort.fromNumber(row).name();}
				else if (realType==MeElementType.ME_SHIM_SLAVE_PORT)	{desc += MeTypes.ShimMasterPort.fromNumber(row).name();}


				// For an ME tile parent the suffix is "_C" with bits 20 and up and "_R" with bits
				// 8 to 19, so parent 0x00305012 adds "_C3_R80". A shim parent adds "_C" with
				// everything above the low byte.
				if (parentTileType==MeElementType.ME_TILE){
					row = parentTileID.intValue();
					row = row >> 20;
					col = parentTileID>>8;
					col = col&0xFFF;
					desc += "_C" + row + "_R" + col;

				}
				else {
					row = parentTileID;
					row = row >> 8;
					desc += "_C" + row;
				}


			}


		}

		return desc;
	}
	

	/***
	 * Returns the objects within the selected rectangle region 
	 *
	 * @param r rectangle in model coordinates
	 * @return an empty collection
	 */
	@Override
	protected Collection<SelectableObject> findObjectsIn(Rectangle r) {
		
		// Rectangle selection always returns an empty list.
		return new ArrayList<SelectableObject>();
	}

	/**
	 * Returns the smallest rectangle containing the selectable object.
	 *
	 * @param obj selectable in question
	 * @return smallest rectangle containing the selectable object
	 */
	public Rectangle getShapeBounds(SelectableObject obj) {
		return GeomUtil.toBoundingRect(getShape(obj));
	}
	

	/**
	 * Returns the image factor.
	 */
	@Override
	protected int getImageFactor() {
		return 3;
	}


	/**
	 * Paints the view.
	 *
	 * @param gr the graphics
	 */
	@Override
	public void draw(Graphics2D gr){
		design.setOwner(this);
		design.renderer.setScale((float)getScale());
		
		// The registry holds this view's layer definitions only for the length of the paint, and
		// they are restored before endPaint.
		DeviceElement[] layerDefs = ElementRegistry.getLayerDefs();
		ElementRegistry.setLayerDefs(loadLayerDefs());

		beginPaint(gr);

		if( renderDirect)
			design.renderer.graphics = gr;
		
		updateStrokes();
		
		// Cores, banks and ports are drawn first, and the selection and connection highlights are
		// drawn last.
		design.drawController.redraw(false);
	
		drawCores(gr);
		drawMemoryBanks(gr);
		drawPorts(gr);

		

		drawConnections(gr);
		
		
		ElementRegistry.setLayerDefs(layerDefs);
		endPaint(gr);
		
	}
	
	
	public void drawConnections(Graphics2D g2 ){
		Composite acSrc = ThemeColors.getAlphaComposite(3);

		Color clc = g2.getColor();
		g2.setColor(FedUtils.getSelectionColor());
		
		// find all elements corresponding to kernels, buffers, whatever
		ObjectType2[] selectedTypes = {ObjectType.ME_CORE,  ObjectType.ME_BUFFERDATA, ObjectType.ME_PORT, ObjectType.ME_MEMORY_BANK, ObjectType.ME_KERNEL, ObjectType.NONE};
		Collection<SelectableObject> thingsSelected = (Collection<SelectableObject>) objectIndex.getSelected(selectedTypes);			

		// Add the route elements and collect their endpoint pairs
		ObjectType2[] routeTypes = {ObjectType.ME_CONNECTION};
		Collection<? extends SelectableObject> routeSites = objectIndex.getSelected(routeTypes);
		// Each RouteEntry or Connection adds its endpoint pairs here, and each pair is drawn as a
		// line between the two shape centers.
		ArrayList<Pair2<SelectableObject, SelectableObject>> endpointPairs = new ArrayList<Pair2<SelectableObject, SelectableObject>>(); 
		for (SelectableObject route: routeSites){
			if (route instanceof RouteEntry){
				thingsSelected.addAll(((RouteEntry) route).collectElements(endpointPairs));
			}
			else if (route instanceof Connection){
				thingsSelected.addAll(((Connection)route).collectElements(endpointPairs));
			}				
		}


		for (SelectableObject thing: thingsSelected){
			Shape srcShape = getShape(thing);
			if (srcShape!=null){
				// Line shapes are only outlined and all other shapes are filled. The selected
				// shapes are drawn before the connecting lines, so the lines lie on top.
				drawShape(g2, srcShape, srcShape, acSrc, !(srcShape instanceof Line2D), strokeBold);
			}
		}
			
		
		for (Pair2<SelectableObject, SelectableObject>  conn : endpointPairs ){
			Shape srcShape = getShape(conn.getLeft()); 
			Shape dstShape = getShape(conn.getRight());
			if (srcShape==null || dstShape==null){
				continue;
			}
			Point2D.Double closePoints[] = new Point2D.Double[]{
					new Point2D.Double(srcShape.getBounds().getCenterX(), srcShape.getBounds().getCenterY()),
					new Point2D.Double(dstShape.getBounds().getCenterX(), dstShape.getBounds().getCenterY())					
			};
			
			Line2D.Double fauxConn = new Line2D.Double(closePoints[0], closePoints[1]);

			drawShape(g2, (Shape) fauxConn, (Shape)fauxConn, acSrc, true, strokeBold);
			
		}
		
		g2.setColor(clc);

	}
	
	private  Pair2<Integer, Integer> getGridCoords(SelectableObject so){

		if (so instanceof CoreLocation){
			CoreLocation cLoc = (CoreLocation)so;
			return new Pair2<Integer, Integer>(cLoc.toTileCode(), cLoc.toCoreCode());
		}
		else if (so instanceof MemoryBank){
			MemoryBank mLoc = (MemoryBank)so;
			return new Pair2<Integer, Integer>(mLoc.toTileCode(), mLoc.toBankCode());

		}
		else if (so instanceof ThemeBundleHolder){
			ThemeBundleHolder pLoc = (ThemeBundleHolder)so;
			return new Pair2<Integer, Integer>(pLoc.toTileCode(), pLoc.toPortCode());
		}
		
		else if (so instanceof ChannelLocation){
			ChannelLocation pLoc = (ChannelLocation)so;
			return new Pair2<Integer, Integer>(pLoc.toTileCode(), pLoc.toChannelCode());
		}
		
		
		else if (so instanceof SiteLocation){
			SiteLocation siteLoc = (SiteLocation)so;
			Integer tileC = siteLoc.getPrimaryCode();
			Integer tileR = siteLoc.getSecondaryCode();

			return new Pair2<Integer, Integer>(tileC, tileR);
		}
		else if (so instanceof KernelRef){
			
			return getGridCoords(model.findCoreLocation((KernelRef) so));
		}
		else if (so instanceof ScopedName && model.getBufferMap().containsKey(so)){
			// A buffer map entry holds the owning location first, then the offset and the size
			// used in getShape.
			return getGridCoords((SelectableObject)((Triple) model.getBufferMap().get(so)).getFirst());
		}
		
		return null;
	}
	
	
	public static Pair2<Point2D.Double, Point2D.Double>	 closestPoints(Shape s1, Shape s2){
		// Pairs 100000 or more apart are never chosen, so the result is null for them or when
		// either shape has no points.
		double minLen = 100000f;
		Pair2<Point2D.Double, Point2D.Double> result = null;
		ArrayList<Point2D.Double> pntList1 = GeomUtil.getPoints(s1);
		// Repeatedly removing index 1 leaves only the first and last points of each shape.
		while (pntList1.size()>2){
			pntList1.remove(1);		// keep only the first and last points
		}
		ArrayList<Point2D.Double> pntList2 = GeomUtil.getPoints(s2);
		while (pntList2.size()>2){
			pntList2.remove(1);		// keep only the first and last points
		}
		
		
		for (Point2D.Double pnt1 : pntList1)	{
			for (Point2D.Double pnt2 : pntList2)	{
				double dist = GeomUtil.distance(pnt1.x, pnt1.y, pnt2.x, pnt2.y);
				if (dist<minLen){
					result = new Pair2<Point2D.Double, Point2D.Double>(pnt1, pnt2);
					minLen = dist;
				}
			}
		}
		return result;
	}
	
	
	private Shape getShape(SelectableObject  so){
		
		Shape srcShape = null;
		Pair2<Integer, Integer> colRow = getGridCoords(so);
		if (colRow!=null){
			srcShape = createTileShape(colRow.getFirst(), colRow.getSecond());
		}	
		
		
		
		if (so instanceof ScopedName && srcShape!=null && srcShape instanceof Rectangle){
			Triple<MemoryBank, Integer, Integer>	offAndSize = model.getBufferMap().get(so);
			if (offAndSize!=null){
				Rectangle rctSrc = (Rectangle) srcShape;
				// offset and size are scaled to the tile height in units of 8192
				double offInTile = ((float)(int)offAndSize.getSecond()/8192.0F);
				offInTile *= rctSrc.getHeight();
				if (offInTile>2){
					rctSrc.y+=offInTile;
				}
				double heightRatio = ((float)(int)offAndSize.getThird()/8192.0F);
				heightRatio *= rctSrc.getHeight();
				if (heightRatio>2){
					rctSrc.height=(int)heightRatio;
				}
			}
		}
		
		return srcShape;
	}
	
	
	public BasicStroke strokeBold;
	public BasicStroke strokeThin ;
	public BasicStroke strokeMedium ;
	public BasicStroke strokeWide ;
	
	
	
	
	private void updateStrokes() {

		// Widths scale inversely with the view scale, with a floor. At scale 0.5 the bold stroke
		// is 6, and at scale 3 it is max(1, 1) = 1.
		strokeBold = StrokeFactory.createStroke(Math.max(1f, (float)(3f/getScale())));
		strokeThin = StrokeFactory.createStroke(Math.max(1f, (float)(2f/getScale())));
		strokeMedium = StrokeFactory.createStroke(Math.max(2f, (float)(2f/getScale())));
		strokeWide = StrokeFactory.createStroke(Math.max(3f, (float)(3f/getScale())));
	}


	private void drawCores(Graphics2D gr) {
		Color oldColor = gr.getColor() ;
		Composite oldComposite = gr.getComposite();
		Color plugDrawColor = ColorScheme.getInstance().getForeground(ColorKey.USED_ME_CORE);
		Color plugFillColor = ColorScheme.getInstance().getBackground(ColorKey.USED_ME_CORE);
		if( !ColorScheme.getInstance().isEnabled(ColorKey.USED_ME_CORE))
			return;
		
		// Several kernels can share a core, and the set keeps each core from being drawn more than
		// once.
		Set<CoreLocation> cores = new HashSet<CoreLocation>();
		Composite alphaComposite2 = ThemeColors.getAlphaComposite(3);

		// Draw used cores
		for (Triple<?, ?, ?> coreEntry : model.getKernelEntries()){
			CoreLocation coreLoc = (CoreLocation) coreEntry.getSecond();
			if (!cores.contains(coreLoc)){
				cores.add(coreLoc);
				Shape coreShape = getShape(coreLoc);
				if (coreShape!=null){
					gr.setColor(plugDrawColor);
					gr.draw(coreShape);
					gr.setColor(plugFillColor);
					gr.setComposite(alphaComposite2);
					gr.fill(coreShape);
				}
			}
		}		
		
		// Reset things
		gr.setColor(oldColor);
		gr.setComposite(oldComposite);
		
	}

	private void drawPorts(Graphics2D gr) {
		Color oldColor = gr.getColor() ;
		Composite oldComposite = gr.getComposite();
		Color plugDrawColor = ColorScheme.getInstance().getForeground(ColorKey.USED_ME_PORT);
		Color plugFillColor = ColorScheme.getInstance().getBackground(ColorKey.USED_ME_PORT);
		Color plugChanColor = ColorScheme.getInstance().getForeground(ColorKey.USED_ME_CHANNEL);
		boolean portEnabled = ColorScheme.getInstance().isEnabled(ColorKey.USED_ME_PORT);
		boolean chanEnabled = ColorScheme.getInstance().isEnabled(ColorKey.USED_ME_CHANNEL);
		Composite alphaComposite2 = ThemeColors.getAlphaComposite(3);
		
		if( !portEnabled && !chanEnabled)
			return;
		
		// A set is used because route groups can share ports and channels. Only ThemeBundleHolder
		// entries are filled, and channels are only outlined.
		Set<SelectableObject> ports = new HashSet<SelectableObject>();
		
		for( RouteEntry port : model.getRouteEntries()){
			ports.addAll(port.collectElements(null));
		}

		// Draw used ports and channels
		for( SelectableObject portEntry : ports){
			Shape portShape = getShape(portEntry);
			if (portShape!=null){
				gr.setColor( portEntry instanceof ThemeBundleHolder ? plugDrawColor : plugChanColor);
				gr.draw(portShape);
				if( portEntry instanceof ThemeBundleHolder){
					gr.setColor(plugFillColor);
					gr.setComposite(alphaComposite2);
					gr.fill(portShape);
				}
			}
		}
		
		// Reset things
		gr.setColor(oldColor);
		gr.setComposite(oldComposite);
		
	}

	
	private void drawMemoryBanks(Graphics2D gr) {
		Color oldColor = gr.getColor() ;
		Composite oldComposite = gr.getComposite();
		Color plugDrawColor = ColorScheme.getInstance().getForeground(ColorKey.USED_ME_MEMORY_BANK);
		Color plugFillColor = ColorScheme.getInstance().getBackground(ColorKey.USED_ME_MEMORY_BANK);
		if( !ColorScheme.getInstance().isEnabled(ColorKey.USED_ME_MEMORY_BANK))
			return;
		
		Composite alphaComposite2 = ThemeColors.getAlphaComposite(3);

		// Draw used memory banks
		for( ScopedName portEntry : model.getBufferEntries()){
			Shape portShape = getShape(portEntry);
			if (portShape!=null){
				gr.setColor( plugDrawColor);
				gr.draw(portShape);
				gr.setColor(plugFillColor);
				gr.setComposite(alphaComposite2);
				gr.fill(portShape);
			}
		}
		
		// Reset things
		gr.setColor(oldColor);
		gr.setComposite(oldComposite);
		
	}

	
	/**
	 * Draws a shape, optionally filling it first
	 * @param g2 the graphics
	 * @param srcShape the outline shape
	 * @param fillShape the shape to fill, or null to fill the outline shape
	 * @param acSrc the composite used for filling
	 * @param fill whether to fill
	 * @param lineStroke the outline stroke
	 * @return false if the shape is not visible
	 */
	public boolean drawShape(Graphics2D g2, Shape srcShape, Shape fillShape, Composite acSrc, boolean fill, Stroke lineStroke ){
		
		// An invisible shape returns false and leaves the graphics state unchanged. The stroke is
		// always restored, and the composite is restored wherever it was changed.
		if (isShapeVisible(srcShape)){
			Shape drawShape = srcShape;
			if (fillShape != null)
				drawShape = fillShape;
			Composite acCur = g2.getComposite();
			Stroke curStroke = g2.getStroke();
			g2.setStroke(lineStroke);
			if (fill){
				g2.setComposite(acSrc);
				if (drawShape instanceof Rectangle ) {
					Rectangle rRect = (Rectangle)drawShape ;
					g2.fill3DRect( rRect.x,
							rRect.y, rRect.width,
							rRect.height, true );
				}
				else {

					g2.fill(drawShape);
				}

				// Reset things
				g2.setComposite(acCur);
			}
			g2.draw(srcShape);
			g2.setStroke(curStroke);
			return true;
		}
	
		return false;
	}
	

	
}
