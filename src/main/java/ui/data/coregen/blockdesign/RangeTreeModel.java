package ui.data.coregen.blockdesign;

public class RangeTreeModel {
}
