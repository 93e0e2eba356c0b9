/*
 * Shows one diary Picture as a zoomable photo inside DiaryPlayActivity, which must be the host
 * activity. newInstance puts the Picture in the arguments, onCreate reads it back, and
 * onCreateView loads its URL. A tap slides the host's title and bottom bars out of view or back
 * over 500 ms. A long press opens a popup whose button fetches the bitmap for the same URL and
 * writes it to the album. The tracing calls around the lifecycle and click methods only report
 * timing and events.
 */
package com.evvalio.jiagallery.decorationdiary.diaryplay;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.Picture;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.SaveImagePopupWindow;
import com.evvalio.jlib.fresco.drawee_view.JiaPhotoDraweeView;
import com.evvalio.jlib.fresco.listener.AbsDataSubscriberListener;
import com.evvalio.jlib.fresco.util.ImageRequestUtil;
import com.evvalio.jlib.photodraweeview.OnPhotoTapListener;

@NBSInstrumented
public class DiaryImageFragment extends DiaryBaseFragment implements OnPhotoTapListener, View.OnLongClickListener {

    /**
     * Argument key written by newInstance and read in onCreate.
     */
    private static final String PARAM_DATA_KEY = "picture";
    public NBSTraceUnit _nbs_trace;
    private Picture picture;
    private JiaPhotoDraweeView mImageView;//加载图片
    private SaveImagePopupWindow mSaveImagePopupWindow;
    private PromptToast mPromptToast;//保存图片提示
    /**
     * True while the bars are shown. Each tap recomputes it from the title's translation, so the
     * tap acts on the bars' real position.
     */
    private boolean bTitleStatus = true;

    /**
     * Fragments must be built here, because onCreate reads the picture from the arguments this
     * method sets. Arguments are kept when the fragment is recreated.
     */
    public static DiaryImageFragment newInstance(Picture picture) {
        final DiaryImageFragment fragment = new DiaryImageFragment();

        final Bundle args = new Bundle();
        args.putParcelable(PARAM_DATA_KEY, picture);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        picture = (Picture) getArguments().getParcelable(PARAM_DATA_KEY);
        //保存图片提示
        mPromptToast = new PromptToast(getActivity());
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.evvalio.jiagallery.decorationdiary.diaryplay.DiaryImageFragment");
        final View rootView = inflater.inflate(R.layout.fragment_diary_image, container, false);
        mImageView = (JiaPhotoDraweeView) rootView.findViewById(R.id.iv_image);
        mImageView.setOnPhotoTapListener(this);
        mImageView.setOnLongClickListener(this);
        // The picture is already set, because onCreate runs before onCreateView.
        mImageView.setImageUrl(picture.getUrl());
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container, "com.evvalio.jiagallery.decorationdiary.diaryplay.DiaryImageFragment");
        return rootView;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Only a translation of exactly 0 counts as shown. A title hidden or caught mid-animation
        // counts as hidden, so the tap shows the bars.
        bTitleStatus = ((DiaryPlayActivity) getActivity()).getTitleView().getTranslationY() == 0;
        if (bTitleStatus) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        NBSActionInstrumentation.onLongClickEventEnter(v, this);
        saveImage();
        NBSActionInstrumentation.onLongClickEventExit();
        return false;
    }

    /**
     * 保存图片
     */
    private void saveImage() {
        // The popup is created on the first long press and reused after that. Its button handler
        // reads the picture and the toast from this fragment.
        if (mSaveImagePopupWindow == null) {
            mSaveImagePopupWindow = new SaveImagePopupWindow(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    //通过url拿到bitmap,显示图片已经缓存了
                    ImageRequestUtil.requestImage(picture.getUrl(), new AbsDataSubscriberListener() {
                        @Override
                        public void onNewResultImpl(Bitmap bitmap) {
                            // A null bitmap saves nothing and shows no message.
                            if (bitmap != null) {
                                //保存图片
                                Util.flushAlbum(getActivity(), bitmap);
                                mPromptToast.setText("保存成功");
                            }
                        }
                    });
                    // The popup closes right away, without waiting for the image request to
                    // finish.
                    mSaveImagePopupWindow.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // Anchored to the image view each time it is shown.
        mSaveImagePopupWindow.show(mImageView);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 显示标题,播放栏
     */
    private void show() {
        // Title slides from minus its height to 0 and the bottom bar from plus its height to 0,
        // both together. A 120 px title starts at -120.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(((DiaryPlayActivity) getActivity()).getTitleView(), "translationY",
                -((DiaryPlayActivity) getActivity()).getTitleView().getHeight(), 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(((DiaryPlayActivity) getActivity()).getBottomView(), "translationY",
                ((DiaryPlayActivity) getActivity()).getBottomView().getHeight(), 0);
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(500);
        animatorSet.start();
        bTitleStatus = true;
    }

    /**
     * 隐藏标题，播放栏
     */
    private void hide() {
        // The reverse of show: title moves from 0 to minus its height and the bottom bar from 0 to
        // plus its height.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(((DiaryPlayActivity) getActivity()).getTitleView(), "translationY",
                0, -((DiaryPlayActivity) getActivity()).getTitleView().getHeight());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(((DiaryPlayActivity) getActivity()).getBottomView(), "translationY",
                0, ((DiaryPlayActivity) getActivity()).getBottomView().getHeight());
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(500);
        animatorSet.start();
        bTitleStatus = false;
    }

    @Override
    public void onPause() {
        // Reports whether the fragment is visible when it pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

     @Override
     public void onResume() {
         NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.evvalio.jiagallery.decorationdiary.diaryplay.DiaryImageFragment");
         super.onResume();
         NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.evvalio.jiagallery.decorationdiary.diaryplay.DiaryImageFragment");
     }

     @Override
     public void onStart() {
         NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.evvalio.jiagallery.decorationdiary.diaryplay.DiaryImageFragment");
         super.onStart();
         NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.evvalio.jiagallery.decorationdiary.diaryplay.DiaryImageFragment");
     }
}
