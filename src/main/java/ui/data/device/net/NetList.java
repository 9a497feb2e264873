package ui.data.device.net;

public class NetList {
}
