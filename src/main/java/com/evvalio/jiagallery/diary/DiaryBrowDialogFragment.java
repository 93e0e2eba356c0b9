package com.evvalio.jiagallery.diary;

import android.os.Bundle;

/**
 * The "这样装修要花多少钱？" form of the picture browsers: the same name, city and phone form as
 * LiveDiaryGetCaseFragment, sent as a reservation from the given source (1 case, 4 strategy,
 * 34 show-home and diary pictures, 35 case pictures) about the entity being viewed.
 */
public class DiaryBrowDialogFragment extends LiveDiaryGetCaseFragment {

    public static DiaryBrowDialogFragment newInstance(String sourceId, String entityId) {
        DiaryBrowDialogFragment fragment = new DiaryBrowDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source_id", sourceId);
        bundle.putString("source_name", "entity_id");
        bundle.putString("id", entityId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
