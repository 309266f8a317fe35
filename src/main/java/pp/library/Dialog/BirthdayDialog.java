/*
 * Date picker dialog with three PickerView columns for year, month and day, which keeps the chosen
 * date in theYear, theMonth and theDay. Construction fills the columns from today's date, and
 * setDate moves the selection; both run fixedDays so the day list matches the month length before
 * updateSelected turns the fields into column indexes. Once setOnSelectListener registers the
 * dialog with each picker, column changes come back through onSelect, which updates a field,
 * clamps the day and reports the Date to the caller.
 */
package pp.library.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pp.library.CustomView.PickerView;
import pp.library.DateTime.DateTime;
import pp.library.R;

public class BirthdayDialog extends Dialog implements View.OnClickListener, PickerView.OnSelectListener {

    public interface OnPopuClick {
        void onClick(boolean isOK);
    }

    private OnPopuClick onPopuClick;

    public interface OnSelectListener {
        void onSelect(Date date, String showText, Object tag);
    }

    /**
     * Column contents: days holds zero-padded numbers up to the current month's length, months
     * comes from the month string array, and years holds eleven consecutive year strings.
     */
    private List<String> days;
    private List<String> months;
    private List<String> years;

    //选择回调
    private OnSelectListener listener;

    //当前选择日期
    int theYear;
    /**
     * Month is 1-based: updateSelected uses theMonth - 1 as the column index, and onSelect stores
     * position + 1.
     */
    int theMonth;
    int theDay;

    //起始年份
    int theStartYear;

    private Window window = null;

    private int iActionId;
    private Object oTag;

    private TextView tvPickerTitle;
    private ImageView imgvPickerDrown;
    private PickerView pickerYear, pickerMonth, pickerDay;
    private Object userObject;


    /**
     * Inflates the picker layout and binds the title and the three columns, then builds the column
     * data; the view lookups must come before buildStringArray because it writes into the pickers.
     */
    public BirthdayDialog(Context context, int themeResId, String strPickerTitle) {
        super(context, themeResId);
        View root = LayoutInflater.from(context).inflate(R.layout.popup_birthday_picker_dialog, null);

        setContentView(root);
        tvPickerTitle = this.findViewById(R.id.tvPickerTitle);
        tvPickerTitle.setText(strPickerTitle);
        imgvPickerDrown = this.findViewById(R.id.imgvPickerDrown);

        pickerDay = this.findViewById(R.id.pickerDay);
        pickerMonth = this.findViewById(R.id.pickerMonth);
        pickerYear = this.findViewById(R.id.pickerYear);

        buildStringArray();
        updatePickerView();

        imgvPickerDrown.setOnClickListener(this);
        this.findViewById(R.id.llSelectBackground).setOnClickListener(this);

        windowDeploy(0, 0);
    }

    /**
     * Anchors the window to the bottom at full width, with height fitted to the content; these
     * attributes change after the delegating constructor has already built the views.
     */
    public BirthdayDialog(Context context) {
        this(context, R.style.PPDialog, "");
        this.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        this.getWindow().getAttributes().horizontalMargin = 0;
    }

    public BirthdayDialog(Context context, String strPickerTitle) {
        this(context, R.style.PPDialog, strPickerTitle);
        this.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().getAttributes().verticalMargin = -1;
        this.getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }

    // 初化始化所有数据
    public void buildStringArray() {

        theYear = DateTime.GetYear(DateTime.now());
        theMonth = DateTime.GetMonth(DateTime.now());
        theDay = DateTime.GetDayOfMonth(DateTime.now());

        int theTempStartYear;

        //初始化Year数据
        years = new ArrayList<>();
        // Offers the ten years before the current one plus the current year, so a current year Y
        // gives Y-10 through Y, eleven entries.
        theStartYear = theYear - 10;
        for (theTempStartYear = theStartYear; theTempStartYear <= theYear; theTempStartYear++) {
            years.add("" + theTempStartYear);
        }

        //初始化Month数据
        Resources res = getContext().getResources();
        String[] monthArray = res.getStringArray(R.array.month);

        months = new ArrayList<>();
        for (int theTempStartMouth = 0; theTempStartMouth < monthArray.length; theTempStartMouth++) {
            months.add(monthArray[theTempStartMouth]);
        }

        //初始化天数据
        days = new ArrayList<>();
        // Starts from a full 31-day list, which fixedDays then trims to the current month's
        // length.
        for (int i = 1; i <= 31; i++) {
            days.add(String.format("%02d", i));
        }
        fixedDays();

        pickerYear.setData(years);
        pickerMonth.setData(months);
        updatePickerView();
        updateSelected();
    }

    //更新天数据
    public void updatePickerView() {
        pickerDay.setData(days);
    }

    //按年月修正天数
    private void fixedDays() {
        // Gets the month length from DateTime.calDayByYearAndMonth and grows or shrinks days in
        // place to that many entries; for example, 31 entries become 30 for a 30-day month once
        // the last one is removed from the tail.
        int theTempDayNumb = DateTime.calDayByYearAndMonth("" + theYear, "" + theMonth);
        int theCurrentDays = days.size();

        if (theTempDayNumb > theCurrentDays) {
            for (int i = theCurrentDays + 1; i <= theTempDayNumb; i++) {
                days.add(String.format("%02d", i));
            }
        } else if (theTempDayNumb < theCurrentDays) {
            for (int i = theCurrentDays; i > theTempDayNumb; i--) {
                days.remove(days.size() - 1);
            }
        }
    }

    //更新显示
    private void updateSelected() {
        // Converts the 1-based day and month to zero-based indexes; the year index counts from
        // theStartYear and is floored at 0, so a year before the first entry selects the first
        // entry.
        pickerDay.setSelected(theDay - 1);
        pickerMonth.setSelected(theMonth - 1);
        pickerYear.setSelected(Math.max((theYear - theStartYear), 0));
    }

    public void setScaleRate(float scaleTextSize, float scaleBottomSize) {
        pickerDay.setScaleRate(scaleTextSize, scaleBottomSize);
    }

    public void windowDeploy(int x, int y) {
        window = getWindow();
        window.setWindowAnimations(R.style.PickerPopupDialogAnim);
    }

    public void setActionId(int iActionId) {
        this.iActionId = iActionId;
    }

    public int getActionId() {
        return iActionId;
    }

    public void setTag(Object tag) {
        this.oTag = tag;
    }

    public Object getTag() {
        return this.oTag;
    }

    @Override
    public void setTitle(int titleId) {
        setPopuTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        setPopuTitle(title.toString());
    }

    public void setPopuTitle(int titleId) {
        tvPickerTitle.setText(titleId);
    }

    public void setPopuTitle(String title) {
        tvPickerTitle.setText(title);
    }

    public void setOnPopuClickListen(OnPopuClick onPopuClick) {
        this.onPopuClick = onPopuClick;
    }


    /**
     * 注册回调接口
     */
    public void setOnSelectListener(OnSelectListener onSelectListener, Object userObject) {
        this.listener = onSelectListener;
        this.userObject = userObject;

        // Each picker is passed itself as the tag, which is how onSelect tells the columns apart
        // by identity; until this runs, picker changes do not reach onSelect.
        pickerDay.setOnSelectListener(this, pickerDay);
        pickerMonth.setOnSelectListener(this, pickerMonth);
        pickerYear.setOnSelectListener(this, pickerYear);
    }

    public void setPickerTextColor(int selectTextColor, int normalTextColor) {
        if (pickerDay != null) {
            pickerDay.setTextColor(selectTextColor, normalTextColor);
        }
        if (pickerYear != null) {
            pickerYear.setTextColor(selectTextColor, normalTextColor);
        }
        if (pickerMonth != null) {
            pickerMonth.setTextColor(selectTextColor, normalTextColor);
        }
    }

    //设置当前日期
    public void setDate(Date date) {
        long time;
        if (date != null) {
            time = date.getTime();
        } else {
            time = DateTime.now();
        }
        theYear = DateTime.GetYear(time);
        theMonth = DateTime.GetMonth(time);
        theDay = DateTime.GetDayOfMonth(time);

        // Adjusts the day list for the new year and month before the selection is applied, so the
        // day index refers to the adjusted list.
        fixedDays();
        updateSelected();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSelect(int position, String text, Object tag) {
        if (tag == pickerDay) {
            theDay = position + 1;
        } else if (tag == pickerMonth) {
            theMonth = position + 1;
        } else if (tag == pickerYear) {
            // Year positions count from theStartYear, so position 3 with start year S gives S + 3.
            theYear = theStartYear + position;
        }

        // Recomputes the month length after any column changes, e.g. switching to a shorter month
        // shortens the day list, and the day is kept within it (31 January to February gives 28).
        fixedDays();
        theDay = Math.min(theDay, days.size());

        // Builds the reported Date from the string forms of the three fields, and the listener
        // also receives the column's tag so it can see which column moved.
        Date d = DateTime.dateFromYMD("" + theYear, "" + theMonth, "" + theDay);
        if (listener != null) {
            listener.onSelect(d, DateTime.dateString(d), tag);
        }
    }
}
