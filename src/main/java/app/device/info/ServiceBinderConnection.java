/*
 * Hands the binder delivered to onServiceConnected to a thread waiting in awaitBinder, which
 * blocks on the queue until that callback has run.
 */
package app.device.info;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 服务连接类，等待并返回所绑定服务的IBinder，只能取一次
 */
public class ServiceBinderConnection implements ServiceConnection {

  public boolean bound = false;
  public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

  /**
   * Only one call is allowed: a second throws IllegalStateException, even while the first is still
   * waiting.
   */
  public IBinder awaitBinder() throws InterruptedException {
    if (bound) {
      throw new IllegalStateException();
    }
    bound = true;
    return binderQueue.take();
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    try {
      binderQueue.put(service);
    } catch (InterruptedException e) {
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
  }
}
