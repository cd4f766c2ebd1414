/*
 * Lists delayed projects with their planned dates, days of delay and school name. Each bind starts
 * an AsyncTask that looks up the project's date of receipt through DataBaseHelper and stores the
 * result in the adapter-wide dateOfRecive field. The inspection button passes the row's model to
 * the listener, which must be set through setDelayedInspectionListner after construction; until
 * then, taps do nothing.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pma.opepa.stlindia.com.projectmonitoringapp.R;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ConstructionLevel;
import pma.opepa.stlindia.com.projectmonitoringapp.model.DelayedProjectsModel;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.DelayedProjectListner;

public class DelayedProjectAdapter extends RecyclerView.Adapter<DelayedProjectAdapter.ViewHolder> {

    private List<DelayedProjectsModel> delayedProjectsModelList;
    private Context context;
    private DelayedProjectListner listner;
    /**
     * One field shared by every row: it holds the result of whichever lookup finished most
     * recently.
     */
    public String dateOfRecive = "";
    ArrayList<ConstructionLevel> constructionLevelArrayList;

    public DelayedProjectAdapter(Context context, List<DelayedProjectsModel> itemList) {
        this.context = context;
        this.delayedProjectsModelList = itemList;
    }

    /**
     * Optional; while it is unset, inspection taps are ignored.
     */
    public void setDelayedInspectionListner(DelayedProjectListner listner ){
        this.listner = listner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_delayed_projects, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DelayedProjectsModel delayedProjectsModel = delayedProjectsModelList.get(position);
        holder.project_id.setText(delayedProjectsModel.getProject_id());
        holder.plan_end_date.setText(delayedProjectsModel.getPlanned_end_date());
        holder.plan_start_date.setText(delayedProjectsModel.getPlanned_st_date());
        holder.no_of_days_delyed.setText(delayedProjectsModel.getNo_days_delayed());
        holder.tvSchoolName.setText(delayedProjectsModel.getSchool_name());
        // A new task runs on every bind, so scrolling back to a row repeats its database lookup
        // off the UI thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                dateOfRecive = new DataBaseHelper(context).checkProjectDateOfRecive(delayedProjectsModel.getProject_id());
                return dateOfRecive;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s.isEmpty()){
                }else {
                }
            }
        }.execute();



        holder.btn_inspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dateOfRecive starts as an empty string, so only a null lookup result blocks the
                // callback; an empty result still passes.
                if (listner != null && dateOfRecive != null){
                    listner.onDelayedProjectInsepction(delayedProjectsModel);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return delayedProjectsModelList.size();
    }

    /**
     * Caches the row's views once per holder, including the TextView that acts as the inspection
     * button.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView project_id, plan_start_date, plan_end_date, no_of_days_delyed, btn_inspection, tvSchoolName;

        public ViewHolder(View itemView) {
            super(itemView);

            project_id = (TextView) itemView.findViewById(R.id.delayed_project_id);
            plan_start_date = (TextView) itemView.findViewById(R.id.plan_start_date);
            plan_end_date = (TextView) itemView.findViewById(R.id.plan_end_date);
            no_of_days_delyed = (TextView) itemView.findViewById(R.id.no_of_days_delayed);
            tvSchoolName = (TextView) itemView.findViewById(R.id.delayed_schoolName);
            btn_inspection = (TextView) itemView.findViewById(R.id.delayed_project_inspection);
        }
    }
}
