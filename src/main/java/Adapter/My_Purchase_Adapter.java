/*
 * Binds purchase records into RecyclerView rows. Each row shows order number, amount, date, carats
 * and pieces as a label string from resources followed directly by the record's raw value. Tapping
 * a row opens My_purchase_detail for that order's record id.
 */
package Adapter;

import Holder.My_Purchase_Holder;

import Variable.Bean;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.ethereal.My_purchase_detail;
import com.app.ethereal.R;

import java.util.List;

public class My_Purchase_Adapter extends RecyclerView.Adapter<My_Purchase_Holder> {
    Activity activity;
    List<Bean> Arr_Result_List;

    public My_Purchase_Adapter(Activity activity, List<Bean> Arr_Result_List) {
        this.activity = activity;
        this.Arr_Result_List = Arr_Result_List;
    }

    /**
     * Each call inflates a new my_purchase_row; the child view lookups live in My_Purchase_Holder.
     */
    public My_Purchase_Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater.from(viewGroup.getContext()));
        View view = inflater.inflate(R.layout.my_purchase_row, null);
        My_Purchase_Holder holder = new My_Purchase_Holder(view);
        return holder;
    }

    public void onBindViewHolder(My_Purchase_Holder holder, final int pos) {
        // The label and value are joined with no separator, so any spacing has to be part of the
        // string resource.
        holder.txt_order_no.setText(activity.getResources().getString(R.string.Order_No_Purchse)+Arr_Result_List.get(pos).getPurchase_RECORDID());
        holder.txt_amount.setText(activity.getResources().getString(R.string.Amount_Purchse)+Arr_Result_List.get(pos).getPurchase_TOTAL_AMT());
        holder.txt_date.setText(activity.getResources().getString(R.string.Date_Purchse)+Arr_Result_List.get(pos).getPurchase_ORDERDATE());
        holder.txt_cts.setText(activity.getResources().getString(R.string.Cts_Purchse)+Arr_Result_List.get(pos).getPurchase_TOTAL_CTS());
        holder.txt_pcs.setText(activity.getResources().getString(R.string.Pcs_Purchse)+Arr_Result_List.get(pos).getPurchaseTOTAL_PCS_());
        // The listener is replaced on every bind so that a recycled row opens the order now shown
        // in it.
        holder.lout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(activity,My_purchase_detail.class);
                // The "order_id" extra carries the same record id that the order-number text
                // shows.
                i.putExtra("order_id",Arr_Result_List.get(pos).getPurchase_RECORDID());
                activity.startActivity(i);
            }
        });
    }

    public int getItemCount() {
        return Arr_Result_List.size();
    }

}
