/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package app.ads.placeholder;

public class Placeholder {
}
