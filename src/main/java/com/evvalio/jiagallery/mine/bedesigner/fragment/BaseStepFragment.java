package com.evvalio.jiagallery.mine.bedesigner.fragment;

import com.selsavex.android.data.entity.Designer;
import com.evvalio.jiagallery.BaseFragment;

import java.util.HashMap;

/**
 * One step of the designer form. A step hands what it collected to nextStepListener; designer is
 * set when an existing profile is edited and the step fills its fields from it.
 */
public abstract class BaseStepFragment extends BaseFragment {

    protected NextStepListener nextStepListener;

    protected Designer designer;

    public void setNextStepListener(NextStepListener nextStepListener) {
        this.nextStepListener = nextStepListener;
    }

    public void setDesigner(Designer designer) {
        this.designer = designer;
    }

    public abstract void initWithDesigner(Designer designer);

    public interface NextStepListener {
        /**
         * @param step  the step asked for: the next one, or -1 to go back
         * @param param the values collected by the step
         */
        void onNextStep(int step, HashMap<String, Object> param);
    }
}
