/*
 * Holds the src string of one entry in a text track's source list; it is visible only within this
 * package.
 */
package com.melmetor.tv.app.android.christian.data.model.BrightCove;

class Source2 {
    public String src;
}
