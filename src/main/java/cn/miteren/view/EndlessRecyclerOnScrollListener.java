/*
 * Watches scrolls of a list laid out by the given LinearLayoutManager and calls onLoadMore with an
 * increasing page number. requestedAt keeps it from asking twice at the same list length.
 */
package cn.miteren.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page (onLoadMore) when a downward scroll reaches the last item of the list;
 * reset() starts counting from page 1 again.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    /** Item count when the last page was asked for: no new request until more items arrive. */
    private int requestedAt;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = layoutManager.getItemCount();
        // Example: with 20 items and item 19 visible, a downward scroll sets requestedAt to 20 and
        // asks for page 2. Later scrolls ask for nothing until the count exceeds 20.
        if (dy > 0 && count > requestedAt && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            requestedAt = count;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public void reset() {
        currentPage = 1;
        requestedAt = 0;
    }

    public abstract void onLoadMore(int currentPage);
}
