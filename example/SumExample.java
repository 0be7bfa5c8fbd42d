import cs.cluster.exceptions.InvalidHostException;
import cs.cluster.task.AbstractTask;
import cs.cluster.task.ResultListener;
import cs.cluster.task.ResultRecievedEvent;
import cs.cluster.task.TaskDispatcher;

import java.util.concurrent.CountDownLatch;

/**
 * An example client: dispatches one task per number given on the command line, each computing
 * the sum 1..n on a slave node, and prints each result as it arrives.
 *
 * SumExample.java
 */
public class SumExample {

    public static void main(String[] args) throws InvalidHostException, InterruptedException {
        final CountDownLatch pending = new CountDownLatch(args.length);
        TaskDispatcher dispatcher = TaskDispatcher.getInstance();
        dispatcher.addResultListener(new ResultListener() {
            public void resultRecieved(ResultRecievedEvent e) {
                long[] result = (long[]) e.getPayload();
                System.out.println("Sum of 1.." + result[0] + " = " + result[1]);
                pending.countDown();
            }
        });
        for (String number : args) {
            dispatcher.dispatchTask(new SumTask(Long.parseLong(number)));
        }
        pending.await();
        System.exit(0);
    }

    /**
     * The task: no field names Summer, so the head fetches that class from this client's
     * class server only when a slave asks for it
     */
    static class SumTask extends AbstractTask {
        private long n;
        private long sum;

        SumTask(long n) {
            this.n = n;
        }

        public void performTask() {
            sum = Summer.sum(n);
        }

        public void returnTaskResults(boolean complete) {
            resultDelegate.returnResult(new long[] { n, sum }, getTaskID(), getSource(), complete);
        }
    }

    /**
     * A second class of the example, used by the task's code alone
     */
    static class Summer {
        static long sum(long n) {
            return n * (n + 1) / 2;
        }
    }
}
