package cs.cluster.messages;

public enum MessageType {
    /**
     * For generic messages without any extra information
     */
    Comm,

    /**
     * A diagnostic message containing additional information
     */
    Diagnostic,

    /**
     * A Message containing a Task
     */
    Task,

    /**
     * A Message containing results to a task
     */
    Result,

    /**
     * A state change message
     */
    NodeState
}
