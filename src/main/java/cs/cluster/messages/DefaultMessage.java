/*
 * Serializable Message carrying caller-supplied text and type, so any MessageType can be sent
 * without a dedicated message class.
 */
package cs.cluster.messages;

import java.io.Serializable;

/**
 * A Message to be used for quick senders
 *
 * DefaultMessage.java
 */
public class DefaultMessage implements Message, Serializable
{
    private String message;
    private MessageType type;

    /**
     * The type chosen here decides how a receiving endpoint dispatches it.
     */
    public DefaultMessage(String message, MessageType ty)
    {
        this.message = message;
        this.type = ty;
    }

    public MessageType getMessageType()
    {
        return type;
    }

    public String getMessage()
    {
        return message;
    }
}
