package cs.cluster.events;

import cs.cluster.messages.TaskMessage;

/**
 * This event holds a Task message. 
 *
 */
public class TaskRecievedEvent {
	private TaskMessage tsk;
	/**
	 * Create a new TaskRecievedEvent 
	 * @param task Create an event containing the specified TaskMessage object
	 */
	public TaskRecievedEvent(TaskMessage task){
		super();
		this.tsk = task;
	}
	
	/**
	 * Returns the TaskMessage held by this event
	 * @return
	 */
	public TaskMessage getTask(){
		return this.tsk;
	}
}
