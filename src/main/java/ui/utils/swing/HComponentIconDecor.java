/*
 * Draws a row of icons at the left and right ends of a component by replacing its border with a
 * DecorBorder that wraps the old one. The border paints the original border, then the icons, and
 * widens its insets by the icons' widths so the component's content moves clear of them. One
 * decorator is kept per component under a client property. Every change to the icon lists calls
 * invalidateCache, which drops the cached widths, height and insets and repaints. iconAt reuses
 * the border's layout to map a point to an icon.
 */
package ui.utils.swing;

import com.jidesoft.combobox.TreeComboBox;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.treemap.StrokeFactory;

/**
 * Helper class to add icons to a JComponent 
 * The icons can be placed at the left or right.
 * Any number of icons can be placed left or right.
 *
 */
public class HComponentIconDecor {
	
	/**
	 * Client property key under which attach stores the decorator, so repeated attach calls reuse
	 * it.
	 */
	private static final String DECOR_KEY = "ui.utils.swing.HComponentIconDecor";

	/**
	 * Horizontal space between neighbouring icons, also added once after the right-hand group.
	 */
	private int gap = ComponentUtils.scaleFloat(5);
	private JComponent component;
	
	private List<Icon> leftIcons;
	private List<Icon> rightIcons;
	
	/**
	 * Returns the decorator stored on the component, creating and attaching one if there is none yet.
	 */
	public static HComponentIconDecor attach(JComponent component) {
		HComponentIconDecor icon;
		Object obj = component.getClientProperty(DECOR_KEY);
		if (obj != null && obj instanceof HComponentIconDecor) {
			icon = (HComponentIconDecor) obj;
		} else {
			icon = new HComponentIconDecor(component);
			component.putClientProperty(DECOR_KEY, icon);
		}
		return icon;
	}
	
	/**
	 * IconSide defines where an icon is to be added, there are only two places.
	 *
	 */
	public enum IconSide {
		/**
		 * Near the line (vertical axis) to its left
		 */
		LINE_START,
		/**
		 * Near the line (vertical axis) to its right
		 */
		LINE_END;
		
		public static IconSide fromName(String name) {
			IconSide s = Enum.valueOf(IconSide.class, name);
			return s;
		}
	}

	/**
	 * The private constructor lets only attach create decorators, so a component never gets two
	 * DecorBorders stacked.
	 */
	private HComponentIconDecor(JComponent component) {
		this.component = component;
		leftIcons = new ArrayList<Icon>(1);
		rightIcons = new ArrayList<Icon>();
		this.component.setBorder(new DecorBorder(this, this.component.getBorder()));
	}

	/**
	 * A null icon removes the first icon on that side instead of adding anything.
	 */
	public void addIcon(Icon icon, IconSide side) {
		if(icon == null) {
			removeAt(side, 0);
			return;
		}
		
		if(side == IconSide.LINE_START) {
			// Added icons are wrapped, which gives them the left-edge indent of
			// StatefulIcon.paintIcon.
			leftIcons.add(new StatefulIcon(icon));
		} else if(side == IconSide.LINE_END) {
			rightIcons.add(new StatefulIcon(icon));
		}
		invalidateCache();
	}
	
	/**
	 * Change existing Icon <b>index</b> on <b>side</b> with <b>icon</b>
	 */
	public void setIcon(Icon icon, IconSide side, int index) {
		if(icon == null) {
			removeAt(side, index);
			return;
		}

		if(side == IconSide.LINE_START) {
			// When the side is empty the index is ignored and the icon is appended. Otherwise an
			// index outside the list throws IndexOutOfBoundsException.
			if(leftIcons.isEmpty()) {
				addIcon(icon, side);
			} else {
				// The replacement is stored as given, without a StatefulIcon wrapper.
				leftIcons.set(index, icon);
			}
		} else if(side == IconSide.LINE_END) {
			if(rightIcons.isEmpty()) {
				addIcon(icon,side);
			} else {
				rightIcons.set(index, icon);
			}
		}
		invalidateCache();
	}
	
	/**
	 * Searches the left list first and removes only the first match.
	 */
	public void remove(Icon icon) {
		int index = find(leftIcons, icon);
		if(index >= 0) {
			leftIcons.remove(index);
		} else {
			index = find(rightIcons, icon);
			if(index >= 0) {
				rightIcons.remove(index);
			}
		} 
		invalidateCache();
	}
	
	/**
	 * Index of the entry equal to icon, or of the wrapper holding it; -1 when there is none.
	 */
	private int find(List<Icon> list, Icon icon) {
		for(int i=0; i < list.size(); ++i) {
			Icon e = list.get(i);
			// Matches either the entry itself or the icon inside a wrapper, so callers can pass
			// the icon they originally added.
			if(icon == null ? e == null : icon.equals(e) || (e instanceof IconWrapper && icon.equals(((IconWrapper) e).getIcon()))) {
				return i;
			}
		}
		return -1;
	}
	
	public int indexOf(Icon icon, IconSide side) {
		if(side == IconSide.LINE_START) {
			return find(leftIcons, icon);
		} else if(side == IconSide.LINE_END) {
			return find(rightIcons, icon);
		}
		return -1;
	}
	
	/**
	 * An index outside the list is ignored silently.
	 */
	private void removeAt(IconSide side, int index) {
		if(side == IconSide.LINE_START) {
			if(!leftIcons.isEmpty() && leftIcons.size() > index) {
				leftIcons.remove(index);
			}
		} else if(side == IconSide.LINE_END) {
			if(!rightIcons.isEmpty() && rightIcons.size() > index) {
				rightIcons.remove(index);
			}
		}
		invalidateCache();
	}
	
	/**
	 * A value of -1 means the width is not measured yet. invalidateCache resets it.
	 */
	private int cachedLeftWidth = -1;
	private int leftWidth() {
		if(cachedLeftWidth == -1) {
			cachedLeftWidth = measureWidth(leftIcons);;
		} 
		return cachedLeftWidth;
	}
	
	private int cachedRightWidth = -1;
	private int rightWidth() {
		if(cachedRightWidth == -1) {
			cachedRightWidth = measureWidth(rightIcons);
		}
		return cachedRightWidth;
	}
	
	/**
	 * Gaps go only between icons. Example: two 16-pixel icons with gap 5 measure 16 + 5 + 16 = 37.
	 */
	private int measureWidth(List<Icon> list) {
		int width = 0;
		for(int i=0; i < list.size(); ++i) {
			if(i != 0) {
				width += gap;
			}
			if(list.get(i) != null) {
				width += list.get(i).getIconWidth();
			}
		}
		return width;
	}
	
	private int cachedHeight = -1;
	private int getIconHeight() {
		if(cachedHeight == -1) {
			cachedHeight = Math.max(measureHeight(leftIcons), measureHeight(rightIcons));
		}
		return cachedHeight;
	}
	
	/**
	 * An empty list measures 0, so one empty side does not affect the max in getIconHeight.
	 */
	private int measureHeight(List<Icon> list) {
		int height = 0;
		
		for(Icon icon : list) {
			height = Math.max(height, icon.getIconHeight());
		}
		return height;
	}
	
	/**
	 * Clearing cachedInsets makes the next getBorderInsets recompute the space for the icons.
	 */
	private void invalidateCache() {
		if(component.getBorder() instanceof DecorBorder) {
			((DecorBorder)component.getBorder()).cachedInsets = null;
		}
		cachedRightWidth = -1;
		cachedLeftWidth = -1;
		cachedHeight = -1;
		component.repaint();
	}
	
	/**
	 * The point is in component coordinates. Without a DecorBorder in place, no icon is found.
	 */
	public Icon iconAt(Point point) {
		if(component.getBorder() instanceof DecorBorder) {
			return ((DecorBorder)component.getBorder()).hitTest(component, point);
		}
		return null;
	}
		
	private class IconWrapper implements Icon {
		private Icon wrapped;
	
		private IconWrapper(Icon wrapped) {
			this.wrapped = wrapped;
		}
	
		public void paintIcon(Component c, Graphics g, int x, int y) {
			wrapped.paintIcon(c, g, x, y);
			
		}
	
		public int getIconWidth() {
			return wrapped.getIconWidth();
		}
	
		public int getIconHeight() {
			return wrapped.getIconHeight();
		}
	
		public Icon getIcon() {
			return wrapped;
		}
	}
	
	/**
	 * Paints the selected variant first, then the disabled one, and falls back to the wrapped
	 * icon.
	 */
	private class StatefulIcon extends IconWrapper {
		private Icon selectedIcon;
		private Icon disabledIcon;
		private boolean enabled = true;
		private boolean selected = false;

		
		private StatefulIcon(Icon icon) {
			super(icon);
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// icons close to the left edge get a fixed indent
			x = x <= 5 ? 3 : x;
			
			
			if(selected && selectedIcon != null) {
				selectedIcon.paintIcon(c, g, x, y);
			} else if(!enabled && disabledIcon != null) {
				disabledIcon.paintIcon(c, g, x, y);
			} else {
				super.paintIcon(c, g, x, y);
			}
		}

		
		/**
		 * @return the selectedIcon
		 */
		public Icon getSelectedIcon() {
			return selectedIcon;
		}

		/**
		 * @return the enabled
		 */
		public boolean isEnabled() {
			return enabled;
		}

		/**
		 * @return the selected
		 */
		public boolean isSelected() {
			return selected;
		}

		/**
		 * @param enabled the enabled to set
		 */
		public void setEnabled(boolean enabled) {
			if(this.enabled != enabled) {
				this.enabled = enabled;
			}
		}

		/**
		 * @param selectedIcon the selectedIcon to set
		 */
		public void setSelectedIcon(Icon selectedIcon) {
			if(this.selectedIcon != selectedIcon) {
				this.selectedIcon = selectedIcon;
			}
		}

		public Icon getDisabledIcon() {
			return disabledIcon;
		}

		public void setDisabledIcon(Icon disabledIcon) {
			this.disabledIcon = disabledIcon;
		}
	}
	
	
	/**
	 * Keeps the replaced border in original and paints it underneath the icons.
	 */
	private class DecorBorder extends AbstractBorder {
		
		private HComponentIconDecor owner;
		Border original;
		
		private DecorBorder(HComponentIconDecor owner, Border original) {
			super();
			this.owner = owner;
			this.original = original;
		}
		
		public Border getOriginal() {
			return original;
		}
		
		Insets cachedInsets;
		
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			// With no original border, neither the border nor any icon is painted.
			if(original == null || c == null || g == null) return;
			
			// Enabled but read-only ResourceTextFields get an outer and an inner rectangle before
			// the original border.
			if(c instanceof ResourceTextField && !((ResourceTextField) c).isEditable() && c.isEnabled()){
					
				Graphics2D g2 = (Graphics2D)g;
		
				g2.setStroke( StrokeFactory.createStroke(1) );
				int lineSize = ComponentUtils.scaleFloat(1);
				
				g2.setColor(ThemeColors.readOnlyBorderColor());
				g2.drawRect(x + 1, y + 1, width - lineSize, height - lineSize);
			
				g2.setColor(ThemeColors.readOnlyInnerBorderColor());
				int x2 = x + 1 + lineSize; 
				int y2 = y + 1 + lineSize; 
				// With lineSize 1, the inner rectangle starts one pixel further in and is 3 pixels
				// narrower than the component.
				int width2 = width - lineSize - 2 * lineSize; 
				int height2 = height - lineSize - 2 * lineSize;  
				
				// The hints are saved and restored so antialiasing affects only the inner
				// rectangle.
				RenderingHints oldHints = g2.getRenderingHints();
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.drawRect(x2, y2, width2, height2);
				g2.setRenderingHints(oldHints);
					
			}
			original.paintBorder(c, g, x, y, width, height);
			Insets ins = original.getBorderInsets(c);
			int rightEdge = x + width - ins.right;
			
			x += ins.left;
			y += ins.top;
			
			for(int i=0; i < owner.leftIcons.size(); ++i) {
				Icon icon = owner.leftIcons.get(i);
				// Example: height 30, insets 2 top and 2 bottom, icon 16 tall gives y 2 and iconY
				// 2 + (30 - 2 - 2 - 16) / 2 = 7.
				int iconY = y + (height - y - ins.bottom - icon.getIconHeight()) / 2;
				icon.paintIcon(c, g, x, iconY);
				x += owner.gap + icon.getIconWidth();
			}
			
			x = rightEdge;
			// Right icons are laid out from the last one leftwards, so the most recently added
			// icon sits nearest the right edge.
			for(int i=owner.rightIcons.size()-1; i >= 0; --i) {
				Icon icon = owner.rightIcons.get(i);
				x = x - (owner.gap + icon.getIconWidth());
				int iconY = y + (height - y - ins.bottom - icon.getIconHeight()) / 2;
				icon.paintIcon(c, g, x, iconY);
			}	
		}
		
		public Icon hitTest(Component c, Point point) {
			// These fallback insets apply when the original border throws while computing its
			// insets, including when it is null.
			Insets ins = new Insets(3, 4, 3, 4);
			try {
				ins = original.getBorderInsets(c);
			} catch (Exception e) {} // might be a NullPointerException
			//top is ignored for now
			int x = ins.left; 
			int y = ins.top;
			
			// Only point.x is tested, so a click at any height within an icon's column hits it.
			for(int i=0; i < owner.leftIcons.size(); ++i) {
				Icon icon = owner.leftIcons.get(i);
				if(x <= point.x && point.x <= x + icon.getIconWidth()) {
					return icon;
				}
				x += owner.gap + icon.getIconWidth();
			}
			
			// Starts the gap plus two pixels in from the right inset, so the hit areas sit further
			// left than the painted icons.
			x = c.getWidth() - ins.right - owner.gap - 2;
			for(int i=owner.rightIcons.size()-1; i >= 0; --i) {
				Icon icon = owner.rightIcons.get(i);
				if(x - icon.getIconWidth()<= point.x && point.x <= x) {
					return icon;
				}
				x = x - (owner.gap + icon.getIconWidth());
			}
			return null;
		}
		
		@Override
		public Insets getBorderInsets(Component c) {
			// Once computed, the insets are cached until invalidateCache clears them.
			if(cachedInsets == null) {
				JComponent js = (JComponent) c;
				// Zero insets returned here are not cached, so they are recomputed on every call.
				if(original == null) {
					return ComponentUtils.createZeroInsets();
				}
				
				try {
					if(original.getBorderInsets(c) == null) {
						return ComponentUtils.createZeroInsets();
					}
				} catch (Exception e) {
					return ComponentUtils.createZeroInsets();
				}
				
				// Cloned so the additions below do not change the Insets object the original
				// border returned.
				cachedInsets = (Insets) original.getBorderInsets(c).clone();
				
				cachedInsets.left  += owner.leftWidth() + ComponentUtils.scaleFloat(2);
				cachedInsets.right += owner.rightWidth() + owner.gap + ComponentUtils.scaleFloat(2);
				
				//calculate vertical space so the text is centered
				FontMetrics fontMetrics = js.getFontMetrics(js.getFont());
				// Example: icons 24 tall and a font 16 high give 8, so top and bottom each grow by
				// 4 and the text stays centered.
				double heightTaken = owner.getIconHeight() - fontMetrics.getHeight();
				if(heightTaken > 0) {
					cachedInsets.top += heightTaken / 2;
					cachedInsets.bottom += heightTaken / 2;
				}
			}
			// TreeComboBox keeps the left icon space but gets fixed 2-pixel top, bottom and right
			// insets.
			if(component instanceof TreeComboBox) {
				return new Insets(ComponentUtils.scaleFloat(2), cachedInsets.left, ComponentUtils.scaleFloat(2), ComponentUtils.scaleFloat(2));
			} 
			return cachedInsets;
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}
	}
}
