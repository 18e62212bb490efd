/*
 * A text form field built from an XML element. addToLayout builds the editable row, configured
 * from the JSON in the value attribute. addToLayoutIfVisible builds a read-only detail row from
 * saved attributes. Depending on the edit box's reported length, the extra button either runs
 * hold-to-talk speech input, driven by SpeechTouchListener through startSpeech and stopSpeech, or
 * opens a scan screen through ScanClickListener. These helper listeners reach back into the
 * package-visible fields activity, label, editText and recognizer, and getElement writes the typed
 * text into both value and infoValue.
 */
package com.talnodex.customwidget.cascade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.widget.EditTextEx;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import org.dom4j.Element;

@SuppressLint({"NewApi"})
public class EditTextWidget extends BaseFormWidget {
    Activity activity;
    // Created on the first startSpeech and reused afterwards. It stays null if speech was never
    // started, which stopSpeech and SpeechTouchListener check.
    SpeechRecognizer recognizer;
    private InitListener initListener = new SpeechInitListener(this);
    String label = "";
    private ImageView extraButton;
    private LayoutInflater inflater;
    private String inputType = null;
    public EditTextEx editText;
    private TextWatcher textWatcher;
    private PopupWindow speechPopup;
    private RecognizerListener recognizerListener = new SpeechRecognizerListener(this);
    // Holds the return code of the latest startListening call.
    int resultCode = 0;
    // Set by whichever layout method ran last, and null before either runs.
    private View rootView = null;
    private TextView titleView;
    ImageView volumeView;

    // Only takes effect if called before addToLayout, which is where the watcher is attached.
    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public EditTextWidget(Element element) {
        super(element);
        this.editable = true;
    }

    // The alert uses DialogDismissListener, whose click handler runs no code.
    final void showAlert(String msg, String buttonText, String title) {
        DialogHelper.getInstance(this.activity).showAlertDialog(msg, buttonText, title, new DialogDismissListener(this));
    }

    @Override
    public boolean addToLayoutIfVisible(Activity activity, LinearLayout container) {
        LinearLayout parent = (LinearLayout) View.inflate(activity, R.layout.detail_tstextview, null);
        this.rootView = parent;
        String _original_value = this.element.attributeValue("original");
        // The original attribute must contain "{" and a non-empty "text" entry. Otherwise the
        // detail row is skipped and false is returned.
        if (_original_value == null || _original_value.isEmpty() || !_original_value.contains("{")) {
            return false;
        }
        try {
            this.label = new JsonObject2(_original_value).getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }
        if (this.label == null || this.label.equals("")) {
            return false;
        }
        ((TextView) parent.findViewById(R.id.tstextview_title)).setText(this.label);
        String attrValue = "";
        // Content comes from infoValueJson first, then infoValue, then text. Only the first
        // attribute present is used.
        if (this.element.attribute("infoValueJson") != null) {
            attrValue = this.element.attributeValue("infoValueJson");
            try {
                JsonObject2 json = new JsonObject2(attrValue);
                if (json.has("poiName") && !json.getString("poiName").isEmpty()) {
                    parent.findViewById(R.id.tstextview_content).setVisibility(View.VISIBLE);
                    ((TextView) parent.findViewById(R.id.tstextview_content)).setText(json.getString("poiName"));
                } else {
                    parent.findViewById(R.id.tstextview_content).setVisibility(View.GONE);
                }
                if (!json.has("address") || json.getString("address").isEmpty()) {
                    parent.findViewById(R.id.tstextview_content1).setVisibility(View.GONE);
                } else {
                    parent.findViewById(R.id.tstextview_content1).setVisibility(View.VISIBLE);
                    ((TextView) parent.findViewById(R.id.tstextview_content1)).setText(json.getString("address"));
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        } else if (this.element.attribute("infoValue") != null) {
            attrValue = this.element.attributeValue("infoValue");
            if (attrValue != null) {
                ((TextView) parent.findViewById(R.id.tstextview_content)).setText(attrValue);
            }
        } else if (this.element.attribute("text") != null) {
            attrValue = this.element.attributeValue("text");
            if (attrValue != null) {
                ((TextView) parent.findViewById(R.id.tstextview_content)).setText(attrValue);
            }
        }
        // attrValue holds the raw attribute. With infoValueJson, a non-empty JSON string such as
        // "{}" still adds the row, with both content lines hidden.
        if (TextUtils.isEmpty(attrValue)) {
            return false;
        }
        container.addView(parent);
        return true;
    }

    @Override
    public void addToLayout(Activity sender, LinearLayout container) {
        LinearLayout parent = (LinearLayout) View.inflate(sender, R.layout.tsctrl_tsedittext, null);
        this.rootView = parent;
        // Inside an embedded activity, the parent activity is stored. Dialogs, popups and the scan
        // receiver then use it.
        this.activity = sender.getParent() == null ? sender : sender.getParent();
        this.titleView = (TextView) parent.findViewById(R.id.txedit_textview);
        this.editText = (EditTextEx) parent.findViewById(R.id.txedit_edit);
        if (this.textWatcher != null) {
            this.editText.addTextChangedListener(this.textWatcher);
        }
        this.extraButton = (ImageView) parent.findViewById(R.id.extra_fun);
        String json = this.element.attributeValue("value");
        // Without a value attribute, the row is never added to the container and the extra button
        // gets no listener.
        if (json != null) {
            container.addView(parent);
            try {
                JsonObject2 obj = new JsonObject2(json);
                this.label = obj.getString("text");
                if (!obj.isNull("inputType")) {
                    this.inputType = obj.getString("inputType");
                }
                if (this.inputType != null) {
                    if (this.inputType.equals("number")) {
                        this.editText.setInputType(InputType.TYPE_CLASS_PHONE);
                    } else if (this.inputType.equals("phone_number")) {
                        this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else if (!obj.isNull("displayHeight")) {
                        String height = obj.getString("displayHeight");
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The height is the number of background-height units. For example, "3"
                        // with a 40 px minimum background height gives 120 px.
                        params.height = Integer.parseInt(height) * this.editText.getBackground().getMinimumHeight();
                        params.weight = 1.0f;
                        this.editText.setLayoutParams(params);
                        this.editText.setGravity(Gravity.TOP);
                        if (height.equals("1")) {
                            this.editText.setSingleLine(true);
                        } else {
                            this.editText.setSingleLine(false);
                        }
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
            this.titleView.setText(this.label);
            applyValidation(this.editText);
            // A getLength() of 100 or more turns the extra button into a hold-to-talk speech
            // button. Anything less gives a scan button.
            if (this.editText.getLength() >= 100) {
                if (this.inflater == null) {
                    this.inflater = this.activity.getLayoutInflater();
                }
                View layout = this.inflater.inflate(R.layout.layout_msc, null, false);
                this.volumeView = (ImageView) layout.findViewById(R.id.tv_msc_volume);
                this.speechPopup = new PopupWindow(layout);
                // -2 is LayoutParams.WRAP_CONTENT for both sides of the popup.
                this.speechPopup.setWidth(-2);
                this.speechPopup.setHeight(-2);
                this.extraButton.setImageDrawable(sender.getResources().getDrawable(R.drawable.edit_speech_bg));
                // The speech service is initialised with the app id from resources before the
                // touch listener can start recognition.
                SpeechUtility.createUtility(sender, "appid=" + sender.getString(R.string.app_id));
                this.extraButton.setOnTouchListener(new SpeechTouchListener(this));
            } else {
                this.extraButton.setImageDrawable(sender.getResources().getDrawable(R.drawable.btn_zxing));
                this.extraButton.setOnClickListener(new ScanClickListener(this));
            }
            // Runs after the input type and layout have been changed above.
            this.editText.applyConstraints();
        }
    }

    // Shows the popup only if it is not already showing, so repeated presses do not reopen it. The
    // recognizer is created lazily and configured before each listening session.
    final void startSpeech() {
        if (!(this.speechPopup == null || this.speechPopup.isShowing())) {
            this.speechPopup.showAtLocation(this.extraButton, Gravity.CENTER, 0, 0);
        }
        if (this.recognizer == null) {
            this.recognizer = SpeechRecognizer.createRecognizer(this.activity, this.initListener);
        }
        configureRecognizer();
        this.resultCode = this.recognizer.startListening(this.recognizerListener);
    }

    @SuppressLint({"SdCardPath"})
    public void configureRecognizer() {
        this.recognizer.setParameter("language", "zh_cn");
        this.recognizer.setParameter("accent", "mandarin");
        this.recognizer.setParameter("speech_timeout", "120000");
    }

    final void stopSpeech() {
        try {
            if (!(this.speechPopup == null || !this.speechPopup.isShowing())) {
                this.speechPopup.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Logger.debug("AbsWidget", "dismiss after dettached: " + Log.getStackTraceString(e));
        } catch (Exception e) {
            Logger.debug("AbsWidget", Log.getStackTraceString(e));
        }
        if (this.recognizer != null) {
            this.recognizer.stopListening();
        }
    }

    // Closes the progress dialog that showLoading opens.
    final void dismissVolumeDialog() {
        DialogHelper.getInstance(this.activity).dismissProgressDialog();
    }

    final void showLoading() {
        DialogHelper.getInstance(this.activity).showProgressDialog(this.activity.getString(R.string.workdaily_msc_loading), this.activity.getString(R.string.common_please_later));
    }

    final void showRecognitionError() {
        DialogHelper.getInstance(this.activity).showAlertDialog("无法识别", "无法识别您的语音，建议手动输入", "确认", new EditTextDialogButtonListener(this));
    }

    @Override
    public String getDisplayText(Context context) {
        return this.editText.validateInput(context);
    }

    @Override
    public String getType() {
        // Numeric text is always printed as a whole number, because both branches cast to long.
        // For example, label "Qty" with text "3.7" gives "Qty  3".
        if (DensityUtil.isNumber(this.editText.getText().toString())) {
            double data = Double.parseDouble(this.editText.getText().toString());
            if (data == 0.0d) {
                return this.label + "  " + 0;
            }
            if (data % 1.0d == 0.0d) {
                return this.label + "  " + ((long) data);
            }
            return this.label + "  " + ((long) data);
        }
        return this.label + "  " + this.editText.getText().toString();
    }

    @Override
    public String getValue() {
        return this.defaultValue;
    }

    @Override
    public String getLabelFor(String key) {
        if (key.equals(this.metadataColumnCode)) {
            String data = this.editText.getText().toString();
            // An empty box reports "0" rather than an empty string.
            return data.equals("") ? "0" : data;
        }
        return null;
    }

    @Override
    public void clear() {
        this.editText.setText("");
    }

    @Override
    public void reset() {
        // Puts the raw original attribute back into the box. If the attribute is missing, the text
        // is left as it is.
        String text = this.element.attributeValue("original");
        if (text != null) {
            this.editText.setText(text);
        }
        Logger.debug("TsEditText", "setValue ===================" + text);
    }

    @Override
    public Element getElement() {
        Element el = this.element.createCopy();
        this.swapOriginalValue(el);
        String value = this.editText.getText().toString();
        // value is overwritten and infoValue is added, both holding the same typed text.
        el.setAttributeValue("value", value);
        el.addAttribute("infoValue", value);
        return el;
    }

    @Override
    public void setValue(String value) {
    }

    @Override
    public boolean isValid() {
        // Returns true exactly when the box is empty.
        return "".equals(this.editText.getText().toString());
    }

    public void setText2(String text) {
        this.editText.setText(text);
    }

    public void setRootVisibility(int visibility) {
        // rootView is null until addToLayout or addToLayoutIfVisible has run, so the call does
        // nothing before that.
        if (this.rootView != null) {
            this.rootView.setVisibility(visibility);
        }
    }
}
