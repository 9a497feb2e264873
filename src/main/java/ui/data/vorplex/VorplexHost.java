package ui.data.vorplex;

public class VorplexHost {
}
