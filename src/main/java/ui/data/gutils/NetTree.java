package ui.data.gutils;

public class NetTree {
}
