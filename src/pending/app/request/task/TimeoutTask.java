/*
 * Ends a request whose overall time has run out. It claims the context's cancelled flag, records a
 * -202 result in the request statistics, cancels and drops the current call, and reports a -202
 * finish event to the listener.
 */
package app.request.task;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;

import app.request.config.RequestFinishListener;
import registry.ResponseListener;

public class TimeoutTask implements Runnable {

    public final RequestTaskScheduler scheduler;

    public TimeoutTask(RequestTaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        // compareAndSet makes the timeout act at most once, and makes it do nothing if the request
        // was already cancelled.
        if (scheduler.context.cancelled.compareAndSet(false, true)) {
            RequestStatistic rs = scheduler.context.params.statistic;
            // The statistics are filled in only if nothing has marked them done yet, so an earlier
            // result is kept.
            if (rs.isDone.compareAndSet(false, true)) {
                rs.statusCode = -202;
                rs.msg = ErrorConstant.getErrMsg(rs.statusCode);
                rs.rspEnd = System.currentTimeMillis();
                ALog.e("anet.UnifiedRequestTask", "task time out", scheduler.context.tag, "rs", rs);
                AppMonitor.getInstance().commitStat(new ExceptionStatistic(-202, null, rs, null));
            }
            if (null != scheduler.context.call) {
                scheduler.context.call.cancel();
                // Clearing the field means a later reader of the context sees no call.
                scheduler.context.call = null;
            }
            ResponseListener listener = scheduler.context.listener;
            // The cast on the next line requires the listener to be a RequestFinishListener, which
            // is what RequestTaskScheduler's constructor supplies.
            DefaultFinishEvent response = new DefaultFinishEvent(-202, null, scheduler.context.params.request);
            ((RequestFinishListener) listener).onFinish(response);
        }

    }

}
