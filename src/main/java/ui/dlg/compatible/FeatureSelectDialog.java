package ui.dlg.compatible;

/**
 * Dialog for choosing licensed features.
 */
public class FeatureSelectDialog extends ui.dlg.base.BaseDialog {

  public String getSelectedFeature() {
    return null;
  }
}
