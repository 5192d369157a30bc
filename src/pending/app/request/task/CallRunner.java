/*
 * Runs whatever call the scheduler's context holds at the moment run executes, not the call it
 * held when this runner was built.
 */
package app.request.task;

public class CallRunner implements Runnable {
    public final RequestTaskScheduler task;

    public CallRunner(RequestTaskScheduler task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.context.call.run();
    }
}
