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
    private int previousTotal = 0;
    /**
     * A call was made and its page has not arrived (the caller may also have declined to load).
     */
    private boolean pending = false;
    /**
     * False from a call until the count grows or the end leaves the view.
     */
    private boolean armed = true;
    private int current_page = 1;

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int totalItemCount = mLinearLayoutManager.getItemCount();

        if (totalItemCount < previousTotal) {
            // Cleared and refilled: the rows now are the first page again.
            current_page = 1;
            previousTotal = totalItemCount;
            pending = false;
            armed = true;
        } else if (pending && totalItemCount > previousTotal) {
            // The page asked for has arrived.
            current_page++;
            previousTotal = totalItemCount;
            pending = false;
            armed = true;
        }

        boolean atEnd = totalItemCount > 0
                && mLinearLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1;
        if (!atEnd) {
            armed = true;
        } else if (armed) {
            armed = false;
            pending = true;
            previousTotal = totalItemCount;
            onLoadMore(current_page + 1);
        }
    }

    public abstract void onLoadMore(int current_page);
}
