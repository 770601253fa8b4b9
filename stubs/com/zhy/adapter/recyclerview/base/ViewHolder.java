// Stand-in for the base-adapter library (com.zhy.adapter.recyclerview): no registry here serves it.
package com.zhy.adapter.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int viewId) {
        // Looks the view up with findViewById on every call, whereas the library's ViewHolder
        // keeps views it has found in a SparseArray cache.
        return itemView.findViewById(viewId);
    }
}
