/*
 * Edits a probe compare value as text in a popup, showing under the text field a one-row table of
 * rotated labels that name the bit range each character covers. It is built either from an
 * explicit NumberFormat2 (value mode, with an AutoCorrect button) or from a ComboCellEditor whose
 * CompareValue supplies the value and probe range (condition mode, with a button panel). The
 * radix, widths and bit indexes must be set before initComponents, because the table's labels are
 * built from them, and installListeners must run after it, since it wires the text field, table
 * and button that initComponents creates. Caret moves drive caretColumn, table clicks move the
 * caret back, and syncSelection stores the caret, cell bounds and scroll offset in the
 * CompareValue so setSelectedObject can restore them.
 */
package ui.dlg.probe;

import com.jidesoft.combobox.ButtonPopupPanel;
import com.jidesoft.grid.RowStripeTableStyleProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ui.dlg.base.FormPanel;
import ui.data.chipscope.CompareValue;
import ui.data.chipscope.DebugProbe;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.label.RotatedLabel;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.views.hardware.format.NumberFormat2;

public class ProbeValueEditor extends ButtonPopupPanel {
	
	protected NumberFormat2.Alignment alignment;
	protected NumberFormat2.Radix radix;
	protected MaskedTextField textField;
	/**
	 * Width in bits of the probe; with the radix it decides how many bits the leading character
	 * covers in the table labels.
	 */
	protected int bitWidth;
	protected int highBit;
	private int lowBit;
	/**
	 * True when the range runs from high to low, e.g. [7:0]; equal indexes also count as
	 * descending.
	 */
	protected boolean descending;
	
	static final String valueTextKey = "value_text";
	
	protected NumberFormat2 value;
	
	/**
	 * Input mask rebuilt by setSelectedObject each time a value is shown, then attached to
	 * textField.
	 */
	protected BaseFormatField caret = null;
	
	/**
	 * Null in value mode; when set, the probe, range and saved caret layout come from its
	 * CompareValue.
	 */
	protected ComboCellEditor cellEditor = null;
	
	/**
	 * Holds the caret position, cell bounds and scroll value saved by syncSelection, which
	 * setSelectedObject and buildLabels read back.
	 */
	protected CompareValue selection = null;
	
	/**
	 * Upper bound on the length getTextLength hands to MaskedTextField, e.g. a 200-character value
	 * gives 150.
	 */
	protected static final int maxTextLength = 150;
	
	/**
	 * Index of the table column highlighted for the caret; the caret listener keeps it within
	 * 0..columnCount-1.
	 */
	private int caretColumn = 0;
	private JScrollPane scrollPane;
	/**
	 * Set only by the value constructor; it enables the invalid-character checks, the AutoCorrect
	 * panel and drops the button panel.
	 */
	private boolean valueMode = false;
	/**
	 * Chooses whether '?' marks an invalid position in updateOkState and whether AutoCorrect fills
	 * flagged characters with 'X' or '0'.
	 */
	private boolean wildcards = true;
	/**
	 * Both stay null when the radix is not binary, hex or octal, so every use checks for null
	 * first.
	 */
	private BitPositionModel positionModel;
	private BitTable bitTable;
	private ResourceJButton autoCorrect;
	
	// Value constructor
	public ProbeValueEditor(NumberFormat2 value,
							boolean wildcards,
							int highBit,
							int lowBit,
							JButton okButton,
							JButton cancelButton) {

		// The buttons' actions go to the superclass; the buttons themselves are kept so
		// updateOkState and the key handlers can enable or click them.
		super(okButton.getAction(), cancelButton.getAction());
		
		// Save val, highBit, and lowBit as class fields
		this.value = value;
		// With a null value the radix stays null, so initBitTableIfNeeded skips the bit table.
		if (this.value != null) {
			alignment = this.value.getAlignment();
			radix     = this.value.getRadix();
			bitWidth  = this.value.getWidth();
			
			this.highBit = highBit;
			this.lowBit  = lowBit;
			descending = (highBit >= lowBit);
		}
				
		// Must be set before initComponents, which reads it to choose the AutoCorrect panel over
		// the button panel.
		valueMode = true;
		this.wildcards = wildcards;
		
		_okButton = okButton;
		_cancelButton = cancelButton;
		
		initComponents();
		installListeners();
	}
	
	// Cell editor constructor
	public ProbeValueEditor(ComboCellEditor cellEditor, Action okAction, Action cancelAction) {

		super(okAction, cancelAction);
		
		this.cellEditor = cellEditor;
		if (this.cellEditor != null) {
			this.selection = this.cellEditor.findChipscopeItem();
		}
		// Sets the formatting fields before initComponents needs them; createTextField repeats
		// this against a fresh lookup of the selection.
		initFromSelection();
		initComponents();
		installListeners();
	}

	/**
	 * Derives format and range from the selected CompareValue; when it has no value at its index,
	 * an empty value is built instead, binary for a 1-bit probe and hex otherwise, e.g. an 8-bit
	 * probe [7:0] gets HEX, highBit 7, lowBit 0, descending true. bitWidth always comes from the
	 * probe, not from the parsed text.
	 */
	private void initFromSelection() {
		if (selection != null) {
			value = NumberFormat2.parse(selection.getCompareValueText());
			if (!selection.hasValueAtIndex()) {
				value = new NumberFormat2
						(
							selection.getProbe().getWidth() == 1 ? 
									NumberFormat2.Radix.BINARY :
									NumberFormat2.Radix.HEX, 
							NumberFormat2.Alignment.EQUAL,
							selection.getProbe().getWidth(),
							"" );
				value.reset();
			}
			alignment = value.getAlignment();
			radix     = value.getRadix();
			bitWidth  = selection.getProbe().getWidth();
			highBit   = selection.getProbe().getLeftIndex();
			lowBit    = selection.getProbe().getRightIndex();
			descending = (highBit >= selection.getProbe().getRightIndex());
		}
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (d.width > 600) {
			d.width = 600;
		}
		d.height += 20;
		return d;
	}
	
	/**
	 * Does nothing on empty text. In value mode the OK button is enabled only when no invalid
	 * position is found, and the caret jumps to the first one; in condition mode OK follows
	 * DebugProbe.isValidCompareValue.
	 */
	private void updateOkState() {
		String value = textField.getText();
		if (StringUtils2.isNotEmpty(value)) {
			if (valueMode) {
				// User must clean up invalid bit-characters before Ok can be enabled.
				int textLength   = value.length();
				int invalidIndex = -1;

				if (wildcards) {
					// With wildcards allowed, the first '?' marks the first invalid position.
					invalidIndex = value.indexOf('?');
				}
				else {
					// In value mode and don't allow wildcards, look for the first invalid radix
					// character for the declared radix.
					if (this.value != null) {
						NumberFormat2.Radix radix = this.value.getRadix();
						for (int i = 0; i < value.length(); i++) {
							char c = value.charAt(i);
							// Skip a '_' separator and check the character after it.
							if (c == '_') c = value.charAt(++i);
							if (DebugProbe.isInvalidDigit(wildcards, radix, c)) {
								invalidIndex = i;
								break;
							}
						}
					}
				}
				
				// If we have characters that need to be edited, then we need to
				// disable the OK button.
				_okButton.setEnabled(invalidIndex < 0);
				
				// Set the caret to the first invalid index...
				if ((invalidIndex >= 0) && (invalidIndex < textLength) &&
					(textField.getCaretPosition() != invalidIndex)) {
					textField.setCaretPosition(invalidIndex);
				}
				// ...or move it back off the end of the text
				else if (textLength == textField.getCaretPosition()) {
					// A caret after the last character is pulled onto it, e.g. text length 4 with
					// caret 4 moves to 3.
					textField.setCaretPosition(textLength - 1);
				}
			}
			else { // condition mode
				_okButton.setEnabled(DebugProbe.isValidCompareValue(alignment, radix, textField.getText()));
			}
		}
	}
	
	protected void installListeners() {
		// Enter and Escape, on release, click OK and Cancel so the popup closes from the keyboard.
		textField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				switch (e.getKeyCode()) {
					case KeyEvent.VK_ENTER:
						getOkButton().doClick();
						break;
					case KeyEvent.VK_ESCAPE:
						getCancelButton().doClick();
						break;
					default:
						super.keyReleased(e);
				}
			}
		});
		
		// Clears the old column's label background, clamps the caret to the column range,
		// highlights and selects that column, scrolls it into view and fires a data change so the
		// renderer repaints.
		textField.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				if (valueMode) {
					// Update OK state with each new caret position...
					updateOkState();
				}
				
				if ((bitTable == null) || (positionModel == null) ||
					(positionModel.getColumnCount() < 1)) {
					return;
				}
				
				((JLabel) positionModel.getValueAt(0, caretColumn)).setBackground(ThemeColors.getDefaultCellBackground());
				// Clamp example: caret 12 with 10 columns selects column 9; the caret counts
				// separator characters as columns too.
				caretColumn = textField.getCaretPosition();
				if (caretColumn < 0) {
					caretColumn = 0;
				}
				if (caretColumn >= positionModel.getColumnCount()) {
					caretColumn = positionModel.getColumnCount() - 1;
				}
				((JLabel) positionModel.getValueAt(0, caretColumn)).setBackground(ThemeColors.getSelectedCellBackground());
				
				bitTable.setColumnSelectionInterval(caretColumn, caretColumn);
				Rectangle r = bitTable.getCellRect(0, caretColumn, true);
				if (r != null && r.width > 0) {
					bitTable.scrollRectToVisible(r);
				}
				positionModel.fireTableDataChanged();
			}
		});
		
		// Only createAutoCorrectPanel creates the button, and it runs in value mode only.
		if (autoCorrect != null) {
			autoCorrect.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String value  = textField.getText();
					StringBuilder sb = new StringBuilder();
					// Keeps '_' and unflagged characters and replaces each character
					// isEditableChar flags, e.g. if the second character is flagged, "1?_0"
					// becomes "1X_0" with wildcards or "100_0"… rather "10_0" without.
					for (char c : value.toCharArray()) {
						if (c == '_') {
							sb.append(c);
						}
						else if (isEditableChar(c)) {
							if (wildcards) {
								sb.append('X');
							}
							else {
								sb.append('0');
							}
						}
						else {
							sb.append(c);
						}
					}
					textField.setText(sb.toString());
				}
			});
		}
		
		if (bitTable != null) {
			bitTable.addMouseListener(new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent mouseevent) {
				}

				@Override
				public void mousePressed(MouseEvent mouseevent) {
				}

				@Override
				public void mouseReleased(MouseEvent mouseevent) {
					// Only clicks on the bit table itself move the caret.
					if (!(mouseevent.getSource() instanceof BitTable)) return;
					
					int column = bitTable.columnAtPoint(mouseevent.getPoint());
					// A click moves the caret only when a CompareValue is present; in value mode
					// it does nothing here.
					if (selection != null) {
						if ((column >= 0) &&
							(caretColumn < positionModel.getColumnCount()) &&
							(caretColumn != column)) {
							// The caret moves to the clicked column
							caretColumn = column;
							// Deferred until the current mouse event is done; the column is stored
							// in the CompareValue first, then the text field takes focus and the
							// caret, which re-highlights through the caret listener.
							SwingUtilities.invokeLater(() -> {
								syncSelection(caretColumn);
								bitTable.setColumnSelectionInterval(caretColumn, caretColumn);
								textField.setFocusable(true);
								textField.requestFocus();
								textField.setCaretPosition(caretColumn);
							});
						}
					}
				}

				@Override
				public void mouseEntered(MouseEvent mouseevent) {
				}

				@Override
				public void mouseExited(MouseEvent mouseevent) {
				}
			});
			
			// When the table is shown, scrolls the caret column into view so a restored caret is
			// visible at once.
			bitTable.addAncestorListener(new AncestorListener() {
				@Override
				public void ancestorAdded(AncestorEvent event) {
					Rectangle r = bitTable.getCellRect(0, caretColumn, true);
					bitTable.scrollRectToVisible(r);
				}
				@Override
				public void ancestorMoved(AncestorEvent event) {}
				@Override
				public void ancestorRemoved(AncestorEvent event) {}
				
			});
		}

		// Lets Enter activate the OK button when it has keyboard focus.
		getOkButton().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (ComponentUtils.isEnterKeyCode(e)) {
					getOkButton().doClick();
				}
			}
		});
	}
	
	protected JButton getCancelButton() {
		return _cancelButton;
	}
	
	/**
	 * The text field is always built; the table only for binary, hex and octal, whose characters
	 * each map to a fixed group of 1, 4 or 3 bits.
	 */
	private void initBitTableIfNeeded() {
		// The text field is created in both value and condition mode.
		createTextField();

		if ((radix == null) ||
			(!radix.equals(NumberFormat2.Radix.BINARY) &&
			 !radix.equals(NumberFormat2.Radix.HEX) &&
			 !radix.equals(NumberFormat2.Radix.OCTAL))) {
			return; // Won't build bit table if the radix is wrong
		}
		
		// Create the table
		createBitTable();
	}
	
	/**
	 * Width of one character in the text field's font; table columns use it so each column sits
	 * under one character.
	 */
	private int charWidth2() {
		return textField.getFontMetrics(textField.getFont()).charWidth('X');
	}
	
	/**
	 * Font size one point less than the character width, e.g. width 10 gives a 9-point font for
	 * the labels.
	 */
	private Font monoFont() {
		int size = charWidth2() - 1;
		return new Font(Font.MONOSPACED, Font.PLAIN, size);
	}
	
	/**
	 * Must run after createTextField, since column widths and label fonts are measured from the
	 * text field's font. Header, sorting, grid and spacing are all turned off so the one row lines
	 * up under the text.
	 */
	private void createBitTable() {
		positionModel = new BitPositionModel();
		String help = "Probe Bit Position Table";
		bitTable = new BitTable(positionModel, PAResource3.ProbeValueTablePanel_PROBE_BIT_POSITION_TABLE);
		bitTable.setTableHeader(null);
		bitTable.setSortable(false);
    	// Keeps the columns already created from the model, with the widths set below, from being
    	// rebuilt by later model structure events.
    	bitTable.setAutoCreateColumnsFromModel(false);
    	
		int charWidth = this.charWidth2();
		TableColumnModel columnModel = bitTable.getColumnModel();
		for (int i = 0; i < positionModel.getColumnCount(); i++) {
			columnModel.getColumn(i).setPreferredWidth(charWidth);
		}
		
		bitTable.setTableStyleProvider(new
				RowStripeTableStyleProvider(new Color[] { ThemeColors.getPanelBackground() }));
		bitTable.setVisibleRowCount(1);
		bitTable.setPreferredScrollableViewportSize(bitTable.getPreferredSize());
		bitTable.setFillsViewportHeight(true);
		bitTable.setColumnSelectionAllowed(true);
		bitTable.setRowSelectionAllowed(false);
		bitTable.setShowVerticalLines(false);
		bitTable.setShowHorizontalLines(false);
		bitTable.setShowGrid(false);
    	bitTable.setRowAutoResizes(true);
    	bitTable.setIntercellSpacing(new Dimension(0, 0));
		bitTable.setBackground(ThemeColors.getPanelBackground());
	}
	
	/**
	 * Returns -1 without a cell editor or when its value is not a String; otherwise the string
	 * length capped at maxTextLength.
	 */
	protected int getTextLength() {
		int length = -1;
		if (cellEditor == null) {
			return length;
		}
		Object value = cellEditor.getCellEditorValue();
		if (value == null) {
			return length;
		}
		if (value instanceof String) {
			String strVal = (String)value;
			length = Math.min(strVal.length(), maxTextLength);
		}
		return length;
	}
	
	/**
	 * Refreshes selection and formatting first so the mask length and the later bit table use the
	 * current cell's data.
	 */
	protected JComponent createTextField() {
		if (cellEditor != null) {
			selection = cellEditor.findChipscopeItem();
		}
		initFromSelection();
		String help = "Text Field";
		textField = new MaskedTextField(PAResource3.ProbeValueTablePanel_TEXT_FIELD, getTextLength());
		textField.setBorder(ComponentUtils.createColoredBorder(0, 0, 1, 0, ThemeColors.borderColor));
		// A monospaced font keeps every character the same width, which the
		// one-column-per-character table relies on.
		textField.setFont(LookAndFeelFonts.getFontBySize(Font.MONOSPACED, 17));
		return textField;
	}
	
	/**
	 * Lays out a "Value:" label beside a scroll pane that stacks the text field above the bit
	 * table; value mode adds the AutoCorrect panel on top, condition mode a button panel at the
	 * bottom.
	 */
	protected void initComponents() {
		initBitTableIfNeeded();

		TextPanel stackContainer = new TextPanel();
		stackContainer.setLayout(new BoxLayout(stackContainer, BoxLayout.LINE_AXIS));

		RecordableLabel messageLabel = new RecordableLabel("Value:");
		messageLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(6, 6, 6, 6));
		messageLabel.setAlignmentY(TOP_ALIGNMENT);
		messageLabel.setAlignmentX(LEFT_ALIGNMENT);
		
		stackContainer.add(messageLabel);

		stackContainer.setBorder(ComponentUtils.createEmptyInsetsBorder(6, 6, 6, 6));
		
		FormPanel p = new FormPanel(false, new Insets(0, 0, 0, 0));
		int y = 0;
		p.addComponentRow(0, y++, textField, true);
		p.addComponentRow(0, y, bitTable, true);
		
		scrollPane = new ScrollPane(p);
		scrollPane.setBackground(ThemeColors.getPanelBackground());
		scrollPane.getViewport().setBackground(ThemeColors.getPanelBackground());
		// Long values scroll only sideways; syncSelection records that horizontal offset.
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(ComponentUtils.createLineBorderColor(ThemeColors.borderColor));

		setLayout(new BorderLayout());

		scrollPane.setAlignmentY(TOP_ALIGNMENT);
		scrollPane.setAlignmentX(LEFT_ALIGNMENT);
		stackContainer.add(scrollPane);
	
		if (valueMode) {
			this.add(createAutoCorrectPanel(), BorderLayout.NORTH);
		}
		
		this.add(stackContainer);

		if (!valueMode) {
			Component c = createButtonPanel(4);
			if (c != null) {
				this.add(c, BorderLayout.PAGE_END);
			}
		}
		
		setDefaultFocusComponent(textField);
	}
	
	private JPanel createAutoCorrectPanel() {
		TextPanel p = new TextPanel(new BorderLayout());
		autoCorrect = new ResourceJButton("AutoCorrect", PAResource3.ProbeValueTablePanel_AUTOCORRECT);
		p.add(autoCorrect, BorderLayout.EAST);
		return p;
	}
	
	@Override
	public Object getSelectedObject() {
		// A non-empty string from the superclass rebuilds value with the current radix and
		// alignment and is returned; otherwise the current text is returned.
		Object text = super.getSelectedObject();
		if (StringUtils2.isNonEmptyString(text)) {
			value = new NumberFormat2(radix,
					  				  alignment,
					  				  (String)text);
			return text;
		}
		return getTextValue();
	}

	/**
	 * Returns the value as last rebuilt by the constructor, getSelectedObject or
	 * setSelectedObject, not a parse of the current text.
	 */
	public NumberFormat2 getProbeValue() {
		return value;
	}

	/**
	 * Needs a cell editor, as cellEditor is dereferenced. Saves the caret layout before handing
	 * the text to the superclass as the selected object.
	 */
	public void prepareSelectedObject() {
		syncSelection(textField.getCaretPosition());
		cellEditor.setAutoStopCellEditing(true);
        super.setSelectedObject(getTextValue());
	}
	
	/**
	 * Stores the bounds of the highlighted column's cell and the horizontal scroll value, 0 when
	 * the bar is hidden, alongside the given caret; without a selection nothing is stored.
	 */
	protected void syncSelection(int caretPosition) {
		if (selection != null) {
			Rectangle bounds = bitTable != null ? bitTable.getCellRect(0, caretColumn, true) : null;
			JScrollBar horizontalBar = scrollPane.getHorizontalScrollBar();
			int horizontalValue = horizontalBar != null && horizontalBar.isVisible() ? horizontalBar.getValue() : 0;
			selection.setLayout(caretPosition, bounds, horizontalValue);
		}
	}

	protected Object getTextValue() {
		return textField.getText();
	}

	public void setSelectedObject(Object text) {
		// Rebuilds value only for a non-empty string that is a different object from the previous
		// one, since the test uses != rather than equals.
		if (text == null) return;
		
		if ((text != getPreviousSelectedObject()) && StringUtils2.isNonEmptyString(text)) {
			value = new NumberFormat2(radix,
					  				  alignment,
					  				  (String)text);
		}
		
		// Binary values get a mask keyed on whether auto-stop editing is off; other radixes pass
		// the radix to the mask.
		caret = (value.getRadix() == NumberFormat2.Radix.BINARY) ?
				BaseFormatField.create(true, !isAutoStopEditing(), bitWidth, textField) :
				BaseFormatField.create(true, value.getRadix(), bitWidth, textField);
		textField.setText(value.getValue());
		textField.attachMask(caret);

		// The saved caret is clamped to the text, e.g. saved 20 with 8 characters becomes 7;
		// scrolling waits until layout has happened so the saved bounds are valid.
		if (selection != null) {
			int caretPos = selection.getPosition();
			String cpvText = textField.getText();
			if (StringUtils2.isNotEmpty(cpvText)) {
				if (caretPos >= cpvText.length()) {
					caretPos = cpvText.length() - 1;
				}
				else if (caretPos < 0) {
					caretPos = 0;
				}
				textField.setCaretPosition(caretPos);
				SwingUtilities.invokeLater(() -> {
					if (bitTable != null) {
						Rectangle bounds = selection.getBounds();
						if (bounds != null && bounds.width != 0 && bounds.height != 0) {
							bitTable.scrollRectToVisible(bounds);
						}
						JScrollBar horizontalBar = scrollPane.getHorizontalScrollBar();
						if (horizontalBar != null) {
							horizontalBar.setValue(selection.getSize());
						}
					}
				});
			}
		}
		else {
			textField.setCaretPosition(0);
		}
	}
	
	/**
	 * True only when a cell editor exists and reports an enabled tool.
	 */
	private boolean isAutoStopEditing() {
		if (cellEditor != null) {
			return cellEditor.hasEnabledTool();
		}
		return false;
	}

	/**
	 * A character needs correcting when DebugProbe flags it invalid for the radix and wildcard
	 * setting; in condition mode nothing is flagged.
	 */
	private boolean isEditableChar(char c) {
		if (valueMode) {
			return DebugProbe.isInvalidDigit(wildcards, radix, c);
		}
		return false;
	}
	
	/**
	 * Out-of-range positions and empty text are never highlighted.
	 */
	private boolean isHighlightedAt(String s, int pos) {
		if (StringUtils2.isNotEmpty(s) && (pos >= 0) && (pos < s.length())) {
			return isEditableChar(s.charAt(pos));
		}
		return false;
	}
	
	/**
	 * One renderer serves every cell; row 0 is the model's only row, so cells show no tooltip.
	 */
	private class BitTable extends FilterableTable2 {

		private DefaultTableCellRenderer cellRenderer;

		public BitTable(TableModel model, Resource2 help) {
			super(model, help);
			cellRenderer = new BitCellRenderer();
		}
		
		@Override
		public TableCellRenderer getCellRenderer(int row, int column) {
			return cellRenderer;
		}
		
		@Override
		public String getToolTipText(MouseEvent event) {
			int row = rowAtPoint(event.getPoint());
			if (row == 0) {
				return null;
			}
			return super.getToolTipText(event);
		}
		
		/**
		 * Compares with the live caret position, not the clamped caretColumn field.
		 */
		public boolean isCaretColumn(int column) {
			return (textField.getCaretPosition() == column);
		}
		
	}
	
	/**
	 * One row whose columns equal the length of the value text when built, '_' separators
	 * included; labels are built once, so later edits do not change the column count.
	 */
	private class BitPositionModel extends AbstractTableModel {
		
		private String valueText;
		private int columnCount;
		private ArrayList<RotatedLabel> labels = new ArrayList<RotatedLabel>();
		
		public BitPositionModel() {
			valueText = value.getValue();
			columnCount = valueText.length();
			buildLabels();
		}
		
		public RotatedLabel getLabel(int column) {
			int size = labels.size();
			if ((column >= 0) && (column < size)) {
				return labels.get(column);
			}
			return null;
		}
		
		/**
		 * Each label names the bits one character covers: radixDiv is 1 for binary, 4 for hex, 3
		 * otherwise, and mod is the leftover in the leading character. Hex [9:0] gives mod 2,
		 * labels "9:8", "7:4", "3:0"; hex [0:9] gives "0:1", "2:5", "6:9". A '_' in the text gets
		 * a blank label so later columns stay aligned; octal skips that check.
		 */
		private void buildLabels() {
			labels = new ArrayList<RotatedLabel>();
			Font font = monoFont();
			RotatedLabel label;
			int radixDiv = radix.equals(NumberFormat2.Radix.BINARY) ? 1 :
						   radix.equals(NumberFormat2.Radix.HEX) ? 4 : 3;
			int mod = radixDiv == 1 ? 0 : bitWidth % radixDiv;
			int startBit;
			int endBit;
			int stringIndex = 0;
			int stringLength = valueText.length();
			
			if (descending) {
				startBit = highBit;
				endBit = lowBit;
				if (mod > 0) {
					label = new RotatedLabel(startBit + ":" + (startBit - mod + 1));
					label.setFont(font);
					startBit -= mod;
					labels.add(label);
					if ((radixDiv != 3) && (stringLength > 1)) {
						if (valueText.charAt(++stringIndex) == '_') {
							label = new RotatedLabel(" ");
							label.setFont(font);
							labels.add(label);
							++stringIndex;
						}
					}
				}
				for (int i = startBit; i >= endBit; i -= radixDiv) {
					if (radixDiv == 1) {
						label = new RotatedLabel("" + i);
					}
					else {
						label = new RotatedLabel(i + ":" + (i - radixDiv + 1));
					}
					label.setFont(font);
					labels.add(label);
					if ((radixDiv != 3) && (stringLength > (stringIndex + 1)) && 
						(valueText.charAt(stringIndex + 1) == '_') &&
						(i > 0)) {
						label = new RotatedLabel(" ");
						label.setFont(font);
						labels.add(label);
						++stringIndex;
					}
					++stringIndex;
				}
			}
			else {
				startBit = highBit;
				endBit = lowBit;
				if (mod > 0) {
					label = new RotatedLabel(startBit + ":" + (startBit + mod - 1));
					labels.add(label);
					label.setFont(font);
					startBit += mod;
					if ((radixDiv != 3) && (stringLength > 1)) {
						if (valueText.charAt(++stringIndex) == '_') {
							label = new RotatedLabel(" ");
							label.setFont(font);
							labels.add(label);
							++stringIndex;
						}
					}
				}
				for (int i = startBit; i <= endBit; i += radixDiv) {
					if (radixDiv == 1) {
						label = new RotatedLabel("" + i);
					}
					else {
						label = new RotatedLabel(i + ":" + (i + radixDiv - 1));
					}
					label.setFont(font);
					labels.add(label);
					if ((radixDiv != 3) && (stringLength > (stringIndex + 1)) &&
						(valueText.charAt(++stringIndex) == '_') &&
						(i < endBit)) {
						label = new RotatedLabel(" ");
						label.setFont(font);
						labels.add(label);
						++stringIndex;
					}
				}
			}

			// Starts the caret column at the saved position, clamped to the last label, and styles
			// that label by whether its character is flagged.
			caretColumn = selection == null ? 0 : selection.getPosition();
			if (caretColumn >= labels.size()) {
				caretColumn = labels.size() - 1;
			}
			if (StringUtils2.isNotEmpty(valueText) && (valueText.length() > caretColumn)) {
				labels.get(caretColumn).setStatusStyle(isHighlightedAt(valueText, caretColumn));
			}
			else {
				labels.get(caretColumn).setStatusStyle(false);
			}
		}
		
		public int getRowCount() {
			return 1;
		}

		public int getColumnCount() {
			return columnCount;
		}

		/**
		 * The row index is ignored; columns past the label list return null.
		 */
		public Object getValueAt(int i, int j) {
			if ((j >= 0) && (j < columnCount) && (j < labels.size())) {
				return labels.get(j);
			}
			return null;
		}
		
		public boolean isCellEditable(int i, int j) {
			return false;
		}
	}
	
	/**
	 * Reuses one label, copying each cell's text from the model's label; the caret column gets the
	 * selection background and status style, others the panel background and alternate style, each
	 * applied only where the character is flagged.
	 */
	private class BitCellRenderer extends DefaultTableCellRenderer {
		
		RotatedLabel label = new RotatedLabel("0");
		
		public BitCellRenderer() {
			label.setFont(monoFont());
		}
		
		public Dimension getPreferredSize() {
			return label.getPreferredSize();
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			boolean caretColumn = ((BitTable) table).isCaretColumn(column);
			// Passes the caret test as isSelected, so the highlight follows the caret rather than
			// the table's own selection.
			super.getTableCellRendererComponent(table, value, caretColumn, hasFocus, row, column);
			RotatedLabel label = positionModel.getLabel(column);
			this.label.setText(label.getText());
			if (caretColumn) {
				setBackground(table.getSelectionBackground());
				this.label.setStatusStyle(isHighlightedAt(textField.getText(), column));
			}
			else {
				setBackground(ThemeColors.getPanelBackground());
				this.label.setAlternateStatusStyle(isHighlightedAt(textField.getText(), column));
			}
			return this.label;
		}
	}
}
