/*
 * Four swipe directions, plus NONE for an angle that cannot be classified.
 */
package com.fenmevik.player.gesture;

public enum Direction {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    NONE
}
