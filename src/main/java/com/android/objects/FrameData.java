/*
 * The only state is a path string, set once in the constructor and read back through getPath;
 * there is no setter.
 */
package com.android.objects;

/**
 * One saved frame: the path of its image file. Gson writes and reads it as JSON between screens.
 */
public class FrameData {

    private String path;

    public FrameData(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
