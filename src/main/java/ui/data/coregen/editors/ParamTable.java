/*
 * Shows a grid of configuration parameters, text labels and images as a sortable JIDE table whose
 * cells come from the native table description held in guiTable. The constructor registers the
 * table with the model and calls update. On first use, on a modified table, or when a text label
 * outgrows its column, update recomputes cell locations, resets the span model and calls
 * buildCells to create renderers, editors, spans and sizes. The overridden getCellRenderer,
 * getCellEditor and isCellEditable map a Swing row and column back to a cell element by scanning
 * the element list on every call, adding one to the row when the first layout row serves as the
 * column header. apply places the table, stacked under its header when one exists, into a layout
 * cell, and a right-click menu offers export of the shown values.
 */
package ui.data.coregen.editors;

import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.DefaultSpanTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyledTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.customizerjni.Cells_in_Table;
import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCGuiImage;
import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCGuiTable;
import ui.customizerjni.HACGCGuiText;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGPGuiParam.HACGCGuiWidgetType;
import ui.customizerjni.HSTVectorHACGCCellsinTable;
import ui.customizerjni.HSTVectorHACGCCellsinTableItr;
import ui.data.coregen.IpInstance;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.table.JTableUtils;

/**
 * Acts as a ParamListener, so model changes reach update and updateToolTip for the life of the
 * table.
 */
public class ParamTable extends SortableTable implements ParamListener {
	HACGCJModel model;
	protected HACGCGuiTable guiTable;
	protected DefaultSpanTableModel spanModel;
	private ArrayList<Integer> rowIndexes;
	private ArrayList<Integer> columnIndexes;
	/**
	 * Filled by buildCells in cell-element order with one entry per placed text element, image
	 * element or parameter whose widget type matched a branch there.
	 */
	ArrayList<TableCellRenderer> renderers;
	/**
	 * Holds one entry per matched parameter only, in cell-element order, so its indexes differ
	 * from those of renderers whenever text or image cells are present.
	 */
	ArrayList<TableCellEditor> editors;
	/**
	 * Stays false until the first rebuild in update completes; it forces that first rebuild and
	 * limits the popup listener to a single registration.
	 */
	private boolean initialized;

	/**
	 * Sizes the span model to the table's maximum extent. The update call then rebuilds it to the
	 * visible row and column counts, because initialized is still false.
	 */
	public ParamTable(HACGCJModel m, HACGCGuiTable table) {

		this.model = m;
		this.guiTable = table;
		initialized = false;
		columnIndexes = new ArrayList<Integer>();
		rowIndexes = new ArrayList<Integer>();

		spanModel = new DefaultSpanTableModel();
		setModel(spanModel);

		super.setAutoSelectTextWhenStartsEditing(false);
		super.setAlwaysRequestFocusForEditor(true);
		super.setAutoStartCellEditing(true);
		model.addListener(this);

		spanModel.setRowCount(guiTable.getMaxRows());
		spanModel.setColumnCount(guiTable.getMaxColumns());
		this.update(model);

	}

	/**
	 * Creates the renderers and editors for all cells and sizes columns and rows to fit them.
	 */
	protected void buildCells() {

		for (int i = 0; i < getColumnCount(); i++) {

			// Starts every column at a width of 2, so the sizing pass below only widens a column
			// as far as the widest component placed in it.
			this.getColumnModel().getColumn(i).setPreferredWidth(2);
		}

		if (!guiTable.isGridDisplayed()) {
			super.setShowGrid(false);
		} else {
			super.setBorder(ComponentUtils.createLineBorderColor(Color.LIGHT_GRAY));
			super.setGridColor(Color.LIGHT_GRAY);
		}

		renderers = new ArrayList();

		editors = new ArrayList();

		HSTVectorHACGCCellsinTable cellElements = guiTable.getCellElements();
		HSTVectorHACGCCellsinTableItr elementItr = cellElements.createIter();

		while (elementItr.hasNext()) {

			Cells_in_Table cell = elementItr.next();

			HACGCGuiCommon object = (HACGCGuiCommon) HACGCJModel.HACGCGuiCommon_downcast(cell
					.get_guiObj());

			// A first row of -1 marks an element with no grid position; it gets no renderer,
			// editor or span.
			if (cell.get_newrow1() == -1) {
				continue;
			}

			int compHeight = 0;
			int compWidth = 0;
			int curColWidth = this.getColumnModel().getColumn(cell.get_newcol1()).getPreferredWidth();
			int curRowHeight = 0;
			// With a header, layout row 0 is the header, so layout row r is shown as table row r -
			// 1.
			if (!guiTable.hasTableHeader()) {
				curRowHeight = this.getRowHeight(cell.get_newrow1());
			} else {
				curRowHeight = this.getRowHeight(cell.get_newrow1() - 1);
			}

			if (object instanceof HACGCGuiParam) {

				HACGCGuiParam param = (HACGCGuiParam) object;

				HACGCGuiWidgetType widget = param.getWidget();

				int r1 = cell.get_newrow1();
				int c1 = cell.get_newcol1();

				// A propagated parameter gets a ParamCellEditor whatever its widget type, so this
				// test must stay ahead of the widget checks.
				if (((HACGCGuiParam) object).getXMLParam().isPropagated()) {

					// Each editor object here serves as both renderer and editor, so it is added
					// to both lists.
					ParamCellEditor paramEditor = new ParamCellEditor(model, param);
					editors.add(paramEditor);
					renderers.add(paramEditor);

					compWidth = paramEditor.getPreferredWidth();
					compHeight = paramEditor.getPreferredHeight();

				} else if (widget.equals(HACGCGuiWidgetType.HACGC_GUI_TEXT_EDIT)
						|| widget.equals(HACGCGuiWidgetType.HACGC_GUI_SPIN_BOX)
						|| widget.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_TEXT_BOX)
						|| widget.equals(HACGCGuiWidgetType.HACGC_GUI_EXTENDED_TEXT_FIELD)) {

					ParamCellEditor4 paramEditor = new ParamCellEditor4(model, param);
					editors.add(paramEditor);
					renderers.add(paramEditor);

					compWidth = paramEditor.getEditorWidth();
					compHeight = paramEditor.getEditorHeight();

				} else if (widget.equals(HACGCGuiWidgetType.HACGC_GUI_COMBO_BOX)
						|| widget.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_COMBO_BOX)
						|| widget.equals(HACGCGuiWidgetType.HACGC_GUI_RADIO_GROUP)) {

					ParamTableEditor paramEditor = new ParamTableEditor(new StyledTableCellRenderer(), model, param, false);
					renderers.add(paramEditor);
					editors.add(paramEditor);

					compWidth = paramEditor.getPreferredWidth();
					compHeight = paramEditor.getPreferredHeight();

				} else if (widget.equals(HACGCGuiWidgetType.HACGC_GUI_EDIT_COMBO_BOX)) {

					ParamTableEditor paramEditor = new ParamTableEditor(new StyledTableCellRenderer(), model, param, true);
					renderers.add(paramEditor);
					editors.add(paramEditor);

					compWidth = paramEditor.getPreferredWidth();
					compHeight = paramEditor.getPreferredHeight();

				} else if (widget.equals(HACGCGuiWidgetType.HACGC_GUI_CHECK_BOX)
						|| widget.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_CHECK_BOX)) {

					ParamCellEditor6 paramEditor = new ParamCellEditor6(model, param);
					renderers.add(paramEditor);
					editors.add(paramEditor);

					compWidth = paramEditor.getPreferredWidth();
					compHeight = paramEditor.getPreferredHeight();

				} else if (widget.equals(HACGCGuiWidgetType.HACGC_GUI_FILE_OPEN_DIALOG)) {

					ParamCellEditor4 paramEditor = new ParamCellEditor4(model, param);
					renderers.add(paramEditor);
					editors.add(paramEditor);

					compWidth = paramEditor.getEditorWidth();
					compHeight = paramEditor.getEditorHeight();
					
				} else if (widget.equals(HACGCGuiWidgetType.HACGC_GUI_HEX_EDIT)) {

					ParamEditorRenderer paramEditor = new ParamEditorRenderer(model, param);
					renderers.add(paramEditor);
					editors.add(paramEditor);

					compWidth = paramEditor.getEditorWidth();
					compHeight = paramEditor.getEditorHeight();

				}

				// A second row of -1 means the element fills one cell. Otherwise the span is
				// inclusive: r1 = 2, newrow2 = 3, c1 = 1, newcol2 = 3 gives 2 rows by 3 columns,
				// anchored one row higher when a header takes layout row 0.
				if (!guiTable.hasTableHeader()) {

					if (cell.get_newrow2() != -1) {

						CellSpan cs = new CellSpan(r1,
								c1,
								(cell.get_newrow2() - r1) + 1,
								(cell.get_newcol2() - c1) + 1);

						spanModel.addCellSpan(cs);
					}

				} else {

					if (cell.get_newrow2() != -1) {

						CellSpan cs = new CellSpan(r1 - 1,
								c1,
								(cell.get_newrow2() - r1) + 1,
								(cell.get_newcol2() - c1) + 1);

						spanModel.addCellSpan(cs);
					}
				}

			} else if (object instanceof HACGCGuiText) {
				HACGCGuiText text = (HACGCGuiText) object;
				int r1 = cell.get_newrow1();
				int c1 = cell.get_newcol1();

				TextCellRendererEditor paramEditor = new TextCellRendererEditor(model, text);

				// A text element in layout row 0 of a headed table becomes that column's header
				// text, which createExportModel later reads back as the column name.
				if (guiTable.hasTableHeader() && r1 == 0) {

					TableColumn column = this.getTableHeader().getColumnModel().getColumn(c1);

					column.setHeaderValue(paramEditor.label.getText());
				}

				renderers.add(paramEditor);
				// Adds 20 pixels of padding to the text width; update applies the same + 20 when
				// deciding whether a refreshed label has outgrown its column.
				compWidth = paramEditor.getPreferredWidth() + 20;
				compHeight = paramEditor.getPreferredHeight();

				if (!guiTable.hasTableHeader()) {

					if (cell.get_newrow2() != -1) {

						CellSpan cs = new CellSpan(r1,
								c1,
								(cell.get_newrow2() - r1) + 1,
								(cell.get_newcol2() - c1) + 1);

						spanModel.addCellSpan(cs);
					}

				} else {

					if (cell.get_newrow2() != -1) {

						CellSpan cs = new CellSpan(r1 - 1,
								c1,
								(cell.get_newrow2() - r1) + 1,
								(cell.get_newcol2() - c1) + 1);

						spanModel.addCellSpan(cs);
					}

				}

			} else if (object instanceof HACGCGuiImage) {

				HACGCGuiImage image = (HACGCGuiImage) object;

				int r1 = cell.get_newrow1();
				int c1 = cell.get_newcol1();

				ImageCellEditor imageEditor = new ImageCellEditor(model, image);
				renderers.add(imageEditor);

				compWidth = imageEditor.getImageWidth();
				compHeight = imageEditor.getImageHeight();
				
				if (!guiTable.hasTableHeader()) {

					if (cell.get_newrow2() != -1) {

						CellSpan cs = new CellSpan(r1,
								c1,
								(cell.get_newrow2() - r1) + 1,
								(cell.get_newcol2() - c1) + 1);

						spanModel.addCellSpan(cs);
					}

				} else {

					if (cell.get_newrow2() != -1) {

						CellSpan cs = new CellSpan(r1 - 1,
								c1,
								(cell.get_newrow2() - r1) + 1,
								(cell.get_newcol2() - c1) + 1);

						spanModel.addCellSpan(cs);
					}

				}

			}


			// Columns only grow, never shrink. A spanned element shares its shortfall over the
			// spanned columns, and a single-column element sets its column to its own width.
			if (curColWidth < compWidth) {

				if (cell.get_newcol2() != -1 && (cell.get_newcol2() - cell.get_newcol1()) != 0) {

					int col1 = cell.get_newcol1();
					int col2 = cell.get_newcol2();

					int w = 0;
					for (int i = col1; i <= col2; i++) {
						w += this.getColumnModel().getColumn(i).getPreferredWidth();
					}

					if (w < compWidth) {

						// For example, compWidth 100 over columns 0 to 2 whose widths sum to 40
						// gives (100 - 40) / (2 - 0) = 30, added to each of the three columns.
						int extra = (compWidth - w) / (col2 - col1);

						for (int cc = col1; cc <= col2; cc++) {

							int width = this.getColumnModel().getColumn(cc).getPreferredWidth() + extra;

							this.getColumnModel().getColumn(cc).setPreferredWidth(width);
						}
					}
				} else {

					this.getColumnModel().getColumn(cell.get_newcol1()).setPreferredWidth(compWidth);
				}
			}

			// Rows grow the same way as columns. A span of one row, or no span, sets that row
			// directly to the component height.
			if (curRowHeight <= compHeight) {
				if (cell.get_newrow2() != -1 && (cell.get_newrow2() - cell.get_newrow1()) != 0) {

					int row1 = cell.get_newrow1();
					int row2 = cell.get_newrow2();

					// Spanned layout rows are shifted by one to table rows when a header exists,
					// except when the span starts on the header row itself.
					if (guiTable.hasTableHeader() && row1 != 0) {
						row1 = row1 - 1;
						row2 = row2 - 1;
					}

					int h = 0;
					for (int i = row1; i <= row2; i++) {
						h += this.getRowHeight(i);
					}

					if (h < compHeight) {

						// For example, compHeight 60 over rows 1 to 2 whose heights sum to 32
						// gives (60 - 32) / (2 - 1) = 28, added to each of the two rows.
						h = (compHeight - h) / (row2 - row1);

						for (int cc = row1; cc <= row2; cc++) {
							this.setRowHeight(cc, this.getRowHeight(cc) + h);

						}
					}
				} else {
					if (!guiTable.hasTableHeader()) {

						this.setRowHeight(cell.get_newrow1(), compHeight);
					} else {

						// Layout row 0 of a headed table has no table row, so its height is left
						// alone.
						if (cell.get_newrow1() != 0) {

							this.setRowHeight(cell.get_newrow1() - 1, compHeight);
						}

					}
				}
			}

		}
		cellElements.size();

		// Only the first build adds the listener; later rebuilds run with initialized already
		// true, so the listener is not stacked.
		if (!initialized) addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				if (ComponentUtils.isRightClickOrPopup(e)) {
					// No export menu is shown inside the customize dialog for the IP definition
					// tested by isVersalCipsDialog.
					if(isVersalCipsDialog()){
						return;
					}
					JPopupMenu menu = new ResourcePopupMenu();
					String exportTo = "Export to Spreadsheet...";
					// The export model is created at click time, so it reflects the table's
					// current size and values. The action is anchored to the nearest Frame
					// ancestor.
					ResourceMenuItem export = new ResourceMenuItem(JTableUtils.createExportAction(
							(Component) SwingUtilities.getAncestorOfClass(Frame.class, ParamTable.this), createExportModel()),
							PAResource.HACGCParamTable_EXPORT_TO_SPREADSHEET);
					export.setToggled(false);
					menu.add(export);

					ComponentUtils.showPopupAtEvent(menu, e);
				}
			}
		});

	}
	
	/**
	 * Returns true only when the parent dialog is an IpCustomizeDialog whose IP instance has a
	 * definition with the VLNV name below. A null dialog, instance or definition gives false.
	 */
	private boolean isVersalCipsDialog(){
		JDialog dialog = model.getParentDialog();
		if(null != dialog && dialog instanceof IpCustomizeDialog){
			IpInstance instance = ((IpCustomizeDialog)dialog).getIpInstance();
			return null != instance && null != instance.getIpDefinition() && instance.getIpDefinition().getVLNV().getName().equals("versal_cips");
		} else {
			return false;
		}
	}

	@Override
	public void apply(Cell cell, boolean gridxWeight, boolean gridyWeight, boolean highlight, String title, String helpText, String focusTitle) {

		// With a header, the header and the table are stacked in headerPanel. That panel is what
		// goes into the layout cell and what update later shows or hides.
		if (guiTable.hasTableHeader()) {

			headerPanel = new TextPanel(new BorderLayout());
			headerPanel.setOpaque(false);

			headerPanel.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createEmptyBorder(),
					ComponentUtils.createLineBorderColor(ThemeColors.getBorderColor())));

			// Fixed column order keeps each view column equal to the layout column that the cell
			// lookups compare against.
			this.getTableHeader().setReorderingAllowed(false);
			headerPanel.add(this.getTableHeader(), BorderLayout.PAGE_START);

			headerPanel.add(this, BorderLayout.CENTER);

			headerPanel.setVisible(guiTable.getVisible());

			boolean gx;

			// Either weight request makes gx true. highlight is passed on as 1 or 0.
			if (gridxWeight || gridyWeight) {

				gx = true;
			} else {
				gx = false;
			}

			cell.addComponent(new ComponentConstraint(headerPanel, gx, false, highlight ? 1 : 0, 1));
		} else {

			boolean gx;

			if (gridxWeight || gridyWeight) {

				gx = true;
			} else {
				gx = false;
			}

			cell.addComponent(new ComponentConstraint(this, gx, false, highlight ? 1 : 0, 1));
		}


	}

	/**
	 * Null until apply runs on a headed table; update checks for null before changing its
	 * visibility.
	 */
	private JPanel headerPanel;

	@SuppressWarnings("unused")
	private void clearRenderersAndEditors() {
		if (editors != null) {

			for (ListIterator iterator = editors.listIterator(); iterator.hasNext();) {
				TableCellEditor te = (TableCellEditor) iterator.next();
				te = null;
			}

			editors.clear();

		}

		if (renderers != null) {
			for (ListIterator iterator = renderers.listIterator(); iterator.hasNext();) {
				TableCellRenderer te = (TableCellRenderer) iterator.next();
				te = null;
			}
			renderers.clear();
		}
	}

	@Override
	public String getValueText() {
		return null;
	}

	@Override
	public void updateToolTip(HACGCJModel m) {
		// Rebuilds the HTML tooltip only when the native table flags a change, then clears the
		// flag, so later calls do nothing until the next change.
		if (guiTable.isTooltipUpdated()) {
			setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, guiTable.getTooltip()) + " </html>");
			guiTable.setTooltipUpdated(false);
		}
	}

	@Override
	public void update(HACGCJModel m) {

		if (guiTable.getVisible()) {

			setVisible(true);

			if (guiTable.hasTableHeader()) {
				this.getTableHeader().setVisible(true);
			}
			
			if (headerPanel != null) {
				headerPanel.setVisible(true);
			}

			boolean rebuild = false;

			int paramIndex = 0;

			// Before the first build, renderers is null and this scan is skipped. Afterwards, each
			// text label is refreshed from the model, and a label whose width plus 20 exceeds its
			// column requests a full rebuild and ends the scan.
			if (renderers != null) {

				HSTVectorHACGCCellsinTable cellElements = guiTable.getCellElements();

				HSTVectorHACGCCellsinTableItr elementItr = cellElements.createIter();

				while (elementItr.hasNext()) {

					Cells_in_Table cell = elementItr.next();

					HACGCGuiCommon object = (HACGCGuiCommon) HACGCJModel.HACGCGuiCommon_downcast(cell
							.get_guiObj());

					if (cell.get_newrow1() == -1) {
						continue;
					}

					if (object instanceof HACGCGuiText) {
						TextCellRendererEditor textRenderer = (TextCellRendererEditor) renderers.get(paramIndex);

						if (textRenderer != null) {

							int curColWidth = this.getColumnModel().getColumn(cell.get_newcol1()).getPreferredWidth();

							textRenderer.label.update(model);

							if (curColWidth < (textRenderer.getPreferredWidth() + 20)) {
								rebuild = true;
								break;
							}

						}
					}

					paramIndex++;
				}

			}

			if (guiTable.isTableModified() || !initialized || rebuild) {

				// Cell locations are recomputed first because buildCells reads the new positions.
				// The model is then emptied and its spans removed, so no span from the previous
				// layout survives.
				guiTable.computeCellLocations();
				clearRenderersAndEditors();
				spanModel.setRowCount(0);
				spanModel.setColumnCount(0);
				spanModel.removeAllCellSpans();

				if (guiTable.hasTableHeader()) {
					// A headed table has one table row fewer, since layout row 0 is shown as the
					// header; 5 visible layout rows give 4 table rows.
					spanModel.setRowCount(guiTable.getRowsVisibleCount() - 1);
				} else {
					spanModel.setRowCount(guiTable.getRowsVisibleCount());
				}
				spanModel.setColumnCount(guiTable.getColumnsVisibleCount());
				buildCells();
				// Set only after buildCells, so the first build still sees false and registers the
				// popup listener.
				initialized = true;
			}

		} else {
			// A hidden table element hides the table, its header and the wrapping panel, but keeps
			// the built cells for when it becomes visible again.
			setVisible(false);
			if (guiTable.hasTableHeader()) {
				this.getTableHeader().setVisible(false);
			}
			if (headerPanel != null) {

				headerPanel.setVisible(false);
			}
		}

	}

	/* (non-Javadoc)
	 * @see javax.swing.JTable#getCellEditor(int, int)
	 */
	public TableCellEditor getCellEditor(int row, int column) {

		// Resolves the editor by scanning every cell element on each call, so its cost grows with
		// the element count.
		HSTVectorHACGCCellsinTable cellElements = guiTable.getCellElements();

		HSTVectorHACGCCellsinTableItr elementItr = cellElements.createIter();

		int paramIndex = 0;

		TableCellEditor cellEditor = null;

		// Table row r is layout row r + 1 when the first layout row is the header.
		if (guiTable.hasTableHeader()) {
			row = row + 1;
		}

		while (elementItr.hasNext()) {

			Cells_in_Table cell = elementItr.next();

			if (cell.get_newrow1() == -1) {
				continue;
			}

			HACGCGuiCommon object = (HACGCGuiCommon) HACGCJModel.HACGCGuiCommon_downcast(cell
					.get_guiObj());

			// paramIndex counts the parameter elements seen so far, so the covering parameter's
			// editor is looked up at paramIndex - 1 in editors, which buildCells filled in the
			// same element order.
			if (object instanceof HACGCGuiParam) {
				paramIndex++;
			}

			// Matches when the cell is the element's anchor or lies inside its span. The scan does
			// not stop, so a later matching element replaces an earlier one.
			if (cell.get_newrow1() == row && cell.get_newcol1() == column ||
					(cell.get_newrow2() != -1 && cell.get_newrow1() <= row &&
					cell.get_newrow2() >= row &&
					cell.get_newcol1() <= column &&
					cell.get_newcol2() >= column)) {

				if (object instanceof HACGCGuiParam) {

					cellEditor = editors.get(paramIndex - 1);

				}
			}

		}
		cellElements.size();
		if (cellEditor != null) {

			return cellEditor;
		} else {

			// With no parameter covering the cell, falls back to JTable's default editor lookup by
			// class, which walks up to the nearest registered superclass.
			return this.getDefaultEditor(this.getClass());
		}

	}

	/* (non-Javadoc)
	 * @see javax.swing.JTable#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int column) {
		// Uses the same header offset and cover test as getCellEditor, but returns at the first
		// covering element: editable only for a parameter, and false where no element covers the
		// cell.
		HSTVectorHACGCCellsinTable cellElements = guiTable.getCellElements();

		HSTVectorHACGCCellsinTableItr elementItr = cellElements.createIter();

		if (guiTable.hasTableHeader()) {
			row = row + 1;
		}

		boolean editable = false;

		while (elementItr.hasNext()) {

			Cells_in_Table cell = elementItr.next();

			if (cell.get_newrow1() == -1) {
				continue;
			}

			HACGCGuiCommon object = (HACGCGuiCommon) HACGCJModel.HACGCGuiCommon_downcast(cell
					.get_guiObj());

			if (cell.get_newrow1() == row && cell.get_newcol1() == column ||
					(cell.get_newrow2() != -1 && cell.get_newrow1() <= row &&
					cell.get_newrow2() >= row &&
					cell.get_newcol1() <= column &&
					cell.get_newcol2() >= column)) {

				if (object instanceof HACGCGuiParam) {

					return true;
				} else {
					return false;
				}

			}

		}
		cellElements.size();

		return editable;
	}

	public TableCellRenderer getCellRenderer(int row, int column) {

		HSTVectorHACGCCellsinTable cellElements = guiTable.getCellElements();

		HSTVectorHACGCCellsinTableItr elementItr = cellElements.createIter();

		// index advances for every placed element, including those whose GUI object is null, and
		// is used as the position in renderers.
		int index = 0;

		TableCellRenderer cellRenderer = null;

		if (guiTable.hasTableHeader()) {
			row = row + 1;
		}

		while (elementItr.hasNext()) {

			Cells_in_Table cell = elementItr.next();

			if (cell.get_newrow1() == -1) {
				continue;
			}

			HACGCGuiCommon object = (HACGCGuiCommon) HACGCJModel.HACGCGuiCommon_downcast(cell.get_guiObj());

			if (object != null) {
				
			
			if (cell.get_newrow1() == row && cell.get_newcol1() == column ||
					(cell.get_newrow2() != -1 && cell.get_newrow1() <= row &&
					cell.get_newrow2() >= row &&
					cell.get_newcol1() <= column &&
					cell.get_newcol2() >= column)) {

				// A hidden element is left unmatched, so its cell falls back to a plain
				// DefaultTableCellRenderer.
				if (object != null && object.getVisible()) {

					if (renderers != null) {

						if (object instanceof HACGCGuiImage) {

							HACGCGuiImage image = (HACGCGuiImage) object;

							ImageCellEditor edit = (ImageCellEditor) renderers.get(index);

							int x = 0;
							int y = 0;
							int areaWidth = 0;
							int areaHeight = 0;

							int r1 = cell.get_newrow1();
							int r2 = cell.get_newrow2();
							int c1 = cell.get_newcol1();
							int c2 = cell.get_newcol2();

							if ((r2 != -1) && (c2 != -1)) {

								areaWidth = 0;
								for (int i = c1; i <= c2; i++) {
									areaWidth += this.getColumnModel().getColumn(i).getPreferredWidth();
								}

								if (areaWidth > image.getWidth()) {

									// Centers the image in its area: three spanned columns of 50
									// give 150, and an image width of 90 gives x = (150 - 90) / 2
									// = 30. No offset is applied when the area is not larger than
									// the image.
									x = (areaWidth - image.getWidth()) / 2;

								}

								areaHeight = 0;

								for (int i = r1; i <= r2; i++) {
									areaHeight += this.getRowHeight(i);
								}

								if (areaHeight > image.getHeight()) {

									y = (areaHeight - image.getHeight()) / 2;

								}

							} else {

								areaWidth = this.getColumnModel().getColumn(c1).getPreferredWidth();
								areaHeight = this.getRowHeight(r1);

								if (areaWidth > image.getWidth()) {

									x = (areaWidth - image.getWidth()) / 2;
								}

								if (areaHeight > image.getHeight()) {

									y = (areaHeight - image.getHeight()) / 2;
								}
							}

							// The offset is pushed into the image panel on every renderer lookup,
							// so it tracks column and row size changes.
							edit.getImagePanel().setImageOffset(x, y);

						}

						// The size check avoids an out-of-range get when index points past the
						// entries buildCells created.
						if (renderers.size() > index) {
							cellRenderer = renderers.get(index);

						}

					}
				}

			}
			}

			index++;

		}
		cellElements.size();

		if (cellRenderer != null) {

			return cellRenderer;
		} else {

			return new DefaultTableCellRenderer();
		}

	}

	/**
	 * Builds a detached model whose size mirrors the span model. Its cells are read through this
	 * table's own renderer and editor lookups, so the export follows what the table currently
	 * holds.
	 */
	private SortableTable createExportModel() {
		AbstractTableModel model = new AbstractTableModel() {

			public int getRowCount() {
				// One row fewer with a header, matching the row count update gives the span model.
				return guiTable.hasTableHeader() ? guiTable.getRowsVisibleCount() - 1 : guiTable.getRowsVisibleCount();
			}

			public int getColumnCount() {

				return  guiTable.getColumnsVisibleCount();
			}

			public String getColumnName(int column) {

				// Uses the header values that buildCells copied from row-0 text elements.
				return getTableHeader().getColumnModel().getColumn(column).getHeaderValue().toString();
			}

			public Object getValueAt(int row, int column) {

				// Combo-style editors give their selected value, text cells their editor value,
				// and images an empty string. Any other cell uses the value of the editor found by
				// getCellEditor.
				TableCellRenderer cellRenderer  = getCellRenderer(row,column);
				
				if(cellRenderer instanceof ParamTableEditor) {
					ParamTableEditor editor= (ParamTableEditor) cellRenderer;
					return editor.getSelectedValue();
				}else if(cellRenderer instanceof TextCellRendererEditor) {
					TextCellRendererEditor editor= (TextCellRendererEditor) cellRenderer;
					return editor.getCellEditorValue();		
				}else if(cellRenderer instanceof ImageCellEditor) {
					return "";				
				}

				TableCellEditor cellEditor  = getCellEditor(row,column);
                return cellEditor.getCellEditorValue();

			}
		};
		// Wrapped in a SortableTable because JTableUtils.createExportAction takes a table rather
		// than a bare model.
		return new SortableTable(model);
	}
}
