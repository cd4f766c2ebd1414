/*
 * Lists construction levels with their cumulative timelines and locks or unlocks rows against a
 * reference level. Only the first entry of the disable list serves as that reference. Tapping a
 * row stores its position and rebinds every row. During that rebind, the selected row reports its
 * level data to the host through SetItemClickedData and is highlighted. Enabled state and colours
 * are set in layers across several branches, so a later step can override an earlier one.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pma.opepa.stlindia.com.projectmonitoringapp.R;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ConstructionLevel;
import pma.opepa.stlindia.com.projectmonitoringapp.model.CostructionDisable;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.SetItemClickedData;

public class BuildingAdapter extends RecyclerView.Adapter<BuildingAdapter.ViewHolder> {

    Context context;
    ArrayList<ConstructionLevel> constructionLevelArrayList;
    SetItemClickedData setItemClickedData;
    int constructionLevelId;
    ArrayList<CostructionDisable> costructionDisableArrayList;


    /**
     * -1 means no row is selected, so no position matches until the first tap.
     */
    int row_index=-1;
    public BuildingAdapter(Context context, ArrayList<ConstructionLevel> constructionLevelArrayList, int constructionLevelId, ArrayList<CostructionDisable> costructionDisableArrayList) {
        this.context = context;
        this.constructionLevelArrayList = constructionLevelArrayList;
        // The context must implement SetItemClickedData, or this cast throws ClassCastException
        // when the adapter is constructed.
        this.setItemClickedData = (SetItemClickedData) context;
        this.constructionLevelId = constructionLevelId;
        this.costructionDisableArrayList = costructionDisableArrayList;
    }

    @Override
    public BuildingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.construction_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Non-recyclable holders are not reused for other positions, so enabled state and colours
        // set in one bind cannot carry over to another row.
        holder.setIsRecyclable(false);
        try {
            final ConstructionLevel constructionLevel = constructionLevelArrayList.get(position);
            CostructionDisable costructionDisable = null;

            // Only index 0 is consulted. For example, with reference id 5 and status "1", ids
            // below 5 and id 5 itself are disabled and highlighted, while ids above 5 stay
            // enabled.
            if (costructionDisableArrayList.size() > 0) {
                 costructionDisable = costructionDisableArrayList.get(0);

                 if (constructionLevel.getCnstrn_level_id()<costructionDisable.getConstruction_level_id()){

                     holder.itemView.setEnabled(false);
                     holder.constructionLevelView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                     holder.constructionName.setTextColor(context.getResources().getColor(R.color.ms_white));
                     holder.tvConstrctionTimePeriod.setTextColor(context.getResources().getColor(R.color.ms_white));
                 }
                 if (constructionLevel.getCnstrn_level_id() ==costructionDisable.getConstruction_level_id()){
                     // Calling equals on the "0" literal avoids a NullPointerException when the
                     // status is null.
                     if ("0".equals(costructionDisable.getConst_level_status())){
                         holder.itemView.setEnabled(true);
                     }else {
                         holder.itemView.setEnabled(false);
                         holder.constructionLevelView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                         holder.constructionName.setTextColor(context.getResources().getColor(R.color.ms_white));
                         holder.tvConstrctionTimePeriod.setTextColor(context.getResources().getColor(R.color.ms_white));
                     }
                 }
                 if (constructionLevel.getCnstrn_level_id()>costructionDisable.getConstruction_level_id()){
                     holder.itemView.setEnabled(true);
                 }
            }

            holder.constructionName.setText(constructionLevel.getConstruction_levels());
            holder.constructionLevelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The tap only records the position. notifyDataSetChanged rebinds all rows, and
                   // the check below then fires the callback during that row's next bind and on
                   // every later full rebind while it stays selected.
                   row_index=position;
                   notifyDataSetChanged();

                }
            });
            // The click callback fires from inside onBindViewHolder, not from the click handler
            // itself.
            if (setItemClickedData != null && row_index==position) {
                setItemClickedData.onClickLevel(constructionLevel.getConstruction_levels(), constructionLevel.getWorkcatg_id(), constructionLevel.getWork_desc_id(), constructionLevel.getCnstrn_level_id(), position);
                holder.constructionLevelView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                holder.constructionName.setTextColor(context.getResources().getColor(R.color.ms_white));
                holder.tvConstrctionTimePeriod.setTextColor(context.getResources().getColor(R.color.ms_white));


            } else {
                // Unselected rows at or below the reference id, other than id 0, reapply the
                // status rule. For example, with reference 5 and status "0", id 3 was disabled and
                // highlighted above, and here becomes enabled while keeping the highlight colours.
                if (costructionDisable != null && constructionLevel.getCnstrn_level_id()<=costructionDisable.getConstruction_level_id() && constructionLevel.getCnstrn_level_id()!=0){
                    if ("0".equals(costructionDisable.getConst_level_status())){
                        holder.itemView.setEnabled(true);
                    }else {
                        holder.itemView.setEnabled(false);
                        holder.constructionLevelView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                        holder.constructionName.setTextColor(context.getResources().getColor(R.color.ms_white));
                        holder.tvConstrctionTimePeriod.setTextColor(context.getResources().getColor(R.color.ms_white));
                    }

            }else {
                    holder.constructionLevelView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                holder.constructionName.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.tvConstrctionTimePeriod.setTextColor(context.getResources().getColor(R.color.colorBlack));


            }

         }


            // The cumulative timeline is shown with a " days" suffix, e.g. 30 becomes "30 days".
            holder.tvConstrctionTimePeriod.setText(constructionLevel.getCumu_timeline() + " days");

        } catch (Exception e) {
            // Any exception during binding is only logged, so the row may be left partly bound.
            e.printStackTrace();
            Log.d("TAG", "INSEPCT_ERROR" + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return constructionLevelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView constructionName, tvConstrctionTimePeriod;
        LinearLayout constructionLevelView;

        public ViewHolder(View itemView) {
            super(itemView);
            constructionLevelView = (LinearLayout) itemView.findViewById(R.id.constructionLevelView);
            constructionName = (TextView) itemView.findViewById(R.id.constructionName);
            tvConstrctionTimePeriod = (TextView) itemView.findViewById(R.id.constrctionTimePeriod);
        }
    }
}
