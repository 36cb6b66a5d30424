/*
 * Empty interface type returned by RequestManager.getInstance.
 */
package app.ads.request2;

public interface RequestHandler {
}
