/*
 * Wraps one poster source string; it is package-private, so only this package can name the type.
 */
package com.melmetor.tv.app.android.christian.data.model.BrightCove;

import java.io.Serializable;

class PosterSource implements Serializable {
    public String src;
}
