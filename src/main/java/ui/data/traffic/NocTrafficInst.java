package ui.data.traffic;

public class NocTrafficInst {
}
