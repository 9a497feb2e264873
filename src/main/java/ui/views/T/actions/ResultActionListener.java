package ui.views.T.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.data.experiment.Experiment;
import ui.dlg.base.ProgressDialog;
import ui.views.designs.MainViewManager;

/**
 * Menu action that loads the implementation results of an experiment run in the background and
 * then shows the results analysis plan.
 */
class ResultActionListener implements ActionListener {

  final Experiment run;
  final MainViewManager manager;

  ResultActionListener(Experiment run, MainViewManager manager) {
    this.run = run;
    this.manager = manager;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    new ProgressDialog(manager.getParentWindow(), new ResultsLoadTask(this)).start();
  }
}
