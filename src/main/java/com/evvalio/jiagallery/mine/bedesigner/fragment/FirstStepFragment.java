/*
 * Runs the first step of a designer sign-up form. It collects two images, a nickname, a city, an
 * identity code, an optional company name and a list of certificates, then validates them and
 * hands a filled map to nextStepListener. Each image is picked, then clipped to an oval, and the
 * resulting file path is stored and displayed. The identity picker and the certificate dialog
 * report back through the two listener interfaces. initWithDesigner prefills every field from an
 * existing Designer, and initAvatarPath may set the avatar before or after the view exists.
 */
package com.evvalio.jiagallery.mine.bedesigner.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.evvalio.jiagallery.PickPhotoActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.ClipImageActivity;
import com.evvalio.jiagallery.widget.ClipView;
import com.evvalio.jiagallery.mine.bedesigner.AddCertificateFragment;
import com.evvalio.jiagallery.other.CitySelectedActivity;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.DesignerIdentityWheelPicker;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 成为设计师第一步
 */

public class FirstStepFragment extends BaseStepFragment implements
        DesignerIdentityWheelPicker.OnItemSelectedListener, AddCertificateFragment.CertificateUpdater {

    /**
     * Accepts 1 to 12 characters, each a CJK ideograph in the range u4e00 to u9fa5, an ASCII
     * letter, a digit, an underscore or a hyphen; for example "ab_1" matches, while "a b" (space)
     * and any 13-character name fail.
     */
    private static final String NAME_PATTERN = "^([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|_|-){1,12}$";

    /**
     * Labels for the two pickable identities, indexed by identity minus 2: identity 2 maps to
     * index 0 (independent designer), and 3 maps to index 1 (designer working at an agency).
     */
    private String mIndentList[] = {"独立自由设计师", "在设计机构工作的设计师"};
    /**
     * Request codes that onActivityResult switches on, so they must stay distinct: 1000/1001 pick
     * then clip the avatar, 1002/1003 pick then clip the second photo, and 1004 selects the city.
     */
    private static final int REQUEST_CODE_AVATAR_SELECT = 1000;
    private static final int REQUEST_CODE_CLIP_IMAGE = 1001;
    private static final int REQUEST_CODE_AVATAR_SELECT1 = 1002;
    private static final int REQUEST_CODE_CLIP_IMAGE1 = 1003;
    private static final int REQUEST_CODE_CITY_SELECT = 1004;
    private JiaSimpleDraweeView draweeView1;
    private JiaSimpleDraweeView draweeView2;
    private TextView tvIdent;
    private TextView tvRewards;
    /**
     * Identity code sent as "identity"; the picker only sets 2 or 3, while initWithDesigner can
     * also load 1 from the Designer.
     */
    private int identity;
    private DesignerIdentityWheelPicker wheelPicker;

    private View rlIdent;
    private View rlCompany;
    private EditText tvName;
    private EditText tvCompany;
    private String avatarPath;
    private String avatarPath1;
    private TextView tvCity;
    private String city;
    private View rootView;
    private String nikeName;
    AddCertificateFragment certificateFragment;
    /**
     * Reused across calls to checkState, which is why optional keys are removed explicitly rather
     * than left out, so a stale company or award list does not carry over.
     */
    HashMap<String, Object> param = new HashMap<>();
    /**
     * Never reassigned, only cleared and refilled in place by update and initWithDesigner.
     */
    private List<String> certificates = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_baseinfo, container, false);
        rlIdent = view.findViewById(R.id.rl_indet);
        rlCompany = view.findViewById(R.id.rl_company);
        rootView = view.findViewById(R.id.root_view);

        draweeView1 = (JiaSimpleDraweeView) view.findViewById(R.id.row_portrait);
        draweeView2 = (JiaSimpleDraweeView) view.findViewById(R.id.row_portrait1);
        view.findViewById(R.id.btn_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The && short-circuits, so checkState runs, and param is filled, only when a
                // listener is set; a failed check shows a toast and nothing is sent.
                if (nextStepListener != null && checkState()) {
                    nextStepListener.onNextStep(0, param);
                }
            }
        });
        draweeView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAvatar();
            }
        });
        // initAvatarPath can store a path while draweeView1 is still null, so it is painted here
        // once the view exists: URLs starting with "http" load directly, and anything else goes
        // through setAvatarPath for the file prefix.
        if (avatarPath != null) {
            if (avatarPath.startsWith("http")) {
                draweeView1.setImageUrl(avatarPath);
            } else {
                setAvatarPath(avatarPath);
            }
        }
        draweeView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAvatar1();
            }
        });

        tvCity = (TextView) view.findViewById(R.id.tv_city);
        (((View) tvCity.getParent())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideSoftInput(view);
                selectCity();
            }
        });

        wheelPicker = new DesignerIdentityWheelPicker(getContext());
        wheelPicker.setItemSelectedListener(this);
        wheelPicker.setDataArrays(mIndentList);
        tvIdent = (TextView) view.findViewById(R.id.tv_indet);
        tvRewards = (TextView) view.findViewById(R.id.tv_rewards);
        // Defaults to the independent identity until initWithDesigner (called below) overrides it.
        identity = 2;
        tvIdent.setText(mIndentList[0]);
        (((View) tvIdent.getParent())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideSoftInput(view);
                // Preselects the wheel with the current identity, so identity must be 2 or 3 here
                // to give index 0 or 1.
                wheelPicker.setCurData(mIndentList[identity - 2]);
                wheelPicker.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            }
        });


        tvName = (EditText) view.findViewById(R.id.tv_nickname);
        tvCompany = (EditText) view.findViewById(R.id.tv_company);
        // A new dialog is built on every onCreateView and seeded with the current list; when that
        // list is non-empty, only its first entry is shown here, whereas update and
        // initWithDesigner show all entries joined.
        certificateFragment = new AddCertificateFragment();
        certificateFragment.initCertificates(certificates);
        certificateFragment.setUpdater(this);
        if (certificates != null && !certificates.isEmpty()) {
            tvRewards.setText(certificates.get(0));
        }
        (((View) tvRewards.getParent())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideSoftInput(view);
                certificateFragment.show(getChildFragmentManager(), "dialog");
            }
        });

        // 把数据填入页面
        if (designer != null) {
            initWithDesigner(designer);
        }
        // Runs after any prefill, so company visibility matches the final identity label.
        hintCompany(tvIdent.getText().toString().trim());

        return view;
    }


    //设置头像
    public void setAvatar() {
        Intent intent = new Intent(getContext(), PickPhotoActivity.class);
        // Limits the picker to a single photo; the chosen image comes back under "url".
        intent.putExtra("maxCount", 1);
        intent.putExtra("title", getContext().getString(R.string.my_adatar));
        startActivityForResult(intent, REQUEST_CODE_AVATAR_SELECT);
    }

    public void setAvatar1() {
        Intent intent = new Intent(getContext(), PickPhotoActivity.class);
        intent.putExtra("maxCount", 1);
        intent.putExtra("title", getContext().getString(R.string.my_adatar));
        startActivityForResult(intent, REQUEST_CODE_AVATAR_SELECT1);
    }

    //设置城市
    public void selectCity() {
        startActivityForResult(CitySelectedActivity.getStartPageIntent(getContext()), REQUEST_CODE_CITY_SELECT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results are handled here; others go to super. A pick result starts the
        // oval clipper, whose "avatarPath" result is then stored, and a city result is stored by
        // setCity; empty extras are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_AVATAR_SELECT:
                    String url = intent.getStringExtra("url");
                    if (url != null) {
                        Intent clipIntent = ClipImageActivity.getStartIntent(getContext(), ClipView.Shape.Oval).putExtra("imagePath", url);
                        startActivityForResult(clipIntent, REQUEST_CODE_CLIP_IMAGE);
                    }
                    break;
                case REQUEST_CODE_CLIP_IMAGE:
                    if (!TextUtils.isEmpty(intent.getStringExtra("avatarPath"))) {
                        setAvatarPath(intent.getStringExtra("avatarPath"));
                    }
                    break;
                case REQUEST_CODE_AVATAR_SELECT1:
                    url = intent.getStringExtra("url");
                    if (url != null) {
                        Intent clipIntent = ClipImageActivity.getStartIntent(getContext(), ClipView.Shape.Oval).putExtra("imagePath", url);
                        startActivityForResult(clipIntent, REQUEST_CODE_CLIP_IMAGE1);
                    }
                    break;
                case REQUEST_CODE_CLIP_IMAGE1:
                    if (!TextUtils.isEmpty(intent.getStringExtra("avatarPath"))) {
                        setAvatarPath1(intent.getStringExtra("avatarPath"));
                    }
                    break;
                case REQUEST_CODE_CITY_SELECT:
                    if (!TextUtils.isEmpty(intent.getStringExtra("city"))) {
                        setCity(intent.getStringExtra("city"));
                    }
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void setAvatarPath(String path) {
        avatarPath = path;
        draweeView1.setImageUrl("file://" + avatarPath);
    }

    public void setAvatarPath1(String path) {
        avatarPath1 = path;
        draweeView2.setImageUrl("file://" + avatarPath1);
    }

    public void setCity(String city) {
        this.city = city;
        tvCity.setText(city);
    }

    @Override
    public void OnItemSelected(String str, int pos) {
        // Wheel position 0 gives identity 2 and position 1 gives 3, matching the mIndentList index
        // rule.
        identity = pos + 2;
        String ident = mIndentList[pos];
        tvIdent.setText(ident);
        wheelPicker.setCurData(ident);
        hintCompany(ident);
    }

    private void hintCompany(String str) {
        // Compares label text: only the first (independent) label hides the company row, so the
        // identity-1 label set in initWithDesigner leaves it visible.
        if (TextUtils.equals(str, mIndentList[0])) {
            rlCompany.setVisibility(View.GONE);
        } else {
            rlCompany.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns false before param is
     * touched: avatar, second photo, nickname present, nickname pattern, city, then company.
     */
    private boolean checkState() {


        if (TextUtils.isEmpty(avatarPath)) {
            ToastUtil.showToast(getContext(), "请设置头像");
            return false;
        }
        if (TextUtils.isEmpty(avatarPath1)) {
            ToastUtil.showToast(getContext(), "请设置形象照");
            return false;
        }

        // Read without trimming, so a name with a surrounding space fails NAME_PATTERN.
        nikeName = tvName.getText().toString();
        if (TextUtils.isEmpty(nikeName)) {
            ToastUtil.showToast(getContext(), "请填写昵称");
            return false;
        }
        if (!nikeName.matches(NAME_PATTERN)) {
            ToastUtil.showToast(getContext(), " 昵称长度不超过12位，仅支持汉字、字母、数字、“-”、“_”");
            return false;
        }
        if (TextUtils.isEmpty(city)) {
            ToastUtil.showToast(getContext(), "请选择城市");
            return false;
        }
        String company = tvCompany.getText().toString();
        // The company name is required for every identity except 2, which covers both 3 and 1.
        if (identity != 2) {
            if (TextUtils.isEmpty(company)) {
                ToastUtil.showToast(getContext(), "请填写装修公司机构名称");
                return false;
            }
        }


        param.put("photo", avatarPath);
        param.put("portrait", avatarPath1);
        param.put("identity", identity);
        param.put("city", city);
        param.put("account_name", nikeName);
        // Identity 2 never sends company_name, even if the field has text.
        if (identity == 2 || TextUtils.isEmpty(company)) {
            param.remove("company_name");
        } else {
            param.put("company_name", company);
        }
        // award_list refers to the certificates list itself, so it reflects any later update call
        // until the next checkState.
        if (certificates == null || certificates.isEmpty()) {
            param.remove("award_list");
        } else {
            param.put("award_list", certificates);
        }

        return true;
    }

    @Override
    public void update(List<String> certificates) {
        this.certificates.clear();
        this.certificates.addAll(certificates);
        String s = "";
        if (this.certificates != null && !this.certificates.isEmpty()) {
            for (String cert : this.certificates) {
                if (!TextUtils.isEmpty(s)) {
                    s += "/";
                }
                s += cert;
            }
        }
        tvRewards.setText(s);
    }

    /**
     * 把设计师信息填写在页面上
     *
     * @param designer
     */
    @Override
    public void initWithDesigner(Designer designer) {
        avatarPath = designer.getPhoto();
        avatarPath1 = designer.getPortrait();
        city = designer.getCity();
        identity = designer.getIdentity();

        draweeView1.setImageUrl(avatarPath);
        draweeView2.setImageUrl(avatarPath1);

        tvName.setText(designer.getAccountName());

        // Identity 3 with a positive numeric organization id locks both the identity row and the
        // company field and fixes the label to the agency entry.
        if (identity == 3 && !TextUtils.isEmpty(designer.getOrganizationId()) && Integer.valueOf(designer.getOrganizationId()) > 0) {
            rlIdent.setVisibility(View.VISIBLE);
            ((View) tvIdent.getParent()).setEnabled(false);
            tvIdent.setText(mIndentList[1]);
            tvCompany.setEnabled(false);
        } else if (identity == 2 || identity == 3) {
            rlIdent.setVisibility(View.VISIBLE);
            ((View) tvIdent.getParent()).setEnabled(true);
            tvIdent.setText(mIndentList[identity - 2]);
            hintCompany(mIndentList[identity - 2]);
            wheelPicker.setCurData(mIndentList[identity - 2]);
            tvCompany.setEnabled(true);
        } else if (identity == 1) {
            rlIdent.setVisibility(View.GONE);
            ((View) tvIdent.getParent()).setEnabled(false);
            tvIdent.setText("设计机构（公司）");
            tvCompany.setEnabled(true);
        }

        tvCompany.setText(designer.getCompanyName());

        // certificates is always cleared; the text and the dialog are refreshed only when the
        // Designer has awards, so with none the old rewards text stays on screen.
        List<String> _certificates = designer.getAwardList();
        certificates.clear();
        if (_certificates != null && !_certificates.isEmpty()) {
            certificates.addAll(_certificates);
            String s = "";
            if (this.certificates != null && !this.certificates.isEmpty()) {
                for (String cert : this.certificates) {
                    if (!TextUtils.isEmpty(s)) {
                        s += "/";
                    }
                    s += cert;
                }
            }
            tvRewards.setText(s);
            certificateFragment.initCertificates(this.certificates);
        }

        tvCity.setText(city);
        // Moves the cursor to the end of both prefilled fields.
        Editable etext = tvName.getText();
        Selection.setSelection(etext, etext.length());
        etext = tvCompany.getText();
        Selection.setSelection(etext, etext.length());
    }

    public void initAvatarPath(String path) {
        // Empty paths are ignored; the path is always stored and painted only if the view exists,
        // otherwise onCreateView paints it later.
        if (!TextUtils.isEmpty(path)) {
            avatarPath = path;
            if (draweeView1 != null) {
                if (path.startsWith("http")) {
                    draweeView1.setImageUrl(path);
                } else {
                    setAvatarPath(path);
                }
            }
        }
    }
}
