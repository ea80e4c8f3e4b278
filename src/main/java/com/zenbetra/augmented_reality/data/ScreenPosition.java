package com.zenbetra.augmented_reality.data;

import android.util.FloatMath;

/**
 * A simple class for representing two-dimensional positions and the related
 * utility functions.
 */
public class ScreenPosition {

    private float x = 0f;
    private float y = 0f;

    public ScreenPosition() {
        set(0f, 0f);
    }

    /**
     * Adds the specified x and y to the current position.
     * 
     * @param x
     *            The x to add.
     * @param y
     *            The y to to add.
     */
    public void add(float x, float y) {
        // Moves this position in place rather than returning a new one.
        this.x = this.x + x;
        this.y = this.y + y;
    }

    /**
     * Returns the x of the position.
     * 
     * @return The x of the position.
     */
    public float getX() {
        return x;
    }

    /**
     * Returns the y of the position.
     * 
     * @return The y of the position.
     */
    public float getY() {
        return y;
    }

    /**
     * Rotates the position with the specified angle. (Rotation matrix
     * multiplication)
     * 
     * @param angle
     *            The angle to rotate with in radians.
     */
    public void rotate(float angle) {
    	// Rotation by angle radians, counterclockwise with y pointing up, so clockwise on a screen
    	// where y grows downward. For example, (1, 0) rotated by pi/2 gives about (0, 1). Both
    	// results use the old x and y, so neither field may be changed before set.
    	float newX = FloatMath.cos(angle) * x - FloatMath.sin(angle) * y;
    	float newY = FloatMath.sin(angle) * x + FloatMath.cos(angle) * y;
        set(newX, newY);
    }

    /**
     * Sets the position to the specified x and y values.
     * 
     * @param x
     *            The specified x value.
     * @param y
     *            The specified y value.
     */
    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Sets the x value for the position.
     * 
     * @param x
     *            The x value.
     */
    public void setX(float x) {
        this.x = x;
    }

    /**
     * Sets the y value for the position.
     * 
     * @param y
     *            The y value.
     */
    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "< x=" + x + " y=" + y + " >";
    }

}
