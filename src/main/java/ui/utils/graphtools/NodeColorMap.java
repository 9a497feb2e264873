package ui.utils.graphtools;

import com.yworks.yfiles.graph.dY;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;

public class NodeColorMap {
	private HashMap<dY,Color> colorMap;

	public NodeColorMap() {
		super();
		colorMap = new HashMap<dY,Color>();
	}
	
	public Collection<dY> getNodes() {
		return colorMap.keySet();
	}
	
	/**
	 * Returns the color stored for this exact key, or else the color of the first stored key whose
	 * non-null tag equals this one's tag. Returns null if neither exists. With several matching
	 * tags, HashMap iteration order decides which one wins.
	 */
	public Color getColor(dY node) {
		Color fill = colorMap.get(node);
		if(fill == null) {
			// fall back to a colored node carrying the same tag
			for(dY colorNode : colorMap.keySet()) {
				if(colorNode.getTag() != null && colorNode.getTag().equals(node.getTag())) {
					fill = colorMap.get(colorNode);
					break;
				}
			}
		}
		return fill;
	}
	
	/**
	 * Uses the same match rule as getColor: first the exact key, then any stored key with an equal
	 * non-null tag.
	 */
	public boolean isColored(dY node) {
		if(colorMap.containsKey(node)) return true;
		
		boolean isColored = false;
		for(dY colorNode : colorMap.keySet()) {
			if(colorNode.getTag() != null && colorNode.getTag().equals(node.getTag())) {
				isColored = true;
				break;
			}
		}
		
		return isColored;
	}
	
	public void setColor(dY node,Color c) {
		colorMap.put(node,c);
	}
	
	public void setColors(Collection<dY> nodes,Color c) {
		for(dY node:nodes) colorMap.put(node,c);
	}
	
	public void removeNode(dY node) {
		colorMap.remove(node);
	}
	
	public void removeNodes(Collection<dY> nodes) {
		nodes.forEach(node -> colorMap.remove(node));
	}
	
	public void clear() {
		colorMap.clear();
	}
	/** Colors one graph item; the same as {@link #setColor(dY, Color)}. */
	public void highlight(dY node, Color c) {
		setColor(node, c);
	}

	/** Colors every given graph item; the same as {@link #setColors(Collection, Color)}. */
	public void highlightAll(Collection<dY> nodes, Color c) {
		setColors(nodes, c);
	}

	/** @return a copy of the colored graph items */
	public java.util.ArrayList<dY> getAllHighlighted() {
		return new java.util.ArrayList<dY>(colorMap.keySet());
	}
}
