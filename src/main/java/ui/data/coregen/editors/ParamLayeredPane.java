/*
 * Overlays a parameter checkbox on the top edge of a content panel's titled border by stacking
 * both in a JLayeredPane. setContent and setCheckBox must both be called before layoutChildren
 * builds the layers. Until then the previous layered pane, if any, is only emptied, and getLayers
 * returns it in that empty state.
 */
package ui.data.coregen.editors;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import ui.xpeguajni.GraphNode;
import ui.xpeguajni.XPG_JModel;

public class ParamLayeredPane extends PageContainerPanel implements ParamWidget {

	PageContainerPanel contentPanel = null;

	int offsetX;

	int offsetY;

	protected JLayeredPane layers = null;

	ParamCheckBox checkBoxWidget = null;

	public ParamLayeredPane(final XPG_JModel model1, final GraphNode node1) {
		super(model1, node1);
	}

	@Override
	public JLayeredPane getLayers() {
		return layers;
	}

	public void setContent(PageContainerPanel c) {
		contentPanel = c;

	}

	public void setCheckBox(ParamCheckBox chk) {
		checkBoxWidget = chk;
	}

	protected void layoutChildren() {
		// The old pane is emptied before the check, so a call with a missing part leaves getLayers
		// returning that empty pane.
		if (layers != null) layers.removeAll();
		if ((contentPanel == null) || (checkBoxWidget == null)) return;

		layers = new JLayeredPane();

		int w = 0;
		int h = 0;

		if (contentPanel != null) {
			// A blank title reserves the border's title gap, and the 15 px strut moves the content
			// down below the checkbox.
			contentPanel.setBorder(contentPanel.createTitledBorder(" "));

            contentPanel.getInnerPanel().setBackground(null);
            contentPanel.getInnerPanel().add(Box.createVerticalStrut(15), BorderLayout.NORTH);

			contentPanel.setOpaque(true);

			w = contentPanel.getPreferredSize().width;
			h = contentPanel.getPreferredSize().height;

			layers.add(contentPanel, 0, 0);

			// The content sits on layer 0, 2 px down; the pane is 5 px wider and 10 px taller,
			// e.g. 200x100 content gives a 205x110 pane.
			contentPanel.setBounds(0, 2, w, h);
		}

		layers.setPreferredSize(new Dimension(w + 5, h + 10));
		JPanel p = new JPanel(new BorderLayout());
		// The checkbox goes on layer 1 above the content, at x = 5, inside a transparent panel so
		// the border stays visible around it.
		p.add(checkBoxWidget, BorderLayout.PAGE_START);

		p.setBounds(5, 0, checkBoxWidget.getPreferredSize().width,
				checkBoxWidget.getPreferredSize().height);
		p.setOpaque(false);
		layers.add(p, 1, 0);

	}



    @Override
    public void layoutWidget(LayoutBuilder builder, boolean alignCenter, boolean fillHor, boolean fillVert, String colLbl, String colValue, String colLockEnable) {

    }

    @Override
    public String getValueText() {
        return super.getValueText();
    }
}
