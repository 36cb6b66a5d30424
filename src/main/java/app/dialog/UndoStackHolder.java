/*
 * Holds a mutable undo stack size, starting at 3, in a public field.
 */
package app.dialog;

public class UndoStackHolder {

    public int size = 3;
    public static UndoStackHolder instance = null;
}
