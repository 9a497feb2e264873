/*
 * Collapsible node style decorator that draws its button with MarkerStyle and whose renderer
 * routes lookups: some to the wrapped style, some to the style tC returns, and the cx type to
 * ButtonHitHandler when that style has none. ButtonHitHandler tests a point by painting the marker
 * into an image, wrapping the image in a throwaway icon label at the decorator's button placement
 * and asking that label's hit tester.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dL;
import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.graph.dO;
import com.yworks.yfiles.graph.eQ;
import com.yworks.yfiles.graph.eS;
import com.yworks.yfiles.graph.labelmodels.InteriorLabelModel;
import com.yworks.yfiles.graph.styles.CollapsibleNodeStyleDecorator;
import com.yworks.yfiles.graph.styles.CollapsibleNodeStyleDecoratorRenderer;
import com.yworks.yfiles.graph.styles.F;
import com.yworks.yfiles.graph.styles.MemoryIconLabelStyle;
import com.yworks.yfiles.utils.IListEnumerable;
import com.yworks.yfiles.utils.O;
import com.yworks.yfiles.view.CanvasComponent;
import com.yworks.yfiles.view.bj;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.input.cM;
import com.yworks.yfiles.view.input.cP;
import com.yworks.yfiles.view.input.cV;
import com.yworks.yfiles.view.input.cx;
import com.yworks.yfiles.view.input.cy;
import com.yworks.yfiles.view.input.db;
import com.yworks.yfiles.view.input.dd;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import ui.utils.swing.ComponentUtils;

public class ExpanderStyleDecorator extends CollapsibleNodeStyleDecorator {

	/**
	 * Default button size, used by the constructor that takes no size. Each instance keeps its
	 * own size in {@link #size}.
	 */
	private static SizeD buttonSize = new SizeD(ComponentUtils.scaleFloat(24f),
			ComponentUtils.scaleFloat(24f));
	/**
	 * Fixed at construction; the MarkerStyle that tz builds takes this size, and getButtonSize
	 * returns it.
	 */
	private SizeD size;
	private MarkerStyle markerStyle;

	public ExpanderStyleDecorator(F style) {
		this(style, ExpanderStyleDecorator.buttonSize);
	}

	/**
	 * Creates a new instance of <code>CollapsibleNodeStyleDecorator</code> with the given wrapped
	 * style.
	 * 
	 * @param wrappedStyle
	 *            The style to wrap.
	 */
	public ExpanderStyleDecorator(F wrappedStyle, SizeD size) {
		super(wrappedStyle, new ExpanderRenderer());
		this.size = size;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.yworks.yfiles.graph.styles.CollapsibleNodeStyleDecorator#tz()
	 */
	@Override
	public com.yworks.yfiles.graph.styles.o tz() {
		// Created on the first call and then reused, so every node drawn with this decorator
		// shares one MarkerStyle, with the circle on as the one-argument MarkerStyle constructor
		// sets.
		if (markerStyle == null) {
			markerStyle = new MarkerStyle(size);
		}
		return markerStyle;

	}

	/**
	 * @return the buttonSize
	 */
	public SizeD getButtonSize() {
		return size;
	}

	private static class ExpanderRenderer extends CollapsibleNodeStyleDecoratorRenderer {

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.yworks.yfiles.graph.styles.CollapsibleNodeStyleDecoratorRenderer#b(java.lang.
		 * Class)
		 */
		@Override
		public <TLookup> TLookup b(Class<TLookup> type) {
			// The db lookup, the one NodeInsetsProvider implements, is answered by the wrapped
			// style's context for the same node.
			if (type == db.class) {
				F wrapped = tA().getWrapped();
				return (TLookup) wrapped.nw().getContext(gN(), wrapped).b(type);
			} else if (type == dO.class
					|| type == dd.class
					|| type == com.yworks.yfiles.graph.styles.K.class || type == cV.class) {
				F style = tC();
				return (TLookup) style.nw().getContext(gN(), style).b(type);
			} else if (type == cx.class) {
				cx adapter = (cx) tC().nw().getContext(gN(), tC())
						.b(cx.class);
				// A cx adapter supplied by that style wins; only when it gives null does the
				// button handler take over.
				if (adapter != null) {
					return (TLookup) adapter;
				}
				// A new handler on each lookup, holding the renderer's node and decorator at that
				// moment.
				return (TLookup) new ButtonHitHandler(gN(), tA());
			} else {
				return super.b(type);
			}
		}

		/**
		 * Gets whether collapsing the node is allowed.
		 */
		private boolean allowsToggle(bj context) {
			// The dL's answer is used only when the canvas, its dM lookup and that dM's dL lookup
			// all exist and the dL's graph contains the node; in every other case toggling counts
			// as allowed.
			INode owner = gN();
			CanvasComponent inputModeContext = context.jY();
			if (inputModeContext != null) {
				dM graph = (dM) inputModeContext.b(dM.class);
				if (graph != null) {
					dL collapsibleNodeManager = (dL) graph
							.b(dL.class);
					if (collapsibleNodeManager != null && collapsibleNodeManager.getGraph().b(owner)) {
						return collapsibleNodeManager.ai(owner);
					}
				}
			}
			return true;
		}

		/**
		 * Hit test and click handler for the expand/collapse button of a node.
		 */
		private class ButtonHitHandler implements cM, cx {

			private final INode owner;
			private final CollapsibleNodeStyleDecorator decorator;

			/**
			 * Creates a new <code>ButtonHitHandler</code> with the given node and decorator
			 * configuration.
			 */
			public ButtonHitHandler(INode node, CollapsibleNodeStyleDecorator decorator) {
				owner = node;
				this.decorator = decorator;
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.yworks.yfiles.view.input.cx#tD()
			 */
			public com.yworks.yfiles.view.input.cM tD() {
				return this;
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.yworks.yfiles.view.input.cx#h(com.yworks.yfiles.view.input.cP,
			 * com.yworks.yfiles.geometry.PointD)
			 */
			public void h(cP context, PointD location) {
				// The hit test is repeated here, so a call at a point outside the button does
				// nothing.
				if (hitsButton(context, location)) {
					cy.dfs.L(owner, context.jY());
				}
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.yworks.yfiles.view.input.cM#isHit(com.yworks.yfiles.view.input.cP,
			 * com.yworks.yfiles.geometry.PointD)
			 */
			@Override
			public boolean isHit(cP context, PointD location) {

				return hitsButton(context, location);
			}

			/**
			 * Renders the button into a temporary icon label and tests the location against it.
			 */
			private boolean hitsButton(cP context, PointD location) {

				// Passed to the marker style's W before the marker is painted.
				boolean showButton = (allowsToggle(context));

				MemoryIconLabelStyle iconLabelStyle = new MemoryIconLabelStyle();

				O items = new O();

				// A throwaway label owner with no items and a fresh layout, which is then given
				// the node's layout so the label is placed against the node.
				eS lo = new eS();
				lo.n(new com.yworks.yfiles.geometry.q());
				lo.g((IListEnumerable) items);

				eQ label = new eQ(lo, "", InteriorLabelModel.CENTER);
				((com.yworks.yfiles.geometry.q) ((eS) label.getOwner()).getLayout())
						.a(owner.getLayout());
				iconLabelStyle.setIconPlacement(InteriorLabelModel.CENTER);

				label.setStyle(iconLabelStyle);

				com.yworks.yfiles.graph.styles.o s = decorator.tz();
				s.W(showButton);
				by r;
				SizeD size;
				BufferedImage image;
				Graphics2D graphics;

				if (showButton) {
					r = s.a(null);
					size = s.tw();
					// The marker is painted into an image of the size tw reports, cast to int, so
					// 24.6 by 24.6 becomes 24 by 24.
					image = com.yworks.yfiles.utils.F
							.b((int) size.cO(), (int) size.getHeight(), true);
					graphics = image.createGraphics();
					r.a(null, graphics);
				} else {
					r = s.a(null);
					size = s.tw();
					image = com.yworks.yfiles.utils.F
							.b((int) size.cO(), (int) size.getHeight(), true);
					graphics = image.createGraphics();
					r.a(null, graphics);
				}

				// The image becomes the label's icon before the graphics are disposed, and the
				// preferred size is the unrounded marker size.
				iconLabelStyle.a(image);

				graphics.dispose();
				label.setPreferredSize(size);
				label.setLayoutParameter(decorator.getButtonPlacement());
				// The label, placed with the decorator's button placement, is tested by its own
				// style's hit tester, so the clickable area is the icon label's area.
				cM hitTestable = label.getStyle().nm()
						.getHitTestable(label, label.getStyle());
				if (hitTestable.isHit(context, location)) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

}
