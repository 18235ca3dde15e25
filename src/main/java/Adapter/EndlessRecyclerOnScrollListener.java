/*
 * Turns scroll events into page requests. onScrolled runs on every scroll and keeps three values
 * between calls: the row count seen at the last request, whether a request is outstanding, and
 * whether reaching the end may fire again. The page counter grows only when a pending request is
 * followed by a larger row count. The subclass's onLoadMore does the loading and appends the rows;
 * the listener only counts them through the layout manager.
 */
package Adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the last loaded row comes into view, once per arrival: it calls again
 * only after the row count grew or the user scrolled away from the end and back. current_page
 * counts the pages loaded, starting at 1, so the first call asks for page 2. When the count drops
 * (the list was cleared and refilled) it starts over at page 1.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The row count when onLoadMore was last called, or when the page it asked for arrived.
     */
    private int previous_total = 0;
    /**
     * A call was made and its page has not arrived (the caller may also have declined to load).
     */
    private boolean pending = false;
    /**
     * False from a call until the count grows or the end leaves the view.
     */
    private boolean armed = true;
    private int current_page = 1;

    private LinearLayoutManager linear_layout_manager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linear_layout_manager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int totalItemCount = linear_layout_manager.getItemCount();

        // This is checked before the arrival test, so a shrink always resets, even while a request
        // is pending. E.g. previous_total 40 and the list refilled with 20 rows: the page goes
        // back to 1, and the next request asks for page 2.
        if (totalItemCount < previous_total) {
            // Cleared and refilled: the rows now are the first page again.
            current_page = 1;
            previous_total = totalItemCount;
            pending = false;
            armed = true;
        } else if (pending && totalItemCount > previous_total) {
            // The page asked for has arrived.
            current_page++;
            previous_total = totalItemCount;
            pending = false;
            armed = true;
        }

        // An empty list never counts as at the end, so it makes no request. With 20 rows, the end
        // is reached when the last visible position is 19 or more.
        boolean atEnd = totalItemCount > 0
                && linear_layout_manager.findLastVisibleItemPosition() >= totalItemCount - 1;
        if (!atEnd) {
            armed = true;
        } else if (armed) {
            armed = false;
            pending = true;
            previous_total = totalItemCount;
            // This asks for the page after the ones counted. E.g. after two arrivals current_page
            // is 3, so this passes 4.
            onLoadMore(current_page + 1);
        }
    }

    /**
     * The subclass gets the page number to load and appends its rows; a later onScrolled sees the
     * larger count as that page's arrival.
     */
    public abstract void onLoadMore(int current_page);
}
