/*
 * Shows a bottom sheet of one to five text rows for entering certificate names and hands the names
 * back through CertificateUpdater. Names given to initCertificates before the dialog exists wait
 * in the certificates list and become rows in onCreateDialog. Names given afterwards are inserted
 * as rows directly. The next-step button gathers the non-empty, distinct row texts into that same
 * list, passes it to the updater and hides the sheet.
 */
package com.evvalio.jiagallery.mine.bedesigner;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddCertificateFragment extends BottomSheetDialogFragment {

    private BottomSheetBehavior mBehavior;
    private LinearLayout container;
    private CertificateUpdater updater;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_add_certificate, null);
        dialog.setContentView(view);
        // The support library's sheet container is made transparent so only the inflated layout's
        // background shows.
        View bottomSheet = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The height is 80% of the screen, so a 1920-pixel-high display gives a 1536-pixel sheet.
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);
        view.setLayoutParams(layoutParams);
        container = (LinearLayout) view.findViewById(R.id.linear_layout);
        // With no preset names, one empty row is shown, so the sheet always opens with at least
        // one input.
        if (certificates == null || certificates.isEmpty())
            container.addView(initItemView(""));
        else
            initCertificates(certificates);

        view.findViewById(R.id.add_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // This button never adds a row once five exist, and the delete button always
                // leaves one, so rows grown from here stay between one and five.
                if (container.getChildCount() >= 5)
                    ToastUtil.showToast(getContext(), "最多添加5个");
                else
                    container.addView(initItemView(""));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view.findViewById(R.id.btn_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The list is rebuilt from the rows on every click. The updater receives this list
                // itself, so a later click clears and refills the same instance it was given.
                certificates.clear();
                int count = container.getChildCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        View childAt = container.getChildAt(i);
                        EditText editText = (EditText) childAt.findViewById(R.id.edit_text_view);
                        String certificate = editText.getText().toString();
                        // Empty rows are skipped and repeats keep their first occurrence, so rows
                        // "A", "", "A", "B" yield [A, B].
                        if (!TextUtils.isEmpty(certificate) && !certificates.contains(certificate))
                            certificates.add(certificate);
                    }
                    if (updater != null)
                        updater.update(certificates);
                }

                // The sheet is hidden whether or not the updater was called.
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // This must follow setContentView, because the content view gets the sheet container as
        // its parent only once it is placed in the dialog.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sheet opens fully expanded instead of at peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void doclick(View v) {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private View initItemView(String value) {
        // The row is inflated without a parent; the caller adds it to the container.
        final View itemView = View.inflate(container.getContext(), R.layout.item_certificate, null);
        final EditText editText = (EditText) itemView.findViewById(R.id.edit_text_view);
        // strip literal "null" text coming from missing values
        editText.setText(value.replace("null", ""));
        View delete = itemView.findViewById(R.id.delete_btn);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // keep at least one input row; the last one is only cleared
                if (container.getChildCount() > 1) {
                    container.removeView(itemView);
                } else
                    editText.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return itemView;
    }

    public void setUpdater(CertificateUpdater updater) {
        this.updater = updater;
    }

    private List<String> certificates = new ArrayList<>();

    /**
     * Before onCreateDialog has run there is no container, so the names are copied into the
     * pending list; afterwards each name becomes a row. A null or empty argument changes nothing.
     */
    public void initCertificates(List<String> certificates) {
        if (certificates == null || certificates.isEmpty())
            return;
        if (container == null) {
            this.certificates.clear();
            this.certificates.addAll(certificates);
        } else {
            // Walking backwards and inserting at index 0 keeps the given order at the top: [A, B]
            // inserts B, then A, giving A, B above any existing rows.
            for (int i = certificates.size() - 1; i > -1; i--) {
                String certificate = certificates.get(i);
                View itemView = initItemView(certificate);
                container.addView(itemView, 0);
            }
        }
    }

    /**
     * Receives the gathered names when the next-step button is pressed and at least one row
     * exists.
     */
    public interface CertificateUpdater {
        void update(List<String> certificates);
    }
}
