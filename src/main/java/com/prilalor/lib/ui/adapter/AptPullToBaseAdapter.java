/*
 * Adds a footer row to AptBase that shows the bottom-loading state of a list. getCount takes the
 * subclass's getItemCount and adds one row when the list is non-empty and the state is not
 * INVISIBLE, and getView builds the footer for that extra position while leaving other positions
 * to getItemView. The PullState set through setState picks the footer's icon, text and rotation,
 * and mIsGroupLoading picks whether its emptyView shows. The last footer built is kept for
 * getBottomLayout, and footer views carry TAG_VALUE as their tag.
 */
package com.prilalor.lib.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilalor.lib.R;
import com.prilalor.lib.common.Constant;

import java.util.List;

/**
 * 刷新列表加载适配器：
 */
public abstract class AptPullToBaseAdapter<T> extends AptBase<T> {
    /**
     * Tag set on each footer and on the one-pixel view from getLastEmptyView, so other code can
     * tell these rows from item rows.
     */
    public static final int TAG_VALUE = 0x100001;
    /**
     * Starts at NORMAL, so a non-empty list shows the pull-label footer until setState changes it.
     */
    private PullState mState = PullState.NORMAL;

    /**
     * INVISIBLE has no case in getLastItemView; it removes the footer row through getCount and
     * getView instead.
     */
    public static enum PullState {
        NORMAL, REFRESHING, DESIABLE, INVISIBLE // 初始状态，刷新中状态，不可用状态
    }

    protected Context mContext;
    public Resources res;
    /**
     * Set each time a footer is built; null until the first footer is drawn.
     */
    private View mBottomLayout;// 最后一项视图
    /**
     * Loaded on the first REFRESHING footer and reused by later ones.
     */
    private Animation mRotateAnim; // 旋转动画
    /**
     * Per adapter. The footer's emptyView reads it when drawn.
     */
    public boolean mIsGroupLoading = false;

    public AptPullToBaseAdapter(Context context) {
        super(context);
        this.mContext = context;
        this.res = context.getResources();
    }

    public AptPullToBaseAdapter(Context context, List<T> list) {
        super(context, list);
        this.mContext = context;
        this.list = list;
        this.res = context.getResources();
    }


    /**
     * Only stored and returned here; setting it triggers a redraw so subclasses reading the public
     * field can redraw their rows.
     */
    public Constant.DataState dataState = Constant.DataState.DEFAULT;

    public void setDataState(Constant.DataState dataState) {
        this.dataState = dataState;
        notifyDataSetChanged();
    }

    public Constant.DataState getDataState() {
        return dataState;
    }


    /**
     * 设置当前状态
     *
     * @param state
     */
    public void setState(PullState state) {
        // The redraw is skipped for an empty or null list, since no footer is shown then.
        this.mState = state;
        if (list != null) {
            if (list.size() > 0) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置底部分组是否加载中
     * @param loading
     */
    public void setGroupLoading(boolean loading) {
        // No redraw here; the new value shows the next time the footer is built.
        this.mIsGroupLoading = loading;
    }

    /**
     * 获取当前状态
     *
     * @return
     */
    public PullState getState() {
        return mState;
    }

    /**
     * 获取集合的数量
     *
     * @return
     */
    @Override
    public int getCount() {
        // Example: getItemCount returns 10, the list holds items and the state is REFRESHING, so
        // the count is 11 and position 10 is the footer; with INVISIBLE the count stays 10.
        int numDataItems = getItemCount();

        if (list != null && list.size() != 0
                && mState != PullState.INVISIBLE) {
            numDataItems += 1;
        }
        return numDataItems;
    }

    /**
     * 获取条目
     *
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * 获取条目ID
     *
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        // Unlike AptBase, the position itself serves as the row id.
        return position;
    }

    private class ViewHolder {
        ImageView refreshImageView;// 加载动画
        ProgressBar refreshProgressBar; // 加载进度
        TextView refreshTextView; // 刷新文字
        View emptyView;
    }

    /**
     * 获取视图
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int count = getCount();

        // list.size() decides whether a footer exists while count comes from getItemCount, so the
        // footer is the row just after the subclass's own count.
        if (list.size() != 0 && (position == count - 1) && mState != PullState.INVISIBLE) {
            // 加载布局
            return getLastItemView(convertView);

        } else if (list.size() != 0 && ((position == count) && mState != PullState.INVISIBLE)) {
            // Covers a position equal to the count itself, returning a one-pixel row carrying the
            // footer tag.
            return getLastEmptyView(convertView);
        } else {
            return getItemView(position, convertView, parent);
        }
    }

    /**
     * 填充加载布局
     *
     * @param convertView
     * @return
     */
    public View getLastItemView(View convertView) {
        ViewHolder holder = new ViewHolder();

        // A new footer is inflated on every call and convertView is not reused, so no state
        // carries over from a recycled row.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.pull_to_refresh_footer, null);
        holder.refreshImageView = (ImageView) convertView.findViewById(R.id.refreshImageView);
        holder.refreshProgressBar = (ProgressBar) convertView.findViewById(R.id.refreshProgressBar);
        holder.refreshTextView = (TextView) convertView.findViewById(R.id.refreshTextView);
        holder.emptyView = convertView.findViewById(R.id.emptyView);

        // The loading flag as of this call decides emptyView's visibility.
        if (mIsGroupLoading) {
            holder.emptyView.setVisibility(View.VISIBLE);
        } else {
            holder.emptyView.setVisibility(View.GONE);
        }

        switch (mState) {
            case NORMAL: // 初始状态：下拉状态
                holder.refreshImageView.setVisibility(View.VISIBLE);
                holder.refreshProgressBar.setVisibility(View.GONE);
                holder.refreshImageView
                        .setBackgroundResource(R.drawable.songkaijiantou);
                holder.refreshTextView
                        .setText(mContext
                                .getString(R.string.pull_to_refresh_from_bottom_pull_label));
                holder.refreshImageView.clearAnimation();// 去掉动画
                break;
            case REFRESHING:// 松开状态：刷新中状态
                holder.refreshImageView.setVisibility(View.VISIBLE);
                holder.refreshProgressBar.setVisibility(View.GONE);
                holder.refreshImageView.setBackgroundResource(R.drawable.loading1);

                holder.refreshTextView
                        .setText(mContext
                                .getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
                if (mRotateAnim == null) {
                    mRotateAnim = AnimationUtils.loadAnimation(mContext,
                            R.anim.loading_rotate);// 加载进度条图片
                }
                // Set before each use; the one shared animation is attached to the new footer's
                // image.
                mRotateAnim.setInterpolator(new LinearInterpolator());// 设置旋转的插值器
                holder.refreshImageView.setAnimation(mRotateAnim);// 设置旋转的动画
                break;
            case DESIABLE: // 不可用状态【不能加载数据】
                holder.refreshImageView.setVisibility(View.VISIBLE);
                holder.refreshProgressBar.setVisibility(View.GONE);
                holder.refreshImageView.setBackgroundResource(R.drawable.warning);
                holder.refreshTextView
                        .setText(mContext
                                .getString(R.string.pull_to_refresh_from_bottom_no_data_label));
                holder.refreshImageView.clearAnimation();// 去掉动画
                break;
        }
        // 记录底部布局(可用或不可用)，然后根据它来开始刷新或者结束刷新
        mBottomLayout = convertView;
        // The tag marks this view as the footer for code that inspects rows or getBottomLayout.
        convertView.setTag(TAG_VALUE);
        return convertView;
    }

    public View getLastEmptyView(View convertView) {

        // Ignores convertView and returns a new TextView one pixel tall each time.
        TextView view = new TextView(mContext);
        view.setHeight(1);
        view.setTag(TAG_VALUE);
        return view;
    }

    /**
     * 获取底部视图
     *
     * @return
     */
    public View getBottomLayout() {
        return mBottomLayout;
    }

    /**
     * 约定：显示项目数量
     *
     * @return
     */
    public abstract int getItemCount();

    /**
     * 具体实现约定：生成每项视图
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
