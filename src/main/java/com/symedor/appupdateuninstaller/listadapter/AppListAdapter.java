/*
 * Adapts a mixed list of AppModel rows and ad entries: the view type comes from each object's
 * class, and binding either fills an app row or loads a native ad into a bare frame. Two lists are
 * kept: list holds everything and filteredList holds what is shown. The filter, updateList and
 * updateItem each replace filteredList. Positions passed to the callbacks are positions in
 * filteredList, and getOriginalPosition maps them back.
 */
package com.symedor.appupdateuninstaller.listadapter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.datalayers.model.AppModel;
import com.symedor.appupdateuninstaller.utils.AdLoader;
import com.symedor.appupdateuninstaller.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of installed apps, with native ad rows wherever the list holds an ad entry instead of an
 * AppModel. In the uninstall mode (26) each app row carries a check box; in the other modes a row
 * tap opens the app's details. The search filter works on app names and leaves ad rows out.
 */
public abstract class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final int typeApp = 0;
    private static final int typeAd = 1;
    /**
     * The full list; setItem and updateItem index into this one, not into the shown list.
     */
    private List<Object> list;
    /**
     * Starts as the very same object as list, so until a search runs, changes made through setItem
     * show directly.
     */
    private List<Object> filteredList;
    private final int mode;
    private final Activity activity;

    public AppListAdapter(List<Object> list, int mode, Activity activity) {
        this.list = list;
        this.filteredList = list;
        this.mode = mode;
        this.activity = activity;
    }

    public abstract void onItemClick(int position, AppModel app);

    public abstract void onItemChecked(int position, boolean isChecked, AppModel app, AppCompatCheckBox checkBox);

    @Override
    public int getItemViewType(int position) {
        return filteredList.get(position) instanceof AppModel ? typeApp : typeAd;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeAd) {
            // An ad row gets an empty frame, and the ad view is placed into it on each bind.
            return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
            };
        }
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_applist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AppViewHolder)) {
            AdLoader.showNativeAd((FrameLayout) holder.itemView, activity);
            return;
        }
        AppViewHolder appHolder = (AppViewHolder) holder;
        AppModel app = (AppModel) filteredList.get(position);
        appHolder.tvAppName.setText(app.getAppName());
        appHolder.tvPackageName.setText(app.getPackageName());
        appHolder.ivAppIcon.setImageDrawable(app.getIcon());
        appHolder.tvVersion.setText(app.getVersion());
        appHolder.tvUpdateDate.setText(DateUtils.formatDate(app.getUpdateDate()));
        AppCompatCheckBox checkBox = appHolder.cbAppUninstall;
        // Listeners are set again on every bind because holders are recycled and must not keep the
        // previous row's app.
        if (mode == 26) {
            checkBox.setVisibility(View.VISIBLE);
            // The box uses a click listener rather than a change listener, so this setChecked
            // during binding reports nothing.
            checkBox.setChecked(app.isSelected);
            // The position is read at click time rather than captured, so it follows moves; it is
            // NO_POSITION (-1) while the row is being laid out again.
            checkBox.setOnClickListener(v -> onItemChecked(holder.getAdapterPosition(), checkBox.isChecked(), app, checkBox));
            holder.itemView.setOnClickListener(v -> {
                // A tap anywhere on the row toggles the box first, then reports the new state
                // exactly as a direct tap on the box does.
                checkBox.setChecked(!checkBox.isChecked());
                onItemChecked(holder.getAdapterPosition(), checkBox.isChecked(), app, checkBox);
            });
        } else {
            checkBox.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition(), app));
        }
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // An empty or null query returns the full list object itself, ad rows included.
                List<Object> matches = list;
                if (!TextUtils.isEmpty(query)) {
                    matches = new ArrayList<>();
                    for (Object item : list) {
                        // Case-insensitive substring match on the name, so the query "cal" keeps
                        // "Calculator"; ad entries never match, so search results hold no ads.
                        if (item instanceof AppModel && ((AppModel) item).getAppName().toLowerCase().contains(query.toString().toLowerCase())) {
                            matches.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // performFiltering runs on a worker thread, while this runs on the main thread,
                // where replacing the shown list and notifying is allowed.
                filteredList = (List<Object>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public List<Object> getFilteredList() {
        return filteredList;
    }

    /**
     * The position in the full list of the row at this position of the filtered list.
     */
    public int getOriginalPosition(int filteredPosition) {
        // indexOf compares with equals, which AppModel does not override, so the same object is
        // found: with list [ad, A, B] and search showing [B], position 0 maps to 2, and a row no
        // longer in list gives -1.
        return list.indexOf(filteredList.get(filteredPosition));
    }

    public List<Object> getList() {
        return list;
    }

    public void updateList(List<Object> newList) {
        // Both lists are replaced, so an active search stops applying until the filter runs again.
        list = newList;
        filteredList = newList;
        notifyDataSetChanged();
    }

    public void setItem(int position, Object item) {
        // Changes the full list at that position and redraws the whole set, as only the full-list
        // position is known.
        list.set(position, item);
        notifyDataSetChanged();
    }

    /**
     * Reads the app at this position of the full list again: a removed app leaves the list, an
     * installed one shows its current version and update date.
     */
    public void updateItem(int position) {
        AppModel app = (AppModel) list.get(position);
        try {
            // Throws NameNotFoundException once the package is gone, which is how an uninstalled
            // app is noticed.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            app.setVersion(packageInfo.versionName);
            app.setUpdateDate(packageInfo.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            // Removes by index (the int overload), so every later row moves up one position.
            list.remove(position);
        }
        // Any active search is dropped so that the shown list matches the changed full list.
        filteredList = list;
        notifyDataSetChanged();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        TextView tvAppName;
        TextView tvPackageName;
        TextView tvVersion;
        TextView tvUpdateDate;
        ImageView ivAppIcon;
        AppCompatCheckBox cbAppUninstall;

        AppViewHolder(View itemView) {
            super(itemView);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            tvPackageName = itemView.findViewById(R.id.tvPackageName);
            tvVersion = itemView.findViewById(R.id.tvVersion);
            tvUpdateDate = itemView.findViewById(R.id.tvUpdateDate);
            ivAppIcon = itemView.findViewById(R.id.ivAppIcon);
            cbAppUninstall = itemView.findViewById(R.id.cbAppUninstall);
        }
    }
}
