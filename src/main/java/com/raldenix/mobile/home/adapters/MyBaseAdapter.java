/*
 * Subclasses provide getObjForPosition and getViewTypeForPosition. RecyclerView hands the latter's
 * value back to onCreateViewHolder, which inflates it through DataBindingUtil. Binding data to
 * holders and handling clicks through CustomClickListener are left to subclasses.
 */
package com.raldenix.mobile.home.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base RecyclerView Adapter that inflates data-binding layouts, using the view type as the layout id.
 */
abstract public class MyBaseAdapter
        extends RecyclerView.Adapter<MyBaseAdapter.BaseViewHolder> implements CustomClickListener {

    protected abstract Object getObjForPosition(int position);

    /**
     * Must return a data-binding layout resource id, because onCreateViewHolder inflates this
     * value as a layout.
     */
    protected abstract int getViewTypeForPosition(int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewTypeForPosition(position);
    }

    /**
     * Keeps only the binding's root view as the item view and holds no reference to the binding
     * itself.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(final ViewDataBinding dataBinding) {
            super(dataBinding.getRoot());
        }
    }
}
