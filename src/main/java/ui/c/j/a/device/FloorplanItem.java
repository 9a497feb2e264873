/*
 * Base of everything drawn on the floorplan. Each subclass supplies a colour key through getKind,
 * and the highlight state, fill colour and border colour are all looked up for that key in the
 * shared ColorScheme instance.
 */
package ui.c.j.a.device;

import java.awt.Color;

import ui.frank2.AieSelectable;
import ui.frmwork.ColorScheme;

public abstract class FloorplanItem implements AieSelectable {

    abstract ColorScheme.ColorKey getKind();

    public boolean isHighlighted() {
        return ColorScheme.getInstance().isEnabled(getKind());
    }

    public boolean isSelectable() {
        return true;
    }

    public Color getFillColor() {
        return ColorScheme.getInstance().getBackground(getKind());
    }

    public Color getBorderColor() {
        return ColorScheme.getInstance().getForeground(getKind());
    }

    @Override
    public String getSelectableName(Object object) {
        return getName();
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean forFrame) {
        return getName();
    }

    public String getDescription() {
        return "";
    }
}
