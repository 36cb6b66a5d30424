/*
 * Mutable pair of float x and y coordinates.
 */
package app.paint.number.geometry;

public class FloatPoint {

    public float posX;

    public float posY;

    public FloatPoint(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }
}
