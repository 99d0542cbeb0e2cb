/*
 * Adds item taps to a RecyclerView without touching its adapter. get() either finds the instance
 * stored in the list's tag or creates one. On creation, the instance installs a click listener on
 * every child as it attaches, and each click passes the child's adapter position to the single
 * listener.
 */
package com.lanberix.videosfromallapp.videolist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberix.videosfromallapp.R;

/**
 * Tap support for the cells of a RecyclerView. Each list has one, kept as the list's tag, that
 * sets itself as the click listener of every cell attached.
 */
public class ItemClickSupport {
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    /**
     * The constructor is private, so instances come only from get(), which keeps one per list.
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Storing the instance in the tag lets a later get() find it instead of adding a second
        // attach listener.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The listener is set at each attach, so recycled and new children both get it.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps before setOnItemClickListener, or after it is set to null, are
                        // ignored.
                        if (onItemClickListener != null) {
                            // The position can be RecyclerView.NO_POSITION (-1) for a child whose
                            // adapter position is not yet known.
                            int position = ItemClickSupport.this.recyclerView.getChildAdapterPosition(v);
                            onItemClickListener.onItemClick(ItemClickSupport.this.recyclerView, position, v);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport get(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
        }
        return support;
    }

    /**
     * Returns this so that calls can chain: get(list).setOnItemClickListener(l).
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }
}
