/*
 * Extends GraphOverlayPane as the graph pane that ReportView owns. New edges get a grey polyline
 * style with an arrow at the target. Context menus gain navigation, selection, zoom and save-SVG
 * entries. Hovering over a node shows the joined info of its tagged objects, and hovering over an
 * HTML label offers to open it. Event handlers are installed only when the owner's owner is
 * missing or inactive, and zoom to selection follows a preference that is off by default.
 */
package app.report.flexml;

import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.styles.Arrow;
import com.yworks.yfiles.graph.styles.ArrowType;
import com.yworks.yfiles.graph.styles.HtmlLabelStyle;
import com.yworks.yfiles.graph.styles.PolylineEdgeStyle;
import com.yworks.yfiles.view.Pen;
import com.yworks.yfiles.view.input.fs;
import com.yworks.yfiles.view.input.hB;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JPopupMenu;

import ui.PlanAhead;
import ui.flexml.columns.GraphContextMenu;
import ui.data.SelectableObject;
import ui.frmwork.ColorScheme;
import ui.utils.StringUtils2;
import ui.utils.diagram.node.GraphItem;
import ui.utils.graph2.GraphHelper;
import ui.utils.graphtools.GraphOverlayPane;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;

@SuppressWarnings("serial")
class FlexmlGraphView extends GraphOverlayPane
{
    /**
     * May be null, and initHandlers checks it before use. If the base constructor calls
     * initHandlers, this field is still null at that point, so the base handlers are installed.
     */
    private final ReportView owner;

    FlexmlGraphView(final ReportView owner)
    {
        super(PlanAhead.getInstance().getActiveWindow());
        this.owner = owner;
    }

    @Override
    protected void configureDefaults(final dM graph)
    {
        // The edge style is set after the base defaults, so it replaces any edge style the base
        // set.
        super.configureDefaults(graph);

        Color shadowGrey = GraphHelper.SHADOW_GREY;

        PolylineEdgeStyle style = new PolylineEdgeStyle();
        style.setPen(new Pen(shadowGrey, ComponentUtils.scaleFloat(1)));
        style.setTargetArrow(new Arrow(ArrowType.DEFAULT, shadowGrey));
        style.setSmoothingLength(25.0);

        graph.getEdgeDefaults().setStyle(style);
    }

    @Override
    public void populateContextMenu(final fs event)
    {
        super.populateContextMenu(event);

        // When xp() is true, the method returns before adding items and before calling af(true).
        if (event.xp())
        {
            return;
        }

        Object srcObj = event.asK();
        // Items are added only when the event source is a JPopupMenu, in this order: navigation,
        // selection, zoom, a separator, then save SVG.
        if (srcObj instanceof JPopupMenu)
        {
            final GraphContextMenu menu = new GraphContextMenu();
            menu.addNavigationItems((JPopupMenu) srcObj);
            menu.addSelectionItems((JPopupMenu) srcObj);
            menu.addZoomItems((JPopupMenu) srcObj);
            ((JPopupMenu) srcObj).addSeparator();
            ((JPopupMenu) srcObj).add(createSaveSvgMenuItem());
        }

        event.af(true);
    }

    @Override
    public void onCanvasEvent(final hB event)
    {
        super.onCanvasEvent(event);

        if (event.xp())
        {
            return;
        }

        // Only the first item found at the event location feeds the tooltip.
        Object holder = findItemsAt(event.aAV());
        if (holder instanceof ArrayList &&
                    ((ArrayList) holder).size() > 0)
        {
            dY n = (dY) ((ArrayList) holder).get(0);
            Object info = n.getTag();
            if (info instanceof GraphItem)
            {
                GraphItem displayNode = (GraphItem) info;
                ArrayList tags = displayNode.getTags();
                // Each tag's getInfo(true) text is joined with a blank line, and empty texts are
                // skipped. Infos "A", "" and "B" give "A<br><br>B", which TextFormatter.toHtml
                // then converts. If every info is empty, no tooltip is set.
                if (tags.size() > 0)
                {
                    String tooltip = "";
                    for (SelectableObject item : (ArrayList<SelectableObject>) tags)
                    {
                        String str = item.getInfo(true);
                        if (StringUtils2.isNotEmpty(str))
                        {
                            if (StringUtils2.isNotEmpty(tooltip))
                            {
                                tooltip += "<br><br>";
                            }
                            tooltip += str;
                        }
                    }

                    if (StringUtils2.isNotEmpty(tooltip))
                    {
                        event.dW(TextFormatter.toHtml(tooltip, false));
                    }
                }
            }
        }
        else if (holder instanceof HtmlLabelStyle.a)
        {
            event.dW("Open " + ((HtmlLabelStyle.a) holder).getDescription());
        }

        event.af(true);
    }

    @Override
    protected void onLabelSelected(final String tag)
    {
    }

    @Override
    protected void initHandlers()
    {
        // The base handlers are skipped only when the owner and its owner are both present and
        // that owner is active.
        if (owner != null && owner.getOwner() != null && owner.getOwner().isActive())
        {
            return;
        }

        super.initHandlers();
    }

    @Override
    protected boolean shouldZoomToSelection()
    {
        final ColorScheme colorScheme = ColorScheme.getInstance();
        final String key = "AUTO_FIT_SELECTION_FLEXML_GRAPH_VIEW";
        // The preference defaults to false, so zooming to the selection stays off unless it is
        // set.
        return colorScheme.getBoolean(key, false);
    }
}
