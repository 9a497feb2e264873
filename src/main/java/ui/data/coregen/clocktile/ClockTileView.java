/*
 * Draws a clock-distribution schematic for ADC and DAC converter tiles inside a custom widget,
 * using Nlview text commands. The constructor reads tile counts and start numbers from meta
 * parameters and only then creates SchematicView, whose constructor calls loadTiles to copy each
 * tile's clock settings into tileConfigs and then draws one hierarchical box per tile with a PLL
 * block and a type block inside. updateNets unloads every net recorded in netNames and redraws the
 * nets from tileConfigs; update refreshes tileConfigs first and then calls it. Scroll events
 * schedule one deferred check that removes or re-adds the scroll bars depending on the view's
 * size.
 */
package ui.data.coregen.clocktile;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCUtils;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;

public class ClockTileView extends CustomWidgetBase implements AdjustmentListener, ParamListener {
	private int adcTileCount;
	private int adcTileStart;
	private int dacTileCount;
	private int dacTileStart;
	private SchematicView view;
	private JScrollBar vScrollBar;
	private JScrollBar hScrollBar;
	private boolean refreshPending = false;
	private ArrayList<TileConfig> tileConfigs;

	public ClockTileView(HACGCJModel model, HACGCGuiCustomWidget customizer) {
		super(model, customizer);
		tileConfigs = new ArrayList<>();
		try {
			// If one parse fails, the fields after it keep their default 0; for example, a bad
			// ADC_Tile_Start_Num leaves adcTileCount set but dacTileCount at 0, so no DAC tiles
			// are drawn.
			adcTileCount = Integer.parseInt(getCustomizer2().getMetaParamValue("ADC_Tile_Num",true).trim());
			adcTileStart = Integer.parseInt(getCustomizer2().getMetaParamValue("ADC_Tile_Start_Num",true).trim());
			dacTileCount = Integer.parseInt(getCustomizer2().getMetaParamValue("DAC_Tile_Num",true).trim());
			dacTileStart = Integer.parseInt(getCustomizer2().getMetaParamValue("DAC_Tile_Start_Num",true).trim());
		} catch (NumberFormatException e) {
		}
		// Value 50, extent 10, range 0 to 100; hideUnneededScrollBars compares this range of 100
		// against the view's pixel size.
		vScrollBar = new JScrollBar(JScrollBar.VERTICAL, 50, 10, 0, 100) { 
			@Override public String getName() {return "A_vscrollBar";}
		};
		hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 50, 10, 0, 100) {
			@Override public String getName() {return "A_hscrollBar";}
		};
		
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		GridBagConstraints gc = new GridBagConstraints();		
		// Must come after the counts and tileConfigs are set, because SchematicView's constructor
		// calls loadTiles and buildLayout, which read them.
		view = new SchematicView();
		// The schematic takes cell (0,0) and all extra space, the vertical bar sits in column 1
		// and the horizontal bar in row 1.
		addToLayout(view, layout, gc, 					GridBagConstraints.BOTH, 1.0, 1.0, 0, 0);
		addToLayout(vScrollBar, layout, gc, GridBagConstraints.VERTICAL, 0.0, 1.0, 1, 0);
		addToLayout(hScrollBar, layout, gc, GridBagConstraints.HORIZONTAL, 1.0, 0.0, 0, 1);
		
		view.addAdjustable(vScrollBar);
		view.addAdjustable(hScrollBar);
		
		// The listeners are added here, so any scroll value change from now on reaches
		// adjustmentValueChanged.
		vScrollBar.addAdjustmentListener(this);
		hScrollBar.addAdjustmentListener(this);
		vScrollBar.setValue(50);
		hScrollBar.setValue(50);
	}

	/**
	 * Only these five fields are set on the shared constraints object; other fields carry over
	 * from earlier calls, and setConstraints stores a copy, so reusing gc does not change
	 * components already placed.
	 */
	private void addToLayout(Component c,GridBagLayout layout, GridBagConstraints gc, int fillOrientation, double weightx,double weighty, int gridx, int gridy) {
		gc.fill = fillOrientation;
		gc.weightx = weightx;
	    gc.weighty = weighty;
	    gc.gridx = gridx;
	    gc.gridy = gridy;
		layout.setConstraints(c, gc);
		add(c);
	}
	
	// Reads the clock settings of every ADC and DAC tile
	private void loadTiles() {
		// Cleared first so repeated update calls replace the snapshot instead of appending
		// duplicates; ADC tiles are added before DAC tiles, each indexed from 0.
		tileConfigs.clear();
		String paramValue;
		String paramValue1;
		String paramValue2;
		for (int i=0; i<adcTileCount; i++) {
			// Parameter names are built per tile, for example ADC0_Clock_Source; values are kept
			// as raw strings and parsed only in updateNets.
			paramValue = model.getCustomizer().getParamValue("ADC" + i + "_Clock_Source");
			paramValue1 = model.getCustomizer().getParamValue("ADC" + i + "_Clock_Dist");
			paramValue2 = model.getCustomizer().getParamValue("ADC" + i + "_PLL_Enable");	
			tileConfigs.add(new TileConfig("ADC", i, paramValue, paramValue1, paramValue2));	
		}
		for (int i=0; i<dacTileCount; i++) {
			paramValue = model.getCustomizer().getParamValue("DAC" + i + "_Clock_Source");
			paramValue1 = model.getCustomizer().getParamValue("DAC" + i + "_Clock_Dist");
			paramValue2 = model.getCustomizer().getParamValue("DAC" + i + "_PLL_Enable");
			tileConfigs.add(new TileConfig("DAC",i, paramValue, paramValue1, paramValue2));	
		}
	}
	
	// Clock parameters of one converter tile
	class TileConfig {
		/**
		 * Zero-based position within its type; the displayed number adds that type's start number,
		 * so index 1 with a start of 2 gives Tile_3.
		 */
		private int index; 
		private String tileType; // ADC or DAC
		private String clockSource; 
		private String clockDist; // Clock Distribution
		/**
		 * May be a number or "true"/"false"; updateNets maps both forms to an integer.
		 */
		private String pllEnable;
		TileConfig(String tileType, int index, String clockSource, String clockDist, String pllEnable) {
			this.tileType = tileType; 
			this.index = index; 
			this.clockSource = clockSource; 
			this.clockDist = clockDist; 
			this.pllEnable = pllEnable;
		}
	}
	
	// Re-checks scroll bar visibility once per burst of scroll events
	@Override 
	public void adjustmentValueChanged(AdjustmentEvent e) {
		// Coalesces bursts: the first event queues a check, and later events are dropped until
		// that check runs.
		if(refreshPending)
			return;
		refreshPending = true;
		SwingUtilities.invokeLater(() -> {hideUnneededScrollBars();});
	}
	
	private void hideUnneededScrollBars() {
		// Reset before the check so events raised during or after it can queue a new one.
		refreshPending = false;
	 
		boolean noVScroll = vScrollBar.getMaximum() - vScrollBar.getMinimum() <= view.getHeight();
		// 20 is subtracted from the horizontal range, so with the default range of 100 the
		// vertical bar hides at heights of 100 or more and the horizontal bar at widths of 80 or
		// more.
		boolean noHScroll = hScrollBar.getMaximum() - hScrollBar.getMinimum() - 20 <= view.getWidth();
		GridBagLayout gb = (GridBagLayout) getLayout();

		boolean doForce = false;
		boolean visibilityChanged = false;
		if (!doForce) {
			if (noVScroll) {
				// visibilityChanged is set even when the bar was already removed, so while a bar
				// is unneeded every check resets the view's constraints and revalidates.
				remove(vScrollBar);
				visibilityChanged = true;
			} else if (vScrollBar.getParent() != this) {
				// Re-added with fresh constraints in the same cell the constructor used.
				addToLayout(vScrollBar, gb, new GridBagConstraints(), GridBagConstraints.VERTICAL, 0.0, 1.0, 1, 0);
				visibilityChanged = true;
			}
			if (noHScroll) {
				remove(hScrollBar);
				visibilityChanged = true;
			} else if (hScrollBar.getParent() != this) {
				addToLayout(hScrollBar, gb, new GridBagConstraints(), GridBagConstraints.HORIZONTAL, 1.0, 0.0, 0, 1);
				visibilityChanged = true;
			}
		}

		if (doForce || visibilityChanged) {
			// getConstraints returns a copy, so the edited span must be written back with
			// setConstraints before revalidate lays the panel out again.
			GridBagConstraints gbc = gb.getConstraints(view);
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gb.setConstraints(view, gbc);
			revalidate();
		}
	}
	
	/**
	 * Reads the current parameter value, not the snapshot in tileConfigs; updateNets uses it for
	 * each tile's Enable flag.
	 */
	private String getParamValue(String param) {
		return model.getCustomizer().getParamValue(param);
	}
	
	@Override
	public String getDefaultTitle() {
		return "pushy";
	}
	
	@Override
	public void update(HACGCJModel model) {
		// Load tile data and update schematic
		loadTiles();
		view.updateNets();	
	}
	
	// Returns -1 when the string is not an integer
	private static int parseIntOrMinusOne(String str) {
		 try {
		        return Integer.parseInt(str);
		    } catch (Exception e) {
		        return -1;
		    }
	}
	
	protected class SchematicView extends Nlview {
		/**
		 * Names of every net loaded by updateNets, kept so the next call can unload them by name.
		 */
		protected HashSet<String> netNames;
		protected SchematicView() {
			netNames = new HashSet<String>();
			loadTiles();
			// A failing command skips the rest of this setup sequence but is only logged, and
			// construction goes on to buildLayout.
			try {
				command("license", "a", HACGCUtils.getNlvCookie("a"));
				commandLine("logfile -netlist -verbose rfd_clocking_nlv.log");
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
				commandLine("bind stroke-1 -action \"\"");
				commandLine("bind stroke-nw-1 -action callback -echo_type line -echo_text \"Zoom fit\"");
				commandLine("bind stroke-nw-1 -action zoom_fit -echo_type line -echo_text \"Zoom fit\"");
				commandLine("bind stroke-ne-1 -action zoom_out -echo_type line -echo_text \"Zoom -%z\"");
				commandLine("bind stroke-se-1 -action zoom_in -echo_type rectangle -autoscroll -echo_text \"Zoom area\"");
				commandLine("bind stroke-sw-1 -action zoom_in2 -echo_type line -echo_text \"Zoom +%z\"");		
			} catch (NlviewException e) {
				AppEnvironment.logException(e);
			}
			// Sets the preferred width of the enclosing widget, scaled for the display.
			ClockTileView.this.setPreferredWidth(ComponentUtils.scaleFloat(100f));
			buildLayout();
		}
		
		private void buildLayout() {
			// Create the tile instances to display
			try {
				// Draw Tile Schematic
				String args="port tilePin in port pllTilePin in";
				// Goes through runCommandChecked, so a failure here is logged instead of thrown.
				runCommandWithThreeArgs("module", "new", "rfconverter","-nosplit");
				// tilePin and pllTilePin are the two input ports that updateNets connects to.
				commandLine("load symbol TILE_SYMBOL v HIERBOX "+args);
				commandLine("increment -const");
				commandLine("load symbol TILE_PLL syn HIERGEN port LEFT in.left.sq port RIGHT out.right.sq attrdsp @cell -lc 50 50 14");
				commandLine("load symbol TILE_TYPE syn HIERGEN port LEFT in.left.sq attrdsp @cell -lc 50 50 14");
			
				// portId gives each tile box its own -y value (1, 2, 3 …), and top moves each
				// tile's clock port down 160 per tile (10, 170, 330 …).
				int portId = 1;
				int top = 10; 
				for (TileConfig t: tileConfigs) {
					// The name formula must match the one in updateNets, since nets refer to
					// instances and ports by these names.
					int offset = t.tileType.equals("ADC") ? adcTileStart : dacTileStart;
					String tileName = "Tile_" + (t.index + offset);			
					commandLine("load inst "+tileName+" TILE_SYMBOL v -pg 1 -y "+(portId++)+" -x 1 -resize 200 200 -autohide -attr @cell "+tileName+" -attr @name \"\" -attr @fillcolor #f9f7f7");
					commandLine("attribute \"pin "+tileName+" tilePin \" -attr @name \"\"");
					commandLine("attribute \"hierPin "+tileName+" tilePin \" -attr @name \"\"");
					commandLine("attribute \"pin "+tileName+" pllTilePin \" -attr @name \"\"");
					commandLine("attribute \"hierPin "+tileName+" pllTilePin \" -attr @name \"\"");
				
					// RFDC Port
					commandLine("load port "+tileName+"_clk in -pg 1 -y "+top+" -x 1 -attr @fillcolor #3a5fcd");
					
					// Put PLL on schematic
					top+=160;
					// The PLL (x 11) and type (x 100) blocks are created inside the tile's
					// hierarchy, so nets reach them through the tile's hierPin.
					commandLine("load inst "+tileName+"_PLL TILE_PLL syn -hier "+tileName+" -pg 1 -y 1 -x 11 -resize 80 80 -attr @cell PLL -attr @name {} -attr @fillcolor #ffffff");
					commandLine("attribute {pin "+tileName+"_PLL LEFT} -attr @name \"\"");
					commandLine("attribute {pin "+tileName+"_PLL RIGHT} -attr @name \"\"");
					commandLine("attribute {pin "+tileName+"_PLL LEFT} -attr @fillcolor #ffffff");
					commandLine("attribute {pin "+tileName+"_PLL RIGHT} -attr @fillcolor #ffffff");
			
					// Put tile type on schematic
					commandLine("load inst "+tileName+"_Type TILE_TYPE syn -hier "+tileName+" -pg 1 -y 1 -x 100 -resize 80 80 -attr @cell "+t.tileType+" -attr @name {} -attr @fillcolor #ffffff");
					commandLine("attribute {pin "+tileName+"_Type LEFT} -attr @name \"\"");
					commandLine("attribute {pin "+tileName+"_Type LEFT} -attr @fillcolor #ffffff");		
					
				}
				commandLine("show");	
				commandLine("zoom -x 0 -y 0 0.5");				
				// Queued to run after the constructor returns, so the first nets are drawn and
				// fullfit applied once the view is assigned in the outer class.
				SwingUtilities.invokeLater(() -> {
					updateNets();
					runCommand("fullfit");
			    });
				// Runs immediately, before the queued fit.
				commandLine("scrollpos 0 0");
			} catch (NlviewException e) {
				AppEnvironment.logException(e);
			}
		}
		
		
		private void updateNets() {
			try {
				// Each unload is preceded by "increment -const", the same pattern used before
				// loading.
				if (!netNames.isEmpty()) {
					for (String netName : netNames) {
						commandLine("increment -const");
						commandLine("unload net " + netName);
					}
				}
				netNames.clear(); // Remove all current netNames
				commandLine("increment -const");
				// Net Creation
				for (TileConfig t : tileConfigs) {
					String tileType = t.tileType;
					int index = t.index;
					String tileName = "Tile_" + (index + (tileType.equals("ADC") ? adcTileStart : dacTileStart));
					// Disabled tiles get no nets; the flag is read live, so toggling Enable takes
					// effect on the next update.
					if (getParamValue(tileType + index + "_Enable").equals("0"))
						continue;
				
					// ClockSource, ClockDist, and PLLEnable values
					String clockSource = t.clockSource;
					String clockDist = t.clockDist;
					String pllEnable = t.pllEnable;
					
					int intClockSource = parseIntOrMinusOne(clockSource);
					int intClockDist = parseIntOrMinusOne(clockDist);
					int intPllEnable = parseIntOrMinusOne(pllEnable);
									
					// PLL Enable can be false or true, convert to 0 or 1
					if (pllEnable.equals("false") || intPllEnable == -1)
						intPllEnable = 0;
					if (pllEnable.equals("true"))
						intPllEnable = 1;
					
					// A tile is left unconnected unless both its source and its distribution parse
					// as integers.
					if (intClockDist != -1 && intClockSource != -1) {
						// The source is offset by adcTileStart whatever the tile type; with
						// adcTileStart 0 and dacTileStart 2, DAC index 0 (Tile_2) with source 2
						// gives buddyInt 2 and is treated as internal.
						int buddyInt = intClockSource + adcTileStart; // intClockSource = buddyTile
						// Internal Net
						if (buddyInt == index + (tileType.equals("ADC") ? adcTileStart : dacTileStart)) {
							String tileNet = tileName + ".clk.tile.net";
							commandLine("load net " + tileNet + " -port " + tileName + "_clk -pin " + tileName + " tilePin");
							netNames.add(tileNet);
							
							if (intPllEnable == 0) {
								String tileTypeNet = tileName + ".clk.tile.type.net";
								commandLine("load net " + tileTypeNet + " -hierPin " + tileName + " tilePin -pin " + tileName + "_Type LEFT");
								netNames.add(tileTypeNet);
							} else {
								String pllNet = tileName + ".clk.tile.pll.net";
								commandLine("load net " +pllNet + " -hierPin " + tileName + " tilePin -pin " + tileName + "_PLL LEFT");
								netNames.add(pllNet);
	
								String pllTypeNet = tileName + ".clk.tile.pll.type.net";
								commandLine("load net " + pllTypeNet + " -pin " + tileName + "_PLL RIGHT -pin " + tileName + "_Type LEFT");
								netNames.add(pllTypeNet);
							}
						}
						// External Net
						else {
							TileConfig tileBuddy = null;
							// Searches by displayed number; the first match in list order wins,
							// ADC before DAC, and no nets are drawn if none matches.
							for (TileConfig b : tileConfigs) {
								int buddyOffset = b.tileType.equals("ADC") ? adcTileStart : dacTileStart;
								if (b.index + buddyOffset == buddyInt) {
									tileBuddy = b;
									break;
								}
							}
							if (tileBuddy != null) {
								String buddyName = "Tile_" + buddyInt;
								int otherClockDist = parseIntOrMinusOne(tileBuddy.clockDist);
								// Distribution 1: the buddy's clock port feeds this tile; the net
								// name matches the buddy's own internal net name, so netNames
								// keeps it only once.
								if (otherClockDist == 1) {
									if (intPllEnable == 0) {
										String tileNet = buddyName + ".clk.tile.net";
										commandLine("load net " + tileNet + " -port " + buddyName + "_clk -pin " + tileName + " tilePin");
										netNames.add(tileNet);
	
										String tileTypeNet = tileName + ".clk.tile.type.net";
										commandLine("load net " + tileTypeNet + " -hierPin " + tileName + " tilePin -pin " + tileName + "_Type LEFT");
										netNames.add(tileTypeNet);
									} else {
										String tileNet = buddyName + ".clk.tile.net";
										commandLine("load net " + tileNet + " -port " + buddyName + "_clk -pin " + tileName + " tilePin");
										netNames.add(tileNet);
	
										String pllNet = tileName + ".clk.tile.pll.net";
										commandLine("load net " + pllNet + " -hierPin " + tileName + " tilePin -pin " + tileName + "_PLL LEFT");
										netNames.add(pllNet);
	
										String pllTypeNet = tileName + ".clk.tile.pll.type.net";
										commandLine("load net " + pllTypeNet + " -pin " + tileName + "_PLL RIGHT -pin " + tileName + "_Type LEFT");
										netNames.add(pllTypeNet);
									}
								} else if (otherClockDist == 2) {
									String pllTypeNet = buddyName + ".clk.tile.pll.type.net";
									commandLine("load net " + pllTypeNet + " -pin " + buddyName + "_PLL RIGHT -hierPin " + buddyName + " pllTilePin");
									netNames.add(pllTypeNet);
	
									String pllTileNet = buddyName + ".pll.tile.tile.net";
									commandLine("load net " + pllTileNet + " -pin " + buddyName + " pllTilePin -pin " + tileName + " tilePin");
									netNames.add(pllTileNet);
	
									String tileTypeNet = tileName + ".pll.tile.tile.type.net";
									commandLine("load net " + tileTypeNet + " -hierPin " + tileName + " tilePin -pin " + tileName + "_Type LEFT");
									netNames.add(tileTypeNet);
								}
							}
						}
					}
				}	
				commandLine("show");
			} catch (NlviewException e) {
				AppEnvironment.logException(e);
			}
		}
			
		
		/**
		 * The wrappers fill the unused arguments with null; only runCommandFlagged with false
		 * suppresses logging of a failure.
		 */
		public String runCommand(String command) {
			return runCommandChecked(command, null, null, null, null, null, true);
		}
		public String runCommandFlagged(String command, boolean hasFlag) {
			return runCommandChecked(command, null, null, null, null, null, hasFlag);
		}
		public String runCommandWithArg(String command, String arg1) {
			return runCommandChecked(command, arg1, null, null, null, null, true);
		}
		public String runCommandWithTwoArgs(String command,	String arg1, String arg2) {
			return runCommandChecked(command, arg1, arg2, null, null, null,true);
		}
		public String runCommandWithThreeArgs(String command,	String arg1, String arg2, String arg3) {
			return runCommandChecked(command, arg1, arg2, arg3, null, null,true);
		}
		public String runCommandWithFourArgs(String command, String arg1,String arg2, String arg3, String arg4) {
			return runCommandChecked(command, arg1, arg2, arg3, arg4, null,true);
		}

		/**
		 * Returns "" on failure, so callers can't tell a failed command from one with empty
		 * output.
		 */
		public String runCommandChecked(String command, String arg1,String arg2, String arg3, String arg4, String arg5, boolean hasFlag) {
			String result = "";
			try {
				result = command(command, arg1, arg2, arg3, arg4, arg5);
			} catch (NlviewException e) {
				if (hasFlag)
					AppEnvironment.logException(e);
			}
			return result;
		}
	}
}
