/*
 * List adapter for the personal-center menu, where each row shows one Item's string resource. A
 * click on a row is routed by that string id to a presenter action, an analytics event or the
 * user's showhome list. getView recycles rows through a ViewHolder stored as the view tag. The
 * adapter itself is the listener of every row, so onClick reads the holder back to learn which
 * entry was tapped. Opening the showhome list first checks login and sends the user to the login
 * screen when needed.
 */
package com.evvalio.jiagallery.mine.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.Tracker;
import com.evvalio.jiagallery.base.AbsAdapter;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.showhome.MyShowHomeListActivity;

import java.util.List;

@NBSInstrumented
class ItemAdapter extends AbsAdapter<Item> implements View.OnClickListener{

    private final IMinePresenter presenter;
    private final MainApplication app;
    private final Tracker track;

    public ItemAdapter(Context context, List<Item> data, IMinePresenter presenter) {
        super(context, data);
        this.presenter = presenter;
        app = (MainApplication) context.getApplicationContext();
        track = app.getTrack();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. Its listener is set once here
        // and stays valid on reuse, because the holder fields are rewritten for every position
        // below.
        if(convertView == null){
            convertView = View.inflate(context,R.layout.layout_mine_list_item,null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
            convertView.setOnClickListener(this);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.position = position;

        Item item = getItem(position);

        // For the gifts-tip entry, characters at index 4 to 8 are colored, since the span end of 9
        // is exclusive. The title string must therefore be at least 9 characters long for setSpan
        // to accept the range.
        if (item.stringId == R.string.my_gifts_tip) {
            String title = context.getString(R.string.my_gifts_tip);
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#a2cf07"));
            ssb.setSpan(fcs, 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv.setText(ssb);
        } else {
            holder.tv.setText(item.stringId);
        }
        // The entry's id is kept on the holder so that onClick dispatches on the menu entry and
        // not on a recycled position.
        holder.stringId = item.stringId;

        return convertView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ViewHolder holder = (ViewHolder) v.getTag();
        // String ids act as menu keys, and both gift entries lead to the future-house page. An id
        // that is not listed here does nothing beyond the instrumentation calls.
        switch (holder.stringId) {
            case R.string.mine_center_my_showhome:
                toMyShowHome(v.getContext());
                break;
            case R.string.gift_center:
                presenter.showGift();
                track.trackButton("gift_center");
                break;
            case R.string.coin_store:
                presenter.showCoins();
                track.trackButton("coin_store");
                break;
            case R.string.more_settings:
                presenter.toMoreSetting();
                track.trackButton("more_settings");
                break;
            case R.string.my_quote:
                presenter.showQuote();
                break;
            case R.string.my_gifts:
            case R.string.my_gifts_tip:
                presenter.toFutureHouse();
                break;
            case R.string.my_order:
                presenter.showMyOrders();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The showhome list opens only for a logged-in user. Otherwise isLogin has already started the
     * login screen and nothing else happens.
     */
    void toMyShowHome(Context context) {
        if (!isLogin()) {
            return;
        }

        Intent intent = new Intent(context, MyShowHomeListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reads the application's login flag. When the flag is false, it starts LoginActivity as a
     * side effect and returns false, so callers only need to return.
     */
    private boolean isLogin() {
        boolean isLogin = ((MainApplication) context.getApplicationContext()).getLoginStatus();
        if (!isLogin) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    private static class ViewHolder{
        int position;
        int stringId;
        TextView tv;
    }
}
