package ui.data;

public class TreeNodePath {
}
