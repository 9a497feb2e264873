package ui.data.coregen.clock.params;

public class ComboBoxWidget {
}
