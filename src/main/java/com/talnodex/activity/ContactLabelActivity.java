/*
 * Shows a list of label choices for one kind of contact field and hands the picked label back to
 * the caller. The intent's "id" selects which set of labels is drawn, and its "pos" is echoed back
 * unchanged. showLabelType fills the container with one row per label, and showInputDialog lets
 * the user type a custom label. returnResult packs the chosen label with the same id and pos under
 * result code 300 and closes the screen. initView must run before initData, because the title and
 * the rows are written into views that initView looks up.
 */
package com.talnodex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;

@NickName(value = "xzlx")
public class ContactLabelActivity extends BaseActivity {

    /**
     * Holds one inflated row per label; each addLabelItem call appends one more row.
     */
    private LinearLayout phoneContainer;
    /**
     * Both values default to -1 when the extra is missing and are only sent back in returnResult,
     * so the caller can tell which field and position the label is for.
     */
    private int labelPos;
    private int labelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public int getLayout() {
        return R.layout.contact_label;
    }

    @Override
    public void initView() {
        findViewById(R.id.top_left_imgBtn).setOnClickListener(new ContactLabelBackListener(this));
        topTitle = (TextView) findViewById(R.id.top_activity_name);
        phoneContainer = (LinearLayout) findViewById(R.id.ll_phone);
        findViewById(R.id.more_btn).setOnClickListener(new ContactLabelAddListener(this));
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        labelId = intent.getIntExtra("id", -1);
        labelPos = intent.getIntExtra("pos", -1);
        showLabelType(labelId);
    }

    private void showLabelType(int labelId) {
        // The id is compared with the layout ids of the caller's add buttons. An unknown id,
        // including the -1 default, falls to default, which sets no title and adds no rows.
        switch (labelId) {
            case R.id.add_phone: //电话
                topTitle.setText("电话");
                addLabelItem("移动电话");
                addLabelItem("个人电话");
                addLabelItem("工作电话");
                addLabelItem("个人传真");
                addLabelItem("工作传真");
                addLabelItem("其它");

                break;
            case R.id.add_mail: //邮箱
                topTitle.setText("邮箱");
                addLabelItem("工作邮箱");
                addLabelItem("个人邮箱");
                addLabelItem("其它");
                break;

            case R.id.add_dep: //部门

                topTitle.setText("部门");
                addLabelItem("部门");
                break;

            case R.id.add_addr: //地址

                topTitle.setText("地址");
                addLabelItem("公司");
                addLabelItem("个人");
                addLabelItem("其它");
                break;

            case R.id.add_website: //网站

                topTitle.setText("网站");
                addLabelItem("公司网站");
                addLabelItem("个人网站");
                addLabelItem("其它");
                break;

            case R.id.add_birthday: //生日
                topTitle.setText("生日");
                addLabelItem("生日");
                addLabelItem("农历生日");
                break;
            case R.id.add_social: //社交
                topTitle.setText("社交");
                addLabelItem("微信");
                addLabelItem("QQ");
                addLabelItem("新浪微博");
                break;

            default:
                break;
        }
    }

    /**
     * 添加标签项
     *
     * @param label 标签
     */
    void addLabelItem(String label) {
        // Inflating with a null root means the item's own layout_ attributes are not applied as
        // layout params, so the container's defaults are used for the row.
        LinearLayout ll = (LinearLayout) View.inflate(context, R.layout.contact_label_item, null);
        phoneContainer.addView(ll);
        TextView tv = (TextView) ll.findViewById(R.id.phone_tv);
        tv.setText(label);
        // 点击标签项事件监听
        tv.setOnClickListener(new ContactLabelItemClickListener(this, label));
    }

    /**
     * 显示自定义对话框
     */
    void showInputDialog() {
        final Dialog dialog = new Dialog(ContactLabelActivity.this, R.style.MyDialog);
        // 设置dialog的试图
        dialog.setContentView(R.layout.contact_label_dialog);
        // 使dialog点外面可取消
        dialog.setCanceledOnTouchOutside(true);
        // 设置dialog的位置・大小
        Window win = dialog.getWindow();
        win.setGravity(Gravity.CENTER);
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取分辨率
        WindowManager.LayoutParams params = win.getAttributes(); // 获取对话框当前的参数值
        // The width is 90% of the screen width, truncated to int. For example, 1080 px gives 972
        // px. The height follows the content.
        params.width = (int) (((float) d.widthPixels) * 0.9); // 宽度设置为屏幕的0.9
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
        // The changed params take effect only once they are written back through setAttributes.
        win.setAttributes(params);
        dialog.show();

        //自定义输入框
        final EditText labelEt = (EditText) dialog.findViewById(R.id.tv_label);
        // These lookups work after show() because setContentView already built the view tree. The
        // error view is shared by the text watcher and the confirm listener.
        TextView tvError = (TextView) dialog.findViewById(R.id.tv_error);
        labelEt.addTextChangedListener(new ContactLabelTextWatcher(this, tvError));
        // 确定/取消按钮
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnDetermin = (Button) dialog.findViewById(R.id.btnDetermin);
        // 取消按钮点击事件
        btnCancel.setOnClickListener(new ContactLabelDismissListener(this, dialog));
        // 确定按钮点击事件
        btnDetermin.setOnClickListener(new ContactLabelConfirmListener(this, labelEt, tvError, dialog));
    }

    /**
     * 返回结果
     *
     * @param result 选中的标签
     */
    void returnResult(String result) {
        // The caller has to check for result code 300. The id and pos are returned so that one
        // label screen can serve many fields and positions.
        Intent data = new Intent();
        data.putExtra("result", result);
        data.putExtra("id", labelId);
        data.putExtra("pos", labelPos);

        setResult(300, data);
        finish();
    }

}
