/*
 * Abstract Runnable with no members of its own, used as the parameter type of DismissTask's
 * ignored second argument.
 */
package app.ui.loading;

public abstract class NoOpTask implements Runnable {
}
