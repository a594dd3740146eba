package com.chad.library.adapter.base.entity;

/**
 * Stand-in for the adapter helper library's item of a multi-type list (not served by any
 * registry): the item tells its view type.
 */
public interface MultiItemEntity {

    int getItemType();
}
