/*
 * Declares a progress-reporting contract for a named task, with sub-task labels, work units, a
 * cancellation flag and completion.
 */
package net.elvarex.game.view;

public interface IProgressMonitor {
	
	public static final int UNKNOWN = -1;
	
	public void beginTask(String name, int totalWork);

	public void setTaskName(String name);

	public void subTask(String name);

	public void worked(int work);
	
	public void internalWorked(double work);

	public boolean isCanceled();

	public void setCanceled(boolean value);

	public void done();
	
}
