package com.prilalor.lib.ui.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to a wheel widget. Observers registered here are notified when the data
 * behind those views changes.
 */
public interface WheelViewAdapter {

    /**
     * 获取公有数量
     * <p/>
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 获取公有填充
     * <p/>
     * Get a View that displays an item at the specified position with the specified list
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Like getItem but takes no index, so the view it returns cannot depend on any item.
     * convertView may be reused the same way.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个数据变化或无效化通知
     * <p/>
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册的数据添加通知
     * <p/>
     * Unregister an observer that has previously been registered with this
     * list. If the specified observer is not in the set of previously registered
     * observers, the call is a no-op and does nothing.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
