package com.prilalor.work.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prilalor.lib.common.Constant.DataState;
import com.prilalor.lib.ui.adapter.AptPullToBaseAdapter;
import com.prilalor.lib.ui.widget.LoadingLinearLayout;
import com.prilalor.lib.ui.widget.TipInfoLinearLayout;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.work.R;
import com.prilalor.work.bean.OrderHistoryEntity;

import java.util.List;

/**
 * Lists history orders. Any state other than SUCCESS shows a single placeholder row (loading,
 * empty or error) instead of items.
 */
public class AptHistoryOrder extends AptPullToBaseAdapter<OrderHistoryEntity> {
    private LoadingLinearLayout loadingLinearLayout;
    private DataState dataState = DataState.DEFAULT;
    /**
     * Field initializers run after super(ctx, data), so this depends on the superclass constructor
     * having set context.
     */
    private Resources res = context.getResources();

    public AptHistoryOrder(Context ctx, List<OrderHistoryEntity> data) {
        super(ctx, data);
        init();
    }

    private void init() {
        // One loading layout is shared by every loading row. The 150dp top padding pushes the
        // spinner down.
        loadingLinearLayout = new LoadingLinearLayout(context);
        loadingLinearLayout.setPadding(0, Utils.dip2px(150), 0, 0);
    }

    @Override
    public void setDataState(DataState dataState) {
        this.dataState = dataState;
        notifyDataSetChanged();
    }

    @Override
    public DataState getDataState() {
        return dataState;
    }

    @Override
    public int getItemCount() {
        // Example: SUCCESS with 5 orders gives 5 rows, while LOADING, NULL or ERROR gives 1
        // placeholder row.
        return dataState == DataState.SUCCESS && getDataCount() > 0 ? getDataCount() : 1;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Hidden on every call and shown again only in the loading branch, so the shared spinner
        // stops once another state is drawn.
        loadingLinearLayout.hide();
        View view = null;
        TipInfoLinearLayout layout = null;
        ImageView tipImageView = null;

        if (dataState == DataState.NULL || (dataState == DataState.SUCCESS && getDataCount() == 0)) {
            layout = new TipInfoLinearLayout(mContext, R.drawable.page_nodd,
                    R.string.order_info_is_null, R.string.order_info_is_null_tip, 0);
            view = layout;
            tipImageView = layout.getTipImageView();
            // Only the top padding is replaced with d_1, and the other sides keep their values.
            tipImageView.setPadding(tipImageView.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1),
                    tipImageView.getPaddingRight(), tipImageView.getPaddingBottom());
            layout.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        } else if (dataState == DataState.LOADING || dataState == DataState.DEFAULT) {
            loadingLinearLayout.show();
            view = loadingLinearLayout;
        } else if (dataState == DataState.ERROR) {
            layout = new TipInfoLinearLayout(mContext, R.drawable.page_nodd,
                    R.string.comm_network_toast_tip, R.string.comm_dropdown_tip_info, 0);
            view = layout;
            tipImageView = layout.getTipImageView();
            tipImageView.setPadding(tipImageView.getPaddingLeft(), (int) res.getDimension(R.dimen.d_1),
                    tipImageView.getPaddingRight(), tipImageView.getPaddingBottom());
            layout.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        } else {
            ViewHolder viewHolder;
            // A recycled view without a ViewHolder tag, such as one left by a placeholder row, is
            // not reused, and a fresh row is inflated.
            if (convertView == null || convertView.getTag() == null
                    || !(convertView.getTag() instanceof ViewHolder)) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_history_order, null);
                viewHolder.tv_service_time = (TextView) convertView.findViewById(R.id.tv_service_time);
                viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.tv_review = (TextView) convertView.findViewById(R.id.tv_review);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.tvEvaluation = (TextView) convertView.findViewById(R.id.tvEvaluation);
                viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            OrderHistoryEntity orderHistoryEntity = getByPosition(position);
            viewHolder.tvName.setText(orderHistoryEntity.getName());
            viewHolder.tv_service_time.setText(StringUtils.getHtmlStr(R.string.order_service_time,
                    orderHistoryEntity.getComeTime()));
            viewHolder.tv_price.setText(StringUtils.getHtmlStr(R.string.order_price,
                    orderHistoryEntity.getAmount() + res.getString(R.string.order_yuan)));


            String sysComment = orderHistoryEntity.getSysComment();
            String selfComment = orderHistoryEntity.getSelfComment();
            // A rank flag of "y", in any case, shows stars. The rank is truncated, so 4.7 gives 4
            // stars.
            if ("y".equalsIgnoreCase(orderHistoryEntity.getRankFlag())) {
                viewHolder.tvEvaluation.setVisibility(View.GONE);
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
                viewHolder.ratingBar.setRating(orderHistoryEntity.getRank().intValue());
            } else {
                viewHolder.tvEvaluation.setVisibility(View.VISIBLE);
                viewHolder.ratingBar.setVisibility(View.GONE);
            }

            // Null comments become empty strings so the combined HTML never contains "null".
            if (selfComment == null) {
                selfComment = "";
            }
            if (sysComment == null) {
                sysComment = "";
                // The "no evaluation" text appears only when the system comment is null and the
                // self comment is empty. An empty but non-null system comment with no self comment
                // shows an empty review.
                if ("".equals(selfComment)) {
                    selfComment = res.getString(R.string.order_not_data_evaluation);
                }
            }
            viewHolder.tv_review.setText(StringUtils.getHtmlStrBlue(sysComment, selfComment)
            );

            view = convertView;
        }

        return view;
    }


    /**
     * Caches the row's child views in the row's tag so reused rows skip findViewById.
     */
    class ViewHolder {
        private TextView tv_service_time;// 上门时间
        private TextView tv_price;// 价格
        private TextView tv_review;
        private TextView tvName;// 服务名称
        private RatingBar ratingBar;
        private TextView tvEvaluation;
    }
}
