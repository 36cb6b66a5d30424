/*
 * A Runnable whose run body is empty, so running it has no effect.
 */
package app.dialog2;

public class IdleTask implements Runnable{

    @Override
    public void run() {
    }
}
