package ui.data.device.board;

public class BoardBusVector {
}
