package com.selsavex.android.data.entity.reservation;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.Designer;

/**
 * One reservation as its follow-up screen shows it: the state (bidStatusCode 1 waiting for the
 * designer, 2 in contact, 3 finished, 4 cancelled), the requirement, the designer and, for a paid
 * reservation, the Alipay order.
 */
public class ReservationDetailResult extends BaseResult {

    public boolean alipayBid;
    public double alipayFee;
    public String alipaySeqNum;
    public int bidStatusCode;
    public String bidTime;
    public Designer designatedDesigner;
    public String tipsTitle;
    public String tipsMsg;
    public String bottomMsg;
    public String nickName;
    public String phone;
    public String city;
    @JSONField(name = "build_area")
    public String area;
    public String budge;
    public String decorationTime;
}
