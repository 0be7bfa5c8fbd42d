package cs.cluster.events;

import cs.cluster.messages.ResultMessage;

import java.util.UUID;

public class ResultsRecievedEvent {
	 ResultMessage message ;
	 private UUID sourceID ;
	 
	 public ResultsRecievedEvent(ResultMessage mess, UUID sourceID){
		 this.message = mess;
		 this.sourceID = sourceID;
	 }

	/**
	 * @return the message
	 */
	public ResultMessage getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(ResultMessage message) {
		this.message = message;
	}

	/**
	 * @return the sourceID
	 */
	public UUID getSourceID() {
		return sourceID;
	}
}
