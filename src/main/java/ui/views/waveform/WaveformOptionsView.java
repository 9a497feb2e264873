/*
 * Shows and saves the waveform view's options in a side pane with a General tab and a Colors tab.
 * Each time the owning pane is about to show, the content is thrown away and rebuilt on the event
 * queue, so the controls start from the executive's current prefs message and the stored settings.
 * Any edit is written back at once. General controls call saveGeneralPrefs, and color edits go
 * through the table model to saveColorPrefs. Both copy the executive's prefs message, replace one
 * section, encode it and hand it back to the executive. The leading button resets everything after
 * a confirmation, and the trailing button collapses the enclosing split pane.
 */
package ui.views.waveform;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import ui.data.common.codec.MessageCodec;
import ui.dlg.base.FormPanel;
import ui.frmwork.ColorScheme;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.options2.OptionsFrame;
import ui.utils.swing.options2.OptionsSplitPane;
import ui.utils.swing.options2.PaneToggleListener;
import ui.utils.swing.panels.transition.TogglePanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.waveform.executive.protobuf.WVPrefs.WVColorPrefs;
import ui.views.waveform.executive.protobuf.WVPrefs.WVColoredObject;
import ui.views.waveform.executive.protobuf.WVPrefs.WVGeneralPrefs;
import ui.views.waveform.executive.protobuf.WVPrefs.WVPrefsMessage;
import ui.e.icon.Icons;

/**
 * The Waveform View Options.
 * 
 */
public class WaveformOptionsView extends OptionsFrame {

	/**
	 * Every control reads its starting state from this view's executive or panels and writes edits
	 * back to it.
	 */
	private WaveformView waveform;
	/**
	 * Registered once as the card in the card container; rebuildContent empties it and
	 * buildTabbedPane refills it.
	 */
	private JPanel contentPanel = new JPanel(new BorderLayout());
	private CheckBox shadowCheckBox;
	private ResourceComboBox radixComboBox;
	private ResourceComboBox elideComboBox;
	private CheckBox signalIndicesCheckBox;
	private CheckBox gridLinesCheckBox;
	private CheckBox triggerMarkersCheckBox;
	private CheckBox snapToTransitionCheckBox;
	private CheckBox floatingRulerCheckBox;
	/**
	 * Replaced by a new panel on each build, so getTabbedPane returns the latest one, or null
	 * before the first build has run.
	 */
	private TogglePanel tabbedPane;

	public WaveformOptionsView(OptionsSplitPane splitPane, WaveformView w) {
		super("Options", splitPane);
		waveform = w;
		initComponents();
	}
	
	public TogglePanel getTabbedPane() {
		return tabbedPane;
	}

	private void initComponents() {
		this.setLayout(new BorderLayout());
		this.setPreferredSize(ComponentUtils.scaledDimension(300, 150));
		addContentCard();
		
		// The command handler is suppressed while the pane is showing or hiding, because the
		// waveform area changes size during the transition. It is released and resizeComponent is
		// called once the pane has finished showing or hiding.
		this.getOwner().addToggleListener(new PaneToggleListener() {
		
			@Override
            public void onBeforeShow() {
				waveform.commandHandler.setSuppressed(true);
				// Rebuilding on every show makes the controls reflect prefs that changed while the
				// pane was hidden, for example after a reset.
				rebuildContent();
			}
			
			@Override
            public void onAfterShow() {
				waveform.commandHandler.setSuppressed(false);
				waveform.commandHandler.resizeComponent();
			}
			
			@Override
            public void onBeforeHide() {
				waveform.commandHandler.setSuppressed(true);
			}
			
			@Override
            public void onAfterHide() {
				waveform.commandHandler.setSuppressed(false);
				waveform.commandHandler.resizeComponent();
			}
		});
	}
	
	private void addContentCard() {
		getCardContainer().add(contentPanel, WaveformOptionsView.class.getName());
	}
	
	/**
	 * Inside this method the bare name tabbedPane is the local ResourceTabbedPane, while
	 * this.tabbedPane is the TogglePanel field that wraps it.
	 */
	private void buildTabbedPane() {
		
		this.tabbedPane = new TogglePanel();

		String tabbedPaneName = "Tabbed Pane";

		ResourceTabbedPane tabbedPane = new ResourceTabbedPane(JTabbedPane.TOP, Messages.WaveformOptionsView_TABBED_PANE);
		
		tabbedPane.addResourceTab("General", createGeneralPanel(), Messages.WaveformOptionsView_GENERAL);		
		tabbedPane.addResourceTab("Colors", createColorsPanel(), Messages.WaveformOptionsView_COLORS);
		tabbedPane.setTabTrailingComponent(createButtonPanel());
	
		this.tabbedPane.getCurrentPanel().add(tabbedPane); 
		// Add tabbed pane to options panel
		this.contentPanel.add(this.tabbedPane, BorderLayout.CENTER);
		// The content is added after the frame was laid out, so the layout has to be recomputed
		// for it to appear.
		this.revalidate();
	}
	
	/**
	 * The panel is emptied now, but the build is deferred with invokeLater so it runs after the
	 * current event, such as onBeforeShow or the reset action, has finished. Until then the panel
	 * stays empty.
	 */
	private void rebuildContent() {
		this.contentPanel.removeAll();
		SwingUtilities.invokeLater(() -> buildTabbedPane());
	}
	
	/**
	 * Uses whatever sits in the CENTER slot of the content pane's BorderLayout. If the slot is
	 * empty, a new container with a CardLayout is added. If something is there but uses another
	 * layout, that layout is replaced by a CardLayout.
	 */
	private Container getCardContainer() {
		assert getContentPane().getLayout() instanceof BorderLayout;
		Component comp = ((BorderLayout) getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
		assert comp == null || comp instanceof Container;
		if(comp == null) {
			Container tempComp;
			add(tempComp = new Container() {
				{
					setLayout(new CardLayout());
				}
			});
			comp = tempComp;
		}
		if(!(((Container) comp).getLayout() instanceof CardLayout)) {
			((Container) comp).setLayout(new CardLayout());
		}
		return (Container) comp;
	}
	
	
	@Override
	protected ResourceJideButton createTrailingButton() {
		// Does nothing unless this view sits inside an OptionsSplitPane. The diff filter button is
		// unselected only when the waveform has one.
		return super.createCloseButton(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				Container optionsSplitPane = SwingUtilities.getAncestorOfClass(OptionsSplitPane.class, WaveformOptionsView.this);
				if (optionsSplitPane instanceof OptionsSplitPane) {
					((OptionsSplitPane) optionsSplitPane).setExpanded(false);					
					if(waveform.getDiffFilterButton() != null) {
						waveform.getDiffFilterButton().setSelected(false);
					}
				}
			}
		});
	}

	
	@Override
	protected ResourceJideButton createLeadingButton() {
		AbstractAction a = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Only YES_OPTION goes ahead with the reset.
				if (HOptionPane.showMessageOfType(ComponentUtils.getFrameAncestor(waveform), 
						"Are you sure you want to reset waveform preferences to default values?", 
						"Reset Waveform Preferences", 
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
					// resetPrefs covers the prefs message. The other settings are reset by hand:
					// signal indices off, elide back to "Middle", and both stored divider
					// locations removed so the defaults apply. Then the controls are rebuilt so
					// they show the defaults.
					waveform.executive.resetPrefs();
					AppEnvironment.setBoolSetting("WAVEFORM_SHOW_SIGNAL_INDICES", false);
					ColorScheme.getInstance().setString("WAVEFORM_ELIDE_SETTING", "Middle");
					waveform.contentPane.nameValuePanel.updateIndexVisibility();
					ColorScheme.getInstance().removeKey("WAVEFORM_NAME_VALUE_SPLITPANE_DIVIDER_LOCATION");
					ColorScheme.getInstance().removeKey("WAVEFORM_SPLITPANE_DIVIDER_LOCATION");					
					 rebuildContent();
				}
			}
		};
		
		final ResourceJideButton b = new ResourceJideButton(a, Messages.WaveformOptionsView_RESET_TO_DEFAULTS);
		final ImageIcon shot = Icons.RELOAD.getIcon();
		
		b.setIcon(shot);
		
		// Set icons
		b.setRolloverIcon(shot);
		b.setPressedIcon(shot);
		
		// The margin object from getMargin is changed and then set back, so only the left and
		// right insets differ from the default.
		Insets inset = b.getMargin();
		inset.left = 6;
		inset.right = 7;
		b.setMargin(inset);
		
		b.setPreferredSize(this.getButtonSize());
		
		return b;
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
	}
	
	/**
	 * Each control takes the next form row through row++. The floating ruler is the last row, so
	 * it uses row without incrementing. Listeners are attached only after the starting values are
	 * set, so filling the form does not trigger a save.
	 */
	private FormPanel createGeneralPanel() {
		FormPanel generalPanel = new FormPanel();
		int row = 0;
		WVGeneralPrefs prefs = waveform.executive.getPrefsMessage().getGeneralPrefs();
		
		// The options
		ArrayList<String> settings = new ArrayList<>();
		// These strings are stored as they are under WAVEFORM_ELIDE_SETTING, and "Middle" is the
		// default both here and on reset.
		settings.add("Left");
		settings.add("Middle");
		settings.add("Right");
		
		radixComboBox = generalPanel.addComboBoxWithLabel(0, row++, "Radix:", Messages.WaveformOptionsView_RADIX, RadixOption.getRadixList().iterator(), false, false);
		// A stored radix with no matching option shows as Binary.
		radixComboBox.setSelectedItem(RadixOption.fromProto(prefs.getDefaultRadix()));
		elideComboBox = generalPanel.addComboBoxWithLabel(0, row++, "Elide Setting:", Messages.WaveformOptionsView_ELIDE_SETTING, settings.iterator(), false, false);
		elideComboBox.setSelectedItem(ColorScheme.getInstance().getString("WAVEFORM_ELIDE_SETTING", "Middle"));
		shadowCheckBox = generalPanel.addCheckBox(0, row++, "Draw waveform shadow", prefs.getIsWaveformShadowOn(), Messages.WaveformOptionsView_DRAW_WAVEFORM_SHADOW, true, true);
		signalIndicesCheckBox = generalPanel.addCheckBox(0, row++, "Show signal indices", waveform.contentPane.nameValuePanel.isIndexVisible(), Messages.WaveformOptionsView_SHOW_SIGNAL_INDICES, true, true);

		gridLinesCheckBox = generalPanel.addCheckBox(0, row++, "Show grid lines", prefs.getAreGridLinesOn(), Messages.WaveformOptionsView_SHOW_GRID_LINES, true, true);
		triggerMarkersCheckBox = generalPanel.addCheckBox(0, row++, "Show trigger markers", prefs.getAreTriggerMarksOn(), Messages.WaveformOptionsView_SHOW_TRIGGER_MARKERS, true, true);
		// The trigger marker box is hidden when adding is disabled, but saveGeneralPrefs still
		// writes its checked state.
		triggerMarkersCheckBox.setVisible(waveform.isAddEnabled());

		// Any of the five controls rewrites the whole general section from the current state of
		// all of them.
		ActionListener saveGeneralPrefsListener = new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				saveGeneralPrefs();
			}
		};
		shadowCheckBox.addActionListener(saveGeneralPrefsListener);
		gridLinesCheckBox.addActionListener(saveGeneralPrefsListener);
		triggerMarkersCheckBox.addActionListener(saveGeneralPrefsListener);
		radixComboBox.addActionListener(saveGeneralPrefsListener);
		elideComboBox.addActionListener(saveGeneralPrefsListener);
		// Signal indices are kept in AppEnvironment rather than in the prefs message. The panel
		// update is deferred to a later event.
		signalIndicesCheckBox.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				AppEnvironment.setBoolSetting("WAVEFORM_SHOW_SIGNAL_INDICES", signalIndicesCheckBox.isSelected());
				SwingUtilities.invokeLater(() -> waveform.contentPane.nameValuePanel.updateIndexVisibility());
			}
		});
	
		// Snap and floating ruler bypass the prefs message and go straight to the executive's
		// setters.
		snapToTransitionCheckBox = generalPanel.addCheckBox(0, row++, "Snap to Transition", waveform.executive.getSnapToEdgesState(), Messages.WaveformOptionsView_SNAP_TO_TRANSITION, true, true);
		snapToTransitionCheckBox.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				waveform.executive.setSnapToEdgesState(snapToTransitionCheckBox.isSelected());
			}
		});

		floatingRulerCheckBox = generalPanel.addCheckBox(0, row, "Floating Ruler", waveform.executive.getFloatingRulerOnState(), Messages.WaveformOptionsView_FLOATING_RULER, true, true);
		// The floating ruler box shows its state but can only be changed when canFloatingRuler
		// allows it.
		floatingRulerCheckBox.setEnabled(waveform.executive.canFloatingRuler());
		floatingRulerCheckBox.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				waveform.executive.setFloatingRulerOnState(floatingRulerCheckBox.isSelected());
			}
		});
	

		return generalPanel;
	}

	private FormPanel createColorsPanel() {
		FormPanel colorPanel = new FormPanel(false);
		// The model holds no copy of its own. Rows are read live from the executive's
		// coloredObjects list.
		ColorTableModel model = new ColorTableModel();
		FilterableTable2 table = new FilterableTable2(model, Messages.WaveformOptionsView_WAVEFORM_OPTIONS_TABLE);
		table.initTable();
		
		JTableUtils.setColumnPreferredWidth(table, ColorTableModel.DESCRIPTION_COLUMN, ComponentUtils.scaleFloat(170));
		JTableUtils.setColumnPreferredWidth(table, ColorTableModel.COLOR_COLUMN, ComponentUtils.scaleFloat(100));

		colorPanel.addComponent(this.createTablePanel(table));
		return colorPanel;
	}
	
	private JPanel createTablePanel(JTable table) {
		JPanel p = new JPanel(new BorderLayout());
		JScrollPane sp = new ScrollPane(table);
		// Matching the viewport to the table keeps the empty area below the last row the same
		// color as the table.
		sp.getViewport().setBackground(table.getBackground());
		p.add(sp);
		
		table.setCellSelectionEnabled(true);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// A single click starts editing only when the default Integer editor is a
		// DefaultCellEditor. Otherwise the editor is left as it is.
		TableCellEditor ce = table.getDefaultEditor(Integer.class);
		if(ce != null && ce instanceof DefaultCellEditor){
			((DefaultCellEditor)ce).setClickCountToStart(1);
		}
		return p;
	}
	
	/**
	 * The display name is what the radix combo shows, through toString, and toProto maps each
	 * constant to the stored radix value.
	 */
	private enum RadixOption {
		BINARY("Binary"), 
		HEXADECIMAL("Hexadecimal"), 
		UNSIGNED_DECIMAL("Unsigned Decimal"), 
		SIGNED_DECIMAL("Signed Decimal"), 
		SIGNED_MAGNITUDE("Signed Magnitude"),
		OCTAL("Octal"),
		ASCII("Ascii");
		public String m_name;
		public WVGeneralPrefs.Radix protoRadix;

		public static RadixOption parse(String name) {
			return RadixOption.valueOf(RadixOption.class, name);
		}
		
		
		RadixOption(String name) {
			m_name = name;
		}
		
		/**
		 * No range check, so an index outside 0 to values().length − 1 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		private static RadixOption fromIndex(int i) {
			return RadixOption.values()[i];
		}
		
		private static WVGeneralPrefs.Radix toProto(RadixOption r) {
			switch(r) {
			case BINARY:
				return WVGeneralPrefs.Radix.Binary;
			case HEXADECIMAL:
				return WVGeneralPrefs.Radix.Hexadecimal;
			case UNSIGNED_DECIMAL:
				return WVGeneralPrefs.Radix.UnsignedDecimal;
			case SIGNED_DECIMAL:
				return WVGeneralPrefs.Radix.SignedDecimal;
			case SIGNED_MAGNITUDE:
				return WVGeneralPrefs.Radix.SignedMagnitude;
			case OCTAL:
				return WVGeneralPrefs.Radix.Octal;
			case ASCII:
				return WVGeneralPrefs.Radix.Ascii;
			default:
				return WVGeneralPrefs.Radix.Binary;
			}
		}
		
		/**
		 * Compares with the display name, not the constant name. For example, "Unsigned Decimal"
		 * gives UNSIGNED_DECIMAL, and any unknown text gives BINARY.
		 */
		private static RadixOption fromDisplayName(String name) {
			for(RadixOption r : RadixOption.values()) {
				if(r.getName().equals(name)) {
					return r;
				}
			}
			return BINARY;
		}

		/**
		 * Linear search through toProto. For example, Radix.Octal gives OCTAL, and a value that
		 * matches no constant gives BINARY.
		 */
		private static RadixOption fromProto(WVGeneralPrefs.Radix proto) {
			for(RadixOption r : RadixOption.values()) {
				if(RadixOption.toProto(r).equals(proto)) {
					return r;
				}
			}
			return BINARY;
		}
		
		/**
		 * The list follows declaration order, which is the order shown in the radix combo.
		 */
		private static ArrayList<RadixOption> getRadixList() {
			ArrayList<RadixOption> radixes = new ArrayList<>(6);
			for(RadixOption r : RadixOption.values()) {
				radixes.add(r);
			}
			return radixes;
		}			
		
		@Override
        public String toString() {
			return m_name;
		} 
		
		public String getName(){
			return m_name;
		}
	}
	
	/**
	 * The elide choice goes to ColorScheme. The general section is then rebuilt from the controls
	 * on a copy of the current message, and the other sections are kept. The element limit is
	 * always written as off with a maximum of 800.
	 */
	private void saveGeneralPrefs() {
		ColorScheme.getInstance().setString("WAVEFORM_ELIDE_SETTING", elideComboBox.getSelectedText());
		WVPrefsMessage.Builder wvPrefsBuilder = WVPrefsMessage.newBuilder(this.waveform.executive.prefsMessage);
		wvPrefsBuilder.clearGeneralPrefs();
		WVGeneralPrefs.Builder generalPrefsBuilder = WVGeneralPrefs.newBuilder();
		generalPrefsBuilder.setIsWaveformShadowOn(shadowCheckBox.isSelected());
		generalPrefsBuilder.setAreTriggerMarksOn(triggerMarkersCheckBox.isSelected());
		generalPrefsBuilder.setAreGridLinesOn(gridLinesCheckBox.isSelected());
		generalPrefsBuilder.setIsNumDisplayedElementsLimited(false);
		generalPrefsBuilder.setMaxNumDisplayedElements(800);
		// The cast holds because the combo was filled from getRadixList.
		generalPrefsBuilder.setDefaultRadix(RadixOption.toProto((RadixOption) radixComboBox.getSelectedItem()));
		wvPrefsBuilder.setGeneralPrefs(generalPrefsBuilder);
	
		// The prefs are handed to the executive as an encoded string, and the signal tree is
		// repainted to show the new settings.
		String prefs = MessageCodec.encode(wvPrefsBuilder.build());
		this.waveform.executive.setPrefsMessage(prefs);
		this.waveform.getSignalTree().repaint();
	}

	
	/**
	 * The whole color section is rebuilt from the full coloredObjects list in list order. Only the
	 * red, green and blue components are stored, so alpha is not kept.
	 */
	private void saveColorPrefs() {
		WVPrefsMessage.Builder wvPrefsBuilder = WVPrefsMessage.newBuilder(this.waveform.executive.prefsMessage);
		// Remove whatever we currently have
		wvPrefsBuilder.clearColorPrefs();
		// Build a new set from the colored objects
		WVColorPrefs.Builder colorPrefsBuilder = WVColorPrefs.newBuilder();
		for (Pair2<String,Color> coloredObject : this.waveform.executive.coloredObjects) {

			WVColoredObject.Builder coBuilder = WVColoredObject.newBuilder();
			coBuilder.setDescription(coloredObject.getFirst());
			coBuilder.setRed(coloredObject.getSecond().getRed());
			coBuilder.setGreen(coloredObject.getSecond().getGreen());
			coBuilder.setBlue(coloredObject.getSecond().getBlue());
			
			colorPrefsBuilder.addColoredObjects(coBuilder);

		}
		// Now set them into the WVPrefsMessage
		wvPrefsBuilder.setColorPrefs(colorPrefsBuilder);
		
		String prefs = MessageCodec.encode(wvPrefsBuilder.build());
		this.waveform.executive.setPrefsMessage(prefs);
	}

	/**
	 * Row i is coloredObjects.get(i). setValueAt changes that pair in place, so the executive sees
	 * the new color before it is saved.
	 */
	@SuppressWarnings("serial")
	private class ColorTableModel extends AbstractTableModel {

		static final int DESCRIPTION_COLUMN = 0;
		static final int COLOR_COLUMN = 1;
		static final int COLUMN_COUNT = 2;
		
		private final String[] columnNames = {"Description", "Color"};

		public ColorTableModel() {

		}

		@Override
        public int getColumnCount() {
			return COLUMN_COUNT;
		}

		@Override
        public int getRowCount() {
			return WaveformOptionsView.this.waveform.executive.coloredObjects.size();
		}
		
		@Override
        public String getColumnName(int col) {
			return columnNames[col];
		}
		
		@Override
        public Object getValueAt(int row, int col) {
			
			// "none" is returned only for a column other than description and color.
			Object rawValue = "none";
			Pair2<String,Color> cp = WaveformOptionsView.this.waveform.executive.coloredObjects.get(row);
			
			switch (col) {
			case DESCRIPTION_COLUMN:
				rawValue = cp.getFirst();
				break;
			case COLOR_COLUMN:
				rawValue = cp.getSecond();
				break;
			default:
				break;
			}
			
			return rawValue;
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			// A null value is ignored and nothing is saved.
			if (value == null)
				return;
			
			Pair2<String,Color> cp = WaveformOptionsView.this.waveform.executive.coloredObjects.get(row);
			
			switch (col) {
			case DESCRIPTION_COLUMN:
				break;
			case COLOR_COLUMN:
				// The cast assumes the editor returns a Color. After any non-null set, even on the
				// description column, the color prefs are saved.
				cp.setSecond((Color)value);
				break;
			default:
				break;
			}
			
			WaveformOptionsView.this.saveColorPrefs();
		}

		@Override
        public Class getColumnClass(int col) {
			switch (col) {
			case DESCRIPTION_COLUMN:
				return String.class;
			case COLOR_COLUMN:
				return Color.class;
			default:
				return null;
			}
		}

		@Override
        public boolean isCellEditable(int row, int col) {
			// Only the color column is editable.
			return (col == 1);
		}

		private void reset() {
		}
	}
}
