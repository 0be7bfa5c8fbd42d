/*
 * Carries one received result payload, unchanged, from dispatcher to listeners.
 */
package cs.cluster.task;

public class ResultRecievedEvent {
    Object payload;
    
    public ResultRecievedEvent(Object o){
        payload = o;
    }

    public Object getPayload() {
        return payload;
    }
    
    
}
