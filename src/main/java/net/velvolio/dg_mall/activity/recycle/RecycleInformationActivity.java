/*
 * Gathers a device description (eight spec fields chosen from a pop-up list, a quantity, a start
 * and end date, free text and checked follow-up needs) and, once every required entry passes
 * validation, passes them as string extras to RecycleAcceptActivity. Tapping a spec title shows a
 * panel whose ListView is backed by a new SharedConfigurationAdapter built with a type code from 1
 * to 8, and callResult maps that same code back to the matching EditText. The quantity is held
 * both in the num field and in the edtNumber text: the plus and minus buttons change num and write
 * it out, while the text watcher parses edits back into num. The two date pickers are built once
 * in initData, and each writes the day it returns into its TextView, which submit reads later.
 */
package net.velvolio.dg_mall.activity.recycle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.adapter.SharedConfigurationAdapter;
import net.velvolio.dg_mall.bean.Model;
import net.velvolio.dg_mall.util.CalendarUtil;
import net.velvolio.dg_mall.util.CustomDatePicker;
import net.velvolio.dg_mall.util.DateFormatUtils;
import net.velvolio.dg_mall.util.StatusBarUtil;

public class RecycleInformationActivity extends AppCompatActivity implements View.OnClickListener, SharedConfigurationAdapter.Callback {

    private TextView mDateStart;
    private TextView mDateEnd;
    /**
     * Each picker is built once in initData and reused for every tap on its date TextView, writing
     * its selection straight back into that TextView.
     */
    private CustomDatePicker mDatePickerStart, mDatePickerEnd;
    /**
     * Shown and hidden together with includeConfiguration by openConfiguration and
     * closeConfiguration.
     */
    private AppCompatTextView nightTextView;
    private Button btAdd, btReduce;
    private EditText edtNumber;
    /**
     * Last accepted quantity, which stays at least 1. Both listeners keep it equal to the number
     * in edtNumber, and the watcher uses it to restore the text when an entry cannot be parsed.
     */
    private Integer num = 1;
    private LinearLayout includeConfiguration;
    private TextView conTitle;
    private ListView conListView;
    /**
     * Replaced by a fresh adapter each time a spec title is tapped, so the list shows that title's
     * options.
     */
    private SharedConfigurationAdapter adapter;
    private EditText brand;
    private EditText screenSize;
    private EditText processor;
    private EditText graphicsType;
    private EditText ramCapacity;
    private EditText hardType;
    private EditText driveType;
    private EditText appearanceColor;
    private EditText content;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    /**
     * The order of this list sets the order of labels in the demand string that submit builds.
     */
    private List<CheckBox> checkBoxList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_recycle_information);
        LoginActivity.getInstance().addActivity(this);
        // Views must be bound before initData runs, because the date pickers write today's date
        // into mDateStart and mDateEnd.
        initView();
        initData();
    }


    /**
     * @描述： 加载 视图
     */
    private void initView() {
        btAdd = findViewById(R.id.plus);
        btReduce = findViewById(R.id.less);
        edtNumber = findViewById(R.id.quantity);

        // The tags let a single OnButtonClickListener class tell plus from minus.
        btAdd.setTag("+");
        btReduce.setTag("-");
        // Number-only input without the signed flag, so a minus sign cannot be typed; the watcher
        // still handles 0 and numbers too long for an int.
        edtNumber.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        edtNumber.setText(String.valueOf(num));

        btAdd.setOnClickListener(new OnButtonClickListener());
        btReduce.setOnClickListener(new OnButtonClickListener());
        // The watcher is attached after the initial text is set, so that first setText does not
        // run it.
        edtNumber.addTextChangedListener(new OnTextChangeListener());

        mDateStart = findViewById(R.id.lease_start);
        mDateEnd = findViewById(R.id.lease_end);
        mDateStart.setOnClickListener(this);
        mDateEnd.setOnClickListener(this);
        includeConfiguration = findViewById(R.id.iv_include_configuration);
        conListView = findViewById(R.id.iv_con_listView);
        nightTextView = findViewById(R.id.nightTextView);
        conTitle = findViewById(R.id.iv_con_title);
        brand = findViewById(R.id.iv_brand);
        screenSize = findViewById(R.id.iv_screen_size);
        processor = findViewById(R.id.iv_processor);
        graphicsType = findViewById(R.id.iv_graphics_type);
        ramCapacity = findViewById(R.id.iv_ram_capacity);
        hardType = findViewById(R.id.iv_hard_type);
        driveType = findViewById(R.id.iv_drive_type);
        appearanceColor = findViewById(R.id.iv_appearance_color);
        content = findViewById(R.id.iv_content);
        checkBox1 = findViewById(R.id.iv_checkBox1);
        checkBox2 = findViewById(R.id.iv_checkBox2);
        checkBox3 = findViewById(R.id.iv_checkBox3);
        // The listener makes nightTextView clickable, but its id has no case in onClick, so taps
        // on it reach the default branch and do nothing.
        nightTextView.setOnClickListener(this);
        nightTextView.setOnClickListener(this);
        findViewById(R.id.iv_con_close).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_title_brand).setOnClickListener(this);
        findViewById(R.id.iv_title_screen_size).setOnClickListener(this);
        findViewById(R.id.iv_title_processor).setOnClickListener(this);
        findViewById(R.id.iv_title_graphics_type).setOnClickListener(this);
        findViewById(R.id.iv_title_ram_capacity).setOnClickListener(this);
        findViewById(R.id.iv_title_hard_type).setOnClickListener(this);
        findViewById(R.id.iv_title_drive_type).setOnClickListener(this);
        findViewById(R.id.iv_title_appearance_color).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);
    }

    private void initData() {
        startDatePicker();
        endDatePicker();
        checkBoxList.add(checkBox1);
        checkBoxList.add(checkBox2);
        checkBoxList.add(checkBox3);
    }

    /**
     * Handles back, panel close, the eight spec titles, next and both date fields. Each spec case
     * sets the panel title, shows the panel and then binds a new adapter for that spec's option
     * list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_con_close:
                closeConfiguration();
                break;
            case R.id.iv_title_brand:
                conTitle.setText("品 牌");
                openConfiguration();
                // The type code (1 here, rising to 8 for appearance colour) must match the case in
                // callResult that writes the chosen value into the right EditText.
                adapter = new SharedConfigurationAdapter(Model.brand(), 1, this, this);
                conListView.setAdapter(adapter);
                break;
            case R.id.iv_title_screen_size:
                conTitle.setText("屏 幕 尺 寸");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.screenSize(), 2, this, this);
                conListView.setAdapter(adapter);
                break;
            case R.id.iv_title_processor:
                conTitle.setText("处 理 器");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.processor(), 3, this, this);
                conListView.setAdapter(adapter);
                break;
            case R.id.iv_title_graphics_type:
                conTitle.setText("显 卡 类 型");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.graphicsType(), 4, this, this);
                conListView.setAdapter(adapter);
                break;
            case R.id.iv_title_ram_capacity:
                conTitle.setText("内 存 容 量");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.ram(), 5, this, this);
                conListView.setAdapter(adapter);
                break;
            case R.id.iv_title_hard_type:
                conTitle.setText("硬 盘 类 型");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.hardType(), 6, this, this);
                conListView.setAdapter(adapter);
                break;
            case R.id.iv_title_drive_type:
                conTitle.setText("光 驱 类 型");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.driveType(), 7, this, this);
                conListView.setAdapter(adapter);
                break;
            case R.id.iv_title_appearance_color:
                conTitle.setText("外 观 成 色");
                openConfiguration();
                adapter = new SharedConfigurationAdapter(Model.appearanceColor(), 8, this, this);
                conListView.setAdapter(adapter);
                break;
            case R.id.iv_next:
                submit();
                break;
            case R.id.lease_start:
                // Hands the picker the date currently shown, which is today's date until a day has
                // been picked.
                mDatePickerStart.show(mDateStart.getText().toString());
                break;
            case R.id.lease_end:
                mDatePickerEnd.show(mDateEnd.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Closes the panel first, then routes the picked string by type code. Codes outside 1 to 8
     * change no field but still close the panel.
     */
    @Override
    public void callResult(Integer conType, String result) {
        closeConfiguration();
        switch (conType) {
            case 1:
                brand.setText(result);
                break;
            case 2:
                screenSize.setText(result);
                break;
            case 3:
                processor.setText(result);
                break;
            case 4:
                graphicsType.setText(result);
                break;
            case 5:
                ramCapacity.setText(result);
                break;
            case 6:
                hardType.setText(result);
                break;
            case 7:
                driveType.setText(result);
                break;
            case 8:
                appearanceColor.setText(result);
                break;
            default:
                break;
        }
    }

    /**
     * @描述： 提交 信息
     */
    private void submit() {
        // All reads are trimmed, so an entry made only of spaces counts as empty in the checks
        // below.
        String brandText = brand.getText().toString().trim();
        String screenSizeText = screenSize.getText().toString().trim();
        String processorText = processor.getText().toString().trim();
        String graphicsTypeText = graphicsType.getText().toString().trim();
        String ramCapacityText = ramCapacity.getText().toString().trim();
        String hardTypeText = hardType.getText().toString().trim();
        String driveTypeText = driveType.getText().toString().trim();
        String appearanceColorText = appearanceColor.getText().toString().trim();
        String quantityText = edtNumber.getText().toString().trim();
        String usageStart = mDateStart.getText().toString().trim();
        String usageEnd = mDateEnd.getText().toString().trim();
        String contentText = content.getText().toString().trim();

        // Stays null when no box is checked. Each checked box appends its label after a comma, so
        // checking the first and third boxes gives "label1,label3".
        String demand = null;
        for (int i = 0; i < checkBoxList.size(); i++) {
            CheckBox checkBox = checkBoxList.get(i);
            if (checkBox.isChecked()) {
                demand = demand != null && !demand.equals("") ? demand + "," + checkBoxList.get(i).getText().toString() : checkBoxList.get(i).getText().toString();
            }
        }

        // Checks run top to bottom and stop at the first failure, so only one message is shown and
        // their order decides which field gets reported.
        if (TextUtils.isEmpty(brandText)) {
            Toast.makeText(RecycleInformationActivity.this, "品牌不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(screenSizeText)) {
            Toast.makeText(RecycleInformationActivity.this, "屏幕尺寸不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(processorText)) {
            Toast.makeText(RecycleInformationActivity.this, "处理器不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(graphicsTypeText)) {
            Toast.makeText(RecycleInformationActivity.this, "显卡类型不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(ramCapacityText)) {
            Toast.makeText(RecycleInformationActivity.this, "内存容量不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(hardTypeText)) {
            Toast.makeText(RecycleInformationActivity.this, "硬盘类型不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(driveTypeText)) {
            Toast.makeText(RecycleInformationActivity.this, "光驱类型不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(appearanceColorText)) {
            Toast.makeText(RecycleInformationActivity.this, "外观成色不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(quantityText)) {
            Toast.makeText(RecycleInformationActivity.this, "数量不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Besides empty text, the exact literal below is rejected. The pickers seed today's date
        // at startup, so this only matters if the field still holds that literal.
        if (TextUtils.isEmpty(usageStart) || usageStart.equals("选择开始时间")) {
            Toast.makeText(RecycleInformationActivity.this, "请选择使用开始时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(usageEnd) || usageEnd.equals("选择截止时间")) {
            Toast.makeText(RecycleInformationActivity.this, "请选择使用截止时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // TextUtils.isEmpty is true for null, so a form with no checked box stops here.
        if (TextUtils.isEmpty(demand)) {
            Toast.makeText(RecycleInformationActivity.this, "请至少选择一个后续需求", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(RecycleInformationActivity.this, RecycleAcceptActivity.class);
        intent.putExtra("brand", brandText);
        intent.putExtra("screenSize", screenSizeText);
        intent.putExtra("processor", processorText);
        intent.putExtra("graphicsType", graphicsTypeText);
        intent.putExtra("ramCapacity", ramCapacityText);
        intent.putExtra("hardType", hardTypeText);
        intent.putExtra("drivetType", driveTypeText);
        intent.putExtra("appearanceColor", appearanceColorText);
        intent.putExtra("quantity", quantityText);
        // Both dates travel as a single extra, joined by " ~ " with the start date first.
        intent.putExtra("usageTime", usageStart + " ~ " + usageEnd);
        intent.putExtra("content", contentText);
        intent.putExtra("demand", demand);
        startActivity(intent);
    }

    /**
     * Hides the keyboard, then shows the option panel together with nightTextView. peekDecorView
     * returns null before the window's decor exists, and the keyboard step is skipped in that
     * case.
     */
    public void openConfiguration() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (nightTextView.getVisibility() == View.GONE) {
            nightTextView.setVisibility(View.VISIBLE);
        }
        if (includeConfiguration.getVisibility() == View.GONE) {
            includeConfiguration.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both views that openConfiguration shows. It is called by the close button and by
     * callResult, so picking an option also dismisses the panel.
     */
    public void closeConfiguration() {
        if (nightTextView.getVisibility() == View.VISIBLE) {
            nightTextView.setVisibility(View.GONE);
        }
        if (includeConfiguration.getVisibility() == View.VISIBLE) {
            includeConfiguration.setVisibility(View.GONE);
        }
    }

    /**
     * @描述：初始化使用开始时间日期选择器
     */
    private void startDatePicker() {
        // 通过时间戳初始化日期，毫秒级别
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(CalendarUtil.getBeforeYear(20));
        // The range starts 20 years back: the date from CalendarUtil is formatted to text and
        // parsed back to milliseconds, and the current moment is the upper bound handed to the
        // picker.
        long beginTimestamp = DateFormatUtils.str2Long(time, false);
        final long endTimestamp = new Date().getTime();
        // Seeds the field with today's date before any pick is made.
        mDateStart.setText(DateFormatUtils.long2Str(endTimestamp, false));
        mDatePickerStart = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                mDateStart.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mDatePickerStart.setCancelable(false);
        // 不显示时和分
        mDatePickerStart.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePickerStart.setScrollLoop(false);
        // 不允许滚动动画
        mDatePickerStart.setCanShowAnim(false);
    }

    /**
     * @描述：初始化使用截止时间日期选择器
     */
    private void endDatePicker() {
        // Uses the same 20-year range as the start picker, computed on its own and independent of
        // the day chosen there.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(CalendarUtil.getBeforeYear(20));
        long beginTimestamp = DateFormatUtils.str2Long(time, false);
        final long endTimestamp = new Date().getTime();

        // If formatting fails, the error is logged and a toast is shown, but the picker is still
        // built below, and the field keeps the text it had from the layout.
        try {
            mDateEnd.setText(DateFormatUtils.long2Str(endTimestamp, false));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(RecycleInformationActivity.this, R.string.an_internal_exception, Toast.LENGTH_SHORT).show();
        }

        mDatePickerEnd = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                mDateEnd.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mDatePickerEnd.setCancelable(false);
        // 不显示时和分
        mDatePickerEnd.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePickerEnd.setScrollLoop(false);
        // 不允许滚动动画
        mDatePickerEnd.setCanShowAnim(false);
    }


    /**
     * @描述：TextView文本变化事件
     */
    class OnTextChangeListener implements TextWatcher {
        // 在文本改变后的回调方法
        @Override
        public void afterTextChanged(Editable arg0) {
            // Used as the fallback value for num when the input is empty.
            Integer pNum = 1;
            String sNumber = arg0.toString();
            // Setting "1" below runs this watcher again with "1", which parses and sets num to 1,
            // so the field is not left empty.
            if (sNumber == null || sNumber.equals("")) {
                num = pNum;
                edtNumber.setText("1");
                Toast.makeText(RecycleInformationActivity.this, "数量不能为空", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    pNum = Integer.parseInt(sNumber);
                } catch (NumberFormatException e) {
                    // Too many digits for an int: put back the last valid count.
                    edtNumber.setText(String.valueOf(num));
                    // Returning here leaves num unchanged; the setText above runs the watcher
                    // again with that valid value.
                    return;
                }
                // For example, "0" or "00" parse to 0, are replaced with "1", and num is reset to
                // match.
                if (pNum < 1) {
                    Toast.makeText(RecycleInformationActivity.this, "请输入大于0的数字", Toast.LENGTH_SHORT).show();
                    edtNumber.setText("1");
                    num = 1;
                } else {
                    edtNumber.setSelection(edtNumber.getText().toString().length());
                    num = pNum;
                }
            }
        }

        // 在文本改变前的回调方法
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // 在文本改变中的回调方法
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * @描述：按钮点击事件
     */
    class OnButtonClickListener implements View.OnClickListener {

        /**
         * Reads the text only to catch the empty case. Otherwise it steps num and writes it back,
         * which runs the watcher and re-parses the same value.
         */
        @Override
        public void onClick(View v) {
            String sNumber = edtNumber.getText().toString();

            if (sNumber == null || sNumber.equals("")) {
                num = 1;
                edtNumber.setText("1");
            } else {
                if (v.getTag().equals("+")) {
                    // Guards against wrap-around at the int limit: with num at 2147483647, ++
                    // gives -2147483648, which is below 1, so the step is undone and a toast is
                    // shown.
                    num++;
                    if (num < 1) {
                        num--;
                        Toast.makeText(RecycleInformationActivity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                    } else {
                        edtNumber.setText(String.valueOf(num));
                    }
                } else if (v.getTag().equals("-")) {
                    // At 1, -- gives 0, which is undone with a toast, so the count does not drop
                    // below 1.
                    num--;
                    if (num < 1) {
                        num++;
                        Toast.makeText(RecycleInformationActivity.this, "数量不能小于1", Toast.LENGTH_SHORT).show();
                    } else {
                        edtNumber.setText(String.valueOf(num));
                    }
                }
            }
        }
    }

}
