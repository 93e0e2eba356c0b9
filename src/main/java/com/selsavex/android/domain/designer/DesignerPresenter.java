/*
 * Loads a designer's profile and design cases, and toggles following, for a designer detail
 * screen. Each request hands DesignerInteractor its own anonymous OnApiListener. Each callback
 * returns early once the view is null, so a response that arrives after setView(null) is dropped.
 * The request methods read ids and paging values from the view without a null check, so setView
 * must come first.
 */
package com.selsavex.android.domain.designer;

import android.text.TextUtils;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.designer.DesignerInteractor;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.designcase.detail.HomePageCaseResult;

public class DesignerPresenter implements IDesignerPresenter {

    private IDesignerPresenter.IDesignerView view;
    private DesignerInteractor interactor;

    public DesignerPresenter() {
        interactor = new DesignerInteractor();
    }

    @Override
    public void getDesigner() {
        // A null or empty user id becomes 0. Any other value must be a decimal integer, for
        // example "15" becomes 15; otherwise Integer.parseInt throws NumberFormatException.
        int userId = TextUtils.isEmpty(view.getUserId_2()) ? 0 : Integer.parseInt(view.getUserId_2());
        interactor
                .getDesigner(userId, view.getDesignerId(), view.getAppVersion(), new OnApiListener<Designer>() {
                    @Override
                    public void onApiSuccess(String tag, Designer designer) {
                        if (view == null) {
                            return;
                        }

                        view.setDesigner(designer);
                    }

                    @Override
                    public void onApiFailure(String tag, int statusCode, Exception e) {
                        if (view == null) {
                            return;
                        }

                        view.getDesignerFailure();
                    }
                });
    }

    @Override
    public void getDesignCaseOfDesigner() {
        interactor.getDesignCaseOfDesigner(view.getDesignerId(), view.getPageIndex(), view.getPageSize(), new OnApiListener<HomePageCaseResult>() {
            @Override
            public void onApiSuccess(String tag, HomePageCaseResult homePageCaseResult) {
                if (view == null) {
                    return;
                }

                view.setDesignCases(homePageCaseResult);
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
                if (view == null) {
                    return;
                }

                view.getDesignCasesFailure();
            }
        });
    }

    /**
     * Takes the designer id from the caller rather than from the view. It reports through the same
     * setDesignCases and getDesignCasesFailure calls as getDesignCaseOfDesigner, so the view
     * cannot tell which request a result came from.
     */
    public void getInfoDesignCaseList(String designerId) {
        interactor.getInfoDesignCaseList(designerId, new OnApiListener<HomePageCaseResult>() {
            @Override
            public void onApiSuccess(String tag, HomePageCaseResult homePageCaseResult) {
                if (view == null) {
                    return;
                }
                view.setDesignCases(homePageCaseResult);
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
                if (view == null) {
                    return;
                }

                view.getDesignCasesFailure();
            }
        });
    }

    @Override
    public void attention() {
        int userId = TextUtils.isEmpty(view.getUserId_2()) ? 0 : Integer.parseInt(view.getUserId_2());
        // Asks for the opposite of the view's current state: if isAttention() returns true, the
        // request carries false, and the reverse. The user id is parsed with the same
        // empty-becomes-0 rule as getDesigner.
        interactor.attention(userId, view.getDesignerId(), !view.isAttention(),
                new OnApiListener<FollowResult>() {
                    @Override
                    public void onApiSuccess(String tag, FollowResult followResult) {
                        if (view == null) {
                            return;
                        }

                        // A null result and any failure leave the view unchanged. Only a non-null
                        // FollowResult reaches setFollow.
                        if (followResult != null) {
                            view.setFollow(followResult);
                        }
                    }

                    @Override
                    public void onApiFailure(String tag, int statusCode, Exception e) {
                    }
                });
    }

    @Override
    public void setView(IDesignerPresenter.IDesignerView view) {
        this.view = view;
    }
}
