package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (not served here): an item that
 * tells which kind of row it is.
 */
public interface MultiItemEntity {
    int getItemType();
}
