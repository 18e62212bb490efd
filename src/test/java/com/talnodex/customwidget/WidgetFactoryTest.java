package com.talnodex.customwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talnodex.TestApp;
import com.talnodex.convertible.CustomerCodeDynamicActivity;
import com.talnodex.customwidget.cascade.AutoCompleteTextControl;
import com.talnodex.customwidget.cascade.CascadeEchoField;
import com.talnodex.customwidget.cascade.CustomerTextField;
import com.talnodex.customwidget.cascade.EchoTextView;
import com.talnodex.customwidget.cascade.EditTextWidget;
import com.talnodex.customwidget.cascade.SpinnerControl;
import com.talnodex.customwidget.date.DateField;
import com.talnodex.customwidget.date.DateTimeField;
import com.talnodex.customwidget.infomanager.PhotoWidget;
import com.talnodex.customwidget.marker.BlankWidget;
import com.talnodex.customwidget.marker.SpacerWidget;
import com.talnodex.customwidget.scale.RatingWidget;
import com.talnodex.customwidget.scale.SeekBarWidget;
import com.talnodex.customwidget.selectbox.SelectBoxField;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.util.db.DbOperator;
import com.talnodex.zxing.CaptureActivity;

import java.util.function.Consumer;

import org.dom4j.DocumentHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A module form holding each field type of the module configuration, filled and submitted. */
@RunWith(RobolectricTestRunner.class)
public class WidgetFactoryTest {

    /** The expense form as the customer's work grid opens it (see PerformWorkWidgetTest). */
    static CustomerCodeDynamicActivity openExpenseForm() {
        CustomerCodeDynamicActivity form = TestApp.start(CustomerCodeDynamicActivity.class, new Intent()
                .putExtra("customerCode", "C101").putExtra("moduleid", "3901").putExtra("modulesid", "35")
                .putExtra("parentid", "39").putExtra("titleName", "费用申报").putExtra("btnName", "完成"));
        assertTrue(TestApp.await(() -> form.controllers != null && form.controllers.length == 14));
        return form;
    }

    /** The extra button (scan or speech) of a text field's row. */
    static View extraButton(BaseFormWidget field) {
        return ((View) ((EditTextWidget) field).editText.getParent()).findViewById(R.id.extra_fun);
    }

    /** Scans a QR code into a text field: its scan button starts the scanner, which reads a camera frame. */
    static void scan(CustomerCodeDynamicActivity form, BaseFormWidget field, String text) throws Exception {
        extraButton(field).performClick();
        Intent scanner = shadowOf(form).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        CaptureActivity capture = TestApp.start(CaptureActivity.class, scanner);
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        capture.onPreviewFrame(qrFrame(text, size.width, size.height), camera);
        ShadowLooper.idleMainLooper();
    }

    /** Submits the form as its right button and the confirmation do. */
    static void submit(CustomerCodeDynamicActivity form) {
        form.findViewById(R.id.top_right_text).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void buildsEveryFieldTypeAndSubmitsTheirValues() throws Exception {
        StubServer server = TestApp.server();
        CustomerFragmentTest.openMain("CustomerFragment");
        CustomerCodeDynamicActivity form = openExpenseForm();
        BaseFormWidget[] w = form.controllers;
        Class<?>[] types = {AutoCompleteTextControl.class, SpinnerControl.class, DateField.class, DateTimeField.class,
                EditTextWidget.class, EditTextWidget.class, EditTextWidget.class, SelectBoxField.class, RatingWidget.class,
                SeekBarWidget.class, BlankWidget.class, SpacerWidget.class, PhotoWidget.class, CustomerTextField.class};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], w[i].getClass());
        }
        // list: pick from the dictionary
        form.findViewById(R.id.ts_spinner).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // date: the picker
        form.findViewById(R.id.tscal_edit).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ((EditTextWidget) w[4]).editText.setText("268.5");
        // the short text field scans a code with the camera
        scan(form, w[5], "FP20261215");
        assertEquals("FP20261215", ((EditTextWidget) w[5]).editText.getText().toString());
        ((EditTextWidget) w[6]).editText.setText("春季推广会场地费");
        ((CheckBox) form.findViewById(R.id.tsselectbox_chkbox)).setChecked(true);
        ((RatingBar) form.findViewById(R.id.tsratingbar_ratingbar)).setRating(4);
        ((SeekBar) form.findViewById(R.id.tsseekbar_seekbar)).setProgress(60);

        submit(form);
        String[] xml = {null};
        assertTrue(TestApp.await(() -> {
            for (JSONObject r : server.rows("record")) {
                if ("3901".equals(r.optString("moduleId"))) {
                    xml[0] = r.optString("xml");
                }
            }
            return xml[0] != null;
        }));
        // the form's own answer is awaited too, so that it does not reach the next test
        String saved = form.getString(R.string.alert_dialog_msg_success);
        assertTrue(TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && saved.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        for (String value : new String[] {"C101", "L2", "2026-12-15", "268.5", "FP20261215", "春季推广会场地费"}) {
            assertTrue(value, xml[0].contains("value=\"" + value + "\""));
        }
        assertTrue(xml[0].contains("id=\"3901_8\" type=\"tsSelectBox\" metadata_column_code=\"expense.reimbursed\" value=\"1\""));
        assertTrue(xml[0].contains("metadata_column_code=\"expense.effect\" value=\"4\""));
        assertTrue(xml[0].contains("metadata_column_code=\"expense.share\" value=\"60\""));
    }

    @Test
    public void keepsTheFormWhileAFieldBreaksItsRule() throws Exception {
        StubServer server = TestApp.server();
        CustomerFragmentTest.openMain("CustomerFragment");
        CustomerCodeDynamicActivity form = openExpenseForm();
        int before = server.rows("record").size();
        // a required date
        submit(form);
        assertEquals("费用日期 不允许为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        form.findViewById(R.id.tscal_edit).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // a number out of its range
        ((EditTextWidget) form.controllers[4]).editText.setText("20000");
        submit(form);
        assertEquals("金额(元)输入范围必须为0.00~10000.00", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // a scanned code that is no number is refused by the number field
        scan(form, form.controllers[4], "FP20261215");
        assertEquals("20000", ((EditTextWidget) form.controllers[4]).editText.getText().toString());
        assertEquals("文本框要求输入数字，请重新扫描或者手动输入!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(form.findViewById(R.id.top_right_text).isEnabled());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(before, server.rows("record").size());
    }

    @Test
    public void speechInputWithoutASpeechServiceAsksToType() {
        TestApp.server();
        CustomerFragmentTest.openMain("CustomerFragment");
        CustomerCodeDynamicActivity form = openExpenseForm();
        View talk = extraButton(form.controllers[6]);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("无法识别您的语音，建议手动输入", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", ((EditTextWidget) form.controllers[6]).editText.getText().toString());
    }

    @Test
    public void aRowShowsItsTextFieldBesideALine() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout parent = new LinearLayout(activity);
        WidgetFactory.createWidget(DocumentHelper.parseText("<item id=\"9_1\" type=\"tsRowComp\">"
                + "<item id=\"9_2\" type=\"tsEditText\" metadata_column_code=\"t.a\" value='{\"text\":\"数量\"}'/>"
                + "<item id=\"9_3\" type=\"tsLine\"/></item>").getRootElement()).addToLayout(activity, parent);
        assertEquals(1, parent.getChildCount());
    }

    @Test
    public void anUnchosenCascadeEchoFieldCountsAsUntouched() throws Exception {
        assertTrue(new CascadeEchoField(DocumentHelper.parseText("<item id=\"9_4\" type=\"tsProductCasCadeMultipleEcho\""
                + " source_metadata_column_code=\"v30_md_product.name\"/>").getRootElement()).isValid());
    }

    @Test
    public void aPriceWithTwoDecimalsTakesADigitBeforeItsPoint() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CascadeEchoField field = withOneEchoRow(activity, "supply_price", "price", "单价", price -> {
            price.setText("1.25");
            price.getText().insert(0, "3");
        });
        assertEquals("31.25", field.getLabelFor("price"));
    }

    @Test
    public void aCascadeEchoFieldWithoutEchoRowsIsClearedAndSaved() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CascadeEchoField field = new CascadeEchoField(DocumentHelper.parseText("<item id=\"9_6\" type=\"tsProductCasCadeMultipleEcho\""
                + " source_metadata_column_code=\"v30_md_product.name\" value='{\"text\":\"产品\"}'/>").getRootElement());
        field.addToLayout(activity, new LinearLayout(activity));
        field.clear();
        assertEquals("", field.getElement().attributeValue("value"));
    }

    @Test
    public void aSavedCascadeEchoRowWithACommaShowsInItsDetail() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CascadeEchoField field = withOneEchoRow(activity, "string1", "spec", "规格", spec -> spec.setText("20kg,袋装"));
        LinearLayout detail = new LinearLayout(activity);
        assertTrue(new CascadeEchoField(field.getElement()).addToLayoutIfVisible(activity, detail));
        assertEquals("20kg", ((TextView) detail.findViewById(R.id.ll_echo_detail).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void theOrderGiftFieldWithoutEchoRowsCountsAndShowsANameWithAComma() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BaseFormWidget gift = WidgetFactory.createWidget(DocumentHelper.parseText("<item id=\"41_4_1\" type=\"tsProductSearchMultipleEcho\""
                + " metadata_column_code=\"order.gift_product\" source_metadata_column_code=\"v30_md_product.name\" value='{\"text\":\"赠品\"}'/>").getRootElement());
        LinearLayout form = new LinearLayout(activity);
        gift.addToLayout(activity, form);
        assertNull(gift.getLabelFor("order.gift_quantity"));
        ((TextView) form.findViewById(R.id.tstextview_content)).setText("复合肥 15-15-15,50kg");
        assertTrue(WidgetFactory.createWidget(gift.getElement()).addToLayoutIfVisible(activity, new LinearLayout(activity)));
    }

    @Test
    public void aCustomerSearchWithoutMatchingEchoNamesTakesItsCustomer() throws Exception {
        TestApp.server();
        CustomerFragmentTest.openMain("CustomerFragment");
        CustomerCodeDynamicActivity form = openExpenseForm();
        // echo fields without echo names, then more echo names than echo fields
        for (String names : new String[] {"", " casCadeShowFieldDisplayNames=\"地址,电话\""}) {
            BaseFormWidget customer = WidgetFactory.createWidget(DocumentHelper.parseText("<item id=\"9_9\" type=\"tsEditTextSearch\""
                    + " source_metadata_column_code=\"v30_md_customer.name\" casCadeShowFields=\"v30_md_customer.address\"" + names
                    + " value='{\"text\":\"客户\"}'/>").getRootElement());
            customer.addToLayout(form, new LinearLayout(form));
            customer.setValue("C101");
            assertEquals("C101", customer.getElement().attributeValue("value"));
        }
    }

    @Test
    public void aStoredEchoRowIsRestoredIntoAProductFieldWithoutMatchingEchoLists() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // more echo names than echo fields, then no save fields at all
        for (String fields : new String[] {" saveCasCadeShowFields=\"spec\" casCadeShowFieldDisplayNames=\"规格,包装\"", ""}) {
            EchoTextView product = (EchoTextView) WidgetFactory.createWidget(DocumentHelper.parseText("<item id=\"9_10\""
                    + " type=\"tsProductSearchMultipleEcho\" source_metadata_column_code=\"v30_md_product.name\""
                    + " casCadeShowFields=\"v30_md_product.string1\"" + fields + " value='{\"text\":\"产品\"}'/>").getRootElement());
            product.addToLayout(activity, new LinearLayout(activity));
            product.setValue("P1");
            // the customer's stored order row, as a field with one echo row wrote it
            product.fillValues("spec", "20kg");
            assertNull(product.getLabelFor("spec"));
        }
    }

    @Test
    public void aMultiSelectListWithoutASourceColumnReadsTheDictionary() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ContentValues row = new ContentValues();
        row.put("code", "D9");
        row.put("text", "袋装");
        DbOperator.getInstance(activity).insert("v30_md_ent_dictionary", null, row);
        LinearLayout detail = new LinearLayout(activity);
        assertTrue(WidgetFactory.createWidget(DocumentHelper.parseText("<item id=\"9_8\" type=\"tsList\" isMultiple=\"1\""
                + " metadata_column_code=\"t.pack\" value='{\"text\":\"包装\"}' text=\"D9\"/>").getRootElement())
                .addToLayoutIfVisible(activity, detail));
        assertEquals("袋装", ((TextView) detail.findViewById(R.id.tstextview_content)).getText().toString());
    }

    /** A product cascade echo field with one echo row (its product column, save field and name), laid out, the row typed into. */
    private static CascadeEchoField withOneEchoRow(Activity activity, String column, String saveField, String name,
            Consumer<EditText> typing) throws Exception {
        CascadeEchoField field = new CascadeEchoField(DocumentHelper.parseText("<item id=\"9_5\" type=\"tsProductCasCadeMultipleEcho\""
                + " source_metadata_column_code=\"v30_md_product.name\" casCadeShowFields=\"v30_md_product." + column + "\""
                + " saveCasCadeShowFields=\"" + saveField + "\" casCadeShowFieldDisplayNames=\"" + name + "\" value='{\"text\":\"产品\"}'/>").getRootElement());
        LinearLayout row = new LinearLayout(activity);
        field.addToLayout(activity, row);
        typing.accept(row.findViewById(R.id.ll_echo).findViewById(R.id.tstextview_content));
        return field;
    }

    /** A camera preview frame (luminance plane first) showing the QR code of the text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }
}
