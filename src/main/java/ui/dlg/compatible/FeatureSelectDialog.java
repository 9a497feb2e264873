package ui.dlg.compatible;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import ui.data.common.filter.StringList;
import ui.dlg.base.StandardDialog2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.wrap.ScrollPane;

/**
 * Dialog for choosing one of the licensed features of a core. The first feature is selected when
 * the dialog opens; OK is enabled while a feature is selected.
 */
public class FeatureSelectDialog extends StandardDialog2 {

  private final Vector<String> features = new Vector<String>();
  private JList<String> featureList;

  public FeatureSelectDialog(Component parent, StringList featureNames) {
    super(parent, "Select License Feature");
    for (String name : featureNames) {
      features.add(name);
    }
    // init runs after the features are stored, because createBodyComponent lists them.
    init();
  }

  @Override
  protected String getTitleText() {
    return "The core uses several licensed features. Select the feature to show the license status of.";
  }

  @Override
  protected Component createBodyComponent() {
    featureList = new JList<String>(features);
    featureList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    featureList.addListSelectionListener(e -> {
      if (okButton != null) {
        okButton.setEnabled(featureList.getSelectedIndex() >= 0);
      }
    });
    if (!features.isEmpty()) {
      featureList.setSelectedIndex(0);
    }
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new ScrollPane(featureList), BorderLayout.CENTER);
    panel.setPreferredSize(ComponentUtils.scaledDimension(350, 200));
    return panel;
  }

  /**
   * The chosen feature, or null when the dialog was cancelled or nothing was selected.
   */
  public String getSelectedFeature() {
    if (!isFinished() || featureList == null) {
      return null;
    }
    return featureList.getSelectedValue();
  }
}
