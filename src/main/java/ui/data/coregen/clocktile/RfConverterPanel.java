/*
 * Draws the tiles of a converter core as a schematic in a viewer widget and keeps it in step with
 * the core's parameters. The panel reads the tile count, the first tile number and, for ADC, the
 * slice count from meta parameters. It then builds a DacDiagram or AdcDiagram and lays it out with
 * two scroll bars. Each diagram loads its tile, slice, mixer and data-cell instances, and
 * colorNets then draws the nets implied by the band, data type and mixer parameters, recording
 * every net it loads in pendingNets. On a model change, update calls resetView, which unloads the
 * recorded nets and draws them again. Right-clicking an ADC instance opens a menu that writes a
 * parameter back to the model.
 */
package ui.data.coregen.clocktile;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCUtils;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;

public class RfConverterPanel extends CustomWidgetBase implements AdjustmentListener, ParamListener{
	
	private static final String COLOR_GREEN = "#a7c491";
	private static final String COLOR_LIGHT = "#f9f7f7";
	private static final String COLOR_GREY = "#aaa7a7";
	private static final String COLOR_BEIGE = "#e2e0de";
	
	transient Vector<Pair2<Point, Float>> samples = new Vector<Pair2<Point, Float>>();
	/**
	 * The single schematic this panel shows. It is created in the constructor as either the DAC or
	 * the ADC variant, and its size decides whether the scroll bars stay.
	 */
	private DacDiagram diagram;
	private JScrollBar verticalScrollBar;
	private JScrollBar horizontalScrollBar;
	
	/**
	 * Set when a scroll-bar change has queued refreshScrollBars and cleared when that refresh
	 * runs, so a burst of adjustment events queues only one refresh.
	 */
	private boolean refreshPending = false;
	/**
	 * Value of the C_IP_Type model parameter. When it equals "2", isSkipped drops slices by tile
	 * mode and several net rules in colorNets and connectChannel change.
	 */
	private String converterType;
	
	/**
	 * Reads the converter shape from the customizer, builds the matching diagram and lays it out
	 * with its scroll bars. isADC selects both the parameter prefix (ADC_ or DAC_) and the diagram
	 * class. Only the ADC path reads the slice count from ADC_Num.
	 */
	public RfConverterPanel(HACGCJModel model, HACGCGuiCustomWidget customWidget, boolean isADC) 
	{
		super(model, customWidget);
		
	
		// Fallbacks used when parsing fails. For a DAC, numSlicesParam stays "4", so numSlices
		// becomes 4. The DAC diagram's own buildTiles makes four slices per tile regardless of
		// this value.
		int numSlices = 2;
   		int tiles = 0;
   		int startId = 0;
   		String numSlicesParam = "4";
   		String tilesParam = "";
   		String startIdParam = "";
   		String intent = "ADC";
   		if (isADC)
   		{
   			numSlicesParam = getCustomizer2().getMetaParamValue("ADC_Num", true).trim();
   		}
   		else
   		{
   			intent = "DAC";
   		}
   		// Must be read before the diagram is constructed. The diagram constructor already runs
   		// buildDiagram, and isSkipped there calls equalsIgnoreCase on converterType.
   		converterType = getCustomizer2().getModelParamValue("C_IP_Type");
   		
   		tilesParam = getCustomizer2().getMetaParamValue(intent + "_Tile_Num", true).trim();
   		startIdParam = getCustomizer2().getMetaParamValue(intent + "_Tile_Start_Num", true).trim();

   		// All three values parse in one try block, so the first bad value stops the rest. Example:
   		// ADC_Num "4" with tile count "x" leaves numSlices 4 but tiles and startId 0, which yields
   		// a diagram with no tiles. The exception is only printed.
   		try {
   			numSlices = Integer.parseInt(numSlicesParam);
   			tiles = Integer.parseInt(tilesParam);
   			startId = Integer.parseInt(startIdParam);
   		}
   		catch (NumberFormatException ex) {
			System.out.println("NumberFormatException: " + ex.getMessage());
   		}
   		
   		// intent is always "ADC" or "DAC" at this point, so diagram is assigned on every path.
   		if(intent.equals("DAC"))
   		{
   			diagram = new DacDiagram(numSlices, tiles, startId, intent);
   		}
   		else if (intent.equals("ADC"))
   		{
   			diagram = new AdcDiagram(numSlices, tiles, startId);
   		}
	
		// Both bars start at value 128 with extent 10 over the range 0..255, and each reports a
		// fixed component name. refreshScrollBars compares this range with the diagram's size to
		// decide whether a bar is removed.
		verticalScrollBar = new JScrollBar(
				JScrollBar.VERTICAL, 0x80, 10, 0, 0xff) 
		{
			public String getName() 
			{
				return "A_vscrollBar";
			}
		};
		
		horizontalScrollBar = new JScrollBar(
				JScrollBar.HORIZONTAL, 0x80, 10, 0, 0xff) 
		{
			public String getName() 
			{
					return "A_hscrollBar";
			}
		};
		
		// Three-cell grid. The diagram fills cell (0,0) and takes all spare width and height. The
		// vertical bar sits at (1,0) and stretches vertically, and the horizontal bar sits at
		// (0,1) and stretches horizontally.
		GridBagLayout gridBagLayout1 = new GridBagLayout();
		setLayout(gridBagLayout1);
		
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		
		addToLayout(diagram, gridBagLayout1, gridBagConstraints1, GridBagConstraints.BOTH, 1.0, 1.0, 0, 0);
		addToLayout(verticalScrollBar, gridBagLayout1, gridBagConstraints1, GridBagConstraints.VERTICAL,
				0.0, 1.0, 1, 0);
		addToLayout(horizontalScrollBar, gridBagLayout1, gridBagConstraints1, GridBagConstraints.HORIZONTAL,
				1.0, 0.0, 0, 1);
		
		// The bars are registered with the diagram as its adjustables. The panel listens to them
		// only to schedule refreshScrollBars.
		diagram.addAdjustable(verticalScrollBar);
		diagram.addAdjustable(horizontalScrollBar);
		verticalScrollBar.addAdjustmentListener(this);
		horizontalScrollBar.addAdjustmentListener(this);
		// Runs after the diagram constructor has already built the schematic. For a DAC it
		// rebuilds once more; for an ADC it only sends the increment command and draws the nets.
		// Either way it ends by scrolling to (-100,-30).
		diagram.resetView();
	}
	
	/**
	 * Schematic of the DAC tiles, and also the base class of the ADC view. It wraps the viewer's
	 * command interface and turns parameters into Tile and Slice objects. buildDiagram loads the
	 * instances and colorNets draws the nets, recording each loaded net name in pendingNets so
	 * resetView can unload it. Instance names follow DAC.<tile>.<slice>, with the suffixes .mixer,
	 * .s0<k> for data cells and .first/.second/.third for adders, and every net method relies on
	 * that pattern.
	 */
	public class DacDiagram extends Nlview implements MouseListener 
	{		
		/**
		 * One converter slice, as read from the customizer when buildTiles runs. These objects are
		 * rebuilt on every buildDiagram and colorNets call, so they hold no state between redraws.
		 */
		protected class Slice
		{
			public String m_name = "";
			public boolean enabled = false;
			/**
			 * buildTiles stores the <intent>_Mixer_Type (DAC) or _Mixer_Mode (ADC) parameter here.
			 * The DATA_TYPE parameter is read separately in colorNets through findParamName.
			 */
			public String dataType;
			public String mixerType;

			public Slice(String name, boolean enabled, String intent)
			{
				m_name = name;
				this.enabled = enabled;
				this.dataType = intent;
			}
			
			public void setDataType(String intent)
			{
				this.dataType = intent;
			}
			
			public void setMixerType(String type)
			{
				this.mixerType = type;
			}
		}
		
		/**
		 * One tile and its slices in index order. slices is a new list holding the given slice
		 * objects, so later changes to the caller's list do not affect it.
		 */
		protected class Tile
		{
			public ArrayList<Slice> slices = new ArrayList<Slice>();
			public String m_name = "";
			/**
			 * Raw value of the per-tile C_<intent><n>_Slices parameter, or 0 if that value is not
			 * an integer. isSkipped, isSliceHidden and the ADC slice count all read it.
			 */
			public int mode;
			
			public Tile(String name, ArrayList<Slice> slices, int mode)
			{
				m_name = name;
				this.slices.addAll(slices);
				this.mode = mode;
			}
		}

		/**
		 * Names of the nets loaded by colorNets and the connect methods. resetView unloads each
		 * recorded name and then clears the set. A connect method that unloads a net itself also
		 * removes its name here.
		 */
		protected HashSet<String> pendingNets = new HashSet<String>();
		/**
		 * Slice count passed in by the panel. Only AdcDiagram.buildTiles reads it.
		 */
		protected final int numSlices;
		protected final int numTiles;
		protected final int startTileNum;
		protected String intent = "DAC";
		
		/**
		 * Sets up the viewer session, then builds the schematic. The fields must be assigned
		 * before buildDiagram, because buildTiles and findParamName read numTiles, startTileNum
		 * and intent. buildDiagram can be overridden, so for an AdcDiagram this constructor
		 * already runs the ADC layout.
		 */
		public DacDiagram(int slices, int tiles, int startTileNum, String intent) 
		{
			numSlices = slices;
			numTiles = tiles;
			this.startTileNum = startTileNum;
			this.intent = intent;
			
			try 
			{
				// The license command is sent before any other command. If it or any later setup
				// command fails, the remaining setup lines are skipped, but the mouse listener is
				// still installed and the diagram is still built.
				command("license", "a", HACGCUtils.getNlvCookie("a"));

				// The log name includes the intent, so the ADC and DAC views write separate logs.
				commandLine("logfile -netlist -verbose rfd_us_nlv_"+intent+".log");
				
				//color scheme 
				setAttrfontsize(8);
				commandLine("property fillcolor1");
				commandLine("property fillcolor5");
				commandLine("property -colorscheme lightblue");
				commandLine("property shadowstyle 1");
				commandLine("property showpinname 5");
				commandLine("property showcellname 1");
				commandLine("property showattribute 1");
				commandLine("property showinstname 1");
				commandLine("property boxminwidth 40");
				commandLine("property boxminheight 40");
				
				//Zoom Actions
				commandLine("bind stroke-1 -action \"\"");
				// Mouse-stroke bindings: north-west gives zoom fit, north-east zooms out,
				// south-east zooms into a dragged rectangle with autoscroll, and south-west zooms
				// in. The plain stroke-1 binding is set to an empty action just above.
				commandLine("bind stroke-nw-1 -action callback "	+ "-echo_type line -echo_text \"Zoom fit\"");
				commandLine("bind stroke-nw-1 -action zoom_fit "	+ "-echo_type line -echo_text \"Zoom fit\"");
				commandLine("bind stroke-ne-1 -action zoom_out "	+ "-echo_type line -echo_text \"Zoom -%z\"");
				commandLine("bind stroke-se-1 -action zoom_in "		+ "-echo_type rectangle -autoscroll -echo_text \"Zoom area\"");
				commandLine("bind stroke-sw-1 -action zoom_in2 "	+ "-echo_type line -echo_text \"Zoom +%z\"");
				
			} 
			catch (NlviewException e) 
			{
				e.printStackTrace();
			}
			addMouseListener(this);
			buildDiagram();
		}
		
		/**
		 * Errors whose message contains "Busy" or "no current page" are treated as expected, and
		 * executeCommand never logs them.
		 */
		private boolean isIgnorableError(NlviewException ex) 
		{
			String msg = ex.getMessage();
			return (msg.contains("Busy") || msg.contains("no current page"));
		}

		public String query(String what) 
		{
			return executeCommand(what, null, null, null, null, null, true);
		}
		
		/**
		 * Like query, but lets the caller turn off logging of errors that are not ignorable.
		 */
		public String queryReporting(String type, boolean logException) 
		{
			return executeCommand(type, null, null, null, null, null, logException);
		}
		
		/**
		 * Fixed-arity wrappers over executeCommand that fill the unused slots with null and always
		 * log errors that are not ignorable.
		 */
		public String executeWithArg(String type, String attr) 
		{
			return executeCommand(type, attr, null, null, null, null, true);
		}
		
		public String executeThreeArgs(String type, String attr1, String attr2) 
		{
			return executeCommand(type, attr1, attr2, null, null, null, true);
		}
		
		public String executeFourArgs(String type, String attr1, String attr2, String attr3) 
		{
			return executeCommand(type, attr1, attr2, attr3, null, null, true);
		}
		
		public String executeFiveArgs(String type, String attr1, String attr2, String attr3, 
				String attr4) 
		{
			return executeCommand(type, attr1, attr2, attr3, attr4, null, true);
		}
	
		/**
		 * Common path for the query and execute helpers. Any viewer error turns into an empty
		 * result. Ignorable errors are dropped silently, and others are logged only when
		 * logException is true. Callers therefore cannot tell a failed command from one that
		 * returned an empty string.
		 */
		public String executeCommand(String type, String attr1, String attr2,
				String attr3, String attr4, String attr5, boolean logException) 
		{
			String returnValue = "";
			
			try {
				returnValue = command(type, attr1, attr2, attr3, attr4, attr5);
			} 
			catch (NlviewException ex) 
			{
				if (!isIgnorableError(ex)) 
				{
					if (logException) 
					{
						AppEnvironment.logException(ex);
					}
				}
			}
			return returnValue;
		}
		
		/**
		 * Reads the current zoom as the first word of the viewer's reply. An empty reply, which is
		 * also what a failed query returns, yields 0.
		 */
		public float getZoom()
		{
			String zoom = query("zoom");  
			if(zoom != null && zoom.length() > 0)
			{
				NlviewArgList arglist = new NlviewArgList();
				
				try{	
					arglist.split(zoom);
				}	catch(NlviewArgListException e){
					AppEnvironment.logException(e);
				} 
				return Float.parseFloat(arglist.item(0));
			}
			
			return 0.f;
		}
		
		public void setZoom(float zoomFactor)
		{
			executeWithArg("zoom",  Float.toString(zoomFactor));
		}
		
		/**
		 * Parses the two numbers of the scrollpos reply. Example: "-100 -30" gives
		 * Point(-100,-30). A reply whose first two items are not integers gives (0,0).
		 */
		public Point getScrollPosition()
		{
			String zoom = query("scrollpos");  
			
			NlviewArgList arglist = new NlviewArgList();
			try {	
				arglist.split(zoom);
			}	catch(NlviewArgListException e){
				AppEnvironment.logException(e);
			} 
			try
			{
				int x = Integer.valueOf(arglist.item(0));
				int y = Integer.valueOf(arglist.item(1));
				return new Point(x,y);
			}
			catch(NumberFormatException ex)
			{
				// unparsable position falls back to the origin
			}
			
			return new Point(0,0);
		}
		
		/**
		 * Sends scrollpos through commandLine directly, so a failure is only printed and never
		 * goes through the logging in executeCommand.
		 */
		public void setScrollPosition(Point sp)
		{
			try{
				commandLine("scrollpos " + Integer.toString(sp.x)   + " " + Integer.toString(sp.y));
			} catch (NlviewException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Rebuilds the tile model from current parameters. Tile names count up from startTileNum,
		 * while parameter indices count from 0. With startTileNum 2 and two tiles, Tile_2 reads
		 * C_DAC0_Slices and DAC_Slice0<k>_Enable, and Tile_3 reads the index-1 parameters.
		 * findParamName relies on the same pairing.
		 */
		protected void buildTiles(ArrayList<Tile> tiles)
		{
			int dacTiles = startTileNum;
			for(int i = 0; i < numTiles; i++)
			{
				ArrayList<Slice> sl = new ArrayList<Slice>();
				
				String val = model.getCustomizer().getModelParamValue("C_"+intent+Integer.toString(i)+"_Slices");
				int numSlices = 0;
				if(StringUtils2.isInteger(val))
					numSlices = Integer.valueOf(val);
				for(int j = 0; j < 4; j++)//always 4 slices
				{
					String slice = Integer.toString(j);
					String hacParam =  intent+"_Slice"+Integer.toString(i)+slice+"_Enable";
					// A slice counts as enabled only when its enable parameter is exactly "true".
					boolean enabled= model.getCustomizer().getParamValue(hacParam).equals("true");

					// dataType takes <intent>_Mixer_Type, or _Mixer_Mode when intent is ADC.
					// mixerType always takes _Mixer_Mode.
					String modeType = intent+"_Mixer_Type" + Integer.toString(i)+slice;
					if(intent.equals("ADC"))
					{
						modeType = intent+"_Mixer_Mode" + Integer.toString(i)+slice;
					}

					Slice s = new Slice(intent+slice,enabled,"");
					String mixerTypeParam = model.getCustomizer().getParamValue(modeType);
					s.setDataType(mixerTypeParam);
					s.setMixerType(model.getCustomizer().getParamValue(intent+"_Mixer_Mode" + Integer.toString(i)+slice));
										
					sl.add(s);
				}
				
				Tile t = new Tile("Tile_"+Integer.toString(dacTiles),sl, numSlices);
				tiles.add(t);
				dacTiles++;
			}
		}
		
		/**
		 * Maps a drawn tile and slice name back to the parameter that controls it, using the same
		 * tile numbering as buildTiles. It walks only the first C_<intent><n>_Slices slices of
		 * each tile. A slice beyond that count, or a tile whose count is not an integer, therefore
		 * finds nothing. Example: startTileNum 2, tile "Tile_3", slice "DAC2" and C_DAC1_Slices
		 * "4" match at i=1, index 2, and the key "_Band" returns "DAC1_Band".
		 */
		public String findParamName(String tile, String slice, String name)
		{
			int dacTiles = startTileNum;
			for(int i = 0; i < numTiles; i++)
			{
				String val = model.getCustomizer().getModelParamValue("C_"+intent+Integer.toString(i)+"_Slices");
				int numSlices = 0;
				if(StringUtils2.isInteger(val))
					numSlices = Integer.valueOf(val);
				for(int j = 0; j < numSlices; j++)
				{
					int index = j;
					// In a two-slice tile the second slice carries index 2, so j=1 looks for slice
					// <intent>2.
					if(numSlices == 2 && j == 1)
						index++;
					if(tile.equals("Tile_"+Integer.toString(dacTiles)) && slice.equals(intent+Integer.toString(index)))
					{
						if(name.equals("ADC_ENABLE"))
							return intent+"_Slice"+Integer.toString(i)+Integer.toString(index)+"_Enable";
						else if(name.equals("MIXER_TYPE"))
							return intent+"_Mixer_Type" + Integer.toString(i)+Integer.toString(index);
						else if(name.equals("DATA_TYPE"))
							return intent+"_Data_Type" + Integer.toString(i)+Integer.toString(index);
						else if(name.equals("_Band"))
							return intent+Integer.toString(i)+name;
					}
				}
				dacTiles++;
			}
			// An unknown tile, slice or key returns "", and callers pass that result straight to
			// getParamValue.
			return "";
		}
		
		/**
		 * Clears and redraws the net layer. Every recorded net is unloaded, each after an
		 * increment command, and the set is cleared. The DAC view then rebuilds all instances,
		 * while the ADC view keeps its instances. colorNets draws the nets for the current
		 * parameters, and the view is shown at the fixed scroll position (-100,-30). That position
		 * is also returned so update can compare against it.
		 */
		public Point resetView()
		{
			try 
			{
				// The ADC view, which is not rebuilt below, sends one increment command up front.
				if(intent.equals("ADC"))
				{
					commandLine("increment -const");
				}
				if(!pendingNets.isEmpty())
				{
					for(String net:pendingNets)
					{
						commandLine("increment -const");
						commandLine("unload net "+net);
					}
				}
				pendingNets.clear();
				if(intent.equals("DAC"))
				{
					buildDiagram();
				}
				colorNets();
				commandLine("show");
				int x = -100;
				int y = -30;
				commandLine("scrollpos "+x+" "+y);
				return new Point(x,y);
			} 
			catch (NlviewException e) 
			{
				e.printStackTrace();
			}
			return new Point(0,0);
		}
		
		/**
		 * Decides whether colorNets loads the direct mixer-to-slice net for slice index slice; the
		 * callers load that net when this returns true. Bands 3, 4 and 5 always return false. Band
		 * 1 returns false for slices 0 and 1, and band 2 for slices 2 and 3. Example: band "1"
		 * with slice 2 gives true, and band "2" with slice 2 gives false.
		 */
		protected boolean isSliceHidden(int slice, String band, String dataType, int mode)
		{
			if(band.equals("4"))
				return false;
			if(band.equals("1") && slice <= 1)
				return false;
			if(band.equals("2") && slice >= 2)
				return false;
			if(band.equals("3"))
				return false;
			if(band.equals("5"))
				return false;
			// DAC-only exceptions for band "0" when converterType is "2". An odd slice returns
			// false unless its data type is "0" and the tile mode is not 2. Example: slice 1 with
			// data type "1" returns false by the first rule. Slice 0 always reaches true.
			if(intent.equalsIgnoreCase("DAC"))
			{
				if(band.equals("0") && converterType.equals("2") && slice %2 != 0 && !dataType.equals("0"))
					return false;
				if(band.equals("0") && converterType.equals("2") && slice %2 > 0 && !dataType.equals("1") && mode == 2)
					return false;
			}
			return true;
		}
		
		/**
		 * Loads every instance of the DAC schematic. That is one tile box per tile and, for each
		 * slice, a data cell, a mixer, any adders the band needs and, unless the slice is skipped,
		 * the slice box. Nets are not drawn here. colorNets adds them later and addresses these
		 * instances by name, so the naming here and there must agree.
		 */
		protected void buildDiagram() 
		{
			try 
			{
				ArrayList<Tile> tiles = new ArrayList<Tile>();
				buildTiles(tiles);
				
				// Layout in viewer units: data cells at x=1, mixers at x=11, adders from x=51 and
				// slice boxes at x=300. Slice rows are 100 apart, plus newline in two-slice tiles,
				// starting one unit below the tile's y.
				int tileX = 1, tileY = 1, xOffset = 300;
				int yHeight = 100, mixerHeight = 80, gridSize = 40, slicehierHeight = 60;
				String left = "in", right = "out";
				String synName = "s0";
				String tilePortlist = "port a in ";

				// Starts a new module named rfconverter. TILE_SYMBOL is then loaded once and
				// shared by all tile instances.
				executeFourArgs("module", "new", "rfconverter", "-nosplit");
				commandLine("load symbol TILE_SYMBOL v HIERBOX "+tilePortlist);
				commandLine("increment -const");
				int slicehierId = 0;
				int newline = 0;
				for(Tile t : tiles)
				{
					String tileName = t.m_name;
					// tileY and xOffset do not change inside the loop, so every tile box gets the
					// same -y and -x values.
					commandLine("load inst "+tileName+" TILE_SYMBOL v -pg 1 -y "+tileY+" -x "+xOffset+" -autohide " +
							"-attr @cell "+tileName+" -attr @name \"\" -attr @fillcolor "+COLOR_LIGHT);
					commandLine("attribute \"pin "+tileName+ " a \" -attr @name \"\"");
					commandLine("attribute \"hierPin "+tileName+ " a \" -attr @name \"\"");
					// slice counts down from 3 as data cells are made. With four slices drawn in
					// reverse, DAC3 gets s03, DAC2 gets s02, and so on. colorNets rebuilds the
					// name from the slice name's last digit and arrives at the same cell.
					int sliceY = tileY+1;
					int slice = 3;

					for(int i = t.slices.size(); i > 0; i--) //slices are drawn in reverse order
					{
						Slice s = t.slices.get(i-1);
						String sliceName = s.m_name;
						String instName = "DAC."+tileName+"."+sliceName;
						String curSynName = synName+slice;
						// Band value for this slice, read through findParamName. It selects which
						// adders are loaded below.
						String enable_param = findParamName(t.m_name, sliceName, "_Band");
						String enable = getParamValue(enable_param);
						
						// Data cell for this slice, filled grey, with an output pin TX that
						// colorNets connects to the mixer's left pins.
						commandLine("load symbol "+curSynName+" v HIERGEN port TX "+right+" attrdsp @name -cc 0 0 10 ");
						commandLine("load inst " +instName+"."+curSynName+" "+curSynName+"  v -hier " + tileName + 
								" -pg 1 -y "+sliceY+" -x "+tileX +" -resize "+gridSize+" "+gridSize +" -autohide  -attr @name \"\"");
						commandLine("attribute \"inst "+instName+"."+curSynName+" \" -attr @fillcolor "+COLOR_GREY);
						commandLine("attribute \"pin "+instName+"."+curSynName+" TX \" -attr @name \"\"");
						slice--;
						
						// Only a two-slice tile gets a second data cell, one unit lower. newline
						// is then 25 for the rest of the build, which widens the mixer and the
						// slice box and adds to every later step of sliceY.
						if(t.slices.size() == 2)//two-slice tile: second data cell
						{
							curSynName = synName+slice;
							newline = 25;
							commandLine("load symbol "+curSynName+" syn HIERGEN attrdsp @name -cc -10 -10 50 port TX "+right);
							
							commandLine("load inst " +instName+"."+curSynName+" "+curSynName+" syn -hier " + tileName + 
									" -pg 1 -y "+(sliceY+1)+" -x "+tileX +" -resize "+gridSize+" "+gridSize +" -autohide  -attr @name \"\"");
							commandLine("attribute \"inst "+instName+"."+curSynName+" \" -attr @fillcolor " +COLOR_GREY);
							commandLine("attribute \"pin "+instName+"."+curSynName+" TX \" -attr @name \"\"");
							slice--;
							sliceY += newline;
						}
						commandLine("load symbol "+sliceName+"mixer syn HIERGEN port " +
								    "LEFT_Q "+left+".left.sq port LEFT_I "+left+".left.sq  " +
								    "port RIGHT_Q "+right+".right.sq port RIGHT_I "+right+".right.sq " +
									"attrdsp @cell -lc 50 50 14");
						commandLine("load inst "+instName+".mixer " +
									sliceName+"mixer syn -hier " + tileName + " -pg 1 -y "+sliceY+" " +
									"-x "+(tileX+10)+" -resize "+mixerHeight +"  "+(mixerHeight+newline)+" " +
									"-attr @cell \"Mixer\" -attr @name \"\"");
						commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor " + COLOR_BEIGE);
						commandLine("attribute \"pin "+instName+".mixer LEFT_Q\" -attr @fillcolor #ffffff");
						commandLine("attribute \"pin "+instName+".mixer LEFT_I\" -attr @fillcolor #ffffff");
						commandLine("attribute \"pin "+instName+".mixer RIGHT_Q\" -attr @fillcolor #ffffff");
						commandLine("attribute \"pin "+instName+".mixer RIGHT_I\" -attr @fillcolor #ffffff");
						commandLine("attribute \"pin "+instName+".mixer LEFT_Q\" -attr @name \"Q\"");
						commandLine("attribute \"pin "+instName+".mixer LEFT_I\" -attr @name \"I\"");
						commandLine("attribute \"pin "+instName+".mixer RIGHT_Q\" -attr @name \"Q\"");
						commandLine("attribute \"pin "+instName+".mixer RIGHT_I\" -attr @name \"I\"");

						//adder symbols for the combined channel bands
						if(s.enabled && (enable.equals("1")  || enable.equals("2") || enable.equals("3") ))
						{
							if((((i-1) == 0) && enable.equals("1")) || (((i-1) == 2) && enable.equals("2")) || (((i-1) % 2) == 0 && enable.equals("3")))
							{
								String rtlId = "first";
								commandLine("load symbol "+rtlId+" v RTL(+) attrdsp @name -cc -10 -10 10 port X "+ left + ".left port Y "+left+".top port Z "+right);
								commandLine("load inst " +instName+"."+rtlId+" "+rtlId+" v -hier " + tileName + 
										" -pg 1 -y "+sliceY+" -x "+(tileX+50) +" -resize "+gridSize/8+" "+gridSize/8+" -autohide  -attr @name \"\"");
								commandLine("attribute \"inst "+instName+"."+rtlId+" \" -attr @fillcolor "+COLOR_BEIGE);
								commandLine("attribute \"pin "+instName+"."+rtlId+" Z \" -attr @name \"\"");
								commandLine("attribute \"pin "+instName+"."+rtlId+" Y \" -attr @name \"\"");
								commandLine("attribute \"pin "+instName+"."+rtlId+" X \" -attr @name \"\"");
							}
							// Because && binds tighter than ||, only the band 1 clause requires
							// mixer type "1". Slice 3 on band 2, or any odd slice on band 3,
							// qualifies on its own. The adder loaded here, at x 52, is the one
							// connectPairChannel's Q path uses on slice i+1.
							if((s.mixerType.equals("1") && ((i-1)) == 1 && enable.equals("1")) || (((i-1)) == 3 && enable.equals("2"))  || (((i-1) % 2) == 1 && enable.equals("3")))
							{
								String rtlId = "first";
								commandLine("load symbol "+rtlId+" v RTL(+) attrdsp @name -cc -10 -10 10 port X "+ left + ".left port Y "+left+".top port Z "+right);
								commandLine("load inst " +instName+"."+rtlId+" "+rtlId+" v -hier " + tileName + 
										" -pg 1 -y "+sliceY+" -x "+(tileX+50+1) +" -resize "+gridSize/8+" "+gridSize/8+" -autohide  -attr @name \"\"");
								commandLine("attribute \"inst "+instName+"."+rtlId+" \" -attr @fillcolor "+COLOR_BEIGE);
								commandLine("attribute \"pin "+instName+"."+rtlId+" Z \" -attr @name \"\"");
								commandLine("attribute \"pin "+instName+"."+rtlId+" Y \" -attr @name \"\"");
								commandLine("attribute \"pin "+instName+"."+rtlId+" X \" -attr @name \"\"");
							}
						}						
						// Band 4 loads three adders on each enabled slice. first and second sit on
						// the slice's row, and third sits at a fixed y of 101 (81, with x offset
						// 5, for slice 1). connectMixerPair wires two mixers into first, two into
						// third, and both sums into second.
						if(s.enabled && (enable.equals("4")))
						{
							int yOff = 101;
							int xOff = 1;
							if(((i-1) == 1))
							{
								yOff = 81;
								xOff = 5;
							}
							String rtlId = "first";
							commandLine("load symbol "+rtlId+" v RTL(+) attrdsp @name -cc -10 -10 10 port X "+ left + ".left port Y "+left+".top port Z "+right);
							commandLine("load inst " +instName+"."+rtlId+" "+rtlId+" v -hier " + tileName + 
									" -pg 1 -y "+sliceY+" -x "+(tileX+50) +" -resize "+gridSize/8+" "+gridSize/8+" -autohide  -attr @name \"\"");
							commandLine("attribute \"inst "+instName+"."+rtlId+" \" -attr @fillcolor "+COLOR_BEIGE);
							commandLine("attribute \"pin "+instName+"."+rtlId+" Z \" -attr @name \"\"");
							commandLine("attribute \"pin "+instName+"."+rtlId+" Y \" -attr @name \"\"");
							commandLine("attribute \"pin "+instName+"."+rtlId+" X \" -attr @name \"\"");
							
							rtlId = "second";
							commandLine("load symbol "+rtlId+" v RTL(+) attrdsp @name -cc -10 -10 10 port X "+ left + ".left port Y "+left+".top port Z "+right);
							commandLine("load inst " +instName+"."+rtlId+" "+rtlId+" v -hier " + tileName + 
									" -pg 1 -y "+sliceY+" -x "+(tileX+50+10) +" -resize "+gridSize/8+" "+gridSize/8+" -autohide  -attr @name \"\"");
							commandLine("attribute \"inst "+instName+"."+rtlId+" \" -attr @fillcolor "+COLOR_BEIGE);
							commandLine("attribute \"pin "+instName+"."+rtlId+" Z \" -attr @name \"\"");
							commandLine("attribute \"pin "+instName+"."+rtlId+" Y \" -attr @name \"\"");
							commandLine("attribute \"pin "+instName+"."+rtlId+" X \" -attr @name \"\"");
							
							rtlId = "third";
							commandLine("load symbol "+rtlId+" v RTL(+) attrdsp @name -cc -10 -10 10 port X "+ left + ".left port Y "+left+".top port Z "+right);
							commandLine("load inst " +instName+"."+rtlId+" "+rtlId+" v -hier " + tileName + 
									" -pg 1 -y "+yOff+" -x "+(tileX+50+xOff) +" -resize "+gridSize/8+" "+gridSize/8+" -autohide  -attr @name \"\"");
							commandLine("attribute \"inst "+instName+"."+rtlId+" \" -attr @fillcolor "+COLOR_BEIGE);
							commandLine("attribute \"pin "+instName+"."+rtlId+" Z \" -attr @name \"\"");
							commandLine("attribute \"pin "+instName+"."+rtlId+" Y \" -attr @name \"\"");
							commandLine("attribute \"pin "+instName+"."+rtlId+" X \" -attr @name \"\"");
						}
						// Band 5 loads first on slice 0. For mixer type "1" it also loads second,
						// 100 units above the slice's row. connectTripleChannel wires these
						// adders.
						if(s.enabled && (enable.equals("5")))
						{
							if((((i-1)) == 0 && enable.equals("5")))
							{
								String rtlId = "first";
								commandLine("load symbol "+rtlId+" v RTL(+) attrdsp @name -cc -10 -10 10 port X "+ left + ".left port Y "+left+".top port Z "+right);
								commandLine("load inst " +instName+"."+rtlId+" "+rtlId+" v -hier " + tileName + 
										" -pg 1 -y "+sliceY+" -x "+(tileX+50) +" -resize "+gridSize/8+" "+gridSize/8+" -autohide  -attr @name \"\"");
								commandLine("attribute \"inst "+instName+"."+rtlId+" \" -attr @fillcolor "+COLOR_BEIGE);
								commandLine("attribute \"pin "+instName+"."+rtlId+" Z \" -attr @name \"\"");
								commandLine("attribute \"pin "+instName+"."+rtlId+" Y \" -attr @name \"\"");
								commandLine("attribute \"pin "+instName+"."+rtlId+" X \" -attr @name \"\"");
							}
							if(s.mixerType.equals("1"))
							{
								String rtlId = "second";
								commandLine("load symbol "+rtlId+" v RTL(+) attrdsp @name -cc -10 -10 10 port X "+ left + ".left port Y "+left+".top port Z "+right);
								commandLine("load inst " +instName+"."+rtlId+" "+rtlId+" v -hier " + tileName + 
										" -pg 1 -y "+(sliceY-100)+" -x "+(tileX+50+1) +" -resize "+gridSize/8+" "+gridSize/8+" -autohide  -attr @name \"\"");
								commandLine("attribute \"inst "+instName+"."+rtlId+" \" -attr @fillcolor "+COLOR_BEIGE);
								commandLine("attribute \"pin "+instName+"."+rtlId+" Z \" -attr @name \"\"");
								commandLine("attribute \"pin "+instName+"."+rtlId+" Y \" -attr @name \"\"");
								commandLine("attribute \"pin "+instName+"."+rtlId+" X \" -attr @name \"\"");
							}
						}
						
						// The slice box symbol name includes slicehierId, a counter shared across
						// all tiles, so each box gets its own symbol. A skipped slice still
						// advances sliceY and the counter, so later rows keep their place.
						final String cmdLine ="load symbol "+sliceName+slicehierId +" syn HIERGEN  port TX "+left;
						if(isSkipped(t, i-1))
						{
							sliceY += yHeight+newline;
							slicehierId++;
							continue;
						}
						commandLine(cmdLine);
						String hier = " -attr @cell \""+sliceName+"\" ";
						// In a two-slice tile, the first box drawn (the last slice) is labelled
						// DAC1; the other boxes show their slice name.
						if(t.slices.size() == 2 && t.slices.size() == i)
							hier = " -attr @cell \"DAC1\" ";
						commandLine("load inst "+instName+" "+sliceName+slicehierId+" syn -hier " + tileName + " -pg 1 -y "+sliceY+" -x "+xOffset +" " +
									"-resize "+slicehierHeight+" "+(slicehierHeight+newline)+hier+"  -autohide ");
						commandLine("attribute \"inst "+instName+"\" -attr @fillcolor " + COLOR_BEIGE);
						commandLine("attribute \"inst "+instName+"\" -attr @name \"\"");
						commandLine("attribute \"pin "+instName+" TX \" -attr @name \"\"");
						slicehierId++;
						sliceY += yHeight+newline;
					}
				}
				
				// Shows the page zoomed to factor 0.5, then queues a fullfit query on the event
				// thread so it runs after the current work.
				commandLine("show");
				commandLine("zoom -x 0 -y 0 0.5");
				
				SwingUtilities.invokeLater(new Runnable() 
				{	
		            public void run()
		            {
		                query("fullfit");
		            }
				});
			} 
			catch (NlviewException e) 
			{
				e.printStackTrace();
			}
			// This scrollpos command is sent right away, before the queued fullfit query runs.
			setScrollPosition(new Point(0,0));
		}

		/**
		 * Draws the net layer for the DAC view from current parameters. A first pass over every
		 * slice restores default colours and labels. A second pass runs over the enabled slices
		 * that isSkipped keeps. It turns those slices and mixers green, loads nets according to
		 * band, data type and mixer type, and records every net in pendingNets. It relies on
		 * buildDiagram having created the instances it names.
		 */
		protected void colorNets()
		{
			try
			{
				ArrayList<Tile> tiles = new ArrayList<Tile>();
				buildTiles(tiles);
				
				String synName = "s0";
				String dataType = "";
				String netName = "";
				String netName2 = "";
				String instName = "";
				String netCmd = "";
				String synCellName = "";
				
				for(Tile tile : tiles)
				{
					for(int i = 0; i < tile.slices.size(); i++)
					{
						Slice s = tile.slices.get(i);
						instName = "DAC."+tile.m_name+"."+s.m_name;
						// Data cell name taken from the slice name's last digit. For example, DAC2
						// gives s02, the cell buildDiagram made for that slice in a four-slice
						// tile.
						synCellName = synName+s.m_name.substring(s.m_name.length()-1);
						if(!isSkipped(tile, i))
							commandLine("attribute \"inst "+instName+"\" -attr @fillcolor "+COLOR_BEIGE);
						commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_BEIGE);
						commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"Real\"");
						if(tile.slices.size() == 2)
						{
							synCellName = synName+(2*i+1);	
							commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"Real\"");
						}
					}
				}
				
				for(Tile tile : tiles)
				{
					for(int i = 0; i < tile.slices.size(); i++)
					{	
						if(isSkipped(tile, i))
							continue;
						Slice s = tile.slices.get(i);
						instName = "DAC."+tile.m_name+"."+s.m_name;
						
						String hiddenParam = findParamName(tile.m_name, s.m_name, "DATA_TYPE");
						dataType = getParamValue(hiddenParam);
						
						synCellName = synName+s.m_name.substring(s.m_name.length()-1);
						
						hiddenParam = findParamName(tile.m_name, s.m_name, "_Band");
						String enable = getParamValue(hiddenParam);
						

						if(tile.slices.size() == 2)
						{
							String realCellName = synName+(2*i+1);	
							commandLine("attribute \"inst "+instName+"."+realCellName+"\" -attr @name \"Real\"");
						}
						
						// Disabled slices get no nets and keep the default colours set in the
						// first pass.
						if(s.enabled)
						{
							boolean isHidden = isSliceHidden(i, enable, dataType, tile.mode);
							netName = "net."+instName+".mixer."+tile.m_name+"."+s.m_name;
							netCmd = "load net "+netName+" -pin "+instName+".mixer RIGHT_I -pin "+instName+" TX";
							// Direct net from the mixer's RIGHT_I to the slice box, loaded when
							// isSliceHidden returns true. connectChannel may unload it again under
							// the same name.
							if(isHidden)
							{
								commandLine("increment -const");
								commandLine(netCmd);
								pendingNets.add(netName);
							}
							
							netName2 = "net."+instName+".mixer."+tile.m_name+"."+s.m_name+"."+synCellName;
							commandLine("attribute \"inst "+instName+"\" -attr @fillcolor "+COLOR_GREEN);
							netCmd = "load net "+netName2+" -pin "+instName+"."+synCellName+" TX -pin "+instName+".mixer LEFT_I ";
							commandLine("increment -const");
							// The net from the data cell to the mixer's LEFT_I is skipped when
							// converterType is "2" or the tile mode is 2. connectChannel tests the
							// same condition before unloading it.
							if(!converterType.equals("2") && tile.mode != 2)
							{
								commandLine(netCmd);
								pendingNets.add(netName2);
							}
							
							//Real data
							if (dataType.equals("0"))
							{
								commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"Real\"");
							}
							
							// Band dispatch. Band 3 pairs each even slice with the next one, and
							// band 4 combines all four slices. Band 5 with converterType "2"
							// combines three slices starting at slice 0. Every other case,
							// including band 5 without converterType "2", goes to connectChannel.
							// Odd slices on band 3 and slices past 0 on band 5 get no extra nets
							// here.
							if(!enable.equals("1") && !enable.equals("2"))
							{
								if(enable.equals("3"))
								{
									if(i%2 == 0)
									{ 
										connectPairChannel(tile, i, instName, s, synCellName);
									}
								}
								else if(enable.equals("4"))
								{
									connectMixerPair(instName, s, i, tile, synCellName);
								}
								else if(enable.equals("5") && converterType.equals("2"))
								{
									if(i == 0)
									{ 
										connectTripleChannel(tile, i, instName, s, synCellName);
									}
								}
								else
								{
									connectChannel(dataType, i, s, instName, synCellName, netName2, netName, tile);
								}
							}
							else if(s.mixerType.equals("0") || s.mixerType.equals("1") || s.mixerType.equals("2"))
							{
								if((i == 0 && enable.equals("1") || (i == 2 && enable.equals("2"))))
									connectPairChannel(tile, i, instName, s, synCellName);
								else if(((i >= 2 && enable.equals("1")) || (enable.equals("2") && i < 2)))
									connectChannel(dataType, i, s, instName, synCellName, netName2, netName, tile);
							}
						}
					}
				}
			}
			catch(NlviewException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Applies only when converterType is "2". Tile mode 2 skips slices 1 and 3, mode 1 keeps
		 * only slice 0, and any other mode keeps every slice. A skipped slice has no slice box and
		 * gets no nets in colorNets.
		 */
		protected boolean isSkipped(Tile tile, int sliceId)
		{
			if(!converterType.equalsIgnoreCase("2"))
				return false;
			//mode 2: odd slices are skipped
			if(tile.mode == 2 && (sliceId == 3 ||sliceId == 1))
				return true;
			//mode 1: only the first slice is kept
			if(tile.mode == 1 && sliceId > 0)
				return true;
			return false;
		}
		
		/**
		 * Wires the band 4 adder tree. For mixer type 0 or 1 on slice 0, the four mixers' RIGHT_I
		 * outputs are summed pairwise in slice 0's first and third adders, both sums meet in
		 * second, and second drives slice 0's box. Each data cell also feeds its own mixer's
		 * LEFT_I and LEFT_Q. For mixer type 1 on slice 1, or on slice 2 when converterType is "2",
		 * the RIGHT_Q outputs go through that slice's own adders to its box. The tile must hold
		 * four slices.
		 */
		private void connectMixerPair(String instName, Slice s, int i, Tile tile, String synCellName)
		{
			try{
			String synName = "s0";
			// The calling slice's mixer turns green even when neither block below matches.
			commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_GREEN);
			if((s.mixerType.equals("0") || s.mixerType.equals("1")) && i == 0)
			{
				Slice slice2 = tile.slices.get(i+1);
				String instName2 = "DAC."+tile.m_name+"."+slice2.m_name;
				Slice slice3 = tile.slices.get(i+2);
				String instName3 = "DAC."+tile.m_name+"."+slice3.m_name;
				Slice slice4 = tile.slices.get(i+3);
				String instName4 = "DAC."+tile.m_name+"."+slice4.m_name;			
				
				commandLine("attribute \"inst "+instName2+".mixer \" -attr @fillcolor "+COLOR_GREEN);
				commandLine("attribute \"inst "+instName3+".mixer \" -attr @fillcolor "+COLOR_GREEN);
				commandLine("attribute \"inst "+instName4+".mixer \" -attr @fillcolor "+COLOR_GREEN);
				
				String rtlId = "first";
				String rtlId2 = "second";
				String netName = "net."+instName+".mixer."+instName+"."+rtlId;
				//Instance mixer -> X line for RTL1
				commandLine("load net "+netName+" -pin "+instName+".mixer RIGHT_I -pin "+instName+"."+rtlId+" X");
				pendingNets.add(netName);
				netName = "net."+instName2+".mixer."+instName+"."+rtlId;
				//Instance+ mixer -> Y line for RTL1
				commandLine("load net "+netName+" -pin "+instName2+".mixer RIGHT_I -pin "+instName+"."+rtlId+" Y");
				pendingNets.add(netName);
				netName = "net."+instName+"."+rtlId+"."+instName+"."+rtlId2;
				//RTL1 -> RTL2 X line
				commandLine("load net "+netName+" -pin "+instName+"."+rtlId+" Z -pin "+instName+"."+rtlId2+" X");
				pendingNets.add(netName);
				
				rtlId = "third";
				netName = "net."+instName3+".mixer."+instName+"."+rtlId;
				// Instance+2 mixer -> X line for RTL3
				commandLine("load net "+netName+" -pin "+instName3+".mixer RIGHT_I -pin "+instName+"."+rtlId+" X");
				pendingNets.add(netName);
				netName = "net."+instName4+".mixer."+instName+"."+rtlId;
				// Instance+3 mixer -> Y line for RTL3
				commandLine("load net "+netName+" -pin "+instName4+".mixer RIGHT_I -pin "+instName+"."+rtlId+" Y");
				pendingNets.add(netName);
				netName = "net."+instName+"."+rtlId+"."+instName+"."+rtlId2;
				// RTL3 -> RTL2 Y line
				commandLine("load net "+netName+" -pin "+instName+"."+rtlId+" Z -pin "+instName+"."+rtlId2+" Y");
				pendingNets.add(netName);
				
				rtlId = "second";
				netName = "net."+instName+"."+rtlId+"."+instName;
				commandLine("load net "+netName+" -pin "+instName+"."+rtlId+" Z -pin "+instName+" TX");
				pendingNets.add(netName);
				
				// Slice k's data cell here is s0(i+k), which equals s0k only because this block
				// runs with i=0. The LEFT_I and LEFT_Q loads share one net name, and pendingNets,
				// being a set, keeps it once.
				netName = "net."+instName+".mixer."+tile.m_name+"."+s.m_name+"."+synName + i;
				commandLine("load net "+netName+" -pin "+instName+".mixer LEFT_I -pin "+instName+"." + synName + i + " TX");
				pendingNets.add(netName);
				commandLine("load net "+netName+" -pin "+instName+".mixer LEFT_Q -pin "+instName+"." + synName + i + " TX");
				pendingNets.add(netName);
				netName = "net."+instName2+".mixer."+tile.m_name+"."+slice2.m_name+"."+synName + (i+1);
				commandLine("load net "+netName+" -pin "+instName2+".mixer LEFT_I -pin "+instName2+"." + synName + (i+1) + " TX");
				pendingNets.add(netName);
				commandLine("load net "+netName+" -pin "+instName2+".mixer LEFT_Q -pin "+instName2+"." + synName + (i+1) + " TX");
				pendingNets.add(netName);
				netName = "net."+instName3+".mixer."+tile.m_name+"."+slice3.m_name+"."+synName + (i+2);
				commandLine("load net "+netName+" -pin "+instName3+".mixer LEFT_I -pin "+instName3+"." + synName + (i+2) + " TX");
				pendingNets.add(netName);
				commandLine("load net "+netName+" -pin "+instName3+".mixer LEFT_Q -pin "+instName3+"." + synName + (i+2) + " TX");
				pendingNets.add(netName);
				netName = "net."+instName4+".mixer."+tile.m_name+"."+slice4.m_name+"."+synName + (i+3);
				commandLine("load net "+netName+" -pin "+instName4+".mixer LEFT_I -pin "+instName4+"." + synName + (i+3) + " TX");
				pendingNets.add(netName);
				commandLine("load net "+netName+" -pin "+instName4+".mixer LEFT_Q -pin "+instName4+"." + synName + (i+3) + " TX");
				pendingNets.add(netName);
				
				commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"IQ\"");
				String synCellName2 = synName +(i+1);
				commandLine("attribute \"inst "+instName2+"."+synCellName2+"\" -attr @name \"IQ\"");
				synCellName2 = synName +(i+2);
				commandLine("attribute \"inst "+instName3+"."+synCellName2+"\" -attr @name \"IQ\"");
				synCellName2 = synName +(i+3);
				commandLine("attribute \"inst "+instName4+"."+synCellName2+"\" -attr @name \"IQ\"");
			}
			// The Q path reads slices by absolute index 0 to 3 and uses the adders under instName.
			// buildDiagram loads those adders for every enabled band 4 slice.
			if(s.mixerType.equals("1") && (i == 1 || (i==2 && converterType.equals("2"))))
			{
				Slice sl1 = tile.slices.get(0);
				String instNameSl1 = "DAC."+tile.m_name+"."+sl1.m_name;
				Slice sl2 = tile.slices.get(1);
				String instNameSl2 = "DAC."+tile.m_name+"."+sl2.m_name;
				Slice sl3 = tile.slices.get(2);
				String instNameSl3 = "DAC."+tile.m_name+"."+sl3.m_name;
				Slice sl4 = tile.slices.get(3);
				String instNameSl4 = "DAC."+tile.m_name+"."+sl4.m_name;
				
				String rtlId = "first";
				String rtlId2 = "second";
				String netName = "net."+instNameSl1+".mixer."+instName+"."+rtlId;
				//First slice mixer -> X line for RTL1
				commandLine("load net "+netName+" -pin "+instNameSl1+".mixer RIGHT_Q -pin "+instName+"."+rtlId+" X");
				pendingNets.add(netName);
				netName = "net."+instNameSl2+".mixer."+instName+"."+rtlId;
				//Second slice mixer -> Y line for RTL1
				commandLine("load net "+netName+" -pin "+instNameSl2+".mixer RIGHT_Q -pin "+instName+"."+rtlId+" Y");
				pendingNets.add(netName);
				netName = "net."+instName+"."+rtlId+"."+instName+"."+rtlId2;
				//RTL1 -> RTL2 X line
				commandLine("load net "+netName+" -pin "+instName+"."+rtlId+" Z -pin "+instName+"."+rtlId2+" X");
				pendingNets.add(netName);
				
				rtlId = "third";
				netName = "net."+instNameSl3+".mixer."+instName+"."+rtlId;
				// Third slice mixer -> X line for RTL3
				commandLine("load net "+netName+" -pin "+instNameSl3+".mixer RIGHT_Q -pin "+instName+"."+rtlId+" X");
				pendingNets.add(netName);
				netName = "net."+instNameSl4+".mixer."+instName+"."+rtlId;
				// Fourth slice mixer -> Y line for RTL3
				commandLine("load net "+netName+" -pin "+instNameSl4+".mixer RIGHT_Q -pin "+instName+"."+rtlId+" Y");
				pendingNets.add(netName);
				netName = "net."+instName+"."+rtlId+"."+instName+"."+rtlId2;
				// RTL3 -> RTL2 Y line
				commandLine("load net "+netName+" -pin "+instName+"."+rtlId+" Z -pin "+instName+"."+rtlId2+" Y");
				pendingNets.add(netName);
				
				rtlId = "second";
				netName = "net."+instName+"."+rtlId+"."+instName;
				// RTL2 -> TX 
				commandLine("load net "+netName+" -pin "+instName+"."+rtlId+" Z -pin "+instName+" TX");
				pendingNets.add(netName);								
			}
			}
			catch(NlviewException e)
			{
				e.printStackTrace();
			}
		}
		/**
		 * Combines slice i with slice i+1. Both mixers turn green, their RIGHT_I outputs meet in
		 * slice i's first adder, and that adder drives slice i's box. Each of the two data cells,
		 * s0i and s0(i+1), feeds its own mixer's LEFT_I and LEFT_Q and is labelled IQ. colorNets
		 * calls this for slice 0 on band 1, slice 2 on band 2, and every even slice on band 3.
		 */
		private void connectPairChannel(Tile tile, int i, String instName, Slice s, String synCellName)
		{
			try{
				String synName = "s0";
				Slice slice2 = tile.slices.get(i+1);
				String instName2 = "DAC."+tile.m_name+"."+slice2.m_name;
				commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_GREEN);
				commandLine("attribute \"inst "+instName2+".mixer \" -attr @fillcolor "+COLOR_GREEN);
				
				String rtlId = "first";
				String netName = "net."+instName+".mixer."+instName+"."+rtlId;
				//Instance mixer -> X line for RTL1
				commandLine("load net "+netName+" -pin "+instName+".mixer RIGHT_I -pin "+instName+"."+rtlId+" X");
				pendingNets.add(netName);
				
				netName = "net."+instName+"."+rtlId+"."+instName;
				//RTL1 -> Mixer Output
				commandLine("load net "+netName+" -pin "+instName+"."+rtlId+" Z -pin "+instName+" TX");
				pendingNets.add(netName);
				
				netName = "net."+instName2+".mixer."+instName+"."+rtlId;
				//Instance+ mixer -> Y line for RTL1
				commandLine("load net "+netName+" -pin "+instName2+".mixer RIGHT_I -pin "+instName+"."+rtlId+" Y");
				pendingNets.add(netName);
				
				netName = "net."+instName+".mixer."+tile.m_name+"."+s.m_name+"."+synName + i;
				commandLine("load net "+netName+" -pin "+instName+".mixer LEFT_I -pin "+instName+"." + synName + i + " TX");
				pendingNets.add(netName);
				commandLine("load net "+netName+" -pin "+instName+".mixer LEFT_Q -pin "+instName+"." + synName + i + " TX");
				pendingNets.add(netName);
				netName = "net."+instName2+".mixer."+tile.m_name+"."+slice2.m_name+"."+synName + (i+1);
				commandLine("load net "+netName+" -pin "+instName2+".mixer LEFT_I -pin "+instName2+"." + synName + (i+1) + " TX");	
				pendingNets.add(netName);
				commandLine("load net "+netName+" -pin "+instName2+".mixer LEFT_Q -pin "+instName2+"." + synName + (i+1) + " TX");
				pendingNets.add(netName);
				
				commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"IQ\"");
				String synCellName2 = synName +(i+1);
				commandLine("attribute \"inst "+instName2+"."+synCellName2+"\" -attr @name \"IQ\"");
				
				// Mixer type 1 adds a Q path. slice3 is read at index i+1, the same slice as
				// slice2, so both RIGHT_Q outputs meet in slice i+1's first adder and drive slice
				// i+1's box. buildDiagram's second adder block loads that adder.
				if(s.mixerType.equals("1"))
				{
					Slice slice3 = tile.slices.get(i+1);
					String instName3 = "DAC."+tile.m_name+"."+slice3.m_name;
					commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_GREEN);
					
					rtlId = "first";
					netName = "net."+instName2+".mixer."+instName3+"."+rtlId;
					//Instance+1 mixer -> Y line for RTL1
					commandLine("load net "+netName+" -pin "+instName2+".mixer RIGHT_Q -pin "+instName3+"."+rtlId+" Y");
					pendingNets.add(netName);
					netName = "net."+instName+".mixer."+instName3+"."+rtlId;
					//Instance mixer -> X line for RTL1
					commandLine("load net "+netName+" -pin "+instName+".mixer RIGHT_Q -pin "+instName3+"."+rtlId+" X");
					pendingNets.add(netName);
					
					netName = "net."+instName3+"."+rtlId+"."+instName3;
					//RTL1 -> Mixer Output
					commandLine("load net "+netName+" -pin "+instName3+"."+rtlId+" Z -pin "+instName3+" TX");
					pendingNets.add(netName);						
				}
			}
			catch(NlviewException e)
			{
				e.printStackTrace();
			}
		}
		
		private void connectTripleChannel(Tile tile, int i, String instName, Slice s, String synCellName)
		{
			try{
				String synName = "s0";
				Slice slice2 = tile.slices.get(i+1);
				String instName2 = "DAC."+tile.m_name+"."+slice2.m_name;
				Slice slice3 = tile.slices.get(i+2);
				String instName3 = "DAC."+tile.m_name+"."+slice3.m_name;
				commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_GREEN);
				commandLine("attribute \"inst "+instName2+".mixer \" -attr @fillcolor "+COLOR_GREEN);
				
				String rtlId = "first";
				String netName = "net."+instName+".mixer."+instName+"."+rtlId;
				//Instance mixer -> X line for RTL1
				commandLine("load net "+netName+" -pin "+instName+".mixer RIGHT_I -pin "+instName+"."+rtlId+" X");		
				pendingNets.add(netName);
				
				netName = "net."+instName+"."+rtlId+"."+instName;
				//RTL1 -> Mixer Output
				commandLine("load net "+netName+" -pin "+instName+"."+rtlId+" Z -pin "+instName+" TX");
				pendingNets.add(netName);
				
				netName = "net."+instName2+".mixer."+instName+"."+rtlId;
				//Instance+ mixer -> Y line for RTL1
				commandLine("load net "+netName+" -pin "+instName2+".mixer RIGHT_I -pin "+instName+"."+rtlId+" Y");
					pendingNets.add(netName);
				netName = "net."+instName+".mixer."+tile.m_name+"."+s.m_name+"."+synName + i;
				commandLine("load net "+netName+" -pin "+instName+".mixer LEFT_I -pin "+instName+"." + synName + i + " TX");	
				pendingNets.add(netName);
				commandLine("load net "+netName+" -pin "+instName+".mixer LEFT_Q -pin "+instName+"." + synName + i + " TX");
				pendingNets.add(netName);
				netName = "net."+instName2+".mixer."+tile.m_name+"."+slice2.m_name+"."+synName + (i+1);
				commandLine("load net "+netName+" -pin "+instName2+".mixer LEFT_I -pin "+instName2+"." + synName + (i+1) + " TX");		
				pendingNets.add(netName);
				commandLine("load net "+netName+" -pin "+instName2+".mixer LEFT_Q -pin "+instName2+"." + synName + (i+1) + " TX");
				pendingNets.add(netName);
				
				commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"IQ\"");
				String synCellName2 = synName +(i+1);
				commandLine("attribute \"inst "+instName2+"."+synCellName2+"\" -attr @name \"IQ\"");
				
				if(s.mixerType.equals("1"))
				{
					commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_GREEN);
					
					rtlId = "second";	
					netName = "net."+instName2+".mixer."+instName+"."+rtlId;
		
					//Instance+1 mixer -> Y line for RTL2
					commandLine("load net "+netName+" -pin "+instName2+".mixer RIGHT_Q -pin "+instName+"."+rtlId+" Y");
					pendingNets.add(netName);
					netName = "net."+instName+".mixer."+instName+"."+rtlId;
					//Instance mixer -> X line for RTL2
					commandLine("load net "+netName+" -pin "+instName+".mixer RIGHT_Q -pin "+instName+"."+rtlId+" X");
					pendingNets.add(netName);
					netName = "net."+instName+"."+rtlId+"."+instName3;
					//RTL2 -> Instance+2 Output
					commandLine("load net "+netName+" -pin "+instName+"."+rtlId+" Z -pin "+instName3+" TX");
					pendingNets.add(netName);
				}
			}
			catch(NlviewException e)
			{
				e.printStackTrace();
			}
		}
		
		private void connectChannel(String dataType, int i, Slice s, String instName, String synCellName, 
				String netName2, String netName, Tile tile)
		{
			try{
				String synName = "s0";
				if(dataType.equals("1"))
				{
					commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"IQ\"");
					if(i %2 == 0)
					{
						commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_GREEN);
						// A two-slice tile feeds LEFT_Q from the second data cell, s0(2i+1), under
						// a net name with a .nextBlockId suffix, keeping it apart from the LEFT_I
						// net.
						if(tile.slices.size() == 2)
						{
							commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"I data\"");
							String synCellName2 = synName + (2*i+1);
							commandLine("attribute \"inst "+instName+"."+synCellName2+"\" -attr @name \"Q data\"");
							commandLine("load net "+netName2+".nextBlockId" +" -pin "+instName+"."+ synCellName2 + " TX"+" -pin "+instName+".mixer LEFT_Q ");
							pendingNets.add(netName2+".nextBlockId");
						}
						else
						{
							commandLine("load net "+netName2+" -pin "+instName+"."+synCellName+ " TX"+" -pin "+instName+".mixer LEFT_Q ");
							pendingNets.add(netName2);
							// With converterType "2", colorNets did not load the LEFT_I net, so
							// slice 0 loads it here.
							if(converterType.equals("2"))
							{
								Slice slice0 = tile.slices.get(0);
								String slice0InstName = "DAC."+tile.m_name+"."+slice0.m_name;
								if(i == 0)
								{
									commandLine("load net "+netName2+" -pin "+instName+"."+synCellName+ " TX"+" -pin "+instName+".mixer LEFT_I ");
									pendingNets.add(netName2);
								}
								else if(tile.mode == 2)
								{
									// This branch is reached only by an even slice past 0 in mode
									// 2. When slice 0 is enabled, this slice drops its own nets,
									// is driven from slice 0's mixer RIGHT_Q, and its mixer goes
									// back to beige.
									if(slice0.enabled)
									{
										commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_BEIGE);
										commandLine("unload net "+netName2);
										pendingNets.remove(netName2);
										commandLine("unload net "+netName);
										pendingNets.remove(netName);
										String netName3 = slice0InstName+".mixer.RightQ."+instName;
										commandLine("load net "+netName3+" -pin "+slice0InstName+".mixer RIGHT_Q -pin "+instName+" TX");
										pendingNets.add(netName3);
									}
								}
								
							}
						}
					}
					else 
					{
						// The LEFT_I net is unloaded only under the condition in which colorNets
						// loaded it. The direct net is unloaded only when isSliceHidden, which
						// decided whether it was loaded, gives true again.
						if(!converterType.equals("2") && tile.mode != 2)
						{
							commandLine("unload net "+netName2);
							pendingNets.remove(netName2);
						}
						String hiddenParam = findParamName(tile.m_name, s.m_name, "_Band");
						String enable = getParamValue(hiddenParam);
						
						boolean isHidden = isSliceHidden(i, enable, dataType, tile.mode);
						if(isHidden)
						{
							commandLine("unload net "+netName);
							pendingNets.remove(netName);
						}
						//Chain the previous slice's mixer to this slice
						Slice slicePrev = tile.slices.get(i-1);
						String instPrev = "DAC."+tile.m_name+"."+slicePrev.m_name;
						String netPrev = "net."+tile.m_name+"."+slicePrev.m_name+".RIGHT_Q";
						commandLine("load net "+netPrev+" -pin "+instPrev+".mixer RIGHT_Q -pin "+instName+" TX");
						pendingNets.add(netPrev);
					}
				}
				else if(s.dataType.equals("1")||s.dataType.equals("2"))
				{
					commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_GREEN);
					if(tile.slices.size() == 2)
					{
						commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"I data\"");
						String synCellName2 = synName + (2*i+1);
						commandLine("attribute \"inst "+instName+"."+synCellName2+"\" -attr @name \"Q data\"");
						commandLine("load net "+netName2+".nextBlockId" +" -pin "+instName+"."+ synCellName2 + " TX"+" -pin "+instName+".mixer LEFT_Q ");
						pendingNets.add(netName2+".nextBlockId");
					}
					else
					{
						// A four-slice tile connects LEFT_Q when the data type is not "0" or the
						// mixer type is "0". With converterType "2" it also connects LEFT_I, which
						// colorNets did not load in that case.
						if(!dataType.equals("0")  || s.mixerType.equals("0"))
						{
							commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"IQ\"");
							commandLine("load net "+netName2+" -pin "+instName+"."+synCellName+ " TX"+" -pin "+instName+".mixer LEFT_Q ");
							pendingNets.add(netName2);
						}
						if(converterType.equals("2"))
						{
							commandLine("load net "+netName2+" -pin "+instName+"."+synCellName+ " TX"+" -pin "+instName+".mixer LEFT_I ");
							pendingNets.add(netName2);
						}
					}
				}
			}
			catch(NlviewException e)
			{
				e.printStackTrace();
			}
		}
		public void mouseClicked(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}
		/**
		 * Right-click menus for ADC instances. The instance under the pointer is picked, and its
		 * name is the second item of the reply, split on dots. A mixer instance gets a menu of
		 * mixer type choices; any other instance gets a single enable or disable item. The menu is
		 * built on a later turn of the event queue. Choosing an item writes the parameter to the
		 * model, and nothing is redrawn here.
		 */
		public void mouseReleased(MouseEvent e) {
			
			String insts = "";
			
			try {
				insts = commandLine("pick inst " + e.getX() + " " + e.getY());
				if (insts.length() == 0)
					return;
			} 
			catch (NlviewException ex) 
			{
				ex.printStackTrace();
				return;
			}
			
			NlviewArgList arglist = new NlviewArgList();
			try
			{	
				arglist.split(insts);
			}
			catch(NlviewArgListException ex)
			{
				ex.printStackTrace();
				return;
			}
			String name = arglist.item(1);
			
			// Only names built by AdcDiagram start with "ADC", so clicks in the DAC view open no
			// menu.
			if(name.startsWith("ADC"))
			{
				// Example: "ADC.Tile_2.ADC0.mixer" gives tile "Tile_2" and slice "ADC0".
				String []big = name.split(Pattern.quote("."));
				String sliceName = big[2];
				if(name.contains("mixer"))
				{
					if (SwingUtilities.isRightMouseButton(e)) 
					{
						final MouseEvent me = e;
						Runnable runnable = new Runnable() 
						{
							public void run() 
							{
								//create popup menu
								JPopupMenu menu = new ResourcePopupMenu();
								// Resolves the ADC_Mixer_Type<n><k> parameter for this slice. If
								// findHacParam returns null, the menu is shown without items.
								String param = findParamName(big[1], sliceName, "MIXER_TYPE");
								HACGCGuiParam hacParam = findHacParam(param, false);
								if(hacParam != null)
								{
									HACGCVectorPairStrStr choices = new HACGCVectorPairStrStr();
									hacParam.getXMLParam().getChoicesList(choices);

									HACGCVectorPairStrStrItr choicesIter = choices.createIter();
									while (choicesIter.hasNext())
									{
										HACGCPairStrStr choice = choicesIter.next();

										// Each item shows the pair's second string as its label
										// and writes the first string to the parameter.
										ResourceMenuItem menuItem = new ResourceMenuItem(choice.getSecond(), null);
										menuItem.setToggled(false);
										menuItem.addActionListener(new ActionListener()
										{
											public void actionPerformed(ActionEvent e)
											{
												getHacModel().setParamValue(param, choice.getFirst());
											}
										});
										menu.add(menuItem);
									}
								}

								//show the menu
								ComponentUtils.showPopupAtEvent(menu, me);
							}
						};
						SwingUtilities.invokeLater(runnable);						
					}
				}
				else
				{
					// The enable state is read when the mouse is released, so the menu offers the
					// opposite of the value at that moment. The item writes "false" or "true" back
					// to ADC_Slice<n><k>_Enable.
					String param = findParamName(big[1], sliceName, "ADC_ENABLE");
					boolean isEnabled = model.getCustomizer().getParamValue(param).equals("true");
					if (SwingUtilities.isRightMouseButton(e)) 
					{
						final MouseEvent me = e;
						Runnable runnable = new Runnable() 
						{
							public void run() 
							{
								//create popup menu
								JPopupMenu menu = new ResourcePopupMenu();								
								String text = isEnabled ? "Disable" : "Enable";
								String disabled = "Disable";
								String enabled = "Enable";

								ResourceMenuItem switchItem = new ResourceMenuItem(text, isEnabled ? Strings2.RF_DataConverter_DISABLE : Strings2.RF_DataConverter_ENABLE);
								switchItem.setToggled(false);
								switchItem.addActionListener(new ActionListener()
								{
									public void actionPerformed(ActionEvent e)
									{
										getHacModel().setParamValue(param, isEnabled ? "false" : "true");
										
									}
								});
								menu.add(switchItem);

								//Show context menu
								ComponentUtils.showPopupAtEvent(menu, me);
							}
						};
						SwingUtilities.invokeLater(runnable);		
					}
				}
			}		
		}
	}

	/**
	 * ADC variant that keeps the Tile and Slice model and the command helpers. Its layout puts
	 * slice boxes on the left and data cells with RX inputs on the right, named m0<k>, and it
	 * loads no adders. Slice counts come from ADC_Num, and it has its own skip and net rules.
	 * resetView does not rebuild it, so its instances persist across updates and only the nets are
	 * redrawn.
	 */
	public class AdcDiagram extends DacDiagram implements MouseListener
	{		
		/**
		 * super has already run this class's buildDiagram through dynamic dispatch, so the
		 * schematic is built twice before the panel calls resetView.
		 */
		public AdcDiagram(int slices, int tiles, int startId) 
		{
			super(slices, tiles, startId,"ADC");
			buildDiagram();
		}
		
		protected void buildTiles(ArrayList<Tile> tiles)
		{
			int dacTiles = startTileNum;
			for(int i = 0; i < numTiles; i++)
			{
				ArrayList<Slice> sl = new ArrayList<Slice>();
				String val = model.getCustomizer().getModelParamValue("C_"+intent+Integer.toString(i)+"_Slices");
				int numSlices = 0;
				if(StringUtils2.isInteger(val))
					numSlices = Integer.valueOf(val);
				// The slice count comes from the panel's ADC_Num (this.numSlices), limited to two
				// when the per-tile C_ADC<n>_Slices value is 2. That per-tile value is also kept
				// as the tile mode. In a two-slice tile the
				// second slice gets index 2, so the slices are ADC0 and ADC2. findParamName
				// applies the same remap, and the two must agree or every parameter lookup for
				// that slice returns "".
				for(int j = 0; j < (numSlices == 2 ? Math.min(2, this.numSlices) : this.numSlices); j++)
				{
					int index = j;
					if(numSlices == 2 && j == 1)
						index++;
					String hacParam =  intent+"_Slice"+Integer.toString(i)+index+"_Enable";
					boolean enabled= model.getCustomizer().getParamValue(hacParam).equals("true");

					String modeType = intent+"_Mixer_Type" + Integer.toString(i)+index;
					// intent is always ADC here, so modeType becomes ADC_Mixer_Mode, and each
					// slice's dataType and mixerType hold the same value.
					if(intent.equals("ADC"))
					{
						modeType = intent+"_Mixer_Mode" + Integer.toString(i)+index;
					}

					Slice s = new Slice(intent+index,enabled,"");
					String mixerTypeParam = model.getCustomizer().getParamValue(modeType);
					s.setDataType(mixerTypeParam);
					s.setMixerType(model.getCustomizer().getParamValue(intent+"_Mixer_Mode" + Integer.toString(i)+index));
										
					sl.add(s);
				}
					Tile t = new Tile("Tile_"+Integer.toString(dacTiles),sl, numSlices);
					tiles.add(t);
					dacTiles++;
			}
		}
		
		/**
		 * Loads the ADC schematic. Slice boxes sit at x=1 with an output TX, mixers at x=190, and
		 * data cells at x=200 with an input RX. Rows are 100 apart, starting at y=201. No adders
		 * are created; ADC band combinations are drawn only as nets in colorNets.
		 */
		protected void buildDiagram() 
		{
			try 
			{
				ArrayList<Tile> tiles = new ArrayList<Tile>();
				buildTiles(tiles);
				
				int tileX = 200, tileY = tileX, xOffset = 1;
				int yHeight = 100, mixerHeight = 80, gridSize = 40, slicehierHeight = 60;
				String left = "in", right = "out";
				String synName = "m0";
				String tilePortlist = "port a in ";

				commandLine("module new rfconverter");
				commandLine("load symbol TILE_SYMBOL v HIERBOX "+tilePortlist);
				commandLine("increment -const");
				
				int newline = 0;
				for(Tile t : tiles)
				{
					String tileName = t.m_name;
					commandLine("load inst "+tileName+" TILE_SYMBOL v -pg 1 -y "+tileY+" -x "+xOffset+" -autohide " +
							"-attr @cell "+tileName+" -attr @name \"\" -attr @fillcolor "+COLOR_LIGHT);
					commandLine("attribute \"pin "+tileName+ " a \" -attr @name \"\"");
					commandLine("attribute \"hierPin "+tileName+ " a \" -attr @name \"\"");
					int sliceY = tileY+1;
					// Trace for a two-slice tile (ADC0, ADC2): ADC2 is drawn first and gets m03
					// and m02, then ADC0 gets m01 and m00. Slice index i in colorNets therefore
					// owns m0(2i) and m0(2i+1).
					int slice = 3;

					for(int i = t.slices.size(); i > 0; i--) //slices are drawn in reverse order
					{
						Slice s = t.slices.get(i-1);
						String sliceName = s.m_name;
						String instName = "ADC."+tileName+"."+sliceName;
						String curSynName = synName+slice;

						commandLine("load symbol "+curSynName+" v HIERGEN port RX "+left+" attrdsp @name -cc 0 0 10 ");
						commandLine("load inst " +instName+"."+curSynName+" "+curSynName+"  v -hier " + tileName + 
								" -pg 1 -y "+sliceY+" -x "+tileX +" -resize "+gridSize+" "+gridSize +" -autohide  -attr @name \"\"");
						commandLine("attribute \"inst "+instName+"."+curSynName+" \" -attr @fillcolor "+COLOR_GREY);
						commandLine("attribute \"pin "+instName+"."+curSynName+" RX \" -attr @name \"\"");
						slice--;
						
						if(t.slices.size() == 2)//two-slice tile: second data cell
						{
							curSynName = synName+slice;
							newline = 25;
							commandLine("load symbol "+curSynName+" syn HIERGEN attrdsp @name -cc -10 -10 50 port RX "+left);
							commandLine("load inst " +instName+"."+curSynName+" "+curSynName+" syn -hier " + tileName + 
									" -pg 1 -y "+(sliceY+1)+" -x "+tileX +" -resize "+gridSize+" "+gridSize +" -autohide  -attr @name \"\"");
							commandLine("attribute \"inst "+instName+"."+curSynName+" \" -attr @fillcolor " +COLOR_GREY);
							commandLine("attribute \"pin "+instName+"."+curSynName+" RX \" -attr @name \"\"");
							sliceY += newline;
							slice--;
						}
												
						commandLine("load symbol "+sliceName+"mixer syn HIERGEN port " +
								    "LEFT_Q "+left+".left.sq port LEFT_I "+left+".left.sq  " +
								    "port RIGHT_Q "+right+".right.sq port RIGHT_I "+right+".right.sq " +
									"attrdsp @cell -lc 50 50 14");
						commandLine("load inst "+instName+".mixer " +
									sliceName+"mixer syn -hier " + tileName + " -pg 1 -y "+sliceY+" " +
									"-x "+(tileX-10)+" -resize "+mixerHeight +"  "+(mixerHeight+newline)+" " +
									"-attr @cell \"Mixer\" -attr @name \"\"");
						commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor " + COLOR_BEIGE);
						commandLine("attribute \"pin "+instName+".mixer LEFT_Q\" -attr @fillcolor #ffffff");
						commandLine("attribute \"pin "+instName+".mixer LEFT_I\" -attr @fillcolor #ffffff");
						commandLine("attribute \"pin "+instName+".mixer RIGHT_Q\" -attr @fillcolor #ffffff");
						commandLine("attribute \"pin "+instName+".mixer RIGHT_I\" -attr @fillcolor #ffffff");
						commandLine("attribute \"pin "+instName+".mixer LEFT_Q\" -attr @name \"Q\"");
						commandLine("attribute \"pin "+instName+".mixer LEFT_I\" -attr @name \"I\"");
						commandLine("attribute \"pin "+instName+".mixer RIGHT_Q\" -attr @name \"Q\"");
						commandLine("attribute \"pin "+instName+".mixer RIGHT_I\" -attr @name \"I\"");

						// As in the DAC view, a skipped slice keeps its data cell and mixer but
						// gets no slice box. The box symbol here is named just after the slice,
						// with no counter.
						if(isSkipped(t, i-1))
						{
							sliceY += yHeight+newline;
							continue;
						}
						final String cmdLine ="load symbol "+sliceName+" syn HIERGEN  port TX "+right;
						commandLine(cmdLine);
						String hier = "";
						// In a two-slice tile, the box drawn first (the second slice) shows ADC1;
						// other boxes get no cell attribute here.
						if(t.slices.size() == 2 && t.slices.size() == i)
							hier = " -attr @cell \"ADC1\" ";
						commandLine("load inst "+instName+" "+sliceName+" syn -hier " + tileName + " -pg 1 -y "+sliceY+" -x "+xOffset +" " +
									"-resize "+slicehierHeight+" "+(slicehierHeight+newline)+hier+"  -autohide ");
						commandLine("attribute \"inst "+instName+"\" -attr @fillcolor " + COLOR_BEIGE);
						commandLine("attribute \"inst "+instName+"\" -attr @name \"\"");
						commandLine("attribute \"pin "+instName+" TX \" -attr @name \"\"");
						sliceY += yHeight+newline;
					}
				}
				
				commandLine("show");
				commandLine("zoom -x 0 -y 0 0.5");
				
				SwingUtilities.invokeLater(new Runnable() 
				{	
		            public void run()
		            {
		                query("fullfit");
		            }
				});
			} 
			catch (NlviewException e) 
			{
				e.printStackTrace();
			}
			setScrollPosition(new Point(0,0));
		}
		
		/**
		 * With converterType "2", a slice whose index reaches the tile's slice count is skipped.
		 * Example: mode 1 with four slices drawn keeps only slice 0. A non-integer count gives
		 * mode 0 and skips every slice.
		 */
		protected boolean isSkipped(Tile tile, int sliceId)
		{
			if(!converterType.equalsIgnoreCase("2"))
				return false;
			//slices at or beyond the tile's slice count are skipped
			if(sliceId >=tile.mode )
				return true;
			return false;
		}
		
		/**
		 * ADC counterpart of colorNets. Unlike the DAC view, both the slice-to-mixer LEFT_I net
		 * and the net from mixer RIGHT_I to the data cell load only when isSliceHidden is true.
		 * Band 3 and band 4 combinations and the band 1 and 2 pairs are drawn inline here, as
		 * fan-outs from one slice box to several mixers. Single slices go to the ADC
		 * connectChannel.
		 */
		protected void colorNets()
		{
			try
			{
				ArrayList<Tile> tiles = new ArrayList<Tile>();
				buildTiles(tiles);
				
				String synName = "m0";
				String dataType = "";
				String netName = "";
				String netName2 = "";
				String instName = "";
				String netCmd = "";
				String synCellName = "";
				
				for(Tile tile : tiles)
				{
					for(int i = 0; i < tile.slices.size(); i++)
					{
						Slice s = tile.slices.get(i);
						// In a four-slice tile the data cell is m0 plus the slice name's last
						// digit. A two-slice tile uses m0(2i) and m0(2i+1), matching the order in
						// which buildDiagram created them.
						synCellName = synName+s.m_name.substring(s.m_name.length()-1);
						if(tile.slices.size() == 2)
							synCellName = synName+(2*i);
						instName = "ADC."+tile.m_name+"."+s.m_name;
						if(!isSkipped(tile, i))
							commandLine("attribute \"inst "+instName+"\" -attr @fillcolor "+COLOR_BEIGE);
						commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_BEIGE);
						commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"Real\"");
						if(tile.slices.size() == 2)
						{
							synCellName = synName+(2*i+1);	
							commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"Real\"");
						}
					}
				}
				
				for(Tile tile : tiles)
				{
					for(int i = 0; i < tile.slices.size(); i++)
					{
						if(isSkipped(tile, i))
							continue;
						Slice s = tile.slices.get(i);
						instName = "ADC."+tile.m_name+"."+s.m_name;
						String hiddenParam = findParamName(tile.m_name, s.m_name, "DATA_TYPE");
						dataType = getParamValue(hiddenParam);
						synCellName = synName+s.m_name.substring(s.m_name.length()-1);
						if(tile.slices.size() == 2)
						{
							synCellName = synName+(2*i);
						}
						
						hiddenParam = findParamName(tile.m_name, s.m_name, "_Band");
						String enable = getParamValue(hiddenParam);
						
						if(s.enabled)
						{
							boolean isHidden = isSliceHidden(i, enable, dataType, tile.mode);
							netName = "net."+instName+tile.m_name+"."+s.m_name+".mixer";
							netCmd = "load net "+netName+" -pin "+instName+" TX -pin "+instName+".mixer LEFT_I";
							if(isHidden)
							{
								commandLine(netCmd);
								pendingNets.add(netName);
							}
							
							netName2 = "net."+instName+".mixer.RIGHT."+tile.m_name+"."+s.m_name+"."+synCellName;
							commandLine("attribute \"inst "+instName+"\" -attr @fillcolor "+COLOR_GREEN);
							netCmd = "load net "+netName2+" -pin "+instName+".mixer RIGHT_I -pin "+instName+"."+synCellName+ " RX";
							if(isHidden)
							{
								commandLine(netCmd);
								pendingNets.add(netName2);
							}
							
							if(!enable.equals("1") && !enable.equals("2"))
							{
								if(enable.equals("3"))
								{
									if(i%2 == 0)
									{
										Slice slice2 = tile.slices.get(i+1);
										String instName2 = "ADC."+tile.m_name+"."+slice2.m_name;
										commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_GREEN);
										commandLine("attribute \"inst "+instName2+".mixer \" -attr @fillcolor "+COLOR_GREEN);
										String netName3 = "net."+instName+"."+instName+".mixer.LEFT_I";
										commandLine("load net "+netName3+" -pin "+instName+" TX -pin "+instName+".mixer LEFT_I");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName+" TX -pin "+instName2+".mixer LEFT_I");
										pendingNets.add(netName3);
										
										netName3 = "net."+instName+".mixer.RIGHT_I."+tile.m_name+"."+s.m_name+".m0"+i;
										commandLine("load net "+netName3+" -pin "+instName+".mixer RIGHT_I -pin "+instName+".m0"+i+" RX");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName+".mixer RIGHT_Q -pin "+instName+".m0"+i+" RX");
										pendingNets.add(netName3);
										netName3 = "net."+instName2+".mixer.RIGHT_I."+tile.m_name+"."+slice2.m_name+".m0"+(i+1);
										commandLine("load net "+netName3+" -pin "+instName2+".mixer RIGHT_I -pin "+instName2+".m0"+(i+1)+" RX");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName2+".mixer RIGHT_Q -pin "+instName2+".m0"+(i+1)+" RX");
										pendingNets.add(netName3);
										
										commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"IQ\"");
										String synCellName2 = synName +(i+1);
										commandLine("attribute \"inst "+instName2+"."+synCellName2+"\" -attr @name \"IQ\"");
										
										if(s.dataType.equals("1"))
										{
											commandLine("attribute \"inst "+instName2+" \" -attr @fillcolor "+COLOR_GREEN);
											netName3 = "net."+instName2+"."+instName+".mixer.LEFT_Q";
											commandLine("load net "+netName3+" -pin "+instName2+" TX -pin "+instName+".mixer LEFT_Q");
											pendingNets.add(netName3);
											commandLine("load net "+netName3+" -pin "+instName2+" TX -pin "+instName2+".mixer LEFT_Q");
											pendingNets.add(netName3);
										}
									}
								}
								else if(enable.equals("4"))
								{
									// Band 4 on slice 0 needs four slices. Slice 0's box fans out
									// to all four LEFT_I pins, and each mixer sends RIGHT_I and
									// RIGHT_Q to its own data cell m0k. With s.dataType "1", slice
									// 1's box feeds every LEFT_Q.
									if(i == 0)
									{
										Slice slice2 = tile.slices.get(i+1);
										String instName2 = "ADC."+tile.m_name+"."+slice2.m_name;
										Slice slice3 = tile.slices.get(i+2);
										String instName3 = "ADC."+tile.m_name+"."+slice3.m_name;
										Slice slice4 = tile.slices.get(i+3);
										String instName4 = "ADC."+tile.m_name+"."+slice4.m_name;
										
										commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_GREEN);
										commandLine("attribute \"inst "+instName2+".mixer \" -attr @fillcolor "+COLOR_GREEN);
										commandLine("attribute \"inst "+instName3+".mixer \" -attr @fillcolor "+COLOR_GREEN);
										commandLine("attribute \"inst "+instName4+".mixer \" -attr @fillcolor "+COLOR_GREEN);
										
										String netName3 = "net."+instName+"."+tile.m_name+"."+s.m_name+".mixer";
										commandLine("load net "+netName3+" -pin "+instName+" TX -pin "+instName+".mixer LEFT_I");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName+" TX -pin "+instName2+".mixer LEFT_I");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName+" TX -pin "+instName3+".mixer LEFT_I");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName+" TX -pin "+instName4+".mixer LEFT_I");
										pendingNets.add(netName3);

										netName3 = "net."+instName+".mixer.RIGHT_I."+tile.m_name+"."+s.m_name+".m0"+i;
										commandLine("load net "+netName3+" -pin "+instName+".mixer RIGHT_I -pin "+instName+".m0"+i+" RX");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName+".mixer RIGHT_Q -pin "+instName+".m0"+i+" RX");
										pendingNets.add(netName3);
										netName3 = "net."+instName2+".mixer.RIGHT_I."+tile.m_name+"."+slice2.m_name+".m0"+(i+1);
										commandLine("load net "+netName3+" -pin "+instName2+".mixer RIGHT_I -pin "+instName2+".m0"+(i+1)+" RX");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName2+".mixer RIGHT_Q -pin "+instName2+".m0"+(i+1)+" RX");
										pendingNets.add(netName3);
										netName3 = "net."+instName3+".mixer.RIGHT_I."+tile.m_name+"."+slice3.m_name+".m0"+(i+2);
										commandLine("load net "+netName3+" -pin "+instName3+".mixer RIGHT_I -pin "+instName3+".m0"+(i+2)+" RX");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName3+".mixer RIGHT_Q -pin "+instName3+".m0"+(i+2)+" RX");
										pendingNets.add(netName3);
										netName3 = "net."+instName4+".mixer.RIGHT_I."+tile.m_name+"."+slice4.m_name+".m0"+(i+3);
										commandLine("load net "+netName3+" -pin "+instName4+".mixer RIGHT_I -pin "+instName4+".m0"+(i+3)+" RX");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName4+".mixer RIGHT_Q -pin "+instName4+".m0"+(i+3)+" RX");
										pendingNets.add(netName3);
										
										commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"IQ\"");
										commandLine("attribute \"inst "+instName2+".m0"+(i+1)+"\" -attr @name \"IQ\"");
										commandLine("attribute \"inst "+instName3+".m0"+(i+2)+"\" -attr @name \"IQ\"");
										commandLine("attribute \"inst "+instName4+".m0"+(i+3)+"\" -attr @name \"IQ\"");
										
										if(s.dataType.equals("1"))
										{
											netName3 = "net."+instName2+"."+tile.m_name+"."+s.m_name+".mixer";
											commandLine("load net "+netName3+" -pin "+instName2+" TX -pin "+instName+".mixer LEFT_Q");
											pendingNets.add(netName3);
											commandLine("load net "+netName3+" -pin "+instName2+" TX -pin "+instName2+".mixer LEFT_Q");
											pendingNets.add(netName3);
											commandLine("load net "+netName3+" -pin "+instName2+" TX -pin "+instName3+".mixer LEFT_Q");
											pendingNets.add(netName3);
											commandLine("load net "+netName3+" -pin "+instName2+" TX -pin "+instName4+".mixer LEFT_Q");
											pendingNets.add(netName3);
										}
									}
								}
								else
									connectChannel(dataType, i, s, instName, synCellName, netName2, netName, tile);
							}
							else if(s.dataType.equals("0") || s.dataType.equals("1") || s.dataType.equals("2"))
							{
								if((i == 0 && enable.equals("1") || (i == 2 && enable.equals("2"))))
								{
									commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_GREEN);
									
									Slice slice2 = tile.slices.get(i+1);
									String instName2 = "ADC."+tile.m_name+"."+slice2.m_name;
									commandLine("attribute \"inst "+instName2+".mixer \" -attr @fillcolor "+COLOR_GREEN);										
									if(tile.slices.size() == 2)
									{
										String netName3 = "net."+instName+"."+tile.m_name+"."+s.m_name+".mixer";
										commandLine("load net "+netName3+" -pin "+instName+" TX -pin "+instName+".mixer LEFT_I");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName+" TX -pin "+instName2+".mixer LEFT_I");
										pendingNets.add(netName3);
										
										netName3 = "net."+instName+".mixer.RIGHT_I."+tile.m_name+"."+s.m_name+".m0"+i;
										commandLine("load net "+netName3+" -pin "+instName+".mixer RIGHT_I -pin "+instName+".m0"+i+" RX");
										pendingNets.add(netName3);
										netName3 = "net."+instName+".mixer.RIGHT_Q."+tile.m_name+"."+s.m_name+".m0"+(i+1);
										commandLine("load net "+netName3+" -pin "+instName+".mixer RIGHT_Q -pin "+instName+".m0"+(i+1)+" RX");
										pendingNets.add(netName3);
										netName3 = "net."+instName2+".mixer.RIGHT_I."+tile.m_name+"."+slice2.m_name+".m0"+(i+2);
										commandLine("load net "+netName3+" -pin "+instName2+".mixer RIGHT_I -pin "+instName2+".m0"+(i+2)+" RX");
										pendingNets.add(netName3);
										netName3 = "net."+instName2+".mixer.RIGHT_Q."+tile.m_name+"."+slice2.m_name+".m0"+(i+3);
										commandLine("load net "+netName3+" -pin "+instName2+".mixer RIGHT_Q -pin "+instName2+".m0"+(i+3)+" RX");
										pendingNets.add(netName3);
										
										commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"I data\"");
										String synCellName2 = synName +(2*i+1);
										commandLine("attribute \"inst "+instName+"."+synCellName2+"\" -attr @name \"Q data\"");
										String synCellName3 = synName +(2*i+2);
										commandLine("attribute \"inst "+instName2+"."+synCellName3+"\" -attr @name \"I data\"");
										String synCellName4 = synName +(2*i+3);
										commandLine("attribute \"inst "+instName2+"."+synCellName4+"\" -attr @name \"Q data\"");
									}
									else if(tile.slices.size() == 4)
									{
										String netName3 = "net."+instName+"."+tile.m_name+"."+s.m_name+".mixer";
										commandLine("load net "+netName3+" -pin "+instName+" TX -pin "+instName+".mixer LEFT_I");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName+" TX -pin "+instName2+".mixer LEFT_I");
										pendingNets.add(netName3);
										
										netName3 = "net."+instName+".mixer.RIGHT_I."+tile.m_name+"."+s.m_name+".m0"+i;
										commandLine("load net "+netName3+" -pin "+instName+".mixer RIGHT_I -pin "+instName+".m0"+i+" RX");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName+".mixer RIGHT_Q -pin "+instName+".m0"+i+" RX");
										pendingNets.add(netName3);
										netName3 = "net."+instName2+".mixer.RIGHT_I."+tile.m_name+"."+slice2.m_name+".m0"+(i+1);
										commandLine("load net "+netName3+" -pin "+instName2+".mixer RIGHT_I -pin "+instName2+".m0"+(i+1)+" RX");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName2+".mixer RIGHT_Q -pin "+instName2+".m0"+(i+1)+" RX");
										pendingNets.add(netName3);
									}
									if(s.dataType.equals("1"))
									{
										commandLine("attribute \"inst "+instName2+" \" -attr @fillcolor "+COLOR_GREEN);
										String netName3 = "net."+instName2+"."+tile.m_name+"."+s.m_name+".mixer";
										commandLine("load net "+netName3+" -pin "+instName2+" TX -pin "+instName+".mixer LEFT_Q");
										pendingNets.add(netName3);
										commandLine("load net "+netName3+" -pin "+instName2+" TX -pin "+instName2+".mixer LEFT_Q");
										pendingNets.add(netName3);
									}
									if(tile.slices.size() == 2)
									{
										commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"I data\"");
										String synCellName2 = synName +(2*i+1);
										commandLine("attribute \"inst "+instName+"."+synCellName2+"\" -attr @name \"Q data\"");
									}
									if(tile.slices.size() == 4)
									{
										commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"IQ\"");
										// Data cell of slice i+1: i=0 gives m01 on ADC1, and i=2
										// gives m03 on ADC3.
										String synCellName2 = synName +(2*(i == 2 ? 1 : i)+1);
										commandLine("attribute \"inst "+instName2+"."+synCellName2+"\" -attr @name \"IQ\"");
									}
								}
								// Band 1 slices 2 and 3 and band 2 slices 0 and 1 are handled one
								// at a time. This test runs after the pair block, for any slice
								// index.
								if(((i >= 2 && enable.equals("1")) || (enable.equals("2") && i < 2)))
									connectChannel(dataType, i, s, instName, synCellName, netName2, netName, tile);
							}
						}
					}
				}
			}
			catch(NlviewException e)
			{
				e.printStackTrace();
			}
		}
		/**
		 * ADC rules for a single slice. When both the DATA_TYPE parameter and the slice's mixer
		 * mode are "1", even slices send RIGHT_Q to their data cell. Odd slices drop the nets
		 * colorNets recorded and feed the previous slice's LEFT_Q from their own box. Otherwise,
		 * because && binds tighter than ||, the second branch runs when the mixer mode is "1", or
		 * when DATA_TYPE is "1" and the mixer mode is "0".
		 */
		private void connectChannel(String dataType, int i, Slice s, String instName, String synCellName, String netName2, String netName, Tile tile)
		{
			try{
				String synName = "m0";
				if(dataType.equals("1") && s.dataType.equals("1"))
				{
					commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"IQ\"");
					if(i %2 == 0)
					{
						commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_GREEN);
						if(tile.slices.size() == 2)
						{
							commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"I data\"");
							String synCellName2 = synName + (2*i+1);
							commandLine("attribute \"inst "+instName+"."+synCellName2+"\" -attr @name \"Q data\"");
							commandLine("load net "+netName2+".nextBlockId" +" -pin "+instName+"."+ synCellName2 + " RX"+" -pin "+instName+".mixer RIGHT_Q ");
							pendingNets.add(netName2+".nextBlockId");
						}
						else
						{
							commandLine("load net "+netName2+" -pin "+instName+"."+synCellName+ " RX"+" -pin "+instName+".mixer RIGHT_Q ");
							pendingNets.add(netName2);
						}
					}
					else
					{
						// The contains checks unload only what colorNets actually loaded, since in
						// the ADC view both nets depend on isSliceHidden.
						if(pendingNets.contains(netName2))
						{
							commandLine("unload net "+netName2);
							pendingNets.remove(netName2);
						}
						if(pendingNets.contains(netName))
						{
							commandLine("unload net "+netName);
							pendingNets.remove(netName);
						}
						//Chain Even into Odd
						Slice slicePrev = tile.slices.get(i-1);
						String instPrev = "ADC."+tile.m_name+"."+slicePrev.m_name;
						String netPrev = "net."+tile.m_name+"."+slicePrev.m_name+".LEFT_Q";
						commandLine("load net "+netPrev+" -pin "+instPrev+".mixer LEFT_Q -pin "+instName+" TX");
						pendingNets.add(netPrev);
						if(tile.slices.size() == 2)
						{
							commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"Real\"");
						}
					}
				}
				else if(dataType.equals("1") && s.dataType.equals("0") || s.dataType.equals("1"))
				{
					commandLine("attribute \"inst "+instName+".mixer \" -attr @fillcolor "+COLOR_GREEN);
					if(tile.slices.size() == 2)
					{
						commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"I data\"");
						String synCellName2 = synName + (2*i+1);
						commandLine("attribute \"inst "+instName+"."+synCellName2+"\" -attr @name \"Q data\"");
						commandLine("load net "+netName2+".nextBlockId" +" -pin "+instName+"."+ synCellName2 + " RX"+" -pin "+instName+".mixer RIGHT_Q ");
						pendingNets.add(netName2+".nextBlockId");
					}
					else{
						commandLine("attribute \"inst "+instName+"."+synCellName+"\" -attr @name \"IQ\"");
						commandLine("load net "+netName2+" -pin "+instName+"."+synCellName+ " RX"+" -pin "+instName+".mixer RIGHT_Q ");
						pendingNets.add(netName2);
					}
				}
			}
			catch(NlviewException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads a parameter's current value from the model's customizer. The names passed in usually
	 * come from findParamName.
	 */
	private String getParamValue(String param)
	{
		return model.getCustomizer().getParamValue(param);
	}
	
	/**
	 * Sets fill, weights and grid cell on the shared constraints object and registers it for c.
	 * GridBagLayout.setConstraints stores a copy, so the next call can reuse the same object.
	 */
	private void addToLayout(Component c, GridBagLayout gridBagLayout,
			GridBagConstraints gridBagConstraints, int fill, double weightx,
			double weighty, int gridx, int gridy) {
		gridBagConstraints.fill = fill;
		gridBagConstraints.weightx = weightx;
		gridBagConstraints.weighty = weighty;
		gridBagConstraints.gridx = gridx;
		gridBagConstraints.gridy = gridy;

		gridBagLayout.setConstraints(c, gridBagConstraints);
		add(c);
	}

	/**
	 * Returns a fixed title string.
	 */
	@Override
	public String getDefaultTitle() 
	{
		return "pushy";
	}

	/**
	 * Coalesces scroll-bar changes. The first event queues refreshScrollBars on the event thread,
	 * and later events are ignored until that refresh runs and clears the flag.
	 */
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) 
	{
		if (refreshPending)
			return;
		refreshPending = true;
		SwingUtilities.invokeLater(() -> refreshScrollBars());
	}

	/**
	 * Redraws after a model change while trying to keep the user's view. It saves the current
	 * scroll position, lets resetView redraw and scroll to its default, then keeps the smaller x
	 * and the larger y of the two positions. Example: saved (-50,-80) with default (-100,-30)
	 * restores (-100,-30); saved (-200,10) restores (-200,10).
	 */
	@Override
	public void update(HACGCJModel model) 
	{
		if(diagram != null){
			Point sp = diagram.getScrollPosition();
			Point rp = diagram.resetView();
			int x = rp.x < sp.x ? rp.x : sp.x;
			int y = rp.y > sp.y ? rp.y : sp.y;
			final Point np = new Point(x, y);
			// Queued behind the deferred fullfit of a rebuild, so the restored position stays.
			SwingUtilities.invokeLater(() -> diagram.setScrollPosition(np));
		}
	}
	
	/**
	 * Removes a scroll bar when its value range fits in the diagram. The vertical bar goes when
	 * maximum minus minimum is at most the diagram height. The horizontal bar goes when that span
	 * minus 20 is at most the width. With the constructor's range of 0..255, a diagram 300 pixels
	 * high drops the vertical bar. This method never adds a removed bar back.
	 */
	private void refreshScrollBars() 
	{
		refreshPending = false;
		
		final boolean vscroll = (verticalScrollBar.getMaximum() - verticalScrollBar.getMinimum() <= diagram.getHeight());
		final boolean hscroll = (horizontalScrollBar.getMaximum() - horizontalScrollBar.getMinimum() - 20 <= diagram.getWidth());

		GridBagLayout gridBagLayout = (GridBagLayout) getLayout();
		boolean revalidate = false;
		boolean oneColumn = false;
		
		if(!oneColumn){
			if(vscroll){
				remove(verticalScrollBar);
				revalidate = true;
			}
			if (hscroll)
			{
				remove(horizontalScrollBar);
				revalidate = true;
			}
		}
		
		// After a removal, the diagram's cell is reset to span one row and one column and the
		// panel is revalidated. getConstraints returns a copy, so the change takes effect only
		// through setConstraints.
		if(oneColumn || revalidate){
			GridBagConstraints gridBagConstraints = gridBagLayout.getConstraints(diagram);
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagLayout.setConstraints(diagram, gridBagConstraints);
			
			revalidate();
		}
	}
}
