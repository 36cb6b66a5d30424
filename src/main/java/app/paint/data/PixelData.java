/*
 * Plain holder for an int array, a label and a count.
 */
package app.paint.data;

public class PixelData {

    public int[] values = null;

    public String label;

    public int count;
}
