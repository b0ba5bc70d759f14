package com.melmetor.tv.app.android.christian;

import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;

import stubs.Host;

/** What a viewer does on a screen of rows with the remote. */
public class Screens {

    /** @return the position of the row with this header, or -1 */
    public static int position(ObjectAdapter rows, String header) {
        // A null header throws here; rows without a header item are skipped, and when two rows
        // share a header the first one wins.
        for (int i = 0; i < rows.size(); i++) {
            Row row = (Row) rows.get(i);
            if (row.getHeaderItem() != null && header.equals(row.getHeaderItem().getName()))
                return i;
        }
        return -1;
    }

    /**
     * Gives null when no row has this header. A matching row that is not a ListRow fails the cast.
     */
    public static ListRow row(ObjectAdapter rows, String header) {
        int position = position(rows, header);
        return position < 0 ? null : (ListRow) rows.get(position);
    }

    /** Moves to the row and clicks the card at index. @return the card */
    public static Presenter.ViewHolder click(RowsSupportFragment rows, int rowPosition, int index) {
        // A row's view holder may not exist right after it is selected, so wait for it before
        // casting.
        rows.setSelectedPosition(rowPosition, false);
        Host.runUntil(() -> rows.getRowViewHolder(rowPosition) != null);
        ListRowPresenter.ViewHolder row = (ListRowPresenter.ViewHolder) rows.getRowViewHolder(rowPosition);
        Presenter.ViewHolder card = row.getItemViewHolder(index);
        card.view.performClick();
        return card;
    }

    /** Clicks the details screen's action at index. */
    public static void clickAction(DetailsSupportFragment details, int index) {
        RowsSupportFragment rows = details.getRowsSupportFragment();
        // Row 0 is taken to be the details overview row; the cast fails under any other presenter.
        Host.runUntil(() -> rows.getRowViewHolder(0) != null);
        ((FullWidthDetailsOverviewRowPresenter.ViewHolder) rows.getRowViewHolder(0)).getActionsRow().getChildAt(index).performClick();
    }
}
