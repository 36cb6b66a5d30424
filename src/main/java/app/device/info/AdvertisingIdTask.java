/*
 * Wraps one advertising ID load as a SafeRunnable task; execute asks the stored helper to load its
 * ID.
 */
package app.device.info;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.core.task.SafeRunnable;

public class AdvertisingIdTask extends SafeRunnable {
  public final AdvertisingIdHelper idHelper;

  public AdvertisingIdTask(AdvertisingIdHelper idHelper, String tag, String taskName) {
    super(tag, taskName);
    this.idHelper = idHelper;
  }

  @Override
  public void execute() throws Exception {
    idHelper.loadAdvertisingId();
  }
}
