package com.evvalio.jiagallery.decorationdiary.diaryplay;

import android.support.v4.app.Fragment;

/**
 * Base of the pages shown inside the diary picture pager.
 */
public class DiaryBaseFragment extends Fragment {
}
