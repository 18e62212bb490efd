/*
 * Drives the photo-message form: the user picks a customer, takes a photo for each configured
 * photo type, can add a description, and submits. initView wires the customer field to the
 * suggestion watcher, the item-click listener and the dropdown-touch listener. initData loads the
 * photo-type configs and builds one row per type, holding thumbnails plus an add button while the
 * row is below maxPhotosPerType. The camera and preview screens return through onActivityResult,
 * which uses currentRow and currentColumn to add or remove a photo. Submitting stores the customer
 * and photo rows through PhotoMessageDao, then hands the returned record id to PhotoUploadTask.
 */
package com.talnodex.userdefined.photomessage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.camera.CameraActivity;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.dao.config.ConfigConstant;
import com.talnodex.dao.config.PhotoConfig;
import com.talnodex.exreport.widget.ActionSheetListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NickName("pz_54")
@SuppressLint("NewApi")
public class PhotoMessageActivity extends BaseActivity implements
        ActionSheetListener {
    /**
     * Root of external storage, resolved once when the class loads.
     */
    private static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String cameraDirPath
            = externalStorageRoot + "/DCIM/Camera/";
    protected String extraText = "";
    protected AutoCompleteTextView customerInput;
    private TextView[] typeLabels;
    private EditText[] descriptionInputs;
    private TextView submitButton;
    /**
     * customerSearchResults backs the picker dialog and autoCompleteResults backs the dropdown. In
     * each list, the indexes match the positions shown to the user.
     */
    private ArrayList<Map<String, Object>> customerSearchResults;
    ArrayList<Map<String, Object>> autoCompleteResults;
    private ArrayList<PhotoConfig> photoConfigs;
    private LinearLayout photoContainer;
    private List<LinearLayout> photoLayouts = new ArrayList<LinearLayout>();
    /**
     * Number of photos allowed per type row. A row that holds this many has no add button, so with
     * 1 each row shows either the add button or one photo.
     */
    private int maxPhotosPerType = 1;
    String customerCode;
    String customerName;
    InputMethodManager inputMethodManager;
    /**
     * Row and column of the photo being handled by the camera or preview screen. They are saved in
     * onSaveInstanceState, so a result that arrives after the activity is recreated still finds
     * its row.
     */
    private int currentRow;
    private int currentColumn;
    private int selectedIndex;

    @Override
    public void initView() {

        ScrollView pareent = (ScrollView) findViewById(R.id.sl_parent);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pareent.setOnTouchListener(new KeyboardHideTouchListener(this));

        TextView backTextView = (TextView) findViewById(R.id.top_left_text);
        backTextView.setText("工作");
        ((ImageView) findViewById(R.id.photo_message_top_line))
                .setVisibility(View.INVISIBLE);
        backTextView.setOnClickListener(new PhotoBackClickListener(this));

        topTitle = (TextView) findViewById(R.id.top_activity_name);
        topTitle.setText("拍照信息");


        submitButton = (TextView) this.findViewById(R.id.top_right_text);
        submitButton.setText("提交");
        submitButton.setOnClickListener(new PhotoSubmitClickListener(this));


        photoContainer = (LinearLayout) findViewById(R.id.photo_carrying_layout);

        customerInput = (AutoCompleteTextView) this
                .findViewById(R.id.photo_message_point_name);
        // A threshold of 1 lets the dropdown appear after the first typed character.
        customerInput.setThreshold(1);

        customerInput.setOnItemClickListener(new CustomerItemClickListener(this));

        customerInput.addTextChangedListener(new CustomerSearchTextWatcher(this));

        customerInput.setOnTouchListener(new CustomerDropdownTouchListener(this));
    }

    /**
     * Queries customers matching the current text and, if there are any, shows a selection dialog
     * of their names with item 0 preselected. The choice comes back through onSelect. The dialog
     * is built on the parent activity when this one is hosted inside another.
     */
    final void showCustomerPicker() {
        String name = customerInput.getText().toString();
        PhotoMessageStore dao = new PhotoMessageStore(context);
        customerSearchResults = dao.queryCustomers(name == null ? "" : name);
        if (customerSearchResults.size() > 0) {
            Activity activity = getParent() == null ? this : getParent();
            selectedIndex = 0;
            List<String> items = new ArrayList<String>();
            for (int i = 0; i < this.customerSearchResults.size(); i++) {
                items.add(this.customerSearchResults.get(i).get("name").toString());
            }
            DialogHelper.getInstance(activity).showSelectDialog("请选择：",
                    selectedIndex, items, this);
        }
    }

    /**
     * Disables the submit button before saving, so further taps are ignored. Of the early returns
     * in submitPhotos, only the one for missing photo types turns the button back on.
     */
    @Override
    public void submitOk() {
        setSubmitEnabled(false);
        submitPhotos();
    }


    /**
     * Stores the chosen index and copies that customer's code and name into the selection fields.
     * It also puts the name in the text field, so the text-equals-name check at submit passes.
     * Setting the text also fires CustomerSearchTextWatcher, which reruns the suggestion query for
     * this name.
     */
    @Override
    public void onSelect(int index) {
        selectedIndex = index;

        customerCode = customerSearchResults.get(index).get("code").toString();
        customerName = customerSearchResults.get(index).get("name").toString();

        if (this.customerSearchResults.size() > 0) {
            customerInput
                    .setText(this.customerSearchResults
                            .get(this.selectedIndex).get("name").toString());
            this.customerCode = (this.customerSearchResults
                    .get(this.selectedIndex).get("code").toString());
            this.customerName = (customerSearchResults
                    .get(index).get("name").toString());
        }


    }

    final void setSubmitEnabled(boolean b) {
        submitButton.setEnabled(b);
    }

    @Override
    public int getLayout() {

        return R.layout.activity_photo_msg;
    }

    /**
     * On recreation, the saved row and column are restored and no progress dialog is opened. On a
     * fresh start, a progress dialog is opened, and initData dismisses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("PhotoMessage", "PhotoMessageActivity onCreate");
        if (savedInstanceState != null) {
            Logger.info("PhotoMessage",
                    "PhotoMessageActivity create from savedInstanceState");
            currentRow = savedInstanceState.getInt("PHOTO_LIST_ROW", 0);
            currentColumn = savedInstanceState.getInt("PHOTO_LIST_COLUMN", 0);
        } else {
            createProgress("请稍候…", "正在获取配置信息…");
        }
        createIng();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        Logger.info("PhotoMessage", "to save instanceState");
        state.putInt("PHOTO_LIST_ROW", currentRow);
        state.putInt("PHOTO_LIST_COLUMN", currentColumn);
    }

    @Override
    protected void onDestroy() {
        Logger.info("PhotoMessage", "PhotoMessageActivity onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from startCamera, and 2 comes from showPhotoPreview.
        switch (requestCode) {
            case 1:
                // A null intent, as when the camera sets no result data, adds nothing.
                if (data != null) {
                    Bundle b = data.getExtras();
                    String imgfilepath = b.getString("imgfilepath");
                    Logger.info("PhotoMessage", "add photo: " + imgfilepath);
                    this.addPhoto(currentRow, imgfilepath);
                }
                break;
            case 2:
                if (data != null) {
                    // Any non-empty index array from the preview removes the photo at the saved
                    // row and column; the array's values are not read.
                    int[] index = data.getExtras().getIntArray("index");
                    if (index != null && index.length != 0) {
                        this.removePhoto(currentRow, currentColumn);
                    }
                }
                break;
        }
    }

    /**
     * Appends the path to the row's config and shows it. If the row had one slot left, its child
     * at index current is the add button, and that view is rebound in place as a thumbnail.
     * Otherwise a new thumbnail is inserted at index current, ahead of the add button. For
     * example, with maxPhotosPerType 1 and an empty row, current is 0, so the add button at child
     * 0 becomes the photo.
     */
    private void addPhoto(int row, String name) {
        LinearLayout layout = photoLayouts.get(row);
        PhotoConfig config = photoConfigs.get(row);
        int current = config.getPathList().size();
        config.addPath(name);
        if (current == maxPhotosPerType - 1) {
            ImageView iv = (ImageView) layout.getChildAt(current);
            bindPhotoView(iv, row, name);
        } else {
            ImageView iv = createPhotoView();
            iv = bindPhotoView(iv, row, name);
            layout.addView(iv, current);
        }
    }

    /**
     * Removes the thumbnail and the path at the given column. current is read before removePath,
     * so it holds the old count. If the row was full, it had no add button, so one is appended at
     * the end.
     */
    private void removePhoto(int row, int column) {
        if (photoConfigs == null || photoConfigs.size() == 0) {
            return;
        }
        int current = photoConfigs.get(row).getPathList().size();
        LinearLayout layout = photoLayouts.get(row);
        if (layout.getChildCount() > column) {
            layout.removeViewAt(column);
        }
        photoConfigs.get(row).removePath(column);
        if (current == maxPhotosPerType) {
            layout.addView(createAddButton(row));
        }
    }

    /**
     * 载入拍照项目
     */
    private ArrayList<PhotoConfig> loadPhotoConfigs() {
        return ConfigConstant.getPhotoConfig();
    }

    /**
     * Configs are loaded only when none are held yet, and rows are built only when at least one
     * config exists.
     */
    @Override
    public void initData() {

        if (photoConfigs == null || photoConfigs.size() == 0) {
            photoConfigs = loadPhotoConfigs();
        }

        if (photoConfigs != null && photoConfigs.size() > 0) {
            buildPhotoLayouts();
        }


        // A non-empty code extra fixes the customer. The field shows the given name, is disabled
        // and has its compound drawables cleared.
        String code = getIntent().getStringExtra("code");

        if (code != null && !code.isEmpty()) {
            customerCode = code;
            customerName = getIntent().getStringExtra("name");

            customerInput.setText(customerName);
            customerInput.setEnabled(false);

            customerInput.setCompoundDrawables(null, null, null, null);

        }
        // Closes the progress dialog that onCreate opened on a fresh start.
        dissmissProgress();
    }

    @Override
    public void refreshData() {
        Logger.info("PhotoMessage", "to refreshData");
    }

    /**
     * Builds a 70dp square image view with center crop; both thumbnails and the add button use it.
     */
    private ImageView createPhotoView() {
        ImageView iv = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(TimeUtils
                .dpToPx(this, 70.0F), TimeUtils.dpToPx(this, 70.0F));
        layoutParams.leftMargin = TimeUtils.dpToPx(this, 0.0F);
        layoutParams.bottomMargin = TimeUtils.dpToPx(this, 0.0F);
        iv.setLayoutParams(layoutParams);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }

    private ImageView bindPhotoView(ImageView iv, int row, String path) {
        // Shows a reduced bitmap decoded from the path and attaches a PhotoViewClickListener that
        // carries the row and the path.
        iv.setImageBitmap(PictureUtils.decodeSampledBitmap(context, path, 80));
        iv.setOnClickListener(new PhotoViewClickListener(this, row, path));
        return iv;
    }

    private ImageView createAddButton(int row) {
        ImageView iv = createPhotoView();
        iv.setImageResource(R.drawable.btn_background_photo);

        iv.setOnClickListener(new PhotoItemClickListener(this, row));
        return iv;
    }

    /**
     * For each config i, inflates a row, adds thumbnails for the paths it already holds, then adds
     * an add button if the row is under the limit. The row's photo list, label and description
     * field are stored at index i, so photoLayouts, typeLabels, descriptionInputs and photoConfigs
     * stay index-aligned. Each label is tagged with its index as a string and shows the type name.
     */
    private void buildPhotoLayouts() {
        Logger.info("PhotoMessage", "to addPhotoLayout");
        typeLabels = new TextView[photoConfigs.size()];
        descriptionInputs = new EditText[photoConfigs.size()];
        LayoutInflater inflater = LayoutInflater.from(this);
        int size = photoConfigs.size();
        for (int i = 0; i < size; i++) {
            PhotoConfig config = photoConfigs.get(i);
            LinearLayout root = (LinearLayout) inflater.inflate(
                    R.layout.layout_item_photo, null);
            LinearLayout photoLayout = (LinearLayout) root
                    .findViewById(R.id.pic_list);
            int photoCount = config.getPathList().size();
            for (String photoPath : config.getPathList()) {
                photoLayout.addView(bindPhotoView(createPhotoView(), i,
                        photoPath));
            }
            if (photoCount < maxPhotosPerType) {
                photoLayout.addView(createAddButton(i));
            }
            photoLayouts.add(photoLayout);
            typeLabels[i] = (TextView) root.findViewById(R.id.tv_photo_info);
            descriptionInputs[i] = (EditText) root
                    .findViewById(R.id.edit_photo_info);
            typeLabels[i].setTag("" + i);
            String typeName = photoConfigs.get(i).getTypeName();
            typeLabels[i].setText(typeName);
            photoContainer.addView(root);

        }
    }

    /**
     * 查看图片
     */
    final void showPhotoPreview(View v, int row, String[] urls) {
        // Saves the row and the tapped view's position within it. That position is both the first
        // image the pager shows and the column that removePhoto later uses.
        currentRow = row;
        currentColumn = photoLayouts.get(row).indexOfChild(v);
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", currentColumn);
        startActivityForResult(intent, 2);
    }

    final void startCamera(int row) {
        // The row is saved before launching the camera, so the returned photo is added to that
        // row.
        currentRow = row;
        Intent intent = new Intent(this, CameraActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Leaves at once when the form counts as empty; otherwise the base class's back alert runs.
     */
    @Override
    public void backAlert() {
        if (!isFormEmpty()) {
            super.backAlert();
        } else {
            finish();
        }
    }

    /**
     * Without a selected customer code, the form counts as empty. Otherwise any label with text
     * returns false. If every label is blank, the form is empty only when no row holds a photo.
     */
    private boolean isFormEmpty() {
        if (TextUtils.isEmpty(customerCode)) {
            return true;
        }
        if (typeLabels != null) {
            for (int i = 0; i < this.typeLabels.length; i++) {
                if (this.typeLabels != null
                        && !this.typeLabels[i].getText().toString().equals("")) {
                    return false;
                }
            }
            return !hasAnyPhoto();
        } else {
            return true;
        }
    }

    /**
     * True once any config row holds at least one path; false when there are no configs.
     */
    final boolean hasAnyPhoto() {
        if (photoConfigs == null || photoConfigs.size() == 0) {
            return false;
        }
        int size = photoConfigs.size();
        for (int i = 0; i < size; i++) {
            if (photoConfigs.get(i).getPathList().size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks that the selected customer still matches the field text, then writes one customer
     * record and one photo row for each type that has a photo. After that it signals PhotoHandler
     * and starts the upload for the new record id.
     */
    private void submitPhotos() {
        if (TextUtils.isEmpty(customerCode)
                || !customerInput.getText().toString().equals(customerName)) {
            Toast.makeText(this, "客户不存在,请重新选择客户！", Toast.LENGTH_LONG).show();
            return;
        }
        if (photoConfigs == null || photoConfigs.size() <= 0) {
            Toast.makeText(this, "数据不完整不能提交！", Toast.LENGTH_LONG).show();
            setSubmitEnabled(true);
            return;
        }
        createProgress("请稍候…", "正在上传拍照信息…");

        ContentValues values = new ContentValues();
        values.put("name", customerInput.getText().toString().trim());
        values.put("code", customerCode);
        values.put("off_line_identification", "-1");
        values.put("renderTime", DateUtils2.currentPattern().toString());

        PhotoMessageDao photoMessageDao = new PhotoMessageDao(this, context);

        // The value insert returns is stored as photo_msg_id on every photo row and is also given
        // to PhotoUploadTask as the record id.
        long count = photoMessageDao.insert(values);

        for (int index = 0; index < photoConfigs.size(); index++) {
            PhotoConfig photoConfig = photoConfigs.get(index);
            if (photoConfig.getPathList().size() != 0) {
                ContentValues photoValues = new ContentValues();
                // A blank description is stored as a single space. Only the first path of each row
                // is saved.
                photoValues.put("description", ("".equals(descriptionInputs[index].getText().toString().trim()) ?
                        " " : descriptionInputs[index].getText().toString().trim()));
                String docPath = photoConfig.getPathList().get(0);
                // The file name is the part after the last slash: /DCIM/Camera/a.jpg gives a.jpg,
                // and a path with no slash is used whole.
                String picNmae = docPath.substring(docPath.lastIndexOf("/") + 1, docPath.length());
                photoValues.put("picPath", docPath);
                photoValues.put("picName", picNmae);
                photoValues.put("category", photoConfig.getCategory());
                photoValues.put("categoryName", photoConfig.getTypeName());
                photoValues.put("photo_msg_id", count);
                photoValues.put("isflag", "" + 0);
                photoMessageDao.update(photoValues);
            }
        }
        PhotoHandler myHandler = new PhotoHandler(this);
        myHandler.sendEmptyMessage(0x1111);

        PhotoUploadTask upload = new PhotoUploadTask(context, count, "拍照信息采集");
        upload.upload();
    }

    /**
     * Clears the paths held by every config, then shows a success alert whose button is handled by
     * PhotoFinishDialogListener.
     */
    final void showSubmitSuccess() {
        for (PhotoConfig config : photoConfigs) {
            config.clearPath();
        }
        DialogHelper.getInstance(this).showAlertDialog(
                null,
                getString(R.string.alert_dialog_msg_success),
                getString(R.string.alert_dialog_btn_positive),
                new PhotoFinishDialogListener(this));

    }

}
