/*
 * Binds each project in the list to a card row, filling its text fields straight from the model
 * and then running two background database lookups per row that set the Start and Inspect buttons
 * and the status label. The first lookup reads the project's date of receipt and the second
 * compares the number of construction levels with the highest level recorded for the project.
 * Because execute() queues tasks on AsyncTask's serial executor, the second result is applied
 * after the first, so its "C" replaces the "NC" or "P" the first one wrote. Clicking Start checks
 * the database again before opening ActionFormActivity, and clicking Inspect hands the project to
 * the listener given through setInspectionListen.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import pma.opepa.stlindia.com.projectmonitoringapp.R;
import pma.opepa.stlindia.com.projectmonitoringapp.activity.ActionFormActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ConstructionLevel;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectListModel;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.OnProjectInspectionListner;

import static pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant.EXTRA_PROJECT;

/**
 * Keeps the caller's list as given, and getItemCount and onBindViewHolder read it directly, so
 * changes to that list appear only after the caller notifies the adapter.
 */
public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.MyProjectViewHolder> {

    public Context context;
    private ArrayList<ProjectListModel> projectListModels;
    private int balanceAmnt;
    /**
     * Stays null until setInspectionListen is called, and the Inspect click checks for that.
     */
    public OnProjectInspectionListner listner;

    /**
     * Every bind overwrites this from its background task, so it holds only the list loaded for
     * the most recent row.
     */
    ArrayList<ConstructionLevel> constructionLevelArrayList;

    private double blncAmnt;

    private DecimalFormat decimalFormat;

    String checkProjStr="";
    /**
     * Overwritten by each date-of-receipt lookup, whether from a bind or from a Start click.
     */
    public String dateOfRecive="";


    public void setInspectionListen(OnProjectInspectionListner listner) {
        this.listner = listner;
    }


    /**
     * Looks each view up once per inflated row, so rebinding a recycled row only sets values.
     */
    public class MyProjectViewHolder extends RecyclerView.ViewHolder {

        public TextView schoolName;
        public TextView tv_projectId;
        public TextView yearProject;

        public TextView tv_district;
        public TextView tv_block;
        public TextView tv_category;
        public TextView tv_activity;
        public TextView tv_amount;
        public TextView tv_schema;
        private CardView projectCard;
        public TextView img_start;
        public TextView img_inspect;
        public TextView statusprojtv;


        public MyProjectViewHolder(View view) {
            super(view);

            schoolName = (TextView) view.findViewById(R.id.schoolName);
            tv_projectId = (TextView) view.findViewById(R.id.tv_projectId);
            yearProject = (TextView) view.findViewById(R.id.yearProject);

            tv_district = (TextView) view.findViewById(R.id.tv_district);
            tv_block = (TextView) view.findViewById(R.id.tv_block);
            tv_category = (TextView) view.findViewById(R.id.tv_category);
            tv_activity = (TextView) view.findViewById(R.id.tv_activity);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_schema = (TextView) view.findViewById(R.id.tv_schema);
            img_start = (TextView) view.findViewById(R.id.img_start);
            img_inspect = (TextView) view.findViewById(R.id.img_inspect);
            projectCard = (CardView) view.findViewById(R.id.projectCard);
            statusprojtv=view.findViewById(R.id.statusprojtv);


        }


    }


    public ProjectListAdapter(Context context, ArrayList<ProjectListModel> projectListModels) {
        this.context = context;
        this.projectListModels = projectListModels;
        // Allows at most two decimals and drops trailing zeros, so 1234.5 shows as "1234.5", 12.0
        // as "12" and 3.14159 as "3.14".
        decimalFormat = new DecimalFormat("#.##");
    }


    @Override
    public ProjectListAdapter.MyProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row its layout params without attaching it,
        // since RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.projectlist, parent, false);

        return new ProjectListAdapter.MyProjectViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ProjectListAdapter.MyProjectViewHolder holder, int position) {


        final ProjectListModel projectListModel = projectListModels.get(position);


        holder.schoolName.setText(projectListModel.getSchoolName());
        holder.tv_projectId.setText("" + projectListModel.getProjectId());
        holder.yearProject.setText(projectListModel.getYear());
        holder.tv_category.setText(projectListModel.getCategory());
        // The cast truncates, so a current inspection of 2.9 shows as "2".
        holder.tv_block.setText("" + (int) projectListModel.getCurrent_inspection());
        holder.tv_district.setText("" + decimalFormat.format(projectListModel.getBalance_amount()));
        holder.tv_schema.setText("" + projectListModel.getScheme());
        // The amount is shown as stored with " Lakhs" appended, for example 4.5 becomes "4.5
        // Lakhs".
        holder.tv_amount.setText((projectListModel.getAmount() + " Lakhs"));
        holder.tv_activity.setText(projectListModel.getWorkDesc());



        // A non-empty date of receipt for this project id marks it as started.
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {

                dateOfRecive = new DataBaseHelper(context).checkProjectDateOfRecive(projectListModel.getProjectId());
                return dateOfRecive;
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);

                // A start has been recorded, so the Start button is greyed and disabled and the
                // status reads "NC".
                if (!s.isEmpty()) {
                    holder.img_start.setText("Started");
                    holder.img_start.setEnabled(false);
                    holder.statusprojtv.setText("NC");
                    holder.img_start.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGray));
                    holder.statusprojtv.setBackgroundColor(ContextCompat.getColor(context, R.color.orngclr));
                    holder.statusprojtv.setTextColor(ContextCompat.getColor(context, R.color.ms_white));

                }

                // No start recorded, so the Start button is enabled in the primary colour and the
                // status reads "P".
                if (s.isEmpty()) {
                    holder.img_start.setText("Start");
                    holder.img_start.setEnabled(true);
                    holder.img_start.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    holder.statusprojtv.setText("P");
                    holder.statusprojtv.setBackgroundColor(ContextCompat.getColor(context, R.color.redclr));
                    holder.statusprojtv.setTextColor(ContextCompat.getColor(context, R.color.ms_white));
                }

            }
        }.execute();


        new AsyncTask<Void, Void, String>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public String doInBackground(Void... voids) {

                DataBaseHelper dataBaseHelper = new DataBaseHelper(context);

                constructionLevelArrayList = new ArrayList<>();

                // The empty list made just above is replaced by the list the helper returns.
                constructionLevelArrayList = dataBaseHelper.getConstructionLevelListData(projectListModel.getWorkCatId(), projectListModel.getWorkDescId());

                Log.v("", "" + constructionLevelArrayList.size());

                // Highest construction level stored for this financial year, project and work id.
                long maxConstructionLevel = dataBaseHelper.getMaxConstrlevel(projectListModel.getFinacialYearID(), projectListModel.getProjectId(), projectListModel.getWorkId());

                Log.v("SIZE->", constructionLevelArrayList.size() + "--" + maxConstructionLevel);
                Log.v("", "" + dataBaseHelper.getBalanceAmount(projectListModel));

                // For example, 5 levels with a maximum of 5 gives "SAME" and a maximum of 3 gives
                // ""; with no levels and a maximum of 0 the result is also "SAME".
                if (constructionLevelArrayList.size() == maxConstructionLevel) {
                    return "SAME";
                } else {
                    return "";

                }

            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);
                // On "SAME" the Inspect button is disabled and the status is set to "C", replacing
                // whatever the first task wrote.
                if (s.equalsIgnoreCase("SAME")) {
                    Log.v("MSG", "Same");
                    holder.img_inspect.setText("Inspected");
                    holder.img_inspect.setEnabled(false);
                    holder.img_inspect.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGray));

                    holder.statusprojtv.setText("C");
                    holder.statusprojtv.setBackgroundColor(ContextCompat.getColor(context, R.color.greenclr));
                    holder.statusprojtv.setTextColor(ContextCompat.getColor(context, R.color.ms_white));
                } else {
                    holder.img_inspect.setText("Inspect");
                    holder.img_inspect.setEnabled(true);
                    holder.img_inspect.setBackgroundColor(ContextCompat.getColor(context, R.color.greenclr));
                }
            }
        }.execute();


        holder.img_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    public String doInBackground(Void... voids) {

                        DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
                        // Read again at click time so that a start saved after this row was bound
                        // is also detected.
                        dateOfRecive = dataBaseHelper.checkProjectDateOfRecive(projectListModel.getProjectId());
                        dataBaseHelper.close();
                        return dateOfRecive;
                    }

                    @Override
                    public void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // The form opens only when both the model's own date and the freshly read
                        // one are empty, and a non-empty value in either shows the toast.
                        if (TextUtils.isEmpty(projectListModel.getDateOfRecieve()) && TextUtils.isEmpty(s)) {

                            Intent intent = new Intent(context, ActionFormActivity.class);
                            intent.putExtra(EXTRA_PROJECT, projectListModel);
                            context.startActivity(intent);
                        } else {

                            Toast.makeText(context, "Project Already Started", Toast.LENGTH_SHORT).show();

                        }
                    }
                }.execute();
            }
        });


        holder.img_inspect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no listener set, the click does nothing.
                if (listner != null) {
                    listner.onProjectINspect(projectListModel);

                }

            }
        });


    }


    @Override
    public int getItemCount() {

        // A null list is treated as having no rows.
        if (projectListModels != null) {
            return projectListModels.size();
        } else {
            return 0;
        }

    }


}
