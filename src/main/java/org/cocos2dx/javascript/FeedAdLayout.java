package org.cocos2dx.javascript;

/**
 * Where a banner sits for one window type: posX and posY in 1/10000 of the screen, width, height
 * and topOffset in pixels of the 720-wide design.
 */
public class FeedAdLayout {
    public float posX;
    public float posY;
    public float width;
    public float height;
    public float topOffset;

    public FeedAdLayout(float posX, float posY, float width, float height, float topOffset) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.topOffset = topOffset;
    }
}
