/*
 * Wraps a CustomizerPanel of parameter widgets in a collapsible pane titled by a GUI group, and
 * keeps its visibility, enabled state, title and tooltip in step with the model it listens to.
 * Expanding or collapsing revalidates the page-level CustomizerPanels under the model's top panel,
 * so the surrounding layout adjusts. After each update, a deferred check turns the title red when
 * a contained widget shows red text or, for a combo box, reports an invalid state.
 */
package ui.data.coregen.editors;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneAdapter;
import com.jidesoft.pane.event.CollapsiblePaneEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCJModel;
import ui.utils.collapsible.CollapsiblePaneUI2;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;

public class CollapsibleGroupPanel extends TextPanel implements HACGCJModel.HACGCJCustomizerListener {
	private HACGCGuiCommon guiCommon;
    private CustomizerPanel paramPanel;
    private CollapsiblePane collapsiblePane; 
    
	public CollapsibleGroupPanel(final HACGCJModel model, HACGCGuiCommon guiCommon, boolean collapsed) {
    	this.guiCommon = guiCommon;
        CollapsiblePaneUI2 cui;
        
        cui=new CollapsiblePaneUI2();

        // Overriding updateUI keeps the custom UI delegate when a look-and-feel update would
        // otherwise replace it.
        collapsiblePane = new CollapsiblePane() {
            public void updateUI() {
                setUI(cui);
            }
        };

        collapsiblePane.setUI(cui);
        collapsiblePane.addCollapsiblePaneListener(new CollapsiblePaneAdapter() {
            @Override
            public void paneExpanded(CollapsiblePaneEvent e) {
                super.paneExpanded(e);
                CollapsibleGroupPanel.this.revalidateExpandedPanels(model);
            }

            @Override
            public void paneCollapsed(CollapsiblePaneEvent e) {
                super.paneCollapsed(e);
                CollapsibleGroupPanel.this.revalidateExpandedPanels(model);
            }
        });
        paramPanel = new CustomizerPanel(model, guiCommon);
        collapsiblePane.setContentPane(paramPanel);
        collapsiblePane.setStyle(0);

        collapsiblePane.setFocusable(true);
        collapsiblePane.setRequestFocusEnabled(true);
        collapsiblePane.setFocusPainted(false);
        collapsiblePane.setShowExpandButton(true);
        collapsiblePane.setCollapsible(true);
        // The caller chooses the starting state, and the group then registers and syncs with the
        // model before being laid out.
        collapsiblePane.collapse(collapsed);

        model.addListener(this);
        update(model);

        // With hidemode 3, invisible components take no space, so a hidden group drops out of the
        // layout.
        setLayout(new MigLayout("hidemode 3,fillx,insets 0"));
        add(collapsiblePane, "span,growx");
	}
	
    private void revalidateExpandedPanels(HACGCJModel model) {
        // Only panels that report isPage are revalidated, and the instanceof check guards the
        // cast.
        for (Component c : ComponentFinder.findComponents(model.getTopPanel(), CustomizerPanel.class)) {
            if (c instanceof CustomizerPanel) {
                if (((CustomizerPanel) c).isPage()) {
                    c.revalidate();
                }
            }
        }
    }

    public CustomizerPanel getParamPanel() {
        return paramPanel;
    }
	protected HACGCGuiCommon getGuiCommon() {
		return guiCommon;
	}
	@Override
	public void update(final HACGCJModel model) {
		collapsiblePane.setVisible(guiCommon.getVisible());
		collapsiblePane.setEnabled(guiCommon.getEnabled());
        // A fresh title label is built on each update, which also resets a red title from an
        // earlier pass to the plain display name.
        RecordableLabel tl = new RecordableLabel(guiCommon.getDisplayName());

        tl.addMouseListener(new MouseAdapter() {
             @Override
             public void mouseClicked(MouseEvent e) {
                 super.mouseClicked(e);

                 // Double-clicking the title toggles between collapsed and expanded.
                 if (e.getClickCount() == 2) {
                     collapsiblePane.collapse(!collapsiblePane.isCollapsed());
                 }
             }
        });
        collapsiblePane.setTitleLabelComponent(tl);
        paramPanel.update(model);
        
        // Runs after pending events on the event thread, and is skipped while the parent dialog is
        // missing or hidden.
        SwingUtilities.invokeLater(() -> { 
            if (model.getParentDialog() == null || model.getParentDialog().isVisible() == false) {
                return;
            }

            // Mark the group title red as soon as one of its parameter widgets is invalid
            for (Object o : ComponentFinder.findComponents(paramPanel, ParamListener.class)) {
                Component c = (Component) o;
                // Widgets such as CoeFileWidget2 mark invalid input with red text, and a combo box
                // whose colour looks valid is also asked for its own state.
                boolean stateValid = !c.getForeground().equals(Color.red);

                if (c instanceof ParamComboBox && stateValid) {
                    stateValid = ((ParamComboBox) c).isValidState();
                }

                // Valid widgets are skipped, and the first invalid one turns the title red and
                // ends the scan.
                if (stateValid || (collapsiblePane == null) || (collapsiblePane.getTitleLabelComponent() == null)) {
                    continue;
                }

                ((RecordableLabel) collapsiblePane.getTitleLabelComponent()).setText(
                        "<html><span style=\"color:red\">" + guiCommon.getDisplayName() + "</span></html>");

                break;
            }

        });
	}

	@Override
	public void updateToolTip(final HACGCJModel model) {
        // The group's tooltip is copied only when the group flags it as changed, and the flag is
        // then cleared.
        if (getGuiCommon().isTooltipUpdated()) {
            collapsiblePane.setToolTipText(getGuiCommon().getTooltip());
            getGuiCommon().setTooltipUpdated(false);
        }
	}
}
