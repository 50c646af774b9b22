/*
 * Runnable that carries pending progress values to a VerticalProgressBar's refreshProgress; update
 * replaces the values so the same task can be posted again.
 */
package com.fenmevik.activities.uicontrol;

class ProgressUpdateTask implements Runnable {
	
	final VerticalProgressBar progressBar;
	private int progress;
	private int secondaryProgress;
	private boolean animate;
	
	ProgressUpdateTask(VerticalProgressBar p, int progress, 
			int secondaryProgress, boolean animate){
		progressBar = p;
		this.progress = progress;
		this.secondaryProgress = secondaryProgress;
		this.animate = animate;
	}
	
	@Override
	public void run() {
		progressBar.refreshProgress(progress, secondaryProgress, animate);
		// After running, the task stores itself in the bar's refreshProgressTask field.
		progressBar.refreshProgressTask = this;
	}
	
	public void update(int progress, int secondaryProgress, boolean animate) {
		this.progress = progress;
		this.secondaryProgress = secondaryProgress;
		this.animate = animate;
	}
	
}
