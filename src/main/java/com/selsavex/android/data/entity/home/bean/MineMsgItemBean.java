package com.selsavex.android.data.entity.home.bean;

/**
 * Cell of the mine interaction counters: the total, the new ones and the title resource id.
 */
public class MineMsgItemBean {

    private int msgNo;
    private int msgNoNew;
    private int title;

    public int getMsgNo() {
        return msgNo;
    }

    public void setMsgNo(int msgNo) {
        this.msgNo = msgNo;
    }

    public int getMsgNoNew() {
        return msgNoNew;
    }

    public void setMsgNoNew(int msgNoNew) {
        this.msgNoNew = msgNoNew;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public MineMsgItemBean() {
    }

    public MineMsgItemBean(int msgNo, int msgNoNew, int title) {
        this.msgNo = msgNo;
        this.msgNoNew = msgNoNew;
        this.title = title;
    }

}
