package com.selsavex.android.data.entity.label;

import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.helper.entity.SectionEntity;

/**
 * A row of the grouped label list: a category header, or one label of it.
 */
public class LabelSection extends SectionEntity<Label> {

    public LabelSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public LabelSection(Label label) {
        super(label);
    }
}
