package com.norvenor.live.wallpapers.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.R;

/**
 * A RecyclerView that asks its OnLoadMoreListener for the next page when the user scrolls to the
 * end of the list, and shows a footer row (layout_load_more) with the paging state: loading,
 * failed (tap to retry) or everything loaded. Paging starts once setAutoLoadMoreEnable(true) is
 * called; after each page the owner reports back with setLoadedCount, setHasLoadAll or
 * setLoadError.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    /**
     * View type of the footer row. FixGridLayoutManager gives this row the whole width.
     */
    public static final int VIEW_TYPE_LOAD_MORE = -1001;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private FooterAdapter footerAdapter;
    private boolean autoLoadMoreEnable;
    private boolean loading;
    private boolean hasLoadAll;
    private boolean loadError;

    private final Runnable refreshFooter = new Runnable() {
        @Override
        public void run() {
            if (footerAdapter != null && footerAdapter.hasFooter()) {
                footerAdapter.notifyItemChanged(footerAdapter.getItemCount() - 1);
            }
            checkAutoLoad();
        }
    };

    public LoadMoreRecyclerView(Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy >= 0) {
                    checkAutoLoad();
                }
            }
        });
    }

    /**
     * The adapter is shown with the footer row after its items.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Turns paging (and the footer row) on or off.
     */
    public void setAutoLoadMoreEnable(boolean enable) {
        if (autoLoadMoreEnable != enable) {
            autoLoadMoreEnable = enable;
            if (footerAdapter != null) {
                footerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True when the last page has come: no more pages are asked for.
     */
    public void setHasLoadAll(boolean loadAll) {
        hasLoadAll = loadAll;
        if (loadAll) {
            loading = false;
        }
        post(refreshFooter);
    }

    /**
     * A page of count items has been shown; the next one may be asked for.
     */
    public void setLoadedCount(int count) {
        loading = false;
        loadError = false;
        post(refreshFooter);
    }

    /**
     * The last page failed. Paging waits until the footer is tapped.
     */
    public void setLoadError(boolean error) {
        loadError = error;
        if (error) {
            loading = false;
        }
        post(refreshFooter);
    }

    /**
     * A page of count items out of pageSize has been shown; a short page is the last one.
     */
    public void onDataLoaded(int count, int pageSize) {
        setHasLoadAll(count < pageSize);
        setLoadedCount(count);
    }

    /**
     * Redraws the item at position, after its data changed.
     */
    public void refreshItem(int position) {
        if (footerAdapter != null) {
            footerAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Asks for the next page when paging is on, nothing is pending and the end of the list is on
     * screen.
     */
    public void checkAutoLoad() {
        if (loadMoreListener == null || !autoLoadMoreEnable || loading || hasLoadAll || loadError
                || footerAdapter == null || !footerAdapter.hasFooter()) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (last >= footerAdapter.getItemCount() - 1) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        loading = true;
        loadError = false;
        post(refreshFooter);
        loadMoreListener.onLoadMore();
    }

    private void bindFooter(FooterHolder holder) {
        if (hasLoadAll) {
            holder.progress.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.text.setText(R.string.more_wallpapers_waiting_to_be_updated);
        } else if (loadError) {
            holder.progress.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.text.setText(R.string.load_more_fail);
        } else {
            holder.progress.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            holder.text.setText(R.string.is_loading_more);
        }
    }

    private class FooterHolder extends ViewHolder implements OnClickListener {
        final ProgressBar progress;
        final ImageView icon;
        final TextView text;

        FooterHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.pb_loading);
            icon = itemView.findViewById(R.id.iv_image);
            text = itemView.findViewById(R.id.tv_text);
            itemView.setOnClickListener(this);
        }

        /**
         * A tap on the failed footer asks for the page again.
         */
        @Override
        public void onClick(View v) {
            if (loadError && !loading && loadMoreListener != null) {
                startLoadMore();
            }
        }
    }

    /**
     * The owner's adapter plus the footer row at the end (only while paging is on and there are
     * items). Changes of the owner's adapter are passed on.
     */
    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean hasFooter() {
            return autoLoadMoreEnable && inner.getItemCount() > 0;
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= inner.getItemCount()) {
                return VIEW_TYPE_LOAD_MORE;
            }
            return inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_LOAD_MORE) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_load_more, parent, false);
                return new FooterHolder(view);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof FooterHolder) {
                bindFooter((FooterHolder) holder);
            } else {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
