/*
 * Shows a bottom sheet of album actions (edit, delete, manage, cancel) and forwards each choice to
 * an OnPictureEditSelectListener. Callers build it with newInstance, which stores the listener and
 * the album bean. onCreateDialog then inflates the sheet, hides the buttons that the bean's state
 * rules out, and routes every button click to onClick. Back presses and outside taps are disabled,
 * so the sheet closes through its buttons or through a dismiss call from outside.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;

import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;

@NBSInstrumented
public class AlbumEditPopFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private static final String ONLY_MANAGE = "only_manage";

    private OnPictureEditSelectListener mListener;
    private InspirationPictureBean mBean;

    /**
     * Listener and bean live only in fields set here. Without a bean, onCreateDialog shows every
     * button.
     */
    public static AlbumEditPopFragment newInstance(OnPictureEditSelectListener listener, InspirationPictureBean bean){
        AlbumEditPopFragment fragment = new AlbumEditPopFragment();
        fragment.setListener(listener);
        fragment.setBean(bean);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // Edit, delete and manage call the listener and then dismiss. With no listener, those taps
        // do nothing and the sheet stays open, which leaves cancel as the way out.
        switch (v.getId()){
            case R.id.edit_btn:
                if (mListener != null) {
                    mListener.edit();
                    dismiss();
                }
                break;
            case R.id.del_btn:
                if (mListener != null) {
                    mListener.delete();
                    dismiss();
                }
                break;
            case R.id.manage_btn:
                if (mListener != null) {
                    mListener.manage();
                    dismiss();
                }
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Receives the chosen action. Each method is called just before the sheet dismisses itself.
     */
    public interface OnPictureEditSelectListener {
        void delete();

        void edit();

        void manage();
    }

    public void setListener(OnPictureEditSelectListener mListener) {
        this.mListener = mListener;
    }

    public void setBean(InspirationPictureBean bean){
        mBean = bean;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.fragment_album_edit_pop, null);
        dialog.setContentView(view);
        // Clears the background of the support library's bottom sheet container so that only the
        // inflated layout's own background shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A bean with default status 1 keeps only manage and cancel. Failing that, a bean with
        // zero images keeps edit, delete and cancel. Any other bean shows all four buttons.
        if(mBean != null && mBean.getDefaultStatus() == 1){
            // 默认灵感合集 不能修改和编辑为默认
            view.findViewById(R.id.divider1).setVisibility(View.GONE);
            view.findViewById(R.id.edit_btn).setVisibility(View.GONE);
            view.findViewById(R.id.divider2).setVisibility(View.GONE);
            view.findViewById(R.id.del_btn).setVisibility(View.GONE);
        } else if(mBean != null && mBean.getImageCount() == 0){
            // 空的灵感合集没有编辑
            view.findViewById(R.id.divider1).setVisibility(View.GONE);
            view.findViewById(R.id.manage_btn).setVisibility(View.GONE);
        }

        // Listeners are attached even to hidden buttons. This is harmless because a GONE view
        // cannot be tapped.
        view.findViewById(R.id.edit_btn).setOnClickListener(this);
        view.findViewById(R.id.del_btn).setOnClickListener(this);
        view.findViewById(R.id.manage_btn).setOnClickListener(this);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);

        // Blocks back-press and outside-tap cancellation, so the sheet closes only through
        // dismiss.
        setCancelable(false);

        return dialog;
    }

}
