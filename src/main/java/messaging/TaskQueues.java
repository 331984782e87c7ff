package messaging;

import proxyapi.StandardMessageCodec;

public final class TaskQueues {
    /** The codec of method channels: a call is the list [method, arguments]. */
    public static final MessageCodec DEFAULT = new StandardMessageCodec();

    private TaskQueues() {}
}
