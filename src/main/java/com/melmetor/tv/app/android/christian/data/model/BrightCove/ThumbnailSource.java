/*
 * Holds one thumbnail source string and is visible only within this package.
 */
package com.melmetor.tv.app.android.christian.data.model.BrightCove;

class ThumbnailSource {
    public String src;
}
