/*
 * Insets lookup that returns a new InsetsD for every node and ignores the node: 50, 50, 30 and 50,
 * each passed through ComponentUtils.scaleFloat.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.view.input.db;

import ui.utils.swing.ComponentUtils;

public class NodeInsetsProvider implements db {

	@Override
	public InsetsD ar(INode node) {
		return new InsetsD(
				ComponentUtils.scaleFloat(50f), 
				ComponentUtils.scaleFloat(50f),
				ComponentUtils.scaleFloat(30f), 
				ComponentUtils.scaleFloat(50f));
	}

}
