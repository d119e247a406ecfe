package com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycle stores wheel items to reuse.
 */
public class ViewRecycler {
    // Cached items
    private List<View> recycledItems;
    // Cached empty items
    private List<View> recycledEmptyItems;
    // Wheel view
    private WheelView wheel;

    /**
     * Constructor
     * @param wheel wheel view
     */
    public ViewRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     *
     * @param items 当前itemTextView缓存
     * @return 取出的第一个缓存View，没有时返回null
     */
    private View takeFirstView(List<View> items) {
        // The caches are always LinkedLists (see appendToCache), so removing the head is cheap. An
        // absent or empty cache yields null, and the caller then has to build a new view.
        if (items != null && items.size() > 0) {
            View view = items.get(0);
            items.remove(0);
            return view;
        }
        return null;
    }

    /**
     * 把item添加到缓存列表
     * @param item The item view
     * @param cache Cache items or empty items
     * @return Cache list
     */
    private List<View> appendToCache(View item, List<View> cache) {
        // The cache is created lazily on first use; callers must store the returned list back into
        // their field.
        if (cache == null) {
            cache = new LinkedList<View>();
        }
        cache.add(item);
        return cache;
    }

    /**
     * Recycles wheel item if possible
     * @param item the item to recycle
     * @param index the index of recycled item
     */
    private void recycleItem(View item, int index) {
        int count = wheel.getViewAdapter().getCount(); //显示数据的个数
        // On a non-cyclic wheel, positions outside 0..count-1 are padding, so their views go to
        // the empty-item cache. On a cyclic wheel every position maps to real data.
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            recycledEmptyItems = appendToCache(item, recycledEmptyItems);
        } else {
            while (index < 0) {
                index = count + index;
            }
            index %= count;
            recycledItems = appendToCache(item, recycledItems);
        }
    }

    /**
     * 回收超出范围的item
     * @param items   表格子View缓存对象
     * @param first   第一个可见的item在所有WheelItem的位置
     * @param checker 判断索引是否在显示范围内
     * @return 回收后第一个item的位置
     */
    public int recycleOutOfRange(LinearLayout items, int first,ItemChecker checker){
        // first is the wheel position of the child now at i. i advances only when a child is kept,
        // because removeViewAt shifts the next child into slot i. Only removals at the front move
        // passedIndex. Example: first=3, children at 3..7, range 5..9: children 3 and 4 are
        // removed at i=0, and 5 is returned.
        int passedIndex = first;
        for(int i=0;i<items.getChildCount();){
            if(!checker.isInRange(first)){
                recycleItem(items.getChildAt(i),first);
                items.removeViewAt(i);
                if(i == 0){
                    ++passedIndex;
                }
            }else{
                ++i;
            }
            ++first;
        }
        return passedIndex;
    }

    /**
     * Gets the item generated view for new item display.
     * @return the item view
     */
    public View getItemView() {
        return takeFirstView(recycledItems);
    }

    /**
     * Gets the empty item generated view for new item display.
     * @return the item view
     */
    public View getEmptyItemView() {
        return takeFirstView(recycledEmptyItems);
    }

    /**
     * Clear all cached items.
     */
    public void clearAll() {
        if (recycledItems != null) {
            recycledItems.clear();
        }
        if (recycledEmptyItems != null) {
            recycledEmptyItems.clear();
        }
    }
}
