/*
 * Shows the tuning settings screen with two grids, one for presets and one for alternates, each
 * backed by a TuningItemAdapter that sizes its grid to fit every row and marks one row as chosen.
 * onCreate reads the saved ids from the private "zalbenor_guitar" preferences and resolves them to
 * items for the adapters. It then wires the grid click listeners and the restore and export
 * buttons, each of which receives this activity.
 */
package com.zalbenor.guitartuner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zalbenor.guitartuner.item.TuningItem;
import com.zalbenor.guitartuner.item.TuningPresets;
import com.zalbenor.guitartuner.widget.DrawableButton;
import com.zalbenor.guitartuner.widget.DrawableStatusButton;
import com.zalbenor.guitartuner.widget.GridViewForScrollView;

public class SettingActivity extends AppCompatActivity{

    /**
     * Package-visible and set once in onCreate; both stay null before that.
     */
    TuningItemAdapter guitarAdapter = null,
                guitar12Adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawableButton restoreDefault = (DrawableButton)super.findViewById(R.id.btn_restore_presets);
        restoreDefault.setAreaRate(0.5454545454545454);
        restoreDefault.setDrawables(getResources().getDrawable(R.drawable.close_b), null);
        DrawableButton exportPresets = (DrawableButton)super.findViewById(R.id.btn_export_presets);
        exportPresets.setAreaRate(0.5454545454545454);
        exportPresets.setDrawables(getResources().getDrawable(R.drawable.save_b), null);
        restoreDefault.setOnClickListener(new RestoreDefaultPresetsListener(this));
        exportPresets.setOnClickListener(new ExportPresetsListener(this));

        GridView gvSettingGuitar = (GridViewForScrollView) findViewById(R.id.gv_setting_guitar);
        // The adapter constructor already measures rows against this grid and sets its height,
        // before setAdapter runs.
        guitarAdapter = new TuningItemAdapter(this, TuningPresets.getInstance().getPresets(), gvSettingGuitar);
        gvSettingGuitar.setAdapter(guitarAdapter);

        GridView gvSettingGuitar12 = (GridViewForScrollView) findViewById(R.id.gv_setting_guitar12);
        guitar12Adapter = new TuningItemAdapter(this, TuningPresets.getInstance().getAlternates(), gvSettingGuitar12);
        gvSettingGuitar12.setAdapter(guitar12Adapter);

        // The keys "guitar" and "guitar12" hold string resource ids, which also serve as preset ids.
        SharedPreferences settings = getSharedPreferences("zalbenor_guitar", MODE_PRIVATE);
        // When a key is missing, the named string resources serve as the default preset ids.
        int guitarId = settings.getInt("guitar", R.string.guitar_ebgdae_preset);
        int guitar12Id = settings.getInt("guitar12", R.string.guitar_eebgdae_alternate);
        TuningItem selectedItem = TuningPresets.getInstance().findPresetById(guitarId);
        // getView matches rows to this item by reference, so only the exact instance held in the
        // preset array gets the chosen mark. Setting it does not redraw rows already built.
        guitarAdapter.setSelectedItem(selectedItem);
        TuningItem selectedItem12 = TuningPresets.getInstance().findAlternateById(guitar12Id);
        guitar12Adapter.setSelectedItem(selectedItem12);
        gvSettingGuitar.setOnItemClickListener(new FirstTuningListClickListener(this));
        gvSettingGuitar12.setOnItemClickListener(new SecondTuningListClickListener(this));
    }

    public static class TuningItemAdapter extends BaseAdapter{
        private Context context = null;
        private GridView gv = null;
        private SettingActivity activity = null;
        /**
         * This is the caller's array itself, not a copy, so later changes to it show up on the
         * next getView.
         */
        private TuningItem items[] = null;
        private TuningItem selectedItem = null;
        private boolean measured = false;

        static class ItemViewHolder{
            TextView label;
            DrawableStatusButton iv_setting_selected;
        }

        public TuningItemAdapter(Context context, TuningItem items[], GridView gv){
            this.context = context;
            this.gv = gv;
            this.items = items;
            // The context must be a SettingActivity; any other context throws ClassCastException
            // here.
            this.activity = (SettingActivity)context;
            // This call comes last because getCount and getView read items, context and gv, which
            // must already be set.
            fitGridHeight();
        }

        public TuningItem getSelectedItem(){
            return selectedItem;
        }

        public void setSelectedItem(TuningItem selectedItem){
            this.selectedItem = selectedItem;
        }

        // Sizes the grid to the summed height of all its rows so it shows fully inside a scroll view.
        public void fitGridHeight(){
            int height = 0;
            // measure(0, 0) passes an UNSPECIFIED MeasureSpec of size 0, so each row takes its
            // natural height; rows of 40, 40 and 48 px sum to 128.
            for(int i = 0; i < getCount(); i++){
                View itemView = getView(i, null, gv);
                itemView.measure(0, 0);
                height += itemView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = gv.getLayoutParams();
            // One pixel is added per gap between rows, so 128 px over three rows becomes 130. With
            // no items the result is -1, the value of MATCH_PARENT.
            layoutParams.height = height + (getCount() - 1);
            gv.setLayoutParams(layoutParams);
        }

        @Override
        public int getCount() {
            // A null array counts as empty.
            return (items == null ? 0 : items.length);
        }

        @Override
        public Object getItem(int position) {
            // A null array or a negative position gives null.
            if(items == null){
                return null;
            }
            if(position < 0){
                return null;
            }
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = null;
            ItemViewHolder ivh = null;
            // A new row is inflated and its holder stored as the tag; recycled rows reuse that
            // holder, so the view lookups and drawable setup run once per view.
            if(convertView == null){
                item = LayoutInflater.from(context).inflate(R.layout.item_setting, null);
                ivh = new ItemViewHolder();
                ivh.label = (TextView)item.findViewById(R.id.tv_setting_item_label);
                ivh.iv_setting_selected = (DrawableStatusButton)item.findViewById(R.id.iv_setting_selected);
                // Statuses 0 and 1 share the plain icon, and status 2 gets the second icon, which
                // marks the chosen row below.
                ivh.iv_setting_selected.setStatusDrawable(0, context.getResources().getDrawable(R.drawable.ic_selected));
                ivh.iv_setting_selected.setStatusDrawable(1, context.getResources().getDrawable(R.drawable.ic_selected));
                ivh.iv_setting_selected.setStatusDrawable(2, context.getResources().getDrawable(R.drawable.ic_selected_2));
                item.setTag(ivh);
            }else{
                item = convertView;
                ivh = (ItemViewHolder)item.getTag();
            }
            // The item id doubles as a string resource id, and each note name follows after two
            // spaces: a label "Drop" with notes D and A gives "Drop:  D  A".
            String content = context.getString(items[position].getId()) + ":";
            for(int i = 0; i < items[position].getNotes().length; i++){
                content += "  " + items[position].getNotes()[i].name;
            }
            ivh.label.setText(content);
            // Every row gets a status on each call, so a recycled view never keeps a stale mark.
            if(items[position] == selectedItem){
                ivh.iv_setting_selected.setStatus(2);
            }else{
                ivh.iv_setting_selected.setStatus(1);
            }
            return item;
        }
    }
}
