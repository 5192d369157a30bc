// Stand-in for anet.channel.statist.RequestStatistic of Alibaba's networking SDK (shipped inside
// the Umeng push SDK, which the registry does not serve): only the figures that the app's code reads.
package anet.channel.statist;

public class RequestStatistic {
    /** Time from sending the request to the first response byte, in milliseconds. */
    public long oneWayTime;
    /** Bytes sent and received for the request. */
    public long totalSize;
}
