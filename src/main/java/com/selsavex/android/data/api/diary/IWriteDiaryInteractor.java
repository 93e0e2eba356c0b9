/*
 * Declares the diary entry requests: reading a user's decoration stage, and creating or modifying
 * one entry with text, pictures, stage and graduation flag. Each call takes its own listener
 * rather than a shared one.
 */
package com.selsavex.android.data.api.diary;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.diary.DecorateLevelResponse;

import java.util.ArrayList;

public interface IWriteDiaryInteractor {

    void diaryInfoLevelRequest(String userId, OnApiListener<DecorateLevelResponse> listener);

    void diaryInfoCreate(String userId, int diaryId, String content, ArrayList<Picture> images, int decorateLevel,
                         boolean isGraduation, OnApiListener<String> listener);

    void diaryInfoModify(String userId, int diaryId, int diaryInfoId, String content, ArrayList<Picture> images,
                         int decorateLevel, boolean isGraduation, OnApiListener<String> listener);
}
