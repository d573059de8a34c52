package app.task2;

import android.os.Handler;
import android.os.Message;

public class TaskHandler extends Handler {

    public static int DEFAULT_CODE = 5555;

    /**
     * <p>
     * post异步发送消息
     * 发送消息到消息队列后面
     * 在经过delayMillis时间长度后，系统会回调runnable对象的run()方法 runnable.run()
     * </p>
     *
     * @param delayMillis The delay (in milliseconds) until the Runnable will be executed.[delayed time task]
     * @param r           The Runnable that will be executed. [task]
     * @return Returns true if the Runnable was successfully placed in to the
     * message queue.  Returns false on failure, usually because the
     * looper processing the message queue is exiting. Note that a
     * result of true does not mean the Runnable will be processed -- if
     * the looper is quit before the delivery time of the message
     * occurs then the message will be dropped.
     */
    public final boolean sendDelayed(int code, long delayMillis,
                                     Runnable r) {
        // The Runnable becomes the message callback, so it runs directly instead of through
        // handleMessage. The code goes in what so hasMessage can find it.
        Message msg = Message.obtain(this, r);
        msg.what = code;
        return sendMessageDelayed(msg, delayMillis);
    }

    public final boolean send(int code, Runnable r) {
        // A zero delay still queues behind messages already due.
        return sendDelayed(code, 0, r);
    }


    public final boolean hasMessage(int what) {
        return hasMessages(what);
    }
}
