package com.melmetor.tv.app.android.christian.presenter;

/**
 * Holds the callback through which the live event details screen hears about its related-videos row.
 * The related row itself is drawn with {@link CardPresenterSeries}.
 */
public class CardPresenterRelatedLiveEvent {

    /**
     * Only the nested interface; the outer class has no members of its own.
     */
    public interface LiveRelatedCallback {
        void finishedDrawing();

        void relatedRowSelected(boolean isPlayable);
    }
}
