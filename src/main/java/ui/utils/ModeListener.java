package ui.utils;

/**
 * Hears when a view's primary (interaction) or secondary (placement) mode changes.
 */
public interface ModeListener {

  void onPrimaryModeChanged(LabeledItem mode);

  void onSecondaryModeChanged(LabeledItem mode);
}
