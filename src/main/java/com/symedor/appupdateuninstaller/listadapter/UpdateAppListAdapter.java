/*
 * RecyclerView adapter that lists installed apps as cards with name, package, icon and version.
 * ButterKnife fills the holder's view fields from the item layout. Subclasses implement
 * onItemClick to react when a card is tapped. The list can be swapped whole with setAppList or
 * shrunk with removeItem, and both refresh every row.
 */
package com.symedor.appupdateuninstaller.listadapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.datalayers.model.AppModel;

import java.util.ArrayList;

public abstract class UpdateAppListAdapter extends RecyclerView.Adapter<UpdateAppListAdapter.ViewHolder> {
    private ArrayList<AppModel> appList;
    private Context context;


    public UpdateAppListAdapter(ArrayList<AppModel> appList, Context context) {
        this.appList = appList;
        this.context = context;
    }

    /**
     * The guard only rejects an empty list; any position outside zero to size minus one still
     * throws IndexOutOfBoundsException.
     */
    public void removeItem(int position){
        if (appList.size()>0){
            appList.remove(position);
            // A full refresh rebinds every row, which updates the positions captured by the click
            // listeners.
            notifyDataSetChanged();
        }
    }
    /**
     * This stores the caller's list itself, so the adapter and the caller share one list.
     */
    public void setAppList(ArrayList<AppModel> appList) {
        this.appList = appList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_applist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UpdateAppListAdapter.ViewHolder holder, final int position) {
        final AppModel appModel = appList.get(position);
        holder.tvAppName.setText(appModel.getAppName());
        holder.tvPackageName.setText(appModel.getPackageName());
        holder.ivAppIcon.setImageDrawable(appModel.getIcon());
        holder.tvVersion.setText(appModel.getVersion());
        // In this adapter the uninstall checkbox is always hidden, whatever its layout default.
        holder.cbAppUninstall.setVisibility(View.GONE);
        // The listener captures this position and model when the row is bound; rebinding after any
        // list change replaces it.
        holder.cvApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(position,appModel);
            }
        });
    }

    public abstract void onItemClick(int position, AppModel appModel);

    @Override
    public int getItemCount() {
        return appList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvLabelLastUpdate)
        AppCompatTextView tvLabelLastUpdate;
        @BindView(R.id.tvUpdateDate)
        AppCompatTextView tvUpdateDate;
        @BindView(R.id.tvLabelVersiontext)
        AppCompatTextView tvLabelVersiontext;
        @BindView(R.id.tvVersion)
        AppCompatTextView tvVersion;
        @BindView(R.id.llUpdateandversion)
        LinearLayout llUpdateandversion;
        @BindView(R.id.cbAppUninstall)
        AppCompatCheckBox cbAppUninstall;
        @BindView(R.id.tvAppName)
        AppCompatTextView tvAppName;
        @BindView(R.id.tvPackageName)
        AppCompatTextView tvPackageName;
        @BindView(R.id.ivAppIcon)
        ImageView ivAppIcon;
        @BindView(R.id.llappDescrption)
        RelativeLayout llappDescrption;
        @BindView(R.id.cvApp)
        CardView cvApp;
        @BindView(R.id.rlitemmain)
        LinearLayout rlitemmain;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
