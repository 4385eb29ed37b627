// Stand-in for com.jude.easyrecyclerview.decoration.SpaceDecoration (library not served): space
// around the items of a vertical list (left, right, below each, above the first); none for the
// load-more footer.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION) return;
        if (adapter instanceof RecyclerArrayAdapter && position >= ((RecyclerArrayAdapter<?>) adapter).getCount()) return;
        outRect.set(space, position == 0 ? space : 0, space, space);
    }
}
