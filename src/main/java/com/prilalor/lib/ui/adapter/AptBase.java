/*
 * Keeps a list adapter's rows in one List and gives subclasses counting plus add, replace, remove
 * and clear operations, each ending in notifyDataSetChanged so an attached view redraws. The
 * two-argument constructor keeps the caller's list itself, so later changes through the adapter
 * also change that list. getItem and getItemId are fixed at null and 0; rows are read with
 * getByPosition, which returns null outside the range.
 */
package com.prilalor.lib.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本适配器
 *
 * @param <T>
 */
public abstract class AptBase<T> extends BaseAdapter {
    protected Context context;// 上下文
    protected LayoutInflater inflater;// 布局生成
    /**
     * Starts empty and is replaced by the list given to the second constructor.
     */
    protected List<T> list = new ArrayList<T>();// 数据源
    protected Resources res;

    public AptBase(Context mContext) {
        this.context = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.res = context.getResources();
    }

    public AptBase(Context mContext, List<T> list) {
        this.context = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
        this.res = context.getResources();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 获取集合的数量
     *
     * @return
     */
    @Override
    public int getCount() {
        return null != list ? list.size() : 0;
    }


    /**
     * Equals getCount here, but stays the plain row count when a subclass overrides getCount to
     * add extra rows, such as the footer in AptPullToBaseAdapter.
     */
    public int getDataCount() {
        return null != list ? list.size() : 0;
    }

    public void setData(List<T> list) {
        if (null != list) {
            // Copies into the existing list, and a null argument leaves the old data. The copy is
            // taken first, so passing the adapter's own list keeps its items.
            List<T> data = new ArrayList<T>(list);
            this.list.clear();
            this.list.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for an empty list, the same as for a stored null item.
     */
    public T getLastInfo() {
        if (list.size() > 0) {
            return list.get(list.size() - 1);
        }
        return null;
    }

    /**
     * 删除
     *
     * @param position
     */
    public void delete(int position) {
        // Out-of-range positions are ignored without a redraw.
        if (position > -1 && position < list.size()) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 更新
     *
     * @param position 要更新的节点
     */
    public void updateData(int position, T ts) {
        if (position > -1 && position < list.size()) {
            list.set(position,ts);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除
     *
     */
    public void delete(T ts) {
        // Removes the first element equal to ts; the redraw happens even when none matched.
        if (null != ts) {
            list.remove(ts);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空所有
     */
    public void clearAll() {
        // The redraw happens even when list is null.
        if (null != list) {
            list.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 添加集合到原始数据中
     *
     * @param list
     */
    public void addData(List<T> list) {
        if (null != list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加单条数据到原始数据中
     *
     * @param ts
     */
    public void add(T ts) {
        if (null != ts) {
            this.list.add(ts);
            notifyDataSetChanged();
        }
    }

    /**
     * With isNewList true the rows go in front in their given order: adding [a, b] to [c] gives
     * [a, b, c], while false gives [c, a, b].
     */
    public void addData(List<T> list, boolean isNewList) {
        if (null != list) {
            if (isNewList) {
                this.list.addAll(0, list);
            } else {
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    public T getByPosition(int pos) {
        if (pos >= 0 && pos < list.size()) {
            return list.get(pos);
        }
        return null;
    }

}
