/*
 * Turns nodes of the XPG GUI graph into Swing components and adds each one's layout to a
 * WidgetRow. addComponent picks a component by the node's class: parameters by their widget type,
 * text nodes by their text flags, tables, and custom widgets by class name, while images, pages,
 * graphs, GT widgets and child-bearing containers are wrapped directly in a LayoutCell.
 * ParamWidgets place their own cells through layoutWidget, and every call ends by adding the
 * builder to the row, even when nothing was placed in it. An unknown custom widget class is
 * reported through the model's controller and then raised as a WidgetLookupException2.
 */
package ui.data.coregen.editors;

import java.awt.Dimension;

import javax.swing.ToolTipManager;

import ui.data.coregen.cell.ComponentNamePanel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.data.coregen.a.a.button.ClearValuesWidget;
import ui.data.coregen.widget.clock.ClockFrequencyPanel;
import ui.data.coregen.zynq.PsEditorFactory;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.label.RecordableLabel;
import ui.xpeguajni.GraphNode;
import ui.xpeguajni.GuiContainerType;
import ui.xpeguajni.GuiWidgetType;
import ui.xpeguajni.XpgData;
import ui.xpeguajni.XPG_GuiCustomWidget;
import ui.xpeguajni.XPG_GuiGTWidget;
import ui.xpeguajni.XPG_GuiGraph;
import ui.xpeguajni.XPG_GuiGroup;
import ui.xpeguajni.XPG_GuiImage;
import ui.xpeguajni.XPG_GuiPage;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_GuiTable;
import ui.xpeguajni.XPG_GuiText;
import ui.xpeguajni.XPG_IpView;
import ui.xpeguajni.XPG_JModel;

public final class WidgetFactory2 {

	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static WidgetFactory2 instance = null;

	private static final String WRAP_CONSTRAINT = "wrap";
	private static final String GAP_LEFT_CONSTRAINT = "gapleft 15";
	private static final String EMPTY_CONSTRAINT = "";

	private WidgetFactory2() {

	}

	public static WidgetFactory2 getInstance() {
		if (instance == null) {
			instance = new WidgetFactory2();
		}
		return instance;
	}

	protected ParamWidget createParamWidget(XPG_JModel model, XPG_GuiParam param, GuiWidgetType type) {
		
		// The preferred width of this sample label sets the width of text, spin box and clock
		// fields, and 1.5 times it for the hex editor.
		RecordableLabel w = new RecordableLabel("0OOOOOOOOOOOOOOO");
		int width = (int) w.getPreferredSize().getWidth();

		if (type.equals(GuiWidgetType.XPG_GUI_TEXT_EDIT) || type.equals(GuiWidgetType.XPG_GUI_SPIN_BOX)) {
			ParamValueField field = new ParamValueField(model, param, (Resource2) null);
			field.setPreferredSize(new Dimension(width, (int) field.getPreferredSize().getHeight()));
			return field;
		} else if (type.equals(GuiWidgetType.XPG_GUI_CLOCK_FIELD)) {
			ParameterField field = new ParameterField(model, param, (Resource2) null);
			field.setPreferredSize(new Dimension(width, (int) field.getPreferredSize().getHeight()));
			return field;
		} else if (type.equals(GuiWidgetType.XPG_GUI_EXTENDED_TEXT_FIELD)) {
			return new TextParamField(model, param, (Resource2) null);
		} else if (type.equals(GuiWidgetType.XPG_GUI_COMBO_BOX)) {
			return new ParamComboBox2(model, param, (Resource2) null);
		} else if (type.equals(GuiWidgetType.XPG_GUI_EDIT_COMBO_BOX)) {
			return new ComboParamField(model, param, (Resource2) null);
		} else if (type.equals(GuiWidgetType.XPG_GUI_RADIO_GROUP)) {

			// A propagated radio group is shown as a combo box; otherwise it becomes a
			// ChoicePanel.
			if (param.getParamInfo().isPropagated()) {
				return new ParamComboBox2(model, param, (Resource2) null);
			} else {
				return new ChoicePanel(model, param);
			}
		} else if (type.equals(GuiWidgetType.XPG_GUI_FILE_OPEN_DIALOG)) {
			CoeFileWidget fileW = new CoeFileWidget(model, param);
			// This text is only measured to size the file widget; it is not set as a tooltip.
			String toolTipText = "WIDTHWIDTHWIDTHWIDTHWIDTHWIDTHWIDTHWIDTHWIDTHWIDTHWIDTHW";
			w = new ui.utils.swing.label.RecordableLabel(toolTipText);
			int textWidth = (int) w.getPreferredSize().getWidth();
			fileW.setPreferredSize(new Dimension(textWidth, (int) fileW.getPreferredSize().getHeight()));

			return fileW;
		} else if (type.equals(GuiWidgetType.XPG_GUI_CHECK_BOX)) {
			return new ParamCheckBox(model, param, (Resource2) null);
		} else if (type.equals(GuiWidgetType.XPG_GUI_HEX_EDIT)) {
			BitStringEditor bitString = new BitStringEditor(model, param, (Resource2) null);

			bitString.setPreferredSize(new Dimension((int) (width * 1.50), (int) bitString.getPreferredSize().getHeight()));
			return bitString;
		} else if (type.equals(GuiWidgetType.XPG_GUI_LIST_BOX)) {
			return new ParamTextField4(model, param, (Resource2) null);
		} else {
			// Other widget types get no widget, and addComponent then adds an empty builder for
			// the node.
			return null;
		}
	}

	/**
	 * Class names are matched exactly and case-sensitively; an unmatched name is reported and null
	 * is returned.
	 */
	protected CustomWidgetBase createCustomWidget(XPG_JModel model, String customWidgetClass, XPG_GuiCustomWidget widget) {

		CustomWidgetBase cwb = null;
		if (customWidgetClass.equals("ZynqPanel")) {
			cwb = PsEditorFactory.createWidget(model, widget);
		} else if (customWidgetClass.equals("BoardClearParamWidget")) {
			cwb = new ClearValuesWidget(model, widget);
		} else if (customWidgetClass.equals("IPIComponentName")) {
			cwb = new ComponentNamePanel(model, widget);
		} else if (customWidgetClass.equals("ClockParam")) {
			cwb = new ClockFrequencyPanel(model, widget);
		}
		if (cwb != null) {
			return cwb;
		} else {
			model.getController().reportMessage(XpgData.MessageId.XPG_CUSTOMWIDGET_CLASS_NOTFOUND, customWidgetClass);
			return cwb;
		}
	}

	protected ParamWidget createTextWidget(XPG_JModel model, XPG_GuiText widget) {
		if (widget.isSelectableText()) {
			return new HtmlTextPanel(model, widget);
		} else if (widget.isHyperText()) {
			return new HtmlTextPane(model, widget, (Resource2) null);
		} else {
			return new WrapTextArea(model, widget);
		}
	}

	public void addComponent(XPG_JModel model, GraphNode widget, WidgetRow row, boolean spanEntireRow, boolean growItem,
			boolean spanEndOfRow, int size) {

		ParamWidget w = null;
		// The cell always wraps and also spans when the whole row is requested, or when the item
		// grows and size is below 2; e.g. growItem with size 1 gives wrap,span, and with size 3
		// just wrap.
		String cellConstraints = WRAP_CONSTRAINT;
		if (spanEntireRow) {
			cellConstraints += ",span";
		} else if (growItem && size < 2) {
			cellConstraints += ",span";
		}

		LayoutBuilder builder = null;
		boolean fill = false;
		// Growing or row-spanning items make the builder fill its space.
		if (spanEntireRow || growItem) {
			fill = true;
		}

		builder = new LayoutBuilder(fill);

		if (widget instanceof XPG_GuiParam) {
			GuiWidgetType paramType = ((XPG_GuiParam) widget).getWidgetType();
			w = createParamWidget(model, (XPG_GuiParam) widget, paramType);
		} else if (widget instanceof XPG_GuiText) {
			w = createTextWidget(model, (XPG_GuiText) widget);
		} else if (widget instanceof XPG_GuiImage) {
			ImageWidget image = new ImageWidget(model, (XPG_GuiImage) widget);
			boolean grow = growItem || spanEntireRow;
			// spanEndOfRow is passed to LayoutCell as 1, otherwise 0, in this and the other direct
			// cells.
			builder.addCell(new LayoutCell(image, grow, false, (spanEndOfRow) ? 1 : 0, 1));
		} else if (widget instanceof XPG_GuiTable) {

			w = createTableWidget(model, (XPG_GuiTable) widget);
		} else if (widget instanceof XPG_GuiPage) {
			PageContainerPanel bc = new PageContainerPanel(model, widget);

			// Removing the page panel from the shared ToolTipManager stops it from showing a
			// tooltip of its own.
			ToolTipManager.sharedInstance().unregisterComponent(bc);

			boolean grow = growItem || spanEntireRow;
			builder.addCell(new LayoutCell(bc, grow, false, (spanEndOfRow) ? 1 : 0, 1, true));
		} else if (widget instanceof XPG_IpView) {
			// IP views get no widget
		} else if (widget instanceof XPG_GuiGraph) {
			ZoomableChartPanel2 chart = new ZoomableChartPanel2(model, widget);

			boolean grow = growItem || spanEntireRow;
			builder.addCell(new LayoutCell(chart, grow, false, (spanEndOfRow) ? 1 : 0, 1));
		} else if (widget instanceof XPG_GuiGTWidget) {
			WidgetScrollPanel gigaPanel = new WidgetScrollPanel(model, (XPG_GuiGTWidget) widget);

			boolean grow = growItem || spanEntireRow;
			builder.addCell(new LayoutCell(gigaPanel, grow, false, (spanEndOfRow) ? 1 : 0, 1));

		} else if (widget instanceof XPG_GuiCustomWidget) {
			XPG_GuiCustomWidget customWidget = (XPG_GuiCustomWidget) widget;
			CustomWidgetBase cwb = createCustomWidget(model, customWidget.getCustomWidgetClass(), customWidget);
			// The missing class has already been reported by createCustomWidget; the exception
			// then stops the layout of this node.
			if (cwb == null) {
				throw new WidgetLookupException2("Custom Widget Class " + customWidget.getCustomWidgetClass()
						+ " does not exist.\nPlease specify a valid Custom Widget Class.");
			} else {

				boolean grow = growItem || spanEntireRow;
				builder.addCell(new LayoutCell(cwb, grow, false, (spanEndOfRow) ? 1 : 0, 1));
			}
		} else if (widget.getChildren().size() > 0) {

			PageContainerPanel j = null;
			// A controlled pane becomes a ParamLayeredPane, any other container a
			// PageContainerPanel.
			if (widget.getContainerType().equals(GuiContainerType.XPG_GUI_CONTROLLED_PANE)) {
				j = new ParamLayeredPane(model, widget);
			} else {
				XPG_GuiGroup group = null;
				if ((widget instanceof XPG_GuiGroup)) {
					group = (XPG_GuiGroup) widget;
				}
				j = new PageContainerPanel(model, widget);
			}

			boolean grow = growItem || spanEntireRow;
			builder.addCell(new LayoutCell(j, grow, false, (spanEndOfRow) ? 1 : 0, 1));
		} else {
			// A childless node of an unhandled type is logged to standard output and skipped,
			// though its empty builder is still added below.
			System.out.println("JavaGui: Warning- Found empty container '" + widget.getName() + "' of type " + widget.toString() + " ignoring...");
		}

		if (w != null) {
			// spanEntireRow is passed as the valueOnly argument, and labels get a 15 pixel left
			// gap.
			w.layoutWidget(builder, spanEntireRow, growItem, spanEndOfRow, EMPTY_CONSTRAINT, cellConstraints, GAP_LEFT_CONSTRAINT);

		}
		// The builder is added to the row in every case that does not throw.
		row.addLayout(builder);
	}

	private ParamWidget createTableWidget(XPG_JModel model, XPG_GuiTable widget) {
		ParamTable2 table = new ParamTable2(model, widget);
		return table;
	}

}
