/*
 * Shows an update prompt as a dialog that can't be cancelled. The host context must implement
 * OnUpgradeClickListener, which onAttach checks. The bottom button calls upgrade() and then
 * dismisses, while the close button only dismisses. The back key, touches outside and cancel are
 * all blocked, so those two buttons are the only ways to leave the dialog.
 */
package com.evvalio.jiagallery.home.fragment.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;

/**
 * Description:版本更新提示
 */
@NBSInstrumented
public class UpgradeFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Built once on the first onCreateDialog call and returned again on later calls for the same
     * fragment instance.
     */
    protected Dialog dialog;
    private OnUpgradeClickListener listener;

    public static UpgradeFragment newInstance() {
        UpgradeFragment fragment = new UpgradeFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the interface, attaching fails with a
            // ClassCastException whose message includes the package name.
            listener = (OnUpgradeClickListener)context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.getPackageName() + "must implement OnUpgradeClickListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(dialog == null) {
            //初始化dialog
            dialog = new Dialog(getActivity(), R.style.DialogFragmentStyle);
            //加载对话框布局
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_upgrade, null, false);
            view.findViewById(R.id.close_btn).setOnClickListener(this);
            view.findViewById(R.id.bottom_button).setOnClickListener(this);
            //将布局设置给dialog
            dialog.setContentView(view);
            //设置不可取消
            dialog.setCancelable(false);
            //设置点击外部不取消
            dialog.setCanceledOnTouchOutside(false);

            // Returning true consumes BACK so the dialog stays open; every other key falls through
            // to default handling.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        return dialog;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.bottom_button:
                //去更新
                this.listener.upgrade();
                dismiss();
                break;
            case R.id.close_btn:
                //关闭跳过更新
                dismiss();
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnUpgradeClickListener{
        void upgrade();
    }


}
