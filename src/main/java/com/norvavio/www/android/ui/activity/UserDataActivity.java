/*
 * Shows and edits the user's profile. initData configures the shared ImagePicker and asks
 * UserDataPresenter for the user, and setUserData puts that record into the form. Tapping the head
 * picks and crops one photo, shows it, and uploads it as a multipart post, fetching the user again
 * on success. Tapping the address opens ChooseProvinceActivity, and its choice is kept both in the
 * fields and in StrConfig. The update button sends the trimmed nickname with the current
 * description, province id and faceurl to the presenter.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.mvp.XActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.base.UserBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.presenter.UserDataPresenter;
import com.norvavio.www.android.widget.GlideImageLoader;
import com.norvavio.www.android.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

/**
 * 功能:个人资料界面
 */
public class UserDataActivity extends XActivity<UserDataPresenter> {
    @BindView(R.id.img_head)
    RoundImageView imgHead;
    @BindView(R.id.tv_nickname)
    EditText tvNickname;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_update)
    Button btnUpdate;
    @BindView(R.id.llt_content)
    LinearLayout lltContent;
    @BindView(R.id.lin_head)
    LinearLayout linHead;
    @BindView(R.id.lin_address)
    LinearLayout linAddress;
    @BindView(R.id.lin_nickname)
    LinearLayout linNickname;

    /**
     * onActivityResult checks this code together with ImagePicker.RESULT_CODE_ITEMS before it
     * handles a picked image.
     */
    public final static int REQUEST_CODE_SELECT = 100;//图片选择请求码
    private String nick_name;
    private String address;
    private String exProvince;
    private String description;
    private String provinceId;
    private String cityId;
    private String countyId;
    private String streetId;
    private String provincename;
    private String faceurl="";

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_data;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        back();
        setTitle("个人资料");
        initImagePicker();
        getP().getUserInfo();

    }

    private void initImagePicker() {

        // ImagePicker is a singleton, so these settings stay in effect for anything else that
        // opens the picker later.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    @OnClick({R.id.lin_address, R.id.lin_head, R.id.lin_nickname, R.id.tv_update})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_head:
                // The limit is set again before each launch because the shared singleton can be
                // changed elsewhere, and cropping needs single selection.
                ImagePicker.getInstance().setSelectLimit(1);
                Intent gridIntent = new Intent(UserDataActivity.this, ImageGridActivity.class);
                startActivityForResult(gridIntent, REQUEST_CODE_SELECT);

                break;
            case R.id.lin_address:
                Intent provinceIntent = new Intent(UserDataActivity.this, ChooseProvinceActivity.class);
                // onActivityResult pairs 101 with result code 102; any other result from the
                // province screen is ignored.
                startActivityForResult(provinceIntent, 101);
                break;
            case R.id.tv_update:
                // description and provinceId hold the values from setUserData, or the province
                // just chosen. The nickname is trimmed, so leading and trailing spaces are never
                // sent.
                String nickname = tvNickname.getText().toString().trim();
                getP().updateUserInfo(nickname, description, provinceId, faceurl);
                break;
        }
    }

    /**
     * Fills the form from a user record. The province id and name come from StrConfig, not from
     * userBean, so a choice saved in onActivityResult survives a refresh. The address is
     * ex_province passed through decodeUnicode. The avatar is loaded only when face is non-empty;
     * otherwise the current image stays.
     */
    public void setUserData(UserBean userBean) {
        nick_name = userBean.getNick_name();
        exProvince = userBean.getEx_province();//省市区的data
        description = userBean.getDescription();
        provinceId = StrConfig.getProvinceId();
        provincename = StrConfig.getProvinceName();
        tvNickname.setText(nick_name + "");
        tvAddress.setText(decodeUnicode(exProvince) + "");
        if (!TextUtils.isEmpty(userBean.getFace())) {//用户头像
            ILFactory.getLoader().loadNet(imgHead, "" + userBean.getFace(), null);
        }

    }

    /**
     * 将 \\u 转义序列解码为字符
     *
     * @param string
     * @return
     */
    public static String decodeUnicode(String string) {
        try {
            StringBuffer str = new StringBuffer(string != null ? string : "");
            if (StringUtils.isNotBlank(string) && string.contains("\\u")) {
                str.delete(0, str.length());
                int begin = 0;
                int end = -1;
                do {
                    end = string.indexOf("\\u", begin + 2);
                    String rest = "";
                    String charStr = "";
                    if (-1 == end) {
                        charStr = string.substring(begin + 2, string.length());
                        if (charStr.length() > 4) {
                            rest = string.substring(begin + 6, string.length());
                            charStr = string.substring(begin + 2, begin + 6);
                        }
                    } else {
                        charStr = string.substring(begin + 2, end);
                    }
                    char letter = (char) Integer.parseInt(charStr.trim(), 16); // 16进制解析
                    str.append(new Character(letter).toString());
                    begin = end;
                    if (StringUtils.isNotBlank(rest)) {
                        str.append(rest);
                    }
                } while (end != -1);
            }
            // string is replaced only after the whole loop succeeds. If parsing throws, the empty
            // catch returns the input unchanged. For example, text before the first escape gives
            // an empty hex part and fails.
            string = str.toString();
        } catch (Exception e) {
        }
        return string;
    }

    @Override
    public UserDataPresenter newP() {
        return new UserDataPresenter();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The province choice is written both to the fields the update button sends and to
        // StrConfig, which setUserData reads back.
        if (requestCode == 101 && resultCode == 102) {
            provinceId = data.getStringExtra("provinceId");
            provincename = data.getStringExtra("provincename");
            StrConfig.setProvinceid(provinceId);
            StrConfig.setProvincename(provincename);
            tvAddress.setText(provincename);
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {  //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() > 0) {
                    // The chosen file is shown at once, before the upload finishes, so the preview
                    // does not wait on the network.
                    ILFactory.getLoader().loadFile(imgHead, new File(images.get(0).path), null);
                    LogUtil.d("daleita", "path==" + images.get(0).path);
                    // Posts the first selected image as multipart to the avatar upload directory,
                    // with its local path sent as name. The request is tagged with the activity so
                    // OkGo can cancel it by that tag.
                    OkGo.<String>post("https://api.example/ssyapi/common/uploadPic")
                            .isMultipart(true)
                            .params("upload_dir", "avatar")
                            .params("name", images.get(0).path)
                            .params("file", new File(images.get(0).path))
                            .tag(this)
                            .execute(new BaseCallback() {
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    super.onSuccess(response);
                                    try {
                                        LogUtil.e("Head", "图片上传成功==" + response.body());
                                        JSONObject jsonObject = new JSONObject(response.body());
                                        int code = jsonObject.optInt("code");
                                        // Only a body whose code is 200 counts as success; it
                                        // shows a toast and fetches the user again. Other codes do
                                        // nothing, and a body that is not JSON is only printed.
                                        if (code == 200) {
                                            ToastUtils.showShort("头像上传成功！");
                                            getP().getUserInfo();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    // A failed upload is only logged, and the local preview set
                                    // above stays on screen.
                                    LogUtil.e("Head", "图片上传失败==" + response.body());
                                }
                            });

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call so the analytics session time is closed when the screen
        // leaves the foreground.
        MobclickAgent.onPause(this);
    }

}
