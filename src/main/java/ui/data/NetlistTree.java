package ui.data;

public class NetlistTree {
}
