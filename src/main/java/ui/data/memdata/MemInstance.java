package ui.data.memdata;

public class MemInstance {
}
