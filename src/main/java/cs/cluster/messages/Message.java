package cs.cluster.messages;

/**
 * Basic Message which must be implemented to send over a message socket
 *
 * Message.java
 */
public interface Message
{
    /**
     * Gets the type of message automatically
     * @return The type of message
     */
    MessageType getMessageType();

    /**
     * @return The text of the message
     */
    String getMessage();
}
