/*
 * Lists subscription records, one row per Model_Subs, showing its name, purchase date, end date
 * and token with Persian labels. The constructor reads the theme number once from the "Prefs"
 * preferences. Each bind sets the row outline for that theme and wires a copy icon that puts the
 * row's token on the clipboard.
 */
package Adapters;

import Models.Model_Subs;

import MyInfo.Info;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.elnenex.moshtari.R;
import ir.elnenex.moshtari.database;

import java.util.List;

public class AdapterSubs extends RecyclerView.Adapter<AdapterSubs.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and binding read the caller's list as it
     * currently is.
     */
    private List<Model_Subs> list;
    private LayoutInflater layoutInflater;
    private Activity context;
    database db;
    Info info;
    int themeColor;

    public AdapterSubs(Activity context, List<Model_Subs> list) {
        this.context = context;
        this.list = list;
        info=new Info(this.context);

        layoutInflater = LayoutInflater.from(context);
        db = new database(context);

        SharedPreferences sp = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // Defaults to 1, the red outline, when the key has never been stored.
        themeColor = sp.getInt("themeColor", 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_subs, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // final so the copy listener keeps this row's model and copies its token even after the
        // holder is reused.
        final Model_Subs model = list.get(position);

        holder.txtSunName.setText(model.sub_name);
        holder.txtSubStart.setText("تاریخ خرید: " + model.sub_start);
        holder.txtSubEnd.setText("تاریخ پایان اشتراک: " + model.sub_end);
        holder.txtToken.setText("توکن: " + model.token);

        // This copies the bare token, without the label's "توکن: " prefix.
        holder.imgCopyToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.Vibrate();
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Sets the clipboard's contents to the row's token.
                cm.setText(model.token);
            }
        });

        // A value outside 1 to 4 matches no case and leaves the row's background as inflated, or
        // as last set on this recycled holder.
        switch (themeColor) {
            case 1:
                holder.RowSubs.setBackground(context.getResources().getDrawable(R.drawable.shape_red_outline));
                break;

            case 2:
                holder.RowSubs.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_outline));
                break;

            case 3:
                holder.RowSubs.setBackground(context.getResources().getDrawable(R.drawable.shape_green_outline));
                break;

            case 4:
                holder.RowSubs.setBackground(context.getResources().getDrawable(R.drawable.shape_purple_outline));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return (list == null) ? 0 : list.size();
    }

    /**
     * Looks up the row's views once per inflated layout; the casts must match the view types in
     * row_subs, or construction throws ClassCastException.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout RowSubs;
        TextView txtSunName, txtSubStart, txtSubEnd, txtToken;
        ImageView imgCopyToken;

        public ViewHolder(View itemView) {
            super(itemView);

            RowSubs = (LinearLayout) itemView.findViewById(R.id.RowSubs);
            txtSunName = (TextView) itemView.findViewById(R.id.txtSunName);
            txtSubStart = (TextView) itemView.findViewById(R.id.txtSubStart);
            txtSubEnd = (TextView) itemView.findViewById(R.id.txtSubEnd);
            txtToken = (TextView) itemView.findViewById(R.id.txtToken);
            imgCopyToken = (ImageView) itemView.findViewById(R.id.imgCopyToken);
        }
    }
}
