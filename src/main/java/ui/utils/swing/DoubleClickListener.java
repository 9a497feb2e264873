/*
 * Turns mouse clicks into calls to the onSingleClick and onDoubleClick hooks, which subclasses
 * override. A click while the timer is idle starts it and is kept as firstClick; a click while it
 * runs stops it and counts as a double click if it lies within 10 pixels of firstClick on both
 * axes.
 */
package ui.utils.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

import ui.utils.timer.ActionTimer;

/**
 * A behavior selector, click components to get response corresponding to distinctive mouse operation:
 * onSingleClick() for single click, 
 * onDoubleClick() for double click
 * 
 */
public class DoubleClickListener extends MouseAdapter implements ActionListener {
	
	private MouseEvent lastClick ;
	private MouseEvent firstClick ;
	private ActionTimer clickTimer ;
	
	public DoubleClickListener(int clickInterval){
		clickTimer = new ActionTimer(clickInterval, this, false, "HClickEventListener Timer") ;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Third and later clicks in a burst are ignored.
		if(e.getClickCount()>2){
			return;
		}
		lastClick = e ;
		if(clickTimer.isRunning()){
			clickTimer.stop() ;
			if(Math.abs(e.getX()-firstClick.getX())<10&&Math.abs(e.getY()-firstClick.getY())<10){
				// double click
				onDoubleClick(lastClick) ;
			}
		}else{
			clickTimer.restart() ;
			firstClick = e ;
		}
		// Runs for every count-1 click, so the first click of a pair also fires onSingleClick.
		if(e.getClickCount()==1){
			// single click
			onSingleClick(e) ;
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		clickTimer.stop();
	}
	
	public void onSingleClick(MouseEvent e){
		
	}
	
	public void onDoubleClick(MouseEvent e){
		
	}

	protected Timer getClickTimer() {
		return clickTimer;
	}
}
