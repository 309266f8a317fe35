/*
 * Binds a list of ComboDetails into RecyclerView cards that show the price, the title with its
 * validity, quantity lines, IDD text, a tag badge and extra offerings. onBindViewHolder hides each
 * quantity line whose value is null, blank or "0". It builds every visible line as "- " plus the
 * value, so Utils.getBoldText can bold that prefix by its length. Country combos read IDD minutes
 * and other combos read IDD calls. One onClick serves every card: the two rate links open
 * IDD1539CallActivity, and card taps go to the OnItemClickInterface with the card's position.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivopay.Data.ComboDetails;
import com.app.vivopay.Data.ComboStandardOfferings;
import com.app.vivopay.Data.OnItemClickInterface;
import com.app.vivopay.R;
import com.app.vivopay.Utils;

import java.util.ArrayList;

public class ComboDetailsAdapter extends RecyclerView.Adapter<ComboDetailsAdapter.ViewHolder> implements
        View.OnClickListener {
    /**
     * The caller's list itself is kept, so getItemCount and getItem read its current contents.
     */
    private ArrayList<ComboDetails> items;
    private LayoutInflater inflater;
    private OnItemClickInterface onItemClickInterface;
    /**
     * Added to the IDD lines of country combos, and passed as the search text when the per-country
     * rates link is tapped.
     */
    private String countryName;
    /**
     * Used to load fonts from assets, build the bold text and start IDD1539CallActivity.
     */
    private Context context;

    public ComboDetailsAdapter(ArrayList<ComboDetails> items, Context context, String countryName) {
        // Created once from the context and reused for every card in onCreateViewHolder.
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.countryName = countryName;
        this.context = context;
    }

    @Override
    public ComboDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the parent itself; passing
        // the parent still lets the root's layout params apply.
        View itemView = inflater.inflate(R.layout.adapter_combo_details, parent, false);
        return new ComboDetailsAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ComboDetails item = items.get(position);
        String data, call, sms, iddCalls;

        if (item.getComboType() == Const.TYPE_LOCAL)
            holder.tvOthers.setVisibility(View.GONE);
        else
            holder.tvOthers.setVisibility(View.VISIBLE);

        // Each quantity line starts with "- " so that a bold span of value length + 2 covers the
        // dash, the space and the value: data "5GB" gives "- 5GB Local Data", bold from 0 to 5.
        data = "- " + item.getData() + " Local Data";
        call = "- " + item.getLocalCalls() + " Local Calls";
        // The SMS line gets no suffix; only "- " and the value are shown.
        sms = "- " + item.getLocalSMS();
        // Country combos take their IDD count from getIDDMinutes and all other types from
        // getIDDCalls; tvOthers is shown only when that value is not null, blank or "0".
        if (item.getComboType() == Const.TYPE_COUNTRY) {
            if (item.getIDDMinutes() != null && !(item.getIDDMinutes()).trim().equalsIgnoreCase("")
                    && !item.getIDDMinutes().equalsIgnoreCase("0")) {
                holder.tvOthers.setVisibility(View.VISIBLE);
            } else {
                holder.tvOthers.setVisibility(View.GONE);
            }
            // Hidden first so that a card recycled from a Bangladesh item does not keep it; it is
            // shown again only for Bangladesh with non-empty IDD minutes.
            holder.bangladeshTv.setVisibility(View.GONE);
            // getCountry is dereferenced here, so country combos need a non-null country.
            if (item.getCountry().equalsIgnoreCase("Bangladesh")) {
                if (item.getIDDMinutes() != null && item.getIDDMinutes().length() > 0) {
                    holder.bangladeshTv.setVisibility(View.VISIBLE);
                }
                // Only this variant has no "- " prefix, which is why its bold span below uses the
                // value length without + 2: minutes "100" give "100 IDD 1539 Calls to ...", bold
                // from 0 to 3.
                iddCalls = item.getIDDMinutes() + " IDD 1539 Calls to " + countryName;
            } else if (item.getCountry().equalsIgnoreCase("India")) {
                // India and Malaysia combos each name the other as a second destination after
                // countryName.
                iddCalls = "- " + item.getIDDMinutes() + " IDD 1539 Calls" + " to " + countryName + " or " + "Malaysia";
            } else if (item.getCountry().equalsIgnoreCase("Malaysia")) {
                iddCalls = "- " + item.getIDDMinutes() + " IDD 1539 Calls" + " to " + countryName + " or " + "India";
            } else {
                iddCalls = "- " + item.getIDDMinutes() + " IDD 1539 Calls" + " to " + countryName;
            }
        } else {
            if (item.getIDDCalls() != null && !(item.getIDDCalls()).trim().equalsIgnoreCase("")
                    && !item.getIDDCalls().equalsIgnoreCase("0")) {
                holder.tvOthers.setVisibility(View.VISIBLE);
            } else {
                holder.tvOthers.setVisibility(View.GONE);
            }
            // Non-country combos name no destination, e.g. "- 30 IDD 1539 Calls".
            iddCalls = "- " + item.getIDDCalls() + " IDD 1539 Calls";
        }


        // The same test applies to each line: null, empty after trim, or exactly "0" hides it. "0"
        // is compared without trimming, so " 0" is still shown.
        if (item.getData() != null && !(item.getData()).trim().equalsIgnoreCase("")
                && !item.getData().equalsIgnoreCase("0")) {
            holder.tvData.setVisibility(View.VISIBLE);
        } else {
            holder.tvData.setVisibility(View.GONE);
        }

        if (item.getLocalSMS() != null && !(item.getLocalSMS()).trim().equalsIgnoreCase("")
                && !item.getLocalSMS().equalsIgnoreCase("0")) {
            holder.tvSMS.setVisibility(View.VISIBLE);
        } else {
            holder.tvSMS.setVisibility(View.GONE);
        }

        if (item.getLocalCalls() != null && !(item.getLocalCalls()).trim().equalsIgnoreCase("")
                && !item.getLocalCalls().equalsIgnoreCase("0")) {
            holder.tvCalls.setVisibility(View.VISIBLE);
        } else {
            holder.tvCalls.setVisibility(View.GONE);
        }

        // The typeface is built from assets on every bind and is applied bold to the price and to
        // the Bangladesh note.
        Typeface AvnirStdHeavy = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTStd-Heavy.otf");
        holder.amountTv.setTypeface(AvnirStdHeavy, Typeface.BOLD);
        holder.bangladeshTv.setTypeface(AvnirStdHeavy, Typeface.BOLD);
        // The amount is shown as given after "S$", e.g. 10 gives "S$10".
        holder.amountTv.setText("S$" + item.getAmount());

        // Validity goes on a second line, e.g. 30 expiry days append "\n(Valid for 30 Days)" to
        // the title.
        holder.tvTitle.setText(item.getTitle() + "\n(Valid for " + item.getExpiryDays() + " Days)");
        // A null value hides its line above; String.valueOf keeps its length from throwing.
        holder.tvData.setText(Utils.getBoldText(context, data, 0, String.valueOf(item.getData()).length() + 2,
                Color.BLACK));
        holder.tvCalls.setText(Utils.getBoldText(context, call, 0, String.valueOf(item.getLocalCalls()).length() + 2,
                Color.BLACK));
        holder.tvSMS.setText(Utils.getBoldText(context, sms, 0, String.valueOf(item.getLocalSMS()).length() + 2,
                Color.BLACK));
        // This must use the same IDD source as the iddCalls text built above.
        if (item.getComboType() == Const.TYPE_COUNTRY) {
            if (item.getCountry().equalsIgnoreCase("Bangladesh")) {
                holder.tvOthers.setText(Utils.getBoldText(context, iddCalls, 0, String.valueOf(item.getIDDMinutes()).length(),
                        Color.BLACK));
            } else {
                holder.tvOthers.setText(Utils.getBoldText(context, iddCalls, 0, String.valueOf(item.getIDDMinutes()).length() + 2,
                        Color.BLACK));
            }
        } else {
            // Example: IDD calls "50" give "- 50 IDD 1539 Calls", with bold from 0 to 4.
            holder.tvOthers.setText(Utils.getBoldText(context, iddCalls, 0, String.valueOf(item.getIDDCalls()).length() + 2,
                    Color.BLACK));
        }

        // viewDetailsTv is hidden only when IDD calls is exactly "". A null value still shows the
        // (generic) link.
        if (item.getComboType() == Const.TYPE_INTERNATIONAL) {
            if (item.getIDDCalls() != null && item.getIDDCalls().equalsIgnoreCase("")) {
                holder.viewDetailsTv.setVisibility(View.GONE);
            } else {
                holder.viewDetailsTv.setVisibility(View.VISIBLE);
            }
            // The per-country link and the hint appear only for an international combo with
            // non-empty IDD calls whose country is not "International"; getCountry must be
            // non-null here as well.
            if (item.getCountry().equalsIgnoreCase("International") || item.getIDDCalls() == null
                    || item.getIDDCalls().equalsIgnoreCase("")) {
                holder.hintTv.setVisibility(View.GONE);
                holder.viewCountryRatesTv.setVisibility(View.GONE);
                holder.viewDetailsTv.setText("(View IDD Rates >)");
            } else {
                holder.hintTv.setVisibility(View.VISIBLE);
                holder.viewCountryRatesTv.setVisibility(View.VISIBLE);

                // Example: country India gives "View IDD Rates to call India >". A tap opens the
                // list filtered by this adapter's countryName (see onClick).
                String callToCountryText = "View IDD Rates to call " + item.getCountry() + " >";
                holder.viewCountryRatesTv.setText(callToCountryText);
            }
        } else {
            // Country and local combos show none of the three rate views.
            holder.viewDetailsTv.setVisibility(View.GONE);
            holder.hintTv.setVisibility(View.GONE);
            holder.viewCountryRatesTv.setVisibility(View.GONE);
        }


        // The IDD pack view is hidden for every item.
        holder.tvIDDPack.setVisibility(View.GONE);

        // Shown first and hidden only in the last branch, so FLAG_NORMAL and any other tag value
        // leave the card without a badge, and a recycled card gets no leftover badge.
        holder.comboFlagTv.setVisibility(View.VISIBLE);
        if (item.getBeeComboTagType() == Const.FLAG_NEW) {
            holder.comboFlagTv.setText("New");
            holder.comboFlagTv.setBackgroundResource(R.drawable.new_flag);
        } else if (item.getBeeComboTagType() == Const.FLAG_HOT) {
            holder.comboFlagTv.setText("Hot");
            holder.comboFlagTv.setBackgroundResource(R.drawable.hot_flag);
        } else if (item.getBeeComboTagType() == Const.FLAG_PROMO) {
            holder.comboFlagTv.setText("Promo");
            holder.comboFlagTv.setBackgroundResource(R.drawable.promo_flag);
        } else {
            holder.comboFlagTv.setVisibility(View.GONE);
        }

        // Listeners and the holder tag are set only when an OnItemClickInterface was set before
        // this bind, so without one neither card taps nor the two rate links react. The tag on
        // llParent lets onClick find the card's position.
        if (onItemClickInterface != null) {
            holder.llParent.setOnClickListener(this);
            holder.viewDetailsTv.setOnClickListener(this);
            holder.viewCountryRatesTv.setOnClickListener(this);
            holder.llParent.setTag(holder);
        }

        // One TextView per standard offering. The bold range again covers "- " plus the quantity.
        // A type with no match leaves the text empty. A recycled card drops its previous item's.
        holder.extraOfferingsLayout.removeAllViews();
        // getStandardOffers, and each offering's type and quantity, must be non-null because size,
        // equalsIgnoreCase and length are called on them.
        for(int i=0; i < item.getStandardOffers().size(); i++){
            TextView tvExtraOffering = new TextView(context);
            String text = "";
            ComboStandardOfferings extraOffering = item.getStandardOffers().get(i);
            if(extraOffering.getType().equalsIgnoreCase("Call")) {
                text = "- " + extraOffering.getQuantity() +" Local Calls";
            }else if (extraOffering.getType().equalsIgnoreCase("Data")){
                text = "- "+ extraOffering.getQuantity() +" Local Data";
            }else if (extraOffering.getType().equalsIgnoreCase("IDD")){
                text = "- "+ extraOffering.getQuantity() +" IDD Calls";
            }else if (extraOffering.getType().equalsIgnoreCase("IDD1539")){
                text = "- "+ extraOffering.getQuantity() +" IDD 1539 Calls";
            }else if (extraOffering.getType().equalsIgnoreCase("SMS")){
                text = "- "+ extraOffering.getQuantity();
            }
            // Each offering row gets its own TextView with the Book typeface and grey #666666
            // text.
            Typeface avenir = Typeface.createFromAsset(context.getAssets(),"fonts/AvenirLTStd-Book.otf");
            tvExtraOffering.setTextColor(Color.parseColor("#666666"));
            tvExtraOffering.setTypeface(avenir);
            tvExtraOffering.setText(Utils.getBoldText(context,
                    text, 0, extraOffering.getQuantity().length()+2,
                    Color.BLACK));
            tvExtraOffering.setTextColor(Color.parseColor("#666666"));
            holder.extraOfferingsLayout.addView(tvExtraOffering);
        }

        // Product offers follow the standard offerings in the same layout as plain "- " plus the
        // product name, with no bold span; getProductOffers must be non-null.
        for(int i=0; i < item.getProductOffers().size(); i++){
            TextView tvExtraOffering = new TextView(context);
            String text = "- "+ item.getProductOffers().get(i).getProductName();
            Typeface avenir = Typeface.createFromAsset(context.getAssets(),"fonts/AvenirLTStd-Book.otf");
            tvExtraOffering.setTextColor(Color.parseColor("#666666"));
            tvExtraOffering.setTypeface(avenir);
            tvExtraOffering.setText(text);
            holder.extraOfferingsLayout.addView(tvExtraOffering);
        }
    }

    @Override
    public int getItemCount() {
        // The size of the caller's list, which must be non-null.
        return items.size();
    }

    /**
     * An out-of-range position throws from ArrayList.get.
     */
    public ComboDetails getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onClick(View v) {
        // All three clickable views route here. The two rate links are told apart by id, and any
        // other view is taken to be llParent.
        if (v.getId() == R.id.viewDetailsTv) {
            // The generic link opens the rate list with no search text.
            Intent intent = new Intent(context, IDD1539CallActivity.class);
            context.startActivity(intent);
        } else if (v.getId() == R.id.viewCountryRatesTv) {
            Intent intent = new Intent(context, IDD1539CallActivity.class);
            // IDD1539CallActivity.requestCountries reads the "SearchText" extra and puts it in the
            // search box.
            intent.putExtra("SearchText", countryName);
            context.startActivity(intent);
        } else {
            // The tag is the card's ViewHolder, set in onBindViewHolder; getLayoutPosition gives
            // the position as currently laid out.
            int pos = ((ViewHolder) v.getTag()).getLayoutPosition();
            if (onItemClickInterface != null)
                onItemClickInterface.onItemClick(v, pos);
        }
    }

    /**
     * Must be called before cards are bound; cards bound earlier get no listeners until they are
     * bound again.
     */
    public void setOnItemClickInterface(OnItemClickInterface onItemClickInterface) {
        this.onItemClickInterface = onItemClickInterface;
    }

    /**
     * Looks up each card's views once, at creation, so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvData, tvCalls, tvSMS, viewDetailsTv, comboFlagTv, viewCountryRatesTv,
                hintTv, bangladeshTv;
        private TextView tvIDDPack, tvOthers, amountTv;
        private View llParent;
        /**
         * Filled at bind time with one TextView per standard offering and per product offer.
         */
        private LinearLayout extraOfferingsLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.comboTittle);
            tvData = itemView.findViewById(R.id.dataTv);
            tvCalls = itemView.findViewById(R.id.callsTv);
            tvSMS = itemView.findViewById(R.id.smsTv);
            llParent = itemView.findViewById(R.id.llParent);
            tvIDDPack = itemView.findViewById(R.id.iddTv);
            tvOthers = itemView.findViewById(R.id.extraTv);
            amountTv = itemView.findViewById(R.id.amountTv);
            viewDetailsTv = itemView.findViewById(R.id.viewDetailsTv);
            comboFlagTv = itemView.findViewById(R.id.ivNew);
            viewCountryRatesTv = itemView.findViewById(R.id.viewCountryRatesTv);
            hintTv = itemView.findViewById(R.id.hintTv);
            bangladeshTv = itemView.findViewById(R.id.bangladeshTv);
            extraOfferingsLayout = itemView.findViewById(R.id.extraOfferingsLayout);
        }
    }
}
