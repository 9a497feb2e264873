package ui.data.rsb;

public class RsbObject {
}
