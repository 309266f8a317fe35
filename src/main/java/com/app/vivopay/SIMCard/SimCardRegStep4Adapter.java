/*
 * Feeds a list or grid with SIM numbers eight at a time out of a full list, and tracks one
 * selected number. The constructor and refresh compute the page count and load a page into
 * lsProducts, which is the list that getCount, getItem and getView read. When there is more than
 * one page, two paging entries with ids -1 and -2 follow the numbers and act as previous and more
 * buttons. setSel handles taps: a paging position calls showPre or showNext, which reload
 * lsProducts, and a number position moves the checked flag.
 */
package com.app.vivopay.SIMCard;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.vivopay.Data.SimInfo;
import com.app.vivopay.R;

import java.util.ArrayList;

public class SimCardRegStep4Adapter extends BaseAdapter {
    /**
     * Ids that mark the two paging entries, so getView and setSel can tell them apart from real
     * numbers.
     */
    private static final int PAGE_PRE =-1;
    private static final int PAGE_NEXT =-2;

    private LayoutInflater inflater;
    /**
     * Only the current page's numbers, followed by the two paging entries when there is more than
     * one page; every position-based method indexes into this list.
     */
    private ArrayList<SimInfo> lsProducts;
    private int pageCount = 0;
    /**
     * The checked number; show never clears it, so a number checked on another page stays checked,
     * and only refresh resets it.
     */
    private SimInfo sel = null;
    private int colorTextSel = 0;
    private int colorTextDefault = 0;
    private ArrayList<SimInfo> lsTotal;
    private int currPageIndex = 0;
    /**
     * When false, getView hides both paging entries and setSel ignores taps on them, so paging is
     * switched off without changing the list.
     */
    private boolean showMore = true;
    public SimCardRegStep4Adapter(Context context, ArrayList<SimInfo> lsTotal){
        this.lsTotal = lsTotal;
        inflater = LayoutInflater.from(context);
        lsProducts = new ArrayList<>();
        currPageIndex = 0;
        calPageCount();
        show(currPageIndex);

        colorTextSel = context.getResources().getColor(R.color.colorSimSelectText);
        colorTextDefault = context.getResources().getColor(R.color.colorSimText);
    }

    public void setShowMore(boolean show){
        showMore = show;
    }

    public ArrayList<SimInfo> getList() {
        return lsProducts;
    }
    @Override
    public int getCount() {
        return lsProducts.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public SimInfo getItem(int i) {
        return lsProducts.get(i);
    }

    /**
     * Starts over at page 0 with no selection, and the notify call makes the view redraw from the
     * new first page.
     */
    public void refresh(ArrayList<SimInfo> lsTotal) {
        this.lsTotal = lsTotal;
        currPageIndex = 0;
        sel = null;
        lsProducts.clear();
        calPageCount();
        show(currPageIndex);
        notifyDataSetChanged();
    }

    public void calPageCount(){
        if(lsTotal == null)
            return;

        // Rounds up: 17 numbers give 17 / 8 = 2 remainder 1, so 3 pages, while 16 give exactly 2;
        // an empty list gives 0, and show then loads nothing.
        if(lsTotal.size() % 8 == 0)
            pageCount = lsTotal.size() / 8;
        else
            pageCount = lsTotal.size() / 8 + 1;
    }
    private void show(int page){
        Log.i("SimCardRegStep4Adapter", "show: page " + page + " pageCount " + pageCount + " currPageIndex " + currPageIndex);
        // Out-of-range pages leave the current page untouched, so showPre on page 0 or showNext on
        // the last page does nothing; with pageCount 0 even page 0 is rejected.
        if(page < 0 || page > pageCount - 1)
            return;

        lsProducts.clear();
        // Slice bounds, for example page 2 of 17 numbers: start is 16 and end is 24, which is past
        // the size, so the first loop copies only index 16.
        int end = (page + 1) * 8;
        if(end > lsTotal.size()) {
            for (int i = page * 8; i < lsTotal.size(); i ++){
                Log.i("SimCardRegStep4Adapter", "show: forloop if i " + i + " total " + lsTotal.size());
                lsProducts.add(lsTotal.get(i));
            }
        }else {
            for (int i = page * 8; i < end; i ++){
                Log.i("SimCardRegStep4Adapter", "show: forloop else i " + i + " total " + lsTotal.size());
                lsProducts.add(lsTotal.get(i));
            }
        }
        currPageIndex =page;

        // A single page needs no paging buttons, so only the numbers are listed.
        if(pageCount == 1)
            return;

        SimInfo pre = new SimInfo(),next = new SimInfo();
        pre.setId(PAGE_PRE);
        lsProducts.add(pre);

        next.setId(PAGE_NEXT);
        lsProducts.add(next);

        // The first page hides previous, the last page hides more, and middle pages show both;
        // with 17 numbers, page 2 shows only previous.
        if(page == 0){
            pre.setShowAction(false);
            next.setShowAction(true);
        }else if(page == pageCount -1){
            pre.setShowAction(true);
            next.setShowAction(false);
        }else{
            pre.setShowAction(true);
            next.setShowAction(true);
        }
    }

    public void showNext(){
        show(currPageIndex + 1);
    }
    public void showPre(){
        show(currPageIndex -1);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if(view == null){
            view = inflater.inflate(R.layout.list_sim_step4_item, viewGroup, false);
        }

        SimInfo info = lsProducts.get(i);
        if(info == null)
            return view;

        TextView tvNumber = view.findViewById(R.id.tvNumber);
        // Views are recycled, so background, text and visibility are reset for every position.
        setBackground(tvNumber, info.isCheck());
        if(info.getId() == PAGE_NEXT){
            tvNumber.setText(R.string.STR_MORE);
            if(showMore && info.isShowAction())
                tvNumber.setVisibility(View.VISIBLE);
            else
                tvNumber.setVisibility(View.INVISIBLE);
        }else if(info.getId() == PAGE_PRE){
            tvNumber.setText(R.string.STR_PREVIOUS);
            if(showMore && info.isShowAction())
                tvNumber.setVisibility(View.VISIBLE);
            else
                tvNumber.setVisibility(View.INVISIBLE);
        }else{
            tvNumber.setText(info.getNumber());
            tvNumber.setVisibility(View.VISIBLE);
            // Drawing a checked number also records it in sel.
            if(info.isCheck())
                sel = info;
        }

        return view;
    }

        public void setBackground(TextView tv, boolean bSel){
            if(bSel){
                tv.setBackgroundResource(R.drawable.sim_select_item_bg_foucs);
                tv.setTextColor(colorTextSel);
            }else{
                tv.setBackgroundResource(R.drawable.sim_select_item_bg);
                tv.setTextColor(colorTextDefault);
            }

        }

    public void setSel(int index){
        Log.i("SimCardRegStep4Adapter", "setSel: pos " + index + " getCount " + getCount());
        // Positions outside the current page list are ignored.
        if(index < 0 || index > getCount() - 1)
            return;

        SimInfo info = getItem(index);
        if(info.getId() == PAGE_PRE){
            if(showMore &&info.isShowAction())
                showPre();
        }else if(info.getId() == PAGE_NEXT){
            if(showMore &&info.isShowAction())
                showNext();
        }else{
            // The old number is unchecked before the new one is checked, so at most one number
            // stays checked; tapping the same number again leaves it checked.
            if(sel == null){
                info.setCheck(true);
            }else{
                sel.setCheck(false);
                info.setCheck(true);
            }

            sel = info;
        }
    }

    public SimInfo getSelect(){ return sel;}
}
