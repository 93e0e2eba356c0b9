/*
 * Base fragment for campaign pages that counts a remaining time down in seconds and refreshes the
 * display once per second. The host must call setCountDownTime before the view is created, because
 * onViewCreated builds and starts the timer from mRestTime. Subclasses render each formatted value
 * in displayCountDownTimeText and reload in refreshPage when the count reaches zero. The timer is
 * cancelled when the view is destroyed and again on detach.
 */
package com.evvalio.jiagallery.mine.campaign.fragment.base;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.domain.mine.campaign.ISnatchBidPresenter;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.DateFormatUtil;

public abstract class BaseCampaignFragment extends BaseFragment {

	protected ISnatchBidPresenter mPresenter;
	protected TextView mTimeText;
	/**
	 * Remaining time in seconds. It is scaled to milliseconds when the timer is built, so 90 gives
	 * a 90000 ms countdown.
	 */
	protected long mRestTime;
	protected CountDownTimer mTimer;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTimeText = (TextView) view.findViewById(R.id.time_text);
		showCountDownTime();
	}

	private void showCountDownTime() {
		mTimer = new CountDownTimer(mRestTime * 1000l, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Remaining milliseconds are cut back to whole seconds before formatting, so 59400
				// ms shows as 59.
				String time = DateFormatUtil.computeTime(millisUntilFinished / 1000);
				displayCountDownTimeText(time);
			}

			@Override
			public void onFinish() {
				displayCountDownTimeText(DateFormatUtil.computeTime(0));
				cancel();
				refreshPage();
			}
		};
		mTimer.start();
	}

	protected abstract void displayCountDownTimeText(String time);

	protected abstract void refreshPage();

	public void setCountDownTime(long dueTime) {
		mRestTime = dueTime;
	}

	public void setPresenter(ISnatchBidPresenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The timer is created again in onViewCreated when the view returns.
		mTimer.cancel();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mTimer.cancel();
	}
}
