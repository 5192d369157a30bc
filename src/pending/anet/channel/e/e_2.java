package anet.channel.e;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.session.TnetSpdySession;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IConnStrategy;

import java.util.List;

final class e_2 implements Runnable {

    public final List a;
    public final NetworkStatusHelper.NetworkStatus b;

    public e_2(List strategies, NetworkStatusHelper.NetworkStatus networkStatus) {
        this.a = strategies;
        this.b = networkStatus;
    }

    @Override
    public void run() {
        // a must hold at least one strategy; on an empty list get(0) throws.
        IConnStrategy iConnStrategy = (IConnStrategy) a.get(0);
        anet.channel.entity.a_2 sessionRequest = new anet.channel.entity.a_2(android.support.v4.media.a_2.c("https://").append(a_2.c()).toString(), android.support.v4.media.a_2.c("Http3Detect").append(a_2.e().getAndIncrement()).toString(), a_2.a(iConnStrategy));
        TnetSpdySession tnetSpdySession = new TnetSpdySession(GlobalAppRuntimeInfo.getContext(), sessionRequest);
        tnetSpdySession.registerEventcb(257, new f_2(this, iConnStrategy));
        tnetSpdySession.q.isCommitted = true;
        tnetSpdySession.connect();
    }
}
