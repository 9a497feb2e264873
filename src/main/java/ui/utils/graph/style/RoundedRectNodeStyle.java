/*
 * Provides a rounded-rectangle node style that exposes configurable insets, 20 scaled units on
 * each side by default. The insets are offered through the lookup of its shape: when asked for db
 * while vl() is a RoundedRectNodeStyle, InsetsLookupShape.b returns an InsetsProvider bound to
 * that style, and the provider returns the style's current insets for any node.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.styles.ShapeNodeShape;
import com.yworks.yfiles.graph.styles.ShapeNodeStyle;
import com.yworks.yfiles.graph.styles.ac;
import com.yworks.yfiles.view.input.db;

import ui.utils.swing.ComponentUtils;

public class RoundedRectNodeStyle extends ShapeNodeStyle {
  private InsetsD insets;

  public RoundedRectNodeStyle() {
    super(new InsetsLookupShape());
    insets = InsetsD.m(ComponentUtils.scaleFloat(20),ComponentUtils.scaleFloat(20),ComponentUtils.scaleFloat(20),ComponentUtils.scaleFloat(20));
    this.setShape(ShapeNodeShape.ROUND_RECTANGLE);
    this.setNormalizingGradientsEnabled(false);
  }

  public InsetsD getInsets() {
    return insets;
  }

  public void setInsets(InsetsD insets) {
    this.insets = insets;
  }

  private static class InsetsLookupShape extends ac {

    public InsetsLookupShape() {
      ad(0.0D);
    }

    @Override
    public <TLookup> TLookup b(Class<TLookup> t) {
      // Each db lookup creates a new provider, which calls getInsets on every request, so later
      // setInsets changes are seen.
      if(t == db.class && this.vl() instanceof RoundedRectNodeStyle) {
        return (TLookup)new RoundedRectNodeStyle.InsetsProvider((RoundedRectNodeStyle)this.vl());
      } else {
        return super.b(t);
      }
    }
  }
  private static class InsetsProvider implements db {
    private final RoundedRectNodeStyle owner;

    InsetsProvider(RoundedRectNodeStyle owner) {
      this.owner = owner;
    }

    @Override
    public final InsetsD ar(INode item) {
      return this.owner.getInsets();
    }
  }
}
