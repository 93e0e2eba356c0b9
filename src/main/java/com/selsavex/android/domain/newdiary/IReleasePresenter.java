/*
 * Contract for publishing a diary: the view supplies release and preview JSON bodies and is told
 * of progress, success with the server's result, or failure.
 */
package com.selsavex.android.domain.newdiary;

import com.selsavex.android.data.entity.new_diary.DiaryReleaseResult;

public interface IReleasePresenter {

    void release();

    void clean();

    interface IReleaseView {
        void showProgress();

        void hideProgress();

        String getReleaseJson();

        String getPreviewJson();

        void showFailedToast();

        void releaseSuccess(DiaryReleaseResult result);

        void releaseFailed();
    }
}
