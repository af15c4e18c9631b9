// Stand-in for the mediation SDK's WeakHandler: a main-looper Handler that passes each message to
// a weakly held IHandler.
package com.bytedance.msdk.adapter.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private final WeakReference<IHandler> target;

    public WeakHandler(IHandler handler) {
        super(Looper.getMainLooper());
        target = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = target.get();
        if (handler != null) handler.handleMsg(msg);
    }

    public interface IHandler {
        void handleMsg(Message msg);
    }
}
