/*
 * Wraps an Nlview schematic widget: it sets the widget's properties, colours, named images and
 * mouse and stroke bindings, and passes text commands to it. The constructor runs
 * configureDefaults, which loads the license, sets properties, registers named images and then
 * calls refreshColors and bindMouseActions; later bindings and registerIpImage refer to those
 * image names. Most commands go through helpers that drop NlviewException and return "" (the
 * argument forms) or null (the command-line and arg-list forms). Once setScrollBars has saved the
 * GridBag constraints of the viewer and its bars, scroll-bar adjustment events add or remove each
 * bar and the corner button and stretch the viewer over the freed cells.
 */
package ui.views.systembuilder;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.AbstractList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ui.data.license.LicenseKey;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.views.schematic.BusPathGroup;
import ui.e.icon.Icons;

public class NlviewController implements AdjustmentListener, KeyListener, MouseListener {
	private Nlview			nlview;
	private JScrollBar horizontalScrollBar;
	private JScrollBar verticalScrollBar;
	/**
	 * Copies of the GridBag constraints taken in setScrollBars and never changed afterwards, so a
	 * bar that is added back returns to its first cell and the viewer is always resized from its
	 * first span.
	 */
	private GridBagConstraints verticalScrollConstraints;
	private GridBagConstraints horizontalScrollConstraints;
	private GridBagConstraints viewConstraints;
	
	/**
	 * Selects the VSI_SYS colour keys instead of the RSB keys in applyColorScheme; only the
	 * constructor sets it.
	 */
	private boolean 		vsiStyle = false;
	@SuppressWarnings("unused")
	private JComponent 	cornerComponent;
	/**
	 * May be null, and every use checks for that; it is removed once both bars are out of the
	 * panel and added back with either bar.
	 */
	private JButton 	cornerButton;

	
	/**
	 * Only this constructor adds the key listener, so keyboard zoom works only for controllers
	 * built this way; the listener is attached after configureDefaults has already run.
	 */
	public NlviewController() {
		this(new Nlview(), false);
		nlview.addKeyListener(this);
	}

	/**
	 * Sends the license, properties, image registrations, colours and bindings to the given viewer
	 * before the mouse listener is attached.
	 */
	public NlviewController(Nlview newNlview, boolean vsiStyle) {
		this.nlview = newNlview;

		this.vsiStyle = vsiStyle;
		configureDefaults();
		nlview.addMouseListener(this);
	}
	
	
	/**
	 * Runs the logfile command with the given argument followed by -netlist; unlike the run*
	 * helpers, it logs a failure through AppEnvironment instead of dropping it.
	 */
	private void logNetlist(String args) {
		try {
			nlview.command("logfile", args, "-netlist");
		} catch (NlviewException ex) {
			AppEnvironment.logException(ex);
		}
	} 

	
	// MouseListener
	public void mouseClicked(MouseEvent e) {		
		// A click gives the viewer keyboard focus, and the key listener on the viewer needs that
		// focus to receive the zoom keys.
		nlview.requestFocus();
	}
	
	
	public void mouseEntered(MouseEvent e) {
		
	}
	public void mouseExited(MouseEvent e) {
		
	}
	
	
	public void mousePressed(MouseEvent e) {
	}
	
	
	public void mouseReleased(MouseEvent e) {
		
	}
	
	
	public void keyTyped(KeyEvent e) {
		
	}
	
	public void keyPressed(KeyEvent e) {
		String zoom = runCommandLine("zoom");
		// runCommandLine returns null on failure, and an empty reply also leaves nothing to step
		// from.
		if ((zoom == null) || (zoom.trim().length() == 0)) {
			return;
		}
		// Only the first whitespace-separated token is used as the zoom factor.
		zoom = zoom.trim().split("\\s+")[0];
		
		if ((e.getKeyCode() == KeyEvent.VK_I) || (e.getKeyCode() == KeyEvent.VK_EQUALS)) {
			runCommandLine("zoom -x 0 -y 0 " + (Double.parseDouble(zoom)+0.1));
		} else if ((e.getKeyCode() == KeyEvent.VK_O) || (e.getKeyCode() == KeyEvent.VK_MINUS)) {
			runCommandLine("zoom -x 0 -y 0 " + (Double.parseDouble(zoom)-0.1));
		}
		
	}
	
	
	public void keyReleased(KeyEvent e) {
		
	}
	
	/**
	 * Precondition: the viewer's parent uses GridBagLayout and already holds both bars, because
	 * their constraints are read here. Call it before any adjustment event arrives so the fields
	 * are set. GridBagLayout.getConstraints returns copies, so later layout changes leave the
	 * saved values intact. The button may be null.
	 */
	public void setScrollBars(JScrollBar vertical, JScrollBar horizontal, JButton button) {
		 
		GridBagLayout layout = (GridBagLayout)nlview.getParent().getLayout();
		 
		this.verticalScrollBar = vertical;
		this.horizontalScrollBar = horizontal;
		this.cornerButton = button;
		this.verticalScrollConstraints = layout.getConstraints(verticalScrollBar);
		this.horizontalScrollConstraints = layout.getConstraints(horizontalScrollBar);
		this.viewConstraints = layout.getConstraints(nlview);
		
		horizontalScrollBar.addAdjustmentListener(this);
		verticalScrollBar.addAdjustmentListener(this);
		
	}
		
		
	public void adjustmentValueChanged(AdjustmentEvent event) {
		Container panel = nlview.getParent();
		JScrollBar source = (JScrollBar)event.getAdjustable();
		boolean removeScrollBar;
		
		if (source.equals(verticalScrollBar)) {
			// The vertical bar goes when its range fits the panel height: a range of 600 in a
			// 600-pixel-high panel gives 0 and removes it. The horizontal test allows one pixel of
			// slack, so a range of 800 in a 799-wide panel also removes that bar.
			removeScrollBar = (source.getMaximum() - source.getMinimum()) - (panel.getHeight()) <= 0;
		} else {
			removeScrollBar = (source.getMaximum() - source.getMinimum()) - panel.getWidth() <= 1;
		}
		boolean changed = false;
		
		// Remove or add scroll bar in layout
		GridBagLayout layout = (GridBagLayout)panel.getLayout();
		
		if (removeScrollBar) {
			// Remove scroll bar from layout
			if (isAddedToParent(source)) {
				// The adjustment listener stays registered on a removed bar, so a later event from
				// that bar can add it back.
				panel.remove(source);
				changed = true;
				
				// The corner button is removed only once both bars are out of the panel.
				if ((cornerButton != null) && (!isAddedToParent(horizontalScrollBar)) && (!isAddedToParent(verticalScrollBar))) {
					panel.remove(cornerButton);
				}
			} 
		} else {
			// Add scroll bar to layout
			if (!isAddedToParent(source)) {
				changed = true;
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				
				// Each bar returns to the cell, fill direction and weights it had when
				// setScrollBars ran.
				if (verticalScrollBar.equals(source)) {
					addComponent(panel, verticalScrollBar, layout, gridBagConstraints, GridBagConstraints.VERTICAL, 
						verticalScrollConstraints.weightx, verticalScrollConstraints.weighty, 
						verticalScrollConstraints.gridx, verticalScrollConstraints.gridy);
				} else if (horizontalScrollBar.equals(source)) {
						addComponent(panel, horizontalScrollBar, layout, gridBagConstraints, GridBagConstraints.HORIZONTAL, 
								horizontalScrollConstraints.weightx, horizontalScrollConstraints.weighty, 
								horizontalScrollConstraints.gridx, horizontalScrollConstraints.gridy);
				}
				
				// The corner button sits at the vertical bar's column and the horizontal bar's
				// row, with no fill and zero weight.
				if ((cornerButton != null) && (!isAddedToParent(cornerButton))) {
					addComponent(panel, cornerButton, layout, new GridBagConstraints(), 
							 GridBagConstraints.NONE,
							 0, 0, 
							 verticalScrollConstraints.gridx, horizontalScrollConstraints.gridy);					
				}
			}
		}
		
		// The layout is touched only when a bar was actually added or removed, so ordinary
		// scrolling does not trigger a revalidate.
		if (changed) {
			// Resize nlview
			GridBagConstraints nlviewConstraints = new GridBagConstraints(
					viewConstraints.gridx,      viewConstraints.gridy, viewConstraints.gridwidth,
					viewConstraints.gridheight, viewConstraints.weightx,
					viewConstraints.weighty,    viewConstraints.anchor,
					viewConstraints.fill,       viewConstraints.insets,
					viewConstraints.ipadx,      viewConstraints.ipady);
			
			// Grow into the space of removed scroll bars
			if (!isAddedToParent(horizontalScrollBar)) {
				nlviewConstraints.gridheight++;
			}
			
			if (!isAddedToParent(verticalScrollBar)) {
				// Spans are built from the saved constraints each time, so they never build up:
				// with a saved gridwidth of 1 and the vertical bar absent, the viewer gets 2, and
				// it gets 1 again once the bar returns.
				nlviewConstraints.gridwidth++;
			}
			
			// setConstraints stores a copy; revalidate then lays the panel out again with the new
			// spans.
			layout.setConstraints(nlview, nlviewConstraints);
			panel.revalidate();
		}
	}
	
	
	/**
	 * Overwrites fill, weights and cell in the given constraints, registers them for the component
	 * and appends it to the container. Callers pass fresh constraints, so the remaining fields
	 * keep their defaults.
	 */
	private void addComponent(Container container, Component component, 
				GridBagLayout gridBagLayout, GridBagConstraints gridBagConstraints, 
				int fill, double weightx, double weighty, int gridx, int gridy) {
		gridBagConstraints.fill = fill;
		gridBagConstraints.weightx = weightx;
		gridBagConstraints.weighty = weighty;
		gridBagConstraints.gridx = gridx;
		gridBagConstraints.gridy = gridy;
		gridBagLayout.setConstraints(component, gridBagConstraints);
		container.add(component);
	}
	

	/**
	 * Scans the viewer's parent; it is true only for direct children of that container.
	 */
	private boolean isAddedToParent(Component component) {
		Component[] components = nlview.getParent().getComponents();
		for (Component current : components) {
			if (component.equals(current)) {
				return true;
			}
		}
		return false;
	}
	
	
	public String runCommand(String command) {
		return runNlviewCommand(command, null, null, null, null, null);
	}
	
	/**
	 * Sends commands with nlview and returns results.
	 * @return the command result, or "" if the command fails.
	 */
	public String runCommandWithArg(String command, String args1) {
		return runNlviewCommand(command, args1, null, null, null, null);
	}
	
	public String runCommandWithArgs(String command, String args1, String args2) {
		return runNlviewCommand(command, args1, args2, null, null, null);
	}
	
	public String runCommandWithThreeArgs(String command, String args1, String args2, String args3) {
		return runNlviewCommand(command, args1, args2, args3, null, null);
	}
	
	public String runCommandWithFourArgs(String command, String args1, String args2, String args3, String args4) {
		return runNlviewCommand(command, args1, args2, args3, args4, null);
	}

	/**
	 * runCommand and each run*Arg* helper end here, with unused argument slots passed as null. An
	 * NlviewException is dropped and "" returned, so callers such as isModuleLoaded and getZoom
	 * see a failed command and an empty reply alike.
	 */
	public String runNlviewCommand(String command, String args1, String args2, String args3, String args4, String args5) {
		String result = "";
		try {
			result = nlview.command(command, args1, args2, args3, args4, args5);
		} catch (NlviewException ex) {
		}
		return result;
	}
	
	
	
	/* Registers the license with Nlview. */
	public  void loadLicense() {
		// If the license command fails, the failure is ignored and configureDefaults carries on.
		try {
			LicenseKey licenseKey = new LicenseKey();			
			String nlviewKey = licenseKey.getKey("a");
			nlview.command("license", "a", nlviewKey);
		} catch (NlviewException ignored) {
		}
	}
	
	
	public void configureDefaults() {
		loadLicense();
		
		nlview.setAutobundle(3);
            
		runCommandWithArgs("property", "closeenough", "15");
		runCommandWithArgs("property", "-colorscheme", "lightblue");
        runCommandWithArgs("property", "boxcolor2", "#947058");
		
		runCommandWithArgs("property", "selectionappearance", "14");
		
		runCommandWithArgs("property", "decorate", "19");
		runCommandWithArgs("property", "showmarks", "1");
		runCommandWithArgs("property", "marksize", "12");
		runCommandWithArgs("property", "nethidedetails", "1");
		runCommandWithArgs("property", "minchannelwidth", "40");
		runCommandWithArgs("property", "showlevels", "128");

		// The base size of 14 stays as it is when the UI scale is 100 percent or less.
		int initFontSize = 14;
		float scale = ComponentUtils.getScaleFloat();
		if (scale > 100.0f) {
			// The base size is scaled proportionally. At 110% this gives 15.4, which truncates to
			// 15. At 150% it gives 21.
			initFontSize = (int)(initFontSize * scale / 100.0f);
	
			// Values above 28 are clamped to 28.
			if (initFontSize > 28) {
				// At 200% the product is exactly 28 and is kept; at 250% it would be 35 and ends
				// up as 28.
				initFontSize = 28;
			}

		}
			
			nlview.setMaxfontsize(initFontSize);
		runCommandWithArgs("dbg", "-netnet", "10");
		
		nlview.setPadXFactor(0.6f);
		nlview.setPadYFactor(0.1f);
		nlview.setTimelimit(1);
		nlview.setSelectattr(80);
		nlview.setPinpermute(false);
		nlview.setMaxzoom(5.0f);
		nlview.setSheetwidth(68);
		nlview.setSheetheight(44);
		nlview.setShowripindex(3);
		nlview.setPinattrmax(15);
		nlview.setGatecellname(2);
		nlview.setReducejogs(100);

		// The third argument is true for logos, IP images and the fold buttons, and false for the
		// pin markers, dashdash and the explode, collapse and resize images.
		nlview.registerImage("microblaze", Icons.RSB_MICROBLAZE_LOGO.getImage(), true);				
		nlview.registerImage("zynq", Icons.RSB_ZYNQ_LOGO.getImage(), true);		
        
		// These names, taken from getName(), are the ones registerIpImage puts into its imagedsp
		// clause when its table matches.
		Icons[] imageIcons =
            { Icons.RSB_FIFO_IP, Icons.RSB_REGSLICE_IP, Icons.RSB_CROSSBAR_IP, Icons.RSB_WIDTH_CONVERTER_IP, Icons.RSB_CLOCK_CONVERTER_IP,
                Icons.RSB_PROTOCOL_CONVERTER_IP, Icons.RSB_INTERCONNECT_IP, Icons.RSB_BROADCASTER_IP, Icons.RSB_COMBINER_IP, Icons.RSB_SUBSET_CONV_IP 
        };
        for (Icons icon : imageIcons)
            {
            nlview.registerImage(icon.getName(), icon.getImage(), true);
        }
                    
        Icons[] registrations =
            {
                Icons.RSB_GENERIC_MASTER, Icons.RSB_GENERIC_SLAVE, Icons.RSB_AXIMM_MASTER, Icons.RSB_AXIMM_SLAVE, Icons.RSB_AXIMMLITE_MASTER,
                Icons.RSB_AXIMMLITE_SLAVE, Icons.RSB_AXISTREAM_MASTER, Icons.RSB_AXISTREAM_SLAVE, Icons.RSB_MONITOR_PIN, Icons.VSI_SYS_AXIMM_MASTER,
                Icons.VSI_SYS_AXIMM_SLAVE, Icons.VSI_SYS_AXISTREAM_MASTER, Icons.VSI_SYS_AXISTREAM_SLAVE, Icons.VSI_SYSTEM_INTERFACE_IN,
                Icons.VSI_SYSTEM_INTERFACE_OUT, Icons.VSI_PLATFORM_INTERFACE_IN, Icons.VSI_PLATFORM_INTERFACE_OUT
        };
        for (Icons reg : registrations)
            {
            nlview.registerImage(reg.getName(), reg.getImage(), false);
        }

        nlview.registerImage("dashdash", Icons.DASHDASH.getImage(), false);

		// The two explode names share one image, and so do the two collapse names.
		nlview.registerImage("@iexplode", Icons.PLUS.getImage(), false);
		nlview.registerImage("@icollapse", Icons.MINUS.getImage(), false);
		nlview.registerImage("@iexplode2", Icons.PLUS.getImage(), false);
		nlview.registerImage("@icollapse2", Icons.MINUS.getImage(), false);
		nlview.registerImage("@resize_ll", Icons.RESIZE_LL.getImage(), false);
		nlview.registerImage("@resize_lr", Icons.RESIZE_LR.getImage(), false);
		nlview.registerImage("@resize_ul", Icons.RESIZE_UL.getImage(), false);
		nlview.registerImage("@resize_ur", Icons.RESIZE_UR.getImage(), false);
		nlview.registerImage("@hier_fold", Icons.MINUS_BUTTON.getImage(), true);
		nlview.registerImage("@hier_unfold", Icons.PLUS_BUTTON.getImage(), true);

		
		nlview.registerImage(Icons.RSB_VIEW_BLOCK_DESIGN.getName(), Icons.RSB_VIEW_BLOCK_DESIGN.getImage(), true);	
		nlview.registerImage(Icons.DEBUG_GREEN.getName(), Icons.DEBUG_GREEN.getImage(), true);
		nlview.registerImage(Icons.CLEAN_UP_THIS_CODE.getName(), Icons.CLEAN_UP_THIS_CODE.getImage(), true);
        // At this point colours come from the default scheme, because refreshColors passes no
        // scheme name.
        refreshColors();

		bindMouseActions();
	}
	
	
	/**
	 * Tests the exception message for the substring, with case counting.
	 */
	private boolean isBusyException(NlviewException ex) {
		return ex.getMessage().contains("Busy");
	}
	
	public void refreshColors() {
		applyColorScheme(null);
	}

	/**
	 * A non-empty name selects that scheme's colours only when theme support is enabled;
	 * otherwise, and for null, the current colours are used. Both branches set the same targets
	 * and differ only in the key prefix. Some targets use Nlview setters; others use property
	 * commands that need the #rrggbb text from toHexColor.
	 */
	public void applyColorScheme(String name) {
		ColorScheme colors = ColorScheme.getInstance();
		
		runCommandWithArg("property", "fillcolor1");
		runCommandWithArg("property", "fillcolor5");
		
		/* Set net, bus and port colors. */
		if (vsiStyle) {
			nlview.setBackgroundcolor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_BACKGROUND));
			nlview.setBoxinstcolor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_INSTANCE_TEXT));
			nlview.setBoxpincolor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_PIN_TEXT));
			nlview.setPortnamecolor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_PORT_TEXT));	
			nlview.setPbusnamecolor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_PORT_TEXT));	
			nlview.setNetcolor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_NET));
			nlview.setBuscolor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_BUS));
			nlview.setPortcolor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_PORT));
			nlview.setPbuscolor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_PORT));
			nlview.setBoxcolor0(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_INSTANCE_BORDER));
			nlview.setBoxcolor1(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_BACKGROUND));
			nlview.setBoxcolor2(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_INSTANCE_BORDER));
			nlview.setFillcolor2(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_HIERARCHY_FILL));
			nlview.setFillcolor3(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_HIERARCHY_FILL));
			
			runCommandWithArgs("property", "fillcolor4", this.toHexColor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_HIERARCHY_FILL)));
			runCommandWithArgs("property", "fillcolor5", this.toHexColor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_INSTANCE_FILL)));
			runCommandWithArgs("property", "boxcolor3", this.toHexColor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_COMMENT_BORDER)));
			runCommandWithArgs("property", "boxcolor4", this.toHexColor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_COMMENT_TEXT)));
			nlview.setSelectioncolor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_SELECTION));
			runCommandWithArgs("property", "objecthighlight69", this.toHexColor(getThemeColor(name, ColorScheme.ColorKey.VSI_SYS_MOVE_INSTANCE_COLOR)));
		}
		else {
			nlview.setBackgroundcolor(getThemeColor(name, ColorScheme.ColorKey.RSB_BACKGROUND));
			nlview.setBoxinstcolor(getThemeColor(name, ColorScheme.ColorKey.RSB_INSTANCE_TEXT));
			nlview.setBoxpincolor(getThemeColor(name, ColorScheme.ColorKey.RSB_PIN_TEXT));
			nlview.setPortnamecolor(getThemeColor(name, ColorScheme.ColorKey.RSB_PORT_TEXT));	
			nlview.setPbusnamecolor(getThemeColor(name, ColorScheme.ColorKey.RSB_PORT_TEXT));	
			nlview.setNetcolor(getThemeColor(name, ColorScheme.ColorKey.RSB_NET));
			nlview.setBuscolor(getThemeColor(name, ColorScheme.ColorKey.RSB_BUS));
			nlview.setPortcolor(getThemeColor(name, ColorScheme.ColorKey.RSB_PORT));
			nlview.setPbuscolor(getThemeColor(name, ColorScheme.ColorKey.RSB_PORT));
			nlview.setBoxcolor0(getThemeColor(name, ColorScheme.ColorKey.RSB_INSTANCE_BORDER));
			nlview.setBoxcolor1(getThemeColor(name, ColorScheme.ColorKey.RSB_BACKGROUND));
			nlview.setBoxcolor2(getThemeColor(name, ColorScheme.ColorKey.RSB_INSTANCE_BORDER));
			nlview.setFillcolor2(getThemeColor(name, ColorScheme.ColorKey.RSB_HIERARCHY_FILL));
			nlview.setFillcolor3(getThemeColor(name, ColorScheme.ColorKey.RSB_HIERARCHY_FILL));
			
			runCommandWithArgs("property", "fillcolor4", this.toHexColor(getThemeColor(name, ColorScheme.ColorKey.RSB_HIERARCHY_FILL)));
			runCommandWithArgs("property", "fillcolor5", this.toHexColor(getThemeColor(name, ColorScheme.ColorKey.RSB_INSTANCE_FILL)));
			runCommandWithArgs("property", "boxcolor3", this.toHexColor(getThemeColor(name, ColorScheme.ColorKey.RSB_COMMENT_BORDER)));
			runCommandWithArgs("property", "boxcolor4", this.toHexColor(getThemeColor(name, ColorScheme.ColorKey.RSB_COMMENT_TEXT)));
			
			nlview.setSelectioncolor(getThemeColor(name, ColorScheme.ColorKey.RSB_SELECTION));
			runCommandWithArgs("property", "objecthighlight69", this.toHexColor(getThemeColor(name, ColorScheme.ColorKey.RSB_MOVE_INSTANCE_COLOR)));
		}
		
		// The attribute font size is fixed at 8, whatever UI scale configureDefaults used for the
		// maximum font size.
		nlview.setAttrfontsize(8);
		
		// Highlight slots 0 through 19, twenty in all, come from the scheme's highlight colours;
		// slot 69 is set in the branches above.
		for (int i = 0; i <= 19; i++) {
			runCommandWithArgs("property", "objecthighlight" + i, this.toHexColor(colors.getHighlightColor(i)));
		}
	}
	
	/**
	 * Scheme lookup by name needs both theme support and a non-empty name; any other case falls
	 * back to the current colour for the key.
	 */
	private Color getThemeColor(String name, ColorScheme.ColorKey colorKey) {
		Color theColor = null;
		ColorScheme colors = ColorScheme.getInstance();

		if (AppEnvironment.isThemeSupportEnabled() && StringUtils2.isNotEmpty(name)) {
			theColor = colors.getSchemeColor(name, colorKey);
		} else {
			theColor = colors.getColor(colorKey);
		}
		
		return theColor;
	}
	
	/**
	 * Drops alpha and pads each channel to two lowercase hex digits: Color(5, 160, 255) gives 05,
	 * a0 and ff, so "#05a0ff".
	 */
	public String toHexColor(Color color) {
		String redHex = Integer.toHexString(color.getRed());
		if (redHex.length() == 1) redHex = "0" + redHex;
		String greenHex = Integer.toHexString(color.getGreen());
		if (greenHex.length() == 1) greenHex = "0" + greenHex;
		String blueHex = Integer.toHexString(color.getBlue());
		if (blueHex.length() == 1) blueHex = "0" + blueHex;
		String hexColor = "#" + redHex +  greenHex + blueHex;
		return hexColor;
	}
		
	public void bindMouseActions() {
		// Ctrl with a button-1 drag pans, while plain button-1 and button-2 drags get an empty
		// action.
		runCommandLine("bind ctrl-stroke-1 -action pan");
		
		// Stop dragging screen around
		runCommandLine("bind stroke-1 -action \"\"");
		runCommandLine("bind stroke-2 -action \"\"");
		
		bindZoomActions();
	
		// click-1 and click-3 select with different actions, ctrl-click-1 adds to the selection,
		// and shift-click-1 gets an empty action.
		runCommandLine("bind click-1 -action selection_hier");
	
		runCommandLine("bind click-3 -action selection");
		
		runCommandLine("bind ctrl-click-1 -action selection_append");
		runCommandLine("bind shift-click-1 -action \"\"");
		
		// These @ names are the button images registered in configureDefaults; both explode names
		// share one action, and both collapse names share another.
		runCommandLine("bind \"click-1-button @iexplode\" -action iexplode-obj-const");
		runCommandLine("bind \"click-1-button @iexplode2\" -action iexplode-obj-const");
		runCommandLine("bind \"click-1-button @icollapse\" -action icollapse-obj-const");
		runCommandLine("bind \"click-1-button @icollapse2\" -action icollapse-obj-const");
		
		// Dragging any of the four resize corner images reports through the callback action with
		// autoscroll and a resize echo.
		runCommandLine("bind \"stroke-1-button @resize_ll\" -action callback -autoscroll  -echo_type resize");
		runCommandLine("bind \"stroke-1-button @resize_lr\" -action callback -autoscroll  -echo_type resize");
		runCommandLine("bind \"stroke-1-button @resize_ul\" -action callback -autoscroll  -echo_type resize");
		runCommandLine("bind \"stroke-1-button @resize_ur\" -action callback -autoscroll  -echo_type resize");

		// Clicks on the fold and unfold images go to the callback action.
		runCommandLine("bind \"click-1-button @hier_fold\" -action callback");
		runCommandLine("bind \"click-1-button @hier_unfold\" -action callback");
		
		
	}

	/**
	 * It can be run again later because the zoom-out stroke depends on isPageLargerThanView, which
	 * is false while no module is loaded; when run from the constructor, stroke-ne-1 is therefore
	 * left with an empty action.
	 */
	public void bindZoomActions() {
		// Stop dragging screen around
		runCommandLine("bind stroke-1 -action \"\""); 
		// Bind zoom actions
		
		runCommandLine("bind stroke-nw-1 -action callback -echo_type line -echo_text \"Zoom fit\""+ BusPathGroup.tooltipFormat());
		if (isPageLargerThanView()) {
		 runCommandLine("bind stroke-ne-1 -action zoom_out -echo_type line -echo_text \"Zoom -%z\""+ BusPathGroup.tooltipFormat());
		} else {
			runCommandLine("bind stroke-ne-1 -action \"\"");
		}
		runCommandLine("bind stroke-se-1 -action zoom_in -echo_type rectangle -autoscroll -echo_text \"Zoom area\""+ BusPathGroup.tooltipFormat());
		runCommandLine("bind stroke-sw-1 -action zoom_in2 -echo_type line -echo_text \"Zoom +%z\""+ BusPathGroup.tooltipFormat());
		runCommandLine("bind stroke-nw-1 -action zoom_fit -echo_type line -echo_text \"Zoom fit\""+ BusPathGroup.tooltipFormat());
			
		// Rubberband text uses the size of the look-and-feel tooltip font when one is defined; the
		// rubberband colour is always black.
		Color rubberbandColor = Color.black;		
		Font font = UIManager.getFont("ToolTip.font");
	
		if(font != null) {
			nlview.setRubberbandfontsize(font.getSize());
		}
			
		nlview.setRubberbandcolor(rubberbandColor);
	}
	

	/**
	 * runCommandWithArg returns "" on failure, so an error counts as no module loaded.
	 */
	public boolean isModuleLoaded() {
		String message = runCommandWithArg("module", "list");
		return (message != null) && (message.length() > 0);
	}
	
	/**
	 * Returns null when no module is loaded, when the reply does not have exactly two tokens, or
	 * when either token is not an integer; a reply of "1200 800" gives Dimension(1200, 800).
	 */
	public Dimension getPageSize() {
		if (!isModuleLoaded()) {
			return null;
		}
		
		AbstractList result = StringUtils2.splitToList(runCommand("pagesize"));

		if (result.size() != 2) {
			return null;
		} 
		try {
			Integer width = Integer.parseInt((String)result.get(0));
			Integer height = Integer.parseInt((String)result.get(1));
			
			return new Dimension(width, height);
		} catch (NumberFormatException ex) {
			
		}
		
		return null;
	}
	
		
	/**
	 * Runs the command directly on the event dispatch thread and through commandLineAsync on any
	 * other thread. An error gives null, unlike the "" from runNlviewCommand, which is why
	 * keyPressed checks for null.
	 */
	public String runCommandLine(String cmd) {
		try {
			String rslt = null;
			if (SwingUtilities.isEventDispatchThread()) {
				rslt = nlview.commandLine(cmd);
			} else {
				rslt = nlview.commandLineAsync(cmd);
			}
			return rslt;
		} catch (NlviewException e) {
			return null;
		}
	}
	
	
	
	public Nlview getNlview() {
		return nlview;
	}

	
	/**
	 * Sends a prebuilt argument list, such as the one registerIpImage fills, and returns null on
	 * failure.
	 */
	public String runArgList(NlviewArgList cmd) {
		try {
			return nlview.command(cmd);
		} catch (NlviewException e) {
			return null;
		}
	}
	
	/**
	 * Returns 0 when the reply is empty, which includes a failed command because runCommand gives
	 * ""; otherwise it returns the first token of the reply as a float.
	 */
	public float getZoom() 
		{
		String zoomString = runCommand("zoom");
		if (zoomString != null && zoomString.length() > 0) 
			{
			NlviewArgList zoomList = new NlviewArgList();
			try 
				{
				zoomList.split(zoomString);
				}
			catch (NlviewArgListException e) 
				{
				}
			return Float.parseFloat(zoomList.item(0));
			}
		return 0;
		}

	public void setZoom(float zoom) {
		runCommandWithArg("zoom", Float.toString(zoom));
	}
	 
	/**
	 * Empties the four diagonal strokes that bindZoomActions sets; calling bindZoomActions again
	 * restores them.
	 */
	public void clearZoomBindings() {
		runCommandLine("bind stroke-nw-1 -action \"\"");
		runCommandLine("bind stroke-ne-1 -action \"\"");
		runCommandLine("bind stroke-se-1 -action \"\"");
		runCommandLine("bind stroke-sw-1 -action \"\"");
	}
	
	/**
	 * Pairs with clearInstanceBindings, which empties the same eight bindings. Drags on instances,
	 * graphics, ports and port buses go to the callback; the ctrl variants show Copy as echo text.
	 */
	public void bindInstanceDrag(){
		runCommandLine("bind stroke-1-inst  -action callback -autoscroll -echo_type instdrag");
		runCommandLine("bind stroke-1-cgraphic  -action callback -autoscroll -echo_type instdrag");
		runCommandLine("bind ctrl-stroke-1-inst  -action callback -autoscroll -echo_type instdrag -echo_text Copy -format (,-,)");
		runCommandLine("bind ctrl-stroke-1-cgraphic  -action callback -autoscroll -echo_type instdrag -echo_text Copy -format (,-,)");
		// Ports
		runCommandLine("bind stroke-1-port  -action callback -autoscroll -echo_type instdrag");
		runCommandLine("bind stroke-1-portBus  -action callback -autoscroll -echo_type instdrag");
		runCommandLine("bind ctrl-stroke-1-port  -action callback -autoscroll -echo_type instdrag -echo_text Copy -format (,-,)");
		runCommandLine("bind ctrl-stroke-1-portBus  -action callback -autoscroll -echo_type instdrag -echo_text Copy -format (,-,)");	
	}
	
	public void clearInstanceBindings(){
		runCommandLine("bind stroke-1-inst  -action \"\"");
		runCommandLine("bind stroke-1-cgraphic  -action \"\"");
		runCommandLine("bind ctrl-stroke-1-inst  -action \"\"");
		runCommandLine("bind ctrl-stroke-1-cgraphic  -action \"\"");
		// Ports
		runCommandLine("bind stroke-1-port  -action \"\"");
		runCommandLine("bind stroke-1-portBus  -action \"\"");
		runCommandLine("bind ctrl-stroke-1-port  -action \"\"");
		runCommandLine("bind ctrl-stroke-1-portBus  -action \"\"");
	}
	
	/**
	 * Half the viewer size is the threshold in each direction: a page 900 wide in a 1600-wide
	 * viewer exceeds 800 and gives true. A null page size gives false.
	 */
	public boolean isPageLargerThanView() {
		Dimension pageSize = this.getPageSize();
		
		if (pageSize == null) {
			return false;
		}
		
		return (pageSize.getWidth() > (nlview.getWidth() / 2.0)) 
				|| (pageSize.getHeight() > (nlview.getHeight() / 2.0));
	}
	
	/**
	 * Passes the name as vlnv too, so when image is null only the name-based substring tests and
	 * the table lookup in registerIpImage apply.
	 */
	public void registerImage(String name, Image image, NlviewArgList imageCmd) {
		registerIpImage(name, name, image, imageCmd);
	}
	
	/**
	 * Appends one imagedsp clause to imageCmd, or nothing at all; the caller sends imageCmd. An
	 * image from the caller is tried first, then two fixed substring tests on the full vlnv, then
	 * the table lookup.
	 */
	public void registerIpImage(String name, String vlnv, Image image, NlviewArgList imageCmd) 
		{
		// The table is rebuilt on every call, and its keys leave out the last colon-separated
		// segment.
		HashMap<String, Icons> registeredIps = new HashMap<>();

        // Known IP images by VLNV without version
        registeredIps.put("xilinx.com:ip:axi_interconnect", Icons.RSB_INTERCONNECT_IP);
        registeredIps.put("xilinx.com:ip:fifo_generator", Icons.RSB_FIFO_IP);
        registeredIps.put("xilinx.com:ip:axi_register_slice", Icons.RSB_REGSLICE_IP);
        registeredIps.put("xilinx.com:ip:axi_crossbar", Icons.RSB_CROSSBAR_IP);
        registeredIps.put("xilinx.com:ip:axi_dwidth_converter", Icons.RSB_WIDTH_CONVERTER_IP);
        registeredIps.put("xilinx.com:ip:axi_clock_converter", Icons.RSB_CLOCK_CONVERTER_IP);
        registeredIps.put("xilinx.com:ip:axi_protocol_converter", Icons.RSB_PROTOCOL_CONVERTER_IP);
        registeredIps.put("xilinx.com:ip:axis_broadcaster", Icons.RSB_BROADCASTER_IP);
        registeredIps.put("xilinx.com:ip:axis_combiner", Icons.RSB_COMBINER_IP);
        registeredIps.put("xilinx.com:ip:axis_subset_converter", Icons.RSB_SUBSET_CONV_IP);
	
        // Strips the last segment, so "a:b:c:1.0" becomes "a:b:c". With no colon, or one only at
        // index 0, vlnv stays as it is.
        int index = vlnv.lastIndexOf(":");
        String updatedVlnv = vlnv;
        
        if (index > 0) {
        		updatedVlnv = vlnv.substring(0, index);
        }
	
        if (image != null) 
        	{
			ImageIcon icon = new ImageIcon(image);
			int height = icon.getIconHeight();
			int width = icon.getIconWidth();

			// An image without a positive size is neither registered nor appended.
			if ((height > 0) && (width > 0)) {
				nlview.registerImage(name, image, true);
				imageCmd.append("imagedsp");
				imageCmd.append(name);
				imageCmd.append("-cc");
				imageCmd.append("0");
				imageCmd.append("0");
				imageCmd.append(Integer.toString(width));
				// In every branch the height is written with an r suffix after the width.
				imageCmd.append(height + "r");
			}
		} else {
			// These two branches use logos registered in configureDefaults, with fixed sizes of
			// 100 by 30 and 216 by 31.
			if (vlnv.contains(":processing_system7:")) {
				imageCmd.append("imagedsp");
				imageCmd.append("zynq");
				imageCmd.append("-cc");
				imageCmd.append("0");
				imageCmd.append("0");
				imageCmd.append("100");
				imageCmd.append("30r");
			} else if (vlnv.contains(":microblaze:")) {
				imageCmd.append("imagedsp");
				imageCmd.append("microblaze");
				imageCmd.append("-cc");
				imageCmd.append("0");
				imageCmd.append("0");
				imageCmd.append("216");
				imageCmd.append("31r");
			} else {
				// Width and height come from the matched icon's own image; if that image is null,
				// nothing is appended.
				if(registeredIps.containsKey(updatedVlnv)) {
					BufferedImage buffImage = registeredIps.get(updatedVlnv).getImage();						
					if (buffImage != null) {
						imageCmd.append("imagedsp");
						imageCmd.append(registeredIps.get(updatedVlnv).getName());
						imageCmd.append("-cc");
						imageCmd.append("0");
						imageCmd.append("0");
						ImageIcon icon = new ImageIcon(buffImage);
						imageCmd.append(Integer.toString(icon.getIconWidth()));
						imageCmd.append(Integer.toString(icon.getIconHeight()) + "r");
					}							
				}
			}
		}
	}
}
