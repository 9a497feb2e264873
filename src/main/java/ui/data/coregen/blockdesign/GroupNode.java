package ui.data.coregen.blockdesign;

public class GroupNode {
}
