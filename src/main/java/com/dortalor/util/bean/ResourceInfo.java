/*
 * A plain mutable holder: each of the three int fields has one getter and one setter, nothing
 * checks the values, and a field that is never set reads as zero.
 */
package com.dortalor.util.bean;

/**
 * Width and height in pixels and size of an uploaded resource.
 */
public class ResourceInfo
{
    private int width;
    private int height;
    private int size;

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public int getSize()
    {
        return size;
    }

    public void setSize(int size)
    {
        this.size = size;
    }
}
