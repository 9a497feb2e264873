package ui.data.vorplex;

public class VorplexBridge {
}
